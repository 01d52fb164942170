/*
 * Stand-in for the APICloud engine's delegate base class (a host program that no registry serves):
 * the engine calls these on app start and on its activity's resume, pause and finish.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;

public class ApplicationDelegate {

	public void onApplicationCreate(Context context) {
	}

	public void onActivityResume(Activity activity) {
	}

	public void onActivityPause(Activity activity) {
	}

	public void onActivityFinish(Activity activity) {
	}
}
