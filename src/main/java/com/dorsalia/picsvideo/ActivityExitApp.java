/*
 * Builds a two-button confirm screen in code and finishes with a result for the screen that opened
 * it.
 */
package com.dorsalia.picsvideo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Asks whether to leave the app: yes gives RESULT_OK, which finishes the home screen. */
public class ActivityExitApp extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        message.setText("Do you want to exit?");
        layout.addView(message);
        Button yes = new Button(this);
        yes.setText("Yes");
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button sets RESULT_OK, so the caller treats every other way out as not
                // confirmed.
                setResult(RESULT_OK);
                finish();
            }
        });
        layout.addView(yes);
        Button no = new Button(this);
        no.setText("No");
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult reports RESULT_CANCELED, the same as pressing Back,
                // so the caller stays open.
                finish();
            }
        });
        layout.addView(no);
        setContentView(layout);
    }
}
