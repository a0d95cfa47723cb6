package com.weltenia.applauncher;

/**
 * Builds the launcher of a CyLauncher on the UI thread.
 */
class InitRunnable implements Runnable {

	final CyLauncher cyLauncher;

	InitRunnable(CyLauncher cyLauncher) {
		this.cyLauncher = cyLauncher;
	}

	@Override
	public void run() {
		cyLauncher.launcher = new AppLauncher(cyLauncher.activity, cyLauncher.userId);
	}
}
