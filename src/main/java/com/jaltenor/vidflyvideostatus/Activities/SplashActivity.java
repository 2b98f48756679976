package com.jaltenor.vidflyvideostatus.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.jaltenor.vidflyvideostatus.R;

/**
 * Launcher screen: shows the app name for two seconds, then opens ActiveActivity and finishes.
 * Also holds the ad unit ids the rest of the app uses (Google's public test ids).
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Public static so the ad code in other screens reads these ids.
     */
    public static String banner_ad_id = "ca-app-pub-3940256099942544/6300978111";
    public static String interstital_ad_id = "ca-app-pub-3940256099942544/1033173712";
    public static String rewarded_ad_id = "ca-app-pub-3940256099942544/5224354917";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The Handler is bound to the main looper here; finish() keeps back from returning to the
        // splash.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, ActiveActivity.class));
                finish();
            }
        }, 2000);
    }
}
