/*
 * Exercises the push layer inside Robolectric: the agreement dialog and its stored answer,
 * registration and unregistration posted to a LocalServer on the push server's port, incoming
 * messages turned into notifications whose tap intent carries a path and query, the main screen's
 * report of a tapped custom push, and the warning shown when Play services are unavailable.
 * Messages are delivered straight to GcmListenerService.onMessageReceived, and notifications and
 * tap intents are read back through Robolectric shadows. Work that finishes off the test thread is
 * awaited with LocalServer.waitFor or a sleep followed by a main-looper drain before anything is
 * checked.
 */
package jp.co.obraria.android.lib.cylibrary.gcm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.weltenia.gcm.R;
import com.weltenia.gcm.WelteniaGCMPreferenceActivity;
import com.weltenia.gcm.WelteniaGCMUtilities;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import jp.co.obraria.android.lib.social.MainActivity;
import jp.co.obraria.test.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Tests that check registration open their LocalServer on this port, because that is the only
     * place the registration posts arrive.
     */
    private static final int PUSH_SERVER_PORT = 18765; // string resource LIB_GCM_SERVER_URL
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test and sets the status back to 0, so the 1 set by the
     * unavailable-services test does not carry into later tests.
     */
    @After
    public void servicesAvailable() {
        GooglePlayServicesUtil.status = 0;
    }

    /** The next request that holds the texts; other apps' retries may reach the same port. */
    private static LocalServer.Request take(LocalServer server, String... texts) {
        // A request whose body lacks any of the texts is discarded rather than put back, so it
        // can't be taken later.
        while (true) {
            LocalServer.Request request = server.take();
            // allMatch requires every text to appear; called with no texts, the first request
            // matches.
            if (java.util.Arrays.stream(texts).allMatch(request.body()::contains)) {
                return request;
            }
        }
    }

    /**
     * A missing value counts as on, so before the agreement is answered this reports true.
     */
    private boolean notificationsOn() {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.LIB_GCM_PREF_KEY_WILLSENDNOTIFICATION), true);
    }

    @Test
    public void agreementIsShownOncePerVersionAndEveryAnswerCallsTheHooker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> dismissed = new ArrayList<>();
        // The number 7 is the version the dialog records as answered, the URL is the agreement
        // page, and the lambda is the hooker that each answer must call once.
        PushAgreementDialog agreement = new PushAgreementDialog(activity, 7, "file:///android_asset/eula.html",
                () -> dismissed.add("dismissed"));

        // showAgreement returns true when it puts the dialog up for a version that has not been
        // answered.
        assertTrue(agreement.showAgreement());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.lib_gcm_agreement_agree_button).performClick();
        // Drains the main looper so that anything the click posted to the main thread has run
        // before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(1, dismissed.size());
        assertTrue(notificationsOn());
        assertFalse("version 7 was answered", agreement.showAgreement());

        // A new version number asks again even though version 7 was agreed to.
        PushAgreementDialog next = new PushAgreementDialog(activity, 8, "file:///android_asset/eula.html",
                () -> dismissed.add("dismissed"));
        assertTrue(next.showAgreement());
        // Declining also calls the hooker, so the count reaches 2, and it turns the notification
        // switch off.
        ShadowDialog.getLatestDialog().findViewById(R.id.lib_gcm_agreement_decline_button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, dismissed.size());
        assertFalse(notificationsOn());
    }

    @Test
    public void registrationKeepsATokenAndPostsItToThePushServer() throws Exception {
        try (LocalServer server = new LocalServer(PUSH_SERVER_PORT)) {
            // Set before runGCM so that the registration post carries this User-Agent.
            GCMUtilities.setUserAgent("push-agent");
            // The token only appears later, so the test polls until the stored registration id is
            // non-empty.
            assertTrue(GCMUtilities.runGCM(context));
            LocalServer.waitFor(() -> !WelteniaGCMUtilities.getLocalRegistrationID(context).isEmpty());
            String token = WelteniaGCMUtilities.getLocalRegistrationID(context);
            assertEquals(64, token.length());
            // The server may receive other posts first; take skips ahead to the one that carries
            // this token.
            LocalServer.Request request = take(server, "regid=" + token);
            assertEquals("push-agent", request.headers.getFirst("User-Agent"));
            assertTrue(request.body(), request.body().contains("action=register"));
        }
    }

    @Test
    public void incomingMessagePostsANotificationWhoseTapCarriesTheParameters() throws Exception {
        GcmListenerService service = Robolectric.buildService(GcmListenerService.class).create().get();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        data.putString("message", "Event starts");
        data.putString("path", "sp/event/top.php");
        data.putString("query", "id=3");
        // Delivered straight to the service as if it came from the sender, without any network.
        service.onMessageReceived("sender", data);

        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Event starts", shadowOf(notification).getContentText());
        // The saved intent is the one wrapped in the notification's PendingIntent, which is the
        // intent a tap would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("jp.co.obraria.android.lib.social.MainActivity", tap.getComponent().getClassName());
        // parseParametersString joins the path and query with '?', so sp/event/top.php and id=3
        // give sp/event/top.php?id=3. It also consumes them: a second read of the same intent
        // gives "", as does an intent with no parameters.
        assertEquals("sp/event/top.php?id=3", GCMUtilities.parseParametersString(tap));
        assertEquals("read once", "", GCMUtilities.parseParametersString(tap));
        assertEquals("", GCMUtilities.parseParametersString(new Intent()));

        // Clearing the first notification means the count below reflects only the second delivery.
        manager.cancelAll();
        // With the send-notification switch off, the same message posts nothing.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(context.getString(R.string.LIB_GCM_PREF_KEY_WILLSENDNOTIFICATION), false).commit();
        service.onMessageReceived("sender", data);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }

    /** The app's notification for a push with the data, as keys and values. */
    private Notification push(String... data) {
        Bundle bundle = new Bundle();
        // Arguments must come in key and value pairs; an odd count fails with
        // ArrayIndexOutOfBoundsException when the last value is read.
        for (int i = 0; i < data.length; i += 2) bundle.putString(data[i], data[i + 1]);
        Robolectric.buildService(GcmListenerService.class).create().get().onMessageReceived("sender", bundle);
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
    }

    private Intent tapOf(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void eachNotificationSoundsAndVibratesAsTheSwitchesSayWhenItIsPosted() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two rounds: sound off with vibration on, then sound on with vibration off, so each
        // switch is seen both ways.
        for (boolean sound : new boolean[] {false, true}) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putBoolean(context.getString(R.string.LIB_GCM_PREF_KEY_WILLPLAYSOUND), sound)
                    .putBoolean(context.getString(R.string.LIB_GCM_PREF_KEY_WILLVIBRATE), !sound).commit();
            // Sound and vibration are read from the channel the notification was posted to, not
            // from the notification itself.
            NotificationChannel channel = manager.getNotificationChannel(push("message", "m").getChannelId());
            assertEquals(sound, channel.getSound() != null);
            assertEquals(!sound, channel.shouldVibrate());
        }
    }

    @Test
    public void aTappedCustomPushThatOpensTheMainScreenIsReportedOnce() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The push carries a startCheckUrl on the local server, and its tap intent opens
            // MainActivity.
            Intent tap = tapOf(push("message", "m", "path", "sp/", "startCheckUrl", server.url("/start")));
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tap).setup();
            // Opening the screen sends the report to the given URL with /1 appended, and the
            // report carries the identity header.
            LocalServer.Request request = server.take();
            assertEquals("/start/1", request.path);
            assertNotEquals(null, request.headers.getFirst("X-CY-IDENTIFY"));

            // Pausing and resuming the same activity must not report again; the sleep and looper
            // drain give any second request time to arrive before the queue is checked.
            main.pause().resume();
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertTrue("reported once", server.requests.isEmpty());
        }
    }

    @Test
    public void aPlainPushTappedBeforeACustomPushThatIsNotTappedReportsNothing() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // Only the plain push (no startCheckUrl) is tapped. The custom push is posted but
            // never tapped, and a main screen opened without its intent reports nothing.
            Robolectric.buildActivity(MainActivity.class, tapOf(push("message", "m", "path", "sp/"))).setup();
            push("message", "m", "path", "sp/", "startCheckUrl", server.url("/start"));
            Robolectric.buildActivity(MainActivity.class).setup();
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            assertTrue(server.requests.isEmpty());
        }
    }

    @Test
    public void turningNotificationsOffOnTheSettingsScreenUnregisters() throws Exception {
        try (LocalServer server = new LocalServer(PUSH_SERVER_PORT)) {
            GCMUtilities.runGCM(context);
            LocalServer.waitFor(() -> !WelteniaGCMUtilities.getLocalRegistrationID(context).isEmpty());
            String token = WelteniaGCMUtilities.getLocalRegistrationID(context);
            // Consuming the register post here makes the unregister post the next match further
            // down.
            take(server, "regid=" + token);
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // launchPerfActivity only starts the settings screen; the test builds that screen from
            // the started intent.
            GCMUtilities.launchPerfActivity(activity);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(WelteniaGCMPreferenceActivity.class.getName(), started.getComponent().getClassName());

            WelteniaGCMPreferenceActivity settings = Robolectric.buildActivity(WelteniaGCMPreferenceActivity.class, started)
                    .setup().get();
            ((CheckBoxPreference) settings.findPreference(context.getString(R.string.LIB_GCM_PREF_KEY_WILLSENDNOTIFICATION)))
                    .setChecked(false);
            take(server, "action=unregister", "regid=" + token);
            LocalServer.waitFor(() -> WelteniaGCMUtilities.getLocalRegistrationID(context).isEmpty());
        }
    }

    @Test
    public void unavailableServicesShowTheWarningUntilTheUserRejectsIt() {
        // With status 1, runGCM still returns true and puts up the warning dialog.
        GooglePlayServicesUtil.status = 1;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(GCMUtilities.runGCM(activity));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());

        // Accepting the warning opens a different dialog. Cancelling that one brings the warning
        // back as a new dialog.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog google = ShadowAlertDialog.getLatestAlertDialog();
        assertNotEquals(warning, google);
        google.cancel();
        ShadowLooper.idleMainLooper();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("cancelling Google's dialog brings the warning back", again.isShowing() && again != google);

        // Only the negative answer ends the loop. After it, the shadow's dialog record is reset
        // and runGCM runs again without showing any dialog, so the rejection is remembered.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.reset();
        GCMUtilities.runGCM(activity);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
