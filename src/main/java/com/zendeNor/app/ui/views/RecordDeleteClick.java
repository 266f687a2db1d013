package com.zendeNor.app.ui.views;

import android.view.View;

import com.zendeNor.app.files.ReportManager;
import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.ui.UiManager;

import java.io.File;

/**
 * Deletes the current report's file, then sets the report state and page. A missing file or a
 * failed delete takes the else branch.
 */
final class RecordDeleteClick implements View.OnClickListener
{
	// Deletes the current report file, then reverts the report state.
	
    @Override
    public final void onClick(View v)
    {
    	// determine current state
    	int status = ReportController.getInstance().getState();
    	
    	// return state based on current state
    	int returnState = 2;
    	// State 5 maps to return state 6. Every other state maps to 2.
    	if (status == 5)
    	{
    		returnState = 6;
    	}
    	
        // attempt to delete file
    	ReportManager rm = ReportManager.getInstance();
    	String path = rm.resolveReportPath(ReportController.getInstance().getFileName());
    	File f = new File(path);
    	boolean deleted = false;
    	// A missing file leaves deleted false, so it is handled like a failed delete.
    	if (f.exists())
    	{
    		deleted = f.delete();
    	}
        
        // report status and revert
        if (deleted == true)
        {
        	// Only a successful delete hides progress and then goes on to export.
        	ReportController.getInstance().setState(returnState);
        	UiManager.getInstance().setProgressVisible(false);
        	UiManager.getInstance().sendPageMessage(1);        	
        	
        	// move to export
        	ReportController.getInstance().exportFile();
        }
        else
        {
        	// On failure the state and page still change, but progress is shown and nothing is
        	// exported.
        	ReportController.getInstance().setState(returnState);
        	UiManager.getInstance().setProgressVisible(true);
        	UiManager.getInstance().sendPageMessage(1);
        }
    }
}
