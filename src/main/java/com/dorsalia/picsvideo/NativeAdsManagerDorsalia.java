/*
 * Gives the list screens a native-ad API that hands back nothing. Both pojo types return null from
 * getNextAds, and getNativeAdsForList returns null. Every other method except
 * getViewHolderForRecycleView has an empty body. Callers therefore have to treat a null ad as the
 * normal case.
 */
package com.dorsalia.picsvideo;

/*
 * Stand-in for the native-ad plumbing over the ad SDKs (ads are a service not rebuilt here):
 * no ad ever loads, so every list asks for an ad and gets none.
 */

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdsManagerDorsalia {

    public static class FacebookNativeAdsManagerPojo {
        public NativeAd getNextAds() {
            return null;
        }
    }

    public static class GoogleUnifiedNativeAdsManagerPojo {
        public UnifiedNativeAd getNextAds() {
            return null;
        }
    }

    public static void initialize(Context context) {
    }

    public static void addNativeAdList(String fbId, String admobId, String screenKey, int count, Activity activity) {
    }

    public static Object getNativeAdsForList(String screenKey, Activity activity) {
        return null;
    }

    public static void reloadNativeAdsInList(Activity activity) {
    }

    public static void inflateAdFacebook(NativeAd nativeAd, View adView, Activity activity) {
    }

    public static void inflateAdGoogle(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
    }

    /**
     * Returns a holder around a blank View so that an adapter can still create and bind an ad row.
     * The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
     */
    public static RecyclerView.ViewHolder getViewHolderForRecycleView(int source, Context context) {
        return new RecyclerView.ViewHolder(new View(context)) {
        };
    }

    public static void bindViewHolderForRecycleView(int source, RecyclerView.ViewHolder holder, Object pojo) {
    }
}
