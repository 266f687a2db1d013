package com.zendeNor.model;

import com.zendeNor.constants.Codes;

/**
 * The model variant of this build. The package com.SE.smartflue_mobile is variant
 * Codes.codeThree ("SE"): the variant with document templates, firmware checks and company
 * details.
 */
public final class AnalyzerModel {

	/** This build's variant code, compared with the variant codes in Codes. */
	public static String type = Codes.codeThree;

	/** Parts of the Bluetooth names of the analyzers that this variant connects to. */
	public static String[] deviceNames = { "Analyzer" };

	/** The shared preferences that SettingsFragment edits (the package's default preferences). */
	public static String preferencesName = "com.SE.smartflue_mobile_preferences";

	private AnalyzerModel() {
	}
}
