package com.zendeNor.app.share;

import android.app.Activity;
import android.os.Bundle;

import com.zendeNor.app.report.ReportController;

/**
 * This activity shortcuts to a CSV export of the current report.
 */
public class ReportCSV extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The format is set first so exportFile runs with it; the activity then finishes without
		// showing anything.
		ReportController.getInstance().setFormat("CSV");
		ReportController.getInstance().exportFile();
		this.finish();
	}
}
