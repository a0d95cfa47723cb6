/*
 * Holds one crash record: application version, device name, OS version, process name and the stack
 * trace as a list of lines, all set once in the constructor.
 */
package com.weltenia.remotestacktrace;

import java.util.List;

/***********************************************************************
 * com/weltenia/remotestacktrace/StackInfo.java
 **********************************************************************/
public class StackInfo {
    public StackInfo(String appVersion, String deviceName, String osVersion, String processName, List<String> stackTrace) {
        this.appVersion = appVersion;
        this.deviceName = deviceName;
        this.osVersion = osVersion;
        this.stackTrace = stackTrace;
        this.processName = processName;
    }

    public String getAppVersion() { return appVersion; }

    public String getDeviceName() {
        return deviceName;
    }

    public String getOsVersion() { return osVersion; }

    private String appVersion;
    private String deviceName;
    private String osVersion;
    /**
     * The list is returned as stored; the upload task joins its entries with newline characters
     * before posting.
     */
    public List<String> getStackTrace() { return stackTrace; }
    private List<String> stackTrace;
    private String processName;
}
