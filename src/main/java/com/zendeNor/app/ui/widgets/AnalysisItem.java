package com.zendeNor.app.ui.widgets;

/**
 * One cell of the real-time analysis grid: a value with its label and unit.
 */
public final class AnalysisItem extends LabelledItem {
	public byte id;

	public AnalysisItem(byte id, String label, String unit, String value) {
		super(label, unit, value);
		this.id = id;
	}
}
