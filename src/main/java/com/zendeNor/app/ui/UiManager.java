package com.zendeNor.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.MainActivity;
import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.settings.AppSettings;
import com.zendeNor.app.ui.views.AboutView;
import com.zendeNor.app.ui.views.AnalysisReportView;
import com.zendeNor.app.ui.views.AnalysisView;
import com.zendeNor.app.ui.views.AnalyzerView;
import com.zendeNor.app.ui.views.ArchiveView;
import com.zendeNor.app.ui.views.BluetoothStatusView;
import com.zendeNor.app.ui.views.DeleteAnalysesView;
import com.zendeNor.app.ui.views.NoAnalyzerView;
import com.zendeNor.app.ui.views.OverwriteDialogView;
import com.zendeNor.app.ui.views.OverwriteMemoryView;
import com.zendeNor.app.ui.views.PageFragment;
import com.zendeNor.app.ui.views.ProgressView;
import com.zendeNor.app.ui.views.ReportManagerView;
import com.zendeNor.app.ui.views.ReportView;
import com.zendeNor.constants.Codes;
import com.zendeNor.calibration.AbstractDataset;
import com.zendeNor.calibration.ChannelReading;
import com.zendeNor.constants.localization.Localizer;
import com.zendeNor.model.AnalyzerModel;

/**
 * This class operates as a singleton, and it maintains a collection of Views that are used
 * throughout the UI.
 */
public final class UiManager {
	/**
	 * The Application Context.
	 */
	Context context;
	/**
	 * The header view.
	 */
	private AboutView headerView;
	/**
	 * The summary view.
	 */
	private AnalysisView summaryView;
	/**
	 * The chart view.
	 */
	private AnalyzerView chartView;
	/**
	 * The list view.
	 */
	private ArchiveView listView;
	
	/**
	 * The view shown for state 0 and any unlisted state.
	 */
	ReportView graphView;
	/**
	 * The view shown for state 1.
	 */
	OverwriteMemoryView tableView;
	/**
	 * The view shown for state 2.
	 */
	ReportManagerView statusView;
	/**
	 * The view shown for state 3.
	 */
	DeleteAnalysesView settingsView;
	/**
	 * The view shown for states 4 and 5.
	 */
	private OverwriteDialogView emptyView;
	/**
	 * The view shown for state 6.
	 */
	AnalysisReportView mode6View;
	/**
	 * The footer view.
	 */
	private NoAnalyzerView footerView;
	/**
	 * The toolbar view.
	 */
	private BluetoothStatusView toolbarView;
	/**
	 * A progress view.
	 */
	private ProgressView dialogView;
	/**
	 * Page fragment for page 5.
	 */
	private PageFragment fragmentCode5;
	/**
	 * Page fragment for page 0.
	 */
	private PageFragment fragmentCode0;
	/**
	 * Page fragment for page 2.
	 */
	private PageFragment fragmentCode2;
	/**
	 * Page fragment for page 3.
	 */
	private PageFragment fragmentCode3;
	/**
	 * Page fragment for page 1, used for state 0 and any unlisted state.
	 */
	private PageFragment fragmentDefault;
	/**
	 * Page fragment for page 1, used for state 1.
	 */
	private PageFragment fragmentMode1;
	/**
	 * Page fragment for page 1, used for state 2.
	 */
	private PageFragment fragmentMode2;
	/**
	 * Page fragment for page 1, used for state 3.
	 */
	private PageFragment fragmentMode3;
	/**
	 * Page fragment for page 1, used for states 4 and 5.
	 */
	private PageFragment fragmentMode4;
	/**
	 * Page fragment for page 1, used for state 6.
	 */
	private PageFragment fragmentMode6;
	/**
	 * Page fragment for page 100.
	 */
	private PageFragment fragmentCode100;
	/**
	 * Page fragment for page 101.
	 */
	private PageFragment fragmentCode101;
	/**
	 * Page fragment for page 102.
	 */
	private PageFragment fragmentCode102;
	/**
	 * An application color resource (used inside app, separate from menus).
	 */
	private int bgColor;
	/**
	 * An application color resource (used inside app, separate from menus).
	 */
	private int fgColor;
	/**
	 * An application color resource (used inside app, separate from menus).
	 */
	private int darkBgColor;
	/**
	 * An application color resource (used inside app, separate from menus).
	 */
	private int accentColor;
	/**
	 * The default padding value.
	 */
	public static int defaultPadding = 8;
	/**
	 * This handler posts toasts from external or background threads.
	 */
	private Handler toastHandler;
	/**
	 * This handler passes page indexes on to the tab selection.
	 */
	private Handler pageHandler;
	/**
	 * This handler passes actions on to the parent activity.
	 */
	private Handler mainHandler;
	/**
	 * This handler enables or disables the active view.
	 */
	private Handler enableHandler;
	/**
	 * The current tab in the main menu.
	 */
	private int currentTab;
	
