/*
 * Robolectric tests call the JSBridge that the main activity adds to its web view under the name
 * "android", the way page script would. They check the files it writes, the players and SoundPool
 * it drives, and the javascript: URLs it loads back as answers. setUp mounts external storage,
 * records every MediaPlayer created, and builds the activity through a controller so a test can
 * pause and resume it. Helpers write sound files into the external data directory with media info
 * so Robolectric's MediaPlayer can prepare them. They also find the newest player on a path, reach
 * the bridge's private SoundPool by reflection, and build zips and SHA-1 hashes that LocalServer
 * serves to the download tests.
 */
package jp.co.obraria.android.lib.social.sound;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.obraria.android.lib.cylibrary.codec.Aes;
import jp.co.obraria.android.lib.cylibrary.file.FileUtil;
import jp.co.obraria.android.lib.cylibrary.id.UserId;
import jp.co.obraria.android.lib.social.Consts;
import jp.co.obraria.android.lib.social.MainActivity;
import jp.co.obraria.android.lib.social.R;
import jp.co.obraria.test.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundBridgeTest {

    /**
     * Kept so a test can drive the activity through pause and resume.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private WebView webView;
    private JSBridge bridge;
    /**
     * Every MediaPlayer created since setUp, in creation order; playerOf scans it from the end.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        webView = main.findViewById(R.id.lib_social_webview);
        bridge = (JSBridge) shadowOf(webView).getJavascriptInterface("android");
    }

    /** A sound file in the data directory, with media info for Robolectric's MediaPlayer. */
    static String soundFile(Context context, String name) throws Exception {
        // The content only needs to exist and differ per name; the media info registered below
        // gives a 1000 ms duration and no preparation delay.
        File file = new File(FileUtil.getExternalStoragePackageDataDir(context, true), name);
        Files.write(file.toPath(), ("sound " + name).getBytes());
        // The same file is registered under both a URI-based and a path-based data source, so the
        // lookup works whichever form the bridge uses.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(file.getPath())),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return file.getPath();
    }

    /**
     * The bridge answers the page by loading a javascript: URL or a page, so the last loaded URL
     * is its latest answer.
     */
    private String answer() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private MediaPlayer playerOf(String path) {
        // Idles first so posted player work has run, then scans newest first so a renewed player
        // on a path wins over the released one before it; fails with AssertionError when no player
        // matches.
        ShadowLooper.idleMainLooper();
        for (int i = players.size() - 1; i >= 0; i--) {
            DataSource source = shadowOf(players.get(i)).getDataSource();
            if (DataSource.toDataSource(path).equals(source)
                    || DataSource.toDataSource(main, Uri.parse(path)).equals(source)) {
                return players.get(i);
            }
        }
        throw new AssertionError("no player on " + path);
    }

    private SoundPool soundPool() throws Exception {
        // mSoundPool is private, so it is read by reflection to inspect its playbacks through the
        // shadow.
        Field field = JSBridge.class.getDeclaredField("mSoundPool");
        field.setAccessible(true);
        return (SoundPool) field.get(bridge);
    }

    @Test
    public void existsSoundFileChecksTheSha1() throws Exception {
        String path = soundFile(main, "bgm01.wav");
        // existsSoundFile returns 0 for a missing file, 1 when the given uppercase SHA-1 matches,
        // and -1 when the file exists but the hash differs.
        assertEquals(0, bridge.existsSoundFile("none.wav", "x"));
        assertEquals(1, bridge.existsSoundFile("bgm01.wav",
                jp.co.obraria.android.lib.social.file.Utils.getSha1Hash(path).toUpperCase()));
        assertEquals(-1, bridge.existsSoundFile("bgm01.wav", "0000"));
    }

    /** A zip of the given names, each holding "downloaded sound". */
    private static byte[] zipOf(String... names) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new java.util.zip.ZipEntry(name));
                zip.write("downloaded sound".getBytes());
            }
        }
        return bytes.toByteArray();
    }

    private static String sha1(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        // Lowercase hex, two digits per byte via %02x; the download tests pass this form as the
        // expected hash.
        for (byte b : java.security.MessageDigest.getInstance("SHA-1").digest(data)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /**
     * The download request as JSON: the zip's URL on the local server, its expected hash, the page
     * to open on success or on error, and the dialog message.
     */
    private String download(LocalServer server, String hash) throws Exception {
        return new org.json.JSONObject().put("url", server.url("/sound/pack.zip")).put("hash", hash)
                .put("redirect", "https://o2s.example.jp/sp/done.php").put("error", "https://o2s.example.jp/sp/error.php")
                .put("message", "Downloading").toString();
    }

    @Test
    public void downloadSoundFileUnzipsTheCheckedZipAndRedirects() throws Exception {
        try (LocalServer server = new LocalServer()) {
            // The leading pack/ folder is expected to be dropped on unzip, so pack/voice/dl02.wav
            // ends up as voice/dl02.wav, while dl01.wav stays at the top.
            server.answerBytes = zipOf("dl01.wav", "pack/voice/dl02.wav", "pack/voice/dl03.wav");
            bridge.downloadSoundFile(download(server, sha1(server.answerBytes)));
            // Loading the redirect page signals that the download finished; the files and the
            // closed dialog are checked after that.
            LocalServer.waitFor(() -> "https://o2s.example.jp/sp/done.php".equals(answer()));
            for (String name : new String[] {"dl01.wav", "voice/dl02.wav", "voice/dl03.wav"}) {
                File unzipped = new File(FileUtil.getExternalStoragePackageDataDir(main, true), name);
                assertEquals("downloaded sound", new String(Files.readAllBytes(unzipped.toPath())));
            }
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void downloadWithABadHashShowsTheErrorDialogWithRetry() throws Exception {
        try (LocalServer server = new LocalServer()) {
            server.answerBytes = zipOf("dl01.wav");
            // A hash of "0000" cannot match, so after one request the error panel shows and the
            // zip is not kept as pack.zip.
            bridge.downloadSoundFile(download(server, "0000"));
            Dialog dialog = ShadowDialog.getLatestDialog();
            LocalServer.waitFor(() -> dialog.findViewById(R.id.errorDialog).getVisibility() == View.VISIBLE);
            assertEquals(1, server.requests.size());
            assertFalse(new File(FileUtil.getExternalStoragePackageDataDir(main, true), "pack.zip").exists());

            // Retry shows the download panel again and makes a second request, which fails the
            // same way; OK then opens the error page.
            dialog.findViewById(R.id.buttonRetry).performClick();
            assertEquals(View.VISIBLE, dialog.findViewById(R.id.downloadDialog).getVisibility());
            LocalServer.waitFor(() -> dialog.findViewById(R.id.errorDialog).getVisibility() == View.VISIBLE);
            assertEquals(2, server.requests.size());

            dialog.findViewById(R.id.buttonOK).performClick();
            assertEquals("https://o2s.example.jp/sp/error.php", answer());
        }
    }

    @Test
    public void bgmPlaysLoopedFadesInSetsVolumeAndStops() throws Exception {
        String path = soundFile(main, "bgm01.wav");
        // The "loop" flag makes the player loop, and right after the start its left volume is 0.9,
        // within 0.01.
        bridge.playSoundFile("bgm01.wav", "loop");
        MediaPlayer player = playerOf(path);
        assertEquals(State.STARTED, shadowOf(player).getState());
        assertTrue(player.isLooping());
        assertEquals(0.9f, shadowOf(player).getLeftVolume(), 0.01f);

        // The volume arrives as a string and is applied to the playing BGM at once.
        bridge.setGlobalBGMVolume("0.5");
        assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0.01f);

        // Stopping leaves the player STOPPED; starting another BGM then releases it, which leaves
        // it in END.
        bridge.stopSoundFile("bgm01.wav");
        ShadowLooper.idleMainLooper();
        assertEquals(State.STOPPED, shadowOf(player).getState());
        String next = soundFile(main, "bgm02.wav");
        bridge.playSoundFile("bgm02.wav", "");
        assertTrue(playerOf(next).isPlaying());
        assertEquals("the player before is released", State.END, shadowOf(player).getState());

        // A missing file is answered with initError code 1 carrying the file name.
        bridge.playSoundFile("none.wav", "");
        assertEquals("javascript:initError({'code':'1','message':'FileIsNotFound','filename':'none.wav'})", answer());
    }

    @Test
    public void soundSettingIsKeptAndHonoured() throws Exception {
        String path = soundFile(main, "bgm01.wav");
        bridge.playSoundFile("bgm01.wav", "");
        MediaPlayer player = playerOf(path);

        // soundSetting("OFF") stores false under sound_setting_key, the same preference the splash
        // reads. Later plays are refused with code 3, and the BGM player that was playing has
        // already been released.
        bridge.soundSetting("OFF");
        assertFalse(main.getSharedPreferences("sound_setting", Context.MODE_PRIVATE).getBoolean("sound_setting_key", true));
        bridge.playSoundFile("bgm01.wav", "");
        assertEquals("javascript:initError({'code':'3','message':'Sound is set to OFF'})", answer());
        assertEquals(State.END, shadowOf(player).getState());
    }

    @Test
    public void screenPauseAndResumePauseAndResumeTheBgm() throws Exception {
        String path = soundFile(main, "bgm01.wav");
        bridge.playSoundFile("bgm01.wav", "loop");
        MediaPlayer player = playerOf(path);
        // Pausing the activity pauses the BGM; resuming and idling starts it again.
        controller.pause();
        assertEquals(State.PAUSED, shadowOf(player).getState());
        controller.resume();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());
    }

    @Test
    public void soundEffectsInitPlayLoopAndTheirErrors() throws Exception {
        // An SE play before initialisation fails with code 3, and initialising with a null list
        // fails with code 2.
        bridge.playSESoundFile("se01.wav", "");
        assertEquals("javascript:initSEError({'code':'3','message':'SESound','status':'SESoundNeedInit'})", answer());
        bridge.initSESoundFiles(null);
        assertEquals("javascript:initSEError({'code':'2','message':'SESound','status':'initfilepathNoFound'})", answer());

        String path = soundFile(main, "se01.wav");
        bridge.initSESoundFiles(new String[] {"se01.wav"});
        assertEquals("javascript:initSESuccess()", answer());
        // "loop" maps to SoundPool's loop value of -1, meaning repeat without end.
        bridge.playSESoundFile("se01.wav", "loop");
        assertEquals(-1, shadowOf(soundPool()).getPathPlaybacks(path).get(0).loop);
        // Pause, resume, loop change and stop run without assertions; after the release the bridge
        // needs initialising again, so the next play fails just as before init.
        bridge.pauseSESoundFile("se01.wav");
        bridge.resumeSESoundFile("se01.wav");
        bridge.setSESoundLoop("se01.wav", "");
        bridge.stopSESoundFile("se01.wav");
        bridge.releaseSESoundFiles();
        bridge.playSESoundFile("se01.wav", "");
        assertEquals("javascript:initSEError({'code':'3','message':'SESound','status':'SESoundNeedInit'})", answer());
    }

    /** The page's sound.json (BGM 1, SE 2) and voice.json (voice 7) in the data directory. */
    private void soundJsonFiles() throws Exception {
        File dir = new File(FileUtil.getExternalStoragePackageDataDir(main, true));
        // BGM entry 1 has loop_count -1, which the voice test sees as a looping player; SE entry 2
        // plays once.
        Files.write(new File(dir, "sound.json").toPath(), ("[{'sound_id':'1','sound_type':'bgm','file_name':'bgm01.wav','loop_count':'-1',"
                + "'volume':'1','hash':'','start':'0','end':'0'},{'sound_id':'2','sound_type':'se','file_name':'se01.wav',"
                + "'loop_count':'0','volume':'1','hash':'','start':'0','end':'0'}]").getBytes());
        Files.write(new File(dir, "voice.json").toPath(), ("[{'voice_id':'7','voice_type':'1','file_name':'voice01.wav',"
                + "'save_enable_flg':'0','volume':'1','chara_id':'1','story_ticket_id':'0','start':'0','end':'0','hash':''}]").getBytes());
    }

    @Test
    public void voiceAndTheFromSoundIdCallsReadTheJsonFiles() throws Exception {
        soundJsonFiles();
        String bgm = soundFile(main, "bgm01.wav");
        String se = soundFile(main, "se01.wav");
        String voice = soundFile(main, "voice01.wav");

        // Calls by sound id read sound.json for the file name and loop count.
        bridge.startBGMFromSoundId("1");
        assertTrue(playerOf(bgm).isLooping());
        assertTrue(playerOf(bgm).isPlaying());
        // The SE must be initialised by id before it is started on the SoundPool.
        bridge.initSEFromSoundId("2");
        bridge.startSEFromSoundId("2");
        assertTrue(shadowOf(soundPool()).wasPathPlayed(se));
        bridge.startVoiceFromSoundId("7");
        assertTrue(playerOf(voice).isPlaying());
        // The volume of 1 in voice.json shows up as a left volume of 1.0.
        assertEquals(1.0f, shadowOf(playerOf(voice)).getLeftVolume(), 0.01f);

        // Stopping the voice leaves the BGM playing; starting the voice again creates a new player
        // and releases the old one.
        bridge.stopVoiceFromSoundId("7");
        assertFalse("the voice stops", playerOf(voice).isPlaying());
        assertTrue("the BGM plays on", playerOf(bgm).isPlaying());
        MediaPlayer firstVoice = playerOf(voice);
        bridge.startVoiceFromSoundId("7");
        assertTrue(playerOf(voice).isPlaying());
        assertEquals("the voice player before is released", State.END, shadowOf(firstVoice).getState());
    }

    @Test
    public void encryptedVoiceRenewsItsOwnPlayerWhenItEndsOrStops() throws Exception {
        soundJsonFiles();
        String voice = soundFile(main, "voice01.wav");
        String bgmPath = soundFile(main, "bgm01.wav");
        // The encrypted calls are given the same plain test files, so their players are still
        // found by those paths.
        bridge.startEncryptedBGMFromSoundId("1");
        MediaPlayer bgm = playerOf(bgmPath);
        bridge.startEncryptedVoiceFromSoundId("7");
        assertTrue(playerOf(voice).isPlaying());
        assertTrue("the BGM plays on", bgm.isPlaying());
        // Idling one second covers the voice's 1000 ms duration, so it plays to its end and the
        // bridge replaces it with a fresh player left PREPARED rather than started.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        MediaPlayer renewed = playerOf(voice);
        assertEquals("played to its end, a fresh player waits", State.PREPARED, shadowOf(renewed).getState());

        bridge.startEncryptedVoiceFromSoundId("7");
        MediaPlayer again = playerOf(voice);
        assertTrue(again.isPlaying());
        // Stopping releases the playing voice to END and again leaves a prepared fresh player
        // behind.
        bridge.stopEncryptedVoiceFromSoundId("7");
        assertEquals(State.END, shadowOf(again).getState());
        assertEquals(State.PREPARED, shadowOf(playerOf(voice)).getState());

        bridge.startEncryptedVoiceSound("voice01.wav");
        assertTrue("the page's voice call plays the voice", playerOf(voice).isPlaying());
        assertTrue("beside the BGM", bgm.isPlaying());
    }

    @Test
    public void encryptedBgmGoesThroughTheDecrypterAndReportsItsErrors() throws Exception {
        // A null list gives code 10 and a missing file gives code 1 with its name under
        // 'fileName', unlike playSoundFile's 'filename'.
        bridge.decryptEncryptedBGMSoundFiles(null);
        assertEquals("javascript:initError({'code':'10','message':'PrameterIsEmpty'})", answer());
        bridge.decryptEncryptedBGMSoundFiles(new String[] {"none.enc"});
        assertEquals("javascript:initError({'code':'1','message':'FileIsNotFound','fileName':'none.enc'})", answer());
        bridge.startEncryptedBGMSound(null, "");
        assertEquals("javascript:initError({'code':'10','message':'PrameterIsEmpty'})", answer());

        String path = soundFile(main, "bgm01.enc");
        // After a successful decrypt, initSuccess is loaded and that file can be started; a name
        // that was never decrypted gets code 12.
        bridge.decryptEncryptedBGMSoundFiles(new String[] {"bgm01.enc"});
        assertEquals("javascript:initSuccess()", answer());
        bridge.startEncryptedBGMSound("bgm01.enc", "loop");
        MediaPlayer player = playerOf(path);
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        bridge.startEncryptedBGMSound("other.enc", "");
        assertEquals("javascript:initError({'code':'12','message':'InvalidPrameter'})", answer());
    }

    @Test
    public void buttonsBackKeyUserIdAndMarket() throws Exception {
        // "false" disables every button; the prologue state enables 00 but not 01, and the
        // mypage-only state is the reverse.
        bridge.changeAllButtonsStatus("false");
        assertFalse(main.findViewById(R.id.lib_social_00).isEnabled());
        assertFalse(main.findViewById(R.id.lib_social_04).isEnabled());
        bridge.changeButtonsStatusInPrologue();
        assertTrue(main.findViewById(R.id.lib_social_00).isEnabled());
        assertFalse(main.findViewById(R.id.lib_social_01).isEnabled());
        bridge.changeButtonsStatusOnlyMypageIsEnabled();
        assertFalse(main.findViewById(R.id.lib_social_00).isEnabled());
        assertTrue(main.findViewById(R.id.lib_social_01).isEnabled());

        // The flag is stored as true under back_key_state_key in the Consts.SP_FILE_NAME
        // preferences.
        bridge.disableBackKey("true");
        assertTrue(main.getSharedPreferences(Consts.SP_FILE_NAME, Context.MODE_PRIVATE).getBoolean("back_key_state_key", false));

        // setUserId loads a script that stores the encrypted uuid and its iv. Decrypting the first
        // with the parameter key and the second must give UserId.getUuid, and the web view must be
        // reloaded exactly once.
        int reloads = shadowOf(webView).getReloadInvocations();
        bridge.setUserId(null);
        Matcher m = Pattern.compile("setItem\\('uuid', '([^']*)'\\);.*setItem\\('iv', '([^']*)'\\)").matcher(answer());
        assertTrue(answer(), m.find());
        assertEquals(UserId.getUuid(main), Aes.decryptFromBase64String(m.group(1).getBytes(), Consts.getParamEncryptKey(), m.group(2)));
        assertEquals(reloads + 1, shadowOf(webView).getReloadInvocations());

        // The market intent carries the package id, followed by a referrer parameter.
        bridge.goMarket("jp.example.other", "banner");
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("market://details?id=jp.example.other&referrer="));
    }
}
