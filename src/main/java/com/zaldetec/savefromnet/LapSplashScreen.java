/*
 * Shows a full-screen splash layout for five seconds, then opens LapMainMenu and finishes so Back
 * does not return to the splash. onDestroy removes the pending runnable from lapHandler, so
 * leaving early does not open the menu.
 */
package com.zaldetec.savefromnet;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

public class LapSplashScreen extends AppCompatActivity {
Handler lapHandler=new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag is set only above API 15.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setContentView(R.layout.lap_splash_screen);


        lapHandler.postDelayed(myRunnable,5000);
    }

    private Runnable myRunnable =new Runnable() {
        @Override
        public void run() {
            Intent mainIntent = new Intent(LapSplashScreen.this, LapMainMenu.class);
            LapSplashScreen.this.startActivity(mainIntent);
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        if(lapHandler!=null)
        {
            lapHandler.removeCallbacks(myRunnable);
        }

        super.onDestroy();
    }
}
