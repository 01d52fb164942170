/*
 * Drives every jsmethod_ of PlayModule through Engine.call with JSON as a page would send it. It
 * checks the replies, where the player view sits and how it is laid out, its position as the
 * shadow clock runs, and the listener callbacks. Each test gets a fresh Engine with 60-second
 * media. PLAY puts the player at a rect inside the web view; the fixed and fixedOn options move it
 * into the window or into a tagged frame instead.
 */
package io.vov.vitamio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.vov.vitamio.VitamioView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The module's JS calls, made as the engine makes them. */
@RunWith(RobolectricTestRunner.class)
public class PlayModuleTest {

	/**
	 * Replies are lists shown by toString, so a single success prints as [{"status":true}].
	 */
	static final String TRUE = "[{\"status\":true}]";
	static final String FALSE = "[{\"status\":false}]";
	static final String PLAY = "{\"url\":\"widget://video.mp4\",\"title\":\"Demo\",\"rect\":{\"x\":10,\"y\":20,\"w\":200,\"h\":100}}";

	final Engine engine = new Engine(60000);

	@After
	public void clean() {
		engine.module.onClean();
	}

	long position() {
		return engine.player().getCurrentPosition();
	}

	@Test
	public void initSetsTheNextPlayersDefaults() throws Exception {
		// init only sets defaults for players made later, so play has to follow it. fullBtnPlan 2
		// is what makes the xuanji button visible once the player is full screen.
		assertEquals(TRUE, engine.call("init", "{\"buffering\":\"Loading\",\"ttf\":\"widget://font.ttf\",\"logo\":\"widget://logo.png\","
				+ "\"background\":\"widget://logo.png\",\"fullBtnPlan\":2}").toString());
		engine.call("play", PLAY);
		TextView buffering = (TextView) engine.find("bufferingText");
		assertEquals("Loading", buffering.getText().toString());
		// The buffering text takes the ttf font, so its typeface differs from that of the xuanji
		// label, which init leaves alone.
		assertNotEquals(((TextView) engine.find("xuanji")).getTypeface(), buffering.getTypeface());
		assertNotNull(((ImageView) engine.find("logoimage")).getDrawable());
		assertNotNull(engine.find("backgroundimage").getBackground());
		engine.call("full", "{}");
		assertEquals(View.VISIBLE, engine.find("xuanji").getVisibility());
		engine.call("stop", "{}");
		// The http case serves the same logo bytes as the asset.
		byte[] png = engine.activity.getAssets().open("widget/logo.png").readAllBytes();
		// The server holds every response until the latch opens, so the images arrive only after
		// run(0) has let the new player lay out. The later width check covers an image that comes
		// after layout.
		CountDownLatch laidOut = new CountDownLatch(1);
		// Port 0 lets the system pick a free port, which is read back below to build the url.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", exchange -> {
			try {
				laidOut.await();
			} catch (InterruptedException e) {
			}
			exchange.sendResponseHeaders(200, png.length);
			exchange.getResponseBody().write(png);
			exchange.close();
		});
		server.start();
		String url = "http://localhost:" + server.getAddress().getPort() + "/logo.png";
		engine.call("init", "{\"fullBtnPlan\":1,\"logo\":\"" + url + "\",\"background\":\"" + url + "\"}");
		// play returns while the server is still blocked, which shows the images are fetched off
		// the main thread.
		engine.call("play", PLAY);
		engine.run(0);
		laidOut.countDown();
		ImageView logo = (ImageView) engine.find("logoimage");
		// Polls up to 100 times, 50 ms apart (5 s at most). It runs the looper on each pass so
		// that image updates posted from the download can apply.
		for (int i = 0; i < 100 && (logo.getDrawable() == null || engine.find("backgroundimage").getBackground() == null); i++) {
			Thread.sleep(50);
			engine.run(0);
		}
		server.stop(0);
		// stop(0) closes the server at once, and this run(0) applies anything posted last.
		engine.run(0);
		assertNotNull(engine.find("backgroundimage").getBackground());
		assertTrue(logo.getWidth() > 0);
	}

	@Test
	public void playOpensThePlayerAtTheRectAndASecondPlaySwapsTheSource() throws Exception {
		// The rect has no y and no h, so y falls back to 0 and the height to the screen height.
		// The numbers match in pixels because Robolectric's default screen has density 1, where
		// dip and pixels agree.
		assertEquals(TRUE, engine.call("play", "{\"url\":\"widget://video.mp4\",\"title\":\"Demo\",\"rect\":{\"x\":10,\"w\":200}}").toString());
		VitamioView player = engine.player();
		assertSame(engine.webView, player.getParent());
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) player.getLayoutParams();
		assertEquals(10, params.x);
		assertEquals(0, params.y);
		assertEquals(200, params.width);
		assertEquals(GetDeviceInfo.getScreenHeight(engine.activity), params.height);
		assertEquals("Demo", ((TextView) engine.find("file_name")).getText().toString());
		engine.run(5000);
		assertEquals(5000, position(), 100);
		File clip = new File(engine.activity.getFilesDir(), "clip.mp4");
		Files.write(clip.toPath(), new byte[] {1});
		// A second play reuses the same view (assertSame below) but starts the new source from
		// position 0.
		assertEquals(TRUE, engine.call("play", "{\"url\":\"fs://clip.mp4\",\"title\":\"Clip\"}").toString());
		engine.run(1000);
		assertSame(player, engine.player());
		assertEquals("Clip", ((TextView) engine.find("file_name")).getText().toString());
		assertEquals(1000, position(), 100);
	}

	@Test
	public void playUrlSwitchesTheSource() throws Exception {
		engine.call("play", PLAY);
		engine.run(5000);
		// The http url is not checked for existence. Position restarts from 0 with the new source.
		assertEquals(TRUE, engine.call("playUrl", "{\"url\":\"http://localhost/other.mp4\"}").toString());
		engine.run(1000);
		assertEquals(1000, position(), 100);
	}

	@Test
	public void callsAnswerErrorsAndStatusFalse() throws Exception {
		// Before any play, every one of these calls answers status false with no message.
		for (String name : new String[] {"pause", "start", "seekTo", "getDuration", "getCurrentPosition", "full", "unfull", "stop"}) {
			assertEquals(name, FALSE, engine.call(name, "{}").toString());
		}
		// empty is the reply to a missing url, and missing is the reply when the file does not
		// exist.
		String empty = "[{\"status\":false} {\"msg\":\"播放地址不能为空\"}]";
		String missing = "[{\"status\":false} {\"msg\":\"播放文件不存在\"}]";
		// playUrl before any play fails with a message of its own.
		assertEquals("[{\"status\":false} {\"msg\":\"请先调用播放接口\"}]", engine.call("playUrl", PLAY).toString());
		assertEquals(empty, engine.call("play", "{}").toString());
		assertEquals(missing, engine.call("play", "{\"url\":\"widget://none.mp4\"}").toString());
		assertEquals(missing, engine.call("play", "{\"url\":\"fs://none.mp4\"}").toString());
		assertNull(engine.player());
		engine.call("play", PLAY);
		assertEquals(empty, engine.call("playUrl", "{}").toString());
		assertEquals(missing, engine.call("playUrl", "{\"url\":\"widget://none.mp4\"}").toString());
		assertEquals(missing, engine.call("playUrl", "{\"url\":\"fs://none.mp4\"}").toString());
		// playUrl is refused for the url that is already playing.
		assertEquals("[{\"status\":false} {\"msg\":\"该视频正在播放\"}]", engine.call("playUrl", PLAY).toString());
	}

	@Test
	public void pauseHoldsAndStartResumes() throws Exception {
		engine.call("play", PLAY);
		engine.run(2000);
		assertEquals(TRUE, engine.call("pause", "{}").toString());
		long paused = position();
		engine.run(2000);
		// While paused, the clock moves on but the position stays exactly where it was.
		assertEquals(paused, position());
		assertEquals(TRUE, engine.call("start", "{}").toString());
		engine.run(2000);
		assertEquals(paused + 2000, position());
	}

	@Test
	public void seekToMovesThePosition() throws Exception {
		engine.call("play", PLAY);
		engine.run(1000);
		// process is in ms. Seeking from 1000 to 30000 and then running one second gives 31000.
		assertEquals(TRUE, engine.call("seekTo", "{\"process\":30000}").toString());
		engine.run(1000);
		assertEquals(31000, position());
	}

	@Test
	public void getDurationAndGetCurrentPositionAnswer() throws Exception {
		engine.call("play", PLAY);
		engine.run(3000);
		// The duration is the 60000 ms the Engine gives every media.
		assertEquals("[{\"status\":true,\"duration\":60000}]", engine.call("getDuration", "{}").toString());
		JSONObject reply = new JSONObject(engine.call("getCurrentPosition", "{}").get(0));
		assertTrue(reply.getBoolean("status"));
		assertEquals(3000, reply.getLong("currentPosition"), 100);
	}

	@Test
	public void fullAndUnfullInTheFramePageType() throws Exception {
		engine.call("play", PLAY);
		// In the default Frame page type, full moves the player into the window at screen width,
		// and a second full answers false. unfull puts it back in the web view at its rect width
		// of 200.
		assertEquals(TRUE, engine.call("full", "{}").toString());
		assertEquals(TRUE, engine.call("isFullScreen", "{}").toString());
		assertSame(engine.window, engine.player().getParent());
		assertEquals(GetDeviceInfo.getScreenWidth(engine.activity), engine.player().getLayoutParams().width);
		assertEquals(FALSE, engine.call("full", "{}").toString());
		assertEquals(TRUE, engine.call("unfull", "{}").toString());
		assertEquals(FALSE, engine.call("isFullScreen", "{}").toString());
		assertSame(engine.webView, engine.player().getParent());
		assertEquals(200, engine.player().getLayoutParams().width);
		engine.call("full", "{}");
		// Running 62 s passes the 60 s end. Reaching the end leaves full screen and puts the
		// player back in the web view.
		engine.run(62000);
		assertSame(engine.webView, engine.player().getParent());
		assertEquals(FALSE, engine.call("isFullScreen", "{}").toString());
	}

	@Test
	public void fullAndUnfullKeepTheContainerAndItsLayoutKind() throws Exception {
		FrameLayout frame = new FrameLayout(engine.activity);
		frame.setTag("frame");
		engine.window.addView(frame);
		int width = GetDeviceInfo.getScreenWidth(engine.activity);
		// Three placements are tested: fixed with no frame goes into the window, fixed on the
		// tagged frame goes into that frame, and not fixed goes into the web view. kinds lists the
		// LayoutParams class of each container in the same order.
		String[] options = {"\"fixed\":true", "\"fixedOn\":\"frame\",\"fixed\":true", "\"fixed\":false"};
		Object[] containers = {engine.window, frame, engine.webView};
		Class<?>[] kinds = {RelativeLayout.LayoutParams.class, FrameLayout.LayoutParams.class, AbsoluteLayout.LayoutParams.class};
		for (int i = 0; i < options.length; i++) {
			for (String pageType : new String[] {"Frame", "Window"}) {
				String message = options[i] + " " + pageType;
				// The replace puts the options after the rect, e.g.
				// ...,"h":100},"fixed":true,"pageType":"Frame"}.
				engine.call("play", PLAY.replace("}}", "}," + options[i] + ",\"pageType\":\"" + pageType + "\"}"));
				engine.call("full", "{}");
				// In Frame type, full screen always uses the window. In Window type the player
				// stays in its own container and is only widened.
				assertSame(message, "Frame".equals(pageType) ? engine.window : containers[i], engine.player().getParent());
				assertEquals(message, width, engine.player().getLayoutParams().width);
				engine.call("unfull", "{}");
				assertSame(message, containers[i], engine.player().getParent());
				// unfull restores the container's own kind of LayoutParams, not the window's.
				assertEquals(message, kinds[i], engine.player().getLayoutParams().getClass());
				assertEquals(message, 200, engine.player().getLayoutParams().width);
				engine.call("stop", "{}");
			}
		}
		// enableFull starts the player already full screen with the system full-screen flag set.
		// unfull then removes the player entirely and clears the flag.
		engine.call("play", PLAY.replace("}}", "},\"enableFull\":true}"));
		assertEquals(TRUE, engine.call("isFullScreen", "{}").toString());
		assertSame(engine.window, engine.player().getParent());
		assertEquals(width, engine.player().getLayoutParams().width);
		View decor = engine.activity.getWindow().getDecorView();
		assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, decor.getSystemUiVisibility());
		assertEquals(TRUE, engine.call("unfull", "{}").toString());
		assertNull(engine.player());
		assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, decor.getSystemUiVisibility());
	}

	@Test
	public void fullAndUnfullKeepThePosition() throws Exception {
		engine.call("play", PLAY);
		engine.run(20000);
		engine.call("full", "{}");
		engine.run(1500);
		// The position only grows across full and unfull, so switching does not restart playback.
		// Using >= leaves room for timing.
		assertTrue(position() >= 20000);
		engine.call("unfull", "{}");
		engine.run(1500);
		assertTrue(position() >= 20000);
	}

	@Test
	public void stopRemovesThePlayer() throws Exception {
		engine.call("play", PLAY);
		engine.call("full", "{}");
		// Stopping from full screen also clears the full state, and later calls answer false.
		assertEquals(TRUE, engine.call("stop", "{}").toString());
		assertNull(engine.player());
		assertEquals(FALSE, engine.call("isFullScreen", "{}").toString());
		assertEquals(FALSE, engine.call("getDuration", "{}").toString());
	}

	@Test
	public void onCleanStopsAndRemovesThePlayer() throws Exception {
		engine.call("play", PLAY);
		engine.call("full", "{}");
		// onClean has the same effect as stop here: the player is gone and the state is cleared.
		engine.module.onClean();
		assertNull(engine.player());
		assertEquals(FALSE, engine.call("isFullScreen", "{}").toString());
		assertEquals(FALSE, engine.call("getDuration", "{}").toString());
	}

	@Test
	public void listenersHearTheirEvents() throws Exception {
		// Index 0, playEnd, is checked last, after the media ends. Indexes 1 and 2 (pause and
		// play) both fire from the play/pause button, and the others from views with the same
		// name.
		String[] names = {"playEnd", "pause", "play", "download", "collection", "qingxidu", "xuanji"};
		List<?>[] replies = new List<?>[names.length];
		for (int i = 0; i < names.length; i++) {
			replies[i] = engine.call("addEventListener", "{\"name\":\"" + names[i] + "\"}");
		}
		engine.call("init", "{\"fullBtnPlan\":2}");
		engine.call("play", PLAY);
		engine.run(1000);
		for (int i = 1; i < names.length; i++) {
			// The first click pauses and the second plays, so the pause and play listeners each
			// hear exactly one callback.
			engine.find(i < 3 ? "mediacontroller_play_pause" : names[i]).performClick();
			assertEquals(names[i], TRUE, replies[i].toString());
		}
		assertEquals("[]", replies[0].toString());
		// Running 60 s more passes the end and fires playEnd once.
		engine.run(60000);
		assertEquals(TRUE, replies[0].toString());
		// Sets fullBtnPlan back to 1, since init's settings apply to players made later.
		engine.call("init", "{\"fullBtnPlan\":1}");
	}
}
