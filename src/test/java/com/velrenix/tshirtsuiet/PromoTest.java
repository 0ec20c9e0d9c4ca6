package com.velrenix.tshirtsuiet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrenix.tshirtsuiet.util.AppConfig;
import com.velrenix.tshirtsuiet.util.PromoManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class PromoTest extends AppTest {

    @Test
    public void theGridShowsTheServedItemsAndATapOpensItsUrlWithTheReferrer() throws Exception {
        BurqaWomenMenu menu = startMenu();
        GridView grid = menu.findViewById(R.id.promotional_gridview);
        waitFor(() -> grid.getAdapter() != null);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            titles.add(((TextView) row.findViewById(R.id.text_view_prom)).getText().toString());
            ImageView image = row.findViewById(R.id.image_view);
            waitFor(() -> image.getDrawable() != null);
            assertNotNull(image.getDrawable());
        }
        assertEquals(new HashSet<>(Arrays.asList("Men Suit", "Kids Suit", "Photo Frames")), titles);

        PromoManager.PromoItem second = (PromoManager.PromoItem) grid.getAdapter().getItem(1);
        grid.performItemClick(null, 1, 1);
        String app = menu.getString(R.string.app_name);
        assertEquals(second.url + "&referrer=utm_source%3D" + app + "%26utm_medium%3Dicon%26utm_content%3D" + app,
                nextStarted(menu).getDataString());
    }

    @Test
    public void aRefusedListShowsTheZeroToastAndLeavesTheGridEmpty() throws Exception {
        try (PromoServer refusing = new PromoServer(503)) {
            AppConfig.getInstance().setAppPromotionalUrl(refusing.url("promos.json"));
            BurqaWomenMenu menu = startMenu();
            waitFor(() -> ShadowToast.showedToast("0"));
            assertTrue(ShadowToast.showedToast("0"));
            assertNull(((GridView) menu.findViewById(R.id.promotional_gridview)).getAdapter());
        }
    }

    @Test
    public void rateUsOpensTheStorePage() throws Exception {
        BurqaWomenMenu menu = startMenu();
        menu.findViewById(R.id.btnRateUs).performClick();
        assertEquals(STORE_PAGE, nextStarted(menu).getDataString());
    }
}
