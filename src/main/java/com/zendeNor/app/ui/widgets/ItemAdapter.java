package com.zendeNor.app.ui.widgets;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Adapter of the real-time analysis grid; each cell shows its item's label, value and unit.
 */
public final class ItemAdapter extends ArrayAdapter<AnalysisItem> {

	public ItemAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}
}
