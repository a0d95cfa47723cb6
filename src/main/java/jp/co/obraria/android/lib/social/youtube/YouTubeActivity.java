/*
 * Plays one video full screen in landscape with the chromeless player, then closes itself.
 * onCreate reads the video id and skip flag from the intent extras and starts player
 * initialization. onInitializationSuccess keeps the player, registers this activity as a listener
 * and loads the video. Playback callbacks keep isPause up to date, and onResume uses it to restart
 * playback. The activity finishes when the video ends or when it is paused, and onDestroy releases
 * the player. Initialization failures go to the recovery handling in
 * YouTubeFailureRecoveryActivity, which calls getYouTubePlayerProvider to retry.
 */
package jp.co.obraria.android.lib.social.youtube;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import jp.co.obraria.android.lib.social.R;

/**
 * An activity that plays the YouTube video whose id is passed in the intent.
 */
public class YouTubeActivity extends YouTubeFailureRecoveryActivity implements CompoundButton.OnCheckedChangeListener, YouTubePlayer.OnFullscreenListener, YouTubePlayer.PlaybackEventListener, YouTubePlayer.PlayerStateChangeListener {

    private YouTubePlayer player;
    private boolean fullscreen;
    private Intent intent;

    /**
     * Video id from the "id" extra. It stays null when the extra is absent, and it is the value
     * loadVideo receives.
     */
    private String id_2;

    /**
     * Set by onPaused and cleared by onPlaying and onSeekTo; onResume restarts playback only while
     * it is true.
     */
    private boolean isPause;

    private boolean isEnded;

    /**
     * From the "skipflag" extra and false by default; when true, a tap on the player releases it
     * and opens an activity in another package.
     */
    private boolean skipFlag;

    private View otherViews;
    private YouTubePlayerView playerView;
    private View youtubeview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // full screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // requestWindowFeature must run before setContentView, or the platform throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.youtube_view);

        fullscreen = true;
        skipFlag = false;
        isPause = false;

        youtubeview = findViewById(R.id.youtubeview);

        playerView = (YouTubePlayerView) findViewById(R.id.player);
        otherViews = findViewById(R.id.other_views);

        playerView.setVisibility(View.VISIBLE);
        otherViews.setVisibility(View.GONE);

        // Initializing video player with developer key
        playerView.initialize(this.getString(R.string.DEVELOPER_KEY), this);

        intent = getIntent();
        final Bundle b = intent.getExtras();
        if (b != null) {
            if (b.containsKey("skipflag")) {
                skipFlag = b.getBoolean("skipflag");
            }
            if (b.containsKey("id")) {
                id_2 = b.getString("id");
            }
        }

        //タッチした場合起動していたアクティビティに戻る
        playerView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // When launched from JSBridgeYouTube the flag is false, so the tap is ignored.
                if(skipFlag){
                    player.release();

                    Intent i = new Intent();
                    i.setClassName("jp.co.obraria.app.android.demo.youtube", "jp.co.obraria.app.android.demo.youtube.BaseActivity");
                    startActivity(i);
                }
            }
        });
    }
    
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        // fullscreen was set to true in onCreate, so the player starts full screen.
        player.setFullscreen(fullscreen);
        player.setOnFullscreenListener(this);
        player.setPlayerStateChangeListener(this);
        // CHROMELESS shows no player controls, so the user cannot pause or seek through the player
        // UI.
        player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);

        // loadVideo starts playback as soon as the video has loaded.
        player.loadVideo(id_2);

        setControlsEnabled();
    }
    
    @Override
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        // The base class calls this to run initialize again after a recovery dialog.
        return (YouTubePlayerView) playerView;
    }
    
    @Override
    public void onFullscreen(boolean isFullscreen) {
        fullscreen = isFullscreen;
        // Leaving full screen is overwritten here, so the field stays true and onResume reapplies
        // full screen.
        if (!fullscreen) {
            fullscreen = true;
        }
        if (player != null && !player.isPlaying()) {
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Toggles the bit with value 4 and keeps the other flags: flags 1 become 5 when checked,
        // and 5 become 1 when unchecked. Both branches switch to sensor orientation.
        int controlFlags = player.getFullscreenControlFlags();
        if (isChecked) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            controlFlags |= 4;
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            controlFlags &= ~4;
        }
        player.setFullscreenControlFlags(controlFlags);
    }
    
    private void doLayout() {
        LinearLayout.LayoutParams playerParams = (LinearLayout.LayoutParams) playerView.getLayoutParams();
        if (fullscreen) {
            // When in fullscreen, the visibility of all other views than the player should be set to
            // GONE and the player should be laid out across the whole screen.
            playerView.setVisibility(View.VISIBLE);
            playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            otherViews.setVisibility(View.GONE);
        } else {
            // Vertically stacked boxes in portrait mode, horizontally stacked in landscape.
            playerView.setVisibility(View.INVISIBLE);
            otherViews.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams otherViewsParams = otherViews.getLayoutParams();
            // In landscape, width 0 with weight 1 lets the player take the free width of the row.
            // In portrait the player keeps its full width and wraps its height, while the other
            // views collapse to zero height.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                otherViewsParams.width = 0;
                playerParams.width = 0;
                playerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                otherViewsParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                playerParams.weight = 1;
            } else {
                otherViewsParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                playerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                playerParams.weight = 0;
                otherViewsParams.height = 0;
            }

            setControlsEnabled();
        }
    }

    private void setControlsEnabled() {
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    
    
    @Override
    public void onPlaying() {
        isPause = false;
    }

    @Override
    public void onPaused() {
        isPause = true;
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onBuffering(boolean isBuffering) {
    }

    @Override
    public void onSeekTo(int newPositionMillis) {
        isPause = false;
    }
    
    @Override
    public void onLoading() {
    }

    @Override
    public void onLoaded(String videoId) {
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public void onVideoEnded() {
        // Nothing is passed to setResult, so a caller that used startActivityForResult receives
        // RESULT_CANCELED.
        finish();
    }

    @Override
    public void onError(YouTubePlayer.ErrorReason errorReason) {
    }

    @Override
    public void onResume(){
        super.onResume();
        // Resumes only a player that was paused and is not already playing, and reapplies full
        // screen first.
        if (player != null && isPause) {
            if (player != null) {
                if (!player.isPlaying()){
                    player.setFullscreen(fullscreen);

                    player.play();
                }
            }
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Any pause, such as leaving the screen or turning it off, ends the activity instead of
        // keeping it for later.
        finish();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if(player!=null){
            player.release();
            // Setting the player to null stops onResume and onFullscreen from touching a released
            // player.
            player = null;
        }
    }

    @Override
    public void onBackPressed() {
    }
    
}
