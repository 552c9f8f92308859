// Stand-in for Crashlytics, the crash-report kit handed to Fabric.with.
package com.crashlytics.android;

/**
 * A plain class here, whereas the real Crashlytics is a Fabric Kit.
 */
public class Crashlytics {
}
