/*
 * Small working replacement of the maker's minors-consent library (not available): a dialog that
 * asks for agreement to the purchase rules for minors, remembers the answer for its version and
 * tells the matching listeners. Its texts are the app's strings minor_conf_title, minor_conf_agree
 * and minor_conf_decline.
 */
package jp.co.obraria.android.support.v4.minors;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import jp.co.obraria.android.minors.MinorsDialogListener;

public class MinorsDialogManager {

    public static final String ANSWER_AGREE = "agree";
    public static final String ANSWER_DECLINE = "decline";

    private final FragmentActivity activity;
    private final int version;
    private final FragmentManager fragmentManager;
    private MinorsDialogListener.OnAgreeListener agreeListener;
    private MinorsDialogListener.OnDeclineListener declineListener;
    private MinorsDialogListener.OnCancelListener cancelListener;
    private MinorsDialogListener.OnDismissListener dismissListener;

    public MinorsDialogManager(FragmentActivity activity, int version, FragmentManager fragmentManager) {
        this.activity = activity;
        this.version = version;
        this.fragmentManager = fragmentManager;
    }

    public int getVersion() {
        return version;
    }

    /** The answer given for this version: "agree", "decline" or "" when none. */
    public String getAnswer() {
        return prefs().getString("answer_" + version, "");
    }

    public boolean isAgreement() {
        return ANSWER_AGREE.equals(getAnswer());
    }

    public void setOnAgreeListener(MinorsDialogListener.OnAgreeListener listener) {
        agreeListener = listener;
    }

    public void setOnDeclineListener(MinorsDialogListener.OnDeclineListener listener) {
        declineListener = listener;
    }

    public void setOnCancelListener(MinorsDialogListener.OnCancelListener listener) {
        cancelListener = listener;
    }

    public void setOnDismissListener(MinorsDialogListener.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void show() {
        ConsentFragment fragment = new ConsentFragment();
        fragment.manager = this;
        fragment.show(fragmentManager, "minors_dialog");
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences("minors_dialog", Context.MODE_PRIVATE);
    }

    private String text(String name) {
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    void answer(String answer) {
        prefs().edit().putString("answer_" + version, answer).commit();
        if (ANSWER_AGREE.equals(answer) && agreeListener != null) {
            agreeListener.onAgree();
        } else if (ANSWER_DECLINE.equals(answer) && declineListener != null) {
            declineListener.onDecline();
        }
    }

    public static class ConsentFragment extends DialogFragment {
        MinorsDialogManager manager;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialog.Builder(getActivity())
                    .setTitle(manager.text("minor_conf_title"))
                    .setPositiveButton(manager.text("minor_conf_agree"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            manager.answer(ANSWER_AGREE);
                        }
                    })
                    .setNegativeButton(manager.text("minor_conf_decline"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            manager.answer(ANSWER_DECLINE);
                        }
                    })
                    .create();
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            if (manager.cancelListener != null) {
                manager.cancelListener.onCancel();
            }
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            if (manager != null && manager.dismissListener != null) {
                manager.dismissListener.onDismiss();
            }
        }
    }
}
