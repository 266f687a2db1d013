package com.zendeNor.app.ui.views;

import android.view.View;

import com.zendeNor.app.report.ReportController;

/**
 * Cancel handler. Control passes to the controller's onPending.
 */
final class DismissClick implements View.OnClickListener
{
	// ------ PUBLIC METHODS ------
	
	// Handler for "cancel" button selection.
	
    @Override
    public final void onClick(View v)
    {
    	ReportController.getInstance().onPending();
    }
}
