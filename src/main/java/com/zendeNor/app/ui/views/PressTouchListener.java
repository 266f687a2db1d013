package com.zendeNor.app.ui.views;

import android.view.MotionEvent;
import android.view.View;

/**
 * Calls handlePress on touch-down only.
 */
final class PressTouchListener implements View.OnTouchListener
{
	// ------ MEMBER VARIABLES ------
	
	private PressableView pressableView;		// Reference back to the owning view
	
	// ------ CONSTRUCTOR ------
	
	PressTouchListener(PressableView pressableView)
	{
		this.pressableView = pressableView;
	}
	
	// ------ PUBLIC METHODS ------

	// Touch handler.  Forwards touch-down events to the owning view.
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) 
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				pressableView.handlePress();
				break;
			
			default:
				break;
		}
		// Returning true consumes every event, so the view's own click handling never sees these
		// touches.
		return true;
	}
}
