package jp.co.obraria.android.lib.social.file;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;

import jp.co.obraria.android.lib.cylibrary.file.DownloadThread;
import jp.co.obraria.android.lib.cylibrary.file.FileUtil;
import jp.co.obraria.android.lib.social.Consts;

/**
 * Main task for downloading file from server.<br>
 * Check sha1 of downloaded file and unzip it.<br>
 * If fail, kick DialogManager to show error dialog.<br>
 * If success, pass the result to DialogManager.<br>
 * If cancel is called, cancel downloading.
 */
public class AsyncDownloadTask extends AsyncTask<String, Integer, Boolean> {
	/** Context. */
	private Context mContext;
	/** Dialog for downloading. */
	private DialogManager mDialogManager;
	/** Target file to manage. */
	private File mTargetFile;
	/** Thread for downloading. */
	private DownloadThread mDownloader;
	
	private final String mExternalAppPath;
	
	/**
	 * Constructor.
	 * @param context Context for this class.
	 * @param manager DialogManager
	 */
	public AsyncDownloadTask(final Context context, final DialogManager manager) {
		mContext = context;
		mDialogManager = manager;
		
		// The path ends with a separator, so file names are appended directly.
		mExternalAppPath = FileUtil.getExternalStoragePackageDataDir(mContext, true) + File.separator;
	}

	@Override
	protected Boolean doInBackground(final String... parameters) {
		// Check sd card.
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}

		// At least two parameters are required: the zip URL and its expected SHA-1 hex string.
		final String zipURL = parameters[0];
		final String sha1 = parameters[1];
		
		if (zipURL == null || sha1 == null || zipURL.length() == 0 || sha1.length() == 0) {
			return false;
		}

		// Get file name of specified url.
		final String[] zipURLSep = zipURL.split("/");
		// The file name is the last path segment, e.g. "a/b/c.zip" gives "c.zip". split drops
		// trailing empty strings, so "a/b/" gives "b".
		final String zipFileName = zipURLSep[zipURLSep.length - 1];

		// Delete zip file if it already exists in SD card.
		StringBuilder filePath = new StringBuilder();
		filePath.append(mExternalAppPath);
		filePath.append(zipFileName);
		mTargetFile = new File(filePath.toString());
		if (mTargetFile.exists()) {
			mTargetFile.delete();
		}

		// Reached only if the delete above failed. A leftover file with a matching hash is reused
		// instead of downloading again.
		if (mTargetFile.exists()) {
			// check sha1hash of the remaining file against the specified one.
			String sha1sdcard = Utils.getSha1Hash(filePath.toString());
			if (sha1sdcard != null && sha1sdcard.equalsIgnoreCase(sha1)) {
				return Utils.unZip(zipFileName, mExternalAppPath);
			} else {
				mTargetFile.delete();
			}
		}

		// Checked before starting the thread, so a cancel during the steps above never starts a
		// download.
		if (isCancelled()) {
			return false;
		}

		// Kick download thread.
		mDownloader = new DownloadThread(mContext, zipURL, filePath.toString());
		mDownloader.start();

		// Check for finish thread.
		try {
			while (mDownloader.isAlive()) {
				// Polls every 100 ms and interrupts the downloader on every poll until it stops.
				if (isCancelled()) {
					mDownloader.interrupt();
				}
				Thread.sleep(100);
			}
		} catch (InterruptedException ie) {
			// cancel(true) interrupts this worker thread, so the sleep throws and the task ends
			// here. The downloader is stopped separately in onCancelled.
			Consts.saveException(ie);
			return false;
		}
		
		if (isCancelled()) {
			return false;
		}

		boolean result = false;
		// Check file exists.
		if (mTargetFile.exists()) {
			if (isCancelled()) {
				return false;
			}

			// Check sha1 of downloaded file.
			String sha1sdcard = Utils.getSha1Hash(filePath.toString());
			// The hash comparison ignores case. A mismatch leaves result false, and onPostExecute
			// then deletes the file.
			if (sha1sdcard != null && sha1sdcard.equalsIgnoreCase(sha1)) {
				// Unzip file if sha1 of that is equals to specified.
				if (isCancelled()) {
					return false;
				}

				result = Utils.unZip(zipFileName, mExternalAppPath);
			} else {
				result = false;
			}
		} else {
			// Return false if there is no file downloaded.
			result = false;
		}

		return result;
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		super.onPostExecute(result);
		
		if (result) {
			mDialogManager.setResult(result);
		} else {
			if (mTargetFile != null && mTargetFile.exists()) {
				// A failed or mismatched file is removed so that Retry starts from a fresh
				// download.
				mTargetFile.delete();
			}
			
			mDialogManager.showErrorDialog();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		if (mDownloader != null && mDownloader.isAlive()) {
			mDownloader.cancel();
		}

		if (mTargetFile != null && mTargetFile.exists()) {
			mTargetFile.delete();
		}

		// A cancel is reported as failure, which closes the dialog and loads the error URL.
		mDialogManager.setResult(false);
	}
}
