/*
 * Gives page JavaScript sendBillingResult. The three strings go as they are, null included, to
 * MainActivity.notifyBillingResult, which is posted to the UI thread because bridge calls arrive
 * on a WebView thread.
 */
package jp.co.obraria.android.lib.social.sendToParty;

import android.webkit.JavascriptInterface;

import jp.co.obraria.android.lib.social.MainActivity;

public class JSBridgeSendToParty {

	private final MainActivity mActivity;

	public JSBridgeSendToParty(MainActivity activity) {
		mActivity = activity;
	}

	/**
	 * JSから課金結果を通知するためのメソッド
	 */
	@JavascriptInterface
	public void sendBillingResult(final String productId, final String price, final String currencyCode) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity.notifyBillingResult(productId, price, currencyCode);
			}
		});
	}
}
