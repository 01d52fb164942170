/*
 * Stand-in for the APICloud engine's page view (a host program that no registry serves): the web
 * view an app page is shown in. Being a WebView, it is an AbsoluteLayout.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

public class UZWebView extends WebView {

	public UZWebView(Context context) {
		super(context);
	}
}
