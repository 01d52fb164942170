/*
 * Stand-in for Vitamio's StringUtils (the Vitamio AAR's native decoder cannot load on the JVM under
 * Robolectric): the time label format.
 */
package io.vov.vitamio.utils;

import java.util.Locale;

public class StringUtils {

	/** mm:ss, or hh:mm:ss from one hour. */
	public static String generateTime(long time) {
		long seconds = time / 1000;
		if (seconds >= 3600) {
			// Fixed to Locale.US, where Vitamio's own uses the default locale.
			return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
		}
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
