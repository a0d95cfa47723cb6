package com.weltenia.gcm;

/**
 * Told each time the agreement dialog closes, whichever way.
 */
public interface WelteniaDismissHooker {
    void handleDismiss();
}
