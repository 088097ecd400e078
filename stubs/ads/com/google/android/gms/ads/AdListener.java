// Stand-in for Google Mobile Ads' AdListener: the stand-in ads never load, so nothing calls it.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
