package com.zendeNor.app.ui.views;

/**
 * Runs on its own thread and only posts messages. One cycle is off, wait, on, wait, which is 2000
 * ms at refreshDelay 1000.
 */
final class RecordBlinkTask implements Runnable
{
	// Runnable used to blink the record icon in the main toolbar
	
	// ------ MEMBER VARIABLES ------
	
	private AnalysisView analysisView;			// Reference back to main analysis view
	
	// ------ CONSTRUCTOR ------
	
	RecordBlinkTask(AnalysisView analysisView)
	{
		this.analysisView = analysisView;
	}
	
	// ------ PUBLIC METHODS ------
	
    public final void run()
    {
        // continuously update while this is true
        while( this.analysisView.polling == true )
        {
            // update record LED each second
        	// turn off
            this.analysisView.recordHandler.obtainMessage(0).sendToTarget();
            // wait
            try
            {
            	// Interrupts are ignored. The loop ends only when polling is seen false, checked
            	// once per full cycle.
            	Thread.sleep(AnalysisView.refreshDelay);
            }
            catch (Exception e)
            {
            	// do nothing
            }
            // turn on
            this.analysisView.recordHandler.obtainMessage(1).sendToTarget();
            // The loop exits only after an "on" message, so the icon is left on the normal record
            // image.
            try
            {
            	Thread.sleep(AnalysisView.refreshDelay);
            }
            catch (Exception e)
            {
            	// do nothing
            }
         }
    }
}
