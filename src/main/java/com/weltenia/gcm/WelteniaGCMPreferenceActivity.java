/*
 * Shows the lib_gcm_prefs screen and, while resumed, listens to the default shared preferences it
 * edits. It starts InstanceIdDeleteTask on a new thread when notifications go off and an id is
 * stored.
 */
package com.weltenia.gcm;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The push settings: notification, sound and vibration. Switching notifications off unregisters.
 */
public class WelteniaGCMPreferenceActivity extends PreferenceActivity
		implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.lib_gcm_prefs);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause, so changes made while the screen is hidden are not heard.
		WelteniaGCMUtilitiesE.settings(this).registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() {
		WelteniaGCMUtilitiesE.settings(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences settings, String key) {
		if (key.equals(getString(R.string.LIB_GCM_PREF_KEY_WILLSENDNOTIFICATION))
				&& !settings.getBoolean(key, true)
				&& !WelteniaGCMUtilitiesE.getLocalRegistrationID(this).isEmpty()) {
			// The application context, not this activity, goes to a thread that may outlive the
			// screen.
			new Thread(new InstanceIdDeleteTask(getApplicationContext())).start();
		}
	}
}
