/*
 * Passes application log storage and retrieval through to WelteniaApplicationLogManager, keyed by
 * a Context. getAllLogs is the only method that does work of its own: it converts every record
 * returned into an ApplicationLog.
 */
package jp.co.obraria.android.lib.cylibrary.log;

import android.content.Context;

import com.weltenia.commons.log.WelteniaApplicationLog;
import com.weltenia.commons.log.WelteniaApplicationLogManager;

import java.util.ArrayList;
import java.util.List;

public class ApplicationLogManager {

    public static void addLog(Context aContext, String aTitle, String aDetail) {
        WelteniaApplicationLogManager.addLog(aContext, aTitle, aDetail);
    }

    public static List<ApplicationLog> getAllLogs(Context aContext) {
        // A new list is built on each call. It is empty when the source returns no logs and keeps
        // the source's iteration order.
        List<ApplicationLog> applicationLogs = new ArrayList<ApplicationLog>();
        for (WelteniaApplicationLog log : WelteniaApplicationLogManager.getAllLogs(aContext)) {
            // The three-argument constructor is used so that each copy keeps the stored timestamp
            // instead of getting one from the two-argument form.
            applicationLogs.add(new ApplicationLog(log.getTimestamp(), log.getTitle(), log.getDetail()));
        }
        return applicationLogs;
    }
    
    /**
     * These three methods return the same log set in different encodings, all produced by
     * WelteniaApplicationLogManager.
     */
    public static String getAllLogsJsonString(Context aContext) {
        return WelteniaApplicationLogManager.getAllLogsJsonString(aContext);
    }
    
    public static String getAllLogsJsonStringBase64Encoded(Context aContext) {
        return WelteniaApplicationLogManager.getAllLogsJsonStringBase64Encoded(aContext);
    }
    
    public static String getAllLogsJsonStringURLEncoded(Context aContext) {
        return WelteniaApplicationLogManager.getAllLogsJsonStringURLEncoded(aContext);
    }
}
