/*
 * Robolectric tests of Back on MainActivity. With no analyzer paired the session sits at
 * ST_NO_PAIRED and Back finishes the activity without a dialog, leaving the status at ST_INIT.
 * With a K0 analyzer paired and the session busy, Back shows a confirmation dialog: its negative
 * button keeps the activity and session, its positive button finishes the activity, returns the
 * status to ST_INIT and clears BluetoothConnection's static instance. pressBack sends the key and
 * hands back the latest alert dialog for these checks.
 */
package com.zendeNor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.SE.smartflue_mobile.R;
import com.zendeNor.AppHost;
import com.zendeNor.app.bluetooth.BluetoothConnection;
import com.zendeNor.app.session.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import standin.Analyzer;
import standin.ShadowAnalyzerDevice;

/** Back closes the app and ends the session, after a confirmation while a session is busy. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAnalyzerDevice.class)
public class LeaveAppTest {

	@After
	public void closeApp() {
		// Stops whatever session the test left running, so the next test starts from a fresh
		// controller.
		AppHost.stop();
	}

	@Test
	public void backWithNothingBusyClosesTheAppAndEndsTheSession() {
		// With Bluetooth on and nothing paired, start leaves the session at ST_NO_PAIRED.
		Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		MainActivity activity = AppHost.start();
		assertEquals(SessionManager.ST_NO_PAIRED, SessionManager.getInstance().getStatus());

		pressBack(activity);
		// Null means no alert dialog was created during this test at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(activity.isFinishing());
		assertEquals(SessionManager.ST_INIT, SessionManager.getInstance().getStatus());
	}

	@Test
	public void backWhileConnectedAsksFirstThenStaysOrCloses() throws Exception {
		Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// Pairing before start lets the session begin connecting as the app starts.
		Analyzer.pair(Analyzer.Family.K0);
		MainActivity activity = AppHost.start();
		// The check relies on later session stages having larger status values than
		// ST_DOWNLOADING; it waits up to 30 s.
		assertTrue("session busy", AppHost.settleUntil(() -> SessionManager.getInstance().getStatus() >= SessionManager.ST_DOWNLOADING, 30000));

		// Cancel keeps the app and its session
		AlertDialog dialog = pressBack(activity);
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.app_connection_close_message), Shadows.shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.settle(100);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		// Cancel must not end the session: the status is still at a busy stage.
		assertTrue(SessionManager.getInstance().getStatus() >= SessionManager.ST_DOWNLOADING);

		// Exit closes the app and ends the session: status back to its start, the link shut down
		dialog = pressBack(activity);
		// The second Back produces a new dialog, whose positive button confirms leaving.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle(100);
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
		assertEquals(SessionManager.ST_INIT, SessionManager.getInstance().getStatus());
		// The private static field is read by reflection; null there shows the Bluetooth link was
		// released.
		Field link = BluetoothConnection.class.getDeclaredField("instance");
		link.setAccessible(true);
		assertNull(link.get(null));
	}

	// The Back key as the window hands it to the activity; the dialog it shows, if any
	private static AlertDialog pressBack(MainActivity activity) {
		// Only ACTION_DOWN is sent, and the activity acts on it without a matching ACTION_UP.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.settle(100);
		// May be null, or a dialog shown earlier in the same test.
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
