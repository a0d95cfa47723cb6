/*
 * Robolectric tests drive the main activity's WebViewClient by calling shouldOverrideUrlLoading
 * and onPageFinished directly with crafted URLs. They check the side effects: started intents,
 * clipboard and toast text, messages sent through the Consts message sender, enabled toolbar
 * buttons, the URL finally loaded, and tracker records. setUp builds one activity per test, takes
 * the client from the web view's shadow and registers a handler that collects every sent message.
 * opened() couples the consumed-URL check with reading the intent that the URL started.
 */
package jp.co.obraria.android.lib.social;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.weltenia.commons.tracker.WelteniaTrackerWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UrlHooksTest {

    private MainActivity main;
    private WebView webView;
    private WebViewClient client;
    /**
     * Each message sent through the Consts sender, stored as its id, a space and its map's text;
     * "0 null" means id 0 with no map.
     */
    private final List<String> messages = new ArrayList<>();

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = main.findViewById(R.id.lib_social_webview);
        client = shadowOf(webView).getWebViewClient();
        Consts.getMessageSender().registerHandler((c, id, map) -> messages.add(id + " " + map));
        // Activities started during setup are cleared so opened() sees only the one caused by its
        // URL.
        shadowOf(main).clearNextStartedActivities();
    }

    /**
     * Asserts the client consumes the URL instead of letting the web view load it, then returns
     * the next started intent, which is null when the URL only copied text or showed a toast.
     */
    private Intent opened(String url) {
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void trackMailtoAndMarketUrls() {
        assertTrue(client.shouldOverrideUrlLoading(webView, "track://"));
        assertEquals(List.of("0 null"), messages);
        assertEquals("mailto:help@o2s.example.jp", opened("mailto:help@o2s.example.jp").getDataString());
        assertEquals("market://details?id=x.y", opened("market://details?id=x.y").getDataString());
    }

    @Test
    public void applicationFunctions() {
        // func=mail becomes an ACTION_SEND intent whose to parameter is put as a one-element
        // EXTRA_EMAIL array and whose subject becomes EXTRA_SUBJECT.
        Intent mail = opened("application://?func=mail&to=a@o2s.example.jp&subject=Hi&body=Text");
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"a@o2s.example.jp"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        assertEquals("https://news.example.jp/", opened("application://?func=browser&url=https://news.example.jp/").getDataString());

        // func=copy puts the text on the clipboard and confirms it with a toast prefixed "Copied:
        // ".
        opened("application://?func=copy&text=CODE 123");
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("CODE 123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied: CODE 123", ShadowToast.getTextOfLatestToast());

        // Without the LINE package installed, a toast reports it missing; once installed, a share
        // with no text gets a different toast.
        opened("application://?func=line&text=hello");
        assertEquals("LINE is not installed.", ShadowToast.getTextOfLatestToast());
        PackageInfo line = new PackageInfo();
        line.packageName = Consts.LINE_PACKAGE_NAME;
        shadowOf(main.getPackageManager()).installPackage(line);
        opened("application://?func=line");
        assertEquals("a share with no text", "LINE cannot be used now.", ShadowToast.getTextOfLatestToast());

        // func=tapjoy is forwarded as message id 4 with the query parameters as its map.
        opened("application://?func=tapjoy&tid=7");
        assertTrue(messages.toString(), messages.contains("4 {func=tapjoy, tid=7}"));
    }

    @Test
    public void toolbarOffTutorialAndTryDisableMenuButtonsOneToThreeAndToolbarOnWins() {
        // Each of the toolbar=off, tutorial and try pages disables menu buttons 01 and 03 while 04
        // stays enabled; loading the mypage top re-enables them before the next case.
        for (String url : new String[] {"https://o2s.example.jp/sp/a.php?toolbar=off", "https://o2s.example.jp/sp/tutorial/1.php",
                "https://o2s.example.jp/sp/try/1.php"}) {
            client.shouldOverrideUrlLoading(webView, url);
            assertFalse(url, main.findViewById(R.id.lib_social_01).isEnabled());
            assertFalse(main.findViewById(R.id.lib_social_03).isEnabled());
            assertTrue("help stays", main.findViewById(R.id.lib_social_04).isEnabled());
            client.shouldOverrideUrlLoading(webView, "https://o2s.example.jp/sp/mypage/mypageTop.php");
            assertTrue(main.findViewById(R.id.lib_social_01).isEnabled());
        }
        // toolbar=on in the query overrides the tutorial rule, and the client then loads the URL
        // itself.
        client.shouldOverrideUrlLoading(webView, "https://o2s.example.jp/sp/tutorial/2.php?toolbar=on");
        assertTrue(main.findViewById(R.id.lib_social_02).isEnabled());
        assertEquals("loaded with the headers", "https://o2s.example.jp/sp/tutorial/2.php?toolbar=on",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void urlValueWithEqualsSignIsReEncoded() throws Exception {
        // The url parameter's value carries its own query with '=' and a space; the client
        // re-encodes the whole value with URLEncoder in UTF-8, so '=' becomes %3D and the space
        // becomes '+'.
        String value = "https://o2s.example.jp/sp/b.php?q=a b";
        client.shouldOverrideUrlLoading(webView, "https://o2s.example.jp/sp/go.php?url=" + value);
        assertEquals("https://o2s.example.jp/sp/go.php?url=" + URLEncoder.encode(value, "utf-8"),
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void pageFinishedIsTrackedByTheUrlPatternsWithTheQuerySortedOrAsAnEvent() {
        // SENT is static and outlives a single test, so it is cleared first.
        WelteniaTrackerWrapper.SENT.clear();
        // With no URL patterns registered, a finished page is sent as an event: the category, the
        // action, the path with its query in original order, and the value 1.
        client.onPageFinished(webView, "https://o2s.example.jp/sp/shop/itemShop.php?z=1&a=2");
        assertTrue(WelteniaTrackerWrapper.SENT.toString(), WelteniaTrackerWrapper.SENT.contains(
                "event " + Consts.GA_NORMAL_URL_CATEGORY + " | " + Consts.GA_NORMAL_URL_ACTION + " | sp/shop/itemShop.php?z=1&a=2 | 1"));

        // This pattern matches the shop path as well as z=1 and a=2, so the page is sent as a view
        // with its query sorted, turning z=1&a=2 into a=2&z=1.
        Consts.urlPatternToSendList.add(Pattern.compile("sp/shop/\\w+\\.php|[az]=\\d+"));
        try {
            client.onPageFinished(webView, "https://o2s.example.jp/sp/shop/itemShop.php?z=1&a=2");
            assertTrue(WelteniaTrackerWrapper.SENT.toString(),
                    WelteniaTrackerWrapper.SENT.contains("view sp/shop/itemShop.php?a=2&z=1"));
        } finally {
            // The static pattern list is cleared in finally so it cannot leak into other tests.
            Consts.urlPatternToSendList.clear();
        }
    }
}
