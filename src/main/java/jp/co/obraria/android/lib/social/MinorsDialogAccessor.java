/*
 * Keeps one shared accessor around a MinorsDialogManager for the current activity. getInstance
 * must be called first: it rebuilds the manager whenever it is given a different activity. The
 * show, agreement and send methods all use whichever manager and context getInstance last stored.
 * Each showMinorDialog overload sets its own listener when that listener is non-null, then calls
 * the overload with one fewer argument; the chain ends by setting the agree listener and showing
 * the dialog.
 */
package jp.co.obraria.android.lib.social;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import jp.co.obraria.android.lib.cylibrary.id.UserId;
import jp.co.obraria.android.minors.MinorSender;
import jp.co.obraria.android.minors.MinorsDialogListener;
import jp.co.obraria.android.support.v4.minors.MinorsDialogManager;
import jp.co.obraria.android.utils.AsyncHttpTask;

public class MinorsDialogAccessor {

    private static MinorsDialogAccessor self = new MinorsDialogAccessor();

    private MinorsDialogManager mMinorsDialog = null;
    private Context mContext = null;

    private MinorsDialogAccessor(){}

    public static MinorsDialogAccessor getInstance(FragmentActivity activity) {
        // Compares by reference: a different activity gets a new manager, and listeners set on the
        // old manager do not carry over, while the same activity keeps its manager and listeners.
        if (self.mContext != activity) {
            self.mMinorsDialog = new MinorsDialogManager(activity, Consts.getMinorsDialogVersion(), activity.getSupportFragmentManager());
            self.mContext = activity;
        }
        return self;
    }

    public Boolean isAgreed() {
        return mMinorsDialog.isAgreement();
    }

    /**
     * A null listener leaves any listener set by an earlier call in place.
     */
    public void showMinorDialog(MinorsDialogListener.OnAgreeListener agreeListener) {
        if (agreeListener != null) {
            mMinorsDialog.setOnAgreeListener(agreeListener);
        }
        mMinorsDialog.show();
    }

    public void showMinorDialog(MinorsDialogListener.OnAgreeListener agreeListener, MinorsDialogListener.OnDeclineListener declineListener) {
        if (declineListener != null) {
            mMinorsDialog.setOnDeclineListener(declineListener);
        }
        showMinorDialog(agreeListener);
    }

    public void showMinorDialog(MinorsDialogListener.OnAgreeListener agreeListener, MinorsDialogListener.OnDeclineListener declineListener, MinorsDialogListener.OnCancelListener cancelListener) {
        if (cancelListener != null) {
            mMinorsDialog.setOnCancelListener(cancelListener);
        }
        showMinorDialog(agreeListener, declineListener);
    }

    public void showMinorDialog(MinorsDialogListener.OnAgreeListener agreeListener, MinorsDialogListener.OnDeclineListener declineListener, MinorsDialogListener.OnCancelListener cancelListener, MinorsDialogListener.OnDismissListener dismissListener) {
        if (dismissListener != null) {
            mMinorsDialog.setOnDismissListener(dismissListener);
        }
        showMinorDialog(agreeListener, declineListener, cancelListener);
    }

    /**
     * Sends with no response callback.
     */
    public void sendToCYLauncherServer() {
        sendToCYLauncherServer(null);
    }

    public void sendToCYLauncherServer(AsyncHttpTask.OnResponseReceive onResponseReceive) {
        // Uses the context and manager stored by the latest getInstance call, plus the uuid for
        // that context.
        MinorSender.sendToCYLauncherServer(mContext, mMinorsDialog, UserId.getUuid(mContext), onResponseReceive);
    }

}
