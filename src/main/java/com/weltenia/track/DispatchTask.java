/*
 * Only queues a FlushTask on the tracker's executor; the flush runs wherever that executor runs
 * its tasks.
 */
package com.weltenia.track;

class DispatchTask implements Runnable {
	final WelteniaTracker tracker;

	DispatchTask(WelteniaTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void run() {
		tracker.executor.execute(new FlushTask(this));
	}
}
