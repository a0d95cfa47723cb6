/*
 * Wraps an agreement dialog for a given EULA version and URL, forwards pause and resume to it, and
 * passes its dismissal on to a hook supplied by the caller.
 */
package jp.co.obraria.android.lib.cylibrary.gcm;

import android.content.Context;

import com.weltenia.gcm.WelteniaAgreementDialog;
import com.weltenia.gcm.WelteniaDismissHooker;

public class PushAgreementDialog implements WelteniaDismissHooker {

    private WelteniaAgreementDialog mDialog = null;

    private DismissHooker mHandler = null;

    /**
     * Private so that the dialog and the hook are always set through the public constructor.
     */
    private PushAgreementDialog() {
        // cannot construct
    }

    public PushAgreementDialog(Context context, int eula_version, String eula_url, DismissHooker dismiss_handler) {
        mDialog = new WelteniaAgreementDialog(context, eula_version, eula_url);
        // Registers this object as the dialog's dismiss hook; handleDismiss then passes the call
        // on to mHandler, which must not be null.
        mDialog.setDismissHooker(this);
        mHandler = dismiss_handler;
    }

    public boolean showAgreement() {
        // Returns whether the dialog was shown, as decided by the dialog's own shouldShow check.
        if (mDialog.shouldShow()) {
            mDialog.showAgreement();
            return true;
        } else {
            return false;
        }
    }

    public void onPause() {
        mDialog.onPause();
    }

    public void onResume() {
        mDialog.onResume();
    }

    @Override
    public void handleDismiss() {
        mHandler.handleDismiss();
    }

    public interface DismissHooker {
        public void handleDismiss();
    }
}
