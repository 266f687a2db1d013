/*
 * Turns analyzer readings into report text and report table rows. Four lookups share one code
 * range from 0 to 39: formatSmokeLevel gives a resource key label, formatCoLevel a display name,
 * formatDraftLevel a unit and formatMeasurement the formatted value, so a change to one code has
 * to be made in all four. The other methods come in pairs for the draft, temperature, pressure,
 * Pitot and tightness sections. In each pair, a describe method builds a text block ending in a
 * blank line, and an add...Rows method appends a String[][] table to the given list; both are
 * skipped when the section's leading value has state 63. Unit indexes and model variants come from
 * the static state AnalyzerHelper.analyzer and AnalyzerModel.type, which the draft, pressure and
 * tightness sections read without a null check.
 */
package com.zendeNor.report;

import com.SE.smartflue_mobile.R;
import com.zendeNor.constants.report.ReportBuilder;
import com.zendeNor.constants.localization.Localizer;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.model.AnalyzerModel;
import com.zendeNor.calibration.MetricFactors;
import com.zendeNor.calibration.Timestamp;
import com.zendeNor.calibration.UnitTables;
import com.zendeNor.calibration.DeviceSettings;
import com.zendeNor.calibration.MeasuredValue;
import com.zendeNor.calibration.ChannelReading;
import com.zendeNor.calibration.TightnessRecord;
import com.zendeNor.constants.Codes;
import com.zendeNor.records.ProfileBlock;
import com.zendeNor.records.SettingsBlock;

import java.util.List;

/**
 * Every method here is final and overrides a ReportBuilder hook, and the class keeps no fields of
 * its own. Every table row it builds puts a rpt_type_ key in column 0, the label in the inherited
 * columnLabel, the unit in columnValue and the value in columnValue + 1, so with rows four wide
 * columnValue must be at most 2.
 */
public final class MeasurementReport extends ReportBuilder {

