/*
 * Builds MainActivity in Robolectric and checks what its WebView does: the first URL and identity
 * headers, the menu buttons with their tracker events and sound, the six-button layout whose extra
 * button reloads, the reload screen after a load error, and the back key under a stored flag.
 * start() builds a fresh activity and returns its WebView's shadow. It is called again after a
 * test changes a Consts setting, so the new activity is built with that setting in place.
 */
package jp.co.obraria.android.lib.social;

import android.content.Context;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.weltenia.commons.tracker.WelteniaTrackerWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import jp.co.obraria.android.lib.cylibrary.codec.Popgate;
import jp.co.obraria.android.lib.cylibrary.id.UserId;
import jp.co.obraria.android.lib.social.sound.JSBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;
    private WebView webView;

    /**
     * Also assigns main and webView, so each test must call it before using either field.
     */
    private ShadowWebView start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = main.findViewById(R.id.lib_social_webview);
        return shadowOf(webView);
    }

    @Test
    public void webViewLoadsTheInitLinkWithTheIdentityHeaders() {
        ShadowWebView web = start();
        assertEquals("https://o2s.example.jp/sp/index.php", web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        // The identity header is Popgate-encoded; decoded, it starts with the device uuid followed
        // by two underscores.
        String identify = Popgate.decode(headers.get("X-CY-IDENTIFY"));
        assertTrue(identify, identify.startsWith(UserId.getUuid(main) + "__"));
        assertTrue(headers.containsKey("X-LS-ROUND-IDENTIFY"));
        assertTrue(headers.containsKey("X-LS-ROUND-IDENTIFY-V2"));
        assertFalse(headers.get("X-ADVERTISING-IDENTIFY").isEmpty());
    }

    @Test
    public void eachMenuButtonLoadsItsLinkWithTheMenuSound() throws Exception {
        ShadowWebView web = start();
        // The sixth button id is absent from the default five-button layout.
        assertNull("five buttons by default", main.findViewById(R.id.lib_social_05));
        String[] links = {"/sp/index.php", "/sp/mypage/mypageTop.php", "/sp/shop/avatarShop.php",
                "/sp/shop/itemShop.php", "/sp/other/helpFaq.php"};
        // Each label is the tracker label expected for the button at the same index in links.
        String[] labels = {"TOPリンク", "マイページリンク", "アバターリンク", "アイテムリンク", "ヘルプリンク"};
        // Buttons are taken from Consts.RESOURCE_ID_ARRAY in order. After each click, the newest
        // tracker entry must be that button's menu event with value 1.
        for (int i = 0; i < links.length; i++) {
            main.findViewById(Consts.RESOURCE_ID_ARRAY[i]).performClick();
            assertEquals("https://o2s.example.jp" + links[i], web.getLastLoadedUrl());
            List<String> sent = WelteniaTrackerWrapper.SENT;
            assertEquals("event メニューバー | ボタンを押す | " + labels[i] + " | 1", sent.get(sent.size() - 1));
        }
        // The JS bridge gives the path of se01.wav, and the sound pool's shadow keys its playbacks
        // by that path.
        String menuSound = ((JSBridge) web.getJavascriptInterface("android")).getFilePath("se01.wav");
        // mSoundPool is private, so it is read by reflection; five playbacks means one for each
        // press.
        Field pool = MainActivity.class.getDeclaredField("mSoundPool");
        pool.setAccessible(true);
        assertEquals("the menu sound at each press", 5,
                shadowOf((SoundPool) pool.get(main)).getPathPlaybacks(menuSound).size());

        // The mode is a static Consts setting, so it is turned back on in finally to keep it from
        // reaching other tests.
        Consts.setPlaySoundMode(false);
        try {
            web = start();
            main.findViewById(Consts.RESOURCE_ID_ARRAY[1]).performClick();
            assertEquals("without page sound too", "https://o2s.example.jp" + links[1], web.getLastLoadedUrl());
        } finally {
            Consts.setPlaySoundMode(true);
        }
    }

    @Test
    public void sixButtonLayoutWhenSixAreSetAndTheReloadMarkerReloads() {
        // The application's onCreate runs again after the switch so that the six-button setting is
        // in place before the activity is built, and finally restores five buttons.
        Consts.setGlobalmenuButtonNum(Consts.GLOBALMENU_SIX_BUTTON);
        try {
            RuntimeEnvironment.getApplication().onCreate();
            ShadowWebView web = start();
            // The sixth button reloads the current page instead of loading a link.
            main.findViewById(R.id.lib_social_05).performClick();
            assertEquals(1, web.getReloadInvocations());
        } finally {
            Consts.setGlobalmenuButtonNum(Consts.GLOBALMENU_FIVE_BUTTON);
        }
    }

    @Test
    public void loadErrorShowsTheReloadLayoutWhoseButtonReloads() {
        ShadowWebView web = start();
        String url = web.getLastLoadedUrl();
        // Simulates ERROR_HOST_LOOKUP followed by the page finishing. After that the reload layout
        // is visible and the WebView is gone.
        web.getWebViewClient().onReceivedError(webView, -2, "host lookup", url);
        web.getWebViewClient().onPageFinished(webView, url);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lib_social_reload_layout).getVisibility());
        assertEquals(View.GONE, webView.getVisibility());

        // The reload button reloads once and shows the progress bar again.
        main.findViewById(R.id.lib_social_reload_button).performClick();
        assertEquals(1, web.getReloadInvocations());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lib_social_progress_bar).getVisibility());
    }

    @Test
    public void backGoesBackFinishesAtTheFirstPageAndDoesNothingWhenDisabled() {
        ShadowWebView web = start();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With back_key_state_key set to true, the key is consumed and nothing happens, even when
        // there is history.
        main.getSharedPreferences(Consts.SP_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("back_key_state_key", true).commit();
        web.setCanGoBack(true);
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(0, web.getGoBackInvocations());

        main.getSharedPreferences(Consts.SP_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("back_key_state_key", false).commit();
        // With the flag false, back goes back in history while it can and finishes the activity
        // once there is none.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(main.isFinishing());

        web.setCanGoBack(false);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }
}
