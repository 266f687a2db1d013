package com.zendeNor;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendeNor.app.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's part under Robolectric: starts MainActivity as Android would, lets the app's
 * threads and handlers run, and reads what the screen shows.
 */
public final class AppHost {

	private static ActivityController<MainActivity> controller;

	private AppHost() {
	}

	/** Starts the launcher activity with storage permission granted, as a user would. */
	public static MainActivity start() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		settle(2000);
		return controller.get();
	}

	/** Closes the app as Android does when it leaves, so that the next start begins afresh. */
	public static void stop() {
		if (controller != null) {
			controller.pause().stop().destroy();
			controller = null;
			settle(200);
		}
	}

	/** Runs the main looper while the app's own threads work, for about the given time. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the visible views, including the text that custom views draw themselves. */
	public static List<String> screenTexts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, final List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		} else if (view.getClass().getName().startsWith("com.zendeNor") && view.getWidth() > 0 && view.getHeight() > 0) {
			// The app's own views draw their texts on the canvas
			
			view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
				@Override
				public void drawText(String text, float x, float y, Paint paint) {
					texts.add(text);
				}
			});
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}
}