    /**
     * Maps a measurement code to the localized text of its rpt_type_ resource, the same kind of
     * key the section tables put in column 0. Code 0 gives the rpt_Empty text, and any byte
     * outside 0 to 39, negative ones included, gives an empty string. The codes match those of
     * formatCoLevel, formatDraftLevel and formatMeasurement: for example, code 25 is the
     * rpt_type_draft key, and formatMeasurement reads its value from the same settingsU field as
     * the draft section.
     */
    @Override
    public final String formatSmokeLevel(byte levelValue) {
        String result;
        switch (levelValue) {
            case 0:
                result = Localizer.getInstance().getString(R.string.rpt_Empty);
                break;
            case 1:
                result = Localizer.getInstance().getString(R.string.rpt_type_O2);
                break;
            case 2:
                result = Localizer.getInstance().getString(R.string.rpt_type_CO2);
                break;
            case 3:
                result = Localizer.getInstance().getString(R.string.rpt_type_lambda);
                break;
            case 4:
                result = Localizer.getInstance().getString(R.string.rpt_type_exc_air);
                break;
            case 5:
                result = Localizer.getInstance().getString(R.string.rpt_type_tflue);
                break;
            case 6:
                result = Localizer.getInstance().getString(R.string.rpt_type_tair);
                break;
            case 7:
                result = Localizer.getInstance().getString(R.string.rpt_type_deltaT);
                break;
            case 8:
                result = Localizer.getInstance().getString(R.string.rpt_type_Qs);
                break;
            case 9:
                result = Localizer.getInstance().getString(R.string.rpt_type_Es);
                break;
            case 10:
                result = Localizer.getInstance().getString(R.string.rpt_type_Ec);
                break;
            case 11:
                result = Localizer.getInstance().getString(R.string.rpt_type_Et);
                break;
            case 12:
                result = Localizer.getInstance().getString(R.string.rpt_type_Qs_HHV);
                break;
            case 13:
                result = Localizer.getInstance().getString(R.string.rpt_type_Qt_HHV);
                break;
            case 14:
                result = Localizer.getInstance().getString(R.string.rpt_type_Es_HHV);
                break;
            case 15:
                result = Localizer.getInstance().getString(R.string.rpt_type_Ec_HHV);
                break;
            case 16:
                result = Localizer.getInstance().getString(R.string.rpt_type_Et_HHV);
                break;
            case 17:
                result = Localizer.getInstance().getString(R.string.rpt_type_gas2);
                break;
            case 18:
                result = Localizer.getInstance().getString(R.string.rpt_type_gas3);
                break;
            case 19:
                result = Localizer.getInstance().getString(R.string.rpt_type_gas4);
                break;
            case 20:
                result = Localizer.getInstance().getString(R.string.rpt_type_gasNOx);
                break;
            case 21:
                result = Localizer.getInstance().getString(R.string.rpt_type_gas2RefO2);
                break;
            case 22:
                result = Localizer.getInstance().getString(R.string.rpt_type_gas3RefO2);
                break;
            case 23:
                result = Localizer.getInstance().getString(R.string.rpt_type_gas4RefO2);
                break;
            case 24:
                result = Localizer.getInstance().getString(R.string.rpt_type_gasNOxRefO2);
                break;
            case 25:
                result = Localizer.getInstance().getString(R.string.rpt_type_draft);
                break;
            case 26:
                result = Localizer.getInstance().getString(R.string.rpt_type_smoke);
                break;
            case 27:
                result = Localizer.getInstance().getString(R.string.rpt_type_coMax);
                break;
            case 28:
                result = Localizer.getInstance().getString(R.string.rpt_type_tFlow);
                break;
            case 29:
                result = Localizer.getInstance().getString(R.string.rpt_type_pGas);
                break;
            case 30:
                result = Localizer.getInstance().getString(R.string.rpt_type_pitot);
                break;
            case 31:
                result = Localizer.getInstance().getString(R.string.rpt_type_burnerPower);
                break;
            case 32:
                result = Localizer.getInstance().getString(R.string.rpt_type_iion);
                break;
            case 33:
                result = Localizer.getInstance().getString(R.string.rpt_type_pi);
                break;
            case 34:
                result = Localizer.getInstance().getString(R.string.rpt_type_COAuto);
                break;
            case 35:
                result = Localizer.getInstance().getString(R.string.rpt_type_COAutoRefO2);
                break;
            case 36:
                result = Localizer.getInstance().getString(R.string.rpt_type_p);
                break;
            case 37:
                result = Localizer.getInstance().getString(R.string.rpt_type_gasNOx_ppm);
                break;
            case 38:
                result = Localizer.getInstance().getString(R.string.rpt_type_gasNOxRefO2_ppm);
                break;
            case 39:
                result = Localizer.getInstance().getString(R.string.rpt_COAmbExt_ppm);
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    /**
     * Returns the report value for a measurement code by picking a field of the reading, applying
     * the matching correction and formatting it with toString. A null reading or settings gives an
     * empty string, while an unknown code gives the rt_default_value text. Fields come from two
     * views of the reading, reading.channel cast to SettingsBlock and reading.unit cast to
     * ProfileBlock. Both casts run before the switch, so a reading whose parts have other types
     * fails with ClassCastException even for code 0.
     */
    @Override
    public final String formatMeasurement(byte sensorId, ChannelReading reading, DeviceSettings settings) {
        String formatted = "";
        if (reading == null || settings == null) {
            return formatted;
        }
        // Preset fallback. Codes 27, 28, 30 and 32 overwrite it only when their value is usable,
        // so an unusable value leaves this text in place.
        formatted = Localizer.getInstance().getString(R.string.rt_default_value);
        SettingsBlock channel = (SettingsBlock) reading.channel;
        ProfileBlock profile = (ProfileBlock) reading.unit;
        // a state of 63 marks a value that is not available
        switch (sensorId) {
            case 0:
                formatted = Localizer.getInstance().getString(R.string.rt_default_value);
                break;
            // Codes 1 to 4 and 8 to 16 print profile fields as they are, with no correction and no
            // availability check, so whatever toString gives for a state of 63 is printed.
            case 1:
                formatted = profile.primary.toString();
                break;
            case 2:
                formatted = profile.itemI.toString();
                break;
            case 3:
                formatted = profile.itemJ.toString();
                break;
            case 4:
                formatted = profile.itemK.toString();
                break;
            // Temperatures are corrected through applyTempCorrection on the value returned by
            // copy(), not on the channel field itself. Codes 5, 6 and 28 share this pattern, but
            // only code 28 checks for state 63 first.
            case 5:
                MeasuredValue temperature;
                temperature = channel.itemN.copy();
                AnalyzerHelper.applyTempCorrection(temperature);
                formatted = temperature.toString();
                break;
            case 6:
                MeasuredValue temperatureAir = channel.itemO.copy();
                AnalyzerHelper.applyTempCorrection(temperatureAir);
                formatted = temperatureAir.toString();
                break;
            // The difference is rescaled after the temperature correction. Scale is set to -1 and
            // the value becomes rawValue / 100, reading rawValue as applyTempCorrection left it,
            // so a rawValue of 2350 is shown as 23.5.
            case 7:
                MeasuredValue deltaTemperature = profile.itemL.copy();
                AnalyzerHelper.applyTempCorrection(deltaTemperature);
                deltaTemperature.scale = -1;
                deltaTemperature.setValue(deltaTemperature.rawValue / 100.0f);
                formatted = deltaTemperature.toString();
                break;
            case 8:
                formatted = profile.itemM.toString();
                break;
            case 9:
                formatted = profile.itemN.toString();
                break;
            case 10:
                formatted = profile.itemO.toString();
                break;
            case 11:
                formatted = profile.itemP.toString();
                break;
            case 12:
                formatted = profile.itemQ.toString();
                break;
            case 13:
                formatted = profile.itemR.toString();
                break;
            case 14:
                formatted = profile.itemS.toString();
                break;
            case 15:
                formatted = profile.itemT.toString();
                break;
            case 16:
                formatted = profile.itemU.toString();
                break;
            // Gas channels 1 to 3 (codes 17 to 19) start from channel.getRecord(n). When that
            // value is in state 0 and AnalyzerHelper.isSensorActive accepts it,
            // profile.getPrimaryEntry(n) with the same n is shown instead. The measurement
            // correction with the caller's settings then runs on whichever value was chosen, while
            // a value in state 63 is printed untouched. Codes 20 (profile.itemF, then itemG) and
            // 34 (channel.itemQ, then profile.itemV) repeat this pattern.
            case 17:
                MeasuredValue channelVal = channel.getRecord(1).copy();
                if (channelVal.state != 63) {
                    if (channelVal.state == 0 && AnalyzerHelper.isSensorActive(channelVal)) {
                        channelVal = profile.getPrimaryEntry(1).copy();
                    }
                    AnalyzerHelper.applyMeasurementCorrection(channelVal, settings);
                }
                formatted = channelVal.toString();
                break;
            case 18:
                // channelVal is the variable declared under case 17, because all cases of a switch
                // share one block; cases 18 to 20 depend on that declaration staying in case 17.
                channelVal = channel.getRecord(2).copy();
                if (channelVal.state != 63) {
                    if (channelVal.state == 0 && AnalyzerHelper.isSensorActive(channelVal)) {
                        channelVal = profile.getPrimaryEntry(2).copy();
                    }
                    AnalyzerHelper.applyMeasurementCorrection(channelVal, settings);
                }
                formatted = channelVal.toString();
                break;
            case 19:
                channelVal = channel.getRecord(3).copy();
                if (channelVal.state != 63) {
                    if (channelVal.state == 0 && AnalyzerHelper.isSensorActive(channelVal)) {
                        channelVal = profile.getPrimaryEntry(3).copy();
                    }
                    AnalyzerHelper.applyMeasurementCorrection(channelVal, settings);
                }
                formatted = channelVal.toString();
                break;
            case 20:
                channelVal = profile.itemF.copy();
                if (channelVal.state != 63) {
                    if (channelVal.state == 0 && AnalyzerHelper.isSensorActive(channelVal)) {
                        channelVal = profile.itemG.copy();
                    }
                    AnalyzerHelper.applyMeasurementCorrection(channelVal, settings);
                }
                formatted = channelVal.toString();
                break;
            // The codes whose type key ends in RefO2 (21 to 23) follow a different order from 17
            // to 19. They start from profile.getSecondaryEntry(n) and switch to getPrimaryEntry(n)
            // whenever isSensorActive is true, with no state test. Only after that is availability
            // checked, and valid is cleared before applyMeasurementCorrection runs. Codes 24
            // (itemH, then itemG) and 35 (itemW, then itemV) follow the same order.
            case 21:
                MeasuredValue displayVal1 = profile.getSecondaryEntry(1).copy();
                if (AnalyzerHelper.isSensorActive(displayVal1)) {
                    displayVal1 = profile.getPrimaryEntry(1).copy();
                }
                if (displayVal1.state != 63) {
                    displayVal1.valid = false;
                    AnalyzerHelper.applyMeasurementCorrection(displayVal1, settings);
                }
                formatted = displayVal1.toString();
                break;
            case 22:
                // displayVal1 is the variable declared in case 21; cases 22 and 23 reuse it.
                displayVal1 = profile.getSecondaryEntry(2).copy();
                if (AnalyzerHelper.isSensorActive(displayVal1)) {
                    displayVal1 = profile.getPrimaryEntry(2).copy();
                }
                if (displayVal1.state != 63) {
                    displayVal1.valid = false;
                    AnalyzerHelper.applyMeasurementCorrection(displayVal1, settings);
                }
                formatted = displayVal1.toString();
                break;
            case 23:
                displayVal1 = profile.getSecondaryEntry(3).copy();
                if (AnalyzerHelper.isSensorActive(displayVal1)) {
                    displayVal1 = profile.getPrimaryEntry(3).copy();
                }
                if (displayVal1.state != 63) {
                    displayVal1.valid = false;
                    AnalyzerHelper.applyMeasurementCorrection(displayVal1, settings);
                }
                formatted = displayVal1.toString();
                break;
            case 24:
                MeasuredValue sensorValue = profile.itemH.copy();
                if (AnalyzerHelper.isSensorActive(sensorValue)) {
                    sensorValue = profile.itemG.copy();
                }
                if (sensorValue.state != 63) {
                    sensorValue.valid = false;
                    AnalyzerHelper.applyMeasurementCorrection(sensorValue, settings);
                }
                formatted = sensorValue.toString();
                break;
            // The draft value tries channel.settingsU.secondaryValue first and channel.itemP
            // second, and scales whichever is available by the pressure unit index
            // readings.getHighNibble(). When both have state 63, the unscaled primary is printed,
            // so the cell shows that value's own text rather than the rt_default_value preset.
            case 25:
                MeasuredValue draftVal = channel.settingsU.secondaryValue.copy();
                MeasuredValue alternateDraft = channel.itemP.copy();
                if (draftVal.state != 63) {
                    AnalyzerHelper.applyScaleByIndex(draftVal, AnalyzerHelper.analyzer.readings.getHighNibble());
                    formatted = draftVal.toString();
                } else if (alternateDraft.state != 63) {
                    AnalyzerHelper.applyScaleByIndex(alternateDraft, AnalyzerHelper.analyzer.readings.getHighNibble());
                    formatted = alternateDraft.toString();
                } else {
                    formatted = draftVal.toString();
                }
                break;
            // Code 26 takes its text straight from settingsV.getDisplayValue(), with no state
            // check and no correction.
            case 26:
                formatted = channel.settingsV.getDisplayValue();
                break;
            case 27:
                MeasuredValue maxCO = channel.settingsW.value.copy();
                if (maxCO.state != 63) {
                    formatted = maxCO.toString();
                }
                break;
            // Code 28 reads the same settingsX.minimum field that the temperature section prints
            // as its first temperature.
            case 28:
                MeasuredValue flowTemp = channel.settingsX.minimum.copy();
                if (flowTemp.state != 63) {
                    AnalyzerHelper.applyTempCorrection(flowTemp);
                    formatted = flowTemp.toString();
                }
                break;
            // Codes 29 and 36 run identical steps. Formatted is first set to the unscaled
            // settingsY.reading and then replaced by the scaled primary or, failing that, by the
            // scaled channel.itemR, both scaled with the parameters.countX index. If both have
            // state 63, the primary's own text stays instead of the preset.
            case 29:
                MeasuredValue gasPressure = channel.settingsY.reading.copy();
                formatted = gasPressure.toString();
                MeasuredValue refPressure = channel.itemR.copy();
                if (gasPressure.state != 63) {
                    AnalyzerHelper.applyScaleByIndex(gasPressure, AnalyzerHelper.analyzer.parameters.countX);
                    formatted = gasPressure.toString();
                } else if (refPressure.state != 63) {
                    AnalyzerHelper.applyScaleByIndex(refPressure, AnalyzerHelper.analyzer.parameters.countX);
                    formatted = refPressure.toString();
                }
                break;
            // The Pitot value from timerA.valueA gets applyUnitScaleCorrection, the same
            // correction the Pitot section applies. A value in state 63 keeps the preset.
            case 30:
                MeasuredValue pitotVal = channel.timerA.valueA.copy();
                if (pitotVal.state != 63) {
                    AnalyzerHelper.applyUnitScaleCorrection(pitotVal);
                    formatted = pitotVal.toString();
                }
                break;
            // Code 31 swaps the preset for the rpt_default_value text. When extraC.serial is zero
            // or more, it shows serial divided by 100 through formatFloat with -2, so a serial of
            // 1234 is passed as 12.34f; a negative serial keeps the rpt_default_value text.
            case 31:
                formatted = Localizer.getInstance().getString(R.string.rpt_default_value);
                if (channel.extraC.serial >= 0) {
                    formatted = AnalyzerHelper.formatFloat(channel.extraC.serial / 100.0f, -2);
                }
                break;
            // Only a strictly positive float is shown; zero and negative values keep the preset.
            case 32:
                MeasuredValue ionVal = channel.settingsZ.value.copy();
                if (ionVal.toFloat() > 0.0f) {
                    formatted = ionVal.toString();
                }
                break;
            // itemX gets applyCoCorrection with the settings instead of the measurement
            // correction, and is printed uncorrected when its state is 63.
            case 33:
                MeasuredValue ratioVal = profile.itemX.copy();
                if (ratioVal.state != 63) {
                    AnalyzerHelper.applyCoCorrection(ratioVal, settings);
                }
                formatted = ratioVal.toString();
                break;
            case 34:
                MeasuredValue autoVal = channel.itemQ.copy();
                if (autoVal.state != 63) {
                    if (autoVal.state == 0 && AnalyzerHelper.isSensorActive(autoVal)) {
                        autoVal = profile.itemV.copy();
                    }
                    AnalyzerHelper.applyMeasurementCorrection(autoVal, settings);
                }
                formatted = autoVal.toString();
                break;
            case 35:
                MeasuredValue o2Aux = profile.itemW.copy();
                if (AnalyzerHelper.isSensorActive(o2Aux)) {
                    o2Aux = profile.itemV.copy();
                }
                if (o2Aux.state != 63) {
                    o2Aux.valid = false;
                    AnalyzerHelper.applyMeasurementCorrection(o2Aux, settings);
                }
                formatted = o2Aux.toString();
                break;
            // Same steps as code 29; a change to either case has to be mirrored in the other to
            // keep both codes reporting the same value.
            case 36:
                MeasuredValue pGas = channel.settingsY.reading.copy();
                formatted = pGas.toString();
                MeasuredValue pGasRef = channel.itemR.copy();
                if (pGas.state != 63) {
                    AnalyzerHelper.applyScaleByIndex(pGas, AnalyzerHelper.analyzer.parameters.countX);
                    formatted = pGas.toString();
                } else if (pGasRef.state != 63) {
                    AnalyzerHelper.applyScaleByIndex(pGasRef, AnalyzerHelper.analyzer.parameters.countX);
                    formatted = pGasRef.toString();
                }
                break;
            // Codes 37 to 39 print profile.itemF, profile.itemH and channel.itemS without any
            // correction or fallback. itemF and itemH are the fields that codes 20 and 24 start
            // from before correcting them.
            case 37:
                formatted = profile.itemF.copy().toString();
                break;
            case 38:
                formatted = profile.itemH.copy().toString();
                break;
            case 39:
                formatted = channel.itemS.copy().toString();
                break;
            default:
                formatted = Localizer.getInstance().getString(R.string.rt_default_value);
                break;
        }
        return formatted;
    }

    /**
     * Builds the draft text block from the three values of channel.settingsU: secondaryValue as
     * the differential pressure, primaryValue as the outdoor temperature and tertiaryValue as the
     * compensated pressure. It returns an empty string for a null reading or a pressure in state
     * 63, and otherwise ends with a blank line. AnalyzerHelper.analyzer must be non-null, because
     * its readings supply the pressure unit index.
     */
    @Override
    public final String describeSmoke(ChannelReading reading) {
        String description = "";
        if (reading == null) {
            return description;
        }
        MeasuredValue pressureDiff = reading.channel.settingsU.secondaryValue.copy();
        MeasuredValue tempOutdoor = reading.channel.settingsU.primaryValue.copy();
        MeasuredValue pressureDiffStatic = reading.channel.settingsU.tertiaryValue.copy();
        if (pressureDiff.state == 63) {
            return description;
        }
        description = Localizer.getInstance().getString(R.string.rpt_Draft) + ": \n";
        description += Localizer.getInstance().getString(R.string.rpt_pDiff) + ": ";
        // The pressure is scaled by the unit index before its state is tested. A unit name is
        // appended only when the state after scaling is 0, so a value in any other state prints
        // without a unit.
        AnalyzerHelper.applyScaleByIndex(pressureDiff, AnalyzerHelper.analyzer.readings.getHighNibble());
        description += pressureDiff.toString() + " ";
        if (pressureDiff.state == 0) {
            String unitName = "";
            // An index outside UnitTables.pressureUnits raises an exception that the empty catch
            // swallows, leaving unitName empty, so the line ends with the value and a space.
            try {
                unitName = UnitTables.pressureUnits[AnalyzerHelper.analyzer.readings.getHighNibble()];
            } catch (Exception ignored) {
            }
            description += unitName;
        }
        // When AnalyzerModel.type compares equal to Codes.codeOne, the block stops after the
        // pressure line. Every other type adds the outdoor temperature, which has no availability
        // check, and possibly the compensated pressure.
        if (AnalyzerModel.type.compareTo(Codes.codeOne) != 0) {
            description += "\n";
            description += Localizer.getInstance().getString(R.string.rpt_tOutdoor) + ": ";
            AnalyzerHelper.applyTempCorrection(tempOutdoor);
            description += tempOutdoor.toString() + " ";
            if (tempOutdoor.state == 0) {
                description += AnalyzerHelper.getUnitText((byte) 4);
            }
            // The compensated pressure is added only when available; in state 63 the block ends
            // after the outdoor temperature.
            if (pressureDiffStatic.state != 63) {
                description += "\n";
                description += Localizer.getInstance().getString(R.string.rpt_pDiff) + " " + Localizer.getInstance().getString(R.string.rpt_pComp) + ": ";
                AnalyzerHelper.applyScaleByIndex(pressureDiffStatic, AnalyzerHelper.analyzer.readings.getHighNibble());
                description += pressureDiffStatic.toString() + " ";
                if (pressureDiffStatic.state == 0) {
                    String unitName = "";
                    try {
                        unitName = UnitTables.pressureUnits[AnalyzerHelper.analyzer.readings.getHighNibble()];
                    } catch (Exception ignored) {
                    }
                    description += unitName;
                }
            }
        }
        return description + "\n\n";
    }

    /**
     * Table form of describeSmoke: it appends one 4 by 4 table to rows only when the differential
     * pressure is available. Row 0 is a heading with empty unit and value cells, and row 1 holds
     * the pressure. Rows 2 and 3 are filled only when AnalyzerModel.type differs from
     * Codes.codeOne, and row 3 only when the compensated pressure is available; unfilled rows stay
     * null. Unlike the text form, the unit cell is filled whatever the value's state.
     */
    @Override
    protected final void addSmokeRows(ChannelReading reading, List rows) {
        if (reading == null) {
            return;
        }
        MeasuredValue pressureDiff = reading.channel.settingsU.secondaryValue.copy();
        MeasuredValue tempOutdoor = reading.channel.settingsU.primaryValue.copy();
        MeasuredValue pressureDiffStatic = reading.channel.settingsU.tertiaryValue.copy();
        String[][] pressureTable = new String[4][4];
        if (pressureDiff.state != 63) {
            pressureTable[0][0] = Localizer.getInstance().getString(R.string.rpt_type_draft);
            pressureTable[0][columnLabel] = Localizer.getInstance().getString(R.string.rpt_Draft);
            pressureTable[0][columnValue] = "";
            pressureTable[0][columnValue + 1] = "";
            pressureTable[1][0] = Localizer.getInstance().getString(R.string.rpt_type_pDiff);
            pressureTable[1][columnLabel] = Localizer.getInstance().getString(R.string.rpt_pDiff);
            // An out-of-range unit index leaves an empty unit cell instead of failing the whole
            // table.
            String unitName = "";
            try {
                unitName = UnitTables.pressureUnits[AnalyzerHelper.analyzer.readings.getHighNibble()];
            } catch (Exception ignored) {
            }
            pressureTable[1][columnValue] = unitName;
            AnalyzerHelper.applyScaleByIndex(pressureDiff, AnalyzerHelper.analyzer.readings.getHighNibble());
            pressureTable[1][columnValue + 1] = pressureDiff.toString();
            // The outdoor temperature and compensated pressure rows depend on the same conditions
            // as in describeSmoke, so the text and table forms list the same lines.
            if (AnalyzerModel.type.compareTo(Codes.codeOne) != 0) {
                pressureTable[2][0] = Localizer.getInstance().getString(R.string.rpt_type_tOutdoor);
                pressureTable[2][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tOutdoor);
                pressureTable[2][columnValue] = AnalyzerHelper.getUnitText((byte) 4);
                AnalyzerHelper.applyTempCorrection(tempOutdoor);
                pressureTable[2][columnValue + 1] = tempOutdoor.toString();
                if (pressureDiffStatic.state != 63) {
                    pressureTable[3][0] = Localizer.getInstance().getString(R.string.rpt_type_pComp);
                    pressureTable[3][columnLabel] = Localizer.getInstance().getString(R.string.rpt_pDiff) + " " + Localizer.getInstance().getString(R.string.rpt_pComp);
                    unitName = "";
                    try {
                        unitName = UnitTables.pressureUnits[AnalyzerHelper.analyzer.readings.getHighNibble()];
                    } catch (Exception ignored) {
                    }
                    pressureTable[3][columnValue] = unitName;
                    AnalyzerHelper.applyScaleByIndex(pressureDiffStatic, AnalyzerHelper.analyzer.readings.getHighNibble());
                    pressureTable[3][columnValue + 1] = pressureDiffStatic.toString();
                }
            }
            rows.add(pressureTable);
        }
    }

    /**
     * Maps a measurement code to its display name for the report. Most codes give a fixed
     * localized string. Codes 8 to 16 depend on AnalyzerModel.type, and codes 17 to 19, 21 to 24,
     * 35 and 38 read the configured gas byte or reference percentage from
     * AnalyzerHelper.analyzer.parameters. Code 0 gives the rpt_Empty text and an unknown code an
     * empty string.
     */
    @Override
    public final String formatCoLevel(byte levelValue) {
        String result;
        switch (levelValue) {
            case 0:
                result = Localizer.getInstance().getString(R.string.rpt_Empty);
                break;
            case 1:
                result = Localizer.getInstance().getString(R.string.rpt_GasO2);
                break;
            case 2:
                result = Localizer.getInstance().getString(R.string.rpt_GasCO2);
                break;
            case 3:
                result = Localizer.getInstance().getString(R.string.rpt_Lambda);
                break;
            case 4:
                result = Localizer.getInstance().getString(R.string.rpt_ExcAir);
                break;
            case 5:
                result = Localizer.getInstance().getString(R.string.rpt_Tflue);
                break;
            case 6:
                result = Localizer.getInstance().getString(R.string.rpt_Tair);
                break;
            case 7:
                result = Localizer.getInstance().getString(R.string.rpt_dT);
                break;
            // For Codes.codeOne, codes 8 to 11 use the _EJ label followed by the rpt_PCI text in
            // brackets; for example, code 8 gives the rpt_Qs_EJ text, then " (", the rpt_PCI text
            // and ")". Any other type gives the plain label with no suffix.
            case 8:
                result = AnalyzerModel.type.compareTo(Codes.codeOne) == 0 ? Localizer.getInstance().getString(R.string.rpt_Qs_EJ) + " (" + Localizer.getInstance().getString(R.string.rpt_PCI) + ")" : Localizer.getInstance().getString(R.string.rpt_Qs);
                break;
            case 9:
                result = AnalyzerModel.type.compareTo(Codes.codeOne) == 0 ? Localizer.getInstance().getString(R.string.rpt_Es_EJ) + " (" + Localizer.getInstance().getString(R.string.rpt_PCI) + ")" : Localizer.getInstance().getString(R.string.rpt_Es);
                break;
            case 10:
                result = AnalyzerModel.type.compareTo(Codes.codeOne) == 0 ? Localizer.getInstance().getString(R.string.rpt_Ec_EJ) + " (" + Localizer.getInstance().getString(R.string.rpt_PCI) + ")" : Localizer.getInstance().getString(R.string.rpt_Ec);
                break;
            case 11:
                result = AnalyzerModel.type.compareTo(Codes.codeOne) == 0 ? Localizer.getInstance().getString(R.string.rpt_Et_EJ) + " (" + Localizer.getInstance().getString(R.string.rpt_PCI) + ")" : Localizer.getInstance().getString(R.string.rpt_Et);
                break;
            // Codes 12 to 16 invert the suffix rule: Codes.codeOne gets the bare _EJ label, and
            // any other type gets the plain label followed by the rpt_PCS text in brackets. For
            // codeOne, codes 8 and 12 therefore share rpt_Qs_EJ and differ only by the bracketed
            // suffix.
            case 12:
                result = AnalyzerModel.type.compareTo(Codes.codeOne) == 0 ? Localizer.getInstance().getString(R.string.rpt_Qs_EJ) : Localizer.getInstance().getString(R.string.rpt_Qs) + " (" + Localizer.getInstance().getString(R.string.rpt_PCS) + ")";
                break;
            case 13:
                result = AnalyzerModel.type.compareTo(Codes.codeOne) == 0 ? Localizer.getInstance().getString(R.string.rpt_Qt_EJ) : Localizer.getInstance().getString(R.string.rpt_Qt) + " (" + Localizer.getInstance().getString(R.string.rpt_PCS) + ")";
                break;
            case 14:
                result = AnalyzerModel.type.compareTo(Codes.codeOne) == 0 ? Localizer.getInstance().getString(R.string.rpt_Es_EJ) : Localizer.getInstance().getString(R.string.rpt_Es) + " (" + Localizer.getInstance().getString(R.string.rpt_PCS) + ")";
                break;
            case 15:
                result = AnalyzerModel.type.compareTo(Codes.codeOne) == 0 ? Localizer.getInstance().getString(R.string.rpt_Ec_EJ) : Localizer.getInstance().getString(R.string.rpt_Ec) + " (" + Localizer.getInstance().getString(R.string.rpt_PCS) + ")";
                break;
            case 16:
                result = AnalyzerModel.type.compareTo(Codes.codeOne) == 0 ? Localizer.getInstance().getString(R.string.rpt_Et_EJ) : Localizer.getInstance().getString(R.string.rpt_Et) + " (" + Localizer.getInstance().getString(R.string.rpt_PCS) + ")";
                break;
            // Codes 17 to 19 name the gas whose code is parameters.getByteAt(n) for channel n;
            // formatDraftLevel passes the same byte to getUnitText for the unit.
            case 17:
                result = AnalyzerHelper.getGasName(AnalyzerHelper.analyzer.parameters.getByteAt(1));
                break;
            case 18:
                result = AnalyzerHelper.getGasName(AnalyzerHelper.analyzer.parameters.getByteAt(2));
                break;
            case 19:
                result = AnalyzerHelper.getGasName(AnalyzerHelper.analyzer.parameters.getByteAt(3));
                break;
            case 20:
                result = Localizer.getInstance().getString(R.string.rpt_NOx);
                break;
            // Codes 21 to 23 add the reference percentage getValueAt(n) through Float.toString, so
            // a value of 3.0f reads as the gas name followed by " (3.0%)". Codes 24 and 38 use
            // getValue(), and code 35 uses getCoAutoPercent(), in the same way.
            case 21:
                result = AnalyzerHelper.getGasName(AnalyzerHelper.analyzer.parameters.getByteAt(1)) + " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(1)) + "%)";
                break;
            case 22:
                result = AnalyzerHelper.getGasName(AnalyzerHelper.analyzer.parameters.getByteAt(2)) + " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(2)) + "%)";
                break;
            case 23:
                result = AnalyzerHelper.getGasName(AnalyzerHelper.analyzer.parameters.getByteAt(3)) + " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(3)) + "%)";
                break;
            case 24:
                result = Localizer.getInstance().getString(R.string.rpt_NOx) + " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValue()) + "%)";
                break;
            case 25:
                result = Localizer.getInstance().getString(R.string.rpt_Draft);
                break;
            case 26:
                result = Localizer.getInstance().getString(R.string.rpt_Smoke);
                break;
            case 27:
                result = Localizer.getInstance().getString(R.string.rpt_COmax);
                break;
            case 28:
                result = Localizer.getInstance().getString(R.string.rpt_Tflow);
                break;
            case 29:
                result = Localizer.getInstance().getString(R.string.rpt_Pgas);
                break;
            case 30:
                result = Localizer.getInstance().getString(R.string.rpt_Pitot);
                break;
            case 31:
                result = Localizer.getInstance().getString(R.string.rpt_burnerPower);
                break;
            case 32:
                result = Localizer.getInstance().getString(R.string.rpt_iion);
                break;
            case 33:
                result = Localizer.getInstance().getString(R.string.rpt_pi);
                break;
            case 34:
                result = Localizer.getInstance().getString(R.string.rpt_COAuto);
                break;
            case 35:
                result = Localizer.getInstance().getString(R.string.rpt_COAuto) + " ("
                        + Float.toString(AnalyzerHelper.analyzer.parameters.getCoAutoPercent()) + "%)";
                break;
            case 36:
                result = Localizer.getInstance().getString(R.string.rpt_p);
                break;
            case 37:
                result = Localizer.getInstance().getString(R.string.rpt_NOxppm);
                break;
            case 38:
                result = Localizer.getInstance().getString(R.string.rpt_NOxppm) + " ("
                        + Float.toString(AnalyzerHelper.analyzer.parameters.getValue()) + "%)";
                break;
            case 39:
                result = Localizer.getInstance().getString(R.string.rpt_COAmbExt_ppm);
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    /**
     * Builds the temperature text block from channel.settingsX: minimum is printed as the first
     * temperature, maximum as the second and average as the difference, each corrected with
     * applyTempCorrection. The block is empty for a null reading or a minimum in state 63. The
     * other two lines appear only when available, and each line takes unit code 4 only when its
     * corrected state is 0.
     */
    @Override
    protected final String describeStack(ChannelReading reading) {
        String description = "";
        if (reading == null) {
            return description;
        }
        MeasuredValue flowTemp = reading.channel.settingsX.minimum.copy();
        MeasuredValue secondTemp = reading.channel.settingsX.maximum.copy();
        MeasuredValue diffTemp = reading.channel.settingsX.average.copy();
        if (flowTemp.state == 63) {
            return description;
        }
        description = Localizer.getInstance().getString(R.string.rpt_temperature) + ": \n";
        description += Localizer.getInstance().getString(R.string.rpt_temperature1) + ": ";
        AnalyzerHelper.applyTempCorrection(flowTemp);
        description += flowTemp.toString() + " ";
        if (flowTemp.state == 0) {
            description += AnalyzerHelper.getUnitText((byte) 4);
        }
        if (secondTemp.state != 63) {
            description += "\n" + Localizer.getInstance().getString(R.string.rpt_temperature2) + ": ";
            AnalyzerHelper.applyTempCorrection(secondTemp);
            description += secondTemp.toString() + " ";
            if (secondTemp.state == 0) {
                description += AnalyzerHelper.getUnitText((byte) 4);
            }
        }
        if (diffTemp.state != 63) {
            description += "\n" + Localizer.getInstance().getString(R.string.rpt_temperatureDiff) + ": ";
            AnalyzerHelper.applyTempCorrection(diffTemp);
            description += diffTemp.toString() + " ";
            if (diffTemp.state == 0) {
                description += AnalyzerHelper.getUnitText((byte) 4);
            }
        }
        return description + "\n\n";
    }

