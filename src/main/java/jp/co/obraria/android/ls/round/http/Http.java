/*
 * Looks up a user identifier on a server on a background thread and stores it on the UI thread.
 * doInBackground builds the request URL through makeRestURI, which encrypts the JSON from
 * buildHttpQuery, and then sends a GET and collects the body into mResponseJSON. onPostExecute
 * parses the uuid and, when one is found, writes it with the device and ad id data through Writer.
 * Each step records failures as a status code on the shared Device, and that code is finally
 * handed to the handler.
 */
package jp.co.obraria.android.ls.round.http;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import jp.co.obraria.android.ls.round.Content;
import jp.co.obraria.android.ls.round.Device;
import jp.co.obraria.android.ls.round.Settings;
import jp.co.obraria.android.ls.round.id.LsIdentify;
import jp.co.obraria.android.ls.round.id.LsidHandler;
import jp.co.obraria.android.ls.round.storage.Writer;

import org.json.JSONException;
import org.json.JSONObject;

public class Http extends AsyncTask<Uri.Builder, Void, String> {

	private Context mContext;
	private Device mDevice;
	private Content mContent;
	private StringBuffer mResponseJSON;
	private LsidHandler mHandler;

	public Http(Context context, Device device, Content content, LsidHandler handler) {
		super();
		mContext = context;
		mDevice = device;
		mContent = content;
		mHandler = handler;
		mResponseJSON = new StringBuffer();
	}

	private String makeRestURI(Device device) {
		String param = null;
		try {
			// make encode param
			param = URLEncoder.encode(device.getEncoder().encrypt(buildHttpQuery(device)), "UTF-8");
		} catch (Exception e) {
			if (Settings.DEBUG) e.printStackTrace();
			// This catch also handles a null query from buildHttpQuery, since encrypting null
			// throws, so ENCRYPT_FAILED then replaces JSON_FAILED.
			mDevice.setStatusCode(Settings.ENCRYPT_FAILED);
			return null;
		}
		// replace '/' to '_'
		Pattern p = Pattern.compile("%2F");
		// Ciphertext arrives as Base64, whose '/' URLEncoder turns into %2F; for example "ab/c+"
		// becomes "ab%2Fc%2B" and then "ab_c%2B" as the last path segment.
		String resultParam = p.matcher(param).replaceAll("_");

		// return URL
		return String.format("%s/api/v2/user/find/%s/%s/%s/%s", Settings.getApiUrl(), mContent.getLocale(), mContent.getPlatform(), mContent.getContentsCode(), resultParam);
	}

	// build query as JSON
	public String buildHttpQuery(Device device) {

		// p0 is a fresh random string, so the same device data never encrypts to the same
		// plaintext twice. makeRestURI passes mDevice, so device and mDevice are the same object
		// here.
		JSONObject allData = new JSONObject();
		try {
			allData.put("p0", device.getEncoder().getDummyRandom());
			allData.put("p1", device.getIccid());
			allData.put("p2", device.getImsi());
			allData.put("p3", device.getMacaddr());
			allData.put("p4", device.getAndroidid());
			allData.put("p5", device.getGencydid());
			allData.put("p6", mDevice.getAdId());
			allData.put("p7", mDevice.getLimitAdTracking());
		} catch (JSONException e) {
			mDevice.setStatusCode(Settings.JSON_FAILED);
			return null;
		}

		return allData.toString();
	}

	public static String parse(JSONObject json) throws JSONException {
		// Expects {"user":{"uuid":"abc"}} and returns "abc"; a missing key throws JSONException.
		JSONObject user = json.getJSONObject("user");
		String uuid = user.getString("uuid");
		return uuid;
	}

	@Override
	protected String doInBackground(Uri.Builder... builder) {
		HttpURLConnection conn = null;

		String url = makeRestURI(mDevice);
		if (url == null) {
			return null;
		}

		try {
			conn = (HttpURLConnection) new URL(url).openConnection();

			// Only the connect phase is limited to 3000 ms; no read timeout is set here.
			conn.setConnectTimeout(3000);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
			conn.setRequestProperty("X-DEVICE-MODEL", mDevice.getModel());
			conn.setRequestProperty("X-DEVICE-VERSION", mDevice.getVersion());

			if (Settings.DEBUG) {
				// NO_WRAP keeps the Base64 on one line, because the line breaks that DEFAULT adds
				// cannot appear in a header value.
				final String encodeAuthorization = Base64.encodeToString(
						"YOUR_API_USER:YOUR_API_PASSWORD".getBytes(),
						Base64.NO_WRAP);
				conn.setRequestProperty("Authorization", "Basic " + encodeAuthorization);
			}

			conn.connect();

			// Any other status leaves the buffer empty, so "" is returned and the JSON parse in
			// onPostExecute fails with JSON_FAILED.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				final BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				String inputLine;
				while ((inputLine = reader.readLine()) != null) {
					// readLine strips line breaks, which JSON parsing does not need.
					mResponseJSON.append(inputLine);
				}
			}
		} catch (Exception e) {
			// Every exception maps to this one status, whether it is a timeout, a connection error
			// or a bad URL.
			mDevice.setStatusCode(Settings.TIME_OUT_FAILED);
			// Nothing to parse, so the handler gets 104 rather than the 103 of a parse failure.
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		// Only a failed URL build or request returns null; every other path returns the buffer
		// text, possibly empty.
		return mResponseJSON.toString();
	}

	@Override
	protected void onPostExecute(String result) {
		// A null result (the URL could not be built or the request failed) still reaches the
		// handler with its status.
		if (result != null) {
			String encryptedLsid = null;
			try {
				JSONObject json = new JSONObject(result);
				encryptedLsid = parse(json);
			} catch (JSONException e) {
				if (Settings.DEBUG) e.printStackTrace();
				mDevice.setStatusCode(Settings.JSON_FAILED);
			}

			// These writes store the ad id, tracking flag and device id that AdvertisingIdentify
			// compares on the next run.
			if (encryptedLsid != null) {
				// write V2 LSID
				LsIdentify lsIdentifyV2 = new LsIdentify(encryptedLsid);
				Writer.writeLsIdentifyV2(mContext, lsIdentifyV2);

				// write current device id
				Writer.WriteDeviceId(mContext, mDevice);

				// write current AD ID info
				Writer.writeAdIdInfo(mContext, mDevice.getAdId(), mDevice.getLimitAdTracking());
			}
		}

		if (mHandler != null) {
			// Passes on whatever status mDevice holds at this point, including one set by an
			// earlier step.
			mHandler.onEndGenerateIdentify(mDevice.getStatusCode());
		}
	}
}
