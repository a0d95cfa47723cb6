/*
 * Plain stand-in for the maker's analytics SDK (a service that is not rebuilt): it sends nothing and
 * keeps what it was told in SENT, one line a call, so that a test can read it.
 */
package com.weltenia.commons.tracker;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WelteniaTrackerWrapper {

    public static final List<String> SENT = new CopyOnWriteArrayList<String>();
    private static boolean optOut = false;

    public static void init(Context c) {
        SENT.add("init");
    }

    public static void sendEvent(String category, String action, String label, long value) {
        SENT.add("event " + category + " | " + action + " | " + label + " | " + value);
    }

    public static void setView(String value) {
        SENT.add("setView " + value);
    }

    public static void sendView() {
        SENT.add("view");
    }

    public static void sendView(String value) {
        SENT.add("view " + value);
    }

    public static void autoActivityStart(Activity activity) {
        SENT.add("start " + activity.getClass().getName());
    }

    public static void autoActivityStop(Activity activity) {
        SENT.add("stop " + activity.getClass().getName());
    }

    public static void setCampaign(Uri uri) {
        SENT.add("campaign " + uri);
    }

    public static void sendTransaction(String orderId, double cost, String affiliation, double tax, double shipping,
            String sku, String productName, long quantity, String productCategory, String currencyCode) {
        SENT.add("transaction " + orderId + " | " + cost + " | " + sku + " | " + productName + " | " + currencyCode);
    }

    public static boolean isAppOptOut() {
        return optOut;
    }

    public static void setAppOptOut(boolean optOut) {
        WelteniaTrackerWrapper.optOut = optOut;
    }
}
