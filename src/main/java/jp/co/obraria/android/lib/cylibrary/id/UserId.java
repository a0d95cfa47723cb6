/*
 * Gives static access to several identifiers: a shared UUID from ObrariaCommonUserId, two encoded
 * forms of that UUID, an application id from WelteniaAID and a device id from WelteniaDID. getUuid
 * and getAppId catch the listed checked exceptions, log each one and return null, and the two
 * derived UUID methods pass that null straight through. No state is kept between calls, so every
 * call fetches its value again.
 */
package jp.co.obraria.android.lib.cylibrary.id;

import android.content.Context;

import com.weltenia.aid.WelteniaAID;
import com.weltenia.cybirdid.ObrariaCommonUserId;
import com.weltenia.did.WelteniaDID;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import jp.co.obraria.android.lib.cylibrary.codec.Aes;
import jp.co.obraria.android.lib.cylibrary.codec.Popgate;
import jp.co.obraria.android.lib.cylibrary.log.DLog;

public class UserId {

    private static final String TAG = "CYLibrary.UserId";

    /**
     * Returns null when ObrariaCommonUserId.get throws any of the listed exceptions. Each one is
     * logged and none is rethrown.
     */
    public static String getUuid(Context context) {

        // Starts as null so that any caught exception leaves null as the result.
        String uuid = null;
        try {
            uuid = ObrariaCommonUserId.get(context);
        } catch (NoSuchPaddingException e) {
            DLog.e(TAG, "fail getUuid by NoSuchPaddingException.", e);
        } catch (InvalidAlgorithmParameterException e) {
            DLog.e(TAG, "fail getUuid by InvalidAlgorithmParameterException.", e);
        } catch (NoSuchAlgorithmException e) {
            DLog.e(TAG, "fail getUuid by NoSuchAlgorithmException.", e);
        } catch (IllegalBlockSizeException e) {
            DLog.e(TAG, "fail getUuid by IllegalBlockSizeException.", e);
        } catch (BadPaddingException e) {
            DLog.e(TAG, "fail getUuid by BadPaddingException.", e);
        } catch (InvalidKeyException e) {
            DLog.e(TAG, "fail getUuid by InvalidKeyException.", e);
        } catch (UnsupportedEncodingException e) {
            DLog.e(TAG, "fail getUuid by UnsupportedEncodingException.", e);
        }

        return uuid;
    }

    public static String getUuidWithPopGate(Context context) {

        // formatCyIdentify is only reached with a non-null UUID, so a failed lookup gives null
        // here as well.
        String uuid = getUuid(context);
        if (uuid != null) {
            uuid = formatCyIdentify(uuid);
        } else {
            uuid = null;
        }

        return uuid;
    }

    /**
     * 共有UUIDと任意のAESキーとIVからAESにより暗号化したデータを返す
     *
     * @param context
     * @param key
     * @param iv
     * @return
     */
    public static String getUuidWithAes(Context context, String key, String iv) {
        String uuid = getUuid(context);
        if (uuid != null) {
            // The UUID is turned into bytes with the platform default charset, then encrypted with
            // the caller's key and IV and returned as Base64 text.
            uuid = Aes.encryptToBase64String(uuid.getBytes(), key, iv);
        } else {
            uuid = null;
        }
        return uuid;
    }

    /**
     * aidConst is dereferenced before the try block, so it must not be null; a
     * NullPointerException from it is not caught.
     */
    public static String getAppId(Context context, ApplicationIDConstructor aidConst) {
        String did = null;
        try {
            did = WelteniaAID.getWelteniaAID(context, aidConst.getWelteniaAID());
        } catch (NoSuchPaddingException e) {
            DLog.e(TAG, "fail getAppId by NoSuchPaddingException.", e);
        } catch (InvalidAlgorithmParameterException e) {
            DLog.e(TAG, "fail getAppId by InvalidAlgorithmParameterException.", e);
        } catch (NoSuchAlgorithmException e) {
            DLog.e(TAG, "fail getAppId by NoSuchAlgorithmException.", e);
        } catch (IllegalBlockSizeException e) {
            DLog.e(TAG, "fail getAppId by IllegalBlockSizeException.", e);
        } catch (BadPaddingException e) {
            DLog.e(TAG, "fail getAppId by BadPaddingException.", e);
        } catch (InvalidKeyException e) {
            DLog.e(TAG, "fail getAppId by InvalidKeyException.", e);
        } catch (UnsupportedEncodingException e) {
            DLog.e(TAG, "fail getAppId by UnsupportedEncodingException.", e);
        }
        return did;
    }

    public static String getDeviceID(Context context) {
        // Nothing is caught here, so the value or any unchecked exception from WelteniaDID reaches
        // the caller unchanged.
        String deviceID = WelteniaDID.get(context);
        return deviceID;
    }

    /**
     * UuidとTimeStampを組み合わせた文字列を作成し、popgateでエンコードする。
     *
     * @param uuid
     * @return
     */
    private static String formatCyIdentify(String uuid) {

        // cy identify
        // cy_identify = popgate(sprintf("%s__%s", $uuid, date('YmdHis')))
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        // The pattern gives 14 zero-padded digits, from year down to second, on a 24-hour clock,
        // in the device's default time zone.
        final String timestamp = dateFormat.format(new Timestamp((new Date()).getTime()));

        // For a UUID "abc", the text is "abc__" followed by the 14 timestamp digits.
        String cyID = uuid + "__" + timestamp;

        // The timestamp changes every second, so two calls a second or more apart give different
        // encoded results for the same UUID.
        return Popgate.encode(cyID);
    }
}
