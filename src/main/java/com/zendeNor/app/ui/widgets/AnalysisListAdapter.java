/*
 * Shows each ChannelReading as a Button titled with its 1-based position, and a click hands that
 * reading to ReportController.applyItem. setItemsEnabled switches every button at once by
 * redrawing the list.
 */
package com.zendeNor.app.ui.widgets;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.report.ReportController;
import com.zendeNor.calibration.ChannelReading;
import com.zendeNor.constants.localization.Localizer;

/**
 * The analyses of the loaded report, one button each; a touch opens that analysis in detail.
 */
public final class AnalysisListAdapter extends ArrayAdapter<ChannelReading> {

	private boolean itemsEnabled = true;

	public AnalysisListAdapter(Context context) {
		super(context, 0);
	}

	/**
	 * notifyDataSetChanged makes getView run again, so visible buttons pick up the new state.
	 */
	public void setItemsEnabled(boolean enabled) {
		this.itemsEnabled = enabled;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ChannelReading reading = getItem(position);
		// A recycled view is reused only when it is a Button.
		Button button = convertView instanceof Button ? (Button) convertView : new Button(getContext());
		button.setText(String.format(Localizer.getInstance().getString(R.string.rpt_analysis_title),
				Integer.valueOf(position + 1)));
		button.setEnabled(itemsEnabled);
		// The listener is set on every bind, so a reused button opens the reading now at its
		// position.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ReportController.getInstance().applyItem(reading);
			}
		});
		return button;
	}
}
