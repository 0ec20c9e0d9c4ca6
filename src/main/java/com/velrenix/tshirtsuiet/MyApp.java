/*
 * Sets up split-install and multidex support before startup, initialises the two ad SDKs, and
 * holds shared networking state. It stores itself in a static field during onCreate so other code
 * can reach it through getInstance. It creates one Volley request queue on first use, which the
 * image loader then shares.
 */
package com.velrenix.tshirtsuiet;

import android.app.Activity;
import android.content.Context;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AudienceNetworkAds;
import com.velrenix.tshirtsuiet.util.BitmapCache;
import com.google.android.gms.ads.MobileAds;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.android.play.core.splitcompat.SplitCompatApplication;

public class MyApp extends SplitCompatApplication {

    public static final String TAG = MyApp.class.getSimpleName();

    private RequestQueue requestQueue;

    private ImageLoader imageLoader;

    /**
     * Null until onCreate runs; getInstance returns the field as is, so callers before that get
     * null.
     */
    private static MyApp sInstance;

    /**
     * Holds whichever activity last called setCurrentActivity; nothing in this class clears it.
     */
    private Activity currentActivity;

    public static synchronized MyApp getInstance() {
        return sInstance;
    }

    /**
     * An empty or null tag is replaced by TAG, so every request queued here carries a tag.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so split and secondary dex code is reachable before
        // onCreate runs.
        SplitCompat.install(this);
        MultiDex.install(this);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Created lazily on the same request queue, so image loads and other requests share one queue.
     */
    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this.getRequestQueue(),
                    new BitmapCache());
        }

        return imageLoader;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }

        return requestQueue;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        sInstance = this;

        AudienceNetworkAds.initialize(this);
        MobileAds.initialize(this);
    }
}
