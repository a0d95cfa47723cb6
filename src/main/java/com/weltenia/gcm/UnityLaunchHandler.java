/*
 * On any message, starts an activity whose class is chosen from WelteniaGCMUnityProxyActivity's
 * class name arrays, then finishes the current activity. Index 0 is used below Gingerbread and
 * index 1 otherwise. Nothing happens when no current activity is available.
 */
package com.weltenia.gcm;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

final class UnityLaunchHandler extends Handler {

	 public void handleMessage(Message msg){
	 if(WelteniaGCMUnityProxyActivity.currentActivity.get() != null) {
            try {
                Class cls = null;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                    // Custom names replace the defaults only when both custom entries are
                    // non-null; a single custom entry is ignored.
                    if (WelteniaGCMUnityProxyActivity.customActivityClassNames[0] != null && WelteniaGCMUnityProxyActivity.customActivityClassNames[1] != null) {
                        // Custom class is set, use that instead
                        cls = Class.forName(WelteniaGCMUnityProxyActivity.customActivityClassNames[0]);
                    } else {
                        cls = Class.forName(WelteniaGCMUnityProxyActivity.defaultActivityClassNames[0]);
                    }
                } else {
                    if (WelteniaGCMUnityProxyActivity.customActivityClassNames[0] != null && WelteniaGCMUnityProxyActivity.customActivityClassNames[1] != null) {
                        // Custom class is set, use that instead
                        cls = Class.forName(WelteniaGCMUnityProxyActivity.customActivityClassNames[1]);
                    } else {
                        cls = Class.forName(WelteniaGCMUnityProxyActivity.defaultActivityClassNames[1]);
                    }
                }

                Intent intent = new Intent(WelteniaGCMUnityProxyActivity.currentActivity.get().getApplication(), cls);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                WelteniaGCMUnityProxyActivity.currentActivity.get().startActivity(intent);
            } catch (ClassNotFoundException e) {
                // The finally block still runs after this return, so the current activity is
                // finished even though no activity was started.
                return;
            } finally {
                WelteniaGCMUnityProxyActivity.currentActivity.get().finish();
            }
        }
	 }
}
