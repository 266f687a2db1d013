package com.zendeNor.app.ui.views;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.SE.smartflue_mobile.R;

/******************************************************************************
 * <p/>
 * Parent view of the analyzer session details
 * Groups under one handler the model name and s/n
 *
 *********************************************************************************/
public final class AnalyzerView extends LinearLayout {

    Context context;
    private Handler handler;

    /**************************************************************************************************
     * Instantiate the view and inflate the layout that displays the
     * various sections of this data.
     * Also create a handler to respond to application messages affecting this
     * view.
     *
     * @param c top level application context
     **************************************************************************************************/
    public AnalyzerView( final Context c )
    {
        super(c);
        context = c;
    	LayoutInflater v = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	v.inflate(R.layout.analyzer, this, true);
    	// Created after inflation because the handler looks up the inflated child views by id. The
    	// handler is bound to the looper of the thread that builds this view, so refresh() and
    	// reset() may be called from any thread.
    	handler = new AnalyzerViewHandler(this);
    }

    /**************************************************************************************************
     * Tells the Analyzer exercise screen to refresh and display current
     * connected analyzer session data
     **************************************************************************************************/
    public final void refresh() { handler.sendEmptyMessage(0); }

    /**************************************************************************************************
     * Resets all the Analyzer display panel data
     **************************************************************************************************/
    public final void reset() { handler.sendEmptyMessage(1); }

}
