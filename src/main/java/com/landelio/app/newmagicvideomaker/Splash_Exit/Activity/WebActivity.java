/*
 * Shows the page at Constants.blogUrl in a full-screen WebView with JavaScript turned on. Web
 * links open inside the view, while links with any other scheme are handed to an outside app. Back
 * closes the screen instead of stepping back through pages.
 */
package com.landelio.app.newmagicvideomaker.Splash_Exit.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.token.Constants;

import com.landelio.app.newmagicvideomaker.R;

public class WebActivity extends AppCompatActivity {

    public WebView webView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_app_activity_web);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        webView = findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            // Any load error shows the WebView's description of it as a short toast.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(WebActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https links itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                try {
                    // Other schemes, such as mailto: or tel:, go to whichever app handles them.
                    // Returning true stops the WebView from trying to load them itself.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(WebActivity.this, "No app can open this link", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        webView.loadUrl(Constants.blogUrl);

    }
    @Override
    public void onBackPressed() {
        // Finishing without checking canGoBack means Back never moves through the WebView's
        // history.
        finish();
    }
}