    /**
     * Table form of describeStack: one 4 by 4 table, added only when the first temperature is
     * available, holding a heading row, the first temperature, and then the second temperature and
     * the difference when each is available. Every temperature passes through applyTempCorrection
     * and gets unit code 4 in its unit cell, whatever its state; rows not written stay null.
     */
    @Override
    protected final void addStackRows(ChannelReading reading, List rows) {
        if (reading == null) {
            return;
        }
        MeasuredValue flowTemp = reading.channel.settingsX.minimum.copy();
        MeasuredValue secondTemp = reading.channel.settingsX.maximum.copy();
        MeasuredValue diffTemp = reading.channel.settingsX.average.copy();
        String[][] temperatureTable = new String[4][4];
        if (flowTemp.state != 63) {
            temperatureTable[0][0] = Localizer.getInstance().getString(R.string.rpt_type_temperature);
            temperatureTable[0][columnLabel] = Localizer.getInstance().getString(R.string.rpt_temperature);
            temperatureTable[0][columnValue] = "";
            temperatureTable[0][columnValue + 1] = "";
            temperatureTable[1][0] = Localizer.getInstance().getString(R.string.rpt_type_temperature1);
            temperatureTable[1][columnLabel] = Localizer.getInstance().getString(R.string.rpt_temperature1);
            temperatureTable[1][columnValue] = AnalyzerHelper.getUnitText((byte) 4);
            AnalyzerHelper.applyTempCorrection(flowTemp);
            temperatureTable[1][columnValue + 1] = flowTemp.toString();
            // the difference row moves up when the second temperature is missing
            int rowIndex = 2;
            if (secondTemp.state != 63) {
                temperatureTable[rowIndex][0] = Localizer.getInstance().getString(R.string.rpt_type_temperature2);
                temperatureTable[rowIndex][columnLabel] = Localizer.getInstance().getString(R.string.rpt_temperature2);
                temperatureTable[rowIndex][columnValue] = AnalyzerHelper.getUnitText((byte) 4);
                AnalyzerHelper.applyTempCorrection(secondTemp);
                temperatureTable[rowIndex][columnValue + 1] = secondTemp.toString();
                rowIndex += 1;
            }
            if (diffTemp.state != 63) {
                temperatureTable[rowIndex][0] = Localizer.getInstance().getString(R.string.rpt_type_temperatureDiff);
                temperatureTable[rowIndex][columnLabel] = Localizer.getInstance().getString(R.string.rpt_temperatureDiff);
                temperatureTable[rowIndex][columnValue] = AnalyzerHelper.getUnitText((byte) 4);
                AnalyzerHelper.applyTempCorrection(diffTemp);
                temperatureTable[rowIndex][columnValue + 1] = diffTemp.toString();
            }
            rows.add(temperatureTable);
        }
    }

