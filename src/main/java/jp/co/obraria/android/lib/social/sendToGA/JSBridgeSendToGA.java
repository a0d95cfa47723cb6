/*
 * Lets page script record a tapped in-page link as an analytics event.
 */
package jp.co.obraria.android.lib.social.sendToGA;

import android.webkit.JavascriptInterface;

import jp.co.obraria.android.lib.cylibrary.tracker.TrackerWrapper;
import jp.co.obraria.android.lib.social.Consts;

public class JSBridgeSendToGA {
	
	/**
	 * JSからリンク情報を送信するためのメソッド
	 */
	@JavascriptInterface
	public void sendLinkInfo(final String linkName) {
			// Sends one event with a fixed category, Consts.GA_BUTTON_ACTION as the action, the
			// link name as the label and a value of 1.
			TrackerWrapper.sendEvent("Web内リンク", Consts.GA_BUTTON_ACTION, linkName, 1L);
	}
}
