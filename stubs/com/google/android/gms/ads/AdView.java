/*
 * Stand-in for the Google Mobile Ads SDK's ad view, an ad service that is not rebuilt: a plain view
 * that holds the ad's place and says "Ad"; loading reaches no server.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        setBackgroundColor(Color.LTGRAY);
    }

    public void loadAd() {
    }
}
