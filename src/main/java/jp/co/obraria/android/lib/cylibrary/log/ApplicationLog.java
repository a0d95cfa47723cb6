package jp.co.obraria.android.lib.cylibrary.log;

import com.weltenia.commons.log.WelteniaApplicationLog;

/**
 * Thin subclass. The two-argument constructor passes no timestamp, so WelteniaApplicationLog decides
 * it.
 */
public class ApplicationLog extends WelteniaApplicationLog {

    public ApplicationLog(String aTitle, String aDetail) {
        super(aTitle, aDetail);
    }

    public ApplicationLog(long aTimestamp, String aTitle, String aDetail) {
        super(aTimestamp, aTitle, aDetail);
    }
}
