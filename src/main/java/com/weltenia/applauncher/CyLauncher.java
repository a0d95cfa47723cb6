/*
 * Wraps a launcher for one Activity. Either constructor path or init stores a non-empty user id
 * and the activity, then posts initTask on the UI thread. onPause, onResume and showLauncher do
 * nothing until launcher is non-null.
 */
package com.weltenia.applauncher;

import android.app.Activity;
import android.content.Context;

import com.weltenia.did.WelteniaDID;

public class CyLauncher {
	Activity activity;
	String userId;
	AppLauncher launcher;
	
	/**
	 * Both runnables get this instance during field initialisation, which runs before any
	 * constructor body.
	 */
	Runnable initTask = new InitRunnable(this);
	Runnable showTask = new ShowRunnable(this);

	public CyLauncher()
	{
	}
	
    public CyLauncher(Activity activity) throws IllegalArgumentException
    {
    	// The device id serves as the user id, so a null or empty id makes init throw.
    	String userid = getDUUID( activity );
    	init( activity, userid );
    }

    private void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    private void setUserId(String userId)
    {
        this.userId = userId;
    }
    
    public static String getDUUID( Context context ) {
		return WelteniaDID.get( context );
    }

	public void init( Activity activity, String userId ) throws IllegalArgumentException {
    	if (userId == null ||
    			userId.length() <= 0) {
    		throw new IllegalArgumentException("userId is illegal argument.");
    	}
    	setUserId(userId);
    	setActivity(activity);

    	// runOnUiThread runs the task at once if already on the UI thread, otherwise queues it.
    	activity.runOnUiThread(initTask);
	}

	public void onPause() {
		if (launcher != null) {
			launcher.onPause();
		}
	}

	public void onResume() {
		if (launcher != null) {
			launcher.onResume();
		}
	}

	public void showLauncher() {
		if (launcher != null && activity != null && showTask != null) {
			activity.runOnUiThread(showTask);
		}
	}
}
