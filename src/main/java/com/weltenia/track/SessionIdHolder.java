/*
 * Tracks a session id across trips to the background. pause stamps the time, and renew keeps the
 * id unless that pause ran longer than the timeout, which is one hour by default. While paused, no
 * id is reported. Every method locks on the holder.
 */
package com.weltenia.track;

import java.util.UUID;

class SessionIdHolder {
	private String sessionId;
	private Long backgroundTime;
	private final long timeoutMillis;

	public SessionIdHolder() {
		this(60 * 60 * 1000);
	}

	public SessionIdHolder(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	public synchronized void renew() {
		// A renew with no pause since the last one also makes a new id. With the default 3,600,000
		// ms, a pause at t=0 followed by a renew at t=3,600,000 keeps the id, but a renew at
		// 3,600,001 replaces it.
		if (this.sessionId == null || this.backgroundTime == null
				|| ((System.currentTimeMillis() - this.backgroundTime) > this.timeoutMillis)) {
			this.sessionId = (UUID.randomUUID()).toString();
		}
		this.backgroundTime = null;
	}

	public synchronized void pause() {
		if (this.sessionId == null) {
			return;
		}

		if (this.backgroundTime == null) {
			this.backgroundTime = System.currentTimeMillis();
		}
	}

	public synchronized String getActiveSessionId() {
		// pause中はnullを返す
		if (this.sessionId == null || this.backgroundTime != null) {
			return null;
		}
		return this.sessionId;
	}
}
