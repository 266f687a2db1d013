package com.zendeNor.app.share;

import android.app.Activity;
import android.os.Bundle;

import com.zendeNor.app.report.ReportController;

/**
 * This activity shortcuts to an XML export of the current report.
 */
public class ReportXML extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The format is set first so exportFile runs with it; the activity then finishes without
		// showing anything.
		ReportController.getInstance().setFormat("XML");
		ReportController.getInstance().exportFile();
		this.finish();
	}
}
