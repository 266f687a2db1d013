/*
 * When the memory field loses focus while empty, fills it with the analyzer's memory position, or
 * with 1 when there is no analyzer.
 */
package com.zendeNor.app.ui.views;

import android.view.View;

import com.zendeNor.app.fwupdate.AnalyzerHelper;

final class MemoryFocusListener implements View.OnFocusChangeListener {
	
	private ReportView owner;
	
	MemoryFocusListener(ReportView me) {
		this.owner = me;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// on losing focus
		if(!hasFocus && owner.memoryText.getText().toString().length() == 0) {
			// default to the analyzer's memory position
			if(AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.channelTable != null) {
				owner.memoryText.setText(Integer.valueOf(AnalyzerHelper.analyzer.channelTable.charU).toString());
			} else {
				owner.memoryText.setText("1");
			}
		}
	}

}
