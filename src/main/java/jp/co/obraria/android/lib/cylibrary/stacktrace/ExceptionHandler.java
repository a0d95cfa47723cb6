/*
 * Registers a remote stack-trace reporter from the com.weltenia.remotestacktrace library under the
 * user's UUID from UserId, and logs the boolean it returns. Each of the seven checked
 * java.security, javax.crypto and encoding exceptions the call can throw is caught and logged, so
 * the caller sees none of them. Unchecked exceptions still propagate.
 */
package jp.co.obraria.android.lib.cylibrary.stacktrace;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import jp.co.obraria.android.lib.cylibrary.id.UserId;
import jp.co.obraria.android.lib.cylibrary.log.DLog;

public class ExceptionHandler {
    static final String TAG = "CYLibrary.ExceptionHandler";

    public static void register(Context context) {
        try {
            // The result is only logged, and register itself returns nothing, so callers cannot
            // tell whether registration succeeded.
            boolean result = com.weltenia.remotestacktrace.ExceptionHandler.register(context, UserId.getUuid(context));
            DLog.d(TAG, "initialize result : " + result);
        } catch (NoSuchPaddingException e) {
            DLog.e(TAG, "fail initialize by NoSuchPaddingException", e);
        } catch (InvalidAlgorithmParameterException e) {
            DLog.e(TAG, "fail initialize by InvalidAlgorithmParameterException", e);
        } catch (NoSuchAlgorithmException e) {
            DLog.e(TAG, "fail initialize by NoSuchAlgorithmException", e);
        } catch (IllegalBlockSizeException e) {
            DLog.e(TAG, "fail initialize by IllegalBlockSizeException", e);
        } catch (BadPaddingException e) {
            DLog.e(TAG, "fail initialize by BadPaddingException", e);
        } catch (InvalidKeyException e) {
            DLog.e(TAG, "fail initialize by InvalidKeyException", e);
        } catch (UnsupportedEncodingException e) {
            DLog.e(TAG, "fail initialize by UnsupportedEncodingException", e);
        }
    }
}
