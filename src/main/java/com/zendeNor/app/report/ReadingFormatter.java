/*
 * Turns analyzer readings into report text and adjusted values. getUnitName and getGasLabel map a
 * byte unit id to a localized gas label and a unit string. applyConversion rescales a
 * MeasuredValue in place or hands it to AnalyzerHelper, and isEnabled reads per-index flags; both
 * pick their table slot through the same unit-id groups. The unit-dependent members read the
 * shared analyzer configuration in AnalyzerHelper.analyzer.parameters, so it must be set before
 * they run. getUnitName and getSensorIndex catch failures and fall back, while the conversion and
 * flag lookups let them propagate.
 */
package com.zendeNor.app.report;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.settings.AppSettings;
import com.zendeNor.calibration.CalibrationTableA;
import com.zendeNor.calibration.CalibrationTableD;
import com.zendeNor.calibration.CoefficientTable;
import com.zendeNor.calibration.DeviceSettings;
import com.zendeNor.calibration.FactorTable;
import com.zendeNor.calibration.LimitTable;
import com.zendeNor.calibration.MeasuredValue;
import com.zendeNor.calibration.MeasurementSet;
import com.zendeNor.calibration.ReferenceTable;
import com.zendeNor.calibration.UnitTables;
import com.zendeNor.device.config.Calibration;
import com.zendeNor.constants.localization.Localizer;
import com.zendeNor.constants.report.ReportBuilder;

import java.util.List;

/**
 * Holds only static helpers plus a lazily created instance; no method here reads or writes
 * per-instance state.
 */
public final class ReadingFormatter {

    private static ReadingFormatter instance = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ReadingFormatter getInstance() {
        if (instance == null) {
            instance = new ReadingFormatter();
        }
        return instance;
    }

