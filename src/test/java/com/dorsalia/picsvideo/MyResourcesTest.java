/*
 * Robolectric tests for two static helpers in MyResources: adsDisplayFlag, which weighs counters,
 * thresholds and saved flags to decide whether the interstitial is shown, and createSquaredBitmap,
 * which pads a photo into a square. The interstitial sits in the static
 * MainActivity.interstitialAd and the fill colour in the static DisplayThumbnails.bgColor, so
 * setUp and the @After hook reset that shared state around each test. A fake loaded ad counts its
 * show() calls in shown, which is how a display is observed.
 */
package com.dorsalia.picsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyResourcesTest {

    private Activity activity;
    private Settings settings;
    /**
     * Number of times the fake interstitial's show() ran in the current test.
     */
    private int shown;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        settings = MainActivityTest.freshSettings(activity);
        // Static, so reset before each test; the squaring test sets its own colour.
        DisplayThumbnails.bgColor = -1;
    }

    @After
    public void noAd() {
        // Otherwise the fake ad would stay in the static field and be shown by later tests.
        MainActivity.interstitialAd = null;
    }

    /** An interstitial that has loaded, as the ad service would hand one over. */
    private void loadedAd() {
        MainActivity.interstitialAd = new InterstitialAd(activity) {
            @Override
            public boolean isLoaded() {
                return true;
            }

            @Override
            public void show() {
                shown++;
            }
        };
    }

    @Test
    public void theGateShowsOnceTheCountersReachTheirThresholdsAndResetsThatScreensCounter() {
        settings.set_navigation_activity_interstitial_counter_app(3);
        settings.set_main_activity_interstitial_counter_app(3);
        settings.set_navigation_activity_interstitial_app_only_once(false);
        // Before the fake ad is installed these calls must change nothing, as the asserts after
        // the next call check; the second passes false first, even with 9 above both thresholds 3
        // and 5.
        MyResources.adsDisplayFlag(true, 2, 3, 5, 5, false, activity, 104);
        MyResources.adsDisplayFlag(false, 9, 3, 9, 5, false, activity, 104);
        loadedAd();
        // Counter 3 reaches threshold 3, but 4 is below 5, so nothing is shown.
        MyResources.adsDisplayFlag(true, 3, 3, 4, 5, false, activity, 104);
        assertEquals(0, shown);
        assertEquals(3, settings.get_navigation_activity_interstitial_counter_app());
        assertFalse(settings.get_navigation_activity_interstitial_app_only_once());

        // With 5 reaching 5 both conditions hold: one show, the navigation counter drops to -1 and
        // the once-only flag is set, while the main-screen counter stays at 3.
        MyResources.adsDisplayFlag(true, 3, 3, 5, 5, false, activity, 104);
        assertEquals(1, shown);
        assertEquals(-1, settings.get_navigation_activity_interstitial_counter_app());
        assertTrue(settings.get_navigation_activity_interstitial_app_only_once());
        assertEquals(3, settings.get_main_activity_interstitial_counter_app());
    }

    @Test
    public void withoutALoadedAdTheThresholdOnlyArmsTheOnceOnlyShow() {
        settings.set_selectionList_activity_interstitial_counter_app(7);
        settings.set_selectionList_activity_interstitial_app_only_once(false);
        // Both thresholds are reached, but with no fake ad the call only sets the once-only flag
        // and keeps the counter.
        MyResources.adsDisplayFlag(true, 7, 3, 5, 5, false, activity, 106);
        assertTrue(settings.get_selectionList_activity_interstitial_app_only_once());
        assertEquals(7, settings.get_selectionList_activity_interstitial_counter_app());
    }

    @Test
    public void aParseOf1000ShowsOnlyWhenArmedAndThenDisarms() {
        loadedAd();
        settings.set_listActivity_activity_interstitial_counter_app(2000);
        settings.set_listActivity_activity_interstitial_app_only_once(true);
        // With 1000 as the threshold the armed flag alone is not enough: while the seventh
        // argument is false nothing is shown.
        MyResources.adsDisplayFlag(true, 2000, 1000, 2000, 5, false, activity, 110);
        assertEquals(0, shown);

        MyResources.adsDisplayFlag(true, 2000, 1000, 2000, 5, true, activity, 110);
        assertEquals(1, shown);
        assertEquals(-1, settings.get_listActivity_activity_interstitial_counter_app());
        assertFalse(settings.get_listActivity_activity_interstitial_app_only_once());
    }

    @Test
    public void aSquaredBitmapHoldsTheWholePhotoCentredOnTheBackgroundColour() {
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        DisplayThumbnails.bgColor = Color.GRAY;

        // The 40x20 photo is scaled by 100/40 = 2.5 to 100x50 and centred, so rows 25 to 74 are
        // green and the rest gray, as the samples at y 20, 30, 69 and 80 check.
        Bitmap squared = MyResources.createSquaredBitmap(photo, 100, 100);
        assertEquals(100, squared.getWidth());
        assertEquals(100, squared.getHeight());
        assertEquals(Color.GRAY, squared.getPixel(50, 20));
        assertEquals(Color.GREEN, squared.getPixel(50, 30));
        assertEquals(Color.GREEN, squared.getPixel(0, 50));
        assertEquals(Color.GREEN, squared.getPixel(99, 69));
        assertEquals(Color.GRAY, squared.getPixel(50, 80));

        // The source bitmap must come back unrecycled and unchanged.
        assertFalse(photo.isRecycled());
        assertEquals(40, photo.getWidth());
        assertEquals(Color.GREEN, photo.getPixel(39, 19));
    }
}
