/*
 * Deletes this app's instance ID, then reports the unregistration, then removes the locally stored
 * registration ID, in that order.
 */
package com.weltenia.gcm;

import android.content.Context;

import com.google.android.gms.iid.InstanceID;

final class InstanceIdDeleteTask implements Runnable {

    private final Context context;

    InstanceIdDeleteTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        // Any exception skips the remaining steps and is only printed, so a failed delete leaves
        // the local ID in place.
        try {
            InstanceID iid = InstanceID.getInstance(context);
            iid.deleteInstanceID();
            WelteniaGCMUtilitiesE.sendUnregistrationInfo(context);
            WelteniaGCMUtilitiesE.deleteLocalRegistrationID(context);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
