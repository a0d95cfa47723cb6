package jp.co.obraria.android.lib.cylibrary.codec;

import jp.co.obraria.app.android.lib.commons.security.popgate.Codec;

/**
 * Utility encoder/decoder for popgate.
 */
public class Popgate {

    /**
     * Encode popgate
     * @param src source string to be encoded.
     * @return encoded string.
     */
    public static String encode(String src) {
        // Plain pass-through; this class adds no handling for null or malformed input.
        return Codec.encode(src);
    }

    /**
     * Decode popgate
     * @param src source string to be decoded.
     * @return decoded string.
     */
    public static String decode(String src) {
        return Codec.decode(src);
    }

}
