package com.zendeNor.app.ui.views;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;

import com.SE.smartflue_mobile.R;

/**
 * Runs on the looper of the thread that built it and swaps the record icon image. It overrides
 * dispatchMessage, so only what is read and posted callbacks are ignored.
 */
final class RecordIconHandler extends Handler
{
	// Handler used to blink the record button icon when polling for analysis data
	
	// ------ MEMBER VARIABLES ------
	
	private AnalysisView analysisView;		// Reference back to main analysis view
	
	// ------ CONSTRUCTOR ------
	
	RecordIconHandler(AnalysisView analysisView)
	{
		super();
		this.analysisView = analysisView;
	}
	
	// ------ PUBLIC METHODS ------
	
	public final void dispatchMessage(Message msg)
	{
		// 0 = off, 1 = on
		if (msg != null && analysisView.context != null)
		{
			// what 0 shows the off image. Any other value shows the normal record image.
			if (msg.what == 0)
			{
				analysisView.recordIcon.setImageDrawable(ContextCompat.getDrawable(analysisView.context, R.drawable.record_light_off));
			}
			else
			{
				analysisView.recordIcon.setImageDrawable(ContextCompat.getDrawable(analysisView.context, R.drawable.record));				
			}
		}
	}
}
