/*
 * Drives the menu screen under Robolectric against the local promo server that AppTest sets up.
 * Each test starts the menu through startMenu, then checks one area. The areas are the buttons,
 * the banner and the start's permission request; the exit dialog's three buttons; share and rate
 * pointing at the store page; the promo grid filled from the served JSON; and the outcome when the
 * promo list cannot be fetched.
 */
package com.velrenix.tshirtsuiet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.velrenix.tshirtsuiet.util.AppConfig;
import com.velrenix.tshirtsuiet.util.PromoManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MenuTest extends AppTest {

    @Test
    public void startShowsTheButtonsAndTheBanner() {
        BurqaWomenMenu menu = startMenu();
        for (int id : new int[]{R.id.btnStart, R.id.btnEditor, R.id.btnFolder, R.id.btnRateUs, R.id.btnShareApp}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
        // One child is the banner view, which AdHelper adds only while
        // PromoManager.doNotShowBanner is false.
        assertEquals(1, ((LinearLayout) menu.findViewById(R.id.adConatiner)).getChildCount());
        // Request code 1 is, in PermissionHelper's terms, the storage-only request that the start
        // makes.
        assertEquals(1, shadowOf(menu).getLastRequestedPermission().requestCode);
    }

    @Test
    public void backOpensTheExitDialogWhoseButtonsWork() {
        BurqaWomenMenu menu = startMenu();
        menu.onBackPressed();
        AlertDialog exit = (AlertDialog) shownDialog();
        // The same AlertDialog reference is clicked after each back press, so the menu is expected
        // to reshow that one dialog rather than build a new one.
        click(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());

        menu.onBackPressed();
        click(exit, DialogInterface.BUTTON_NEUTRAL);
        // The email intent arrives wrapped as the chooser's EXTRA_INTENT.
        Intent email = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(menu.getString(R.string.email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(menu.getString(R.string.email_msg), email.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        click(exit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void shareAndRateUsNameTheAppsStorePage() throws Exception {
        BurqaWomenMenu menu = startMenu();
        menu.findViewById(R.id.btnShareApp).performClick();
        Intent share = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("'" + menu.getString(R.string.app_name) + "'"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_PAGE));

        menu.findViewById(R.id.btnRateUs).performClick();
        // nextStarted polls because rate us goes through OpenUrlTask, whose start arrives only
        // after its background step.
        assertEquals(STORE_PAGE, nextStarted(menu).getDataString());
    }

    @Test
    public void theGridShowsTheServedPromosAndATapOpensOneWithTheReferrer() throws Exception {
        BurqaWomenMenu menu = startMenu();
        GridView grid = menu.findViewById(R.id.promotional_gridview);
        // The adapter is set only once the Volley response reaches the main looper, so the test
        // polls for it.
        waitFor(() -> grid.getAdapter() != null);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            titles.add(((TextView) row.findViewById(R.id.text_view_prom)).getText().toString());
            ImageView image = row.findViewById(R.id.image_view);
            // Each row's image is fetched from the local server through Volley's ImageLoader, so
            // each row is polled separately.
            waitFor(() -> image.getDrawable() != null);
            assertNotNull(image.getDrawable());
        }
        assertEquals(new HashSet<>(Arrays.asList("Men Suit", "Kids Suit", "Photo Frames")), titles);

        grid.performItemClick(null, 1, 1);
        String app = menu.getString(R.string.app_name);
        // %3D and %26 are the encoded = and &, so the referrer decodes to utm_source,
        // utm_medium=icon and utm_content pairs joined by &.
        assertEquals(((PromoManager.PromoItem) grid.getAdapter().getItem(1)).url + "&referrer=utm_source%3D" + app
                + "%26utm_medium%3Dicon%26utm_content%3D" + app, nextStarted(menu).getDataString());
    }

    @Test
    public void aRefusedPromoListShowsTheZeroToastAndNoGrid() throws Exception {
        // Set before start so that the fetch hits a path the server answers with 404, and
        // PromoManager hands the menu an empty list.
        AppConfig.getInstance().setAppPromotionalUrl(url("missing.json"));
        BurqaWomenMenu menu = startMenu();
        waitFor(() -> ShadowToast.showedToast("0"));
        assertTrue(ShadowToast.showedToast("0"));
        assertNull(((GridView) menu.findViewById(R.id.promotional_gridview)).getAdapter());
    }
}
