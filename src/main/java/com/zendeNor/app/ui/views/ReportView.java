/*
 * Builds the report-creation form: a memory position entry, read-only measurement settings, eleven
 * client, burner and operator text inputs, reset and create buttons, and a progress loader.
 * scheduleRefresh and scheduleReset post messages 0 and 1 to ReportViewHandler instead of touching
 * views directly, so that work runs on the handler's looper thread. On create, CreateClickListener
 * calls setEnabled(false), which locks the inputs and shows the loader, and then saveFormToReport,
 * which copies the form into a freshly fetched report. setLoaderProgress advances the loader, and
 * setEnabled(true) hides it again.
 */
package com.zendeNor.app.ui.views;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.ui.input.RangeInputFilter;
import com.zendeNor.calibration.TimeDisplay;
import com.zendeNor.calibration.Timestamp;

import java.util.Calendar;

/**
 * Report creation form. Package-private fields are read and written by the listeners and by
 * ReportViewHandler in this package.
 */
public final class ReportView extends LinearLayout {
	/**
	 * Memory position entry. The constructor limits it to 1..1000, and each refresh narrows it to
	 * 1..getRecordCount(). saveFormToReport parses it into config.sensorId, so the text 12 becomes
	 * sensor id 12, and an empty field makes Integer.valueOf throw NumberFormatException there.
	 */
	TextView memoryText;
	// measurement settings
	private TextView manTypeText;
	/**
	 * The sample and interval texts, their rows and their dividers are shown only when flagA is 1,
	 * 2 or 3; every other case in updateFields hides them.
	 */
	private TextView samplesText;
	private LinearLayout samplesLayout;
	private View samplesDivider;
	private TextView intervalText;
	private LinearLayout intervalLayout;
	private View intervalDivider;
	// user inputs
	TextView clientNameText;
	/**
	 * saveFormToReport stores operatorText in channel1, and the ten client and burner fields, from
	 * clientNameText to burnerPhoneText in declaration order, in channel2 to channel11. Both
	 * ReportViewHandler message 1 and ResetClickListener clear all eleven.
	 */
	TextView clientAddress1Text;
	TextView clientAddress2Text;
	TextView clientAddress3Text;
	TextView clientPhoneText;
	TextView burnerText;
	TextView burnerAddress1Text;
	TextView burnerAddress2Text;
	TextView burnerAddress3Text;
	TextView burnerPhoneText;
	/**
	 * Looked up by the rptAutoTxtOperator id, which ReportViewHandler casts to
	 * AutoCompleteTextView to attach the operator suggestions. A refresh also presets it to the
	 * header entry chosen by counterC.
	 */
	TextView operatorText;
	// buttons
	private ImageView resetButton;
	/**
	 * Read by CreateClickListener, which hides the keyboard against this button before a transfer
	 * starts.
	 */
	ImageView createButton;
	// loader
	private DataDialog loaderDialog;
	// handler
	private Handler handler;
	/**
	 * Rebuilt by ReportViewHandler on every refresh from the operator names in the header.
	 */
	ArrayAdapter adapter;
	/**
	 * Kept for resource lookups in updateFields and for building the operator adapter in
	 * ReportViewHandler.
	 */
	Context context;
	
