/*
 * Robolectric tests of the web image search screen. A system property points GetImagesTask at a
 * local folder of generated photos, so searching reads files rather than the network. Each test
 * drives ImageGridActivity through a query, waits for the grid to fill, ticks check boxes and
 * presses Done. It then checks the result intent, the toasts and the static bitmap lists in
 * DisplayThumbnails. The helpers pump the main looper with short sleeps until background loading
 * settles. The first test also follows the picks from the home chooser to the arrange screen and
 * back through "Add more".
 */
package com.dorsalia.picsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidsx.imagesearch.provider.Images;
import com.androidsx.imagesearch.task.GetImagesTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ImageSearchTest {

    @Before
    public void setUp() throws Exception {
        // These lists and Images' URL lists are static and outlive a test, so they are reset here;
        // otherwise one test's picks would shift another's counts and indexes.
        DisplayThumbnails.actualBitmapList.clear();
        DisplayThumbnails.thumbnailBitmapList.clear();
        Images.imageUrls = new ArrayList<String>();
        Images.imageThumbUrls = new ArrayList<String>();
        // Gives external storage 100000 total, free and available blocks, so any free-space check
        // made while saving picks sees room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        long now = System.currentTimeMillis();
        // The three photos differ in size and colour, so the pixel checks below can tell which
        // file ended where; two match "cat" and one matches "dog".
        File red = TestFiles.photo("websearch", "cat1.jpg", 300, 200, Color.RED, now);
        TestFiles.photo("websearch", "cat2.jpg", 200, 300, Color.BLUE, now);
        TestFiles.photo("websearch", "dog.jpg", 200, 200, Color.GREEN, now);
        // All three photos share the "websearch" folder, so the red one's parent is the folder
        // every search in these tests reads.
        System.setProperty(GetImagesTask.FOLDER_PROPERTY, red.getParent());
    }

    @Test
    public void chooserOpensTheSearchWhosePicksGoToTheArrangeScreenAndAddMore() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The flag is set on the shared Settings instance before the button is clicked, so the
        // chooser opened by the click sees it.
        Settings.getSettings(home).setGoogleSearchingFlag(true);
        home.findViewById(R.id.selectImagesButton).performClick();
        ShadowActivity.IntentForResult started = openSearch(home, 1212);

        ImageGridActivity search = Robolectric.buildActivity(ImageGridActivity.class, started.intent).setup().get();
        // "cat" matches cat1 and cat2, giving two result cells plus the footer cell, hence 3.
        GridView grid = search(search, "cat", 3);
        // Ticking a result whose thumbnail has not yet loaded could race its load, so each of the
        // two results is waited on first.
        for (int i = 0; i < 2; i++) {
            ImageView thumb = (ImageView) ((ViewGroup) grid.getChildAt(i)).getChildAt(0);
            waitFor(() -> thumb.getDrawable() != null);
        }
        // The tick order fixes list order: cat1 (red) goes to index 0 and cat2 (blue) to index 1,
        // which the colour checks below rely on.
        tick(grid, 0);
        tick(grid, 1);
        search.findViewById(R.id.doneButton).performClick();

        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        // The picks come back as one '#'-joined string; split drops a trailing empty piece, so two
        // paths give length 2 even if the string ends in '#'.
        String[] paths = result.getStringExtra("data").split("#");
        assertEquals(2, paths.length);
        for (String path : paths) {
            assertTrue(path, new File(path).isFile());
        }
        assertEquals(2, DisplayThumbnails.thumbnailBitmapList.size());
        assertEquals(2, DisplayThumbnails.actualBitmapList.size());
        // Pixel (5, 5) lies inside every test image; the colour is compared with a tolerance
        // because decoding a saved JPEG need not give back the exact colour.
        assertColor(Color.RED, DisplayThumbnails.actualBitmapList.get(0).getPixel(5, 5));
        assertColor(Color.BLUE, DisplayThumbnails.thumbnailBitmapList.get(1).getPixel(5, 5));

        // Returns the search's result to home as the answer to its request; home is expected to
        // pass the same data string on to SelectionListNew.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, result);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectionListNew.class.getName(), next.getComponent().getClassName());
        assertEquals(result.getStringExtra("data"), next.getStringExtra("data"));
        SelectionListNew list = Robolectric.buildActivity(SelectionListNew.class, next).setup().get();
        TextView moments = (TextView) list.findViewById(R.id.txtMoments);
        assertEquals("2 Moments", moments.getText().toString());

        // "Add more" takes the same chooser to the search and appends what it returns.
        list.findViewById(R.id.addnewBitmap).performClick();
        // From the arrange screen the same chooser must use request code 2212, not home's 1212.
        started = openSearch(list, 2212);
        search = Robolectric.buildActivity(ImageGridActivity.class, started.intent).setup().get();
        // "dog" matches only dog.jpg, so there is one result cell plus the footer.
        tick(search(search, "dog", 2), 0);
        search.findViewById(R.id.doneButton).performClick();
        // The new result is appended, so the count becomes 3 and the green image lands at index 2.
        shadowOf(list).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("3 Moments", moments.getText().toString());
        assertColor(Color.GREEN, DisplayThumbnails.actualBitmapList.get(2).getPixel(5, 5));
        assertEquals(3, DisplayThumbnails.imagePath.size());
    }

    @Test
    public void noMatchShowsNoResultsAndDoneWithoutPicksOnlyWarns() {
        ImageGridActivity search = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
        // The 60 "bird" photos exist only in the third test, so here "bird" matches nothing and
        // the grid holds a single cell that is not a result.
        GridView grid = search(search, "bird", 1);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("No images found", ShadowToast.getTextOfLatestToast());

        // A result ticked then unticked is no pick.
        grid = search(search, "cat", 3);
        // Ticking the same cell twice selects and then unselects it, so Done sees no picks.
        tick(grid, 0);
        tick(grid, 0);
        search.findViewById(R.id.doneButton).performClick();
        // Done with no picks only toasts: the screen stays open and no bitmap was kept.
        assertEquals("Please select at least one image", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
        assertTrue(DisplayThumbnails.actualBitmapList.isEmpty());
    }

    @Test
    public void resultsPastTheFiftiethCanBePickedButOneThatCannotBeSavedIsNot() throws Exception {
        // Sixty small photos, plus the one below, make 61 results; with the footer the adapter
        // count reaches 62.
        for (int i = 0; i < 60; i++) {
            TestFiles.photo("websearch", "bird" + i + ".jpg", 20, 20, Color.YELLOW, 0);
        }
        // Flattened into one file name, this result's URL is longer than a file name may be.
        TestFiles.photo("websearch", "bird" + new String(new char[200]).replace('\0', 'x') + ".jpg", 20, 20, Color.YELLOW, 0);
        ImageGridActivity search = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.searchText)).setText("bird");
        search.findViewById(R.id.searchButton).performClick();
        GridView grid = (GridView) search.findViewById(R.id.imageGrid);
        // This waits on the adapter count rather than on children, because the grid lays out only
        // the cells that fit on screen.
        waitFor(() -> grid.getAdapter().getCount() == 62);

        // Positions 50 and 60 are off screen, so their cells are built directly through getView
        // and ticked there.
        tick(grid.getAdapter().getView(50, null, grid));
        tick(grid.getAdapter().getView(60, null, grid));
        // The pick at position 60 is expected to fail, and the toast is the only sign of it.
        assertEquals("There is some problem in image loading", ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.doneButton).performClick();
        String[] paths = shadowOf(search).getResultIntent().getStringExtra("data").split("#");
        // Only the pick at position 50 was saved, so the result holds a single path that exists on
        // disk.
        assertEquals(1, paths.length);
        assertTrue(new File(paths[0]).isFile());
    }

    /** Taps the chooser's web search button and returns the search screen it starts. */
    private static ShadowActivity.IntentForResult openSearch(Activity from, int requestCode) {
        // The chooser is the newest dialog after Create video or "Add more" was clicked.
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.mediaimageselectionButton).performClick();
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** Searches for the query and waits until the grid shows the given number of cells (results and footer). */
    private static GridView search(ImageGridActivity activity, String query, int cells) {
        ((EditText) activity.findViewById(R.id.searchText)).setText(query);
        activity.findViewById(R.id.searchButton).performClick();
        GridView grid = (GridView) activity.findViewById(R.id.imageGrid);
        View progress = activity.findViewById(R.id.searchProgress);
        // Both conditions are needed: the progress view is hidden only after the search ends, and
        // the child count shows the grid has laid out the new cells.
        waitFor(() -> !progress.isShown() && grid.getChildCount() == cells);
        return grid;
    }

    /** Taps a result's check box and waits for its loading or unloading to end. */
    private static void tick(GridView grid, int position) {
        // Uses the laid-out child, so the position must be on screen.
        tick(grid.getChildAt(position));
    }

    private static void tick(View cell) {
        ((ViewGroup) cell).getChildAt(1).performClick();
        // Clicking the check box shows a progress dialog while the image loads or unloads; its
        // closing marks the end of that work.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> !progress.isShowing());
    }

    private static void waitFor(BooleanSupplier done) {
        // Allows up to 500 rounds of 10 ms, about 5 s. Each round runs the tasks posted to the
        // main looper, so results posted from background threads are handled.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // If the condition still fails after the last round, the assertion fails the test instead
        // of letting it go on with stale state.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Each channel must be within 19 of the expected value. For example, red (255, 0, 0) accepts
     * 0xFFF00A05, whose channels differ by 15, 10 and 5. The actual colour in hex is the failure
     * message.
     */
    private static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 20
                && Math.abs(Color.green(expected) - Color.green(actual)) < 20
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 20);
    }
}
