/*
 * A Dialog that starts loading the EULA URL in its WebView from the constructor, hides the
 * progress view once the page finishes, and wires its two buttons to listeners that hold this
 * dialog; WelteniaAgreementDialog reaches webView directly to pause and resume it.
 */
package com.weltenia.gcm;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the EULA page with Agree and Decline. The buttons tell the listener, then dismiss.
 */
class AgreementDialog extends Dialog {

	final WelteniaAgreementDialog listener;
	final WebView webView;

	AgreementDialog(Context context, String eulaUrl, WelteniaAgreementDialog listener) {
		super(context);
		this.listener = listener;
		setTitle(R.string.LIB_GCM_DIALOG_TITLE);
		setContentView(R.layout.lib_gcm_agreement_dialog);

		final View progress = findViewById(R.id.lib_gcm_agreement_progress);
		webView = (WebView) findViewById(R.id.lib_gcm_agreement_webview_agreement);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// The view is captured from the constructor's local, so each dialog hides only its
				// own spinner.
				progress.setVisibility(View.GONE);
			}
		});
		webView.loadUrl(eulaUrl);

		findViewById(R.id.lib_gcm_agreement_agree_button).setOnClickListener(new AgreeButtonListener(this));
		findViewById(R.id.lib_gcm_agreement_decline_button).setOnClickListener(new DeclineButtonListener(this));
	}
}
