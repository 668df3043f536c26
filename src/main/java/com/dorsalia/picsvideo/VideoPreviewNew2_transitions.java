/*
 * Plays a slideshow preview of the bitmaps in DisplayThumbnails.actualBitmapList, with optional
 * audio and an optional transition at the start of each image, and starts
 * VideoCreaterServiceTimeStamp to render the final video. Playback is a producer–consumer pair.
 * getframe runs a background thread that turns each image into (int)(frameRate * 16) frames and
 * puts them into the 12-slot IPLBuffer. myTask runs on the UI thread through handler, takes about
 * one frame every 62 ms, draws it, advances the progress bar and keeps the MediaPlayer at
 * musicPosition plus the time of the current image. The volatile isPlaying flag is the shared stop
 * signal: the pause, stop, end-of-video and destroy paths clear it and then drain the buffer.
 * frameRate, in seconds per photo, comes from the radio_instagram mode, the seek bar or the
 * till-audio checkbox, and a value below 0.3125 s forces transitionNo to 0.
 */
package com.dorsalia.picsvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Also listens to frameSeekBar, whose progress 0–5990 is mapped by setFrameRate to 0.10–60.00
 * seconds per photo.
 */
public class VideoPreviewNew2_transitions extends Activity implements SeekBar.OnSeekBarChangeListener {
    LinearLayout optionsLayout;
    LinearLayout playimageLayout;
    LinearLayout nextPrevLayout;
    LinearLayout seekBarLayout;
    Button btnPrevImg, btnNextImg;


    Settings settings;
    TextView txtImgInfo;
    /**
     * getframe's producer thread reads this before each image and each frame, so it is volatile.
     * It is set by the play tap and cleared by pause, stopMusic, the end of the frames and
     * onDestroy. onStop leaves it set so that onResume can continue the preview.
     */
    volatile boolean isPlaying = false;
    /**
     * Player for the chosen audio range. It is null until created and null again after a stop
     * releases it.
     */
    MediaPlayer mp;
    /**
     * Created when the activity is built on the UI thread, so myTask runs on the main looper, and
     * taking a frame there happens on that thread.
     */
    Handler handler = new Handler();
    Handler handlerProgress = new Handler();
    TextView rateInfo;
    /**
     * URI string from the launching intent. Null means a silent preview, and the MediaPlayer steps
     * in myTask, PlayPreview, onStop and stopMusic check it first.
     */
    String audioSource;
    /**
     * Side in pixels of the square preview, and the value sent to the render service. It comes
     * from the intent with a default of 300, and the options and navigation bar margins are
     * measured from it.
     */
    int dimension;
    /**
     * Start and end of the chosen audio range in milliseconds. The preview seeks to musicPosition
     * plus the time of the images already shown.
     */
    int musicPosition;
    int musicPositionEnd;

    ImageView videoPreview;

    /**
     * Seconds each photo is shown. onCreate at once replaces the 0.1 with 15 divided by the number
     * of photos.
     */
    double frameRate = 0.1;
    TextView previewText;
    /**
     * Whole seconds between musicPosition and musicPositionEnd, truncated. Used by the till-audio
     * option for frameRate and for the preview text.
     */
    long seconds;

    /**
     * True in the fixed 15-second mode selected by radio_instagram, false in the custom seek-bar
     * mode.
     */
    boolean isInstagram = true;
    SeekBar frameSeekBar;
    CheckBox aud_duration;
    /**
     * Image index used for the audio offset, the progress bar and the start of the next play;
     * imgCounter is the index used for navigation and the counter text.
     */
    int count = 0;


    /**
     * Set while the till_aud_dur box is checked. frameRate then spreads the audio length evenly
     * over the photos.
     */
    boolean tillMusicEnd = false;
    /**
     * Index of the image on screen for navigation and the "n/N" text. The navigation methods and
     * the clamp in myTask keep it within 0 to size - 1.
     */
    int imgCounter = 0;
    ProgressBar imgPBar;
    /**
     * Integer percent of the progress bar per image: 100 divided by the number of photos, with
     * integer division. For example, 3 photos give 33, and 150 photos give 0, which keeps the bar
     * at 0.
     */
    long pVal = 0;
    /**
     * Frame index within the current image, copied from each frame's progCount. It fills the part
     * of the bar between two whole-image steps.
     */
    int progressCounter = 0;
    /**
     * Static, so it is shared by all instances. getframe sets it to the previous image before a
     * transition and to the current image after each image.
     */
    public static Bitmap old;
    public static Bitmap copyrightBitmap;
    /**
     * Frames per second in myTask's delay and progress arithmetic. getframe declares its own local
     * frameRecorded of (int)(frameRate * 16) frames per image, which shadows this field.
     */
    int frameRecorded = 16;
    TextView copyrightTextView;

    int cnt = 0;

    /**
     * Transition code used by getframe and sent to the render service. 0 is none, 1 is
     * makeTransparent with a rising alpha, 2 to 5 are ProcessingBitmapLR, RL, TB and BT, 7 is
     * left_Corner_transition, 8 is topRight_Corner_transition and 9 is createImageInImageCircle.
     */
    int transitionNo = 0;
    /**
     * Number of steps a transition is split into. getframe sets it per image from the frame count
     * and otherwise keeps the last value, starting from 5.
     */
    int transition_frames = 5;

    /**
     * Set when a duration change has forced a chosen transition off; generateVideo then asks
     * before rendering. Picking any transition in the dialog clears it.
     */
    boolean transitionSetUnset = false;

    IPLBuffer iplBuffer = new IPLBuffer();