    /**
     * Gives the unit of measure for a measurement code. The percentage codes take the rpt_mu_perc
     * text, and codes 0, 3 and 26, as well as any code outside 0 to 39, give an empty string. Many
     * others call AnalyzerHelper.getUnitText with the unit code the section tables use: 4, as in
     * the temperature rows, for codes 5 to 7 and 28, and 6, as in the pressure rows, for codes 29
     * and 36.
     */
    @Override
    public final String formatDraftLevel(byte levelValue) {
        String result = "";
        switch (levelValue) {
            case 0:
                result = "";
                break;
            case 1:
                result = Localizer.getInstance().getString(R.string.rpt_mu_perc);
                break;
            case 2:
                result = Localizer.getInstance().getString(R.string.rpt_mu_perc);
                break;
            case 3:
                result = "";
                break;
            case 4:
                result = Localizer.getInstance().getString(R.string.rpt_mu_perc);
                break;
            case 5:
                result = AnalyzerHelper.getUnitText((byte) 4);
                break;
            case 6:
                result = AnalyzerHelper.getUnitText((byte) 4);
                break;
            case 7:
                result = AnalyzerHelper.getUnitText((byte) 4);
                break;
            // Codes 8 to 16 all give the percentage text. The paired case labels line up the
            // 8-to-11 and 12-to-16 groups of formatCoLevel.
            case 8:
            case 12:
                result = Localizer.getInstance().getString(R.string.rpt_mu_perc);
                break;
            case 9:
            case 13:
                result = Localizer.getInstance().getString(R.string.rpt_mu_perc);
                break;
            case 10:
            case 14:
                result = Localizer.getInstance().getString(R.string.rpt_mu_perc);
                break;
            case 11:
            case 15:
                result = Localizer.getInstance().getString(R.string.rpt_mu_perc);
                break;
            case 16:
                result = Localizer.getInstance().getString(R.string.rpt_mu_perc);
                break;
            case 17:
                // Gas channels 1 to 3 and their RefO2 codes 21 to 23 use the unit of the channel's
                // configured gas byte, so both codes of a pair carry the same unit.
                result = AnalyzerHelper.getUnitText(AnalyzerHelper.analyzer.parameters.getByteAt(1));
                break;
            case 18:
                result = AnalyzerHelper.getUnitText(AnalyzerHelper.analyzer.parameters.getByteAt(2));
                break;
            case 19:
                result = AnalyzerHelper.getUnitText(AnalyzerHelper.analyzer.parameters.getByteAt(3));
                break;
            case 20:
                result = AnalyzerHelper.getUnitText((byte) 19);
                break;
            case 21:
                result = AnalyzerHelper.getUnitText(AnalyzerHelper.analyzer.parameters.getByteAt(1));
                break;
            case 22:
                result = AnalyzerHelper.getUnitText(AnalyzerHelper.analyzer.parameters.getByteAt(2));
                break;
            case 23:
                result = AnalyzerHelper.getUnitText(AnalyzerHelper.analyzer.parameters.getByteAt(3));
                break;
            case 24:
                result = AnalyzerHelper.getUnitText((byte) 19);
                break;
            // Same pressure unit lookup as the draft section; an out-of-range index yields an
            // empty unit.
            case 25:
                try {
                    result = UnitTables.pressureUnits[AnalyzerHelper.analyzer.readings.getHighNibble()];
                } catch (Exception ignored) {
                    result = "";
                }
                break;
            // Code 26 keeps the empty initial result and so has no unit.
            case 26:
                break;
            case 27:
                result = UnitTables.gasUnits[0];
                break;
            case 28:
                result = AnalyzerHelper.getUnitText((byte) 4);
                break;
            case 29:
                result = AnalyzerHelper.getUnitText((byte) 6);
                break;
            case 30:
                result = AnalyzerHelper.getUnitText((byte) 31);
                break;
            case 31:
                result = Localizer.getInstance().getString(R.string.rpt_burnerPowerMU);
                break;
            case 32:
                result = AnalyzerHelper.getUnitText((byte) 32);
                break;
            case 33:
                result = Localizer.getInstance().getString(R.string.rpt_mu_perc);
                break;
            case 34:
                result = AnalyzerHelper.getUnitText((byte) 41);
                break;
            case 35:
                result = AnalyzerHelper.getUnitText((byte) 41);
                break;
            case 36:
                result = AnalyzerHelper.getUnitText((byte) 6);
                break;
            case 37:
            case 38:
                result = UnitTables.noxUnits[0];
                break;
            case 39:
                result = AnalyzerHelper.getUnitText((byte) 43);
                break;
            default:
                result = "";
                break;
        }
        return result;
    }

