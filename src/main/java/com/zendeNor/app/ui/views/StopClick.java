package com.zendeNor.app.ui.views;

import android.view.View;

import com.zendeNor.app.report.ReportController;

/**
 * Stop handler. Both buttons stay disabled until setButtonsVisible(true) re-enables them.
 */
final class StopClick implements View.OnClickListener
{
	// ------ MEMBER VARIABLES ------
	
	private AnalysisView analysisView;		// Reference back to main analysis view

	// ------ CONSTRUCTOR ------
	
	StopClick(AnalysisView analysisView)
	{
		this.analysisView = analysisView;
	}
	
	// ------ PUBLIC METHODS ------
	
	@Override
    public final void onClick(View v)
    {
		// Disable the recond and stop buttons, then initiate an
		// update error/cancellation request to the report controller
		
		analysisView.recordIcon.setEnabled(false);
        // Buttons are disabled before onFailed is called.
        analysisView.stopButton.setEnabled(false);
        ReportController.getInstance().onFailed();
    }
}
