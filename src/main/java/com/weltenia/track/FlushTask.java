/*
 * Has the tracker first check the stored data size and then send the stored stack traces, both in
 * its storage directory.
 */
package com.weltenia.track;

class FlushTask implements Runnable {
	final DispatchTask dispatch;

	FlushTask(DispatchTask dispatch) {
		this.dispatch = dispatch;
	}

	@Override
	public void run() {
		dispatch.tracker.checkTrackingDataSize(dispatch.tracker.storageDir);
		dispatch.tracker.sendStackTraces(dispatch.tracker.storageDir, dispatch.tracker);
	}
}
