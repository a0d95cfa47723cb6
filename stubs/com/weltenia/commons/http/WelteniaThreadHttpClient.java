/*
 * Stand-in for the maker's HTTP library (not available): an HTTP client for worker threads. Each
 * request runs synchronously on the calling thread through loopj's SyncHttpClient; the answer is
 * only logged.
 */
package com.weltenia.commons.http;

import com.loopj.android.http.SyncHttpClient;
import com.weltenia.commons.log.WelteniaDLog;

import org.apache.http.Header;

public class WelteniaThreadHttpClient {

    private final SyncHttpClient client = new SyncHttpClient();

    public void setUserAgent(String userAgent) {
        client.setUserAgent(userAgent);
    }

    public void get(String url, WelteniaRequestParams params) {
        client.get(url, params, new LoggingHandler(url));
    }

    public void post(String url, WelteniaRequestParams params) {
        client.post(url, params, new LoggingHandler(url));
    }

    private static class LoggingHandler extends WelteniaAsyncHttpResponseHandler {
        private final String url;

        LoggingHandler(String url) {
            this.url = url;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] body) {
            WelteniaDLog.d("WelteniaThreadHttpClient", url + " : " + statusCode);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
            WelteniaDLog.e("WelteniaThreadHttpClient", url + " : " + statusCode + " " + error);
        }
    }
}
