package jp.co.obraria.android.ls.round.id;

import android.content.Context;

import jp.co.obraria.android.ls.round.Content;
import jp.co.obraria.android.ls.round.Device;
import jp.co.obraria.android.ls.round.Settings;

/**
 * Generates the LS identity: reads the device, then AdvertisingIdentify and Http look it up and
 * store it. The handler hears the start, and the end with a status code.
 */
public class Generator {

	public static void generate(Context context, Encoder encoder, Content content, LsidHandler handler) {
		if (handler != null) handler.onStartGenerateIdentify(context);
		Device device;
		try {
			device = new Device(context, encoder);
		} catch (RuntimeException e) {
			// the device's ids could not be read
			if (Settings.DEBUG) e.printStackTrace();
			if (handler != null) handler.onEndGenerateIdentify(Settings.AD_ID_FETCH_FAILED);
			return;
		}
		new AdvertisingIdentify(context, device, content, handler).execute();
	}
}
