/*
 * Once startWatch is called, listens for the close-system-dialogs broadcast and turns its "reason"
 * extra into listener calls: "homekey" counts as a Home press and "recentapps" as a long press.
 * The listener is read when a broadcast arrives, so it can be set before or after startWatch;
 * broadcasts that come with no listener set or no reason are dropped.
 */
package com.dorsalia.picsvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Reports the Home key through the system-dialog-close broadcast. */
public class HomeWatcher {

    private final Context mContext;
    private OnHomePressedListener mListener;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String reason = intent.getStringExtra("reason");
            if (mListener == null || reason == null) {
                return;
            }
            // Any other reason is ignored.
            if (reason.equals("homekey")) {
                mListener.onHomePressed();
            } else if (reason.equals("recentapps")) {
                mListener.onHomeLongPressed();
            }
        }
    };

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
