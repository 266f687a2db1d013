package com.zendeNor.app.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.report.ReportController;

// This class represents the confirmation view for overwriting report memory.  It has
// buttons for going back, cancelling, and initiating deletion of the stored record.

public final class OverwriteMemoryView extends LinearLayout
{
	// ------ MEMBER VARIABLES ------
	
	private Context context;				        // Application context
	private TextView messageText;			        // Label
	private ImageView backButton;			        // Back button
	private ImageView cancelButton;			        // Cancel button
	private ImageView overwriteButton;		        // Button that starts the deletion process
	private DataDialog dataLoader;				    // Progress dialog that is displayed while busy
	
	// ------ CONSTRUCTOR ------
	
	public OverwriteMemoryView(Context context)
	{
		super(context);
		this.context = context;		
		// Inflating with attachToRoot true makes the layout's children children of this view, so
		// the findViewById calls below can find them.
		LayoutInflater layoutInflater  = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.report_overwrite_memory, this, true);
		
		messageText = (TextView)findViewById(R.id.txtMessage);
		backButton = (ImageView)findViewById(R.id.rptOverwriteMemoryBack);
		cancelButton = (ImageView)findViewById(R.id.rptCancel);
		overwriteButton = (ImageView)findViewById(R.id.rptOverwrite);

		// Listeners are attached only to buttons the layout provides. setEnabled uses all three
		// buttons and the loader without checks, so the layout must supply them.
		if (backButton != null)
		{
			backButton.setOnClickListener(new CancelOverwriteClick());
		}
		
		if (cancelButton != null)
		{
			cancelButton.setOnClickListener(new DismissClick());
		}

		if (overwriteButton != null)
		{
			overwriteButton.setOnClickListener(new OverwriteConfirmClick(this));
		}

		dataLoader = (DataDialog)findViewById(R.id.rptOverwriteMemoryDataLoader);
	}
	
	// ------ PUBLIC METHODS ------

	// Updates the overwrite prompt message with the current report's record number
	
    public final void updateMessage()
    {
    	// The label text changes only when a controller, current report and stored record all
    	// exist. Otherwise it keeps its previous text.
    	String message = "";
    	
    	try
    	{
    		// Set string resource with the stored record number
    		
	    	if (context != null && messageText != null)
	    	{
	    		if (ReportController.getInstance() != null 
	    				&& ReportController.getInstance().currentReport != null
	    				&& ReportController.getInstance().currentReport.config != null)
	    		{
	    			// The record number fills the placeholder in the rpt_overwrite_memory string
	    			// resource.
	    			message = String.format(context.getResources().getString(R.string.rpt_overwrite_memory,
	    					Integer.valueOf(ReportController.getInstance().currentReport.config.sensorId)).toString());
	    			messageText.setText(message);
	    		}
	    	}
    	}
    	catch (Exception e)
    	{
    		// Fail silently
    	}
    }

    // Update the percent complete value for the loading progress indicator
    
    public final void updateLoader(int percent, int info)
    {
    	// percent and info go to the dialog unchanged.
    	dataLoader.updateProgress(percent,info);
    }
    
    // Enable/disable the buttons and set the visibility of the loading progress indicator
    
    @Override
    public final void setEnabled(boolean enable)
    {
    	super.setEnabled(enable);
    	backButton.setEnabled(enable);
    	cancelButton.setEnabled(enable);
    	overwriteButton.setEnabled(enable);
    	
    	// Enabling hides the loader and resets it to progress -1 with the default label. A later
    	// disable then starts from that state.
    	if (enable == true)
    	{
    		dataLoader.setVisibility(GONE);
    		dataLoader.updateProgress(-1, R.string.rpt_default_label);
    	}
    	else
    	{
    		// Disabling only shows the loader. Its progress stays as last set through
    		// updateLoader.
    		dataLoader.setVisibility(VISIBLE);
    	}
    }
}
