package jp.co.obraria.android.lib.social.youtube;

import android.app.Activity;
import android.content.Intent;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;

import jp.co.obraria.android.lib.social.R;

/**
 * An abstract activity that handles recovery when the YouTubePlayerView initialization returns a
 * failure.
 */
public abstract class YouTubeFailureRecoveryActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    private Activity mActivity;

    private static final int RECOVERY_DIALOG_REQUEST = 1;

    /** Abstract to return the YouTubePlayer.Provider */
    protected abstract YouTubePlayer.Provider getYouTubePlayerProvider();

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        mActivity = this;
        // Only user-recoverable errors show the recovery dialog, whose action comes back to
        // onActivityResult. Other failures leave the activity open with no player.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(mActivity, RECOVERY_DIALOG_REQUEST).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 retries initialization with the same key through the subclass's provider.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize(this.getString(R.string.DEVELOPER_KEY), this);
        }
    }
}
