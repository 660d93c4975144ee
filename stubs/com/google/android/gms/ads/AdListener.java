// Stand-in for Google's ad service (com.google.android.gms.ads), which is not rebuilt: the ad
// events, none of which this stand-in ever sends.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }
}
