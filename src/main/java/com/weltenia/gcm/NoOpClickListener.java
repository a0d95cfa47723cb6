/*
 * Dialog button listener that takes no action on click.
 */
package com.weltenia.gcm;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
