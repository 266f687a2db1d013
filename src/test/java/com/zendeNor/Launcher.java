package com.zendeNor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.widget.ListView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.MainActivity;
import com.zendeNor.app.ui.menu.NavigationItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app under Robolectric and prints what the screen shows (README: Run the app).
 * -Dbluetooth=on (default), off or none sets the phone's Bluetooth.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void launch() {
		String bluetooth = System.getProperty("bluetooth", "on");
		if (bluetooth.equals("none")) {
			ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		} else {
			shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetooth.equals("on"));
		}
		MainActivity activity = AppHost.start();
		System.out.println("== Title: " + activity.getSupportActionBar().getTitle());
		ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			rows.append(i == 0 ? "" : ", ").append(((NavigationItem) drawer.getAdapter().getItem(i)).title);
		}
		System.out.println("== Drawer: " + rows);
		System.out.println("== Screen:");
		for (String text : AppHost.screenTexts(activity)) {
			System.out.println("   " + text);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== Dialog: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		}
		AppHost.stop();
	}
}
