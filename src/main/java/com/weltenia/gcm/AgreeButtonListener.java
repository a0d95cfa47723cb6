/*
 * Click handler that tells the dialog's listener the user agreed, then dismisses the dialog.
 */
package com.weltenia.gcm;

import android.view.View;

class AgreeButtonListener implements View.OnClickListener {

	final AgreementDialog dialog;
	AgreeButtonListener(AgreementDialog dialog) {
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.listener.onAgree();
		dialog.dismiss();
	}
}
