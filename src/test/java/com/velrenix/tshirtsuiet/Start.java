package com.velrenix.tshirtsuiet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velrenix.tshirtsuiet.util.AppConfig;
import com.velrenix.tshirtsuiet.util.PromoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, run by `mvn test -Dtest=Start`: points Remote Config at stubs/remote_config.json
 * and the promo list at a local server, starts the manifest's launcher activity and prints its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, "stubs/remote_config.json");
        try (PromoServer server = new PromoServer(0)) {
            AppConfig.getInstance().setAppPromotionalUrl(server.url("promos.json"));
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            String launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name;
            Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
            GridView grid = activity.findViewById(R.id.promotional_gridview);
            AppTest.waitFor(() -> grid.getAdapter() != null);
            System.out.println("== " + launcher);
            print(activity.getWindow().getDecorView());
            for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
                System.out.println("promo: " + ((PromoManager.PromoItem) grid.getAdapter().getItem(i)).title);
            }
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
