/*
 * Tests what the splash screen does on start. launch() builds the splash from the launcher intent
 * and advances the paused main looper to just before and just after six seconds, so the splash
 * must open its next screen inside that window. The two launch tests differ only in whether a user
 * was signed up first. The third test presses back and expects no screen to open.
 */
package com.tm.testmotors;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.tm.testmotors.Activity.LeftMenuActivity;
import com.tm.testmotors.Activity.SplashScreen;
import com.tm.testmotors.Activity.onboarding.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a launcher does and follows it past the splash screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // the launcher's intent for the app, the splash screen shown, and its delay waited out
    private SplashScreen launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreen.class.getName(), launcher.getComponent().getClassName());
        // Read on Robolectric's clock; subtracting the current uptime below removes time that
        // setup() already advanced. For example, shown 100 and now 150 gives idleFor(5850), ending
        // at 6000.
        long shown = SystemClock.uptimeMillis();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shown + 5900 - SystemClock.uptimeMillis()));
        // At 5.9 seconds the splash must not yet have started another activity.
        assertNull("left the splash screen too early", shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shown + 6100 - SystemClock.uptimeMillis()));
        // By 6.1 seconds it has started its next screen and finished itself.
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void withoutStoredUserTheSplashOpensSignIn() {
        TestSupport.next(launch(), SignInActivity.class);
    }

    @Test
    public void withStoredUserTheSplashOpensTheMainScreen() {
        // A fresh address on each run, so the sign-up never collides with an account made by an
        // earlier run.
        TestSupport.signUp(app, "start." + System.nanoTime() + "@example.com");
        TestSupport.next(launch(), LeftMenuActivity.class);
    }

    @Test
    public void backOnTheSplashOpensNoScreen() {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Back is pressed at one second and the activity is torn down; idling six more seconds
        // passes the splash delay, and no screen may open.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
    }
}
