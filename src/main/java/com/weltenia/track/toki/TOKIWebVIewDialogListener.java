/*
 * Callback run after the web view dialog is dismissed.
 */
package com.weltenia.track.toki;

public interface TOKIWebVIewDialogListener {
    void onDismiss();
}
