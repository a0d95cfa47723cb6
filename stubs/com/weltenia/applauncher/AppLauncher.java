/*
 * Plain stand-in for the maker's app-promotion launcher (a service that is not rebuilt): a dialog
 * from lib_launcher_main that lists no apps, only its blank message and a close button.
 */
package com.weltenia.applauncher;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class AppLauncher {

	private final Activity activity;
	private Dialog dialog;

	public AppLauncher(Activity activity, String userId) {
		this.activity = activity;
	}

	public void show() {
		dialog = new Dialog(activity);
		dialog.setContentView(R.layout.lib_launcher_main);
		dialog.findViewById(R.id.lib_launcher_close_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void onPause() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public void onResume() {
	}
}
