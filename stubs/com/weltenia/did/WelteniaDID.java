/*
 * Stand-in for the maker's device id library (not available): the device's ANDROID_ID, or, where
 * the device has none, a random id made once and kept in the app's preferences. Never empty.
 */
package com.weltenia.did;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class WelteniaDID {

    public static synchronized String get(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = context.getSharedPreferences("weltenia_did", Context.MODE_PRIVATE);
        String did = prefs.getString("did", null);
        if (did == null) {
            did = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("did", did).commit();
        }
        return did;
    }
}
