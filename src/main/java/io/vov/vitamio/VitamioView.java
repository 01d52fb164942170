/*
 * A RelativeLayout-based video player that inflates a layout holding a VideoView, a top toolbar, a
 * bottom bar with play/pause, a seek bar and time labels, a full-screen button, a buffering
 * prompt, and background and logo images. Static setters store the background and logo paths,
 * font, buffering text and visibility flags, and onCreate reads them while building the views, so
 * they must be called first. The class registers itself for player callbacks. These hide the
 * buffering prompt, resume playback or seek to a pending position in mPos, and report size,
 * completion and full-screen requests to an OnViewIsFullListener. Touches call show, which reveals
 * the bars, starts a one-second SHOW_PROGRESS Handler loop that refreshes the seek bar and times,
 * and schedules FADE_OUT to hide them.
 */
package io.vov.vitamio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzkit.UZUtility;

import io.vov.vitamio.activity.GetDeviceInfo;
import io.vov.vitamio.utils.StringUtils;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class VitamioView extends RelativeLayout implements
		MediaPlayer.OnInfoListener, MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {
	public static final String TAG = "Vitamio/VitamioView";
	private VideoView mVideoView;
	private RelativeLayout mPlayFootbar;
	private RelativeLayout mPlayToolbar;
	private RelativeLayout mBackgroundImageBar;
	private RelativeLayout mLogoImageBar;
	private ImageView mPlayBack, backgroundimage, logoimage;
	private TextView mFileName, qingxidu, xuanji;
	private ImageView mDownload, mCollection;
	private ImageView mFullButton;
	private View mBuffer;
	private TextView mBufferingText;
	/**
	 * Static, so the values are shared by every instance; the setters below only affect views
	 * built by a later onCreate, apart from mVideoPath, which onCreate and setVideoPath also
	 * write.
	 */
	private static String mVideoPath, mTtf, mBuffering, mLogoPath,
			mBackgroundPath;
	private AudioManager mAM;
	/**
	 * Duration cached by setProgress; the seek listener uses it to turn seek-bar progress (0 to
	 * 1000) into milliseconds, so it stays 0 until the progress loop has run once.
	 */
	private long mDuration;
	private Context mContext;
	private TextView mEndTime, mCurrentTime;
	private SeekBar mProgressBar;
	private ImageView mPauseButton;
	/**
	 * True while the user drags the seek bar; setProgress then returns early and the SHOW_PROGRESS
	 * loop stops rescheduling.
	 */
	private boolean mDragging;
	private boolean mShowing;
	/**
	 * Milliseconds the bars stay visible after a touch or click before FADE_OUT hides them.
	 */
	private static final int sDefaultTimeout = 3000;
	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;
	/**
	 * When true, the player seeks on every drag step and the music stream is muted during the
	 * drag; when false, it seeks once, on release.
	 */
	private boolean mInstantSeeking = false;
	/**
	 * Pending seek target in ms: BUFFERING_END seeks here when it is above 0, and onSeekComplete
	 * sets it back to -1.
	 */
	public long mPos = 0;
	private OnViewIsFullListener mOnViewIsFullListener;// 用户全屏回调监听

	/**
	 * Static like the fields above, so the flags set on one instance apply to every instance.
	 */
	private static boolean isHavingBtn = true;// 用于设置点击屏幕是否显示控制栏；默认显示；
	private static boolean isTopView = true;// 用于设置顶部工具栏是否显示;默认显示;
	private static boolean isFullBtn = true;// 用于设置全屏按钮是否显示;默认显示;
	private OnClickListener mOnClickEvent;

	/**
	 * 构造方法
	 * 
	 * @param context
	 */
	public VitamioView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * 获取视频播放控件
	 * 
	 * @return
	 */
	public VideoView getmVideoView() {
		return mVideoView;
	}

	/**
	 * @param mPos
	 *            seek pos by millisecond
	 */
	public void setmPos(final long mPos) {
		// Live sources (see checkLive) ignore the request, and mPos stays unchanged.
		if (checkLive()) {// 是否为直播
			return;
		}
		this.mPos = mPos;
		// The seek runs 1000 ms later on a Handler bound to the calling thread's Looper, and it is
		// skipped if mVideoView is still null by then.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (mVideoView != null) {
					mVideoView.seekTo(mPos);
				}
			}
		}, 1000);
	}

	/**
	 * 初始化视频控件
	 * 
	 * @param videoPath
	 *            :播放源地址
	 * @param videoTitle
	 *            ：播放源名称
	 * 
	 */
	@SuppressLint("NewApi")
	public void onCreate(String videoPath, String videoTitle) {
		// Stored first so that checkLive, called further down while wiring the seek bar, judges
		// the new source.
		mVideoPath = videoPath;
		// Inflating with this as root attaches the layout's children to this view, which is why
		// the plain findViewById calls below also find them.
		View view = View.inflate(mContext, UZResourcesIDFinder.getResLayoutID("mo_playmodule_view_player"), this);
		mPlayBack = (ImageView) view.findViewById(UZResourcesIDFinder.getResIdID("player_exit"));
		mFileName = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("file_name"));
		mDownload = (ImageView) view.findViewById(UZResourcesIDFinder.getResIdID("download"));
		mCollection = (ImageView) view.findViewById(UZResourcesIDFinder.getResIdID("collection"));
		mBackgroundImageBar = (RelativeLayout) view.findViewById(UZResourcesIDFinder.getResIdID("backgroundimagebar"));
		mBackgroundImageBar.setVisibility(View.VISIBLE);
		backgroundimage = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("backgroundimage"));

		// Three kinds of source: an asset URL or a plain path is loaded at once through UZUtility;
		// an http(s) URL is downloaded on a new thread and decoded there.
		if (!TextUtils.isEmpty(mBackgroundPath)) {
			if (mBackgroundPath.startsWith("file:///android_asset/")) {
				Bitmap bitMap = UZUtility.getLocalImage(mBackgroundPath);
				if (bitMap != null)
					backgroundimage.setBackground(new BitmapDrawable(bitMap));
			} else if (mBackgroundPath.startsWith("http://") || mBackgroundPath.startsWith("https://")) {
				new Thread(new Runnable() {
					public void run() {
						try {
							// Any failure in the download or the decode, including a null byte
							// array, is swallowed, and the background is then left unset.
							byte[] data = GetDeviceInfo
									.getImage(mBackgroundPath);
							final Bitmap bitMap = BitmapFactory
									.decodeByteArray(data, 0, data.length);
							// Views may only be changed on the UI thread, so the image is set there.
							backgroundimage.post(new Runnable() {
								public void run() {
									backgroundimage
											.setBackground(new BitmapDrawable(bitMap));
								}
							});
						} catch (Exception e) {
						}
					}
				}).start();
			} else {
				Bitmap bitMap = UZUtility.getLocalImage(mBackgroundPath);
				if (bitMap != null)
					backgroundimage.setBackground(new BitmapDrawable(bitMap));
			}
		}

		mLogoImageBar = (RelativeLayout) view.findViewById(UZResourcesIDFinder.getResIdID("logoimagebar"));
		mLogoImageBar.setVisibility(View.VISIBLE);
		logoimage = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("logoimage"));

		if (!TextUtils.isEmpty(mLogoPath)) {
			if (mLogoPath.startsWith("file:///android_asset/")) {
				Bitmap bitMap = UZUtility.getLocalImage(mLogoPath);
				if (bitMap != null)
					logoimage.setImageBitmap(bitMap);
			} else if (mLogoPath.startsWith("http://") || mLogoPath.startsWith("https://")) {
				new Thread(new Runnable() {
					public void run() {
						try {
							byte[] data = GetDeviceInfo.getImage(mLogoPath);
							final Bitmap bitMap = BitmapFactory
									.decodeByteArray(data, 0, data.length);
							logoimage.post(new Runnable() {
								public void run() {
									logoimage.setImageBitmap(bitMap);
								}
							});
						} catch (Exception e) {
						}
					}
				}).start();
			} else {
				Bitmap bitMap = UZUtility.getLocalImage(mLogoPath);
				if (bitMap != null)
					logoimage.setImageBitmap(bitMap);
			}
		}

		mPlayToolbar = (RelativeLayout) view.findViewById(UZResourcesIDFinder.getResIdID("play_toolbar"));
		// Both bars start invisible and only appear through show(); the buffering prompt starts
		// visible until BUFFERING_END hides it.
		mPlayToolbar.setVisibility(View.INVISIBLE);
		mBuffer = view.findViewById(UZResourcesIDFinder.getResIdID("buffering_prompt"));
		mBuffer.setVisibility(View.VISIBLE);
		mBufferingText = (TextView) view.findViewById(UZResourcesIDFinder.getResIdID("bufferingText"));
		mVideoView = (VideoView) view.findViewById(UZResourcesIDFinder.getResIdID("video_view"));
		mFileName.setText(videoTitle);
		mFileName.setGravity(Gravity.CENTER);
		// The font is read from the app assets; if loading fails, the title and the buffering text
		// keep the default typeface.
		if (!TextUtils.isEmpty(mTtf)) {
			try {
				Typeface typeFace = Typeface.createFromAsset(
						mContext.getAssets(), mTtf);
				mFileName.setTypeface(typeFace);
				mBufferingText.setTypeface(typeFace);
			} catch (Exception e) {
			}
		}
		if (!TextUtils.isEmpty(videoTitle)) {
			mFileName.setText(videoTitle);
			mFileName.setGravity(Gravity.CENTER);
		}

		if (!TextUtils.isEmpty(mBuffering)) {
			mBufferingText.setText(mBuffering);
			mBufferingText.setGravity(Gravity.CENTER);
		}
		mAM = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		// bottom
		mPlayFootbar = (RelativeLayout) view.findViewById(UZResourcesIDFinder.getResIdID("play_footbar"));
		mPlayFootbar.setVisibility(View.INVISIBLE);
		mPauseButton = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("mediacontroller_play_pause"));
		if (mPauseButton != null) {
			mPauseButton.requestFocus();
			mPauseButton.setOnClickListener(mPauseListener);
		}
		mProgressBar = (SeekBar) findViewById(UZResourcesIDFinder.getResIdID("mediacontroller_seekbar"));
		if (mProgressBar != null) {
			if (mProgressBar instanceof SeekBar) {
				// For live sources no change listener is attached, so dragging moves the thumb but
				// never seeks.
				if (checkLive()) {
					// 直播源不支持拖动进度
				} else {
					mProgressBar.setOnSeekBarChangeListener(mSeekListener);
				}
			}
			// Progress is kept in per-mille: for example, position 30000 ms of 120000 ms is shown
			// as 250.
			mProgressBar.setMax(1000);
		}
		mFullButton = (ImageView) findViewById(UZResourcesIDFinder.getResIdID("video_player_scale"));
		if (mFullButton != null) {
			mFullButton.requestFocus();
			mFullButton.setOnClickListener(mFullListener);
		}

		qingxidu = (TextView) findViewById(UZResourcesIDFinder.getResIdID("qingxidu"));
		xuanji = (TextView) findViewById(UZResourcesIDFinder.getResIdID("xuanji"));

		mEndTime = (TextView) findViewById(UZResourcesIDFinder.getResIdID("mediacontroller_time_total"));
		mCurrentTime = (TextView) findViewById(UZResourcesIDFinder.getResIdID("mediacontroller_time_current"));

		mVideoView.setHardwareDecoder(true);
		mVideoView.setVideoPath(mVideoPath);
		mVideoView.setVideoQuality(MediaPlayer.VIDEOQUALITY_HIGH);// 设置视频的播放质量
		// Registering this object routes prepare, info, completion, seek and error events to the
		// callbacks below.
		mVideoView.setOnPreparedListener(this);
		mVideoView.setOnInfoListener(this);
		mVideoView.setOnCompletionListener(this);
		mVideoView.setOnSeekCompleteListener(this);
		mVideoView.setOnErrorListener(this);
		mVideoView.requestFocus();

		// The back button shares the full-screen listener, so it also reports the current position
		// through fullScreen.
		mPlayBack.setOnClickListener(mFullListener);

		// mOnClickEvent is read only here, so setmOnClickEvent must be called before onCreate for
		// these four views to get it.
		mDownload.setOnClickListener(mOnClickEvent);

		mCollection.setOnClickListener(mOnClickEvent);

		qingxidu.setOnClickListener(mOnClickEvent);

		xuanji.setOnClickListener(mOnClickEvent);

		// isFullBtn is checked only at this point, so setFullBtn has effect only before onCreate.
		if (isFullBtn) {
			mFullButton.setVisibility(View.VISIBLE);
		} else {
			mFullButton.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * 横屏的时候中间固定控件的用户显示控制
	 */
	public void fullBtnPlanGoFull(int size) {
		mPlayBack.setVisibility(View.VISIBLE);
		// A size of 2 shows back, download, collection and the two text buttons; any other value
		// shows only back.
		if (size == 2) {
			mDownload.setVisibility(View.VISIBLE);
			mCollection.setVisibility(View.VISIBLE);
			qingxidu.setVisibility(View.VISIBLE);
			xuanji.setVisibility(View.VISIBLE);
		} else {// 可以自己添加其他布局样式
			mDownload.setVisibility(View.GONE);
			mCollection.setVisibility(View.GONE);
			qingxidu.setVisibility(View.GONE);
			xuanji.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏中间固定控件
	 */
	public void fullBtnPlanGoUnFull() {
		mPlayBack.setVisibility(View.GONE);
		mDownload.setVisibility(View.GONE);
		mCollection.setVisibility(View.GONE);
		qingxidu.setVisibility(View.GONE);
		xuanji.setVisibility(View.GONE);
		mPlayBack.setVisibility(View.GONE);
	}

	/**
	 * 设置全屏事件监听
	 * 
	 * @param mOnIsFullListener
	 */
	public void setmOnIsFullListener(
			OnViewIsFullListener mOnIsFullListener) {
		this.mOnViewIsFullListener = mOnIsFullListener;
	}

	/**
	 * 设置中间栏点击事件监听
	 * 
	 * @param mOnClickEvent
	 */
	public void setmOnClickEvent(OnClickListener mOnClickEvent) {
		this.mOnClickEvent = mOnClickEvent;
	}

	/**
	 * 判断视频播放源是否为直播源
	 * 
	 * @return
	 */
	public boolean checkLive() {
		boolean live = false;
		if (!TextUtils.isEmpty(mVideoPath)) {
			if (mVideoPath.startsWith("rtmp://")) {
				live = true;
			} else if (mVideoPath.endsWith("m3u8")) {
				live = true;
			} else {
				live = false;
			}
		}
		return live;
	}

	/**
	 * @param mshow
	 *            :用于设置点击屏幕是否显示控制栏
	 */
	public void setHavingBtn(boolean mshow) {
		isHavingBtn = mshow;
	}

	/**
	 * @param misTop
	 *            :用于设置顶部工具栏是否显示
	 */
	public void setTopView(boolean misTop) {
		VitamioView.isTopView = misTop;
	}

	/**
	 * @param isFull
	 *            :用于决定全屏按钮是否显示
	 */
	public void setFullBtn(boolean isFull) {
		VitamioView.isFullBtn = isFull;
	}

	/**
	 * @param buffering
	 *            :播放时菊花的文型信息
	 */
	public void setmBuffering(String buffering) {
		mBuffering = buffering;
	}

	/**
	 * @param ttf
	 *            :文字使用的字体名
	 */
	public void setmTtf(String ttf) {
		mTtf = ttf;
	}

	/**
	 * @param logopath
	 *            :图片路径，影响播放栏头部的图标
	 */
	public void setLogopath(String logopath) {
		mLogoPath = logopath;
	}

	/**
	 * @param backgroundpath
	 *            :设置播放栏头部背景图片地址
	 */
	public void setBackgroundPath(String backgroundpath) {
		mBackgroundPath = backgroundpath;
	}

	/**
	 * Seeks to specified time position.
	 *
	 * @param pos
	 *            the offset in milliseconds from the start to seek to
	 */
	public void seekTo(long pos) {
		if (mVideoView != null) {

			// Targets past the end, or negative targets, become 0: with a duration of 120000 ms, a
			// pos of 130000 seeks to 0.
			if (pos > mVideoView.getDuration())
				pos = 0;
			if (pos <= 0) {
				pos = 0;
			}
			mVideoView.seekTo(pos);
		}

	}

	/**
	 * Starts playing the video.
	 */
	public void start() {
		if (mVideoView != null) {
			// Near the end, play restarts from the top: at 119500 of 120000 ms (99.58%) it seeks
			// to 0, and onSeekComplete then calls start. An unknown duration (0 or less) just
			// starts playback.
			long duration = mVideoView.getDuration();
			if (duration > 0) {
				double percent = mVideoView.getCurrentPosition() * 100.0 / duration;
				if (percent > 99) {
					mVideoView.seekTo(0);
				} else {
					mVideoView.start();
				}
			} else {
				mVideoView.start();
			}
		}
	}

	/**
	 * Pauses playing the video.
	 */
	public void pause() {
		if (mVideoView != null) {
			mVideoView.pause();
		}
	}

	/**
	 * Get the duration of the video.
	 *
	 * @return the duration of the video in milliseconds, or -1 for error
	 */
	public long getDuration() {

		// Returns -1 until onCreate has assigned mVideoView.
		return mVideoView == null ? -1 : mVideoView.getDuration();
	}

	/**
	 * Return the current position of the video, in milliseconds.
	 *
	 * @return the current position of the player in milliseconds, or -1 for
	 *         error
	 */
	public long getCurrentPosition() {
		return mVideoView == null ? -1 : mVideoView.getCurrentPosition();
	}

	/**
	 * Stops the playback.
	 */
	public void stopPlayback() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
	}

	/**
	 * @param videoPath
	 *            :播放源
	 */
	public void setVideoPath(String videoPath) {
		// The static path is updated too, so checkLive follows the new source; onCreate must have
		// run, because mVideoView is dereferenced.
		mVideoPath = videoPath;
		mVideoView.setVideoPath(videoPath);
	}

	/**
	 * @param videoTitle
	 *            :播放源名称,用于在顶端展示
	 */
	public void setVideoTitle(String videoTitle) {
		mFileName.setText(videoTitle);
	}

	/**
	 * 显示缓冲提示
	 */
	public void mStartBuffer() {
		mBuffer.setVisibility(View.VISIBLE);
	}

	/************************* 以下为对MediaPlayer的监听 *************************/

	/**
	 * 当媒体资源缓冲够了以后，会通过OnPreparedListener通知
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		// The reported width and height come from the VideoView's layout parameters, which may be
		// pixel sizes or the MATCH_PARENT/WRAP_CONTENT constants rather than the video's own size.
		mp.setPlaybackSpeed(1.0f);
		int tWidth = mVideoView.getLayoutParams().width;
		int tHeight = mVideoView.getLayoutParams().height;
		Log.d(TAG, ">>" + tWidth + "  " + tHeight);
		if (mOnViewIsFullListener != null) {
			mOnViewIsFullListener.setVideoWidthAndHeight(tWidth, tHeight);
		}
	}

	/**
	 * 媒体参数回调
	 */
	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
		// When buffering starts, the prompt is shown and playback is paused, so BUFFERING_END
		// decides how to resume.
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			mBuffer.setVisibility(View.VISIBLE);
			if (mp.isPlaying()) {
				mp.pause();
			}
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			mBuffer.setVisibility(View.GONE);
			// Live streams simply start. Otherwise a pending mPos above 0 is sought first, and
			// onSeekComplete starts playback; without one, playback starts at once. The background
			// image is hidden after buffering ends.
			if (checkLive()) {
				mp.start();
			} else if (mPos > 0) {
				mp.seekTo(mPos);
			} else {
				mp.start();
			}
			mBackgroundImageBar.setVisibility(View.GONE);
			break;
		case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
			Log.e(TAG, extra + "kb/s");// 显示下载速度
			break;
		}
		// Returning true marks every info event as handled, including the types not listed.
		return true;
	}

	/**
	 * 缓冲进度回调
	 */
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
	}

	/**
	 * 播放完成后回调
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mOnViewIsFullListener != null) {
			mOnViewIsFullListener.endPlay();
		}
	}

	/**
	 * seek操作时，毫无疑问会回调onSeekComplete接口。
	 */
	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Log.e(TAG, "onSeekComplete:" + mPos);
		// If the seek landed before the requested position, it seeks once more. Either way mPos is
		// then set to -1, so later seeks and buffering ends no longer return to it.
		if (mp.getCurrentPosition() < mPos) {
			mp.seekTo(mPos);
		} else {
			mp.start();
		}
		mPos = -1;
	}

	/**
	 * Base position for swipe seeking, captured on the first changePregress call; -1 means not yet
	 * captured.
	 */
	private long mProgress = -1;

	/**
	 * 滑动改变进度
	 * 
	 * @param percent
	 *            水平偏移的比例
	 */
	public void changePregress(float percent) {
		// The first call pauses and captures the current position; later steps are taken from it.
		if (mProgress < 0) {
			mVideoView.pause();
			mProgress = mVideoView.getCurrentPosition();
		}
		// Each step is capped at ±10% of the duration and measured from the captured base: with a
		// duration of 120000 ms and a base of 30000, percent 0.25 becomes 0.1 and gives 42000, and
		// -0.5 gives 18000. The result is then clamped to 0 through the duration.
		if (Math.abs(percent) > 0.1) {
			percent = (float) (percent / Math.abs(percent) * 0.1);
		}
		long index = (long) (mVideoView.getDuration() * percent) + mProgress;
		if (index > mVideoView.getDuration()) {
			index = mVideoView.getDuration();
		} else if (index < 0) {
			index = 0;
		}
		mVideoView.seekTo(index);
	}

	/**
	 * 播放出错回调
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Log.e(TAG, "onError>>>>>>>");
		// The error is only logged, and returning true marks it as handled.
		return true;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch re-shows the bars when isHavingBtn is set; returning true consumes the
		// event, so the rest of the gesture comes back to this view.
		if (isHavingBtn) {
			show(sDefaultTimeout);
		}
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		if (isHavingBtn) {
			show(sDefaultTimeout);
		}
		return false;
	}

	/**
	 * Show the controller on screen. It will go away automatically after
	 * 'timeout' milliseconds of inactivity.
	 *
	 * @param timeout
	 *            The timeout in milliseconds. Use 0 to show the controller
	 *            until hide() is called.
	 */
	public void show(int timeout) {
		// Only the first show after a hide takes focus and runs mOnShowListener; later calls just
		// refresh the button, the progress and the timer.
		if (!mShowing) {
			if (mPauseButton != null) {
				mPauseButton.requestFocus();
			}
			mShowing = true;
			if (mOnShowListener != null) {
				mOnShowListener.onShown();
			}
		}
		updatePausePlay();

		// cause the progress bar to be updated even if mShowing
		// was already true. This happens, for example, if we're
		// paused with the progress bar showing the user hits play.
		mHandler.sendEmptyMessage(SHOW_PROGRESS);

		// A timeout of 0 keeps the bars until hide(); otherwise the earlier FADE_OUT is dropped,
		// so each touch restarts the 3000 ms countdown.
		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(
					mHandler.obtainMessage(FADE_OUT), timeout);
		}
	}

	MediaController.OnShownListener mOnShowListener = new MediaController.OnShownListener() {
		public void onShown() {
			// isTopView is read on every show, so setTopView takes effect the next time the bars
			// appear.
			if (isTopView) {
				mPlayToolbar.setVisibility(View.VISIBLE);
				mPlayToolbar.requestLayout();
			} else {
				mPlayToolbar.setVisibility(View.INVISIBLE);
				mPlayToolbar.requestLayout();
			}
			mPlayFootbar.setVisibility(View.VISIBLE);
			mPlayFootbar.requestLayout();
			mVideoView.invalidate();
			mPlayToolbar.postInvalidate();
			mPlayFootbar.postInvalidate();
		}
	};

	MediaController.OnHiddenListener mOnHiddenListener = new MediaController.OnHiddenListener() {
		public void onHidden() {
			mPlayToolbar.setVisibility(View.INVISIBLE);
			mPlayFootbar.setVisibility(View.INVISIBLE);
		}
	};

	private OnClickListener mPauseListener = new OnClickListener() {
		public void onClick(View v) {
			doPauseResume();
			show(sDefaultTimeout);
		}
	};

	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
			mDragging = true;
			// A one-hour timeout keeps the bars up while dragging, and removing SHOW_PROGRESS
			// stops the loop from overwriting the thumb position.
			show(3600000);
			mHandler.removeMessages(SHOW_PROGRESS);
			if (mInstantSeeking)
				mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}

		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if (!fromuser)
				return;

			// For example, mDuration 120000 and progress 250 map to 30000 ms.
			long newposition = (mDuration * progress) / 1000L;
			String time = StringUtils.generateTime(newposition);
			if (mInstantSeeking)
				mVideoView.seekTo(newposition);
			if (mCurrentTime != null)
				mCurrentTime.setText(time);
		}

		public void onStopTrackingTouch(SeekBar bar) {
			// Without instant seeking, the single seek happens here on release. The stream is
			// unmuted in every case, and the progress loop restarts after 1000 ms.
			if (!mInstantSeeking)
				mVideoView.seekTo((mDuration * bar.getProgress()) / 1000L);

			show(sDefaultTimeout);
			mHandler.removeMessages(SHOW_PROGRESS);
			mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
			mDragging = false;
			mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
		}
	};

	/**
	 * full screen button click listener
	 */
	OnClickListener mFullListener = new OnClickListener() {
		public void onClick(View v) {
			if (mOnViewIsFullListener != null) {
				// Only the current position is passed on; the listener decides how the screen
				// changes.
				mOnViewIsFullListener.fullScreen(mVideoView
						.getCurrentPosition());
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			long pos;
			switch (msg.what) {
			case FADE_OUT:
				hide();
				break;
			case SHOW_PROGRESS:
				// The next update is aligned to the next whole second of playback: at pos 12345
				// the delay is 1000 - 345 = 655 ms. The loop ends while dragging or once the bars
				// are hidden.
				pos = setProgress();
				if (!mDragging && mShowing) {
					msg = obtainMessage(SHOW_PROGRESS);
					sendMessageDelayed(msg, 1000 - (pos % 1000));
					updatePausePlay();
				}
				break;
			}
		}
	};

	/**
	 * user update play bar event method
	 */
	private void doPauseResume() {
		// The listener is told before the player acts. Resuming uses the same 99% rewind rule as
		// start().
		if (mVideoView.isPlaying()) {
			if (mOnViewIsFullListener != null) {
				mOnViewIsFullListener.pause();
			}
			mVideoView.pause();
		} else {
			if (mOnViewIsFullListener != null) {
				mOnViewIsFullListener.play();
			}
			long duration = mVideoView.getDuration();
			if (duration > 0) {
				double percent = mVideoView.getCurrentPosition() * 100.0 / duration;
				if (percent > 99) {
					mVideoView.seekTo(0);
				} else {
					mVideoView.start();
				}
			} else {
				mVideoView.start();
			}
		}
		updatePausePlay();
	}

	/**
	 * user update play bar event method
	 */
	private void updatePausePlay() {
		// The pause-button drawable is chosen from the playing state at the moment of the call,
		// and the full-screen icon is refreshed with it.
		if (mVideoView.isPlaying()) {
			mPauseButton.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_nemediacontroller_play"));
		} else {
			mPauseButton.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_nemediacontroller_pause"));
		}
		updateFullPlay();
	}

	/**
	 * user update play bar event method
	 */
	private void updateFullPlay() {
		// The full-screen icon depends only on the current orientation, with portrait and
		// landscape each using their own drawable.
		if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mFullButton.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_nemediacontroller_scale01"));
		} else {
			mFullButton.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_nemediacontroller_scale02"));
		}
	}

	public void setOnViewIsFullListener(
			OnViewIsFullListener listener) {
		// Writes the same field as setmOnIsFullListener, so whichever setter runs last wins.
		mOnViewIsFullListener = listener;
	}

	public interface OnViewIsFullListener {
		public void fullScreen(long position);// 全屏

		public void pause();// 暂停

		public void play();// 播放

		public void endPlay();// 结束播放

		public void setVideoWidthAndHeight(int width, int height);// 设置视频宽高

	}

	public void endPlay() {
		if (mOnViewIsFullListener != null) {
			mOnViewIsFullListener.endPlay();
		}
		updatePausePlay();
	}

	/****
	 * 自动更新播放进度
	 * 
	 * @return
	 */
	private long setProgress() {
		// Returning 0 while dragging or before onCreate means no position is read and the seek bar
		// is left as it is.
		if (mVideoView == null || mDragging) {
			return 0;
		}
		long position = mVideoView.getCurrentPosition();
		long duration = mVideoView.getDuration();
		if (mProgressBar != null) {
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 1000L * position / duration;
				mProgressBar.setProgress((int) pos);
			}
			// The buffer percentage (0 to 100) is scaled by 10 to match the seek bar's maximum of
			// 1000.
			int percent = mVideoView.getBufferPercentage();
			mProgressBar.setSecondaryProgress(percent * 10);
		}
		// Cached here for the seek listener; an unknown duration yields 0 or below and leaves the
		// main progress untouched.
		mDuration = duration;
		if (mEndTime != null)
			mEndTime.setText(StringUtils.generateTime(mDuration));
		if (mCurrentTime != null)
			mCurrentTime.setText(StringUtils.generateTime(position));
		return position;
	}

	/**
	 * Remove the controller from the screen.
	 */
	public void hide() {
		// Calling hide while already hidden does nothing; otherwise removing SHOW_PROGRESS ends
		// the refresh loop before the bars are made invisible.
		if (mShowing) {
			try {
				mHandler.removeMessages(SHOW_PROGRESS);
			} catch (IllegalArgumentException ex) {
			}
			mShowing = false;
			if (mOnHiddenListener != null)
				mOnHiddenListener.onHidden();
		}
	}

}
