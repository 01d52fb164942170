/*
 * Stand-in for the APICloud engine's application class (a host program that no registry serves):
 * the app whose instance() the module registers receivers with and looks resources up in.
 */
package com.uzmap.pkg.uzapp;

import android.app.Application;

public class UZApplication extends Application {

	private static UZApplication sInstance;

	public UZApplication() {
		sInstance = this;
	}

	public static UZApplication instance() {
		return sInstance;
	}
}
