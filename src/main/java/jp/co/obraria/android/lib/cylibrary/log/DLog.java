package jp.co.obraria.android.lib.cylibrary.log;

import com.weltenia.commons.log.WelteniaDLog;

/**
 * デバッグ用ログ出力クラス
 * 
 */
public class DLog {
    
    /**
     * デバッグモードフラグ
     * 
     * @param isDebuggable
     */
    public static void setDebuggable(boolean isDebuggable) {
        // Output from d, v, w, e and i depends on this flag as handled by WelteniaDLog.
        WelteniaDLog.setDebuggable(isDebuggable);
    }
    
    /**
     * 通常ログ
     * 
     * @param tag
     * @param log
     */
    public static void d(String tag, String log) {
        WelteniaDLog.d(tag, log);
    }

    /**
     * 詳細情報ログ
     * 
     * @param tag
     * @param log
     * @param e
     */
    public static void v(String tag, String log, Exception e) {
        // Writes two separate entries, the message and then e.toString(). No stack trace is
        // logged, and e must not be null.
        v(tag, log);
        v(tag, e.toString());
    }
    /**
     * 詳細情報ログ
     * 
     * @param tag
     * @param log
     */
    public static void v(String tag, String log) {
        WelteniaDLog.v(tag, log);
    }

    /**
     * 警告ログ
     * 
     * @param tag
     * @param log
     */
    public static void w(String tag, String log) {
        WelteniaDLog.w(tag, log);
    }

    /**
     * エラーログ
     * 
     * @param tag
     * @param log
     * @param e
     */
    public static void e(String tag, String log , Exception e) {
        // Writes two entries, the message and then e.toString(). e must not be null because
        // toString is called on it.
        e(tag, log);
        e(tag, e.toString());
    }
    
    /**
     * エラーログ
     * 
     * @param tag
     * @param log
     */
    public static void e(String tag, String log) {
        WelteniaDLog.e(tag, log);
    }

    /**
     * 情報ログ
     * 
     * @param tag
     * @param log
     */
    public static void i(String tag, String log) {
        WelteniaDLog.i(tag, log);
    }
    
}
