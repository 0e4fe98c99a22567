package com.landania.tabdemo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.landania.tabdemo.db.DBApi;
import com.landania.tabdemo.pre.Preference;
import com.landania.yingyuemeiwen.R;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared setup of the app's tests: fresh singletons for each test's application, a page server
 * on 127.0.0.1, and small readers of what the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected HttpServer server;

	@Before
	public void resetSingletons() throws Exception {
		// Clears the static instance field of each class, so getInstance builds a new one for this
		// test's application. A missing field fails every test.
		for (Class<?> type : new Class<?>[] { DBApi.class, Preference.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Serves the page at http://127.0.0.1:port/page and returns that URL. */
	protected String serve(String html) throws Exception {
		// Port 0 takes any free port, so tests never clash. The returned URL carries the chosen
		// port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/page", exchange -> {
			byte[] body = html.getBytes(StandardCharsets.UTF_8);
			// The length is the UTF-8 byte count, not the character count. Each Chinese character
			// in a title takes 3 bytes.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/page";
	}

	/** Runs the main looper for the given time. */
	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits for an activity that a worker thread of the given activity starts. */
	protected static Intent awaitStarted(Activity activity) throws InterruptedException {
		// Runs the tasks already posted to the main looper first. It then polls up to 100 times at
		// 50 ms, about 5 seconds, because the worker thread runs on real time.
		idle(0);
		for (int i = 0; i < 100; i++) {
			Intent started = shadowOf(activity).getNextStartedActivity();
			if (started != null) {
				return started;
			}
			Thread.sleep(50);
		}
		fail("no activity started");
		// Never reached, because fail throws.
		return null;
	}

	protected static String latestDialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.warn_text_content)).getText().toString();
	}
}
