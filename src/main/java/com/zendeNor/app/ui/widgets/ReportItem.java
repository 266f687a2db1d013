package com.zendeNor.app.ui.widgets;

import com.zendeNor.app.session.SessionDataProvider;
import com.zendeNor.constants.localization.Localizer;
import com.SE.smartflue_mobile.R;

/**
 * One row of a stored analysis: a value with its label and unit. Code 0 marks the rows that are
 * not measurements (memory, date, time).
 */
public final class ReportItem extends LabelledItem {
	public byte code;

	public ReportItem(byte code, String label, String unit, String value) {
		super(label, unit, value);
		this.code = code;
	}

	/**
	 * The row of the measurement with this real-time code, labelled as on the analysis screen, or
	 * null for code 0 and below (no measurement).
	 */
	public static ReportItem fromCode(byte code) {
		if (code <= 0) {
			return null;
		}
		SessionDataProvider provider = SessionDataProvider.getInstance();
		return new ReportItem(code, provider.getLabel(code), provider.getMU(code),
				Localizer.getInstance().getString(R.string.rpt_default_value));
	}
}
