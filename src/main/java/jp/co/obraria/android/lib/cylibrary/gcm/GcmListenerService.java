/*
 * Receives push messages and, before handing each one to the parent service, sets the notification
 * small icon, large icon and icon background color from three overridable getters.
 */
package jp.co.obraria.android.lib.cylibrary.gcm;

import android.os.Bundle;

import com.weltenia.gcm.WelteniaGCMUtilitiesE;
import com.weltenia.gcm.WelteniaGcmListenerService;

import jp.co.obraria.android.lib.cylibrary.log.DLog;

/**
 * Obraria Gcm listener service.
 */
public class GcmListenerService extends WelteniaGcmListenerService {

    private static final String TAG = "CYLibrary.GcmListenerService";

    /**
     * {@inheritDoc}
     */
    @Override
    public void onMessageReceived(String msgId, Bundle data) {
        DLog.d(TAG, "start GCM received.");
        // All three values are set again on every message, before super.onMessageReceived runs.
        WelteniaGCMUtilitiesE.setSmallIcon(null, getSmallIcon());
        DLog.d(TAG, "set small icon.");
        WelteniaGCMUtilitiesE.setLargeIcon(null, getLargeIcon());
        DLog.d(TAG, "set large icon.");
        WelteniaGCMUtilitiesE.setIconBgColor(null, getIconBgColor());
        DLog.d(TAG, "set background color.");

        super.onMessageReceived(msgId, data);
        DLog.d(TAG, "end GCM received.");
    }

    /**
     * Subclasses override these getters to supply resource ids and a color; the defaults here all
     * return 0.
     */
    protected int getSmallIcon() {
        return 0;
    }

    protected int getLargeIcon() {
        return 0;
    }

    protected int getIconBgColor() {
        return 0;
    }

}
