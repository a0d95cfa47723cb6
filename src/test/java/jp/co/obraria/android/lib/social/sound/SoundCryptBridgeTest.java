/*
 * Drives the sound bridge that MainActivity gives its WebView under the name "android", with the
 * encrypted-sound mode of Consts on, through one sound's life: file check, loading, play, stop,
 * release and reload. Robolectric's MediaPlayer shadow takes the device player's place, and the
 * create listener collects players in the order the bridge creates them, so the last in the list
 * is the newest.
 */
package jp.co.obraria.android.lib.social.sound;

import android.media.MediaPlayer;
import android.os.Environment;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.List;

import jp.co.obraria.android.lib.social.Consts;
import jp.co.obraria.android.lib.social.MainActivity;
import jp.co.obraria.android.lib.social.R;
import jp.co.obraria.android.lib.social.file.Utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SoundCryptBridgeTest {

    @After
    public void tearDown() {
        // Consts keeps the crypt mode beyond one test, so it is switched off after each test to
        // leave later tests in plain mode.
        Consts.setPlaySoundCryptMode(false);
    }

    @Test
    public void encryptedSoundsAreCheckedLoadedPlayedStoppedAndReleased() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Consts.setPlaySoundCryptMode(true);
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // as on a device: a call in a wrong state puts the player in its error state
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = main.findViewById(R.id.lib_social_webview);
        JSBridgeCrypt bridge = (JSBridgeCrypt) shadowOf(webView).getJavascriptInterface("android");

        // One file gives three answers: 0 for the hash "x", 1 for Utils.getSha1Hash of the path
        // that SoundBridgeTest.soundFile gives, and -1 for the other hash "0000".
        assertEquals(0, bridge.existsSoundFile("se01.enc", "x"));
        String path = SoundBridgeTest.soundFile(main, "se01.enc");
        assertEquals(1, bridge.existsSoundFile("se01.enc", Utils.getSha1Hash(path)));
        assertEquals(-1, bridge.existsSoundFile("se01.enc", "0000"));

        // One missing name fails the whole list: the page's initError gets code 1 and that name.
        // Only a list of present files gets initSuccess.
        bridge.initSoundFiles(new String[] {"se01.enc", "none.enc"});
        assertEquals("javascript:initError({'code':'1','message':'FileIsNotFound','fileName':'none.enc'})",
                shadowOf(webView).getLastLoadedUrl());
        bridge.initSoundFiles(new String[] {"se01.enc"});
        assertEquals("javascript:initSuccess()", shadowOf(webView).getLastLoadedUrl());

        MediaPlayer player = players.get(players.size() - 1);
        bridge.playSoundFile("se01.enc");
        assertEquals(State.STARTED, shadowOf(player).getState());
        // Stopping releases the player, leaving it in END, and the bridge loads the sound into a
        // new one, so the next play is checked on the newest player.
        bridge.stopSoundFile("se01.enc");
        assertEquals("released and loaded again", State.END, shadowOf(player).getState());
        MediaPlayer renewed = players.get(players.size() - 1);
        bridge.playSoundFile("se01.enc");
        assertEquals("a stopped sound plays at the next press", State.STARTED, shadowOf(renewed).getState());
        bridge.stopSoundFile("se01.enc");
        // After release the next play starts no player, and the newest one stays in END.
        bridge.releaseSoundFiles();
        bridge.playSoundFile("se01.enc");
        assertEquals("released sounds are not played", State.END, shadowOf(players.get(players.size() - 1)).getState());

        bridge.initSoundFiles(new String[] {"se01.enc"});
        bridge.playSoundFile("none.enc"); // takes the loaded sound's place and, missing, plays nothing
        assertEquals(State.END, shadowOf(players.get(players.size() - 1)).getState());
    }
}
