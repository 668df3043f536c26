/*
 * Posts a reminder notification when the broadcast arrives; the wording depends on whether the
 * saved video count is above zero, and tapping it opens MainActivity.
 */
package com.dorsalia.picsvideo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class TimeAlarm extends BroadcastReceiver {
	NotificationManager nm;
	CharSequence message;
	Settings setting;

	@Override
	public void onReceive(Context context, Intent intent) {
		setting = Settings.getSettings(context);
		try {
			nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			
			if (setting.getVideoCount() > 0) {
				message = "Wanna make/play your PicsVideos?";
			} else {
				message = "Wanna make Video from your Pics?";
			}
			PendingIntent intents = PendingIntent.getActivity(context, 0,
					new Intent(context, MainActivity.class), 0);

			Notification not = new Notification(R.drawable.ic_launcher,
					"You have not used PicsVideo for sometime.",
					System.currentTimeMillis());
			Notification.Builder builder = new Notification.Builder(context);
			not = builder.setContentIntent(intents)
					.setSmallIcon(R.mipmap.ic_launcher).setContentTitle("PicsVideo")
					.setContentText(message).getNotification();
			// The fixed id 198 means a later alarm replaces the earlier notification instead of
			// adding another.
			nm.notify(198, not);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
