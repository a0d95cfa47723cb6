/*
 * Writes the identifiers and ad-tracking values that Reader later loads, into the private
 * SharedPreferences file Settings.DEVICE_ID_SAVE. Each method opens its own editor and ends with
 * apply. Apply updates the in-memory values at once and writes to disk in the background.
 */
package jp.co.obraria.android.ls.round.storage;

import android.content.Context;
import android.content.SharedPreferences;

import jp.co.obraria.android.ls.round.Device;
import jp.co.obraria.android.ls.round.Settings;
import jp.co.obraria.android.ls.round.id.LsIdentify;

public class Writer {

    public static void writeLsIdentify(Context context, LsIdentify identify) {
        SharedPreferences prefs = context.getSharedPreferences(Settings.DEVICE_ID_SAVE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Settings.KEY_LSID, identify.toString());
        editor.apply();
    }


    public static void writeLsIdentifyV2(Context context, LsIdentify identify) {
        SharedPreferences prefs = context.getSharedPreferences(Settings.DEVICE_ID_SAVE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Settings.KEY_LSID_V2, identify.toString());
        editor.apply();
    }

    public static void writeAdIdInfo(Context context, String advId , boolean isLimitAdTracking) {
        SharedPreferences prefs = context.getSharedPreferences(Settings.DEVICE_ID_SAVE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(Settings.KEY_ADID, advId);
        // Both values go through one editor, so the single apply stores them together.
        editor.putBoolean(Settings.KEY_ADID_FLAG, isLimitAdTracking);

        editor.apply();
    }

    public static void WriteDeviceId(Context context, Device device ) {
        SharedPreferences prefs = context.getSharedPreferences(Settings.DEVICE_ID_SAVE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        try {
            // Only the encrypted form of the Android ID is stored. If getEncoder or encrypt
            // throws, nothing is put.
            editor.putString(Settings.KEY_ANDROIDID, device.getEncoder().encrypt(device.getAndroidid()));
        } catch (Exception e) {
            //エンコード出来ない場合は何も保存しない
            if(Settings.DEBUG) {
                e.printStackTrace();
            }
        }
        // Apply still runs after a failure and commits an empty edit, so any earlier KEY_ANDROIDID
        // value stays.
        editor.apply();
    }
}
