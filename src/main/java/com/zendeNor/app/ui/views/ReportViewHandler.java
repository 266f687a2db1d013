/*
 * Runs ReportView updates on the handler's thread. Message 0 refreshes the memory hint and range
 * filter from the analyzer's record count, redraws the measurement fields, and rebuilds the
 * operator suggestions from header entries 0 to 7. Message 1 resets the form to the analyzer's
 * memory position, clears every text input and re-enables the form. Other message codes are
 * ignored.
 */
package com.zendeNor.app.ui.views;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.ui.input.RangeInputFilter;
import com.zendeNor.device.AnalyzerDevice;
import com.zendeNor.constants.localization.Localizer;

import android.text.InputFilter;

import java.util.ArrayList;

final class ReportViewHandler extends Handler {
	
	private ReportView owner;
	
	ReportViewHandler(ReportView me) {
		this.owner = me;
	}
	
	@Override
	public final void dispatchMessage(Message msg) {
		if(msg != null) {
			if(msg.what == 0) {
				// Any exception silently ends the refresh where it occurs. For example, a null
				// analyzer skips the hint, lets updateFields run, then throws at the header check,
				// so the operator list is not rebuilt.
				try {
					// Without the analyzer or the memory field, the hint and filter keep their
					// earlier values, but the rest of the refresh still runs.
					if(AnalyzerHelper.analyzer != null && owner.memoryText != null) {
						// The hint and the filter's upper bound both come from getRecordCount(). For
						// example, 500 limits input to the range 1 to 500.
						String s1 = String.format(
							Localizer.getInstance().getString(R.string.rpt_memory_hint), String.valueOf(AnalyzerHelper.analyzer.getRecordCount()));
						// update
						owner.memoryText.setHint(s1);
						// update min to 1, max from the analyzer
						owner.memoryText.setFilters(new InputFilter[] {
							new RangeInputFilter("1", String.valueOf(AnalyzerHelper.analyzer.getRecordCount())) });
					}
					// update
					owner.updateFields();
					
					// ArrayAdapter with the operators from the header
					AutoCompleteTextView atw = (AutoCompleteTextView) owner.findViewById(R.id.rptAutoTxtOperator);
					// Only non-empty header texts 0 to 7 are offered, in index order; for example,
					// if only entries 0 and 3 are set, the list has two names.
					ArrayList<String> workersList = new ArrayList<String>();
					// verify we have a header
					if(AnalyzerHelper.analyzer.header != null) {
						// update users from header		
						if(AnalyzerHelper.analyzer.header.getText(0).compareTo("") != 0) {
							workersList.add(AnalyzerHelper.analyzer.header.getText(0));
						}
						if(AnalyzerHelper.analyzer.header.getText(1).compareTo("") != 0) {
							workersList.add(AnalyzerHelper.analyzer.header.getText(1));
						}
						if(AnalyzerHelper.analyzer.header.getText(2).compareTo("") != 0) {
							workersList.add(AnalyzerHelper.analyzer.header.getText(2));
						}
						if(AnalyzerHelper.analyzer.header.getText(3).compareTo("") != 0) {
							workersList.add(AnalyzerHelper.analyzer.header.getText(3));
						}
						if(AnalyzerHelper.analyzer.header.getText(4).compareTo("") != 0) {
							workersList.add(AnalyzerHelper.analyzer.header.getText(4));
						}
						if(AnalyzerHelper.analyzer.header.getText(5).compareTo("") != 0) {
							workersList.add(AnalyzerHelper.analyzer.header.getText(5));
						}
						if(AnalyzerHelper.analyzer.header.getText(6).compareTo("") != 0) {
							workersList.add(AnalyzerHelper.analyzer.header.getText(6));
						}
						if(AnalyzerHelper.analyzer.header.getText(7).compareTo("") != 0) {
							workersList.add(AnalyzerHelper.analyzer.header.getText(7));
						}
						// also get current user from header
						AnalyzerDevice device = AnalyzerHelper.analyzer;
						// Presets the operator from the header entry at counterC, so a counterC of
						// 2 selects header.getText(2); without a channel table the field is
						// cleared.
						owner.operatorText.setText(device.header != null && device.channelTable != null
							? device.header.getText(device.channelTable.counterC) : "");
					}
					// A new adapter replaces the old one on every refresh, so with no header the
					// suggestion list becomes empty.
					owner.adapter = new ArrayAdapter<String>(
						owner.context,
						android.R.layout.simple_list_item_1,
						workersList);
					atw.setAdapter(owner.adapter);
				} catch (Exception e) {
				}
			} else if(msg.what == 1) {
				// update
				if(AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.channelTable != null) {
					// Same defaulting as ResetClickListener: charU as text, or 1 when there is no
					// analyzer.
					owner.memoryText.setText(Integer.valueOf(AnalyzerHelper.analyzer.channelTable.charU).toString());
				} else {
					owner.memoryText.setText("1");
				}
				// update
				owner.updateFields();
				// reset the user inputs
				owner.clientNameText.setText("");
				owner.clientAddress1Text.setText("");
				owner.clientAddress2Text.setText("");
				owner.clientAddress3Text.setText("");
				owner.clientPhoneText.setText("");
				owner.burnerText.setText("");
				owner.burnerAddress1Text.setText("");
				owner.burnerAddress2Text.setText("");
				owner.burnerAddress3Text.setText("");
				owner.burnerPhoneText.setText("");
				owner.operatorText.setText("");
				// Re-enabling also hides the loader through ReportView.setEnabled.
				owner.setEnabled(true);
			}
		}
	}

}