    /**
     * Builds the pressure text block from channel.settingsY.reading alone, scaled with the
     * parameters.countX index. Unlike codes 29 and 36 of formatMeasurement, it has no fallback to
     * channel.itemR, so a reading in state 63 gives an empty string even if itemR holds a value.
     * Unit code 6 is appended only when the scaled state is 0.
     */
    @Override
    protected final String describeDraft(ChannelReading reading) {
        String description = "";
        if (reading == null) {
            return description;
        }
        MeasuredValue pressureVal = reading.channel.settingsY.reading.copy();
        if (pressureVal.state == 63) {
            return description;
        }
        description = Localizer.getInstance().getString(R.string.rpt_p) + ": \n";
        description += Localizer.getInstance().getString(R.string.rpt_pDiff) + ": ";
        AnalyzerHelper.applyScaleByIndex(pressureVal, AnalyzerHelper.analyzer.parameters.countX);
        description += pressureVal.toString() + " ";
        if (pressureVal.state == 0) {
            description += AnalyzerHelper.getUnitText((byte) 6);
        }
        return description + "\n\n";
    }

    /**
     * Appends a 2 by 4 table, with a heading row and one pressure row, when the reading is
     * available. The unit cell always holds unit code 6, whereas the text form appends it only for
     * state 0.
     */
    @Override
    protected final void addDraftRows(ChannelReading reading, List rows) {
        if (reading == null) {
            return;
        }
        MeasuredValue pressureVal = reading.channel.settingsY.reading.copy();
        String[][] pressureTable = new String[2][4];
        if (pressureVal.state != 63) {
            pressureTable[0][0] = Localizer.getInstance().getString(R.string.rpt_type_pressure);
            pressureTable[0][columnLabel] = Localizer.getInstance().getString(R.string.rpt_p);
            pressureTable[0][columnValue] = "";
            pressureTable[0][columnValue + 1] = "";
            pressureTable[1][0] = Localizer.getInstance().getString(R.string.rpt_type_pressureDiff);
            pressureTable[1][columnLabel] = Localizer.getInstance().getString(R.string.rpt_pDiff);
            pressureTable[1][columnValue] = AnalyzerHelper.getUnitText((byte) 6);
            AnalyzerHelper.applyScaleByIndex(pressureVal, AnalyzerHelper.analyzer.parameters.countX);
            pressureTable[1][columnValue + 1] = pressureVal.toString();
            rows.add(pressureTable);
        }
    }

