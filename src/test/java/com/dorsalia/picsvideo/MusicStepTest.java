/*
 * Robolectric tests of the music step: picking a song through ActivityAudioGallery, setting its
 * start with the seek bar, passing it on to the transitions preview, and the error for a file that
 * cannot be played. setUp puts one photo into the static lists in DisplayThumbnails and gives
 * ShadowMediaPlayer a 3-second song. It then starts MusicStep as the arrange screen does;
 * clearPhotos empties the lists after each test. pick skips the gallery by answering the step's
 * request directly.
 */
package com.dorsalia.picsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorsalia.picsvideo.previous.MusicStep;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MusicStepTest {

    private File song;
    /**
     * Built in setUp for each test, so every test starts from a music step with one photo and no
     * song chosen.
     */
    private MusicStep musicStep;

    @Before
    public void setUp() throws Exception {
        // Clears the lists first in case an earlier test left bitmaps behind.
        clearPhotos();
        // The photos chosen before the music step; with none it returns home.
        DisplayThumbnails.actualBitmapList.add(Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888));
        DisplayThumbnails.thumbnailBitmapList.add(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888));
        TestFiles.mediaStore();
        song = TestFiles.song("Music", "tone.wav", 3);
        // ShadowMediaPlayer can only prepare a data source it has media info for. This gives the
        // song a 3000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse(song.getPath())), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // As SelectionListNew.previewStep starts it.
        musicStep = Robolectric.buildActivity(MusicStep.class, new Intent().putExtra("dimension", 480))
                .setup().get();
        // The step stays open only because a photo is present.
        assertFalse(musicStep.isFinishing());
    }

    @After
    public void clearPhotos() {
        DisplayThumbnails.actualBitmapList.clear();
        DisplayThumbnails.thumbnailBitmapList.clear();
    }

    @Test
    public void audioGalleryListsTheSongAndReturnsItsPath() {
        musicStep.findViewById(R.id.addMusicButton).performClick();
        ShadowActivity.IntentForResult request = shadowOf(musicStep).getNextStartedActivityForResult();
        // The gallery is started for a result with request code 11.
        assertEquals(11, request.requestCode);
        assertEquals(ActivityAudioGallery.class.getName(), request.intent.getComponent().getClassName());

        Activity gallery = Robolectric.buildActivity(ActivityAudioGallery.class, request.intent).setup().get();
        // The gallery's list is the first child of its content view.
        ListView list = (ListView) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, list.getAdapter().getCount());
        // The list shows the song's name without its extension, and clicking it returns the full
        // path.
        assertEquals("tone", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);

        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(song.getPath(), shadowOf(gallery).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void chosenSongAndStartGoToThePreview() {
        pick(song.getPath());
        // The name shows the file with its extension, and a 3-second song is reported as too
        // short.
        assertEquals("tone.wav", ((TextView) musicStep.findViewById(R.id.musicName)).getText().toString());
        assertEquals("Audio size is smaller, Please select another audio", ShadowToast.getTextOfLatestToast());
        SeekBar seekBar = (SeekBar) musicStep.findViewById(R.id.musicSeekBar);
        // The seek bar's maximum equals the song's duration in ms.
        assertEquals(3000, seekBar.getMax());

        // The user drags the seek bar to 2 s.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Replays a drag in the order a finger gives: start, change, then stop. The looper is
        // idled between them so work posted by the change runs before the stop.
        listener.onStartTrackingTouch(seekBar);
        seekBar.setProgress(2000);
        listener.onProgressChanged(seekBar, 2000, true);
        ShadowLooper.idleMainLooper();
        listener.onStopTrackingTouch(seekBar);
        // 2000 ms is shown as 2 seconds.
        assertEquals("Start Position : 2 secs",
                ((TextView) musicStep.findViewById(R.id.musicSeekInfo)).getText().toString());

        musicStep.findViewById(R.id.musicNextButton).performClick();
        Intent preview = shadowOf(musicStep).getNextStartedActivity();
        assertEquals(VideoPreviewNew2_transitions.class.getName(), preview.getComponent().getClassName());
        assertEquals(song.getPath(), preview.getStringExtra("audioSource"));
        assertEquals(480, preview.getIntExtra("dimension", 0));
        // Preview gets the seek position as musicPosition and the duration as endtime, both in ms.
        assertEquals(2000, preview.getIntExtra("musicPosition", 0));
        assertEquals(3000, preview.getIntExtra("endtime", 0));
    }

    @Test
    public void unplayableSongShowsTheErrorAndNextSendsNoEnd() {
        // This path was never created or registered with ShadowMediaPlayer, so the player cannot
        // use it.
        pick(new File(song.getParentFile(), "broken.wav").getPath());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Could not use this audio file, Pl. select from some other audio option.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        musicStep.findViewById(R.id.musicNextButton).performClick();
        // Without a usable duration, Next still opens the preview but sends no endtime.
        assertFalse(shadowOf(musicStep).getNextStartedActivity().hasExtra("endtime"));
    }

    /** Add music, and the audio gallery answers with the path. */
    private void pick(String path) {
        // receiveResult matches the result to the started intent, so the gallery screen itself is
        // never built.
        musicStep.findViewById(R.id.addMusicButton).performClick();
        shadowOf(musicStep).receiveResult(shadowOf(musicStep).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("path", path));
    }
}
