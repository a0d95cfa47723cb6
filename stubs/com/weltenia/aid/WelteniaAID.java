/*
 * Stand-in for the maker's application id library (not available): an id for one application,
 * derived from the shared user id and the application's own key, so it is stable per application.
 */
package com.weltenia.aid;

import android.content.Context;

import com.weltenia.cybirdid.ObrariaCommonUserId;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class WelteniaAID {

    public static String getWelteniaAID(Context context, String applicationKey) throws NoSuchPaddingException,
            InvalidAlgorithmParameterException, NoSuchAlgorithmException, IllegalBlockSizeException,
            BadPaddingException, InvalidKeyException, UnsupportedEncodingException {
        String seed = ObrariaCommonUserId.get(context) + "/" + applicationKey;
        return UUID.nameUUIDFromBytes(seed.getBytes("UTF-8")).toString();
    }
}
