package com.zendeNor.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.AppHost;
import com.zendeNor.app.K0.logger.SampleLogController;
import com.zendeNor.app.MainActivity;
import com.zendeNor.app.files.ReportManager;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.session.SessionManager;
import com.zendeNor.app.settings.AppSettings;
import com.zendeNor.config.Limits;
import com.zendeNor.records.LogBlock;
import com.zendeNor.records.RecordBlock;
import com.zendeNor.records.SystemConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The rules that recording, reports and export rest on, reached through the app without an analyzer: the report
 * controller's state changes, an empty memory position on the report form, a cancelled
 * overwrite, start on a logged report that asks before deleting its analyses, the file name of
 * each export format, the CSV's separator and byte order mark from settings, and an existing
 * file that asks before it is overwritten, from the report (state 2) and from one analysis
 * (state 6).
 */
@RunWith(RobolectricTestRunner.class)
public class ReportRulesTest {

	private MainActivity activity;
	private ReportController controller;

	@Before
	public void startApp() {
		activity = AppHost.start();
		ReportController.clearInstance();
		SampleLogController.refreshAfterRead();
		controller = ReportController.getInstance();
		// the report pages are offered once a session runs
		SessionManager.getInstance().setStatus(SessionManager.ST_REALTIME);
	}

	@After
	public void closeApp() {
		AppHost.stop();
		ReportController.clearInstance();
		AnalyzerHelper.analyzer = null;
	}

	@Test
	public void stateFollowsTheDownloadedReport() {
		// nothing downloaded: accepting keeps the form
		controller.acceptDownloaded();
		assertEquals(0, controller.getState());
		assertNull(controller.currentReport);
		// a downloaded report (of a K0 analyzer's layout) becomes the current one, as a copy, and the manager shows it
		AnalyzerHelper.analyzer = new Limits();
		controller.pendingReport = new RecordBlock();
		controller.pendingReport.config.sensorId = 7;
		controller.acceptDownloaded();
		AppHost.settle(100);
		assertEquals(2, controller.getState());
		assertNotSame(controller.pendingReport, controller.currentReport);
		assertEquals(7, controller.currentReport.config.sensorId);
		// a state outside 0..6 is kept; reset returns to the form and forgets the reports
		controller.setState(9);
		controller.setState(1);
		assertEquals(9, controller.getState());
		controller.reset();
		assertEquals(0, controller.getState());
		assertNull(controller.pendingReport);
		assertNull(controller.currentReport);
	}

	@Test
	public void emptyMemoryPositionIsRefilledWhenLeft() {
		AppHost.tapDrawerRow(activity, MainActivity.MENU_REPORT);
		TextView memory = (TextView) activity.findViewById(R.id.rptTxtMemory);
		memory.requestFocus();
		memory.setText("");
		activity.findViewById(R.id.rptTxtClient).requestFocus();
		AppHost.settle(100);
		// without an analyzer's memory position the form falls back to the first one
		assertEquals("1", memory.getText().toString());
	}

	@Test
	public void cancelledOverwriteReturnsToTheForm() {
		controller.currentReport = new RecordBlock();
		controller.currentReport.config.sensorId = 3;
		controller.setState(1);
		AppHost.tapDrawerRow(activity, MainActivity.MENU_REPORT);
		assertTrue("overwrite asked", activity.findViewById(R.id.rptOverwrite).isShown());
		activity.findViewById(R.id.rptOverwriteMemoryBack).performClick();
		assertTrue("form shown", AppHost.settleUntil(() -> controller.getState() == 0
				&& activity.findViewById(R.id.rptCreateNew) != null && activity.findViewById(R.id.rptCreateNew).isShown(), 5000));
	}

	@Test
	public void cancelledDeleteKeepsTheLoggedAnalyses() {
		// a report of a logged measurement type (not manual) that holds an analysis
		AnalyzerHelper.analyzer = new Limits();
		AnalyzerHelper.analyzer.channelTable = new SystemConfig();
		controller.showSaved = false;
		controller.currentReport = new RecordBlock();
		controller.currentReport.config.sensorId = 4;
		controller.currentReport.readings.add(new LogBlock());
		controller.setState(2);
		AppHost.tapDrawerRow(activity, MainActivity.MENU_REPORT);
		activity.findViewById(R.id.rptStart).performClick();
		assertTrue("delete asked", AppHost.settleUntil(() -> controller.getState() == 3
				&& activity.findViewById(R.id.rptDeleteAnalyses) != null && activity.findViewById(R.id.rptDeleteAnalyses).isShown(), 5000));
		activity.findViewById(R.id.rptCancelDeleteAnalyses).performClick();
		assertTrue("report shown", AppHost.settleUntil(() -> controller.getState() == 2
				&& activity.findViewById(R.id.reManAnalyses) != null && activity.findViewById(R.id.reManAnalyses).isShown(), 5000));
		assertEquals(1, controller.currentReport.readings.size());
	}

	@Test
	public void fileNameFollowsTheFormat() {
		controller.setReportName("r1");
		controller.setFormat("ADE");
		assertEquals("r1.docx", controller.getFileName());
		controller.setFormat("XML");
		assertEquals("r1.xml", controller.getFileName());
		controller.setReportName("");
		assertEquals("", controller.getFileName());
	}

	@Test
	public void csvTakesTheSeparatorAndMarkFromSettings() throws Exception {
		AppSettings.getInstance().reportSeparator = ",";
		AppSettings.getInstance().reportBomEnabled = false;
		controller.setReportName("r2");
		controller.setFormat("CSV");
		controller.reportRows = new String[][] { { "memory", "Memory", "", "4" } };
		controller.templateRows = new String[][] { { "number", "Number", "", "1" }, { "", "", "", "x" }, { "o2", "O2", "%", "4.2" } };
		new ReportWriteTask(controller).run();
		String csv = new String(Files.readAllBytes(new File(ReportManager.getInstance().getReportsDir(), "r2.csv").toPath()), StandardCharsets.UTF_8);
		// no mark; a row without a label is left out
		assertEquals("Memory,,4,\n\n\nNumber,,1,\nO2,%,4.2,\n", csv);
		// the task shows its status before the session stops
		AppHost.settle(100);
	}

	@Test
	public void existingFileAsksFirst() throws Exception {
		File file = new File(ReportManager.getInstance().getReportsDir(), "r3.pdf");
		Files.write(file.toPath(), "old".getBytes(StandardCharsets.UTF_8));
		controller.setReportName("r3");
		controller.setFormat("PDF");
		// from one analysis: cancel returns to it and keeps the file
		controller.setState(6);
		controller.exportFile();
		assertEquals(5, controller.getState());
		AppHost.tapDrawerRow(activity, MainActivity.MENU_REPORT);
		assertTrue("overwrite asked", activity.findViewById(R.id.rptOverwriteFile).isShown());
		activity.findViewById(R.id.rptCancelFile).performClick();
		assertEquals(6, controller.getState());
		assertEquals(3, file.length());
		// from the report: cancel returns to the report (overwriting is ExportTest's)
		controller.setState(2);
		controller.exportFile();
		assertEquals(4, controller.getState());
		AppHost.settle(100);
		assertTrue("overwrite asked", activity.findViewById(R.id.rptOverwriteFile).isShown());
		activity.findViewById(R.id.rptCancelFile).performClick();
		assertEquals(2, controller.getState());
		assertEquals(3, file.length());
		AppHost.settle(100);
	}
}
