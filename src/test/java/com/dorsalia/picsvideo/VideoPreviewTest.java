/*
 * Drives the preview screens over three solid 90-pixel photos placed in DisplayThumbnails and a 10
 * s WAV tone registered with ShadowMediaPlayer, mainly VideoPreviewNew2_transitions started as the
 * music step would start it, plus VideoPreviewNew and VideoPreviewNew2 for shared behaviour. The
 * tests cover the display-time modes and their labels, playback through the frames with the song,
 * stepping with previous and next, choosing a transition, and the video service intent and return
 * home that generate produces. They also cover short durations disabling transitions, a song that
 * cannot load, an empty photo list, and the frame thread ending when the screen is destroyed.
 * reset clears the static state both before and after each test, because it outlives activities.
 */
package com.dorsalia.picsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VideoPreviewTest {

    /**
     * The order matches the photo list, so playback should show these colours in this sequence.
     */
    private static final List<Integer> COLORS = Arrays.asList(Color.RED, Color.GREEN, Color.BLUE);

    private String song;
    private ActivityController<VideoPreviewNew2_transitions> controller;
    private VideoPreviewNew2_transitions preview;

    @Before
    public void setUp() throws Exception {
        // Clears leftovers from other test classes before adding, so the screen sees exactly three
        // photos.
        reset();
        for (int color : COLORS) {
            Bitmap photo = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
            photo.eraseColor(color);
            DisplayThumbnails.actualBitmapList.add(photo);
            // Thumbnails are separate immutable copies with the same colour.
            DisplayThumbnails.thumbnailBitmapList.add(photo.copy(Bitmap.Config.ARGB_8888, false));
        }
        song = TestFiles.song("Music", "tone.wav", 10).getPath();
        // ShadowMediaPlayer can only load sources it has media info for: a 10000 ms duration and
        // no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(song)),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        // As MusicStep.musicNext starts it: the song from 1 s to its end at 10 s.
        Intent intent = new Intent().putExtra("audioSource", song).putExtra("dimension", 300)
                .putExtra("musicPosition", 1000).putExtra("endtime", 10000);
        controller = Robolectric.buildActivity(VideoPreviewNew2_transitions.class, intent).setup();
        preview = controller.get();
    }

    @After
    public void reset() {
        MyResources.isVideoConversionProgress = false;
        DisplayThumbnails.actualBitmapList.clear();
        DisplayThumbnails.thumbnailBitmapList.clear();
    }

    @Test
    public void modesSetTheSecondsPerPhoto() {
        // The default mode shows 15 s over the 3 photos, 5 s each.
        assertEquals("3 Photos | 15 secs", text(R.id.timerateInfo));

        preview.findViewById(R.id.radio_custom).performClick();
        assertEquals(View.VISIBLE, preview.findViewById(R.id.seekBarLayout).getVisibility());
        assertEquals("Display each photo for 1.00 secs", text(R.id.rateInfo));
        assertEquals("3 Photos | 3 secs", text(R.id.timerateInfo));
        drag(140);
        assertEquals("Display each photo for 1.50 secs", text(R.id.rateInfo));
        // 1.50 s × 3 photos = 4.5 s, shown as 4.
        assertEquals("3 Photos | 4 secs", text(R.id.timerateInfo));

        // 9 s of audio over 3 photos.
        preview.findViewById(R.id.till_aud_dur).performClick();
        assertEquals("Display each photo for 3.00 secs", text(R.id.rateInfo));
        assertEquals("3 Photos | 9 secs", text(R.id.timerateInfo));
        // The audio-length mode fixes the rate, so the seek bar is disabled.
        assertFalse(preview.findViewById(R.id.frameSeekBar).isEnabled());

        preview.findViewById(R.id.radio_instagram).performClick();
        assertEquals("3 Photos | 15 secs", text(R.id.timerateInfo));
        // Back in the default mode the total is 15 s again and the seek bar is hidden.
        assertEquals(View.GONE, preview.findViewById(R.id.seekBarLayout).getVisibility());
    }

    @Test
    public void playShowsTheFramesWithTheSongThenStopsAtTheFirstPhoto() {
        // Custom mode at its default 1.00 s per photo keeps the run short.
        preview.findViewById(R.id.radio_custom).performClick();
        preview.findViewById(R.id.playPreviewButton).performClick();
        View paused = preview.findViewById(R.id.playimagelayout);
        assertEquals(View.INVISIBLE, paused.getVisibility());

        List<Integer> photos = new ArrayList<Integer>();
        int blends = 0;
        // Up to 200 steps of 62 ms, about 12.4 s, stopping once the pause overlay reappears at the
        // end.
        for (int n = 0; n < 200 && paused.getVisibility() != View.VISIBLE; n++) {
            // myTask waits for the frame thread, then shows a frame every 62 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(62));
            if (n == 0) {
                // The song has started by the time the first frame step has run.
                assertTrue(preview.mp.isPlaying());
            }
            // Samples the centre of the 90-pixel frame; any colour that is not a pure photo colour
            // counts as a blended frame, and only changes of pure colour are recorded.
            int pixel = shownBitmap().getPixel(45, 45);
            if (!COLORS.contains(pixel)) {
                blends++;
            } else if (photos.isEmpty() || photos.get(photos.size() - 1) != pixel) {
                photos.add(pixel);
            }
        }
        assertEquals(View.VISIBLE, paused.getVisibility());
        // Playback ends back on the first photo, which is why red appears twice.
        assertEquals(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE, Color.RED), photos);
        // Fades (the preview's first transition) between the photos.
        assertTrue(blends >= 2);
        assertEquals("1/3", text(R.id.txtInfoImage));
    }

    @Test
    public void previousAndNextStepThroughThePhotos() {
        View previous = preview.findViewById(R.id.btnPrevious);
        View next = preview.findViewById(R.id.btnNext);
        // Each click is +1 for next, -1 for previous or 0 for none; the expected index stops at 2
        // and at 0, so next on the last photo and previous on the first change nothing.
        int[] clicks = {0, 1, 1, 1, -1, -1, -1};
        int[] shown = {0, 1, 2, 2, 1, 0, 0};
        for (int i = 0; i < clicks.length; i++) {
            if (clicks[i] != 0) {
                (clicks[i] > 0 ? next : previous).performClick();
            }
            assertEquals((int) COLORS.get(shown[i]), shownBitmap().getPixel(45, 45));
            assertEquals((shown[i] + 1) + "/3", text(R.id.txtInfoImage));
        }
    }

    @Test
    public void chosenTransitionGoesToTheVideoServiceAndHomeOpens() {
        // Called with a null view, as a click handler taking the view as argument.
        preview.selectTransitions(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fade is on from the start: its button has the check mark.
        assertNotNull(((ImageButton) dialog.findViewById(R.id.transition9)).getDrawable());
        assertNull(((ImageButton) dialog.findViewById(R.id.transition0)).getDrawable());
        // Button transition3 is sent as transitionNo 4 and closes the dialog.
        dialog.findViewById(R.id.transition3).performClick();
        assertFalse(dialog.isShowing());

        preview.findViewById(R.id.generateVideo).performClick();
        Intent service = shadowOf(preview).getNextStartedService();
        assertEquals(VideoCreaterServiceTimeStamp.class.getName(), service.getComponent().getClassName());
        // frameRate carries the seconds per photo: the default 15 s over 3 photos gives 5.0.
        assertEquals(5.0, service.getDoubleExtra("frameRate", 0), 1e-6);
        assertEquals(4, service.getIntExtra("transitionNo", -1));
        assertEquals(song, service.getStringExtra("audioSource"));
        // The song's start position and the dimension are passed on unchanged from the starting
        // intent.
        assertEquals(1000, service.getIntExtra("musicPosition", 0));
        assertEquals(300, service.getIntExtra("dimension", 0));
        assertTrue(MyResources.isVideoConversionProgress);
        assertHomeOpened(preview);
    }

    @Test
    public void tooShortDisplayDropsTheTransitionAndGenerateAsksFirst() {
        preview.findViewById(R.id.radio_custom).performClick();
        // Progress 10 makes the display time too short for transitions, so one toast says they are
        // disabled and the next refuses the transition dialog.
        drag(10);
        assertEquals("Transitions are disabled. Pl. increase Display duration and reselect Transition.",
                ShadowToast.getTextOfLatestToast());
        preview.selectTransitions(null);
        assertEquals("Transitions can't be applied. Pl. Increase Image Duration to apply Transitions.",
                ShadowToast.getTextOfLatestToast());
        // No dialog at all has been shown in this test.
        assertNull(ShadowDialog.getLatestDialog());

        // Generate asks first and starts no service until the positive button is pressed.
        preview.findViewById(R.id.generateVideo).performClick();
        assertNull(shadowOf(preview).getNextStartedService());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(preview).getNextStartedService();
        // The short time gives 0.2 s per photo, and transitionNo 0 goes with the dropped
        // transition.
        assertEquals(0.2, service.getDoubleExtra("frameRate", 0), 1e-6);
        assertEquals(0, service.getIntExtra("transitionNo", -1));
        assertTrue(MyResources.isVideoConversionProgress);
        assertHomeOpened(preview);
    }

    @Test
    public void uncheckingTillMusicEndInFifteenSecondModeGoesBackToFifteenSeconds() {
        for (Class<? extends Activity> screen : Arrays.asList(VideoPreviewNew.class, VideoPreviewNew2.class,
                VideoPreviewNew2_transitions.class)) {
            Activity shown = preview(screen, song).get();
            // The first click turns audio-length mode on and the second turns it off, which must
            // bring back 5.0 s per photo in each of the three screens.
            shown.findViewById(R.id.till_aud_dur).performClick();
            shown.findViewById(R.id.till_aud_dur).performClick();
            shown.findViewById(R.id.generateVideo).performClick();
            assertEquals(screen.getName(), 5.0, shadowOf(shown).getNextStartedService().getDoubleExtra("frameRate", 0), 1e-6);
        }
    }

    @Test
    public void songThatWillNotLoadLetsThePreviewPlayPauseAndStop() {
        // No file and no media info exist for this path, so the player cannot load it.
        String broken = song.replace("tone.wav", "broken.wav");
        for (Class<? extends Activity> screen : Arrays.asList(VideoPreviewNew.class, VideoPreviewNew2.class)) {
            ActivityController<? extends Activity> shown = preview(screen, broken);
            View play = shown.get().findViewById(R.id.playPreviewButton);
            // Play, pause, play, then a mode change and play again, then full teardown; the test
            // passes if nothing throws.
            play.performClick();
            play.performClick();
            play.performClick();
            shown.get().findViewById(R.id.radio_custom).performClick();
            play.performClick();
            shown.pause().stop().destroy();
        }
    }

    @Test
    public void emptyPhotoListReturnsHome() {
        reset();
        for (Class<? extends Activity> screen : Arrays.asList(VideoPreviewNew.class, VideoPreviewNew2.class)) {
            // With no photos, create alone must finish the screen and send it home.
            Activity shown = Robolectric.buildActivity(screen, new Intent()).create().get();
            assertTrue(shown.isFinishing());
            assertHomeOpened(shown);
        }
    }

    @Test
    public void leavingWhilePlayingLetsTheFrameThreadGo() throws Exception {
        // Threads that already exist are ignored when looking for the frame thread.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        preview.findViewById(R.id.playPreviewButton).performClick();
        Thread frames = null;
        // The frame thread fills the buffer, then waits to put the next frame.
        for (int n = 0; n < 100 && frames == null; n++) {
            Thread.sleep(50);
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                // A new thread that is waiting inside IPLBuffer.put is the frame thread with a
                // full buffer.
                if (!before.contains(thread.getKey()) && thread.getKey().getState() == Thread.State.WAITING
                        && Arrays.toString(thread.getValue()).contains("IPLBuffer.put")) {
                    frames = thread.getKey();
                }
            }
        }
        assertNotNull(frames);
        // Tearing the screen down must release the blocked thread, which then has 5 s to end.
        controller.pause().stop().destroy();
        frames.join(5000);
        assertFalse(frames.isAlive());
    }

    /** The screen as MusicStep.musicNext would start it, with the given song. */
    private ActivityController<? extends Activity> preview(Class<? extends Activity> screen, String audio) {
        // The same extras as in setUp: a 300 dimension and the song from 1 s to 10 s.
        Intent intent = new Intent().putExtra("audioSource", audio).putExtra("dimension", 300)
                .putExtra("musicPosition", 1000).putExtra("endtime", 10000);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private void assertHomeOpened(Activity from) {
        Intent home = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP must be set among the flags, and EXIT tells MainActivity to close.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(home.getBooleanExtra("EXIT", false));
    }

    /** The user drags the seconds-per-photo seek bar. */
    private void drag(int progress) {
        SeekBar seekBar = (SeekBar) preview.findViewById(R.id.frameSeekBar);
        // The listener is called by hand with fromUser true, in the order a real drag produces, so
        // code run when tracking stops sees the final progress.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(progress);
        listener.onProgressChanged(seekBar, progress, true);
        listener.onStopTrackingTouch(seekBar);
    }

    private Bitmap shownBitmap() {
        // Assumes the preview ImageView holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.videoPreview)).getDrawable()).getBitmap();
    }

    private String text(int id) {
        return ((TextView) preview.findViewById(id)).getText().toString();
    }
}
