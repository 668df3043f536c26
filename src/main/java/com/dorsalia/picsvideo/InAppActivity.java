package com.dorsalia.picsvideo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The upgrade screen: buying the ad-free app. Billing is a plain stand-in (the billing service is
 * not rebuilt here): it answers unpaid and never sets the purchased flag.
 */
public class InAppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView offer = new TextView(this);
        offer.setText("Upgrade to remove ads");
        layout.addView(offer);
        Button buy = new Button(this);
        buy.setText("Buy");
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(InAppActivity.this, "Purchase is not available", Toast.LENGTH_SHORT).show();
            }
        });
        layout.addView(buy);
        setContentView(layout);
    }
}
