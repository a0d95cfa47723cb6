/*
 * Lets page script schedule or cancel a full-recovery notification through MessageSender. Both
 * calls send FULL_RECOVERY_NOTIFICATION to the handlers with the stored context. Setting the
 * notification carries a one-entry map with the remaining time; clearing it carries null.
 */
package jp.co.obraria.android.lib.social.notification;

import android.content.Context;
import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

import jp.co.obraria.android.lib.social.MessageSender;

/**
 * JSからアクセスするためのクラス
 */
public class JsBridgeNotification {
    
    
    /** 通知に使う時間のキー. */
    public static final String KEY_NOTIFICATION_TIME = "key_notification_key";
    
    /** ログ用タグ. */
    static final String TAG = "JsBridgeNotification";
    
    private MessageSender mMessageSender;
    
    private Context mContext;
    
    /**
     * コンストラクタ.
     * @param context {@link Context}
     * @param messageSender {@link MessageSender}
     */
    public JsBridgeNotification(final Context context, final MessageSender messageSender) {
        mMessageSender = messageSender;
        mContext = context;
    }
    
    /**
     * 通知を行う.
     * @param leftTime 残り時間
     */
    @JavascriptInterface
    public void setFullRecoveryNotification(String leftTime) {
        final Map<String, String> map = new HashMap<String, String>();
        // String.valueOf leaves the text as it is, and a null leftTime becomes the string "null".
        map.put(KEY_NOTIFICATION_TIME, String.valueOf(leftTime));
        mMessageSender.notifyHandlers(mContext, MessageSender.FULL_RECOVERY_NOTIFICATION, map);
    }
    /**
     * 通知をキャンセルする.
     */
    @JavascriptInterface
    public void clearFullRecoveryNotification() {
        // Both calls use the same message code; the null map is the only thing that sets
        // cancelling apart from setting.
        mMessageSender.notifyHandlers(mContext, MessageSender.FULL_RECOVERY_NOTIFICATION, null);
    }
}
