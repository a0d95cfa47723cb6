/*
 * Stand-in for the maker's file library (not available): saving streams and text to the app's
 * files directory or external storage, and the external storage directories the app uses.
 */
package com.weltenia.commons.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class WelteniaFileUtil {

    public static void saveFileInAppDirectory(Context context, InputStream is, String fname) throws IOException {
        copy(is, context.openFileOutput(fname, Context.MODE_PRIVATE));
    }

    public static void saveFileInAppDirectory(Context context, String strd, String fname, boolean utf) throws IOException {
        OutputStream out = context.openFileOutput(fname, Context.MODE_PRIVATE);
        try {
            out.write(strd.getBytes(utf ? Charset.forName("UTF-8") : Charset.defaultCharset()));
        } finally {
            out.close();
        }
    }

    public static void saveFileInExternalStorage(Context context, InputStream is, String savepath) throws IOException {
        File file = new File(getExternalStorage(), savepath);
        file.getParentFile().mkdirs();
        copy(is, new FileOutputStream(file));
    }

    public static void makeCommonIconCacheDir(String target_dir) {
        new File(getExternalStorage(), target_dir).mkdirs();
    }

    /** The external storage, or null when it is not mounted. */
    public static File getExternalStorage() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    public static String getExternalStoragePath() {
        File storage = getExternalStorage();
        return storage == null ? null : storage.getAbsolutePath();
    }

    public static String getExternalStorageDataDirPath() {
        return getExternalStoragePath() + File.separator + "Android" + File.separator + "data";
    }

    /** {external storage}/Android/data/{package}, made when create is true. */
    public static String getExternalStoragePackageDataDir(Context context, boolean create) {
        File dir = new File(getExternalStorageDataDirPath(), context.getPackageName());
        if (create) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static File getDownloadCacheDir() {
        File dir = new File(getExternalStorage(), "Download" + File.separator + "cache");
        dir.mkdirs();
        return dir;
    }

    public static String getDownloadCacheDirPath() {
        return getDownloadCacheDir().getAbsolutePath();
    }

    private static void copy(InputStream is, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
        }
    }
}
