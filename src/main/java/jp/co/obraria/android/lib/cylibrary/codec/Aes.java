/*
 * Encrypts bytes with AES in CBC mode with PKCS7 padding and returns Base64 text, and reverses
 * that by turning Base64 bytes back into a UTF-8 string. Both static methods build the key and IV
 * from the default-charset bytes of the given strings, so both sides must pass the same key and IV
 * strings. Each caught cryptographic failure is logged and ends in a null result.
 */
package jp.co.obraria.android.lib.cylibrary.codec;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.co.obraria.android.lib.cylibrary.log.DLog;

public class Aes {

    private static final String TAG = "CYLibrary.Aes";

    public static String encryptToBase64String(byte[] buf, String key, String iv) {

        // The key's byte length picks the AES size: 16, 24 or 32 bytes give AES-128, -192 or -256.
        // Any other length fails at init with InvalidKeyException, and the method returns null.
        SecretKeySpec sksSpec = new SecretKeySpec(key.getBytes(), "AES");
        // CBC needs a 16-byte IV; any other length fails at init with
        // InvalidAlgorithmParameterException and leads to null.
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());

        try {

            // 暗号化
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, sksSpec, ivSpec);
            // PKCS7 always adds 1 to 16 bytes, so 20 input bytes become 32 cipher bytes and 44
            // Base64 characters; NO_WRAP keeps them on one line.
            return Base64.encodeToString(cipher.doFinal(buf), Base64.NO_WRAP);

        } catch (NoSuchAlgorithmException e) {
            DLog.e(TAG, "fail encrypt by NoSuchAlgorithmException", e);
        } catch (NoSuchPaddingException e) {
            DLog.e(TAG, "fail encrypt by NoSuchPaddingException", e);
        } catch (InvalidKeyException e) {
            DLog.e(TAG, "fail encrypt by InvalidKeyException", e);
        } catch (InvalidAlgorithmParameterException e) {
            DLog.e(TAG, "fail encrypt by InvalidAlgorithmParameterException", e);
        } catch (IllegalBlockSizeException e) {
            DLog.e(TAG, "fail encrypt by IllegalBlockSizeException", e);
        } catch (BadPaddingException e) {
            DLog.e(TAG, "fail encrypt by BadPaddingException", e);
        }

        // Reached only after a caught failure, so callers must check for null.
        return null;

    }

    public static String decryptFromBase64String(byte[] buf, String key, String iv) {

        // The incoming bytes are Base64 text, as produced by encryptToBase64String, and they are
        // replaced by the raw ciphertext before decryption.
        buf = Base64.decode(buf, Base64.NO_WRAP);  // decode

        SecretKeySpec sksSpec = new SecretKeySpec(key.getBytes(), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());

        try {

            // 復号化
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, sksSpec, ivSpec);
            // Ciphertext whose length is not a multiple of 16, or whose padding does not check out
            // under this key, ends in a caught exception and null.
            String decryptedText = new String(cipher.doFinal(buf), "UTF-8");
            return decryptedText;

        } catch (NoSuchAlgorithmException e) {
            DLog.e(TAG, "fail encrypt by NoSuchAlgorithmException", e);
        } catch (NoSuchPaddingException e) {
            DLog.e(TAG, "fail encrypt by NoSuchPaddingException", e);
        } catch (InvalidKeyException e) {
            DLog.e(TAG, "fail encrypt by InvalidKeyException", e);
        } catch (InvalidAlgorithmParameterException e) {
            DLog.e(TAG, "fail encrypt by InvalidAlgorithmParameterException", e);
        } catch (IllegalBlockSizeException e) {
            DLog.e(TAG, "fail encrypt by IllegalBlockSizeException", e);
        } catch (BadPaddingException e) {
            DLog.e(TAG, "fail encrypt by BadPaddingException", e);
        } catch (UnsupportedEncodingException e) {
            DLog.e(TAG, "fail encrypt by UnsupportedEncodingException", e);
        }

        return null;

    }

}
