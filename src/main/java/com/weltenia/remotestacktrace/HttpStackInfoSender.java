/*
 * Sends collected stack information to an HTTP endpoint. The constructor fixes three values: the
 * target URL, an identifier, and the User-Agent string of a WebView built from the given Context.
 * Each submission hands all records to one StackTraceUploadTask, which reads those three fields
 * directly and posts the records off the calling thread.
 */
package com.weltenia.remotestacktrace;

import android.content.Context;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/***********************************************************************
 * com/weltenia/remotestacktrace/HttpStackInfoSender.java
 **********************************************************************/
public class HttpStackInfoSender implements StackInfoSender {
    final String url;
    final String uuid;

    public HttpStackInfoSender(Context context, String uuid) throws NoSuchPaddingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, UnsupportedEncodingException {
        // Without an explicit URL, the fixed default endpoint is used.
        this(context, uuid, "https://crash-report.example/crash");
    }

    public HttpStackInfoSender(Context context, String uuid, String url) throws NoSuchPaddingException, InvalidAlgorithmParameterException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, UnsupportedEncodingException {
        this.url = url;
        this.uuid = uuid;

        // The WebView exists only to read its settings once; the resulting string is reused as the
        // User-Agent of every later upload.
        this.userAgent = new WebView(context).getSettings().getUserAgentString();
    }

    final String userAgent;

    @Override
    public void submitStackInfos(Collection<StackInfo> stackInfos, String processId) {
        // The collection is copied into an array because the task takes varargs records; one task
        // is created per call and carries the process id.
        new StackTraceUploadTask(this, processId).execute(stackInfos.toArray(new StackInfo[0]));
    }
}
