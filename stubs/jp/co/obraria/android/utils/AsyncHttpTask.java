/*
 * Small working replacement of the maker's utility library (not available): an asynchronous form
 * post through loopj android-async-http 1.4.6 that hands the answer to OnResponseReceive.
 */
package jp.co.obraria.android.utils;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

import java.util.Map;

public class AsyncHttpTask {

    public interface OnResponseReceive {
        /** statusCode is 0 when no answer came; body is null then. */
        void onResponseReceive(int statusCode, String body);
    }

    public static void post(Context context, String url, Map<String, String> params, final OnResponseReceive receive) {
        new AsyncHttpClient().post(context, url, new RequestParams(params), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                if (receive != null) receive.onResponseReceive(statusCode, new String(body));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                if (receive != null) receive.onResponseReceive(statusCode, body == null ? null : new String(body));
            }
        });
    }
}
