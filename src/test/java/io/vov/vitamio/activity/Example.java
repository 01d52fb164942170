/*
 * Replays a script of module calls against one Engine. It echoes each call with > and each
 * callback with <, and closes the engine after the last line.
 */
package io.vov.vitamio.activity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: for each line "name json" of the calls file (-Dcalls, example/calls.txt if none), the
 * engine calls jsmethod_name and this prints each callback's JSON; the clock runs one second between
 * lines. Every media is -Dlength ms long (60000 if none).
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		Engine engine = new Engine(Integer.getInteger("length", 60000));
		engine.onReply = reply -> System.out.println("< " + reply);
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
			// The line is split at the first space only, so spaces inside the JSON survive. A line
			// with only a name gets {}.
			String[] call = line.trim().split(" ", 2);
			// After trim, a blank line gives an empty name and is skipped, as is any line starting
			// with #.
			if (call[0].isEmpty() || call[0].startsWith("#")) {
				continue;
			}
			System.out.println("> " + line);
			engine.call(call[0], call.length > 1 ? call[1] : "{}");
			engine.run(1000);
		}
		engine.close();
	}
}
