package com.zendeNor.app.ui.widgets;

/**
 * One cell of the real-time analysis grid: a value with its label and unit.
 */
public final class AnalysisItem {
	public byte id;
	public String label;
	public String unit;
	public String value;

	public AnalysisItem(byte id, String label, String unit, String value) {
		this.id = id;
		this.label = label;
		this.unit = unit;
		this.value = value;
	}

	@Override
	public String toString() {
		return label + "\n" + value + " " + unit;
	}
}
