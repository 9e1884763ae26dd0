// Stand-in for Google Mobile Ads' AdRequest (called m_2) and its Builder (m_2.k_2): carries nothing, as no ad is loaded.
package com.google.android.gms.ads;

public class m_2 {

    public static class k_2 {

        /** Adds a test device; there is no ad server to tell. */
        public k_2 k(String deviceId) {
            return this;
        }

        public m_2 k() {
            return new m_2();
        }
    }
}
