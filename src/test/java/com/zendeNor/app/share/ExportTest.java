package com.zendeNor.app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.AppHost;
import com.zendeNor.app.MainActivity;
import com.zendeNor.app.files.ReportManager;
import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.session.SessionManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import standin.Analyzer;
import standin.ShadowAnalyzerDevice;

/**
 * Export for each analyzer family: a report logged on the stand-in (automatic measurement, its
 * five analyses and their average) is shared from the report manager and written by each share
 * activity as PDF, CSV, XML and ADE into the reports folder, then copied as CSV and XML; an
 * existing file asks before it is overwritten.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = ShadowAnalyzerDevice.class)
public class ExportTest {

	@Parameters(name = "{0}")
	public static List<Object[]> families() {
		return Arrays.asList(new Object[][] { { Analyzer.Family.K0 }, { Analyzer.Family.K2 }, { Analyzer.Family.K6 } });
	}

	private final Analyzer.Family family;
	private MainActivity activity;
	private Intent opened;

	public ExportTest(Analyzer.Family family) {
		this.family = family;
	}

	@After
	public void closeApp() {
		AppHost.stop();
	}

	@Test
	public void writesSharesAndCopiesTheReport() throws Exception {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Analyzer analyzer = Analyzer.pair(family);
		analyzer.setMeasurement(3);
		activity = AppHost.start();
		assertTrue("set-up downloaded", AppHost.settleUntil(() -> SessionManager.getInstance().getStatus() == SessionManager.ST_REALTIME, 90000));
		AppHost.tapDrawerRow(activity, MainActivity.MENU_REPORT);
		type(R.id.rptTxtBurner, "Burner C7");
		AppHost.createReport(activity, analyzer, 2, "Client Verdi");
		AppHost.openRecording(activity);
		// The logger takes its five samples and stops by itself; every one reaches the report
		activity.findViewById(R.id.btnRecordIcon).performClick();
		assertTrue("logged", AppHost.settleUntil(() -> analyzer.sampleCount(2) == 5 && !analyzer.isLogging(), 30000));
		assertTrue("read in", AppHost.settleUntil(() -> ReportController.getInstance().currentReport.readings.size() == 6, 30000));
		AppHost.tapDrawerRow(activity, MainActivity.MENU_REPORT);

		// Share on the report manager opens the chooser of the share activities
		type(R.id.reManFilename, "export1");
		activity.findViewById(R.id.rptShare).performClick();
		Intent chooser = nextStarted();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.smartflue_mobile.share.SEND", share.getAction());
		assertEquals(5, activity.getPackageManager().queryIntentActivities(share, 0).size());

		// CSV: the separator and byte order mark from settings, the header, the analyses and
		// their average; the mail chooser offers the file through the FileProvider
		File csv = export(ReportCSV.class, "export1.csv");
		byte[] bytes = Files.readAllBytes(csv.toPath());
		assertEquals((byte) 0xEF, bytes[0]);
		String csvText = new String(bytes, 3, bytes.length - 3, StandardCharsets.UTF_8);
		assertTrue(csvText, csvText.startsWith("Memory;;2;\n"));
		assertTrue(csvText.contains("Customer;;Client Verdi;\n") && csvText.contains("Burner;;Burner C7;\n"));
		assertTrue(csvText.contains("Serial number;;" + family + "-"));
		String o2 = average(csvText, "O2;%");
		average(csvText, "CO2;%");
		String flue = average(csvText, "T flue;°C");
		Intent mail = ((Intent) opened.getParcelableExtra(Intent.EXTRA_INTENT));
		assertEquals("content", ((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

		// PDF, XML and ADE hold the same average
		String pdfText = pdfToText(export(ReportPDF.class, "export1.pdf"));
		assertTrue(pdfText, pdfText.contains("Client Verdi") && pdfText.contains(o2) && pdfText.contains(flue));
		String xml = new String(Files.readAllBytes(export(ReportXML.class, "export1.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(xml.contains("<customer label=\"Customer\">Client Verdi</customer>"));
		assertTrue(xml, xml.contains(">" + o2 + "<") && xml.contains(">" + flue + "<"));
		File docx = export(ReportAdE.class, "export1.docx");
		String document;
		try (ZipFile zip = new ZipFile(docx)) {
			document = new String(zip.getInputStream(zip.getEntry("word/document.xml")).readAllBytes(), StandardCharsets.UTF_8);
		}
		assertTrue(document, document.contains("Client Verdi") && document.contains("O2: " + o2) && document.contains(": " + flue));
		assertFalse("placeholders filled", document.contains("[[k"));
		assertEquals(Intent.ACTION_VIEW, opened.getAction());

		// Copies to the clipboard
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		Robolectric.buildActivity(ClipboardCSV.class).setup();
		assertEquals(csvText, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		Robolectric.buildActivity(ClipboardXML.class).setup();
		assertEquals(xml, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// An existing file asks first: cancel keeps it, overwrite writes it again
		Files.write(csv.toPath(), "old".getBytes(StandardCharsets.UTF_8));
		Robolectric.buildActivity(ReportCSV.class).setup();
		assertTrue("overwrite asked", AppHost.settleUntil(() -> shown(R.id.rptOverwriteFile), 10000));
		activity.findViewById(R.id.rptCancelFile).performClick();
		assertTrue(AppHost.settleUntil(() -> ReportController.getInstance().getState() == 2 && !shown(R.id.rptOverwriteFile), 10000));
		assertEquals("old", new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8));
		Robolectric.buildActivity(ReportCSV.class).setup();
		assertTrue("overwrite asked", AppHost.settleUntil(() -> shown(R.id.rptOverwriteFile), 10000));
		activity.findViewById(R.id.rptOverwriteFile).performClick();
		nextStarted();
		assertEquals(bytes.length, csv.length());
	}

	// Exports in the format of the share activity; once the file is written, the mail chooser, or
	// for ADE the viewer, opens
	private File export(Class<? extends Activity> type, String name) {
		Robolectric.buildActivity(type).setup();
		opened = nextStarted();
		return new File(ReportManager.getInstance().getReportsDir(), name);
	}

	// The average, checked against the mean of the five analyses, in the CSV row of name
	private static String average(String csv, String name) {
		Matcher row = Pattern.compile("\n" + Pattern.quote(name) + ";((?:[-\\d.]+;)+)\n").matcher(csv);
		assertTrue(name + " in " + csv, row.find());
		String[] values = row.group(1).split(";");
		assertEquals(name + " analyses and average", 6, values.length);
		double sum = 0;
		for (int i = 0; i < 5; i++) {
			sum += Double.parseDouble(values[i]);
		}
		assertEquals(name, sum / 5, Double.parseDouble(values[5]), 0.051);
		return values[5];
	}

	private Intent nextStarted() {
		final Intent[] started = new Intent[1];
		assertTrue("activity started", AppHost.settleUntil(() -> (started[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null, 10000));
		return started[0];
	}

	private static String pdfToText(File pdf) throws Exception {
		Process process = new ProcessBuilder("pdftotext", pdf.getPath(), "-").redirectErrorStream(true).start();
		String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(text, 0, process.waitFor());
		return text;
	}

	private boolean shown(int id) {
		return activity.findViewById(id) != null && activity.findViewById(id).isShown();
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void type(int id, String text) {
		TextView view = (TextView) activity.findViewById(id);
		assertNotNull("field " + id, view);
		view.setText(text);
	}
}
