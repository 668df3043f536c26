/*
 * Robolectric tests that start the crop editor (BitmapTabOptionsNew) and the fit editor
 * (BitmapTabOptions), open their effect and text tabs, tap buttons and answer dialogs, then
 * inspect the static DisplayThumbnails lists that carry full-size and thumbnail bitmaps back to
 * the caller. Before each test three solid-colour 640x480 photo files are written and every list
 * slot gets a fresh blank bitmap, also kept in before, so assertSame shows which slots an editor
 * left untouched. Effects and apply-to-all finish asynchronously, so helpers keep running the main
 * looper until a visible result appears, and pixel checks allow a small per-channel error.
 */
package com.dorsalia.picsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.dorsalia.picsvideo.previous.EditBitmapNew;
import com.dorsalia.picsvideo.previous.TextOnbitmapNew;
import com.dorsalia.picsvideo.temp.TouchImageView;
import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Editing a photo (request 9119 from SelectionListNew) in the crop and the fit editor. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PhotoEditorTest.RealTabActivity.class, PhotoEditorTest.RealTabHost.class,
        PhotoEditorTest.RealTabSpec.class, PhotoEditorTest.NoSdkSandbox.class})
public class PhotoEditorTest {

    // Robolectric fakes TabActivity and TabHost (no tab content is ever started); these empty
    // shadows let the real ones run, so the LocalActivityManager starts the tabs' activities.
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** The activity start asks the package manager about SDK sandboxes, which Robolectric lacks. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        /**
         * Returning false for every intent treats no activity start as a sandbox start.
         */
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    // Edge of the square full-size image and of the thumbnail; sent as the dimension and
    // THUMBNAIL_SIZE extras and used for the blank bitmaps put in the lists.
    private static final int DIMENSION = 320, THUMB = 100;
    // 640x480 photos; each channel is far from a multiple of 64 +- 32, so colour depth 64 rounds them safely
    private static final int[] COLORS = {Color.rgb(60, 140, 180), Color.rgb(200, 70, 20), Color.rgb(90, 200, 100)};
    // Each COLORS entry with every channel rounded to the nearest multiple of 64: 60, 140, 180
    // becomes 64, 128, 192 and 20 becomes 0; the colour expected once effect7 is applied.
    private static final int[] DEPTH_64 = {Color.rgb(64, 128, 192), Color.rgb(192, 64, 0), Color.rgb(64, 192, 128)};
    // The blank bitmaps placed by photos(): full-size ones at 0 to 2, then thumbnail i at
    // COLORS.length + i.
    private final List<Bitmap> before = new ArrayList<Bitmap>();

    @Before
    public void photos() throws Exception {
        TestFiles.mediaStore();
        DisplayThumbnails.imagePath = new ArrayList<String>();
        // These lists are static and shared with the editors, so they are rebuilt to keep index i
        // pointing at photo i in all three.
        DisplayThumbnails.actualBitmapList.clear();
        DisplayThumbnails.thumbnailBitmapList.clear();
        for (int i = 0; i < COLORS.length; i++) {
            DisplayThumbnails.imagePath.add(TestFiles.photo("DCIM", "p" + i + ".jpg", 640, 480, COLORS[i], 1000L * i).getPath());
            DisplayThumbnails.actualBitmapList.add(Bitmap.createBitmap(DIMENSION, DIMENSION, Bitmap.Config.ARGB_8888));
            DisplayThumbnails.thumbnailBitmapList.add(Bitmap.createBitmap(THUMB, THUMB, Bitmap.Config.ARGB_8888));
        }
        before.addAll(DisplayThumbnails.actualBitmapList);
        before.addAll(DisplayThumbnails.thumbnailBitmapList);
        // The reset test expects reset-all to turn this to white, and pickBackground checks that
        // it moved off -1.
        DisplayThumbnails.bgColor = -1;
        // Both drawing pads are static; a pad left by an earlier test would carry its views into
        // the next editor.
        TextOnbitmapNew.mDrawingPad = TextOnbitmap.mDrawingPad = null;
    }

