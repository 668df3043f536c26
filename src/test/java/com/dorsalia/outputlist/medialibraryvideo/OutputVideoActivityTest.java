/*
 * Runs the saved-video list screen end to end under Robolectric. Each test writes small fake .mp4
 * files with set modification times into external-storage folders, then builds OutputVideoActivity
 * directly or through MainActivity's list button and reads back what its rows show. The helpers
 * lay the ListView out by hand so its rows exist, walk view trees to find widgets, and work the
 * long-press menu and the rename dialog. They also poll the main looper while the activity's own
 * threads rescan and post reloads.
 */
package com.dorsalia.outputlist.medialibraryvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dorsalia.outputlist.medialibraryvideo.mediachooser.OutputMediaModel;
import com.dorsalia.picsvideo.MainActivity;
import com.dorsalia.picsvideo.MediaScannerThatCallsBack;
import com.dorsalia.picsvideo.MyResources;
import com.dorsalia.picsvideo.R;
import com.dorsalia.picsvideo.ShareVideoActivity;
import com.dorsalia.picsvideo.TestFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaScannerThatCallsBack.class)
public class OutputVideoActivityTest {

    @Before
    public void setUp() {
        // These statics outlive a single activity, so each test starts from a cleared conversion
        // flag and the top of the list. Otherwise a value left by an earlier test could change
        // what the rows show.
        TestFiles.mediaStore();
        MyResources.isVideoConversionProgress = false;
        OutputVideoActivity.listFirstPos = 0;
    }

