/*
 * Plain stand-in for the YouTube Android Player API (not available here): why a player could not
 * be initialised.
 */
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }
}
