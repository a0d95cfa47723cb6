/*
 * Plays a video from the app's assets full screen in landscape, letterboxed to a fixed 1.775
 * aspect ratio, and reports how it ended through a result intent. onCreate sizes a SurfaceView,
 * reads the asset path from the starting intent and registers this activity as the surface
 * callback. The MediaPlayer itself is built only in surfaceCreated, once the surface exists. The
 * player, surface, holder and status flags are static, so they are shared with other instances and
 * readable from other classes. Completion, back press, missing path and setup failure each set
 * RESULT_CANCELED with a different "result" value.
 */
package jp.co.obraria.android.lib.social;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import jp.co.obraria.android.lib.cylibrary.log.DLog;

public class VideoPlayerActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * Intent extra key holding the video's path relative to the assets folder.
     */
    public static final String KEY_VIDEO_FILEPATH = "videofilepath";
    /**
     * Result intent key whose value is one of the VALUE_ strings below.
     */
    public static final String KEY_RESULT = "result";
    public static final String VALUE_FAILED_PATH_IS_NULL = "path is null";
    public static final String VALUE_FAILED_VIDEO_UNSUPPORTED = "video unsupported";
    public static final String VALUE_COMPLETE = "complete";
    public static final String VALUE_FAILED_PUSH_BACKBUTTON = "push backbutton";
    /**
     * Width divided by height, used only to work out the letterbox margins. It is public, static
     * and not final, so it can be changed before the activity starts.
     */
    public static float VIDEO_ASPECT_RATIO = 1.775f;

    public static SurfaceView mSurfaceView;
    public static SurfaceHolder mHolder;
    /**
     * Set by the player listeners to "success" or to an "error:" message.
     */
    public static String PLAYER_STATUS = "";
    /**
     * Set in onPause and cleared in onResume; a completion that arrives while it is true is
     * ignored.
     */
    public static boolean ON_PAUSED = false;
    public static MediaPlayer mMediaPlayer = null;
    public Activity mActivity;
    private String mVideoPath;
    /**
     * True once the surface callback has been registered; onPause clears it so that onResume
     * registers the callback again.
     */
    public boolean mediaPlayerPrepared = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DLog.d(Consts.TAG, "VideoActivity#onCreate called!!");
        super.onCreate(savedInstanceState);

        /** ビデオはランドスケープで再生させる */
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        /** コンテキストの取得 */
        mActivity = this;

        /** フルスクリーン */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        /** ディスプレイサイズを取得する */
        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        Point size = new Point();
        // Display.getSize exists only from API 13, so older devices read the deprecated width and
        // height instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            disp.getSize(size);
        } else {
            size.x = disp.getWidth();
            size.y = disp.getHeight();
        }

        float sx = size.x;
        float sy = size.y;

        // 画面のアスペクト比
        float sAspectRatio = sx / sy;
        int marginWidth = 0;
        int marginHeight = 0;

        // For example, a 1280x800 screen has ratio 1.6, below 1.775, so marginHeight = (800 -
        // 1280/1.775)/2 ≈ 39. A 2400x1080 screen (ratio 2.22) gets marginWidth = (2400 -
        // 1080*1.775)/2 = 241.5, truncated to 241.
        if (sAspectRatio < VIDEO_ASPECT_RATIO) {
            // 動画上下に余白のある場合
            float fMarginHeight = (sy - sx / VIDEO_ASPECT_RATIO) / 2;
            marginHeight = (int) fMarginHeight;
        } else {
            // 動画左右に余白のある場合
            float fMarginWidth = (sx - sy * VIDEO_ASPECT_RATIO) / 2;
            marginWidth = (int) fMarginWidth;
        }

        RelativeLayout rl = new RelativeLayout(this);
        mSurfaceView = new SurfaceView(this);

        // setContentViewに渡すview
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
            size.x, size.y);
        // The same margin is used on both sides of each axis, so the video area is centred.
        layoutParam.setMargins(marginWidth, marginHeight, marginWidth,
            marginHeight);

        rl.addView(mSurfaceView, layoutParam);
        setContentView(rl);

        /** パスの受け取り */
        mVideoPath = getIntent().getStringExtra(KEY_VIDEO_FILEPATH);
        // A missing or empty path returns "path is null" and closes the activity.
        if (mVideoPath == null || mVideoPath.equals("")) {
            /** NullPointer時の処理 */
            setResult(RESULT_CANCELED, KEY_RESULT, VALUE_FAILED_PATH_IS_NULL);
            finish();
        }

        // MediaPlayerの準備を行う
        prepareMediaPlayer();
        // Set here so the onResume that follows onCreate does not register the callback a second
        // time.
        mediaPlayerPrepared = true;
    }

    @Override
    public void onResume() {

        DLog.d(Consts.TAG, "VideoActivity#onResume called!!");
        ON_PAUSED = false;

        super.onResume();
        // After a pause, registration runs again on the new holder.
        if(!mediaPlayerPrepared){
            prepareMediaPlayer();
            mediaPlayerPrepared = true;
        }
    }

    // MediaPlayerの準備
    public void prepareMediaPlayer() {
        DLog.d(Consts.TAG, "VideoActivity#prepareMediaPlayer called!!");
        /** MediaPlayerの設定 */
        mHolder = mSurfaceView.getHolder();
        // Push buffers are needed for video on old Android versions; newer versions ignore this
        // deprecated call.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // surfaceCreated is called through this registration once the surface is ready, and that
        // is where playback starts.
        mHolder.addCallback(this);
    }

    @Override
    public void onPause() {
        DLog.d(Consts.TAG, "VideoActivity#onPause called!!");
        ON_PAUSED = true;
        super.onPause();

        mediaPlayerPrepared = false;
    }

    @Override
    public void onDestroy() {
        DLog.d(Consts.TAG, "VideoActivity#onDestroy called!!");
        super.onDestroy();
        if (mSurfaceView != null) {
            mSurfaceView = null;
        }
        // The static player is stopped, released and nulled, so the next surfaceCreated finds
        // nothing to release.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mediaPlayerPrepared = false;
        System.gc();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        DLog.d(Consts.TAG, "VideoActivity#dispatchKeyEvent called!!");
        // Defaults to true, so any event that reaches the first branch is consumed.
        boolean returnValue = true;

        // 戻るボタンはスキップ可能な場合のみ処理し、イベントは消費する
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
            && event.getAction() == KeyEvent.ACTION_UP) {
            // When skipping is not allowed the key-up is still consumed, so back does nothing. The
            // key-down still goes to super, which does not close the activity on its own.
            if (Consts.isMovieSkip()) {
                setResult(RESULT_CANCELED, KEY_RESULT,
                    VALUE_FAILED_PUSH_BACKBUTTON);
                finish();
            }
        } else {
            returnValue = super.dispatchKeyEvent(event);
        }
        return returnValue;
    }

    /** 処理完了/中断処理 */
    private void setResult(int resultCode, String key, String value) {
        // Wraps the value in a new Intent under the given key and hands it to Activity.setResult,
        // so the caller reads it when this activity finishes.
        DLog.d(Consts.TAG, "VideoActivity#setResult resultCode:" + resultCode
            + " key:" + key + " value:" + value);
        Intent data = new Intent();
        data.putExtra(key, value);
        setResult(resultCode, data);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        DLog.d(Consts.TAG, "VideoActivity#surfaceCreated called!!");
        mHolder = holder;
        // A new player is created each time the surface is created, and the one before it is
        // released. A setup exception is saved through Consts.saveException, and the activity
        // reports the video as unsupported and closes.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();

        try {
            // assets内のムービーを再生する
            AssetFileDescriptor afd = getAssets().openFd(mVideoPath);
            // The offset and length are needed because the descriptor is for the whole package
            // file, not just the video.
            mMediaPlayer.setDataSource(afd.getFileDescriptor(),
                afd.getStartOffset(), afd.getLength());
            // The player keeps its own reference to the data once setDataSource returns, so the
            // descriptor can be closed here.
            afd.close();
            mMediaPlayer.setDisplay(mHolder);
            // prepare() blocks the main thread until the player is ready to play.
            mMediaPlayer.prepare();
            mMediaPlayer
                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        DLog.d(Consts.TAG, "VideoActivity#onPrepared called!!");

                        // ビデオの再生準備完了のフラグ
                        Consts.setPlayingVideo(true);
                        if (mMediaPlayer == null) {
                            PLAYER_STATUS = "error:mMediaPlayer is Null";
                            finish();
                            return;
                        }
                        mMediaPlayer.start();
                    }
                });

            mMediaPlayer
                .setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        DLog.d(Consts.TAG, "VideoActivity#onError called!!");
                        // The activity closes on an error only before the video is flagged as
                        // playing. Returning false makes MediaPlayer then call the completion
                        // listener, which sets "success" unless the activity is paused.
                        if (!Consts.isPlayingVideo()) {
                            PLAYER_STATUS = "error:what:" + String.valueOf(what) + "extra:" + String.valueOf(extra);
                            finish();
                        }
                        return false;
                    }

                });
            mMediaPlayer
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        DLog.d(Consts.TAG, "VideoActivity#onCompletion called!!");
                        // A completion that arrives while paused sets no status and no result, and
                        // the activity stays open.
                        if (ON_PAUSED) {
                            return;
                        }
                        PLAYER_STATUS = "success";
                        // Result code 0, which MainActivity counts as the movie played.
                        setResult(RESULT_CANCELED, KEY_RESULT, VALUE_COMPLETE);
                        finish();
                    }
                });

        } catch (Exception e) {
            Consts.saveException(e);
            // Released here, so onDestroy does not stop a player that never started.
            mMediaPlayer.release();
            mMediaPlayer = null;
            // Any setup exception, including a missing asset, is reported as "video unsupported".
            setResult(RESULT_CANCELED, KEY_RESULT, VALUE_FAILED_VIDEO_UNSUPPORTED);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Size changes are only logged; the layout was fixed in onCreate.
        DLog.d(Consts.TAG, "VideoActivity#surfaceChanged called!!");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only logs; the player is released in onDestroy or by the next surfaceCreated.
        DLog.d(Consts.TAG, "VideoActivity#surfaceDestroyed called!!");
    }
}
