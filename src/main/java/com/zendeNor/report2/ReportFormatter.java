/*
 * Turns analyzer readings into report text and table sheets by overriding ReportBuilder methods.
 * Four switch methods share one code table from 0x00 to 0x3e. For each code, formatSmokeLevel
 * gives the rpt_type_ string, formatCoLevel the display label, formatDraftLevel the unit text and
 * formatMeasurement the value text taken from a ChannelReading. Each describe method builds a
 * multi-line text block, and the matching add*Rows method appends a String[][] sheet for the same
 * section. Many methods read the shared static AnalyzerHelper.analyzer and AnalyzerModel.type, so
 * both must be set before these calls, and most values are adjusted on a copy() of the stored
 * field.
 */
package com.zendeNor.report2;

import com.SE.smartflue_mobile.R;
import com.zendeNor.constants.Codes;
import com.zendeNor.constants.report.ReportBuilder;
import com.zendeNor.constants.localization.Localizer;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.report.ReadingFormatter;
import com.zendeNor.model.AnalyzerModel;
import com.zendeNor.calibration.ChannelReading;
import com.zendeNor.calibration.DeviceSettings;
import com.zendeNor.calibration.MeasuredValue;
import com.zendeNor.calibration.MetricFactors;
import com.zendeNor.calibration.TightnessRecord;
import com.zendeNor.calibration.Timestamp;
import com.zendeNor.calibration.UnitTables;
import com.zendeNor.device.config.KeyBundle;
import com.zendeNor.device.config.Record;

import java.util.List;

/**
 * The add*Rows methods index each 4-column row with columnLabel and columnValue, which this class
 * uses without declaring, so they come from ReportBuilder. columnValue + 1 must stay below 4 for
 * every row written here.
 */
public final class ReportFormatter extends ReportBuilder {

    /**
     * Maps a level code to its rpt_type_ string, which is the same family of strings the sheet
     * builders put in column 0 of each row. formatCoLevel gives the display label for the same
     * code. Because level is a signed byte, values from 0x80 upward arrive negative. Like every
     * code above 0x3e, they fall to the default and return an empty string.
     */
    @Override
    public final String formatSmokeLevel(byte level)
    {
        // Every listed case overwrites this value, so an empty result means the code had no case.
        String evt = "";
        Localizer localizer = Localizer.getInstance();

        // The cases run in table order: 0x01..0x0b hold single readings and temperatures,
        // 0x0c..0x14 the Qs to Et HHV group, 0x15..0x20 twelve gas slots, 0x21 NOx and 0x22..0x2e
        // the same thirteen with ref O2. Draft follows at 0x2f, and the table ends with NOx ppm
        // ref O2 at 0x3e.
        switch (level) {
            case 0x00: {    // EMPTY
                evt = localizer.getString(R.string.rpt_Empty);
                break;
            }
            case 0x01: {    // O2
                evt = localizer.getString(R.string.rpt_type_O2);
                break;
            }
            case 0x02: {    // CO2
                evt = localizer.getString(R.string.rpt_type_CO2);
                break;
            }
            case 0x03: {    // LAMBDA
                evt = localizer.getString(R.string.rpt_type_lambda);
                break;
            }
            case 0x04: {    // EXCESS AIR
                evt = localizer.getString(R.string.rpt_type_exc_air);
                break;
            }
            case 0x05: {    // FLUE TEMP
                evt = localizer.getString(R.string.rpt_type_tflue);
                break;
            }
            case 0x06: {    // AIR TEMP
                evt = localizer.getString(R.string.rpt_type_tair);
                break;
            }
            case 0x07: {    // AUX TEMP
                evt = localizer.getString(R.string.rpt_type_taux);
                break;
            }
            case 0x08: {    // PELTIER TEMP
                evt = localizer.getString(R.string.rpt_type_tpeltier);
                break;
            }
            case 0x09: {    // HEAD TEMP
                evt = localizer.getString(R.string.rpt_type_thead);
                break;
            }
            case 0x0a: {    // THOSE TEMP
                evt = localizer.getString(R.string.rpt_type_those);
                break;
            }
            case 0x0b: {    // DELTA T
                evt = localizer.getString(R.string.rpt_type_deltaT);
                break;
            }
            case 0x0c: {    // Qs
                evt = localizer.getString(R.string.rpt_type_Qs);
                break;
            }
            case 0x0d: {    // Es
                evt = localizer.getString(R.string.rpt_type_Es);
                break;
            }
            case 0x0e: {    // Ec
                evt = localizer.getString(R.string.rpt_type_Ec);
                break;
            }
            case 0x0f: {    // Et
                evt = localizer.getString(R.string.rpt_type_Et);
                break;
            }
            case 0x10: {    // Qs HHV
                evt = localizer.getString(R.string.rpt_type_Qs_HHV);
                break;
            }
            case 0x11: {    // Qt HHV
                evt = localizer.getString(R.string.rpt_type_Qt_HHV);
                break;
            }
            case 0x12: {    // Es HHV
                evt = localizer.getString(R.string.rpt_type_Es_HHV);
                break;
            }
            case 0x13: {    // Ec HHV
                evt = localizer.getString(R.string.rpt_type_Ec_HHV);
                break;
            }
            case 0x14: {    // Et HHV
                evt = localizer.getString(R.string.rpt_type_Et_HHV);
                break;
            }
            case 0x15: {    // GAS1
                // Gas slots get fixed rpt_type_gasN strings whatever sensor is configured.
                // formatCoLevel builds these labels from the analyzer parameters instead.
                evt = localizer.getString(R.string.rpt_type_gas1);
                break;
            }
            case 0x16: {    // GAS2
                evt = localizer.getString(R.string.rpt_type_gas2);
                break;
            }
            case 0x17: {    // GAS3
                evt = localizer.getString(R.string.rpt_type_gas3);
                break;
            }
            case 0x18: {    // GAS4
                evt = localizer.getString(R.string.rpt_type_gas4);
                break;
            }
            case 0x19: {    // GAS5
                evt = localizer.getString(R.string.rpt_type_gas5);
                break;
            }
            case 0x1a: {    // GAS6
                evt = localizer.getString(R.string.rpt_type_gas6);
                break;
            }
            case 0x1b: {    // GAS7
                evt = localizer.getString(R.string.rpt_type_gas7);
                break;
            }
            case 0x1c: {    // GAS8
                evt = localizer.getString(R.string.rpt_type_gas8);
                break;
            }
            case 0x1d: {    // GAS9
                evt = localizer.getString(R.string.rpt_type_gas9);
                break;
            }
            case 0x1e: {    // NDIR_CO2
                evt = localizer.getString(R.string.rpt_type_NDIRCO2);
                break;
            }
            case 0x1f: {    // NDIR_CO
                evt = localizer.getString(R.string.rpt_type_NDIRCO);
                break;
            }
            case 0x20: {    // NDIR_CH4
                evt = localizer.getString(R.string.rpt_type_NDIRCH4);
                break;
            }
            case 0x21: {    // GAS_NOX
                evt = localizer.getString(R.string.rpt_type_gasNOx);
                break;
            }
            case 0x22: {    // GAS1 REF O2
                // Each ref O2 code has its own rpt_type_ string, so a slot and its ref O2 variant
                // stay separate in column 0 of a sheet.
                evt = localizer.getString(R.string.rpt_type_gas1RefO2);
                break;
            }
            case 0x23: {    // GAS2 REF O2
                evt = localizer.getString(R.string.rpt_type_gas2RefO2);
                break;
            }
            case 0x24: {    // GAS3 REF O2
                evt = localizer.getString(R.string.rpt_type_gas3RefO2);
                break;
            }
            case 0x25: {    // GAS4 REF O2
                evt = localizer.getString(R.string.rpt_type_gas4RefO2);
                break;
            }
            case 0x26: {    // GAS5 REF O2
                evt = localizer.getString(R.string.rpt_type_gas5RefO2);
                break;
            }
            case 0x27: {    // GAS6 REF O2
                evt = localizer.getString(R.string.rpt_type_gas6RefO2);
                break;
            }
            case 0x28: {    // GAS7 REF O2
                evt = localizer.getString(R.string.rpt_type_gas7RefO2);
                break;
            }
            case 0x29: {    // GAS8 REF O2
                evt = localizer.getString(R.string.rpt_type_gas8RefO2);
                break;
            }
            case 0x2a: {    // GAS9 REF O2
                evt = localizer.getString(R.string.rpt_type_gas9RefO2);
                break;
            }
            case 0x2b: {    // NDIR_CO2 REF O2
                evt = localizer.getString(R.string.rpt_type_NDIRCO2RefO2);
                break;
            }
            case 0x2c: {    // NDIR_CO REF O2
                evt = localizer.getString(R.string.rpt_type_NDIRCORefO2);
                break;
            }
            case 0x2d: {    // NDIR_CH4 REF O2
                evt = localizer.getString(R.string.rpt_type_NDIRCH4RefO2);
                break;
            }
            case 0x2e: {    // GAS_NOX REF O2
                evt = localizer.getString(R.string.rpt_type_gasNOxRefO2);
                break;
            }
            case 0x2f: {    // DRAFT
                evt = localizer.getString(R.string.rpt_type_draft);
                break;
            }
            case 0x30: {    // SMOKE_LEVEL
                evt = localizer.getString(R.string.rpt_type_smoke);
                break;
            }
            case 0x31: {    // CO max
                evt = localizer.getString(R.string.rpt_type_coMax);
                break;
            }
            case 0x32: {    // Flow Temp
                evt = localizer.getString(R.string.rpt_type_tFlow);
                break;
            }
            case 0x33: {    // PGas
                evt = localizer.getString(R.string.rpt_type_pGas);
                break;
            }
            case 0x34: {    // Pitot
                evt = localizer.getString(R.string.rpt_type_pitot);
                break;
            }
            case 0x35: {    // BurnerPower
                evt = localizer.getString(R.string.rpt_type_burnerPower);
                break;
            }
            case 0x36: {    // IIon
                evt = localizer.getString(R.string.rpt_type_iion);
                break;
            }
            case 0x37: {    // tSen
                evt = localizer.getString(R.string.rpt_type_tsen);
                break;
            }
            case 0x38: {    // coAuto
                evt = localizer.getString(R.string.rpt_type_COAuto);
                break;
            }
            case 0x39: {    // coAuto ref O2
                evt = localizer.getString(R.string.rpt_type_COAutoRefO2);
                break;
            }
            case 0x3a: {    // FlowRate
                evt = localizer.getString(R.string.rpt_type_flow_rate);
                break;
            }
            case 0x3b: {    // Pi
                evt = localizer.getString(R.string.rpt_type_pi);
                break;
            }
            case 0x3c: {    // P
                evt = localizer.getString(R.string.rpt_type_p);
                break;
            }
            case 0x3d: {    // NOx in ppm
                evt = localizer.getString(R.string.rpt_type_gasNOx_ppm);
                break;
            }
            case 0x3e: {    // NOx in ppm ref O2
                evt = localizer.getString(R.string.rpt_type_gasNOxRefO2_ppm);
                break;
            }
            default: {
                evt = "";
            }
        }

        return evt;
    }

