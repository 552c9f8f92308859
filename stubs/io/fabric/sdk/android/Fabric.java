// Stand-in for Fabric: starting kits does nothing here (no crash reports are sent).
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
	/**
	 * Returns void and takes any objects, whereas the real with takes Kits and returns Fabric.
	 */
	public static void with(Context context, Object... kits) {
	}
}
