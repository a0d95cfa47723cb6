/*
 * Defines how collected StackInfo records are handed off for delivery, together with one process
 * identifier shared by all of them.
 */
package com.weltenia.remotestacktrace;

import java.util.Collection;

/***********************************************************************
 * com/weltenia/remotestacktrace/StackInfoSender.java
 **********************************************************************/
public interface StackInfoSender {
    public void submitStackInfos(Collection<StackInfo> stackInfos, String processId);
}
