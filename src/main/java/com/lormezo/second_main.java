/*
 * Buttons start StartActivity or WebActivity without finishing this screen, so back from either
 * returns here.
 */
package com.lormezo;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.landelio.app.newmagicvideomaker.R;
import com.landelio.app.newmagicvideomaker.StartActivity;
import com.landelio.app.newmagicvideomaker.Splash_Exit.Activity.WebActivity;

/**
 * Home of the splash and permissions part: Start opens StartActivity, Privacy Policy opens
 * WebActivity, and back asks to exit.
 */
public class second_main extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_app_activity_second);
        findViewById(R.id.start).setOnClickListener(v -> startActivity(new Intent(this, StartActivity.class)));
        findViewById(R.id.privacy_policy).setOnClickListener(v -> startActivity(new Intent(this, WebActivity.class)));
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes this screen itself;
        // ExitActivity's Yes leaves through finishAffinity and its No returns here.
        startActivity(new Intent(this, ExitActivity.class));
    }
}
