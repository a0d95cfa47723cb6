/*
 * When a dialog is cancelled, shows the Google Play services warning dialog built from the stored
 * error code, activity and context.
 */
package com.weltenia.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class GooglePlayDialogCancelListener implements DialogInterface.OnCancelListener {

    final int errorCode;
    final Activity activity;
    final Context context;

    GooglePlayDialogCancelListener(int errorCode, Activity activity, Context context) {
        this.errorCode = errorCode;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A new warning dialog is built each time a cancel happens.
        WelteniaGCMUtilitiesE.getGooglePlayServiceWarningDialog(errorCode, activity, context).show();
    }

}
