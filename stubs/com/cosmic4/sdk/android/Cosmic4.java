/*
 * Plain stand-in for the Cosmic4 SDK (a tracking service, not rebuilt): it sends nothing and keeps
 * what it was told in SENT, one line a call, so that a test can read it.
 */
package com.cosmic4.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Cosmic4 {

    public static final List<String> SENT = new CopyOnWriteArrayList<String>();
    private static final Cosmic4 instance = new Cosmic4();

    public static Cosmic4 getInstance() {
        return instance;
    }

    public void setShowAlert(boolean show) {
        SENT.add("showAlert " + show);
    }

    public void setUseUuid(boolean use) {
        SENT.add("useUuid " + use);
    }

    public void setShowUuidAlert(boolean show) {
        SENT.add("showUuidAlert " + show);
    }

    public void setUrlScheme(String scheme) {
        SENT.add("urlScheme " + scheme);
    }

    public void setAutoAppLaunch(boolean launch) {
        SENT.add("autoAppLaunch " + launch);
    }

    public void setShowBrowser(boolean show) {
        SENT.add("showBrowser " + show);
    }

    public void init(Context context, String siteId, String courseId, int mode) {
        SENT.add("init " + siteId + " " + courseId + " " + mode);
    }

    public void receiveUrlScheme(Intent intent) {
        SENT.add("receiveUrlScheme " + intent.getData());
    }

    public void trackPurchase(Activity activity, String siteId, String itemId, String itemName, int price) {
        SENT.add("purchase " + siteId + " " + itemId + " " + itemName + " " + price);
    }
}
