/*
 * Gives page JavaScript sendToAppDriver. Bridge calls arrive on a WebView thread, not the UI
 * thread, so it posts MainActivity.notifyAppDriverHandler there.
 */
package jp.co.obraria.android.lib.social.sendToAppDriver;

import android.webkit.JavascriptInterface;

import jp.co.obraria.android.lib.social.MainActivity;

public class JSBridgeSendToAppDriver {

	private final MainActivity mActivity;

	public JSBridgeSendToAppDriver(MainActivity activity) {
		mActivity = activity;
	}

	/**
	 * JSからAppDriverの成果を通知するためのメソッド
	 */
	@JavascriptInterface
	public void sendToAppDriver() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity.notifyAppDriverHandler();
			}
		});
	}
}
