/*
 * Lets JavaScript in a WebView open the native video player: the bridge keeps the hosting
 * activity, and startYouTube launches YouTubeActivity for the given video id.
 */
package jp.co.obraria.android.lib.social.youtube;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import jp.co.obraria.android.lib.social.MainActivity;

public class JSBridgeYouTube {
    static final String TAG			= "YoutubeBridge";;

    private MainActivity		mActivity;
    private Context				mContext;

    public JSBridgeYouTube(Context context, WebView webView) {
        mContext		= context;
        // The cast throws ClassCastException unless the context is a MainActivity.
        mActivity		= (MainActivity)context;
    }

    @JavascriptInterface
    public void startYouTube(String movie_id) {
    	
    	Intent intent = new Intent();
    	
    	intent.setClassName(mActivity.getPackageName(), "jp.co.obraria.android.lib.social.youtube.YouTubeActivity");
    	// With skipflag false, taps on the player in YouTubeActivity do nothing.
    	intent.putExtra("skipflag", false);
    	intent.putExtra("id", movie_id);
		
    	final Activity activity = (Activity)mContext;
    	activity.startActivityForResult(intent, 0);
    }
    
    
    

}
