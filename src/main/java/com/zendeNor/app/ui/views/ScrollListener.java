/*
 * Brings the analysis view's pump button back when grid scrolling comes to rest, by posting show
 * request 2 to the pump handler.
 */
package com.zendeNor.app.ui.views;

import android.widget.AbsListView;

final class ScrollListener implements AbsListView.OnScrollListener
{

	private AnalysisView analysisView;
	
	ScrollListener(AnalysisView analysisView)
	{
		this.analysisView = analysisView;
	}
	
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// needs an overidden definition
	}
	
	public final void onScrollStateChanged(AbsListView view, int scrollState)
	{
		switch (scrollState)
		{
			case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
	            // The pumpShowing check stops repeated idle events from posting show requests
	            // while the button is already up.
	            if (analysisView.pumpShowing == false)
	            {
	        		// if scroll stops, make the pump button visible
	            	analysisView.postPumpMessage(2);
	            }
				break;
			
			default:
				break;
		}
	}
}
