/*
 * Checks that PlayDelegate keeps its receiver registered for configuration changes while the
 * activity lives and pauses and resumes playback with the activity. It also checks that a
 * configuration broadcast after a rotation sets the module's full-screen state.
 */
package io.vov.vitamio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PlayDelegate's lifecycle calls and the orientation broadcast it registers for. */
@RunWith(RobolectricTestRunner.class)
public class PlayDelegateTest {

	static final Intent CONFIGURATION_CHANGED = new Intent(Intent.ACTION_CONFIGURATION_CHANGED);

	final Engine engine = new Engine(60000);

	@After
	public void clean() {
		// Cleans up so that a player started by a test does not outlive it.
		engine.module.onClean();
	}

	boolean registered() {
		// The receiver is matched by identity with PlayDelegate.receiver, and its filter must
		// include ACTION_CONFIGURATION_CHANGED, so a receiver registered for another action does
		// not count.
		return shadowOf(engine.activity.getApplication()).getRegisteredReceivers().stream()
				.anyMatch(wrapper -> wrapper.broadcastReceiver == PlayDelegate.receiver && wrapper.intentFilter.hasAction(Intent.ACTION_CONFIGURATION_CHANGED));
	}

	@Test
	public void lifecycleRegistersPausesResumesAndUnregisters() throws Exception {
		assertTrue(registered());
		engine.call("play", PlayModuleTest.PLAY);
		engine.run(1000);
		engine.delegate.onActivityPause(engine.activity);
		// run(0) lets any work posted by the pause run before the held position is read.
		engine.run(0);
		long paused = engine.player().getCurrentPosition();
		engine.run(1000);
		assertEquals(paused, engine.player().getCurrentPosition());
		engine.delegate.onActivityResume(engine.activity);
		engine.run(1000);
		// Exact equality holds because the clock moved by exactly 1000 ms after the resume.
		assertEquals(paused + 1000, engine.player().getCurrentPosition());
		engine.close();
		assertFalse(registered());
		// After close has unregistered, another finish followed by a resume must register again.
		// Registration therefore follows each resume rather than happening once.
		engine.delegate.onActivityFinish(engine.activity);
		engine.delegate.onActivityResume(engine.activity);
		assertTrue(registered());
	}

	@Test
	public void orientationBroadcastSetsTheFullScreenFlag() throws Exception {
		engine.call("play", PlayModuleTest.PLAY);
		// The broadcast carries no extras, so the landscape state has to come from the
		// configuration these qualifiers change.
		RuntimeEnvironment.setQualifiers("+land");
		engine.activity.sendBroadcast(CONFIGURATION_CHANGED);
		engine.run(0);
		assertEquals(PlayModuleTest.TRUE, engine.call("isFullScreen", "{}").toString());
		RuntimeEnvironment.setQualifiers("+port");
		engine.activity.sendBroadcast(CONFIGURATION_CHANGED);
		engine.run(0);
		assertEquals(PlayModuleTest.FALSE, engine.call("isFullScreen", "{}").toString());
	}
}