    /**
     * Builds the Pitot text block from channel.timerA: valueA is the Pitot reading, valueB the gas
     * density and valueC the temperature; range picks the air or flue labels, unitCode gives the
     * altitude and typeCode the coefficient. Unlike the other sections, it returns an empty string
     * when AnalyzerHelper.analyzer or its channelTable is null, because the altitude unit and
     * factor index come from channelTable.
     */
    @Override
    protected final String describeExtraOne(ChannelReading reading) {
        String description = "";
        if (reading == null || AnalyzerHelper.analyzer == null || AnalyzerHelper.analyzer.channelTable == null) {
            return description;
        }
        MeasuredValue pitotVal = reading.channel.timerA.valueA.copy();
        MeasuredValue rho = reading.channel.timerA.valueB.copy();
        MeasuredValue temperature = reading.channel.timerA.valueC.copy();
        if (pitotVal.state == 63) {
            return description;
        }
        description = Localizer.getInstance().getString(R.string.rpt_Pitot) + ": \n";
        description += Localizer.getInstance().getString(R.string.rpt_Pitot) + ": ";
        AnalyzerHelper.applyUnitScaleCorrection(pitotVal);
        description += pitotVal.toString() + " ";
        if (pitotVal.state == 0) {
            description += AnalyzerHelper.getUnitText((byte) 31);
        }
        description += "\n";
        description += Localizer.getInstance().getString(R.string.rpt_velocity_gas) + ": ";
        // A range of 0 selects the air gas text and, further down, the Tair label; every other
        // value, negative ones included, selects the flue ones.
        if (reading.channel.timerA.range == 0) {
            description += Localizer.getInstance().getString(R.string.rpt_velocity_gas_air);
        } else {
            description += Localizer.getInstance().getString(R.string.rpt_velocity_gas_flue);
        }
        description += "\n";
        description += Localizer.getInstance().getString(R.string.rpt_velocity_gas_density) + ": ";
        // The density is printed as stored, without a correction, and gets densityUnits[0] only in
        // state 0.
        description += rho.toString() + " ";
        if (rho.state == 0) {
            description += UnitTables.densityUnits[0];
        }
        description += "\n";
        description += Localizer.getInstance().getString(R.string.rpt_exp_altitude) + ": ";
        // The altitude is unitCode times the metersToFeet entry at channelTable.unitIndex,
        // narrowed to a short. Any fraction is dropped (with a factor of 2.5, a unitCode of 101
        // gives 252.5 and prints 252), and a product above 32767 wraps, so 40000 becomes -25536.
        short value = 0;
        if (AnalyzerHelper.analyzer != null) {
            value = (short) (reading.channel.timerA.unitCode * MetricFactors.metersToFeet[AnalyzerHelper.analyzer.channelTable.unitIndex]);
            if (AnalyzerHelper.analyzer.channelTable.unitIndex == 1) {
                value = (short) (Math.round((value * 100.0)) / 100.0);
            }
        }
        description += Short.toString(value) + " ";
        description += AnalyzerHelper.analyzer.channelTable.getUnitText();
        description += "\n";
        if (reading.channel.timerA.range == 0) {
            description += Localizer.getInstance().getString(R.string.rpt_Tair) + ": ";
        } else {
            description += Localizer.getInstance().getString(R.string.rpt_Tflue) + ": ";
        }
        AnalyzerHelper.applyTempCorrection(temperature);
        description += temperature.toString() + " ";
        if (temperature.state == 0) {
            description += AnalyzerHelper.getUnitText((byte) 4);
        }
        description += "\n";
        description += Localizer.getInstance().getString(R.string.rpt_velocity_gas_k_pitot) + ": ";
        // The coefficient is typeCode times 10^-3 computed in float, so 840 prints close to 0.84,
        // including whatever float rounding digits Float.toString shows.
        description += Float.toString((float) reading.channel.timerA.typeCode * (float) Math.pow(10.0, -3.0));
        return description + "\n\n";
    }

