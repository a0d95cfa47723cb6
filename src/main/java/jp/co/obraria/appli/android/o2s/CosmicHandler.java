/*
 * Forwards app events from a MessageSender to the Cosmic4 singleton: setup and URL-scheme handling
 * on creation, purchase tracking for transactions, and a tutorial-complete track. Every branch
 * except the purchase and tutorial paths casts the Context to Activity, and those cast too, so c
 * must always be an Activity. Site and course IDs come from string resources at call time. Message
 * IDs without a case are ignored.
 */
package jp.co.obraria.appli.android.o2s;

import android.app.Activity;
import android.content.Context;

import com.cosmic4.sdk.android.Cosmic4;

import java.math.BigDecimal;
import java.util.Map;

import jp.co.obraria.android.lib.social.MessageHandler;
import jp.co.obraria.android.lib.social.MessageSender;

public class CosmicHandler implements MessageHandler{
	/**
	 * Registering here means constructing the handler is enough to start receiving messages.
	 */
	public CosmicHandler(MessageSender ms){
		ms.registerHandler(this);
	}
	public void handleMessage(Context c, int MessageId, Map<String, String> itemMap) {
		Cosmic4 cm4 = Cosmic4.getInstance();
		switch(MessageId)
		{
		case MessageSender.AD_ON_CREATE: // initialization
			cm4.setShowAlert(false);
			cm4.setUseUuid(true);
			cm4.setShowUuidAlert(false);
			String scheme = c.getResources().getString(R.string.COSMIC_SCHEME) + c.getResources().getString(R.string.COSMIC_HOST);
			cm4.setUrlScheme(scheme);
			String COSMIC_SITE_ID = c.getResources().getString(R.string.COSMIC_SITE_ID);
			String COSMIC_COURSE_ID = c.getResources().getString(R.string.COSMIC_COURSE_ID);
			
			cm4.setAutoAppLaunch(true);
			cm4.setShowBrowser(true); //紹介画面の表示
			// The URL scheme and display options are set before init.
			cm4.init(c, COSMIC_SITE_ID, COSMIC_COURSE_ID, 0);
			
			// Also handles a URL-scheme launch that started the activity, not only later ones.
			cm4.receiveUrlScheme(((Activity)c).getIntent());
			break;
		case MessageSender.SEND_TRANSACTION:
		case MessageSender.COSMIC4_TRANSACTION:
			//課金
			int item_price = 0; 
			if(itemMap.containsKey("price")){
				String price = itemMap.get("price");
				// Strips a leading optional dot plus non-digits and all commas, e.g. "$1,234.50"
				// becomes "1234.50", which rounds half up to 1235. Any other non-digit left over
				// makes parseDouble throw.
				price = price.replaceAll("^[.]?\\D+|[,]", "");
				BigDecimal dval = new BigDecimal(Double.parseDouble(price));
				item_price = dval.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
			}
			String item_sku = "";
			if(itemMap.containsKey("sku")){
				item_sku = itemMap.get("sku");
			}

			String COSMIC_PURCHASE_SITE_ID = c.getResources().getString(R.string.COSMIC_PURCHASE_SITE_ID);
			// The SKU is passed for both item arguments.
			cm4.trackPurchase((Activity)c, COSMIC_PURCHASE_SITE_ID, item_sku, item_sku, item_price);
			break;
		case MessageSender.URL_TRACK: // tutorial finished
			String COSMIC_TUTORIAL_OVER_SITE_ID = c.getResources().getString(R.string.COSMIC_TUTORIAL_OVER_SITE_ID);
			// Records the tutorial end as a zero-price purchase with empty item names.
			cm4.trackPurchase((Activity)c, COSMIC_TUTORIAL_OVER_SITE_ID, "", "", 0);
			break;
		case MessageSender.ON_NEW_INTENT: // launched via URL scheme
			// Reads the activity's current intent.
			cm4.receiveUrlScheme(((Activity)c).getIntent());
			break;
		}
		
	}
}
