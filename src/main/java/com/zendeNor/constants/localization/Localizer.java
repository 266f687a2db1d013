package com.zendeNor.constants.localization;

import android.content.Context;

/**
 * Gives the app's strings from its resources, in the device's language.
 * AppSettings writes dateFormat ("EU" or "US") before init runs.
 */
public final class Localizer {

	private static Localizer instance = null;

	/* Date format (EU, US) that the reports use */
	public String dateFormat = "EU";

	private Context context;

	public static synchronized Localizer getInstance() {
		if (instance == null) {
			instance = new Localizer();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public String getString(int resId) {
		return context.getString(resId);
	}

	/**
	 * The text for exported documents.
	 */
	public String getLocalizedString(int resId) {
		return context.getResources().getString(resId);
	}
}
