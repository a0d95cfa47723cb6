/*
 * Checks how app events reach the partner trackers, whose stub classes Track, Cosmic4 and
 * WelteniaTrackerWrapper send nothing and record each call as a line in a static SENT list. setUp
 * empties the Track and Cosmic4 lists before each test, since static lists carry over between
 * tests. WelteniaTrackerWrapper.SENT is not emptied here, so its check looks for one matching line
 * with anyMatch instead of comparing the whole list.
 */
package jp.co.obraria.appli.android.o2s;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.cosmic4.sdk.android.Cosmic4;
import com.weltenia.commons.tracker.WelteniaTrackerWrapper;

import it.partytrack.sdk.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.co.obraria.android.lib.social.MainActivity;
import jp.co.obraria.android.lib.social.MessageSender;
import jp.co.obraria.android.lib.social.SplashActivity;
import jp.co.obraria.android.lib.social.sendToParty.JSBridgeSendToParty;
import jp.co.obraria.android.lib.social.sendToSdk.JSBridgeSendToSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartnerHandlersTest {

    @Before
    public void setUp() {
        Track.SENT.clear();
        Cosmic4.SENT.clear();
    }

    /** The page's bridge of that name on a main screen. */
    @SuppressWarnings("unchecked")
    private static <T> T bridge(String name) {
        // Each call builds a new MainActivity, so every bridge comes from its own screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = main.findViewById(R.id.lib_social_webview);
        return (T) shadowOf(webView).getJavascriptInterface(name);
    }

    @Test
    public void messageSenderCallsHandlersInRegistrationOrder() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> heard = new ArrayList<>();
        MessageSender ordered = new MessageSender();
        ordered.registerHandler((Context c, int id, Map<String, String> m) -> heard.add("first " + id));
        ordered.registerHandler((Context c, int id, Map<String, String> m) -> heard.add("second " + id));
        // As the expected lines show, START_BUTTON is 5, and the message map passed here is null.
        ordered.notifyHandlers(activity, MessageSender.START_BUTTON, null);
        assertEquals(List.of("first 5", "second 5"), heard);
    }

    @Test
    public void titleScreenStartsBothTrackersWithTheAppsSettings() {
        // Building the title screen alone starts both trackers. The expected lines carry the app's
        // settings: Track's id 1234 and key, and Cosmic4's URL scheme and ids 1001 and 2001 with
        // mode 0.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(Track.SENT.toString(), Track.SENT.contains("start 1234 party-app-key"));
        assertTrue(Cosmic4.SENT.toString(), Cosmic4.SENT.contains("urlScheme o2s://cosmic4"));
        assertTrue(Cosmic4.SENT.toString(), Cosmic4.SENT.contains("init 1001 2001 0"));
    }

    @Test
    public void cosmicReturnLinkOpensTheTitleScreenWhichHandsItToCosmic4() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("o2s://cosmic4?ref=ad1"));
        // The link must resolve to SplashActivity through the manifest. The Cosmic4 stub then
        // records the link's data as it was given.
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        assertTrue(Cosmic4.SENT.toString(), Cosmic4.SENT.contains("receiveUrlScheme o2s://cosmic4?ref=ad1"));
    }

    @Test
    public void purchaseThatThePageReportsIsTrackedWithThePriceCleaned() {
        JSBridgeSendToParty party = bridge("android_party");
        // From "¥1,234.5", Track receives 1234.5 with the yen sign and comma removed and a count
        // of 1. Cosmic4 receives a whole number, 1235, for site 1002.
        party.sendBillingResult("point_100", "¥1,234.5", "JPY");
        assertEquals(List.of("payment point_100 1234.5 JPY 1"), Track.SENT);
        assertEquals(List.of("purchase 1002 point_100 point_100 1235"), Cosmic4.SENT);
        assertTrue(WelteniaTrackerWrapper.SENT.toString(), WelteniaTrackerWrapper.SENT.stream()
                .anyMatch(s -> s.startsWith("transaction MyCard_") && s.contains("| 1234.5 | point_100")));
    }

    @Test
    public void tutorialEndThatThePageReportsIsTracked() {
        JSBridgeSendToSdk sdk = bridge("android_sdk");
        sdk.sendTutorialClear();
        assertEquals(List.of("event 1"), Track.SENT);
        // The three spaces mean an empty item id and name, with price 0, for site 1003.
        assertEquals(List.of("purchase 1003   0"), Cosmic4.SENT);
    }
}
