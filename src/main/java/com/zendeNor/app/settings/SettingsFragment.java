/*
 * Shows the preference screen from R.xml.preferences and keeps AppSettings, the Localizer and the
 * preference summaries in step with the user's changes. onCreate binds the widgets by key and
 * removes the firmware-update and company entries for analyzer types that lack them. onResume
 * fills the Bluetooth device list, sets the summaries and registers this fragment as change
 * listener; onPause unregisters it. While registered, onSharedPreferenceChanged copies each
 * changed value into the AppSettings singleton, updates the matching summary and, for connection
 * keys, destroys the current session. AppSettings.load must have run first, since these methods
 * read its fields.
 */
package com.zendeNor.app.settings;

import android.bluetooth.BluetoothDevice;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.ui.UiManager;
import com.zendeNor.model.AnalyzerModel;
import com.zendeNor.constants.Codes;
import com.zendeNor.constants.localization.Localizer;

import java.util.ArrayList;

/**
 * Helper class to create Preference Screen of application.
 */
public final class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
{
	/* Communication section settings */
	private ListPreference comManualPreference;

	/* Dimmer section settings */
	private CheckBoxPreference dimmerPreference;

	/* Settings - date format */
	private ListPreference dateFormatPreference;

	/* Theme */
	private ListPreference themePreference;	

	/* Report settings */
	private EditTextPreference emailReceiverPreference;
	private ListPreference separatorPreference;
	private CheckBoxPreference reportBomPreference;

	/* Report settings - company */
	private EditTextPreference companyPreference;
	private EditTextPreference companyAddressPreference;
	private EditTextPreference companyPhonePreference;
	
	/* FW update */
	private CheckBoxPreference fwUpdatesPreference;
	
	/**
	 * Update communication manual summary.
	 */
	private void updateComManualSummary() {
		// The field is null when the screen has no comManual entry; then there is no summary to
		// set.
		if (comManualPreference == null) return;
		
		// The summary shows the stored address only when the field is null, or when automatic
		// connection is off and the field holds a 17-character address. With automatic connection
		// on, or with the "---" default, it is blanked. The text comes from the stored preference,
		// not from the field.
		if ((AppSettings.getInstance().comManualAddress == null) || 
				((AppSettings.getInstance().comAutoEnabled == false) && (AppSettings.getInstance().comManualAddress.length() == 17)))
			comManualPreference.setSummary(getResources().getString(R.string.preferences_communication_manual_summary) + " " + 
				getPreferenceManager().getSharedPreferences().getString("comManual", "---") );
		else
		    comManualPreference.setSummary("");
	}

	/**
	 * Update bill of materials report summary.
	 */
	private void updateBomSummary() {
		if (reportBomPreference == null) return;
		
		String str = "";
		// The preamble text appears only while the option is enabled; otherwise the summary is
		// empty.
		if (AppSettings.getInstance().reportBomEnabled)
		    str = getString(R.string.preferences_rep_bom_preamble_summary);
			
		reportBomPreference.setSummary(str);
	}

	/**
	 * Update theme summary.
	 */
	private void updateThemeSummary() {
		if (themePreference == null) return;
		
		String str = "";
		// Same rule as SettingsActivity: defaultTheme means light, and any other value means dark.
		if (AppSettings.getInstance().theme.compareTo(AppSettings.defaultTheme) == 0)
	        str = getString(R.string.preferences_theme_light);
		else
			str = getString(R.string.preferences_theme_dark);
			
		themePreference.setSummary(str);
	}
	
	/**
	 * On create action listener.
	 */
	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The XML must be inflated before the findPreference lookups below, which would otherwise
		// return null.
		addPreferencesFromResource(R.xml.preferences);
		
		/* Communication */
		comManualPreference = (ListPreference) getPreferenceScreen().findPreference("comManual");
		
		/* Screen */
		dimmerPreference = (CheckBoxPreference) getPreferenceScreen().findPreference("chkDimmer");

		/* Settings */
		dateFormatPreference = (ListPreference) getPreferenceScreen().findPreference("dateFormat");
		
		/* Theme */
		themePreference = (ListPreference) getPreferenceScreen().findPreference("theme");
		
		/* Report - generic */
		emailReceiverPreference = (EditTextPreference) getPreferenceScreen().findPreference("repEmailReceiver");
		separatorPreference = (ListPreference) getPreferenceScreen().findPreference("repSeparator");
		reportBomPreference = (CheckBoxPreference) getPreferenceScreen().findPreference("chkReportBOM");
		
		/* Report - company */
		companyPreference = (EditTextPreference) getPreferenceScreen().findPreference("repCompany");
		companyAddressPreference = (EditTextPreference) getPreferenceScreen().findPreference("repCompanyAddress");
		companyPhonePreference = (EditTextPreference) getPreferenceScreen().findPreference("repCompanyPhone");
		
		/* Application - FW updates */
		fwUpdatesPreference = (CheckBoxPreference) getPreferenceScreen().findPreference("chkFWUpdates");
		
