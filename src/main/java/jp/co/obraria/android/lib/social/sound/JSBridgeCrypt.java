/*
 * Gives page script access to encrypted sound files kept under the app's external package data
 * directory. Script can check a file's presence and SHA-1 hash, start a download dialog, decrypt a
 * list of files into MediaPlayers held in soundMap, and play, stop or release them. initSoundFiles
 * must run first, because soundMap stays null until it does. Results go back to the page as
 * javascript: URLs, and every file path is checked with isInDataDir before it is used.
 */
package jp.co.obraria.android.lib.social.sound;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import jp.co.obraria.android.lib.cylibrary.file.FileUtil;
import jp.co.obraria.android.lib.cylibrary.log.DLog;
import jp.co.obraria.android.lib.cylibrary.tracker.TrackerWrapper;
import jp.co.obraria.android.lib.social.Consts;
import jp.co.obraria.android.lib.social.file.DialogManager;
import jp.co.obraria.android.lib.social.file.Utils;
import jp.co.obraria.app.android.lib.crypt.CYDecrypt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSとネイティブを繋ぎ，データの通受・操作を行うクラス．
 */
public class JSBridgeCrypt {
	/** ログ用タグ. */
	static final String TAG = "JSBridge";

	/** コンテキスト. */
	private Context context;

	/** WebView. */
	private WebView webview;
	
	/**
	 * Keyed by the name script used to load the file; a played or stopped entry is released and
	 * reloaded under the same key.
	 */
	private Map<String, MediaPlayer> soundMap;//読み込み済み音声を管理するFileMap
	
	/**
	 * Static, so each new instance rewrites it; its text is appended to the tracker event sent
	 * when decryption fails.
	 */
	public static String mDebugInfo;

