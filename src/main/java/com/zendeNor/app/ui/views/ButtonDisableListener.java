package com.zendeNor.app.ui.views;

import android.view.View;

import com.zendeNor.app.report.ReportController;

/** Click listener that disables the view and releases the report controller. */
final class ButtonDisableListener implements View.OnClickListener {

	private DeleteAnalysesView deleteView;
	
	/**
	 * Keeps the delete view given here; onClick ignores its own argument.
	 */
	ButtonDisableListener(DeleteAnalysesView view) {
		deleteView = view;
	}

	@Override
	public final void onClick(View v) {
		// Disables the delete view before the controller is released.
		deleteView.setEnabled(false);
		ReportController.getInstance().release();
	}

}
