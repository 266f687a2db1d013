package com.zendeNor.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.AppHost;
import com.zendeNor.app.MainActivity;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.session.SessionManager;
import com.zendeNor.app.ui.views.OverwriteMemoryView;
import com.zendeNor.app.ui.widgets.ReportItem;
import com.zendeNor.calibration.DeviceConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Analyzer;
import standin.ShadowAnalyzerDevice;

/**
 * The report form, recording and the report manager for each analyzer family, in the order a user runs them after one set-up
 * download: create a report on the analyzer (7), record readings into it (6), review it in the
 * report manager (8), then create another at the same, now taken, position, which asks to
 * overwrite and deletes the old report with its analyses on the analyzer (7).
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = ShadowAnalyzerDevice.class)
public class ReportJobsTest {

	@Parameters(name = "{0}")
	public static List<Object[]> families() {
		return Arrays.asList(new Object[][] { { Analyzer.Family.K0 }, { Analyzer.Family.K2 }, { Analyzer.Family.K6 } });
	}

	private final Analyzer.Family family;

	public ReportJobsTest(Analyzer.Family family) {
		this.family = family;
	}

	@After
	public void closeApp() {
		AppHost.stop();
	}

	@Test
	public void createsRecordsIntoReviewsAndDeletesAReport() {
		Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Analyzer analyzer = Analyzer.pair(family);
		MainActivity activity = AppHost.start();
		assertTrue("set-up downloaded", AppHost.settleUntil(() -> SessionManager.getInstance().getStatus() == SessionManager.ST_REALTIME, 90000));

		// The report form creates a report at memory position 3 with the typed-in fields
		AppHost.tapDrawerRow(activity, MainActivity.MENU_REPORT);
		type(activity, R.id.rptTxtBurner, "Burner B12");
		type(activity, R.id.rptAutoTxtOperator, "Operator A");
		// a position typed over an earlier one replaces it
		type(activity, R.id.rptTxtMemory, "300");
		((EditText) activity.findViewById(R.id.rptTxtMemory)).getText().replace(0, 3, "3");
		assertEquals("3", ((TextView) activity.findViewById(R.id.rptTxtMemory)).getText().toString());
		AppHost.createReport(activity, analyzer, 3, "Client Rossi");
		DeviceConfig stored = header(analyzer.report(3));
		assertEquals("Client Rossi", AnalyzerHelper.bytesToCString(stored.channel2));
		assertEquals("Burner B12", AnalyzerHelper.bytesToCString(stored.channel7));
		assertEquals("Operator A", AnalyzerHelper.bytesToCString(stored.channel1));

		// On the analysis screen each tap of record stores a sample into that report, the
		// record icon blinks and the samples counter grows; stop ends it. Start, on the report
		// manager that shows the new report, offers the record button.
		AppHost.openRecording(activity);
		ImageView record = (ImageView) activity.findViewById(R.id.btnRecordIcon);
		for (int n = 1; n <= 2; n++) {
			final int samples = n;
			final int counter = Integer.parseInt(text(activity, R.id.rptBtnAnalyses));
			record.performClick();
			assertTrue("icon blinks", AppHost.settleUntil(() -> drawable(record) == R.drawable.record_light_off, 5000));
			assertTrue("sample " + n + " stored", AppHost.settleUntil(() -> analyzer.sampleCount(3) == samples
					&& Integer.parseInt(text(activity, R.id.rptBtnAnalyses)) > counter, 30000));
		}
		activity.findViewById(R.id.btnStop).performClick();
		assertTrue("icon steady", AppHost.settleUntil(() -> drawable(record) == R.drawable.record, 5000));
		AppHost.settle(1500);
		assertEquals(2, analyzer.sampleCount(3));

		// The report manager shows the report's header, settings and analyses with their
		// average; each opens in detail with its values, and back returns to the report. The
		// average's O2 and CO2 are the means of the analyses'.
		AppHost.tapDrawerRow(activity, MainActivity.MENU_REPORT);
		assertEquals("3", text(activity, R.id.reManMemory));
		assertEquals("Client Rossi", text(activity, R.id.reManClient));
		assertEquals("Burner B12", text(activity, R.id.reManBurner));
		assertEquals("Operator A", text(activity, R.id.reManOperator));
		assertTrue(text(activity, R.id.reManType).length() > 0);
		GridView analyses = (GridView) activity.findViewById(R.id.reManAnalyses);
		assertEquals("two analyses and the average", 3, analyses.getAdapter().getCount());
		float[][] gases = new float[3][];
		for (int i = 0; i < 3; i++) {
			gases[i] = detail(activity, analyses, i);
		}
		assertEquals((gases[0][0] + gases[1][0]) / 2, gases[2][0], 0.051f);
		assertEquals((gases[0][1] + gases[1][1]) / 2, gases[2][1], 0.051f);

		// Reset on the manager returns to the form; the form's reset clears it; a
		// new report at the taken position 3 asks to overwrite (cancel asks again), and
		// overwriting deletes the old report with its analyses on the analyzer
		activity.findViewById(R.id.rptReset).performClick();
		assertTrue("form shown", AppHost.settleUntil(() -> activity.findViewById(R.id.rptCreateNew) != null
				&& activity.findViewById(R.id.rptCreateNew).isShown(), 10000));
		activity.findViewById(R.id.rptCreateResetForm).performClick();
		assertEquals("", text(activity, R.id.rptTxtClient));
		type(activity, R.id.rptTxtMemory, "3");
		type(activity, R.id.rptTxtClient, "Client Bianchi");
		activity.findViewById(R.id.rptCreateNew).performClick();
		assertTrue("overwrite asked", AppHost.settleUntil(() -> activity.findViewById(R.id.rptOverwrite) != null
				&& activity.findViewById(R.id.rptOverwrite).isShown(), 30000));
		View question = AppHost.findView(activity.getWindow().getDecorView(), OverwriteMemoryView.class);
		assertEquals("Memory 3 already holds a report. Overwrite it?", ((TextView) question.findViewById(R.id.txtMessage)).getText().toString());
		// Cancel reads the stored analyses and comes back to the question, keeping the report
		activity.findViewById(R.id.rptCancel).performClick();
		AppHost.settle(1000);
		assertTrue("read done", AppHost.settleUntil(() -> SessionManager.getInstance().getStatus() == SessionManager.ST_REALTIME, 30000));
		AppHost.settle(3000);
		assertEquals(1, ReportController.getInstance().getState());
		assertTrue("asked again", activity.findViewById(R.id.rptOverwrite).isShown());
		assertEquals(2, analyzer.sampleCount(3));
		activity.findViewById(R.id.rptOverwrite).performClick();
		assertTrue("report replaced", AppHost.settleUntil(() -> analyzer.report(3) != null && analyzer.sampleCount(3) == 0
				&& "Client Bianchi".equals(AnalyzerHelper.bytesToCString(header(analyzer.report(3)).channel2))
				&& ReportController.getInstance().getState() == 2, 30000));
	}

	@Test
	public void logsIntoAReportAndDeletesItsAnalyses() {
		Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Analyzer analyzer = Analyzer.pair(family);
		analyzer.setMeasurement(3);
		MainActivity activity = AppHost.start();
		assertTrue("set-up downloaded", AppHost.settleUntil(() -> SessionManager.getInstance().getStatus() == SessionManager.ST_REALTIME, 90000));
		AppHost.tapDrawerRow(activity, MainActivity.MENU_REPORT);
		AppHost.createReport(activity, analyzer, 4, "Client Verdi");

		// Automatic measurement: record starts the analyzer's data logger, which stores
		// samples while it runs; the app counts them and reads them in; stop ends the logger
		AppHost.openRecording(activity);
		ImageView record = (ImageView) activity.findViewById(R.id.btnRecordIcon);
		record.performClick();
		assertTrue("logger runs", AppHost.settleUntil(() -> analyzer.isLogging() && drawable(record) == R.drawable.record_light_off, 10000));
		assertTrue("samples logged", AppHost.settleUntil(() -> analyzer.sampleCount(4) >= 2
				&& Integer.parseInt(text(activity, R.id.rptBtnAnalyses)) > 2, 30000));
		activity.findViewById(R.id.btnStop).performClick();
		assertTrue("logger stopped", AppHost.settleUntil(() -> !analyzer.isLogging() && drawable(record) == R.drawable.record, 10000));
		final int logged = analyzer.sampleCount(4);
		AppHost.settle(1500);
		assertEquals(logged, analyzer.sampleCount(4));

		// The report manager lists every logged analysis, their average and the logged
		// type; start asks to delete them first, and delete removes them on the analyzer
		AppHost.tapDrawerRow(activity, MainActivity.MENU_REPORT);
		assertEquals("Client Verdi", text(activity, R.id.reManClient));
		GridView analyses = (GridView) activity.findViewById(R.id.reManAnalyses);
		assertTrue("analyses listed", AppHost.settleUntil(() -> analyses.getAdapter() != null && analyses.getAdapter().getCount() == logged + 1, 30000));
		assertEquals("Automatic", text(activity, R.id.reManType));
		activity.findViewById(R.id.rptStart).performClick();
		assertTrue("delete asked", AppHost.settleUntil(() -> activity.findViewById(R.id.rptDeleteAnalyses) != null
				&& activity.findViewById(R.id.rptDeleteAnalyses).isShown(), 10000));
		assertEquals("Delete all analyses in memory 4?", text(activity, R.id.rptDeleteAnalysesMessage));
		activity.findViewById(R.id.rptDeleteAnalyses).performClick();
		assertTrue("analyses deleted", AppHost.settleUntil(() -> analyzer.sampleCount(4) == 0 && analyzer.report(4) != null
				&& ReportController.getInstance().currentReport.readings.isEmpty() && ReportController.getInstance().getState() == 2, 30000));
	}

	// Opens the analysis at position of the report manager in detail and back; its O2 and CO2
	private static float[] detail(MainActivity activity, GridView analyses, int position) {
		analyses.getAdapter().getView(position, null, analyses).performClick();
		assertTrue("analysis in detail", AppHost.settleUntil(() -> ReportController.getInstance().getState() == 6
				&& activity.findViewById(R.id.txtAnalysisTitle) != null && activity.findViewById(R.id.txtAnalysisTitle).isShown(), 10000));
		Map<String, String> rows = new HashMap<String, String>();
		GridView grid = (GridView) activity.findViewById(R.id.reAnalysis);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			ReportItem row = (ReportItem) grid.getAdapter().getItem(i);
			rows.put(row.label + " " + row.unit, row.value);
		}
		assertTrue(rows.toString(), rows.keySet().containsAll(Arrays.asList("O2 %", "CO2 %", "T flue °C", "T air °C", "CO ppm", "Draft hPa")));
		activity.findViewById(R.id.rptAnalysisBack).performClick();
		assertTrue("report again", AppHost.settleUntil(() -> activity.findViewById(R.id.reManClient) != null
				&& activity.findViewById(R.id.reManClient).isShown(), 10000));
		return new float[] { Float.parseFloat(rows.get("O2 %")), Float.parseFloat(rows.get("CO2 %")) };
	}

	private static int drawable(ImageView view) {
		return Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void type(MainActivity activity, int id, String text) {
		TextView view = (TextView) activity.findViewById(id);
		assertNotNull("field " + id, view);
		view.setText(text);
	}

	// The report's header as the node stores it (from byte 4)
	private static DeviceConfig header(byte[] node) {
		return new DeviceConfig(Arrays.copyOfRange(node, 4, 760));
	}
}
