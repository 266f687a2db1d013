/*
 * Robolectric tests of the About and Help drawer rows: the about texts and the licence and
 * changelog dialogs, the help PDF copied from the assets at start and opened through an
 * ACTION_VIEW intent, the toast when no viewer resolves that intent, and the replacement of a
 * changed help file on the next start. Each test starts the app through AppHost and closeApp stops
 * it afterwards. The helpers click a drawer row, send a touch, check and close the latest alert
 * dialog, and read a stream into a string byte for byte.
 */
package com.zendeNor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.AppHost;
import com.zendeNor.app.files.AppStorage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class AboutHelpTest {

	/**
	 * Stopping after each test ends the session and clears the controller, so the next test's
	 * start begins afresh.
	 */
	@After
	public void closeApp() {
		AppHost.stop();
	}

	/** The about screen shows its texts, and a touch opens the licence or the changelog. */
	@Test
	public void aboutShowsItsTextsAndOpensLicenceAndChangelog() throws IOException {
		MainActivity main = AppHost.start();
		select(main, MainActivity.MENU_ABOUT);
		assertEquals(main.getString(R.string.menu_about), main.getSupportActionBar().getTitle());
		// The exact text the about screen shows for this build's minimum firmware values.
		assertEquals("Minimum analyzer firmware: 1.00 / 1.00 / 1.00", text(main, R.id.txtManufacturer));
		assertEquals("v1", text(main, R.id.txtLibFlavor));

		// Both views are driven by raw touch events (see touch); each dialog's message must equal
		// the whole raw resource text, compared after read turns it into a string.
		touch(main.findViewById(R.id.txtpdfjetLicense));
		assertDialog(main.getString(R.string.about_pdfjet_License_title), read(main.getResources().openRawResource(R.raw.pdfjet)));
		touch(main.findViewById(R.id.txtChangelog));
		assertDialog(main.getString(R.string.about_changelog_title), read(main.getResources().openRawResource(R.raw.changelog)));
	}

	/** Help copies the localized help PDF into the help folder and opens it through the FileProvider. */
	@Test
	public void helpOpensTheCopiedPdfInAViewer() throws IOException {
		MainActivity main = AppHost.start();
		// The file already exists after start alone; with Robolectric's default English locale its
		// name is help_en.pdf.
		File help = new File(AppStorage.getInstance().getHelpFilePath());
		assertEquals("help_en.pdf", help.getName());
		assertEquals(main.getString(R.string.help_dir), help.getParentFile().getName());
		// Comparing the ISO-8859-1 strings compares the bytes, since that charset maps each byte
		// to one char.
		assertEquals(read(main.getAssets().open("help_en.pdf")), read(new FileInputStream(help)));

		select(main, MainActivity.MENU_HELP);
		// Under Robolectric the intent is only recorded, so the test can read what the app asked
		// to open.
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/pdf", view.getType());
		// The URI must come from the app's FileProvider authority; a plain file URI would have no
		// such authority.
		assertEquals("com.SE.smartflue_mobile.provider", view.getData().getAuthority());
		assertTrue(view.getData().getPath().endsWith("/help/help_en.pdf"));
		// Without the read grant the viewer could not open the content URI.
		assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void helpWithoutViewerShowsTheToast() {
		MainActivity main = AppHost.start();
		// With checkActivities on, starting an activity that nothing resolves throws, as on a
		// phone without a PDF viewer; the toast is the app's answer to that.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		select(main, MainActivity.MENU_HELP);
		assertEquals(main.getString(R.string.help_no_pdf_viewer_toast), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aStaleHelpFileIsReplacedAtStart() throws IOException {
		MainActivity main = AppHost.start();
		File help = new File(AppStorage.getInstance().getHelpFilePath());
		// Overwrites the copied PDF with three bytes, so its length no longer matches the asset.
		FileOutputStream stale = new FileOutputStream(help);
		stale.write("old".getBytes("US-ASCII"));
		stale.close();
		// Stopping and starting again acts as a new process, which runs the start-up copy once
		// more.
		AppHost.stop();

		main = AppHost.start();
		// Only lengths are compared: 3 bytes of stale content against the asset's length shows the
		// file was replaced.
		assertEquals(read(main.getAssets().open("help_en.pdf")).length(), help.length());
	}

	private static void select(MainActivity main, int row) {
		ListView rows = (ListView) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
		// Clicks the row by position through the ListView shadow; the short settle lets the chosen
		// screen come up.
		shadowOf(rows).performItemClick(row);
		AppHost.settle(100);
	}

	private static String text(MainActivity main, int id) {
		TextView view = (TextView) main.findViewById(id);
		// isShown fails the test when the view or one of its parents is hidden.
		assertTrue(view.isShown());
		return view.getText().toString();
	}

	private static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		// A DOWN then an UP at (1,1), inside the view, with the same time stamp; the pair makes a
		// complete tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		AppHost.settle(50);
	}

	private static void assertDialog(String title, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// getLatestAlertDialog returns the last dialog created, so a dialog closed earlier would
		// fail here.
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		// Closing through the positive button and checking it is gone keeps the next dialog check
		// about a new dialog.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.settle(50);
		assertFalse(dialog.isShowing());
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the stream and at least one byte otherwise with this
		// buffer, so the loop ends only at the end.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		in.close();
		// ISO-8859-1 keeps every byte of a binary file as one char, so the string's length equals
		// the byte count used by the stale-file test.
		return out.toString("ISO-8859-1");
	}
}