    /**
     * Consumer step on the UI thread. It takes the next frame, where take waits until the producer
     * has put one. It then either ends the preview on the null end marker, or draws the frame and
     * reposts itself.
     */
    Runnable myTask = new Runnable() {
        public void run() {
            IplImageWithInfo iplImageInfo;
            Bitmap currentImage = null;
            int i = 0;
            try {
                // If take is interrupted, i stays 0 and currentImage stays null. With a non-empty
                // list this counts as a frame of image 0 with nothing to draw.
                iplImageInfo = iplBuffer.get();
                i = iplImageInfo.cnt;
                currentImage = iplImageInfo.iplImages;
                progressCounter = iplImageInfo.progCount;
            } catch (Exception e) {
            }

            // End of video. The producer's last item has a null bitmap, and its cnt equals the
            // list size when every image was queued. A marker from a producer that broke off early
            // carries a smaller cnt, so it falls to the other branch.
            if (i >= DisplayThumbnails.actualBitmapList.size()
                    && currentImage == null) { // Video over

                // With count back at 0, the next play starts from the first image and from
                // musicPosition in the audio.
                count = 0;
                imgCounter = 0;
                progressCounter = 0;

                // No repost is made on this path. removeCallbacks also drops any other pending
                // post of myTask before isPlaying is cleared and the buffer is drained.
                handler.removeCallbacks(myTask);
                isPlaying = false;
                iplBuffer.releaseQueue();

                // count is 0 here, so this resets the bar to 0.
                imgPBar.setProgress((int) (pVal * count));
                if (DisplayThumbnails.actualBitmapList.size() > 0)
                    videoPreview.setImageBitmap(DisplayThumbnails.actualBitmapList
                            .get(0));
                playimageLayout.setVisibility(View.VISIBLE);
                nextPrevLayout.setVisibility(View.VISIBLE);
                // imgCounter is 0 here, so this shows "1/N".
                txtImgInfo.setText((imgCounter + 1) + "/"
                        + DisplayThumbnails.actualBitmapList.size());

                setEnableDisable();
                // Only without the purchase flag and while online, the bars are moved back for the
                // current mode. The custom mode puts optionsLayout at dimension minus
                // convertToDp(60) and nextPrevLayout at dimension minus convertToDp(110), and
                // shows the seek bar again.
                if (!settings.getPurchasedFlag() && isOnline()) {


                    if (((RadioButton) findViewById(R.id.radio_instagram)).isChecked()) {
                        optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
                        RelativeLayout.LayoutParams optionsParams = (RelativeLayout.LayoutParams) optionsLayout
                                .getLayoutParams();
                        optionsParams.topMargin = dimension;
                        optionsLayout.setLayoutParams(optionsParams);
                        nextPrevLayout = (LinearLayout) findViewById(R.id.nextPrevLayout);
                        RelativeLayout.LayoutParams nextPrevParams = (RelativeLayout.LayoutParams) nextPrevLayout
                                .getLayoutParams();
                        nextPrevParams.topMargin = dimension
                                - convertToDp(50);
                        nextPrevLayout.setLayoutParams(nextPrevParams);
                    }
                    if (((RadioButton) findViewById(R.id.radio_custom)).isChecked()) {
                        optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
                        RelativeLayout.LayoutParams optionsParams = (RelativeLayout.LayoutParams) optionsLayout
                                .getLayoutParams();
                        optionsParams.topMargin = dimension
                                - convertToDp(60);
                        optionsLayout.setLayoutParams(optionsParams);
                        seekBarLayout.setVisibility(View.VISIBLE);
                        nextPrevLayout = (LinearLayout) findViewById(R.id.nextPrevLayout);
                        RelativeLayout.LayoutParams nextPrevParams = (RelativeLayout.LayoutParams) nextPrevLayout
                                .getLayoutParams();
                        nextPrevParams.topMargin = dimension
                                - convertToDp(110);
                        nextPrevLayout.setLayoutParams(nextPrevParams);
                    }
                }


                // Stops and releases the player so that the next play creates a new one and seeks
                // from the formula below. A player that is already paused is left as it is.
                try {
                    if (audioSource != null && mp != null) {
                        if (mp.isPlaying()) {
                            mp.stop();
                            mp.release();
                            mp = null;
                        }
                    }
                } catch (Exception e) {
                }
            } else {

                try {
                    // No player yet, because this is the first frame after a stop or the create in
                    // onCreate failed. Create one and seek to musicPosition plus the time of the
                    // current image. Example: musicPosition 5000 ms, frameRate 0.5 s and count 4
                    // give a seek to 7000 ms.
                    if (audioSource != null && mp == null) {
                        mp = MediaPlayer.create(
                                VideoPreviewNew2_transitions.this,
                                Uri.parse(audioSource));
                        mp.seekTo(musicPosition + (int) (frameRate * 1000.0 * count));
                        mp.start();
                    } else if (audioSource != null) {
                        if (!mp.isPlaying()) {
                            mp.seekTo(musicPosition + (int) (frameRate * 1000.0 * count));
                            mp.start();
                        }
                    }
                } catch (Exception e) {
                }

                // count is updated after the seek above, so the seek uses the image index from
                // before this frame.
                count = i;
                imgCounter = i;

                try {
                    if (currentImage != null)
                        videoPreview.setImageBitmap(currentImage);
                } catch (Exception e) {
                }

                // Each whole image adds pVal, and the frames of the current image add a share of
                // pVal. Example: 10 photos (pVal 10), frameRate 0.5 so 0.5 * 16 = 8 frames, image
                // 3, frame 4 gives 30 + (10 / 8) * 4 = 35.
                imgPBar.setProgress((int) (pVal * count + ((pVal / (frameRate * frameRecorded)) * progressCounter)));

                // Keeps imgCounter a valid index for showPrevImage, showNextImage and the counter
                // text.
                if (imgCounter >= DisplayThumbnails.actualBitmapList.size())
                    imgCounter = DisplayThumbnails.actualBitmapList.size() - 1;
                // The delay is 1000 * frameRate / (frameRate * 16) = 62.5, cast to 62 ms, whatever
                // frameRate is. An image of frameRate * 16 frames therefore lasts about frameRate
                // seconds.
                handler.postDelayed(myTask, (long) (1000 * frameRate
                        / (frameRate * frameRecorded)));
            }
        }
    };



