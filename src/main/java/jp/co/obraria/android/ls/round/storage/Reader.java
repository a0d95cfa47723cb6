/*
 * Reads identifiers and ad-tracking values from the app's private SharedPreferences file
 * Settings.DEVICE_ID_SAVE, the file Writer fills. Each getter returns a stored value, or a fixed
 * default when the key is absent. When its own key is missing, getLsIdentify falls back to the V2
 * value, decrypts it with the given Encoder and re-encodes it through a class loaded by name.
 */
package jp.co.obraria.android.ls.round.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.lang.reflect.Method;

import jp.co.obraria.android.ls.round.Settings;
import jp.co.obraria.android.ls.round.id.Encoder;
import jp.co.obraria.android.ls.round.id.LsIdentify;

import org.json.JSONException;
import org.json.JSONObject;

public class Reader {

    public static final boolean BOOLEAN_TRUE = true;
    public static final String STRING_EMPTY = "";
    public static LsIdentify getLsIdentify(Context context, Encoder encoder) {

        String identify = null;

        SharedPreferences prefs = context.getSharedPreferences(Settings.DEVICE_ID_SAVE, Context.MODE_PRIVATE);
        identify = prefs.getString(Settings.KEY_LSID, LsIdentify.NOT_FOUND);

        // True only when getString handed back the NOT_FOUND default itself, that is, when
        // KEY_LSID was never written.
        if(identify == LsIdentify.NOT_FOUND) {
            try {
                identify = encoder.decrypt(getLsIdentifyV2(context).toString());
                // The class and method are looked up by reflection, so a missing class or method
                // throws into the catch. The result is not saved, so the fallback repeats on each
                // call.
                identify = (String) invokeStaticMethod("jp.co.obraria.app.android.lib.commons.security.popgate.Codec","encode",new Class[]{String.class},identify);
            } catch(Exception e) {
                // Release builds then get an LsIdentify holding null, while DEBUG builds print the
                // trace and throw.
                identify = null;
                if(Settings.DEBUG) {
                    e.printStackTrace();
                    throw new Resources.NotFoundException("POPGate is not found.");
                }
            }
        }

        return new LsIdentify(identify);
    }

    public static LsIdentify getLsIdentifyV2(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(Settings.DEVICE_ID_SAVE, Context.MODE_PRIVATE);
        String identify = prefs.getString(Settings.KEY_LSID_V2, LsIdentify.NOT_FOUND);
        return new LsIdentify(identify);
    }


    public static String getAdvertisingIdentify(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Settings.DEVICE_ID_SAVE, Context.MODE_PRIVATE);
        return prefs.getString(Settings.KEY_ADID, STRING_EMPTY);
    }

    public static boolean getLimitAdTracking(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Settings.DEVICE_ID_SAVE, Context.MODE_PRIVATE);
        // An absent flag reads as true, so tracking counts as limited until writeAdIdInfo stores a
        // value.
        return prefs.getBoolean(Settings.KEY_ADID_FLAG, BOOLEAN_TRUE);
    }

    public static JSONObject getAdIdInfo(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(Settings.DEVICE_ID_SAVE, Context.MODE_PRIVATE);

        JSONObject adIdInfoJson = new JSONObject();

        try {
            adIdInfoJson.put("advertisingIdentify", prefs.getString(Settings.KEY_ADID, ""));
            // The flag is stored as the text "true" or "false", not as a JSON boolean.
            adIdInfoJson.put("isLimitAdTracking", String.valueOf(prefs.getBoolean(Settings.KEY_ADID_FLAG, BOOLEAN_TRUE)));

        } catch (JSONException e) {

            // Release builds swallow the error and return the object with whatever keys were put
            // before it.
            if(Settings.DEBUG) {
                e.printStackTrace();
                throw new Resources.NotFoundException("Advertising identify is not found.");
            }
        }

        return adIdInfoJson;
    }

    public static String getAndroidid(Context context) {

        SharedPreferences prefs = context.getSharedPreferences(Settings.DEVICE_ID_SAVE, Context.MODE_PRIVATE);
        // Returns what WriteDeviceId stored, which is the encrypted Android ID.
        return prefs.getString(Settings.KEY_ANDROIDID, LsIdentify.NOT_FOUND);
    }

    private static Object invokeStaticMethod(String classPath, String methodName,Class[] cArgs,Object... pArgs) throws Exception {
        return invokeMethod(Class.forName(classPath),methodName,null,cArgs,pArgs);
    }

    private static Object invokeMethod(Class classObject,String methodName,Object instance,Class[] cArgs,Object... pArgs) throws Exception {
        Method methodObject = classObject.getMethod(methodName,cArgs);
        return methodObject == null ? null : methodObject.invoke(instance,pArgs);
    }
}
