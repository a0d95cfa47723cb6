/*
 * register sets the static traceDir and appVersion, sends and deletes the traces that earlier
 * crashes left, and then starts StackTraceHandlerInstaller. uncaughtException writes one JSON file
 * per crash into traceDir and then passes the exception on. A trace is therefore sent only by a
 * later register, and register must run before any crash can be saved.
 */
package com.weltenia.remotestacktrace;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.weltenia.commons.log.WelteniaDLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/***********************************************************************
 * com/weltenia/remotestacktrace/ExceptionHandler.java
 **********************************************************************/
/**
 * Saves the stack trace of an uncaught exception in the app's files, and sends the saved ones on
 * the next register.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    /** Crash report URL; null means HttpStackInfoSender's own. */
    private static String crashUrl = null;
    /**
     * Null before register; until then uncaughtException only logs the failed save.
     */
    private static File traceDir = null;
    private static String appVersion = "";

    /**
     * Called last in uncaughtException, so the earlier handling still runs after the trace is
     * saved.
     */
    private final Thread.UncaughtExceptionHandler previous;

    ExceptionHandler(Thread.UncaughtExceptionHandler previous, String processId, String uuid) {
        this.previous = previous;
    }

    /**
     * Read by register when it picks the sender, so set it before register.
     */
    public static void setCrashUrl(String url) {
        crashUrl = url;
    }

    /**
     * Sends the traces saved by earlier crashes, then installs the handler.
     */
    public static boolean register(Context context, String uuid) throws NoSuchPaddingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, UnsupportedEncodingException {
        traceDir = new File(context.getFilesDir(), "stacktraces");
        try {
            // An unknown package leaves appVersion empty instead of failing register.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            appVersion = "";
        }
        String processId = String.valueOf(android.os.Process.myPid());

        // Files are deleted as they are read, before the send, so no file is read twice.
        List<StackInfo> saved = takeSavedStackInfos();
        if (!saved.isEmpty()) {
            StackInfoSender sender = (crashUrl == null) ? new HttpStackInfoSender(context, uuid)
                    : new HttpStackInfoSender(context, uuid, crashUrl);
            sender.submitStackInfos(saved, processId);
        }
        new StackTraceHandlerInstaller(processId, uuid).start();
        return true;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            // For IllegalStateException("boom") caused by ArithmeticException("root"), the frames
            // are "java.lang.IllegalStateException: boom", its "\tat ..." lines, "Caused by:
            // java.lang.ArithmeticException: root", and then that exception's own lines.
            JSONArray frames = new JSONArray();
            for (Throwable t = ex; t != null; t = t.getCause()) {
                frames.put((t == ex ? "" : "Caused by: ") + t);
                for (StackTraceElement element : t.getStackTrace()) {
                    frames.put("\tat " + element);
                }
            }
            JSONObject json = new JSONObject().put("appversion", appVersion).put("devicename", Build.MODEL)
                    .put("osversion", Build.VERSION.RELEASE).put("process", thread.getName()).put("stacktrace", frames);
            // The directory is made here as well, since nothing may have created it yet.
            traceDir.mkdirs();
            // Each file is named by the time in milliseconds, so later crashes add files rather
            // than overwrite.
            FileOutputStream out = new FileOutputStream(new File(traceDir, System.currentTimeMillis() + ".trace"));
            out.write(json.toString().getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            WelteniaDLog.e("StackTrace", "fail to save stack trace: " + e);
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }

    private static List<StackInfo> takeSavedStackInfos() {
        List<StackInfo> infos = new ArrayList<StackInfo>();
        File[] files = traceDir.listFiles();
        // listFiles gives null when the directory does not exist yet, e.g. before any crash.
        if (files == null) {
            return infos;
        }
        for (File file : files) {
            try {
                byte[] buf = new byte[(int) file.length()];
                FileInputStream in = new FileInputStream(file);
                in.read(buf);
                in.close();
                JSONObject json = new JSONObject(new String(buf, "UTF-8"));
                JSONArray frames = json.getJSONArray("stacktrace");
                List<String> stackTrace = new ArrayList<String>();
                for (int i = 0; i < frames.length(); i++) {
                    stackTrace.add(frames.getString(i));
                }
                // A missing key throws JSONException, which drops that one file.
                infos.add(new StackInfo(json.getString("appversion"), json.getString("devicename"),
                        json.getString("osversion"), json.getString("process"), stackTrace));
            } catch (IOException | JSONException e) {
                WelteniaDLog.e("StackTrace", "fail to read stack trace: " + e);
            }
            // The file is deleted even when unreadable, so a broken file is not tried again.
            file.delete();
        }
        return infos;
    }
}
