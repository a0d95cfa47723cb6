/*
 * Stand-in for the maker's HTTP library (not available): the response handler of
 * WelteniaAsyncHttpClient, loopj's AsyncHttpResponseHandler.
 */
package com.weltenia.commons.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

public abstract class WelteniaAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
}
