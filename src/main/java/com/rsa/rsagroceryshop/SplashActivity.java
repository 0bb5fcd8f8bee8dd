/*
 * Decides the first real screen after launch and waits about one second before opening it. On
 * Android 12 and later it uses the system splash screen and holds it with a pre-draw listener
 * until isReady turns true. On older versions it shows its own layout and starts the next screen
 * from a background thread after a one-second sleep. startNextActivity then routes the user to
 * login, language choice or the main screen from stored preferences.
 */
package com.rsa.rsagroceryshop;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

import com.rsa.rsagroceryshop.utils.PrefUtils;

public class SplashActivity extends AppCompatActivity {

    Context context;
    RelativeLayout relSplashContainer;
    ImageView imgSplash;
    ImageView imgSplashBG;
    /**
     * Set true by dismissSplashScreen's delayed runnable; the pre-draw listener lets drawing go
     * ahead only after that.
     */
    boolean isReady = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            SplashScreen.installSplashScreen(this);

            final View content = findViewById(android.R.id.content);
            // Set up a pre-draw listener for the content view to check if it's ready
            content.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // While not ready, every pre-draw pass returns false to cancel drawing
                            // and posts another one-second delay. Once ready, the listener removes
                            // itself and navigation starts.
                            if (isReady) {
                                // If ready, remove the listener
                                content.getViewTreeObserver().removeOnPreDrawListener(this);
                                startNextActivity();
                                return true;
                            } else {
                                // If not ready, cancel the draw and keep the splash screen
                                dismissSplashScreen();
                                return false;
                            }
                        }
                    });
        }else {
            setContentView( R.layout.activity_splash );

            relSplashContainer = (RelativeLayout) findViewById( R.id.relSplashContainer );

            imgSplash = (ImageView) findViewById(R.id.imgSplash);
            imgSplashBG = (ImageView) findViewById(R.id.imgSplashBG);

            // The two calls leave the background image visible.
            imgSplashBG.setVisibility(View.GONE);
            imgSplashBG.setVisibility(View.VISIBLE);

            Thread timerThread = new Thread() {
                @Override
                public void run() {
                    try {
                        sleep(1000);
                    } catch (InterruptedException ignored) {

                    }
                    try {
                        startNextActivity();
                    }catch(Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            timerThread.start();
        }
    }

    // Marks the splash screen as ready after a short delay
    private void dismissSplashScreen() {
        // Posted on a Handler created on the main thread, so isReady is written on the main thread
        // after about 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isReady = true;
            }
        }, 1000);
    }

    /**
     * Route order: a logged-out flag goes to login, a first run goes to language choice, the token
     * "mobileguest" goes to login, and anything else opens the main screen. Each branch calls
     * finish, so the splash screen is not left on the back stack.
     */
    private void startNextActivity(){
        if (PrefUtils.getPrefIsLogout(context)) {
            startActivity( new Intent( SplashActivity.this, LoginActivity.class ) );
            finish();
        } else {

            boolean isFirstRun = PrefUtils.checkISAppFirstTimeInstall(context);

            if (isFirstRun) {
                startActivity( new Intent( context, ChooseLanguageActivity.class ) );
                finish();
            } else {

                String usertoken = PrefUtils.getPrefUserToken(context);

                if (usertoken.equals("mobileguest")) {
                    startActivity( new Intent( SplashActivity.this, LoginActivity.class ) );
                    finish();
                } else {
                    startActivity( new Intent( SplashActivity.this, MainActivity.class ) );
                    finish();
                }
            }
        }
    }
}
