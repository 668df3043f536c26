/*
 * Tests NavigationActivity, the photo picker, on photos that TestFiles writes and indexes through
 * a media store. The tests cover the folder grid, opening a folder, ticking cells, the bitmaps and
 * data returned by Select in crop and fit modes, back navigation, and being opened from
 * MainActivity. The helpers drive the RecyclerView by hand: items lays it out so that every
 * adapter position has a view. names, openFolder and select build on items. Static state in
 * DisplayThumbnails is shared with the activity, so setUp resets it before each test.
 */
package com.dorsalia.picsvideo.medialibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.picsvideo.DisplayThumbnails;
import com.dorsalia.picsvideo.MainActivity;
import com.dorsalia.picsvideo.R;
import com.dorsalia.picsvideo.SelectionListNew;
import com.dorsalia.picsvideo.TestFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NavigationActivityTest {

    /**
     * Holiday gets a wide red photo and a square green one; Pets gets a tall blue one.
     */
    private File beach, dunes, cat;

    @Before
    public void setUp() throws Exception {
        // The activity appends to these static lists, so they must start empty.
        DisplayThumbnails.actualBitmapList.clear();
        DisplayThumbnails.thumbnailBitmapList.clear();
        // false and -1 are the crop-mode defaults; the fit test overrides both.
        DisplayThumbnails.actualSize = false;
        DisplayThumbnails.bgColor = -1;
        TestFiles.mediaStore();
        beach = TestFiles.photo("Holiday", "beach.jpg", 400, 200, Color.RED, 1000000000000L);
        // The last argument orders the photos: dunes (…50000) is newest, then cat (…20000), then
        // beach (…00000).
        dunes = TestFiles.photo("Holiday", "dunes.jpg", 300, 300, Color.GREEN, 1000000050000L);
        cat = TestFiles.photo("Pets", "cat.jpg", 200, 300, Color.BLUE, 1000000020000L);
    }

    @Test
    public void folderGridShowsOneCellPerFolderWithItsNewestPhoto() throws Exception {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        assertEquals(List.of("Holiday", "Pets"), names(activity));
        // Holiday's cell is backed by dunes, its newest photo.
        assertEquals(dunes.getAbsolutePath(), activity.mBucketAdapter.mBucketEntryList.get(0).bucketUrl);
        assertShowsPicture(items(activity.recyclerView).get(0), R.id.imageViewFromMediaChooserBucketRowView);
    }

    @Test
    public void tickingTwoPhotosAndSelectReturnsThemAsBitmapsAndData() throws Exception {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        TextView counter = (TextView) activity.findViewById(R.id.photocounttext);
        openFolder(activity, "Holiday");
        assertEquals("Holiday", ((TextView) activity.findViewById(R.id.txt)).getText().toString());
        assertEquals(2, items(activity.recyclerView).size());
        for (View cell : items(activity.recyclerView)) {
            assertShowsPicture(cell, R.id.imageViewFromMediaChooserGridItemRowView);
        }

        // Cell 0 of Holiday is dunes and cell 1 is beach, which is why the fit test's photo from
        // cell 1 is red.
        View first = items(activity.recyclerView).get(0);
        // Both the picture and the check mark toggle a cell, so tapping the picture ticks it.
        first.findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
        items(activity.recyclerView).get(1).findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView)
                .performClick();
        assertEquals("Selected Photos : 02", counter.getText().toString());
        first.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView).performClick();
        // A second tap, here on the check mark, unticks it.
        assertEquals("Selected Photos : 01", counter.getText().toString());
        first.findViewById(R.id.imageViewFromMediaChooserGridItemRowView).performClick();
        assertEquals("Selected Photos : 02", counter.getText().toString());

        Intent result = select(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Each path ends with '#'. Beach comes first: dunes was unticked and ticked again after
        // beach, so this matches the order of the final ticks.
        assertEquals(beach.getAbsolutePath() + "#" + dunes.getAbsolutePath() + "#", result.getStringExtra("data"));
        assertEquals(2, DisplayThumbnails.actualBitmapList.size());
        assertEquals(2, DisplayThumbnails.thumbnailBitmapList.size());
        Bitmap photo = DisplayThumbnails.actualBitmapList.get(0);
        // Full photos come back as dimension × dimension squares; thumbnails as 100 × 100.
        assertEquals(activity.dimension, photo.getWidth());
        assertEquals(activity.dimension, photo.getHeight());
        assertEquals(100, DisplayThumbnails.thumbnailBitmapList.get(1).getWidth());
        assertEquals(100, DisplayThumbnails.thumbnailBitmapList.get(1).getHeight());
        // Crop mode: the wide red photo fills the whole square.
        assertRed(photo.getPixel(0, activity.dimension / 2));
        assertRed(photo.getPixel(activity.dimension / 2, 0));
    }

    @Test
    public void fitModePadsANonSquarePhotoWithTheBackgroundColour() throws Exception {
        // Fit mode with a yellow background.
        DisplayThumbnails.actualSize = true;
        DisplayThumbnails.bgColor = Color.YELLOW;
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        openFolder(activity, "Holiday");
        items(activity.recyclerView).get(1).findViewById(R.id.imageViewFromMediaChooserGridItemRowView)
                .performClick();
        select(activity);

        Bitmap photo = DisplayThumbnails.actualBitmapList.get(0);
        assertEquals(activity.dimension, photo.getWidth());
        assertEquals(activity.dimension, photo.getHeight());
        // The 400×200 photo fills the width at half the height, leaving yellow bands above and
        // below. Row 2 is yellow and the centre is red. The thumbnail at (50, 2) also falls in the
        // band.
        assertEquals(Color.YELLOW, photo.getPixel(activity.dimension / 2, 2));
        assertRed(photo.getPixel(activity.dimension / 2, activity.dimension / 2));
        assertEquals(Color.YELLOW, DisplayThumbnails.thumbnailBitmapList.get(0).getPixel(50, 2));
    }

    @Test
    public void selectWithNothingTickedOnlyShowsAToast() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        activity.findViewById(R.id.selectBtn).performClick();
        // The toast is only recorded after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please select at least one image", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // No result was set, so the activity stays open.
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void backFromAFolderShowsTheFoldersAgainThenLeaves() {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        openFolder(activity, "Pets");
        // Inside a folder, Back returns to the folder grid instead of finishing.
        activity.onBackPressed();
        assertEquals(List.of("Holiday", "Pets"), names(activity));
        assertFalse(activity.isFinishing());
        openFolder(activity, "Holiday");
        // The on-screen back button does the same as Back inside a folder.
        activity.findViewById(R.id.btnBack).performClick();
        assertEquals(List.of("Holiday", "Pets"), names(activity));
        // At the folder level, Back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void createVideoPicksPhotosAndOpensTheSelectionList() throws Exception {
        // Registers 100000 total, free and available blocks for external storage before the home
        // screen starts.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.selectImagesButton).performClick();
        ShadowActivity.IntentForResult picking = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(NavigationActivity.class.getName(), picking.intent.getComponent().getClassName());
        // The picker is started for a result under request code 1012.
        assertEquals(1012, picking.requestCode);

        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class, picking.intent)
                .setup().get();
        openFolder(activity, "Pets");
        items(activity.recyclerView).get(0).findViewById(R.id.imageViewFromMediaChooserGridItemRowView)
                .performClick();
        Intent result = select(activity);
        // Hands the picker's result to the home screen, which then starts the selection list with
        // the same data.
        shadowOf(home).receiveResult(picking.intent, shadowOf(activity).getResultCode(), result);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectionListNew.class.getName(), next.getComponent().getClassName());
        assertEquals(cat.getAbsolutePath() + "#", next.getStringExtra("data"));
        assertEquals(1, DisplayThumbnails.actualBitmapList.size());
    }

    private static void assertRed(int pixel) {
        // The pixel's hex value is the failure message.
        assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60);
    }

    /** Waits for Glide to load the photo into the cell's picture. */
    private static void assertShowsPicture(View cell, int pictureId) throws InterruptedException {
        // Glide loads off the main thread and posts the drawable back, so the loop turns the
        // looper for up to 10 s until it arrives.
        ImageView picture = (ImageView) cell.findViewById(pictureId);
        long end = System.currentTimeMillis() + 10000;
        while (picture.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(picture.getDrawable());
    }

    private static List<View> items(RecyclerView grid) {
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 320 × 2000 measure and layout gives each position a laid-out holder. A position
        // left without one would make findViewHolderForAdapterPosition return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 320, 2000);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            views.add(grid.findViewHolderForAdapterPosition(i).itemView);
        }
        return views;
    }

    private static List<String> names(NavigationActivity activity) {
        List<String> names = new ArrayList<>();
        // Only valid while the grid shows folders, since it reads the folder-row name view.
        for (View cell : items(activity.recyclerView)) {
            names.add(((TextView) cell.findViewById(R.id.nameTextViewFromMediaChooserBucketRowView)).getText().toString());
        }
        return names;
    }

    private static void openFolder(NavigationActivity activity, String name) {
        // indexOf gives -1 for an unknown name, and get(-1) then throws.
        int index = names(activity).indexOf(name);
        items(activity.recyclerView).get(index).performClick();
    }

    /** Taps Select and waits for the photos to be decoded and the screen to finish. */
    private static Intent select(NavigationActivity activity) throws InterruptedException {
        // Decoding happens away from the main thread and the activity finishes afterwards, so the
        // loop polls for up to 20 s.
        activity.findViewById(R.id.selectBtn).performClick();
        long end = System.currentTimeMillis() + 20000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
        // The intent set with setResult, or null if the activity never set one.
        return shadowOf(activity).getResultIntent();
    }
}
