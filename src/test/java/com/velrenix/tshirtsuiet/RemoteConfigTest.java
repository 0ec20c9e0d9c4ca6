package com.velrenix.tshirtsuiet;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velrenix.tshirtsuiet.util.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RemoteConfigTest extends AppTest {

    @Test
    public void fetchAppliesTheValuesAndTheUpdateDialogOpensTheStore() throws Exception {
        // With restrictedversioncode at 0 and the update flag true, the dialog expected is the
        // update one, not the block.
        remoteConfig("\"restrictedversioncode\": \"0\", \"isupdateavailable\": \"true\"");
        BurqaWomenMenu menu = startMenu();
        assertEquals(url("promos.json?remote"), AppConfig.getInstance().getAppPromotionalUrl());

        AlertDialog update = (AlertDialog) shownDialog();
        assertFalse(shadowOf(update).isCancelable());
        click(update, DialogInterface.BUTTON_POSITIVE);
        Intent store = nextStarted(menu);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());
    }

    @Test
    public void aRestrictedVersionIsBlocked() throws Exception {
        remoteConfig("\"restrictedversioncode\": \"1\"");
        BurqaWomenMenu menu = startMenu();
        assertEquals(1, AppConfig.getInstance().getRestrictedVersionCode());

        AlertDialog blocking = (AlertDialog) shownDialog();
        assertFalse(shadowOf(blocking).isCancelable());
        click(blocking, DialogInterface.BUTTON_POSITIVE);
        assertEquals(STORE_PAGE, nextStarted(menu).getDataString());
        // Unlike the update dialog, accepting here must also finish the menu.
        assertTrue(menu.isFinishing());
    }

    @Test
    public void aFailedFetchShowsItsToastsAndChangesNothing() {
        System.clearProperty(FirebaseRemoteConfig.FILE_PROPERTY);
        startMenu();
        assertTrue(ShadowToast.showedToast("Task Unsuccessful"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Exception:"));
        assertEquals(url("promos.json"), AppConfig.getInstance().getAppPromotionalUrl());
    }

    @Test
    public void aNonNumericRestrictedVersionKeepsThePathsAndBlocksNothing() throws Exception {
        // Presetting 5 shows that an unparseable value neither blocks the other values from
        // applying nor raises a dialog.
        AppConfig.getInstance().setRestrictedVersionCode(5);
        remoteConfig("\"restrictedversioncode\": \"next\"");
        startMenu();
        assertEquals(url("promos.json?remote"), AppConfig.getInstance().getAppPromotionalUrl());
        assertNull(shownDialog());
    }

    @Test
    public void theBannerFlagIsSavedAndTheNextStartShowsNoBanner() throws Exception {
        remoteConfig("\"donotshowmobfoxbanner\": \"true\"");
        startMenu();
        BurqaWomenMenu next = startMenu();
        assertEquals(0, ((LinearLayout) next.findViewById(R.id.adConatiner)).getChildCount());
    }
}
