/*
 * Small working replacement of the maker's minors-consent library (not available): posts the
 * consent of this user (uuid, dialog version, answer) to the launcher server at SERVER_URL, a
 * setting that tests point at a local server.
 */
package jp.co.obraria.android.minors;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.co.obraria.android.support.v4.minors.MinorsDialogManager;
import jp.co.obraria.android.utils.AsyncHttpTask;

public class MinorSender {

    public static String SERVER_URL = "https://launcher.example/api/minors/consent";

    public static void sendToCYLauncherServer(Context context, MinorsDialogManager manager, String uuid,
            AsyncHttpTask.OnResponseReceive onResponseReceive) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uuid", uuid);
        params.put("version", String.valueOf(manager.getVersion()));
        params.put("answer", manager.getAnswer());
        AsyncHttpTask.post(context, SERVER_URL, params, onResponseReceive);
    }
}
