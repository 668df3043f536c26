/*
 * Polls the shared MyResources progress fields every half second on the main thread through a
 * Handler and mirrors them in a text line and a 0-100 bar. The poll stops and the screen closes
 * itself once isVideoConversionProgress turns false, and onDestroy removes any pending poll so
 * none runs after the screen is gone.
 */
package com.dorsalia.picsvideo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows the progress of the video being made until the conversion ends. "Exit" leaves the app
 * while the video service goes on (RESULT_OK); Back returns to the home screen.
 */
public class ActivityProgressShow extends Activity {

    private final Handler handler = new Handler();
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * Reschedules itself after each update, so a single run starts a loop that lasts until the
     * flag clears or onDestroy removes it.
     */
    private final Runnable update = new Runnable() {
        @Override
        public void run() {
            if (!MyResources.isVideoConversionProgress) {
                finish();
                return;
            }
            progressBar.setProgress(MyResources.progressVal);
            progressText.setText("Creating video... " + MyResources.progressVal + "%");
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        progressText = new TextView(this);
        layout.addView(progressText);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        // progressVal is shown as a percentage, so the bar runs from 0 to 100.
        progressBar.setMax(100);
        layout.addView(progressBar);
        Button exit = new Button(this);
        exit.setText("Exit");
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(exit);
        setContentView(layout);
        // Runs only after progressBar and progressText exist, since the first poll writes to them;
        // if no conversion is running, the screen finishes at once.
        update.run();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(update);
        super.onDestroy();
    }
}
