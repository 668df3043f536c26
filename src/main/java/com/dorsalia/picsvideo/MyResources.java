/*
 * Holds state that the screens share through static fields. It also holds the interstitial gate,
 * which turns a screen's counters into a show or a skip and writes its flags back into that
 * screen's group in Settings. The last part is a helper that letterboxes a bitmap onto a
 * fixed-size canvas. The volatile fields are the ones touched from more than one thread: the video
 * list watches the conversion flag, and its test clears that flag from outside.
 */
package com.dorsalia.picsvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class MyResources {

    /**
     * Volatile so a thread polling it sees a write from another thread without locking.
     */
    public static volatile boolean isVideoConversionProgress = false;
    public static boolean activity;
    public static boolean editDone;
    public static String strVidPath;
    public static String strname;
    public static volatile int progressVal;

    /**
     * The interstitial gate of a screen, as MusicStep writes it out for its own: screenCode names
     * the screen's group in Settings, whose counter and once-flag are reset after a show.
     */
    public static void adsDisplayFlag(boolean interstitialOn, int counterApp, int counterParse, int initApp,
                                      int initParse, boolean onlyOnce, Activity act, int screenCode) {
        Settings settings = Settings.getSettings(act);
        // A counterParse of exactly 1000 puts the screen in show-once mode. The ad shows only
        // while onlyOnce is set and an ad is loaded. After the show the counter is set to -1 and
        // the once-flag is cleared in Settings, so a later call that reads the flag back passes
        // false and skips.
        if (interstitialOn && counterParse == 1000) {
            if (onlyOnce && MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded()) {
                MainActivity.interstitialAd.show();
                setInterstitialCounter(settings, screenCode, -1);
                setInterstitialOnlyOnce(settings, screenCode, false);
            }
        } else if (interstitialOn && counterApp >= counterParse && initApp >= initParse) {
            if (MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded()) {
                MainActivity.interstitialAd.show();
                setInterstitialCounter(settings, screenCode, -1);
            }
            // The once-flag is set whenever the thresholds are met, even when no ad was loaded and
            // none was shown.
            setInterstitialOnlyOnce(settings, screenCode, true);
        }
    }

    /**
     * Only the six listed screen codes map to a Settings group. Any other code matches no case and
     * leaves Settings unchanged; the same holds for the once-flag setter below.
     */
    private static void setInterstitialCounter(Settings settings, int screenCode, int value) {
        switch (screenCode) {
            case 102: settings.set_main_activity_interstitial_counter_app(value); break;
            case 104: settings.set_navigation_activity_interstitial_counter_app(value); break;
            case 106: settings.set_selectionList_activity_interstitial_counter_app(value); break;
            case 108: settings.set_videoPreview_activity_interstitial_counter_app(value); break;
            case 110: settings.set_listActivity_activity_interstitial_counter_app(value); break;
            case 118: settings.set_bitmapTabOptions_activity_interstitial_counter_app(value); break;
        }
    }

    private static void setInterstitialOnlyOnce(Settings settings, int screenCode, boolean value) {
        switch (screenCode) {
            case 102: settings.set_main_activity_interstitial_app_only_once(value); break;
            case 104: settings.set_navigation_activity_interstitial_app_only_once(value); break;
            case 106: settings.set_selectionList_activity_interstitial_app_only_once(value); break;
            case 108: settings.set_videoPreview_activity_interstitial_app_only_once(value); break;
            case 110: settings.set_listActivity_activity_interstitial_app_only_once(value); break;
            case 118: settings.set_bitmapTabOptions_activity_interstitial_app_only_once(value); break;
        }
    }

    public static void setQueryFireTime(Context context) {
        // Stores the current wall-clock time in milliseconds.
        Settings.getSettings(context).set_Query_Fire_Time(System.currentTimeMillis());
    }

    /** Stand-in for the remote-config service (not rebuilt here): no remote values, Settings keep their defaults. */
    public static void initFirebase(Context context) {
    }

    /** A new width x height bitmap with all of src fitted and centred, the rest in DisplayThumbnails.bgColor. */
    public static Bitmap createSquaredBitmap(Bitmap src, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(DisplayThumbnails.bgColor);
        // Taking the smaller ratio makes all of src fit. For example, a 400x200 source into
        // 300x300 gives min(0.75, 1.5) = 0.75, so the image is drawn at 300x150.
        float scale = Math.min((float) width / src.getWidth(), (float) height / src.getHeight());
        int w = Math.round(src.getWidth() * scale);
        int h = Math.round(src.getHeight() * scale);
        // Centring splits the spare space evenly. In the 300x150 example, top = (300 - 150) / 2 =
        // 75, leaving 75-pixel bands above and below.
        int left = (width - w) / 2;
        int top = (height - h) / 2;
        // A null source rectangle draws the whole of src, and the filter flag smooths the scaled
        // pixels.
        canvas.drawBitmap(src, null, new Rect(left, top, left + w, top + h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
