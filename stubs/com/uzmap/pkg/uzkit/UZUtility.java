/*
 * Stand-in for the APICloud engine's module kit (a host program that no registry serves): images and
 * files by the real paths that UZModule.makeRealPath gives, and dip to pixels.
 */
package com.uzmap.pkg.uzkit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.uzmap.pkg.uzapp.UZApplication;

import java.io.IOException;
import java.io.InputStream;

public class UZUtility {

	private static final String ASSET = "file:///android_asset/";

	public static Bitmap getLocalImage(String path) {
		if (!path.startsWith(ASSET)) {
			return BitmapFactory.decodeFile(path);
		}
		try (InputStream in = UZApplication.instance().getAssets().open(path.substring(ASSET.length()))) {
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		}
	}

	public static int dipToPix(int dip) {
		return (int) (dip * UZApplication.instance().getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean assetFileExists(String path) {
		try (InputStream in = UZApplication.instance().getAssets().open(path.substring(ASSET.length()))) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
