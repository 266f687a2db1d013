package com.zendeNor.app.share;

import android.app.Activity;
import android.os.Bundle;

import com.zendeNor.app.report.ReportController;

/**
 * This activity shortcuts to an ADE export of the current report.
 */
public class ReportAdE extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The format is set first so exportFile runs with it; the activity then finishes without
		// showing anything.
		ReportController.getInstance().setFormat("ADE");
		ReportController.getInstance().exportFile();
		this.finish();
	}
}
