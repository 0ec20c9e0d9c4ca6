/*
 * Launches whichever activity the manifest marks as launcher, waits until the promotional grid
 * holds items, then prints the text of each visible TextView, walking depth-first from the
 * window's decor view.
 */
package com.velrenix.tshirtsuiet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, run by `mvn test -Dtest=Start`: with Remote Config at stubs/remote_config.json
 * and the promos on this machine, starts the manifest's launcher and prints the screen's texts.
 */
public class Start extends AppTest {

    @Test
    public void start() throws Exception {
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, "stubs/remote_config.json");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving through the package manager follows the manifest, so another launcher needs no
        // edit here.
        String launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0).activityInfo.name;
        // setup() takes the activity through create, start and resume, so its views exist before
        // the lookup.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), main).setup().get();
        GridView grid = activity.findViewById(R.id.promotional_gridview);
        waitFor(() -> grid.getChildCount() > 0);
        System.out.println("== " + launcher);
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        // The instanceof check makes a plain view loop zero times.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }
}
