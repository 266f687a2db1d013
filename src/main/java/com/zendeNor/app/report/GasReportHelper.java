/*
 * Static helpers map one-byte measurement codes to localized unit strings and display names,
 * rescale measured values through coefficient tables, report whether a code's correction is
 * enabled, and serialize header, sample and plant tables into an indented XML string. Unit,
 * conversion and enable lookups read index settings from the shared
 * AnalyzerHelper.analyzer.parameters, some only after casting it to StatusRecord, so that object
 * must be populated before these calls. buildReport drives writeRow, which turns one table row
 * into one element named by column 0, with label and unit attributes and text from a chosen
 * column. getModeIndex supplies the table index that isEnabled uses to pick a flag.
 */
package com.zendeNor.app.report;

import android.util.Xml;

import com.SE.smartflue_mobile.R;
import com.zendeNor.constants.report.ReportBuilder;
import com.zendeNor.constants.localization.Localizer;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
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
import com.zendeNor.card.file.StatusRecord;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Static helpers that turn analyzer measurement codes into units, display names and converted
 * values, and build the XML report. Most lookups read settings from
 * AnalyzerHelper.analyzer.parameters.
 */
public final class GasReportHelper {
    /**
     * Lazily created singleton; every other member is static and no instance fields exist, so the
     * instance carries no state.
     */
    private static GasReportHelper instance;

    public static GasReportHelper getInstance() {
        if (instance == null) {
            instance = new GasReportHelper();
        }
        return instance;
    }

    /**
     * Picks a unit table and an index into it from the measurement code, and returns an empty
     * string for unlisted codes, for an index outside the table, or when any lookup throws, for
     * example when parameters is not a StatusRecord. For example, code 6 with countX equal to 1
     * yields pressureUnits[1].
     */
    public static String getUnit(byte b) {
        String[] units;
        byte idx;
        String unit = "";
        try {
            idx = 0;
            units = null;
            switch (b) {
                case -1:
                    unit = Localizer.getInstance().getString(R.string.anl_mu_default);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    // If the setting exceeds the byte range, the cast wraps it, and a negative
                    // result is then rejected by the bounds check below.
                    idx = (byte) AnalyzerHelper.analyzer.parameters.countW;
                    units = UnitTables.temperatureUnits;
                    break;
                case 6:
                case 7:
                case 8:
                    idx = (byte) AnalyzerHelper.analyzer.parameters.countX;
                    units = UnitTables.pressureUnits;
                    break;
                // With idx left at 0, code 11 always takes the first entry of percentUnit.
                case 11: // O2
                    units = UnitTables.percentUnit;
                    break;
                case 12: // CO
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 41:
                    idx = (byte) AnalyzerHelper.analyzer.parameters.offsetO;
                    units = UnitTables.co2Units;
                    break;
                case 19: // NO
                case 20:
                case 25: // NOx
                case 26:
                case 27:
                case 28:
                case 21: // NO2
                case 22:
                    idx = (byte) AnalyzerHelper.analyzer.parameters.offsetP;
                    units = UnitTables.noxUnits;
                    break;
                case 23: // SO2
                case 24:
                    idx = (byte) AnalyzerHelper.analyzer.parameters.offsetQ;
                    units = UnitTables.so2Units;
                    break;
                case 29: // CXHY
                    // The CxHy index is not the raw setting but is mapped through
                    // MeasurementSet.lookupIndex together with code 29; codes 30, 42 and 37 are
                    // mapped the same way.
                    idx = (byte) MeasurementSet.lookupIndex((byte) 29, AnalyzerHelper.analyzer.parameters.offsetR);
                    units = UnitTables.o2Units;
                    break;
                case 30: // CO2
                case 42:
                    idx = (byte) MeasurementSet.lookupIndex((byte) 30, ((StatusRecord) AnalyzerHelper.analyzer.parameters).offsetT);
                    units = UnitTables.humidityUnit;
                    break;
                case 31:
                    idx = (byte) AnalyzerHelper.analyzer.parameters.countY;
                    units = UnitTables.velocityUnits;
                    break;
                // Code 32 also keeps idx 0, so it always uses the first current unit.
                case 32:
                    units = UnitTables.currentUnits;
                    break;
                case 36: // COIR
                    idx = (byte) ((StatusRecord) AnalyzerHelper.analyzer.parameters).offsetU;
                    units = UnitTables.dustUnits;
                    break;
                case 37: // CH4IR
                    idx = (byte) MeasurementSet.lookupIndex((byte) 37, ((StatusRecord) AnalyzerHelper.analyzer.parameters).status);
                    units = UnitTables.o2UnitsShort;
                    break;
                case 38: // H2S
                    idx = (byte) ((StatusRecord) AnalyzerHelper.analyzer.parameters).offsetS;
                    units = UnitTables.coUnits;
                    break;
            }

            // Code -1 leaves units null and so keeps its localized default; for the other codes
            // this check keeps an out-of-range setting from throwing and leaves the empty string
            // instead.
            if (units != null && idx >= 0 && idx < units.length) {
                unit = units[idx];
            }
        } catch (Exception ex) {
            // ignored
        }
        return unit;
    }

