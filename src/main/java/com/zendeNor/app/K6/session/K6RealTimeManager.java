/*
 * Turns a measurement dataset into captions, units and formatted readings for a real-time display.
 * Each reading is keyed by a byte id from 0 to 37. getLabel, getMU and getValue each switch over
 * the same ids, so a caption, its unit and its value only line up while the three switches stay in
 * step. Ids 17–22 and 24–29 follow the analyzer's configured channel slots 0–5 through
 * AnalyzerHelper.analyzer.parameters, so their text changes with the connected analyzer's setup.
 * Init installs this class as the shared instance inherited from SessionDataProvider.
 */
package com.zendeNor.app.K6.session;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.report.GasReportHelper;
import com.zendeNor.app.session.SessionDataProvider;
import com.zendeNor.model.AnalyzerModel;
import com.zendeNor.constants.Codes;
import com.zendeNor.calibration.AbstractDataset;
import com.zendeNor.calibration.MeasuredValue;
import com.zendeNor.calibration.UnitTables;
import com.zendeNor.constants.localization.Localizer;

/**
 * Holds no fields of its own. Every answer is computed on each call from the id, the localizer,
 * the static analyzer state in AnalyzerHelper and, for values, the dataset passed in.
 */
public class K6RealTimeManager extends SessionDataProvider
{
	/**
	 * Private, so the only way to get an object of this class is through Init, which stores it in
	 * the inherited instance field.
	 */
	private K6RealTimeManager() {};
	
	/**
	 * Makes this class the shared provider. Calling it twice leaves the existing object in place;
	 * calling it while another subclass is installed replaces that object.
	 */
	public static void Init()
	{
		// An instance of a different SessionDataProvider subclass is cleared first, so the null
		// check below creates a K6RealTimeManager in its place.
		if ((instance != null) && !(instance instanceof K6RealTimeManager))
		{
			instance = null;
		}
		
		// Only creates an object when none is installed, so repeated calls keep one shared object.
		if (instance == null)
		{
			instance = new K6RealTimeManager();
		}
	}
	
