/*
 * Full-screen preview of the picked photos as a timed slideshow, with optional music, before a
 * video is made from them. The photos come from the static lists in DisplayThumbnails, and the
 * audio path and clip window come from the launching Intent. The photo-advancing runnable and the
 * progress-bar runnable run on the main looper and share count, imgCounter, progressCounter and
 * frameRate with the radio buttons, seek bar, checkbox and previous/next buttons. Mode changes
 * stop playback first and then reset frameRate. The video is made by passing these settings to
 * VideoCreaterServiceTimeStamp and returning to MainActivity.
 */
package com.dorsalia.picsvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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

import java.util.concurrent.TimeUnit;

/**
 * Implements the seek-bar listener itself, so the seek bar drives the custom per-photo duration in
 * frameRate.
 */
public class VideoPreviewNew2 extends Activity implements SeekBar.OnSeekBarChangeListener {

    public static Bitmap copyrightBitmap;

    /**
     * When checked, the whole audio clip's length is spread evenly over the photos instead of a
     * fixed duration.
     */
    CheckBox aud_duration;
    ImageView videoPreview;
    TextView rateInfo, previewText;
    Button btnNextImg, btnPrevImg;
    LinearLayout playimageLayout, optionsLayout, seekBarLayout, nextPrevLayout;
    SeekBar frameSeekBar;
    String audioSource;
    MediaPlayer mp;
    /**
     * True between a Play press and the end of the slideshow or a pause; onStop leaves it true so
     * that onResume can restart the runnables.
     */
    boolean isPlaying = false;
    /**
     * Both handlers are built during construction on the main thread, so they share the main
     * looper and their posted tasks run in post order.
     */
    Handler handler = new Handler();
    Handler handlerProgress = new Handler();
    /**
     * Side length in pixels of the square preview, and the reference point for placing the option
     * and navigation rows under it.
     */
    int dimension;
    /**
     * Seconds each photo stays on screen; used for the slideshow delay, the audio seek offset, the
     * progress-bar step and the value sent to the video service.
     */
    double frameRate = 0.1;
    /**
     * True for the fixed 15-second total mode, false for the custom seek-bar mode.
     */
    boolean isInstagram = true;
    /**
     * Start of the chosen audio clip in milliseconds; musicPositionEnd is its end.
     */
    int musicPosition;
    /**
     * Index of the next photo myTask will show; it runs one ahead of imgCounter while playing.
     */
    int count = 0;
    /**
     * Whole seconds of the audio clip, truncated; 45,500 ms gives 45.
     */
    long seconds;
    boolean tillMusicEnd = false;
    ProgressBar imgPBar;
    /**
     * imgCounter is the index of the photo currently on screen, used for the "n/N" label and the
     * arrow images.
     */
    int musicPositionEnd, imgCounter = 0;
    TextView txtImgInfo;
    /**
     * Share of the 100-point progress bar given to one photo, computed by integer division.
     */
    long pVal = 0;
    /**
     * progressCounter counts progress ticks within the current photo and is reset by myTask on
     * every new photo; frameRecorded is the number of progress ticks per second.
     */
    int progressCounter = 0, frameRecorded = 16;
    TextView copyrightTextView;
    Settings settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview_current_new);

        // A list that exists but is empty leaves nothing to preview, so the screen goes back to
        // MainActivity. Returning here skips all view setup, which the rest of onCreate needs.
        if (DisplayThumbnails.actualBitmapList != null && DisplayThumbnails.actualBitmapList.size() < 1) {
            cleanUpListifNull();
            return;
        }
        settings = Settings.getSettings(this);
        // The interstitial counter is incremented on every visit. The two init counters stop
        // growing after passing 1000, so they cannot grow without limit.
        settings.set_videoPreview_activity_interstitial_counter_app(settings.get_videoPreview_activity_interstitial_counter_app() + 1);
        if (settings.get_videoPreview_activity_init_interstitial_app() <= 1000) {
            settings.set_videoPreview_activity_init_interstitial_app(settings.get_videoPreview_activity_init_interstitial_app() + 1);
        }
        if (settings.get_videoPreview_activity_init_banner_app() <= 1000) {
            settings.set_videoPreview_activity_init_banner_app(settings.get_videoPreview_activity_init_banner_app() + 1);
        }
        final AdView adView = (AdView) findViewById(R.id.adonvideopreview);
        if (!settings.getPurchasedFlag()) {
            MyResources.adsDisplayFlag(settings.get_videoPreview_activity_interstitial(), settings.get_videoPreview_activity_interstitial_counter_app(),
                    settings.get_videoPreview_activity_interstitial_counter_parse(), settings.get_videoPreview_activity_init_interstitial_app(),
                    settings.get_videoPreview_activity_init_interstitial_parse(), settings.get_videoPreview_activity_interstitial_app_only_once(), VideoPreviewNew2.this, 108);

            if (settings.get_videoPreview_activity_banner()) {
                // The banner is shown only once the visit counter has reached the threshold in the
                // other setting, and only when a network is connected; a failed load hides it
                // again so it takes no space.
                if (settings.get_videoPreview_activity_init_banner_app() >= settings.get_videoPreview_activity_init_banner_parse()) {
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
        }

        RadioButton radioButton = (RadioButton) findViewById(R.id.radio_instagram);
        radioButton.setChecked(true);

        // Default mode spreads 15 seconds over all photos: 10 thumbnails give 1.5 seconds each.
        frameRate = (float) 15 / (DisplayThumbnails.thumbnailBitmapList.size());
        seekBarLayout = (LinearLayout) findViewById(R.id.seekBarLayout);
        frameSeekBar = (SeekBar) findViewById(R.id.frameSeekBar);
        frameSeekBar.setOnSeekBarChangeListener(this);
        // Max 5990 combined with setFrameRate's (progress + 10) / 100 gives per-photo durations
        // from 0.10 to 60.00 seconds.
        frameSeekBar.setMax(5990);
        rateInfo = (TextView) findViewById(R.id.rateInfo);
        // This programmatic change reports fromUser as false, so onProgressChanged does not touch
        // frameRate here and the 15-second default stays in force.
        frameSeekBar.setProgress(90);
        playimageLayout = (LinearLayout) findViewById(R.id.playimagelayout);
        previewText = (TextView) findViewById(R.id.timerateInfo);
        btnPrevImg = (Button) findViewById(R.id.btnPrevious);
        btnNextImg = (Button) findViewById(R.id.btnNext);
        txtImgInfo = (TextView) findViewById(R.id.txtInfoImage);
        imgPBar = (ProgressBar) findViewById(R.id.imgProgressShow);
        videoPreview = (ImageView) findViewById(R.id.videoPreview);
        Intent intent = getIntent();
        dimension = intent.getIntExtra("dimension", 300);
        audioSource = getIntent().getStringExtra("audioSource");
        musicPosition = getIntent().getIntExtra("musicPosition", 0);
        musicPositionEnd = getIntent().getIntExtra("endtime", 0);
        // The clip length is only used when the checkbox is checked; the checkbox is shown only
        // when an audio path was supplied.
        seconds = TimeUnit.MILLISECONDS.toSeconds(musicPositionEnd - musicPosition);
        aud_duration = (CheckBox) findViewById(R.id.till_aud_dur);
        tillMusicEnd = false;
        if (getIntent().getStringExtra("audioSource") != null) {
            aud_duration.setVisibility(View.VISIBLE);
        } else {
            aud_duration.setVisibility(View.GONE);
        }
        // Checking spreads the clip over the photos and locks the seek bar; unchecking restores
        // the rate for the current mode.
        aud_duration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    frameSeekBar.setEnabled(false);
                    // Example: a 120-second clip over 10 thumbnails gives 12 seconds per photo.
                    frameRate = (float) seconds / (DisplayThumbnails.thumbnailBitmapList.size());
                    if (frameRate > 60) {
                        // Values above 60 are split for display; 150 seconds shows as 2 min 30
                        // secs, with the fraction dropped by the int cast.
                        int min = ((int) frameRate) / 60;
                        int sec = ((int) frameRate) % 60;
                        rateInfo.setText("Display each photo for " + min + " min " + sec + " secs");
                    } else {
                        rateInfo.setText("Display each photo for " + String.format("%.2f", frameRate) + " secs");
                    }
                    tillMusicEnd = true;
                    setPreviewText();
                } else {
                    frameSeekBar.setEnabled(true);
                    if (isInstagram) {
                        frameRate = (float) 15 / (DisplayThumbnails.thumbnailBitmapList.size());
                    } else {
                        setFrameRate();
                    }
                    tillMusicEnd = false;
                    setPreviewText();
                }
            }
        });
        // The player is created once here and cued to the clip start. Any failure is swallowed,
        // which leaves mp null; the later code handles a null mp by creating a new player or
        // catching the error.
        if (audioSource != null) {
            try {
                mp = MediaPlayer.create(this, Uri.parse(audioSource));
                mp.seekTo(musicPosition);
            } catch (Exception e) {
            }
        }
        ViewGroup.LayoutParams params = videoPreview.getLayoutParams();
        // The preview is forced square, at the pixel size passed in by the caller.
        params.width = params.height = dimension;
        videoPreview.setLayoutParams(params);

        optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
        RelativeLayout.LayoutParams optionsParams = (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();
        // The options row starts exactly at the bottom edge of the preview.
        optionsParams.topMargin = dimension;
        optionsLayout.setLayoutParams(optionsParams);

        nextPrevLayout = (LinearLayout) findViewById(R.id.nextPrevLayout);
        RelativeLayout.LayoutParams nextPrevParams = (RelativeLayout.LayoutParams) nextPrevLayout.getLayoutParams();
        // The previous/next row overlaps the lower 50 dp of the preview, so the arrows sit on top
        // of the image.
        nextPrevParams.topMargin = dimension - convertToDp(50);
        nextPrevLayout.setLayoutParams(nextPrevParams);

        // An empty listener still makes the row clickable, so taps on its empty area are consumed
        // instead of reaching the views behind it.
        nextPrevLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        try {

            // Showing the first photo fails when the list is null or empty, and that failure is
            // sent to the same cleanup path as the early check.
            videoPreview.setImageBitmap(DisplayThumbnails.actualBitmapList.get(0));
            setPreviewText();
        } catch (Exception e) {
            cleanUpListifNull();
        }
        Button generateButton = (Button) findViewById(R.id.generateVideo);
        ShareVideoActivity.buttonEffect(generateButton);
        Button previewButton = (Button) findViewById(R.id.playPreviewButton);
        ShareVideoActivity.buttonEffect(previewButton);
        txtImgInfo.setText("1/" + DisplayThumbnails.actualBitmapList.size());
        // Integer division: 3 photos give 33 and 7 give 14, so the bar can stop short of 100; more
        // than 100 photos give 0.
        pVal = 100 / (DisplayThumbnails.actualBitmapList.size());
        setEnableDisable();
    }

    /**
     * Slideshow step: shows the photo at count, advances count, and re-posts itself after
     * frameRate seconds. Once count passes the last photo, it stops both runnables and the audio,
     * and returns the screen to its idle state.
     */
    Runnable myTask = new Runnable() {
        @Override
        public void run() {
            if (count >= DisplayThumbnails.actualBitmapList.size()) {
                count = 0;
                imgCounter = 0;
                progressCounter = 0;
                // Removing both runnables here ends the progress ticks as well, because
                // MyProgressTask re-posts itself with no end condition of its own.
                handler.removeCallbacks(myTask);
                handlerProgress.removeCallbacks(MyProgressTask);

                isPlaying = false;
                // count is already 0 here, so this sets the bar back to empty.
                imgPBar.setProgress((int) (pVal * count));
                videoPreview.setImageBitmap(DisplayThumbnails.actualBitmapList.get(0));
                playimageLayout.setVisibility(View.VISIBLE);
                nextPrevLayout.setVisibility(View.VISIBLE);
                txtImgInfo.setText((imgCounter + 1) + "/" + DisplayThumbnails.actualBitmapList.size());
                setEnableDisable();
                // The ad-dependent row positions are restored only for non-purchasers who are
                // online, matching the layout changes PlayPreview made when playback began.
                if (!settings.getPurchasedFlag()) {
                    if (isOnline()) {
                        RadioButton radioButton = (RadioButton) findViewById(R.id.radio_instagram);
                        if (radioButton.isChecked()) {
                            optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
                            RelativeLayout.LayoutParams optionsParams = (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();
                            optionsParams.topMargin = dimension;
                            optionsLayout.setLayoutParams(optionsParams);

                            nextPrevLayout = (LinearLayout) findViewById(R.id.nextPrevLayout);
                            RelativeLayout.LayoutParams nextPrevParams = (RelativeLayout.LayoutParams) nextPrevLayout.getLayoutParams();
                            nextPrevParams.topMargin = dimension - convertToDp(50);
                            nextPrevLayout.setLayoutParams(nextPrevParams);
                        }
                        RadioButton radioButton1 = (RadioButton) findViewById(R.id.radio_custom);
                        if (radioButton1.isChecked()) {
                            optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
                            RelativeLayout.LayoutParams optionsParams = (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();
                            // Custom mode raises the options row by 60 dp to make room for the
                            // seek bar, and the arrows rise with it to 110 dp above the preview's
                            // bottom edge.
                            optionsParams.topMargin = dimension - convertToDp(60);
                            optionsLayout.setLayoutParams(optionsParams);
                            seekBarLayout.setVisibility(View.VISIBLE);

                            nextPrevLayout = (LinearLayout) findViewById(R.id.nextPrevLayout);
                            RelativeLayout.LayoutParams nextPrevParams = (RelativeLayout.LayoutParams) nextPrevLayout.getLayoutParams();
                            nextPrevParams.topMargin = dimension - convertToDp(110);
                            nextPrevLayout.setLayoutParams(nextPrevParams);
                        }
                    }
                }
                try {
                    if (audioSource != null) {
                        // At the end, the player is stopped and released only if it is still
                        // playing; the next Play then builds a new player in the branch below.
                        if (mp.isPlaying()) {
                            mp.stop();
                            mp.release();
                            mp = null;
                        }
                    }
                } catch (Exception ex) {
                }
            } else {
                try {

                    if (audioSource != null) {
                        // The audio is cued to match the photo about to be shown: clip start 5000
                        // ms, 1.5 s per photo and count 4 give 5000 + 6000 = 11000 ms. This keeps
                        // the music in step after a pause or after the arrows moved count.
                        if (mp == null) {
                            mp = MediaPlayer.create(VideoPreviewNew2.this, Uri.parse(audioSource));
                            mp.seekTo(musicPosition + (int) (1000 * frameRate * count));

                            mp.start();
                        } else {
                            // A player that is already playing is left alone, so the audio is only
                            // re-seeked when resuming, never on each photo.
                            if (!mp.isPlaying()) {
                                mp.seekTo(musicPosition + (int) (1000 * frameRate * count));
                                mp.start();
                            }
                        }
                    }
                } catch (Exception ex) {
                }

                // imgCounter takes the index before count is incremented, so it names the photo
                // now visible.
                imgCounter = count;
                videoPreview.setImageBitmap(DisplayThumbnails.actualBitmapList.get(count++));
                // Resets the in-photo tick count so MyProgressTask starts this photo's slice of
                // the bar from its base.
                progressCounter = 0;

                if (imgCounter >= DisplayThumbnails.actualBitmapList.size()) {
                    imgCounter = DisplayThumbnails.actualBitmapList.size() - 1;
                }

                // The delay is truncated to whole milliseconds; 1.1 seconds gives 1100 ms.
                handler.postDelayed(this, (long) (1000 * frameRate));
            }
        }
    };

    /**
     * Starts background video creation with the current settings and leaves this screen. frameRate
     * already holds the per-photo duration of whichever mode is active, and tillmusic tells the
     * service which mode it is.
     */
    public void generateVideo(View v) {
            MyResources.isVideoConversionProgress = true;
            Intent i = new Intent(VideoPreviewNew2.this, VideoCreaterServiceTimeStamp.class);
            i.putExtra("audioSource", getIntent().getStringExtra("audioSource"));
            i.putExtra("dimension", dimension);
            i.putExtra("musicPosition", musicPosition);
        if (isInstagram) {

            i.putExtra("frameRate", frameRate);
        } else if (tillMusicEnd) {

            i.putExtra("frameRate", frameRate);
        } else {

            i.putExtra("frameRate", frameRate);
        }

            i.putExtra("tillmusic", tillMusicEnd);
            // Android 8.0 and later restrict starting background services from the app, so there
            // the service is started as a foreground service, which must then call
            // startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(i);
            } else {
                startService(i);
            }

            Toast.makeText(this, "Video is under processing. It may take some time.\nPl. check your notification", Toast.LENGTH_LONG).show();

            System.gc();
            Intent i1 = new Intent(getApplicationContext(), MainActivity.class);
            i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i1.putExtra("EXIT", true);
            // With CLEAR_TOP, if MainActivity is already in the task, the activities above it are
            // removed, this one included.
            startActivity(i1);
    }

    /**
     * Toggles playback. Pausing keeps count and only pauses the player, so the next Play continues
     * from the same photo. Starting hides the overlays and posts the slide task before the
     * progress task.
     */
    public void PlayPreview(View v) {
        if (isPlaying) {

            isPlaying = false;
            playimageLayout.setVisibility(View.VISIBLE);
            nextPrevLayout.setVisibility(View.VISIBLE);
            txtImgInfo.setText((imgCounter + 1) + "/" + DisplayThumbnails.actualBitmapList.size());
            setEnableDisable();
            if (!settings.getPurchasedFlag()) {
                if (isOnline()) {
                    RadioButton radioButton = (RadioButton) findViewById(R.id.radio_instagram);
                    if (radioButton.isChecked()) {
                        optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
                        RelativeLayout.LayoutParams optionsParams = (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();
                        optionsParams.topMargin = dimension;
                        optionsLayout.setLayoutParams(optionsParams);

                        nextPrevLayout = (LinearLayout) findViewById(R.id.nextPrevLayout);
                        RelativeLayout.LayoutParams nextPrevParams = (RelativeLayout.LayoutParams) nextPrevLayout.getLayoutParams();
                        nextPrevParams.topMargin = dimension - convertToDp(50);
                        nextPrevLayout.setLayoutParams(nextPrevParams);
                    }
                    RadioButton radioButton1 = (RadioButton) findViewById(R.id.radio_custom);
                    if (radioButton1.isChecked()) {
                        optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
                        RelativeLayout.LayoutParams optionsParams = (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();
                        optionsParams.topMargin = dimension - convertToDp(60);
                        optionsLayout.setLayoutParams(optionsParams);
                        seekBarLayout.setVisibility(View.VISIBLE);

                        nextPrevLayout = (LinearLayout) findViewById(R.id.nextPrevLayout);
                        RelativeLayout.LayoutParams nextPrevParams = (RelativeLayout.LayoutParams) nextPrevLayout.getLayoutParams();
                        nextPrevParams.topMargin = dimension - convertToDp(110);
                        nextPrevLayout.setLayoutParams(nextPrevParams);
                    }
                }
            }
            // Removing the pending callbacks is what actually halts the slideshow; without this,
            // both runnables would keep re-posting themselves.
            handler.removeCallbacks(myTask);
            handlerProgress.removeCallbacks(MyProgressTask);
            if (audioSource != null && mp != null) {
                if (mp.isPlaying()) {
                    try {
                        mp.pause();
                    } catch (Exception ex) {
                    }
                }
            }
        } else {
            isPlaying = true;
            playimageLayout.setVisibility(View.INVISIBLE);
            nextPrevLayout.setVisibility(View.INVISIBLE);
            if (!settings.getPurchasedFlag()) {
                if (isOnline()) {
                    optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
                    RelativeLayout.LayoutParams optionsParams = (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();
                    optionsParams.topMargin = dimension;
                    optionsLayout.setLayoutParams(optionsParams);

                    nextPrevLayout = (LinearLayout) findViewById(R.id.nextPrevLayout);
                    RelativeLayout.LayoutParams nextPrevParams = (RelativeLayout.LayoutParams) nextPrevLayout.getLayoutParams();
                    nextPrevParams.topMargin = dimension - convertToDp(50);
                    nextPrevLayout.setLayoutParams(nextPrevParams);

                    RadioButton radioButton2 = (RadioButton) findViewById(R.id.radio_custom);
                    if (radioButton2.isChecked()) {
                        // The seek bar is hidden during playback so the duration cannot change
                        // mid-show; stopping playback or the end of the show makes it visible
                        // again in custom mode.
                        seekBarLayout.setVisibility(View.GONE);

                    }
                }
            }
            // Both handlers share the main looper, so myTask runs first and advances count before
            // the first progress tick reads count - 1.
            handler.post(myTask);
            handlerProgress.post(MyProgressTask);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screen is kept awake only while this activity is in the foreground; onResume sets
        // the flag again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // isPlaying stays true on purpose so onResume restarts the runnables. When audio is
        // present but mp is null, the exception from mp.isPlaying() is caught.
        if (isPlaying) {
            handler.removeCallbacks(myTask);
            handlerProgress.removeCallbacks(MyProgressTask);
            try {
                if (audioSource != null && mp.isPlaying()) {
                    mp.pause();
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            mp.release();
            mp = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards the return trip when the shared photo list was emptied while this screen was in
        // the background.
        if (DisplayThumbnails.actualBitmapList != null && DisplayThumbnails.actualBitmapList.size() < 1) {
            cleanUpListifNull();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (isPlaying) {
            try {
                playimageLayout.setVisibility(View.INVISIBLE);
                nextPrevLayout.setVisibility(View.INVISIBLE);
                // Resuming re-posts both tasks from the current count, and myTask re-seeks the
                // paused player to match.
                handler.post(myTask);
                handlerProgress.post(MyProgressTask);
            } catch (Exception e) {
            }
        } else {
            playimageLayout.setVisibility(View.VISIBLE);
            nextPrevLayout.setVisibility(View.VISIBLE);
            txtImgInfo.setText((imgCounter + 1) + "/" + DisplayThumbnails.actualBitmapList.size());
            setEnableDisable();
        }
    }

    /**
     * Switches between the 15-second mode and the custom seek-bar mode. Playback is stopped only
     * on a real mode change, because the per-photo timing is about to change.
     */
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch (view.getId()) {
            case R.id.radio_instagram:
                if (checked) {
                    tillMusicEnd = false;
                    // Unchecking the box fires its listener, which, coming from custom mode, reloads
                    // frameRate from the seek bar. The 15-second rate below must be assigned after
                    // this call.
                    aud_duration.setChecked(false);
                    if (!settings.getPurchasedFlag()) {
                        if (isOnline()) {
                            optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
                            RelativeLayout.LayoutParams optionsParams = (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();
                            optionsParams.topMargin = dimension;
                            optionsLayout.setLayoutParams(optionsParams);

                            nextPrevLayout = (LinearLayout) findViewById(R.id.nextPrevLayout);
                            RelativeLayout.LayoutParams nextPrevParams = (RelativeLayout.LayoutParams) nextPrevLayout.getLayoutParams();
                            nextPrevParams.topMargin = dimension - convertToDp(50);
                            nextPrevLayout.setLayoutParams(nextPrevParams);
                        }
                    }
                    seekBarLayout.setVisibility(View.GONE);
                    // Example: 6 thumbnails give 2.5 seconds each, so the total stays at 15
                    // seconds.
                    frameRate = (float) 15 / (DisplayThumbnails.thumbnailBitmapList.size());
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
                    aud_duration.setChecked(false);
                    // Each switch to custom mode starts at progress 90, which is 1.0 seconds per
                    // photo, bumped to 1.1 by setFrameRate. The explicit call is needed because a
                    // programmatic setProgress does not reach the fromUser branch.
                    frameSeekBar.setProgress(90);
                    setFrameRate();
                    if (!settings.getPurchasedFlag()) {
                        if (isOnline()) {
                            optionsLayout = (LinearLayout) findViewById(R.id.optionsLayout);
                            RelativeLayout.LayoutParams optionsParams = (RelativeLayout.LayoutParams) optionsLayout.getLayoutParams();
                            optionsParams.topMargin = dimension - convertToDp(60);
                            optionsLayout.setLayoutParams(optionsParams);

                            nextPrevLayout = (LinearLayout) findViewById(R.id.nextPrevLayout);
                            RelativeLayout.LayoutParams nextPrevParams = (RelativeLayout.LayoutParams) nextPrevLayout.getLayoutParams();
                            nextPrevParams.topMargin = dimension - convertToDp(110);
                            nextPrevLayout.setLayoutParams(nextPrevParams);
                        }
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
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the rate here; programmatic changes are handled by their callers.
        if (fromUser) {
            setFrameRate();
            setPreviewText();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback is stopped as soon as a drag begins, so the running show never uses a
        // half-changed rate.
        stopMusic();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Recomputes once more on release so the final thumb position is applied.
        setFrameRate();
        setPreviewText();
    }

    private void setFrameRate() {
        // Progress 190 gives (190 + 10) / 100 = 2.0 seconds. The label is set before the
        // adjustment below, so it reads 2.00 while 2.1 is stored.
        frameRate = (double) (frameSeekBar.getProgress() + 10) / 100;
        rateInfo.setText("Display each photo for " + String.format("%.2f", frameRate) + " secs");
        // Whole values 1, 2 and 3 become exactly representable doubles here, so the equality
        // checks match exactly and those values are bumped by 0.1; other values pass unchanged.
        if (frameRate == 1) {
            frameRate = 1.1;
        }
        if (frameRate == 2) {
            frameRate = 2.1;
        }
        if (frameRate == 3) {
            frameRate = 3.1;
        }
    }

    /**
     * Stops playback completely, unlike the pause in PlayPreview: count is reset to 0 and the
     * player is released, so the next Play starts over from the first photo. It does nothing when
     * nothing is playing.
     */
    private void stopMusic() {
        if (isPlaying) {
            isPlaying = false;
            playimageLayout.setVisibility(View.VISIBLE);
            nextPrevLayout.setVisibility(View.VISIBLE);
            count = 0;
            try {
                handler.removeCallbacks(myTask);
                handlerProgress.removeCallbacks(MyProgressTask);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // A player that is paused rather than playing is kept; myTask later re-seeks and
            // restarts it.
            if (audioSource != null && mp != null) {
                if (mp.isPlaying()) {
                    try {
                        mp.stop();
                        mp.release();
                        mp = null;
                    } catch (Exception ex) {
                    }
                }
            }
        }
    }

    /**
     * Writes the "N Photos | duration" summary for the active mode. The checkbox mode takes
     * precedence over the 15-second mode, and custom mode derives the total from frameRate.
     */
    private void setPreviewText() {
        int imgCount = DisplayThumbnails.actualBitmapList.size();

        if (isInstagram && !tillMusicEnd) {
            previewText.setText(imgCount + " Photos | 15 secs");
        } else if (tillMusicEnd) {
            if (seconds > 60) {
                int min = (int) seconds / 60;
                int sec = (int) seconds % 60;
                previewText.setText(imgCount + " Photos | " + min + " min " + sec + " secs");
            } else {
                previewText.setText(imgCount + " Photos | " + seconds + " secs");
            }

        } else {
            // Math.round gives milliseconds, and the long division truncates them to whole
            // seconds: 1.1 s over 7 photos is 7.7 s, which becomes 7700 and then 7.
            long totalTime = Math.round((frameRate * imgCount) * 1000) / 1000;

            // Very short shows are shown as at least 1 second; 0.1 s over 5 photos gives 500 /
            // 1000 = 0, which is shown as 1.
            if ((int) totalTime == 0) {
                totalTime = 1;
            }
            if (totalTime > 60) {
                int min = (int) totalTime / 60;
                int sec = (int) totalTime % 60;
                previewText.setText(imgCount + " Photos | " + min + " min " + sec + " secs");
            } else {
                previewText.setText(imgCount + " Photos | " + (int) totalTime + " secs");
            }
        }
    }

    /**
     * Fills the progress bar smoothly within one photo's slice. Its delay is 1000 * frameRate /
     * (frameRate * 16), which is 62 ms after truncation for any rate. About frameRate * 16 ticks
     * therefore pass per photo, each adding pVal / (frameRate * 16) on top of the base pVal *
     * (count - 1).
     */
    Runnable MyProgressTask = new Runnable() {
        @Override
        public void run() {
            progressCounter++;
            // Example: 4 photos give pVal 25. At 1.5 s per photo each tick adds 25 / 24, about
            // 1.04, so the second photo (count 2) rises from 25 toward 50.
            imgPBar.setProgress((int) (pVal * (count - 1) + ((pVal) / (frameRate * frameRecorded)) * (double) (progressCounter)));
            handlerProgress.postDelayed(this, (long) (1000 * frameRate / (frameRate * frameRecorded)));
        }
    };

    /**
     * Recycles and clears both shared bitmap lists, then returns to MainActivity with the EXIT
     * extra and finishes this activity. Each step swallows its own exceptions, so a failure in one
     * step does not prevent the next.
     */
    private void cleanUpListifNull() {
        try {
            for (int i = 0; i < DisplayThumbnails.actualBitmapList.size(); i++) {
                if (!DisplayThumbnails.actualBitmapList.get(i).isRecycled()) {
                    DisplayThumbnails.actualBitmapList.get(i).recycle();
                    // The thumbnail at the same index is recycled too, treating the two lists as
                    // parallel.
                    DisplayThumbnails.thumbnailBitmapList.get(i).recycle();
                }
            }
        } catch (Exception e) {
        }
        try {
            if (!DisplayThumbnails.actualBitmapList.isEmpty()) {
                DisplayThumbnails.actualBitmapList.clear();
                DisplayThumbnails.thumbnailBitmapList.clear();
            }
        } catch (Exception e) {
        }
        try {
            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("EXIT", true);
            startActivity(i);
            finish();

        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is consumed here, so MyResources.setQueryFireTime runs only once per setting of
        // MyResources.activity.
        if (MyResources.activity) {
            MyResources.setQueryFireTime(this);
            MyResources.activity = false;
        }
    }

    public void setUnsetView() {
    }

    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is reported as
        // offline.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Asks for confirmation before doing what generateVideo does. The dialog cannot be cancelled
     * by tapping outside it, so one of the two buttons must be chosen.
     */
    public void videoConversionAlert() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Info!");
        alertDialog.setIcon(R.drawable.ic_launcher);
        alertDialog.setCancelable(false);
        alertDialog.setMessage("It will take some time Do you want to continue.!!!");
        alertDialog.setPositiveButton("Continue",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        MyResources.isVideoConversionProgress = true;
                        Intent i = new Intent(VideoPreviewNew2.this, VideoCreaterServiceTimeStamp.class);
                        i.putExtra("audioSource", getIntent().getStringExtra("audioSource"));
                        i.putExtra("dimension", dimension);
                        i.putExtra("musicPosition", musicPosition);
                        if (isInstagram) {

                            i.putExtra("frameRate", frameRate);
                        } else if (tillMusicEnd) {

                            i.putExtra("frameRate", frameRate);
                        } else {

                            i.putExtra("frameRate", frameRate);

                        }
                        i.putExtra("tillmusic", tillMusicEnd);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(i);
                        } else {
                            startService(i);
                        }

                        Toast.makeText(VideoPreviewNew2.this, "Video is under processing. It may take some time.\nPl. check your notification", Toast.LENGTH_LONG).show();

                        System.gc();
                        Intent i1 = new Intent(getApplicationContext(), MainActivity.class);
                        i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i1.putExtra("EXIT", true);
                        startActivity(i1);
                        dialog.dismiss();
                    }
                });
        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        alertDialog.create().show();

    }

    /**
     * Multiplies by the screen density and rounds to the nearest whole pixel: 50 at density 2.0
     * gives 100.5, which becomes 100.
     */
    public int convertToDp(int pixels) {
        Resources r = getResources();
        int px = (int) (pixels * r.getDisplayMetrics().density + 0.5f);
        return px;
    }

    public void showPrevImage(View v) {
        // At the first photo the index stays put. Setting count too makes the next Play start with
        // the photo now shown.
        if (imgCounter > 0 && imgCounter < DisplayThumbnails.actualBitmapList.size()) {
            imgCounter--;
            count = imgCounter;
        }
        videoPreview.setImageBitmap(DisplayThumbnails.actualBitmapList.get(imgCounter));
        txtImgInfo.setText((imgCounter + 1) + "/" + DisplayThumbnails.actualBitmapList.size());
        setEnableDisable();
    }

    public void showNextImage(View v) {
        // Stops at the last photo. Like showPrevImage, it syncs count so playback resumes from
        // here, and myTask cues the audio to this photo's offset.
        if (imgCounter < DisplayThumbnails.actualBitmapList.size() - 1) {
            imgCounter++;
            count = imgCounter;
        }
        videoPreview.setImageBitmap(DisplayThumbnails.actualBitmapList.get(imgCounter));
        txtImgInfo.setText((imgCounter + 1) + "/" + DisplayThumbnails.actualBitmapList.size());
        setEnableDisable();
    }

    /**
     * Only the button images change, gray at either end; the buttons stay clickable, and the
     * bounds checks in showPrevImage and showNextImage keep the index in range. With a single
     * photo the first branch applies, so only the forward arrow is gray.
     */
    public void setEnableDisable() {
        if ((imgCounter + 1) == DisplayThumbnails.actualBitmapList.size()) {
            btnNextImg.setBackgroundResource(R.drawable.bp_forward_gray);
            btnPrevImg.setBackgroundResource(R.drawable.bp_backward);
        } else if ((imgCounter + 1) == 1) {
            btnNextImg.setBackgroundResource(R.drawable.bp_forward);
            btnPrevImg.setBackgroundResource(R.drawable.bp_backward_gray);
        } else {
            btnNextImg.setBackgroundResource(R.drawable.bp_forward);
            btnPrevImg.setBackgroundResource(R.drawable.bp_backward);
        }
    }

}
