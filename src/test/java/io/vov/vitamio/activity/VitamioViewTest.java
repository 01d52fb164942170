/*
 * Checks the VitamioView itself, reached through the engine. It covers the buffering and
 * background bars, the controller bars, icons and time labels, the seek bar, the full-screen
 * buttons, and the view's public seekTo, setmPos, changePregress, start and pause. Media here is
 * 600000 ms (10 min) long, which leaves room for seeks and percentage steps.
 */
package io.vov.vitamio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

import io.vov.vitamio.VitamioView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The player screen: its on-screen controller and its own public calls. */
@RunWith(RobolectricTestRunner.class)
public class VitamioViewTest {

	final Engine engine = new Engine(600000);

	@After
	public void clean() {
		engine.module.onClean();
	}

	VitamioView play(String options) throws Exception {
		engine.call("play", "{\"url\":\"widget://video.mp4\"" + options + "}");
		return engine.player();
	}

	void touch(View view) {
		// A single ACTION_DOWN at (1,1) is enough to bring up the controller.
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	int visibility(String name) {
		return engine.find(name).getVisibility();
	}

	int icon(String name) {
		// getCreatedFromResId tells which drawable resource an icon was built from, so icons are
		// compared by resource id.
		return shadowOf(((ImageView) engine.find(name)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void controllerShowsHidesAndPlays() throws Exception {
		VitamioView player = play("");
		// Right after play, the buffering prompt and background bar are shown. One second of clock
		// hides both.
		assertEquals(View.VISIBLE, visibility("buffering_prompt"));
		assertEquals(View.VISIBLE, visibility("backgroundimagebar"));
		engine.run(1000);
		assertEquals(View.GONE, visibility("buffering_prompt"));
		assertEquals(View.GONE, visibility("backgroundimagebar"));
		touch(player);
		assertEquals(View.VISIBLE, visibility("play_toolbar"));
		assertEquals(View.VISIBLE, visibility("play_footbar"));
		assertEquals(UZResourcesIDFinder.getResDrawableID("mo_playmodule_nemediacontroller_play"), icon("mediacontroller_play_pause"));
		engine.run(500);
		// After 1.5 s the current time reads 00:01 in mm:ss, and 600000 ms shows as 10:00.
		assertEquals("00:01", ((TextView) engine.find("mediacontroller_time_current")).getText().toString());
		assertEquals("10:00", ((TextView) engine.find("mediacontroller_time_total")).getText().toString());

		engine.find("mediacontroller_play_pause").performClick();
		long paused = player.getCurrentPosition();
		engine.run(1000);
		assertEquals(paused, player.getCurrentPosition());
		// While paused, the button shows the pause drawable. While playing, it showed the play
		// drawable.
		assertEquals(UZResourcesIDFinder.getResDrawableID("mo_playmodule_nemediacontroller_pause"), icon("mediacontroller_play_pause"));
		engine.find("mediacontroller_play_pause").performClick();
		engine.run(1000);
		assertEquals(paused + 1000, player.getCurrentPosition());

		SeekBar bar = (SeekBar) engine.find("mediacontroller_seekbar");
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		// The calls mirror a user's drag: start tracking, move, stop. Progress 500 reaching 300000
		// of 600000 means the bar's range is 1000 here.
		drag.onStartTrackingTouch(bar);
		bar.setProgress(500);
		drag.onProgressChanged(bar, 500, true);
		drag.onStopTrackingTouch(bar);
		engine.run(0);
		assertEquals(300000, player.getCurrentPosition());

		engine.find("video_player_scale").performClick();
		assertEquals(PlayModuleTest.TRUE, engine.call("isFullScreen", "{}").toString());
		engine.find("player_exit").performClick();
		assertEquals(PlayModuleTest.FALSE, engine.call("isFullScreen", "{}").toString());

		engine.run(3000);
		// After 3 s untouched, both bars are hidden as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, visibility("play_toolbar"));
		assertEquals(View.INVISIBLE, visibility("play_footbar"));
	}

	@Test
	public void barsFollowIsTopViewDefaultBtnAndIsFullBtn() throws Exception {
		// isTopView false hides only the top bar. defaultBtn and isFullBtn false also hide the
		// foot bar and the scale button.
		touch(play(",\"isTopView\":false"));
		assertEquals(View.INVISIBLE, visibility("play_toolbar"));
		assertEquals(View.VISIBLE, visibility("play_footbar"));
		engine.call("stop", "{}");
		touch(play(",\"defaultBtn\":false,\"isFullBtn\":false"));
		assertEquals(View.INVISIBLE, visibility("play_toolbar"));
		assertEquals(View.INVISIBLE, visibility("play_footbar"));
		assertEquals(View.INVISIBLE, visibility("video_player_scale"));
	}

	@Test
	public void liveSourcesDoNotSeek() throws Exception {
		// rtmp and m3u8 sources get no seek bar listener, and setmPos leaves mPos at 0 for them. A
		// widget file url still gets the listener.
		for (String url : new String[] {"rtmp://localhost/live", "http://localhost/live.m3u8"}) {
			engine.call("play", "{\"url\":\"" + url + "\"}");
			assertNull(url, shadowOf((SeekBar) engine.find("mediacontroller_seekbar")).getOnSeekBarChangeListener());
			engine.player().setmPos(5000);
			assertEquals(url, 0, engine.player().mPos);
			engine.call("stop", "{}");
		}
		assertNotNull(shadowOf((SeekBar) play("").findViewById(UZResourcesIDFinder.getResIdID("mediacontroller_seekbar"))).getOnSeekBarChangeListener());
	}

	@Test
	public void seekToClampsAndSetmPosSeeksOneSecondLater() throws Exception {
		VitamioView player = play("");
		engine.run(1000);
		// Each pair is a requested position and the result. -5 and 700000 lie outside 0..600000
		// and both land on 0, while 20000 is kept.
		for (long[] seek : new long[][] {{-5, 0}, {700000, 0}, {20000, 20000}}) {
			player.seekTo(seek[0]);
			engine.run(0);
			assertEquals(seek[1], player.getCurrentPosition());
		}
		player.setmPos(100000);
		// setmPos seeks one second later. After 900 ms the position has only played on from 20000
		// to 20900, and at 1000 ms it jumps to 100000.
		engine.run(900);
		assertEquals(20900, player.getCurrentPosition());
		engine.run(100);
		assertEquals(100000, player.getCurrentPosition());
		// After playUrl the same view plays the new source from 0 and seeks within it.
		engine.call("playUrl", "{\"url\":\"http://localhost/other.mp4\"}");
		engine.run(1000);
		assertEquals(1000, player.getCurrentPosition(), 100);
		player.seekTo(500);
		engine.run(0);
		assertEquals(500, player.getCurrentPosition());
	}

	@Test
	public void changePregressStepsFromWherePlaybackWas() throws Exception {
		VitamioView player = play("");
		engine.run(1000);
		player.seekTo(300000);
		engine.run(0);
		// 330000 matches 300000 plus 5% of the 600000 duration.
		player.changePregress(0.05f);
		engine.run(0);
		assertEquals(330000, player.getCurrentPosition(), 100);
		// This lands at 360000, not at 330000 + 0.25 × 600000 = 480000, so the step is not a plain
		// fraction of the duration added to the current position.
		player.changePregress(0.25f);
		engine.run(0);
		assertEquals(360000, player.getCurrentPosition(), 100);
	}

	@Test
	public void playingOnAfterMoreThan99PercentRestarts() throws Exception {
		VitamioView player = play("");
		engine.run(1000);
		// 597000 is 99.5% of 600000. Playing on from there restarts at 0, whether through start()
		// or through the play/pause button.
		player.seekTo(597000);
		engine.run(0);
		player.pause();
		player.start();
		engine.run(0);
		assertEquals(0, player.getCurrentPosition(), 100);
		player.seekTo(597000);
		engine.run(0);
		player.pause();
		engine.find("mediacontroller_play_pause").performClick();
		engine.run(0);
		assertEquals(0, player.getCurrentPosition(), 100);
	}
}
