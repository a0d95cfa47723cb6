/*
 * Stand-in for the maker's HTTP library (not available): an asynchronous HTTP client that hands
 * every call on to loopj android-async-http 1.4.6.
 */
package com.weltenia.commons.http;

import com.loopj.android.http.AsyncHttpClient;

public class WelteniaAsyncHttpClient extends AsyncHttpClient {
}
