/*
 * Plain stand-in for the Party Track SDK (a tracking service, not rebuilt): it sends nothing and
 * keeps what it was told in SENT, one line a call, so that a test can read it.
 */
package it.partytrack.sdk;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Track {

    public static final List<String> SENT = new CopyOnWriteArrayList<String>();

    public static void setDebugMode(boolean debugMode) {
        SENT.add("debug " + debugMode);
    }

    public static void start(Context context, int appId, String appKey) {
        SENT.add("start " + appId + " " + appKey);
    }

    public static void payment(String itemName, float itemPrice, String itemPriceCurrency, int itemNum) {
        SENT.add("payment " + itemName + " " + itemPrice + " " + itemPriceCurrency + " " + itemNum);
    }

    public static void event(int eventId) {
        SENT.add("event " + eventId);
    }
}