    /**
     * Sets up the screen from the intent extras and the shared DisplayThumbnails lists: ads,
     * audio, layout, the default duration and the default transition.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview_current_new_transition);
        // With no images there is nothing to preview, so cleanUpListifNull returns to MainActivity
        // and finishes this screen.
        if (DisplayThumbnails.actualBitmapList != null && DisplayThumbnails.actualBitmapList.size() < 1) {
            cleanUpListifNull();
        }

        // transitionNo starts at 0. The end of onCreate raises it to 1 only when the default
        // duration allows transitions.
        transitionNo = 0;
        transitionSetUnset = false;
        settings = Settings.getSettings(this);
        // Counts each opening of this screen. The counter is passed to MyResources.adsDisplayFlag
        // below together with the other settings values.
        settings.set_videoPreview_activity_interstitial_counter_app(settings.get_videoPreview_activity_interstitial_counter_app() + 1);


        // These two counters grow by one per opening only while they are at most 1000, so they
        // stop at 1001.
        if (settings.get_videoPreview_activity_init_interstitial_app() <= 1000) {
            settings.set_videoPreview_activity_init_interstitial_app(settings.get_videoPreview_activity_init_interstitial_app() + 1);
        }

        if (settings.get_videoPreview_activity_init_banner_app() <= 1000) {
            settings.set_videoPreview_activity_init_banner_app(settings.get_videoPreview_activity_init_banner_app() + 1);
        }

        final AdView adView = (AdView) findViewById(R.id.adonvideopreview);

        // Ads are handled only while the purchase flag is unset.
        if (!settings.getPurchasedFlag()) {


            MyResources.adsDisplayFlag(settings.get_videoPreview_activity_interstitial(), settings.get_videoPreview_activity_interstitial_counter_app(), settings.get_videoPreview_activity_interstitial_counter_parse(), settings.get_videoPreview_activity_init_interstitial_app(), settings.get_videoPreview_activity_init_interstitial_parse(), settings.get_videoPreview_activity_interstitial_app_only_once(), this, 108);

            // The banner loads only when its setting is on, the init counter has reached the value
            // held in settings and the device is online. It is hidden again if loading fails, or
            // at once when offline.
            if (settings.get_videoPreview_activity_banner() && (settings.get_videoPreview_activity_init_banner_app() >= settings.get_videoPreview_activity_init_banner_parse())) {
                if (isOnline()) {
                    adView.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
                    adView.loadAd(adRequest);

                    adView.setAdListener(new AdListener() {

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            adView.setVisibility(View.GONE);
                        }
                    });
                } else {
                    adView.setVisibility(View.GONE);
                }
            }
        }


        ((RadioButton) findViewById(R.id.radio_instagram)).setChecked(true);
        // Default mode: 15 seconds of preview shared by all photos. For example, 10 photos give
        // 1.5 s each.
        frameRate = 15.0f / DisplayThumbnails.thumbnailBitmapList.size();

        seekBarLayout = (LinearLayout) findViewById(R.id.seekBarLayout);
        frameSeekBar = (SeekBar) findViewById(R.id.frameSeekBar);
        frameSeekBar.setOnSeekBarChangeListener(this);
        // Progress 0–5990 maps through setFrameRate to 0.10–60.00 s per photo. setProgress(90)
        // does not reach setFrameRate, because onProgressChanged ignores changes not made by the
        // user.
        frameSeekBar.setMax(5990);
        rateInfo = (TextView) findViewById(R.id.rateInfo);
        frameSeekBar.setProgress(90);

        playimageLayout = (LinearLayout) findViewById(R.id.playimagelayout);
        previewText = (TextView) findViewById(R.id.timerateInfo);
        btnPrevImg = (Button) findViewById(R.id.btnPrevious);
        btnNextImg = (Button) findViewById(R.id.btnNext);
        txtImgInfo = (TextView) findViewById(R.id.txtInfoImage);
        imgPBar = (ProgressBar) findViewById(R.id.imgProgressShow);

        videoPreview = (ImageView) findViewById(R.id.videoPreview);
        // The preview side defaults to 300 when the intent carries no dimension. The audio range
        // defaults to 0.
        dimension = getIntent().getIntExtra("dimension", 300);
        audioSource = getIntent().getStringExtra("audioSource");
        musicPosition = getIntent().getIntExtra("musicPosition", 0);
        musicPositionEnd = getIntent().getIntExtra("endtime", 0);


        // Example: musicPosition 5000 and endtime 65500 give 60500 ms, which truncates to 60 s.
        seconds = TimeUnit.MILLISECONDS.toSeconds(musicPositionEnd - musicPosition);

        aud_duration = (CheckBox) findViewById(R.id.till_aud_dur);
        tillMusicEnd = false;
        // The till-audio option is shown only when audio was chosen.
        if (getIntent().getStringExtra("audioSource") != null) {
            aud_duration.setVisibility(View.VISIBLE);
        } else {
            aud_duration.setVisibility(View.GONE);
        }

        aud_duration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isCHecked) {
                if (isCHecked == true) {


                    frameSeekBar.setEnabled(false);

                    // seconds is a long divided by a float, so the result keeps its fraction.
                    // Example: 60 s over 8 photos gives 7.5 s per photo.
                    frameRate = seconds / (float) DisplayThumbnails.thumbnailBitmapList.size();

                    // Long values are shown as minutes and seconds. For example, 150 s per photo
                    // shows "2 min 30 secs".
                    if (frameRate > 60) {
                        int min = (int) frameRate / 60;
                        int sec = (int) frameRate % 60;
                        rateInfo.setText("Display each photo for " + min + " min " + sec + " secs");

                    } else {
                        rateInfo.setText("Display each photo for " + String.format("%.2f", frameRate) + " secs");
                    }

                    tillMusicEnd = true;

                    setPreviewText();
                } else {
                    // Unchecking brings back the mode's own duration: 15 divided by the photos in
                    // the isInstagram mode, otherwise the seek bar value.
                    frameSeekBar.setEnabled(true);
                    if (isInstagram) {
                        frameRate = 15.0f / DisplayThumbnails.thumbnailBitmapList.size();
                    } else {
                        setFrameRate();
                    }
                    tillMusicEnd = false;
                    setPreviewText();
                }
            }
        });

        // The player is created and seeked to musicPosition but not started; myTask starts it on
        // the first frame. MediaPlayer.create returns null on failure, so seekTo then throws, the
        // error is caught, mp stays null and myTask tries to create it again.
        if (audioSource != null) {
            try {
                mp = MediaPlayer.create(
                        VideoPreviewNew2_transitions.this,
                        Uri.parse(audioSource));
                mp.seekTo(musicPosition);
            } catch (Exception e) {
            }
        }
        // Makes the preview a square of dimension by dimension pixels.
        ViewGroup.LayoutParams layoutParams = videoPreview.getLayoutParams();
        layoutParams.width = dimension;
        layoutParams.height = dimension;
        videoPreview.setLayoutParams(layoutParams);


        // The options bar starts at the preview's height, and the navigation bar 50 dp above that.
        optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
        RelativeLayout.LayoutParams optionsParams = (RelativeLayout.LayoutParams) optionsLayout
                .getLayoutParams();
        optionsParams.topMargin = dimension;
        optionsLayout.setLayoutParams(optionsParams);

        nextPrevLayout = (LinearLayout) findViewById(R.id.nextPrevLayout);
        RelativeLayout.LayoutParams nextPrevParams = (RelativeLayout.LayoutParams) nextPrevLayout
                .getLayoutParams();
        nextPrevParams.topMargin = dimension - convertToDp(50);
        nextPrevLayout.setLayoutParams(nextPrevParams);


        // Setting a listener makes the navigation bar clickable, so taps on its background are
        // taken and do nothing.
        nextPrevLayout.setOnClickListener(new
                                                  View.OnClickListener() {
                                                      public void onClick(View view) {
                                                      }
                                                  });

        // If the list has no first image, get(0) throws and the screen closes through
        // cleanUpListifNull.
        try {
            videoPreview.setImageBitmap(DisplayThumbnails.actualBitmapList
                    .get(0));
            setPreviewText();
        } catch (Exception e) {
            cleanUpListifNull();
        }

        ShareVideoActivity.buttonEffect((Button) (findViewById(R.id.generateVideo)));
        ShareVideoActivity.buttonEffect((Button) (findViewById(R.id.playPreviewButton)));

        try {
            txtImgInfo.setText("1/" + DisplayThumbnails.actualBitmapList.size());
            // pVal uses integer division: 3 photos give 33, and more than 100 photos give 0.
            if (DisplayThumbnails.actualBitmapList.size() != 0)
                pVal = 100 / DisplayThumbnails.actualBitmapList.size();
        } catch (Exception e) {
            //no image in actual bitmap list
        }


        // Transitions need at least 5 frames per photo, that is a frameRate of at least 0.3125 s.
        // Example: 48 photos give 15/48 = 0.3125 and 5 frames, so transition 1 is preset; 49
        // photos give 4.89, truncated to 4, so none is.
        if ((int) (frameRate * 16) > 4) {
            transitionNo = 1;
        }
        // imgCounter is 0 here, so the back arrow is shown grey.
        setEnableDisable();
    }

    /**
     * Starts rendering with the current settings. If a duration change has turned a chosen
     * transition off, it first asks through transitionUnsetAlert.
     */
    public void generateVideo(View v) {

        if (transitionSetUnset == true) {
            transitionUnsetAlert();
        } else {
            // Marks a conversion as running in the shared MyResources flag before the service
            // starts.
            MyResources.isVideoConversionProgress = true;
            Intent i = new Intent(VideoPreviewNew2_transitions.this, VideoCreaterServiceTimeStamp.class);
            i.putExtra("audioSource", getIntent().getStringExtra("audioSource"));
            i.putExtra("dimension", dimension);
            i.putExtra("musicPosition", musicPosition);
            // Every branch puts the current frameRate. The radio buttons, the checkbox and the
            // seek bar have already set it for the active mode.
            if (isInstagram) {
                i.putExtra("frameRate", frameRate);
            } else {
                if (tillMusicEnd) {
                    i.putExtra("frameRate", frameRate);
                } else {
                    i.putExtra("frameRate", frameRate);
                }
            }
            i.putExtra("tillmusic", tillMusicEnd);

            // The service gets the same transitionNo that getframe uses for the preview.
            i.putExtra("transitionNo", transitionNo);

            // From API level O a service started from the app must use startForegroundService, and
            // the service then has to call startForeground promptly.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(i);

            } else {
                startService(i);
            }
            Toast.makeText(
                    VideoPreviewNew2_transitions.this,
                    "Video is under processing. It may take some time." + "\n" + "Pl. check your notification",
                    Toast.LENGTH_LONG).show();
            System.gc();
            // Returns to MainActivity, clearing the activities above it, with the EXIT extra set.
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("EXIT", true);
            startActivity(intent);
        }
    }

    /**
     * Toggles the preview. Play starts a new producer at count and posts myTask; pause stops both
     * and shows the navigation controls again.
     */
    public void PlayPreview(View v) {

        // Pausing only pauses mp and keeps count, so the next play resumes from the same image.
        // stopMusic releases the player instead.
        if (isPlaying) {
            // isPlaying is cleared before the queue is drained. A producer blocked in put() then
            // gets a free slot, reads the flag and stops.
            isPlaying = false;
            iplBuffer.releaseQueue();
            playimageLayout.setVisibility(View.VISIBLE);
            nextPrevLayout.setVisibility(View.VISIBLE);
            txtImgInfo.setText((imgCounter + 1) + "/"
                    + DisplayThumbnails.actualBitmapList.size());

            setEnableDisable();
            // Same repositioning of the bars as at the end of playback in myTask.
            if (!settings.getPurchasedFlag() && isOnline()) {
                if (((RadioButton) findViewById(R.id.radio_instagram)).isChecked()) {
                    optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
                    RelativeLayout.LayoutParams optionsParams = (RelativeLayout.LayoutParams) optionsLayout
                            .getLayoutParams();
                    optionsParams.topMargin = dimension;
                    optionsLayout.setLayoutParams(optionsParams);
                    nextPrevLayout = (LinearLayout) findViewById(R.id.nextPrevLayout);
                    RelativeLayout.LayoutParams nextPrevParams = (RelativeLayout.LayoutParams) nextPrevLayout
                            .getLayoutParams();
                    nextPrevParams.topMargin = dimension
                            - convertToDp(50);
                    nextPrevLayout.setLayoutParams(nextPrevParams);
                }
                if (((RadioButton) findViewById(R.id.radio_custom)).isChecked()) {
                    optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
                    RelativeLayout.LayoutParams optionsParams = (RelativeLayout.LayoutParams) optionsLayout
                            .getLayoutParams();
                    optionsParams.topMargin = dimension
                            - convertToDp(60);
                    optionsLayout.setLayoutParams(optionsParams);
                    seekBarLayout.setVisibility(View.VISIBLE);
                    nextPrevLayout = (LinearLayout) findViewById(R.id.nextPrevLayout);
                    RelativeLayout.LayoutParams nextPrevParams = (RelativeLayout.LayoutParams) nextPrevLayout
                            .getLayoutParams();
                    nextPrevParams.topMargin = dimension
                            - convertToDp(110);
                    nextPrevLayout.setLayoutParams(nextPrevParams);
                }

            }

            // Drops the pending repost so the consumer stops; the image on screen stays.
            handler.removeCallbacks(myTask);


            try {
                if (audioSource != null && mp != null) {
                    if (mp.isPlaying())
                        mp.pause();
                }
            } catch (Exception e) {
            }
        } else {

            // isPlaying must be true before getframe starts, because the producer thread stops as
            // soon as it reads false.
            isPlaying = true;
            // Drops frames left from an earlier run, such as the end marker a stopped producer
            // puts after breaking off.
            iplBuffer.releaseQueue();
            // Starts from count. Pause keeps count, navigation sets it, and stopMusic or the end
            // of playback resets it to 0.
            getframe(count);
            playimageLayout.setVisibility(View.INVISIBLE);
            nextPrevLayout.setVisibility(View.INVISIBLE);


            // During playback both bars go back to the isInstagram positions, and the seek bar is
            // hidden in the custom mode.
            if (!settings.getPurchasedFlag() && isOnline()) {
                optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
                RelativeLayout.LayoutParams optionsParams = (RelativeLayout.LayoutParams) optionsLayout
                        .getLayoutParams();
                optionsParams.topMargin = dimension;
                optionsLayout.setLayoutParams(optionsParams);

                nextPrevLayout = (LinearLayout) findViewById(R.id.nextPrevLayout);
                RelativeLayout.LayoutParams nextPrevParams = (RelativeLayout.LayoutParams) nextPrevLayout
                        .getLayoutParams();
                nextPrevParams.topMargin = dimension
                        - convertToDp(50);
                nextPrevLayout.setLayoutParams(nextPrevParams);
                if (((RadioButton) findViewById(R.id.radio_custom)).isChecked()) {
                    seekBarLayout.setVisibility(View.GONE);
                }
            }
            // post rather than postDelayed, so the first frame is taken as soon as the UI thread
            // is free.
            handler.post(myTask);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the screen sleep again once the activity is no longer in front; onResume sets the
        // flag again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();


        // Only the consumer stops here. isPlaying stays true, so onResume posts myTask again.
        // Meanwhile the producer thread waits in put() once the buffer is full; onDestroy lets it
        // go if the screen does not come back.
        if (isPlaying) {
            handler.removeCallbacks(myTask);
            try {
                if (audioSource != null && mp != null) {
                    if (mp.isPlaying())
                        mp.pause();
                }
            } catch (Exception e) {
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isPlaying = false;
        // Clearing isPlaying and draining the queue ends the producer thread, which would
        // otherwise wait in put() on a full buffer.
        iplBuffer.releaseQueue();
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lists are static and are checked again on every return; an empty list closes this
        // screen.
        if (DisplayThumbnails.actualBitmapList != null && DisplayThumbnails.actualBitmapList.size() < 1) {
            cleanUpListifNull();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A preview left running by onStop continues from the next buffered frame, and myTask
        // restarts the paused audio at the matching position.
        if (isPlaying) {

            try {
                playimageLayout.setVisibility(View.INVISIBLE);
                nextPrevLayout.setVisibility(View.INVISIBLE);
                handler.post(myTask);
            } catch (Exception e) {
            }
        } else {
            playimageLayout.setVisibility(View.VISIBLE);
            nextPrevLayout.setVisibility(View.VISIBLE);

            // Refreshes the "n/N" counter and the arrow icons for the image last shown.
            txtImgInfo.setText((imgCounter + 1) + "/" + DisplayThumbnails.actualBitmapList.size());
            setEnableDisable();

        }
    }

    /**
     * Switches between the fixed 15-second mode and the custom seek-bar mode and resets the
     * till-audio option. It then turns transitions off if the new duration is too short for them.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.radio_instagram:
                if (checked) {
                    tillMusicEnd = false;
                    // If the box was checked, setChecked(false) runs the checkbox listener, which
                    // recomputes frameRate using the old isInstagram value. The line below then
                    // sets the final value.
                    aud_duration.setChecked(false);
                    if (!settings.getPurchasedFlag() && isOnline()) {
                        optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
                        RelativeLayout.LayoutParams optionsParams = (RelativeLayout.LayoutParams) optionsLayout
                                .getLayoutParams();
                        optionsParams.topMargin = dimension;
                        optionsLayout.setLayoutParams(optionsParams);

                        nextPrevLayout = (LinearLayout) findViewById(R.id.nextPrevLayout);
                        RelativeLayout.LayoutParams nextPrevParams = (RelativeLayout.LayoutParams) nextPrevLayout
                                .getLayoutParams();
                        nextPrevParams.topMargin = dimension
                                - convertToDp(50);
                        nextPrevLayout.setLayoutParams(nextPrevParams);
                    }
                    // The fixed mode has no duration control, so the seek bar is hidden.
                    seekBarLayout.setVisibility(View.GONE);
                    frameRate = 15.0f / DisplayThumbnails.thumbnailBitmapList.size();
                    // stopMusic runs only on a real mode change. Clicking the already checked
                    // button keeps the preview playing.
                    if (!isInstagram) {
                        stopMusic();
                    }
                    isInstagram = true;
                    setPreviewText();
                }
                break;

            case R.id.radio_custom:
                if (checked) {
                    tillMusicEnd = false;
                    // Unchecking may call the listener first. setProgress(90) and setFrameRate
                    // then settle frameRate at 1.1 s, because 100 / 100 = 1.0 is raised to 1.1.
                    aud_duration.setChecked(false);
                    frameSeekBar.setProgress(90);
                    setFrameRate();

                    if (!settings.getPurchasedFlag() && isOnline()) {
                        optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
                        RelativeLayout.LayoutParams optionsParams = (RelativeLayout.LayoutParams) optionsLayout
                                .getLayoutParams();
                        optionsParams.topMargin = dimension
                                - convertToDp(60);
                        optionsLayout.setLayoutParams(optionsParams);
                        nextPrevLayout = (LinearLayout) findViewById(R.id.nextPrevLayout);
                        RelativeLayout.LayoutParams nextPrevParams = (RelativeLayout.LayoutParams) nextPrevLayout
                                .getLayoutParams();
                        nextPrevParams.topMargin = dimension
                                - convertToDp(110);
                        nextPrevLayout.setLayoutParams(nextPrevParams);


                    }
                    seekBarLayout.setVisibility(View.VISIBLE);
                    if (isInstagram) {
                        stopMusic();
                    }
                    isInstagram = false;
                    setPreviewText();

                }
                break;
        }

        // Example: 49 photos in the fixed mode give 15/49 * 16 = 4.89, truncated to 4. A chosen
        // transition is then switched off, and transitionSetUnset records this for generateVideo.
        if ((int) (frameRate * 16) <= 4) {
            if (transitionNo > 0) {
                transitionSetUnset = true;
                Toast.makeText(this, "Transitions are disabled. Pl. increase Display duration and reselect Transition.", Toast.LENGTH_SHORT).show();
            }
            transitionNo = 0;
        }
    }

    /**
     * Bounded handoff between the producer thread and myTask. put waits while 12 frames are
     * waiting and take waits while none are, so the producer runs at most 12 frames ahead of the
     * screen.
     */
    private class IPLBuffer {
        private static final int BUFFER_SIZE = 12;
        private ArrayBlockingQueue<IplImageWithInfo> queue = new ArrayBlockingQueue<IplImageWithInfo>(
                BUFFER_SIZE);

        public void put(IplImageWithInfo frame) throws InterruptedException {
            queue.put(frame);
        }

        public IplImageWithInfo get() throws InterruptedException {
            return queue.take();
        }

        /**
         * The loop compares i with a size that shrinks by one per take, so it removes about half
         * the frames (6 of 12), and clear() removes the rest. Draining makes room, so a producer
         * waiting in put() can continue.
         */
        public void releaseQueue() {
            for (short i = 0; i < queue.size(); i++) {
                try {
                    queue.take();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            queue.clear();
            // Only requests a collection, so the dropped frame bitmaps can be reclaimed.
            System.gc();
        }
    }

    /**
     * One queued frame: the bitmap to draw, which is null for the end marker, the image index cnt
     * and the frame index progCount within that image.
     */
    private class IplImageWithInfo {
        Bitmap iplImages;
        int cnt;
        int progCount;

        public IplImageWithInfo(Bitmap iplImages, int cnt, int progCount) {
            super();
            this.iplImages = iplImages;
            this.cnt = cnt;
            this.progCount = progCount;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only drags by the user change the duration. The programmatic setProgress calls in
        // onCreate and onRadioButtonClicked are ignored here.
        if (fromUser) {


            setFrameRate();

            setPreviewText();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

        // Touching the seek bar stops a running preview and resets it to the first image, so
        // frames built with the old duration are dropped.
        stopMusic();

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Applies the final position once more after the drag ends.
        setFrameRate();
        setPreviewText();
    }

    private void setFrameRate() {

        // Maps progress 0–5990 to 0.10–60.00 s. Example: progress 140 gives 150 / 100 = 1.50 s,
        // shown as "Display each photo for 1.50 secs".
        frameRate = ((double) (frameSeekBar.getProgress() + 10)) / 100;
        // The label shows the value before the change below, so progress 90 shows 1.00 while 1.1
        // is used.
        rateInfo.setText("Display each photo for " + String.format("%.2f", frameRate) + " secs");

        // Exactly 1.0, 2.0 and 3.0 s become 1.1, 2.1 and 3.1. Other whole values, such as 4.0, are
        // kept.
        if (frameRate == 1.0) {
            frameRate = 1.1;
        }
        if (frameRate == 2.0) {
            frameRate = 2.1;
        }
        if (frameRate == 3.0) {
            frameRate = 3.1;
        }
        // The limit is 5 frames per photo. 0.31 * 16 = 4.96 truncates to 4 and turns transitions
        // off; 0.32 * 16 = 5.12 keeps them.
        if ((int) (frameRate * 16) <= 4) {
            if (transitionNo > 0) {
                transitionSetUnset = true;
                Toast.makeText(this, "Transitions are disabled. Pl. increase Display duration and reselect Transition.", Toast.LENGTH_SHORT).show();
            }
            transitionNo = 0;
        }
    }

    private void stopMusic() {
        // Does nothing unless a preview is running. It releases the player and sets mp to null, so
        // the next play creates a new one. count is reset to 0, so the next play starts at the
        // first image and the start of the audio; imgCounter is not.
        if (isPlaying) {
            isPlaying = false;
            iplBuffer.releaseQueue();
            playimageLayout.setVisibility(View.VISIBLE);
            nextPrevLayout.setVisibility(View.VISIBLE);
            count = 0;

            try {
                handler.removeCallbacks(myTask);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (audioSource != null && mp != null) {
                    if (mp.isPlaying()) {
                        mp.stop();
                        mp.release();
                        mp = null;
                    }
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Writes "N Photos | length" for the current mode: the fixed 15 seconds for the isInstagram
     * mode, the audio length when tillMusicEnd is set, and otherwise photos times frameRate.
     */
    private void setPreviewText() {
        int photos = DisplayThumbnails.actualBitmapList.size();
        if (isInstagram && !tillMusicEnd) {
            previewText.setText(photos + " Photos | 15 secs");

        } else {
            if (tillMusicEnd) {
                // Example: seconds 125 shows "2 min 5 secs", while exactly 60 shows "60 secs".
                if (seconds > 60) {
                    int min = (int) seconds / 60;
                    int sec = (int) seconds % 60;
                    previewText.setText(photos + " Photos | " + min + " min " + sec + " secs");
                } else {
                    previewText.setText(photos + " Photos | " + seconds + " secs");


                }
            } else {
                // Example: 7 photos at 1.1 s give 7.7 s, which is 7700 ms and then 7 after integer
                // division. 50 photos at 1.5 s give 75, shown as "1 min 15 secs".
                double duration = (double) photos * frameRate;
                duration = duration * 1000.0;
                // whole seconds: rounded milliseconds divided as integers
                duration = Math.round(duration) / 1000;
                // Previews shorter than one second are shown as 1 rather than 0.
                if ((int) duration == 0)
                    duration = 1;

                if (duration > 60) {
                    int min = (int) duration / 60;
                    int sec = (int) duration % 60;
                    previewText.setText(photos + " Photos | " + min + " min " + sec + " secs");

                } else {


                    previewText.setText(photos + " Photos | " + (int) duration + " secs");

                }

            }
        }
    }

    /**
     * Recycles the shared bitmaps, empties both lists, returns to MainActivity and finishes this
     * screen. Thumbnails are recycled at the same index as the actual bitmaps, so both lists need
     * matching entries; any exception ends that step and is ignored.
     */
    private void cleanUpListifNull() {
        try {
            for (int i = 0; i < DisplayThumbnails.actualBitmapList.size(); i++) {
                // A thumbnail is recycled only when the actual bitmap at the same index was not
                // recycled yet.
                if (!DisplayThumbnails.actualBitmapList.get(i).isRecycled()) {
                    DisplayThumbnails.actualBitmapList.get(i).recycle();
                    DisplayThumbnails.thumbnailBitmapList.get(i).recycle();
                }
            }
        } catch (Exception e) {
        }


        try {
            // Both lists are cleared together, but only actualBitmapList is checked for being
            // non-empty.
            if (!DisplayThumbnails.actualBitmapList.isEmpty()) {
                DisplayThumbnails.actualBitmapList.clear();
                DisplayThumbnails.thumbnailBitmapList.clear();
            }
        } catch (Exception e) {
        }

        try {
            Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myIntent.putExtra("EXIT", true);
            startActivity(myIntent);
            finish();
        } catch (Exception e) {
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Calls MyResources.setQueryFireTime once each time the shared MyResources.activity flag
        // is set, then clears the flag.
        if (MyResources.activity) {
            MyResources.setQueryFireTime(this);
            MyResources.activity = false;
        }
    }


    private boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, so the result is true
        // only for an active network that reports itself connected.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Confirmation dialog. Continue starts the same render service as generateVideo and returns to
     * MainActivity; Cancel only closes it. Because it is not cancelable, back does not close it.
     */
    public void videoConversionAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoPreviewNew2_transitions.this);
        builder.setTitle("Info!");
        builder.setIcon(R.drawable.ic_launcher);
        builder.setCancelable(false);
        builder.setMessage("It will take some time Do you want to continue.!!!");
        builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyResources.isVideoConversionProgress = true;
                Intent i = new Intent(VideoPreviewNew2_transitions.this, VideoCreaterServiceTimeStamp.class);
                i.putExtra("audioSource", getIntent().getStringExtra("audioSource"));
                i.putExtra("dimension", dimension);
                i.putExtra("musicPosition", musicPosition);
                if (isInstagram) {
                    i.putExtra("frameRate", frameRate);
                } else {
                    if (tillMusicEnd) {
                        i.putExtra("frameRate", frameRate);
                    } else {
                        i.putExtra("frameRate", frameRate);
                    }
                }
                i.putExtra("tillmusic", tillMusicEnd);

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(i);

                } else {
                    startService(i);
                }

                Toast.makeText(
                        VideoPreviewNew2_transitions.this,
                        "Video is under processing. It may take some time." + "\n" + "Pl. check your notification",
                        Toast.LENGTH_LONG).show();
                System.gc();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
                dialog.dismiss();
            }

        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public int convertToDp(int currentPixels) {
        // Treats the argument as dp and returns pixels: it multiplies by the screen density and
        // adds 0.5 so that the cast rounds to the nearest value. Example: 50 at density 2.625
        // gives 131.25 + 0.5, cast to 131.
        return (int) (currentPixels * getResources().getDisplayMetrics().density + 0.5f);
    }


    public void showPrevImage(View v) {
        // Steps back one image unless at the first, and copies the index into count so the next
        // play starts here. At index 0 it redraws the same image.
        if (imgCounter > 0 && imgCounter < DisplayThumbnails.actualBitmapList.size()) {
            imgCounter--;
            count = imgCounter;
        }

        videoPreview.setImageBitmap(DisplayThumbnails.actualBitmapList.get(imgCounter));
        txtImgInfo.setText((imgCounter + 1) + "/" + DisplayThumbnails.actualBitmapList.size());
        setEnableDisable();
    }

    public void showNextImage(View v) {
        // Steps forward up to the last image and syncs count. At the last index it redraws the
        // same image and leaves the counter as it is.
        if (imgCounter < DisplayThumbnails.actualBitmapList.size() - 1) {
            imgCounter++;
            count = imgCounter;
        }

        videoPreview.setImageBitmap(DisplayThumbnails.actualBitmapList.get(imgCounter));
        txtImgInfo.setText((imgCounter + 1) + "/" + DisplayThumbnails.actualBitmapList.size());
        setEnableDisable();

    }

    public void selectTransitions(View v) {
        // Opens the picker only when each photo gets at least 5 frames. Otherwise it shows a
        // message and sets transitionNo to 0 without setting transitionSetUnset.
        if ((int) (frameRate * 16) <= 4) {
            Toast.makeText(this, "Transitions can't be applied. Pl. Increase Image Duration to apply Transitions.", Toast.LENGTH_LONG).show();
            transitionNo = 0;
        } else {
            final Dialog settingsDialog = new Dialog(this, R.style.PauseDialog);
            settingsDialog.setContentView(R.layout.transition_dialog);

            WindowManager.LayoutParams params = settingsDialog.getWindow().getAttributes();
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = WindowManager.LayoutParams.FILL_PARENT;

            // Touching outside closes the dialog and keeps the current transitionNo.
            settingsDialog.setCanceledOnTouchOutside(true);
            settingsDialog.show();

            // Button ids and transition codes differ: transition9 sets 1, transition1 to
            // transition4 set 2 to 5, transition5 sets 7, transition7 sets 8 and transition8 sets
            // 9. No button sets 6.
            ImageButton transition0 = (ImageButton) settingsDialog.findViewById(R.id.transition0);
            ImageButton transition9 = (ImageButton) settingsDialog.findViewById(R.id.transition9);
            ImageButton transition1 = (ImageButton) settingsDialog.findViewById(R.id.transition1);
            ImageButton transition2 = (ImageButton) settingsDialog.findViewById(R.id.transition2);
            ImageButton transition3 = (ImageButton) settingsDialog.findViewById(R.id.transition3);
            ImageButton transition4 = (ImageButton) settingsDialog.findViewById(R.id.transition4);
            ImageButton transition5 = (ImageButton) settingsDialog.findViewById(R.id.transition5);

            ImageButton transition7 = (ImageButton) settingsDialog.findViewById(R.id.transition7);
            ImageButton transition8 = (ImageButton) settingsDialog.findViewById(R.id.transition8);

            LinearLayout transition0Layout = (LinearLayout) settingsDialog.findViewById(R.id.transition_layout0);
            LinearLayout transition9Layout = (LinearLayout) settingsDialog.findViewById(R.id.transition_layout9);
            LinearLayout transition1Layout = (LinearLayout) settingsDialog.findViewById(R.id.transition_layout1);
            LinearLayout transition2Layout = (LinearLayout) settingsDialog.findViewById(R.id.transition_layout2);
            LinearLayout transition3Layout = (LinearLayout) settingsDialog.findViewById(R.id.transition_layout3);
            LinearLayout transition4Layout = (LinearLayout) settingsDialog.findViewById(R.id.transition_layout4);
            LinearLayout transition5Layout = (LinearLayout) settingsDialog.findViewById(R.id.transition_layout5);


            LinearLayout transition7Layout = (LinearLayout) settingsDialog.findViewById(R.id.transition_layout7);
            LinearLayout transition8Layout = (LinearLayout) settingsDialog.findViewById(R.id.transition_layout8);

            ShareVideoActivity.buttonEffect(transition0);
            ShareVideoActivity.buttonEffect(transition9);
            ShareVideoActivity.buttonEffect(transition1);
            ShareVideoActivity.buttonEffect(transition2);
            ShareVideoActivity.buttonEffect(transition3);
            ShareVideoActivity.buttonEffect(transition4);
            ShareVideoActivity.buttonEffect(transition5);
            ShareVideoActivity.buttonEffect(transition7);
            ShareVideoActivity.buttonEffect(transition8);

            ShareVideoActivity.buttonEffect(transition0Layout);
            ShareVideoActivity.buttonEffect(transition9Layout);
            ShareVideoActivity.buttonEffect(transition1Layout);
            ShareVideoActivity.buttonEffect(transition2Layout);
            ShareVideoActivity.buttonEffect(transition3Layout);
            ShareVideoActivity.buttonEffect(transition4Layout);
            ShareVideoActivity.buttonEffect(transition5Layout);
            ShareVideoActivity.buttonEffect(transition7Layout);
            ShareVideoActivity.buttonEffect(transition8Layout);


            // Marks the button of the current transitionNo with the checkmark and border, using
            // the same id-to-code mapping as the click listeners below.
            if (transitionNo == 0) {
                transition0.setImageResource(R.drawable.checkmark_orenge);
                transition0Layout.setBackgroundResource(R.drawable.transition_border_icon);
            } else if (transitionNo == 1) {
                transition9.setImageResource(R.drawable.checkmark_orenge);
                transition9Layout.setBackgroundResource(R.drawable.transition_border_icon);
            } else if (transitionNo == 2) {
                transition1.setImageResource(R.drawable.checkmark_orenge);
                transition1Layout.setBackgroundResource(R.drawable.transition_border_icon);
            } else if (transitionNo == 3) {
                transition2.setImageResource(R.drawable.checkmark_orenge);
                transition2Layout.setBackgroundResource(R.drawable.transition_border_icon);
            } else if (transitionNo == 4) {
                transition3.setImageResource(R.drawable.checkmark_orenge);
                transition3Layout.setBackgroundResource(R.drawable.transition_border_icon);
            } else if (transitionNo == 5) {
                transition4.setImageResource(R.drawable.checkmark_orenge);
                transition4Layout.setBackgroundResource(R.drawable.transition_border_icon);
            } else if (transitionNo == 7) {
                transition5.setImageResource(R.drawable.checkmark_orenge);
                transition5Layout.setBackgroundResource(R.drawable.transition_border_icon);
            } else if (transitionNo == 8) {
                transition7.setImageResource(R.drawable.checkmark_orenge);
                transition7Layout.setBackgroundResource(R.drawable.transition_border_icon);
            } else if (transitionNo == 9) {
                transition8.setImageResource(R.drawable.checkmark_orenge);
                transition8Layout.setBackgroundResource(R.drawable.transition_border_icon);
            }

            // Each pick sets its code, clears transitionSetUnset so that generateVideo no longer
            // asks, and closes the dialog.
            transition0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transitionNo = 0;
                    transitionSetUnset = false;
                    settingsDialog.dismiss();
                }
            });

            transition9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transitionNo = 1;
                    transitionSetUnset = false;
                    settingsDialog.dismiss();
                }
            });

            transition1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transitionNo = 2;
                    transitionSetUnset = false;
                    settingsDialog.dismiss();
                }
            });

            transition2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transitionNo = 3;
                    transitionSetUnset = false;
                    settingsDialog.dismiss();
                }
            });

            transition3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transitionNo = 4;
                    transitionSetUnset = false;
                    settingsDialog.dismiss();
                }
            });

            transition4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transitionNo = 5;
                    transitionSetUnset = false;
                    settingsDialog.dismiss();
                }
            });

            transition5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transitionNo = 7;
                    transitionSetUnset = false;
                    settingsDialog.dismiss();
                }
            });

            transition7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transitionNo = 8;
                    transitionSetUnset = false;
                    settingsDialog.dismiss();
                }
            });

            transition8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    transitionNo = 9;
                    transitionSetUnset = false;
                    settingsDialog.dismiss();
                }
            });

        }
    }


    public void setEnableDisable() {
        // Only the arrow icons change; the buttons stay clickable. The last-image test comes
        // first, so with a single photo the forward icon is grey and the back icon is not.
        if (imgCounter + 1 == DisplayThumbnails.thumbnailBitmapList.size()) {
            btnNextImg.setBackgroundResource(R.drawable.bp_forward_gray);
            btnPrevImg.setBackgroundResource(R.drawable.bp_backward);

        } else if (imgCounter + 1 == 1) {
            btnNextImg.setBackgroundResource(R.drawable.bp_forward);
            btnPrevImg.setBackgroundResource(R.drawable.bp_backward_gray);
        } else {
            btnNextImg.setBackgroundResource(R.drawable.bp_forward);
            btnPrevImg.setBackgroundResource(R.drawable.bp_backward);
        }

    }

    // Fills the frame buffer on a background thread, starting at the given image;
    // the first frame of each image after the first is replaced by transition frames.
    public void getframe(final int firstImage) {

        // Each call starts a new thread. The thread ends when the images run out or when it reads
        // isPlaying as false, and its last step is to put the end marker.
        new Thread(new Runnable() {

            @Override
            public void run() {
                int i;
                // i is declared outside the loop, so the end marker carries the index reached: the
                // list size after a full run, or a smaller index after a break.
                for (i = firstImage; i < DisplayThumbnails.actualBitmapList.size(); i++) {
                    try {
                        // Checked before each image and again before each frame and each
                        // transition step. A pause therefore stops the thread at the next frame,
                        // or as soon as a blocked put returns.
                        if (!isPlaying) {
                            break;
                        }

                        Bitmap currentimageBitmap = DisplayThumbnails.actualBitmapList.get(i);

                        // Frames per image, read from frameRate for every image, with a lower
                        // limit of 1. Example: 1.1 s gives 17.6, which truncates to 17 frames.
                        int frameRecorded = (int) (frameRate * 16);
                        if (frameRecorded < 1)
                            frameRecorded = 1;
                        // transition_frames depends on the frame count: above 13 gives 11, 11 to
                        // 13 gives 8, 6 to 10 gives 5 and exactly 5 gives 2. With 4 or fewer the
                        // previous value stays.
                        if (frameRecorded > 13)
                            transition_frames = 11;
                        else if (frameRecorded > 10)
                            transition_frames = 8;
                        else if (frameRecorded >= 6)
                            transition_frames = 5;
                        else if (frameRecorded > 4)
                            transition_frames = 2;

                        // The transition loops advance j themselves, so their frames use up this
                        // image's frame budget. Example: 17 frames with transition 1 and 11 steps;
                        // alpha steps of 9 give 12 transition frames with j from 1 to 12, then
                        // plain frames 13 to 16, 16 frames in all.
                        for (int j = 0; j < frameRecorded && isPlaying; j++) {

                            // Only the first frame of each image after the first becomes a
                            // transition; the first image shows plain frames only.
                            if (j == 0 && i != 0) {
                                // old holds the previous image while this image's transition is
                                // built.
                                if (i > 0)
                                    old = DisplayThumbnails.actualBitmapList
                                            .get(i - 1);

                                else if (i == firstImage)
                                    old = currentimageBitmap;

                                // With no transition, the first frame is the plain image with
                                // frame index 0.
                                if (transitionNo == 0) {
                                    iplBuffer.put(new IplImageWithInfo(currentimageBitmap, i, j));
                                } else if (transitionNo == 1) {
                                    // Alpha rises from 0 in steps of 100 / transition_frames. For
                                    // example, 5 steps give 0, 20, 40, 60 and 80.
                                    for (int alpha = 0; alpha < 100; alpha += (100 / transition_frames)) {
                                        j++;
                                        if (!isPlaying) {
                                            break;
                                        }
                                        Bitmap bmp = ImageTransitionClassBitmap.makeTransparent(currentimageBitmap, alpha, dimension);
                                        iplBuffer.put(new IplImageWithInfo(bmp, i, j));
                                    }
                                } else if (transitionNo == 2) {
                                    // Position sweeps from the bitmap width down to 0 inclusive.
                                    // Example: width 1080 with 5 transition frames gives a step of
                                    // 216 and six frames: 1080, 864, 648, 432, 216, 0. The step
                                    // comes from the bitmap width, not from dimension.
                                    for (int position = currentimageBitmap.getWidth(); position >= 0; position -= (currentimageBitmap.getWidth() / transition_frames)) {
                                        j++;
                                        if (!isPlaying) {
                                            break;
                                        }
                                        Bitmap bmp = ImageTransitionClassBitmap.ProcessingBitmapLR(currentimageBitmap, position, dimension);
                                        iplBuffer.put(new IplImageWithInfo(bmp, i, j));

                                    }
                                } else if (transitionNo == 3) {
                                    // Same positions as transition 2, from the bitmap width down
                                    // to 0, built by ProcessingBitmapRL.
                                    for (int position = currentimageBitmap.getWidth(); position >= 0; position -= (currentimageBitmap.getWidth() / transition_frames)) {
                                        j++;
                                        if (!isPlaying) {
                                            break;
                                        }
                                        Bitmap bmp = ImageTransitionClassBitmap.ProcessingBitmapRL(currentimageBitmap, position, dimension);
                                        iplBuffer.put(new IplImageWithInfo(bmp, i, j));
                                    }
                                } else if (transitionNo == 4) {
                                    // Same positions as transition 2, built by ProcessingBitmapTB.
                                    // The step comes from the bitmap width here too.
                                    for (int position = currentimageBitmap.getWidth(); position >= 0; position -= (currentimageBitmap.getWidth() / transition_frames)) {
                                        j++;
                                        if (!isPlaying) {
                                            break;
                                        }
                                        Bitmap bmp = ImageTransitionClassBitmap.ProcessingBitmapTB(currentimageBitmap, position, dimension);
                                        iplBuffer.put(new IplImageWithInfo(bmp, i, j));
                                    }
                                } else if (transitionNo == 5) {
                                    // Same positions as transition 2, built by ProcessingBitmapBT.
                                    for (int position = currentimageBitmap.getWidth(); position >= 0; position -= (currentimageBitmap.getWidth() / transition_frames)) {
                                        j++;
                                        if (!isPlaying) {
                                            break;
                                        }
                                        Bitmap bmp = ImageTransitionClassBitmap.ProcessingBitmapBT(currentimageBitmap, position, dimension);
                                        iplBuffer.put(new IplImageWithInfo(bmp, i, j));
                                    }
                                } else if (transitionNo == 6) {

                                } else if (transitionNo == 7) {
                                    // Position runs from minus the width up to just below the width,
                                    // so this takes about twice transition_frames frames. Width
                                    // 1080 with 5 gives a step of 216 and ten frames, from -1080
                                    // to 864.
                                    for (int position = -currentimageBitmap.getWidth(); position < currentimageBitmap.getWidth(); position += (currentimageBitmap.getWidth() / transition_frames)) {
                                        j++;
                                        if (!isPlaying) {
                                            break;
                                        }
                                        Bitmap bmp = ImageTransitionClassBitmap.left_Corner_transition(currentimageBitmap, position, dimension);
                                        iplBuffer.put(new IplImageWithInfo(bmp, i, j));
                                    }
                                } else if (transitionNo == 8) {
                                    // Same positions as transition 7, from minus the width up to
                                    // just below it, built by topRight_Corner_transition.
                                    for (int position = -currentimageBitmap.getWidth(); position < currentimageBitmap.getWidth(); position += (currentimageBitmap.getWidth() / transition_frames)) {
                                        j++;
                                        if (!isPlaying) {
                                            break;
                                        }
                                        Bitmap bmp = ImageTransitionClassBitmap.topRight_Corner_transition(currentimageBitmap, position, dimension);
                                        iplBuffer.put(new IplImageWithInfo(bmp, i, j));
                                    }
                                } else if (transitionNo == 9) {
                                    // This sweep covers only a third of the width. Width 1080 with
                                    // 5 frames gives positions 360 down to 0 in steps of 72, which is
                                    // six frames. A frame that fails to build is skipped and the
                                    // loop continues.
                                    for (int position = currentimageBitmap.getWidth() / 3; position >= 0; position -= (currentimageBitmap.getWidth() / 3) / transition_frames) {
                                        j++;
                                        if (!isPlaying) {
                                            break;
                                        }
                                        try {
                                            Bitmap bmp = ImageTransitionClassBitmap.createImageInImageCircle(currentimageBitmap, position, dimension);
                                            iplBuffer.put(new IplImageWithInfo(bmp, i, j));
                                        } catch (Exception e) {

                                        }
                                    }
                                }
                            } else {

                                // Plain frames reuse the same bitmap object; only the transition
                                // steps build new bitmaps.
                                iplBuffer.put(new IplImageWithInfo(currentimageBitmap, i, j));
                            }

                        }

                        // After each image, old points at it, ready for the next image's
                        // transition.
                        old = currentimageBitmap;


                    } catch (Exception e) {
                        // A failure on one image is printed and the loop moves on to the next
                        // image. Frames already queued for that image stay in the buffer.
                        e.printStackTrace();
                    }

                }

                try {

                    // End marker: a null bitmap with the index i that was reached. myTask ends the
                    // preview when that index is at least the list size.
                    int frameRecorded = (int) (frameRate * 16);
                    iplBuffer.put(new IplImageWithInfo(null, i, frameRecorded));
                } catch (Exception e) {
                }
            }
        }).start();
    }

    /**
     * Asks whether to render without a transition. Yes starts the render service and returns to
     * MainActivity; No only closes the dialog, so the user can lengthen the duration and pick a
     * transition again.
     */
    public void transitionUnsetAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoPreviewNew2_transitions.this);
        builder.setTitle("Info!");
        builder.setIcon(R.drawable.ic_launcher);
        builder.setCancelable(false);
        builder.setMessage("Transition got disabled as you have set Display duration to a very less value. Do you want to proceed without Transition?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyResources.isVideoConversionProgress = true;
                Intent i = new Intent(VideoPreviewNew2_transitions.this, VideoCreaterServiceTimeStamp.class);
                i.putExtra("audioSource", getIntent().getStringExtra("audioSource"));
                i.putExtra("dimension", dimension);
                i.putExtra("musicPosition", musicPosition);
                if (isInstagram) {
                    i.putExtra("frameRate", frameRate);
                } else {
                    if (tillMusicEnd) {
                        i.putExtra("frameRate", frameRate);
                    } else {
                        i.putExtra("frameRate", frameRate);
                    }
                }
                i.putExtra("tillmusic", tillMusicEnd);
                // transitionNo is 0 here: each path that sets transitionSetUnset also sets
                // transitionNo to 0, and each transition pick clears the flag.
                i.putExtra("transitionNo", transitionNo);

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(i);

                } else {
                    startService(i);
                }

                Toast.makeText(
                        VideoPreviewNew2_transitions.this,
                        "Video is under processing. It may take some time." + "\n" + "Pl. check your notification",
                        Toast.LENGTH_LONG).show();
                System.gc();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("EXIT", true);
                startActivity(intent);
                dialog.dismiss();
            }

        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void setUnsetView() {


    }

}
