/*
 * Robolectric tests of what MainActivity shows at start: the drawer's rows in their fixed order,
 * the no-analyzer text and a light theme when Bluetooth is on and nothing is paired; a dialog when
 * the phone has no Bluetooth; and a dark theme when the preference "theme" is "1". Each test
 * starts through AppHost and closeApp stops it afterwards, so every start begins afresh.
 */
package com.zendeNor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.util.TypedValue;
import android.widget.ListView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.AppHost;
import com.zendeNor.app.ui.menu.NavigationItem;
import com.zendeNor.model.AnalyzerModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@After
	public void closeApp() {
		AppHost.stop();
	}

	@Test
	public void startsWithDrawerAndNoAnalyzerScreen() {
		org.robolectric.Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		MainActivity activity = AppHost.start();

		ListView rows = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
		int[] titles = { R.string.menu_analysis, R.string.menu_report, R.string.menu_analyzer, R.string.menu_archive,
				R.string.menu_settings, R.string.menu_about, R.string.menu_help };
		// The count is checked first, so an extra or missing row fails even when the leading
		// titles match.
		assertEquals(titles.length, rows.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(activity.getString(titles[i]), ((NavigationItem) rows.getAdapter().getItem(i)).title);
		}
		List<String> texts = AppHost.screenTexts(activity);
		// screenTexts also catches text the app's own views draw; the list goes into the failure
		// message to show what was found.
		assertTrue(texts.toString(), texts.contains(activity.getString(R.string.no_analyzer_s1)));
		assertTrue(isLightTheme(activity));
	}

	@Test
	public void withoutBluetoothShowsTheNoBluetoothDialog() {
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		AppHost.start();
		// Only that a dialog shows is checked, not its content.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void darkThemeFromSettings() {
		// commit writes synchronously, so the value is stored before the activity starts and reads
		// it.
		RuntimeEnvironment.getApplication().getSharedPreferences(AnalyzerModel.preferencesName, Context.MODE_PRIVATE)
				.edit().putString("theme", "1").commit();
		assertFalse(isLightTheme(AppHost.start()));
	}

	private static boolean isLightTheme(MainActivity activity) {
		TypedValue value = new TypedValue();
		// With resolveRefs true the attribute resolves to a boolean value, where non-zero data
		// means a light theme.
		activity.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.isLightTheme, value, true);
		return value.data != 0;
	}
}