    /**
     * Builds the localized gas name for a code, then optionally appends a range suffix. For
     * example, code 15 with withRange gives the CO name plus "-" and the low string, while code 13
     * gives the CO name alone. Codes not listed, such as 31 or 32, get the NA string.
     */
    public static String getDisplayName(byte b, boolean withRange) {
        String off;
        String n;
        switch (b) {
            case 19: // no
            case 20: // no low
                n = Localizer.getInstance().getString(R.string.anl_NO);
                break;
            case 21: // no2
            case 22: // no2 low
                n = Localizer.getInstance().getString(R.string.anl_NO2);
                break;
            case 23: // so2
            case 24: // so2 low
                n = Localizer.getInstance().getString(R.string.anl_SO2);
                break;
            case 25: // nox
            case 26: // nox low
            case 27: // nox
            case 28: // nox low
                n = Localizer.getInstance().getString(R.string.anl_NOx);
                break;
            case 29: // cxhy
                n = Localizer.getInstance().getString(R.string.anl_CxHy);
                break;
            case 11: // oxygen
                n = Localizer.getInstance().getString(R.string.anl_O2);
                break;
            case 38: // H2S
                n = Localizer.getInstance().getString(R.string.anl_H2S);
                break;
            case 34:
                n = Localizer.getInstance().getString(R.string.anl_SNIFFER);
                break;
            case 12: // co
            case 13: // co
            case 14: // co low
            case 15: // co low
            case 16: // co medium
            case 17: // co medium
            case 18: // co high
            case 41:
                n = Localizer.getInstance().getString(R.string.anl_CO);
                break;
            case 36:
                n = Localizer.getInstance().getString(R.string.anl_COIR);
                break;
            case 30: // co2 ir
            case 40: // co2
            case 42: // co2 ir
                n = Localizer.getInstance().getString(R.string.anl_CO2IR);
                break;
            case 37: // CH4 IR
                n = Localizer.getInstance().getString(R.string.anl_CH4IR);
                break;
            default:
                n = Localizer.getInstance().getString(R.string.anl_NA);
                break;
        }
        // Codes missing from the second switch, such as 34, get an empty suffix, so the name comes
        // back unchanged.
        if (withRange) {
            String s = "";
            switch (b) {
                case 19: // no
                case 21: // no2
                case 23: // so2
                case 12: // co
                case 36: // co IR
                case 41: // co
                case 30: // co2
                case 40: // co2
                case 42: // co2
                case 37: // CH4 IR
                case 29: // cxhy
                case 11: // o2
                case 25: // nox
                case 27: // nox
                    break;
                case 20: // no low
                case 22: // no2 low
                case 24: // so2 low
                case 26: // nox low
                case 28: // nox low
                case 38: // H2S
                    // H2S always carries the low suffix, even though it has only one code.
                    s = "-" + Localizer.getInstance().getString(R.string.anl_low);
                    break;
                case 13: // co
                    break;
                case 14: // co low
                case 15: // co low
                    s = "-" + Localizer.getInstance().getString(R.string.anl_low);
                    break;
                case 16: // co medium
                case 17: // co medium
                    s = "-" + Localizer.getInstance().getString(R.string.anl_medium);
                    break;
                case 18: // co high
                    s = "-" + Localizer.getInstance().getString(R.string.anl_high);
                    break;
            }
            off = n + s;
        } else {
            off = n;
        }
        return off;
    }

