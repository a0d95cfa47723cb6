/*
 * onStartCommand hands the intent's extras to onMessageReceived and then stops the service for
 * that start. onMessageReceived always records the push in WelteniaGCMUtilities' static fields.
 * Only when the notification switch is on does it go further: it builds a tap intent whose extras
 * parseParametersString reads back, picks a channel that matches the sound and vibration switches,
 * and posts the notification with the icons set through WelteniaGCMUtilitiesE.
 */
package com.weltenia.gcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Receives a push (its data as the start intent's extras, "from" the sender) and shows it as a
 * notification, as the push settings allow. The data: "message", optional "title", and the "path"
 * and "query" that the tap opens on the main activity (string resource LIB_GCM_MAIN_ACTIVITY).
 */
public class WelteniaGcmListenerService extends Service {

	private static final String CHANNEL_ID = "lib_gcm";
	private static final int NOTIFICATION_ID = 1;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getExtras() != null) {
			onMessageReceived(intent.getStringExtra("from"), intent.getExtras());
		}
		// stopSelf(startId) stops only when no later start has come in, and START_NOT_STICKY keeps
		// a killed service from being recreated.
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onMessageReceived(String from, Bundle data) {
		// The push is recorded before the switch check, so the app sees the last push even with
		// notifications off.
		WelteniaGCMUtilities.NOTIFICATION_PARAM = data;
		WelteniaGCMUtilities.IS_CUSTOM_PUSH = data.containsKey("startCheckUrl");
		// the report flags start afresh for each push
		WelteniaGCMUtilities.CUSTOM_PUSH_VIEWED = WelteniaGCMUtilities.START_BUTTON_PUSHED = false;
		WelteniaGCMUtilities.CLOSE_BUTTON_PUSHED = WelteniaGCMUtilities.PUSH_BAR_PUSHED = false;
		if (!WelteniaGCMUtilitiesE.isOn(this, R.string.LIB_GCM_PREF_KEY_WILLSENDNOTIFICATION)) {
			return;
		}

		Intent tap = new Intent();
		tap.setClassName(this, ResourceHelper.getStringResource("LIB_GCM_MAIN_ACTIVITY", this));
		// The "" defaults keep both extras present, so parseParametersString sets PUSH_BAR_PUSHED
		// even for a push without a path. A path "news" with the query "id=5" comes back as
		// "news?id=5".
		tap.putExtra(WelteniaGCMUtilities.EXTRA_PATH, data.getString("path", ""));
		tap.putExtra(WelteniaGCMUtilities.EXTRA_QUERY, data.getString("query", ""));
		tap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, whose extras each new
		// push overwrites.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, tap,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		boolean sound = WelteniaGCMUtilitiesE.isOn(this, R.string.LIB_GCM_PREF_KEY_WILLPLAYSOUND);
		boolean vibrate = WelteniaGCMUtilitiesE.isOn(this, R.string.LIB_GCM_PREF_KEY_WILLVIBRATE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// a channel's sound and vibration can't change once it is made: one channel for each
			// combination of the two switches
			String channelId = CHANNEL_ID + (sound ? "_sound" : "") + (vibrate ? "_vibrate" : "");
			// Sound on and vibration off gives "lib_gcm_sound", and both off gives plain
			// "lib_gcm". The channel is named with the app's label.
			NotificationChannel channel = new NotificationChannel(channelId,
					getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT);
			if (!sound) {
				channel.setSound(null, null);
			}
			channel.enableVibration(vibrate);
			manager.createNotificationChannel(channel);
			builder = new Notification.Builder(this, channelId);
		} else {
			builder = new Notification.Builder(this);
		}
		// These defaults act only below Android O; from O on, the channel's settings decide.
		int defaults = 0;
		if (sound) {
			defaults |= Notification.DEFAULT_SOUND;
		}
		if (vibrate) {
			defaults |= Notification.DEFAULT_VIBRATE;
		}
		// 0 means no icon was set, so the drawable named ic_push is looked up instead.
		int smallIcon = WelteniaGCMUtilitiesE.smallIcon != 0 ? WelteniaGCMUtilitiesE.smallIcon
				: ResourceHelper.getResourceId("ic_push", "drawable", this);
		builder.setSmallIcon(smallIcon)
				.setContentTitle(data.getString("title", getApplicationInfo().loadLabel(getPackageManager()).toString()))
				.setContentText(data.getString("message"))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.setDefaults(defaults);
		if (WelteniaGCMUtilitiesE.largeIcon != 0) {
			builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), WelteniaGCMUtilitiesE.largeIcon));
		}
		if (WelteniaGCMUtilitiesE.iconBgColor != 0) {
			builder.setColor(WelteniaGCMUtilitiesE.iconBgColor);
		}
		// The fixed id makes each push replace the one still shown.
		manager.notify(NOTIFICATION_ID, builder.build());
	}
}
