/*
 * Wraps the WelteniaTracker SDK behind static calls. initialize builds the shared tracker from the
 * app's UUID, the caller's auuid and the device ID, then applies the opt-out flag. Every other
 * method reaches the tracker through WelteniaTracker.sharedInstance() and creates nothing itself,
 * so it relies on initialize having run. The custom-track shortcuts each fill one slot of a fresh
 * CustomTrackBuilder and go through sendCustomTrack, which turns the builder into a parameter map
 * and sends it. Only the exception type caught in each method is logged and swallowed; anything
 * else reaches the caller.
 */
package jp.co.obraria.android.lib.cylibrary.tracker;

import android.content.Context;

import com.weltenia.track.WelteniaTracker;

import jp.co.obraria.android.lib.cylibrary.id.UserId;
import jp.co.obraria.android.lib.cylibrary.log.DLog;

public class CyTracker {
    private static final String TAG = "CYLibrary.CyTracker";

    /**
     * WelteniaTrackerの初期化を行う.
     *
     * @param context
     * @param auuid を指定する.指定しない場合は、nullを設定する.
     * @param isOptout optout設定
     */
    public static void initialize(Context context, String auuid, boolean isOptout) {
        try {
            // If initializeSharedInstance throws IllegalArgumentException, setOptout is skipped
            // and the failure is only logged, so the caller continues without knowing.
            WelteniaTracker tracker = WelteniaTracker.initializeSharedInstance(
                    context, UserId.getUuid(context), auuid, UserId.getDeviceID(context));
            tracker.setOptout(isOptout);
        } catch (IllegalArgumentException e) {
            DLog.e(TAG, "fail weltenia tracker initialize.", e);
        }
    }

    /**
     * WelteniaTrackerの初期化を行う.
     *
     * @param context
     * @param auuid を指定する.指定しない場合は、nullを設定する.
     */
    public static void initialize(Context context, String auuid) {
        // Passes false for isOptout, so this overload always leaves the tracker not opted out.
        initialize(context, auuid, false);
    }

    /**
     * APIに初期化通知を送信する.
     */
    public static void sendInit() {
        // There is no exception handling here or in startTrack and endTrack, so whatever
        // sharedInstance() or the call throws reaches the caller.
        WelteniaTracker.sharedInstance().sendInit();
    }

    /**
     * アプリ起動をトラッキングする
     *
     * @param context
     */
    public static void startTrack(Context context) {
        WelteniaTracker.sharedInstance().startTrack(context);
    }

    /**
     * アプリ終了をトラッキングする
     *
     * @param context
     */
    public static void endTrack(Context context) {
        WelteniaTracker.sharedInstance().endTrack(context);
    }

    /**
     * カスタムトラッキングを送信する.
     *
     * @param builder
     */
    public static void sendCustomTrack(CustomTrackBuilder builder) {
        try {
            // build() runs inside the try, so an IllegalArgumentException from building the map or
            // from sending is logged and dropped. A null builder causes a NullPointerException,
            // which is not caught.
            WelteniaTracker.sharedInstance().sendCustomTrack(builder.build());
        } catch (IllegalArgumentException e) {
            DLog.e(TAG, "fail send custom track.", e);
        }
    }

    /**
     * 課金トラッキングを送信する
     *
     * @param builder
     */
    public static void sendPurchaseTrack(PurchaseTrackBuilder builder) {
        try {
            // Unlike sendCustomTrack, only IllegalStateException is caught here, so an
            // IllegalArgumentException would propagate.
            WelteniaTracker.sharedInstance().sendPurchaseTrack(builder.build());
        } catch (IllegalStateException e) {
            DLog.e(TAG, "not send purchase tracking.", e);
        }
    }


    /**
     * カスタムトラッキングを送信する.
     *
     * @param value
     */
    public static void sendCustomTrack01(String value) {
        // A new builder per call means only this one slot is set and the others stay as a new
        // CustomTrackBuilder leaves them. sendCustomTrack02 to sendCustomTrack10 repeat this
        // pattern, each for its own slot.
        CustomTrackBuilder builder = new CustomTrackBuilder();
        builder.customTrack01 = value;

        sendCustomTrack(builder);
    }

    /**
     * カスタムトラッキングを送信する.
     *
     * @param value
     */
    public static void sendCustomTrack02(String value) {
        CustomTrackBuilder builder = new CustomTrackBuilder();
        builder.customTrack02 = value;

        sendCustomTrack(builder);
    }

    /**
     * カスタムトラッキングを送信する.
     *
     * @param value
     */
    public static void sendCustomTrack03(String value) {
        CustomTrackBuilder builder = new CustomTrackBuilder();
        builder.customTrack03 = value;

        sendCustomTrack(builder);
    }

    /**
     * カスタムトラッキングを送信する.
     *
     * @param value
     */
    public static void sendCustomTrack04(String value) {
        CustomTrackBuilder builder = new CustomTrackBuilder();
        builder.customTrack04 = value;

        sendCustomTrack(builder);
    }

    /**
     * カスタムトラッキングを送信する.
     *
     * @param value
     */
    public static void sendCustomTrack05(String value) {
        CustomTrackBuilder builder = new CustomTrackBuilder();
        builder.customTrack05 = value;

        sendCustomTrack(builder);
    }

    /**
     * カスタムトラッキングを送信する.
     *
     * @param value
     */
    public static void sendCustomTrack06(String value) {
        CustomTrackBuilder builder = new CustomTrackBuilder();
        builder.customTrack06 = value;

        sendCustomTrack(builder);
    }

    /**
     * カスタムトラッキングを送信する.
     *
     * @param value
     */
    public static void sendCustomTrack07(String value) {
        CustomTrackBuilder builder = new CustomTrackBuilder();
        builder.customTrack07 = value;

        sendCustomTrack(builder);
    }

    /**
     * カスタムトラッキングを送信する.
     *
     * @param value
     */
    public static void sendCustomTrack08(String value) {
        CustomTrackBuilder builder = new CustomTrackBuilder();
        builder.customTrack08 = value;

        sendCustomTrack(builder);
    }

    /**
     * カスタムトラッキングを送信する.
     *
     * @param value
     */
    public static void sendCustomTrack09(String value) {
        CustomTrackBuilder builder = new CustomTrackBuilder();
        builder.customTrack09 = value;

        sendCustomTrack(builder);
    }

    /**
     * カスタムトラッキングを送信する.
     *
     * @param value
     */
    public static void sendCustomTrack10(String value) {
        CustomTrackBuilder builder = new CustomTrackBuilder();
        builder.customTrack10 = value;

        sendCustomTrack(builder);
    }
}
