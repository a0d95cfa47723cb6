package jp.co.obraria.android.lib.social;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.ClipboardManager;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import jp.co.obraria.android.lib.cylibrary.gcm.GCMUtilities;
import jp.co.obraria.android.lib.cylibrary.log.ApplicationLogManager;
import jp.co.obraria.android.lib.cylibrary.log.DLog;
import jp.co.obraria.android.lib.cylibrary.misc.PackageUtil;
import jp.co.obraria.android.lib.cylibrary.tracker.TrackerWrapper;
import jp.co.obraria.android.minors.MinorsDialogListener;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class HookUtils {

    /**
     * handle an application:// url according to its func parameter.
     *
     * @param activity
     * @param url
     */

    static void hookApplication(final FragmentActivity activity, String url) {

        DLog.d(Consts.TAG, "" + url);

        // getParams leaves out empty values, so each containsKey test below also means the value
        // is non-empty.
        final HashMap<String, String> data = getParams(url);
        if (data.containsKey("func")) {
            String func = data.get("func");
            TrackerWrapper.init(activity);
            if (func.equalsIgnoreCase("point")) {
                TrackerWrapper.sendEvent(Consts.GA_WEBVIEW_BUTTON_CATEGORY, Consts.GA_BUTTON_ACTION,
                        data.get("inapp"), 1L);
                ApplicationLogManager.addLog(activity, Consts.TAG_IAB, url);

                MinorsDialogAccessor minors = MinorsDialogAccessor.getInstance(activity);
                // With consent already given, the message goes out at once. Otherwise it is sent
                // only from the dialog's agree callback, after sendToCYLauncherServer runs.
                if (minors.isAgreed()) {
                    sendMessage(activity, data);
                } else {
                    minors.showMinorDialog(new MinorsDialogListener.OnAgreeListener() {

                        @Override
                        public void onAgree() {
                            MinorsDialogAccessor.getInstance(activity).sendToCYLauncherServer();
                            sendMessage(activity, data);
                        }
                    });
                }
            } else if (func.equalsIgnoreCase("mail")) {
                TrackerWrapper.sendEvent(Consts.GA_WEBVIEW_BUTTON_CATEGORY, Consts.GA_BUTTON_ACTION,
                        Consts.GA_MAIL_LABEL, 1L);

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                if (data.containsKey("to")) {
                    // Each address field is passed as a one-element array holding the raw
                    // parameter value.
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{data.get("to").toString()});
                }
                if (data.containsKey("cc")) {
                    intent.putExtra(Intent.EXTRA_CC, new String[]{data.get("cc").toString()});
                }
                if (data.containsKey("bcc")) {
                    intent.putExtra(Intent.EXTRA_BCC, new String[]{data.get("bcc").toString()});
                }
                if (data.containsKey("subject")) {
                    intent.putExtra(Intent.EXTRA_SUBJECT, data.get("subject").toString());
                }
                if (data.containsKey("body")) {
                    intent.putExtra(Intent.EXTRA_TEXT, data.get("body").toString());
                }

                // Unlike the LINE branch, nothing is checked before launching here, so
                // startActivity throws if no activity handles a text/plain ACTION_SEND.
                activity.startActivity(intent);
            } else if (func.equalsIgnoreCase("browser")) {
                TrackerWrapper.sendEvent(Consts.GA_WEBVIEW_BUTTON_CATEGORY, Consts.GA_BUTTON_ACTION,
                        Consts.GA_BROWSER_LABEL, 1L);
                // Without a url parameter, the tracking event is still sent but nothing opens.
                if (data.containsKey("url")) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.get("url").toString())));
                }
            } else if (func.equalsIgnoreCase("copy")) {
                TrackerWrapper.sendEvent(Consts.GA_WEBVIEW_BUTTON_CATEGORY, Consts.GA_BUTTON_ACTION,
                        Consts.GA_COPY_LABEL, 1L);
                if (data.containsKey("text")) {
                    ClipboardManager clipBoardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipBoardManager.setText(data.get("text").toString());
                    // The copied text is also shown in the toast through the formatted string
                    // resource.
                    Toast.makeText(
                            activity,
                            activity.getString(R.string.lib_social_copied_to_clipboard,
                                    data.get("text").toString()), Toast.LENGTH_SHORT).show();
                }
            } else if (func.equalsIgnoreCase("push")) {
                TrackerWrapper.sendEvent(Consts.GA_WEBVIEW_BUTTON_CATEGORY, Consts.GA_BUTTON_ACTION,
                        Consts.GA_PUSH_LABEL, 1L);
                GCMUtilities.launchPerfActivity(activity);
            } else if (func.equalsIgnoreCase("getlogs")) {
                Utilities.sendAppLog(activity);
            } else if (func.equalsIgnoreCase("asyncInapp")) {
                Message msg = new Message();
                msg.obj = "asyncInapp";
            } else if (func.equalsIgnoreCase("line")) {
                if (PackageUtil.isInstalled(activity, Consts.LINE_PACKAGE_NAME)) {
                    Intent i = new Intent();
                    i.setAction(Intent.ACTION_VIEW);
                    try {
                        // A missing text sends an empty message. If encoding fails, the intent
                        // keeps no data and is still checked and possibly launched below.
                        i.setData(Uri.parse("line://msg/text/" + URLEncoder.encode(data.containsKey("text") ? data.get("text") : "", "utf8")));
                    } catch (UnsupportedEncodingException e) {
                        Consts.saveException(e);
                    }

                    // Checking first avoids the ActivityNotFoundException that startActivity
                    // throws when no activity can handle the intent.
                    if (checkImplicitIntent(activity, i)) {
                        activity.startActivity(i);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.lib_social_line_Unusable_message),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, activity.getString(R.string.lib_social_line_not_installed_message),
                            Toast.LENGTH_SHORT).show();
                }
            } else if (func.equalsIgnoreCase("tapjoy")) {
                // The whole parsed map goes to the tapjoy handlers, not just selected keys.
                Consts.mMessageSender.notifyHandlers(activity, MessageSender.TAPJOY, data);
            }
        }
    }

    /**
     * Each decoded pair is turned back into "name=value" text and split at the first "=" only.
     * Pairs with no value or an empty value are dropped, and a later duplicate name overwrites an
     * earlier one. For example, "func=mail&to=&subject=a=b" gives {func=mail, subject=a=b}.
     */
    private static HashMap<String, String> getParams(String url) {
        // The raw query is read as it is, so a link with a space or other text that a URI may not
        // hold is still parsed.
        List<NameValuePair> data = URLEncodedUtils.parse(Uri.parse(url).getEncodedQuery(), StandardCharsets.UTF_8);
        HashMap<String, String> map = new HashMap<String, String>();

        for (int i = 0; i < data.size(); i++) {
            String[] values = data.get(i).toString().split("=", 2);
            DLog.d(Consts.TAG, "" + data.get(i).toString());
            if ((values.length == 2) && (values[1].length() > 0)) {
                map.put(values[0], values[1]);
                DLog.d(Consts.TAG, "" + data.get(i).toString());
            }
        }

        return map;
    }

    /**
     * check whether any activity can handle the intent
     *
     * @param context
     * @return true or false
     */
    public static boolean checkImplicitIntent(Context context, Intent intent) {
        boolean ret = false;
        List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(intent, 0);
        // Returns true when at least one activity resolves the intent.
        if (apps.size() > 0) {
            ret = true;
        }
        return ret;
    }

    /**
     * パラメータをMainActivityのhandlerへ送信する
     * @param activity
     * @param data
     */
    private static void sendMessage(final FragmentActivity activity, HashMap<String, String> data) {

        // Message "data" is packed and sent
        Message msg = new Message();
        // The handler belongs to MainActivity, so the activity must be one. The map is carried as
        // the message's obj.
        msg.obj = data;
        ((MainActivity)activity).handler.sendMessage(msg);

    }
}
