package com.zendeNor.app.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.constants.localization.Localizer;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.session.SessionDataProvider;
import com.zendeNor.app.ui.widgets.AnalysisItem;
import com.zendeNor.app.ui.widgets.ItemAdapter;
import com.zendeNor.calibration.AbstractDataset;
import com.zendeNor.calibration.TimeDisplay;

/**
 * Realtime analysis screen with the data grid, countdown and report counters, stop/record buttons
 * and pump buttons. Other threads reach it only through the post methods and the three handlers.
 */
public final class AnalysisView extends LinearLayout
{
	// ------ MEMBER VARIABLES -------
	
	static int refreshDelay = 1000;						// Record icon blink interval (ms)

	private GridView analysisGrid;						// Analysis data grid
	private TextView modeText;							// Analysis Mode
	private LinearLayout countdownLayout;				// Linear laout wrapper for countdowd
	private TextView countdownText;						// Countdown value
	private TextView countdownPeriodText;				// Update period value
	private TextView analysesText;						// Report index value
	private TextView analysesTotalText;					// Total analyses count
	private LinearLayout buttons;						// Primary button linear layout
	/**
	 * The package-private fields below are read and written by the listener, handler and task
	 * classes in this package.
	 */
	ImageView stopButton;								// Button that stops the current analysis 
	ImageView recordIcon;								// Button that initiates data logging/reporting
	ImageView pumpOffIcon;								// Button to turn the pump off
	TextView pumpOffText;								// Button label for pump off button
	ImageView pumpOnIcon;								// Button to turn the pump on
	TextView pumpOnText;								// Button label for pump on button
	private View divider;								// Divider between data grid and buttons
	Context context;									// Application context
	ItemAdapter adapter;								// Analysis data bindig adapter
	private Handler pumpHandler;							// Pump icon on/off message handler
	private Handler dataHandler;							// Data update message handler
    Handler recordHandler;								// Record icon blink handler
    /**
     * While true, RecordBlinkTask keeps looping. Clearing it ends the loop within two refreshDelay
     * intervals (2000 ms at 1000).
     */
    boolean polling;									// Field indicating if the app is polling for data (for recording)
    /**
     * Set by a show message. A hide clears it only when both pump buttons are enabled.
     */
    boolean pumpShowing;								// Field indicating if the pump state button is showing
    /**
     * True offers the pump-off button, false the pump-on button.
     */
    boolean pumpOnMode;									// Field indicating which mode the pump button is in
    
    // ------ CONSTRUCTOR ------
	
	public AnalysisView(Context context)
	{
		super(context);
		this.context = context;		
		LayoutInflater layoutInflater  = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.analysis, this, true);
		
		// Get UI elements
		
	    buttons = (LinearLayout)findViewById(R.id.rptButtons);
        stopButton = (ImageView)findViewById(R.id.btnStop);
        modeText = (TextView)findViewById(R.id.rptBtnMode);
        countdownLayout = (LinearLayout)findViewById(R.id.rptBtnCountdownLayout);
        countdownText = (TextView)findViewById(R.id.rptBtnCountdown);
        countdownPeriodText = (TextView)findViewById(R.id.rptBtnCountdownPeriod);
        analysesText = (TextView)findViewById(R.id.rptBtnAnalyses);
        analysesTotalText = (TextView)findViewById(R.id.rptBtnAnalysesTot);
        
        recordIcon = (ImageView)findViewById(R.id.btnRecordIcon);
        pumpOffIcon = (ImageView)findViewById(R.id.rtPumpOff);
        pumpOffText = (TextView)findViewById(R.id.txtPumpOff);
        pumpOnIcon = (ImageView)findViewById(R.id.rtPumpOn);
        pumpOnText = (TextView)findViewById(R.id.txtPumpOn);
        // Handlers built here bind to the looper of the thread that constructs the view.
        recordHandler = new RecordIconHandler(this);
		
		if (stopButton != null)
		{
			stopButton.setOnClickListener(new StopClick(this));
		}
		if (recordIcon != null)
		{
			recordIcon.setOnClickListener(new RecordClick(this));
		}
		if (pumpOffIcon != null)
		{
			pumpOffIcon.setOnClickListener(new PumpOffClick(this));
		}
		if (pumpOnIcon != null)
		{
			pumpOnIcon.setOnClickListener(new PumpOnClick(this));
		}
		
