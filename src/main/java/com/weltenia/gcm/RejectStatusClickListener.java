/*
 * On click, records in the private "lib_gcm" preferences that the user rejected Google Play
 * services, under the shared status key.
 */
package com.weltenia.gcm;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class RejectStatusClickListener implements DialogInterface.OnClickListener {

    final Context context;

    RejectStatusClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SharedPreferences preferences = context
                .getSharedPreferences("lib_gcm", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The status is stored as an ordinal, so reordering the GooglePlayStatus constants changes
        // what saved values mean.
        editor.putInt(WelteniaGCMUtilitiesE.KEY_GOOGLE_PLAY_STATUS,
                WelteniaGCMUtilitiesE.GooglePlayStatus.USER_REJECTED.ordinal());
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
