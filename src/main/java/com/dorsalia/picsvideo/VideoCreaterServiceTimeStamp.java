/*
 * Builds an MP4 slideshow in the background from the bitmaps in
 * DisplayThumbnails.actualBitmapList, optionally with an audio track underneath, and reports
 * progress through notifications. onStartCommand puts the service in the foreground, then
 * IntentService hands the intent to onHandleIntent on its worker thread. That method reads the
 * options, opens the audio grabber and then the recorder, writes a run of frames per image with an
 * optional transition at the start of each image after the first, and finally copies audio frames
 * until the video's length is covered. Progress is shared through the volatile processingFrame
 * counter, which the worker counts down and a thread started by createNotification polls; setting
 * it to 0 ends that thread. MyResources.isVideoConversionProgress serves as a shared cancel flag,
 * and releaseResource closes the recorder and clears the shared image lists at the end.
 */
package com.dorsalia.picsvideo;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.widget.Toast;

import com.dorsalia.outputlist.medialibraryvideo.OutputVideoActivity;

import java.io.File;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.AndroidFrameConverter;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.FFmpegLogCallback;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.FrameGrabber;
import org.bytedeco.javacv.FrameRecorder;

public class VideoCreaterServiceTimeStamp extends IntentService {

    /**
     * Channel for the foreground notification posted in onStartCommand; the progress notification
     * uses the separate NOTIFICATION_CHANNEL_ID2 channel at minimum importance.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "330003";
    private FFmpegFrameRecorder recorder;
    int videoDimension;
    private String inputAudioFile;
    private String outputVideoFile;
    /**
     * Used as a multiplier of the recorder's fixed 16 fps: each image gets (int)(16 * frameRate)
     * frames, so a value of 2 yields 32 frames, or two seconds per image.
     */
    double frameRate = 1;
    private int totalFrames;
    /**
     * volatile because the worker thread writes it while the progress thread reads it; it counts
     * down from totalFrames, is held at 1 or above while frames are still written, and 0 tells the
     * progress thread to finish.
     */
    private volatile int processingFrame;
    /**
     * Set only when prepareRecorder fails; the progress thread reads it to choose the final
     * notification text.
     */
    private boolean recorderFailed;
    private FFmpegFrameGrabber soundGrabber;
    Settings settings;
    int transitionNo = 0;
    /**
     * Number of frames a transition is meant to span; onHandleIntent picks it from the per-image
     * frame count, and the transition loops divide the image width or 100 by it to get their step.
     */
    int transition_frames = 5;
    /**
     * Start offset into the audio in milliseconds; the seek loop multiplies it by 1000 to compare
     * it with the grabber's microsecond timestamps.
     */
    long musicPosition;
    private NotificationManager mNotificationManager;
    /**
     * Created along with the service object, so it posts to the thread that constructed the
     * service; the final toast goes through it instead of being shown from the worker thread.
     */
    Handler handler = new Handler();
    long audioTime;
    public static final String NOTIFICATION_CHANNEL_ID2 = "2";

