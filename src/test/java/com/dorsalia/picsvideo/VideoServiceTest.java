/*
 * Runs VideoCreaterServiceTimeStamp under Robolectric on three solid-colour photos and checks the
 * video it writes by decoding it again with FFmpegFrameGrabber. Each test puts the photos into the
 * static lists of DisplayThumbnails, resets MyResources, and starts the service through makeVideo.
 * makeVideo then turns the main looper until the service has stopped itself and its notification
 * text begins with "Video". Along the way it records the notification texts and the progress
 * screen's texts. The latch progressShown ties the two threads together: the service's read of the
 * third photo waits on it until the progress screen has shown 67%.
 */
package com.dorsalia.picsvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.Frame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaScannerThatCallsBack.class)
public class VideoServiceTest {

    /**
     * Used both as the photos' width and height and as the "dimension" extra, so centrePixels can
     * find the frame's centre at SIZE / 2.
     */
    private static final int SIZE = 64;
    /**
     * Photo k has colour COLORS[k], and the tests map frames back to photos through this order.
     */
    private static final int[] COLORS = {Color.GREEN, Color.WHITE, Color.GRAY};

    private final Set<String> notificationTexts = new LinkedHashSet<String>();
    private final Set<String> progressTexts = new LinkedHashSet<String>();
    /**
     * Counted down once, either when the progress screen shows 67% or at once in makeVideo when no
     * progress screen is built, so tests without a screen never wait in get(2).
     */
    private final CountDownLatch progressShown = new CountDownLatch(1);

    @Before
    public void threePhotos() {
        // The service reads the last photo only once the progress screen has shown the progress of the first two.
        DisplayThumbnails.actualBitmapList = new ArrayList<Bitmap>() {
            // Only the third photo blocks, for up to 60 seconds; after a timeout the await result
            // is not checked and the photo is returned anyway.
            @Override
            public Bitmap get(int index) {
                try {
                    if (index == 2) {
                        progressShown.await(60, TimeUnit.SECONDS);
                    }
                } catch (InterruptedException e) {
                    // An interruption fails the test instead of handing out the photo early.
                    throw new AssertionError(e);
                }
                return super.get(index);
            }
        };
        DisplayThumbnails.thumbnailBitmapList.clear();
        DisplayThumbnails.imagePath.clear();
        for (int color : COLORS) {
            Bitmap photo = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            photo.eraseColor(color);
            DisplayThumbnails.actualBitmapList.add(photo);
            // The 10×10 thumbnails are scaled from the same solid photos.
            DisplayThumbnails.thumbnailBitmapList.add(Bitmap.createScaledBitmap(photo, 10, 10, false));
            // The colour value makes each path distinct.
            DisplayThumbnails.imagePath.add("/sdcard/DCIM/photo" + color + ".jpg");
        }
    }

    @After
    public void plainPhotoList() {
        // Swaps the blocking anonymous list for a plain one so that no later test inherits the
        // latch wait.
        DisplayThumbnails.actualBitmapList = new ArrayList<Bitmap>();
    }

