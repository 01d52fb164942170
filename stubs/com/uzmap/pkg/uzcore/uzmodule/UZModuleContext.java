/*
 * Stand-in for the APICloud engine's call context (a host program that no registry serves): the JSON
 * parameters of one JS call, and the page's callback that success and error hand their JSON to.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class UZModuleContext {

	public interface Callback {
		void onResult(JSONObject ret, JSONObject err);
	}

	private final JSONObject mParams;
	private final Callback mCallback;

	public UZModuleContext(JSONObject params, Callback callback) {
		mParams = params;
		mCallback = callback;
	}

	public String optString(String name) {
		return mParams.optString(name);
	}

	public String optString(String name, String fallback) {
		return mParams.optString(name, fallback);
	}

	public int optInt(String name, int fallback) {
		return mParams.optInt(name, fallback);
	}

	public boolean optBoolean(String name, boolean fallback) {
		return mParams.optBoolean(name, fallback);
	}

	public JSONObject optJSONObject(String name) {
		return mParams.optJSONObject(name);
	}

	/**
	 * This stub ignores delete. In APICloud, delete true drops the page's callback after this
	 * result.
	 */
	public void success(JSONObject ret, boolean delete) {
		mCallback.onResult(ret, null);
	}

	public void error(JSONObject ret, JSONObject err, boolean delete) {
		mCallback.onResult(ret, err);
	}
}
