package com.zendeNor.app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.view.View;

import com.SE.smartflue_mobile.R;
import com.zendeNor.AppHost;
import com.zendeNor.app.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import standin.Analyzer;
import standin.ShadowAnalyzerDevice;

/**
 * Connection, set-up download, live values and the pump for each analyzer family, from MainActivity with the stand-in analyzer paired: the
 * app connects and downloads the set-up (2, 3), the analysis screen shows live values (4) and its
 * pump buttons switch the pump (5). One walk per family, since each job needs the download.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = ShadowAnalyzerDevice.class)
public class AnalyzerSessionTest {

	@Parameters(name = "{0}")
	public static List<Object[]> families() {
		return Arrays.asList(new Object[][] { { Analyzer.Family.K0 }, { Analyzer.Family.K2 }, { Analyzer.Family.K6 } });
	}

	private final Analyzer.Family family;

	public AnalyzerSessionTest(Analyzer.Family family) {
		this.family = family;
	}

	@After
	public void closeApp() {
		AppHost.stop();
	}

	@Test
	public void connectsDownloadsShowsLiveValuesAndSwitchesPump() {
		Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Analyzer analyzer = Analyzer.pair(family);
		MainActivity activity = AppHost.start();

		// The app connects, the answer to sysInfo picks the family, the download shows
		assertTrue("version requested", AppHost.settleUntil(() -> commands(analyzer).contains(Analyzer.VERSION), 20000));
		assertEquals(Arrays.asList(Analyzer.SYS_INFO, Analyzer.VERSION), commands(analyzer).subList(0, 2));
		assertTrue("download shown", AppHost.settleUntil(() -> AppHost.screenTexts(activity).contains(activity.getString(R.string.dl_analyzer)), 20000));
		assertTrue("set-up downloaded", AppHost.settleUntil(() -> SessionManager.getInstance().getStatus() == SessionManager.ST_REALTIME, 90000));

		// The pump, switched on by the download, is offered to be switched off
		AppHost.tapDrawerRow(activity, MainActivity.MENU_ANALYSIS);
		assertTrue("pump off offered", AppHost.settleUntil(() -> shown(activity, R.id.txtPumpOff), 5000));
		activity.findViewById(R.id.rtPumpOff).performClick();

		// Live values with their labels and units, refreshed
		assertTrue("values shown", AppHost.settleUntil(() -> !gridTexts(activity).toString().contains("---"), 10000));
		List<String> values = gridTexts(activity);
		String[] expected = { "O2\n4\\.\\d %", "CO2\n[89]\\.\\d %", "T flue\n1[56]\\d\\.\\d °C", "T air\n20\\.\\d °C",
				"CO\n3\\d ppm", "Draft\n-0\\.1\\d hPa" };
		assertEquals(values.toString(), expected.length, values.size());
		for (int i = 0; i < expected.length; i++) {
			assertTrue(values.get(i), values.get(i).matches(expected[i]));
		}

		// The pump is off and switching it on is offered; then on again
		assertTrue("pump switched off", AppHost.settleUntil(() -> !analyzer.isPumpOn() && shown(activity, R.id.txtPumpOn), 15000));
		activity.findViewById(R.id.rtPumpOn).performClick();
		assertTrue("values refreshed", AppHost.settleUntil(() -> !values.equals(gridTexts(activity)), 5000));
		assertTrue("pump switched on", AppHost.settleUntil(() -> analyzer.isPumpOn() && shown(activity, R.id.txtPumpOff), 15000));

		// The analyzer screen shows the downloaded set-up
		AppHost.tapDrawerRow(activity, MainActivity.MENU_ANALYZER);
		List<String> texts = AppHost.screenTexts(activity);
		for (String text : new String[] { analyzer.model(), analyzer.serial(), analyzer.firmware(), analyzer.address(), analyzer.fuel(),
				"Sensor 1: O2 - AACSE11 - 0-25 %\nSensor 2: CO - AACSE12 - 0-8000 ppm\nSensor 3: NO - AACSE24 - 0-500 ppm" }) {
			assertTrue(text + " in " + texts, texts.contains(text));
		}
	}

	private static List<Integer> commands(Analyzer analyzer) {
		List<List<Integer>> links = analyzer.links();
		return links.isEmpty() ? Arrays.<Integer>asList() : links.get(0);
	}

	private static boolean shown(MainActivity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	// The cells of the analysis grid: label, line break, value and unit
	private static List<String> gridTexts(MainActivity activity) {
		List<String> texts = AppHost.screenTexts(activity);
		texts.removeIf(text -> !text.contains("\n"));
		return texts;
	}
}
