/*
 * Previews a slideshow of the bitmaps held in the static DisplayThumbnails lists, optionally with
 * audio taken from the launching intent, and then hands the chosen timing to a video-creation
 * service. The per-photo duration in frameRate comes from one of three sources: a fixed 15-second
 * total, a custom seek bar, or the selected music span spread across the photos. Playback is
 * driven by two main-thread runnables that share count, imgCounter and progressCounter: myTask
 * advances images and keeps the MediaPlayer in step, and MyProgressTask fills the progress bar
 * between image changes. The lifecycle callbacks and the manual previous/next buttons read and
 * reset the same counters, so they must stay consistent with the runnables.
 */
package com.dorsalia.picsvideo;

import android.app.Activity;
import android.content.Context;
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

public class VideoPreviewNew extends Activity implements SeekBar.OnSeekBarChangeListener{
    
    Settings settings;
    Handler handler = new Handler();
    Handler handlerProgress = new Handler();
    ImageView videoPreview;
    public static Bitmap copyrightBitmap;
    TextView rateInfo, copyrightTextView, previewText;
    LinearLayout seekBarLayout, playimageLayout, nextPrevLayout;
    SeekBar frameSeekBar;
    ProgressBar imgPBar;
    /**
     * Seconds each photo stays on screen; it is also the image-change delay and the audio seek
     * step.
     */
    double frameRate = 0.1;
    CheckBox aud_duration;
    boolean isInstagram = true;
    /**
     * count is the index of the next image playback will show; imgCounter is the index currently
     * shown.
     */
    int count = 0, musicPosition,musicPositionEnd,imgCounter = 0;
    Button btnPrevImg, btnNextImg;
    /**
     * pVal is each image's integer share of 100 on the progress bar; seconds is the selected music
     * span in whole seconds.
     */
    long pVal = 0,seconds;
    TextView txtImgInfo;
    /**
     * frameRecorded is the number of progress-bar ticks per second of playback.
     */
    int dimension,progressCounter = 0,frameRecorded = 16;
    MediaPlayer mp;
    String audioSource;
    boolean isPlaying = false, tillMusicEnd = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview_new);
        // An empty but non-null image list sends the user back to MainActivity and skips the rest
        // of setup.
        if(DisplayThumbnails.actualBitmapList != null && DisplayThumbnails.actualBitmapList.size() < 1) {
            cleanUpListifNull();
            return;
        }
    
        settings = Settings.getSettings(this);
        settings.set_videoPreview_activity_interstitial_counter_app(settings.get_videoPreview_activity_interstitial_counter_app() + 1);
    
        // These launch counters stop increasing once they pass 1000, so they never exceed 1001.
        if(settings.get_videoPreview_activity_init_interstitial_app() <= 1000) {
            settings.set_videoPreview_activity_init_interstitial_app(settings.get_videoPreview_activity_init_interstitial_app() + 1);
        }
        if(settings.get_videoPreview_activity_init_banner_app() <= 1000) {
            settings.set_videoPreview_activity_init_banner_app(settings.get_videoPreview_activity_init_banner_app() + 1);
        }
        if(!settings.getPurchasedFlag()) {
            MyResources.adsDisplayFlag(settings.get_videoPreview_activity_interstitial(),settings.get_videoPreview_activity_interstitial_counter_app(),
                settings.get_videoPreview_activity_interstitial_counter_parse(),settings.get_videoPreview_activity_init_interstitial_app(),
                settings.get_videoPreview_activity_init_interstitial_parse(),settings.get_videoPreview_activity_interstitial_app_only_once(),VideoPreviewNew.this,108);
    
            final AdView adView = (AdView)findViewById(R.id.adonvideopreview);
            if(settings.get_videoPreview_activity_banner()) {
                // The banner is only shown once the launch counter reaches the threshold from
                // get_videoPreview_activity_init_banner_parse().
                if(settings.get_videoPreview_activity_init_banner_app() >= settings.get_videoPreview_activity_init_banner_parse()) {
                    if(isOnline()) {
                        adView.setVisibility(View.VISIBLE);
                        adView.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
                        adView.setAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                adView.setVisibility(View.GONE);
                            }
                        });
                    }
                    else {
                        adView.setVisibility(View.GONE);
                    }
                }
            }
        }
    
        RadioButton radioButton = (RadioButton)findViewById(R.id.radio_instagram);
        radioButton.setChecked(true);
        // Default mode fits all photos into 15 seconds; for example, 10 photos give 1.5 s each.
        frameRate = 15.0F / DisplayThumbnails.thumbnailBitmapList.size();
	
	    seekBarLayout = (LinearLayout)findViewById(R.id.seekBarLayout);
        frameSeekBar = (SeekBar)findViewById(R.id.frameSeekBar);
        frameSeekBar.setOnSeekBarChangeListener(this);
        // setFrameRate maps progress to (progress + 10) / 100 seconds, so the range 0 to 5990
        // covers 0.10 to 60.00 s, and the starting progress of 90 gives 1.00 s.
        frameSeekBar.setMax(5990);
        rateInfo = (TextView)findViewById(R.id.rateInfo);
        frameSeekBar.setProgress(90);
	    playimageLayout = (LinearLayout)findViewById(R.id.playimagelayout);
	    previewText = (TextView)findViewById(R.id.timerateInfo);
	    txtImgInfo = (TextView) findViewById(R.id.txtInfoImage);
    
	    imgPBar = (ProgressBar)findViewById(R.id.imgProgressShow);
        btnPrevImg = (Button) findViewById(R.id.btnPrevious);
        btnNextImg = (Button) findViewById(R.id.btnNext);
    
	    videoPreview = (ImageView)findViewById(R.id.videoPreview);
	
	    dimension = getIntent().getIntExtra("dimension", 300);
        
        
        audioSource = getIntent().getStringExtra("audioSource");
        musicPosition = getIntent().getIntExtra("musicPosition", 0);
        musicPositionEnd = getIntent().getIntExtra("endtime", 0);
        // Truncates to whole seconds; for example, a 45500 ms span gives 45.
        seconds = TimeUnit.MILLISECONDS.toSeconds(musicPositionEnd - musicPosition);
        aud_duration = (CheckBox) findViewById(R.id.till_aud_dur);
    
        tillMusicEnd = false;
        if(getIntent().getStringExtra("audioSource") != null) {
            aud_duration.setVisibility(View.VISIBLE);
        }
        else {
            aud_duration.setVisibility(View.GONE);
        }
    
        aud_duration.setOnCheckedChangeListener( new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    frameSeekBar.setEnabled(false);
                    // Spreads the music span across the photos; for example, 45 s over 10 photos
                    // gives 4.5 s each. The local seconds declared below shadows the field only
                    // inside the over-60 branch.
                    frameRate = (float)seconds / DisplayThumbnails.thumbnailBitmapList.size();
                    if(frameRate > 60) {
                        // A per-photo time of 150 s is shown as 2 min 30 secs.
                        int minute = (int) (frameRate / 60);
                        int seconds = (int) (frameRate % 60);
                        rateInfo.setText("Display each photo for " + minute + " min " + seconds + " secs");
                    }
                    else {
                        rateInfo.setText("Display each photo for " + String.format("%.2f", frameRate) + " secs");
                    }
                    tillMusicEnd = true;
                    setPreviewText();
                }
                else {
                    frameSeekBar.setEnabled(true);
                    // Unchecking restores the rate of whichever mode is selected.
                    if(isInstagram) {
                        frameRate = 15.0F / DisplayThumbnails.thumbnailBitmapList.size();
                    }
                    else {
                        setFrameRate();
                    }
                    tillMusicEnd = false;
                    setPreviewText();
                }
            }
        });
    
        if(audioSource != null) {
            try {
                // Creation failures are swallowed, so mp may stay null; myTask tries to create it
                // again when playback starts.
                mp = MediaPlayer.create(this, Uri.parse(audioSource));
                mp.seekTo(musicPosition);
            } catch (Exception e) {}
        }
        
        // The preview is a square of dimension pixels, 300 by default.
        ViewGroup.LayoutParams layoutParams = videoPreview.getLayoutParams();
        layoutParams.width = dimension;
        layoutParams.height = dimension;
        videoPreview.setLayoutParams(layoutParams);
        
        try {
            videoPreview.setImageBitmap(DisplayThumbnails.actualBitmapList.get(0));
            setPreviewText();
        } catch (Exception e) {
        	cleanUpListifNull();
        }
        
        ShareVideoActivity.buttonEffect((Button)findViewById(R.id.generateVideo));
        ShareVideoActivity.buttonEffect((Button)findViewById(R.id.playPreviewButton));
        
        txtImgInfo.setText("1" + "/" + DisplayThumbnails.actualBitmapList.size());
        // Integer division; for example, 3 images give 33 per image and more than 100 images give
        // 0.
        pVal = 100 / DisplayThumbnails.actualBitmapList.size();
        setEnableDisable();
        nextPrevLayout = (LinearLayout)findViewById(R.id.nextPrevLayout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)nextPrevLayout.getLayoutParams();
        // Places the previous/next buttons over the bottom 50 dp of the square preview.
        params.topMargin = dimension - convertToDp(50);
        nextPrevLayout.setLayoutParams(params);
        // Setting a listener makes the layout clickable, so taps on its empty area are consumed
        // there.
        nextPrevLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
    
            }
        });
    }
    
    public void generateVideo(View view) {
		MyResources.isVideoConversionProgress = true;
	    Intent videoIntentService = new Intent(this, VideoCreaterServiceTimeStamp.class);
        videoIntentService.putExtra("audioSource", getIntent().getStringExtra("audioSource"));
        videoIntentService.putExtra("dimension", dimension);
        videoIntentService.putExtra("musicPosition", musicPosition);
    
        // Every branch sends the current frameRate; the tillmusic extra tells the service which
        // mode produced it.
        if (isInstagram) {
            videoIntentService.putExtra("frameRate", frameRate);
        } else {
            if(tillMusicEnd) {
                videoIntentService.putExtra("frameRate", frameRate);
            }
            else {
                videoIntentService.putExtra("frameRate", frameRate);
            }
        }
        videoIntentService.putExtra("tillmusic", tillMusicEnd);
        // Android O and later require a foreground service start for background work of this kind.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(videoIntentService);
        } else {
            startService(videoIntentService);
        }
		
		Toast.makeText(this, "Video is under processing. It may take some time.\nPl. check your notification", Toast.LENGTH_LONG).show();
		System.gc();
        // CLEAR_TOP with the EXIT extra returns to MainActivity, removing this screen if
        // MainActivity sits below it in the task.
        Intent exit = new Intent(getApplicationContext(), MainActivity.class);
        exit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        exit.putExtra("EXIT", true);
        startActivity(exit);
    }
    
    public void PlayPreview(View view) {
        // Pausing keeps count, so the next play resumes from the same image; the audio is
        // re-sought in myTask.
        if(isPlaying) {
            isPlaying = false;
            playimageLayout.setVisibility(View.VISIBLE);
            nextPrevLayout.setVisibility(View.VISIBLE);
            txtImgInfo.setText((imgCounter+1) + "/" +DisplayThumbnails.actualBitmapList.size());
            setEnableDisable();
            handler.removeCallbacks(myTask);
            handlerProgress.removeCallbacks(MyProgressTask);
            if (audioSource != null && mp != null && mp.isPlaying()) {
                try {
                    mp.pause();
                } catch (Exception e) {}
            }
        } else {
            isPlaying = true;
            playimageLayout.setVisibility(View.INVISIBLE);
            nextPrevLayout.setVisibility(View.INVISIBLE);
            // myTask is posted first so it increments count before MyProgressTask reads count - 1.
            handler.post(myTask);
            handlerProgress.post(MyProgressTask);
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // isPlaying is left true so onResume reposts both runnables and playback continues.
        if(isPlaying) {
            handler.removeCallbacks(myTask);
            handlerProgress.removeCallbacks(MyProgressTask);
            if (audioSource != null && mp != null && mp.isPlaying()) {
                try {
                    mp.pause();
                } catch (Exception e) {}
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
        if(DisplayThumbnails.actualBitmapList != null && DisplayThumbnails.actualBitmapList.size() < 1) {
            cleanUpListifNull();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(isPlaying) {
            try {
                playimageLayout.setVisibility(View.INVISIBLE);
                nextPrevLayout.setVisibility(View.INVISIBLE);
                handler.post(myTask);
                handlerProgress.post(MyProgressTask);
            } catch (Exception e) {}
        } else {
            playimageLayout.setVisibility(View.VISIBLE);
            nextPrevLayout.setVisibility(View.VISIBLE);
            txtImgInfo.setText((imgCounter+1) + "/" + DisplayThumbnails.actualBitmapList.size());
            setEnableDisable();
        }
    }
    
    Runnable myTask = new Runnable() {
        @Override
        public void run() {
            // Past the last image, playback rewinds to the first image, resets the counters and
            // the progress bar, shows the controls, and releases the player so the next run
            // recreates it.
            if(count >= DisplayThumbnails.actualBitmapList.size()) {
                count = 0;
                imgCounter = 0;
                progressCounter = 0;
                handler.removeCallbacks(myTask);
                handlerProgress.removeCallbacks(MyProgressTask);
                isPlaying = false;
                imgPBar.setProgress((int) (pVal * count));
                if(DisplayThumbnails.actualBitmapList.size() > 0) {
                    videoPreview.setImageBitmap(DisplayThumbnails.actualBitmapList.get(0));
                }
    
                playimageLayout.setVisibility(View.VISIBLE);
                nextPrevLayout.setVisibility(View.VISIBLE);
                txtImgInfo.setText((imgCounter+1) + "/" +DisplayThumbnails.actualBitmapList.size());
                setEnableDisable();
                try {
                    if (audioSource != null && mp.isPlaying()) {
						mp.stop();
                        mp.release();
                        mp = null;
                    }
                } catch (Exception e) {}
            } else {
                try {
                    // A null player, after a release at the end or in stopMusic, is recreated. A
                    // paused player is re-sought so the audio matches the current image: with
                    // musicPosition 5000, frameRate 1.5 and count 4, it seeks to 11000 ms.
                    if (audioSource != null && mp == null) {
                        mp = MediaPlayer.create(VideoPreviewNew.this, Uri.parse(audioSource));
                        mp.seekTo(musicPosition + (int) (frameRate * 1000 * count));
                        mp.start();
                    } else if(audioSource != null && !mp.isPlaying()) {
                        mp.seekTo(musicPosition + (int) (frameRate * 1000 * count));
                        mp.start();
                    }
                } catch (Exception e) {}
                imgCounter = count;
                // Shows the current image and advances count to the next one.
                videoPreview.setImageBitmap(DisplayThumbnails.actualBitmapList.get(count++));
    
                // Restarts the sub-image progress ticks for the new image.
                progressCounter = 0;
                if(imgCounter >= DisplayThumbnails.actualBitmapList.size()) {
                    imgCounter = DisplayThumbnails.actualBitmapList.size() - 1;
                }
                // Reschedules itself after one photo duration; for example, 1.5 s gives 1500 ms.
                handler.postDelayed(myTask, (long) (frameRate * 1000));
            }
        }
    };
    
    Runnable MyProgressTask = new Runnable() {
        @Override
        public void run() {
            progressCounter++;
            // Base progress for completed images plus a share of pVal for each tick. With pVal 33
            // and frameRate 1.5, each tick adds 33 / 24 = 1.375.
            imgPBar.setProgress((int) ((pVal * (count - 1)) + ((pVal / (frameRate * frameRecorded)) * progressCounter)));
            // The delay simplifies to 1000 / 16 = 62 ms whatever the frameRate, so there are about
            // 16 ticks per second.
            handlerProgress.postDelayed(MyProgressTask, (long) ( (frameRate * 1000) / (frameRate * frameRecorded) ));
        }
    };
    
    public void onRadioButtonClicked(View view) {
        boolean checked = ((RadioButton) view).isChecked();
        switch(view.getId()) {
            case R.id.radio_instagram:
                if(checked) {
                    tillMusicEnd = false;
                    // Unchecking may fire the checkbox listener, which runs before isInstagram is
                    // updated. The rate set on the next lines overrides whatever that listener
                    // chose.
                    aud_duration.setChecked(false);
	                seekBarLayout.setVisibility(View.GONE);
                    frameRate = 15.0F / DisplayThumbnails.thumbnailBitmapList.size();
                    // Playback is only stopped when the mode actually changes.
                    if(!isInstagram) {
                        stopMusic();
                    }
                    isInstagram = true;
                    setPreviewText();
                }
                break;
            case R.id.radio_custom:
                if(checked) {
                    tillMusicEnd = false;
                    aud_duration.setChecked(false);
                    // Programmatic progress changes are not handled by onProgressChanged (fromUser
                    // is false), so setFrameRate is called explicitly; progress 90 gives 1.00,
                    // which is then adjusted to 1.1.
                    frameSeekBar.setProgress(90);
                    setFrameRate();
	                seekBarLayout.setVisibility(View.VISIBLE);
                    if(isInstagram) {
                        stopMusic();
                    }
                    isInstagram = false;
                    setPreviewText();
                }
        }
    }
    
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(fromUser) {
            setFrameRate();
            setPreviewText();
        }
    }
    
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dragging the bar stops playback, because the current image timing would no longer match.
        stopMusic();
    }
    
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        setFrameRate();
        setPreviewText();
    }
    
    private void setFrameRate() {
        int progress = frameSeekBar.getProgress() + 10;
        // For example, progress 140 gives 1.5 s.
        frameRate = (double) progress/100;
        // The label shows the value before the adjustments below, so 1.00 is displayed while
        // frameRate becomes 1.1.
        rateInfo.setText("Display each photo for " + String.format("%.2f", frameRate) + " secs");
        // The exact comparisons work because 100, 200 and 300 divided by 100 give exact doubles.
        if(frameRate == 1.0) {
            frameRate = 1.1;
        }
        if(frameRate == 2.0) {
            frameRate = 2.1;
        }
        if(frameRate == 3.0) {
            frameRate = 3.1;
        }
    }
    
    private void stopMusic() {
        if(isPlaying) {
            isPlaying = false;
	        playimageLayout.setVisibility(View.VISIBLE);
            nextPrevLayout.setVisibility(View.VISIBLE);
            // count is reset, so the next play starts from the first image, while imgCounter keeps
            // the shown index.
            count = 0;
            
            try {
                handler.removeCallbacks(myTask);
                handlerProgress.removeCallbacks(MyProgressTask);
            } catch(Exception e) {
            	e.printStackTrace();
            }
            
            try {
                // Without audio there is no player to release.
                if (audioSource == null) return;
                if(mp.isPlaying()) {
                    try {
						mp.stop();
                        mp.release();
                        // Releasing and nulling mp makes myTask create a new player at the right
                        // offset on the next play.
                        mp = null;
                    } catch (Exception e) {}
                }
            } catch (Exception e) {
            	e.printStackTrace();
            }
        }
    }
    
    private void setPreviewText() {
        int minute, secs;
        int noImages = DisplayThumbnails.actualBitmapList.size();
        long seconds;
        // Instagram mode reports 15 secs, matching the rate fixed in the radio handler, unless the
        // photos share the music span.
        if(isInstagram && !tillMusicEnd) {
            previewText.setText(noImages + " Photos | 15 secs");
        }
        else {
            if(tillMusicEnd) {
	            // A span over 60 s is split, so 95 shows as 1 min 35 secs; exactly 60 still shows
	            // 60 secs.
	            seconds = secs = (int)this.seconds;
                if(seconds > 60) {
                    minute = (int) (seconds / 60);
                    secs = (int) (seconds % 60);
                    previewText.setText(noImages + " Photos | " + minute + " min " + secs + " secs");
                } else {
                    previewText.setText(noImages + " Photos | " + this.seconds + " secs");
                }
            } else {
                double frameDuration = frameRate * noImages;
                // Rounds to milliseconds, then integer division truncates to whole seconds: 1.1 s
                // × 10 = 11 s, and 0.35 s × 5 = 1.75 s gives 1.
                seconds = Math.round((frameDuration * 1000)) / 1000;
                secs = (int)seconds;
                // Totals under one second are reported as 1 sec; for example, 0.1 s × 3 photos.
                if (secs == 0) {
                    seconds = 1;
                }
                if (seconds > 60) {
                    minute = (int)seconds/60;
                    secs = (int)seconds%60;
                    previewText.setText(noImages + " Photos | " + minute + " min " + secs + " secs");
                } else {
                    previewText.setText(noImages + " Photos | " + seconds + " secs");
                }
            }
        }
    }
    
    
    private void cleanUpListifNull() {
        try {
            // Recycles each full bitmap together with the thumbnail at the same index; any
            // exception ends the loop.
            for (int i = 0; i < DisplayThumbnails.actualBitmapList.size(); i++) {
                if (!DisplayThumbnails.actualBitmapList.get(i).isRecycled()) {
					DisplayThumbnails.actualBitmapList.get(i).recycle();
					DisplayThumbnails.thumbnailBitmapList.get(i).recycle();
                }
            }
        } catch (Exception e) {}
        try {
            if (!DisplayThumbnails.actualBitmapList.isEmpty()) {
                DisplayThumbnails.actualBitmapList.clear();
	            DisplayThumbnails.thumbnailBitmapList.clear();
            }
        } catch(Exception e) {}
        try {
            // Sends the user back to MainActivity and closes this screen. It is used when there
            // are no images or the first image cannot be shown.
            Intent exit = new Intent(getApplicationContext(), MainActivity.class);
            exit.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            exit.putExtra("EXIT", true);
            startActivity(exit);
            finish();
        } catch(Exception e) {}
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Runs setQueryFireTime once per raised flag, then clears the flag.
        if(MyResources.activity) {
            MyResources.setQueryFireTime(this);
            MyResources.activity = false;
        }
    }
    
    private boolean isOnline() {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network or it is not connected.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            connected = true;
        }
        return connected;
    }
    
    public void showPrevImage(View view) {
        // At the first image the index stays put; count follows imgCounter so playback resumes
        // from the shown image.
        if(imgCounter > 0 && imgCounter < DisplayThumbnails.actualBitmapList.size()) {
            imgCounter--;
            count = imgCounter;
        }
        videoPreview.setImageBitmap(DisplayThumbnails.actualBitmapList.get(imgCounter));
        txtImgInfo.setText((imgCounter+1) + "/" + DisplayThumbnails.actualBitmapList.size());
        setEnableDisable();
    }
    
    public void showNextImage(View view) {
        // Stops at the last index instead of wrapping.
        if(imgCounter < DisplayThumbnails.actualBitmapList.size() - 1) {
            imgCounter++;
            count = imgCounter;
        }
        videoPreview.setImageBitmap(DisplayThumbnails.actualBitmapList.get(imgCounter));
        txtImgInfo.setText((imgCounter+1) + "/" + DisplayThumbnails.actualBitmapList.size());
        setEnableDisable();
    }
    
    public int convertToDp(int value) {
        // Multiplies by the display density and rounds half up; at density 2.0, 50 becomes 100.
        int px = (int) (value * getResources().getDisplayMetrics().density + 0.5f);
        return px;
    }
    
    public void setEnableDisable() {
        // Only swaps background drawables; the buttons stay clickable. With one image, the first
        // branch applies, graying only the next button.
        if((imgCounter + 1) == DisplayThumbnails.actualBitmapList.size()) {
            btnNextImg.setBackgroundResource(R.drawable.bp_forward_gray);
            btnPrevImg.setBackgroundResource(R.drawable.bp_backward);
        } else if((imgCounter + 1) == 1) {
            btnNextImg.setBackgroundResource(R.drawable.bp_forward);
            btnPrevImg.setBackgroundResource(R.drawable.bp_backward_gray);
        } else {
            btnNextImg.setBackgroundResource(R.drawable.bp_forward);
            btnPrevImg.setBackgroundResource(R.drawable.bp_backward);
        }
    }
}
