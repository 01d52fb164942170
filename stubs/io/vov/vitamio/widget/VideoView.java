/*
 * Stand-in for Vitamio's VideoView (its native decoder cannot load on the JVM under Robolectric): it
 * plays through android.media.MediaPlayer. Once the media is prepared it reports its first buffer
 * filling (BUFFERING_START, then BUFFERING_END) to the info listener, as the decoder would.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

public class VideoView extends SurfaceView implements android.media.MediaPlayer.OnPreparedListener,
		android.media.MediaPlayer.OnCompletionListener, android.media.MediaPlayer.OnSeekCompleteListener,
		android.media.MediaPlayer.OnErrorListener, android.media.MediaPlayer.OnBufferingUpdateListener {

	private android.media.MediaPlayer mPlayer;
	private MediaPlayer mMediaPlayer;
	private boolean mPrepared;
	private int mBufferPercentage;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnInfoListener mOnInfoListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVideoPath(String path) {
		stopPlayback();
		// No surface is ever given to this player, so unlike Vitamio's VideoView no frames are
		// drawn on this view.
		mPlayer = new android.media.MediaPlayer();
		mMediaPlayer = new MediaPlayer(mPlayer);
		mPlayer.setOnPreparedListener(this);
		mPlayer.setOnCompletionListener(this);
		mPlayer.setOnSeekCompleteListener(this);
		mPlayer.setOnErrorListener(this);
		mPlayer.setOnBufferingUpdateListener(this);
		try {
			mPlayer.setDataSource(path);
			mPlayer.prepareAsync();
		} catch (IOException | RuntimeException e) {
			onError(mPlayer, android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	public void start() {
		// A start before preparation is dropped, while Vitamio's VideoView remembers it and starts
		// once prepared.
		if (mPrepared) {
			mPlayer.start();
		}
	}

	public void pause() {
		if (mPrepared) {
			mPlayer.pause();
		}
	}

	public void seekTo(long msec) {
		// A seek before preparation is dropped, while Vitamio's VideoView keeps it and seeks once
		// prepared.
		if (mPrepared) {
			mPlayer.seekTo((int) msec);
		}
	}

	public boolean isPlaying() {
		return mPrepared && mPlayer.isPlaying();
	}

	public long getDuration() {
		return mPrepared ? mPlayer.getDuration() : -1;
	}

	public long getCurrentPosition() {
		return mPrepared ? mPlayer.getCurrentPosition() : 0;
	}

	public int getBufferPercentage() {
		return mBufferPercentage;
	}

	public void stopPlayback() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		mPrepared = false;
		mBufferPercentage = 0;
	}

	/** The platform player picks its own decoder. */
	public void setHardwareDecoder(boolean hardware) {
	}

	/** The platform player has no quality setting. */
	public void setVideoQuality(int quality) {
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener listener) {
		mOnSeekCompleteListener = listener;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	@Override
	public void onPrepared(android.media.MediaPlayer mp) {
		mPrepared = true;
		if (mOnPreparedListener != null) {
			mOnPreparedListener.onPrepared(mMediaPlayer);
		}
		if (mOnInfoListener != null) {
			mOnInfoListener.onInfo(mMediaPlayer, MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
			mOnInfoListener.onInfo(mMediaPlayer, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
		}
	}

	@Override
	public void onCompletion(android.media.MediaPlayer mp) {
		if (mOnCompletionListener != null) {
			mOnCompletionListener.onCompletion(mMediaPlayer);
		}
	}

	@Override
	public void onSeekComplete(android.media.MediaPlayer mp) {
		if (mOnSeekCompleteListener != null) {
			mOnSeekCompleteListener.onSeekComplete(mMediaPlayer);
		}
	}

	@Override
	public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
		return mOnErrorListener != null && mOnErrorListener.onError(mMediaPlayer, what, extra);
	}

	@Override
	public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
		mBufferPercentage = percent;
	}
}
