/*
 * Stand-in for the Google Mobile Ads SDK's interstitial, an ad service that is not rebuilt: loading
 * reaches no server, so there is never an ad to show.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void loadAd() {
    }

    public void show() {
    }
}
