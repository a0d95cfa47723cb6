/*
 * Plain stand-in for the YouTube Android Player API (not available here): a black view whose
 * initialize reports success (on the main looper, as the real one answers later) with a player
 * that plays nothing. The player keeps the loaded video id and its playing state; endVideo()
 * reports the end of the video as the real one would when it has played.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final Player player = new Player();

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerView.this, player, false);
            }
        });
    }

    public Player getPlayer() {
        return player;
    }

    public static class Player implements YouTubePlayer {
        private String videoId;
        private boolean playing;
        private boolean fullscreen;
        private int controlFlags;
        private PlayerStateChangeListener stateListener;

        public String getVideoId() {
            return videoId;
        }

        public boolean isFullscreen() {
            return fullscreen;
        }

        /** The video has played to its end. */
        public void endVideo() {
            playing = false;
            if (stateListener != null) stateListener.onVideoEnded();
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
        }

        @Override
        public void loadVideo(String videoId) {
            this.videoId = videoId;
            playing = true;
            if (stateListener != null) {
                stateListener.onLoaded(videoId);
                stateListener.onVideoStarted();
            }
        }

        @Override
        public void play() {
            playing = true;
        }

        @Override
        public boolean isPlaying() {
            return playing;
        }

        @Override
        public int getFullscreenControlFlags() {
            return controlFlags;
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            controlFlags = flags;
        }

        @Override
        public void release() {
            playing = false;
            stateListener = null;
        }
    }
}
