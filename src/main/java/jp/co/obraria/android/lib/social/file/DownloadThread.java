/*
 * Downloads one URL to a file path on a background thread, using a DownloadHelper that run creates
 * and configures to save to external storage and send the app's user agent. Any exception from the
 * download is logged under the thread's name and not rethrown. cancel may be called from another
 * thread and reaches the helper only once run has created it.
 */
package jp.co.obraria.android.lib.social.file;

import android.content.Context;

import java.io.IOException;
import java.net.MalformedURLException;

import jp.co.obraria.app.android.lib.applauncher.AppLauncherConsts;
import jp.co.obraria.app.android.lib.commons.file.DownloadHelper;
import jp.co.obraria.app.android.lib.commons.log.DLog;

import org.apache.http.HttpException;

public class DownloadThread extends Thread{
    private Context    context;
    private String     zipUrl;
    private String     filePath;
    /**
     * Volatile so that a cancel call on another thread sees the helper that run assigns.
     */
    private volatile DownloadHelper mHelper;

    public DownloadThread(Context _ctx, String _url, String _filePath){
        context  = _ctx;
        zipUrl   = _url;
        filePath = _filePath;
    }
    
    /**
     * Before run has created the helper this does nothing, so a cancel issued before start does
     * not stop the later download.
     */
    public void cancel(){
    	if(mHelper != null){
    		mHelper.cancel();
    	}
    }

    public void run(){
        mHelper =  new DownloadHelper(context);
        mHelper.setSaveDir(DownloadHelper.SaveDir.SAVE_DIR_EXTERNAL);
        // Configuration stays inside the try because setUrl can throw MalformedURLException, which
        // is logged like a failed download.
        try {
            mHelper.setUrl(zipUrl);
            mHelper.setFilePath(filePath);
            mHelper.setUserAgent(AppLauncherConsts.getUserAgent());
            mHelper.download();
        }
        catch (MalformedURLException e) {
            DLog.e(getName().toString(), "MalformedURLException: " + e.toString());
        }
        catch (HttpException e) {
            DLog.e(getName().toString(), "HttpException: " + e.toString());
        }
        catch (IOException e) {
            DLog.e(getName().toString(), "IOException: " + e.toString());
        }
        catch (Exception e) {
            DLog.e(getName().toString(), "Exception: " + e.toString());
        }
    }
}
