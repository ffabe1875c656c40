/*
 * Hands out banners and interstitials for fixed screen slots, each public method passing its own
 * key string to a provider: a(key, bannerRoot) returns a Banner and c(key) returns an
 * InterstitialAd. Every request first goes through getProvider, which would pick DefaultAdProvider
 * in test mode and f otherwise. Because isTestMode returns false, f is the provider actually
 * built.
 */
package com.calvoria.qiblaacompass.b;

import android.content.Context;
import android.view.ViewGroup;

import tech.oak.ad_facade.Banner;
import tech.oak.ad_facade.InterstitialAd;
import tech.oak.ad_facade.e;
import tech.oak.ad_facade.f;

public class AdManager
{

    private static e adProvider;

    /**
     * Builds a new provider on every call and overwrites adProvider, so nothing is carried over
     * from one ad request to the next.
     */
    private static e getProvider(Context context)
    {
        if (isTestMode())
        {
            adProvider = new DefaultAdProvider(context);
        } else
        {
            adProvider = new f(context);
        }
        return adProvider;
    }

    public static Banner getTopBanner(Context context, ViewGroup bannerRoot)
    {
        // The key is matched by the provider, and DefaultAdProvider matches keys
        // case-insensitively.
        return getProvider(context).a("top", bannerRoot);
    }

    public static Banner getTopHomeBanner(Context context, ViewGroup bannerRoot)
    {
        return getProvider(context).a("tophome", bannerRoot);
    }

    public static Banner getTopLocationsBanner(Context context, ViewGroup bannerRoot)
    {
        return getProvider(context).a("toplocations", bannerRoot);
    }


    public static Banner getBottomBanner(Context context, ViewGroup bannerRoot)
    {
        return getProvider(context).a("bottom", bannerRoot);
    }


    public static InterstitialAd getSplashAd(Context context)
    {
        return getProvider(context).c("splash");
    }

    public static InterstitialAd getTutorialAd(Context context)
    {
        return getProvider(context).c("tutorial");
    }

    public static InterstitialAd getMainAd(Context context)
    {
        return getProvider(context).c("main");
    }


    public static InterstitialAd getFirstMenuAd(Context context)
    {
        return getProvider(context).c("firstmenu");
    }

    public static InterstitialAd getSecondMenuAd(Context context)
    {
        return getProvider(context).c("secondmenu");
    }

    /**
     * Hard-coded to false, so getProvider never takes the DefaultAdProvider branch.
     */
    private static boolean isTestMode()
    {
        return false;
    }
}
