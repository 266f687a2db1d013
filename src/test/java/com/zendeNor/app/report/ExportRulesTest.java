package com.zendeNor.app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.SE.smartflue_mobile.R;
import com.zendeNor.AppHost;
import com.zendeNor.app.K0.logger.SampleLogController;
import com.zendeNor.app.MainActivity;
import com.zendeNor.app.files.ReportManager;
import com.zendeNor.app.session.SessionManager;
import com.zendeNor.app.settings.AppSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The rules that job 9 rests on, through the app without an analyzer: the file name of each
 * format, the CSV's separator and byte order mark from settings, and an existing file that asks
 * before it is overwritten, from the report (state 2) and from one analysis (state 6).
 */
@RunWith(RobolectricTestRunner.class)
public class ExportRulesTest {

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
		// the write task ends and shows its status before the session stops
		AppHost.settle(3000);
		AppHost.stop();
		ReportController.clearInstance();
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
		// from the report: overwrite deletes the file before writing it again
		controller.setState(2);
		controller.exportFile();
		assertEquals(4, controller.getState());
		AppHost.settle(100);
		activity.findViewById(R.id.rptOverwriteFile).performClick();
		assertEquals(2, controller.getState());
		assertFalse("old file deleted", file.exists() && file.length() == 3);
	}
}
