/*
 * Tests the archive screen, which lists the files in ReportManager's reports folder. Each test
 * opens the screen from drawer row 3 and measures and lays out the GridView at a fixed size, so
 * its adapter can build item views. The tests check the message for an empty folder, the
 * newest-first order, the icon chosen by file type, opening a file with a viewer, and deleting a
 * checked file through the action menu.
 */
package com.zendeNor.app.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.AppHost;
import com.zendeNor.app.MainActivity;
import com.zendeNor.app.files.ReportManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ArchiveTest {

	@After
	public void closeApp() {
		AppHost.stop();
	}

	/**
	 * Clicks drawer row 3 and settles briefly so the archive fragment is in place before its grid
	 * is looked up.
	 */
	private static GridView openArchive(MainActivity activity) {
		ListView drawer = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer).getView();
		drawer.performItemClick(null, 3, 3);
		AppHost.settle(300);
		GridView grid = (GridView) activity.findViewById(R.id.archive);
		// Without a size the grid could not place its items; 480 by 800 pixels is enough for the
		// three files used here.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
		return grid;
	}

	/**
	 * The file is created empty; the timestamp it is given is what decides its place in the list.
	 */
	private static File report(String name, long modified) throws IOException {
		File file = new File(ReportManager.getInstance().getReportsDir(), name);
		file.createNewFile();
		file.setLastModified(modified);
		return file;
	}

	@Test
	public void emptyFolderShowsTheMessage() {
		MainActivity activity = AppHost.start();
		GridView grid = openArchive(activity);
		// With no files the grid is GONE and the no-file message takes its place.
		assertEquals(View.GONE, grid.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.archiveNoFile).getVisibility());
	}

	@Test
	public void listsNewestFirstOpensAndDeletes() throws IOException {
		MainActivity activity = AppHost.start();
		// 6, 17 December and 24 November 2025: dates whose milliseconds do not fit an int
		File old = report("20251206_0001.pdf", 1765015200000L);
		File recent = report("20251217_0001.csv", 1765965600000L);
		File oldest = report("20251124_0001.xml", 1763978400000L);
		GridView grid = openArchive(activity);

		// Expected order is newest first by timestamp: the December 17 CSV, then the December 6
		// PDF, then the November 24 XML.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(recent, grid.getAdapter().getItem(0));
		assertEquals(old, grid.getAdapter().getItem(1));
		assertEquals(oldest, grid.getAdapter().getItem(2));
		View first = grid.getAdapter().getView(0, null, grid);
		// The icon follows the extension, checked here through the resource id of the drawable:
		// .csv gives csv_doc and .pdf gives pdf_doc.
		assertEquals(R.drawable.csv_doc, shadowOf(((ImageView) first.findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.pdf_doc, shadowOf(((ImageView) grid.getAdapter().getView(1, null, grid).findViewById(R.id.icon)).getDrawable()).getCreatedFromResId());

		// Clicking an item starts a view intent with a MIME type from the file's extension and a
		// content URI.
		grid.performItemClick(first, 0, 0);
		Intent viewer = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("text/csv", viewer.getType());
		assertEquals("content", viewer.getData().getScheme());

		// Checking position 1, the PDF, brings up the action menu; the settle gives it time to
		// show the delete item.
		grid.setItemChecked(1, true);
		AppHost.settle(200);
		clickMenuItem(activity.getWindow().getDecorView(), R.id.archive_delete);
		AppHost.settle(200);
		assertFalse(old.exists());
		assertTrue(recent.exists());
	}

	/**
	 * Searches the view tree depth first for the action-menu item with this id and clicks it. If
	 * no such item is found it returns false, and the later existence checks then fail.
	 */
	private static boolean clickMenuItem(View view, int id) {
		if (view instanceof android.support.v7.view.menu.ActionMenuItemView
				&& ((android.support.v7.view.menu.ActionMenuItemView) view).getItemData().getItemId() == id) {
			return view.performClick();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (clickMenuItem(((ViewGroup) view).getChildAt(i), id)) {
					return true;
				}
			}
		}
		return false;
	}
}
