/*
 * The constructor builds an activity whose content is a RelativeLayout window holding a UZWebView,
 * runs PlayDelegate's application-create and activity-resume, and then makes the PlayModule on
 * that web view. Tests drive the module through call, which invokes a jsmethod_ by reflection and
 * collects the callback replies. The constructor also fixes the length of every media the shadow
 * player opens. run advances the main looper's clock so that posted work runs and playback moves
 * on. close tears down in the order module, pause, finish.
 */
package io.vov.vitamio.activity;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import io.vov.vitamio.VitamioView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Plays the APICloud engine's part under Robolectric: an Activity whose window holds a UZWebView,
 * PlayDelegate's start and resume, and a PlayModule on that page whose jsmethod_ calls it makes.
 */
class Engine {

	final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	final RelativeLayout window = new RelativeLayout(activity);
	final UZWebView webView = new UZWebView(activity);
	final PlayDelegate delegate = new PlayDelegate();
	final PlayModule module;
	/** Hears each callback as it comes, a listener's later ones too. */
	Consumer<String> onReply = reply -> {};

	/** Every media that Robolectric's player opens is length ms long. */
	Engine(int length) {
		// The provider is static in ShadowMediaPlayer, so it holds for every player made
		// afterwards. The second argument is a preparation delay of 0, so media is prepared at
		// once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(length, 0));
		// -1 is MATCH_PARENT in both directions, so the web view fills the window.
		window.addView(webView, new RelativeLayout.LayoutParams(-1, -1));
		activity.setContentView(window);
		// The delegate is set up before the module exists, because PlayDelegateTest expects the
		// receiver to be registered straight after construction.
		delegate.onApplicationCreate(activity.getApplication());
		delegate.onActivityResume(activity);
		module = new PlayModule(webView);
	}

	/** Calls jsmethod_name with the JSON; each callback adds its ret, and its err if any, to the list. */
	List<String> call(String name, String json) throws Exception {
		List<String> replies = new ArrayList<>();
		UZModuleContext context = new UZModuleContext(new JSONObject(json), (ret, err) -> {
			// With no error the reply is ret's JSON alone. With an error it is ret and err joined
			// by a space, e.g. {"status":false} {"msg":...}, which is the form PlayModuleTest
			// compares against.
			String reply = err == null ? ret.toString() : ret + " " + err;
			replies.add(reply);
			onReply.accept(reply);
		});
		// The method is looked up by name, so tests use the page's names. An exception thrown
		// inside it arrives wrapped in InvocationTargetException. The callback keeps a reference
		// to the list, so replies that come after this returns, such as listener events, still
		// land in it.
		PlayModule.class.getMethod("jsmethod_" + name, UZModuleContext.class).invoke(module, context);
		return replies;
	}

	/** The player view, wherever the module put it; null if there is none. */
	VitamioView player() {
		return find(window);
	}

	/** The player's view of that resource name. */
	View find(String name) {
		// If no player is on screen, player() is null and this throws NullPointerException.
		return player().findViewById(UZResourcesIDFinder.getResIdID(name));
	}

	/**
	 * Depth-first search from the window, where the first VitamioView in child order wins. A view
	 * that is not a ViewGroup fails the loop condition at once and gives null.
	 */
	private static VitamioView find(View view) {
		if (view instanceof VitamioView) {
			return (VitamioView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			VitamioView found = find(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Lets the clock run. */
	void run(long ms) {
		// idleFor runs the main-looper tasks that fall due within ms and advances the clock, which
		// also moves the shadow player's position.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The page closes and the activity finishes. */
	void close() {
		// The module is cleaned before pause and finish, so the player is removed before the
		// delegate sees the activity leave.
		module.onClean();
		delegate.onActivityPause(activity);
		delegate.onActivityFinish(activity);
	}
}
