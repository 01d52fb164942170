/*
 * Stand-in for the APICloud engine's module base class (a host program that no registry serves).
 * The page's window is the RelativeLayout that holds its UZWebView; a frame is a FrameLayout in that
 * window whose tag is the frame's name. Rects given with fixedOn and fixed are in dip.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzkit.UZUtility;

import java.io.File;

public class UZModule {

	protected Activity mContext;
	private final UZWebView mWebView;

	public UZModule(UZWebView webView) {
		mWebView = webView;
		mContext = (Activity) webView.getContext();
	}

	public void runOnUiThread(Runnable action) {
		mContext.runOnUiThread(action);
	}

	/** The engine calls this when the page closes. */
	protected void onClean() {
	}

	public String makeRealPath(String path) {
		if (path.startsWith("widget://")) {
			return "file:///android_asset/widget/" + path.substring("widget://".length());
		}
		if (path.startsWith("fs://")) {
			return new File(mContext.getFilesDir(), path.substring("fs://".length())).getPath();
		}
		return path;
	}

	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
		((ViewGroup) mWebView.getParent()).addView(view, params);
	}

	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
		int w = UZUtility.dipToPix(params.width);
		int h = UZUtility.dipToPix(params.height);
		int x = UZUtility.dipToPix(params.leftMargin);
		int y = UZUtility.dipToPix(params.topMargin);
		ViewGroup window = (ViewGroup) mWebView.getParent();
		View frame = fixedOn == null || fixedOn.isEmpty() ? null : window.findViewWithTag(fixedOn);
		if (!fixed) {
			mWebView.addView(view, new AbsoluteLayout.LayoutParams(w, h, x, y));
		} else if (frame instanceof FrameLayout) {
			FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(w, h);
			p.setMargins(x, y, 0, 0);
			((FrameLayout) frame).addView(view, p);
		} else {
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(w, h);
			p.setMargins(x, y, 0, 0);
			window.addView(view, p);
		}
	}

	public void removeViewFromCurWindow(View view) {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
