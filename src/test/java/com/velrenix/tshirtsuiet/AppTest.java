package com.velrenix.tshirtsuiet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;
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
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Points the app at this machine: the promo list at a server on 127.0.0.1 that serves stubs/promo
 * ("{base}" in its JSON made its own address, a missing file 404), Remote Config at a test's file.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.velrenix.tshirtsuiet";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;

    @Before
    public void pointAtThisMachine() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Path file = Paths.get("stubs/promo", exchange.getRequestURI().getPath());
            if (Files.exists(file)) {
                byte[] body = Files.readAllBytes(file);
                if (file.toString().endsWith(".json")) {
                    body = new String(body).replace("{base}", url("")).getBytes();
                }
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        AppConfig.getInstance().setAppPromotionalUrl(url("promos.json"));
        remoteConfig("\"restrictedversioncode\": \"0\"");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + path;
    }

    /** The given entries, and a promo URL other than the test's first. */
    void remoteConfig(String entries) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), ("{\"apppromotionalurl\": \"" + url("promos.json?remote") + "\", " + entries + "}").getBytes());
        System.setProperty(FirebaseRemoteConfig.FILE_PROPERTY, file.getPath());
    }

    /** The menu as the host starts it, past its start's permission request. */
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
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity started, once OpenUrlTask's background work delivered it. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the main looper, and its clock, until done or for five seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
