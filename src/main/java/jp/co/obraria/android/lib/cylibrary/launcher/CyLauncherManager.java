/*
 * Keeps one eagerly created instance for the whole process, which holds a CyLauncher built for the
 * last Activity passed to initialize. Calling initialize again with the same Activity keeps the
 * existing launcher, and a different Activity replaces it.
 */
package jp.co.obraria.android.lib.cylibrary.launcher;

import android.app.Activity;

import com.weltenia.applauncher.AppLauncherConsts;
import com.weltenia.applauncher.CyLauncher;

public class CyLauncherManager {
    private CyLauncher mLauncher = null;
    
    /**
     * シングルトンの為。newさせない
     */
    private CyLauncherManager() {
    }
    
    /**
     * シングルトンの為、インスタンス保存変数を用意
     */
    private static CyLauncherManager mManager = new CyLauncherManager();
    
    private Activity mActivity = null;

    /**
     * CyLauncherManagerのインスタンス取得
     * @return
     */
    public static CyLauncherManager getInstance() {
        // Every call returns the same instance.
        return mManager;
    }

    /**
     * アクティビティよりCyLauncherを初期化
     * @param activity
     */
    public void initialize(Activity activity) {
        if(mActivity != activity){
            // The Activity is compared by reference, so only a different object triggers a
            // rebuild.
            mLauncher = new CyLauncher(activity);
            mActivity = activity;
        }
    }

    /**
     * 初期化されたCyLauncherを表示。 
     */
    public void showLauncher() {
        // initialize must have run first, because mLauncher starts as null.
        mLauncher.showLauncher();
    }
    
    /**
     * lib_applauncher用のUserAgentを取得
     * @return
     */
    public String getUserAgent(){
        return AppLauncherConsts.getUserAgent();
    }
    
    /**
     * onPause相当メソッド
     */
    public synchronized void onPause() {
        // With this check, onPause and onResume can run before initialize and then do nothing.
        if (mLauncher != null) {
            mLauncher.onPause();
        }
    }

    /**
     * onResume相当メソッド
     */
    public synchronized void onResume() {
        if (mLauncher != null) {
            mLauncher.onResume();
        }
    }    
}
