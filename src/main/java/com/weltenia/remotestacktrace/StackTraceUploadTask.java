/*
 * Posts stack reports on an AsyncTask worker thread, with no result or progress. Each StackInfo
 * passed to execute becomes one form-parameter POST to the sender's URL. The POST uses the
 * sender's uuid and User-Agent plus the process id given at construction.
 */
package com.weltenia.remotestacktrace;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.weltenia.commons.http.WelteniaRequestParams;
import com.weltenia.commons.http.WelteniaThreadHttpClient;
import com.weltenia.commons.log.WelteniaDLog;

/***********************************************************************
 * com/weltenia/remotestacktrace/StackTraceUploadTask.java
 **********************************************************************/
class StackTraceUploadTask extends AsyncTask<StackInfo, Void, Void> {

    final HttpStackInfoSender reporter;
    final String processId;

    StackTraceUploadTask(HttpStackInfoSender reporter, String processId) {
        this.reporter = reporter;
        this.processId = processId;
    }

    @Override
    protected Void doInBackground(StackInfo... stackInfos) {
        // Each record gets its own params and client, so there is one post per record; an empty
        // array sends nothing.
        for (StackInfo stackInfo : stackInfos) {
            final WelteniaRequestParams params = new WelteniaRequestParams();
            // A three-line trace becomes one string with two newline separators.
            final String stackTrace = TextUtils.join("\n", stackInfo.getStackTrace());

            WelteniaDLog.e("StackTrace", "found stack trace = " + stackTrace + ", uuid = " + reporter.uuid + ", pid = " + processId + ", versionName = " + stackInfo.getOsVersion() + ", ua = " + reporter.userAgent);

            // The field v is always the string 0, sent alongside identifiers from the sender and
            // this task.
            params.put("v", "0");
            params.put("uuid", reporter.uuid);
            params.put("pid", processId);
            params.put("stacktrace", stackTrace);
            params.put("appversion", stackInfo.getAppVersion());
            params.put("osversion", stackInfo.getOsVersion());
            params.put("devicename", stackInfo.getDeviceName());

            // post
            final WelteniaThreadHttpClient client = new WelteniaThreadHttpClient();
            client.setUserAgent(reporter.userAgent);
            client.post(reporter.url, params);
        }

        return null;
    }
}
