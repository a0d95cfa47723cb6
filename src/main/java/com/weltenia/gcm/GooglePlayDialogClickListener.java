/*
 * On a button click, builds and shows the Google Play services dialog for the stored error code,
 * activity and context.
 */
package com.weltenia.gcm;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class GooglePlayDialogClickListener implements DialogInterface.OnClickListener {

    final int errorCode;
    final Activity activity;
    final Context context;

    GooglePlayDialogClickListener(int errorCode, Activity activity, Context context) {
        this.errorCode = errorCode;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored, so every button wired to this listener acts the same.
        WelteniaGCMUtilitiesE.getGooglePlayServiceDialog(errorCode, activity, context).show();
    }
}
