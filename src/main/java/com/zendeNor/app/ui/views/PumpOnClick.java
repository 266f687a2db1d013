package com.zendeNor.app.ui.views;

import android.view.View;

import com.zendeNor.app.session.SessionManager;

final class PumpOnClick implements View.OnClickListener
{
	// ------ MEMBER VARIABLES ------
	
	private AnalysisView analysisView;		// Reference back to main analysis view
	
	// ------ CONSTRUCTOR ------
	
	PumpOnClick(AnalysisView analysisView)
	{
		this.analysisView = analysisView;
	}
	
	// ------ PUBLIC METHODS ------
	
	@Override
	public final void onClick(View v)
	{
		// Disable button (until update processed by analyzer) and request
		// change to analyzer pump state
		
		analysisView.pumpOnIcon.setEnabled(false);
		// The on button stays disabled until PumpStateHandler case 4 re-enables it. While it is
		// disabled, hiding leaves pumpShowing true.
		analysisView.postPumpMessage(1);
		SessionManager.getInstance().remotePumpRequest(true);
	}
}
