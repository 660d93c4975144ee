/*
 * Exit prompt: Yes calls finishAffinity, which also finishes the activities below it with the same
 * affinity, and No closes only this screen. A fresh NetworkChangeReceiver is registered in
 * onResume and unregistered in onPause, so it listens only while the screen is in front.
 * onNetworkChange fetches the ads list when a connection is up and rebuilds one tappable row per
 * entry.
 */
package com.lormezo;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.landelio.app.newmagicvideomaker.R;
import com.lormezo.reciever.NetworkChangeReceiver;

import app.api.AdInfo;
import app.api.AdResponse;
import app.api.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks whether to leave the app. While it shows, connectivity changes reload the app's own ads
 * list.
 */
public class ExitActivity extends AppCompatActivity {

    /**
     * Replaced on each onResume; every register is paired with the unregister in onPause, since
     * unregistering a receiver that is not registered throws.
     */
    public NetworkChangeReceiver receiver;
    public LinearLayout adsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_app_activity_exit);
        adsList = findViewById(R.id.ads_list);
        findViewById(R.id.yes).setOnClickListener(v -> finishAffinity());
        findViewById(R.id.no).setOnClickListener(v -> finish());
    }

    @Override
    public void onResume() {
        super.onResume();
        receiver = new NetworkChangeReceiver(this);
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    public void onNetworkChange() {
        NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active or connected network, the rows already shown stay as they are.
        if (info == null || !info.isConnected()) {
            return;
        }
        ApiClient.createApiService().getAds().enqueue(new Callback<AdResponse>() {
            @Override
            public void onResponse(Call<AdResponse> call, Response<AdResponse> response) {
                AdResponse data = response.body();
                // Rows are cleared before the body is checked, so an error reply or a body without
                // ReportData leaves the list empty.
                adsList.removeAllViews();
                if (data == null || data.getReportData() == null) {
                    return;
                }
                for (AdInfo ad : data.getReportData()) {
                    View row = LayoutInflater.from(ExitActivity.this).inflate(R.layout.exit_ad_item, adsList, false);
                    ((TextView) row.findViewById(R.id.ad_title)).setText(ad.getAdTitle());
                    Glide.with(ExitActivity.this).load(ad.getAdsIcon()).into((ImageView) row.findViewById(R.id.ad_icon));
                    // Each click listener captures its own ad and opens that ad's URL with
                    // ACTION_VIEW.
                    row.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getAdsUrl()))));
                    adsList.addView(row);
                }
            }

            // A failed request leaves the current rows untouched.
            @Override
            public void onFailure(Call<AdResponse> call, Throwable t) {
            }
        });
    }
}
