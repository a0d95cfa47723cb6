package jp.co.obraria.android.ls.round.id;

import android.content.Context;

/**
 * Hears the start and the end of one identity generation.
 */
public interface LsidHandler {

	void onStartGenerateIdentify(Context context);

	/**
	 * @param statusCode Settings.SUCCESS or one of the error codes of Settings
	 */
	void onEndGenerateIdentify(int statusCode);
}
