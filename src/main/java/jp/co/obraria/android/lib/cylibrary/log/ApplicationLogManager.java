package jp.co.obraria.android.lib.cylibrary.log;

import android.content.Context;

import com.weltenia.commons.log.WelteniaApplicationLogManager;

import java.util.List;

public class ApplicationLogManager {

    public static void addLog(Context aContext, String aTitle, String aDetail) {
        WelteniaApplicationLogManager.addLog(aContext, aTitle, aDetail);
    }

    public static List<ApplicationLog> getAllLogs(Context aContext) {
        // The raw List is returned through an unchecked conversion. No element is converted to
        // ApplicationLog here.
        List welteniaApplicationLogs = WelteniaApplicationLogManager.getAllLogs(aContext);
        return welteniaApplicationLogs;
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
