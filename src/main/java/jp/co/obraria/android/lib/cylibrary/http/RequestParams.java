package jp.co.obraria.android.lib.cylibrary.http;

import com.weltenia.commons.http.WelteniaRequestParams;

import java.util.Map;

/** リクエストパラメータクラス */
public class RequestParams extends WelteniaRequestParams {
    /**
     * Each constructor passes its arguments unchanged to WelteniaRequestParams. The empty one starts
     * with no parameters.
     */
    public RequestParams() {}
    
    public RequestParams(Map<String, String> source) {
        super(source);
    }
    
    public RequestParams(String key, String value) {
        super(key, value);
    }
    
    public RequestParams(Object... keysAndValues) {
        super(keysAndValues);
    }
}
