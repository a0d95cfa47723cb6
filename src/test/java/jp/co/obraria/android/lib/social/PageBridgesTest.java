/*
 * Calls the JavaScript interfaces that MainActivity adds to its WebView directly, as a page script
 * would, and checks their effects. These cover enabling, hiding and re-imaging the global menu,
 * YouTube playback and its recovery dialog, the opening movie in VideoPlayerActivity, tracker
 * events, and messages sent through Consts.getMessageSender. setUp builds a fresh main screen for
 * every test and registers a handler that records each message as its id and map. Bridges are
 * looked up by the name they were registered under.
 */
package jp.co.obraria.android.lib.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayerView;
import com.weltenia.commons.tracker.WelteniaTrackerWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import jp.co.obraria.android.lib.social.globalmenu.JSBridgeGlobalMenu;
import jp.co.obraria.android.lib.social.notification.JsBridgeNotification;
import jp.co.obraria.android.lib.social.sendToAppDriver.JSBridgeSendToAppDriver;
import jp.co.obraria.android.lib.social.sendToGA.JSBridgeSendToGA;
import jp.co.obraria.android.lib.social.youtube.JSBridgeYouTube;
import jp.co.obraria.android.lib.social.youtube.YouTubeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageBridgesTest {

    private MainActivity main;
    private WebView webView;
    private final List<String> messages = new ArrayList<>();

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = main.findViewById(R.id.lib_social_webview);
        // Each message is kept as "id map"; a message without a map shows as "id null".
        Consts.getMessageSender().registerHandler((c, id, map) -> messages.add(id + " " + map));
    }

    @SuppressWarnings("unchecked")
    private <T> T bridge(String name) {
        return (T) shadowOf(webView).getJavascriptInterface(name);
    }

    /**
     * The index runs over Consts.RESOURCE_ID_ARRAY, the menu buttons in order.
     */
    private boolean enabled(int i) {
        return main.findViewById(Consts.RESOURCE_ID_ARRAY[i]).isEnabled();
    }

    @Test
    public void globalMenuButtonsAndBar() {
        JSBridgeGlobalMenu menu = bridge("android_gm");
        // Takes the text "false", not a boolean.
        menu.changeAllButtonsStatus("false");
        for (int i = 0; i < 5; i++) assertFalse(enabled(i));
        // Enables the listed indexes and disables the rest, then reports success to the page by
        // loading javascript:Success().
        menu.changeEachButtonsStatus("0,2");
        assertEquals("javascript:Success()", shadowOf(webView).getLastLoadedUrl());
        assertTrue(enabled(0) && !enabled(1) && enabled(2) && !enabled(3) && !enabled(4));
        // Bad input is reported to the page through javascript:Error with a code: 1 for a
        // non-numeric index, 0 for null.
        menu.changeEachButtonsStatus("0,x");
        assertEquals("javascript:Error('{code:1,message:InvalidParameter}')", shadowOf(webView).getLastLoadedUrl());
        menu.changeEachButtonsStatus(null);
        assertEquals("javascript:Error('{code:0,message:NullParameter}')", shadowOf(webView).getLastLoadedUrl());

        // Hiding and showing apply to the whole menu container.
        menu.hideGlobalMenu();
        assertEquals(View.GONE, main.findViewById(R.id.globalmenu).getVisibility());
        menu.appearGlobalMenu();
        assertEquals(View.VISIBLE, main.findViewById(R.id.globalmenu).getVisibility());
    }

    @Test
    public void globalMenuImagesChangeByCharacterAndAgainAtTheNextStart() {
        JSBridgeGlobalMenu menu = bridge("android_gm");
        // After the bridge parses "id3,1", the top button's background is its _on drawable.
        menu.changeGlobalMenuImage("id3,1");
        View top = main.findViewById(R.id.lib_social_00);
        assertEquals(R.drawable.lib_social_btn_00_on, shadowOf(top.getBackground()).getCreatedFromResId());

        // A second main screen built afterwards shows button 04 with its _on image, so the change
        // persists to the next start.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.lib_social_btn_04_on,
                shadowOf(next.findViewById(R.id.lib_social_04).getBackground()).getCreatedFromResId());
    }

    @Test
    public void youTubeVideoPlaysAndItsEndClosesThePlayer() {
        JSBridgeYouTube youTube = bridge("android_youtube");
        // The bridge only starts YouTubeActivity; the test builds that activity from the captured
        // intent.
        youTube.startYouTube("dQw4w9WgXcQ");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(YouTubeActivity.class.getName(), intent.getComponent().getClassName());

        YouTubeActivity activity = Robolectric.buildActivity(YouTubeActivity.class, intent).setup().get();
        // Drains the main looper before the player is read.
        ShadowLooper.idleMainLooper();
        YouTubePlayerView.Player player = ((YouTubePlayerView) activity.findViewById(R.id.player)).getPlayer();
        assertEquals("dQw4w9WgXcQ", player.getVideoId());
        assertTrue(player.isPlaying());
        // The end of the video finishes the activity.
        player.endVideo();
        assertTrue(activity.isFinishing());

        // a player service the user can fix: the recovery dialog, whose action brings a retry
        activity = Robolectric.buildActivity(YouTubeActivity.class, intent).setup().get();
        activity.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
        // The activity stays open instead of finishing.
        assertFalse(activity.isFinishing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button starts another activity; its intent is captured so a result can be
        // returned for it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(activity).getNextStartedActivity();
        player = ((YouTubePlayerView) activity.findViewById(R.id.player)).getPlayer();
        // Loading a different id first shows that the later id comes from a fresh initialisation.
        player.loadVideo("none");
        // An OK result for the recovery activity initialises the player again with the intent's
        // video id.
        shadowOf(activity).receiveResult(store, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals("initialised again", "dQw4w9WgXcQ", player.getVideoId());
    }

    @Test
    public void openingMovieIsPlayedOnceAndBackSkipsItOnlyWhenAllowed() {
        // finally restores the movie-skip switch, which is a static Consts setting.
        try {
            // The main screen starts the opening movie during setup.
            Intent video = shadowOf(main).getNextStartedActivity();
            assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
            assertEquals("opening.mp4", video.getStringExtra("videofilepath"));

            VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, video).setup().get();
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
            // Back is ignored while skipping is off. Once setMovieSkip(true) is set, the same key
            // finishes the player with RESULT_CANCELED.
            player.dispatchKeyEvent(back);
            assertFalse(player.isFinishing());
            Consts.setMovieSkip(true);
            player.dispatchKeyEvent(back);
            assertTrue(player.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(player).getResultCode());

            // Returning the result to the main screen is enough for a second main screen to start
            // no movie.
            shadowOf(main).receiveResult(video, Activity.RESULT_CANCELED, shadowOf(player).getResultIntent());
            MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertNull("played once", shadowOf(second).getNextStartedActivity());
        } finally {
            Consts.setMovieSkip(false);
        }
    }

    @Test
    public void movieThatPlaysToItsEndOrCannotBeOpenedClosesWithItsResult() {
        // Gives every source a 100 ms duration with no preparation delay, so the shadow player can
        // run to completion.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Intent video = shadowOf(main).getNextStartedActivity();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, video).setup().get();
        // The holder and the media player are both static fields of the activity.
        player.surfaceCreated(VideoPlayerActivity.mHolder);
        MediaPlayer first = VideoPlayerActivity.mMediaPlayer;
        // A second surfaceCreated releases the earlier player, which reaches END, and stores a new
        // one in the static field.
        player.surfaceCreated(VideoPlayerActivity.mHolder); // the surface again after a pause
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // Completion finishes the activity with KEY_RESULT set to VALUE_COMPLETE.
        shadowOf(VideoPlayerActivity.mMediaPlayer).invokeCompletionListener();
        assertTrue(player.isFinishing());
        assertEquals(VideoPlayerActivity.VALUE_COMPLETE,
                shadowOf(player).getResultIntent().getStringExtra(VideoPlayerActivity.KEY_RESULT));

        // A file that can't be opened makes surfaceCreated finish at once with the
        // unsupported-video result.
        video.putExtra(VideoPlayerActivity.KEY_VIDEO_FILEPATH, "missing.mp4");
        player = Robolectric.buildActivity(VideoPlayerActivity.class, video).setup().get();
        player.surfaceCreated(VideoPlayerActivity.mHolder);
        assertTrue(player.isFinishing());
        assertEquals(VideoPlayerActivity.VALUE_FAILED_VIDEO_UNSUPPORTED,
                shadowOf(player).getResultIntent().getStringExtra(VideoPlayerActivity.KEY_RESULT));
    }

    @Test
    public void linkInfoIsSentToAnalytics() {
        JSBridgeSendToGA ga = bridge("android_sendtoga");
        // The tracker entry joins the category, GA_BUTTON_ACTION, the given label and value 1 with
        // " | ".
        ga.sendLinkInfo("event_banner");
        assertTrue(WelteniaTrackerWrapper.SENT.contains("event Web内リンク | " + Consts.GA_BUTTON_ACTION + " | event_banner | 1"));
    }

    @Test
    public void notificationBridgeSetsAndClearsTheRecoveryNotification() {
        JsBridgeNotification notification = bridge("android_notification");
        // Setting sends message 14 with the value under key_notification_key; clearing sends the
        // same id with no map.
        notification.setFullRecoveryNotification("3600");
        notification.clearFullRecoveryNotification();
        assertEquals(List.of("14 {key_notification_key=3600}", "14 null"), messages);
    }

    @Test
    public void appDriverBridgeNotifiesTheHandlers() {
        JSBridgeSendToAppDriver appDriver = bridge("android_appdrive");
        // The call sends message 11 with no map.
        appDriver.sendToAppDriver();
        assertEquals(List.of("11 null"), messages);
    }
}
