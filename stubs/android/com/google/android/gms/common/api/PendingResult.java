// Stand-in for Google Play services' PendingResult (a host program on the phone, not served here): a result still to come. The
// stand-in APIs hand it in with setResult (from any thread); the callback always runs later on the main thread.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class PendingResult<R extends Result> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private R result;
    private ResultCallback<? super R> callback;

    public void setResult(final R r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                result = r;
                deliver();
            }
        });
    }

    public void setResultCallback(ResultCallback<? super R> resultCallback) {
        callback = resultCallback;
        if (result != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver();
                }
            });
        }
    }

    private void deliver() {
        if (result != null && callback != null) {
            ResultCallback<? super R> c = callback;
            callback = null;
            c.onResult(result);
        }
    }

    @Override
    public String toString() {
        return "PendingResult{" + (result == null ? "waiting" : result.getStatus()) + "}";
    }
}
