/*
 * Builds the JSON request bodies for the server and posts them. Each public create method wraps
 * one element of the form {action, data} in a one-item "requests" array and adds a "header" object
 * from createJsonHeader. In that header the device uuid is AES-encrypted with a fresh random iv,
 * which is sent alongside it. On a JSONException a builder saves the exception and returns null,
 * so callers must check the result before handing it to postJson. postJson sends the body
 * asynchronously with a custom user agent and an identity header, and reports through the given
 * response handler.
 */
package jp.co.obraria.android.lib.social;

import android.content.Context;

import java.io.UnsupportedEncodingException;

import jp.co.obraria.android.lib.cylibrary.http.AsyncHttpClient;
import jp.co.obraria.android.lib.cylibrary.http.AsyncHttpResponseHandler;
import jp.co.obraria.android.lib.cylibrary.id.UserId;
import jp.co.obraria.android.lib.cylibrary.launcher.CyLauncherManager;
import jp.co.obraria.android.lib.cylibrary.log.DLog;
import jp.co.obraria.app.android.lib.crypt.CYCrypt;
import jp.co.obraria.app.android.lib.crypt.exception.CYCryptException;

import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * Builds a new header on each call, or returns null on a JSONException; token and time_stamp
	 * are always sent as empty strings.
	 */
	private static JSONObject createJsonHeader(Context context) {
		JSONObject headerJson = null;

		try {
			headerJson = new JSONObject();
			headerJson.put("token", "");
			headerJson.put("platform", "Google");
			headerJson.put("app_version", Consts.getAppVersionName());
			headerJson.put("request_encrypt_type", 2);
			headerJson.put("time_stamp", "");

			// uuid は iv を使って AES で暗号化して送る
			String iv = Utilities.createRandomString(16);
			try {
				headerJson.put("uuid", CYCrypt.encryptToBase64StringByAES(UserId.getUuid(context).getBytes(), Consts.getParamEncryptKey(), iv));
			} catch (CYCryptException e) {
				Consts.saveException(e);
			}
			headerJson.put("iv", iv);

		} catch (JSONException e) {
			Consts.saveException(e);
			headerJson = null;
		}

		return headerJson;
	}

    public static JSONObject createTopJson(Context context) {
        JSONObject topJson = null;

        try {
            JSONObject element = new JSONObject();
            element.put("action", "top");
            // The top action carries an empty string as its data rather than an object.
            element.put("data", "");

			JSONArray requestsArray = new JSONArray();
			requestsArray.put(element);

			topJson = new JSONObject();
			topJson.put("requests", requestsArray);
			// If the header builder returned null, org.json's put removes the key, so the body
			// goes out with no header.
			topJson.put("header", createJsonHeader(context));

			DLog.d(Consts.TAG, "createTopJson() topJson = " + topJson.toString());

		} catch (JSONException e) {
			Consts.saveException(e);
			topJson = null;
		}

		return topJson;
	}

	public static JSONObject createPreRegistrationJson(Context context, String sirialCode) {
		JSONObject preRegJson = null;

		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("serial_code", sirialCode);

			JSONObject element = new JSONObject();
			element.put("action", "appEntry");
			element.put("data", dataObj);

			JSONArray requestsArray = new JSONArray();
			requestsArray.put(element);

			preRegJson = new JSONObject();
			preRegJson.put("requests", requestsArray);
			preRegJson.put("header", createJsonHeader(context));

			DLog.d(Consts.TAG, "createPreRegistrationJson() preRegJson = " + preRegJson.toString());

		} catch (JSONException e) {
			Consts.saveException(e);
			preRegJson = null;
		}

		return preRegJson;
	}

	public static JSONObject createPaymentTokenJson(Context context, int pointId) {
		JSONObject paymentTokenJson = null;

		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("point_id", pointId);

			JSONObject element = new JSONObject();
			element.put("action", "preBuyPoint");
			element.put("data", dataObj);

			JSONArray requestsArray = new JSONArray();
			requestsArray.put(element);

			paymentTokenJson = new JSONObject();
			paymentTokenJson.put("requests", requestsArray);
			paymentTokenJson.put("header", createJsonHeader(context));

			DLog.d(Consts.TAG, "createPaymentTokenJson() paymentTokenJson = " + paymentTokenJson.toString());

		} catch (JSONException e) {
			Consts.saveException(e);
			paymentTokenJson = null;
		}

		return paymentTokenJson;
	}

	/**
	 * All six values are copied into data under the server's key names, for example originalJson
	 * as purchase_data and orderId as receipt_order_id.
	 */
	public static JSONObject createConfirmPaymentJson(Context context, String receipt, int result, String paymentToken, String originalJson, String signature, String orderId) {
		DLog.d(Consts.TAG, "createConfirmPaymentJson() receipt = " + receipt);
		DLog.d(Consts.TAG, "createConfirmPaymentJson() result = " + result);
		DLog.d(Consts.TAG, "createConfirmPaymentJson() paymentToken = " + paymentToken);

		DLog.d(Consts.TAG, "createConfirmPaymentJson() originalJson = " + originalJson);
		DLog.d(Consts.TAG, "createConfirmPaymentJson() signature = " + signature);
		DLog.d(Consts.TAG, "createConfirmPaymentJson() orderId = " + orderId);

		JSONObject confirmPaymentJson = null;

		try {
			JSONObject dataObj = new JSONObject();
			dataObj.put("receipt", receipt);
			dataObj.put("result", result);
			dataObj.put("payment_token", paymentToken);
			// for android
			dataObj.put("purchase_data", originalJson);
			dataObj.put("signature", signature);
			dataObj.put("receipt_order_id", orderId);

			JSONObject element = new JSONObject();
			element.put("action", "buyPoint");
			element.put("data", dataObj);

			JSONArray requestsArray = new JSONArray();
			requestsArray.put(element);

			confirmPaymentJson = new JSONObject();
			confirmPaymentJson.put("requests", requestsArray);
			confirmPaymentJson.put("header", createJsonHeader(context));

			DLog.d(Consts.TAG, "createConfirmPaymentJson() confirmPaymentJson = " + confirmPaymentJson.toString());

		} catch (JSONException e) {
			Consts.saveException(e);
			confirmPaymentJson = null;
		}

		return confirmPaymentJson;
	}

	/**
	 * A new client is made on each call, so the headers set here apply to this request only;
	 * results arrive later through ahRHandler, not as a return value.
	 */
	public static void postJson(Context context, String url, JSONObject json, AsyncHttpResponseHandler ahRHandler) {
		AsyncHttpClient client = new AsyncHttpClient();
		// The user agent is the launcher's agent string followed by the library suffix and this
		// app's version name.
		client.setUserAgent(CyLauncherManager.getInstance().getUserAgent() + Consts.UA_SUFFIX + Utilities.getVersionName(context));
		client.addHeader(Consts.CY_IDENTIFY, UserId.getUuidWithPopGate(context));
		try {
		    client.post(context, url, new StringEntity(json.toString()), "application/json", ahRHandler);
		} catch (UnsupportedEncodingException e) {
		    Consts.saveException(e);
		}
	}
}
