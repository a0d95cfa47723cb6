package jp.co.obraria.android.lib.cylibrary.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weltenia.gcm.WelteniaGCMUtilities;
import com.weltenia.gcm.WelteniaGCMUtilitiesE;

import jp.co.obraria.android.lib.cylibrary.http.AsyncHttpClient;
import jp.co.obraria.android.lib.cylibrary.http.AsyncHttpResponseHandler;
import jp.co.obraria.android.lib.cylibrary.id.UserId;
import jp.co.obraria.android.lib.cylibrary.log.DLog;

import org.apache.http.Header;

public class GCMUtilities {

    private static final String TAG = "CYLibrary.GCM";

    /**
     * Start GCM.
     *
     * @param context
     * @return true:Success false:fail
     */
    public static boolean runGCM(Context context) {
        // Same as runGCM(context, null, false).
        return runGCM(context, null);
    }

    /**
     * Start GCM.
     *
     * @param context
     * @param auuid   AUUID
     * @return true:Success false:fail
     */
    public static boolean runGCM(Context context, String auuid) {
        // Same as runGCM(context, auuid, false), so popgate is not called.
        return runGCM(context, auuid, false);
    }

    /**
     * Start GCM.
     *
     * @param context
     * @param auuid   AUUID
     * @param popgate Call popgate or not
     * @return true:Success false:fail
     */
    public static boolean runGCM(Context context, String auuid, boolean popgate) {
        // Any exception from registration is logged and reported as false, so callers only ever
        // see a boolean.
        boolean result = false;
        try {
            WelteniaGCMUtilities.runGCM(context, auuid, popgate);
            // The registration id is logged only after runGCM returned without throwing.
            DLog.d(TAG, "GCM registration id = " + WelteniaGCMUtilities.getLocalRegistrationID(context));
            result = true;
        } catch (Exception e) {
            DLog.e(TAG, "fail to run gcm.", e);
        }
        return result;
    }

    /**
     * Launch push perf activity
     *
     * @param context
     */
    public static void launchPerfActivity(Context context) {
        WelteniaGCMUtilities.launchPerfActivity(context);
    }

    public static String parseParametersString(Intent intent) {
        return WelteniaGCMUtilities.parseParametersString(intent);
    }

    public static String parseParametersString(Activity activity) {
        return WelteniaGCMUtilities.parseParametersString(activity);
    }

    public static void setUserAgent(String ua) {
        WelteniaGCMUtilitiesE.setUserAgent(ua);
    }

    public static void setSmallIcon(Context context, int iconId){
        WelteniaGCMUtilities.setSmallIcon(context,iconId);
    }

    public static void setLargeIcon(Context context, int iconId){
        WelteniaGCMUtilities.setLargeIcon(context,iconId);
    }

    public static void setIconBgColor(Context context, int color){
        WelteniaGCMUtilities.setIconBgColor(context,color);
    }

    /**
     * Send custom push information.
     * Call this method on init of base tab,activity
     *
     * @param context
     */
    public static void sendPushInfo(Context context, AsyncHttpResponseHandler responseHandler) {
        // These flags are static fields on WelteniaGCMUtilities. Nothing is sent unless the last push
        // was marked as custom.
        if (!WelteniaGCMUtilities.IS_CUSTOM_PUSH) {
            // non custom push
            return;
        }

        // A viewed custom push reports its buttons with the "/2" suffix. Start and close are
        // checked separately, so both can be sent in one call.
        if (WelteniaGCMUtilities.CUSTOM_PUSH_VIEWED) {
            // custom push viewed

            if (WelteniaGCMUtilities.START_BUTTON_PUSHED) {
                // send analysis information
                String startActivity = WelteniaGCMUtilities.NOTIFICATION_PARAM.getString("startCheckUrl") + "/2";
                sendCheckCustomPushRequest(context, startActivity, responseHandler);
            }

            if (WelteniaGCMUtilities.CLOSE_BUTTON_PUSHED) {
                // send analysis information
                String startActivity = WelteniaGCMUtilities.NOTIFICATION_PARAM.getString("closeCheckUrl") + "/2";
                sendCheckCustomPushRequest(context, startActivity, responseHandler);
            }
        }

        // A tap on the push bar is reported on startCheckUrl as well, but with "/1". It is checked
        // even when the custom push was not viewed.
        if (WelteniaGCMUtilities.PUSH_BAR_PUSHED) {
            // send analysis information
            String startActivity = WelteniaGCMUtilities.NOTIFICATION_PARAM.getString("startCheckUrl") + "/1";
            sendCheckCustomPushRequest(context, startActivity, responseHandler);
        }

        // set all flag off to avoid duplicate request sending.
        setAllAnalyseFlagOff();
    }

    /**
     * Send custom push information.
     * Call this method on init of base tab,activity
     *
     * @param context
     */
    public static void sendPushInfo(Context context) {
        // With a null handler, sendCheckCustomPushRequest uses a handler that only logs.
        sendPushInfo(context, null);
    }

    /**
     * Posts to requestUrl with no body, using a new client for each request, with the user id in
     * the X-CY-IDENTIFY header.
     */
    private static void sendCheckCustomPushRequest(Context context, String requestUrl, AsyncHttpResponseHandler responseHandler) {

        AsyncHttpClient client = new AsyncHttpClient();
        String auuid = UserId.getUuidWithPopGate(context);

        // Without a user id no request is made, and the caller is not told.
        if (auuid == null) {
            // auuid null
            return;
        }

        // set user id
        client.addHeader("X-CY-IDENTIFY", auuid);

        // request
        client.post(context, requestUrl, null,
                responseHandler == null ? new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        DLog.d(TAG, "Success!! send custom push request. StatusCode : " + statusCode + "  header : " + headers +
                                "  responseBody : " + responseBody);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        DLog.e(TAG, "Failed!! send custom push request. StatusCode : " + statusCode + "  header : " + headers +
                                "  responseBody : " + responseBody + "  error : " + error);
                    }
                }
                        : responseHandler
        );
    }

    /**
     * Clear all flag for setting off.
     */
    private static void setAllAnalyseFlagOff() {
        // Runs right after the posts are queued, so flags are cleared even if a post later fails.
        // A repeat call sends nothing until the flags are set again.
        WelteniaGCMUtilities.IS_CUSTOM_PUSH = false;
        WelteniaGCMUtilities.CUSTOM_PUSH_VIEWED = false;
        WelteniaGCMUtilities.START_BUTTON_PUSHED = false;
        WelteniaGCMUtilities.CLOSE_BUTTON_PUSHED = false;
        WelteniaGCMUtilities.PUSH_BAR_PUSHED = false;
    }
}
