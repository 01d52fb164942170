/*
 * Stand-in for the APICloud engine's resource lookup (a host program that no registry serves): the
 * app's resource id of a name, as modules find their resources without an R class.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;

import com.uzmap.pkg.uzapp.UZApplication;

public class UZResourcesIDFinder {

	public static int getResLayoutID(String name) {
		return getResID(name, "layout");
	}

	public static int getResIdID(String name) {
		return getResID(name, "id");
	}

	public static int getResDrawableID(String name) {
		return getResID(name, "drawable");
	}

	private static int getResID(String name, String type) {
		Context app = UZApplication.instance();
		return app.getResources().getIdentifier(name, type, app.getPackageName());
	}
}