    /**
     * The unit id picks both a unit-name table and the analyzer parameter that indexes it. For
     * example, id 7 with countX equal to 1 returns UnitTables.pressureUnits[1]. Ids 11, 32 and 33
     * leave the index at 0, so they always name the first entry of their table. Id -1 returns the
     * localized default string. Any id not listed returns an empty string.
     */
    public static String getUnitName(byte unitId) {
        String[] source = null;
        byte idx = 0;
        String userCfg = "";
        try {
            switch (unitId) {
                case -1:
                    userCfg = Localizer.getInstance().getString(R.string.anl_mu_default);
                    break;

                case 2:
                case 3:
                case 4:
                case 5:
                    // Ids 2 to 5 share one temperature setting (countW), so they always show the
                    // same unit name.
                    idx = AnalyzerHelper.analyzer.parameters.countW;
                    source = UnitTables.temperatureUnits;
                    break;

                case 6:
                case 7:
                case 8:
                    idx = AnalyzerHelper.analyzer.parameters.countX;
                    source = UnitTables.pressureUnits;
                    break;

                case 11:
                    source = UnitTables.percentUnit;
                    break;

                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 41:
                    idx = AnalyzerHelper.analyzer.parameters.offsetO;
                    source = UnitTables.co2Units;
                    break;

                case 19:
                case 20:
                case 21:
                case 22:
                case 25:
                case 26:
                case 27:
                case 28:
                    idx = AnalyzerHelper.analyzer.parameters.offsetP;
                    source = UnitTables.noxUnits;
                    break;

                case 23:
                case 24:
                    idx = AnalyzerHelper.analyzer.parameters.offsetQ;
                    source = UnitTables.so2Units;
                    break;

                case 29:
                    // Here and for ids 30/40/42 and 37, the raw parameter is passed through
                    // MeasurementSet.lookupIndex with the unit id instead of being used directly;
                    // getSensorIndex uses the raw values for 29 and 30/40/42.
                    idx = MeasurementSet.lookupIndex((byte) 29, AnalyzerHelper.analyzer.parameters.offsetR);
                    source = UnitTables.o2Units;
                    break;

                case 30:
                case 40:
                case 42:
                    idx = MeasurementSet.lookupIndex((byte) 30, AnalyzerHelper.analyzer.parameters.offsetT);
                    source = UnitTables.humidityUnit;
                    break;

                case 31:
                    idx = AnalyzerHelper.analyzer.parameters.countY;
                    source = UnitTables.velocityUnits;
                    break;

                case 32:
                    source = UnitTables.currentUnits;
                    break;

                case 33:
                    source = UnitTables.flowUnits;
                    break;

                case 36:
                    idx = AnalyzerHelper.analyzer.parameters.offsetU;
                    source = UnitTables.dustUnits;
                    break;

                case 37:
                    // The shared parameters object is cast to Calibration to reach its scale
                    // field; any failure of that cast lands in the catch below.
                    idx = MeasurementSet.lookupIndex((byte) 37, ((Calibration) AnalyzerHelper.analyzer.parameters).scale);
                    source = UnitTables.o2UnitsShort;
                    break;

                case 38:
                    idx = AnalyzerHelper.analyzer.parameters.offsetS;
                    source = UnitTables.coUnits;
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // no usable analyzer configuration: the name falls back to an empty string
            source = null;
            userCfg = "";
        }
        // A missing table, or an index that is negative or past the table end, returns userCfg
        // instead. That value is the default string only for id -1 and empty otherwise, so a bad
        // configuration index shows as an empty name rather than throwing.
        return (source != null && idx >= 0 && idx < source.length) ? source[idx] : userCfg;
    }

    private static String getSeparator() {
        String sep = AppSettings.getInstance().reportSeparator;
        // A null or empty setting yields an empty string, so fields are then concatenated with
        // nothing between them.
        return (sep == null || sep.compareTo("") == 0) ? "" : sep;
    }

    /**
     * Builds one string in three sections. First come the rows of table, then two line breaks,
     * then the rows of extra, then the collapsed tables. Each kept row starts at column
     * ReportBuilder.columnLabel, and every non-null cell is followed by the separator. Each row
     * therefore ends with a trailing separator before its newline.
     */
    public static String buildExportText(String[][] table, String[][] extra, List collapsed) {
        String separator = getSeparator();
        String returnString = "";
        if (table != null) {
            for (int i = 0; i < table.length; i++) {
                String header = "";
                // Null cells are dropped rather than left as empty fields, so later cells in that
                // row shift left in the output.
                for (int j = ReportBuilder.columnLabel; j < table[i].length; j++) {
                    if (table[i][j] != null) {
                        header += table[i][j] + separator;
                    }
                }
                returnString += header + "\n";
            }
        }
        // The two newlines are written even when table is null, so the extra section always starts
        // after a blank gap.
        returnString += "\n";
        returnString += "\n";

        if (extra != null) {
            for (int i = 0; i < extra.length; i++) {
                // Rows of extra with a null or empty label are left out entirely.
                if (extra[i][ReportBuilder.columnLabel] == null || extra[i][ReportBuilder.columnLabel].compareTo("") == 0) {
                    continue;
                }
                String record = "";
                for (int j = ReportBuilder.columnLabel; j < extra[i].length; j++) {
                    if (extra[i][j] != null) {
                        record += extra[i][j] + separator;
                    }
                }
                returnString += record + "\n";
            }
        }

        // Each element of collapsed is treated as a String[][] table through an unchecked cast; an
        // element of another type fails with ClassCastException when the loop reaches it.
        if (collapsed != null && collapsed.size() > 0) {
            returnString += "\n\n";
            for (String[][] linearTable : (List<String[][]>) collapsed) {
                for (int i = 0; i < linearTable.length; i++) {
                    if ((linearTable[i][ReportBuilder.columnLabel] != null) && (!linearTable[i][ReportBuilder.columnLabel].isEmpty())) {
                        // Collapsed rows are always written as three fields: label, value, and the
                        // column after columnValue. With separator ";", label CO, value 12 and
                        // next cell ppm, this gives CO;12;ppm;. With an empty value it gives
                        // CO;;ppm;, which keeps the third field in the same column.
                        String record = linearTable[i][ReportBuilder.columnLabel] + separator;
                        if ((linearTable[i][ReportBuilder.columnValue] != null) && (!linearTable[i][ReportBuilder.columnValue].isEmpty())) {
                            record += linearTable[i][ReportBuilder.columnValue] + separator +
                                    linearTable[i][ReportBuilder.columnValue + 1] + separator;
                        } else {
                            record += separator + linearTable[i][ReportBuilder.columnValue + 1] + separator;
                        }
                        returnString += record + "\n";
                    }
                }
                // A blank line is added between tables but not after the last one. The check
                // compares by object identity, so if the last table object also appears earlier in
                // the list, no blank line follows that earlier copy either.
                if (linearTable != collapsed.get(collapsed.size() - 1)) {
                    returnString += "\n";
                }
            }
        }
        return returnString;
    }

    /**
     * Rewrites the value and, for some units, the scale of v in place. Nothing happens if v or ds
     * is null or v.state is 63. Units 12 to 18, 36 and 41 are rescaled from CoefficientTable, and
     * unit 37 is rescaled from FactorTable. The NO/NOx/SO2/CxHy/H2S groups go to the matching
     * AnalyzerHelper correction, and every other unit is left unchanged.
     */
    public static void applyConversion(MeasuredValue v, DeviceSettings ds) {
        if (v != null && v.state != 63 && ds != null) {
            switch (v.unit) {
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 36:
                case 41:
                    if (v == null || v.state == 63 || ds == null) {
                        return;
                    }

                    // Unit 36 takes its table index from the dust unit (offsetU), and every other unit in
                    // this group uses the CO unit (offsetO). The index is not range-checked, so a setting beyond
                    // the coefficient tables throws ArrayIndexOutOfBoundsException.
                    byte idx = AnalyzerHelper.analyzer.parameters.offsetO;

                    if (v.unit == 36)
                        idx = AnalyzerHelper.analyzer.parameters.offsetU;

                    // The reading is taken through toFloat before v.scale is changed below, so it
                    // is read under the value's original scale.
                    float fval = v.toFloat();
                    // For example, with ratioFactors[idx] equal to 2 and ratioFlags[idx] false, a
                    // reading of 5 becomes 10.
                    fval *= CoefficientTable.ratioFactors[idx];

                    if (CoefficientTable.ratioFlags[idx]) {
                        // When the flag for this index is set, the scaled reading is further
                        // multiplied by 3600, by ratioFactors[1] and by probeValue9 and divided by
                        // probeValue5 of ds. This fixed use of slot 1 applies whatever idx is.
                        fval = fval * 3600.0f * CoefficientTable.ratioFactors[1]
                                * ds.probeValue9.toFloat() / ds.probeValue5.toFloat();
                    }

                    // Each unit takes its new scale from its own shift table at the same index;
                    // unit 41 matches none of these cases and keeps its current scale.
                    switch (v.unit) {
                        case 12:
                            v.scale = CoefficientTable.ratioShiftC[idx];
                            break;

                        case 13:
                            v.scale = CoefficientTable.ratioShiftD[idx];
                            break;

                        case 14:
                            v.scale = CoefficientTable.ratioShiftE[idx];
                            break;

                        case 15:
                            v.scale = CoefficientTable.ratioShiftF[idx];
                            break;

                        case 16:
                            v.scale = CoefficientTable.ratioShiftG[idx];
                            break;

                        case 17:
                            v.scale = CoefficientTable.ratioShiftH[idx];
                            break;

                        case 18:
                            v.scale = CoefficientTable.ratioShiftI[idx];
                            break;

                        case 36:
                            v.scale = CoefficientTable.ratioShiftJ[idx];
                            break;

                        default:
                            break;
                    }
                    // The value is stored only after the scale has been replaced.
                    v.setValue(fval);
                    break;

                case 19:
                case 20:
                    AnalyzerHelper.applyNoCorrection(v, ds);
                    break;

                case 21:
                case 22:
                case 25:
                case 26:
                case 27:
                case 28:
                    AnalyzerHelper.applyNoxCorrection(v, ds);
                    break;

                case 23:
                case 24:
                    AnalyzerHelper.applySo2Correction(v, ds);
                    break;

                case 29:
                    AnalyzerHelper.applyCxHyCorrection(v, ds);
                    break;

                case 37:
                    if (v == null || v.state == 63 || ds == null || AnalyzerHelper.analyzer == null) {
                        return;
                    }

                    // The index comes from the Calibration scale setting and is used unchecked in
                    // both FactorTable arrays, so an out-of-range setting throws here.
                    byte idxCal = ((Calibration) AnalyzerHelper.analyzer.parameters).scale;
                    float fval2 = v.toFloat();
                    fval2 *= FactorTable.scaleFactors[idxCal];
                    v.scale = FactorTable.offsetFlags[idxCal];
                    v.setValue(fval2);
                    break;

                case 38:
                    AnalyzerHelper.applyH2sCorrection(v, ds);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Returns the flag for the unit's conversion index, taken from the table that belongs to its
     * gas group. Units outside these groups, including 30/40/42 and 37, always return false. v
     * must not be null, and an index past a flag table's end throws.
     */
    public static boolean isEnabled(MeasuredValue v) {
        boolean isEnabled = false;
        // The index comes from getSensorIndex, which yields 0 if the analyzer configuration cannot
        // be read. In that case the first flag of the table is used.
        byte conversionIndex = getSensorIndex(v.unit);
        switch (v.unit) {
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 36:
            case 41:
                isEnabled = CoefficientTable.ratioFlags[conversionIndex];
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 25:
            case 26:
            case 27:
            case 28:
                isEnabled = CalibrationTableA.flags[conversionIndex];
                break;
            case 23:
            case 24:
                isEnabled = CalibrationTableD.flags[conversionIndex];
                break;
            case 29:
                isEnabled = LimitTable.limitFlags[conversionIndex];
                break;
            case 38:
                isEnabled = ReferenceTable.refFlags[conversionIndex];
                break;
            default:
                break;
        }
        return isEnabled;
    }

    /**
     * Maps a unit id to the raw analyzer parameter used as its table index, grouped the same way
     * as getUnitName. Id 11 always maps to 6, and unlisted ids map to 0.
     */
    private static byte getSensorIndex(byte unit) {
        byte idx = 0;
        try {
            switch (unit) {
                case 11:
                    idx = 6;
                    break;

                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 41:
                    idx = AnalyzerHelper.analyzer.parameters.offsetO;
                    break;

                case 19:
                case 20:
                case 21:
                case 22:
                case 25:
                case 26:
                case 27:
                case 28:
                    idx = AnalyzerHelper.analyzer.parameters.offsetP;
                    break;

                case 23:
                case 24:
                    idx = AnalyzerHelper.analyzer.parameters.offsetQ;
                    break;

                case 29:
                    idx = AnalyzerHelper.analyzer.parameters.offsetR;
                    break;

                case 30:
                case 40:
                case 42:
                    idx = AnalyzerHelper.analyzer.parameters.offsetT;
                    break;

                case 36:
                    idx = AnalyzerHelper.analyzer.parameters.offsetU;
                    break;

                case 37:
                    idx = ((Calibration) AnalyzerHelper.analyzer.parameters).scale;
                    break;

                case 38:
                    // The H2S unit index (offsetS), as in getUnitName.
                    idx = AnalyzerHelper.analyzer.parameters.offsetS;
                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            // no usable analyzer configuration: the index stays 0
        }
        return idx;
    }

    /**
     * Looks up a localized base label for the unit's gas group; any id not listed, including -1,
     * gets the not-available label. With detail set, range variants get a suffix. For example,
     * unit 16 gives the CO label followed by "-" and the localized medium text, and unit 18 gives
     * it followed by the high text.
     */
    public static String getGasLabel(byte unit, boolean detail) {
        String skeleton = "";

        switch (unit) {
            case 11:
                skeleton = Localizer.getInstance().getString(R.string.anl_O2);
                break;

            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 41:
                skeleton = Localizer.getInstance().getString(R.string.anl_CO);
                break;

            case 19:
            case 20:
                skeleton = Localizer.getInstance().getString(R.string.anl_NO);
                break;

            case 21:
            case 22:
                skeleton = Localizer.getInstance().getString(R.string.anl_NO2);
                break;

            case 23:
            case 24:
                skeleton = Localizer.getInstance().getString(R.string.anl_SO2);
                break;

            case 25:
            case 26:
            case 27:
            case 28:
                skeleton = Localizer.getInstance().getString(R.string.anl_NOx);
                break;

            case 29:
                skeleton = Localizer.getInstance().getString(R.string.anl_CxHy);
                break;

            case 30:
            case 40:
            case 42:
                skeleton = Localizer.getInstance().getString(R.string.anl_CO2IR);
                break;

            case 34:
                skeleton = Localizer.getInstance().getString(R.string.anl_SNIFFER);
                break;

            case 36:
                skeleton = Localizer.getInstance().getString(R.string.anl_COIR);
                break;

            case 37:
                skeleton = Localizer.getInstance().getString(R.string.anl_CH4IR);
                break;

            case 38:
                skeleton = Localizer.getInstance().getString(R.string.anl_H2S);
                break;

            default:
                skeleton = Localizer.getInstance().getString(R.string.anl_NA);
                break;
        }

        // The suffix switch lists its own cases: ids without a range variant, and ids that only
        // reach the default, get no suffix.
        if (detail) {
            String postfix = "";
            switch (unit) {
                case -1:
                case 11:
                case 12:
                case 13:
                case 19:
                case 21:
                case 23:
                case 25:
                case 27:
                case 29:
                case 30:
                case 40:
                case 42:
                case 34:
                case 36:
                case 37:
                case 41:
                    postfix = "";
                    break;

                case 14:
                case 15:
                case 20:
                case 22:
                case 24:
                case 26:
                case 28:
                case 38:
                    postfix = "-" + Localizer.getInstance().getString(R.string.anl_low);
                    break;

                case 16:
                case 17:
                    postfix = "-" + Localizer.getInstance().getString(R.string.anl_medium);
                    break;

                case 18:
                    postfix = "-" + Localizer.getInstance().getString(R.string.anl_high);
                    break;

                default:
                    postfix = "";
                    break;
            }
            return skeleton + postfix;
        }
        return skeleton;
    }
}
