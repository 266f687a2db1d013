/*
 * Applies messages posted by AnalysisView on the thread that created this handler, choosing the
 * action by the type of msg.obj: a dataset refreshes the grid values and countdown, an Integer
 * redraws the mode, period and report fields from session settings, a Boolean shows or hides the
 * button group, and null blanks every value.
 */
package com.zendeNor.app.ui.views;

import android.os.Handler;
import android.os.Message;

import com.zendeNor.app.session.SessionDataProvider;
import com.zendeNor.app.ui.widgets.AnalysisItem;
import com.zendeNor.calibration.AbstractDataset;
import com.zendeNor.calibration.MeasuredValue;

final class DataMessageHandler extends Handler
{
	// ------ MEMBER VARIABLES -------
	
	private AnalysisView analysisView;		// Reference back to main analysis view
	
	// ------ CONSTRUCTOR ------
	
	DataMessageHandler(AnalysisView analysisView)
	{
		super();
		this.analysisView = analysisView;
	}
	
	// ------ PUBLIC METHODS ------
	
	public final void dispatchMessage(Message msg)
	{
		if (msg != null)        		
		{
			if (msg.obj != null) // update
			{
				if (msg.obj instanceof AbstractDataset) // raw data
				{
					AbstractDataset d = (AbstractDataset)msg.obj;
					if (analysisView.context != null && analysisView.adapter != null)
					{
						// update item values
						int i = 0;
						while(i < analysisView.adapter.getCount())
						{
							AnalysisItem item = (AnalysisItem)analysisView.adapter.getItem(i);
							// A failure on one item is swallowed so the remaining items still
							// update.
							try
							{
								item.value = SessionDataProvider.getInstance().getValue(item.id, d);
								// For the item matching getTAirID, a status byte of 39 appends one
								// asterisk to its label and any other status removes it.
								if (item.id == SessionDataProvider.getInstance().getTAirID() && d != null && d.info != null)
								{
									int status = MeasuredValue.getStatusByte(d.info.itemO);
									if ( status == 39)
									{
										// show "*"
										if (item.label.contains("*") == false)
										{
											item.label = item.label + "*";
										}
									}
									else
									{
										// hide "*"
										item.label = item.label.replace("*", "");
									}
								}
							}
							catch (Exception exc)
							{
							}
							i++;
						}	
								
						// Items were changed in place, so the grid must be told to redraw.
						analysisView.adapter.notifyDataSetChanged();
					}
						
					// if started, start countdown polling
		            if (d.status.mode == 1)
		            {
		            	// if this is first poll, start the record icon blink thread
		            	if (analysisView.polling == false)
		            	{
		            		// The blink thread starts only for the first dataset with mode 1;
		            		// later datasets skip it while polling stays true.
		            		analysisView.startPolling();
		            	}
		            	
		            	analysisView.updateAnalysisDisplay(true, d.status.code, d.status.count);
		            }
				}
				else if (msg.obj instanceof Integer)
				{
		        	// Only the type matters here; the Integer's value is ignored.
		        	analysisView.updateDisplayFromSession(false);
				}
				else if (msg.obj instanceof Boolean)
				{
					boolean visible = ((Boolean)msg.obj).booleanValue();
					analysisView.setButtonsVisible(visible);
				}
			}
			else // clear
			{
				// blank connected data display
				if (analysisView.context != null && analysisView.adapter != null)
				{
					int i = 0;
					while(i < analysisView.adapter.getCount())
					{
						AnalysisItem item = (AnalysisItem)analysisView.adapter.getItem(i);
						// Values are reset in place; labels and items stay.
						item.value = "---";
						i++;
					}
					
					analysisView.adapter.notifyDataSetChanged();
				}        		
			}
		}
   }
}
