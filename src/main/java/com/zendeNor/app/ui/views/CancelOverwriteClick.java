package com.zendeNor.app.ui.views;

import android.view.View;

import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.ui.UiManager;

/**
 * Back handler. Sets report state 0, shows progress and sends page message 1.
 */
final class CancelOverwriteClick implements View.OnClickListener
{
	// ------ PUBLIC METHODS ------
	
	// Handler for "back" button selection.  Resets the report state.
	
    @Override
    public final void onClick(View v)
    {
    	ReportController.getInstance().setState(0);
    	UiManager.getInstance().setProgressVisible(true);
    	UiManager.getInstance().sendPageMessage(1);
    }		
}