		/* FW updates are offered only for selected analyzer types */
		if (AnalyzerModel.type.compareTo(Codes.fwUpdateModel) != 0 && AnalyzerModel.type.compareTo(Codes.fullModel) != 0 ) {
			// The category is looked up with its localized title string as key, so its key has to
			// equal that text. Only the firmware-update and full models keep the checkbox.
			PreferenceCategory applicationCategory = (PreferenceCategory)findPreference(Localizer.getInstance().getString(
					R.string.preferences_application_title));
			applicationCategory.removePreference(fwUpdatesPreference);
		}
		
		/* Company report settings are offered only for selected analyzer types */
		if (AnalyzerModel.type.compareTo(Codes.companyModel) != 0 && AnalyzerModel.type.compareTo(Codes.fullModel) != 0 ) {
		    // Other models lose all three company entries. The fields stay bound, so onResume
		    // still sets summaries on the removed preferences.
		    PreferenceCategory reportCategory = (PreferenceCategory)findPreference(Localizer.getInstance().getString(
				    R.string.preferences_report_title ));
		    
		    reportCategory.removePreference(companyPreference);
		    reportCategory.removePreference(companyAddressPreference);
		    reportCategory.removePreference(companyPhonePreference);
		}
	}

	/**
	 * On pause action listener.
	 */
	@Override public final void onPause() {
		// Unregistering before super.onPause stops change callbacks while the screen is hidden;
		// onResume registers again.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	/**
	 * On resume action listener.
	 */
	@Override public final void onResume() {
		super .onResume();

		// The default is a one-entry list that names no devices and has an empty value; it is used
		// when no paired analyzer is found.
		CharSequence[] entriesDevices = new CharSequence[1];
		CharSequence[] entryValues = new CharSequence[1];

		if (comManualPreference != null) {
			/* Communication settings */
			ArrayList<BluetoothDevice> devices = AnalyzerHelper.findPairedAnalyzers();
            
			entriesDevices[0] = getResources().getString(R.string.preferences_communication_no_devices);
			entryValues[0] = "";
			// Each paired analyzer gets an entry showing its name and address on two lines, and
			// its address as the value; the two arrays keep the same order.
			if (devices.size() > 0) {
				entriesDevices = new CharSequence[devices.size()];
				entryValues = new CharSequence[devices.size()];
				int pos = 0;
				for (BluetoothDevice d : devices) {
					entriesDevices[pos] = d.getName() + "\n" + d.getAddress();
					entryValues[pos] = d.getAddress();
					pos += 1;
				}
			}
			comManualPreference.setEntries(entriesDevices);
			comManualPreference.setEntryValues(entryValues);
			// If devices exist but the stored address is not 17 characters, as with "---", the
			// first device is selected. setValueIndex stores it, but the listener is registered
			// only further down, so the field is copied from the preferences here.
			if ((devices.size() > 0) && (AppSettings.getInstance().comManualAddress.length() != 17)) {
				comManualPreference.setValueIndex(0);

				AppSettings.getInstance().comManualAddress = getPreferenceManager().getSharedPreferences().getString("comManual","---");
			}
		}
		
		updateComManualSummary();
		// The "EU" fallback only matters for display, since load stores a dateFormat value for
		// every model.
		dateFormatPreference.setSummary(getPreferenceManager().getSharedPreferences().getString("dateFormat", "EU"));
		updateThemeSummary();

		/* Register change listener */
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

		/* Report settings */
		emailReceiverPreference.setSummary(getPreferenceManager().getSharedPreferences().getString("repEmailReceiver", ""));
		// The ";" fallback affects display only when the key is missing; load stores a
		// model-specific value.
		separatorPreference.setSummary(getPreferenceManager().getSharedPreferences().getString("repSeparator", ";"));
		updateBomSummary();

		/* Report - company */
		companyPreference.setSummary(getPreferenceManager().getSharedPreferences().getString("repCompany", ""));
		companyAddressPreference.setSummary(getPreferenceManager().getSharedPreferences().getString("repCompanyAddress", ""));
		companyPhonePreference.setSummary(getPreferenceManager().getSharedPreferences().getString("repCompanyPhone", ""));
	}

	/**
	 * Shared preference change listener.
	 */
	@Override public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// The key is compared with each handled key in turn, at most one branch runs, and unknown
		// keys are ignored.
		boolean b;

		/* Reload settings */
		if (key.compareTo("chkCOMAuto") == 0) {
			b = sharedPreferences.getBoolean("chkCOMAuto", true);

			// Changing the connection mode destroys the current session on a separate thread, so
			// the listener returns without waiting for the teardown.
			AppSettings.getInstance().comAutoEnabled = b;

			/* Update summary */
			updateComManualSummary();

			/* Reset session */
			new Thread(new AutoCommSessionReset()).start();
		} else
		    /* Update manual communication */
		    if (key.compareTo("comManual") == 0) {
			    // The new address replaces the field, the summary is rebuilt, and the session is
			    // reset as in the branch above.
			    String s = getPreferenceManager().getSharedPreferences().getString("comManual", "---");
			    AppSettings.getInstance().comManualAddress = s;
			
			    /* Update summary */
			    updateComManualSummary();
			
			    /* Reset session */
			    new Thread(new ManualCommSessionReset()).start();
		    } else
		        /* Update dimmer settings */
			    if (key.compareTo("chkDimmer") == 0) {
				    // Uses the checkbox state, not the stored value, and applies keep-screen-on to
				    // the hosting activity's window at once before choosing the ON or OFF summary.
				    b = dimmerPreference.isChecked();

				    AnalyzerHelper.setKeepScreenOn(b, getActivity().getWindow());
				    AppSettings.getInstance().dimmerEnabled = b;
				    if (AppSettings.getInstance().dimmerEnabled) {
					    dimmerPreference.setSummary(getResources().getString(R.string.preferences_screen_ON_summary));
				    } else {
					    dimmerPreference.setSummary(getResources().getString(R.string.preferences_screen_OFF_summary));
				    }
			    } else
			        /* Setting - date format */
				    if (key.compareTo("dateFormat") == 0) {
					    String str;

					    // The fallback follows the model, as in load; the result goes to the
					    // summary, AppSettings and the Localizer, so date formatting changes
					    // without a reload.
					    if (AnalyzerModel.type.compareTo(Codes.usModel) == 0)
						    str = getPreferenceManager().getSharedPreferences().getString("dateFormat", "US");
					    else
					        str = getPreferenceManager().getSharedPreferences().getString("dateFormat", "EU");

					    /* Update summary */
					    dateFormatPreference.setSummary(str);

					    /* Update settings object */
					    AppSettings.getInstance().dateFormat = str;

					    /* Update localizer object */
					    Localizer.getInstance().dateFormat = AppSettings.getInstance().dateFormat;
				    } else
				        /* Setting - theme */
					    if (key.compareTo("theme") == 0) {
					    	// The comparison with AppSettings.theme must come before the field is
					    	// overwritten below, or the restart toast would never show; the new
					    	// theme applies only when SettingsActivity is created again.
					    	String s = getPreferenceManager().getSharedPreferences().getString("theme", AppSettings.defaultTheme);
					    	
					    	/* Show restart message if theme was changed */
					    	if (s.compareTo(AppSettings.getInstance().theme) != 0) 
					    		UiManager.getInstance().showToastResource(R.string.preferences_restart_application);
					    	
					    	/* Update the settings object */
						    AppSettings.getInstance().theme = s;
						    
						    /* Update summary */
						    updateThemeSummary();
					    } else
					    /* Email receiver of report */
					    if (key.compareTo("repEmailReceiver") == 0) {
					        /* Update summary */
						    String s = sharedPreferences.getString("repEmailReceiver", "");
						    emailReceiverPreference.setSummary(s);
						
						    /* Update settings object */
						    AppSettings.getInstance().emailReceiver = s;
					    } else
					    /* Separator of report */
					    if (key.compareTo("repSeparator") == 0) {
						    // Same model-dependent fallback as load: "," for the US model and ";"
						    // otherwise.
						    String str;

						    /* Update summary */
						    if (AnalyzerModel.type.compareTo(Codes.usModel) == 0)
							    str = sharedPreferences.getString("repSeparator", ",");
						    else
						        str = sharedPreferences.getString("repSeparator", ";");
						
						    separatorPreference.setSummary(str);

						    /* Update settings object */
						    AppSettings.getInstance().reportSeparator = str;
					    } else
				        /* Bill of materials checker for report */
					    if (key.compareTo("chkReportBOM") == 0) {
					    	// updateBomSummary reads this field, so the field must be set first.
					    	AppSettings.getInstance().reportBomEnabled = sharedPreferences.getBoolean("chkReportBOM", true);
					    	
					    	/* Update summary */
						    updateBomSummary();
					    } else
					    /* FW updates */
					    if (key.compareTo("chkFWUpdates") == 0) {
					    	// Only the flag is updated; this preference has no summary handling.
					    	AppSettings.getInstance().fwUpdatesEnabled = sharedPreferences.getBoolean("chkFWUpdates", true);
					    } else
					    /* Company */
					    if (key.compareTo("repCompany") == 0) {
					    	/* Update summary */
						    String s = sharedPreferences.getString("repCompany", "");
						    // Each company branch sets the summary and the matching AppSettings
						    // field to the same stored string, which is empty when the key is
						    // absent.
						    companyPreference.setSummary(s);
						
						    /* Update settings object */
						    AppSettings.getInstance().company = s;
					    } else
					    /* Company address */
					    if (key.compareTo("repCompanyAddress") == 0) {
					    	/* Update summary */
						    String s = sharedPreferences.getString("repCompanyAddress", "");
						    companyAddressPreference.setSummary(s);
						
						    /* Update settings object */
						    AppSettings.getInstance().companyAddress = s;
					    } else
					    /* Company phone */
					    if (key.compareTo("repCompanyPhone") == 0) {
					    	/* Update summary */
						    String s = sharedPreferences.getString("repCompanyPhone", "");
						    companyPhonePreference.setSummary(s);
						
						    /* Update settings object */
						    AppSettings.getInstance().companyPhone = s;
					    }
	}
}
