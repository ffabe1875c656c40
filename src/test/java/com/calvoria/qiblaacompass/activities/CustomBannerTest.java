/*
 * Serves a PNG from a local HTTP server and checks MainActivity's remote-config banner: it turns
 * visible once Glide loads the image, opens its link when tapped, and stays gone when the image
 * address returns an error. showBanner sets the config keys, starts the activity and polls for
 * visibility; the test calls it once per address on the same server.
 */
package com.calvoria.qiblaacompass.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.calvoria.qiblaacompass.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics mode lets Bitmap.compress produce real PNG bytes for the server to return.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomBannerTest {
    /** Starts Main with the banner of this image and waits for Glide to show it, or up to 2 s. */
    private static MainActivity showBanner(String imageUri) throws InterruptedException {
        Map<String, Object> config = new HashMap<>();
        // The banner's flag, image address and link come from these keys, set as defaults before
        // the activity reads them.
        config.put("CUSTOM_BANNER_SHOW", "true");
        config.put("CUSTOM_BANNER_IMAGE_URI", imageUri);
        config.put("CUSTOM_BANNER_PACKAGE_URI", "market://details?id=org.example.app");
        FirebaseRemoteConfig.getInstance().setDefaults(config);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View banner = activity.findViewById(R.id.customBannerLayout);
        // Glide loads off the main thread, so the loop sleeps for real, 20 ms at a time, and then
        // runs posted main-thread work, up to 100 rounds or 2 s; a banner that never shows uses
        // all 2 s.
        for (int i = 0; i < 100 && banner.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }

    @Test
    public void bannerShowsOnceLoadedHidesOnFailureAndOpensItsLink() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 16 by 8 bitmap encoded once; its bytes answer every banner request.
        Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, read back to build the address; backlog 0 means
        // the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only paths under /banner.png have a handler, so /missing.png gets the server's 404 and
        // Glide's load fails.
        server.createContext("/banner.png", exchange -> {
            // The exact length goes out before the body, so the client reads png.size() bytes.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            MainActivity activity = showBanner(base + "/banner.png");
            assertEquals(View.VISIBLE, activity.findViewById(R.id.customBannerLayout).getVisibility());
            activity.findViewById(R.id.customBannerImage).performClick();
            Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("market://details?id=org.example.app", link.getDataString());
            // From here Robolectric throws for an intent that no activity resolves, as a device
            // does; the second click on the market link must not crash the activity.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            activity.findViewById(R.id.customBannerImage).performClick();

            activity = showBanner(base + "/missing.png");
            assertEquals(View.GONE, activity.findViewById(R.id.customBannerLayout).getVisibility());
        } finally {
            // Delay 0 frees the port at once, even after a failed assertion.
            server.stop(0);
        }
    }
}