		// pumpHandler must exist before postPumpMessage(1) below.
		pumpHandler = new PumpStateHandler(this);
		divider = findViewById(R.id.rptBtnDivider);
		analysisGrid = (GridView)findViewById(R.id.analysis);
		pumpShowing = false;
		pumpOnMode = true;
		// The hide is posted, not applied here, so it runs after the constructor returns.
		postPumpMessage(1);		// hide pump buttons
		analysisGrid.setOnScrollListener(new ScrollListener(this));
		// dataHandler must exist before any post method is called.
		dataHandler = new DataMessageHandler(this);
		// Called directly, not through the handler, so the buttons start hidden.
		setButtonsVisible(false);
	}
	
	// Update all analysis data elements
	
	final void updateAnalysisDisplay(boolean showCountdown, int countdown, int report)
	{
		
        // Nothing changes unless the analyzer and its analysis config exist.
        if (context != null && AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.channelTable != null)
        {
        	String units = TimeDisplay.getUnitSymbol(AnalyzerHelper.analyzer.channelTable.getTertiaryValue());
        	modeText.setText(Localizer.getInstance().getString(R.string.rpt_buttons_automatic));
        	countdownLayout.setVisibility(VISIBLE);
        	// When showCountdown is false, or the unit is not s, m or h, the countdown text is
        	// left as it was.
        	if (showCountdown == true)
        	{
		        if (units.compareTo("s") == 0)
		        {
		        	// just display the time remaining in seconds
		        	countdownText.setText("-" + Integer.toString(countdown));
		        }
		        else if (units.compareTo("m") == 0 ||
		        		units.compareTo("h") == 0)
		        {
		        	// break countdown into hours/minutes/seconds
		        	int hours = countdown / 3600;
		        	// Example: countdown 3725 gives hours 1, minutes (3725-3600)/60 = 2, seconds
		        	// 5, shown as "-01:02:05".
		        	int minutes = (countdown - (hours * 3600)) / 60;
		        	int seconds = countdown % 60;		        	
		        	countdownText.setText("-" + String.format("%02d",hours) + ":" 
		        			+ String.format("%02d",minutes) + ":" + String.format("%02d",seconds));
		        }
        	}
        	
	        // Example: period 5 with unit "m" is shown as "5m".
	        countdownPeriodText.setText(Integer.toString(AnalyzerHelper.analyzer.channelTable.getSecondaryValue()) + units);
	        analysesText.setText(Integer.toString(report));
	        analysesTotalText.setVisibility(VISIBLE);
	        analysesTotalText.setText(Integer.toString(AnalyzerHelper.analyzer.channelTable.getPrimaryValue()));
	        
	        // hide reporting controls if showing saved report (in realtime)
	        if (ReportController.getInstance().showSaved == true)
	        {
	        	// A saved report overrides the automatic layout set above with the manual label,
	        	// and hides the countdown and total.
	        	modeText.setText(Localizer.getInstance().getString(R.string.rpt_buttons_manual));
	        	countdownLayout.setVisibility(GONE);
	        	analysesTotalText.setVisibility(GONE);
	        }
	        else if (AnalyzerHelper.analyzer.channelTable.flagA == 4)
	        {
	        	// Analysis mode 4 keeps the automatic label but hides the countdown and total.
	        	countdownLayout.setVisibility(GONE);
	        	analysesTotalText.setVisibility(GONE);
	        }
        }
	}
	
	// Sets button group visibility per 'visibility' parameter and register record icon message so it blinks or
	// stops blinking, depending on the recording/reporting state.

    final void setButtonsVisible(boolean visibility)
    {
        // Any visibility change clears polling, which stops a running blink loop. Showing the
        // buttons does not restart it.
        polling = false;
        if (visibility == true)
        {
        	// Counters are refreshed before the buttons appear.
        	updateDisplayFromSession(true);
        	buttons.setVisibility(VISIBLE);
        	divider.setVisibility(VISIBLE);
            // Re-enables stop and record, which StopClick disables.
            stopButton.setEnabled(true);
            recordIcon.setEnabled(true);	        	
        }
        else
        {
        	buttons.setVisibility(GONE);
        	divider.setVisibility(GONE);
        }
    }
    
    // Update realtime timers, if appropriate
    
    final void updateDisplayFromSession(boolean showCountdown)
    {
    	int nextReport = 0;
    	int sessionCountdown = 0;
        if (AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.channelTable != null 
        		&& ReportController.getInstance().currentReport != null
        		&& ReportController.getInstance().currentReport.readings != null)
        {
    		// The next report number is the record count plus one. For example, 3 records show 4.
    		nextReport = ReportController.getInstance().currentReport.getRecordCount() + 1;

	    	String units = TimeDisplay.getUnitSymbol(AnalyzerHelper.analyzer.channelTable.getTertiaryValue());
	        
	        // Converts the period to seconds. For example, period 2 in "m" gives 120 and in "h"
	        // gives 7200. Any other unit leaves 0.
	        if (units.compareTo("s") == 0)
	        {
	        	sessionCountdown = AnalyzerHelper.analyzer.channelTable.getSecondaryValue();
	        }
	        else if (units.compareTo("m") == 0)
	        {
	        	sessionCountdown = AnalyzerHelper.analyzer.channelTable.getSecondaryValue() * 60;
	        }
	        else if (units.compareTo("h") == 0)
	        {
	        	sessionCountdown = AnalyzerHelper.analyzer.channelTable.getSecondaryValue() * 3600;
	        }
	        
	        // Reached only when the config, current report and its records all exist.
	        updateAnalysisDisplay(showCountdown, sessionCountdown, nextReport);
        }
    }
	
    // Update content of data grid 
    
    public final void loadAdapter()
    {
        if (analysisGrid != null)
        {
            // A new adapter each call replaces all previous rows and values.
            adapter = new ItemAdapter(context);
            if (AnalyzerHelper.analyzer.limits != null)
            {
                for (byte id : AnalyzerHelper.analyzer.limits.bufferA)
                {            
		        	AnalysisItem item = null;
			        // Only ids above 0 and below getParameterCount get a row. Others are skipped.
			        if (AnalyzerHelper.analyzer != null && id > 0 && id < AnalyzerHelper.analyzer.limits.getParameterCount())
			        {            
			        	// New rows show the default value until a dataset arrives.
			        	item = new AnalysisItem(id, SessionDataProvider.getInstance().getLabel(id), 
			        			SessionDataProvider.getInstance().getMU(id), Localizer.getInstance().getString(R.string.rt_default_value));
			        }
			        
			        if (item != null)
			        {
			        	adapter.add(item);
			        }
                }
            }
	        analysisGrid.setAdapter(adapter);
        }
        
        // The show request is posted even when the grid is missing.
        postPumpMessage(2);		// show pump button
    }

    // Posts pump button message to handler.

    public final void postPumpMessage(int code)
    {
    	// code travels in Message.what. PumpStateHandler acts on 1 to 4.
    	pumpHandler.obtainMessage(code).sendToTarget();    	
    }
    
    // Posts the dataset object to the data handler

    public final void postData(AbstractDataset data)
    {
    	// DataMessageHandler chooses by obj type: dataset, Integer, Boolean, or null for clear.
    	Message msg = dataHandler.obtainMessage();
    	msg.obj = data;
    	dataHandler.sendMessage(msg);
    }
    
    // Initiate button visibility based on the parameter
    // Note: this method does NOT immediately make the buttong show/hidden, it fires off 
    // a message handler that will process the request (this is so the request can be made
    // from a thread other than that which creates and sorts the UI).

    public final void postButtonVisibility(boolean visible)
    {    	
    	Message msg = dataHandler.obtainMessage();
    	msg.obj = new Boolean(visible);
    	msg.sendToTarget();
    }
    
    // Request an update of just the countdown/control data values again, posted from thread
    
    public final void postCountdownReset()
    {
    	Message msg = dataHandler.obtainMessage();
    	// The Integer's value is never read. Only its type selects the countdown refresh.
    	msg.obj = new Integer(0);
    	dataHandler.sendMessage(msg);
    }
    
    // Stop blinking the record icon
    
    public final void stopPolling()
    {
    	// The blink thread exits after finishing its current cycle.
    	polling = false;
    }
    
    // Send message to data handler to 'clear' data grid
    
    public final void postClear()
    {
    	Message msg = dataHandler.obtainMessage();
    	// Null obj resets every grid value to "---".
    	msg.obj = null;
    	dataHandler.sendMessage(msg);
    }
    
    // Determine if stop/record buttons are being displayed
    
    public final boolean isButtonsVisible()
    {
    	boolean visible = false;
    	if (buttons != null)
    	{
    		if (buttons.getVisibility() == VISIBLE)
    			visible = true;
    	}
        // Returns false when the button layout is missing.
        return visible;
    }

    // Start the record icon blink thread, if not already running

    public final void startPolling()
    {
        // A new blink thread starts only when polling is false. It runs until polling is cleared.
        if (polling == false)
        {
	        polling = true;
	        Thread thread = new Thread(new RecordBlinkTask(this));
	        thread.start();
        }
    }
}
