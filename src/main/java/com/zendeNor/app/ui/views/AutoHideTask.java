package com.zendeNor.app.ui.views;

/**
 * A new instance runs on its own thread each time a pump button is shown.
 */
final class AutoHideTask implements Runnable
{
	// Task used to flip pump icon visibility (after a prescribed period)
	
	// ------ MEMBER VARIABLES ------
	
	private AnalysisView analysisView;		// Reference back to main analysis view
	
	// ------ CONSTRUCTOR ------
	
	AutoHideTask(AnalysisView analysisView)
	{
		this.analysisView = analysisView;
	}
	
	// ------ PUBLIC METHODS ------
	
	// Wait the prescribed period of time, then post a 'hide' pump handler message

	@Override
	public final void run()
	{
		try
		{
			// wait 5 secs before hiding buttons
    		Thread.sleep(5000);
    		// Hides only if the button is still showing after 5000 ms. The hide is posted so views
    		// change on the handler's thread.
    		if (analysisView.pumpShowing == true)
    		{
    			analysisView.postPumpMessage(1);
    		}
		}
		catch (Exception e)
		{
			// Swallow exceptions
		}
	}
}
