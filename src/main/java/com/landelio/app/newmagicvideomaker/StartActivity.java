/*
 * Launcher screen with two image buttons: one opens LyricalMainActivity, the other
 * Mycreation_activity, and each calls LaunchHelper.onLaunched right after starting the new screen.
 * onCreate sets a full-screen layout, asks on Android 6.0 and later for storage and network
 * permissions when any is missing, and then wires the buttons.
 */
package com.landelio.app.newmagicvideomaker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.InterstitialAd;
import com.landelio.app.newmagicvideomaker.MyCreation.Mycreation_activity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.common.LaunchHelper;

public class StartActivity extends AppCompatActivity {

    public InterstitialAd interstitialAd;

    public ImageView Lyrical, My_album;
    public Handler handler = new Handler();
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    private void setupClickListeners() {
        Lyrical = findViewById(R.id.Lyrical);
        Lyrical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivity.this, LyricalMainActivity.class));
                LaunchHelper.onLaunched(StartActivity.this);
            }
        });


        My_album = findViewById(R.id.My_album);
        My_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StartActivity.this, Mycreation_activity.class));
                LaunchHelper.onLaunched(StartActivity.this);
            }
        });


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        // Runtime permissions exist only from API 23; below that, manifest permissions are granted
        // at install and no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // All five are requested together when any one is missing. INTERNET and the two
            // network-state permissions are normal permissions granted at install, so in practice
            // the storage pair decides this test.
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplicationContext(),Manifest.permission.ACCESS_WIFI_STATE) != PackageManager.PERMISSION_GRANTED

                      ) {

                // Request code 10 identifies this request in the permission result callback.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.INTERNET,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                }, 10);


            }
        }
        // Runs right after requestPermissions, which does not wait for the user, so the buttons
        // work whether or not access is granted.
        setupClickListeners();

    }


    @Override
    public void onResume() {
        super.onResume();

        handler.postDelayed(runnable, 4000);
    }

}