    /** The editor as SelectionListNew.editSelectedImage starts it (fit mode: BitmapTabOptions). */
    private static TabActivity editor(Class<? extends TabActivity> type, int index) {
        // True only for the fit editor.
        DisplayThumbnails.actualSize = type == BitmapTabOptions.class;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("imageUri", DisplayThumbnails.imagePath.get(index)).putExtra("dimension", DIMENSION)
                .putExtra("index", index).putExtra("THUMBNAIL_SIZE", THUMB);
        TabActivity editor = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return editor;
    }

    private static Activity tab(TabActivity editor, int tab) {
        // Selecting a tab lets the real TabHost start its activity through the
        // LocalActivityManager, where the lookup below expects the tab index as its id.
        editor.getTabHost().setCurrentTab(tab);
        idle();
        Activity child = editor.getLocalActivityManager().getActivity(String.valueOf(tab));
        // Robolectric answers getParent() from a field of its own, not from the activity's start
        shadowOf(child).setParent(editor);
        return child;
    }

    private static int result(Activity editor) {
        return shadowOf(editor).getResultCode();
    }

    private static void idle() {
        // Runs the pending main-looper tasks, which is where AsyncTask results and posted UI work
        // are delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 1000 rounds of 10 ms, about 10 seconds, running the main looper each
        // round so posted results arrive; the final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps an effect and waits for its AsyncTask to show the result and the checkmark. */
    private static void effect(final Activity effects, final int id) throws InterruptedException {
        click(effects, id);
        // A non-null drawable on the tapped button is the completion signal.
        idleUntil(() -> ((ImageButton) effects.findViewById(id)).getDrawable() != null);
    }

    private static void yes() {
        // Presses the positive button of the most recent alert dialog and runs the work its
        // handler posts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Bitmap shown(TouchImageView view) {
        // The editor view is expected to hold a BitmapDrawable; its bitmap may be null, as the
        // undecodable-photo test checks.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static boolean near(int expected, int actual) {
        // Shifts 0, 8 and 16 pick blue, green and red, and alpha is ignored; with a limit of 6 per
        // channel rgb(60,140,180) matches rgb(62,140,176) but not rgb(64,128,192).
        for (int shift = 0; shift <= 16; shift += 8) {
            if (Math.abs(((expected >> shift) & 0xff) - ((actual >> shift) & 0xff)) > 6) {
                return false;
            }
        }
        return true;
    }

    private static void assertColor(int expected, int actual) {
        assertTrue(Integer.toHexString(expected) + " != " + Integer.toHexString(actual), near(expected, actual));
    }

    private static void assertCentre(int expected, Bitmap bitmap, int size) {
        assertEquals(size, bitmap.getWidth());
        assertEquals(size, bitmap.getHeight());
        // Only the centre is sampled, since padding or zoom decide what the edges show.
        assertColor(expected, bitmap.getPixel(size / 2, size / 2));
    }

    @Test
    public void eachEffectChangesTheShownPhotoAndDonePutsTheEditedPhotoAtIndex() throws Exception {
        TabActivity editor = editor(BitmapTabOptionsNew.class, 1);
        final Activity effects = tab(editor, 0);
        // Copied so the comparison keeps the untouched pixels whatever the effects do to the shown
        // bitmap.
        Bitmap original = shown(EditBitmapNew.bitmapEditView).copy(Bitmap.Config.ARGB_8888, false);
        for (final int id : new int[]{R.id.effect1, R.id.effect4, R.id.effect8, R.id.effect15, R.id.effect19,
                R.id.effect23, R.id.effect24, R.id.effect7}) {
            effect(effects, id);
            Bitmap result = shown(EditBitmapNew.bitmapEditView);
            assertEquals(original.getWidth(), result.getWidth());
            assertEquals(original.getHeight(), result.getHeight());
            // Each effect must keep the size and differ from the original photo.
            assertFalse("effect " + effects.getResources().getResourceEntryName(id), result.sameAs(original));
        }

        click(editor, R.id.EditDone);
        assertEquals(Activity.RESULT_OK, result(editor));
        assertTrue(editor.isFinishing());
        // Although eight effects ran, the saved colour is the depth-64 rounding of the photo, so
        // only the last tapped effect, effect7, is expected in the result.
        assertCentre(DEPTH_64[1], DisplayThumbnails.actualBitmapList.get(1), DIMENSION);
        // the crop editor zooms the 4:3 photo to fill the square
        assertColor(DEPTH_64[1], DisplayThumbnails.actualBitmapList.get(1).getPixel(DIMENSION / 2, 5));
        assertCentre(DEPTH_64[1], DisplayThumbnails.thumbnailBitmapList.get(1), THUMB);
        // Slots 0 and 2 must still hold the very bitmaps put there in setup; Done replaces only
        // the edited index.
        for (int i : new int[]{0, 2}) {
            assertSame(before.get(i), DisplayThumbnails.actualBitmapList.get(i));
            assertSame(before.get(COLORS.length + i), DisplayThumbnails.thumbnailBitmapList.get(i));
        }
    }

    @Test
    public void dragPansTheZoomedPhotoButItKeepsCoveringTheSquare() {
        editor(BitmapTabOptionsNew.class, 0);
        TouchImageView view = EditBitmapNew.bitmapEditView;
        float[] matrix = new float[9];
        long t = SystemClock.uptimeMillis();
        // From x 300 to x -700 is a 1000-pixel drag to the left, far more than the zoomed photo
        // can move.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, -700, 100, 0));
        // The 640x480 photo zoomed to height 320 is 426.7 wide, so the x translation stops at 320
        // - 426.7 = -106.7.
        view.getImageMatrix().getValues(matrix);
        assertEquals(DIMENSION - 640 * DIMENSION / 480f, matrix[2], 0.5); // right edge at the square's
        // Moving back 30 pixels shifts it exactly 30 from that stop, so the excess of the first
        // move is not kept; y stays 0 because the zoomed height equals the square.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, -670, 100, 0));
        view.getImageMatrix().getValues(matrix);
        assertEquals(DIMENSION - 640 * DIMENSION / 480f + 30, matrix[2], 0.5);
        assertEquals(0, matrix[5], 0.5);
    }

    @Test
    public void applyToAllGivesEveryPhotoTheChosenEffectOrBackgroundColour() throws Exception {
        final TabActivity crop = editor(BitmapTabOptionsNew.class, 0);
        // With no effect, text or drawing chosen, apply-to-all only warns and changes nothing.
        click(crop, R.id.ApplyAll);
        assertEquals("Please select an effect or write some text/freehand for applying to all images",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertSame(before.get(0), DisplayThumbnails.actualBitmapList.get(0));

        final Activity effects = tab(crop, 0);
        effect(effects, R.id.effect7);
        click(crop, R.id.ApplyAll);
        yes();
        idleUntil(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, result(crop));
        // Every photo gets effect7 applied to its own colour, not to the colour of the edited one.
        for (int i = 0; i < COLORS.length; i++) {
            assertCentre(DEPTH_64[i], DisplayThumbnails.actualBitmapList.get(i), DIMENSION);
            assertCentre(DEPTH_64[i], DisplayThumbnails.thumbnailBitmapList.get(i), THUMB);
        }

        final TabActivity fit = editor(BitmapTabOptions.class, 0);
        // A fresh fit editor with no effect; the only change is the background colour.
        int color = pickBackground(tab(fit, 0));
        click(fit, R.id.ApplyAll);
        yes();
        idleUntil(fit::isFinishing);
        for (int i = 0; i < COLORS.length; i++) {
            Bitmap photo = DisplayThumbnails.actualBitmapList.get(i);
            // Fit mode turns the 640x480 photo into 320x240 centred in the square, leaving rows 0
            // to 39 as padding, so y 10 shows the picked colour while the centre keeps the photo's
            // own.
            assertCentre(COLORS[i], photo, DIMENSION);
            assertColor(color, photo.getPixel(DIMENSION / 2, 10));
        }
    }

    private static int pickBackground(Activity effects) {
        ((EditBitmap) effects).setBgColor(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPicker picker = (ColorPicker) dialog.findViewById(R.id.outer_picker);
        picker.setColor(Color.rgb(0, 0, 255));
        dialog.findViewById(R.id.outer_pickeroklbtn).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // Read back from the picker rather than compared with pure blue, so the test holds if the
        // picker adjusts the colour it was given.
        assertEquals(picker.getColor(), DisplayThumbnails.bgColor);
        assertNotEquals(-1, DisplayThumbnails.bgColor);
        return DisplayThumbnails.bgColor;
    }

    @Test
    public void fitEditorColourPickerSetsTheBackgroundAndDonePutsItInThePadding() throws Exception {
        TabActivity fit = editor(BitmapTabOptions.class, 2);
        int color = pickBackground(tab(fit, 0));
        // The editor view shows the chosen colour as its background before anything is saved.
        assertEquals(color, ((ColorDrawable) EditBitmap.bitmapEditView.getBackground()).getColor());
        click(fit, R.id.EditDone);
        assertEquals(Activity.RESULT_OK, result(fit));
        Bitmap photo = DisplayThumbnails.actualBitmapList.get(2);
        assertCentre(COLORS[2], photo, DIMENSION);
        assertColor(color, photo.getPixel(DIMENSION / 2, 10));
        // Photo rows run from 40 to 279, so y 10 and y 310 both fall in the padding.
        assertColor(color, photo.getPixel(DIMENSION / 2, DIMENSION - 10));
    }

    @Test
    public void resetAllReloadsEveryPhotoFromItsFileInBothEditors() throws Exception {
        for (Class<? extends TabActivity> type : List.of(BitmapTabOptionsNew.class, BitmapTabOptions.class)) {
            // A non-white start shows that reset-all sets white itself.
            DisplayThumbnails.bgColor = Color.RED;
            final TabActivity editor = editor(type, 0);
            click(editor, R.id.ResetAll);
            yes();
            idleUntil(editor::isFinishing);
            assertEquals(Activity.RESULT_OK, result(editor));
            assertEquals(Color.WHITE, DisplayThumbnails.bgColor);
            for (int i = 0; i < COLORS.length; i++) {
                // Every photo is reloaded from its file, so the original colours come back even in
                // slots never edited.
                assertCentre(COLORS[i], DisplayThumbnails.actualBitmapList.get(i), DIMENSION);
                assertCentre(COLORS[i], DisplayThumbnails.thumbnailBitmapList.get(i), THUMB);
            }
            // fit mode: the whole photo on white
            int top = DisplayThumbnails.actualBitmapList.get(0).getPixel(DIMENSION / 2, 10);
            // The crop editor zooms the photo to fill the square, so there y 10 is photo rather
            // than padding.
            assertColor(type == BitmapTabOptions.class ? Color.WHITE : COLORS[0], top);
        }
    }

    @Test
    public void typedTextAndAFreehandStrokeEndUpInThePhotoOnDone() throws Exception {
        TabActivity editor = editor(BitmapTabOptionsNew.class, 2);
        Activity text = tab(editor, 1);
        DrawingSettings settings = DrawingSettings.getDrawingSettings(text);
        // The first textDraw adds an EditText as the pad's first child.
        click(text, R.id.textDraw);
        ViewGroup pad = TextOnbitmapNew.mDrawingPad;
        EditText typed = (EditText) pad.getChildAt(0);
        typed.setText("WWWW");
        // Enter is sent as a key event, the hardware-keyboard path; the soft keyboard's action key
        // is tested separately.
        typed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        click(text, R.id.freeHandDraw);
        View drawing = pad.getChildAt(pad.getChildCount() - 1);
        assertTrue(drawing instanceof DrawingView);
        long t = SystemClock.uptimeMillis();
        // A horizontal stroke along y 250 from x 20 to x 300.
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 250, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 160, 250, 0));
        drawing.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 250, 0));
        idle();

