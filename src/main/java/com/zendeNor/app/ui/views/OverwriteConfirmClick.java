package com.zendeNor.app.ui.views;

import android.view.View;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.session.SessionManager;
import com.zendeNor.app.ui.UiManager;

final class OverwriteConfirmClick implements View.OnClickListener
{
	// ------ MEMBER VARIABLES ------
	
	private OverwriteMemoryView overwriteView;			// Reference back to request view
	
	// ------ CONSTRUCTOR ------
	
	OverwriteConfirmClick(OverwriteMemoryView overwriteView)
	{
		this.overwriteView = overwriteView;
	}
	
	// ------ PUBLIC METHODS ------
	
	// Handler for "overwrite" button selection.  Requests deletion of the current
	// report's stored record.
	
    @Override
    public final void onClick(View v)
    {
    	// The view is disabled before anything else so repeated taps cannot send a second request.
    	// This class never re-enables it.
    	overwriteView.setEnabled(false);
    	ReportController rc = ReportController.getInstance();
    	
    	// With no current report nothing more happens, and the view stays disabled.
    	if (rc.currentReport != null)
    	{
        	if (rc.pendingReport != null)
        	{
        		UiManager.getInstance().updateModeView(0, R.string.rpt_deleting_status);
        		// Assumes storedRecord is non-null whenever a pending report exists.
        		SessionManager.getInstance().deleteRecordRequest(rc.currentReport.config.sensorId);
        	}
        	else
        	{
        		// With no pending report no delete is sent. The controller's onEmpty runs instead.
        		rc.onEmpty();
        	}
    	}
    }
}
