/*
 * Plain stand-in for Google Play services' ConnectionResult (not available here): its success code.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
