// Stand-in for Google Mobile Ads' AdRequest and its Builder: carries nothing, as no ad is loaded.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /** Adds a test device; there is no ad server to tell. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
