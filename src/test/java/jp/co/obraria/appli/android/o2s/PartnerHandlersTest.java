package jp.co.obraria.appli.android.o2s;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cosmic4.sdk.android.Cosmic4;

import it.partytrack.sdk.Track;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.obraria.android.lib.social.MessageSender;
import jp.co.obraria.android.lib.social.SplashActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PartnerHandlersTest {

    private final MessageSender sender = new MessageSender();
    private Activity activity;

    @Before
    public void setUp() {
        Track.SENT.clear();
        Cosmic4.SENT.clear();
        new PartyHandler(sender);
        new CosmicHandler(sender);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void messageSenderCallsHandlersInRegistrationOrder() {
        List<String> heard = new ArrayList<>();
        MessageSender ordered = new MessageSender();
        ordered.registerHandler((Context c, int id, Map<String, String> m) -> heard.add("first " + id));
        ordered.registerHandler((Context c, int id, Map<String, String> m) -> heard.add("second " + id));
        ordered.notifyHandlers(activity, MessageSender.START_BUTTON, null);
        assertEquals(List.of("first 5", "second 5"), heard);
    }

    @Test
    public void initialisationStartsBothTrackersWithTheAppsSettings() {
        sender.notifyHandlers(activity, MessageSender.AD_ON_CREATE, null);
        assertTrue(Track.SENT.toString(), Track.SENT.contains("start 1234 party-app-key"));
        assertTrue(Cosmic4.SENT.toString(), Cosmic4.SENT.contains("urlScheme o2s://cosmic4"));
        assertTrue(Cosmic4.SENT.toString(), Cosmic4.SENT.contains("init 1001 2001 0"));
    }

    @Test
    public void cosmicReturnLinkOpensTheTitleScreenWhichHandsItToCosmic4() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("o2s://cosmic4?ref=ad1"));
        assertEquals(SplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        assertTrue(Cosmic4.SENT.toString(), Cosmic4.SENT.contains("receiveUrlScheme o2s://cosmic4?ref=ad1"));
    }

    @Test
    public void purchaseIsTrackedWithThePriceCleaned() {
        Map<String, String> item = new HashMap<>();
        item.put("sku", "point_100");
        item.put("price", "¥1,234.5");
        item.put("currency_code", "JPY");
        sender.notifyHandlers(activity, MessageSender.SEND_TRANSACTION, item);
        assertEquals(List.of("payment point_100 1234.5 JPY 1"), Track.SENT);
        assertEquals(List.of("purchase 1002 point_100 point_100 1235"), Cosmic4.SENT);
    }

    @Test
    public void tutorialEndIsTracked() {
        sender.notifyHandlers(activity, MessageSender.URL_TRACK, null);
        assertEquals(List.of("event 1"), Track.SENT);
        assertEquals(List.of("purchase 1003   0"), Cosmic4.SENT);
    }
}
