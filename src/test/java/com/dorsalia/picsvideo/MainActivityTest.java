/*
 * Robolectric tests of the home screen and of what its buttons, back key, start-up checks and
 * reminder alarm lead to. Before each test, freshApp returns the shared state to a new install. It
 * clears the Settings singleton by reflection, resets the static conversion progress in
 * MyResources and the never-ask-again permission flag, and reports 1000 MB free. Most tests build
 * MainActivity, clear the intents it started while opening, and act through click, tap or find.
 * They then check the next started intent and, where home waits for an answer, feed the other
 * screen's result back with receiveResult.
 */
package com.dorsalia.picsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dorsalia.outputlist.medialibraryvideo.OutputVideoActivity;
import com.dorsalia.picsvideo.medialibrary.NavigationActivity;
import com.dorsalia.picsvideo.temp.GetterSetterForPermissions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Context app;
    /**
     * Holds the instance freshSettings returns. The tests set counters on it before building home
     * and read flags from it afterwards.
     */
    private Settings settings;

    /** Settings as on a new install: the shared instance would keep the last test's preferences. */
    static Settings freshSettings(Context context) throws Exception {
        // Nulling the private static "settings" field stops the next getSettings from handing back
        // the instance built in an earlier test.
        Field shared = Settings.class.getDeclaredField("settings");
        shared.setAccessible(true);
        shared.set(null, null);
        return Settings.getSettings(context);
    }

    @Before
    public void freshApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        settings = freshSettings(app);
        // These statics decide whether home opens the progress screen, so they are cleared for
        // every test except the one that sets them.
        MyResources.isVideoConversionProgress = false;
        MyResources.progressVal = 0;
        GetterSetterForPermissions.getInstance().setNeverAskAgain(false);
        freeSpaceMB(1000);
    }

    private static void freeSpaceMB(int mb) {
        // Converts MB to blocks: with 4096-byte blocks, one MB is 256 blocks and 1000 MB is
        // 256000.
        int blocks = mb * (1048576 / ShadowStatFs.BLOCK_SIZE);
        // Total blocks are twice the free count, and the free and available counts are equal.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks * 2, blocks, blocks);
    }

    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * setup runs the activity through create, start and resume, so start-up dialogs and started
     * activities are already in place.
     */
    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Taps the control showing text, as a finger does: down, then up. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        long now = SystemClock.uptimeMillis();
        // Unlike click, this goes through dispatchTouchEvent, so the control's own touch handling
        // sees a down at (1, 1) followed 50 ms later by an up.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // A view posts its click to the main looper on the up event, so the looper is idled to run
        // it.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth-first and returns the first TextView, Buttons included, whose text equals the
     * given text. It returns null when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void homeScreenStartsAsTheLauncherWithItsFourButtons() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.dorsalia.picsvideo");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // The first activity answering the launcher intent in this package must be the home
        // screen.
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        for (int id : new int[]{R.id.selectImagesButton, R.id.displayListButton, R.id.upgradeButton, R.id.moreButton}) {
            Button button = (Button) activity.findViewById(id);
            assertTrue(button.isShown());
            assertTrue(button.getText().length() > 0);
        }

        // The start's full-screen cover goes with the screen when it is destroyed (e.g. rotated) early.
        Dialog cover = ShadowDialog.getLatestDialog();
        assertTrue(cover.isShowing());
        controller.destroy();
        assertFalse(cover.isShowing());
    }

    @Test
    public void createVideoOpensThePhotoPickerAndItsPhotosGoToTheArrangeScreen() {
        grantStorage();
        MainActivity activity = home();
        ShadowActivity shadow = shadowOf(activity);
        // Clears what home started while opening, so the next check sees only what the tap
        // started.
        shadow.clearNextStartedActivities();
        tap(activity.getWindow().getDecorView(), "Create video");

        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(NavigationActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The photo picker is started for a result with request code 1012.
        assertEquals(1012, pick.requestCode);

        // The picker's '#'-joined paths, trailing '#' included, must reach the arrange screen
        // unchanged.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", "/sdcard/a.jpg#/sdcard/b.jpg#"));
        Intent arrange = shadow.getNextStartedActivity();
        assertEquals(SelectionListNew.class.getName(), arrange.getComponent().getClassName());
        assertEquals("/sdcard/a.jpg#/sdcard/b.jpg#", arrange.getStringExtra("data"));
    }

    @Test
    public void createVideoWithoutStorageAsksForItAndAfterAPermanentDenialOffersTheAppSettings() {
        // Storage is not granted here, so the button asks for it with request code 1.
        MainActivity activity = home();
        ShadowActivity shadow = shadowOf(activity);
        click(activity, R.id.selectImagesButton);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);

        // Replays a denial; the test expects an explanation dialog.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        shadow.clearNextStartedActivities();
        // After the denial, a second click is expected to show the "Allow Permission" dialog
        // rather than a new request.
        click(activity, R.id.selectImagesButton);
        AlertDialog settingsDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(settingsDialog.isShowing());
        assertEquals("Allow Permission", shadowOf(settingsDialog).getTitle().toString());
        settingsDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the dialog button posted before the started activity is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult open = shadow.getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, open.intent.getAction());
        // The settings screen opens on this app's package.
        assertEquals("package:com.dorsalia.picsvideo", open.intent.getData().toString());
    }

    @Test
    public void myVideosOpensTheVideoList() {
        grantStorage();
        MainActivity activity = home();
        shadowOf(activity).clearNextStartedActivities();
        click(activity, R.id.displayListButton);
        assertEquals(OutputVideoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upgradeOpensTheUpgradeScreenAndBuyingLeavesTheAppUnpaid() {
        MainActivity activity = home();
        shadowOf(activity).clearNextStartedActivities();
        click(activity, R.id.upgradeButton);
        Intent upgrade = shadowOf(activity).getNextStartedActivity();
        assertEquals(InAppActivity.class.getName(), upgrade.getComponent().getClassName());

        InAppActivity inApp = Robolectric.buildActivity(InAppActivity.class, upgrade).setup().get();
        find(inApp.getWindow().getDecorView(), "Buy").performClick();
        // Pressing Buy in this environment must leave the purchased flag false.
        assertFalse(settings.getPurchasedFlag());
    }

    @Test
    public void moreOpensThePublishersAppsInTheStore() {
        MainActivity activity = home();
        shadowOf(activity).clearNextStartedActivities();
        click(activity, R.id.moreButton);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://search?q=pub:Sample+Studio+Apps", store.getDataString());
    }

    @Test
    public void backAsksToExitAndYesClosesTheHomeScreen() {
        MainActivity activity = home();
        shadowOf(activity).clearNextStartedActivities();
        // Back does not finish home; it only starts the exit question for a result.
        activity.onBackPressed();
        ShadowActivity.IntentForResult ask = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivityExitApp.class.getName(), ask.intent.getComponent().getClassName());
        assertFalse(activity.isFinishing());

        ActivityExitApp exit = Robolectric.buildActivity(ActivityExitApp.class, ask.intent).setup().get();
        find(exit.getWindow().getDecorView(), "Yes").performClick();
        assertTrue(exit.isFinishing());
        // The exit screen's result code and intent are handed back to home, which must then
        // finish.
        shadowOf(activity).receiveResult(ask.intent, shadowOf(exit).getResultCode(), shadowOf(exit).getResultIntent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRunningConversionOpensTheProgressScreenWhoseExitClosesTheApp() {
        // Set before home is built, so it finds a conversion running at start-up and opens the
        // progress screen.
        MyResources.isVideoConversionProgress = true;
        MyResources.progressVal = 40;
        MainActivity activity = home();
        ShadowActivity.IntentForResult progress = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ActivityProgressShow.class.getName(), progress.intent.getComponent().getClassName());
        // The progress screen uses request code 3231, and nothing else is started for a result.
        assertEquals(3231, progress.requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        ActivityProgressShow show = Robolectric.buildActivity(ActivityProgressShow.class, progress.intent).setup().get();
        // The label shows the 40 set in progressVal.
        assertTrue(find(show.getWindow().getDecorView(), "Creating video... 40%") != null);
        find(show.getWindow().getDecorView(), "Exit").performClick();
        shadowOf(activity).receiveResult(progress.intent, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theRateDialogAndTheInAppOfferFollowTheSettingsCounters() {
        // With one video and a use count of 1, the first start raises the count to 2 and shows no
        // rate dialog. The newest dialog is then either absent or one without the rate button.
        settings.setVideoCount(1);
        settings.setAppUse(1);
        home();
        assertEquals(2, settings.getAppUse());
        Dialog cover = ShadowDialog.getLatestDialog();
        assertTrue(cover == null || cover.findViewById(R.id.rate_us) == null);

        // The second start is expected to show the rate dialog; its rate button sets the rating
        // flag and opens this app's store page.
        MainActivity activity = home();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        shadowOf(activity).clearNextStartedActivities();
        rate.findViewById(R.id.rate_us).performClick();
        assertTrue(settings.getRatingFlag());
        assertEquals("market://details?id=com.dorsalia.picsvideo", shadowOf(activity).getNextStartedActivity().getDataString());

        // With the in-app flag set, the next start opens InAppActivity, and the use counter reads
        // 1 afterwards.
        settings.set_Inapp_Parse(true);
        activity = home();
        assertEquals(InAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, settings.getAppUse());
    }

    @Test
    public void lowFreeSpaceShowsTheAlertWhoseContinueStillOpensThePicker() {
        grantStorage();
        // Reports only 20 MB free, which must bring up the "Warning!" alert at start.
        freeSpaceMB(20);
        MainActivity activity = home();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals("Warning!", shadowOf(alert).getTitle().toString());
        // Continue must still open the photo picker.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(NavigationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void theReminderAlarmPostsANotificationThatCountsTheVideos() {
        home();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Home sets a repeating alarm every 15 days, which is 1296000000 ms, on wall-clock time.
        assertEquals(15L * 86400000, alarm.interval);
        assertEquals(AlarmManager.RTC, alarm.type);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Firing the alarm delivers its intent, and idling lets the receiver post notification
        // 198.
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        Notification reminder = shadowOf(nm).getNotification(198);
        assertEquals("Wanna make Video from your Pics?", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        // With two videos the same alarm posts different text. The alarm repeats, so it is still
        // the next scheduled one.
        settings.setVideoCount(2);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        ShadowLooper.idleMainLooper();
        assertEquals("Wanna make/play your PicsVideos?",
                shadowOf(nm).getNotification(198).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
