/*
 * Holds the app's settings as public fields of one shared instance, filled by load(Context) from a
 * named SharedPreferences file. For several keys, load first writes a default when the key is
 * absent, so later reads, and other readers of the file, see a stored value. The date-format and
 * separator defaults depend on whether AnalyzerModel.type equals Codes.usModel. Other classes read
 * and assign the fields directly, and SettingsFragment updates them when a preference changes. The
 * firmware setters and incrementAnalysisZoom write through the same preferences object, so they
 * act only after load has run with a non-null context.
 */
package com.zendeNor.app.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.SE.smartflue_mobile.R;
import com.zendeNor.model.AnalyzerModel;
import com.zendeNor.constants.Codes;
import com.zendeNor.constants.localization.Localizer;

/**
 * It is responsible to synchronize application
 * settings and preferences.
 *
 */
public final class AppSettings {

	/**
	 * Created on the first getInstance call; every caller then shares this object, so assignments
	 * made by SettingsFragment are seen by all readers.
	 */
	private static AppSettings instance = null;
    /**
     * Value treated as the light theme: SettingsActivity applies Holo Light when theme equals it
     * and Holo otherwise, and load uses it as the fallback.
     */
    public static String defaultTheme = "0";
	
	/* COM - auto and manual */
	public boolean comAutoEnabled;
	/**
	 * Bluetooth address of the manually chosen device, or "---" when nothing is stored;
	 * SettingsFragment treats a 17-character value, the length of a colon-separated Bluetooth
	 * address, as a real address.
	 */
	public String comManualAddress;
	
	/* Dimmer - Boolean */
	public boolean dimmerEnabled;
	
	/* Date format (EU, US)*/
	public String dateFormat;
	
	/* Theme */
	public String theme;
	
	/* Analysis zoom flag (0 - zoomed out, 1 - zoomed) */
	public int analysisZoom;
	
	/* Report settings */
	public String emailReceiver;
	public String reportSeparator;
	public boolean reportBomEnabled;
	
	/* Minimal FW compatible with application */
	public String minFwK0;
	public String minFwK2;
	public String minFwK6;
	
	/* FW updates */
	public boolean fwUpdatesEnabled;
	/* Address of the firmware-version list: R.string.http_fw_version unless set */
	public String fwVersionUrl;
	
	/* Company */
	public String company;
	/* Company address */
	public String companyAddress;
	/* Company phone */
	public String companyPhone;
	
	/** Preferences object */
	private SharedPreferences preferences = null;
	
	/**
	 * Default constructor.
	 */
	private AppSettings() { }
	
	/**
	 * Get a singleton object.
	 */
	public static AppSettings getInstance() {
		if (instance == null)
			instance = new AppSettings();
		return instance;
	}

