package jp.co.obraria.android.lib.social;

import android.content.Context;

import java.util.Map;

/**
 * Receives the messages that MessageSender hands to its registered handlers.
 */
public interface MessageHandler {

	/**
	 * @param context   the sender's context
	 * @param MessageId one of the MessageSender ids
	 * @param itemMap   the message's parameters, or null
	 */
	void handleMessage(Context context, int MessageId, Map<String, String> itemMap);
}
