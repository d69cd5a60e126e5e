package com.example.iorgane;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import cupapi.CupApiServer;

/**
 * Helpers the tests share: waiting on the main looper and reading screens.
 */
public final class AppTestSupport {
	private static CupApiServer api;

	private AppTestSupport() {
	}

	/**
	 * The API stand-in on this machine, started once per Robolectric sandbox; the app's requests go
	 * to it. Call it before the application starts (in a @BeforeClass).
	 */
	public static synchronized CupApiServer api() throws IOException {
		if (api == null) {
			api = CupApiServer.start(0);
		}
		System.setProperty("iorgane.api", "http://127.0.0.1:" + api.port());
		return api;
	}

	/** Idles the main looper until the condition holds, or fails after the timeout. */
	public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next activity the given one started, waiting for it. */
	public static Intent nextStarted(Activity activity, long timeoutMs) {
		Intent[] next = new Intent[1];
		waitFor("an activity to start", timeoutMs, () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Every shown text under the view, one per line. */
	public static String visibleTexts(View view) {
		StringBuilder out = new StringBuilder();
		collectTexts(view, out);
		return out.toString();
	}

	private static void collectTexts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0
				&& view.getGlobalVisibleRect(new Rect())) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
