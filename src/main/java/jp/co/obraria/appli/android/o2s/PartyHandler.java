/*
 * Forwards app events from a MessageSender to the PartyTrack SDK: starting tracking on creation,
 * reporting payments and firing a tutorial-complete event. Unlike the Cosmic handler it does not
 * react to COSMIC4_TRANSACTION or ON_NEW_INTENT; any other ID is ignored.
 */
package jp.co.obraria.appli.android.o2s;

import android.content.Context;

import it.partytrack.sdk.Track;

import java.util.Map;

import jp.co.obraria.android.lib.social.Consts;
import jp.co.obraria.android.lib.social.MessageHandler;
import jp.co.obraria.android.lib.social.MessageSender;

public class PartyHandler implements MessageHandler{
	public PartyHandler(MessageSender ms){
		ms.registerHandler(this);
	}
	public void handleMessage(Context c, int MessageId, Map<String, String> itemMap) {
		switch(MessageId)
		{
		case MessageSender.AD_ON_CREATE: // initialization
			// Debug logging follows the app's debuggable flag.
			Track.setDebugMode(Consts.isDebugable());
			int PARTY_APPID = c.getResources().getInteger(R.integer.PARTY_APPID);
			String PARTY_APPKEY = c.getResources().getString(R.string.PARTY_APPKEY);
			// Uses the application context, so the SDK does not hold the activity.
			Track.start(c.getApplicationContext(), PARTY_APPID, PARTY_APPKEY);
			break;
		case MessageSender.SEND_TRANSACTION: // purchase
			// Defaults to "0" so Float.valueOf still parses when no price is given.
			String item_price = "0"; 
			if(itemMap.containsKey("price")){
				item_price = itemMap.get("price");
				// Same cleanup as the Cosmic handler: "$1,234.50" becomes "1234.50", kept as a
				// decimal here instead of rounding to an integer.
				item_price = item_price.replaceAll("^[.]?\\D+|[,]", "");
			}
			String item_sku = "";
			if(itemMap.containsKey("sku")){
				item_sku = itemMap.get("sku");
			}
			String item_currency_code = "";
			if(itemMap.containsKey("currency_code")){
				item_currency_code = itemMap.get("currency_code");
			}
			// Each transaction is reported as quantity 1.
			Track.payment(item_sku, Float.valueOf(item_price), item_currency_code, 1);
			break;
		case MessageSender.URL_TRACK: // tutorial finished
			int PARTY_TUTORIAL_OVER_EVENT_ID = c.getResources().getInteger(R.integer.PARTY_TUTORIAL_OVER_EVENT_ID);
			Track.event(PARTY_TUTORIAL_OVER_EVENT_ID);
			break;
		}
		
	}
}
