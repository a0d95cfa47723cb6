/*
 * Replaces postUrl without calling the superclass, so each call only overwrites the two public
 * fields with its URL and data, and the test reads the last pair.
 */
package jp.co.obraria.test;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView, which also keeps what postUrl posted (robolectric.properties). */
@Implements(WebView.class)
public class ShadowPostingWebView extends ShadowWebView {

    public String postedUrl;
    public byte[] postedData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        postedData = postData;
    }
}
