/*
 * Small working replacement of the maker's minors-consent library (not available): the listeners
 * of the consent dialog.
 */
package jp.co.obraria.android.minors;

public class MinorsDialogListener {

    public interface OnAgreeListener {
        void onAgree();
    }

    public interface OnDeclineListener {
        void onDecline();
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
