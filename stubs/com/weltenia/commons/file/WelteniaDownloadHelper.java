/*
 * Stand-in for the maker's file library (not available): downloads one URL synchronously to
 * exactly the file path given (a relative path lies under the save directory); cancel() from
 * another thread stops it and removes the partial file.
 */
package com.weltenia.commons.file;

import android.content.Context;

import org.apache.http.HttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class WelteniaDownloadHelper {

    public enum SaveDir {
        SAVE_DIR_EXTERNAL
    }

    private final Context context;
    private URL url;
    private String filePath;
    private String userAgent;
    private volatile boolean cancelled = false;
    private volatile HttpURLConnection connection;

    public WelteniaDownloadHelper(Context context) {
        this.context = context;
    }

    public void setSaveDir(SaveDir saveDir) {
    }

    public void setUrl(String url) throws MalformedURLException {
        this.url = new URL(url);
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    public void download() throws HttpException, IOException {
        File file = new File(filePath);
        if (!file.isAbsolute()) {
            file = new File(WelteniaFileUtil.getExternalStoragePackageDataDir(context, true), filePath);
        }
        connection = (HttpURLConnection) url.openConnection();
        try {
            if (userAgent != null) {
                connection.setRequestProperty("User-Agent", userAgent);
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpException("HTTP " + code + " for " + url);
            }
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } catch (IOException e) {
            if (!cancelled) throw e;
        } finally {
            connection.disconnect();
        }
        if (cancelled) {
            file.delete();
            throw new IOException("download cancelled: " + url);
        }
    }
}
