package com.tm.testmotors.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.tm.testmotors.Activity.onboarding.SignInActivity;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.R;

public class SplashScreen extends AppCompatActivity {

    ImageView imgLoader;
    // created on the UI thread, so the Runnable posted to it runs there
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_motors_splash_screen);

        // Must follow setContentView, or findViewById finds no imgLoader.
        init();
        splashScreen();
    }

    private void init() {
        imgLoader = (ImageView) findViewById(R.id.imgLoader);

        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotete);
        // Keeps the rotated end frame after the animation finishes instead of snapping back.
        rotation.setFillAfter(true);
        imgLoader.startAnimation(rotation);
    }

    // After the delay, open the main screen if a user is stored, otherwise the sign-in screen.
    public void splashScreen() {
        // The Runnable runs on the UI thread after 6000 ms (6 s), unless the splash is destroyed
        // first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Only an empty user id leads to sign-in.
                if (!UserApi.returnUserId(SplashScreen.this).equals("")) {
                    Intent intent = new Intent(SplashScreen.this, LeftMenuActivity.class);
                    startActivity(intent);
                    // Finishing removes the splash from the back stack.
                    finish();

                } else {
                    Intent intent = new Intent(SplashScreen.this, SignInActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        }, 6000);
    }

    @Override
    protected void onDestroy() {
        // Left before the delay (back pressed): the next screen is not opened.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
