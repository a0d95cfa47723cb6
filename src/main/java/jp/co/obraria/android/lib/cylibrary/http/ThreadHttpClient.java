package jp.co.obraria.android.lib.cylibrary.http;

import com.weltenia.commons.http.WelteniaThreadHttpClient;

/**
 * Wraps WelteniaThreadHttpClient. get and post return nothing, so the caller gets no response from
 * these calls.
 */
public class ThreadHttpClient {
    
    /** WelteniaThreadHttpClient */
    private WelteniaThreadHttpClient client = null;

    /**
     * A single client per instance, so a user agent set once applies to later get and post calls.
     */
    public ThreadHttpClient() {
        client = new WelteniaThreadHttpClient();
    }
    
    public void get(String urlStr, RequestParams params) {
        client.get(urlStr, params);
    }
    
    public void post(String urlStr, RequestParams params) {
        client.post(urlStr, params);
    }
    
    /**
     * UserAgentセット
     *
     * @param userAgent
     */
    public void setUserAgent(String userAgent) {
        client.setUserAgent(userAgent);
    }

}
