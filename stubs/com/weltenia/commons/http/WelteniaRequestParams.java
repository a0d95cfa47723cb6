/*
 * Stand-in for the maker's HTTP library (not available): request parameters, loopj's
 * RequestParams.
 */
package com.weltenia.commons.http;

import com.loopj.android.http.RequestParams;

import java.util.Map;

public class WelteniaRequestParams extends RequestParams {

    public WelteniaRequestParams() {
    }

    public WelteniaRequestParams(Map<String, String> source) {
        super(source);
    }

    public WelteniaRequestParams(String key, String value) {
        super(key, value);
    }

    public WelteniaRequestParams(Object... keysAndValues) {
        super(keysAndValues);
    }
}
