/*
 * Broadcasts lifecycle and event messages, identified by the int constants below, to registered
 * handlers. notifyHandlers calls every handler synchronously on the caller's thread in
 * registration order, passing the same id and map; each handler decides which ids it acts on.
 */
package jp.co.obraria.android.lib.social;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

public class MessageSender {

	public static final int URL_TRACK = 0;
	public static final int ON_CREATE = 1;
	public static final int ON_NEW_INTENT = 2;
	public static final int SEND_TRANSACTION = 3;
	public static final int TAPJOY = 4;
	public static final int START_BUTTON = 5;
	public static final int ON_RESUME = 6;
	public static final int FIRST_BOOT = 7;
	public static final int COSMIC4_TRANSACTION = 8;
	public static final int AD_ON_CREATE = 9;
	public static final int YOUTUBE_MOVIE_START = 10;
	public static final int APPDRIVER = 11;
	public static final int ADJUST_ON_RESUME = 12;
	public static final int ADJUST_ON_PAUSE = 13;
	public static final int FULL_RECOVERY_NOTIFICATION = 14;

	private ArrayList<MessageHandler> messageHandlers = new ArrayList<MessageHandler>();

	/**
	 * There is no duplicate check, so a handler registered twice is called twice per message.
	 */
	public void registerHandler(MessageHandler mh) {
		messageHandlers.add(mh);
	}

	public void notifyHandlers(Context c, int MessageId, Map<String, String> parameterMap) {
		for (int i = 0; i < messageHandlers.size(); i++) {
			MessageHandler mh = messageHandlers.get(i);
			mh.handleMessage(c, MessageId, parameterMap);
		}
	}

}
