/*
 * Plain stand-in for the maker's in-app billing library (a billing service, not rebuilt). It answers
 * unpaid: buyItem only notes the request and delivers nothing. Only a test's own call,
 * deliverPurchase, hands a purchase to the listener; prices are what setSkuPrice was told.
 */
package jp.co.obraria.app.android.lib.iab.v3.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IabUtilities {

    public static final String PURCHASE_FINISHED = "purchase_finished";
    public static final String GA_CATOGORY = "CYIabLibrary";
    public static final String GA_VERIFICATION_SITUATION = "verification situation";
    public static final String GA_UNEXPECTED_SITUATION = "unexpected situation";

    public interface OnResultReturnedListener {
        void OnItemsReturned(Purchase purchase, String extra);

        void OnSubscriptionReturned(ArrayList<String> productIds, ArrayList<String> purchaseToken,
                ArrayList<String> developerPlays, ArrayList<String> response);

        void OnNonConsumableItemsReturned(Purchase purchase, String receipt);
    }

    private static final IabUtilities utilities = new IabUtilities();

    private OnResultReturnedListener listener;
    private Context context;
    private final Map<String, String[]> prices = new HashMap<String, String[]>();
    /** The last buyItem request, sku and payload; nothing is bought. */
    public String requestedSku;
    public String requestedPayload;

    public static IabUtilities getUtilitiesObj() {
        return utilities;
    }

    public static void error(String message) {
        Log.e("IabUtilities", message);
    }

    public void setResultReturnedListener(OnResultReturnedListener listener) {
        this.listener = listener;
    }

    public void initiation(Activity activity) {
        context = activity.getApplicationContext();
    }

    public void buyItem(Activity activity, String sku, String payload) {
        requestedSku = sku;
        requestedPayload = payload;
    }

    public boolean handleInAppResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public Map<String, String> getSkuPrice(String sku) throws RemoteException, JSONException {
        String[] price = prices.containsKey(sku) ? prices.get(sku) : new String[] {"0", ""};
        Map<String, String> info = new HashMap<String, String>();
        info.put("price", price[0]);
        info.put("currency_code", price[1]);
        return info;
    }

    /** Marks the order handled, so it is not sent to the server again. */
    public void updateSharedPref(String orderId) {
        context.getSharedPreferences(Consts.SP_FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(orderId, true).commit();
    }

    public void destory() {
        listener = null;
    }

    /** A test's own call: the price the store would give for the sku. */
    public void setSkuPrice(String sku, String price, String currencyCode) {
        prices.put(sku, new String[] {price, currencyCode});
    }

    /** A test's own call: delivers a purchase to the listener, as the store would. */
    public void deliverPurchase(Purchase purchase, String extra) {
        listener.OnItemsReturned(purchase, extra);
    }
}