        click(editor, R.id.EditDone);
        assertEquals(Activity.RESULT_OK, result(editor));
        Bitmap photo = DisplayThumbnails.actualBitmapList.get(2);
        // The stroke's colour must be at (160, 250), while 50 pixels above it the photo is
        // untouched.
        assertColor(settings.getFreeHandColor(), photo.getPixel(160, 250));
        assertColor(COLORS[2], photo.getPixel(160, 200));
        boolean written = false;
        // The text is looked for anywhere in the top-left 100x40 area, as the test does not fix
        // where its glyphs land.
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 40; y++) {
                written |= near(settings.getFontColor(), photo.getPixel(x, y));
            }
        }
        assertTrue("text in the photo", written);
    }

    @Test
    public void textSettingsChangeTheFontSizeAndColourOfTheNextText() throws Exception {
        TabActivity editor = editor(BitmapTabOptionsNew.class, 0);
        Activity text = tab(editor, 1);
        click(text, R.id.textDraw);
        click(text, R.id.settings);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup colours = (ViewGroup) dialog.findViewById(R.id.colorLayout);
        // The second swatch, index 1, is expected to apply R.color.swatch1.
        colours.getChildAt(1).performClick();
        dialog.findViewById(R.id.styleLayout).findViewWithTag("DejaVuSerif.ttf").performClick();
        SeekBar size = (SeekBar) dialog.findViewById(R.id.textSeekBar);
        size.setProgress(40);
        // setProgress does not call onStopTrackingTouch, which Android runs only when a touch
        // ends, so it is called by hand to apply the size.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        dialog.findViewById(R.id.buttonCloseSettings).performClick();

        // A second textDraw creates a new EditText, which must pick up the changed settings.
        click(text, R.id.textDraw);
        ViewGroup pad = TextOnbitmapNew.mDrawingPad;
        EditText next = (EditText) pad.getChildAt(pad.getChildCount() - 1);
        assertEquals(text.getResources().getColor(R.color.swatch1), next.getCurrentTextColor());
        // The seek bar value is in sp, so 40 becomes 40 times scaledDensity pixels.
        assertEquals(40 * text.getResources().getDisplayMetrics().scaledDensity, next.getTextSize(), 0.01);
        assertSame(Typeface.createFromAsset(text.getAssets(), "DejaVuSerif.ttf"), next.getTypeface());
    }

    private static void drag(View pad, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, toX, toY, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, toX, toY, 0));
        idle();
    }

    @Test
    public void theKeyboardsActionKeyMakesALabelAndAnEarlierLabelCanStillBeDragged() throws Exception {
        for (Class<? extends TabActivity> type : List.of(BitmapTabOptionsNew.class, BitmapTabOptions.class)) {
            Activity text = tab(editor(type, 0), 1);
            ViewGroup pad = type == BitmapTabOptions.class ? TextOnbitmap.mDrawingPad : TextOnbitmapNew.mDrawingPad;
            List<View> labels = new ArrayList<View>();
            for (int action : new int[]{EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_DONE}) {
                click(text, R.id.textDraw);
                EditText typed = (EditText) pad.getChildAt(pad.getChildCount() - 1);
                typed.setText("label " + action);
                typed.onEditorAction(action); // the soft keyboard's key: no KeyEvent
                idle();
                // Once committed, the newest pad child is a group whose first child is the label.
                View label = ((ViewGroup) pad.getChildAt(pad.getChildCount() - 1)).getChildAt(0);
                assertEquals("label " + action, ((TextView) label).getText().toString());
                labels.add(label);
            }
            // both labels start at the top left; the newer one, on top, is dragged away first
            drag(pad, 5, 5, 250, 250);
            // The second drag starts at the same point, which now hits the first label; each label
            // ends centred on its drop point, hence the half-size offsets.
            drag(pad, 5, 5, 100, 150);
            View first = labels.get(0), second = labels.get(1);
            assertEquals(100 - first.getWidth() / 2, first.getLeft());
            assertEquals(150 - first.getHeight() / 2, first.getTop());
            assertEquals(250 - second.getWidth() / 2, second.getLeft());
        }
    }

    @Test
    public void aPhotoThatCanNoLongerBeDecodedOpensEmptyInTheCropEditor() {
        // Deleting the file leaves its blank bitmap in the list but nothing to decode.
        assertTrue(new File(DisplayThumbnails.imagePath.get(1)).delete());
        TabActivity editor = editor(BitmapTabOptionsNew.class, 1);
        assertNull(shown(EditBitmapNew.bitmapEditView));
        // Back from the effects tab with no changes closes the editor.
        tab(editor, 0).onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void closingTheEditorWhileAnEffectRunsDropsTheEffectQuietly() {
        for (Class<? extends TabActivity> type : List.of(BitmapTabOptionsNew.class, BitmapTabOptions.class)) {
            TabActivity editor = editor(type, 0);
            Activity effects = tab(editor, 0);
            List<Runnable> running = new ArrayList<Runnable>();
            // Background work is queued in running instead of executed, so the test decides when
            // it runs.
            ShadowPausedAsyncTask.overrideExecutor(running::add);
            click(effects, R.id.effect15);
            editor.getLocalActivityManager().dispatchDestroy(true); // back or rotation
            running.forEach(Runnable::run); // the effect's work goes on after the screen is gone
            // Delivers the result to the destroyed screen; the test passes if nothing throws.
            idle();
            // Restores normal task execution for the next iteration and later tests.
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
    }

    @Test
    public void applyToAllCapturesTheTextPadOnTheUiThread() throws Exception {
        for (Class<? extends TabActivity> type : List.of(BitmapTabOptionsNew.class, BitmapTabOptions.class)) {
            final TabActivity editor = editor(type, 0);
            final List<Thread> capturedOn = new ArrayList<Thread>();
            // Records the thread of every drawing-cache capture of the pad.
            RelativeLayout pad = new RelativeLayout(editor) {
                @Override
                public Bitmap getDrawingCache() {
                    capturedOn.add(Thread.currentThread());
                    return super.getDrawingCache();
                }
            };
            pad.addView(new TextView(editor));
            // Measured and laid out at 320x320 so the pad has a size to capture.
            int size = View.MeasureSpec.makeMeasureSpec(DIMENSION, View.MeasureSpec.EXACTLY);
            pad.measure(size, size);
            pad.layout(0, 0, DIMENSION, DIMENSION);
            // Installed as both static pads so either editor picks it up.
            TextOnbitmap.mDrawingPad = TextOnbitmapNew.mDrawingPad = pad;
            click(editor, R.id.ApplyAll);
            yes();
            idleUntil(editor::isFinishing);
            // Exactly one capture, made on the test's own thread, which Robolectric runs as the
            // main thread.
            assertEquals(List.of(Thread.currentThread()), capturedOn);
        }
    }

    @Test
    public void textLeftWithoutSavingIsNotWrittenIntoTheNextEditedPhoto() throws Exception {
        for (Class<? extends TabActivity> type : List.of(BitmapTabOptionsNew.class, BitmapTabOptions.class)) {
            TabActivity discarded = editor(type, 0);
            Activity text = tab(discarded, 1);
            int font = DrawingSettings.getDrawingSettings(text).getFontColor();
            click(text, R.id.textDraw);
            ViewGroup pad = type == BitmapTabOptions.class ? TextOnbitmap.mDrawingPad : TextOnbitmapNew.mDrawingPad;
            ((EditText) pad.getChildAt(0)).setText("WWWW");
            // Back with typed text asks first; yes leaves without saving.
            text.onBackPressed();
            yes();
            discarded.getLocalActivityManager().dispatchDestroy(true);

            // Photo 2 is saved with no edits, so no pixel in the top-left 100x40 area may come
            // near the earlier font colour.
            click(editor(type, 2), R.id.EditDone);
            Bitmap photo = DisplayThumbnails.actualBitmapList.get(2);
            for (int x = 0; x < 100; x++) {
                for (int y = 0; y < 40; y++) {
                    assertFalse("text in the photo", near(font, photo.getPixel(x, y)));
                }
            }
        }
    }

    @Test
    public void backWithChangesAsksAndDoNotSaveLeavesTheListAsItWas() throws Exception {
        TabActivity unchanged = editor(BitmapTabOptionsNew.class, 0);
        // Clearing the recorded dialogs makes the null check below mean this back press showed
        // none.
        ShadowAlertDialog.reset();
        tab(unchanged, 0).onBackPressed();
        assertTrue(unchanged.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, result(unchanged));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        TabActivity changed = editor(BitmapTabOptionsNew.class, 0);
        final Activity effects = tab(changed, 0);
        effect(effects, R.id.effect15);
        effects.onBackPressed();
        idle();
        // With an effect applied, back only prompts; the editor stays open until the answer.
        assertFalse(changed.isFinishing());
        assertEquals("You have not saved your changes. Would you like to continue without saving?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        yes();
        assertTrue(changed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, result(changed));
        // Leaving without saving keeps every original bitmap in both lists.
        for (int i = 0; i < COLORS.length; i++) {
            assertSame(before.get(i), DisplayThumbnails.actualBitmapList.get(i));
            assertSame(before.get(COLORS.length + i), DisplayThumbnails.thumbnailBitmapList.get(i));
        }
    }
}