    /**
     * Formats the value text for one level code. The reading is used only when its channel is a
     * Record and its unit is a KeyBundle; otherwise the empty string from the first line is
     * returned. Inside, evt starts as rt_default_value. That value remains for unknown codes and
     * for the CO max, flow temperature and ion cases when their check fails. Most cases copy a
     * MeasuredValue, adjust the copy through an AnalyzerHelper or ReadingFormatter call and return
     * its toString(). deviceSettings reaches only the gas, ref O2, CO AUTO and Pi conversions.
     */
    @Override
    public final String formatMeasurement(byte level, ChannelReading channelReading, DeviceSettings deviceSettings)
    {
        String evt = "";
        // All five tests must pass. The instanceof tests make the casts below valid, and a failure
        // leaves evt empty rather than holding the default value.
        if ((channelReading != null) && (channelReading.channel != null) && (channelReading.unit != null)
                && (channelReading.channel instanceof Record) && (channelReading.unit instanceof KeyBundle)) {
            Localizer localizer = Localizer.getInstance();
            // Set before the switch so that the cases which write nothing still return the default
            // text.
            evt = localizer.getString(R.string.rt_default_value);
            // From here channel and unit refer to the same objects as channelReading.channel and
            // channelReading.unit, only with the narrower types.
            Record channel = (Record) channelReading.channel;
            KeyBundle unit = (KeyBundle) channelReading.unit;

            // The case values all lie between 0x00 and 0x3e, so any negative byte or larger code
            // reaches the default.
            switch (level) {
                case 0x00: {    // EMPTY
                    evt = localizer.getString(R.string.rt_default_value);
                    break;
                }
                case 0x01: {    // O2
                    // Codes 0x01..0x04 and 0x0c..0x14 print a KeyBundle field as stored, with no
                    // state check, scale or temperature step.
                    evt = unit.primary.toString();
                    break;
                }
                case 0x02: {    // CO2
                    evt = unit.itemI.toString();
                    break;
                }
                case 0x03: {    // LAMBDA
                    evt = unit.itemJ.toString();
                    break;
                }
                case 0x04: {    // EXCESS AIR
                    evt = unit.itemK.toString();
                    break;
                }
                case 0x05: {    // FLUE TEMP
                    // The temperature cases pass a copy to applyTempCorrection, not the field
                    // inside channel, and return the copy's toString().
                    MeasuredValue temperature = channel.itemN.copy();
                    AnalyzerHelper.applyTempCorrection(temperature);
                    evt = temperature.toString();
                    break;
                }
                case 0x06: {    // AIR TEMP
                    MeasuredValue temperature = channel.itemO.copy();
                    AnalyzerHelper.applyTempCorrection(temperature);
                    evt = temperature.toString();
                    break;
                }
                case 0x07: {    // AUX TEMP
                    MeasuredValue temperature = channel.primaryKey.copy();
                    AnalyzerHelper.applyTempCorrection(temperature);
                    evt = temperature.toString();
                    break;
                }
                case 0x08: {    // PELTIER TEMP
                    MeasuredValue temperature = channel.descriptor.primary.copy();
                    AnalyzerHelper.applyTempCorrection(temperature);
                    // Codes 0x08..0x0a also force scale 0 and then set the value from rawValue /
                    // 10.0f, so a rawValue of 235 gives setValue(23.5f). rawValue is read after
                    // applyTempCorrection, so whatever that call leaves in rawValue is what gets
                    // divided.
                    temperature.scale = 0;
                    temperature.setValue(temperature.rawValue / 10.0f);
                    evt = temperature.toString();
                    break;
                }
                case 0x09: {    // HEAD TEMP
                    MeasuredValue temperature = channel.descriptor.secondary.copy();
                    AnalyzerHelper.applyTempCorrection(temperature);
                    temperature.scale = 0;
                    temperature.setValue(temperature.rawValue / 10.0f);
                    evt = temperature.toString();
                    break;
                }
                case 0x0a: {    // THOSE TEMP
                    MeasuredValue temperature = channel.descriptor.tertiary.copy();
                    AnalyzerHelper.applyTempCorrection(temperature);
                    temperature.scale = 0;
                    temperature.setValue(temperature.rawValue / 10.0f);
                    evt = temperature.toString();
                    break;
                }
                case 0x0b: {    // DELTA T
                    MeasuredValue deltaT = unit.itemL.copy();
                    AnalyzerHelper.applyTempCorrection(deltaT);
                    // Delta T uses scale -1 and a divisor of 100, so a rawValue of 250 gives
                    // setValue(2.5f). The temperature correction again runs first.
                    deltaT.scale = -1;
                    deltaT.setValue(deltaT.rawValue / 100.0f);
                    evt = deltaT.toString();
                    break;
                }
                case 0x0c: {    // Qs
                    evt = unit.itemM.toString();
                    break;
                }
                case 0x0d: {    // Es
                    evt = unit.itemN.toString();
                    break;
                }
                case 0x0e: {    // Ec
                    evt = unit.itemO.toString();
                    break;
                }
                case 0x0f: {    // Et
                    evt = unit.itemP.toString();
                    break;
                }
                case 0x10: {    // Qs HHV
                    evt = unit.itemQ.toString();
                    break;
                }
                case 0x11: {    // Qt HHV
                    evt = unit.itemR.toString();
                    break;
                }
                case 0x12: {    // Es HHV
                    evt = unit.itemS.toString();
                    break;
                }
                case 0x13: {    // Ec HHV
                    evt = unit.itemT.toString();
                    break;
                }
                case 0x14: {    // Et HHV
                    evt = unit.itemU.toString();
                    break;
                }
                case 0x15: {    // GAS1
                    // Gas slots 0x15..0x20 read the channel record at index level - 0x15, so 0x15
                    // gives 0 and 0x1e gives 9. A state of 0x3F skips both the substitution and
                    // applyConversion, and the raw copy is printed. State 0x00 with isEnabled true
                    // swaps in unit.getPrimaryEntry at the same index. The swap happens before
                    // applyConversion, so the conversion runs on the replacement.
                    MeasuredValue gas = channel.getRecord(0).copy();
                    if (gas.state != 0x3F) {
                        if (gas.state == 0x00 && ReadingFormatter.isEnabled(gas)) {
                            gas = unit.getPrimaryEntry(0).copy();
                        }
                        // Reached for every state other than 0x3F, whether or not the record was
                        // replaced.
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x16: {    // GAS2
                    MeasuredValue gas = channel.getRecord(1).copy();
                    if (gas.state != 0x3F) {
                        if (gas.state == 0x00 && ReadingFormatter.isEnabled(gas)) {
                            gas = unit.getPrimaryEntry(1).copy();
                        }
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x17: {    // GAS3
                    MeasuredValue gas = channel.getRecord(2).copy();
                    if (gas.state != 0x3F) {
                        if (gas.state == 0x00 && ReadingFormatter.isEnabled(gas)) {
                            gas = unit.getPrimaryEntry(2).copy();
                        }
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x18: {    // GAS4
                    MeasuredValue gas = channel.getRecord(3).copy();
                    if (gas.state != 0x3F) {
                        if (gas.state == 0x00 && ReadingFormatter.isEnabled(gas)) {
                            gas = unit.getPrimaryEntry(3).copy();
                        }
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x19: {    // GAS5
                    MeasuredValue gas = channel.getRecord(4).copy();
                    if (gas.state != 0x3F) {
                        if (gas.state == 0x00 && ReadingFormatter.isEnabled(gas)) {
                            gas = unit.getPrimaryEntry(4).copy();
                        }
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x1a: {    // GAS6
                    MeasuredValue gas = channel.getRecord(5).copy();
                    if (gas.state != 0x3F) {
                        if (gas.state == 0x00 && ReadingFormatter.isEnabled(gas)) {
                            gas = unit.getPrimaryEntry(5).copy();
                        }
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x1b: {    // GAS7
                    MeasuredValue gas = channel.getRecord(6).copy();
                    if (gas.state != 0x3F) {
                        if (gas.state == 0x00 && ReadingFormatter.isEnabled(gas)) {
                            gas = unit.getPrimaryEntry(6).copy();
                        }
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x1c: {    // GAS8
                    MeasuredValue gas = channel.getRecord(7).copy();
                    if (gas.state != 0x3F) {
                        if (gas.state == 0x00 && ReadingFormatter.isEnabled(gas)) {
                            gas = unit.getPrimaryEntry(7).copy();
                        }
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x1d: {    // GAS9
                    MeasuredValue gas = channel.getRecord(8).copy();
                    if (gas.state != 0x3F) {
                        if (gas.state == 0x00 && ReadingFormatter.isEnabled(gas)) {
                            gas = unit.getPrimaryEntry(8).copy();
                        }
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x1e: {    // NDIR_CO2
                    MeasuredValue gas = channel.getRecord(9).copy();
                    if (gas.state != 0x3F) {
                        if (gas.state == 0x00 && ReadingFormatter.isEnabled(gas)) {
                            gas = unit.getPrimaryEntry(9).copy();
                        }
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x1f: {    // NDIR_CO
                    MeasuredValue gas = channel.getRecord(10).copy();
                    // Same steps as GAS1 with index 10. getRecord and getPrimaryEntry must accept
                    // every index from 0 to 11 for the twelve slots.
                    if (gas.state != 0x3F) {
                        if (gas.state == 0x00 && ReadingFormatter.isEnabled(gas)) {
                            gas = unit.getPrimaryEntry(10).copy();
                        }
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x20: {    // NDIR_CH4
                    MeasuredValue gas = channel.getRecord(11).copy();
                    if (gas.state != 0x3F) {
                        if (gas.state == 0x00 && ReadingFormatter.isEnabled(gas)) {
                            gas = unit.getPrimaryEntry(11).copy();
                        }
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                // GAS_NOX follows the gas pattern, but reads unit.itemF and falls back to
                // unit.itemG instead of indexed entries.
                case 0x21: {    // GAS_NOX
                    MeasuredValue gas = unit.itemF.copy();
                    if (gas.state != 0x3F) {
                        if (gas.state == 0x00 && ReadingFormatter.isEnabled(gas)) {
                            gas = unit.itemG.copy();
                        }
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x22: {    // GAS1 REF O2
                    // Ref O2 slots 0x22..0x2d use index level - 0x22, so 0x22 gives 0 and 0x2d
                    // gives 11. Unlike the plain gas cases, the secondary entry is replaced by the
                    // primary entry whenever isEnabled is true, whatever its state. The 0x3F check
                    // is then made on whichever value remains. valid is cleared just before
                    // applyConversion, while a value with state 0x3F keeps its flag and is printed
                    // unconverted.
                    MeasuredValue gas = channelReading.unit.getSecondaryEntry(0x00).copy();
                    if (ReadingFormatter.isEnabled(gas)) {
                        gas = channelReading.unit.getPrimaryEntry(0x00).copy();
                    }
                    if(gas.state != 0x3F) {
                        gas.valid = false;
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x23: {    // GAS2 REF O2
                    MeasuredValue gas = channelReading.unit.getSecondaryEntry(0x01).copy();
                    if (ReadingFormatter.isEnabled(gas)) {
                        gas = channelReading.unit.getPrimaryEntry(0x01).copy();
                    }
                    if(gas.state != 0x3F) {
                        gas.valid = false;
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x24: {    // GAS3 REF O2
                    MeasuredValue gas = channelReading.unit.getSecondaryEntry(0x02).copy();
                    if (ReadingFormatter.isEnabled(gas)) {
                        gas = channelReading.unit.getPrimaryEntry(0x02).copy();
                    }
                    if(gas.state != 0x3F) {
                        gas.valid = false;
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x25: {    // GAS4 REF O2
                    MeasuredValue gas = channelReading.unit.getSecondaryEntry(0x03).copy();
                    if (ReadingFormatter.isEnabled(gas)) {
                        gas = channelReading.unit.getPrimaryEntry(0x03).copy();
                    }
                    if(gas.state != 0x3F) {
                        gas.valid = false;
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x26: {    // GAS5 REF O2
                    MeasuredValue gas = channelReading.unit.getSecondaryEntry(0x04).copy();
                    if (ReadingFormatter.isEnabled(gas)) {
                        gas = channelReading.unit.getPrimaryEntry(0x04).copy();
                    }
                    if(gas.state != 0x3F) {
                        gas.valid = false;
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x27: {    // GAS6 REF O2
                    MeasuredValue gas = channelReading.unit.getSecondaryEntry(0x05).copy();
                    if (ReadingFormatter.isEnabled(gas)) {
                        gas = channelReading.unit.getPrimaryEntry(0x05).copy();
                    }
                    if(gas.state != 0x3F) {
                        gas.valid = false;
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x28: {    // GAS7 REF O2
                    // unit and channelReading.unit are the same object, so the cases that call
                    // through unit behave like those that call through channelReading.unit.
                    MeasuredValue gas = unit.getSecondaryEntry(0x06).copy();
                    if (ReadingFormatter.isEnabled(gas)) {
                        gas = channelReading.unit.getPrimaryEntry(0x06).copy();
                    }
                    if(gas.state != 0x3F) {
                        gas.valid = false;
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x29: {    // GAS8 REF O2
                    MeasuredValue gas = unit.getSecondaryEntry(0x07).copy();
                    if (ReadingFormatter.isEnabled(gas)) {
                        gas = channelReading.unit.getPrimaryEntry(0x07).copy();
                    }
                    if(gas.state != 0x3F) {
                        gas.valid = false;
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x2a: {    // GAS9 REF O2
                    MeasuredValue gas = unit.getSecondaryEntry(0x08).copy();
                    if (ReadingFormatter.isEnabled(gas)) {
                        gas = channelReading.unit.getPrimaryEntry(0x08).copy();
                    }
                    if(gas.state != 0x3F) {
                        gas.valid = false;
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x2b: {    // NDIR_CO2 REF O2
                    MeasuredValue gas = unit.getSecondaryEntry(0x09).copy();
                    if (ReadingFormatter.isEnabled(gas)) {
                        gas = channelReading.unit.getPrimaryEntry(0x09).copy();
                    }
                    if(gas.state != 0x3F) {
                        gas.valid = false;
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x2c: {    // NDIR_CO REF O2
                    MeasuredValue gas = unit.getSecondaryEntry(0x0a).copy();
                    if (ReadingFormatter.isEnabled(gas)) {
                        gas = channelReading.unit.getPrimaryEntry(0x0a).copy();
                    }
                    if(gas.state != 0x3F) {
                        gas.valid = false;
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x2d: {    // NDIR_CH4 REF O2
                    MeasuredValue gas = unit.getSecondaryEntry(0x0b).copy();
                    if (ReadingFormatter.isEnabled(gas)) {
                        gas = channelReading.unit.getPrimaryEntry(0x0b).copy();
                    }
                    if(gas.state != 0x3F) {
                        gas.valid = false;
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                // GAS_NOX REF O2 pairs unit.itemH with unit.itemG, in the same way the indexed ref O2
                // cases pair secondary and primary entries.
                case 0x2e: {    // GAS_NOX REF O2
                    MeasuredValue gas = channelReading.unit.itemH.copy();
                    if (ReadingFormatter.isEnabled(gas)) {
                        gas = channelReading.unit.itemG.copy();
                    }
                    if(gas.state != 0x3F) {
                        gas.valid = false;
                        ReadingFormatter.applyConversion(gas, deviceSettings);
                    }
                    evt = gas.toString();
                    break;
                }
                case 0x2F: {    // DRAFT
                    // The draft value from settingsU comes first and channel.itemP is the
                    // fallback. Both are scaled by the index from readings.getHighNibble(), the
                    // same index describeSmoke and formatDraftLevel use to pick the pressure unit.
                    MeasuredValue draft = channel.settingsU.secondaryValue.copy();
                    MeasuredValue aux = channel.itemP.copy();
                    if (draft.state != 0x3F) {
                        // The break inside each branch ends the case early, so the last two lines
                        // run only when both values have state 0x3F. In that case the unscaled
                        // draft copy is printed.
                        AnalyzerHelper.applyScaleByIndex(draft, AnalyzerHelper.analyzer.readings.getHighNibble());
                        evt = draft.toString();
                        break;
                    } else if (aux.state != 0x3F) {
                        AnalyzerHelper.applyScaleByIndex(aux, AnalyzerHelper.analyzer.readings.getHighNibble());
                        evt = aux.toString();
                        break;
                    }
                    evt = draft.toString();
                    break;
                }
                case 0x30: {    // SMOKE_LEVEL
                    // Smoke level comes straight from settingsV.getDisplayValue(), with no copy
                    // and no state check.
                    evt = channel.settingsV.getDisplayValue();
                    break;
                }
                case 0x31: {    // CO max
                    // CO max writes evt only when the state is not 0x3f. Otherwise the
                    // rt_default_value set before the switch is returned.
                    MeasuredValue value = channel.settingsW.value.copy();
                    if (value.state != 0x3f) {
                        evt = value.toString();
                    }
                    break;
                }

                case 0x32: {    // Flow temperature
                    // Flow temperature reads settingsX.minimum, the field describeStack and
                    // addStackRows show as the first temperature. With state 0x3f the default
                    // value stays.
                    MeasuredValue value = channel.settingsX.minimum.copy();
                    if (value.state != 0x3f) {
                        AnalyzerHelper.applyTempCorrection(value);
                        evt = value.toString();
                    }
                    break;
                }

                case 0x33: {    // PGas
                    // PGas scales by parameters.countX, not by readings.getHighNibble() as DRAFT
                    // does. describeDraft, addDraftRows and the tightness pressures use the same
                    // countX. evt first holds the unscaled pressure text, which remains when both
                    // pressure and channel.itemR have state 0x3F.
                    MeasuredValue pressure = channel.settingsY.reading.copy();
                    MeasuredValue aux = channel.itemR.copy();
                    evt = pressure.toString();
                    if (pressure.state != 0x3F) {
                        AnalyzerHelper.applyScaleByIndex(pressure, AnalyzerHelper.analyzer.parameters.countX);
                        evt = pressure.toString();
                        break;
                    } else if (aux.state != 0x3F) {
                        AnalyzerHelper.applyScaleByIndex(aux, AnalyzerHelper.analyzer.parameters.countX);
                        evt = aux.toString();
                        break;
                    }
                    break;
                }

                case 0x34: {    // Pitot
                    // timerA.valueA is the same value that describeExtraOne and addExtraOneRows
                    // print under rpt_Pitot. All three branches below pass their value through
                    // applyUnitScaleCorrection.
                    MeasuredValue velocity = channel.timerA.valueA.copy();
                    MeasuredValue checksum = channel.checksum.copy();
                    // Velocity is preferred, then channel.checksum. If both have state 0x3F,
                    // velocity is still passed through applyUnitScaleCorrection and printed.
                    if (velocity.state != 0x3f) {
                        AnalyzerHelper.applyUnitScaleCorrection(velocity);
                        evt = velocity.toString();
                    } else if (checksum.state != 0x3f) {
                        AnalyzerHelper.applyUnitScaleCorrection(checksum);
                        evt = checksum.toString();
                    } else {
                        AnalyzerHelper.applyUnitScaleCorrection(velocity);
                        evt = velocity.toString();
                    }
                    break;
                }

                case 0x35: {    // Burner power
                    // Burner power starts from rpt_default_value and is replaced only when
                    // extraC.serial is zero or positive. For example, serial 1234 becomes
                    // formatFloat(12.34f, -2), while a negative serial keeps the default string.
                    evt = localizer.getString(R.string.rpt_default_value);
                    if (channel.extraC.serial >= 0) {
                        evt = AnalyzerHelper.formatFloat((float) channel.extraC.serial / 100.0f, -2);
                    }
                    break;
                }

                case 0x36: {    // ion
                    // Ion prints only when toFloat() is above zero. Zero, negative and NaN results
                    // all fail the comparison and leave the default.
                    MeasuredValue value = channel.settingsZ.value.copy();
                    if (value.toFloat() > 0) {
                        evt = value.toString();
                    }
                    break;
                }

                case 0x37: {    // sensor temperature
                    // Sensor temperature has no state check, so the corrected copy is printed for
                    // every state.
                    MeasuredValue value = channel.secondaryKey.copy();
                    AnalyzerHelper.applyTempCorrection(value);
                    evt = value.toString();
                    break;
                }

                case 0x38: {    // CO AUTO
                    MeasuredValue coAuto = channel.itemQ.copy();
                    // CO AUTO follows the gas pattern, with unit.itemV as the replacement for an
                    // enabled record of state 0x00.
                    if (coAuto.state != 0x3F) {
                        if (coAuto.state == 0x00 && ReadingFormatter.isEnabled(coAuto)) {
                            coAuto = unit.itemV.copy();
                        }
                        ReadingFormatter.applyConversion(coAuto, deviceSettings);
                    }
                    evt = coAuto.toString();
                    break;
                }

                case 0x39: {    // CO AUTO ref O2
                    // CO AUTO ref O2 follows the ref O2 pattern. itemW comes first and itemV
                    // replaces it whenever isEnabled is true, and valid is cleared before
                    // conversion unless the state is 0x3F.
                    MeasuredValue coAuto = unit.itemW.copy();
                    if (ReadingFormatter.isEnabled(coAuto)) {
                        coAuto = unit.itemV.copy();
                    }
                    if(coAuto.state != 0x3F) {
                        coAuto.valid = false;
                        ReadingFormatter.applyConversion(coAuto, deviceSettings);
                    }
                    evt = coAuto.toString();
                    break;
                }

                case 0x3a: { // Flow rate
                    // Flow rate prints tertiaryKey with no state check, scale or conversion.
                    evt = channel.tertiaryKey.copy().toString();
                    break;
                }

                case 0x3b: {    // Pi
                    // Pi reads unit.itemX and runs applyCoCorrection with deviceSettings only when
                    // the state is not 0x3F.
                    MeasuredValue t = unit.itemX.copy();
                    if (t.state != 0x3F) {
                        AnalyzerHelper.applyCoCorrection(t, deviceSettings);
                    }
                    evt = t.toString();
                    break;
                }

                case 0x3c: {    // P
                    // P repeats the PGas steps on the same two fields, so codes 0x33 and 0x3c give
                    // the same value text. formatDraftLevel also gives both codes the unit at
                    // index 6, while formatCoLevel gives them different labels.
                    MeasuredValue pressure = channel.settingsY.reading.copy();
                    MeasuredValue aux = channel.itemR.copy();
                    evt = pressure.toString();
                    if (pressure.state != 0x3F) {
                        AnalyzerHelper.applyScaleByIndex(pressure, AnalyzerHelper.analyzer.parameters.countX);
                        evt = pressure.toString();
                        break;
                    } else if (aux.state != 0x3F) {
                        AnalyzerHelper.applyScaleByIndex(aux, AnalyzerHelper.analyzer.parameters.countX);
                        evt = aux.toString();
                        break;
                    }
                    break;
                }

                // The NOx in ppm cases print unit.itemF and unit.itemH without the substitution and
                // conversion that the GAS_NOX cases apply.
                case 0x3d: { // NOx in ppm
                    evt = unit.itemF.copy().toString();
                    break;
                }

                case 0x3e: { // NOx in ppm ref O2
                    evt = unit.itemH.copy().toString();
                    break;
                }

                default: {
                    // Codes above 0x3e and negative bytes land here with the same default text.
                    evt = localizer.getString(R.string.rt_default_value);
                }
            }
        }
        return evt;
    }

    /**
     * Builds the draft text block: a heading, the rpt_pDiff line and, unless AnalyzerModel.type
     * equals Codes.codeOne, the rpt_tOutdoor line and a conditional rpt_pComp line. A null reading
     * or a draft with state 0x3f gives an empty string. Only channelReading is null-checked, so
     * its channel and settingsU must be set. Each non-empty block ends with two newlines, like the
     * other describe methods.
     */
    @Override
    public final String describeSmoke(ChannelReading channelReading)
    {
        String evt = "";
        if (channelReading != null) {
            MeasuredValue draft = channelReading.channel.settingsU.secondaryValue.copy();
            MeasuredValue airTemp = channelReading.channel.settingsU.primaryValue.copy();
            MeasuredValue pressureC = channelReading.channel.settingsU.tertiaryValue.copy();

            if (draft.state != 0x3f) {
                evt = Localizer.getInstance().getString(R.string.rpt_Draft) + ": \n";

                evt += Localizer.getInstance().getString(R.string.rpt_pDiff) + ": ";
                // Scaling uses the index from readings.getHighNibble(), and the same index selects
                // the unit string below.
                AnalyzerHelper.applyScaleByIndex(draft, AnalyzerHelper.analyzer.readings.getHighNibble());
                evt += draft.toString() + " ";

                // The unit is appended only for state 0x00. Any other state except 0x3f prints the
                // value and a trailing space with no unit.
                if (draft.state == 0x00) {
                    String unit = "";
                    // An index outside pressureUnits throws. The catch swallows the exception and
                    // leaves the unit empty, so the rest of the block is still built.
                    try {
                        unit = UnitTables.pressureUnits[AnalyzerHelper.analyzer.readings.getHighNibble()];
                    } catch (Exception ex) {
                    }
                    evt += unit;
                }

                // For Codes.codeOne the block ends after the rpt_pDiff line, so the rpt_tOutdoor
                // and rpt_pComp lines never appear for that type.
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
                {
                    evt += "\n\n";
                    return evt;
                }

                evt += "\n";

                evt += Localizer.getInstance().getString(R.string.rpt_tOutdoor) + ": ";
                // The rpt_tOutdoor line has no state check of its own. The corrected
                // settingsU.primaryValue is printed for every state, and the unit at getUnitName
                // index 4 follows only for state 0x00.
                AnalyzerHelper.applyTempCorrection(airTemp);
                evt += airTemp.toString() + " ";
                if (airTemp.state == 0x00) {
                    evt += ReadingFormatter.getUnitName((byte) 4);
                }

                // The rpt_pComp line appears only when tertiaryValue has a state other than 0x3f.
                // It follows the same scale and unit rules as the rpt_pDiff line.
                if (pressureC.state != 0x3f) {
                    evt += "\n";

                    evt += Localizer.getInstance().getString(R.string.rpt_pDiff) + " " + Localizer.getInstance().getString(R.string.rpt_pComp) + ": ";
                    AnalyzerHelper.applyScaleByIndex(pressureC, AnalyzerHelper.analyzer.readings.getHighNibble());
                    evt += pressureC.toString() + " ";
                    if (pressureC.state == 0x00) {
                        String unit = "";
                        try {
                            unit = UnitTables.pressureUnits[AnalyzerHelper.analyzer.readings.getHighNibble()];
                        } catch (Exception ex) {
                        }
                        evt += unit;
                    }
                }

                evt += "\n\n";
            }
        }
        return evt;
    }

    /**
     * Adds one String[4][4] sheet for the draft section. Column 0 holds the rpt_type_ string,
     * columnLabel the label, columnValue the unit and columnValue + 1 the value; every add*Rows
     * method uses this layout. Nothing is added for a null reading or a draft with state 0x3F.
     */
    @Override
    protected final void addSmokeRows(ChannelReading channelReading, List sheetsList) {
        if (channelReading != null) {
            MeasuredValue draft = channelReading.channel.settingsU.secondaryValue.copy();
            MeasuredValue airTemp = channelReading.channel.settingsU.primaryValue.copy();
            MeasuredValue pressureC = channelReading.channel.settingsU.tertiaryValue.copy();
            // Four rows cover the heading, rpt_pDiff, rpt_tOutdoor and rpt_pComp. Rows that are
            // never filled keep the null entries Java puts in a new String array, and such a sheet
            // is still added.
            int rowsCount = 4;
            String[][] rows = new String[rowsCount][4];
            if (draft.state != 0x3f) {
                rows[0][0] = Localizer.getInstance().getString(R.string.rpt_type_draft);
                rows[0][columnLabel] = Localizer.getInstance().getString(R.string.rpt_Draft);
                // The heading row holds empty strings in its unit and value cells.
                rows[0][columnValue] = "";
                rows[0][columnValue + 1] = "";

                rows[1][0] = Localizer.getInstance().getString(R.string.rpt_type_pDiff);
                rows[1][columnLabel] = Localizer.getInstance().getString(R.string.rpt_pDiff);

                // Unlike describeSmoke, the unit cell is filled whatever the draft state, with an
                // empty string when the lookup throws.
                String unit = "";
                try {
                    unit = UnitTables.pressureUnits[AnalyzerHelper.analyzer.readings.getHighNibble()];
                } catch (Exception e) {}

                rows[1][columnValue] = unit;

                AnalyzerHelper.applyScaleByIndex(draft, AnalyzerHelper.analyzer.readings.getHighNibble());
                rows[1][columnValue + 1] = draft.toString();

                // For Codes.codeOne the sheet is added with only rows 0 and 1 filled, and rows 2
                // and 3 hold nulls.
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
                {
                    sheetsList.add(rows);
                    return;
                }

                rows[2][0] = Localizer.getInstance().getString(R.string.rpt_type_tOutdoor);
                rows[2][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tOutdoor);
                // The temperature unit cell is always set, and the row is filled without checking
                // the state of airTemp.
                rows[2][columnValue] = ReadingFormatter.getUnitName((byte) 4);

                AnalyzerHelper.applyTempCorrection(airTemp);
                rows[2][columnValue + 1] = airTemp.toString();

                // When tertiaryValue has state 0x3f, row 3 stays all null but the sheet below is
                // still added.
                if (pressureC.state != 0x3f) {
                    rows[3][0] = Localizer.getInstance().getString(R.string.rpt_type_pComp);
                    rows[3][columnLabel] = Localizer.getInstance().getString(R.string.rpt_pDiff) + " " + Localizer.getInstance().getString(R.string.rpt_pComp);

                    String unitC = "";
                    try {
                        unitC = UnitTables.pressureUnits[AnalyzerHelper.analyzer.readings.getHighNibble()];
                    } catch (Exception e) {}

                    rows[3][columnValue] = unitC;

                    AnalyzerHelper.applyScaleByIndex(pressureC, AnalyzerHelper.analyzer.readings.getHighNibble());
                    rows[3][columnValue + 1] = pressureC.toString();
                }

                sheetsList.add(rows);
            }
        }
    }

    /**
     * Gives the display label for a level code, and an empty string for unknown codes. The gas,
     * ref O2 and NOx labels read AnalyzerHelper.analyzer.parameters, which must be set before those
     * codes are formatted.
     */
    @Override
    public final String formatCoLevel(byte level)
    {
        String evt = "";
        Localizer localizer = Localizer.getInstance();

        switch (level) {
            case 0x00: {    // EMPTY
                evt = localizer.getString(R.string.rpt_Empty);
                break;
            }
            case 0x01: {    // O2
                evt = localizer.getString(R.string.rpt_GasO2);
                break;
            }
            case 0x02: {    // CO2
                evt = localizer.getString(R.string.rpt_GasCO2);
                break;
            }
            case 0x03: {    // LAMBDA
                evt = localizer.getString(R.string.rpt_Lambda);
                break;
            }
            case 0x04: {    // EXCESS AIR
                evt = localizer.getString(R.string.rpt_ExcAir);
                break;
            }
            case 0x05: {    // FLUE TEMP
                evt = localizer.getString(R.string.rpt_Tflue);
                break;
            }
            case 0x06: {    // AIR TEMP
                evt = localizer.getString(R.string.rpt_Tair);
                break;
            }
            case 0x07: {    // AUX TEMP
                evt = localizer.getString(R.string.rpt_Taux);
                break;
            }
            case 0x08: {    // PELTIER TEMP
                evt = localizer.getString(R.string.rpt_Tpeltier);
                break;
            }
            case 0x09: {    // HEAD TEMP
                evt = localizer.getString(R.string.rpt_Thead);
                break;
            }
            case 0x0a: {    // THOSE TEMP
                evt = localizer.getString(R.string.rpt_Those);
                break;
            }
            case 0x0b: {    // DELTA T
                evt = localizer.getString(R.string.rpt_dT);
                break;
            }
            case 0x0c: {    // Qs
                // For Qs, Es, Ec and Et, the Codes.codeOne type uses the _EJ strings with a
                // rpt_PCI suffix, and other types use the plain strings. The HHV cases below
                // reverse this: codeOne gets the bare _EJ string and other types get a rpt_PCS
                // suffix, so 0x10 on another type gives rpt_Qs + " (" + rpt_PCS + ")".
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0) {
                    evt = localizer.getString(R.string.rpt_Qs_EJ) + " (" + localizer.getString(R.string.rpt_PCI) + ")";
                } else {
                    evt = localizer.getString(R.string.rpt_Qs);
                }
                break;
            }
            case 0x0d: {    // Es
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0) {
                    evt = localizer.getString(R.string.rpt_Es_EJ)+ " (" + localizer.getString(R.string.rpt_PCI) + ")";
                } else {
                    evt = localizer.getString(R.string.rpt_Es);
                }
                break;
            }
            case 0x0e: {    // Ec
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0) {
                    evt = localizer.getString(R.string.rpt_Ec_EJ)+ " (" + localizer.getString(R.string.rpt_PCI) + ")";
                } else {
                    evt = localizer.getString(R.string.rpt_Ec);
                }
                break;
            }
            case 0x0f: {    // Et
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0) {
                    evt = localizer.getString(R.string.rpt_Et_EJ)+ " (" + localizer.getString(R.string.rpt_PCI) + ")";
                } else {
                    evt = localizer.getString(R.string.rpt_Et);
                }
                break;
            }
            case 0x10: {    // Qs HHV
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0) {
                    evt = localizer.getString(R.string.rpt_Qs_EJ);
                } else {
                    evt = localizer.getString(R.string.rpt_Qs) + " (" + localizer.getString(R.string.rpt_PCS) + ")";
                }
                break;
            }
            case 0x11: {    // Qt HHV
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0) {
                    evt = localizer.getString(R.string.rpt_Qt_EJ);
                } else {
                    evt = localizer.getString(R.string.rpt_Qt) + " (" + localizer.getString(R.string.rpt_PCS) + ")";
                }
                break;
            }
            case 0x12: {    // Es HHV
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0) {
                    evt = localizer.getString(R.string.rpt_Es_EJ);
                } else {
                    evt = localizer.getString(R.string.rpt_Es) + " (" + localizer.getString(R.string.rpt_PCS) + ")";
                }
                break;
            }
            case 0x13: {    // Ec HHV
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0) {
                    evt = localizer.getString(R.string.rpt_Ec_EJ);
                } else {
                    evt = localizer.getString(R.string.rpt_Ec) + " (" + localizer.getString(R.string.rpt_PCS) + ")";
                }
                break;
            }
            case 0x14: {    // Et HHV
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0) {
                    evt = localizer.getString(R.string.rpt_Et_EJ);
                } else {
                    evt = localizer.getString(R.string.rpt_Et) + " (" + localizer.getString(R.string.rpt_PCS) + ")";
                }
                break;
            }
            case 0x15: {    // GAS1
                // The label comes from getGasLabel applied to the parameters byte at the slot
                // index, the same byte formatDraftLevel uses for the unit. The second argument is
                // true for slots 0..8 and false for slots 9..11. When hasConflictingChannel is
                // true, analyzer_abrv_sensors and the one-based slot number are appended, so slot
                // 0 adds "1" and slot 9 adds "10".
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(0), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 0)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "1";
                }
                break;
            }
            case 0x16: {    // GAS2
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(1), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 1)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "2";
                }
                break;
            }
            case 0x17: {    // GAS3
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(2), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 2)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "3";
                }
                break;
            }
            case 0x18: {    // GAS4
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(3), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 3)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "4";
                }
                break;
            }
            case 0x19: {    // GAS5
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(4), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 4)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "5";
                }
                break;
            }
            case 0x1a: {    // GAS6
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(5), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 5)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "6";
                }
                break;
            }
            case 0x1b: {    // GAS7
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(6), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 6)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "7";
                }
                break;
            }
            case 0x1c: {    // GAS8
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(7), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 7)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "8";
                }
                break;
            }
            case 0x1d: {    // GAS9
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(8), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 8)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "9";
                }
                break;
            }
            case 0x1e: {    // NDIR_CO2
                // From this slot on, getGasLabel receives false as its second argument.
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(9), false);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 9)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "10";
                }
                break;
            }
            case 0x1f: {    // NDIR_CO
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(10), false);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 10)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "11";
                }
                break;
            }
            case 0x20: {    // NDIR_CH4
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(11), false);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 11)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "12";
                }
                break;
            }
            case 0x21: {    // GAS_NOX
                // NOx has a fixed label with no sensor suffix and no parameters lookup.
                evt = localizer.getString(R.string.rpt_NOx);
                break;
            }
            case 0x22: {    // GAS1 REF O2
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(0), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 0)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "1";
                }

                // A ref O2 label adds the percentage from parameters.getValueAt at the same index.
                // Float.toString always prints a decimal point, so a value of 3 prints as "
                // (3.0%)" and 10.5 as " (10.5%)".
                String percent = Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(0));
                evt += " (" + percent + "%)";
                break;
            }
            case 0x23: {    // GAS2 REF O2
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(1), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 1)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "2";
                }

                String percent = Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(1));
                evt += " (" + percent + "%)";
                break;
            }
            case 0x24: {    // GAS3 REF O2
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(2), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 2)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "3";
                }

                String percent = Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(2));
                evt += " (" + percent + "%)";
                break;
            }
            case 0x25: {    // GAS4 REF O2
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(3), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 3)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "4";
                }

                String percent = Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(3));
                evt += " (" + percent + "%)";
                break;
            }
            case 0x26: {    // GAS5 REF O2
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(4), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 4)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "5";
                }

                String percent = Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(4));
                evt += " (" + percent + "%)";
                break;
            }
            case 0x27: {    // GAS6 REF O2
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(5), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 5)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "6";
                }

