package com.zendeNor.app.ui.widgets;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Adapter of the stored analysis grid; each cell shows its row's label, value and unit.
 */
public final class ReportItemAdapter extends ArrayAdapter<ReportItem> {

	public ReportItemAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}
}