	/**
	 * Picks a localized caption by id through a switch. Ids outside 0–37 fall through every case
	 * and return the empty string set below.
	 */
	@Override
	public String getLabel(byte id)
	{
		String label = "";
		
		switch(id)
		{
			case 0:
				label = Localizer.getInstance().getString(R.string.anl_Empty);
				break;
				
			case 1:
				label = Localizer.getInstance().getString(R.string.anl_GasO2);
				break;
				
			case 2:
				label = Localizer.getInstance().getString(R.string.anl_GasCO2);
				break;
			
			case 3:
				label = Localizer.getInstance().getString(R.string.anl_Lambda);
				break;
			
			case 4:
				label = Localizer.getInstance().getString(R.string.anl_ExcAir);
				break;
			
			case 5:
				label = Localizer.getInstance().getString(R.string.anl_Tflue);
				break;
			
			case 6:
				label = Localizer.getInstance().getString(R.string.anl_Tair);
				break;
			
			case 7:
				label = Localizer.getInstance().getString(R.string.anl_dT);
				break;
			
			case 8:
				// The analyzer type decides the caption variant. For ids 8–11, when the type
				// equals Codes.codeOne the _EJ string gets a " (PCI)"-style suffix, and otherwise
				// the plain string is used. For example, id 9 with another type yields just the
				// anl_Es text.
				if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
				{
					label = Localizer.getInstance().getString(R.string.anl_Qs_EJ)
							+ " (" + Localizer.getInstance().getString(R.string.anl_PCI) + ")";
					
				}
				else
				{
					label = Localizer.getInstance().getString(R.string.anl_Qs);
	
				}
					
				break;
				
			case 9:
				if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
				{
					label = Localizer.getInstance().getString(R.string.anl_Es_EJ)
							+ " (" + Localizer.getInstance().getString(R.string.anl_PCI) + ")";
					
				}
				else
				{
					label = Localizer.getInstance().getString(R.string.anl_Es);
	
				}
				break;
			case 10:
				if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
				{
					label = Localizer.getInstance().getString(R.string.anl_Ec_EJ)
							+ " (" + Localizer.getInstance().getString(R.string.anl_PCI) + ")";
					
				}
				else
				{
					label = Localizer.getInstance().getString(R.string.anl_Ec);
	
				}
				break;
			case 11:
				if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
				{
					label = Localizer.getInstance().getString(R.string.anl_Et_EJ)
							+ " (" + Localizer.getInstance().getString(R.string.anl_PCI) + ")";
					
				}
				else
				{
					label = Localizer.getInstance().getString(R.string.anl_Et);
	
				}
				break;
			// For ids 12–16 the suffix rule is reversed. When the type equals Codes.codeOne the
			// _EJ string is used bare, and otherwise the plain string gets the localized anl_PCS
			// suffix. So id 12 for another type reads as the anl_Qs text followed by " (" +
			// anl_PCS + ")".
			case 12:
				if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
				{
					label = Localizer.getInstance().getString(R.string.anl_Qs_EJ);
					
				}
				else
				{
					label = Localizer.getInstance().getString(R.string.anl_Qs)
							+ " (" + Localizer.getInstance().getString(R.string.anl_PCS) + ")";
	
				}
					
				break;
			
			case 13:
				if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
				{
					label = Localizer.getInstance().getString(R.string.anl_Qt_EJ);
					
				}
				else
				{
					label = Localizer.getInstance().getString(R.string.anl_Qt)
							+ " (" + Localizer.getInstance().getString(R.string.anl_PCS) + ")";
	
				}
					
				break;
			
			case 14:
				if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
				{
					label = Localizer.getInstance().getString(R.string.anl_Es_EJ);
					
				}
				else
				{
					label = Localizer.getInstance().getString(R.string.anl_Es)
							+ " (" + Localizer.getInstance().getString(R.string.anl_PCS) + ")";
	
				}
					
				break;
			
			case 15:
				if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
				{
					label = Localizer.getInstance().getString(R.string.anl_Ec_EJ);
					
				}
				else
				{
					label = Localizer.getInstance().getString(R.string.anl_Ec)
							+ " (" + Localizer.getInstance().getString(R.string.anl_PCS) + ")";
	
				}
					
				break;
			
			case 16:
				if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
				{
					label = Localizer.getInstance().getString(R.string.anl_Et_EJ);
					
				}
				else
				{
					label = Localizer.getInstance().getString(R.string.anl_Et)
							+ " (" + Localizer.getInstance().getString(R.string.anl_PCS) + ")";
	
				}
					
				break;
			
			// Ids 17–22 map to channel slot id − 17. The caption is the display name of the gas
			// byte configured in that slot. When hasConflictingChannel reports a clash, the sensor
			// abbreviation and the 1-based slot number are appended. For example, id 19 reads slot
			// 2 and, if it conflicts, ends with the abbreviation followed by "3".
			case 17:
				label = GasReportHelper.getDisplayName(
						AnalyzerHelper.analyzer.parameters.getByteAt(0),
						true);
				
				if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)0))
				{
					label += " " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "1";
				}
				
				break;
				
			case 18:
				label = GasReportHelper.getDisplayName(
						AnalyzerHelper.analyzer.parameters.getByteAt(1),
						true);
				
				if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)1))
				{
					label += " " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "2";
				}
				
				break;
				
			case 19:
				label = GasReportHelper.getDisplayName(
						AnalyzerHelper.analyzer.parameters.getByteAt(2),
						true);
				
				if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)2))
				{
					label += " " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "3";
				}
				
				break;
				
			case 20:
				label = GasReportHelper.getDisplayName(
						AnalyzerHelper.analyzer.parameters.getByteAt(3),
						true);
				
				if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)3))
				{
					label += " " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "4";
				}
				
				break;
				
			case 21:
				label = GasReportHelper.getDisplayName(
						AnalyzerHelper.analyzer.parameters.getByteAt(4),
						true);
				
				if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)4))
				{
					label += " " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "5";
				}
				
				break;
				
			case 22:
				label = GasReportHelper.getDisplayName(
						AnalyzerHelper.analyzer.parameters.getByteAt(5),
						true);
				
				if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)5))
				{
					label += " " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "6";
				}
				
				break;
				
			// A fixed localized caption, not tied to a configured slot.
			case 23:
				label = Localizer.getInstance().getString(R.string.anl_NOx);
				break;
				
			// Ids 24–29 map to slot id − 24 and build the same name and conflict suffix as ids
			// 17–22. They then append the slot's parameter value in parentheses with a percent
			// sign. Float.toString formats the value, so a value of 1.5 gives " (1.5%)" and 3
			// gives " (3.0%)".
			case 24:
				label = GasReportHelper.getDisplayName(
						AnalyzerHelper.analyzer.parameters.getByteAt(0),
						true);
				
				if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)0))
				{
					label += " " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "1";
				}
				
				label += " ("
						+ Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(0))
						+ "%)";
				
				break;
				
			case 25:
				label = GasReportHelper.getDisplayName(
						AnalyzerHelper.analyzer.parameters.getByteAt(1),
						true);
				
				if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)1))
				{
					label += " " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "2";
				}
				
				label += " ("
						+ Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(1))
						+ "%)";
				
				break;
				
			case 26:
				label = GasReportHelper.getDisplayName(
						AnalyzerHelper.analyzer.parameters.getByteAt(2),
						true);
				
				if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)2))
				{
					label += " " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "3";
				}
				
				label += " ("
						+ Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(2))
						+ "%)";
				
				break;
				
			case 27:
				label = GasReportHelper.getDisplayName(
						AnalyzerHelper.analyzer.parameters.getByteAt(3),
						true);
				
				if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)3))
				{
					label += " " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "4";
				}
				
				label += " ("
						+ Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(3))
						+ "%)";
				
				break;
				
			case 28:
				label = GasReportHelper.getDisplayName(
						AnalyzerHelper.analyzer.parameters.getByteAt(4),
						true);
				
				if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)4))
				{
					label += " " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "5";
				}
				
				label += " ("
						+ Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(4))
						+ "%)";
				
				break;
				
			case 29:
				label = GasReportHelper.getDisplayName(
						AnalyzerHelper.analyzer.parameters.getByteAt(5),
						true);
				
				if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)5))
				{
					label += " " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "6";
				}
				
				label += " ("
						+ Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(5))
						+ "%)";
				
				break;
			
			// Adds the analyzer parameter value as a percentage to the NOx caption, in the same
			// Float.toString format as ids 24–29.
			case 30:
				label = Localizer.getInstance().getString(R.string.anl_NOx)
						+ " ("
						+ Float.toString(AnalyzerHelper.analyzer.parameters.getValue())
						+ "%)";
				
				break;
				
			case 31:
				label = Localizer.getInstance().getString(R.string.anl_Draft);
				break;
				
			case 32:
				label = Localizer.getInstance().getString(R.string.anl_pi);
				break;
				
			case 33:
				label = Localizer.getInstance().getString(R.string.anl_COAuto);
				break;
				
			// Like id 33, but the percentage shown comes from getCoAutoPercent on the analyzer
			// parameters.
			case 34:
				label = Localizer.getInstance().getString(R.string.anl_COAuto)
					+ " ("
					+ Float.toString(AnalyzerHelper.analyzer.parameters.getCoAutoPercent())
					+ "%)";
				break;
				
			case 35:
				label = Localizer.getInstance().getString(R.string.anl_p);
				break;
				
			case 36:
				label = Localizer.getInstance().getString(R.string.anl_NOxppm);
				break;
				
			// Uses the same getValue parameter as id 30 for the percentage, appended to the
			// ppm-style caption.
			case 37:
				label = Localizer.getInstance().getString(R.string.anl_NOxppm)
					+ " ("
					+ Float.toString(AnalyzerHelper.analyzer.parameters.getValue())
					+ "%)";
				break;
				
		}
		
		// Empty for ids that no case handles, including negative bytes.
		return label;
		
	}

	/**
	 * Returns the unit text for the same ids as getLabel. Most units are either the localized
	 * percent string or GasReportHelper.getUnit called with a fixed code or a slot's gas byte.
	 * Unknown ids yield the empty string.
	 */
	@Override
	public String getMU(byte id)
	{
		String mu = "";
		
		switch(id)
		{
			// Ids 0 and 3 have no unit, so callers get an empty string, not a missing value.
			case 0:
				mu = "";
				break;
				
			case 1:
				mu = Localizer.getInstance().getString(R.string.anl_mu_perc);
				break;
				
			case 2:
				mu = Localizer.getInstance().getString(R.string.anl_mu_perc);
				break;
			
			case 3:
				mu = "";
				break;
			
			case 4:
				mu = Localizer.getInstance().getString(R.string.anl_mu_perc);
				break;
				
			// Ids 5, 6 and 7 share one fixed unit code. This keeps the two readings and their
			// difference in the same unit.
			case 5:
				mu = GasReportHelper.getUnit((byte)4);
				break;
				
			case 6:
				mu = GasReportHelper.getUnit((byte)4);
				break;
				
			case 7:
				mu = GasReportHelper.getUnit((byte)4);
				break;
				
			// Ids 8–16 are all shown in percent, whichever caption variant getLabel chose for
			// them.
			case 8:
				mu = Localizer.getInstance().getString(R.string.anl_mu_perc);
				break;
				
			case 9:
				mu = Localizer.getInstance().getString(R.string.anl_mu_perc);
				break;
				
			case 10:
				mu = Localizer.getInstance().getString(R.string.anl_mu_perc);
				break;
				
			case 11:
				mu = Localizer.getInstance().getString(R.string.anl_mu_perc);
				break;
				
			case 12:
				mu = Localizer.getInstance().getString(R.string.anl_mu_perc);
				break;
				
			case 13:
				mu = Localizer.getInstance().getString(R.string.anl_mu_perc);
				break;
				
			case 14:
				mu = Localizer.getInstance().getString(R.string.anl_mu_perc);
				break;
				
			case 15:
				mu = Localizer.getInstance().getString(R.string.anl_mu_perc);
				break;
				
			case 16:
				mu = Localizer.getInstance().getString(R.string.anl_mu_perc);
				break;
				
			// Ids 17–22 read the gas byte of slot id − 17, the same byte getLabel uses for their
			// caption. The unit therefore follows whatever gas is configured in that slot.
			case 17:
				mu = GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(0));
				break;
				
			case 18:
				mu = GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(1));
				break;
				
			case 19:
				mu = GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(2));
				break;
				
			case 20:
				mu = GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(3));
				break;
				
			case 21:
				mu = GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(4));
				break;
				
			case 22:
				mu = GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(5));
				break;
			
			// Id 23 and id 30 both use one fixed unit code, not a slot's byte.
			case 23:
				mu = GasReportHelper.getUnit((byte)19);
				break;
				
			// Ids 24–29 repeat the slot lookup of ids 17–22 with slot id − 24. The unit stays the
			// gas unit even though the caption carries a percentage.
			case 24:
				mu = GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(0));
				break;
				
			case 25:
				mu = GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(1));
				break;
				
			case 26:
				mu = GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(2));
				break;
				
			case 27:
				mu = GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(3));
				break;
				
			case 28:
				mu = GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(4));
				break;
				
			case 29:
				mu = GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(5));
				break;
				
			case 30:
				mu = GasReportHelper.getUnit((byte)19);
				break;
				
			// Ids 31 and 35 share one fixed unit code, and ids 33 and 34 share another.
			case 31:
				mu = GasReportHelper.getUnit((byte)6);
				break;
				
			case 32:
				mu = Localizer.getInstance().getString(R.string.anl_mu_perc);
				break;
				
			case 33:
				mu = GasReportHelper.getUnit((byte)41);
				break;
				
			case 34:
				mu = GasReportHelper.getUnit((byte)41);
				break;
				
			case 35:
				mu = GasReportHelper.getUnit((byte)6);
				break;
				
			// Ids 36 and 37 take the first entry of the NOx unit table instead of going through
			// GasReportHelper.getUnit.
			case 36:
				mu = UnitTables.noxUnits[0];
				break;
				
			case 37:
				mu = UnitTables.noxUnits[0];
				break;
				
		}
		
		// Empty for ids outside 0–37.
		return mu;
		
	}
	
	/**
	 * Returns the id whose caption is the anl_Tair string and whose value getValue reads from
	 * info.itemO. If that case moves to another id, this number must move with it.
	 */
	@Override
	public byte getTAirID()
	{
		return 6;
	}
	
	/**
	 * Formats the reading for an id from the given dataset. A null dataset yields the empty
	 * string. Known ids read one MeasuredValue field, and any id without a case yields the
	 * localized default text. Conversions and corrections are applied to the object returned by
	 * copy(), not to the dataset's own field.
	 */
	@Override
	public String getValue(byte id, AbstractDataset dataSet)
	{
		String value = "";
		
		// a state of 63 marks a disabled value
		if (dataSet != null)
		{
			Localizer.getInstance().getString(R.string.rt_default_value);
			switch(id)
			{
				case 0:
					// Id 0 has no reading and shows the localized placeholder.
					value = Localizer.getInstance().getString(R.string.rt_default_value);
					break;
					
				// Ids 1–4 and 8–16 print the dataset field as it is, with no state check,
				// correction or unit conversion.
				case 1:
					value = dataSet.channel.primary.toString();
					break;
					
				case 2:
					value = dataSet.channel.itemI.toString();
					break;
				
				case 3:
					value = dataSet.channel.itemJ.toString();
					break;
				
				case 4:
					value = dataSet.channel.itemK.toString();
					break;
				
				// Flue and air temperatures get AnalyzerHelper's temperature correction on the
				// copy before formatting.
				case 5:
					MeasuredValue tFlue = dataSet.info.itemN.copy();
					AnalyzerHelper.applyTempCorrection(tFlue);
					value = tFlue.toString();
					break;
					
				case 6:
					MeasuredValue tAir = dataSet.info.itemO.copy();
					AnalyzerHelper.applyTempCorrection(tAir);
					value = tAir.toString();
					break;
					
				// The temperature difference is corrected first. Its value is then rebuilt from
				// rawValue divided by 100 with scale set to −1, so a rawValue of 2550 becomes 25.5
				// and prints with one decimal place.
				case 7:
					MeasuredValue deltatValue = dataSet.channel.itemL.copy();
					AnalyzerHelper.applyTempCorrection(deltatValue);
					deltatValue.scale = -1;
					deltatValue.setValue(deltatValue.rawValue / 100.0f);
					value = deltatValue.toString();
					break;
					
				case 8:
					value = dataSet.channel.itemM.toString();
					break;
					
				case 9:
					value = dataSet.channel.itemN.toString();
					break;
					
				case 10:
					value = dataSet.channel.itemO.toString();
					break;
					
				case 11:
					value = dataSet.channel.itemP.toString();
					break;
					
				case 12:
					value = dataSet.channel.itemQ.toString();
					break;
					
				case 13:
					value = dataSet.channel.itemR.toString();
					break;
					
				case 14:
					value = dataSet.channel.itemS.toString();
					break;
					
				case 15:
					value = dataSet.channel.itemT.toString();
					break;
					
				case 16:
					value = dataSet.channel.itemU.toString();
					break;
					
				// Ids 17–22 start from the info record at slot id − 17. Unless its state is 63, a
				// record in state 0 that isEnabled accepts is swapped for the channel's primary
				// entry at the same slot, and the result is converted with the dataset settings. A
				// state of 63 skips both steps and prints the record unchanged.
				case 17:
					MeasuredValue SensorValue = dataSet.info.getRecord(0).copy();
					if (SensorValue.state != 63)
					{
						if (SensorValue.state == 0
								&& GasReportHelper.isEnabled(SensorValue))
						{
							SensorValue = dataSet.channel.getPrimaryEntry(0).copy();
						}
						GasReportHelper.convertValue(SensorValue, dataSet.settings);
					}
					value = SensorValue.toString();
					break;
					
				case 18:
					SensorValue = dataSet.info.getRecord(1).copy();
					if (SensorValue.state != 63)
					{
						if (SensorValue.state == 0
								&& GasReportHelper.isEnabled(SensorValue))
						{
							SensorValue = dataSet.channel.getPrimaryEntry(1).copy();
						}
						GasReportHelper.convertValue(SensorValue, dataSet.settings);
					}
					value = SensorValue.toString();
					break;
					
				case 19:
					SensorValue = dataSet.info.getRecord(2).copy();
					if (SensorValue.state != 63)
					{
						if (SensorValue.state == 0
								&& GasReportHelper.isEnabled(SensorValue))
						{
							SensorValue = dataSet.channel.getPrimaryEntry(2).copy();
						}
						GasReportHelper.convertValue(SensorValue, dataSet.settings);
					}
					value = SensorValue.toString();
					break;
					
				case 20:
					SensorValue = dataSet.info.getRecord(3).copy();
					if (SensorValue.state != 63)
					{
						if (SensorValue.state == 0
								&& GasReportHelper.isEnabled(SensorValue))
						{
							SensorValue = dataSet.channel.getPrimaryEntry(3).copy();
						}
						GasReportHelper.convertValue(SensorValue, dataSet.settings);
					}
					value = SensorValue.toString();
					break;
					
				case 21:
					SensorValue = dataSet.info.getRecord(4).copy();
					if (SensorValue.state != 63)
					{
						if (SensorValue.state == 0
								&& GasReportHelper.isEnabled(SensorValue))
						{
							SensorValue = dataSet.channel.getPrimaryEntry(4).copy();
						}
						GasReportHelper.convertValue(SensorValue, dataSet.settings);
					}
					value = SensorValue.toString();
					break;
					
				case 22:
					SensorValue = dataSet.info.getRecord(5).copy();
					if (SensorValue.state != 63)
					{
						if (SensorValue.state == 0
								&& GasReportHelper.isEnabled(SensorValue))
						{
							SensorValue = dataSet.channel.getPrimaryEntry(5).copy();
						}
						GasReportHelper.convertValue(SensorValue, dataSet.settings);
					}
					value = SensorValue.toString();
					break;
				
				// Id 23 follows the same pattern with channel fields. itemF is used unless it is
				// in state 0 and enabled, in which case itemG replaces it before conversion.
				case 23:
					SensorValue = dataSet.channel.itemF.copy();
					if (SensorValue.state != 63)
					{
						if (SensorValue.state == 0
								&& GasReportHelper.isEnabled(SensorValue))
						{
							SensorValue = dataSet.channel.itemG.copy();
						}
						GasReportHelper.convertValue(SensorValue, dataSet.settings);
					}
					value = SensorValue.toString();
					break;
					
				// Ids 24–29 read the secondary entry at slot id − 24. When its state is not 63,
				// valid is cleared on the copy before convertValue runs, so the conversion sees
				// the value marked not valid.
				case 24:
					MeasuredValue correctedSensor = dataSet.channel.getSecondaryEntry(0).copy();
						if (GasReportHelper.isEnabled(correctedSensor))
						{
							correctedSensor = dataSet.channel.getSecondaryEntry(0).copy();
						}
						
						if(correctedSensor.state != 63)
						{
							correctedSensor.valid = false;
							GasReportHelper.convertValue(correctedSensor, dataSet.settings);
						}
					value = correctedSensor.toString();
					break;
					
				case 25:
					correctedSensor = dataSet.channel.getSecondaryEntry(1).copy();
						if (GasReportHelper.isEnabled(correctedSensor))
						{
							correctedSensor = dataSet.channel.getSecondaryEntry(1).copy();
						}
						
						if(correctedSensor.state != 63)
						{
							correctedSensor.valid = false;
							GasReportHelper.convertValue(correctedSensor, dataSet.settings);
						}
					value = correctedSensor.toString();
					break;
					
				case 26:
					correctedSensor = dataSet.channel.getSecondaryEntry(2).copy();
						if (GasReportHelper.isEnabled(correctedSensor))
						{
							correctedSensor = dataSet.channel.getSecondaryEntry(2).copy();
						}
						
						if(correctedSensor.state != 63)
						{
							correctedSensor.valid = false;
							GasReportHelper.convertValue(correctedSensor, dataSet.settings);
						}
					value = correctedSensor.toString();
					break;
					
				case 27:
					correctedSensor = dataSet.channel.getSecondaryEntry(3).copy();
						if (GasReportHelper.isEnabled(correctedSensor))
						{
							correctedSensor = dataSet.channel.getSecondaryEntry(3).copy();
						}
						
						if(correctedSensor.state != 63)
						{
							correctedSensor.valid = false;
							GasReportHelper.convertValue(correctedSensor, dataSet.settings);
						}
					value = correctedSensor.toString();
					break;
					
				case 28:
					correctedSensor = dataSet.channel.getSecondaryEntry(4).copy();
						if (GasReportHelper.isEnabled(correctedSensor))
						{
							correctedSensor = dataSet.channel.getSecondaryEntry(4).copy();
						}
						
						if(correctedSensor.state != 63)
						{
							correctedSensor.valid = false;
							GasReportHelper.convertValue(correctedSensor, dataSet.settings);
						}
					value = correctedSensor.toString();
					break;
					
				case 29:
					correctedSensor = dataSet.channel.getSecondaryEntry(5).copy();
						if (GasReportHelper.isEnabled(correctedSensor))
						{
							correctedSensor = dataSet.channel.getSecondaryEntry(5).copy();
						}
						
						if(correctedSensor.state != 63)
						{
							correctedSensor.valid = false;
							GasReportHelper.convertValue(correctedSensor, dataSet.settings);
						}
					value = correctedSensor.toString();
					break;
				
				// Id 30 starts from itemH and switches to itemG when isEnabled accepts itemH. Like
				// ids 24–29, it clears valid before converting whenever the state is not 63.
				case 30:
					MeasuredValue noxPercentValue = dataSet.channel.itemH.copy();
					if (GasReportHelper.isEnabled(noxPercentValue))
					{
						noxPercentValue = dataSet.channel.itemG.copy();
					}
					
					if(noxPercentValue.state != 63)
					{
						noxPercentValue.valid = false;
						GasReportHelper.convertValue(noxPercentValue, dataSet.settings);
					}
					value = noxPercentValue.toString();
					break;
					
				// Two draft sources are tried in order: settingsU.secondaryValue first, then
				// info.itemP. The first one not in state 63 is scaled by the index in the high
				// nibble of the analyzer readings. If both are in state 63, the first source is
				// printed unscaled.
				case 31:
					MeasuredValue Draft = dataSet.info.settingsU.secondaryValue.copy();
					MeasuredValue Draft2 = dataSet.info.itemP.copy();
					
					if (Draft.state != 63)
					{
						AnalyzerHelper.applyScaleByIndex(Draft, AnalyzerHelper.analyzer.readings.getHighNibble());
						value = Draft.toString();
					}
					else if(Draft2.state != 63)
					{
						AnalyzerHelper.applyScaleByIndex(Draft2, AnalyzerHelper.analyzer.readings.getHighNibble());
						value = Draft2.toString();
					}
					else
					{
						value = Draft.toString();
					}
					break;
					
				// The CO correction with the dataset settings is applied only when the state is
				// not 63, so a value in that state is printed as stored.
				case 32:
					MeasuredValue pi = dataSet.channel.itemX.copy();
					if (pi.state != 63)
					{
						AnalyzerHelper.applyCoCorrection(pi, dataSet.settings);
					}
					value = pi.toString();
					break;
					
				// Id 33 follows the ids 17–22 pattern. info.itemQ is replaced by channel.itemV
				// when it is in state 0 and enabled, and conversion is skipped for state 63.
				case 33:
					MeasuredValue coAuto = dataSet.info.itemQ.copy();
					if (coAuto.state != 63)
					{
						if (coAuto.state == 0
								&& GasReportHelper.isEnabled(coAuto))
						{
							coAuto = dataSet.channel.itemV.copy();
						}
						
						GasReportHelper.convertValue(coAuto, dataSet.settings);
					}
					value = coAuto.toString();
					break;
					
				// Id 34 follows the id 30 pattern. itemW is swapped for itemV when enabled, and
				// valid is cleared before conversion unless the state is 63.
				case 34:
					MeasuredValue coAutoPPM = dataSet.channel.itemW.copy();
					if (GasReportHelper.isEnabled(coAutoPPM))
					{
						coAutoPPM = dataSet.channel.itemV.copy();
					}
					
					if(coAutoPPM.state != 63)
					{
						coAutoPPM.valid = false;
						GasReportHelper.convertValue(coAutoPPM, dataSet.settings);
					}
					value = coAutoPPM.toString();
					break;
					
				// The scale index for this reading comes from the analyzer parameters' countX, not
				// from the readings nibble used for draft.
				case 35:
					MeasuredValue pValue = dataSet.info.itemR.copy();
					
					if (pValue.state != 63)
					{
						AnalyzerHelper.applyScaleByIndex(pValue, AnalyzerHelper.analyzer.parameters.countX);
					}
					value = pValue.toString();
					break;
					
				// Ids 36 and 37 print the channel field directly, with no state check or
				// conversion.
				case 36:
					value = dataSet.channel.itemF.copy().toString();
					break;
					
				case 37:
					value = dataSet.channel.itemH.copy().toString();
					break;
					
				// Any byte without a case, including negative ids, shows the localized
				// placeholder.
				default:
					value = Localizer.getInstance().getString(R.string.rt_default_value);
					break;
			}
		}
		
		// Stays the empty string only when dataSet is null, because every id reaching the switch
		// sets a value.
		return value;
		
	}

}
