/*
 * A gate shown before the main screen that asks for storage read and write permission and lets the
 * user through only once both are granted. A "myper" flag in the "permissiondone" preferences
 * remembers a full grant, so later launches open second_main at once. Until then, each tap on the
 * done button runs a fresh Dexter request, and a refusal keeps the user on this screen with a
 * toast.
 */
package com.landelio.app.newmagicvideomaker.Splash_Exit.Activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.lormezo.second_main;
import com.landelio.app.newmagicvideomaker.R;

import java.util.List;

public class Permissions_Activity extends AppCompatActivity {

    public SharedPreferences prefs;
    public SharedPreferences.Editor prefsEditor;
    public Button doneButton;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_app_activity_permissions);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        prefs = getApplicationContext().getSharedPreferences("permissiondone", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // With the flag already stored, the layout is set but the button is never wired, and the
        // activity finishes at once.
        if (prefs.getBoolean("myper", false)) {
            startActivity(new Intent(Permissions_Activity.this, second_main.class));
            finish();
        } else {
            doneButton = findViewById(R.id.permission_done_btn);
            doneButton.setOnClickListener(v -> {
                Dexter.withActivity(Permissions_Activity.this)
                        .withPermissions(
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // Both permissions must be granted; granting only one is handled
                                // as a refusal.
                                if (report.areAllPermissionsGranted()) {
                                    // The flag is written only after a full grant, so after a
                                    // denial the request comes back on the next tap and on the
                                    // next launch.
                                    prefsEditor = prefsEditor.putBoolean("myper", true);
                                    prefsEditor.commit();
                                    prefsEditor.apply();
                                    startActivity(new Intent(Permissions_Activity.this, second_main.class));
                                    // Finishing here keeps Back on the main screen from returning
                                    // to this gate.
                                    finish();
                                } else {
                                    Toast.makeText(Permissions_Activity.this, "Please Give permission to access This App", Toast.LENGTH_LONG).show();
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // The system request goes ahead at once, without showing the user
                                // any explanation first.
                                token.continuePermissionRequest();
                            }
                        })
                        .check();
            });
        }
    }
}
