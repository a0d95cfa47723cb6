/*
 * Public entry point that owns one controller. It forwards a custom parameter model and a dismiss
 * listener to that controller. It opens the restoration or backup dialog by request code only when
 * a FragmentManager was given and Consts reports a network connection. Each setter and show return
 * whether they acted, and null input is rejected with false.
 */
package com.weltenia.track.toki;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Build;

import com.weltenia.track.model.CustomParamModel;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class TOKIWebViewDialogManager {
    public static final int TOKI_RESTORATION = 100001;
    public static final int TOKI_BACKUP      = 100100;

    private Context         mContext   = null;
    private TOKIWebViewDialogController mTOKIWebViewDialogController = null;
    private FragmentManager mFragmentManager;

    /**
     * The full-screen choice is fixed here and cannot be changed later.
     */
    public TOKIWebViewDialogManager(Context context, TOKITracker tokiTracker, FragmentManager manager, boolean isFullScreen){
        mTOKIWebViewDialogController = new TOKIWebViewDialogController(context,tokiTracker);
        mTOKIWebViewDialogController.setIsFullScreen(isFullScreen);
        mFragmentManager = manager;
        mContext = context;
    }

    /**
     * A null model returns false and keeps any model set earlier.
     */
    public boolean setCustomParam(CustomParamModel customParamModel) {
        boolean isSuccess = false;

        if(null != mTOKIWebViewDialogController && null != customParamModel) {
            mTOKIWebViewDialogController.setCustomParamModel(customParamModel);
            isSuccess = true;
        }

        return isSuccess;
    }

    public boolean setTOKIWebVIewDialogListener(TOKIWebVIewDialogListener tokiWebVIewDialogListener) {
        boolean isSuccess = false;

        if(null != mTOKIWebViewDialogController && null != tokiWebVIewDialogListener) {
            mTOKIWebViewDialogController.setTOKIWebVIewDialogListener(tokiWebVIewDialogListener);
            isSuccess = true;
        }

        return isSuccess;
    }

    /**
     * Offline, show(TOKI_BACKUP) returns false without building a dialog. An unknown code such as
     * 0 also returns false.
     */
    public boolean show(int request){
        boolean isSuccess = false;
        if (null != mFragmentManager && Consts.isNetWorkConnected(mContext)) {
            switch (request){
                case TOKI_RESTORATION:
                    mTOKIWebViewDialogController.showRestorationDialog(mFragmentManager);
                    isSuccess = true;
                    break;
                case TOKI_BACKUP:
                    mTOKIWebViewDialogController.showBackupDialog(mFragmentManager);
                    isSuccess = true;
                    break;
                default:
                    break;
            }
        }
        return isSuccess;
    }
}