    /**
     * Table form of describeExtraOne: one 7 by 4 table with a row each for the heading, the Pitot
     * value, the gas kind, the density, the altitude, the temperature and the coefficient. It is
     * added only when the Pitot value is available and AnalyzerHelper.analyzer and its
     * channelTable exist. The unit cells are filled whatever each value's state, and the gas and
     * coefficient rows leave theirs empty.
     */
    @Override
    protected final void addExtraOneRows(ChannelReading reading, List rows) {
        if (reading == null) {
            return;
        }
        MeasuredValue pitotVal = reading.channel.timerA.valueA.copy();
        MeasuredValue rho = reading.channel.timerA.valueB.copy();
        MeasuredValue temperature = reading.channel.timerA.valueC.copy();
        String[][] pitotTable = new String[7][4];
        if (pitotVal.state != 63 && AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.channelTable != null) {
            pitotTable[0][0] = Localizer.getInstance().getString(R.string.rpt_type_velocity);
            pitotTable[0][columnLabel] = Localizer.getInstance().getString(R.string.rpt_Pitot);
            pitotTable[0][columnValue] = "";
            pitotTable[0][columnValue + 1] = "";
            pitotTable[1][0] = Localizer.getInstance().getString(R.string.rpt_type_velocity_value);
            pitotTable[1][columnLabel] = Localizer.getInstance().getString(R.string.rpt_Pitot);
            pitotTable[1][columnValue] = AnalyzerHelper.getUnitText((byte) 31);
            AnalyzerHelper.applyUnitScaleCorrection(pitotVal);
            pitotTable[1][columnValue + 1] = pitotVal.toString();
            pitotTable[2][0] = Localizer.getInstance().getString(R.string.rpt_type_velocity_gas);
            pitotTable[2][columnLabel] = Localizer.getInstance().getString(R.string.rpt_velocity_gas);
            pitotTable[2][columnValue] = "";
            if (reading.channel.timerA.range == 0) {
                pitotTable[2][columnValue + 1] = Localizer.getInstance().getString(R.string.rpt_velocity_gas_air);
            } else {
                pitotTable[2][columnValue + 1] = Localizer.getInstance().getString(R.string.rpt_velocity_gas_flue);
            }
            pitotTable[3][0] = Localizer.getInstance().getString(R.string.rpt_type_velocity_rho);
            pitotTable[3][columnLabel] = Localizer.getInstance().getString(R.string.rpt_velocity_gas_density);
            pitotTable[3][columnValue] = UnitTables.densityUnits[0];
            pitotTable[3][columnValue + 1] = rho.toString();
            pitotTable[4][0] = Localizer.getInstance().getString(R.string.rpt_type_altitude);
            pitotTable[4][columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_altitude);
            pitotTable[4][columnValue] = AnalyzerHelper.analyzer.channelTable.getUnitText();
            // Same altitude conversion as describeExtraOne, truncated to a short; the value cell
            // holds only the number, and the unit sits in the unit cell above.
            short value = 0;
            if (AnalyzerHelper.analyzer != null) {
                value = (short) (reading.channel.timerA.unitCode * MetricFactors.metersToFeet[AnalyzerHelper.analyzer.channelTable.unitIndex]);
                if (AnalyzerHelper.analyzer.channelTable.unitIndex == 1) {
                    value = (short) (Math.round((value * 100.0)) / 100.0);
                }
            }
            pitotTable[4][columnValue + 1] = Short.toString(value);
            pitotTable[5][0] = Localizer.getInstance().getString(R.string.rpt_type_temperature);
            if (reading.channel.timerA.range == 0) {
                pitotTable[5][columnLabel] = Localizer.getInstance().getString(R.string.rpt_Tair);
            } else {
                pitotTable[5][columnLabel] = Localizer.getInstance().getString(R.string.rpt_Tflue);
            }
            pitotTable[5][columnValue] = AnalyzerHelper.getUnitText((byte) 4);
            AnalyzerHelper.applyTempCorrection(temperature);
            pitotTable[5][columnValue + 1] = temperature.toString();
            pitotTable[6][0] = Localizer.getInstance().getString(R.string.rpt_type_velocity_k_pitot);
            pitotTable[6][columnLabel] = Localizer.getInstance().getString(R.string.rpt_velocity_gas_k_pitot);
            pitotTable[6][columnValue] = "";
            // Same coefficient arithmetic as the text form: typeCode times 10^-3 as a float.
            pitotTable[6][columnValue + 1] = Float.toString((float) reading.channel.timerA.typeCode * (float) Math.pow(10.0, -3.0));
            rows.add(pitotTable);
        }
    }

    /**
     * Builds the tightness test text block from the TightnessRecord that channel.flagsB.copy()
     * returns. The block holds the standard, the date and time from serialNo, two durations,
     * optional gas and volume lines, three pressures, optional flows and the result. It returns an
     * empty string for a null reading or when sectionC, the first pressure, is in state 63; the
     * other values are not checked for 63. AnalyzerHelper.analyzer must be set, because its
     * parameters.countX scales every pressure.
     */
    @Override
    protected final String describeExtraTwo(ChannelReading reading) {
        String description = "";
        if (reading == null) {
            return description;
        }
        TightnessRecord tightness = reading.channel.flagsB.copy();
        MeasuredValue pressureOne = tightness.sectionC.copy();
        MeasuredValue pressureTwo = tightness.sectionD.copy();
        MeasuredValue pressureDiff = tightness.sectionE.copy();
        MeasuredValue testFlow = tightness.sectionG.copy();
        MeasuredValue refFlow = tightness.sectionH.copy();
        if (pressureOne.state == 63) {
            return description;
        }
        description = Localizer.getInstance().getString(R.string.rpt_tightness) + ": \n";
        description += Localizer.getInstance().getString(R.string.rpt_tightness_type) + ": ";
        description += tightness.getStandardName() + "\n";
        description += Localizer.getInstance().getString(R.string.rpt_exp_date) + ": ";
        description += tightness.serialNo.formatDate(Localizer.getInstance().dateFormat) + "\n";
        description += Localizer.getInstance().getString(R.string.rpt_exp_time) + ": ";
        description += tightness.serialNo.formatTime(false) + "\n";
        description += Localizer.getInstance().getString(R.string.rpt_tightness_stab_time) + ": ";
        // Each duration is the difference of two stored readings wrapped in a Timestamp and
        // printed with formatTime(true): stabilisation is readingC minus readingE, and test time
        // is readingD minus readingF, so 125 and 20 give a Timestamp of 105.
        Timestamp tempStamp = new Timestamp(tightness.readingC - tightness.readingE);
        description += tempStamp.formatTime(true) + "\n";
        description += Localizer.getInstance().getString(R.string.rpt_tightness_test_time) + ": ";
        tempStamp = new Timestamp(tightness.readingD - tightness.readingF);
        description += tempStamp.formatTime(true) + "\n";
        // Standards 0 and 1 are the only ones with the gas and test gas lines here and the two
        // flow lines further down.
        if (tightness.standard == 0 || tightness.standard == 1) {
            description += Localizer.getInstance().getString(R.string.rpt_tightness_gas_comb) + ": ";
            description += tightness.getCombustionModeName() + "\n";
            description += Localizer.getInstance().getString(R.string.rpt_tightness_test_gas) + ": ";
            description += tightness.getAirModeName() + "\n";
        }
        // Standard 6 has no volume line; standards 3, 4 and 5 use volumeUnits[1], and all others
        // use volumeUnits[0].
        if (tightness.standard != 6) {
            description += Localizer.getInstance().getString(R.string.rpt_tightness_volume) + ": ";
            description += tightness.getRangeText() + " ";
            if (tightness.standard != 3 && tightness.standard != 4 && tightness.standard != 5) {
                description += UnitTables.volumeUnits[0];
            } else {
                description += UnitTables.volumeUnits[1];
            }
            description += "\n";
        }
        // Each pressure is scaled with the countX index before its state is tested, and unit code
        // 6 follows only a state of 0.
        description += Localizer.getInstance().getString(R.string.rpt_tightness_p1) + ": ";
        AnalyzerHelper.applyScaleByIndex(pressureOne, AnalyzerHelper.analyzer.parameters.countX);
        description += pressureOne.toString() + " ";
        if (pressureOne.state == 0) {
            description += AnalyzerHelper.getUnitText((byte) 6);
        }
        description += "\n";
        description += Localizer.getInstance().getString(R.string.rpt_tightness_p2) + ": ";
        AnalyzerHelper.applyScaleByIndex(pressureTwo, AnalyzerHelper.analyzer.parameters.countX);
        description += pressureTwo.toString() + " ";
        if (pressureTwo.state == 0) {
            description += AnalyzerHelper.getUnitText((byte) 6);
        }
        description += "\n";
        description += Localizer.getInstance().getString(R.string.rpt_tightness_p_diff) + ": ";
        AnalyzerHelper.applyScaleByIndex(pressureDiff, AnalyzerHelper.analyzer.parameters.countX);
        description += pressureDiff.toString() + " ";
        if (pressureDiff.state == 0) {
            description += AnalyzerHelper.getUnitText((byte) 6);
        }
        description += "\n";
        // The flows are printed as stored, with no scaling, and take volumeFlowUnits[0] only in
        // state 0.
        if (tightness.standard == 0 || tightness.standard == 1) {
            description += Localizer.getInstance().getString(R.string.rpt_tightness_q_test) + ": ";
            description += testFlow.toString() + " ";
            if (testFlow.state == 0) {
                description += UnitTables.volumeFlowUnits[0];
            }
            description += "\n";
            description += Localizer.getInstance().getString(R.string.rpt_tightness_q_ref) + ": ";
            description += refFlow.toString() + " ";
            if (refFlow.state == 0) {
                description += UnitTables.volumeFlowUnits[0];
            }
            description += "\n";
        }
        description += Localizer.getInstance().getString(R.string.rpt_tightness_result) + ": ";
        description += tightness.getResultText();
        description += "\n\n";
        return description;
    }

