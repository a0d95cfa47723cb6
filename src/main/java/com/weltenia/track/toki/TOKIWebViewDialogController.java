/*
 * Builds and shows a dialog fragment holding a web view for the restoration or backup page, with
 * tracker-derived query parameters appended to the page URL. The controller registers itself as
 * the fragment's event listener. onEvent closes the dialog on close events and steps back through
 * web view history on back, calling the TOKIWebVIewDialogListener after each dismissal it
 * performs.
 */
package com.weltenia.track.toki;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;

import com.weltenia.track.toki.log.WelteniaDLog;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class TOKIWebViewDialogController extends ControllerBase implements DialogFragmentListener {

    /**
     * The most recently shown dialog; onEvent acts on this one, not on its dialogFragment
     * argument.
     */
    private CustomDialogFragment mCustomDialogFragment;

    public TOKIWebViewDialogController(Context context, TOKITracker tokiTracker) {
        super(context,tokiTracker);
        setOnWVCEventLinstener(this);
    }

    public CustomDialogFragment createDialogFragment(String baseurl){
        CustomDialogFragment _dialogFragment = null;
        if(mContext != null){
            //custom param
            String _param = createTOKIParam();
            WelteniaDLog.d("TOKITracker", "DialogFragment param = "+ _param);
            baseurl += _param;
            WelteniaDLog.d("TOKITracker", "DialogFragment url = "+ baseurl);

            // The dialog id 1060 is passed back to onEvent as dialogId. Cancelability follows
            // isCanceledOnTouchOutside.
            _dialogFragment =  new CustomDialogFragment.Builder()
                    .setPositiveButtonTitle(getString("toki_webview_dialog_close"))
                    .setView(getWebViewView(mContext, null, baseurl))
                    .setCancelable(isCanceledOnTouchOutside())
                    .setFlags(8)
                    .setDialogFragmentListener(1060, this)
                    .setFullScreen(isFullScreen())
                    .setFlags(2)
                    .create();
        }

        return _dialogFragment;
    }

    public void showRestorationDialog(FragmentManager manager){
        mCustomDialogFragment = createDialogFragment("https://web.example/restoration/select?");
        mCustomDialogFragment.show(manager);
    }

    public void showBackupDialog(FragmentManager manager){
        mCustomDialogFragment = createDialogFragment("https://web.example/backup/select?");
        mCustomDialogFragment.show(manager);
    }

    @Override
    public void onEvent(int dialogId, int eventId, CustomDialogFragment dialogFragment) {
        // Events 0, 1 and 2 share one path. The listener is told only when a showing dialog was
        // actually dismissed, so a repeat event does not notify twice.
        switch (eventId) {
            case 0:
            case 1:
                //dismiss dialog
            case 2:
                if(mCustomDialogFragment.isShowing()) {
                    mCustomDialogFragment.dismiss();
                    if(mTOKIWebVIewDialogListener != null){
                        mTOKIWebVIewDialogListener.onDismiss();
                    }
                }
                break;
            // back: WebViewの履歴を戻り、戻れなければ閉じる
            case 6:
                if(null != mWebView && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    // With no history left, back closes the dialog only if it is cancelable;
                    // otherwise back does nothing.
                    if(mCustomDialogFragment.isShowing() && isCanceledOnTouchOutside()) {
                        //dismiss dialog
                        mCustomDialogFragment.dismiss();
                        if(mTOKIWebVIewDialogListener != null){
                            mTOKIWebVIewDialogListener.onDismiss();
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
