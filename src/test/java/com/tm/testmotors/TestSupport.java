package com.tm.testmotors;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.Callable;

import testmotors.server.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: the backend replacement on its default address, and waiting for
 * Volley's answers, which arrive on the main looper.
 */
public final class TestSupport {

    public static final int BACKEND_PORT = 18080;
    private static BackendServer backend;

    private TestSupport() {
    }

    // starts the backend replacement unless one already answers on its port
    public static synchronized void startBackend() {
        if (backend == null && !listening(BACKEND_PORT)) {
            try {
                backend = BackendServer.start(BACKEND_PORT, new File("stubs/server/data"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static synchronized void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    static boolean listening(int port) {
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // idles the main looper until the condition holds, failing after ten seconds
    public static void waitFor(Callable<Boolean> condition) {
        long deadline = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    fail("condition not met in time");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
