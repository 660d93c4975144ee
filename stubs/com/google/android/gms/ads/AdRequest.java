// Stand-in for Google's ad service (com.google.android.gms.ads), which is not rebuilt: a request
// that carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
