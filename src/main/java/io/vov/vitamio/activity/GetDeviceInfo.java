/*
 * Two helpers for the player's screens: one downloads the whole body of an http URL into a byte
 * array, and the others read the default display's size in pixels through the window manager.
 */
package io.vov.vitamio.activity;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetDeviceInfo {

	/**
	 * The bytes of an image over http, for the logo and background bars.
	 */
	public static byte[] getImage(String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		// Both timeouts are 5 s. A stalled server therefore makes getInputStream or read throw an
		// IOException instead of blocking the caller, and the finally block still disconnects.
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try (InputStream in = conn.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// read returns -1 only at the end of the stream. Each chunk copies just len bytes,
			// because a read may fill less than the 4096-byte buffer.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	public static int getScreenWidth(Context context) {
		return getMetrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getMetrics(context).heightPixels;
	}

	private static DisplayMetrics getMetrics(Context context) {
		// A fresh DisplayMetrics is filled on every call, so the sizes are read anew each time and
		// never cached.
		DisplayMetrics metric = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metric);
		return metric;
	}
}
