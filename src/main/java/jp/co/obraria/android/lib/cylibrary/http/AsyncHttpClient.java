package jp.co.obraria.android.lib.cylibrary.http;

import android.content.Context;

import com.weltenia.commons.http.WelteniaAsyncHttpClient;
import com.weltenia.commons.http.WelteniaAsyncHttpResponseHandler;

import jp.co.obraria.android.lib.cylibrary.log.DLog;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/** 非同期処理HttpClient */
public class AsyncHttpClient extends WelteniaAsyncHttpResponseHandler{

    /** タグ */
    private static final String TAG = "CYLibrary.http";

    /** WelteniaAsyncHttpClient */
    private WelteniaAsyncHttpClient httpClient = null;
    /**
     * The handler of one post. Each post gives the client a new AsyncHttpClient holding its own
     * handler, so each response goes to the handler of the post that asked for it.
     */
    private AsyncHttpResponseHandler handler = null;

    /**
     * One WelteniaAsyncHttpClient per instance, so timeout, user agent and headers set here apply to
     * every request sent through it.
     */
    public AsyncHttpClient() {
        httpClient = new WelteniaAsyncHttpClient();
    }

    private AsyncHttpClient(AsyncHttpResponseHandler handler) {
        this.handler = handler;
    }

    /**
     * Timeoutセット
     *
     * @param timeout
     */
    public void setTimeout(int timeout) {
        httpClient.setTimeout(timeout);
    }
    
    /**
     * UserAgentセット
     *
     * @param userAgent
     */
    public void setUserAgent(String userAgent) {
        httpClient.setUserAgent(userAgent);
    }
    
    /**
     * ヘッダーセット
     *
     * @param header
     * @param value
     */
    public void addHeader(String header, String value) {
        httpClient.addHeader(header, value);
    }

    /**
     * Postリクエスト
     *
     * @param url
     * @param handler
     */
    public void post(String url, AsyncHttpResponseHandler handler) {
        // A null RequestParams is passed on unchanged.
        post(url, null, handler);
    }
    
    /**
     * Postリクエスト
     *
     * @param url
     * @param params
     * @param handler
     */
    public void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // A null Context is passed on unchanged.
        post(null, url, params, handler);
    }
    
    /**
     * Postリクエスト
     *
     * @param context
     * @param url
     * @param params
     * @param handler
     */
    public void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler handler) {
       // An AsyncHttpClient, not the caller's handler, is given to the client, so responses come
       // back through onSuccess and onFailure below.
       httpClient.post(context, url, params, new AsyncHttpClient(handler));
    }
    
    /**
     * Postリクエスト
     *
     * @param context
     * @param url
     * @param entity
     * @param contentType
     * @param handler
     */
    public void post(Context context, String url, HttpEntity entity, String contentType, AsyncHttpResponseHandler handler) {
       httpClient.post(context, url, entity, contentType, new AsyncHttpClient(handler));
    }

    /**
     * Postリクエスト
     *
     * @param context
     * @param url
     * @param headers
     * @param params
     * @param contentType
     * @param handler
     */
    public void post(Context context, String url, Header[] headers, RequestParams params, String contentType, AsyncHttpResponseHandler handler) {
       httpClient.post(context, url, headers, params, contentType, new AsyncHttpClient(handler));
    }

    /**
     * Postリクエスト
     *
     * @param context
     * @param url
     * @param headers
     * @param entity
     * @param contentType
     * @param handler
     */
    public void post(Context context, String url, Header[] headers, HttpEntity entity, String contentType, AsyncHttpResponseHandler handler) {
       httpClient.post(context, url, headers, entity, contentType, new AsyncHttpClient(handler));
    }

    /**
     * Forwards to the stored handler. With no handler set, the response is only logged.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
        if(handler != null) {
            handler.onSuccess(statusCode, headers, bytes);
        } else {
            DLog.d(TAG, "success!!  StatusCode : " + statusCode + "Headers : " + headers + "bytes" + bytes);
        }
    }

    /**
     * Forwards to the stored handler. With no handler set, the failure is only logged.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
        if(handler != null) {
            handler.onFailure(statusCode, headers, bytes, throwable);
        } else {
            DLog.d(TAG, "success!!  StatusCode : " + statusCode + "Headers : " + headers + "bytes : " + bytes + "error : " + throwable.toString());
        }
    }
}