    /**
     * Produces an XML document shaped as records (version 2.0) containing one record with header
     * rows, an optional samples section and an optional plantMeasures section. It returns an empty
     * string when headerData or sampleData is null, or when any serializer or array-access
     * exception is thrown partway through.
     */
    public static String buildReport(String[][] headerData, String[][] sampleData, List plantData) {
        String report = "";
        if (headerData != null && sampleData != null) {
            try {
                String str = "";
                int i = 0;
                XmlSerializer s = Xml.newSerializer();
                // Turns on indented output, so the result contains line breaks and indentation
                // between elements.
                s.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
                StringWriter w = new StringWriter();
                s.setOutput(w);
                // The XML declaration names UTF-8 and marks the document as standalone.
                s.startDocument("UTF-8", true);
                s.startTag(str, "records");
                s.attribute(null, "version", "2.0");
                s.startTag(str, "record");
                int headerEnd = 0;
                // Since i is never changed, a header row is written only when its column 0 is
                // non-null; writeRow additionally skips an empty column 0. Header values are read
                // from the column just after columnValue.
                while (headerEnd < headerData.length) {
                    if (headerData[headerEnd][i] != null) {
                        writeRow(headerData, headerEnd, ReportBuilder.columnValue + 1, s, true);
                    }
                    headerEnd++;
                }
                // The samples section is written only when sampleData has more rows than the
                // columnValue constant.
                if (sampleData.length > ReportBuilder.columnValue) {
                    s.startTag(str, "samples");
                    // Each column from columnCount onward becomes one sample element, holding one
                    // child per row with that column's text. If columnCount were 3 and rows had 5
                    // columns, columns 3 and 4 would give two samples. The width is taken from row
                    // 0, so a shorter row throws and the whole report becomes empty.
                    for (int col = ReportBuilder.columnCount; col < sampleData[0].length; col++) {
                        s.startTag(str, "sample");
                        for (int row = 0; row < sampleData.length; row++) {
                            writeRow(sampleData, row, col, s, true);
                        }
                        s.endTag(str, "sample");
                    }
                    s.endTag(str, "samples");
                }
                if (plantData != null && plantData.size() > 0) {
                    s.startTag(str, "plantMeasures");
                    Iterator it = plantData.iterator();
                    while (it.hasNext()) {
                        String[][] rows = (String[][]) it.next();
                        // Empty groups are skipped so that rows[0] below always exists.
                        if (rows.length <= 0) {
                            continue;
                        }
                        // the first row opens the element that wraps the following rows
                        writeRow(rows, 0, ReportBuilder.columnValue + 1, s, false);
                        if (rows.length > 1) {
                            for (int row2 = 1; row2 < rows.length; row2++) {
                                writeRow(rows, row2, ReportBuilder.columnValue + 1, s, true);
                            }
                        }
                        // Closes the element that writeRow left open for row 0, so this tag name
                        // has to match the name opened from rows[0][0].
                        s.endTag(str, rows[0][0]);
                    }
                    s.endTag(str, "plantMeasures");
                }
                s.endTag(str, "record");
                s.endTag(str, "records");
                s.endDocument();
                // The text is read only after endDocument, once the serializer has finished
                // writing to the writer.
                report = w.toString();
            } catch (Exception e) {
                // an empty report is returned
            }
        }
        return report;
    }

