/*
 * Stand-in for Vitamio's library entry (its native decoder cannot load on the JVM under
 * Robolectric): playback goes to android.media.MediaPlayer, so there is no decoder to unpack.
 */
package io.vov.vitamio;

import android.content.Context;

/**
 * Unlike Vitamio's, which reports whether its native libraries are unpacked, this always answers
 * true.
 */
public class Vitamio {

	public static boolean isInitialized(Context context) {
		return true;
	}
}
