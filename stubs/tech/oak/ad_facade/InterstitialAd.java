package tech.oak.ad_facade;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

import tech.oak.ad_facade.a.b;

/**
 * Stand-in for the ad facade's interstitial (an ad service: not rebuilt). A load completes on the
 * main thread and reports loaded and ready; show shows nothing and reports closed at once.
 */
public class InterstitialAd {
    private final List<b> configs;
    private boolean loaded;
    private boolean autoReload;
    private Runnable onLoaded;
    private Runnable onReady;
    private Runnable onClosed;

    InterstitialAd(List<b> configs) {
        this.configs = configs;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (onLoaded != null)
                onLoaded.run();
            if (onReady != null)
                onReady.run();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        if (onClosed != null)
            onClosed.run();
        if (autoReload)
            load();
    }

    public void setAutoReload(boolean autoReload) {
        this.autoReload = autoReload;
    }

    public InterstitialAd setOnLoadedListener(Runnable listener) {
        onLoaded = listener;
        return this;
    }

    public InterstitialAd setOnReadyListener(Runnable listener) {
        onReady = listener;
        return this;
    }

    public InterstitialAd setOnClosedListener(Runnable listener) {
        onClosed = listener;
        return this;
    }
}
