/*
 * Stand-in for the APICloud engine's core utilities (a host program that no registry serves).
 */
package com.uzmap.pkg.uzcore;

import com.uzmap.pkg.uzapp.UZApplication;

public class UZCoreUtil {

	public static int pixToDip(int pix) {
		return (int) (pix / UZApplication.instance().getResources().getDisplayMetrics().density + 0.5f);
	}
}
