// Stand-in for Google Mobile Ads' AdRequest (the real SDK is not served here): holds nothing, asks for nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Ignores the agent; the real Builder records it.
         */
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