	public JSBridgeCrypt(Context context, WebView webview) {
		this.context = context;
		this.webview = webview;
		mDebugInfo = "Debug-infos:";
		mDebugInfo += " OS Version: " + System.getProperty("os.version") + 
				"(" + Build.VERSION.INCREMENTAL + ")";
		mDebugInfo += " OS API Level: " + Build.VERSION.SDK_INT; 
		mDebugInfo += " Device: " + Build.DEVICE; 
		mDebugInfo += " Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ")"; 
	}

	/**
	 * サウンドファイルが存在するかどうかを判断する.
	 * @param soundFileName サウンドファイル名
	 * @param hash ハッシュ値（sha1）
	 * @return -1:異常	0:存在しない	1:存在する
	 */
	@JavascriptInterface
	public int existsSoundFile(final String soundFileName, final String hash) {
		// Starts at 1. It drops to 0 if the path is outside the data directory or missing. It
		// drops to -1 if the file exists but the hashes are null or differ. The comparison ignores
		// case, so an upper-case hash matches a lower-case one.
		int result = 1;
		
		String path = FileUtil.getExternalStoragePackageDataDir(context, true) + File.separator + soundFileName;
		File targetFile = new File(path);
		if(isInDataDir(path) && targetFile.exists()){
			String fileHash = Utils.getSha1Hash(path);
			if(fileHash != null && hash != null && fileHash.equalsIgnoreCase(hash)){
				// OK
			} else {
				result = -1;
			}
		} else {
			result = 0;
		}
		
		return result;
	}

	/**
	 * サウンドファイルダウンロードをする.
	 * @param soundJsonString サウンドファイル情報
	 */
	@JavascriptInterface
	public void downloadSoundFile(final String soundJsonString) {
		try {
			// url, hash, redirect, error and message are all required; a missing key throws
			// JSONException, which is saved and logged, and no dialog appears.
			JSONObject jsonRslt = new JSONObject(soundJsonString);

			String url = URLDecoder.decode(jsonRslt.getString("url"), "utf-8");
			String hash = jsonRslt.getString("hash");
			String redirect = URLDecoder.decode(jsonRslt.getString("redirect"), "utf-8");
			String error = URLDecoder.decode(jsonRslt.getString("error"), "utf-8");
			final String message = jsonRslt.getString("message");
			// The dialog is skipped only when url and redirect are both exactly "0". A url that
			// fails the pattern shows a toast, but the dialog still starts.
			if (!url.toString().equals("0") || !redirect.toString().equals("0")) {
				if (!url.toString().matches("^(https?|ftp)(:\\/\\/[-_.!~*\\'()a-zA-Z0-9;\\/?:\\@&=+\\$,%#]+)$")) {
					Toast.makeText(context,
							"ZIPURLが不正のようです。",
							Toast.LENGTH_LONG).show();
				}
				Activity uiActivity = (Activity)context;
				uiActivity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						DialogManager dialogManager = new DialogManager(context, webview, message, url, redirect, error, hash);
						dialogManager.startDownloadDialog();
					}
				});
			}
		} catch (JSONException e) {
			Consts.saveException(e);
			DLog.e(TAG, e.toString());
		} catch (UnsupportedEncodingException e) {
			Consts.saveException(e);
		}
	}
  
	/**
	 * サウンドファイル読込
	 */
	@JavascriptInterface
	public void initSoundFiles(final String[] soundNames) {

		// A repeat call first releases every earlier player, so the players from the previous list
		// are not kept.
		if(soundMap != null){
			releaseSoundFiles();
		}
		soundMap = new HashMap<String, MediaPlayer>();//読み込み済み音声を管理するFileMap

		// Loading returns at the first failure, so initSuccess is sent only when every file loads;
		// players loaded before the failure stay in the map. For ["a","b"] with b missing, a is
		// kept and the page gets initError code 1 for b.
		for(int i = 0; i < soundNames.length; i++) {
			try {
			String path = FileUtil.getExternalStoragePackageDataDir(context, true)
					+ File.separator + soundNames[i];


					File targetFile = new File(path);
					CYDecrypt decrypt = new CYDecrypt();
					if(isInDataDir(path) && targetFile.exists()){
						try {
							MediaPlayer player = decrypt.CYLoadMediaPlayFromEncrypted(path);
							soundMap.put(soundNames[i], player);
						} catch (Exception e) {//ここで、DecodeErrorが発生した際に「２」が通知される。
							Consts.saveException(e);
							TrackerWrapper.sendEvent(
									"音声処理",
									"prepare_sound",
									e.getMessage() + mDebugInfo,
									1L);
							String errorString = "javascript:initError({'code':'2','message':'DecodeIsFailed','fileName':'" + soundNames[i] + "'})";
							wrapLoadUrl(errorString);
							return;
						}
						}
				

					else {
						String errorString = "javascript:initError({'code':'1','message':'FileIsNotFound','fileName':'" + soundNames[i] + "'})";
						wrapLoadUrl(errorString);
						return;
					}

			}
			
			catch (Exception e) {
				// Code 99 covers anything else thrown while the path is built or the file is
				// checked.
				Consts.saveException(e);
				String errorString = "javascript:initError({'code':'99','message':'AnotherException','fileName':'" + soundNames[i] + "'})";
				wrapLoadUrl(errorString);
				return;
			}
		}

		//すべてinit完了時に呼ばれる。
		String errorString = "javascript:initSuccess()";
		wrapLoadUrl(errorString);
	}

	/**
	 * サウンドファイルをinitする
	 */
	private void loadSoundFile(String soundFileName){
		String path = FileUtil.getExternalStoragePackageDataDir(context, true)
				+ File.separator + soundFileName;
		File targetFile = new File(path);
		CYDecrypt decrypt = new CYDecrypt();
		if(isInDataDir(path) && targetFile.exists()){
			try {
				MediaPlayer player = decrypt.CYLoadMediaPlayFromEncrypted(path);
				soundMap.put(soundFileName, player);
			} catch (Exception e) {
				Consts.saveException(e);
				DLog.e(TAG, "failed to re-initiate sound: " + soundFileName);
			}
		}
	}

	/**
	 * サウンドファイル再生
	 */
	@JavascriptInterface
	public void playSoundFile(final String soundFileName) {

		boolean isSoundFindFlag = false;
		if(soundMap.containsKey(soundFileName)){

			soundMap.get(soundFileName).start();
			
			// When playback completes, the player is released and a fresh one is decrypted, so the
			// next call can start the sound again.
			soundMap.get(soundFileName).setOnCompletionListener(
					new MediaPlayer.OnCompletionListener() {

						/**
						 * 終了時に解放し、読み込み直す。
						 */
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
							soundMap.remove(soundFileName);
							loadSoundFile(soundFileName);
						}
					});

			//選択した音声ファイルが見つかったことを記録する。
			isSoundFindFlag = true;
		}


		//読み込み済みのファイルを一つ解放し、指定ファイルを読み込んで再生する。
		if(!isSoundFindFlag){
			
			// For a name that is not loaded, one entry is freed (whichever the HashMap yields
			// first), and then the requested file is loaded and played. With an empty map the loop
			// body never runs and nothing plays.
			Iterator<Map.Entry<String, MediaPlayer>> IteSoundMap = soundMap.entrySet().iterator(); 
			while(IteSoundMap.hasNext()){
				Map.Entry<String, MediaPlayer> set = IteSoundMap.next();
				soundMap.get(set.getKey()).release();
				soundMap.remove(set.getKey());
				loadSoundFile(soundFileName);
				// Nothing is loaded when the file is missing or fails to decrypt.
				if (soundMap.containsKey(soundFileName)) soundMap.get(soundFileName).start();
				// The break must follow the removal, because advancing the iterator after
				// soundMap.remove would throw ConcurrentModificationException.
				break;
			}			
			return;
		}
	}

	/**
	 * サウンドファイルストップ
	 */
	@JavascriptInterface
	public void stopSoundFile(final String soundFileName) {
		
		if(soundMap.containsKey(soundFileName)){
			soundMap.get(soundFileName).stop();
			// 終了時と同じく解放し、読み込み直す
			soundMap.remove(soundFileName).release();
			loadSoundFile(soundFileName);
		}
	}

	/**
	 * リソース開放
	 */
	@JavascriptInterface
	public void releaseSoundFiles() {

		for (MediaPlayer player : soundMap.values()) {
			player.release();
		}
		// The map is emptied but kept, so later calls still find it; System.gc is only a hint to
		// the runtime.
		soundMap.clear();
		
		System.gc();
	}
	
	
	/**
	 * パスがデータディレクトリ配下にあるかどうかを判断する.
	 */
	private boolean isInDataDir(String path) {
		try {
			String base = new File(String.valueOf(
					FileUtil.getExternalStoragePackageDataDir(context, true))).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Canonical paths resolve ".." and links, so a name like "../x" fails the check. The
			// separator is added so that base "/a/data" does not accept "/a/data2/x". An
			// IOException counts as outside.
			return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void wrapLoadUrl(final String url) {

		// Bridge methods run on a WebView background thread, so loadUrl is posted to the UI
		// thread; a null context, url or WebView drops the call.
		if (context != null) {

			((Activity) context).runOnUiThread(new Runnable() {

				@Override
				public void run() {

						if (url != null && webview != null) {
							webview.loadUrl(url);
						}
				}
			});
		}
	}
}
