package com.velrenix.tshirtsuiet.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.velrenix.tshirtsuiet.MyApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the promoted apps and keeps the settings the menu shares with the other screens.
 */
public class PromoManager {

    private static final String PREFS = "promo";
    private static final String KEY_DO_NOT_SHOW_BANNER = "doNotShowBanner";

    public static int cropWidth;
    public static int cropHeight;
    public static boolean doNotShowBanner;

    public static class PromoItem {
        public String url;
        public String imageUrl;
        public String title;
    }

    public interface PromoListener {
        void onPromosLoaded(List<PromoItem> items);
    }

    /**
     * Picked images are decoded at the screen's size, and the banner flag saved by the last remote
     * fetch is read back.
     */
    public static void init(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        cropWidth = displayMetrics.widthPixels;
        cropHeight = displayMetrics.heightPixels;
        doNotShowBanner = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_DO_NOT_SHOW_BANNER, false);
    }

    public static void saveDoNotShowBanner(Context context, boolean value) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_DO_NOT_SHOW_BANNER, value).apply();
    }

    /**
     * Hands the listener the items of the JSON array at AppConfig's promo URL, or an empty list
     * when the request fails. Volley delivers both on the main thread.
     */
    public static void fetchPromos(Context context, final PromoListener listener) {
        JsonArrayRequest request = new JsonArrayRequest(AppConfig.getInstance().getAppPromotionalUrl(), new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                List<PromoItem> items = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    JSONObject json = response.optJSONObject(i);
                    PromoItem item = new PromoItem();
                    item.url = json.optString("url");
                    item.imageUrl = json.optString("imageUrl");
                    item.title = json.optString("title");
                    items.add(item);
                }
                listener.onPromosLoaded(items);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onPromosLoaded(new ArrayList<PromoItem>());
            }
        });
        MyApp.getInstance().addToRequestQueue(request, PromoManager.class.getSimpleName());
    }

    public static void loadImage(String imageUrl, ImageView imageView) {
        MyApp.getInstance().getImageLoader().get(imageUrl, ImageLoader.getImageListener(imageView, 0, 0));
    }
}
