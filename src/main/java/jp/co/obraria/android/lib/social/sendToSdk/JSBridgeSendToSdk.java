/*
 * Gives page JavaScript sendTutorialClear, which arrives on a WebView thread and so posts
 * MainActivity.notifyTutorialClear to the UI thread.
 */
package jp.co.obraria.android.lib.social.sendToSdk;

import android.webkit.JavascriptInterface;

import jp.co.obraria.android.lib.social.MainActivity;

public class JSBridgeSendToSdk {

	private final MainActivity mActivity;

	public JSBridgeSendToSdk(MainActivity activity) {
		mActivity = activity;
	}

	/**
	 * JSからチュートリアル完了を通知するためのメソッド
	 */
	@JavascriptInterface
	public void sendTutorialClear() {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity.notifyTutorialClear();
			}
		});
	}
}
