package jp.co.obraria.android.lib.social.sound;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.co.obraria.android.lib.cylibrary.file.FileUtil;
import jp.co.obraria.android.lib.cylibrary.id.UserId;
import jp.co.obraria.android.lib.cylibrary.log.DLog;
import jp.co.obraria.android.lib.cylibrary.misc.PackageUtil;
import jp.co.obraria.android.lib.cylibrary.tracker.TrackerWrapper;
import jp.co.obraria.android.lib.social.Consts;
import jp.co.obraria.android.lib.social.MainActivity;
import jp.co.obraria.android.lib.social.R;
import jp.co.obraria.android.lib.social.file.DialogManager;
import jp.co.obraria.android.lib.social.file.Utils;
import jp.co.obraria.app.android.lib.crypt.CYCrypt;
import jp.co.obraria.app.android.lib.crypt.CYDecrypt;
import jp.co.obraria.app.android.lib.crypt.exception.CYCryptException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one WebView and its hosting activity; music, voice and effect state all live
 * in the fields below and are shared between the page's calls and the two Handlers.
 */
public class JSBridge {
    static final String TAG ="JSBridge";
    private Context mContext;
    private WebView mWebview;
    private MediaPlayerInner mMediaPlayerInner;
    private MediaPlayerInner mMediaPlayerInnerForVoice; //キャラボイス用
    /**
     * The most recently requested music track, recorded even when playback is refused because of a
     * pause, so resumeSoundFile can start it later; mFadeOutHandler reads these three fields to
     * choose the next track after a fade.
     */
    private String mPlaySoundFilename;
    private Uri mPlaySoundFileUri;
    private boolean mPlaySoundIsLoop;
    private String mPlaySoundFilenameForVoice; //キャラボイス用
    private Uri mPlaySoundFileUriForVoice; //キャラボイス用
    private boolean mPlaySoundIsLoopForVoice; //キャラボイス用
    /**
     * The data directory with a trailing separator, so getPlaySoundInfoFromSoundId can append a
     * json file name directly.
     */
    private final String mExternalAppPath;
    private MainActivity mActivity;
    /**
     * Asset whose text is read by getAssetsFile and passed to the decryptor for every encrypted
     * sound.
     */
    public static final String ENCRYPT_KEY_FILE_NAME = "bks_key.cyh";

    public static final String SOUND_ON = "ON";
    public static final String SOUND_OFF = "OFF";
    private SoundPool mSoundPool;
    /**
     * Null until initSESoundFiles runs, and built and discarded together with mSoundPool; keys are
     * the names exactly as the page passed them.
     */
    private Map<String, SoundData> mSoundSEList; //SEのsound情報を保持
    
    /**
     * Device description assembled by the constructor and appended to the tracker event sent when
     * a decryption fails; it is static, so the text from the most recently constructed instance is
     * used.
     */
    public static String mDebugInfo;

    static final float VOLUME_MAX = 1.0f;
    static final float VOLUME_MIN = 0.0f;
    static final float VOLUME_DEF = 0.1f;
    /**
     * The fades count loop iterations instead of measuring time: with 10 steps the fade-in changes
     * the volume every 20000000 / 10 = 2,000,000 iterations, so how long a fade takes depends on
     * how fast the device runs the loop.
     */
    static final int FADE_TIME_MAX = 20000000; //フェードインのループ回数
    static final int FADE_OUT_TIME_MAX = 10000000; //フェードアウトのループ回数
    /**
     * A fade loop stops as soon as its step counter reaches this value, so each fade makes nine
     * setVolume calls.
     */
    static final int FADE_SOUND_VOLUME_SET_TIMES = 10; //フェード音量を設定する時の処理する回数
    
    /**
     * Passed as Message.what to mFadeOutHandler to decide what happens after the fade-out; any
     * value other than 0, 1 and 3 takes the release path of BGM_STOP_AND_INIT.
     */
    static final int BGM_STOP_ONLY = 0;
    static final int BGM_STOP_AND_NEXT_PLAY = 1;
    static final int BGM_STOP_AND_INIT = 2;
    //暗号化ファイル用
    static final int BGM_STOP_AND_NEXT_PLAY_ENCRYPT = 3;
    
    private SharedPreferences sPrefs;
    private boolean isSoundPlay; //HTMLソースからのサウンドの動作許可不許可

    /**
     * Set by pauseSoundFile and cleared by resumeSoundFile or stopSoundFile; while it is true,
     * playSoundFile only records the request and reports code 2, and playSoundFadeIn does nothing.
     */
    public boolean isPaused ;
    
    /**
     * Decrypted MediaPlayers keyed by the name the page used. It stays null until an encrypted
     * load runs, so the encrypted start methods need a prior call to decryptEncryptedBGMSoundFiles
     * or startEncryptedVoiceFromSoundId.
     */
    private Map<String, MediaPlayer> soundMap = null;

    public boolean isVoicePaused ; //キャラボイス用

    public JSBridge(Context context, WebView webview){
        mContext = context;
        // The cast requires the context to be a MainActivity; the button methods and getAssetsFile
        // use this reference.
        mActivity = (MainActivity)context;
        mWebview = webview;
        isPaused = false;
        isVoicePaused = false; //キャラボイス用
        mPlaySoundFileUri = null;
        mPlaySoundFilename = null;
        mPlaySoundIsLoop = false;
        mExternalAppPath = FileUtil.getExternalStoragePackageDataDir(
                context,
                true) + File.separator;
        // Mode 0 is MODE_PRIVATE, and "sound_setting_key" in this file is read by getSoundSetting
        // and written by soundSetting.
        sPrefs = mContext.getSharedPreferences("sound_setting", 0);
        getSoundSetting();
        mDebugInfo = "Debug-infos:";
        mDebugInfo += " OS Version: " + System.getProperty("os.version") + "(" + android.os.Build.VERSION.INCREMENTAL + ")";
        mDebugInfo += " OS API Level: " + android.os.Build.VERSION.SDK_INT;
        mDebugInfo += " Device: " + android.os.Build.DEVICE;
        mDebugInfo += " Model (and Product): " + android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")";
    }
    
    /**
     * 音声ファイルが存在し、ハッシュが一致するかどうかを調べます。
     * filename:ファイル名。(path付きではなく、ファイル名だけ)
     * 戻り値: 1=存在しハッシュ一致、-1=ハッシュ不一致、0=ファイルなし
     */
    @JavascriptInterface
    public int existsSoundFile(String filename, String hash) {
        // A null name, or a name that getFilePath rejects for leaving the data directory, returns
        // 0 just as a missing file does. When the file exists, a null expected hash counts as a
        // mismatch (-1), and the comparison ignores case, so upper- and lower-case hex digits both
        // match.
        int rtnInt = 0;
        if (filename != null) {
            String filePath = getFilePath(filename);
            if (filePath != null && new File(filePath).exists()) { 
                String fileHash = Utils.getSha1Hash(filePath);
                if (fileHash != null && hash != null && fileHash.equalsIgnoreCase(hash)) {
                        rtnInt = 1;
                } else {
                    rtnInt = -1;
                }
            } else {
                rtnInt = 0;
            }
        }
        return rtnInt;
    }

    /**
     * ファイルのダウンロードを始めるための関数です。
     * JSONで受け取ったURLなどを使って、ダウンロードダイアログを表示します。
     */
    @JavascriptInterface
    public void downloadSoundFile(String jsonData) {
        if (jsonData != null) {
            try {
                // All five keys must be present; a missing key throws JSONException, which is
                // recorded, and no dialog is shown.
                JSONObject jsonRslt = new JSONObject(jsonData);
                final String url = URLDecoder.decode(jsonRslt.getString("url"), "utf-8");
                final String hash = jsonRslt.getString("hash");
                final String redirect = URLDecoder.decode(jsonRslt.getString("redirect"), "utf-8");
                final String error = URLDecoder.decode(jsonRslt.getString("error"), "utf-8");
                final String message = jsonRslt.getString("message");
                
                // The string "0" marks an absent value, so the dialog opens when either the url or
                // the redirect is anything other than "0".
                if ((! url.toString().equals("0")) || (! redirect.toString().equals("0"))) {
                    // A url that fails the pattern only produces a toast; the dialog below still
                    // opens.
                    if (! url.toString().matches("^(https?|ftp)(:\\/\\/[-_.!~*\\'()a-zA-Z0-9;\\/?:\\@&=+\\$,%#]+)$")) {
                        Toast.makeText(mContext, "ZIPURLが不正のようです。", Toast.LENGTH_LONG).show();
                    }
                    // JavaScript interface methods are called off the UI thread, so the dialog is
                    // built inside runOnUiThread.
                    final Activity uiActivity = (Activity) mContext;

                    uiActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            DialogManager dialogManager = new DialogManager(mContext, mWebview, message, url,  redirect, error, hash);
                            dialogManager.startDownloadDialog();            
                        }
                    });
                }
            } catch (JSONException e) {
                Consts.saveException(e);
                DLog.e(TAG, e.toString());
            } catch (UnsupportedEncodingException e) {
                Consts.saveException(e);
            }
        }
    }

    /**
     * Settingから呼ばれるサウンド設定の関数です。
     * soundFlag: "ON" or "OFF"を受け取ります
     * ローカルのSharedPreferenceに設定を保存します。
     */
    @JavascriptInterface
    public void soundSetting(String soundFlag) {
        DLog.v(TAG, "soundSetting()");
        
        // Null or empty input leaves the setting unchanged; any text other than exactly "ON" (the
        // match is case-sensitive) turns sound off.
        if (soundFlag != null && (!soundFlag.equals(""))) {
            boolean ret;
            if (soundFlag.equals(SOUND_ON)) {
                ret = true;
            } else {
                ret = false;
            }
            isSoundPlay = ret;
            // commit writes synchronously, so a JSBridge constructed later reads the new value
            // through getSoundSetting; music already playing is not stopped here, only refused or
            // released by the next play or resume call.
            sPrefs.edit().putBoolean("sound_setting_key", ret).commit();
        }
    }

