/*
 * A splash screen that waits 4000 ms and then moves on to the permission screen, showing a
 * full-screen interstitial ad first if one has loaded by then. The ad object is created and its
 * load started in onCreate, before the timer is posted. When the ad is shown, the move to
 * Permissions_Activity happens only in the ad's close callback; otherwise the timer opens that
 * screen itself.
 */
package com.landelio.app.newmagicvideomaker.Splash_Exit.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import app.startup.core.AppInitializer;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.landelio.app.newmagicvideomaker.R;

public class Splash_Activity extends AppCompatActivity {
    public SharedPreferences termsPrefs;
    public SharedPreferences.Editor prefsEditor;
    public Context context;
    public InterstitialAd interstitialAd;

    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(Splash_Activity.this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {
                // A fresh ad load is requested, then the permission screen opens and the splash
                // finishes.
                loadInterstitialAd();
                startActivity(new Intent(Splash_Activity.this, Permissions_Activity.class));
                finish();

            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAd;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_app_activity_splash);
        AppInitializer.getInstance(this).init();
        // This must come before loadInterstitialAd, which calls loadAd on this field.
        interstitialAd = createInterstitialAd();
        loadInterstitialAd();
        context = this;
        termsPrefs = getSharedPreferences("termspre", Context.MODE_PRIVATE);
        prefsEditor = termsPrefs.edit();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        new Handler().postDelayed(new Runnable() {


            @Override
            public void run() {
                // Nothing happens once the user has left the splash with Back.
                if (isFinishing()) return;
                // An ad that has not finished loading within the delay is skipped, so the user is
                // not kept waiting for it.
                if (interstitialAd.isLoaded()) {
                    showInterstitialAd();
                } else {
                    startActivity(new Intent(Splash_Activity.this, Permissions_Activity.class));
                    finish();
                }

            }
        }, 4000);
    }
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    public void showInterstitialAd() {
        // Guards against a missing or unloaded ad. The timer only calls this after its own
        // isLoaded check.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
