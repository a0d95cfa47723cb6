/*
 * Lets page script in a WebView switch the global menu buttons on and off, hide or show the menu,
 * and change its image. Each public method is called from script and posts its work to the
 * activity's UI thread, because views may only be touched there. Button state is driven by
 * Consts.mGLOBALMenuModelArray, where each entry's resource id is looked up with findViewById.
 * changeEachButtonsStatus reports back to the page by loading a javascript: URL that calls Success
 * or Error.
 */
package jp.co.obraria.android.lib.social.globalmenu;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import jp.co.obraria.android.lib.social.Consts;
import jp.co.obraria.android.lib.social.MainActivity;

public class JSBridgeGlobalMenu {

	private Context mContext;
	private WebView mWebview;
	private MainActivity mActivity;

	public JSBridgeGlobalMenu(Context context, WebView webview) {
		this.mContext = context;
		// The context must be a MainActivity; any other kind of context makes this cast throw.
		this.mActivity = (MainActivity)mContext;
		this.mWebview = webview;
	}
	
	/**
	 * グローバルメニューボタンをすべてOnにもOffにもする
	 * <div>HTMLから渡される文字列の状態によって変化させる</div>
	 * @param isEnabledString	有効・無効のステータスをもった文字列（"false"で無効）
	 */
	@JavascriptInterface
	public void changeAllButtonsStatus(final String isEnabledString) {
		mActivity.runOnUiThread(new Runnable() {	

			@Override
			public void run() {
				boolean isEnabled;
				// Only the exact text "false" disables the buttons; null, "False" or "0" all
				// enable every button.
				if (isEnabledString != null && isEnabledString.equals("false")) {
					isEnabled = false;
				} else {
					isEnabled = true;
				}
				for(GlobalMenuModel gmModel : Consts.mGLOBALMenuModelArray) {
					View mButtonmenu = 
							mActivity.findViewById(
									gmModel.getResourceId());
					mButtonmenu.setEnabled(isEnabled);
				}
			}
		});
	}

	/**
	 * グローバルメニューボタンをそれぞれOnにもOffにもする
	 * <div>HTMLから渡される文字列の状態によって変化させる</div>
	 * @param isEnabledSArraytring	有効にするボタンの番号をカンマ区切りで並べた文字列
	 */
	@JavascriptInterface
	public void changeEachButtonsStatus(final String isEnabledSArraytring) {
		mActivity.runOnUiThread(new Runnable() {	

			@Override
			public void run() {
				if (isEnabledSArraytring != null) {
					// 取得した文字列をチェック
					Pattern numberAndCommaPattern = Pattern.compile("^[0-9]+(,[0-9]+)*$");
					// The anchors make the whole string match, so "0,2" passes, while "", "0, 2"
					// or "0,,2" report Error code 1.
					if (!numberAndCommaPattern.matcher(isEnabledSArraytring).find()) {
						String script = "javascript:Error('{code:1,message:InvalidParameter}')";
						wrapLoadUrl(script);
					} else {
						// The numbers are positions in Consts.mGLOBALMenuModelArray, counted from
						// 0, and a button is enabled only if its position is listed. With four
						// entries and "0,2", buttons 0 and 2 turn on and buttons 1 and 3 turn off.
						// Matching is by text, so "00" does not select position 0, and numbers
						// past the array's end have no effect.
						ArrayList<String> isEnabledArray = 
								new ArrayList<String>(Arrays.asList(
										isEnabledSArraytring.split(",",0)));
						View mButtonmenu = null;
						for(int i = 0;i < Consts.mGLOBALMenuModelArray.length;i++ ){
							boolean isEnabled;
							if (isEnabledArray != null){
								if(isEnabledArray.indexOf(String.valueOf(i)) != -1 
										){
									isEnabled = true;
								} else {
									isEnabled = false;
								}
							} else {
								isEnabled = true;
							}
							mButtonmenu = 
									mActivity.findViewById(
											Consts.mGLOBALMenuModelArray[i].getResourceId());
							mButtonmenu.setEnabled(isEnabled);
						}
						// 送信に成功
						String script = "javascript:Success()";
						wrapLoadUrl(script);
					}
				} else {
					String script = "javascript:Error('{code:0,message:NullParameter}')";
					wrapLoadUrl(script);
				}

			}
		});
	}

	/**
	 * Runs the script on the UI thread; a null context, string or WebView skips it without any
	 * notice.
	 */
	private void wrapLoadUrl(final String string) {
		if(mContext != null) {
			((Activity)mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(string != null && mWebview != null) {
						mWebview.loadUrl(string);
					}
				}
			});
		}
	}

	/**
	 * グローバルメニューを非表示にする
	 */
	@JavascriptInterface
	public void hideGlobalMenu() {
		// Hiding, showing and changing the image all forward to the MainActivity methods of the
		// same name on the UI thread, with their arguments unchanged.
		mActivity.runOnUiThread(new Runnable() {	

			@Override
			public void run() {
				mActivity.hideGlobalMenu();
			}
		});
	}

	/**
	 * グローバルメニューを表示する
	 */
	@JavascriptInterface
	public void appearGlobalMenu() {
		mActivity.runOnUiThread(new Runnable() {	

			@Override
			public void run() {
				mActivity.appearGlobalMenu();
			}
		});
	}

	/**
	 * The Method changeGlobalMenuImage.
	 * @param characterInfoArgs 
	 */
	@JavascriptInterface
	public void changeGlobalMenuImage(final String characterInfoArgs) {
		
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				mActivity.changeGlobalMenuImage(characterInfoArgs);
			}			
		});
	}
}
