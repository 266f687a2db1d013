package com.zendeNor.app.ui.widgets;

/**
 * A value with its label and unit, as a grid cell shows it (AnalysisItem, ReportItem).
 */
public abstract class LabelledItem {
	public String label;
	public String unit;
	public String value;

	protected LabelledItem(String label, String unit, String value) {
		this.label = label;
		this.unit = unit;
		this.value = value;
	}

	@Override
	public String toString() {
		return label + "\n" + value + " " + unit;
	}
}
