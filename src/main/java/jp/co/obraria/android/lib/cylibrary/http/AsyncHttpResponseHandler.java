package jp.co.obraria.android.lib.cylibrary.http;

import com.weltenia.commons.http.WelteniaAsyncHttpResponseHandler;

/**
 * レスポンスハンドラ. Callers override onSuccess(int, Header[], byte[]) and
 * onFailure(int, Header[], byte[], Throwable).
 */
public abstract class AsyncHttpResponseHandler extends WelteniaAsyncHttpResponseHandler {
}
