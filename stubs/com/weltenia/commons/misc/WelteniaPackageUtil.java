/*
 * Stand-in for the maker's package library (not available): installed check, launching an app or
 * its market page, and the referrer that a campaign link hands to the app.
 */
package com.weltenia.commons.misc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WelteniaPackageUtil {

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchActivity(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void launchActivity(Context context, String packageName, String marketUrl) {
        if (!launchApp(context, packageName)) {
            launchActivity(context, marketUrl);
        }
    }

    /** Keeps the referrer of a campaign link (extra or query parameter "referrer") in a file. */
    public static void trackIfFromCYReferer(Intent intent) {
        String referrer = intent == null ? null : intent.getStringExtra("referrer");
        if (referrer == null && intent != null && intent.getData() != null && intent.getData().isHierarchical()) {
            referrer = intent.getData().getQueryParameter("referrer");
        }
        if (referrer == null) {
            return;
        }
        File file = new File(Environment.getExternalStorageDirectory(), ".weltenia" + File.separator + "referrer");
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            out.write(referrer.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void goMarket(Context context, String packageName, String campaign) {
        launchActivity(context, "market://details?id=" + packageName
                + "&referrer=" + Uri.encode("utm_source=" + context.getPackageName() + "&utm_campaign=" + campaign));
    }

    public static boolean goApp(Context context, String packageName, String campaign) {
        if (launchApp(context, packageName)) {
            return true;
        }
        goMarket(context, packageName, campaign);
        return false;
    }

    /** Starts the app's launcher activity; false when the app is not installed. */
    private static boolean launchApp(Context context, String packageName) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            return false;
        }
        start(context, launch);
        return true;
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
