/*
 * Stand-in for the maker's log library (not available): one application log entry.
 */
package com.weltenia.commons.log;

public class WelteniaApplicationLog {

    private final long timestamp;
    private final String title;
    private final String detail;

    public WelteniaApplicationLog(String aTitle, String aDetail) {
        this(System.currentTimeMillis(), aTitle, aDetail);
    }

    public WelteniaApplicationLog(long aTimestamp, String aTitle, String aDetail) {
        timestamp = aTimestamp;
        title = aTitle;
        detail = aDetail;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
