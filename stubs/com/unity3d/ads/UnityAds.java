package com.unity3d.ads;

import android.app.Activity;

import com.unity3d.services.core.properties.SdkProperties;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Unity Ads SDK (an ad service: not rebuilt). No ad is fetched: a placement is
 * ready only once a test calls setReady, and show reports start and finish at once.
 */
public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED }

    private static IUnityAdsListener listener;
    private static final Set<String> readyPlacements = new HashSet<>();

    public static void setListener(IUnityAdsListener adsListener) {
        listener = adsListener;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        readyPlacements.clear();
        SdkProperties.setInitialized(true);
    }

    /** For tests: the placement has an ad, and the listener hears so. */
    public static void setReady(String placementId) {
        readyPlacements.add(placementId);
        if (listener != null)
            listener.onUnityAdsReady(placementId);
    }

    public static boolean isReady(String placementId) {
        return readyPlacements.contains(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (listener != null) {
            listener.onUnityAdsStart(placementId);
            listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        }
    }
}
