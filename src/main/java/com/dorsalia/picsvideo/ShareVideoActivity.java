/*
 * Builds its layout in code: a share button above a VideoView, which starts playing at once the
 * path passed in the "videofilename" extra. The button sends that same file through a chooser as a
 * file Uri of type video/mp4. buttonEffect is public and static, so any view can be given the same
 * pressed tint.
 */
package com.dorsalia.picsvideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import java.io.File;

/** Plays a made video and shares it. */
public class ShareVideoActivity extends Activity {

    /**
     * Read once in onCreate and used by both the player and the share intent. It is null when the
     * extra is missing.
     */
    private String videoFileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoFileName = getIntent().getStringExtra("videofilename");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button share = new Button(this);
        share.setText("Share");
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/mp4");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoFileName)));
                // Wrapping the intent in a chooser makes the system ask the user for a target each
                // time instead of using a remembered default.
                startActivity(Intent.createChooser(intent, "Share video"));
            }
        });
        buttonEffect(share);
        layout.addView(share);
        VideoView videoView = new VideoView(this);
        layout.addView(videoView);
        setContentView(layout);
        videoView.setVideoPath(videoFileName);
        videoView.start();
    }

    /** Darkens a control while it is pressed; the touch goes on to its click handler. */
    public static void buttonEffect(View button) {
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Views without a background are left alone. The filter goes on the background
                // drawable, which MULTIPLY with gray darkens.
                if (v.getBackground() != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        v.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        v.invalidate();
                    } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        v.getBackground().clearColorFilter();
                        v.invalidate();
                    }
                }
                // Returning false lets the view's own touch handling run, so the click listener
                // still fires after the tint.
                return false;
            }
        });
    }
}