                String percent = Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(5));
                evt += " (" + percent + "%)";
                break;
            }
            case 0x28: {    // GAS7 REF O2
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(6), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 6)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "7";
                }

                String percent = Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(6));
                evt += " (" + percent + "%)";
                break;
            }
            case 0x29: {    // GAS8 REF O2
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(7), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 7)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "8";
                }

                String percent = Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(7));
                evt += " (" + percent + "%)";
                break;
            }
            case 0x2a: {    // GAS9 REF O2
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(8), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 8)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "9";
                }

                String percent = Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(8));
                evt += " (" + percent + "%)";
                break;
            }
            case 0x2b: {    // NDIR_CO2 REF O2
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(9), false);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 9)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "10";
                }

                String percent = Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(9));
                evt += " (" + percent + "%)";
                break;
            }
            case 0x2c: {    // NDIR_CO REF O2
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(10), false);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 10)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "11";
                }

                String percent = Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(10));
                evt += " (" + percent + "%)";
                break;
            }
            case 0x2d: {    // NDIR_CH4 REF O2
                evt = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(11), false);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte) 11)) {
                    evt += " " + localizer.getString(R.string.analyzer_abrv_sensors) + "12";
                }

                String percent = Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(11));
                evt += " (" + percent + "%)";
                break;
            }
            case 0x2e: {    // GAS_NOX REF O2
                evt = localizer.getString(R.string.rpt_NOx);
                // The NOx ref O2 percentage comes from parameters.getValue() rather than an
                // indexed getValueAt. Code 0x3e reuses the same value for the NOx ppm label.
                String percent = Float.toString(AnalyzerHelper.analyzer.parameters.getValue());
                evt += " (" + percent + "%)";
                break;
            }
            case 0x2f: {    // DRAFT
                evt = localizer.getString(R.string.rpt_Draft);
                break;
            }
            case 0x30: {    // SMOKE_LEVEL
                evt = localizer.getString(R.string.rpt_Smoke);
                break;
            }
            case 0x31: {    // CO max
                evt = localizer.getString(R.string.rpt_COmax);
                break;
            }
            case 0x32: {    // Flow temperature
                evt = localizer.getString(R.string.rpt_Tflow);
                break;
            }
            case 0x33: {    // PGas
                evt = localizer.getString(R.string.rpt_Pgas);
                break;
            }
            case 0x34: {    // Pitot
                evt = localizer.getString(R.string.rpt_Pitot);
                break;
            }
            case 0x35: {    // Burner power
                evt = localizer.getString(R.string.rpt_burnerPower);
                break;
            }
            case 0x36: {    // ion
                evt = localizer.getString(R.string.rpt_iion);
                break;
            }
            case 0x37: {    // sensor temperature
                evt = localizer.getString(R.string.rpt_tSen);
                break;
            }
            case 0x38: {    // CO AUTO
                evt = localizer.getString(R.string.rpt_COAuto);
                break;
            }
            case 0x39: {    // CO AUTO ref O2
                evt = localizer.getString(R.string.rpt_COAuto);
                // The CO AUTO ref O2 label appends getCoAutoPercent() in the same " (x%)" form,
                // while the plain CO AUTO label above has no percentage.
                evt += " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getCoAutoPercent()) + "%)";
                break;
            }
            case 0x3a: {    // FLOW RATE
                evt = localizer.getString(R.string.rpt_flowRate);
                break;
            }
            case 0x3b: {    // Pi
                evt = localizer.getString(R.string.rpt_pi);
                break;
            }
            case 0x3c: {    // P
                evt = localizer.getString(R.string.rpt_p);
                break;
            }
            case 0x3d: {    // NOx inPPM
                evt = localizer.getString(R.string.rpt_NOxppm);
                break;
            }
            case 0x3e: {    // NOx inPPM ref O2
                evt = localizer.getString(R.string.rpt_NOxppm);
                String percent = Float.toString(AnalyzerHelper.analyzer.parameters.getValue());
                evt += " (" + percent + "%)";
                break;
            }
            default: {
                // Unknown codes give an empty label, as in formatSmokeLevel.
                evt = "";
            }
        }

        return evt;
    }

    /**
     * Builds the temperature block from settingsX: minimum, maximum and average are printed as
     * rpt_temperature1, rpt_temperature2 and rpt_temperatureDiff. The block exists only when
     * minimum has a state other than 0x3f, and the other two lines are each skipped for state
     * 0x3f. Every printed value passes through applyTempCorrection and gets the unit at index 4
     * only for state 0x00. A null reading gives an empty string, while channel and settingsX must
     * be non-null.
     */
    @Override
    protected final String describeStack(ChannelReading channelReading)
    {
        String evt = "";
        if (channelReading != null) {
            MeasuredValue temperature1 = channelReading.channel.settingsX.minimum.copy();
            MeasuredValue temperature2 = channelReading.channel.settingsX.maximum.copy();
            MeasuredValue deltaT = channelReading.channel.settingsX.average.copy();

            if (temperature1.state != 0x3f) {
                evt = Localizer.getInstance().getString(R.string.rpt_temperature) + ": \n";

                evt += Localizer.getInstance().getString(R.string.rpt_temperature1) + ": ";
                AnalyzerHelper.applyTempCorrection(temperature1);
                evt += temperature1.toString() + " ";

                if (temperature1.state == 0x00) {
                    evt += ReadingFormatter.getUnitName((byte) 4);
                }
                if (temperature2.state != 0x3f) {
                    evt += "\n";

                    evt += Localizer.getInstance().getString(R.string.rpt_temperature2) + ": ";
                    AnalyzerHelper.applyTempCorrection(temperature2);
                    evt += temperature2.toString() + " ";

                    if (temperature2.state == 0x00) {
                        evt += ReadingFormatter.getUnitName((byte) 4);
                    }
                }
                if (deltaT.state != 0x3f) {
                    evt += "\n";

                    evt += Localizer.getInstance().getString(R.string.rpt_temperatureDiff) + ": ";
                    AnalyzerHelper.applyTempCorrection(deltaT);
                    evt += deltaT.toString() + " ";

                    if (deltaT.state == 0x00) {
                        evt += ReadingFormatter.getUnitName((byte) 4);
                    }
                }

                evt += "\n\n";
            }
        }
        return evt;
    }

    /**
     * Builds the sheet for the describeStack block. sheetRow advances only for rows that are
     * written, so a skipped maximum moves the average up. With maximum at state 0x3f and average
     * present, rows 0..2 are filled and row 3 stays null. Unit cells are always set, whereas the
     * text form adds the unit only for state 0x00.
     */
    @Override
    protected final void addStackRows(ChannelReading channelReading, List sheetsList) {
        if (channelReading != null) {
            MeasuredValue temperature1 = channelReading.channel.settingsX.minimum.copy();
            MeasuredValue temperature2 = channelReading.channel.settingsX.maximum.copy();
            MeasuredValue deltaT = channelReading.channel.settingsX.average.copy();

            int rowsCount = 4;
            int sheetRow = 0;
            String[][] rows = new String[rowsCount][4];
            // Nothing is added when minimum has state 0x3f, even if maximum or average hold
            // values.
            if (temperature1.state != 0x3f) {
                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_temperature);
                rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_temperature);
                rows[sheetRow][columnValue] = "";
                // The post-increment fills the value cell of the current row and then moves
                // sheetRow on, so the last assignment of each row ends that row.
                rows[sheetRow++][columnValue + 1] = "";

                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_temperature1);
                rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_temperature1);
                rows[sheetRow][columnValue] = ReadingFormatter.getUnitName((byte) 4);

                AnalyzerHelper.applyTempCorrection(temperature1);
                rows[sheetRow++][columnValue + 1] = temperature1.toString();

                if (temperature2.state != 0x3f) {
                    rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_temperature2);
                    rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_temperature2);
                    rows[sheetRow][columnValue] = ReadingFormatter.getUnitName((byte) 4);

                    AnalyzerHelper.applyTempCorrection(temperature2);
                    rows[sheetRow++][columnValue + 1] = temperature2.toString();
                }

                if (deltaT.state != 0x3f) {
                    rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_temperatureDiff);
                    rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_temperatureDiff);
                    rows[sheetRow][columnValue] = ReadingFormatter.getUnitName((byte) 4);

                    AnalyzerHelper.applyTempCorrection(deltaT);
                    rows[sheetRow++][columnValue + 1] = deltaT.toString();
                }

                sheetsList.add(rows);
            }
        }
    }

    /**
     * Returns the unit text for a level code. Codes 0x00, 0x03 and 0x30, and any code outside the
     * table, give an empty string. Gas and ref O2 slots pass the parameters byte of their slot to
     * getUnitName, so a slot and its ref O2 code share one unit. The temperature group shares
     * index 4, PGas and P share index 6, and both CO AUTO codes share index 41.
     */
    @Override
    public final String formatDraftLevel(byte level)
    {
        String unit = "";
        switch (level) {
            case 0x00: {    // EMPTY
                break;
            }
            case 0x01: {    // O2
                unit = Localizer.getInstance().getString(R.string.rpt_mu_perc);
                break;
            }
            case 0x02: {    // CO2
                unit = Localizer.getInstance().getString(R.string.rpt_mu_perc);
                break;
            }
            case 0x03: {    // LAMBDA
                break;
            }
            case 0x04: {    // EXCESS AIR
                unit = Localizer.getInstance().getString(R.string.rpt_mu_perc);
                break;
            }
            case 0x05:      // FLUE TEMP
            case 0x06:      // AIR TEMP
            case 0x07:      // AUX TEMP
            case 0x08:      // PELTIER TEMP
            case 0x09:      // HEAD TEMP
            case 0x0a:      // THOSE TEMP
            case 0x0b: {    // DELTA T
                // The fall-through list gives all seven temperature codes one result. Index 4 is
                // also the unit every describe method prints after a temperature.
                unit = ReadingFormatter.getUnitName((byte) 4);
                break;
            }
            case 0x0c:      // Qs
            case 0x0d:      // Es
            case 0x0e:      // Ec
            case 0x0f:      // Et
            case 0x10:      // Qs HHV
            case 0x11:      // Qt HHV
            case 0x12:      // Es HHV
            case 0x13:      // Ec HHV
            case 0x14: {    // Et HHV
                unit = Localizer.getInstance().getString(R.string.rpt_mu_perc);
                break;
            }
            case 0x15: {    // GAS1
                // Slot 0x15 reads byte 0 and 0x20 reads byte 11, the same bytes formatCoLevel
                // passes to getGasLabel.
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(0));
                break;
            }
            case 0x16: {    // GAS2
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(1));
                break;
            }
            case 0x17: {    // GAS3
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(2));
                break;
            }
            case 0x18: {    // GAS4
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(3));
                break;
            }
            case 0x19: {    // GAS5
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(4));
                break;
            }
            case 0x1a: {    // GAS6
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(5));
                break;
            }
            case 0x1b: {    // GAS7
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(6));
                break;
            }
            case 0x1c: {    // GAS8
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(7));
                break;
            }
            case 0x1d: {    // GAS9
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(8));
                break;
            }
            case 0x1e: {    // NDIR_CO2
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(9));
                break;
            }
            case 0x1f: {    // NDIR_CO
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(10));
                break;
            }
            case 0x20: {    // NDIR_CH4
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(11));
                break;
            }
            case 0x21: {    // GAS_NOX
                // GAS_NOX and GAS_NOX REF O2 use the fixed index 19 instead of a parameters byte.
                unit = ReadingFormatter.getUnitName((byte) 19);
                break;
            }
            case 0x22: {    // GAS1 REF O2
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(0));
                break;
            }
            case 0x23: {    // GAS2 REF O2
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(1));
                break;
            }
            case 0x24: {    // GAS3 REF O2
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(2));
                break;
            }
            case 0x25: {    // GAS4 REF O2
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(3));
                break;
            }
            case 0x26: {    // GAS5 REF O2
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(4));
                break;
            }
            case 0x27: {    // GAS6 REF O2
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(5));
                break;
            }
            case 0x28: {    // GAS7 REF O2
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(6));
                break;
            }
            case 0x29: {    // GAS8 REF O2
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(7));
                break;
            }
            case 0x2a: {    // GAS9 REF O2
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(8));
                break;
            }
            case 0x2b: {    // NDIR_CO2 REF O2
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(9));
                break;
            }
            case 0x2c: {    // NDIR_CO REF O2
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(10));
                break;
            }
            case 0x2d: {    // NDIR_CH4 REF O2
                unit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(11));
                break;
            }
            case 0x2e: {    // GAS_NOX REF O2
                unit = ReadingFormatter.getUnitName((byte) 19);
                break;
            }
            case 0x2f: {    // DRAFT
                // The draft unit comes from pressureUnits at readings.getHighNibble(), the same
                // index formatMeasurement uses to scale the DRAFT value. A lookup that throws
                // leaves the unit empty.
                try {
                    unit = UnitTables.pressureUnits[AnalyzerHelper.analyzer.readings.getHighNibble()];
                } catch (Exception ex) {
                }
                break;
            }
            case 0x30: {    // SMOKE_LEVEL
                break;
            }
            case 0x31: { // CO max
                // CO max and the two NOx ppm codes read the first entry of their UnitTables arrays
                // directly, with no lookup through settings.
                unit = UnitTables.gasUnits[0];
                break;
            }
            case 0x32: { // Flow temp
                unit = ReadingFormatter.getUnitName((byte) 4);
                break;
            }
            // PGas takes the gas pressure unit, matching the pressureIndex scale of its value.
            case 0x33: { // Pgas
                unit = ReadingFormatter.getUnitName((byte) 6);
                break;
            }
            case 0x34: { // Pitot
                unit = ReadingFormatter.getUnitName((byte) 31);
                break;
            }
            case 0x35: { // BurnerPower
                unit = Localizer.getInstance().getString(R.string.rpt_burnerPowerMU);
                break;
            }
            case 0x36: { // Ion
                unit = ReadingFormatter.getUnitName((byte) 32);
                break;
            }
            case 0x37: { // t sensor
                unit = ReadingFormatter.getUnitName((byte) 4);
                break;
            }
            case 0x38: { // CO AUTO
                unit = ReadingFormatter.getUnitName((byte) 41);
                break;
            }
            case 0x39: { // CO AUTO ref O2
                unit = ReadingFormatter.getUnitName((byte) 41);
                break;
            }
            case 0x3a: { // FLOW RATE
                unit = ReadingFormatter.getUnitName((byte) 33);
                break;
            }
            case 0x3b: {    // Pi
                unit = Localizer.getInstance().getString(R.string.rpt_mu_perc);
                break;
            }
            case 0x3c: {    // P
                unit = ReadingFormatter.getUnitName((byte) 6);
                break;
            }
            case 0x3d:      // NOx in ppm
            case 0x3e: {    // NOx in ppm ref O2
                unit = UnitTables.noxUnits[0];
                break;
            }
            // Codes with no case, including every negative byte, keep the empty string.
            default:
        }

        return unit;
    }

    /**
     * Builds the pressure block from settingsY.reading, the value that PGas and P print in
     * formatMeasurement. The value is scaled by parameters.countX, and the unit at index 6 is
     * appended only for state 0x00. The block is a rpt_p heading, one rpt_pDiff line and a blank
     * line. A null reading or state 0x3f gives an empty string.
     */
    @Override
    protected final String describeDraft(ChannelReading channelReading)
    {
        String evt = "";
        if (channelReading != null) {
            MeasuredValue pressure = channelReading.channel.settingsY.reading.copy();
            if (pressure.state != 0x3f) {
                evt = Localizer.getInstance().getString(R.string.rpt_p) + ": \n";

                evt += Localizer.getInstance().getString(R.string.rpt_pDiff) + ": ";
                AnalyzerHelper.applyScaleByIndex(pressure, AnalyzerHelper.analyzer.parameters.countX);
                evt += pressure.toString() + " ";
                if (pressure.state == 0x00) {
                    evt += ReadingFormatter.getUnitName((byte) 6);
                }
                evt += "\n\n";
            }
        }
        return evt;
    }

    /**
     * Builds a two-row sheet for the same value: a heading with empty unit and value cells, then
     * the scaled pressure with the unit cell at index 6 always set. Nothing is added for a null
     * reading or state 0x3f, and when a sheet is added both rows are filled.
     */
    @Override
    protected final void addDraftRows(ChannelReading channelReading, List sheetsList) {
        if (channelReading != null) {
            MeasuredValue pressure = channelReading.channel.settingsY.reading.copy();
            int rowsCount = 2;
            int sheetRow = 0;
            String[][] rows = new String[rowsCount][4];

            if (pressure.state != 0x3f) {
                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_pressure);
                rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_p);
                rows[sheetRow][columnValue] = "";
                rows[sheetRow++][columnValue + 1] = "";

                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_pressureDiff);
                rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_pDiff);
                rows[sheetRow][columnValue] = ReadingFormatter.getUnitName((byte) 6);

                AnalyzerHelper.applyScaleByIndex(pressure, AnalyzerHelper.analyzer.parameters.countX);
                rows[sheetRow++][columnValue + 1] = pressure.toString();

                sheetsList.add(rows);
            }
        }
    }

    /**
     * Builds the Pitot block from timerA. valueA is the Pitot value, valueB is printed under
     * rpt_velocity_gas_density and valueC under rpt_Tair or rpt_Tflue. timerA.range picks the air
     * strings when it is 0 and the flue strings for any other value. The guard also needs
     * AnalyzerHelper.analyzer and its channelTable, because the altitude line reads
     * channelTable.unitIndex and getUnitText(). The last line prints timerA.typeCode scaled by
     * 10^-3.
     */
    @Override
    protected final String describeExtraOne(ChannelReading channelReading)
    {
        String evt = "";

        if ((channelReading != null) && (AnalyzerHelper.analyzer != null) && (AnalyzerHelper.analyzer.channelTable != null)) {
            MeasuredValue value = channelReading.channel.timerA.valueA.copy();
            MeasuredValue rho = channelReading.channel.timerA.valueB.copy();
            MeasuredValue temp = channelReading.channel.timerA.valueC.copy();

            // With valueA at state 0x3f the whole block is empty, even when rho and temp hold
            // values.
            if (value.state != 0x3f) {
                evt = Localizer.getInstance().getString(R.string.rpt_Pitot) + ": \n";

                evt += Localizer.getInstance().getString(R.string.rpt_Pitot) + ": ";
                // Only valueA gets applyUnitScaleCorrection. rho is printed as read, with
                // densityUnits[0] appended only for state 0x00.
                AnalyzerHelper.applyUnitScaleCorrection(value);
                evt += value.toString() + " ";
                if (value.state == 0x00) {
                    evt += ReadingFormatter.getUnitName((byte) 31);
                }

                evt += "\n";
                evt += Localizer.getInstance().getString(R.string.rpt_velocity_gas) + ": ";
                if (channelReading.channel.timerA.range == 0) {
                    evt += Localizer.getInstance().getString(R.string.rpt_velocity_gas_air);
                } else {
                    evt += Localizer.getInstance().getString(R.string.rpt_velocity_gas_flue);
                }
                evt += "\n";
                evt += Localizer.getInstance().getString(R.string.rpt_velocity_gas_density) + ": ";
                evt += rho.toString() + " ";
                if (rho.state == 0x00) {
                    evt += UnitTables.densityUnits[0];
                }
                evt += "\n";
                evt += Localizer.getInstance().getString(R.string.rpt_exp_altitude) + ": ";
                short altitude = 0;
                if (AnalyzerHelper.analyzer != null) {
                    // Altitude is unitCode times metersToFeet at channelTable.unitIndex, truncated
                    // toward zero by the int cast, so a product of 1234.9 prints as 1234. The
                    // short cast then keeps the low 16 bits, so products outside -32768..32767
                    // wrap. metersToFeet must have an entry at unitIndex, or the lookup throws.
                    altitude = (short) (int) (channelReading.channel.timerA.unitCode * MetricFactors.metersToFeet[AnalyzerHelper.analyzer.channelTable.unitIndex]);
                    if (AnalyzerHelper.analyzer.channelTable.unitIndex == 1) {
                        altitude = (short) (Math.round(altitude * 100.0) / 100.0);
                    }
                }
                evt += Short.toString(altitude) + " ";
                // The altitude unit comes from channelTable.getUnitText(), not from UnitTables,
                // and is appended whatever the state.
                evt += AnalyzerHelper.analyzer.channelTable.getUnitText();

                evt += "\n";
                if (channelReading.channel.timerA.range == 0) {
                    evt += Localizer.getInstance().getString(R.string.rpt_Tair) + ": ";
                } else {
                    evt += Localizer.getInstance().getString(R.string.rpt_Tflue) + ": ";
                }

                AnalyzerHelper.applyTempCorrection(temp);
                evt += temp.toString() + " ";

                if (temp.state == 0x00) {
                    evt += ReadingFormatter.getUnitName((byte) 4);
                }

                evt += "\n";
                evt += Localizer.getInstance().getString(R.string.rpt_velocity_gas_k_pitot) + ": ";
                // typeCode is multiplied in float by Math.pow(10, -3) cast to float, so typeCode
                // 1000 prints as 1.0 and 850 as 0.85.
                evt += Float.toString((float) channelReading.channel.timerA.typeCode * (float) Math.pow(10.0, -3));

                evt += "\n\n";
            }
        }
        return evt;
    }

    /**
     * Builds the Pitot sheet in the order of describeExtraOne. The analyzer and channelTable
     * checks sit in the same condition as the state test, so either being null adds no sheet. Unit
     * cells are always set, while the text form adds the unit only for state 0x00.
     */
    @Override
    protected final void addExtraOneRows(ChannelReading channelReading, List sheetList)
    {
        if (channelReading != null) {
            MeasuredValue value = channelReading.channel.timerA.valueA.copy();
            MeasuredValue rho = channelReading.channel.timerA.valueB.copy();
            MeasuredValue temp = channelReading.channel.timerA.valueC.copy();

            // All seven rows are filled: heading, Pitot value, rpt_velocity_gas, density,
            // altitude, temperature and the k factor. sheetRow ends at 7.
            int rowsCount = 7;
            int sheetRow = 0;
            String[][] rows = new String[rowsCount][4];

            if ((value.state != 0x3f) && (AnalyzerHelper.analyzer != null) && (AnalyzerHelper.analyzer.channelTable != null)) {
                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_velocity);
                rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_Pitot);
                rows[sheetRow][columnValue] = "";
                rows[sheetRow++][columnValue + 1] = "";

                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_velocity_value);
                rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_Pitot);
                rows[sheetRow][columnValue] = ReadingFormatter.getUnitName((byte) 31);

                AnalyzerHelper.applyUnitScaleCorrection(value);
                rows[sheetRow++][columnValue + 1] = value.toString();

                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_velocity_gas);
                rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_velocity_gas);
                rows[sheetRow][columnValue] = "";

                if (channelReading.channel.timerA.range == 0) {
                    // The value cell holds the air or flue string chosen by timerA.range, and the
                    // unit cell stays empty.
                    rows[sheetRow++][columnValue + 1] = Localizer.getInstance().getString(R.string.rpt_velocity_gas_air);
                } else {
                    rows[sheetRow++][columnValue + 1] = Localizer.getInstance().getString(R.string.rpt_velocity_gas_flue);
                }

                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_velocity_rho);
                rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_velocity_gas_density);
                rows[sheetRow][columnValue] = UnitTables.densityUnits[0];
                rows[sheetRow++][columnValue + 1] = rho.toString();

                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_altitude);
                rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_altitude);
                rows[sheetRow][columnValue] = AnalyzerHelper.analyzer.channelTable.getUnitText();

                short altitude = 0;
                if (AnalyzerHelper.analyzer != null) {
                    altitude = (short) (int) (channelReading.channel.timerA.unitCode * MetricFactors.metersToFeet[AnalyzerHelper.analyzer.channelTable.unitIndex]);
                    if (AnalyzerHelper.analyzer.channelTable.unitIndex == 1) {
                        altitude = (short) (Math.round(altitude * 100.0) / 100.0);
                    }
                }

                // The altitude is computed as in describeExtraOne, and its unit text is already in
                // the unit cell.
                rows[sheetRow++][columnValue + 1] = Short.toString(altitude);

                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_temperature);

                if (channelReading.channel.timerA.range == 0) {
                    rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_Tair);
                } else {
                    rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_Tflue);
                }

                rows[sheetRow][columnValue] = ReadingFormatter.getUnitName((byte) 4);
                AnalyzerHelper.applyTempCorrection(temp);
                rows[sheetRow++][columnValue + 1] = temp.toString();

                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_velocity_k_pitot);
                rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_velocity_gas_k_pitot);
                rows[sheetRow][columnValue] = "";
                // This uses the same typeCode * 10^-3 formula as the text form, so both print the
                // same number.
                rows[sheetRow++][columnValue + 1] = Float.toString((float)channelReading.channel.timerA.typeCode * (float)Math.pow(10, -3));

                sheetList.add(rows);
            }
        }
    }

    /**
     * Builds the tightness section. It appears only when sectionC has a state other than 0x3F.
     * channel.flagsB must be non-null.
     */
    @Override
    protected final String describeExtraTwo(ChannelReading channelReading)
    {
        String evt = "";
        if (channelReading != null) {
            // flagsB is copied once into tightness, and each section value is copied again before
            // the scale calls act on it.
            TightnessRecord tightness = channelReading.channel.flagsB.copy();
            MeasuredValue pressure1 = tightness.sectionC.copy();
            MeasuredValue pressure2 = tightness.sectionD.copy();
            MeasuredValue pressure3 = tightness.sectionE.copy();
            MeasuredValue volumeFlow1 = tightness.sectionG.copy();
            MeasuredValue volumeFlow2 = tightness.sectionH.copy();
            // Only sectionC decides whether the block exists. sectionD, sectionE and the two flows
            // are printed whatever their state.
            if (pressure1.state != 0x3f) {
                evt = Localizer.getInstance().getString(R.string.rpt_tightness) + ": \n";

                evt += Localizer.getInstance().getString(R.string.rpt_tightness_type) + ": ";
                evt += tightness.getStandardName() + "\n";

                evt += Localizer.getInstance().getString(R.string.rpt_exp_date) + ": ";
                // Date and time both come from serialNo. formatDate uses the Localizer dateFormat,
                // and formatTime is called with false here and with true for the two durations
                // below.
                String testdate = tightness.serialNo.formatDate(Localizer.getInstance().dateFormat);
                evt += testdate + "\n";

                evt += Localizer.getInstance().getString(R.string.rpt_exp_time) + ": ";
                String testTime = tightness.serialNo.formatTime(false);
                evt += testTime + "\n";

                evt += Localizer.getInstance().getString(R.string.rpt_tightness_stab_time) + ": ";
                // The rpt_tightness_stab_time and rpt_tightness_test_time lines print a Timestamp
                // built from a difference of two readings: readingC - readingE and readingD -
                // readingF.
                evt += (new Timestamp(tightness.readingC - tightness.readingE)).formatTime(true) + "\n";

                evt += Localizer.getInstance().getString(R.string.rpt_tightness_test_time) + ": ";
                evt += (new Timestamp(tightness.readingD - tightness.readingF)).formatTime(true) + "\n";

                // Standard 0 or 1 adds the getCombustionModeName and getAirModeName lines here and
                // the two volume-flow lines after the pressures. Every other standard leaves out
                // all four.
                if ((tightness.standard == 0) || (tightness.standard == 1)) {
                    evt += Localizer.getInstance().getString(R.string.rpt_tightness_gas_comb) + ": ";
                    evt += tightness.getCombustionModeName() + "\n";

                    evt += Localizer.getInstance().getString(R.string.rpt_tightness_test_gas) + ": ";
                    evt += tightness.getAirModeName() + "\n";
                }

                // The volume line is left out for standard 6. Standards 3, 4 and 5 use
                // volumeUnits[1], and every other standard uses volumeUnits[0].
                if (tightness.standard != 6) {
                    evt += Localizer.getInstance().getString(R.string.rpt_tightness_volume) + ": ";
                    evt += tightness.getRangeText() + " ";
                    if ((tightness.standard == 3) || (tightness.standard == 4) || (tightness.standard == 5)) {
                        evt += UnitTables.volumeUnits[1];
                    } else {
                        evt += UnitTables.volumeUnits[0];
                    }
                    evt += "\n";
                }

                evt += Localizer.getInstance().getString(R.string.rpt_tightness_p1) + ": ";
                // The three pressures are scaled by parameters.countX, as in describeDraft, and
                // get the unit at index 6 only for state 0x00.
                AnalyzerHelper.applyScaleByIndex(pressure1, AnalyzerHelper.analyzer.parameters.countX);
                evt += pressure1.toString() + " ";
                if (pressure1.state == 0x00) {
                    evt += ReadingFormatter.getUnitName((byte) 6);
                }
                evt += "\n";

                evt += Localizer.getInstance().getString(R.string.rpt_tightness_p2) + ": ";
                AnalyzerHelper.applyScaleByIndex(pressure2, AnalyzerHelper.analyzer.parameters.countX);
                evt += pressure2.toString() + " ";
                if (pressure2.state == 0x00) {
                    evt += ReadingFormatter.getUnitName((byte) 6);
                }
                evt += "\n";

                evt += Localizer.getInstance().getString(R.string.rpt_tightness_p_diff) + ": ";
                AnalyzerHelper.applyScaleByIndex(pressure3, AnalyzerHelper.analyzer.parameters.countX);
                evt += pressure3.toString() + " ";
                if (pressure3.state == 0x00) {
                    evt += ReadingFormatter.getUnitName((byte) 6);
                }
                evt += "\n";

                if ((tightness.standard == 0) || (tightness.standard == 1)) {
                    evt += Localizer.getInstance().getString(R.string.rpt_tightness_q_test) + ": ";
                    // Volume flows are printed as read, with no scale call, and volumeFlowUnits[0]
                    // follows only state 0x00.
                    evt += volumeFlow1.toString() + " ";
                    if (volumeFlow1.state == 0x00) {
                        evt += UnitTables.volumeFlowUnits[0];
                    }
                    evt += "\n";
                    evt += Localizer.getInstance().getString(R.string.rpt_tightness_q_ref) + ": ";
                    evt += volumeFlow2.toString() + " ";
                    if (volumeFlow2.state == 0x00) {
                        evt += UnitTables.volumeFlowUnits[0];
                    }
                    evt += "\n";
                }
                evt += Localizer.getInstance().getString(R.string.rpt_tightness_result) + ": ";
                // The result line always ends the block, whichever standard is set.
                evt += tightness.getResultText();

                evt += "\n\n";
            }
        }
        return evt;
    }

    /**
     * Builds the tightness sheet in the order of describeExtraTwo and skips the same rows for the
     * same standard values. The 15 rows are filled exactly for standard 0 or 1: six fixed rows,
     * two mode rows, volume, three pressures, two flows and the result. Standard 6 fills 10 rows
     * and every other standard fills 11, and the rest stay null.
     */
    @Override
    protected final void addExtraTwoRows(ChannelReading channelReading, List sheetsList) {
        if (channelReading != null) {
            TightnessRecord tightness = channelReading.channel.flagsB.copy();

            int rowsCount = 15;
            int sheetRow = 0;
            String[][] rows = new String[rowsCount][4];

            MeasuredValue p1 = tightness.sectionC.copy();
            MeasuredValue p2 = tightness.sectionD.copy();
            MeasuredValue dP = tightness.sectionE.copy();
            MeasuredValue q1 = tightness.sectionG.copy();
            MeasuredValue q2 = tightness.sectionH.copy();

            // Only p1 decides whether the sheet is added, as in the text form.
            if (p1.state != 0x3f) {
                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness);
                rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness);
                rows[sheetRow][columnValue] = "";
                rows[sheetRow++][columnValue + 1] = "";

                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_type);
                rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_type);
                rows[sheetRow][columnValue] = "";
                rows[sheetRow++][columnValue + 1] = tightness.getStandardName();

                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_date);
                rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_date);
                rows[sheetRow][columnValue] = "";
                String testDate = tightness.serialNo.formatDate(Localizer.getInstance().dateFormat);
                rows[sheetRow++][columnValue + 1] = testDate;

                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_time);
                rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_time);
                rows[sheetRow][columnValue] = "";
                String testTime = tightness.serialNo.formatTime(false);
                rows[sheetRow++][columnValue + 1] = testTime;

                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_stab_time);
                rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_stab_time);
                rows[sheetRow][columnValue] = "";

                // t is reused for both durations. Each Timestamp is formatted into its cell before
                // the next one is assigned.
                Timestamp t = new Timestamp(tightness.readingC - tightness.readingE);
                rows[sheetRow++][columnValue + 1] = t.formatTime(true);

                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_test_time);
                rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_test_time);
                rows[sheetRow][columnValue] = "";

                t = new Timestamp(tightness.readingD - tightness.readingF);
                rows[sheetRow++][columnValue + 1] = t.formatTime(true);

                if ((tightness.standard == 0) || (tightness.standard == 1)) {
                    rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_gas_comb);
                    rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_gas_comb);
                    rows[sheetRow][columnValue] = "";
                    rows[sheetRow++][columnValue + 1] = tightness.getCombustionModeName();

                    rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_test_gas);
                    rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_test_gas);
                    rows[sheetRow][columnValue] = "";
                    rows[sheetRow++][columnValue + 1] = tightness.getAirModeName();
                }

                if (tightness.standard != 6) {
                    rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_volume);
                    rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_volume);

                    // The unit cell follows the same standard test as the text form:
                    // volumeUnits[1] for 3, 4 and 5, otherwise volumeUnits[0].
                    if ((tightness.standard == 3) || (tightness.standard == 4) || (tightness.standard == 5)) {
                        rows[sheetRow][columnValue] = UnitTables.volumeUnits[1];
                    } else {
                        rows[sheetRow][columnValue] = UnitTables.volumeUnits[0];
                    }

                    rows[sheetRow++][columnValue + 1] = tightness.getRangeText();
                }

                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_p1);
                rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_p1);
                rows[sheetRow][columnValue] = ReadingFormatter.getUnitName((byte) 6);

                // Each pressure is scaled by parameters.countX, and its unit cell at index 6 is
                // set whatever the state.
                AnalyzerHelper.applyScaleByIndex(p1, AnalyzerHelper.analyzer.parameters.countX);
                rows[sheetRow++][columnValue + 1] = p1.toString();
                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_p2);
                rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_p2);
                rows[sheetRow][columnValue] = ReadingFormatter.getUnitName((byte) 6);

                AnalyzerHelper.applyScaleByIndex(p2, AnalyzerHelper.analyzer.parameters.countX);
                rows[sheetRow++][columnValue + 1] = p2.toString();
                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_p_diff);
                rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_p_diff);
                rows[sheetRow][columnValue] = ReadingFormatter.getUnitName((byte) 6);

                AnalyzerHelper.applyScaleByIndex(dP, AnalyzerHelper.analyzer.parameters.countX);
                rows[sheetRow++][columnValue + 1] = dP.toString();

                if ((tightness.standard == 0) || (tightness.standard == 1)) {
                    rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_q_test);
                    rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_q_test);
                    rows[sheetRow][columnValue] = UnitTables.volumeFlowUnits[0];

                    // Flows go into the sheet unscaled, as in the text form, with
                    // volumeFlowUnits[0] always in the unit cell.
                    rows[sheetRow++][columnValue + 1] = q1.toString();
                    rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_q_ref);
                    rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_q_ref);
                    rows[sheetRow][columnValue] = UnitTables.volumeFlowUnits[0];

                    rows[sheetRow++][columnValue + 1] = q2.toString();
                }

                rows[sheetRow][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_result);
                rows[sheetRow][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_result);
                rows[sheetRow][columnValue] = "";
                rows[sheetRow++][columnValue + 1] = tightness.getResultText();

                sheetsList.add(rows);
            }
        }
    }
}
