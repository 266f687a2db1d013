/*
 * Resets the report form on click. It takes the memory position from the analyzer's channel table
 * or uses 1, redraws the measurement fields, clears all eleven text inputs and re-enables the
 * form, as ReportViewHandler message 1 does, but directly on the click.
 */
package com.zendeNor.app.ui.views;

import android.view.View;

import com.zendeNor.app.fwupdate.AnalyzerHelper;

final class ResetClickListener implements View.OnClickListener {
	
	private ReportView owner;
	
	ResetClickListener(ReportView rpt) {
		this.owner = rpt;
	}

	@Override
	public final void onClick(View v) {
		// update
		if(AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.channelTable != null) {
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
		// Re-enabling also hides the progress loader, so a reset ends any locked state left by a
		// transfer.
		owner.setEnabled(true);
	}

}
