/*
 * Holds a locale, a platform and a contents code, each checked at construction against a fixed
 * list of lowercase names. Each list is an enum whose constant names are the accepted strings, and
 * each has a static lookup that compares the input with every constant. The constructor throws
 * IllegalArgumentException for the first rejected value. A Content that exists therefore holds
 * only listed values, and it has no setters.
 */
package jp.co.obraria.android.ls.round;

public class Content {
    private enum Locales {
        jp,
        us,
        cn,
        tw,
        kr;

        /**
         * Matching is exact and case-sensitive: "jp" passes, but "JP" and "jpn" do not. A null
         * argument throws NullPointerException from equals.
         */
        private static boolean isExistLocale(String type) {
            boolean result = false;
            for (Locales l: values()) {
                if (type.equals(l.toString())) {
                    result = true;
                    break;
                }
            }
            return result;
        }
    }

    private enum Platforms {
        gl,
        amz;

        private static boolean isExistPlatform(String type) {
            boolean result = false;
            for (Platforms p: values()) {
                if (type.equals(p.toString())) {
                    result = true;
                    break;
                }
            }
            return result;
        }
    }

    private enum Codes {
        rjs,
        bks,
        sgk,
        als,
        oqs,

        q2s,

        sbs,

        o2s,

        mag,
        vas,
        ;
        private static boolean isExistContentsCode(String type) {
            boolean result = false;
            for (Codes c: values()) {
                if (type.equals(c.toString())) {
                    result = true;
                    break;
                }
            }
            return result;
        }
    }
    private String mLocale;
    private String mPlatform;
    private String mContentsCode;

    /**
     *
     * @param locale      lowercase two-letter locale, see Locales enum
     * @param platform    platform see Platforms enum class
     * @param contentsCode contents code
     */
    public Content(String locale, String platform, String contentsCode) {
        // Checks run in argument order, so Content("us", "xx", "abc") fails on the platform before
        // the code is ever checked.
        if (Locales.isExistLocale(locale)) {
            mLocale = locale;
        } else {
            throw new IllegalArgumentException("入力したlocaleは存在しません: " + locale);
        }

        if (Platforms.isExistPlatform(platform)) {
            mPlatform = platform;
        } else {
            throw new IllegalArgumentException("入力したプラットフォームは存在しません: " + platform);
        }

        if (Codes.isExistContentsCode(contentsCode)) {
            mContentsCode = contentsCode;
        } else {
            throw new IllegalArgumentException("入力したコンテンツコードは使えないか、小文字かつ3文字の条件を満たしていません: " + contentsCode);
        }
    }

    public String getLocale() {
      return mLocale;
    }

    public String getPlatform() {
      return mPlatform;
    }

    public String getContentsCode() {
      return mContentsCode;
    }
}
