/*
 * Drives the settings screen under Robolectric: each test starts MainActivity through AppHost,
 * opens SettingsActivity by clicking the drawer's settings row, then sets preferences straight on
 * the SettingsFragment. It checks the values that land in the AppSettings, Localizer and
 * SessionManager singletons, and the summaries the preferences show. The tests share those
 * singletons and the shadowed Bluetooth adapter, so each relies on AppHost.stop after the test.
 * Bluetooth state, meaning whether the adapter is enabled and which devices are bonded, is set
 * before the screen is opened, because the address list is built from the bonded devices.
 */
package com.zendeNor.app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.util.TypedValue;
import android.widget.ListView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.AppHost;
import com.zendeNor.app.MainActivity;
import com.zendeNor.app.session.SessionManager;
import com.zendeNor.constants.localization.Localizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * JUnit runs this after every test, including a failed one, so a test that breaks midway still
	 * has its app stopped.
	 */
	@After
	public void closeApp() {
		AppHost.stop();
	}

	/** The drawer's settings row opens the settings, which show the values and apply changes. */
	@Test
	public void settingsRowOpensSettingsThatShowAndApplyEachValue() {
		// These are the summaries for the preferences as first stored: the EU date format, the ";"
		// separator, the light theme and the BOM box checked.
		SettingsFragment settings = openSettings(AppHost.start());
		assertEquals("EU", settings.findPreference("dateFormat").getSummary());
		assertEquals(";", settings.findPreference("repSeparator").getSummary());
		assertEquals(settings.getString(R.string.preferences_theme_light), settings.findPreference("theme").getSummary());
		assertEquals(settings.getString(R.string.preferences_rep_bom_preamble_summary), settings.findPreference("chkReportBOM").getSummary());

		((ListPreference) settings.findPreference("dateFormat")).setValue("US");
		((EditTextPreference) settings.findPreference("repEmailReceiver")).setText("service@localhost");
		((ListPreference) settings.findPreference("repSeparator")).setValue(",");
		((CheckBoxPreference) settings.findPreference("chkReportBOM")).setChecked(false);
		((EditTextPreference) settings.findPreference("repCompany")).setText("Heating Ltd");
		((EditTextPreference) settings.findPreference("repCompanyAddress")).setText("1 Chimney Road");
		((EditTextPreference) settings.findPreference("repCompanyPhone")).setText("555 0100");
		((CheckBoxPreference) settings.findPreference("chkFWUpdates")).setChecked(false);
		((CheckBoxPreference) settings.findPreference("chkDimmer")).setChecked(false);

		// No settle call comes between the changes and these checks, so each change is expected to
		// reach AppSettings and Localizer as soon as the preference is set.
		AppSettings applied = AppSettings.getInstance();
		assertEquals("US", applied.dateFormat);
		assertEquals("US", Localizer.getInstance().dateFormat);
		assertEquals("service@localhost", applied.emailReceiver);
		assertEquals(",", applied.reportSeparator);
		assertFalse(applied.reportBomEnabled);
		assertEquals("Heating Ltd", applied.company);
		assertEquals("1 Chimney Road", applied.companyAddress);
		assertEquals("555 0100", applied.companyPhone);
		assertFalse(applied.fwUpdatesEnabled);
		assertFalse(applied.dimmerEnabled);
		assertEquals("US", settings.findPreference("dateFormat").getSummary());
		assertEquals("service@localhost", settings.findPreference("repEmailReceiver").getSummary());
		assertEquals(",", settings.findPreference("repSeparator").getSummary());
		assertEquals("Heating Ltd", settings.findPreference("repCompany").getSummary());
		// Once unchecked, the BOM box shows an empty summary rather than its explanatory text.
		assertEquals("", settings.findPreference("chkReportBOM").getSummary());
	}

	@Test
	public void themeChangeAsksForRestartAndAppliesOnNextStart() {
		SettingsFragment settings = openSettings(AppHost.start());
		((ListPreference) settings.findPreference("theme")).setValue("1");
		// Choosing the dark theme, value "1", only shows a toast asking for a restart; the summary
		// changes at once, but the running activity keeps its theme.
		assertEquals(settings.getString(R.string.preferences_restart_application), ShadowToast.getTextOfLatestToast());
		assertEquals(settings.getString(R.string.preferences_theme_dark), settings.findPreference("theme").getSummary());

		AppHost.stop();
		MainActivity restarted = AppHost.start();
		// After the restart, isLightTheme resolving to 0 (false) shows that the dark theme is now
		// applied.
		TypedValue value = new TypedValue();
		restarted.getTheme().resolveAttribute(android.support.v7.appcompat.R.attr.isLightTheme, value, true);
		assertEquals(0, value.data);
	}

	@Test
	public void pairedAnalyzerIsOfferedAndAddressOrModeChangeResetsTheSession() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		MainActivity main = AppHost.start();
		// With the adapter on but nothing bonded yet, the session waits in ST_NO_PAIRED.
		assertEquals(SessionManager.ST_NO_PAIRED, SessionManager.getInstance().getStatus());
		BluetoothDevice first = device("00:11:22:33:44:55", "Analyzer 1");
		BluetoothDevice second = device("00:11:22:33:44:66", "Analyzer 2");
		// A LinkedHashSet keeps the order the devices were added, so the list entries and the
		// default address follow "first" and then "second".
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new java.util.LinkedHashSet<BluetoothDevice>(
				java.util.Arrays.asList(first, second)));
		SettingsFragment settings = openSettings(main);

		ListPreference address = (ListPreference) settings.findPreference("comManual");
		// Each entry is the device name, a line break and its address, and the manual address
		// defaults to the first bonded device. The summary stays empty while automatic connection
		// is on.
		assertEquals(2, address.getEntries().length);
		assertEquals("Analyzer 1\n00:11:22:33:44:55", address.getEntries()[0].toString());
		assertEquals("00:11:22:33:44:55", AppSettings.getInstance().comManualAddress);
		assertEquals("", address.getSummary());

		((CheckBoxPreference) settings.findPreference("chkCOMAuto")).setChecked(false);
		// The short settle lets the session restart after automatic connection is turned off, so
		// its status reads ST_INIT and the summary now ends with the manual address.
		AppHost.settle(200);
		assertFalse(AppSettings.getInstance().comAutoEnabled);
		assertEquals(SessionManager.ST_INIT, SessionManager.getInstance().getStatus());
		assertTrue(address.getSummary().toString().endsWith("00:11:22:33:44:55"));

		// Clearing the bonded list and restarting the session puts it back in ST_NO_PAIRED, so the
		// later move to ST_INIT can only come from the address change.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.<BluetoothDevice>emptySet());
		SessionManager.getInstance().start();
		assertEquals(SessionManager.ST_NO_PAIRED, SessionManager.getInstance().getStatus());
		address.setValue("00:11:22:33:44:66");
		AppHost.settle(200);
		assertEquals("00:11:22:33:44:66", AppSettings.getInstance().comManualAddress);
		assertEquals(SessionManager.ST_INIT, SessionManager.getInstance().getStatus());
	}

	/** Clicks the drawer's settings row and starts the activity it asks for, as Android would. */
	private static SettingsFragment openSettings(MainActivity main) {
		// The drawer fragment's root view is the ListView of menu rows.
		ListView rows = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
		shadowOf(rows).performItemClick(MainActivity.MENU_SETTINGS);
		// Robolectric only records the activity start, so the intent is taken from the shadow and
		// checked to target SettingsActivity.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume, which attaches its settings
		// fragment.
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
		// The fragment sits in the activity's content frame, so it is looked up by
		// android.R.id.content.
		return (SettingsFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	/**
	 * Builds a remote device for the address and names it through its shadow, because the address
	 * entries are built from device names.
	 */
	private static BluetoothDevice device(String address, String name) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		return device;
	}
}