	/**
	 * The singleton instance.
	 */
	private static UiManager instance;
	/**
	 * Clears the singleton instance.
	 */
	public static void clearInstance() {
		// Dropping the instance discards all cached views, fragments and handlers; the next
		// getInstance returns an empty manager that needs attachContext again.
		UiManager.instance = null;
	}
	/**
	 * Returns the singleton instance, creating one if necessary.
	 * @return The UiManager instance
	 */
	public static UiManager getInstance() {
		// The private constructor sets nothing, so context, views and handlers stay null until
		// attachContext is called on the new instance.
		if (UiManager.instance==null) {
			UiManager.instance = new UiManager();
		}
		return UiManager.instance;
	}
	/**
	 * This constructor is only accessible from within the class.
	 */
	private UiManager() {
	}
	/**
	 * Loads the current application theme attribute.
	 * @return The application theme attribute
	 */
	public static int getThemeResource() {
		// Only an exact match with the default theme name gives the light AppTheme; any other
		// stored value, including an unknown one, gives the dark theme.
		if (AppSettings.getInstance().theme.compareTo(AppSettings.defaultTheme)==0) {
			return R.style.AppTheme;		
		} else {
			return R.style.AppTheme_Dark;
		}
	}
	/**
	 * Refreshes views involving analysis sessions and reports.
	 */
	public final void refreshViews() {		
		// Requires attachContext to have run, since summaryView and statusView are used without a
		// null check.
		summaryView.postCountdownReset();
		statusView.postAnalysesRefresh();		
		// Polling is stopped only while saved reports are shown; otherwise it keeps running after
		// the reset.
		if (ReportController.getInstance().showSaved==true) {
			summaryView.stopPolling();
		}
	}
	/**
	 * Sets up and displays the Container View.
	 */
	public final void showMainScreen() {
		// Does nothing before a context is attached. The context is cast to MainActivity, so it
		// must be one.
		if (this.context!=null) {
			//get the parent activity
			((MainActivity) this.context).requestMenuUpdate();

			summaryView.postClear();

			graphView.scheduleReset();
			
			chartView.reset();
		}
	}
	/**
	 * Returns the current tab identifier.
	 */
	public final int getCurrentTab() {	
		// setCurrentTab stores only 0, 1, 2, 3 and 5 and ignores other values, so this returns one
		// of those, or 0 if it was never set.
		return this.currentTab;
	}
	/**
	 * Responds to user settings being applied.
	 */
	public final void applySettings() {
		// Each call raises the zoom once more, so calling this twice for one settings change
		// applies two steps.
		AppSettings.getInstance().incrementAnalysisZoom();
		
		summaryView.loadAdapter();
	}
	/**
	 * Indicates whether or not an analysis session is active.
	 * @return TRUE if the Container View buttons are visible, otherwise FALSE
	 */
	public final boolean isSessionActive() {
		// Reports no session until attachContext has created the summary view.
		boolean active = (summaryView != null) ? summaryView.isButtonsVisible() : false;
		return active;
	}
	/**
	 * Updates the Report Manager View.
	 */
	public final void updateStatusView() {
		// The status view is only touched when the controller flags that a refresh is needed.
		if (statusView != null && ReportController.getInstance().needsRefresh == true) {
			statusView.postEnableDisabled();
		}
	}
	/**
	 * Indicates that recording is running and report switching halted.
	 */
	public final void showRecordRunningDialog() {
		if (this.context!=null) {
			// The wrapper gives the dialog the light or dark theme currently chosen; the dialog is
			// skipped entirely when no context is attached.
			new AlertDialog.Builder(new ContextThemeWrapper(this.context, UiManager.getThemeResource()))
							.setTitle(Localizer.getInstance().getString(R.string.rpt_record_running_title))
							.setMessage(Localizer.getInstance().getString(R.string.rpt_record_running))
							.setPositiveButton(Localizer.getInstance().getString(R.string.app_close_ok), new RecordRunningDismissListener())
							.show();
		}				
	}
	/**
	 * Posts a page index to the page handler.
	 * @param what The page to switch to
	 */
	public final void sendPageMessage(int what) {
		//if initialized
		if (this.pageHandler != null) {
			//whether the message may be posted
			boolean canDismiss = true;
			//page 102 is only posted from the first three tabs
			if (what == 102) {
				// Page 102 is dropped unless the current tab is 0, 1 or 2 and the second fragment
				// is not already showing the progress view; with currentTab 3, for example,
				// nothing is posted. All other pages are posted as given. The fragment manager
				// comes from the context cast to MainActivity.
				if (currentTab >= 0 && currentTab <= 2) {
					//get progress view
					ProgressView progressView = this.dialogView;
					//get fragment manager
					FragmentManager fragMan = ((MainActivity)this.context).getSupportFragmentManager();
					//if valid
					if (fragMan != null && fragMan.getFragments().size() > 1) {
						//skip if the progress view is already shown
						Fragment frag = fragMan.getFragments().get(1);					
						// Compared by identity, since the progress view is a single reused
						// instance.
						if (frag.getView() == progressView) {		
							canDismiss = false;
						}
					}
				} else {
					canDismiss = false;
				}
			}
			
			// Tab selection runs later on the handler's thread, not within this call.
			if (canDismiss == true) {				
				//post given message
				Message msg = this.pageHandler.obtainMessage();
				msg.obj = what;
				this.pageHandler.sendMessage(msg);
			}
		}
	}
	/**
	 * Passes the given values to the view of the current state.
	 * @param percentage The first value
	 * @param mode The second value
	 */
	public final void updateModeView(int percentage, int mode) {
		//if initialized
		if (ReportController.getInstance() != null) {
			// States 4 and 5 and any unlisted state have no loader here, so the values are dropped
			// for them.
			if (ReportController.getInstance().getState() == 0) {
				this.graphView.setLoaderProgress(percentage, mode);
			} else if (ReportController.getInstance().getState() == 1) {
				this.tableView.updateLoader(percentage, mode);
			} else if (ReportController.getInstance().getState() == 2) {
				this.statusView.setLoaderProgress(percentage, mode);													
			} else if (ReportController.getInstance().getState() == 3) {
				this.settingsView.setLoadingProgress(percentage, mode);
			} else if (ReportController.getInstance().getState() == 6) {
				this.mode6View.setLoadingProgress(percentage, mode);			
			}
		}
	}
	/**
	 * Sets the inner context.
	 * @param context The Application Context
	 */
	public final void attachContext(Context context) {
		//save the context
		this.context = context;
		
		//colors
		this.bgColor = R.color.d_app_bg;
		// Dark colors are the default and the light theme replaces three of them; the accent color
		// is the same in both themes.
		this.fgColor = R.color.d_app_fg;
		this.darkBgColor = R.color.d_app_d_bg;
		this.accentColor = R.color.holo_blue;
		//if light theme
		if (AppSettings.getInstance().theme.compareTo(AppSettings.defaultTheme)==0) {
			this.bgColor = R.color.l_app_bg;
			this.fgColor = R.color.l_app_fg;
			this.darkBgColor = R.color.l_app_d_bg;
		}		
		//initialize singleton UI instances
		this.headerView = this.headerView == null ? new AboutView(this.context) : this.headerView;		
		
		// Views are created only on the first call and kept afterwards, so a later call with a new
		// context leaves them bound to the context they were built with.
		this.summaryView = this.summaryView == null ? new AnalysisView(this.context) : this.summaryView;

		this.chartView = this.chartView == null ? new AnalyzerView(this.context) : this.chartView;
				
		this.listView = this.listView == null ? new ArchiveView(this.context) : this.listView;
				
		this.graphView = this.graphView == null ? new ReportView(this.context) : this.graphView;
		
		this.tableView = this.tableView == null ? new OverwriteMemoryView(this.context) : this.tableView;
		
		this.statusView = this.statusView == null ? new ReportManagerView(this.context) : this.statusView;
		
		this.settingsView = this.settingsView == null ? new DeleteAnalysesView(this.context) : this.settingsView;
		
		this.emptyView = this.emptyView == null ? new OverwriteDialogView(this.context) : this.emptyView;
		
		this.mode6View = this.mode6View == null ? new AnalysisReportView(this.context) : this.mode6View;
		
		this.footerView = this.footerView == null ? new NoAnalyzerView(this.context) : this.footerView;
		// Footer and toolbar colors are reapplied on every call, so they follow a theme change
		// even when the views are reused.
		this.footerView.setColors(this.bgColor, this.fgColor, this.darkBgColor, this.accentColor);
		
		this.toolbarView = this.toolbarView == null ? new BluetoothStatusView(this.context) : this.toolbarView;
		this.toolbarView.setColors(this.bgColor, this.fgColor, this.darkBgColor, this.accentColor);
		
		this.dialogView = this.dialogView == null ? new ProgressView(this.context) : this.dialogView;
		
		//create page fragments
		this.fragmentCode5 = new PageFragment();
		// Fragments, unlike views, are recreated on every call, replacing any instances handed out
		// earlier.
		this.fragmentCode5.setPage(5);
		
		this.fragmentCode0 = new PageFragment();
		this.fragmentCode0.setPage(0);
		
		this.fragmentCode2 = new PageFragment();
		this.fragmentCode2.setPage(2);
		
		this.fragmentCode3 = new PageFragment();
		this.fragmentCode3.setPage(3);
		
		this.fragmentDefault = new PageFragment();
		// Six fragments all show page 1, one per state group, so getModeFragment returns a
		// distinct instance when the state changes.
		this.fragmentDefault.setPage(1);
		this.fragmentMode1 = new PageFragment();
		this.fragmentMode1.setPage(1);
		this.fragmentMode2 = new PageFragment();
		this.fragmentMode2.setPage(1);
		this.fragmentMode3 = new PageFragment();
		this.fragmentMode3.setPage(1);
		this.fragmentMode4 = new PageFragment();
		this.fragmentMode4.setPage(1);		
		this.fragmentMode6 = new PageFragment();
		this.fragmentMode6.setPage(1);
		
		this.fragmentCode100 = new PageFragment();
		this.fragmentCode100.setPage(100);
		
		this.fragmentCode101 = new PageFragment();
		this.fragmentCode101.setPage(101);
		
		this.fragmentCode102 = new PageFragment();
		this.fragmentCode102.setPage(102);
		
		//initialize handlers
		this.toastHandler = new ToastHandler(this);		
		// Handlers built with the no-argument constructor run on the looper of the thread calling
		// attachContext; before this point the send methods that check for null post nothing.
		this.pageHandler = new PageHandler(this);	
		this.mainHandler = new MainHandler(this);
		this.enableHandler = new EnableHandler(this);
	}
	/**
	 * Hides the keyboard displayed when an editable Text View is focused.
	 * @param activeView The view whose window token is used
	 */
	public final void hideKeyboard(final View activeView) {
		// A null view is ignored; the flag value 0 requests no extra hide behaviour.
		if (activeView != null) {						
			InputMethodManager keyboard = (InputMethodManager) this.context
											.getSystemService(Context.INPUT_METHOD_SERVICE);
			keyboard.hideSoftInputFromWindow(activeView.getWindowToken(), 0);
		}
	}
	/**
	 * Passes the given data set to the summary view.
	 * @param data The data set to transfer.
	 */
	public final void handleChangeEvent(AbstractDataset data) {			
		this.summaryView.postData(data);
	}
	/**
	 * Sets the most recent reading.
	 */
	public final void handleDataEvent(ChannelReading data) {
		// Session analyses are loaded first; only with a valid report is the shown analysis then
		// cleared and the stored analyses loaded.
		this.mode6View.loadSessionAnalyses();
		//name of the loaded report, if any
		String report = "";
		//if valid report
		if (ReportController.getInstance().currentReport!= null && ReportController.getInstance().currentReport.isValid() == true) {
			mode6View.clearAnalysis();
			this.mode6View.loadStoredAnalyses();
			//get name of loaded report
			report = this.statusView.getFileName();
			// For every model except the reference model, the incoming reading takes over the
			// channel values of the report's last reading, changing the passed object. With no
			// stored readings it is left as is.
			if (AnalyzerModel.type.compareTo(Codes.referenceModel) != 0) {
				//if the report holds readings
				if (ReportController.getInstance().currentReport.readings.size() > 0) {
					//get latest reading				
					ChannelReading prev = ReportController.getInstance().currentReport.readings.get(ReportController.getInstance().currentReport.readings.size()-1);
					//take over values from the latest reading's channel
					data.channel.copyFrom(prev.channel);				
				}
			}
		}
		// The report name stays the empty string when no valid report is loaded.
		this.mode6View.showAnalysis(data, report);
	}
	/**
	 * Enables or disables the active view.
	 * @param viability True to enable the view
	 */
	public final void setProgressVisible(boolean viability) {
		//if enable handler is initialized
		if (this.enableHandler != null) {			
			//post given message
			Message msg = this.enableHandler.obtainMessage();
			// Index 0 is the target, which EnableHandler only handles for the value 1; index 1 is
			// the enabled state.
			msg.obj = new Object[]{1, viability};
			this.enableHandler.sendMessage(msg);
		}
	}
	/**
	 * Returns the application context.
	 * @return Application Context
	 */
	public final Context getContext() {	
		return this.context;
	}
	/**
	 * Selects the current tab in the parent activity.
	 * @param tabIndex The Tab index to select
	 */
	public final void selectTab(int tabIndex) {
		//get the parent activity
		MainActivity parent = (MainActivity) this.context;	
		// The context must be a MainActivity; PageHandler calls this with the posted page index.
		parent.getNavigationDrawer().selectItem(tabIndex);			
	}
	/**
	 * Shows the given message on the progress view.
	 * @param progress The progress value to set
	 * @param resourceID The message to set
	 */
	public final void showStatusMessage(final int progress, final int resourceID) {
		//load resource string
		String msg = this.context.getResources().getString(resourceID);
		//display message
		this.dialogView.setProgress(progress, msg);
	}
	/**
	 * Returns the Header View.
	 */
	public final View getHeaderView() {		
		//if context is initialized
		if (this.context != null) {
			//if header view not initialized
			if (this.headerView==null) {
				this.headerView = new AboutView(this.context);
			} else {
				//if header view has parent
				if (this.headerView.getParent() != null) {
					//detach view from prior parent
					ViewParent precond = this.headerView.getParent();
					// A view can have only one parent, and adding one that still has a parent
					// throws IllegalStateException; detaching here lets the caller add this reused
					// instance to a new container.
					ViewGroup vg = (ViewGroup) precond;
					vg.removeView(this.headerView);
				}
			}			
		}
		
		// Before a context is attached this returns the field as it is, which may be null.
		return this.headerView;
	}
	/**
	 * Passes the given value to the summary view.
	 * @param pumpPeriod The value to pass
	 */
	public final void notifySummary(final int pumpPeriod) {	
		this.summaryView.postPumpMessage(pumpPeriod);
	}
	/**
	 * Returns the Container View.
	 */
	public final View getSummaryView() {		
		//if context is initialized
		if (this.context != null) {
			//if the Container View has not been created
			if (this.summaryView==null) {
				this.summaryView = new AnalysisView(this.context);
			} else {
				//if the Container View has a parent view
				if (this.summaryView.getParent() != null) {
					//detach it from the running parent view
					ViewParent parent = this.summaryView.getParent();
					ViewGroup vg = (ViewGroup) parent;
					// Same detach as for the header view, so the single summary instance can be
					// added again elsewhere.
					vg.removeView(this.summaryView);
				}
			}			
		}
		return this.summaryView;
	}
	/**
	 * Sets the enabled state of the status view.
	 * @param enabled TRUE to set enabled state, otherwise FALSE
	 */
	public final void setStatusEnabled(final boolean enabled) {
		//if initialized
		if (this.statusView != null) {
			if (ReportController.getInstance().needsRefresh == true) {
				// Only applied when the controller flags that a refresh is needed; otherwise the
				// request is dropped.
				this.statusView.postStartResetEnabled(enabled);
			}
		}
	}
	/**
	 * Sets the enable state of the summary view to the given value.
	 * @param enabled TRUE to set enabled state, otherwise FALSE.
	 */
	public final void setPanelEnabled(final boolean enabled) {
		//if valid view is initialized
		if (this.summaryView != null) {
			//post button visibility update
			this.summaryView.postButtonVisibility(enabled);
		}
	}
	/**
	 * Shows a string resource in a toast.
	 * @param resource The string resource to present
	 */
	public final void showToastResource(int resource) {
		// Any failure, such as no attached context or an unknown resource id, is swallowed and no
		// toast appears.
		try {
			//get the toast message from given resource value
			String message = this.context.getResources().getString(resource);
			Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			//ignore error, as toast isn't critical
		}
	}
	/**
	 * Shows a string in a toast.
	 * @param message The string to present
	 */
	public final void showToast(String message) {
		try {
			Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			//ignore error, as toast isn't critical
		}
	}
	/**
	 * Returns the view for the current state.
	 */
	public final View getCurrentModeView() {
		View current = null;		
		// The state picks the view: 1 table, 2 status, 3 settings, 4 and 5 the overwrite dialog
		// view, 6 the mode 6 view, anything else the graph view.
		if (ReportController.getInstance().getState() == 1) {
			//if the table view has not been created
			if (context != null) {
				if (this.tableView==null) {
					this.tableView = new OverwriteMemoryView(context);
				} else {
					// Only a reused view is refreshed before detaching; a newly created one is
					// returned as built. The mode 6 and graph views get no refresh.
					this.tableView.updateMessage();
					//if the table view has a parent view
					if (this.tableView.getParent() != null) {
						//detach it from the running parent view
						ViewParent parent = this.tableView.getParent();
						ViewGroup vg = (ViewGroup) parent;
						vg.removeView(this.tableView);
					}
				}			
			}
			current = this.tableView;
		} else if (ReportController.getInstance().getState() == 2) {
			//if the status view has not been created
			if (context != null) {
				if (this.statusView==null) {
					this.statusView = new ReportManagerView(context);
				} else { 
					//update status view
					this.statusView.refreshReport();
					//if the status view has a parent view
					if (this.statusView.getParent() != null) {
						//detach it from the running parent view
						ViewParent parent = this.statusView.getParent();
						ViewGroup vg = (ViewGroup) parent;
						vg.removeView(this.statusView);
					}
				}			
			}
			current = this.statusView; 
		} else if (ReportController.getInstance().getState() == 3) {
			//if the settings view has not been created
			if (context != null) {
				if (this.settingsView==null) {
					this.settingsView = new DeleteAnalysesView(context);
				} else {
					this.settingsView.updateMessage();
					//if the settings view has a parent view
					if (this.settingsView.getParent() != null) {
						//detach it from the running parent view
						ViewParent parent = this.settingsView.getParent();
						ViewGroup vg = (ViewGroup) parent;
						vg.removeView(this.settingsView);
					}
				}			
			}
			current = this.settingsView;
		} else if (ReportController.getInstance().getState() == 4 || ReportController.getInstance().getState() == 5) {
			//if the empty view has not been created
			if (context != null) {
				if (this.emptyView==null) {
					this.emptyView = new OverwriteDialogView(context);
				} else {
					this.emptyView.updateMessage();
					//if the empty view has a parent view
					if (this.emptyView.getParent() != null) {
						//detach it from the running parent view
						ViewParent parent = this.emptyView.getParent();
						ViewGroup vg = (ViewGroup) parent;
						vg.removeView(this.emptyView);
					}
				}			
			}			
			current = this.emptyView;
		} else if (ReportController.getInstance().getState() == 6) {
			//if the mode 6 view has not been created
			if (context != null) {
				if (this.mode6View==null) {
					this.mode6View = new AnalysisReportView(context);
				} else {
					//if the mode 6 view has a parent view
					if (this.mode6View.getParent() != null) {
						//detach it from the running parent view
						ViewParent parent = this.mode6View.getParent();
						ViewGroup vg = (ViewGroup) parent;
						vg.removeView(this.mode6View);
					}
				}			
			}
			current = this.mode6View;		
		} else {
			//if the Graph View has not been created
			if (context != null) {
				if (this.graphView==null) {
					this.graphView = new ReportView(context);
				} else {
					//if the Graph View has a parent view
					if (this.graphView.getParent() != null) {
						//detach it from the running parent view
						ViewParent parent = this.graphView.getParent();
						ViewGroup vg = (ViewGroup) parent;
						vg.removeView(this.graphView);
					}
				}			
			}
			current = this.graphView;
		}
		// Without a context no view is created, so this may be null.
		return current;
	}
	/**
	 * Sets the current tab index to the given value.
	 * @param index The active tab index
	 */
	public final void setCurrentTab(final int index) {
		//if index is valid
		if (index >= 0 && index < 6 && index != 4) {
			//save current tab
			this.currentTab = index;
		}
	}
	/**
	 * Returns the Chart View.
	 */
	public final View getChartView() {		
		//if context is initialized
		if (this.context != null) {
			//if the Chart View has not been created
			if (this.chartView==null) {
				this.chartView = new AnalyzerView(this.context);
			} else {
				//if the Chart View has a parent view
				if (this.chartView.getParent() != null) {
					//detach it from the running parent view
					ViewParent parent = this.chartView.getParent();
					ViewGroup vg = (ViewGroup) parent;
					vg.removeView(this.chartView);
				}
			}			
		}
		return this.chartView;
	}
	/**
	 * Posts an action index to the main handler.
	 * @param what The action index to send
	 */
	public final void sendMainMessage(int what) {
		//post given message
		Message msg = this.pageHandler.obtainMessage();
		// The action number goes in obj; MainHandler acts only on 0.
		msg.obj = what;
		this.mainHandler.sendMessage(msg);
	}
	/**
	 * Returns the List View.
	 */
	public final View getListView() {		
		//if context is initialized
		if (this.context != null) {
			//if the List View has not been created
			if (this.listView==null) {
				// Whether new or reused, the list view is reloaded before it is returned.
				this.listView = new ArchiveView(this.context);
			} else {
				//if the List View has a parent view
				if (this.listView.getParent() != null) {
					//detach it from the running parent view
					ViewParent parent = this.listView.getParent();
					ViewGroup vg = (ViewGroup) parent;
					vg.removeView(this.listView);
				}
			}			
		}
		//refresh list
		this.listView.reload();
		return this.listView;
	}
	/**
	 * Returns the Footer View.
	 */
	public final View getGraphView() {		
		//if context is initialized
		if (this.context != null) {
			//if the Footer View has not been created
			if (this.footerView==null) {
				// This returns the footer view; colors are set here only for a new instance, as
				// attachContext sets them on an existing one.
				this.footerView = new NoAnalyzerView(this.context);
				this.footerView.setColors(bgColor, fgColor, darkBgColor, accentColor);
			} else {
				//if the Footer View has a parent view
				if (this.footerView.getParent() != null) {
					//detach it from the running parent view
					ViewParent parent = this.footerView.getParent();
					ViewGroup vg = (ViewGroup) parent;
					vg.removeView(this.footerView);
				}
			}			
		}
		return this.footerView;	
	}
	/**
	 * Returns the Toolbar View.
	 */
	public final View getToolbarView() {		
		//if the context is initialized
		if (this.context != null) {
			//if a Toolbar View has not been created
			if (this.toolbarView==null) {
				// Colors are applied only to a newly created toolbar, matching attachContext.
				this.toolbarView = new BluetoothStatusView(this.context);
				this.toolbarView.setColors(bgColor, fgColor, darkBgColor, accentColor);
			} else {
				//if the Toolbar View has a parent view
				if (this.toolbarView.getParent() != null) {
					//detach it from the running parent view
					ViewParent parent = this.toolbarView.getParent();
					ViewGroup vg = (ViewGroup) parent;
					vg.removeView(this.toolbarView);		
				}
			}			
		}
		return this.toolbarView;
	}
	/**
	 * Returns the Dialog View.
	 */
	public final View getDialogView() {		
		//if the context is initialized
		if (context != null) {
			//if a Dialog View has not been created
			if (this.dialogView==null) {
				this.dialogView = new ProgressView(this.context);
			} else {
				//if the Dialog View has a parent view
				if (this.dialogView.getParent() != null) {
					//detach it from the running parent view
					ViewParent parent = this.dialogView.getParent();
					ViewGroup vg = (ViewGroup) parent;
					vg.removeView(this.dialogView);		
				}
			}			
		}
		return this.dialogView;
	}
	/**
	 * Returns the application background color.
	 */
	public final int getBgColor() {
		return bgColor;
	}	
	/**
	 * Returns the application foreground color.
	 */
	public final int getFgColor() {
		return fgColor;
	}
	/**
	 * Returns the application dark background color.
	 */
	public final int getDarkBgColor() {
		return darkBgColor;
	}	
	/**
	 * Returns the application accent color.
	 */
	public final int getAccentColor() {
		return accentColor;
	}
	/**
	 * Returns the archive page fragment (page 5).
	 */
	public final Fragment getArchiveFragment() {
		return fragmentCode5;
	}
	/**
	 * Returns the page 0 fragment, shown when no analyzer is paired.
	 */
	public final Fragment getFirmwareUpdateFragment() {
		return fragmentCode0;
	}
	/**
	 * Returns the page 2 fragment, shown while Bluetooth is off.
	 */
	public final Fragment getCompatibilityFragment() {
		return fragmentCode2;
	}
	/**
	 * Returns the analyzer page fragment (page 3).
	 */
	public final Fragment getAnalyzerFragment() {
		return fragmentCode3;
	}
	/**
	 * Returns the page fragment for the current state.
	 */
	public final Fragment getModeFragment() {
		Fragment current = null;
		// Same state mapping as getCurrentModeView; states 4 and 5 share one fragment.
		if (ReportController.getInstance().getState()  == 1) {		
			current = fragmentMode1;
		} else if (ReportController.getInstance().getState()  == 2) {
			current = fragmentMode2;
		} else if (ReportController.getInstance().getState()  == 3) {		
			current = fragmentMode3;
		} else if (ReportController.getInstance().getState()  == 4 || ReportController.getInstance().getState()  == 5) {
			current = fragmentMode4;
		} else if (ReportController.getInstance().getState() == 6) {
			current = fragmentMode6;
		} else {
			//delegate to Default Page Fragment
			current = fragmentDefault;
		}
		return current;
	}
	/**
	 * Returns the about page fragment (page 100).
	 */
	public final Fragment getAboutFragment() {
		return fragmentCode100;
	}
	/**
	 * Returns the page 101 fragment, shown while connecting.
	 */
	public final Fragment getSwitchTabFragment() {
		return fragmentCode101;
	}
	/**
	 * Returns the analysis page fragment (page 102).
	 */
	public final Fragment getAnalysisFragment() {
		return fragmentCode102;
	}
	/**
	 * Shows a no Bluetooth message. The session thread calls this, so the dialog is built on the
	 * UI thread.
	 */
	public final void showNoBluetoothDialog() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				buildNoBluetoothDialog();
			}
		});
	}
	private void buildNoBluetoothDialog() {
		Context ctx = this.context;
		UiManager.getInstance();
		// The theme is picked by the same rule as the other dialogs.
		int ctxTheme = UiManager.getThemeResource();
		//build and show alert as usual
		Context wrap = new ContextThemeWrapper(ctx, ctxTheme);
		AlertDialog.Builder builder = new AlertDialog.Builder(wrap);
		// Uses resource ids directly, whereas showRecordRunningDialog resolves its strings through
		// Localizer.
		builder.setTitle(R.string.no_bt_info_title)
			   .setMessage(R.string.no_bt_info_message)
			   .setPositiveButton(R.string.no_bt_ok, new NoBluetoothDismissListener());
		builder.show();
	}	
	/**
	 * Sends a message to the toast handler to show an out of memory toast.
	 */
	public final void showOutOfMemoryToast() {
		//if toast handler has been initialized
		if (this.toastHandler != null) {
			//send a toast to the toast handler
			Message msg = this.toastHandler.obtainMessage();
			// Sent as an Integer so ToastHandler treats it as a string resource; posting through
			// the handler lets background threads call this.
			msg.obj = new Integer(R.string.rpt_out_of_memory);
			msg.sendToTarget();		
		}
	}
	/**
	 * Tells the summary, graph and chart views to release their data.
	 */
	public final void releaseViews() {
		// Requires attachContext to have run; the three views are used without null checks.
		this.summaryView.loadAdapter();
		this.graphView.scheduleRefresh();
		this.chartView.refresh();
	}
}