    /**
     * Rescales v in place according to its unit code; nothing happens when v or s is null or when
     * v.state equals 63. CO-family codes are handled inline, CH4IR uses FactorTable, several other
     * gases are passed to AnalyzerHelper correction methods, and unmatched codes leave v
     * untouched.
     */
    public static void convertValue(MeasuredValue v, DeviceSettings s) {
        if (v != null && 63 != v.state && s != null) {
            switch (v.unit) {
                case 12: // CO
                case 13: //CO
                case 14: //CO
                case 15: //CO
                case 16: //CO
                case 17: //CO
                case 18: //CO
                case 36: // coIR
                case 41: // CO
                    if (v != null && 63 != v.state && s != null) {
                        // Code 36 also takes its index from offsetO here, whereas getUnit and
                        // getModeIndex use offsetU for it.
                        byte index = AnalyzerHelper.analyzer.parameters.offsetO;
                        // For example, a reading of 2 with a ratio factor of 1.5 becomes 3, which
                        // is the stored value when the flag below is false.
                        float value = v.toFloat() * CoefficientTable.ratioFactors[index];
                        if (CoefficientTable.ratioFlags[index]) {
                            // When the flag for this index is set, the value is multiplied by
                            // 3600, by ratioFactors[1] and by probeValue9, then divided by
                            // probeValue5; a zero probeValue5 yields infinity or NaN in float
                            // arithmetic rather than an exception.
                            value = value * 3600.0F * CoefficientTable.ratioFactors[1] * s.probeValue9.toFloat() / s.probeValue5.toFloat();
                        }
                        // Codes 36 and 41 have no case here and keep whatever scale v already had.
                        switch (v.unit) {
                            case 12:
                                v.scale = CoefficientTable.ratioShiftC[index];
                                break;
                            case 13:
                                v.scale = CoefficientTable.ratioShiftD[index];
                                break;
                            case 14:
                                v.scale = CoefficientTable.ratioShiftE[index];
                                break;
                            case 15:
                                v.scale = CoefficientTable.ratioShiftF[index];
                                break;
                            case 16:
                                v.scale = CoefficientTable.ratioShiftG[index];
                                break;
                            case 17:
                                v.scale = CoefficientTable.ratioShiftH[index];
                                break;
                            case 18:
                                v.scale = CoefficientTable.ratioShiftI[index];
                                break;
                        }
                        v.setValue(value);
                    }
                    return;
                case 19: // no
                case 20: // no low
                    AnalyzerHelper.applyNoCorrection(v, s);
                    return;
                case 21: // no2
                case 22: // no2 low
                case 25: // nox
                case 26: // nox low
                case 27: // nox
                case 28: // nox low
                    AnalyzerHelper.applyNoxCorrection(v, s);
                    return;
                case 23: //so2
                case 24: // so2 low
                    AnalyzerHelper.applySo2Correction(v, s);
                    return;
                case 29: //cxhy
                    AnalyzerHelper.applyCxHyCorrection(v, s);
                    return;
                case 37: // CH4IR
                    if (v != null && 63 != v.state && s != null && AnalyzerHelper.analyzer != null) {
                        // Both the CH4IR factor and the scale come from arrays indexed by the
                        // StatusRecord status byte, which getUnit also feeds through lookupIndex.
                        final byte idx = ((StatusRecord) AnalyzerHelper.analyzer.parameters).status;
                        float correction = v.toFloat() * FactorTable.scaleFactors[idx];
                        v.scale = FactorTable.offsetFlags[idx];
                        v.setValue(correction);
                        return;
                    }
                    return;
                case 38: // H2S
                    AnalyzerHelper.applyH2sCorrection(v, s);
                    return;
                default:
            }
        }
    }

