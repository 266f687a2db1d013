package com.zendeNor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.SE.smartflue_mobile.R;
import android.support.v4.content.FileProvider;

import com.zendeNor.app.MainActivity;
import com.zendeNor.app.files.ReportManager;
import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.session.SessionManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.Analyzer;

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
		forgetStoragePaths();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		settle(2000);
		return controller.get();
	}

	/**
	 * Closes the app as Android does when it leaves, so that the next start begins afresh: the
	 * session's threads end as with the app's process.
	 */
	public static void stop() {
		if (controller != null) {
			controller.pause().stop().destroy();
			controller = null;
			SessionManager.getInstance().nextRemoteDevice();
			SessionManager.getInstance().setStatus(SessionManager.ST_STOPPED);
			settle(600);
		}
	}

	/**
	 * On the report form, with any other fields already typed: creates the report for the client
	 * at the memory position, and waits until the analyzer holds it and the manager shows it.
	 */
	public static void createReport(MainActivity activity, Analyzer analyzer, int position, String client) {
		((TextView) activity.findViewById(R.id.rptTxtMemory)).setText(Integer.toString(position));
		((TextView) activity.findViewById(R.id.rptTxtClient)).setText(client);
		activity.findViewById(R.id.rptCreateNew).performClick();
		assertTrue("report stored", settleUntil(() -> analyzer.report(position) != null && ReportController.getInstance().getState() == 2, 30000));
	}

	/** Start on the report manager, then the analysis page, where record is offered. */
	public static void openRecording(MainActivity activity) {
		activity.findViewById(R.id.rptStart).performClick();
		settle(600);
		tapDrawerRow(activity, MainActivity.MENU_ANALYSIS);
		assertTrue("record offered", settleUntil(() -> activity.findViewById(R.id.rptButtons).isShown(), 10000));
	}

	/** Runs the main looper until the condition holds, for at most maxMillis; tells whether it held. */
	public static boolean settleUntil(BooleanSupplier condition, long maxMillis) {
		long end = System.currentTimeMillis() + maxMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			settle(100);
		}
		return true;
	}

	/** Taps the drawer row at position, as a user would. */
	public static void tapDrawerRow(MainActivity activity, int position) {
		ListView rows = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, rows.getAdapter().getItemId(position));
		settle(300);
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

	/** The first view of the given class on the screen, or null. */
	public static <T extends View> T findView(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = findView(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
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
		} else if (view.getClass().getName().startsWith("com.zendeNor") && !(view instanceof ViewGroup) && view.getWidth() > 0 && view.getHeight() > 0) {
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

	/**
	 * FileProvider keeps its roots, and ReportManager its folder, for the life of the process,
	 * while each Robolectric test has its own storage folder: a new start forgets them, as a new
	 * process would.
	 */
	private static void forgetStoragePaths() {
		try {
			Field roots = FileProvider.class.getDeclaredField("sCache");
			roots.setAccessible(true);
			((Map<?, ?>) roots.get(null)).clear();
			Field reports = ReportManager.class.getDeclaredField("instance");
			reports.setAccessible(true);
			reports.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
