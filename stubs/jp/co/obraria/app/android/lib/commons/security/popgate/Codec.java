/*
 * Stand-in for the maker's popgate codec (not available): a reversible encoding of a header value,
 * URL-safe Base64 of its UTF-8 bytes; decode(encode(x)) gives x.
 */
package jp.co.obraria.app.android.lib.commons.security.popgate;

import android.util.Base64;

import java.nio.charset.Charset;

public class Codec {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    public static String encode(String src) {
        return Base64.encodeToString(src.getBytes(UTF8), FLAGS);
    }

    public static String decode(String src) {
        return new String(Base64.decode(src, FLAGS), UTF8);
    }
}
