/*
 * Activity that, once created, builds report text from the report controller's report rows,
 * template rows and report list through the report helper, puts it on the system clipboard as
 * plain text labelled with a string resource, shows a short confirmation toast and finishes
 * without showing a layout.
 */
package com.zendeNor.app.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.widget.Toast;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.report.GasReportHelper;
import com.zendeNor.app.report.ReportController;

/**
 * This class copies an XML report into the clipboard.
 */
public class ClipboardXML extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
	
		String name = this.getResources().getString(R.string.XMLReport);
	
		GasReportHelper helper = GasReportHelper.getInstance();
	
		cm.setPrimaryClip(ClipData.newPlainText(name, helper.buildReport(ReportController.getInstance().getReportRows(), 
																		 ReportController.getInstance().getTemplateRows(), 
												 ReportController.getInstance().getReportList())));
		
		Toast.makeText(this, this.getResources().getString(R.string.report_copied), 
					   Toast.LENGTH_SHORT).show();
		// Finishing inside onCreate closes the activity right after the copy.
		this.finish();
	}
}
