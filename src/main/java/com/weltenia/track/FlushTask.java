package com.weltenia.track;

/**
 * Runs on the tracker's executor. Exceptions from either call are not caught here.
 */
class FlushTask implements Runnable {
	final DispatchTask dispatch;

	FlushTask(DispatchTask dispatch) {
		this.dispatch = dispatch;
	}

	@Override
	public void run() {
		// Both calls get the same storage directory, and the second starts only after the first
		// returns.
		WelteniaTracker.access$3300(dispatch.tracker, dispatch.tracker.storageDir);
		WelteniaTracker.access$3000(dispatch.tracker, dispatch.tracker.storageDir, dispatch.tracker);
	}
}
