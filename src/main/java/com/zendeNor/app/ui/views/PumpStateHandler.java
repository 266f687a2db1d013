package com.zendeNor.app.ui.views;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.session.SessionManager;

/**
 * Pump messages by what: 1 hide, 2 show, 3 pump switched off, 4 pump switched on. Other codes are
 * ignored.
 */
final class PumpStateHandler extends Handler
{
	// ------ MEMBER VARIABLES ------
	
	private AnalysisView analysisView;
	
	// ------ CONSTRUCTOR ------
	
	PumpStateHandler(AnalysisView analysisView)
	{
		super();
		this.analysisView = analysisView;
	}
	
	// ------ PUBLIC METHODS ------
	
    public final void dispatchMessage(Message msg)
    {
        if (msg != null && analysisView.context != null)        		
        {
            switch(msg.what)
            {
            	// hide pump buttons
                case 1:
			        	analysisView.pumpOffIcon.setVisibility(View.GONE);
			        	analysisView.pumpOffText.setVisibility(View.GONE);
			        	analysisView.pumpOnIcon.setVisibility(View.GONE);
			        	analysisView.pumpOnText.setVisibility(View.GONE);
			        	// While a pump request is outstanding (one button disabled), pumpShowing
			        	// stays true. Scroll-idle therefore does not re-show the button.
			        	if (analysisView.pumpOnIcon.isEnabled() && analysisView.pumpOffIcon.isEnabled())
			        	{
			        		// both buttons are enabled, so mark the pump buttons as hidden
		        			analysisView.pumpShowing = false;
			        	}
	            	break;
	            	
            	// show pump button
                case 2:
                	
                	// only show in realtime mode when no report state is active
    	        	if (SessionManager.getInstance().getStatus() == 6 && ReportController.getInstance().getState() <= 0)
    	        	{
	            		// make the pump button visible
	                	analysisView.pumpShowing = true;
	                	// Reached only when the session status is 6 and the report state is 0 or
	                	// less. Otherwise case 2 changes nothing. Only one of the two buttons is
	                	// shown.
	                	if (analysisView.pumpOnMode == true)
	                	{
				        	analysisView.pumpOffIcon.setVisibility(View.VISIBLE);
				        	analysisView.pumpOffText.setVisibility(View.VISIBLE);
	                	}
	                	else
	                	{
				        	analysisView.pumpOnIcon.setVisibility(View.VISIBLE);
				        	analysisView.pumpOnText.setVisibility(View.VISIBLE);
	                	}

	                	// start a background task to hide the button, if no options are selected.
		                Thread thread = new Thread(new AutoHideTask(analysisView));
		                // Every show starts its own hide thread, so repeated shows overlap. Each
		                // hides after 5 s if still showing.
		                thread.start();
                	}
	            	break;
	            	
            	// pump switched off
                case 3:
                	
	            	// The pump-on button is offered next. The off button disabled by PumpOffClick
	            	// is re-enabled.
	            	analysisView.pumpOnMode = false;
	            	// Posted, so the show runs after this case returns and sees the new mode.
	            	analysisView.postPumpMessage(2);
		        	analysisView.pumpOffIcon.setEnabled(true);
                	break;
	            	
            	// pump switched on
                case 4:
                	
	            	// The pump-off button is offered next. The on button disabled by PumpOnClick
	            	// is re-enabled.
	            	analysisView.pumpOnMode = true;
	            	analysisView.postPumpMessage(2);
		        	analysisView.pumpOnIcon.setEnabled(true);
	            	break;
            }                    
		}
    }
}