    @Test
    public void myVideosFromHomeListsTheMadeVideosNewestFirst() throws Exception {
        // Three ImageEditor videos are written out of time order, beside one video in another
        // folder and one empty file. Only the three non-empty ImageEditor files may appear, newest
        // modification time first.
        video("ImageEditor", "ImageEditor1.mp4", 1_000_000_000_000L);
        video("ImageEditor", "ImageEditor3.mp4", 1_300_000_000_000L);
        video("ImageEditor", "ImageEditor2.mp4", 1_200_000_000_000L);
        video("Movies", "other.mp4", 1_400_000_000_000L);
        new File(dir("ImageEditor"), "empty.mp4").createNewFile();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.displayListButton).performClick();
        // The click is only recorded, not launched, so the test takes the intent and builds the
        // list screen from it.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(OutputVideoActivity.class.getName(), started.getComponent().getClassName());
        OutputVideoActivity activity = Robolectric.buildActivity(OutputVideoActivity.class, started).setup().get();

        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
        assertArrayEquals(new String[]{"ImageEditor3.mp4", "ImageEditor2.mp4", "ImageEditor1.mp4"}, rowNames(activity));
    }

    @Test
    public void withNoVideosTheEmptyViewShows() {
        OutputVideoActivity activity = Robolectric.buildActivity(OutputVideoActivity.class).setup().get();

        // isShown is true only when the view and all its ancestors are visible.
        assertTrue(activity.findViewById(R.id.emptyView).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.PhoneVideoList).getVisibility());
    }

    @Test
    public void tappingAVideoPlaysItAndItsShareButtonSendsTheFile() throws Exception {
        video("ImageEditor", "ImageEditor1.mp4", 1_000_000_000_000L);
        String path = video("ImageEditor", "ImageEditor2.mp4", 1_200_000_000_000L).getPath();
        OutputVideoActivity activity = Robolectric.buildActivity(OutputVideoActivity.class).setup().get();

        ListView list = list(activity);
        // Row 0 is the newest video, ImageEditor2, whose path the share screen must receive.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareVideoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(path, started.getStringExtra("videofilename"));

        ShareVideoActivity share = Robolectric.buildActivity(ShareVideoActivity.class, started).setup().get();
        View root = share.findViewById(android.R.id.content);
        // The share screen builds its views in code without ids, so they are found by type under
        // the content root.
        VideoView player = (VideoView) find(root, VideoView.class).get(0);
        assertEquals(path, shadowOf(player).getVideoPath());
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());

        find(root, Button.class).get(0).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent inside its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        assertEquals(Uri.fromFile(new File(path)), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void renameGivesTheFileItsNewNameAndTheListShowsIt() throws Exception {
        video("ImageEditor", "ImageEditor1.mp4", 1_000_000_000_000L);
        File old = video("ImageEditor", "ImageEditor2.mp4", 1_200_000_000_000L);
        byte[] content = Files.readAllBytes(old.toPath());
        OutputVideoActivity activity = Robolectric.buildActivity(OutputVideoActivity.class).setup().get();

        // Row 0 is ImageEditor2. The checks below require the old file to be gone and the new one
        // to hold the same bytes.
        rename(activity, 0, "holiday");
        File renamed = new File(dir("ImageEditor"), "holiday.mp4");
        // The rename and the rescan finish off the main thread, so the test polls instead of
        // asserting at once.
        waitFor(() -> rowNames(activity)[0].equals("holiday.mp4"));
        assertArrayEquals(new String[]{"holiday.mp4", "ImageEditor1.mp4"}, rowNames(activity));
        assertFalse(old.exists());
        assertArrayEquals(content, Files.readAllBytes(renamed.toPath()));

        // A name the list already holds gets the next free "(n)" instead of overwriting that video.
        rename(activity, 1, "holiday");
        // Row 1 is now ImageEditor1. Reading holiday.mp4's bytes again shows that this second
        // rename left the first file alone.
        waitFor(() -> rowNames(activity)[0].equals("holiday(1).mp4"));
        assertArrayEquals(new String[]{"holiday(1).mp4", "holiday.mp4"}, rowNames(activity));
        assertArrayEquals(content, Files.readAllBytes(renamed.toPath()));

        // A copy that can't be written (a folder already has the new name) keeps the video.
        new File(dir("ImageEditor"), "trip.mp4").mkdir();
        rename(activity, 1, "trip");
        // No row change is awaited here, so the looper is drained just once. Row 1 is holiday.mp4,
        // and its bytes must survive the failed rename.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(content, Files.readAllBytes(renamed.toPath()));
    }

    @Test
    public void deleteConfirmedRemovesTheFileAndItsRow() throws Exception {
        video("ImageEditor", "ImageEditor1.mp4", 1_000_000_000_000L);
        File doomed = video("ImageEditor", "ImageEditor2.mp4", 1_200_000_000_000L);
        OutputVideoActivity activity = Robolectric.buildActivity(OutputVideoActivity.class).setup().get();

        // Item 1 is Delete. The negative button cancels it, so the file must still exist.
        longPressAndChoose(activity, 0, 1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(doomed.exists());

        longPressAndChoose(activity, 0, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete finishes off the main thread, so the test waits until one row remains.
        waitFor(() -> rowNames(activity).length == 1);
        assertArrayEquals(new String[]{"ImageEditor1.mp4"}, rowNames(activity));
        assertFalse(doomed.exists());
    }

    @Test
    public void aVideoFinishedWhileTheListIsOpenAppearsWhenTheConversionFlagClears() throws Exception {
        // The list is created while the flag is set and no video exists. The video appears
        // afterwards, and clearing the flag is what must make the list reload.
        MyResources.isVideoConversionProgress = true;
        OutputVideoActivity activity = Robolectric.buildActivity(OutputVideoActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.emptyView).isShown());

        video("ImageEditor", "ImageEditor1.mp4", 1_000_000_000_000L);
        MyResources.isVideoConversionProgress = false;
        waitFor(() -> list(activity).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
        assertArrayEquals(new String[]{"ImageEditor1.mp4"}, rowNames(activity));
    }

    @Test
    public void actFinishClosesTheScreen() {
        OutputVideoActivity activity = Robolectric.buildActivity(OutputVideoActivity.class).setup().get();
        activity.findViewById(R.id.btnFinish).performClick();
        assertTrue(activity.isFinishing());
    }

    private static File dir(String folder) {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // mkdirs returns false when the folder already exists; that result is ignored because only
        // the folder's presence matters.
        dir.mkdirs();
        return dir;
    }

    /** A small file named *.mp4 (the list and the player take it by name and size alone). */
    private static File video(String folder, String name, long modified) throws Exception {
        File file = new File(dir(folder), name);
        FileOutputStream out = new FileOutputStream(file);
        // Writing the name into each file makes every file's bytes differ, so the content checks
        // can tell files apart.
        out.write(("video " + name).getBytes("UTF-8"));
        out.close();
        // The time is set after closing, because writing to the file would update its modification
        // time again.
        file.setLastModified(modified);
        return file;
    }

    private static ListView list(OutputVideoActivity activity) {
        return (ListView) activity.findViewById(R.id.PhoneVideoList);
    }

    /** The names the list's rows show, top to bottom, each beside its thumbnail. */
    private static String[] rowNames(OutputVideoActivity activity) {
        ListView list = list(activity);
        // Without a measure and a layout the ListView has no child rows in a test. Only rows that
        // fit in 480x800 are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            // Each row must show its name in its first TextView and exactly one image. That name
            // must equal the file name of the adapter's model at the same position. Child index
            // and adapter index match only while the list is at the top, which setUp ensures.
            names[i] = ((TextView) find(list.getChildAt(i), TextView.class).get(0)).getText().toString();
            assertEquals(1, find(list.getChildAt(i), android.widget.ImageView.class).size());
            assertEquals(new File(((OutputMediaModel) list.getAdapter().getItem(i)).url).getName(), names[i]);
        }
        return names;
    }

    /**
     * Depth-first with the parent before its children, so get(0) is the first match in view order.
     */
    private static List<View> find(View view, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Long-presses a row and picks an item of the context menu the list shows (0 Rename, 1 Delete). */
    private static void longPressAndChoose(OutputVideoActivity activity, int row, int item) {
        // Lays the list out first so that the row to long-press exists.
        rowNames(activity);
        assertTrue(list(activity).getChildAt(row).performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the menu entry by index on the list dialog, then drains the looper so the chosen
        // action's dialog opens.
        shadowOf(menu).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void rename(OutputVideoActivity activity, int row, String name) {
        longPressAndChoose(activity, row, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The rescan and the poll run on the app's own threads and post the reload to the main thread. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 100 ms, about ten seconds. Each round idles the main looper so
        // posted reloads run, and the final assert fails the test if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
