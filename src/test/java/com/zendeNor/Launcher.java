/*
 * Starts MainActivity under Robolectric with the chosen Bluetooth state and, if asked, a paired
 * analyzer, then prints the action bar title, the drawer rows, the screen texts and any open
 * dialog to standard output. The system properties are read first, the adapter and pairing are set
 * up before AppHost.start, and the session wait and drawer tap come after it. AppHost.stop at the
 * end ends the session the start began.
 */
package com.zendeNor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.widget.ListView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.MainActivity;
import com.zendeNor.app.session.SessionManager;
import com.zendeNor.app.ui.menu.NavigationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import standin.Analyzer;
import standin.ShadowAnalyzerDevice;

/**
 * Starts the app under Robolectric and prints what the screen shows (README: Run the app).
 * -Dbluetooth=on (default), off or none sets the phone's Bluetooth; -Dfamily=K0, K2 or K6 pairs
 * the stand-in analyzer of that family and waits for the set-up download; -Dscreen=analyzer or
 * analysis then taps that drawer row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnalyzerDevice.class)
public class Launcher {

	@Test
	public void launch() {
		String bluetooth = System.getProperty("bluetooth", "on");
		String family = System.getProperty("family", "");
		String screen = System.getProperty("screen", "");
		// Only "none" makes the adapter unsupported; any value other than "on", including "off" or
		// a misspelling, leaves it supported but disabled.
		if (bluetooth.equals("none")) {
			ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		} else {
			shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetooth.equals("on"));
		}
		// Pairing comes before AppHost.start, so the analyzer is already paired when MainActivity
		// starts.
		if (!family.isEmpty()) {
			Analyzer analyzer = Analyzer.pair(Analyzer.Family.valueOf(family));
			System.out.println("== Paired: Analyzer " + analyzer.serial() + " (" + analyzer.address() + ")");
		}
		MainActivity activity = AppHost.start();
		// Waits only when a family was paired and Bluetooth is on, for up to 90 s; on timeout the
		// run still goes on and prints the status number instead.
		if (!family.isEmpty() && bluetooth.equals("on")) {
			boolean ready = AppHost.settleUntil(() -> SessionManager.getInstance().getStatus() == SessionManager.ST_REALTIME, 90000);
			System.out.println("== Session: " + (ready ? "connected, set-up downloaded" : "status " + SessionManager.getInstance().getStatus()));
			AppHost.settle(2500);
		}
		System.out.println("== Title: " + activity.getSupportActionBar().getTitle());
		ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
		StringBuilder rows = new StringBuilder();
		// Stays -1 when screen is empty or no row title matches, so nothing is tapped.
		int selected = -1;
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			rows.append(i == 0 ? "" : ", ").append(((NavigationItem) drawer.getAdapter().getItem(i)).title);
			// Any non-empty screen value other than "analyzer", such as "analysis" or a
			// misspelling, looks for the analysis row; the isEmpty check keeps the default empty
			// value from selecting it. If two rows shared the title, the later one would win.
			if (((NavigationItem) drawer.getAdapter().getItem(i)).title.equals(activity.getString(
					screen.equals("analyzer") ? R.string.menu_analyzer : R.string.menu_analysis)) && !screen.isEmpty()) {
				selected = i;
			}
		}
		System.out.println("== Drawer: " + rows);
		if (selected >= 0) {
			AppHost.tapDrawerRow(activity, selected);
			AppHost.settle(2500);
			System.out.println("== Tapped: " + activity.getSupportActionBar().getTitle());
		}
		System.out.println("== Screen:");
		for (String text : AppHost.screenTexts(activity)) {
			// Continuation lines of a multi-line text get the same indent as its first line.
			System.out.println("   " + text.replace("\n", "\n   "));
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest alert dialog may already have been closed, so only one still showing is
		// printed.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		}
		AppHost.stop();
	}
}
