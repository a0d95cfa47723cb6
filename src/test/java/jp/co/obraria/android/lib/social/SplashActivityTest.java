/*
 * Robolectric tests build the splash activity through its setup lifecycle and check what it shows
 * and starts. They cover the version label after the splash delay, the agreement dialog before the
 * main screen on first start, and the recovery link. They also cover extracting the default files
 * into the external data directory once per version, the launcher dialog, title sounds under the
 * sound setting, and the ID-generation spinner. Work that finishes later is awaited with
 * LocalServer.waitFor or by idling the main looper. State is carried between activities built in
 * the same test through default and named shared preferences, so a later activity sees what an
 * earlier one wrote.
 */
package jp.co.obraria.android.lib.social;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jp.co.obraria.android.lib.cylibrary.file.FileUtil;

import jp.co.obraria.android.ls.round.Content;
import jp.co.obraria.android.ls.round.Settings;
import jp.co.obraria.android.ls.round.id.Encoder;
import jp.co.obraria.android.ls.round.id.Generator;
import jp.co.obraria.android.ls.round.id.LsidHandler;
import jp.co.obraria.appli.android.o2s.O2SApplication;
import jp.co.obraria.test.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Builds and sets up a splash activity, then blocks until the start button becomes clickable,
     * so callers tap it only once the activity is ready; tests that inspect the splash before that
     * point build the activity directly instead.
     */
    private SplashActivity startedSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View start = splash.findViewById(R.id.lib_social_btn_start);
        LocalServer.waitFor(start::isClickable);
        return splash;
    }

    @Test
    public void startsFromTheManifestApplicationAndShowsTheVersionAfterTheSplash() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof O2SApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView version = splash.findViewById(R.id.lib_social_version);
        // Before the splash delay has run, the version label is still empty.
        assertEquals("", version.getText().toString());
        // Advancing the main looper's clock by three seconds runs the delayed splash step, which
        // hides the splash view and fills in the version text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, splash.findViewById(R.id.lib_social_splashscreen).getVisibility());
        assertEquals("Ver. 1.0.0", version.getText().toString());
    }

    @Test
    public void startGoesToTheMainScreenThroughTheAgreementTheFirstTime() {
        SplashActivity splash = startedSplash();
        splash.findViewById(R.id.lib_social_btn_start).performClick();
        // The first tap opens the agreement dialog instead of an activity, so no intent is queued
        // yet.
        assertNull("the agreement comes first", shadowOf(splash).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.lib_gcm_agreement_agree_button).performClick();
        // Idling runs whatever the agree button posted, after which the main screen has been
        // started and the splash is finishing.
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The agreement is remembered across activities, so a second splash starts the main screen
        // straight from the button with no dialog.
        SplashActivity again = startedSplash();
        again.findViewById(R.id.lib_social_btn_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recoveryOpensTheMainScreenOnTheRecoveryLink() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.lib_social_btn_recovery).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // The intent queued by the recovery button is fed into a new main activity, which must
        // load the recovery link in its web view.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        assertEquals(Consts.RECOVERY_LINK,
                shadowOf((android.webkit.WebView) main.findViewById(R.id.lib_social_webview)).getLastLoadedUrl());
    }

    @Test
    public void defaultFilesAreExtractedIntoTheDataDirectoryOncePerVersion() throws Exception {
        // External storage is reported as mounted before the activity starts, since the extraction
        // target is the external package data directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        File dir = new File(FileUtil.getExternalStoragePackageDataDir(splash, true));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(splash);
        // Extraction is judged complete when the default preference holds this stamp, so the test
        // polls for the value rather than for a file.
        LocalServer.waitFor(() -> prefs.getInt("lib_social_defaultFile", -1) == 20150610);
        assertTrue(new File(dir, "default.zip").exists());
        assertTrue(new File(dir, "bgm01.wav").exists());
        File soundJson = new File(dir, "sound.json");
        assertTrue(soundJson.exists());

        // One extracted file is deleted and a new splash is built; because the stamp already
        // matches, the file must not come back. The sleep and the idle give any extraction time to
        // run before the check.
        soundJson.delete();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse("extracted once per version", soundJson.exists());
    }

    @Test
    public void launcherButtonOpensTheLauncher() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The handler is called directly with a null view, as no button is clicked.
        splash.openLauncher(null);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(com.weltenia.applauncher.R.id.lib_launcher_close_button) != null);
    }

    @Test
    public void titleScreenPlaysItsBgmCallVoiceAndButtonSoundUnlessTheSoundIsOff() {
        List<MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created is recorded, and each source gets a 100 ms duration with no
        // preparation delay so players can prepare and start.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Setup alone creates two players; the start tap adds a third for its button sound.
        assertEquals("title call voice and BGM", 2, players.size());
        splash.findViewById(R.id.lib_social_btn_start).performClick();
        assertEquals(3, players.size());
        assertTrue(players.stream().allMatch(MediaPlayer::isPlaying));

        players.clear();
        // Turning the sound off in the named preferences, written with commit so it lands before
        // the next activity reads it, means no player is created even on the tap.
        splash.getSharedPreferences("sound_setting", SplashActivity.MODE_PRIVATE).edit()
                .putBoolean("sound_setting_key", false).commit();
        Robolectric.buildActivity(SplashActivity.class).setup().get()
                .findViewById(R.id.lib_social_btn_start).performClick();
        assertTrue(players.isEmpty());
    }

    @Test
    public void lsRoundSpinnerClosesWhenGenerationEndsAlsoWhenItsRequestCannotBeBuilt() {
        // the app's key, then one that is not 16 bytes (status 102)
        String appKey = Consts.getSecretKeyForLsRound();
        // The first pass uses the app key and the second a key that is not 16 bytes; either way
        // the ProgressDialog shown during setup must close.
        for (String key : new String[] {appKey, "not-16-bytes"}) {
            Consts.setSecretKeyForLsRound(key);
            Robolectric.buildActivity(SplashActivity.class).setup();
            android.app.Dialog spinner = ShadowDialog.getLatestDialog();
            assertTrue(spinner instanceof android.app.ProgressDialog);
            LocalServer.waitFor(() -> !spinner.isShowing());
        }

        // no LS Round server here: the failed request ends with 104, not a parse failure's 103
        int[] status = {-1};
        // This call gets appKey through its own Encoder, so it does not depend on the static key
        // the loop left set.
        Generator.generate(RuntimeEnvironment.getApplication(), new Encoder(appKey),
                new Content("jp", "gl", "o2s"), new LsidHandler() {
                    @Override
                    public void onStartGenerateIdentify(android.content.Context context) {
                    }

                    @Override
                    public void onEndGenerateIdentify(int statusCode) {
                        status[0] = statusCode;
                    }
                });
        LocalServer.waitFor(() -> status[0] != -1);
        assertEquals(Settings.TIME_OUT_FAILED, status[0]);
    }
}
