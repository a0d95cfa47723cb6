/*
 * Copies the zip files in one assets subdirectory to the app's external data directory and unzips
 * them, skipping the work when a stored version already matches. doInBackground checks that
 * version, the storage state and the asset listing. It then compares, file by file, the SHA-1 of
 * the on-disk copy with the asset, and copies, re-verifies and unzips the files that differ.
 * onPostExecute stores the version only when every file succeeded, so a failed run is retried on
 * the next execution.
 */
package jp.co.obraria.android.lib.social.file;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

import jp.co.obraria.android.lib.cylibrary.file.FileUtil;

/**
 * Extract files from assets folder to external storage.
 */
public class AsyncAssetsExtractorTask extends AsyncTask<String, Integer, Boolean> {
	
	private Context mContext;

	private String mIsInitialized;
	private String mDefaultFileDirectory;

	/**
	 * Assigned in doInBackground before any path that returns true, so onPostExecute only uses it
	 * once it is set.
	 */
	SharedPreferences sharedPreferences;

	private int mVersion = 0;

	/**
	 * Constructor.
	 * @param context Context
	 * @param type Assets directory holding the zip files to extract
	 * @param version Version of zip files to extract
	 */
	public AsyncAssetsExtractorTask(final Context context, final String type, final int version) {
		mContext = context;
		mDefaultFileDirectory = type;
		// Each assets directory gets its own key, for example type "sound" gives
		// "lib_social_sound".
		mIsInitialized = "lib_social_" + mDefaultFileDirectory;
		mVersion = version;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(final String... params) {
		// Variable initialize
		boolean result = true;

		if (mDefaultFileDirectory == null || mDefaultFileDirectory.length() == 0) {
			return false;
		}

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// The default of -1 marks a directory that has never been recorded.
		int isInitialized = sharedPreferences.getInt(mIsInitialized, -1);
		if (isInitialized == mVersion) {
			return true;
		}

		// Check sd card.
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			return false;
		}

		// Access assets.
		String[] initialSoundFileList = Utils.getAssetsFiles(mContext, mDefaultFileDirectory);
		if (initialSoundFileList == null || initialSoundFileList.length < 1) {
			return false;
		}

		String fileDirPath = FileUtil.getExternalStoragePackageDataDir(
				mContext, true) + File.separator;
		boolean isSuccess = true;

		// Variable initialize
		AssetManager assetManager = mContext.getResources().getAssets();
		for (int i = 0; i < initialSoundFileList.length; i++) {
			boolean needFileExtract = false;
			String filePath = fileDirPath + initialSoundFileList[i];
			String filePathFromAssets = mDefaultFileDirectory + File.separator + initialSoundFileList[i];
			String sha1sdcard;
			String sha1asset;

			// Check target file exist in SD card.
			File fileInSD = new File(filePath);
			if (fileInSD.exists()) {
				// check sha1hash equals SD card file & assets file.
				sha1sdcard = Utils.getSha1Hash(filePath.toString());
				sha1asset = Utils.getSha1HashFromAssets(assetManager, filePathFromAssets);
				// A missing hash on either side counts as a mismatch and forces extraction.
				if (sha1sdcard == null || sha1asset == null || !sha1sdcard.equalsIgnoreCase(sha1asset)) {
					needFileExtract = true;
				}
			} else {
				needFileExtract = true;
			}

			// If check fail, copy & unzip file from assets.
			if (needFileExtract) {
				boolean extractResult = Utils.copyAssetsFile(
						mContext, assetManager, mDefaultFileDirectory, initialSoundFileList[i], fileDirPath);
				if (!extractResult) {
					// A failed file does not stop the loop; the remaining files are still
					// processed, but the overall result becomes false.
					isSuccess = false;
					continue;
				}

				// Hashes are taken again after copying so that an incomplete copy is never
				// unzipped.
				sha1sdcard = Utils.getSha1Hash(filePath.toString());
				sha1asset = Utils.getSha1HashFromAssets(assetManager, filePathFromAssets);

				if (sha1sdcard == null || sha1asset == null || !sha1sdcard.equalsIgnoreCase(sha1asset)) {
					isSuccess = false;
					continue;
				}

				// Only copied files are unzipped; a file whose existing copy already matched is
				// left as is.
				boolean unzipResult = Utils.unZip(initialSoundFileList[i], fileDirPath);
				if (!unzipResult) {
					isSuccess = false;
					continue;
				}
			}
		}
		result = isSuccess;
		return result;
	}

	@Override
	protected void onPostExecute(final Boolean result) {
		super.onPostExecute(result);
		if (result) {
			// The write is synchronous because commit is used.
			sharedPreferences.edit().putInt(mIsInitialized, mVersion).commit();
		}
	}

}
