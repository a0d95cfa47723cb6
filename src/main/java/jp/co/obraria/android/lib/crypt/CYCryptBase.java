/*
 * Binds the native crypt library and resolves key files: checkLocalDir returns a path inside the
 * app's private files directory, copying the file from the pk asset folder via assets2Local when
 * it is absent, or null when that fails.
 */
package jp.co.obraria.android.lib.crypt;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CYCryptBase {

	static {
		System.loadLibrary("crypt");
	};

	private static final String DIR = "pk";

	protected String checkLocalDir(Context context, String filename) {
		String ret = null;
		File ROOT_FILES_DIR = context.getFilesDir();
		File tmp = new File(ROOT_FILES_DIR.getPath() + File.separator
				+ filename);
		if (tmp.isFile()) {
			ret = ROOT_FILES_DIR.getPath() + File.separator + filename;
		} else {
			try {
				int copied = assets2Local(context, filename);
				if (copied > 0 && tmp.isFile()) {
					ret = ROOT_FILES_DIR.getPath() + File.separator + filename;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return ret;
	}

	protected int assets2Local(Context context, String filename)
			throws IOException {
		int ret = -1;
		String[] fileList = context.getResources().getAssets().list(DIR);
		if (fileList != null && fileList.length > 0) {
			for (String file : fileList) {
				// Suffix match, so filename pub.pem also copies an asset named b.pem; each copy is
				// named after the asset, not after filename.
				if (filename.endsWith(file)) {
					AssetManager as = context.getResources().getAssets();
					InputStream input = as.open(DIR + File.separator + file);
					FileOutputStream output = context.openFileOutput(file,
							Context.MODE_PRIVATE);
					final int DEFAULT_BUFFER_SIZE = 1024 * 4;
					byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
					int n = 0;
					while (-1 != (n = input.read(buffer))) {
						output.write(buffer, 0, n);
					}
					output.close();
					input.close();
				}
				// Reached for every listed entry, matched or not, so any non-empty folder returns
				// 1 and checkLocalDir rechecks the file itself.
				ret = 1;
			}
		}
		return ret;
	}
}