    /**
     * Writes one row as an element named by column 0, with a label attribute from columnLabel, a
     * unit attribute from columnValue and text from column cc. With writeParent false the element
     * stays open, so the caller must close it. Attribute names come from localized strings rather
     * than fixed literals. A row index past the table or a null or empty column 0 writes nothing.
     */
    private static void writeRow(String[][] table, int rr, int cc, XmlSerializer s, boolean writeParent) throws IOException {
        if (table != null && table.length > rr && s != null) {
            String rpt_u = Localizer.getInstance().getString(R.string.rpt_mu);
            String rpt_l = Localizer.getInstance().getString(R.string.rpt_label);
            if (table[rr][0] != null && !table[rr][0].isEmpty()) {
                s.startTag("", table[rr][0]);
                // The label attribute is written whenever it is non-null, even when empty, whereas
                // the unit attribute below also requires non-empty text.
                if (table[rr][ReportBuilder.columnLabel] != null) {
                    s.attribute(null, rpt_l, table[rr][ReportBuilder.columnLabel]);
                }
                if (table[rr][ReportBuilder.columnValue] != null && !table[rr][ReportBuilder.columnValue].isEmpty()) {
                    s.attribute(null, rpt_u, table[rr][ReportBuilder.columnValue]);
                }
                if (table[rr][cc] != null && !table[rr][cc].isEmpty()) {
                    s.text(table[rr][cc]);
                }
                if (writeParent) {
                    s.endTag("", table[rr][0]);
                }
            }
        }
    }

    /**
     * Reports the enable flag for a measurement's correction by reading the flag table for its gas
     * family at the index from getModeIndex; codes not listed, including O2, CO2 and CH4IR, return
     * false. A null measurement throws.
     */
    public static boolean isEnabled(MeasuredValue measurement) {
        switch (measurement.unit) {
            case 12: // CO
            case 13: //CO
            case 14: //CO
            case 15: //CO
            case 16: //CO
            case 17: //CO
            case 18: //CO
            case 36: // coIR
            case 41: // CO
                // Code 36 reaches the CO flag table but with the offsetU index that getModeIndex
                // returns for it.
                byte coIdx = getModeIndex(measurement.unit);
                return CoefficientTable.ratioFlags[coIdx];
            case 19: // no
            case 20: // no low
            case 21: // no2
            case 22: // no2 low
            case 25: // nox
            case 26: // nox low
            case 27: // nox
            case 28: // nox low
                byte noxIdx = getModeIndex(measurement.unit);
                return CalibrationTableA.flags[noxIdx];
            case 23: //so2
            case 24: // so2 low
                byte so2Idx = getModeIndex(measurement.unit);
                return CalibrationTableD.flags[so2Idx];
            case 29: //cxhy
                byte cxhyIdx = getModeIndex(measurement.unit);
                return LimitTable.limitFlags[cxhyIdx];
            case 38: // H2S
                byte h2sIdx = getModeIndex(measurement.unit);
                return ReferenceTable.refFlags[h2sIdx];
        }
        return false;
    }

    /**
     * Returns the settings-derived table index for a code, or 0 for unlisted codes and whenever a
     * lookup throws, for example when analyzer is null or parameters is not a StatusRecord.
     */
    private static byte getModeIndex(byte msmt) {
        byte index = 0;
        try {
            switch (msmt) {
                case 12: // CO
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 41:
                    index = (byte) AnalyzerHelper.analyzer.parameters.offsetO;
                    break;
                case 29: // CXHY
                    index = (byte) AnalyzerHelper.analyzer.parameters.offsetR;
                    break;
                case 23: // SO2
                case 24:
                    index = (byte) AnalyzerHelper.analyzer.parameters.offsetQ;
                    break;
                case 19: // NO
                case 20:
                case 21: // NO2
                case 22:
                case 25: // NOx
                case 26:
                case 27:
                case 28:
                    index = (byte) AnalyzerHelper.analyzer.parameters.offsetP;
                    break;
                case 30: //CO2IR
                case 40: // co2
                case 42:
                    index = (byte) ((StatusRecord) AnalyzerHelper.analyzer.parameters).offsetT;
                    break;
                case 11: // O2
                    // O2 takes the fixed index 6 and reads no setting.
                    index = 6;
                    break;
                case 36: // coIR
                    index = (byte) ((StatusRecord) AnalyzerHelper.analyzer.parameters).offsetU;
                    break;
                case 37:// CH4 IR
                    index = (byte) ((StatusRecord) AnalyzerHelper.analyzer.parameters).status;
                    break;
                case 38: // H2s
                    index = (byte) AnalyzerHelper.analyzer.parameters.offsetS;
                    break;
            }
        } catch (Exception e) {
            // ignored
        }
        return index;
    }
}
