package com.weltenia.applauncher;

/**
 * Shows the launcher of a CyLauncher on the UI thread.
 */
class ShowRunnable implements Runnable {

	final CyLauncher cyLauncher;

	ShowRunnable(CyLauncher cyLauncher) {
		this.cyLauncher = cyLauncher;
	}

	@Override
	public void run() {
		cyLauncher.launcher.show();
	}
}
