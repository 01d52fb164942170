/*
 * Stand-in for Vitamio's MediaController (the Vitamio AAR's native decoder cannot load on the JVM
 * under Robolectric): just the listeners that VitamioView implements.
 */
package io.vov.vitamio.widget;

/**
 * A bare holder of the listeners, not a view, unlike Vitamio's MediaController, which is a
 * FrameLayout.
 */
public class MediaController {

	public interface OnShownListener {
		void onShown();
	}

	public interface OnHiddenListener {
		void onHidden();
	}
}
