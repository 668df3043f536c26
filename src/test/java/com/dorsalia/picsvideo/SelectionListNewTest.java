/*
 * Drives the SelectionListNew screen under Robolectric and checks that its thumbnail grid, the
 * static lists in DisplayThumbnails and the edit, delete and copy buttons stay in step through
 * tapping, copying, deleting, dragging, adding photos, switching between fit and crop, editing and
 * moving on to the music step. Before each test, setUp clears that static state, writes three
 * coloured photos, picks them through a real NavigationActivity and starts the screen with that
 * activity's "data" result. The helpers turn grid children into touch events at their centres,
 * wait on the progress dialog while photos decode, and press alert dialog buttons.
 * assertGridInStep is the shared check that the label, grid, lists and shown thumbnails agree.
 */
package com.dorsalia.picsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsalia.picsvideo.medialibrary.NavigationActivity;
import com.dorsalia.picsvideo.previous.MusicStep;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectionListNewTest {

    /**
     * Paths of the three photos in the order they are picked, so index i matches grid position i
     * until a test reorders them.
     */
    private final String[] paths = new String[3];
    private SelectionListNew screen;
    private ViewGroup grid;

    @Before
    public void setUp() throws Exception {
        // DisplayThumbnails keeps static lists and flags that outlive each test's activities, so
        // they are reset here, before the screen reads them; leftovers would make the counts in
        // assertGridInStep too high.
        DisplayThumbnails.actualBitmapList.clear();
        DisplayThumbnails.thumbnailBitmapList.clear();
        // False is the state that the crop choice leaves behind; the fit test expects true after
        // choosing fit and false again after choosing crop.
        DisplayThumbnails.actualSize = false;
        DisplayThumbnails.bgColor = -1;
        // With editDone false, a fit/crop switch runs at once; the fit test sets it to true to get
        // the confirmation question.
        MyResources.editDone = false;
        TestFiles.mediaStore();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            // Each photo is 400 by 200 in its own colour, with modification times 0, 1000 and 2000
            // ms; the wide shape is what makes fit leave white bands at the top while crop fills
            // the square with colour.
            paths[i] = TestFiles.photo("DCIM", "p" + i + ".jpg", 400, 200, colors[i], 1000 * i).getPath();
        }
        // Settings is one instance for the JVM: first start, and web search off as MainActivity leaves it.
        Settings settings = Settings.getSettings(Robolectric.setupActivity(Activity.class));
        // The first test expects a dialog with a got-it button to be showing when the screen
        // opens.
        settings.set_editHelp(true);
        settings.setGoogleSearchingFlag(false);
        // The picker's result intent carries the chosen photos in its "data" extra, which is
        // handed to SelectionListNew unchanged, as a real pick would.
        Intent picked = pick(Robolectric.buildActivity(NavigationActivity.class).setup().get(), paths);
        screen = Robolectric.buildActivity(SelectionListNew.class,
                new Intent().putExtra("data", picked.getStringExtra("data"))).setup().get();
        grid = (ViewGroup) screen.findViewById(R.id.ThumbnailGrid);
    }

    /** Picks the photos in NavigationActivity and presses Select; returns its result. */
    private static Intent pick(NavigationActivity navigation, String... photos) throws InterruptedException {
        // Fills the picker's imageuri list directly instead of tapping its thumbnails; the Select
        // button then works on that list.
        for (String photo : photos) {
            navigation.imageuri.add(photo);
        }
        navigation.findViewById(R.id.selectBtn).performClick();
        // Select decodes behind a progress dialog, so the result intent is only set once that work
        // ends.
        finishWork();
        return shadowOf(navigation).getResultIntent();
    }

    /** Waits for the photos' decoding behind the latest (progress) dialog. */
    private static void finishWork() throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s, idling the main looper each time so posted
        // completion work runs; it returns early once the latest dialog closes, and silently if it
        // never does, leaving later assertions to fail.
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Sends one touch event at the centre of a child; child bounds are in the grid's scrolled
     * content space, so scrollY is subtracted to reach grid coordinates, e.g. a child at 0..200 by
     * 200..400 with scroll 100 is touched at (100, 200).
     */
    private void touch(int action, View child) {
        grid.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                (child.getLeft() + child.getRight()) / 2f, (child.getTop() + child.getBottom()) / 2f - grid.getScrollY(), 0));
        // Idles the main looper so handlers posted by the touch, such as click callbacks, run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Down and up follow with no time passing, so the grid sees a tap and not a long press.
     */
    private void tap(int index) {
        touch(MotionEvent.ACTION_DOWN, grid.getChildAt(index));
        touch(MotionEvent.ACTION_UP, grid.getChildAt(index));
    }

    /**
     * Assumes the view is an ImageView holding a BitmapDrawable; anything else fails with a
     * ClassCastException.
     */
    private static Bitmap shown(View imageView) {
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap();
    }

    /**
     * The label reads like "3 Moments"; the grid, the full-size list and the path list must all
     * hold count entries.
     */
    private void assertGridInStep(int count) {
        assertEquals(count + " Moments", ((TextView) screen.findViewById(R.id.txtMoments)).getText().toString());
        assertEquals(count, grid.getChildCount());
        assertEquals(count, DisplayThumbnails.actualBitmapList.size());
        assertEquals(count, DisplayThumbnails.imagePath.size());
        for (int i = 0; i < count; i++) {
            // assertSame checks identity, so each cell must show the very thumbnail object in the
            // shared list, not a copy.
            assertSame(DisplayThumbnails.thumbnailBitmapList.get(i), shown(grid.getChildAt(i)));
        }
    }

    /**
     * The latest dialog must be an AlertDialog; button is one of its BUTTON_ constants, and idling
     * lets the click's posted work finish.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a cell's background colour, which carries the selection highlight; it fails if the
     * background is not a ColorDrawable.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void showsEachPhotoInGridAndSelectingOneEnablesEditDeleteCopy() {
        // The help dialog is up when the screen opens, and its got-it button closes it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gotit).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertGridInStep(3);
        // Cells are square and the first two sit side by side in one row.
        View first = grid.getChildAt(0), second = grid.getChildAt(1);
        assertEquals(first.getWidth(), first.getHeight());
        assertEquals(first.getRight(), second.getLeft());
        assertEquals(first.getTop(), second.getTop());

        View edit = screen.findViewById(R.id.editBtn), delete = screen.findViewById(R.id.deletBtn),
                copy = screen.findViewById(R.id.copyBtn);
        // After a tap on the first cell all three buttons are still disabled; after a tap on the
        // third they are all enabled, and only the third cell has the blue highlight.
        tap(0);
        assertFalse(edit.isEnabled() || delete.isEnabled() || copy.isEnabled());
        tap(2);
        assertTrue(edit.isEnabled() && delete.isEnabled() && copy.isEnabled());
        assertEquals(Color.BLUE, background(grid.getChildAt(2)));
        assertEquals(Color.TRANSPARENT, background(grid.getChildAt(0)));
    }

    @Test
    public void copyInsertsACopyAfterTheSelectedPhoto() {
        // Copy acts on the selected photo, the second one.
        tap(1);
        screen.findViewById(R.id.copyBtn).performClick();
        assertGridInStep(4);
        // The copy goes in at index 2 and pushes the third photo to index 3.
        assertEquals(paths[1], DisplayThumbnails.imagePath.get(2));
        assertEquals(paths[2], DisplayThumbnails.imagePath.get(3));
        Bitmap original = DisplayThumbnails.actualBitmapList.get(1), copy = DisplayThumbnails.actualBitmapList.get(2);
        // The copy is a separate bitmap object with equal pixels.
        assertNotSame(original, copy);
        assertTrue(original.sameAs(copy));
    }

    @Test
    public void deleteConfirmedRemovesThePhotoFromAllListsAndTheLastOneDisablesTheButtons() {
        tap(1);
        // Kept so the test can check afterwards that delete recycles the removed bitmap.
        Bitmap deleted = DisplayThumbnails.actualBitmapList.get(1);
        screen.findViewById(R.id.deletBtn).performClick();
        // Delete only happens after the positive button of the confirmation dialog.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertGridInStep(2);
        assertEquals(List.of(paths[0], paths[2]), DisplayThumbnails.imagePath);
        assertEquals(2, DisplayThumbnails.thumbnailBitmapList.size());
        assertTrue(deleted.isRecycled());
        // The selection stays at index 1, which now holds the photo that moved up, so the
        // following deletes need no further taps.
        assertEquals(Color.BLUE, background(grid.getChildAt(1)));

        // Two more confirmed deletes remove the rest, one at a time.
        for (int i = 0; i < 2; i++) {
            screen.findViewById(R.id.deletBtn).performClick();
            answer(AlertDialog.BUTTON_POSITIVE);
        }
        assertGridInStep(0);
        // With the grid empty, edit is disabled again.
        assertFalse(screen.findViewById(R.id.editBtn).isEnabled());
    }

    @Test
    public void dragMovesAPhotoAndKeepsBitmapsAndPathsInStep() {
        View dragged = grid.getChildAt(0), target = grid.getChildAt(2);
        // A snapshot of the bitmap order before the drag, to compare against the reordered list.
        List<Bitmap> actual = new ArrayList<>(DisplayThumbnails.actualBitmapList);
        touch(MotionEvent.ACTION_DOWN, dragged);
        // Holding past the long-press timeout, plus 50 ms of margin, turns the touch into a drag
        // instead of a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        // Passing over the middle cell before reaching the last one, as a real drag would.
        touch(MotionEvent.ACTION_MOVE, grid.getChildAt(1));
        touch(MotionEvent.ACTION_MOVE, target);
        touch(MotionEvent.ACTION_UP, target);

        // The dragged view object itself now sits at position 2, and both lists turned in step
        // from order 0,1,2 to 1,2,0.
        assertSame(dragged, grid.getChildAt(2));
        assertGridInStep(3);
        assertEquals(List.of(paths[1], paths[2], paths[0]), DisplayThumbnails.imagePath);
        assertEquals(List.of(actual.get(1), actual.get(2), actual.get(0)), DisplayThumbnails.actualBitmapList);
        // After relayout the dragged cell sits directly to the right of the cell now at index 1.
        assertEquals(grid.getChildAt(1).getRight(), dragged.getLeft());
    }

    @Test
    public void addMoreOpensNavigationAndItsResultAppendsTheNewPhotos() throws Exception {
        // A fourth, square yellow photo with a later modification time than the first three.
        String added = TestFiles.photo("DCIM", "p3.jpg", 200, 200, Color.YELLOW, 4000).getPath();
        screen.findViewById(R.id.addnewBitmap).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(NavigationActivity.class.getName(), request.intent.getComponent().getClassName());
        // The screen asks for its result with request code 1919; the result is later delivered
        // under the same request intent.
        assertEquals(1919, request.requestCode);

        // The picker is started from the screen's own request intent, and its result goes back
        // through receiveResult, as the framework would deliver it.
        Intent result = pick(Robolectric.buildActivity(NavigationActivity.class, request.intent).setup().get(), added);
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertGridInStep(4);
        assertEquals(added, DisplayThumbnails.imagePath.get(3));

        // With the web search on, a chooser comes first; its phone source is the same picker.
        Settings.getSettings(screen).setGoogleSearchingFlag(true);
        screen.findViewById(R.id.addnewBitmap).performClick();
        // The chooser's phone-source button leads to the same NavigationActivity request.
        ShadowDialog.getLatestDialog().findViewById(R.id.mediavideoselectionButton).performClick();
        request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(NavigationActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1919, request.requestCode);
    }

    /**
     * The size button opens a dialog whose fit or crop button is pressed here.
     */
    private void chooseMode(int button) {
        screen.findViewById(R.id.sizeFitSetbtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /**
     * JPEG at quality 95 does not keep pure red exactly, so the check allows a margin on each
     * channel.
     */
    private static void assertRed(int pixel) {
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
    }

    @Test
    public void fitAndCropRebuildEveryPhotoFromItsFileAndEditOpensTheMatchingEditor() throws Exception {
        // The decoded photos are square, so this width is also the side length that fit and crop
        // rebuild to.
        int dimension = DisplayThumbnails.actualBitmapList.get(0).getWidth();
        // The grid shows the old thumbnails until the rebuild ends, so they stay drawable till then.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        chooseMode(R.id.btn_fit);
        for (int i = 0; i < 3; i++) {
            assertFalse(shown(grid.getChildAt(i)).isRecycled());
        }
        // The rebuild's progress dialog closes once the main looper runs the completion.
        finishWork();
        assertTrue(DisplayThumbnails.actualSize);
        assertGridInStep(3);
        for (Bitmap photo : DisplayThumbnails.actualBitmapList) {
            // Fit keeps the whole wide photo inside the square: the top middle is a white band and
            // the centre is the photo's colour.
            assertEquals(dimension, photo.getHeight());
            assertEquals(Color.WHITE, photo.getPixel(dimension / 2, 2));
        }
        assertRed(DisplayThumbnails.actualBitmapList.get(0).getPixel(dimension / 2, dimension / 2));

        // Edit in fit mode opens BitmapTabOptions with the photo's path, the side length, the
        // selected index and a thumbnail size of 100 dp in pixels, e.g. 200 at density 2.
        tap(2);
        screen.findViewById(R.id.editBtn).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(BitmapTabOptions.class.getName(), edit.getComponent().getClassName());
        assertEquals(paths[2], edit.getStringExtra("imageUri"));
        assertEquals(dimension, edit.getIntExtra("dimension", 0));
        assertEquals(2, edit.getIntExtra("index", -1));
        assertEquals(Math.round(100 * screen.getResources().getDisplayMetrics().density), edit.getIntExtra("THUMBNAIL_SIZE", 0));

        // The editor writes its result into the shared list; RESULT_OK redraws the grid.
        DisplayThumbnails.thumbnailBitmapList.set(2, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK, new Intent());
        assertGridInStep(3);

        // After an edit, a switch asks first; "No" keeps the mode and the photos.
        MyResources.editDone = true;
        // Kept to tell whether the switch rebuilt the photos: "No" leaves this same object in
        // place, "Yes" recycles it.
        Bitmap kept = DisplayThumbnails.actualBitmapList.get(0);
        chooseMode(R.id.btn_crope);
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(DisplayThumbnails.actualSize);
        assertSame(kept, DisplayThumbnails.actualBitmapList.get(0));

        chooseMode(R.id.btn_crope);
        answer(AlertDialog.BUTTON_POSITIVE);
        finishWork();
        assertFalse(DisplayThumbnails.actualSize);
        assertGridInStep(3);
        assertTrue(kept.isRecycled());
        // Crop fills the square, so even the top middle is red.
        assertRed(DisplayThumbnails.actualBitmapList.get(0).getPixel(dimension / 2, 2));
        // The third photo is still selected, and in crop mode edit opens BitmapTabOptionsNew.
        screen.findViewById(R.id.editBtn).performClick();
        assertEquals(BitmapTabOptionsNew.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void previewOpensTheMusicStepWithTheDimension() {
        screen.findViewById(R.id.previewStep).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MusicStep.class.getName(), next.getComponent().getClassName());
        // The music step gets the square side length of the current photos.
        assertEquals(DisplayThumbnails.actualBitmapList.get(0).getWidth(), next.getIntExtra("dimension", 0));
    }
}
