package com.velrenix.tshirtsuiet.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Places the ads of the ad SDKs that MyApp initialises.
 */
public class AdHelper {

    /**
     * Leaves the layout empty when the remote settings turned the banner off.
     */
    public static void loadBannerAd(Activity activity, ViewGroup adLayout) {
        if (PromoManager.doNotShowBanner) {
            return;
        }
        AdView adView = new AdView(activity);
        adLayout.addView(adView);
        adView.loadAd();
    }

    public static void loadNativeAd(Activity activity, ViewGroup adFrameLayout) {
        AdView adView = new AdView(activity);
        adFrameLayout.addView(adView);
        adView.loadAd();
    }

    public static void showInterstitialAd(Activity activity) {
        InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.loadAd();
        interstitialAd.show();
    }
}
