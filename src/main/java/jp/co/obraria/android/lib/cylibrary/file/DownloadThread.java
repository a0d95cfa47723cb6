/*
 * Downloads a file from a URL to a path on its own thread, saving under external storage and
 * sending the launcher manager's user agent. run creates the helper and calls download on it, and
 * cancel can be called from another thread, for example when an activity pauses, to stop the
 * download through the shared helper reference. Errors are only logged under the thread's name.
 */
package jp.co.obraria.android.lib.cylibrary.file;

import android.content.Context;

import com.weltenia.commons.file.WelteniaDownloadHelper;

import java.io.IOException;
import java.net.MalformedURLException;

import jp.co.obraria.android.lib.cylibrary.launcher.CyLauncherManager;
import jp.co.obraria.android.lib.cylibrary.log.DLog;

import org.apache.http.HttpException;

public class DownloadThread extends Thread {
	private Context context;
	private String zipUrl;
	private String filePath;
	/**
	 * Volatile so that cancel on another thread sees the helper once run has created it; before
	 * that, cancel does nothing.
	 */
	private volatile WelteniaDownloadHelper mHelper;
	
	public DownloadThread(Context context, String zipUrl, String filePath) {
		super();
		this.context = context;
		this.zipUrl = zipUrl;
		this.filePath = filePath;
	}
	
	/*
	 * ダウンロードを中断します。アプリ側でactivityが中断する時などにこのメソッドを呼び出してください
	 */
	public void cancel() {
		if (mHelper != null) {
			mHelper.cancel();
		}
	}

	public void run() {
		
		mHelper = new WelteniaDownloadHelper(context);
		mHelper.setSaveDir(WelteniaDownloadHelper.SaveDir.SAVE_DIR_EXTERNAL);
		
		try {
			mHelper.setUrl(zipUrl);
			mHelper.setFilePath(filePath);
			mHelper.setUserAgent(CyLauncherManager.getInstance().getUserAgent());
			mHelper.download();
			
			
		} catch (MalformedURLException e) {
			DLog.e(getName(), "MalformedURLException: ",e);
        } catch (HttpException e) {
            DLog.e(getName(), "HttpException: ",e);
        } catch (IOException e) {
            DLog.e(getName(), "IOException: ",e);
        } catch (Exception e) {
            DLog.e(getName(), "Exception: ",e);
        }

	}
}