    /**
     * Table form of describeExtraTwo in one 15 by 4 table. Rows 0 to 5 are fixed. After them come
     * two gas rows for standards 0 and 1, a volume row unless the standard is 6, three pressure
     * rows, two flow rows for standards 0 and 1, and the result row. Standard 0 or 1 uses 6 + 2 +
     * 1 + 3 + 2 + 1 = 15 rows exactly, so adding a row needs a larger array; standard 6 uses 10
     * rows and leaves rows 10 to 14 null.
     */
    @Override
    protected final void addExtraTwoRows(ChannelReading reading, List rows) {
        if (reading == null) {
            return;
        }
        TightnessRecord tightness = reading.channel.flagsB.copy();
        String[][] rowsAll = new String[15][4];
        MeasuredValue pressureOne = tightness.sectionC.copy();
        MeasuredValue pressureTwo = tightness.sectionD.copy();
        MeasuredValue pressureDiff = tightness.sectionE.copy();
        MeasuredValue testFlow = tightness.sectionG.copy();
        MeasuredValue refFlow = tightness.sectionH.copy();
        if (pressureOne.state == 63) {
            return;
        }
        rowsAll[0][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness);
        rowsAll[0][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness);
        rowsAll[0][columnValue] = "";
        rowsAll[0][columnValue + 1] = "";
        rowsAll[1][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_type);
        rowsAll[1][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_type);
        rowsAll[1][columnValue] = "";
        rowsAll[1][columnValue + 1] = tightness.getStandardName();
        rowsAll[2][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_date);
        rowsAll[2][columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_date);
        rowsAll[2][columnValue] = "";
        rowsAll[2][columnValue + 1] = tightness.serialNo.formatDate(Localizer.getInstance().dateFormat);
        rowsAll[3][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_time);
        rowsAll[3][columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_time);
        rowsAll[3][columnValue] = "";
        rowsAll[3][columnValue + 1] = tightness.serialNo.formatTime(false);
        rowsAll[4][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_stab_time);
        rowsAll[4][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_stab_time);
        rowsAll[4][columnValue] = "";
        Timestamp tempStamp = new Timestamp(tightness.readingC - tightness.readingE);
        rowsAll[4][columnValue + 1] = tempStamp.formatTime(true);
        rowsAll[5][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_test_time);
        rowsAll[5][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_test_time);
        rowsAll[5][columnValue] = "";
        tempStamp = new Timestamp(tightness.readingD - tightness.readingF);
        rowsAll[5][columnValue + 1] = tempStamp.formatTime(true);
        // rowIndex points at the next free row, so a skipped optional group moves every later row
        // up instead of leaving a gap.
        int rowIndex = 6;
        if (tightness.standard == 0 || tightness.standard == 1) {
            rowsAll[rowIndex][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_gas_comb);
            rowsAll[rowIndex][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_gas_comb);
            rowsAll[rowIndex][columnValue] = "";
            rowsAll[rowIndex][columnValue + 1] = tightness.getCombustionModeName();
            rowIndex += 1;
            rowsAll[rowIndex][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_test_gas);
            rowsAll[rowIndex][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_test_gas);
            rowsAll[rowIndex][columnValue] = "";
            rowsAll[rowIndex][columnValue + 1] = tightness.getAirModeName();
            rowIndex += 1;
        }
        if (tightness.standard != 6) {
            rowsAll[rowIndex][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_volume);
            rowsAll[rowIndex][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_volume);
            if (tightness.standard != 3 && tightness.standard != 4 && tightness.standard != 5) {
                rowsAll[rowIndex][columnValue] = UnitTables.volumeUnits[0];
            } else {
                rowsAll[rowIndex][columnValue] = UnitTables.volumeUnits[1];
            }
            rowsAll[rowIndex][columnValue + 1] = tightness.getRangeText();
            rowIndex += 1;
        }
        // The unit cells of the pressure rows always hold unit code 6, unlike the text form, which
        // adds it only for state 0.
        rowsAll[rowIndex][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_p1);
        rowsAll[rowIndex][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_p1);
        rowsAll[rowIndex][columnValue] = AnalyzerHelper.getUnitText((byte) 6);
        AnalyzerHelper.applyScaleByIndex(pressureOne, AnalyzerHelper.analyzer.parameters.countX);
        rowsAll[rowIndex][columnValue + 1] = pressureOne.toString();
        rowIndex += 1;
        rowsAll[rowIndex][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_p2);
        rowsAll[rowIndex][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_p2);
        rowsAll[rowIndex][columnValue] = AnalyzerHelper.getUnitText((byte) 6);
        AnalyzerHelper.applyScaleByIndex(pressureTwo, AnalyzerHelper.analyzer.parameters.countX);
        rowsAll[rowIndex][columnValue + 1] = pressureTwo.toString();
        rowIndex += 1;
        rowsAll[rowIndex][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_p_diff);
        rowsAll[rowIndex][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_p_diff);
        rowsAll[rowIndex][columnValue] = AnalyzerHelper.getUnitText((byte) 6);
        AnalyzerHelper.applyScaleByIndex(pressureDiff, AnalyzerHelper.analyzer.parameters.countX);
        rowsAll[rowIndex][columnValue + 1] = pressureDiff.toString();
        rowIndex += 1;
        if (tightness.standard == 0 || tightness.standard == 1) {
            rowsAll[rowIndex][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_q_test);
            rowsAll[rowIndex][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_q_test);
            rowsAll[rowIndex][columnValue] = UnitTables.volumeFlowUnits[0];
            rowsAll[rowIndex][columnValue + 1] = testFlow.toString();
            rowIndex += 1;
            rowsAll[rowIndex][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_q_ref);
            rowsAll[rowIndex][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_q_ref);
            rowsAll[rowIndex][columnValue] = UnitTables.volumeFlowUnits[0];
            rowsAll[rowIndex][columnValue + 1] = refFlow.toString();
            rowIndex += 1;
        }
        rowsAll[rowIndex][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_result);
        rowsAll[rowIndex][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_result);
        rowsAll[rowIndex][columnValue] = "";
        rowsAll[rowIndex][columnValue + 1] = tightness.getResultText();
        rows.add(rowsAll);
    }
}