    public VideoCreaterServiceTimeStamp() {
        super("imageEditorService");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        settings = Settings.getSettings(this);
        new Notification(R.drawable.ic_launcher, "Image Editor", System.currentTimeMillis());

        Intent notificationIntent = new Intent(this, OutputVideoActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        // Kept in a field because createNotification later registers its own channel through it,
        // so that method depends on this one having run first.
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID, "Video Creation Service", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Editor Notification")
                .setContentText("Video is in Process.");
        // Going foreground before the work starts keeps the service running through a long encode;
        // 4633 is distinct from id 1, which the progress notification uses.
        startForeground(4633, mBuilder.build());
        // The superclass queues the intent and later calls onHandleIntent with it on its worker
        // thread.
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        // Missing extras fall back to a 300-pixel square video, no audio, a frameRate of 1, no
        // music offset and the plain cut (transitionNo 0).
        videoDimension = intent.getIntExtra("dimension", 300);
        inputAudioFile = intent.getStringExtra("audioSource");

        frameRate = intent.getDoubleExtra("frameRate", 1);
        audioTime = (long) ((float) totalFrames / frameRate * 1000000);
        musicPosition = (long) intent.getIntExtra("musicPosition", 0);

        transitionNo = intent.getIntExtra("transitionNo", 0);
        // The count is the number of images times the frames per image. With 5 images and
        // frameRate 0.5 there are 8 frames each, 40 in all; the progress percentage is measured
        // against this total.
        totalFrames = DisplayThumbnails.actualBitmapList.size();
        totalFrames = totalFrames * ((int) (16 * frameRate));


        int effectDuration = (int) (frameRate * 16);
        if (effectDuration < 1) {
            effectDuration = 1;
        }
        // Transition length follows the per-image frame count: 16 frames (frameRate 1) gives 11,
        // 11 to 13 gives 8, 6 to 10 gives 5 and 5 gives 2. A count of 4 or fewer leaves the
        // current value unchanged.
        if (effectDuration <= 13 && effectDuration > 10) {
            transition_frames = 8;
        } else if (effectDuration <= 10 && effectDuration >= 6) {
            transition_frames = 5;
        } else if (effectDuration < 6 && effectDuration > 4) {
            transition_frames = 2;
        } else if (effectDuration > 13) {
            transition_frames = 11;
        }

        AndroidFrameConverter frameConverter = new AndroidFrameConverter();

        // Must follow the totalFrames computation, because it seeds processingFrame from it and
        // starts the progress thread.
        createNotification();
        MyResources.strVidPath = DisplayThumbnails.imagePath.get(0);
        if (inputAudioFile != null) {
            // The grabber is opened before the recorder because prepareRecorder asks it for the
            // channel count when an audio file was given.
            prepareSoundGrabber();
        }
        prepareRecorder();
        try {
            // Skip the audio forward to the chosen music position
            if (soundGrabber != null && musicPosition > 0) {

                // Counts consecutive grabs that return no frame; more than 10 in a row ends the
                // seek, so a file shorter than the offset cannot keep the loop spinning.
                int noFrameFound = 0;
                long audioTimestamp = 0L;
                while ((musicPosition * 1000) > audioTimestamp) {
                    Frame f = soundGrabber.grabFrame();
                    audioTimestamp = soundGrabber.getTimestamp();
                    if (f == null) {
                        noFrameFound++;
                        if (noFrameFound > 10) {
                            break;
                        }
                    } else {
                        noFrameFound = 0;
                    }
                }
            }
            // The grabber's position after the seek, in microseconds, is folded into audioTime.
            if (soundGrabber != null) {
                audioTime = audioTime + soundGrabber.getTimestamp();
            }
        } catch (FrameGrabber.Exception e) {
            e.printStackTrace();
        } catch (Exception e) {
            if (soundGrabber != null) {
                audioTime = audioTime + soundGrabber.getTimestamp();
            }
        }


        // One pass per image. An exception inside a pass is logged and the loop moves on to the
        // next image, so a failing frame drops only the rest of that image's frames.
        for (int i = 0; i < DisplayThumbnails.actualBitmapList.size(); i++) {
            try {
                // Cancel point: clearing the shared flag elsewhere, or a failed prepareRecorder,
                // stops encoding before the next image.
                if (!MyResources.isVideoConversionProgress) {
                    break;
                }
                Bitmap image = DisplayThumbnails.actualBitmapList.get(i);

                int effectDurationLoop = (int) (frameRate * 16);
                if (effectDurationLoop < 1) {
                    effectDurationLoop = 1;
                }
                if (i == 0) {
                    old = image;
                }

                // j counts frames for this image, and the transition branches advance j
                // themselves, so the frames they record come out of the image's budget. Example
                // with 8 frames per image, a 300-pixel image and transition_frames 5: a wipe
                // records 6 frames (l = 300, 240, ..., 0), j reaches 7 after the outer increment,
                // and one plain frame follows, 7 in all.
                for (int j = 0; j < effectDurationLoop && MyResources.isVideoConversionProgress; j++) {
                    // Only the first frame of each image after the first carries a transition; the
                    // first image always starts with plain frames.
                    if (j == 0 && i != 0) {

                        if (i == 0) {
                            old = image;
                        }
                        if (transitionNo == 0) {
                            // During rendering the counter is never taken below 1, so the progress
                            // thread keeps running; at 1 it shows "Filling Audio".
                            if (processingFrame > 1) {
                                processingFrame--;
                            }
                            // Plain frame: the image is drawn unscaled at the top-left of a
                            // videoDimension square, so a larger image is cropped and a smaller
                            // one leaves the rest transparent.
                            Bitmap processedBitmap = Bitmap.createBitmap(videoDimension, videoDimension,
                                    Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(processedBitmap);
                            canvas.drawBitmap(image, 0, 0, null);
                            recorder.record(frameConverter.convert(processedBitmap));

                        } else if (transitionNo == 1) {
                            //Fade
                            for (int alpha = 0; alpha < 100; alpha = alpha + (100 / transition_frames)) {
                                // Alpha steps by 100 / transition_frames. With 5, the fade records
                                // alphas 0, 20, 40, 60 and 80, five frames; with 11, the step is 9
                                // and it records 12 frames.
                                j++;
                                if (processingFrame > 1) {
                                    processingFrame--;
                                }
                                Bitmap processedBitmap = ImageTransitionClassBitmapService.makeTransparent(image, alpha, videoDimension);
                                recorder.record(frameConverter.convert(processedBitmap));
                            }
                        } else if (transitionNo == 2) {
                            // The wipe offset runs from the full image width down to 0 in steps of
                            // width / transition_frames; 300 pixels and 5 give 300, 240, 180, 120,
                            // 60, 0, six frames.
                            for (int l = image.getWidth(); l >= 0; l = l - (image.getWidth() / transition_frames)) {
                                j++;
                                if (processingFrame > 1) {
                                    processingFrame--;
                                }
                                Bitmap processedBitmap = ImageTransitionClassBitmapService.ProcessingBitmapLR(image, l, videoDimension);
                                recorder.record(frameConverter.convert(processedBitmap));
                            }

                        } else if (transitionNo == 3) {
                            // Same offsets as the left-to-right wipe, passed to the right-to-left
                            // helper.
                            for (int l = image.getWidth(); l >= 0; l = l - (image.getWidth() / transition_frames)) {
                                j++;
                                if (processingFrame > 1) {
                                    processingFrame--;
                                }
                                Bitmap processedBitmap = ImageTransitionClassBitmapService.ProcessingBitmapRL(image, l, videoDimension);
                                recorder.record(frameConverter.convert(processedBitmap));
                            }

                        } else if (transitionNo == 4) {
                            //Top to Bottom
                            for (int l = image.getWidth(); l >= 0; l = l - (image.getWidth() / transition_frames)) {
                                // The offset steps over the image width, not its height, even for
                                // this vertical wipe.
                                j++;
                                if (processingFrame > 1) {
                                    processingFrame--;
                                }
                                Bitmap processedBitmap = ImageTransitionClassBitmapService.ProcessingBitmapTB(image, l, videoDimension);
                                recorder.record(frameConverter.convert(processedBitmap));
                            }

                        } else if (transitionNo == 5) {
                            //Bottom to Top
                            for (int l = image.getWidth(); l >= 0; l = l - (image.getWidth() / transition_frames)) {
                                j++;
                                if (processingFrame > 1) {
                                    processingFrame--;
                                }
                                Bitmap processedBitmap = ImageTransitionClassBitmapService.ProcessingBitmapBT(image, l, videoDimension);
                                recorder.record(frameConverter.convert(processedBitmap));
                            }
                        } else if (transitionNo == 6) {
                            // no frames are recorded for this transition

                        } else if (transitionNo == 7) {
                            //Left Corner in.
                            for (int l = -image.getWidth(); l < image.getWidth(); l = l + (image.getWidth() / transition_frames)) {
                                // The offset runs from minus the width up to just below the width;
                                // 300 pixels and 5 give -300, -240, ..., 240, ten frames.
                                j++;
                                if (processingFrame > 1) {
                                    processingFrame--;
                                }
                                Bitmap processedBitmap = ImageTransitionClassBitmapService.left_Corner_transition(image, l, videoDimension);
                                recorder.record(frameConverter.convert(processedBitmap));
                            }
                        } else if (transitionNo == 8) {
                            //right Corner in.
                            for (int l = -image.getWidth(); l < image.getWidth(); l = l + (image.getWidth() / transition_frames)) {
                                j++;
                                if (processingFrame > 1) {
                                    processingFrame--;
                                }
                                Bitmap processedBitmap = ImageTransitionClassBitmapService.topRight_Corner_transition(image, l, videoDimension);
                                recorder.record(frameConverter.convert(processedBitmap));
                            }
                        } else if (transitionNo == 9) {

                            // The offset starts at a third of the width and steps down by a fifth
                            // of that; 300 pixels and 5 give 100, 80, 60, 40, 20, 0, six frames.
                            for (int l = image.getWidth() / 3; l >= 0; l = l - ((image.getWidth() / 3) / transition_frames)) {
                                j++;
                                if (processingFrame > 1) {
                                    processingFrame--;
                                }
                                // A failure in one circle frame is swallowed and that frame is not
                                // recorded, while j still advances.
                                try {
                                    Bitmap processedBitmap = ImageTransitionClassBitmapService.createImageInImageCircle(image, l, videoDimension);
                                    recorder.record(frameConverter.convert(processedBitmap));
                                } catch (Exception e) {

                                }
                            }
                        }
                    } else {
                        if (processingFrame > 1) {
                            processingFrame--;
                        }
                        Bitmap processedBitmap = Bitmap.createBitmap(videoDimension, videoDimension,
                                Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(processedBitmap);
                        canvas.drawBitmap(image, 0, 0, null);
                        recorder.record(frameConverter.convert(processedBitmap));
                    }


                }
                // old holds the last image handled.
                old = image;
                // Requests a collection after each image, since every frame allocates a fresh
                // full-size bitmap.
                System.gc();
            } catch (FrameRecorder.Exception e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The audio fill runs only after all video frames are written.
        if (soundGrabber != null) {
            try {
                long audioLength = soundGrabber.getLengthInTime();

                // The stop point is the recorded video length added to where the grabber now sits,
                // so audio runs from the chosen offset for as long as the video lasts.
                long stopTimestamp = recorder.getTimestamp() + soundGrabber.getTimestamp();
                int errors = 0;
                // The fill also stops at the end of the audio file or when the job is cancelled; a
                // shorter track leaves the end of the video silent.
                while ((soundGrabber.getTimestamp() <= stopTimestamp) && ((audioLength > soundGrabber.getTimestamp()) && MyResources.isVideoConversionProgress)) {
                    try {
                        Frame f = soundGrabber.grabFrame();
                        // Only frames without image data, which are the audio samples, go to the
                        // recorder.
                        if (f.image == null) {
                            recorder.record(f);
                        }

                    } catch (FrameRecorder.Exception e) {
                        e.printStackTrace();
                        // Recorder or grabber errors release everything and end the fill;
                        // releaseResource runs again below, and its null checks skip the objects
                        // already released.
                        releaseResource();
                        break;
                    } catch (FrameGrabber.Exception e) {
                        e.printStackTrace();
                        releaseResource();
                        break;
                    } catch (Exception e) {
                        // Other failures, such as a null frame at the end of the stream, are
                        // counted, and the third one ends the fill.
                        errors = (short) (errors + 1);
                        if (errors > 2) {
                            break;
                        }
                    }


                }
            } catch (Exception e) {
            }
        }


        // Reaching 0 ends the progress thread, which then posts the final notification.
        processingFrame = 0;
        // Stops the recorder so the MP4 is finalised before the media scanner reads the file.
        releaseResource();
        scanMediaCard();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The toast shows only while the shared flag is still set; cancelling, or a scan
                // callback that has already run, clears it.
                if (MyResources.isVideoConversionProgress) {
                    Toast.makeText(VideoCreaterServiceTimeStamp.this, "Video created!", Toast.LENGTH_SHORT).show();
                }


            }

        });
    }

    /**
     * Used by the error paths and by the normal end of onHandleIntent; every failure inside is
     * swallowed, so it never throws.
     */
    private void releaseResource() {
        try {
            // Clears the static image lists the main loop read from and resets the
            // DisplayThumbnails size and background settings.
            DisplayThumbnails.thumbnailBitmapList.clear();
            DisplayThumbnails.actualBitmapList.clear();
            DisplayThumbnails.actualSize = false;
            DisplayThumbnails.bgColor = -1;

            // The grabber is stopped before the recorder, and nulling both fields lets a repeated
            // call skip them.
            if (soundGrabber != null && inputAudioFile != null) {

                soundGrabber.stop();
                soundGrabber.release();
                soundGrabber = null;
            }
            try {
                if (recorder != null) {
                    recorder.stop();
                    recorder.release();
                    recorder = null;
                }
            } catch (FrameRecorder.Exception e) {

            }
            try {
                // Empties the temporary image folder under external storage; the folder itself is
                // kept.
                deleteImages(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.com.dorsalia.tempImages/");
            } catch (Exception e) {
            }
            System.gc();

        } catch (Exception e) {

        }
    }


    /**
     * Deletes only the direct children of the directory; File.delete fails on non-empty
     * subfolders, so their contents remain. A path that is not a directory is left alone.
     */
    private void deleteImages(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                try {
                    new File(file, children[i]).delete();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Failures are ignored. If the constructor threw, soundGrabber stays null, and the recorder
     * setup that reads its channel count then fails as well.
     */
    private void prepareSoundGrabber() {
        try {
            soundGrabber = new FFmpegFrameGrabber(inputAudioFile);
            soundGrabber.start();
        } catch (Exception e) {

        }
    }

    /**
     * Output goes to a timestamped .mp4 file in an ImageEditor folder on external storage, and its
     * path is published through MyResources.strname.
     */
    private void prepareRecorder() {
        try {
            String vidDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/ImageEditor";
            File dir = new File(vidDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            outputVideoFile = dir.getAbsolutePath() + "/ImageEditor" + System.currentTimeMillis() + ".mp4";

            MyResources.strname = outputVideoFile;
            // Without audio the recorder is built with no audio channels; with audio it takes the
            // grabber's channel count, so the copied samples match.
            if (inputAudioFile == null) {
                recorder = new FFmpegFrameRecorder(outputVideoFile, videoDimension, videoDimension);
            } else {
                recorder = new FFmpegFrameRecorder(outputVideoFile, videoDimension, videoDimension, soundGrabber.getAudioChannels());
            }

            FFmpegLogCallback.set();
            recorder.setVideoCodec(avcodec.AV_CODEC_ID_MPEG4);
            recorder.setFormat("mp4");
            int videoBitrate = 3 * 1000 * 1000;
            recorder.setVideoBitrate(videoBitrate);
            // This fixed 16 fps is what makes each image last (int)(16 * frameRate) / 16 seconds.
            recorder.setFrameRate(16);
            recorder.start();

        } catch (Exception e) {
            // No frame can be written: the job stops at once and reports the failure.
            recorderFailed = true;
            MyResources.isVideoConversionProgress = false;
        }
    }


    /**
     * The scan registers the new file with the media store, and its callback clears the shared
     * progress flag, ending the conversion state.
     */
    private void scanMediaCard() {
        try {
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{outputVideoFile}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            MyResources.isVideoConversionProgress = false;
                        }
                    });

        } catch (Exception e) {
        }
    }

    /**
     * Static, so the last image outlives the service instance.
     */
    public static Bitmap old;

    /**
     * Must be called after totalFrames is set and after onStartCommand has set
     * mNotificationManager. It posts notification id 1 and starts a thread that refreshes it about
     * every 200 ms until processingFrame drops to 0.
     */
    public void createNotification() {
        processingFrame = totalFrames;
        final NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    NOTIFICATION_CHANNEL_ID2, "Video Creation Service", NotificationManager.IMPORTANCE_MIN);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mNotificationManager.createNotificationChannel(mChannel);
        }
        final NotificationCompat.Builder mBuilder2 = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID2)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("Image Editor")
                .setContentText("Converting Video...");
        mNotifyMgr.notify(1, mBuilder2.build());

// Start a lengthy operation in a background thread
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {

                        int incr = 0;
                        String loading;
                        // With no images, totalFrames and processingFrame are both 0, so the loop
                        // is skipped, the final notification is posted at once, and no division by
                        // zero occurs.
                        while (processingFrame > 0) {
                            incr++;
                            loading = "";
                            // incr % 4 cycles the trailing dots through 0 to 3.
                            for (int i = (incr % 4); i > 0; i--) {
                                loading += ".";
                            }

                            // Percent done: with totalFrames 40 and processingFrame 30, this is
                            // 100 - 3000 / 40 = 100 - 75 = 25.
                            int progress = 100 - processingFrame * 100 / totalFrames;
                            MyResources.progressVal = progress;
                            mBuilder2.setProgress(100, progress, false);
                            if (processingFrame > 1) {
                                mBuilder2.setContentText("Converting Video" + loading);
                            } else {
                                mBuilder2.setContentText("Filling Audio" + loading);
                            }
                            mNotifyMgr.notify(1, mBuilder2.build());

                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                            }

                        }

                        // The final state replaces the progress bar with a done or failure
                        // message.
                        mBuilder2.setContentText(recorderFailed ? "Video could not be created" : "Video Created")
                                .setProgress(0, 0, false);
                        mBuilder2.setAutoCancel(true);
                        // Creates an Intent for the Activity
                        Intent notifyIntent = new Intent(VideoCreaterServiceTimeStamp.this, OutputVideoActivity.class);
                        // The back stack puts MainActivity under OutputVideoActivity, so pressing
                        // back from the output list returns to the main screen.
                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(VideoCreaterServiceTimeStamp.this);
                        stackBuilder.addNextIntent(new Intent(VideoCreaterServiceTimeStamp.this, MainActivity.class));
                        stackBuilder.addNextIntent(notifyIntent);
                        PendingIntent resultPendingIntent =
                                stackBuilder.getPendingIntent(
                                        0,
                                        PendingIntent.FLAG_UPDATE_CURRENT
                                );
                        mBuilder2.setContentIntent(resultPendingIntent);
                        mNotifyMgr.notify(1, mBuilder2.build());
                    }
                }
        ).start();

    }


    //copyright mark
    public Bitmap mark(Bitmap source) {
        Bitmap dest = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source, 0, 0, null);
        canvas.drawBitmap(VideoPreviewNew.copyrightBitmap, 0, 0, null);

        // The source is recycled, so callers must use only the returned bitmap.
        source.recycle();
        return dest;
    }

    /**
     * Scales the input to a radius-by-radius square, then keeps only its pixels inside a six-sided
     * outline.
     */
    public static Bitmap getRoundedCroppedBitmap(Bitmap bitmap, int radius) {

        Bitmap finalBitmap;
        if (bitmap.getWidth() != radius || bitmap.getHeight() != radius)
            finalBitmap = Bitmap.createScaledBitmap(bitmap, radius, radius,
                    false);
        else
            finalBitmap = bitmap;
        Bitmap output = Bitmap.createBitmap(finalBitmap.getWidth(),
                finalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, finalBitmap.getWidth(),
                finalBitmap.getHeight());

        // The vertices come from the input's own width; for 300 they are (150,0), (0,100),
        // (0,200), (150,300), (300,200) and (300,100).
        Point p1 = new Point(bitmap.getWidth() / 2, 0);
        Point p2 = new Point(0, bitmap.getWidth() / 3);
        Point p3 = new Point(0, bitmap.getWidth() / 3 + (bitmap.getWidth() / 3));
        Point p4 = new Point(bitmap.getWidth() / 2, bitmap.getWidth());
        Point p5 = new Point(bitmap.getWidth(), bitmap.getWidth() / 3 + (bitmap.getWidth() / 3));
        Point p6 = new Point(bitmap.getWidth(), bitmap.getWidth() / 3);

        Path path = new Path();
        path.moveTo(p1.x, p1.y);
        path.lineTo(p2.x, p2.y);
        path.lineTo(p3.x, p3.y);
        path.lineTo(p4.x, p4.y);
        path.lineTo(p5.x, p5.y);
        path.lineTo(p6.x, p6.y);
        path.close();
        canvas.drawARGB(0, 0, 0, 0);
        // Only the path's coverage matters, not this colour: SRC_IN below keeps bitmap pixels
        // where the path was painted and leaves the rest transparent.
        paint.setColor(Color.parseColor("#BAB399"));

        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(finalBitmap, rect, rect, paint);

        return output;
    }

    /**
     * Returns a new bitmap of the same size holding only a heart made of two cubic curves, running
     * from (w/2, h/4) to (w/2, h) and back. The heart is filled with the default paint and
     * outlined in red 4 pixels wide; the input's own pixels are not drawn.
     */
    public Bitmap heart(Bitmap bm) {
        Bitmap bitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Path path = new Path();
        path.moveTo((bm.getWidth() / 2) + 0, (bm.getHeight() / 4) + 0);
        path.cubicTo((bm.getWidth() / 5) + 0, 0, (bm.getWidth() / 4) + 0, ((4 * bm.getHeight()) / 5) + 0, (bm.getWidth() / 2) + 0, bm.getHeight() + 0);
        path.cubicTo(((3 * bm.getWidth()) / 4) + 0, ((4 * bm.getHeight()) / 5) + 0, ((4 * bm.getWidth()) / 5) + 0, 0, (bm.getWidth() / 2) + 0, (bm.getHeight() / 4) + 0);
        canvas.drawPath(path, new Paint());
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(4);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        return bitmap;
    }

    /**
     * Rounds all four corners, then paints square blocks over the top-right quarter and the whole
     * lower half, so only the top-left corner stays rounded; SRC_IN then clips the bitmap to that
     * shape.
     */
    public static Bitmap getRoundedTopLeftCornerBitmap(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = pixels;
        final Rect rect2 = new Rect(bitmap.getWidth() / 2, 0, bitmap.getWidth(),
                bitmap.getHeight() / 2);
        final Rect rect3 = new Rect(0, bitmap.getHeight() / 2, bitmap.getWidth(),
                bitmap.getHeight());

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        canvas.drawRect(rect2, paint);
        canvas.drawRect(rect3, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
