/*
 * Compares a stored EULA version with its own to decide whether to ask, builds an AgreementDialog
 * whose buttons call back onAgree or onDecline, and forwards the activity's pause and resume to
 * the dialog's WebView.
 */
package com.weltenia.gcm;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks once per EULA version for agreement to push notifications. Agree turns them on, Decline
 * turns them off (and unregisters); either way the version is stored and the dismiss hooker told.
 */
public class WelteniaAgreementDialog {

	private static final String KEY_EULA_VERSION = "lib_gcm_eula_version";

	private final Context context;
	private final int eulaVersion;
	private final String eulaUrl;
	private WelteniaDismissHooker hooker;
	private AgreementDialog dialog;

	public WelteniaAgreementDialog(Context context, int eulaVersion, String eulaUrl) {
		this.context = context;
		this.eulaVersion = eulaVersion;
		this.eulaUrl = eulaUrl;
	}

	public void setDismissHooker(WelteniaDismissHooker hooker) {
		this.hooker = hooker;
	}

	public boolean shouldShow() {
		// Nothing stored reads as 0. Any other stored number, older or newer, makes the dialog
		// show, e.g. a stored 2 against version 3.
		return WelteniaGCMUtilitiesE.prefs(context).getInt(KEY_EULA_VERSION, 0) != eulaVersion;
	}

	public void showAgreement() {
		dialog = new AgreementDialog(context, eulaUrl, this);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				// The hooker is read at dismiss time, so one set after showAgreement is still
				// told.
				if (hooker != null) {
					hooker.handleDismiss();
				}
			}
		});
		dialog.show();
	}

	public void onPause() {
		if (dialog != null) {
			dialog.webView.onPause();
		}
	}

	public void onResume() {
		if (dialog != null) {
			dialog.webView.onResume();
		}
	}

	void onAgree() {
		answer(true);
	}

	void onDecline() {
		// The id is checked before answering, and the delete task starts on its own thread only
		// when an id is stored.
		boolean registered = !WelteniaGCMUtilitiesE.getLocalRegistrationID(context).isEmpty();
		answer(false);
		if (registered) {
			new Thread(new InstanceIdDeleteTask(context)).start();
		}
	}

	private void answer(boolean notification) {
		// commit writes synchronously, so shouldShow is false right after either answer.
		WelteniaGCMUtilitiesE.prefs(context).edit().putInt(KEY_EULA_VERSION, eulaVersion).commit();
		WelteniaGCMUtilitiesE.settings(context).edit()
				.putBoolean(context.getString(R.string.LIB_GCM_PREF_KEY_WILLSENDNOTIFICATION), notification).commit();
	}
}