	/**
	 * Load all application settings and preferences.
	 * Select the correct state for checkboxes, list view.
	 */
	public final void load(Context c) {
		// With a null context, load returns at once and leaves every field and the preferences
		// object unchanged.
		if (c != null) {
			// Mode 0 is Context.MODE_PRIVATE; the object is kept so the setters and
			// incrementAnalysisZoom can write to the same file.
			preferences = c.getSharedPreferences(AnalyzerModel.preferencesName, 0);
		} else return;

		dimmerEnabled = preferences.getBoolean("chkDimmer", true);
		// The US model defaults to "US" and every other model to "EU". A missing key is written
		// first, so after load the file always holds a dateFormat entry.
		if (AnalyzerModel.type.compareTo(Codes.usModel) == 0) {
			if(!preferences.contains("dateFormat")){
				SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
				prefsPrivateEditor.putString("dateFormat", "US");
				prefsPrivateEditor.commit();
			}
			dateFormat = preferences.getString("dateFormat", "US");
		}else {
			if(!preferences.contains("dateFormat")){
				SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
				prefsPrivateEditor.putString("dateFormat", "EU");
				prefsPrivateEditor.commit();
			}
			dateFormat = preferences.getString("dateFormat", "EU");
		}

		// Copied into the Localizer so date formatting follows this setting; SettingsFragment
		// repeats the copy when the preference changes.
		Localizer.getInstance().dateFormat = dateFormat;

		comAutoEnabled = preferences.getBoolean("chkCOMAuto", true);

		comManualAddress = preferences.getString("comManual", "---");
		
		// theme falls back to defaultTheme, so it is set once load has run; SettingsActivity and
		// SettingsFragment call compareTo on it, so load must run before they open.
		theme = preferences.getString("theme", defaultTheme);

		/* Analysis zoom */
		if(!preferences.contains("analysisZoom")){
			SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
			prefsPrivateEditor.putInt("analysisZoom", 0);
			prefsPrivateEditor.commit();
		}
		analysisZoom = preferences.getInt("analysisZoom", 0);
		
		emailReceiver = preferences.getString("repEmailReceiver", "");
		// Same pattern as the date format: "," for the US model, ";" for all others, stored when
		// the key is missing.
		if (AnalyzerModel.type.compareTo(Codes.usModel) == 0) {
			if(!preferences.contains("repSeparator")){
				SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
				prefsPrivateEditor.putString("repSeparator", ",");
				prefsPrivateEditor.commit();
			}
			reportSeparator = preferences.getString("repSeparator", ",");
		} else {
			if(!preferences.contains("repSeparator")){
				SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
				prefsPrivateEditor.putString("repSeparator", ";");
				prefsPrivateEditor.commit();
			}
			reportSeparator = preferences.getString("repSeparator", ";");
		}
		
		reportBomEnabled = preferences.getBoolean("chkReportBOM", true);
		
		/* K0 minimal FW compatibility number */
		if(!preferences.contains("K0minFWCompatible")){
			SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
			prefsPrivateEditor.putString("K0minFWCompatible", c.getString(R.string.K0_min_fw_compatible));
			prefsPrivateEditor.commit();
		}
		
		/* K2 minimal FW compatibility number */
		if(!preferences.contains("K2minFWCompatible")){
			SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
			prefsPrivateEditor.putString("K2minFWCompatible", c.getString(R.string.K2_min_fw_compatible));
			prefsPrivateEditor.commit();
		}
		
		/* K6 minimal FW compatibility number */
		if(!preferences.contains("K6minFWCompatible")){
			SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
			prefsPrivateEditor.putString("K6minFWCompatible", c.getString(R.string.K6_min_fw_compatible));
			prefsPrivateEditor.commit();
		}
		
		// Each minimum comes from a string resource the first time and from the stored value
		// afterwards, including values written by the setMinFw setters.
		minFwK0 = preferences.getString("K0minFWCompatible", c.getString(R.string.K0_min_fw_compatible));
		minFwK2 = preferences.getString("K2minFWCompatible", c.getString(R.string.K2_min_fw_compatible));
		minFwK6 = preferences.getString("K6minFWCompatible", c.getString(R.string.K6_min_fw_compatible));
		
		/* Check automatically FW updates */
		fwUpdatesEnabled = preferences.getBoolean("chkFWUpdates", true);
		fwVersionUrl = preferences.getString("fwVersionUrl", c.getString(R.string.http_fw_version));
		
		/* Company name */
		company = preferences.getString("repCompany", "");
		/* Company address */
		companyAddress = preferences.getString("repCompanyAddress", "");
		/* Company phone */
		companyPhone = preferences.getString("repCompanyPhone", "");
	}
	
	/**
	 * Set minimal FW for K0 analyzer.
	 */
	public final void setMinFwK0(String str) {
		// Writes only the stored preference; the minFwK0 field keeps its value until load runs
		// again, and nothing happens before load has set preferences.
		if (preferences != null) {
			SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
			prefsPrivateEditor.putString("K0minFWCompatible", str);
			prefsPrivateEditor.commit();
		}
	}
	
	/**
	 * Update analysis zoom.
	 */
	public final void incrementAnalysisZoom() {
		if (preferences != null) {
			// The test passes only for 0, so the value toggles: 0 becomes 1, 1 becomes 0, and any
			// other value, for example 5 or -1, becomes 0. Each call stores the result.
			if ((analysisZoom >= 0) && (analysisZoom <= 0))
				analysisZoom += 1;
			else analysisZoom = 0;
			SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
					
			prefsPrivateEditor.putInt("analysisZoom", analysisZoom);
			prefsPrivateEditor.commit();
		}
	}

	/**
	 * Set minimal FW for K2 analyzer.
	 */
	public final void setMinFwK2(String str) {
		if (preferences != null) {
			SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
			prefsPrivateEditor.putString("K2minFWCompatible", str);
			prefsPrivateEditor.commit();
		}
	}
	
	/**
	 * Set minimal FW for K6 analyzer.
	 */
	public final void setMinFwK6(String str) {
		if (preferences != null) {
			SharedPreferences.Editor prefsPrivateEditor = preferences.edit();
			prefsPrivateEditor.putString("K6minFWCompatible", str);
			prefsPrivateEditor.commit();
		}
	}
}
