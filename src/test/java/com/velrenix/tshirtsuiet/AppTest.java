package com.velrenix.tshirtsuiet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velrenix.tshirtsuiet.util.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Points the app at this machine as the start does: the promo list at a local server, Remote Config
 * at a file each test writes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.velrenix.tshirtsuiet";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    PromoServer server;

    @Before
    public void pointAtThisMachine() throws IOException {
        server = new PromoServer(0);
        AppConfig.getInstance().setAppPromotionalUrl(server.url("promos.json"));
        AppConfig.getInstance().setRestrictedVersionCode(0);
        remoteConfig("\"restrictedversioncode\": \"0\"");
    }

    @After
    public void stopServer() {
        server.close();
    }

    /**
     * The remote values: the given JSON entries, and a promo URL on the local server that differs
     * from the one the test starts with.
     */
    void remoteConfig(String entries) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), ("{\"apppromotionalurl\": \"" + server.url("promos.json?remote") + "\", " + entries + "}").getBytes());
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath());
    }

    /**
     * The menu as the host starts it, past the storage permission request that its start makes.
     */
    static BurqaWomenMenu startMenu() {
        BurqaWomenMenu menu = Robolectric.buildActivity(BurqaWomenMenu.class).setup().get();
        shadowOf(menu).clearNextStartedActivities();
        return menu;
    }

    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static void click(AlertDialog dialog, int which) {
        Button button = dialog.getButton(which);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The next activity the given one starts, once background work such as OpenUrlTask delivered it.
     */
    static Intent nextStarted(android.app.Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Runs the main looper, and its clock, until done or five seconds have passed.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
