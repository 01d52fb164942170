/*
 * Exposes one video player to JavaScript pages. The jsmethod_ entries read options from a
 * UZModuleContext, create or reuse a single VitamioView held in static fields, place it in the
 * current window at a rect, and answer with a JSON status. Playback and full-screen state
 * (_isFullScreen, enableFull, mPosition, the rect and the layout kind) is static, so every
 * instance of the module shares it. Full-screen switches go through myFullScreen and
 * myUnFullScreen; they are triggered by the view's listener or by jsmethod_full and
 * jsmethod_unfull, while MyHandler messages only change the flag or pause and resume playback.
 * Events from the view and its buttons are forwarded to the contexts stored by
 * jsmethod_addEventListener.
 */
package io.vov.vitamio.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import io.vov.vitamio.VitamioView;
import io.vov.vitamio.widget.CenterLayout;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class PlayModule extends UZModule {

	public static final String TAG = "PlayModule";

	static final int ACTIVITY_REQUEST_CODE_A = 100;
	
	/**
	 * True while the player is shown full screen. It is kept in step by play, full, unfull, stop,
	 * onClean, the view listener and MyHandler messages.
	 */
	private static boolean _isFullScreen = false;
	private static boolean isHavingBtn = true;
	/**
	 * Set when play asks to open straight in full screen. In that mode, leaving full screen closes
	 * the player instead of restoring the rect, and pageType is forced to "Frame".
	 */
	private static boolean enableFull = false;
	private static boolean isTopView = true;
	private static boolean isFullBtn = true;
	/**
	 * The single player shared by all instances. A null value means nothing is open; most
	 * jsmethods then answer with status false.
	 */
	private static VitamioView mVideoView = null;
	/**
	 * Resolved path of the current video. playUrl compares new requests against it to refuse the
	 * path already playing.
	 */
	private static String videoPath = null;
	/**
	 * fixedOn and fixed from play are passed to insertViewToCurWindow. Together they also choose
	 * mCacelLayout.
	 */
	private static String mFixedOn = null;
	private static boolean mFixed = false;
	private static String videoTitle = null;
	/**
	 * Rect in the page's dip units. The Window branch of myUnFullScreen converts it with dipToPix,
	 * while the other branch hands it to insertViewToCurWindow unchanged; 320x250 holds only until
	 * the first play.
	 */
	private static int mX = 0;
	private static int mY = 0;
	private static int mW = 320;
	private static int mH = 250;
	/**
	 * First video size reported by the view through setVideoWidthAndHeight. Neither onClean nor
	 * stop resets it. myUnFullScreen uses it to size the inner video view.
	 */
	private static int tWidth = 0;
	private static int tHeight = 0;
	// Layout params kind used when leaving full screen: 0 frame, 1 relative, 2 absolute
	private static int mCacelLayout;
	/**
	 * "Window" makes full-screen switches resize the view in place. Any other value removes the
	 * view and inserts it again.
	 */
	private static String mPageType = "Frame";
	private static int fullBtnPlan = 1;
	/**
	 * Skin options stored by init and applied to the view on every play call.
	 */
	private static String buffering = null;
	private static String ttf = null;
	private static String logoimage = null;
	private static String backgroundimage = null;
	/**
	 * Playback position carried across a full-screen switch. It is handed to setmPos after
	 * reinsertion and then cleared to 0.
	 */
	private static long mPosition = 0;


	private MyHandler handler = null;

	/**
	 * Hands this instance's MyHandler to PlayModuleSingleton so other code can post state
	 * messages. The transparent window format is set on the UI thread.
	 */
	public PlayModule(UZWebView webView) {
		super(webView);
		handler = new MyHandler();
		PlayModuleSingleton.getInstance().setHandler(handler);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mContext.getWindow().setFormat(PixelFormat.TRANSPARENT);
			}
		});
	}

	@Override
	protected void onClean() {
		super.onClean();
		try {
			if (mVideoView != null) {
				mVideoView.stopPlayback();
				removeViewFromCurWindow(mVideoView);
			}
		} catch (Exception e) {

		} finally {
			mVideoView = null;
			moduleEndPlayContext = null;
			videoPath = null;
			mPosition = 0;
			enableFull = false;
			_isFullScreen = false;
		}
	}

	/**
	 * Button ids are looked up by resource name on each click. A click on any of the four reports
	 * status true to its stored context; other ids, or events with no registered context, produce
	 * no callback.
	 */
	View.OnClickListener mOnClickEvent = new View.OnClickListener() {

		public void onClick(View v) {
			int download = UZResourcesIDFinder.getResIdID("download");
			int collection = UZResourcesIDFinder.getResIdID("collection");
			int qingxidu = UZResourcesIDFinder.getResIdID("qingxidu");
			int xuanji = UZResourcesIDFinder.getResIdID("xuanji");
			if (v.getId() == download) {
				JSONObject ret = new JSONObject();
				try {
					ret.put("status", true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (moduleDownloadContext != null) {
					moduleDownloadContext.success(ret, false);
				}
			} else if (v.getId() == collection) {
				JSONObject ret = new JSONObject();
				try {
					ret.put("status", true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (moduleCollectionContext != null) {
					moduleCollectionContext.success(ret, false);
				}
			} else if (v.getId() == qingxidu) {
				JSONObject ret = new JSONObject();
				try {
					ret.put("status", true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (moduleQingxiduContext != null) {
					moduleQingxiduContext.success(ret, false);
				}
			} else if (v.getId() == xuanji) {
				JSONObject ret = new JSONObject();
				try {
					ret.put("status", true);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (moduleXuanjiContext != null) {
					moduleXuanjiContext.success(ret, false);
				}
			}
		}
	};

	/**
	 * Callbacks from the VitamioView. They toggle full screen, report play, pause and end, and
	 * record the video size.
	 */
	VitamioView.OnViewIsFullListener mOnViewIsFullListener = new VitamioView.OnViewIsFullListener() {

		public void fullScreen(long position) {
			// The position is saved before switching so that the reinsertion in myFullScreen or
			// myUnFullScreen can resume there.
			mPosition = position;
			if (_isFullScreen) {
				// A player opened directly in full screen has no rect to return to. Leaving full
				// screen therefore closes it like stop and restores portrait orientation and
				// visible system UI.
				if (enableFull) {
					mVideoView.stopPlayback();
					removeViewFromCurWindow(mVideoView);
					mVideoView = null;
					videoPath = null;
					mPosition = 0;
					enableFull = false;
					mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				} else {
					myUnFullScreen();
				}
				_isFullScreen = false;
			} else {
				myFullScreen();
			    _isFullScreen = true; 
			}
		}

		public void endPlay() {
			// Full screen is left first, unless the player was opened full screen, so the page
			// gets its layout back before the playEnd callback fires.
			if (_isFullScreen && !enableFull) {
				myUnFullScreen();
				_isFullScreen = false;
			}
			JSONObject ret = new JSONObject();
			try {
				ret.put("status", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (moduleEndPlayContext != null) {
				moduleEndPlayContext.success(ret, false);
			}
		}

		public void play() {
			JSONObject ret = new JSONObject();
			try {
				ret.put("status", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (modulePlayPlayContext != null) {
				modulePlayPlayContext.success(ret, false);
			}
		}

		public void pause() {
			JSONObject ret = new JSONObject();
			try {
				ret.put("status", true);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (modulePausePlayContext != null) {
				modulePausePlayContext.success(ret, false);
			}
		}

		public void setVideoWidthAndHeight(int width, int height) {
			// Only the first reported size is kept, because the values are stored only while both
			// are still 0.
			if (tWidth == 0 && tHeight == 0) {
				tWidth = width;
				tHeight = height;
			}
		}

	};

	/**
	 * One context per event name; registering the same name again replaces the earlier context.
	 */
	private static UZModuleContext moduleEndPlayContext;

	private static UZModuleContext modulePausePlayContext;

	private static UZModuleContext modulePlayPlayContext;

	private static UZModuleContext moduleCollectionContext;

	private static UZModuleContext moduleXuanjiContext;

	private static UZModuleContext moduleDownloadContext;

	private static UZModuleContext moduleQingxiduContext;

	public void jsmethod_addEventListener(UZModuleContext moduleContext) {
		// Names are matched exactly. A name outside the seven known ones is ignored, and no
		// success or error is sent back for the registration itself.
		String name = moduleContext.optString("name");
		if (name.equals("playEnd")) {
			if (moduleEndPlayContext != null) {
				moduleEndPlayContext = null;
			}
			moduleEndPlayContext = moduleContext;
		} else if (name.equals("qingxidu")) {
			if (moduleQingxiduContext != null) {
				moduleQingxiduContext = null;
			}
			moduleQingxiduContext = moduleContext;
		} else if (name.equals("xuanji")) {
			if (moduleXuanjiContext != null) {
				moduleXuanjiContext = null;
			}
			moduleXuanjiContext = moduleContext;
		} else if (name.equals("download")) {
			if (moduleDownloadContext != null) {
				moduleDownloadContext = null;
			}
			moduleDownloadContext = moduleContext;
		} else if (name.equals("collection")) {
			if (moduleCollectionContext != null) {
				moduleCollectionContext = null;
			}
			moduleCollectionContext = moduleContext;
		} else if (name.equals("pause")) {
			if (modulePausePlayContext != null) {
				modulePausePlayContext = null;
			}
			modulePausePlayContext = moduleContext;
		} else if (name.equals("play")) {
			if (modulePlayPlayContext != null) {
				modulePlayPlayContext = null;
			}
			modulePlayPlayContext = moduleContext;
		}
	}

	@UzJavascriptMethod
	public void jsmethod_init(UZModuleContext moduleContext) {
		JSONObject ret = new JSONObject();
		// Values are stored statically and only take effect on the next play call. An empty logo,
		// background or ttf leaves the previous value in place.
		buffering = moduleContext.optString("buffering");
		fullBtnPlan = moduleContext.optInt("fullBtnPlan", 1);
		String _ttf = moduleContext.optString("ttf");
		if (!TextUtils.isEmpty(_ttf) && _ttf.startsWith("widget://")) {
			ttf = _ttf.replace("://", "/");
		}
		String logo = moduleContext.optString("logo");
		if (!TextUtils.isEmpty(logo)) {
			if (!logo.startsWith("http://")) {
				logoimage = makeRealPath(logo);
			} else {
				logoimage = logo;
			}
		}
		String background = moduleContext.optString("background");
		if (!TextUtils.isEmpty(background)) {
			if (!background.startsWith("http://")) {
				backgroundimage = makeRealPath(background);
			} else {
				backgroundimage = background;
			}
		}
		try {
			ret.put("status", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, true);
	}

	@UzJavascriptMethod
	public void jsmethod_play(UZModuleContext moduleContext) {
		// The stored videoPath and title are overwritten before validation, so a rejected call
		// still replaces them.
		videoPath = moduleContext.optString("url");
		videoTitle = moduleContext.optString("title");
		if (TextUtils.isEmpty(videoPath)) {
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			try {
				ret.put("status", false);
				err.put("msg", "播放地址不能为空");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			moduleContext.error(ret, err, false);
			return;
		}
		if (videoPath.startsWith("widget://")) {
			videoPath = makeRealPath(videoPath);
			if (!UZUtility.assetFileExists(videoPath)) {
				JSONObject ret = new JSONObject();
				JSONObject err = new JSONObject();
				try {
					ret.put("status", false);
					err.put("msg", "播放文件不存在");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				moduleContext.error(ret, err, false);
				return;
			}
		} else if (videoPath.startsWith("fs://")) {
			videoPath = makeRealPath(videoPath);
			if (!fileIsExists(videoPath)) {
				JSONObject ret = new JSONObject();
				JSONObject err = new JSONObject();
				try {
					ret.put("status", false);
					err.put("msg", "播放文件不存在");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				moduleContext.error(ret, err, false);
				return;
			}
		}
		enableFull = moduleContext.optBoolean("enableFull", false);
		isHavingBtn = moduleContext.optBoolean("defaultBtn", true);
		isTopView = moduleContext.optBoolean("isTopView", true);
		isFullBtn = moduleContext.optBoolean("isFullBtn", true);
		JSONObject rectObj = moduleContext.optJSONObject("rect");
		DisplayMetrics metric = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int windowWidth = metric.widthPixels;
		// Missing rect keys default to x and y of 0 and to the full screen width and height
		// converted to dip, so no rect at all means a full-screen-sized view.
		if (rectObj != null) {
			if (!rectObj.isNull("x")) {
				mX = rectObj.optInt("x");
			} else {
				mX = 0;
			}
			if (!rectObj.isNull("y")) {
				mY = rectObj.optInt("y");
			} else {
				mY = 0;
			}
			if (!rectObj.isNull("w")) {
				mW = rectObj.optInt("w");
			} else {
				mW = UZCoreUtil.pixToDip(windowWidth);
			}
			if (!rectObj.isNull("h")) {
				mH = rectObj.optInt("h");
			} else {
				mH = UZCoreUtil.pixToDip(metric.heightPixels);
			}
		} else {
			mX = 0;
			mY = 0;
			mW = UZCoreUtil.pixToDip(windowWidth);
			mH = UZCoreUtil.pixToDip(metric.heightPixels);
		}

		mFixedOn = moduleContext.optString("fixedOn");
		mFixed = moduleContext.optBoolean("fixed", false);
		mPageType = moduleContext.optString("pageType", "Frame");

		// Frame mode is forced so myFullScreen takes the insert path for a view that is not in the
		// window yet.
		if (enableFull) {
			mPageType = "Frame";
		}

		// The layout kind used by myUnFullScreen in Window mode. fixed without fixedOn gives 1
		// (relative), fixed with fixedOn gives 0 (frame), and not fixed gives 2 (absolute).
		if (TextUtils.isEmpty(mFixedOn)) {
			if (mFixed) {
				mCacelLayout = 1;
			} else {
				mCacelLayout = 2;
			}
		} else {
			if (mFixed) {
				mCacelLayout = 0;
			} else {
				mCacelLayout = 2;
			}
		}
		// The first call builds the view, setting the skin before onCreate. Later calls reuse the
		// view: they stop it, reapply the settings and restart. The new rect and enableFull are
		// stored but the existing view is not moved or switched here.
		if (mVideoView == null) {
			mVideoView = new VitamioView(mContext);
			mVideoView.setmOnClickEvent(mOnClickEvent);
			mVideoView.setmOnIsFullListener(mOnViewIsFullListener);
			mVideoView.setmTtf(ttf);
			mVideoView.setLogopath(logoimage);
			mVideoView.setBackgroundPath(backgroundimage);
			mVideoView.setTopView(isTopView);
			mVideoView.setFullBtn(isFullBtn);
			mVideoView.setmBuffering(buffering);
			mVideoView.setHavingBtn(isHavingBtn);
			mVideoView.onCreate(videoPath, videoTitle);
			if (enableFull) {
				mVideoView.fullBtnPlanGoFull(fullBtnPlan);
				// The flag is set before myFullScreen. With enableFull true, myFullScreen skips
				// removing a view that was never inserted.
				_isFullScreen = true;
				myFullScreen();
			} else {
				mVideoView.fullBtnPlanGoUnFull();
				_isFullScreen = false;
				// The rect is inserted in dip values as given, together with fixedOn and fixed.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mW, mH);
				params.leftMargin = mX;
				params.topMargin = mY;
				insertViewToCurWindow(mVideoView, params, mFixedOn, mFixed);
			}
		} else {
			mVideoView.stopPlayback();
			mVideoView.setVideoPath(videoPath);
			mVideoView.setVideoTitle(videoTitle);
			mVideoView.setmTtf(ttf);
			mVideoView.setLogopath(logoimage);
			mVideoView.setBackgroundPath(backgroundimage);
			mVideoView.setTopView(isTopView);
			mVideoView.setFullBtn(isFullBtn);
			mVideoView.setmBuffering(buffering);
			mVideoView.setHavingBtn(isHavingBtn);
			mVideoView.mStartBuffer();
			mVideoView.start();
		}
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, true);
	}

	@UzJavascriptMethod
	public void jsmethod_playUrl(UZModuleContext moduleContext) {
		JSONObject ret = new JSONObject();
		if (mVideoView == null) {
			JSONObject err = new JSONObject();
			try {
				ret.put("status", false);
				err.put("msg", "请先调用播放接口");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			moduleContext.error(ret, err, false);
			return;
		}
		String videoPath1 = moduleContext.optString("url");
		videoTitle = moduleContext.optString("title");
		isHavingBtn = moduleContext.optBoolean("defaultBtn", true);
		if (TextUtils.isEmpty(videoPath1)) {
			if (!fileIsExists(videoPath1)) {
				JSONObject err = new JSONObject();
				try {
					ret.put("status", false);
					err.put("msg", "播放地址不能为空");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				moduleContext.error(ret, err, false);
				return;
			}
		} else if (videoPath1.startsWith("widget://")) {
			videoPath1 = makeRealPath(videoPath1);
			if (!UZUtility.assetFileExists(videoPath1)) {
				JSONObject err = new JSONObject();
				try {
					ret.put("status", false);
					err.put("msg", "播放文件不存在");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				moduleContext.error(ret, err, false);
				return;
			}
		} else if (videoPath1.startsWith("fs://")) {
			videoPath1 = makeRealPath(videoPath1);
			if (!fileIsExists(videoPath1)) {
				JSONObject err = new JSONObject();
				try {
					ret.put("status", false);
					err.put("msg", "播放文件不存在");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				moduleContext.error(ret, err, false);
				return;
			}
		}
		if (videoPath1.equals(videoPath)) {
			JSONObject err = new JSONObject();
			try {
				ret.put("status", false);
				err.put("msg", "该视频正在播放");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			moduleContext.error(ret, err, false);
			return;
		} else {
			// The new path is stored only once it differs, then playback restarts on it through
			// the same stop, set, buffer and start order as play.
			videoPath = videoPath1;
			mVideoView.stopPlayback();
			mVideoView.setVideoPath(videoPath);
			mVideoView.setVideoTitle(videoTitle);
			mVideoView.setHavingBtn(isHavingBtn);
			mVideoView.mStartBuffer();
			mVideoView.start();
			try {
				ret.put("status", true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			moduleContext.success(ret, true);
		}
	}

	@UzJavascriptMethod
	public void jsmethod_pause(UZModuleContext moduleContext) {
		JSONObject ret = new JSONObject();
		try {
			if (mVideoView == null) {
				ret.put("status", false);
			} else {
				mVideoView.pause();
				ret.put("status", true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, true);
		return;
	}

	@UzJavascriptMethod
	public void jsmethod_start(UZModuleContext moduleContext) {
		JSONObject ret = new JSONObject();
		try {
			if (mVideoView == null) {
				ret.put("status", false);
			} else {
				mVideoView.start();
				ret.put("status", true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, true);
		return;
	}

	@UzJavascriptMethod
	public void jsmethod_seekTo(UZModuleContext moduleContext) {
		JSONObject ret = new JSONObject();
		// A missing process value seeks to 0. The value is passed to VitamioView.seekTo unchanged.
		int process = moduleContext.optInt("process", 0);
		try {
			if (mVideoView == null) {
				ret.put("status", false);
			} else {
				mVideoView.seekTo(process);
				ret.put("status", true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, true);
		return;
	}

	@UzJavascriptMethod
	public void jsmethod_getDuration(UZModuleContext moduleContext) {
		JSONObject ret = new JSONObject();
		try {
			if (mVideoView == null) {
				ret.put("status", false);
			} else {
				long duration = mVideoView.getDuration();
				ret.put("status", true);
				ret.put("duration", duration);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, true);
		return;
	}

	@UzJavascriptMethod
	public void jsmethod_getCurrentPosition(UZModuleContext moduleContext) {
		JSONObject ret = new JSONObject();
		try {
			if (mVideoView == null) {
				ret.put("status", false);
			} else {
				long currentPosition = mVideoView.getCurrentPosition();
				ret.put("status", true);
				ret.put("currentPosition", currentPosition);
			}
		} catch (Exception e) {
			// Any failure while reading the position turns the answer into status false instead of
			// a partial result.
			try {
				ret.put("status", false);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		moduleContext.success(ret, true);
		return;
	}

	@UzJavascriptMethod
	public void jsmethod_full(UZModuleContext moduleContext) {
		JSONObject ret = new JSONObject();
		try {
			if (mVideoView == null) {
				ret.put("status", false);
			} else {
				if (!_isFullScreen){
					mPosition = mVideoView.getCurrentPosition();
					myFullScreen();
				    _isFullScreen = true;
				    ret.put("status", true);
				}else{
					ret.put("status", false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, true);
		return;
	}

	@UzJavascriptMethod
	public void jsmethod_stop(UZModuleContext moduleContext) {
		JSONObject ret = new JSONObject();
		try {
			if (mVideoView == null) {
				ret.put("status", false);
			} else {
				mVideoView.stopPlayback();
				removeViewFromCurWindow(mVideoView);
				mVideoView = null;
				videoPath = null;
				mPosition = 0;
				enableFull = false;
				_isFullScreen = false;
				ret.put("status", true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, true);
		return;
	}
	@UzJavascriptMethod
	public void jsmethod_isFullScreen(UZModuleContext moduleContext) {
		JSONObject ret = new JSONObject();
		try {
				ret.put("status", _isFullScreen);
		} catch (Exception e) {
		}
		moduleContext.success(ret, true);
		return;
	}

	@UzJavascriptMethod
	public void jsmethod_unfull(UZModuleContext moduleContext) {
		JSONObject ret = new JSONObject();
		try {
			if (mVideoView == null) {
				ret.put("status", false);
			} else {
				if (_isFullScreen){
					if (enableFull) {
						mVideoView.stopPlayback();
						removeViewFromCurWindow(mVideoView);
						mVideoView = null;
						videoPath = null;
						mPosition = 0;
						enableFull = false;
						mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
					} else {
						mPosition = mVideoView.getCurrentPosition();
						myUnFullScreen();
					}
					_isFullScreen = false;
					ret.put("status", true);
				}else{
					ret.put("status", false);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		moduleContext.success(ret, true);
		return;
	}
	
	@SuppressLint("HandlerLeak")
	final class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mVideoView != null) {
				if (msg.what == 32784) {
					_isFullScreen = false;
				} else if (msg.what == 32785) {
					_isFullScreen = true;
				} else if (msg.what == 32786) {
					if (mVideoView != null) {
						mVideoView.pause();
					}
				} else if (msg.what == 32787) {
					if (mVideoView != null) {
						mVideoView.start();
					}
				}
			}
		}
	}

	public void myFullScreen() {
		// Forces landscape orientation, then sizes the player to the screen as reported by
		// GetDeviceInfo.
		mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if ("Window".equals(mPageType)) {
			int w = GetDeviceInfo.getScreenWidth(mContext);
			int h = GetDeviceInfo.getScreenHeight(mContext);
			ViewGroup.LayoutParams layoutParams = null;
			// Order matters: FrameLayout.LayoutParams is itself a MarginLayoutParams, so it must
			// be tested first. RelativeLayout parents fall into the second branch, and
			// AbsoluteLayout params, which are not margin params, fall into the last.
			if (mVideoView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
				layoutParams = new FrameLayout.LayoutParams(w, h);
				FrameLayout.LayoutParams p1 = (FrameLayout.LayoutParams) layoutParams;
				p1.setMargins(0, 0, 0, 0);
				mVideoView.setLayoutParams(layoutParams);
			} else if (mVideoView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
				layoutParams = new RelativeLayout.LayoutParams(w, h);
				RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) layoutParams;
				p1.setMargins(0, 0, 0, 0);
				mVideoView.setLayoutParams(layoutParams);
			} else {
				layoutParams = new AbsoluteLayout.LayoutParams(w, h, 0, 0);
				mVideoView.setLayoutParams(layoutParams);
				if (mVideoView.getLayoutParams() != null) {
					mVideoView.getLayoutParams().width = w;
					mVideoView.getLayoutParams().height = h;
				}
			}
			// The inner video view is resized as well. The cast requires its parent to be a
			// CenterLayout.
			CenterLayout.LayoutParams lp = (CenterLayout.LayoutParams) mVideoView.getmVideoView().getLayoutParams();
			lp.width = w;
			lp.height = h;
			mVideoView.getmVideoView().setLayoutParams(lp);
			// Button layout and system UI flags are changed on the UI thread once the new size is
			// set.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mVideoView.fullBtnPlanGoFull(fullBtnPlan);
					mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
				}
			});
		} else {
			// A view opened with enableFull is not in the window yet, so there is nothing to
			// remove.
			if (enableFull == false) {
				if (mVideoView != null) {
					removeViewFromCurWindow(mVideoView);
				}
			}
			int w = GetDeviceInfo.getScreenWidth(mContext);
			int h = GetDeviceInfo.getScreenHeight(mContext);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
			params.leftMargin = 0;
			params.topMargin = 0;
			// Uses the two-argument insert, without fixedOn and fixed. The saved position is then
			// handed to the view and cleared.
			insertViewToCurWindow(mVideoView, params);
			mVideoView.setmPos(mPosition);
			mPosition = 0;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mVideoView.fullBtnPlanGoFull(fullBtnPlan);
					mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
				}
			});
		}
	}

	public void myUnFullScreen() {
		// Restores portrait. In Window mode the view's layout params are rebuilt in the kind
		// chosen by mCacelLayout, with the rect converted to pixels.
		mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if ("Window".equals(mPageType)) {
			switch (mCacelLayout) {
			case 0:
				FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(
						UZUtility.dipToPix(mW), UZUtility.dipToPix(mH));
				l.setMargins(UZUtility.dipToPix(mX), UZUtility.dipToPix(mY), 0,
						0);
				mVideoView.setLayoutParams(l);
				break;
			case 1:
				RelativeLayout.LayoutParams l1 = new RelativeLayout.LayoutParams(
						UZUtility.dipToPix(mW), UZUtility.dipToPix(mH));
				l1.setMargins(UZUtility.dipToPix(mX), UZUtility.dipToPix(mY), 0,
						0);
				mVideoView.setLayoutParams(l1);
				break;
			case 2:
				AbsoluteLayout.LayoutParams l2 = new AbsoluteLayout.LayoutParams(
						UZUtility.dipToPix(mW), UZUtility.dipToPix(mH),
						UZUtility.dipToPix(mX), UZUtility.dipToPix(mY));
				mVideoView.setLayoutParams(l2);
				if (mVideoView.getLayoutParams() != null) {
					mVideoView.getLayoutParams().width = UZUtility.dipToPix(mW);
					mVideoView.getLayoutParams().height = UZUtility.dipToPix(mH);
				}
				break;
			default:
				break;
			}
			CenterLayout.LayoutParams lp = (CenterLayout.LayoutParams) mVideoView
					.getmVideoView().getLayoutParams();
			// With an unknown video size, a 640-pixel width gives (int)(640 / 1.77777778) = 359,
			// since the divisor is slightly above 16/9 and the cast truncates.
			if (tWidth == 0 && tHeight == 0) {
				// Fall back to a 16:9 frame when the video size is not known yet
				lp.width = UZUtility.dipToPix(mW);
				lp.height = (int) (UZUtility.dipToPix(mW) / 1.77777778);
			} else {
				// Otherwise the first size reported by the view is used unchanged.
				lp.width = tWidth;
				lp.height = tHeight;
			}
			mVideoView.getmVideoView().setLayoutParams(lp);
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mVideoView.fullBtnPlanGoUnFull();
					mContext.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				}
			});
		} else {
			// Outside Window mode the view is removed and inserted again at the stored rect with
			// fixedOn and fixed, then the saved position is restored and cleared.
			if (mVideoView != null) {
				removeViewFromCurWindow(mVideoView);
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mW, mH);
			params.leftMargin = mX;
			params.topMargin = mY;
			insertViewToCurWindow(mVideoView, params, mFixedOn, mFixed);
			mVideoView.setmPos(mPosition);
			mPosition = 0;
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mVideoView.fullBtnPlanGoUnFull();
					mContext.getWindow().getDecorView()
							.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				}
			});
		}
	}

	public boolean fileIsExists(String path) {
		// Returns false for a missing file and also when the check throws, for example on a null
		// path, which makes new File throw NullPointerException.
		try {
			File f = new File(path);
			if (!f.exists()) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