/***  以下、BGM用関数 ***/
    /**
     * BGMのボリュームを設定する関数です。
     * volume:String系です "0"〜"1"までを受け取ります
     */
    @JavascriptInterface
    public void setGlobalBGMVolume(String volume) {
        if (volume == null) {
            DLog.v(TAG, "setGlobalBGMVolume() volume is null");
        } else {
            float soundVol = 0;
            //テキストを数字に変換する
            try {
                // For example "0.5" sets both channels to half volume; "1.5" or "-1" parses but
                // fails the range check below and is ignored, and text that is not a number is
                // recorded and ignored.
                soundVol = Float.parseFloat(volume) ;
            } catch (NumberFormatException e) {
                Consts.saveException(e);
                return;
            }
            
            // The wrapper's setVolume only takes effect while the player is PLAYING or PREPARED,
            // so a volume sent at other times is lost.
            if (mMediaPlayerInner != null && (VOLUME_MIN <= soundVol && soundVol <= VOLUME_MAX)) {
                mMediaPlayerInner.setVolume(soundVol, soundVol);
            }
        }
    }

/** ここからMediaPlayer再生関係  **/
    /**
     * 再生中のBGMを一時停止します。
     */ 
    public void pauseSoundFile() {
        DLog.v(TAG, "pauseSoundFile()");

        if (mMediaPlayerInner != null) {
            mMediaPlayerInner.pause();
        }
        // isPaused is set even when there is no player, so later playSoundFile calls report code 2
        // until resumeSoundFile runs.
        isPaused = true;
    }

    /**
     * 再生してるBGM音楽を停止します
     */
    @JavascriptInterface
    public void stopSoundFile(String filename) {
        DLog.v(TAG, "stopSoundFile()");
        
        // The file name is only checked for null; whichever track is current is stopped.
        if (mMediaPlayerInner == null || filename == null) { return; }
        
        // With sound on, the wrapper is only stopped and kept with its track, so the same name can
        // be prepared again; with sound off, it is released and the remembered track is cleared.
        if (isSoundPlay) {
            stopSoundFadeOut(BGM_STOP_ONLY);
        } else {
            stopSoundFadeOut(BGM_STOP_AND_INIT);
        }
        if (isPaused) {
            isPaused = false;
        }
    }

    /**
     * 一時停止したBGMを再開します。
     */
    public void resumeSoundFile() {
        DLog.v(TAG, "resumeSoundFile");
        
        // Does nothing unless a pause came first; the flag is cleared before the checks below, so
        // a resume happens only once per pause.
        if (isPaused) {
            DLog.v(TAG, "resumeSoundFile isPaused = " + isPaused);
            isPaused = false;
        } else {
            return;
        }
        
        // If sound was switched off during the pause, the player is discarded instead of resumed.
        if (!isSoundPlay) {
            if (mMediaPlayerInner != null) {
                mMediaPlayerInner.release();
                mMediaPlayerInner = null;
                mPlaySoundFilename = null;
                mPlaySoundFileUri = null;
                mPlaySoundIsLoop = false;
            }
            return;
        }

        // A paused player that still holds the remembered track restarts in place, and the message
        // makes the handler fade it in; a paused player holding a different name, for example
        // after playSoundFile was called during the pause, is replaced by a new wrapper for the
        // requested track.
        if (mMediaPlayerInner != null && mMediaPlayerInner.status == MediaPlayerInner.PAUSED) {
            if (mPlaySoundFileUri != null && mPlaySoundFilename != null) {
                if (mMediaPlayerInner.getFilename() != null && mMediaPlayerInner.getFilename().equals(mPlaySoundFilename)) {
                    mMediaPlayerInner.start();
                    mMediaPlayerHandler.sendEmptyMessage(mMediaPlayerInner.status); //playSoundFadeIn()を呼ぶ
                } else {
                    mMediaPlayerInner = new MediaPlayerInner(mContext, mPlaySoundFileUri, mPlaySoundFilename, mPlaySoundIsLoop);
                    mMediaPlayerInner.prepareAsync();
                }
            } 
        } else if (mPlaySoundFilename != null) {
            //MediaPlayerを作り直して再生する
            DLog.v(TAG, "mMediaPlayerInner = null");
            // No paused player exists here, because it was never created or was stopped, but a
            // track is remembered, so a fresh wrapper is built; its onPrepared starts playback and
            // posts the fade-in.
            mMediaPlayerInner = new MediaPlayerInner(mContext, mPlaySoundFileUri, mPlaySoundFilename, mPlaySoundIsLoop);
            mMediaPlayerInner.prepareAsync();
            isPaused = false;
        }
    }

    /**
     * Receives a status as msg.what but acts on the current BGM wrapper's status field: PLAYING
     * starts the fade-in, and ERROR releases the wrapper and drops it. The no-argument Handler
     * constructor binds it to the looper of the thread that constructs JSBridge, so the blocking
     * fade runs on that thread.
     */
    public Handler mMediaPlayerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mMediaPlayerInner == null) {
                return;
            }
            if (mMediaPlayerInner.status == MediaPlayerInner.PLAYING) {
                playSoundFadeIn(mMediaPlayerInner.isLoop());
            } else if (mMediaPlayerInner.status == MediaPlayerInner.ERROR) {
                mMediaPlayerInner.release();
                mMediaPlayerInner = null;
            }
        }
    };

    /**
     * BGMファイルを再生する為の関数です。
     * filename:音楽ファイル名
     * status:ループする場合としない場合をJS側から提供
     * "loop":ループするよ
     */
    @JavascriptInterface
    public void playSoundFile(String filename, String status) {
        DLog.v(TAG, "playSoundFile filename = " + filename + ", status = " + status);
        
        // An empty name is ignored silently; a null name passes these checks and ends in the
        // stop-and-report branch further down.
        if (filename != null && filename.length() < 1) {
            return;
        }
        
        // getFilePath returns null for a name that resolves outside the data directory; this is
        // reported as code 1 before any state changes.
        if (filename != null && getFilePath(filename) == null) {
            final String script = "javascript:initError({'code':'1','message':'FileIsNotFound'})";
            wrapLoadUrl(script);
            return;
        }
        
        // With sound off, an existing player is released and the page is told code 3; without a
        // player the call returns silently.
        if (!isSoundPlay) {
            if (mMediaPlayerInner != null) {
                mMediaPlayerInner.release();
                mMediaPlayerInner = null;
                mPlaySoundFilename = null;
                mPlaySoundFileUri = null;
                mPlaySoundIsLoop = false;
                
                final String script = "javascript:initError({'code':'3','message':'Sound is set to OFF'})";
                DLog.d(TAG, "javascript:initError({'code':'3'})");
                wrapLoadUrl(script);
            }
            return;
        }
        
        mPlaySoundIsLoop = false;
        if (status != null && status.equals("loop")) {
            mPlaySoundIsLoop = true;
        }
        
        //filenameと再生したい内容が違う時、BGMが再生中だったらフェードアウトして後に再生するようにする。
        //filename == nullだと、停止するだけ。
        mPlaySoundFilename = filename;
        // Recorded before the pause check below, so a request made during a pause is what
        // resumeSoundFile later starts.
        if (mPlaySoundFilename != null) {
            mPlaySoundFileUri = Uri.parse(getFilePath(mPlaySoundFilename)); //Uriを作る
        }
        
        //一時停止中は再生しない
        if (isPaused) {
            final String script = "javascript:initError({'code':'2','message':'Now Pauseing'})";
            DLog.d(TAG, "javascript:initError({'code':'2'})");
            wrapLoadUrl(script);
            
            return;
        }
        
        if (mPlaySoundFilename != null) {
            //ファイルがあるか確認する。ない場合は再生しない
            File targetFile = new File(getFilePath(mPlaySoundFilename));
            if (targetFile.exists()) {
                DLog.d(TAG, "playSoundFile targetFile.exists() = ture");
            } else {
                // When the requested file is missing, the current track is faded out and stopped
                // as well, so the previous music does not keep playing after a failed switch.
                if (mMediaPlayerInner != null) {
                    stopSoundFadeOut(BGM_STOP_ONLY);
                }

                final String script = "javascript:initError({'code':'1','message':'FileIsNotFound','filename':'" + filename + "'})";
                DLog.d(TAG, "javascript:initError({'code':'1'})");
                wrapLoadUrl(script);
                
                return;
            }

        } else {
            if (mMediaPlayerInner != null) {
                stopSoundFadeOut(BGM_STOP_ONLY);
            }
            
            final String script = "javascript:initError({'code':'1','message':'FileIsNotFound','filename':'" + filename + "'})";
            DLog.d(TAG, "javascript:initError({'code':'1'})");
            wrapLoadUrl(script);
            
            return;
        }
        
        // The wrapper is created lazily, or recreated when the old one was released, since release
        // clears its file name. A new wrapper already holds the requested track in INITIALIZED
        // state.
        if (mMediaPlayerInner == null) {
            mMediaPlayerInner = new MediaPlayerInner(mContext, mPlaySoundFileUri, mPlaySoundFilename, mPlaySoundIsLoop);
        } else if (mMediaPlayerInner.getFilename() == null) {
            mMediaPlayerInner = new MediaPlayerInner(mContext, mPlaySoundFileUri, mPlaySoundFilename, mPlaySoundIsLoop);
        }
        
        // When the app is inactive, the track and wrapper are set up but nothing is started.
        if (Consts.isAppNotActive) { //アプリが非アクティブの時は再生しない
            DLog.d(TAG, "playSoundFile() App is not active");
            return;
        }
        
        // The current track is compared with the request. For a different track, the player fades
        // out and mode 1 switches to the new one. For the same track not playing, prepareAsync
        // starts it silently in onPrepared and then fades in. For the same track already playing,
        // nothing happens. On the first call, a new wrapper holds the requested name and is not
        // playing, so it takes the second branch.
        if (mPlaySoundFilename != null && mMediaPlayerInner.getFilename() != null &&
            (!mMediaPlayerInner.getFilename().equals(mPlaySoundFilename))) {

            //ファイル名が違う場合には、違う音楽を再生しようとしてるから、フェードアウトしてから次を再生する。
            stopSoundFadeOut(BGM_STOP_AND_NEXT_PLAY);
        } else if (!mMediaPlayerInner.isPlaying() && mMediaPlayerInner.getFilename() != null &&
                mMediaPlayerInner.getFilename().equals(mPlaySoundFilename)) {

            //同じファイルが再生されていない場合は、準備して再生する。
            try {
                // The wrapper only prepares from INITIALIZED or STOPED; from any other state this
                // returns false and the player is left as it is.
                mMediaPlayerInner.prepareAsync();
            } catch (IllegalStateException e) {
                Consts.saveException(e);
                mMediaPlayerInner.stop();
                mMediaPlayerInner.prepareAsync();
            }
        } else if (mMediaPlayerInner.isPlaying() && mMediaPlayerInner.getFilename() != null &&
                mMediaPlayerInner.getFilename().equals(mPlaySoundFilename)) {

            //なにもしない
        }
    }

    /**
     * Blocks the handler's thread for the whole loop and raises the volume by 0.1 at every
     * 2,000,000th iteration: 0.1 at i = 2,000,000, 0.2 at 4,000,000, up to 0.9 at 18,000,000,
     * where times reaches 10 and the loop breaks.
     */
    private void playSoundFadeIn(boolean isLoop) {
        if (!isPaused) {
            //フェードインする 
            int times = 1;
            float volStart = VOLUME_MIN;
            for (int i = 0; i < FADE_TIME_MAX; i++) {
                if (i == FADE_TIME_MAX / FADE_SOUND_VOLUME_SET_TIMES * times) {
                    times++;
                    volStart += 0.1f;
                    if (volStart > VOLUME_MAX) {
                        volStart = VOLUME_MAX;
                    }
                    mMediaPlayerInner.setVolume(volStart, volStart);
                    
                    if (times ==  FADE_SOUND_VOLUME_SET_TIMES) {
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Handles the requests posted by stopSoundFadeOut: it fades out a player that is sounding,
     * then applies the BGM_STOP_* mode carried in msg.what.
     */
    public Handler mFadeOutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mMediaPlayerInner == null) {
                return;
            }
            
            if (mMediaPlayerInner != null) {
                // Only a player that is actually sounding is faded; a stopped or paused one goes
                // straight to the mode action.
                if (mMediaPlayerInner != null && mMediaPlayerInner.isPlaying()) {
                    //フェードアウトする
                    int times = 1;
                    float volStart = VOLUME_MAX;
                    // The same stepping as the fade-in, but downward from 1.0: 0.9 at i =
                    // 1,000,000 down to about 0.1 at 9,000,000, then the loop breaks, so the track
                    // is stopped at roughly a tenth of full volume.
                    for (int i = 0; i < FADE_OUT_TIME_MAX; i++) {
                        if (i ==FADE_OUT_TIME_MAX / FADE_SOUND_VOLUME_SET_TIMES * times) {
                            times++;
                            volStart -= 0.1f;
                            if (volStart < VOLUME_MIN) {
                                volStart = VOLUME_MIN;
                            }
                            mMediaPlayerInner.setVolume(volStart, volStart);
    
                            if (times ==  FADE_SOUND_VOLUME_SET_TIMES) {
                                break;
                            }
                        }
                    }
                }
                
                if (msg.what == BGM_STOP_ONLY) {
                    DLog.d(TAG, "mFadeOutHandler status = BGM_STOP_ONLY");
                    // The wrapper and its remembered track are kept in STOPED state, so a later
                    // playSoundFile with the same name prepares it again.
                    mMediaPlayerInner.stop();
                } else if (msg.what == BGM_STOP_AND_NEXT_PLAY) {
                    DLog.d(TAG, "mFadeOutHandler status = BGM_STOP_AND_NEXT_PLAY");
                    // The wrapper is reused: createMediaPlayer releases the old unencrypted player
                    // and builds one for the track that playSoundFile recorded, and the prepared
                    // player then starts silently and fades in through onPrepared.
                    mMediaPlayerInner.stop();
                    mMediaPlayerInner.createMediaPlayer(mPlaySoundFileUri, mPlaySoundFilename, mPlaySoundIsLoop);
                    mMediaPlayerInner.initialize();
                    mMediaPlayerInner.prepareAsync();
                } else if (msg.what == BGM_STOP_AND_NEXT_PLAY_ENCRYPT) {
                    DLog.d(TAG, "mFadeOutHandler status = BGM_STOP_AND_NEXT_PLAY_ENCRYPT");
                    // initializeForEncrypt adopts the decrypted player that soundMap holds for the
                    // new name and marks it PREPARED, so start() plays it at once with no fade-in.
                    mMediaPlayerInner.stop();
                    mMediaPlayerInner.initializeForEncrypt(mPlaySoundFileUri, mPlaySoundFilename, mPlaySoundIsLoop, soundMap.get(mPlaySoundFilename));
                    mMediaPlayerInner.start();
                } else {
                    // The player is released and the track forgotten, so resumeSoundFile has
                    // nothing to restart.
                    DLog.d(TAG, "mFadeOutHandler status = BGM_STOP_AND_INIT");
                    mMediaPlayerInner.stop();
                    mMediaPlayerInner.release();
                    mMediaPlayerInner = null;
                    mPlaySoundFilename = null;
                    mPlaySoundFileUri = null;
                    mPlaySoundIsLoop = false;
                }
            }
        }
    };
    
    /**
     * The fade is posted rather than run here, so it executes on the handler's thread in order
     * with other queued messages, and the caller returns before the stop completes.
     */
    private void stopSoundFadeOut(int status) {
        Message msg = new Message();
        msg.what = status;
        mFadeOutHandler.sendMessage(msg);
    }

    /**
     * Joins the name to the app data directory and returns that joined path, or null when its
     * canonical form falls outside the directory, for example "../x.mp3" or a symbolic link
     * pointing elsewhere; an IOException also gives null.
     */
    @JavascriptInterface
    public String getFilePath(String filename) {
        if (filename == null || mContext == null) {
            return null;
        }
        
        String baseDir = String.valueOf(FileUtil.getExternalStoragePackageDataDir(mContext, true));
        String filePath = baseDir + File.separator + filename;
        try {
            String basePath = new File(baseDir).getCanonicalPath();
            // The trailing separator keeps a sibling directory whose name merely begins with the
            // base name from passing the prefix test; it also makes a name such as "." that
            // resolves to the base directory itself return null.
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            if (!new File(filePath).getCanonicalPath().startsWith(basePath)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return filePath;
    }
    
    /**
     * BGMのMediaPlayerを解放する関数です。
     */
    @JavascriptInterface
    public void releaseSoundFiles() {
        DLog.v(TAG, "releaseSoundFiles");

        // The wrapper stays referenced in its released state with no file name, which is what
        // makes playSoundFile build a new one; for an encrypted wrapper, release also empties
        // soundMap.
        if (mMediaPlayerInner != null) {
            mMediaPlayerInner.release();
        }
    }

/** ここから SoundPool再生関係  **/
    /**
     * SEのリソースを解放します。
     */
    @JavascriptInterface
    public void releaseSESoundFiles() {
        // After this, mSoundPool is null, so playSESoundFile reports code 3 until initSESoundFiles
        // runs again.
        if (mSoundSEList != null) {
            mSoundSEList.clear();
        }
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        
        System.gc();
    }
    
    /**
     * 効果音のファイルをSoundPoolに登録する関数です。
     * 既に登録されているサウンドは全部破棄してから登録します。
     * @param fileArray ファイル名の配列
     */
    @JavascriptInterface
    public void initSESoundFiles(String[] fileArray) {
        if (fileArray != null) {
            // Builds a readable list of the names only for the log line.
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (String tmp : fileArray) {
                sb.append("'");
                sb.append(tmp);
                sb.append("', ");
            }
            sb.append("]");
            DLog.v(TAG, "initSESoundFiles fileArray=" + sb.toString());
        } else {
                DLog.v(TAG, "initSESoundFiles fileArray = null");
        }

        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        if (mSoundSEList != null) {
            mSoundSEList.clear();
            mSoundSEList = null;
        }
        
        if (fileArray != null) {
            // The pool allows as many simultaneous streams as names were given, for example three
            // for three files, all on the music stream.
            mSoundPool = new SoundPool(fileArray.length, AudioManager.STREAM_MUSIC, 0);
            mSoundSEList = new HashMap<String, SoundData>();
            boolean isInit = false;
            // Names that getFilePath rejects are skipped; file existence is not checked here, so a
            // missing file still counts toward success.
            for (String filename : fileArray) {
                String filePath = getFilePath(filename);
                if (filePath == null) {
                    continue;
                }
                // SoundPool.load is asynchronous, so initSESuccess is reported once loading is
                // queued, not when it finishes, and an effect played right away may not sound yet.
                int soundID = mSoundPool.load(filePath, 1);
                SoundData ids = new SoundData(soundID);
                mSoundSEList.put(filename, ids);
                isInit = true;
            }
            //フロント側にイベントを返す
            if (isInit) {
                //ロード完了
                final String script = "javascript:initSESuccess()";
                wrapLoadUrl(script);
            } else {
                //load処理ができないSE
                final String script = "javascript:initSEError({'code':'1','message':'SESound','status':'filesNoFound'})";
                wrapLoadUrl(script);
            }
        } else {
            //ロードするsoundファイルがない（nullですよー）
            final String script = "javascript:initSEError({'code':'2','message':'SESound','status':'initfilepathNoFound'})";
            wrapLoadUrl(script);
        }
    }
    

    /**
     * SEを再生する為の関数です。
     * filename:initSESoundFilesで登録したファイル名
     * status:"loop"の場合はループ再生
     * 登録されていない場合はinitSEErrorを返す
     */
    @JavascriptInterface
    public void playSESoundFile(String filename, String status) {
        DLog.v(TAG, "playSESoundFile filename = " + filename + ", status = " + status);
        
        if (Consts.isAppNotActive) { //アプリが非アクティブの時は再生しない
            DLog.d(TAG, "playSESoundFile() App is not active");
            return;
        }
        
        // SoundPool treats loop -1 as repeat forever and 0 as play once.
        int loop = 0;
        if (status != null && status.equals("loop")) {
            loop = -1;
        }

        //取り出してplayを実行する
        if (mSoundSEList != null && filename != null && mSoundPool != null) {
            // A name that was never registered is ignored silently; only a missing pool, map or
            // name is reported, with code 3.
            if (mSoundSEList.containsKey(filename)) {
                // Plays at full volume on both channels with priority 1 and normal rate. The
                // returned stream ID is appended to this file's list, so pause, resume, stop and
                // setLoop can reach every instance started since loading.
                int streamID = mSoundPool.play(mSoundSEList.get(filename).getSoundID(), 1, 1, 1, loop, 1f);
                mSoundSEList.get(filename).setStreamID(streamID);
            }
        } else {
            final String script = "javascript:initSEError({'code':'3','message':'SESound','status':'SESoundNeedInit'})";
            wrapLoadUrl(script);
        }
    }
    
    @JavascriptInterface
    public void pauseSESoundFile(String filename) {
        // Pauses every stream ID recorded for the name since the last initSESoundFiles, not only
        // the most recent one.
        if (filename != null && mSoundPool != null && mSoundSEList != null && mSoundSEList.containsKey(filename)) {
            ArrayList<Integer> streamIDs = mSoundSEList.get(filename).getStreamIDs();
            if (streamIDs != null) {
                for (Integer streamID : streamIDs) {
                    mSoundPool.pause(streamID);
                }
            }
        }
    }
    
    public void pauseAllSEFile() {
        if (mSoundPool != null) {
            // autoPause pauses all active streams of the pool; resumeAllSESoundFile's autoResume
            // resumes those.
            mSoundPool.autoPause();
        }
    }
    
    @JavascriptInterface
    public void resumeSESoundFile(String filename) {
        // The stream list is created in SoundData's constructor, so it is never null here, only
        // possibly empty.
        if (filename != null && mSoundPool != null && mSoundSEList != null && mSoundSEList.containsKey(filename)) {
            ArrayList<Integer> streamIDs = mSoundSEList.get(filename).getStreamIDs();
            for (Integer streamID : streamIDs) {
                mSoundPool.resume(streamID);
            }
        }
    }
    
    @JavascriptInterface
    public void resumeAllSESoundFile() {
        DLog.v(TAG, "resumeAllSESoundFile");
        
        if (mSoundPool != null) {
            mSoundPool.autoResume();
        }
    }
        
    /**
     * SEを停止させる為の関数です。
     * filename：停止させるSEのFILENAMEを指定する
     * nullや登録されていないファイル名の場合は全部のSEを停止させる。
     */
    @JavascriptInterface
    public void stopSESoundFile(String filename) {
        DLog.v(TAG, "stopSESoundFile filename = " + filename);
        
        if (filename != null) {
            //特定のfilenameのSEを停止する場合
            if (mSoundSEList != null && mSoundPool != null) {
                if (mSoundSEList.containsKey(filename)) {
                    ArrayList<Integer> streamIDs = mSoundSEList.get(filename).getStreamIDs();
                    // For a registered name, only the oldest recorded stream is stopped and
                    // removed from the list, so two overlapping plays of the same effect need two
                    // calls.
                    if (streamIDs != null && streamIDs.size() > 0) {
                        mSoundPool.stop(streamIDs.get(0));
                        mSoundSEList.get(filename).getStreamIDs().remove(0);  //1回の呼び出しで1ストリームだけ停止する
                    }
                } else {
                    //有効なファイルじゃない場合は、全部SEを停止させるものとする
                    for (Map.Entry<String, SoundData> sound : mSoundSEList.entrySet()) {
                        // Stopping everything leaves the recorded IDs in place, so later pause,
                        // resume or setLoop calls still address them.
                        ArrayList<Integer> streamIDs = sound.getValue().getStreamIDs();
                        if (streamIDs != null) { 
                            for (Integer streamID : streamIDs) {
                                mSoundPool.stop(streamID);
                            }
                        }
                    }
                }
            }
        } else { 
            if (mSoundSEList != null && mSoundPool != null) {
                for (Map.Entry<String, SoundData> sound : mSoundSEList.entrySet()) {
                    if (sound != null) {
                        ArrayList<Integer> streamIDs = sound.getValue().getStreamIDs();
                        if (streamIDs != null) {
                            for (Integer streamID : streamIDs) {
                                mSoundPool.stop(streamID);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * SEのループ設定用関数です。
     * ループする場合はStatusにloopが入ってきます。
     */
    @JavascriptInterface
    public void setSESoundLoop(String filename, String status) {
        // Affects only streams already started; a later playSESoundFile takes its loop setting
        // from its own status argument.
        int loop = 0;
        if (status != null && status.equals("loop")) {
            loop = -1;
        }
        
        if (mSoundSEList != null && mSoundPool != null && filename != null && mSoundSEList.containsKey(filename)) {
            ArrayList<Integer> streamIDs = mSoundSEList.get(filename).getStreamIDs();
            if (streamIDs != null) {
                for (Integer streamID : streamIDs) {
                    mSoundPool.setLoop(streamID, loop);
                }
            }
        }
    }
    

    //BGMなどの再生用
    private class MediaPlayerInner {
        /**
         * These values form a state machine beside the MediaPlayer: each method checks status
         * before touching the player and updates it afterwards, because MediaPlayer throws
         * IllegalStateException for calls made in the wrong state.
         */
        public static final int ERROR = -100;
        
        public static final int INITIALIZED = 0;
        public static final int PREPARE = 1;
        public static final int PREPARED = 2;
        public static final int PLAYING = 3;
        public static final int PAUSED = 4;
        public static final int STOPED = 5;
        public static final int RELEASED = 6;
        
        /**
         * An int field starts at 0, which equals INITIALIZED, so a fresh wrapper reads as
         * INITIALIZED even if setDataSource later fails.
         */
        public int status;
        private String fileName;
        private Uri uri;
        private MediaPlayer mediaPlayer;
        private boolean isLoop;
        /**
         * True while mediaPlayer was adopted from soundMap; in that case stop and release go
         * through the soundMap helpers instead of acting on the player alone.
         */
        private boolean isEncrypt;

        //暗号化済みファイル用
        public MediaPlayerInner(Context context, Uri uri, String filename, boolean isLoop,
                                MediaPlayer mediaPlayer) {
            // The decrypted player is adopted as is and marked PREPARED, so start() can play it
            // without preparing.
            initializeForEncrypt(uri, filename, isLoop, mediaPlayer);
        }
        
        public MediaPlayerInner(Context context, Uri uri, String filename, boolean isLoop) {
            // The caller must still call prepareAsync; playback begins in the onPrepared listener,
            // not here.
            createMediaPlayer(uri, filename, isLoop);
            initialize();
        }

        public void createMediaPlayer(Uri uri, String filename, boolean isLoop) {
            // The player before is released; an encrypted one belongs to soundMap.
            if (mediaPlayer != null && !isEncrypt) mediaPlayer.release();
            this.uri = uri;
            this.fileName = filename;
            this.isLoop = isLoop;
            this.isEncrypt = false;
            
            this.mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    DLog.v(TAG, "onPrepared()");
                    
                    status = PREPARED;
                    // Starting at volume 0 is what makes the fade-in audible; the posted PLAYING
                    // message then makes mMediaPlayerHandler step the volume up.
                    mp.setVolume(0f, 0f);
                    mp.start();
                    status = PLAYING;

                    //Handlerへ再生開始を通知してフェードインさせる
                    mMediaPlayerHandler.sendEmptyMessage(status);
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // ERROR is posted so mMediaPlayerHandler can release the BGM wrapper;
                    // returning false tells MediaPlayer the error was not handled, and no
                    // completion listener is set on this player.
                    status = ERROR;
                    mMediaPlayerHandler.sendEmptyMessage(status);
                    return false;
                }
            }); 
        }

        /**キャラボイス用 */
        public void createMediaPlayerForVoice(Uri uri, String filename, boolean isLoop) {
            // Differs from createMediaPlayer only in its listeners: the voice starts at full
            // volume and posts no fade-in message, and an error only marks the status without
            // notifying the handler.
            if (mediaPlayer != null && !isEncrypt) mediaPlayer.release();
            this.uri = uri;
            this.fileName = filename;
            this.isLoop = isLoop;
            this.isEncrypt = false;

            this.mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    DLog.v(TAG, "onPrepared()");

                    status = PREPARED;
                    mp.setVolume(1f, 1f);
                    mp.start();
                    status = PLAYING;
                }
            });

            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    status = ERROR;
                    return false;
                }
            });
        }
        
        public void initialize() {
            // A released wrapper is not set up again here; the play methods build a new
            // MediaPlayerInner instead once getFilename() returns null.
            if (status == MediaPlayerInner.RELEASED) {
                //解放済みの場合は何もしない
                return;
            }
            
            mediaPlayer.setLooping(isLoop);

            // Any failure is recorded and leaves status unchanged, so the following prepareAsync
            // decides from whatever state the wrapper was in.
            try {
                mediaPlayer.setDataSource(mContext, uri);
                status = INITIALIZED;
            } catch (IllegalArgumentException e) {
                Consts.saveException(e);
                DLog.e(TAG, e.toString());
            } catch (SecurityException e) {
                Consts.saveException(e);
                DLog.e(TAG, e.toString());
            } catch (IllegalStateException e) {
                Consts.saveException(e);
                DLog.e(TAG, e.toString());
            } catch (IOException e) {
                Consts.saveException(e);
                DLog.e(TAG, e.toString());
            }
        }

        public void initializeForEncrypt(Uri uri, String filename, boolean isLoop,
                                         MediaPlayer mediaPlayer) {
            // The adopted player is not owned by the wrapper, which is why createMediaPlayer skips
            // releasing it when isEncrypt is true.
            this.uri = uri;
            this.fileName = filename;
            this.isLoop = isLoop;

            this.mediaPlayer = mediaPlayer;
            this.isEncrypt = true;

            // A non-looping encrypted track is used up when it finishes: the listener releases it,
            // removes it from soundMap, decrypts the file again into a new player and rebinds this
            // wrapper to that player, so the same name can be started again.
            this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!MediaPlayerInner.this.isLoop) {
                        mp.release();
                        // 1回限りの再生の為、soundMapのファイルを取り換える 
                        soundMap.remove(MediaPlayerInner.this.fileName);
                        loadEncryptedBGMSoundFile(MediaPlayerInner.this.fileName);
                        MediaPlayerInner.this.initializeForEncrypt(MediaPlayerInner.this.uri, MediaPlayerInner.this.fileName,
                                MediaPlayerInner.this.isLoop, soundMap.get(MediaPlayerInner.this.fileName));
                    }
                }
            });

            if (status == MediaPlayerInner.RELEASED) {
                //解放済みの場合は何もしない
                return;
            }

            mediaPlayer.setLooping(this.isLoop);
            // Marked PREPARED without calling prepare, which is what start() requires.
            status = PREPARED;
        }

        public boolean prepareAsync() {
            // Only INITIALIZED or STOPED players are prepared; PAUSED, PREPARE, PREPARED, PLAYING
            // and RELEASED return false without touching the player, so a paused track must be
            // continued with start().
            boolean ret = false;
            if (status == PAUSED) {
                return ret;
            }
            
            if (status == INITIALIZED || status == STOPED) {
                try {
                    mediaPlayer.prepareAsync();
                } catch (IllegalStateException e) {
                    Consts.saveException(e);
                    DLog.e(TAG, e.toString());
                }
                // Status becomes PREPARE even when the call threw, so a repeated prepareAsync
                // returns false until onPrepared moves the status to PLAYING.
                status = PREPARE;
                ret = true;
            }
            
            return ret;
        }

        public boolean start() {
            boolean ret = false;
            DLog.d(TAG, "#start() MediaPlayerInner status = " + status);
            
            // Accepts PREPARED, for a first start or an adopted encrypted player, and PAUSED, for
            // a resume; in any other state it returns false and leaves the player alone.
            if (status == PREPARED || status == PAUSED) {
                mediaPlayer.start();
                
                status = PLAYING;
                ret = true;
            } 

            return ret;
        }

        public boolean pause() {
            boolean ret = false;
            DLog.d(TAG, "#pause() MediaPlayerInner status = " + status);
            
            if (status == PLAYING && mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    
                    ret = true;
                }
            }

            // Status becomes PAUSED even when nothing was playing; the return value reports
            // whether the player was actually paused.
            status = PAUSED;

            return ret;
        }

        public boolean stop() {
            boolean ret = false;
            DLog.d(TAG, "#stop() MediaPlayerInner status = " + status);
            
            if ((status == PLAYING || status == PAUSED) && mediaPlayer != null) {
                // A stopped MediaPlayer must be prepared again before it can start, so an
                // encrypted player is replaced by a freshly decrypted one through
                // stopEncryptedBGMSound instead of only being stopped.
                if (isEncrypt) {
                    stopEncryptedBGMSound(fileName, this);
                } else {
                    mediaPlayer.stop();
                }
                
                status = STOPED;
                ret = true;
            }
            
            return ret;
        }

        public void release() {
            DLog.d(TAG, "#release() MediaPlayerInner status = " + status);
            
            // reset before release returns the player to its idle state first; clearing the name
            // and URI below is what the play methods test for to build a new wrapper.
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
                status = RELEASED;
            }

            // For an encrypted wrapper, the whole soundMap is emptied, so every decrypted track
            // must be loaded again before the next encrypted start.
            if (isEncrypt) {
                releaseEncryptedBGMSoundFiles();
            }

            fileName = null;
            uri = null;
        }

        /**
         * 音量を設定します。
         * 再生中または準備完了の時だけ反映されます。
         */
        public void setVolume(float leftVolume, float rightVolume) {
            // Volume calls made during PREPARE, after a stop or while paused are dropped, not
            // remembered.
            if (status != PLAYING && status != PREPARED) {
                return;
            }
            
            if (mediaPlayer == null) {
                return;
            }

            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
        
        public boolean isPlaying() {
            boolean ret = false;
            if (mediaPlayer == null) {
                return ret;
            }
            
            // Also moves status to PLAYING whenever the MediaPlayer reports it is playing; a false
            // result leaves status unchanged.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                status = PLAYING;
                ret = true;
            }

            return ret;
        }
        
        public String getFilename() {
            return this.fileName;
        }

        public boolean isLoop() {
            return this.isLoop;
        }
    }

    /**
     * BGMのMediaPlayerを解放します。
     */
    public void mediaPlayerRelease() {
        // Same effect as releaseSoundFiles without the log line; the wrapper stays referenced in
        // its released state.
        if (mMediaPlayerInner != null) {
            mMediaPlayerInner.release();
        }
    }
    
    public boolean getSoundSetting() {
        // Defaults to true, meaning sound on, when nothing has been saved yet; it also refreshes
        // isSoundPlay, which the constructor relies on.
        isSoundPlay = sPrefs.getBoolean("sound_setting_key", true);
        return isSoundPlay;
    }
    
    @JavascriptInterface
    public void goMarket(String pkgName, String optParam) {
            PackageUtil.goMarket(mContext, pkgName, optParam);
    }

    @JavascriptInterface
    public void decryptEncryptedBGMSoundFiles(String[] filePathsArray) {
        // Decrypts each named file into a MediaPlayer stored under the name given. initSuccess is
        // sent only if every file loads; the first failure ends the loop with code 1 for a missing
        // file, 2 for a failed decryption or 99 for any other exception, and a null array gives
        // code 10.
        if (filePathsArray != null) {
            // When a map already exists, the BGM wrapper is released first; for an encrypted
            // wrapper that also empties the old map.
            if (soundMap != null) {
                releaseSoundFiles();
            }

            // Players decrypted before a failure stay in the new map and can still be started.
            soundMap = new HashMap<String, MediaPlayer>();
            for (int i = 0; i < filePathsArray.length; i++) {
                try {
                    String filePath = getFilePath(filePathsArray[i]);
                    CYDecrypt decrypt = new CYDecrypt();
                    if (filePath != null && new File(filePath).exists()) {
                        try {
                            // The key asset is read again for every file.
                            MediaPlayer sound = decrypt.CYLoadMediaPlayFromEncryptedWithKey(filePath.toString(), getAssetsFile(mActivity, ENCRYPT_KEY_FILE_NAME));
                            soundMap.put(filePathsArray[i], sound);
                        } catch (Exception e) {
                            Consts.saveException(e);
                            TrackerWrapper.sendEvent("音声処理", "prepare_sound", e.getMessage() + mDebugInfo, 1L);
                            final String script = "javascript:initError({'code':'2','message':'DecodeIsFailed','fileName':'" + filePathsArray[i] + "'})";
                            wrapLoadUrl(script);
                            return;
                        }
                    } else {
                        final String script = "javascript:initError({'code':'1','message':'FileIsNotFound','fileName':'" + filePathsArray[i] + "'})";
                        wrapLoadUrl(script);
                        return;
                    }
                } catch (Exception e) {
                    Consts.saveException(e);
                    final String script = "javascript:initError({'code':'99','message':'AnotherException','fileName':'" + filePathsArray[i] + "'})";
                    wrapLoadUrl(script);
                    return;
                }
            }
            
            final String script = "javascript:initSuccess()";
            wrapLoadUrl(script);
        } else {
            final String script = "javascript:initError({'code':'10','message':'PrameterIsEmpty'})";
            wrapLoadUrl(script);
        }
        
    }

    @JavascriptInterface
    public void startEncryptedVoiceSound(String fileName) {
        // The empty status means the voice plays once.
        startEncryptedVoiceSound(fileName, "");
    }

    @JavascriptInterface
    public void startEncryptedBGMSound(String fileName, String options) {
        // Error codes: 10 for a null name, 12 for a name not in soundMap, 11 for a name present
        // with a null player. soundMap must already exist when this is called.
        if (fileName != null) {
            if (soundMap.containsKey(fileName)) {
                if (soundMap.get(fileName) != null) {
                    playEncryptSoundFile(soundMap.get(fileName), fileName, options);
                } else {
                    final String script = "javascript:initError({'code':'11','message':'MediaPlayerIsNull'})";
                    wrapLoadUrl(script);
                }
            } else {
                final String script = "javascript:initError({'code':'12','message':'InvalidPrameter'})";
                wrapLoadUrl(script);
            }
        } else {
            final String script = "javascript:initError({'code':'10','message':'PrameterIsEmpty'})";
            wrapLoadUrl(script);
        }
    }
    
    private void playEncryptSoundFile(MediaPlayer mediaPlayer, String filename, String status) {
        DLog.v(TAG, "playSoundFile filename = " + filename + ", status = " + status);
        
        // && binds tighter than ||, so this returns for a null player or an empty name, while a
        // null name continues to the error branch below.
        if (mediaPlayer == null || filename != null && filename.length() < 1) {
            return;
        }
        
        if (!isSoundPlay) {
            if (mMediaPlayerInner != null) {
                mMediaPlayerInner.release();
                mMediaPlayerInner = null;
                mPlaySoundFilename = null;
                mPlaySoundFileUri = null;
                mPlaySoundIsLoop = false;
                
                final String script = "javascript:initError({'code':'3','message':'Sound is set to OFF'})";
                DLog.d(TAG, "javascript:initError({'code':'3'})");
                wrapLoadUrl(script);
            }
            return;
        }
        
        mPlaySoundIsLoop = false;
        if (status != null && status.equals("loop")) {
            mPlaySoundIsLoop = true;
        }
        
        //filenameと再生したい内容が違う時、BGMが再生中だったらフェードアウトして後に再生するようにする。
        //filename == nullだと、停止するだけ。
        mPlaySoundFilename = filename;
        if (mPlaySoundFilename != null) {
            // The URI is only recorded in the wrapper; playback uses the decrypted player, not the
            // file.
            mPlaySoundFileUri = Uri.parse(getFilePath(mPlaySoundFilename)); //Uriを作る
        }
        
        //一時停止中は再生しない
        if (isPaused) {
            final String script = "javascript:initError({'code':'2','message':'Now Pauseing'})";
            DLog.d(TAG, "javascript:initError({'code':'2'})");
            wrapLoadUrl(script);
            
            return;
        }
        
        if (mPlaySoundFilename != null) {
            //ファイルがあるか確認する。ない場合は再生しない
            File targetFile = new File(getFilePath(mPlaySoundFilename));
            if (targetFile.exists()) {
                DLog.d(TAG, "playSoundFile targetFile.exists() = ture");
            } else {
                if (mMediaPlayerInner != null) {
                    stopSoundFadeOut(BGM_STOP_ONLY);
                }

                final String script = "javascript:initError({'code':'1','message':'FileIsNotFound','filename':'" + filename + "'})";
                DLog.d(TAG, "javascript:initError({'code':'1'})");
                wrapLoadUrl(script);
                
                return;
            }

        } else {
            if (mMediaPlayerInner != null) {
                stopSoundFadeOut(BGM_STOP_ONLY);
            }
            
            final String script = "javascript:initError({'code':'1','message':'FileIsNotFound','filename':'" + filename + "'})";
            DLog.d(TAG, "javascript:initError({'code':'1'})");
            wrapLoadUrl(script);
            
            return;
        }
        
        // A new wrapper adopts the given player already in PREPARED state.
        if (mMediaPlayerInner == null || mMediaPlayerInner.getFilename() == null) {
            mMediaPlayerInner = new MediaPlayerInner(mContext, mPlaySoundFileUri, mPlaySoundFilename, mPlaySoundIsLoop, mediaPlayer);
        }
        
        // For a different track, the player fades out and mFadeOutHandler adopts soundMap's player
        // for the new name and starts it. For the same track not playing, the wrapper is rebound
        // to the map's current player, which may have been replaced after a stop or completion,
        // and started. For the same track playing, nothing happens.
        if (mPlaySoundFilename != null && mMediaPlayerInner.getFilename() != null &&
            (!mMediaPlayerInner.getFilename().equals(mPlaySoundFilename))) {

            //ファイル名が違う場合には、違う音楽を再生しようとしてるから、フェードアウトしてから次を再生する。
            stopSoundFadeOut(BGM_STOP_AND_NEXT_PLAY_ENCRYPT);
        } else if (!mMediaPlayerInner.isPlaying() && mMediaPlayerInner.getFilename() != null &&
                mMediaPlayerInner.getFilename().equals(mPlaySoundFilename)) {

            //同じファイルが再生されていない場合は、初期化して再生する。
            mMediaPlayerInner.initializeForEncrypt(mPlaySoundFileUri, mPlaySoundFilename, mPlaySoundIsLoop, soundMap.get(mPlaySoundFilename));
            mMediaPlayerInner.start();
        } else if (mMediaPlayerInner.isPlaying() && mMediaPlayerInner.getFilename() != null &&
                mMediaPlayerInner.getFilename().equals(mPlaySoundFilename)) {

            //なにもしない
        }
    }

    private void stopEncryptedBGMSound(String fileName, MediaPlayerInner player) {
        // Called from MediaPlayerInner.stop for encrypted players: the stopped player is released
        // and the file decrypted again, so soundMap holds a startable player and the wrapper is
        // rebound to it. A name missing from the map is left untouched.
        if (fileName != null) {
            if (soundMap.containsKey(fileName)) {
                soundMap.get(fileName).stop();
                soundMap.get(fileName).release();
                soundMap.remove(fileName);
                loadEncryptedBGMSoundFile(fileName);
                player.initializeForEncrypt(
                        player.uri, fileName, player.isLoop,
                        soundMap.get(fileName));
            }
        } else {
            final String script = "javascript:initError({'code':'10','message':'PrameterIsEmpty'})";
            wrapLoadUrl(script);
        } 
    }

    private void releaseEncryptedBGMSoundFiles() {
        // After this, encrypted starts report code 12 until files are decrypted again.
        soundMap.clear();
        System.gc();
    }
    
    private void loadEncryptedBGMSoundFile(String fileName) {
        // Decrypts one file into soundMap, replacing any entry under the name; a missing file or a
        // failed decryption leaves the name absent, so a later start reports code 12.
        if (fileName != null) {
            String filePath = getFilePath(fileName);
            CYDecrypt decrypt = new CYDecrypt();
            if (filePath != null && new File(filePath).exists()) {
                try {
                    MediaPlayer sound = decrypt.CYLoadMediaPlayFromEncryptedWithKey(filePath.toString(), getAssetsFile(mActivity, ENCRYPT_KEY_FILE_NAME));
                    soundMap.put(fileName, sound);
                } catch (Exception e) {
                    Consts.saveException(e);
                    DLog.e(TAG, "failed to re-initiate sound: " + fileName);
                }
            }
        } else {
            final String script = "javascript:initError({'code':'10','message':'PrameterIsEmpty'})";
            wrapLoadUrl(script);
        } 
    }
    
    private static String getAssetsFile(Context context, String fileName) {
        // The text is returned with a newline after every line, the last one included; if the
        // asset cannot be read, whatever was collected so far is returned, which is empty when
        // opening fails.
        String rtnText = "";

        InputStream is = null;
        BufferedReader br = null;
        try {
            is = context.getAssets().open(fileName);
            br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                rtnText += line + "\n"; 
            }
        } catch (Exception e) {
            Consts.saveException(e);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
                Consts.saveException(e);
            }
        }
        
        return rtnText;
    }
    
    @JavascriptInterface
    public void startBGMFromSoundId(String soundId) {
    	HashMap<String, String> infoMap = getPlaySoundInfoFromSoundId(soundId, false);
    	if (infoMap == null) {
    		DLog.e(TAG, "startBGMFromSoundId() is failed");
    		return;
    	}
    	String isLoop = "";
    	// A loop_count of "-1" in sound.json means loop; any other value plays once.
    	if (infoMap.get("loop_count").equals("-1")) isLoop = "loop";
    	playSoundFile(infoMap.get("file_name"), isLoop);
    }
    
    @JavascriptInterface
    public void initSEFromSoundId(String soundIds) {
        List<String> fileNameList = new ArrayList<String>();
        // Takes a comma-separated list: "3,7" registers the files of IDs 3 and 7, but "3, 7" looks
        // up " 7" and skips it, since parts are not trimmed; unknown IDs are skipped, so fewer
        // effects than requested may be registered.
        String[] soundArray = soundIds.split(",");
        for(int i = 0; i < soundArray.length; i++) {
        	HashMap<String, String> infoMap = getPlaySoundInfoFromSoundId(soundArray[i], false);
        	if (infoMap == null) {
        		DLog.e(TAG, "JSBridge#initSEFromSoundId() is failed");
        		continue;
        	}
        	fileNameList.add(infoMap.get("file_name"));
        }
        initSESoundFiles(fileNameList.toArray(new String[0]));
    }

    /**
     * sound.jsonのIDからSEを再生する為の関数です。
     * loop_countが"-1"の場合はループ再生します。
     */
    @JavascriptInterface
    public void startSEFromSoundId(String soundId) {
    	HashMap<String, String> infoMap = getPlaySoundInfoFromSoundId(soundId, false);
    	if (infoMap == null) {
    		DLog.e(TAG, "startSEFromSoundId() is failed");
    		return;
    	}
    	String isLoop = "";
    	// The effect must already be registered through initSESoundFiles or initSEFromSoundId,
    	// otherwise playSESoundFile ignores it.
    	if (infoMap.get("loop_count").equals("-1")) isLoop = "loop";
    	playSESoundFile(infoMap.get("file_name"), isLoop);
    }

    /**
     * voice.jsonのIDからボイスを再生する為の関数です。
     */
    @JavascriptInterface
    public void startVoiceFromSoundId(String soundId) {
    	HashMap<String, String> infoMap = getPlaySoundInfoFromSoundId(soundId, true);
    	if (infoMap == null) {
    		DLog.e(TAG, "startVoiceFromSoundId() is failed");
    		return;
    	}
    	// voice.json entries carry no loop_count, so the voice plays once.
    	playVoiceSoundFile(infoMap.get("file_name"), "");
    }

    /** キャラボイス再生用 */
    @JavascriptInterface
    public void playVoiceSoundFile(String filename, String status) {
        // Follows playSoundFile's checks with the voice wrapper, its own remembered track and
        // isVoicePaused, but uses no fades: every start rebuilds the MediaPlayer.
        DLog.v(TAG, "playVoiceSoundFile filename = " + filename + ", status = " + status);

        if (filename != null && filename.length() < 1) {
            return;
        }

        if (filename != null && getFilePath(filename) == null) {
            final String script = "javascript:initError({'code':'1','message':'FileIsNotFound'})";
            wrapLoadUrl(script);
            return;
        }

        if (!isSoundPlay) {
            if (mMediaPlayerInnerForVoice != null) {
                mMediaPlayerInnerForVoice.release();
                mMediaPlayerInnerForVoice = null;
                mPlaySoundFilenameForVoice = null;
                mPlaySoundFileUriForVoice = null;
                mPlaySoundIsLoopForVoice = false;

                final String script = "javascript:initError({'code':'3','message':'Sound is set to OFF'})";
                DLog.d(TAG, "javascript:initError({'code':'3'})");
                wrapLoadUrl(script);
            }
            return;
        }

        mPlaySoundIsLoopForVoice = false;
        if (status != null && status.equals("loop")) {
            mPlaySoundIsLoopForVoice = true;
        }

        mPlaySoundFilenameForVoice = filename;
        if (mPlaySoundFilenameForVoice != null) {
            mPlaySoundFileUriForVoice = Uri.parse(getFilePath(mPlaySoundFilenameForVoice)); //Uriを作る
        }

        //一時停止中は再生しない
        if (isVoicePaused) {
            final String script = "javascript:initError({'code':'2','message':'Now Pauseing'})";
            DLog.d(TAG, "javascript:initError({'code':'2'})");
            wrapLoadUrl(script);
            return;
        }

        if (mPlaySoundFilenameForVoice != null) {
            //ファイルがあるか確認する。ない場合は再生しない
            File targetFile = new File(getFilePath(mPlaySoundFilenameForVoice));
            if (targetFile.exists()) {
                DLog.d(TAG, "playVoiceSoundFile targetFile.exists() = ture");
            } else {
                if (mMediaPlayerInnerForVoice != null) {
                    mMediaPlayerInnerForVoice.stop();
                }

                final String script = "javascript:initError({'code':'1','message':'FileIsNotFound','filename':'" + filename + "'})";
                DLog.d(TAG, "javascript:initError({'code':'1'})");
                wrapLoadUrl(script);

                return;
            }

        } else {
            if (mMediaPlayerInnerForVoice != null) {
                mMediaPlayerInnerForVoice.stop();
            }

            final String script = "javascript:initError({'code':'1','message':'FileIsNotFound','filename':'" + filename + "'})";
            DLog.d(TAG, "javascript:initError({'code':'1'})");
            wrapLoadUrl(script);

            return;
        }

        // The first wrapper is built with the music-style listeners, but the branch below replaces
        // its player with a voice-style one before preparing.
        if (mMediaPlayerInnerForVoice == null || mMediaPlayerInnerForVoice.getFilename() == null) {
            mMediaPlayerInnerForVoice = new MediaPlayerInner(mContext, mPlaySoundFileUriForVoice, mPlaySoundFilenameForVoice, mPlaySoundIsLoopForVoice);
        }

        if (Consts.isAppNotActive) { //アプリが非アクティブの時は再生しない
            DLog.d(TAG, "playVoiceSoundFile() App is not active");
            return;
        } else {
            // Stopping first moves a playing voice to STOPED so prepareAsync accepts the new one
            // after initialize, and createMediaPlayerForVoice releases the previous unencrypted
            // player, so a new voice cuts off the last.
            mMediaPlayerInnerForVoice.stop();
            mMediaPlayerInnerForVoice.createMediaPlayerForVoice(mPlaySoundFileUriForVoice, mPlaySoundFilenameForVoice, mPlaySoundIsLoopForVoice);
            mMediaPlayerInnerForVoice.initialize();
            mMediaPlayerInnerForVoice.prepareAsync();
        }
    }

    @JavascriptInterface
    public void stopBGMFromSoundId(String soundId) {
    	// The ID only has to exist in sound.json; stopSoundFile stops whichever track is current.
    	HashMap<String, String> infoMap = getPlaySoundInfoFromSoundId(soundId, false);
    	if (infoMap == null) {
    		DLog.e(TAG, "JSBridge#stopBGMFromSoundId() is failed");
    		return;
    	}
    	stopSoundFile(infoMap.get("file_name"));
    }

    @JavascriptInterface
    public void stopSEFromSoundId(String soundId) {
    	// A file that was never registered falls into stopSESoundFile's stop-all path.
    	HashMap<String, String> infoMap = getPlaySoundInfoFromSoundId(soundId, false);
    	if (infoMap == null) {
    		DLog.e(TAG, "JSBridge#stopSEFromSoundId() is failed");
    		return;
    	}
    	stopSESoundFile(infoMap.get("file_name"));
    }

    @JavascriptInterface
    public void stopVoiceFromSoundId(String soundId) {
    	// The ID only has to exist in voice.json; the voice wrapper stops whatever it holds.
    	HashMap<String, String> infoMap = getPlaySoundInfoFromSoundId(soundId, true);
    	if (infoMap == null) {
    		DLog.e(TAG, "JSBridge#stopVoiceFromSoundId() is failed");
    		return;
    	}
    	// the voice player stops a plain voice as it stops an encrypted one
    	stopEncryptedVoiceFromSoundId(soundId);
    }
    
    @JavascriptInterface
    public void startEncryptedBGMFromSoundId(String soundId) {
    	// Decrypts just this file into a new soundMap, replacing the previous map and any voices
    	// in it. If decryption fails, that call reports an error and the start below then reports
    	// code 12.
    	HashMap<String, String> infoMap = getPlaySoundInfoFromSoundId(soundId, false);
    	if (infoMap == null) {
    		DLog.e(TAG, "JSBridge#startEncryptedBGMFromSoundId() is failed");
    		return;
    	}
    	String[] fileNames = new String[]{infoMap.get("file_name")};
     	decryptEncryptedBGMSoundFiles(fileNames);
    	String isLoop = "";
    	if (infoMap.get("loop_count").equals("-1")) isLoop = "loop";
     	startEncryptedBGMSound(infoMap.get("file_name"), isLoop);
    }

    @JavascriptInterface
    public void initEncryptedSESoundFilesFromSoundId(String[] soundIds) {
    	List<String> fileNameList = new ArrayList<String>();
    	for(int i = 0; i < soundIds.length; i++) {
        	HashMap<String, String> infoMap = getPlaySoundInfoFromSoundId(soundIds[i], false);
        	if (infoMap == null) {
        		DLog.e(TAG, "JSBridge#initEncryptedSESoundFilesFromSoundId() is failed");
        		continue;
        	}
        	fileNameList.add(infoMap.get("file_name"));
        }
    }

    @JavascriptInterface
    public void startEncryptedSEFromSoundId(String soundId) {
    	HashMap<String, String> infoMap = getPlaySoundInfoFromSoundId(soundId, false);
    	if (infoMap == null) {
    		DLog.e(TAG, "JSBridge#startEncryptedSEFromSoundId() is failed");
    		return;
    	}
    }

    @JavascriptInterface
    public void startEncryptedVoiceFromSoundId(String soundId) {
    	HashMap<String, String> infoMap = getPlaySoundInfoFromSoundId(soundId, true);
    	if (infoMap == null) {
    		DLog.e(TAG, "JSBridge#startEncryptedVoiceFromSoundId() is failed");
    		return;
    	}
    	// Only this voice is decrypted, into the map beside the others, so the BGM plays on.
    	if (soundMap == null) soundMap = new HashMap<String, MediaPlayer>();
    	// A voice already decrypted is reused, so repeating an ID skips decryption.
    	if (!soundMap.containsKey(infoMap.get("file_name"))) loadEncryptedBGMSoundFile(infoMap.get("file_name"));
    	String isLoop = "";
    	// Voice maps never contain loop_count, so the comparison starts from the literal, which
    	// gives false for null and makes the voice play once.
    	if ("-1".equals(infoMap.get("loop_count"))) isLoop = "loop";
     	startEncryptedVoiceSound(infoMap.get("file_name"), isLoop);
    }

	/**
	 * idをもとにjsonファイルから該当する音声・Voiceを再生するための情報を取得します。
	 * @param soundId ID
	 * @param isVoiceResource VoiceのIDかどうか
	 * @return IDに対応する音声・Voiceの再生情報を格納したHashMapを返します。情報が見つからなかった場合はnullを返します。
	 */
	private HashMap<String, String> getPlaySoundInfoFromSoundId(String soundId, boolean isVoiceResource) {
		StringBuilder jsonFilePath = new StringBuilder();
		jsonFilePath.append(mExternalAppPath);
		jsonFilePath.append(isVoiceResource ? "voice.json" : "sound.json");
		String fileContents = Utils.getFileContents(jsonFilePath.toString());
		// The json file is read and parsed again on every call; a missing or unreadable file
		// returns null, and the first entry whose ID text equals soundId exactly wins.
		if (fileContents != null) {
			ArrayList<HashMap<String, String>> jsonArray = parseResourceJson(fileContents, isVoiceResource);
			String searchKey;
			if (isVoiceResource) searchKey = "voice_id";
			else searchKey = "sound_id";
			for (int i = 0; i < jsonArray.size(); i++) {
				HashMap<String, String> mapTemp = jsonArray.get(i);
        		String idTemp = mapTemp.get(searchKey);
        		if (idTemp.equals(soundId)) {
        			HashMap<String, String> map = new HashMap<String, String>();
        			map.put("file_name", mapTemp.get("file_name"));
        			// Only sound entries include loop_count; callers looking up a voice must not
        			// read it.
        			if (!isVoiceResource) map.put("loop_count", mapTemp.get("loop_count"));
        			return map;
        		}
			}
		}	
		return null;
	}
	
	/**
	 * JSONファイルから音声・VoiceのIDとファイル名を読み込むための情報を抜き出します。
	 * @param jsonStr JSONファイルを文字列化したもの
	 * @param isVoiceResource VoiceのIDかどうか
	 * @return ID・ファイル名の情報を格納したHashMapのArrayListを返します。
	 */
	private ArrayList<HashMap<String, String>> parseResourceJson(String jsonStr, boolean isVoiceResource) {
		ArrayList<HashMap<String, String>> resourceList = new ArrayList<HashMap<String, String>>();
		try {
			// Every listed key must be present in every entry; the first entry missing one throws,
			// and the list then holds only the entries parsed before it. getString turns numeric
			// values into text, so numeric IDs still match string IDs.
			JSONArray jsonArray = new JSONArray(jsonStr);
			HashMap <String, String> resource = new HashMap<String, String>();
			for(int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonRslt = jsonArray.getJSONObject(i);
				if (isVoiceResource) {
					resource.put("voice_id", jsonRslt.getString("voice_id"));
					resource.put("voice_type", jsonRslt.getString("voice_type"));
					resource.put("file_name", jsonRslt.getString("file_name"));
					resource.put("save_enable_flg", jsonRslt.getString("save_enable_flg"));
					resource.put("volume", jsonRslt.getString("volume"));
					resource.put("chara_id", jsonRslt.getString("chara_id"));
					resource.put("story_ticket_id", jsonRslt.getString("story_ticket_id"));
					resource.put("start", jsonRslt.getString("start"));
					resource.put("end", jsonRslt.getString("end"));
					resource.put("hash", jsonRslt.getString("hash"));
				} else {
					resource.put("sound_id", jsonRslt.getString("sound_id"));
					resource.put("sound_type", jsonRslt.getString("sound_type"));
					resource.put("file_name", jsonRslt.getString("file_name"));
					resource.put("loop_count", jsonRslt.getString("loop_count"));
					resource.put("volume", jsonRslt.getString("volume"));
					resource.put("hash", jsonRslt.getString("hash"));
					resource.put("start", jsonRslt.getString("start"));
					resource.put("end", jsonRslt.getString("end"));
				}
				resourceList.add(resource);
				// A fresh map for each entry, so the item just added to the list is not
				// overwritten by the next entry.
				resource = new HashMap<String, String>();
			}
		} catch (JSONException e) {
			Consts.saveException(e);
		}
		return resourceList;
	}

    private void startEncryptedVoiceSound(String fileName, String status) {
        if (fileName != null) {
            // soundMap must exist here; startEncryptedVoiceFromSoundId creates it, but the
            // one-argument public overload reaches this method without doing so.
            if (soundMap.containsKey(fileName)) {
                if (soundMap.get(fileName) != null) {
                    playEncryptVoiceSoundFile(soundMap.get(fileName), fileName, status);
                } else {
                    final String script = "javascript:initError({'code':'11','message':'MediaPlayerIsNull'})";
                    wrapLoadUrl(script);
                }
            } else {
                final String script = "javascript:initError({'code':'12','message':'InvalidPrameter'})";
                wrapLoadUrl(script);
            }
        } else {
            final String script = "javascript:initError({'code':'10','message':'PrameterIsEmpty'})";
            wrapLoadUrl(script);
        }
    }

    /** 暗号化されたキャラボイス再生用 */
    private void playEncryptVoiceSoundFile(MediaPlayer mediaPlayer, String filename, String status) {
        // Uses the same checks as playVoiceSoundFile, but takes the player from soundMap and
        // starts it without preparing.
        DLog.v(TAG, "playEncryptVoiceSoundFile() filename = " + filename + ", status = " + status);

        if (mediaPlayer == null || filename != null && filename.length() < 1) {
            return;
        }

        if (!isSoundPlay) {
            if (mMediaPlayerInnerForVoice != null) {
                mMediaPlayerInnerForVoice.release();
                mMediaPlayerInnerForVoice = null;
                mPlaySoundFilenameForVoice = null;
                mPlaySoundFileUriForVoice = null;
                mPlaySoundIsLoopForVoice = false;

                final String script = "javascript:initError({'code':'3','message':'Sound is set to OFF'})";
                DLog.d(TAG, "javascript:initError({'code':'3'})");
                wrapLoadUrl(script);
            }
            return;
        }

        mPlaySoundIsLoopForVoice = false;
        if (status != null && status.equals("loop")) {
            mPlaySoundIsLoopForVoice = true;
        }

        mPlaySoundFilenameForVoice = filename;
        if (mPlaySoundFilenameForVoice != null) {
            mPlaySoundFileUriForVoice = Uri.parse(getFilePath(mPlaySoundFilenameForVoice)); //Uriを作る
        }

        //一時停止中は再生しない
        if (isVoicePaused) {
            final String script = "javascript:initError({'code':'2','message':'Now Pauseing'})";
            DLog.d(TAG, "javascript:initError({'code':'2'})");
            wrapLoadUrl(script);
            return;
        }

        if (mPlaySoundFilenameForVoice != null) {
            //ファイルがあるか確認する。ない場合は再生しない
            File targetFile = new File(getFilePath(mPlaySoundFilenameForVoice));
            if (targetFile.exists()) {
                DLog.d(TAG, "playEncryptVoiceSoundFile() targetFile.exists() = ture");
            } else {
                if (mMediaPlayerInnerForVoice != null) {
                    mMediaPlayerInnerForVoice.stop();
                }

                final String script = "javascript:initError({'code':'1','message':'FileIsNotFound','filename':'" + filename + "'})";
                DLog.d(TAG, "javascript:initError({'code':'1'})");
                wrapLoadUrl(script);

                return;
            }

        } else {
            if (mMediaPlayerInnerForVoice != null) {
                mMediaPlayerInnerForVoice.stop();
            }

            final String script = "javascript:initError({'code':'1','message':'FileIsNotFound','filename':'" + filename + "'})";
            DLog.d(TAG, "javascript:initError({'code':'1'})");
            wrapLoadUrl(script);

            return;
        }

        if (mMediaPlayerInnerForVoice == null || mMediaPlayerInnerForVoice.getFilename() == null) {
            mMediaPlayerInnerForVoice = new MediaPlayerInner(mContext, mPlaySoundFileUriForVoice, mPlaySoundFilenameForVoice, mPlaySoundIsLoopForVoice, mediaPlayer);
        }

        if (Consts.isAppNotActive) { //アプリが非アクティブの時は再生しない
            DLog.d(TAG, "playEncryptVoiceSoundFile() App is not active");
            return;
        } else {
            // stop on an encrypted voice decrypts its file again into soundMap, so
            // initializeForEncrypt picks up that fresh player rather than the one passed in; a
            // wrapper just created here is PREPARED, so stop leaves it alone and it starts at
            // once.
            mMediaPlayerInnerForVoice.stop();
            mMediaPlayerInnerForVoice.initializeForEncrypt(mPlaySoundFileUriForVoice, mPlaySoundFilenameForVoice,
                    mPlaySoundIsLoopForVoice, soundMap.get(mPlaySoundFilenameForVoice));
            mMediaPlayerInnerForVoice.start();
        }
    }
	
	@JavascriptInterface
	public void changeAllButtonsStatus(final String isEnabledString) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				boolean isEnabled = true;
				// Only the exact string "false" disables the buttons; anything else, null
				// included, enables all five.
				if ("false".equals(isEnabledString)) isEnabled = false;
				mActivity.findViewById(R.id.lib_social_00).setEnabled(isEnabled);
				mActivity.findViewById(R.id.lib_social_01).setEnabled(isEnabled);
				mActivity.findViewById(R.id.lib_social_02).setEnabled(isEnabled);
				mActivity.findViewById(R.id.lib_social_03).setEnabled(isEnabled);
				mActivity.findViewById(R.id.lib_social_04).setEnabled(isEnabled);
			}
		});
	}

    @JavascriptInterface
    public void changeButtonsStatusInPrologue() {
    	mActivity.runOnUiThread(new Runnable() {
    		public void run() {
    			// Only the first button remains enabled in this state.
    			mActivity.findViewById(R.id.lib_social_00).setEnabled(true);
    			mActivity.findViewById(R.id.lib_social_01).setEnabled(false);
    			mActivity.findViewById(R.id.lib_social_02).setEnabled(false);
    			mActivity.findViewById(R.id.lib_social_03).setEnabled(false);
    			mActivity.findViewById(R.id.lib_social_04).setEnabled(false);
    		}
    	});
    }

    @JavascriptInterface
    public void changeButtonsStatusOnlyMypageIsEnabled() {
        mActivity.runOnUiThread(new Runnable() {
        	public void run() {
        		mActivity.findViewById(R.id.lib_social_00).setEnabled(false);
        		mActivity.findViewById(R.id.lib_social_01).setEnabled(true);
        		mActivity.findViewById(R.id.lib_social_02).setEnabled(false);
        		mActivity.findViewById(R.id.lib_social_03).setEnabled(false);
        		mActivity.findViewById(R.id.lib_social_04).setEnabled(false);
        	}
        });
    }

    @JavascriptInterface
    public void disableBackKey(String isDisableBackKey){
        DLog.v(TAG, "disableBackKey() isDisableBackKey =" + isDisableBackKey);
        
        boolean ret = false;
        // Only exactly "true" stores true; null, empty and any other text store false under
        // back_key_state_key.
        if (! TextUtils.isEmpty(isDisableBackKey)) {
            if (isDisableBackKey.equals("true")) { ret = true; }
        }

        SharedPreferences sp = mContext.getSharedPreferences(Consts.SP_FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean("back_key_state_key", ret).commit();
    }
 
 	@JavascriptInterface
    public void setUserId(String value) {
        // The work only runs when the argument is null; any non-null value is ignored.
        if (value == null) {
            mActivity.runOnUiThread(new Runnable(){
                public void run() {
                    try {
                        // A new 16-character IV is made on every call; the ID is encrypted with
                        // it, and both the ciphertext and the IV are written to the page's
                        // localStorage with two fixed entries.
                        String encIv = jp.co.obraria.android.lib.social.Utilities.createRandomString(16);
                        String encId = CYCrypt.encryptToBase64StringByAES(UserId.getUuid(mContext).getBytes(),
                                                                          Consts.getParamEncryptKey(),
                                                                          encIv);
                        mWebview.loadUrl(
                                "javascript:window.localStorage.setItem('uuid', '" + encId + "');" +
                                "javascript:window.localStorage.setItem('iv', '"   + encIv + "');" +
                                "javascript:window.localStorage.setItem('platform', 'gl');" +
                                "javascript:window.localStorage.setItem('request_encrypt_type', 2);");
                    } catch (CYCryptException e) {
                        Consts.saveException(e);
                    }
                        
                    // 同じURLを再読み込みする
                    mWebview.reload();
                }
            });
        }
    }

    @JavascriptInterface
    public void stopEncryptedBGMFromSoundId(String soundId) {
    	HashMap<String, String> infoMap = getPlaySoundInfoFromSoundId(soundId, false);
    	if (infoMap == null) {
    		DLog.e(TAG, "JSBridge#startEncryptedBGMFromSoundId() is failed");
    		return;
    	}
    	// Goes through stopSoundFile, so the current track fades out; for an encrypted wrapper
    	// with sound on, stop() then decrypts the track again.
    	stopSoundFile(infoMap.get("file_name"));
    }

    @JavascriptInterface
    public void stopEncryptedSEFromSoundId(String soundId) {
        DLog.v(TAG, "stopEncryptedSEFromSoundId()");
 		// not implemented
    }

    @JavascriptInterface
    public void stopEncryptedVoiceFromSoundId(String soundId) {
        DLog.v(TAG, "stopEncryptedVoiceFromSoundId()");
        // soundId is only checked for null; whatever the voice wrapper holds is stopped.
        if (mMediaPlayerInnerForVoice == null || soundId == null) {
        	return;
        }
        mMediaPlayerInnerForVoice.stop();
        if (isVoicePaused) { isVoicePaused = false; }
    }

    public void pauseVoice() {
        // Marks the wrapper PAUSED without setting isVoicePaused, so a later voice start is not
        // refused; it stops and rebuilds the player.
        DLog.v(TAG, "pauseVoice()");
        if (mMediaPlayerInnerForVoice != null) {
            mMediaPlayerInnerForVoice.pause();
        }
    }
	    
	/**
	 * One registered effect: its SoundPool sound ID and every stream ID that play returned since
	 * loading.
	 */
	private class SoundData {
		private int soundId;
		/**
		 * Grows with each play and shrinks only when stopSESoundFile names this file, one entry
		 * per call.
		 */
		private ArrayList<Integer> streamIds;
		
		public SoundData(int soundID) {
			this.soundId = soundID;
			this.streamIds = new ArrayList<Integer>();
		}
		
		public int getSoundID() {
			return this.soundId;
		}
		
		public ArrayList<Integer> getStreamIDs() {
			return this.streamIds;
		}
		
		public void setStreamID(int streamID) {
			this.streamIds.add(Integer.valueOf(streamID));
		}
	}
	
	/**
	 * webview.loadUrl()をUIスレッドで実行する
	 * @param string
	 */
	private void wrapLoadUrl(final String url) {
		// While the billing V2 flag is set, nothing is sent to the page, so every success and
		// error callback above is dropped.
		if (Consts.isUseBillingV2()) return;
		
		// WebView methods must be called on the UI thread, and interface methods are called on
		// another thread, so the load is posted there.
		if (mContext != null) {
			((Activity)mContext).runOnUiThread(new Runnable() {
	        	public void run() {
	        		if (url != null && mWebview != null) {
	        			mWebview.loadUrl(url);
	        		}
	        	}
	        });
		}
	}
}