    @Test
    public void videoWithoutMusicShowsEachPhotoForItsSecondsAndEndsTheProgress() throws Exception {
        File video = makeVideo(null, 0, 0, true);

        assertEquals(new File(Environment.getExternalStorageDirectory(), "ImageEditor"), video.getParentFile());
        assertTrue(video.getName().matches("ImageEditor\\d+\\.mp4"));
        assertEquals(video.getPath(), MyResources.strname);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video.getPath()));
        List<int[]> frames = centrePixels(video);
        // Each photo fills 16 consecutive frames, so frame i shows photo i / 16: frames 0–15
        // green, 16–31 white, 32–47 gray.
        assertEquals(3 * 16, frames.size());
        for (int i = 0; i < frames.size(); i++) {
            assertColor(COLORS[i / 16], frames.get(i));
        }

        // The set keeps insertion order, so its first element is the first notification text the
        // loop saw.
        assertTrue(notificationTexts.toString(), notificationTexts.iterator().next().startsWith("Converting Video"));
        assertEquals("Video Created", notificationText());
        assertFalse(MyResources.isVideoConversionProgress);
        // 67% is two of three photos, 66.7% rounded, the point at which the latch releases the
        // third photo.
        assertTrue(progressTexts.toString(), progressTexts.contains("Creating video... 67%"));
        // The service empties both shared lists once it has finished.
        assertTrue(DisplayThumbnails.actualBitmapList.isEmpty());
        assertTrue(DisplayThumbnails.thumbnailBitmapList.isEmpty());
    }

    @Test
    public void fadeBlendsTheOutgoingPhotoIntoTheIncoming() throws Exception {
        List<int[]> frames = centrePixels(makeVideo(null, 0, 1, false));

        // Frame 15 is the last frame of the green photo and is still pure green.
        assertColor(Color.GREEN, frames.get(15));
        int[] middle = frames.get(16 + 6);
        // Frame 22 is 6 frames into the white photo. While fading from green (0, 255, 0) to white
        // (255, 255, 255), red and blue sit between the two ends and green stays high.
        assertTrue(middle[0] > 60 && middle[0] < 200 && middle[1] > 200 && middle[2] > 60 && middle[2] < 200);
        // By frame 30 the fade is over and the frame is white.
        assertColor(Color.WHITE, frames.get(16 + 14));
    }

    @Test
    public void songFromItsStartPositionIsCutToTheVideosLength() throws Exception {
        File song = TestFiles.song("Music", "song.wav", 5);
        // Music starts 1000 into the song and there is no fade transition.
        File video = makeVideo(song.getPath(), 1000, 0, false);

        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(video);
        grabber.start();
        assertEquals(1, grabber.getAudioChannels());
        long audioEnd = 0;
        while (grabber.grabSamples() != null) {
            // The last audio timestamp marks where the sound ends, in microseconds.
            audioEnd = grabber.getTimestamp();
        }
        grabber.stop();
        // About 3 s, with 0.4 s of slack, so the track is cut rather than running on for the rest
        // of the song.
        assertTrue("audio ends at " + audioEnd, Math.abs(audioEnd - 3000000) < 400000);
    }

    @Test
    public void recorderThatCannotStartEndsTheJobAsFailed() throws Exception {
        // A file stands where the videos' folder goes, so the recorder cannot open its output.
        File folder = new File(Environment.getExternalStorageDirectory(), "ImageEditor");
        folder.getParentFile().mkdirs();
        // Fails if the folder already exists, since createNewFile then returns false.
        assertTrue(folder.createNewFile());
        File video = makeVideo(null, 0, 0, false);

        // MyResources.strname still names a path, but nothing was written there.
        assertFalse(video.exists());
        assertEquals("Video could not be created", notificationText());
        assertFalse(MyResources.isVideoConversionProgress);
    }

    /** Starts the service as generateVideo does and waits for it to stop itself and end the progress. */
    private File makeVideo(String audioSource, int musicPosition, int transitionNo, boolean showProgress)
            throws Exception {
        // Reset first, so the loop and the asserts see only this run's values.
        MyResources.isVideoConversionProgress = true;
        MyResources.progressVal = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCreaterServiceTimeStamp.class);
        intent.putExtra("audioSource", audioSource);
        intent.putExtra("dimension", SIZE);
        intent.putExtra("musicPosition", musicPosition);
        intent.putExtra("frameRate", 1.0);
        intent.putExtra("tillmusic", false);
        intent.putExtra("transitionNo", transitionNo);
        ActivityController<ActivityProgressShow> progress = null;
        if (showProgress) {
            progress = Robolectric.buildActivity(ActivityProgressShow.class).setup();
        } else {
            // Without a progress screen, nothing else would release the latch.
            progressShown.countDown();
        }
        VideoCreaterServiceTimeStamp service = Robolectric.buildService(VideoCreaterServiceTimeStamp.class, intent)
                .create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        // The loop gives up after two minutes. It ends once the service has stopped itself and the
        // text is "Video Created" or "Video could not be created". String.valueOf turns a missing
        // notification into "null" instead of throwing.
        long giveUp = System.currentTimeMillis() + 120000;
        while (!(shadow.isStoppedBySelf() && String.valueOf(notificationText()).startsWith("Video"))
                && System.currentTimeMillis() < giveUp) {
            if (notificationText() != null) {
                notificationTexts.add(notificationText());
            }
            if (progress != null && !progress.get().isFinishing()) {
                // Reads the first child of the first view in the content root, which this assumes
                // is the percentage TextView.
                ViewGroup layout = (ViewGroup) ((ViewGroup) progress.get().findViewById(android.R.id.content)).getChildAt(0);
                String text = ((TextView) layout.getChildAt(0)).getText().toString();
                progressTexts.add(text);
                if (text.equals("Creating video... 67%")) {
                    progressShown.countDown();
                }
            }
            // Advances the main looper's clock by 500 ms to run posted work. The sleep gives the
            // service's own thread time to go on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
        }
        // One more turn delivers work posted after the stop, such as finishing the progress
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The foreground id (4633) differs from id 1, which notificationText reads.
        assertEquals(4633, shadow.getLastForegroundNotificationId());
        if (progress != null) {
            assertTrue(progress.get().isFinishing());
        }
        // Built from the path the service stored, whether or not a file exists there.
        return new File(MyResources.strname);
    }

    private String notificationText() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** The centre pixel (r, g, b) of each video frame. */
    private static List<int[]> centrePixels(File video) throws Exception {
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(video);
        grabber.start();
        List<int[]> pixels = new ArrayList<int[]>();
        Frame frame;
        while ((frame = grabber.grabImage()) != null) {
            // The first image plane holds 3 bytes per pixel in blue, green, red order.
            ByteBuffer bgr = (ByteBuffer) frame.image[0];
            // Row offset plus column offset. For SIZE 64 this is 32 × stride + 96; with a stride
            // of 192 that gives byte 6240.
            int at = SIZE / 2 * frame.imageStride + SIZE / 2 * 3;
            // The bytes are reordered to r, g, b and masked with 0xff to read them as 0–255.
            pixels.add(new int[]{bgr.get(at + 2) & 0xff, bgr.get(at + 1) & 0xff, bgr.get(at) & 0xff});
        }
        grabber.stop();
        return pixels;
    }

    private static void assertColor(int expected, int[] rgb) {
        // Each channel may be off by up to 29, which leaves room for the encoder's loss.
        assertTrue(Math.abs(Color.red(expected) - rgb[0]) < 30 && Math.abs(Color.green(expected) - rgb[1]) < 30
                && Math.abs(Color.blue(expected) - rgb[2]) < 30);
    }
}