	/**
	 * The handler, the filter and the listeners are set up only after every view has been looked
	 * up, because they act on these fields. The reset and create buttons get listeners only if the
	 * layout contains them.
	 */
	public ReportView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the inflated children become children of this view, so the
		// findViewById calls below can find them.
		inflater.inflate(R.layout.report_new, this, true);
		// find elements
		this.memoryText = (TextView) this.findViewById(R.id.rptTxtMemory);
		this.manTypeText = (TextView) this.findViewById(R.id.rptManType);
		this.samplesText = (TextView) this.findViewById(R.id.rptManSamples);
		this.samplesLayout = (LinearLayout) this.findViewById(R.id.rptllSamples);
		this.samplesDivider = (View) this.findViewById(R.id.rptDivSamples);
		this.intervalText = (TextView) this.findViewById(R.id.rptManInterval);
		this.intervalLayout = (LinearLayout) this.findViewById(R.id.rptllInterval);
		this.intervalDivider = (View) this.findViewById(R.id.rptDivInterval);
		// users
		this.clientNameText = (TextView) this.findViewById(R.id.rptTxtClient);
		this.clientAddress1Text = (TextView) this.findViewById(R.id.rptTxtClientAddress1);
		this.clientAddress2Text = (TextView) this.findViewById(R.id.rptTxtClientAddress2);
		this.clientAddress3Text = (TextView) this.findViewById(R.id.rptTxtClientAddress3);
		this.clientPhoneText = (TextView) this.findViewById(R.id.rptTxtClientPhone);
		this.burnerText = (TextView) this.findViewById(R.id.rptTxtBurner);
		this.burnerAddress1Text = (TextView) this.findViewById(R.id.rptTxtBurnerAddress1);
		this.burnerAddress2Text = (TextView) this.findViewById(R.id.rptTxtBurnerAddress2);
		this.burnerAddress3Text = (TextView) this.findViewById(R.id.rptTxtBurnerAddress3);
		this.burnerPhoneText = (TextView) this.findViewById(R.id.rptTxtBurnerPhone);
		this.operatorText = (TextView) this.findViewById(R.id.rptAutoTxtOperator);
		// buttons
		this.resetButton = (ImageView) this.findViewById(R.id.rptCreateResetForm);
		this.createButton = (ImageView) this.findViewById(R.id.rptCreateNew);
		// loader
		this.loaderDialog = (DataDialog) this.findViewById(R.id.rptCreateNewDataLoader);
		// handler
		this.handler = new ReportViewHandler(this);
		// set filter
		this.memoryText.setFilters(new InputFilter[] {
			new RangeInputFilter("1", "1000") });
		// set listener to revert
		this.memoryText.setOnFocusChangeListener(new MemoryFocusListener(this));
		// listener to reset button
		if(this.resetButton != null) {
			// Reset clears the form at once on the click thread rather than through scheduleReset.
			this.resetButton.setOnClickListener(new ResetClickListener(this));
		}
		// listener to create button
		if(this.createButton != null) {
			this.createButton.setOnClickListener(new CreateClickListener(this));
		}
	}
	
	/**
	 * update only specific fields
	 */
	final void updateFields() {
		// needs context, controller and analyzer
		if(this.context != null
			&& ReportController.getInstance() != null
			&& AnalyzerHelper.analyzer != null
			&& AnalyzerHelper.analyzer.channelTable != null) {
			// load default string
			String defStr = this.context.getResources().getString(R.string.default_string);
			// update fields
			this.memoryText.setText(Integer.valueOf(AnalyzerHelper.analyzer.channelTable.charU).toString());
			// flagA picks the label and, for modes 1, 2 and 3, which index set supplies the sample
			// count and interval. Modes 0 and 5 and any unknown value hide both rows.
			if(AnalyzerHelper.analyzer.channelTable.flagA == 0) {
				// change measurement type label
				this.manTypeText.setText(this.context.getResources().getString(R.string.rpt_type_manual));
				// number of samples
				this.samplesText.setText(defStr);
				this.samplesLayout.setVisibility(View.GONE);
				this.samplesDivider.setVisibility(View.GONE);
				// time between samplings
				this.intervalText.setText(defStr);
				this.intervalLayout.setVisibility(View.GONE);
				this.intervalDivider.setVisibility(View.GONE);
			} else if(AnalyzerHelper.analyzer.channelTable.flagA == 1) {
				// change measurement type label
				this.manTypeText.setText(this.context.getResources().getString(R.string.rpt_type_UNI));
				// number of samples
				this.samplesText.setText(Integer.toString(AnalyzerHelper.analyzer.channelTable.primaryIdx1));
				// Mode 1 shows primaryIdx1 as the sample count and builds the interval from
				// secondaryIdx1 and tertiaryIdx1.
				this.samplesLayout.setVisibility(View.VISIBLE);
				this.samplesDivider.setVisibility(View.VISIBLE);
				// time between samplings
				this.intervalText.setText(Integer.toString(AnalyzerHelper.analyzer.channelTable.secondaryIdx1) + TimeDisplay.getUnitSymbol(AnalyzerHelper.analyzer.channelTable.tertiaryIdx1));
				// The interval is the number followed by the symbol that TimeDisplay.getUnitSymbol
				// returns for tertiaryIdx1; for example, a secondaryIdx1 of 15 shows as 15 with
				// that symbol appended.
				this.intervalLayout.setVisibility(View.VISIBLE);
				this.intervalDivider.setVisibility(View.VISIBLE);
			} else if(AnalyzerHelper.analyzer.channelTable.flagA == 2) {
				// change measurement type label
				this.manTypeText.setText(this.context.getResources().getString(R.string.rpt_type_BImSchV));
				// number of samples
				this.samplesText.setText(Integer.toString(AnalyzerHelper.analyzer.channelTable.primaryIdx2));
				// Mode 2 reads the second index set: primaryIdx2, secondaryIdx2 and tertiaryIdx2.
				this.samplesLayout.setVisibility(View.VISIBLE);
				this.samplesDivider.setVisibility(View.VISIBLE);
				// time between samplings
				this.intervalText.setText(Integer.toString(AnalyzerHelper.analyzer.channelTable.secondaryIdx2) + TimeDisplay.getUnitSymbol(AnalyzerHelper.analyzer.channelTable.tertiaryIdx2));
				this.intervalLayout.setVisibility(View.VISIBLE);
				this.intervalDivider.setVisibility(View.VISIBLE);
			} else if(AnalyzerHelper.analyzer.channelTable.flagA == 3) {
				// change measurement type label
				this.manTypeText.setText(this.context.getResources().getString(R.string.rpt_type_automatic));
				// number of samples
				this.samplesText.setText(Integer.toString(AnalyzerHelper.analyzer.channelTable.primaryIdx3));
				// Mode 3 reads the third index set in the same way.
				this.samplesLayout.setVisibility(View.VISIBLE);
				this.samplesDivider.setVisibility(View.VISIBLE);
				// time between samplings
				this.intervalText.setText(Integer.toString(AnalyzerHelper.analyzer.channelTable.secondaryIdx3) + TimeDisplay.getUnitSymbol(AnalyzerHelper.analyzer.channelTable.tertiaryIdx3));
				this.intervalLayout.setVisibility(View.VISIBLE);
				this.intervalDivider.setVisibility(View.VISIBLE);
			} else if(AnalyzerHelper.analyzer.channelTable.flagA == 5) {
				// change measurement type label
				this.manTypeText.setText(this.context.getResources().getString(R.string.rpt_type_atestation));
				// number of samples
				this.samplesText.setText(defStr);
				// Mode 5 shows its own label but, like mode 0, shows no sample or interval row.
				this.samplesLayout.setVisibility(View.GONE);
				this.samplesDivider.setVisibility(View.GONE);
				// time between samplings
				this.intervalText.setText(defStr);
				this.intervalLayout.setVisibility(View.GONE);
				this.intervalDivider.setVisibility(View.GONE);
			} else {
				// change measurement type label
				this.manTypeText.setText(this.context.getResources().getString(R.string.rpt_default_label));
				// number of samples
				this.samplesText.setText(defStr);
				// Any mode other than 0, 1, 2, 3 and 5 shows the default label with both rows
				// hidden.
				this.samplesLayout.setVisibility(View.GONE);
				this.samplesDivider.setVisibility(View.GONE);
				// time between samplings
				this.intervalText.setText(defStr);
				this.intervalLayout.setVisibility(View.GONE);
				this.intervalDivider.setVisibility(View.GONE);
			}
		} else {
			// change measurement type label
			this.manTypeText.setText("");
			// number of samples
			this.samplesText.setText("");
			// Without a context, controller, analyzer or channel table, the labels are blanked and
			// the rows hidden, while memoryText keeps its current text.
			this.samplesLayout.setVisibility(View.GONE);
			this.samplesDivider.setVisibility(View.GONE);
			// time between samplings
			this.intervalText.setText("");
			this.intervalLayout.setVisibility(View.GONE);
			this.intervalDivider.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Use handler to do refresh in the UI thread
	 */
	public final void scheduleRefresh() {
		// Message 0 makes ReportViewHandler reload the memory hint and filter, the measurement
		// fields and the operator suggestions.
		this.handler.sendEmptyMessage(0);
	}
	
	/**
	 * Update the progress shown by the loader
	 */
	public final void setLoaderProgress(int done, int total) {
		// The loader is only visible while the form is disabled; setEnabled(true) hides it again.
		this.loaderDialog.updateProgress(done, total);
	}
	
	/**
	 * Schedule a reset to the report form using the handler
	 */
	public final void scheduleReset() {
		// Message 1 makes ReportViewHandler restore the memory position, clear the inputs and
		// re-enable the form.
		this.handler.sendEmptyMessage(1);
	}
	
	/**
	 * Copies the report form into a freshly fetched current report
	 */
	public final void saveFormToReport() {
		// prepare report
		ReportController.getInstance().currentReport = ReportController.getInstance().fetchReport();
		// copy values
		ReportController.getInstance().currentReport.config.sensorId = (char)Integer.valueOf(this.memoryText.getText().toString()).intValue();
		// fetchReport replaced currentReport just above, so every value lands in the new report;
		// each text goes through AnalyzerHelper.toFixedBytes before it is stored in its channel.
		ReportController.getInstance().currentReport.config.channel1 = AnalyzerHelper.toFixedBytes(this.operatorText.getText().toString());
		ReportController.getInstance().currentReport.config.channel2 = AnalyzerHelper.toFixedBytes(this.clientNameText.getText().toString());
		ReportController.getInstance().currentReport.config.channel3 = AnalyzerHelper.toFixedBytes(this.clientAddress1Text.getText().toString());
		ReportController.getInstance().currentReport.config.channel4 = AnalyzerHelper.toFixedBytes(this.clientAddress2Text.getText().toString());
		ReportController.getInstance().currentReport.config.channel5 = AnalyzerHelper.toFixedBytes(this.clientAddress3Text.getText().toString());
		ReportController.getInstance().currentReport.config.channel6 = AnalyzerHelper.toFixedBytes(this.clientPhoneText.getText().toString());
		ReportController.getInstance().currentReport.config.channel7 = AnalyzerHelper.toFixedBytes(this.burnerText.getText().toString());
		ReportController.getInstance().currentReport.config.channel8 = AnalyzerHelper.toFixedBytes(this.burnerAddress1Text.getText().toString());
		ReportController.getInstance().currentReport.config.channel9 = AnalyzerHelper.toFixedBytes(this.burnerAddress2Text.getText().toString());
		ReportController.getInstance().currentReport.config.channel10 = AnalyzerHelper.toFixedBytes(this.burnerAddress3Text.getText().toString());
		ReportController.getInstance().currentReport.config.channel11 = AnalyzerHelper.toFixedBytes(this.burnerPhoneText.getText().toString());
		// time of export
		ReportController.getInstance().currentReport.config.time = new Timestamp();
		// The export time comes from the device's default calendar. The year is stored in a byte
		// as its offset from 2000, and because Calendar.MONTH counts from zero, January is stored
		// as 1.
		Calendar cal = Calendar.getInstance();
		ReportController.getInstance().currentReport.config.time.year = (byte)(cal.get(Calendar.YEAR) - 2000);
		ReportController.getInstance().currentReport.config.time.month = (byte)(cal.get(Calendar.MONTH) + 1);
		ReportController.getInstance().currentReport.config.time.day = (byte)cal.get(Calendar.DAY_OF_MONTH);
		ReportController.getInstance().currentReport.config.time.hour = (byte)cal.get(Calendar.HOUR_OF_DAY);
		ReportController.getInstance().currentReport.config.time.minute = (byte)cal.get(Calendar.MINUTE);
		ReportController.getInstance().currentReport.config.time.second = (byte)cal.get(Calendar.SECOND);
	}

	/**
	 * Switches every input together. Disabling shows the loader over the locked form, and enabling
	 * hides it and resets its progress.
	 */
	@Override
	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.memoryText.setEnabled(enabled);
		// Editable fields also lose focusability by key and by touch, so a disabled form cannot
		// take keyboard input; the display-only measurement texts only change their enabled state.
		this.memoryText.setFocusable(enabled);
		this.memoryText.setFocusableInTouchMode(enabled);
		this.manTypeText.setEnabled(enabled);
		this.samplesText.setEnabled(enabled);
		this.intervalText.setEnabled(enabled);
		this.clientNameText.setEnabled(enabled);
		this.clientNameText.setFocusable(enabled);
		this.clientNameText.setFocusableInTouchMode(enabled);
		this.clientAddress1Text.setEnabled(enabled);
		this.clientAddress1Text.setFocusable(enabled);
		this.clientAddress1Text.setFocusableInTouchMode(enabled);
		this.clientAddress2Text.setEnabled(enabled);
		this.clientAddress2Text.setFocusable(enabled);
		this.clientAddress2Text.setFocusableInTouchMode(enabled);
		this.clientAddress3Text.setEnabled(enabled);
		this.clientAddress3Text.setFocusable(enabled);
		this.clientAddress3Text.setFocusableInTouchMode(enabled);
		this.clientPhoneText.setEnabled(enabled);
		this.clientPhoneText.setFocusable(enabled);
		this.clientPhoneText.setFocusableInTouchMode(enabled);
		this.burnerText.setEnabled(enabled);
		this.burnerText.setFocusable(enabled);
		this.burnerText.setFocusableInTouchMode(enabled);
		this.burnerAddress1Text.setEnabled(enabled);
		this.burnerAddress1Text.setFocusable(enabled);
		this.burnerAddress1Text.setFocusableInTouchMode(enabled);
		this.burnerAddress2Text.setEnabled(enabled);
		this.burnerAddress2Text.setFocusable(enabled);
		this.burnerAddress2Text.setFocusableInTouchMode(enabled);
		this.burnerAddress3Text.setEnabled(enabled);
		this.burnerAddress3Text.setFocusable(enabled);
		this.burnerAddress3Text.setFocusableInTouchMode(enabled);
		this.burnerPhoneText.setEnabled(enabled);
		this.burnerPhoneText.setFocusable(enabled);
		this.burnerPhoneText.setFocusableInTouchMode(enabled);
		this.operatorText.setEnabled(enabled);
		this.operatorText.setFocusable(enabled);
		this.operatorText.setFocusableInTouchMode(enabled);
		// Both buttons must exist in the layout for this call to succeed.
		this.resetButton.setEnabled(enabled);
		this.createButton.setEnabled(enabled);
		// if we're reenabling this view, the loader must be reset
		if(enabled) {
			this.loaderDialog.setVisibility(View.GONE);
			this.loaderDialog.updateProgress(-1, R.string.rpt_default_label);
		} else {
			this.loaderDialog.setVisibility(View.VISIBLE);
		}
	}

}
