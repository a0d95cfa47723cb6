/*
 * Click handler that tells the dialog's listener the user declined, then dismisses the dialog.
 */
package com.weltenia.gcm;

import android.view.View;

class DeclineButtonListener implements View.OnClickListener {

	final AgreementDialog dialog;
	DeclineButtonListener(AgreementDialog dialog) {
		this.dialog=dialog;
	}
    
	@Override
	public void onClick(View v) {
		dialog.listener.onDecline();
		dialog.dismiss();
	}
}
