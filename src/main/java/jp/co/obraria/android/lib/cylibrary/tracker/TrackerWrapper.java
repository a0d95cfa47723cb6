package jp.co.obraria.android.lib.cylibrary.tracker;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.weltenia.commons.tracker.WelteniaTrackerWrapper;

public class TrackerWrapper {

	public static void init(Context c) {
		WelteniaTrackerWrapper.init(c);
	}

	/**
	 * トラッキング処理を行う.
	 *
	 * @param category
	 * @param action
	 * @param label
	 * @param value
	 */
	public static void sendEvent(String category, String action, String label, long value) {
		WelteniaTrackerWrapper.sendEvent(category, action, label, value);
	}

	/**
	 * setViewに対する処理を行う.
	 */
	public static void setView(String value) {
		WelteniaTrackerWrapper.setView(value);
	}

	/**
	 * ビューのトラッキング処理を行う.
	 */
	public static void sendView() {
		WelteniaTrackerWrapper.sendView();

	}

	/**
	 * ビューのトラッキング処理を行う.
	 */
	public static void sendView(String value) {
		WelteniaTrackerWrapper.sendView(value);

	}

	/**
	 * Activityの自動トラッキング時に使用する.
	 * @param activity /
	 */
	public static void autoActivityStart(Activity activity) {

		WelteniaTrackerWrapper.autoActivityStart(activity);
	}

	/**
	 * * Activityの自動トラッキング時に使用する.
	 * @param activity /
	 */
	public static void autoActivityStop(Activity activity) {

		WelteniaTrackerWrapper.autoActivityStop(activity);
	}

	/**
	 * キャンペーン生成の処理
	 * @param uri /
	 */
	public static void setCampaign(Uri uri) {

		WelteniaTrackerWrapper.setCampaign(uri);
	}
	    /**
     * 課金情報のtrackを行う
     * @param orderId 購入ID
     * @param cost 購入額
     * @param affiliation 任意で設定する
     * @param tax 税金
     * @param shipping 送料
     * @param SKU (商品ID)
     * @param productName 商品名
     * @param quantity 個数
     * @param productCategory 商品カテゴリ
     * @param currencyCode 通貨単位
     */
	public static void sendTransaction(String orderId, double cost,
			 String affiliation, double tax, double shipping,String SKU, String productName,
			 long quantity,String productCategory,String currencyCode) {
		WelteniaTrackerWrapper.sendTransaction(orderId,  cost,  affiliation,  tax,  shipping,
				SKU,  productName,  quantity, productCategory,  currencyCode);
	}

	public static boolean isAppOptOut() {
		return WelteniaTrackerWrapper.isAppOptOut();
	}

	public static void setAppOptOut(boolean optOut) {
		WelteniaTrackerWrapper.setAppOptOut(optOut);
	}
}
