package jp.co.obraria.android.lib.cylibrary.file;

import android.content.Context;
import android.os.Environment;

import com.weltenia.commons.file.WelteniaFileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import jp.co.obraria.android.lib.cylibrary.log.DLog;

/**
 * Provides interfaces of useful methods for handling files.
 */
public class FileUtil {
    static final String TAG = "CYLibrary.FileUtil";

    /**
     * read from InputSteam and write to file in /data/data/{package-name}/files/{fname} directory
     * 指定inputStreamを、/data/data/{package-name}/files/{fname}のファイルに保存します
     * @param is input stream 入力ストリーム
     * @param fname file name to write 書き込みをするファイル名
     * @return true:successed save string, false:failed save string 成功がtrue, 失敗false
     */
    public static boolean saveFileInAppDirectory(Context context, InputStream is, String fname) {
        boolean result;

        // A null stream returns false without calling the library.
        if (is == null) {
            DLog.w(TAG, "InputStream is null!");
            result = false;
        } else {
            // result stays false unless the save returns normally. Only the caught exceptions are
            // logged; any other exception reaches the caller.
            result = false;
            try {
                WelteniaFileUtil.saveFileInAppDirectory(context,is,fname);
                result = true;
            } catch (FileNotFoundException e) {
                DLog.e(TAG, "fail save file in app directory from input stream by FileNotFoundException.", e);
            } catch (IOException e) {
            	DLog.e(TAG, "fail save file in app directory from input stream by IOException.", e);
            }
        }
        return result;
    }

    /**
     * save string in fname in /data/data/{package-name}/files/{fname} directory
     * /data/data/{package-name}/files/{fname}のファイルに文字列を保存します
     * @param strd string 文字列
     * @param fname file name to write 書き込み保存するファイル名
     * @param utf utf flag
     * @return true:successed save string, false:failed save string 成功がtrue, 失敗false
     */
    public static boolean saveFileInAppDirectory(Context context, String strd, String fname, boolean utf) {
        boolean result;
        // A null string returns false without writing a file.
        if (strd == null) {
            DLog.w(TAG, "strd is null!");
            result = false;
        } else {
            result = false;
            try {
                // The utf flag is passed on unchanged.
                WelteniaFileUtil.saveFileInAppDirectory(context, strd, fname, utf);
                result = true;
            } catch (FileNotFoundException e) {
                DLog.e(TAG, "fail save file in app directory from string by FileNotFoundException.", e);
            } catch (IOException e) {
                DLog.e(TAG, "fail save file in app directory from string by IOException.", e);
            }
        }
        return result;
    }

    /**
     * There is no null check on is here. Only an IOException (FileNotFoundException included)
     * becomes false; anything else propagates.
     */
    public static boolean saveFileInExternalStorage(Context context, InputStream is, String savepath) {
        boolean result = false;
        try {
            WelteniaFileUtil.saveFileInExternalStorage(context, is, savepath);
            result = true;
        } catch (IOException e) {
            DLog.e(TAG, "fail save file in external storage by IOException.", e);
        }
        return result;
    }

    public static void makeCommonIconCacheDir(String target_dir) {
        WelteniaFileUtil.makeCommonIconCacheDir(target_dir);
    }

    /**
     * Counts read-only media as mounted, so true here does not mean writes will succeed; use
     * isExternalWritable for that.
     */
    public static boolean isExternalMounted() {
    	final String state = Environment.getExternalStorageState();
    	return (state.equals(Environment.MEDIA_MOUNTED) || state.equals(Environment.MEDIA_MOUNTED_READ_ONLY));
    }

    /**
     * 外部メモリに書き込み可能（マウントされている）かを調べ取得する
     * @return 外部メモリが書き込み可能か
     */
    public static boolean isExternalWritable() {
        // True only for MEDIA_MOUNTED; read-only media gives false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 外部メモリを取得する(何かおかしければnullを返す)
     * @return external storage or null
     */
    public static File getExternalStorage() {
        return WelteniaFileUtil.getExternalStorage();
    }

    /**
     * 外部メモリのパスを取得する(外部メモリが一つしかない前提)
     * @return 外部メモリのパス 外部メモリなければnullを返す
     */
    public static String getExternalStoragePath() {
        return WelteniaFileUtil.getExternalStoragePath();
    }

    public static String getExternalStorageDataDirPath() {
        return WelteniaFileUtil.getExternalStorageDataDirPath();
    }
    /**
     * アプリのデータを保存する外部メモリのディレクトリを取得する
     * @param context コンテキスト
     * @return 外部メモリにあるアプリのデータディレクトリのパス
     */
    public static String getExternalStoragePackageDataDir(Context context, boolean create) {
        return WelteniaFileUtil.getExternalStoragePackageDataDir(context, create);
    }

    /**
     * Downloadキャッシュディレクトリを取得する
     *
     * @return 外部メモリの書き込み可能かつ利用できる容量の多い方のDownloadキャッシュディレクトリを取得する {@link File}。
     *            ディレクトリが無い場合は自動的に作成される。
     */
    public static File getDownloadCacheDir() {
        return WelteniaFileUtil.getDownloadCacheDir();
    }

    /**
     * Downloadキャッシュを保存するディレクトリのパスを取得する
     *
     * @return 外部メモリの書き込み可能かつ利用できる容量の多い方のDownloadキャッシュディレクトリまでのパス文字列。
     * 	            ディレクトリがない場合は作成される。
     */
    public static String getDownloadCacheDirPath() {
        return WelteniaFileUtil.getDownloadCacheDirPath();
    }
}
