package com.zendeNor.app.ui.views;

import android.view.View;

import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.ui.UiManager;

/**
 * Record handler. Hides the keyboard, starts blinking, then calls the controller.
 */
final class RecordClick implements View.OnClickListener
{
	// ------ MEMBER VARIABLES ------
	
	private AnalysisView analysisView;		// Reference back to main analysis view
	
	// ------ CONSTRUCTOR ------
	
	RecordClick(AnalysisView analysisView)
	{
		this.analysisView = analysisView;
	}
	
	// ------ PUBLIC METHODS ------
	
	@Override
	public final void onClick(View v)
	{
		// If the record button is pushed, hide the keyboard (if appropriate),
		// start the record icon blinking, then notify the report controller
		
        UiManager.getInstance().hideKeyboard(analysisView.recordIcon);
        // Blinking starts before onCancel is called on the controller. It begins only if polling
        // was false.
        analysisView.startPolling();
        ReportController.getInstance().onCancel();
	}
}
