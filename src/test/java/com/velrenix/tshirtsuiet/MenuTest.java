package com.velrenix.tshirtsuiet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;

public class MenuTest extends AppTest {

    @Test
    public void startShowsTheButtonsAndTheBanner() {
        BurqaWomenMenu menu = startMenu();
        for (int id : new int[]{R.id.btnStart, R.id.btnEditor, R.id.btnFolder, R.id.btnRateUs, R.id.btnShareApp}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
        assertEquals(1, ((LinearLayout) menu.findViewById(R.id.adConatiner)).getChildCount());
        assertEquals(1, shadowOf(menu).getLastRequestedPermission().requestCode);
    }

    @Test
    public void backOpensTheExitDialogWhoseButtonsWork() {
        BurqaWomenMenu menu = startMenu();
        menu.onBackPressed();
        AlertDialog exit = (AlertDialog) shownDialog();
        click(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        assertFalse(menu.isFinishing());

        menu.onBackPressed();
        click(exit, DialogInterface.BUTTON_NEUTRAL);
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(menu.getString(R.string.chooser_text), chooser.getStringExtra(Intent.EXTRA_TITLE));
        assertEquals(menu.getString(R.string.email_subject), email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(menu.getString(R.string.email_msg), email.getStringExtra(Intent.EXTRA_TEXT));

        menu.onBackPressed();
        click(exit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void shareOpensAChooserNamingTheApp() {
        BurqaWomenMenu menu = startMenu();
        menu.findViewById(R.id.btnShareApp).performClick();
        Intent share = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("'" + menu.getString(R.string.app_name) + "'"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE_PAGE));
    }
}
