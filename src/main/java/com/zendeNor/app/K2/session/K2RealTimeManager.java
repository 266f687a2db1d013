/*
 * Supplies the live-reading screen with three views of the same numbered items (ids 0 to 56): a
 * localized label, a formatted current value and a unit string, one switch method for each. All
 * three methods share one id numbering. 0 is an empty slot, 1–4 are combustion figures, 5–11
 * temperatures, 12–20 efficiency figures, 21–32 and 34–45 the twelve sensor channels, and 33 and
 * 46–56 single extra readings. getLabel and getMU read the connected analyzer's channel setup
 * through AnalyzerHelper.analyzer. getValue reads a dataset whose info is a Record and whose
 * channel is a KeyBundle, and works on copy() results before any correction. Init must run before
 * the inherited instance is used, so that this class is the provider the session sees.
 */
package com.zendeNor.app.K2.session;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.report.ReadingFormatter;
import com.zendeNor.app.session.SessionDataProvider;
import com.zendeNor.constants.Codes;
import com.zendeNor.calibration.AbstractDataset;
import com.zendeNor.calibration.MeasuredValue;
import com.zendeNor.calibration.UnitTables;
import com.zendeNor.device.config.KeyBundle;
import com.zendeNor.device.config.Record;
import com.zendeNor.constants.localization.Localizer;
import com.zendeNor.model.AnalyzerModel;

/**
 * SessionDataProvider implementation for one analyzer family. The private constructor leaves Init
 * as the only way to create it. Each override takes a byte id, so a caller can pass the same id to
 * getLabel, getValue and getMU to build one row of label, value and unit.
 */
public class K2RealTimeManager extends SessionDataProvider {

    //*******************************    C O N S T R U C T O R    ******************************//

    private K2RealTimeManager() {

        }

    /**
     * Reuses an existing instance of this class and otherwise installs a new one, so repeated
     * calls keep the first object. If the inherited instance holds another SessionDataProvider
     * subclass, it is discarded and replaced: non-null at 27, cleared at 29, then recreated at 32.
     */
    public static void Init() {

        // The nested test clears only a foreign provider. A null instance skips straight to the
        // creation step below.
        if (instance != null)
            if (!(instance instanceof K2RealTimeManager))
                instance = null;

        if (instance == null)
            instance = new K2RealTimeManager();

        }

    //*******************************    S T A N D A R D    M E T H O D S    *****************************//

    @Override
    public String getLabel(byte id) {
        // Every id returns this empty string when no analyzer is connected, including ids whose
        // labels need only resources (1 to 11, for example). An id with no case below also returns
        // it.
        String itemLabel = "";
        // Checked before the switch because the sensor and percentage ids read
        // AnalyzerHelper.analyzer.parameters.
        if (AnalyzerHelper.analyzer == null)
            return itemLabel;

        // There is no default branch, so an id outside 0–56 leaves itemLabel empty. In contrast,
        // getValue returns the default value text for such ids.
        switch(id) {
            // Id 0 is the empty slot. getValue gives it rt_default_value, and getMU has no case
            // for it, so its unit is "".
            case 0:             itemLabel = (Localizer.getInstance().getString(R.string.anl_Empty));               break;
            case 1:             itemLabel = (Localizer.getInstance().getString(R.string.anl_GasO2));               break;
            case 2:             itemLabel = (Localizer.getInstance().getString(R.string.anl_GasCO2));              break;
            case 3:             itemLabel = (Localizer.getInstance().getString(R.string.anl_Lambda));              break;
            case 4:             itemLabel = (Localizer.getInstance().getString(R.string.anl_ExcAir));              break;
            // Ids 5 to 11 are the temperature items. getValue passes each through
            // applyTempCorrection, and getMU gives all seven the same unit code.
            case 5:             itemLabel = (Localizer.getInstance().getString(R.string.anl_Tflue));               break;
            case 6:             itemLabel = (Localizer.getInstance().getString(R.string.anl_Tair));                break;
            case 7:             itemLabel = (Localizer.getInstance().getString(R.string.anl_Taux));                break;
            case 8:             itemLabel = (Localizer.getInstance().getString(R.string.anl_Tpeltier));            break;
            case 9:             itemLabel = (Localizer.getInstance().getString(R.string.anl_Thead));               break;
            case 10:            itemLabel = (Localizer.getInstance().getString(R.string.anl_Those));               break;
            case 11:            itemLabel = (Localizer.getInstance().getString(R.string.anl_dT));                  break;

            // Ids 12 to 20 switch label sets on model type. For codeOne models, 12–15 get the _EJ
            // label plus the PCI suffix and 16–20 get the plain _EJ label. For other models, 12–15
            // are plain and 16–20 get the PCS suffix. compareTo is called on AnalyzerModel.type, so it must
            // be non-null for these ids.
            case 12:            {
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
                    itemLabel = (Localizer.getInstance().getString(R.string.anl_Qs_EJ) + " (" + Localizer.getInstance().getString(R.string.anl_PCI) + ")");
                else
                    itemLabel = (Localizer.getInstance().getString(R.string.anl_Qs));
                } break;
            case 13:            {
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
                    itemLabel = (Localizer.getInstance().getString(R.string.anl_Es_EJ) + " (" + Localizer.getInstance().getString(R.string.anl_PCI) + ")");
                else
                    itemLabel = (Localizer.getInstance().getString(R.string.anl_Es));
                } break;
            case 14:            {
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
                    itemLabel = (Localizer.getInstance().getString(R.string.anl_Ec_EJ) + " (" + Localizer.getInstance().getString(R.string.anl_PCI) + ")");
                else
                    itemLabel = (Localizer.getInstance().getString(R.string.anl_Ec));
                } break;
            case 15:            {
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
                    itemLabel = (Localizer.getInstance().getString(R.string.anl_Et_EJ) + " (" + Localizer.getInstance().getString(R.string.anl_PCI) + ")");
                else
                    itemLabel = (Localizer.getInstance().getString(R.string.anl_Et));
                } break;

            // From 16 on, the suffix moves to the other model branch. As a result, each model
            // shows the suffix on exactly one of the two blocks, 12–15 or 16–20.
            case 16:            {
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
                    itemLabel = (Localizer.getInstance().getString(R.string.anl_Qs_EJ));
                else
                    itemLabel = (Localizer.getInstance().getString(R.string.anl_Qs) + " (" + Localizer.getInstance().getString(R.string.anl_PCS) + ")");
                } break;
            // Id 17 uses the Qt resource, which appears nowhere among 12–15 (Qs, Es, Ec, Et). So
            // the two blocks differ in content, not only in suffix.
            case 17:            {
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
                    itemLabel = (Localizer.getInstance().getString(R.string.anl_Qt_EJ));
                else
                    itemLabel = (Localizer.getInstance().getString(R.string.anl_Qt) + " (" + Localizer.getInstance().getString(R.string.anl_PCS) + ")");
                } break;
            // Same shape as the neighbouring cases, only indented more deeply. The model branch
            // and the PCS suffix work exactly as in 16, 17, 19 and 20.
            case 18:            {
                    if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
                        itemLabel = (Localizer.getInstance().getString(R.string.anl_Es_EJ));
                    else
                        itemLabel = (Localizer.getInstance().getString(R.string.anl_Es) + " (" + Localizer.getInstance().getString(R.string.anl_PCS) + ")");
                } break;
            case 19:            {
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
                    itemLabel = (Localizer.getInstance().getString(R.string.anl_Ec_EJ));
                else
                    itemLabel = (Localizer.getInstance().getString(R.string.anl_Ec) + " (" + Localizer.getInstance().getString(R.string.anl_PCS) + ")");
                } break;
            case 20:            {
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
                    itemLabel = (Localizer.getInstance().getString(R.string.anl_Et_EJ));
                else
                    itemLabel = (Localizer.getInstance().getString(R.string.anl_Et) + " (" + Localizer.getInstance().getString(R.string.anl_PCS) + ")");
                } break;

            // Ids 21–32 map to analyzer channel index id − 21. getByteAt(index) supplies the gas
            // code that getGasLabel turns into a name. When hasConflictingChannel(index) is true,
            // a space, the sensor abbreviation and the 1-based channel number are appended.
            // Example: id 23 reads channel 2 and, on a conflict, ends with the abbreviation
            // followed by "3".
            case 21:            itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(0), true);  if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)0)) itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "1"); break;
            case 22:            itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(1), true);  if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)1)) itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "2"); break;
            case 23:            itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(2), true);  if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)2)) itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "3"); break;
            case 24:            itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(3), true);  if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)3)) itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "4"); break;
            case 25:            itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(4), true);  if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)4)) itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "5"); break;
            case 26:            itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(5), true);  if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)5)) itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "6"); break;
            case 27:            itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(6), true);  if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)6)) itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "7"); break;
            case 28:            itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(7), true);  if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)7)) itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "8"); break;
            case 29:            itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(8), true);  if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)8)) itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "9"); break;
            // The last three channels (indexes 9 to 11) pass false as getGasLabel's second
            // argument, while indexes 0 to 8 pass true. The same split repeats in 43–45.
            case 30:            itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(9), false); if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)9)) itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "10"); break;
            case 31:            itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(10), false);if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)10)) itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "11"); break;
            case 32:            itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(11), false);if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)11)) itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "12"); break;

            // Id 33 has a fixed label. Its value comes from bundle.itemF or bundle.itemG, not from
            // a numbered channel.
            case 33:            itemLabel = (Localizer.getInstance().getString(R.string.anl_NOx));  break;

            // Ids 34–45 repeat the label and conflict suffix of ids 21–32 for channel index id −
            // 34. They then append the channel's percentage from parameters.getValueAt(index) in
            // parentheses.
            case 34:            {
                    itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(0), true);
                    if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)0))
                        itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors)+"1");
                    // Float.toString always writes at least one decimal, so a stored 21 becomes
                    // "21.0" and the label ends in " (21.0%)".
                    itemLabel += " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(0)) + "%)";
                } break;
            case 35:            {
                    itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(1), true);
                    if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)1))
                        itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors)+"2");
                    itemLabel += " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(1)) + "%)";
                } break;
            case 36:            {
                    itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(2), true);
                    if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)2))
                        itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "3");
                    itemLabel += " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(2)) + "%)";
                } break;
            case 37:            {
                itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(3), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)3))
                    itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors)+"4");
                itemLabel += " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(3)) + "%)";
            } break;
            case 38:            {
                itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(4), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)4))
                    itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors)+"5");
                itemLabel += " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(4)) + "%)";
            } break;
            case 39:            {
                itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(5), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)5))
                    itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors)+"6");
                itemLabel += " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(5)) + "%)";
            } break;
            case 40:            {
                itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(6), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)6))
                    itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors)+"7");
                itemLabel += " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(6)) + "%)";
            } break;
            case 41:            {
                itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(7), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)7))
                    itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors)+"8");
                itemLabel += " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(7)) + "%)";
            } break;
            case 42:            {
                itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(8), true);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)8))
                    itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors)+"9");
                itemLabel += " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(8)) + "%)";
            } break;
            case 43:            {
                itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(9), false);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)9))
                    itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors)+"10");
                itemLabel += " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(9)) + "%)";
            } break;
            case 44:            {
                itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(10), false);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)10))
                    itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors)+"11");
                itemLabel += " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(10)) + "%)";
            } break;
            case 45:            {
                itemLabel = ReadingFormatter.getGasLabel(AnalyzerHelper.analyzer.parameters.getByteAt(11), false);
                if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)11))
                    itemLabel += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors)+"12");
                itemLabel += " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(11)) + "%)";
            } break;

            // Id 46 shows parameters.getValue() beside the NOx label. Id 55 below shows the same
            // number beside the NOxppm label.
            case 46:                itemLabel = (Localizer.getInstance().getString(R.string.anl_NOx) + " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValue()) + "%)"); break;
            case 47:                itemLabel = (Localizer.getInstance().getString(R.string.anl_Draft));    break;
            case 48:                itemLabel = (Localizer.getInstance().getString(R.string.anl_TSen));     break;
            case 49:                itemLabel = (Localizer.getInstance().getString(R.string.anl_COAuto));   break;
            // Id 50 takes its percentage from getCoAutoPercent rather than from any per-channel
            // value.
            case 50:                itemLabel = (Localizer.getInstance().getString(R.string.anl_COAuto) + " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getCoAutoPercent()) + "%)"); break;
            // Ids 51 to 56 have fixed labels. Of the ids handled from here on, only 46, 50 and 55
            // read the analyzer's parameters.
            case 51:                itemLabel = (Localizer.getInstance().getString(R.string.anl_FlowRate)); break;
            case 52:                itemLabel = (Localizer.getInstance().getString(R.string.anl_pi));       break;
            case 53:                itemLabel = (Localizer.getInstance().getString(R.string.anl_p));        break;
            case 54:                itemLabel = (Localizer.getInstance().getString(R.string.anl_NOxppm));   break;
            case 55:                itemLabel = (Localizer.getInstance().getString(R.string.anl_NOxppm) + " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValue()) + "%)"); break;
            case 56:                itemLabel = (Localizer.getInstance().getString(R.string.anl_Pitot));    break;
            }

        // Any id reaches this point with either a resource text, a built channel label or the
        // initial empty string.
        return itemLabel;
        }

    @Override
    public String getValue(byte id, AbstractDataset data) {
        // Returned unchanged when the dataset fails the checks below. An unusable dataset
        // therefore shows as blank, not as the default value text.
        String value = "";
        // Because of the instanceof tests, the two casts on the next lines cannot throw. A dataset
        // built with other info or channel types gives "" for every id.
        if ((data == null) || (data.info == null) || (data.channel == null) || !(data.info instanceof Record) || !(data.channel instanceof KeyBundle))
            return value;

        // Fetched once and used both for id 0 and for the default branch. An unknown id therefore
        // prints this text instead of "".
        String defaultValue = Localizer.getInstance().getString(R.string.rt_default_value);
        Record rec = (Record)data.info;
        // bundle and data.channel name the same object. Some cases below read through data.channel
        // and some through bundle, and both reach the same readings.
        KeyBundle bundle = (KeyBundle)data.channel;

        switch(id) {
            case 0:             value = defaultValue; break;
            // Ids 1–4 and 12–20 print their bundle field directly, with no copy, correction or
            // unit conversion.
            case 1:             value = bundle.primary.toString(); break;
            case 2:             value = bundle.itemI.toString(); break;
            case 3:             value = bundle.itemJ.toString(); break;
            case 4:             value = bundle.itemK.toString(); break;
            case 5:             {
                    // Temperature pattern: copy the reading, apply the analyzer's temperature
                    // correction to the copy, then print it. Ids 6, 7 and 48 follow the same steps
                    // with other Record fields.
                    MeasuredValue tmpTflue = rec.itemN.copy();
                    AnalyzerHelper.applyTempCorrection(tmpTflue);
                    value = tmpTflue.toString();
                    } break;
            case 6:             {
                    MeasuredValue tmpTair = rec.itemO.copy();
                    AnalyzerHelper.applyTempCorrection(tmpTair);
                    value = tmpTair.toString();
                    } break;
            case 7:             {
                    MeasuredValue taux = rec.primaryKey.copy();
                    AnalyzerHelper.applyTempCorrection(taux);
                    value = taux.toString();
                    } break;
            case 8:             {
                    // Ids 8–10 add a rescale after the temperature correction. Scale is set to 0,
                    // then the value becomes rawValue divided by 10. The division uses rawValue as
                    // it stands after the correction call. Example: rawValue 253 gives
                    // setValue(25.3f).
                    MeasuredValue tcell = rec.descriptor.primary.copy();
                    AnalyzerHelper.applyTempCorrection(tcell);
                    tcell.scale = 0;
                    tcell.setValue(tcell.rawValue/10f);
                    value = tcell.toString();
                    } break;
            case 9:             {
                    MeasuredValue thead = rec.descriptor.secondary.copy();
                    AnalyzerHelper.applyTempCorrection(thead);
                    thead.scale = 0;
                    thead.setValue(thead.rawValue/10f);
                    value = thead.toString();
                    } break;
            case 10:            {
                    MeasuredValue those = rec.descriptor.tertiary.copy();
                    AnalyzerHelper.applyTempCorrection(those);
                    those.scale = 0;
                    those.setValue(those.rawValue/10f);
                    value = those.toString();
                    } break;
            case 11:            {
                    // Id 11 reads through data.channel instead of bundle. It sets scale -1 and
                    // divides rawValue by 100, so a rawValue of 1234 gives setValue(12.34f).
                    MeasuredValue dt = data.channel.itemL.copy();
                    AnalyzerHelper.applyTempCorrection(dt);
                    dt.scale = -1;
                    dt.setValue(dt.rawValue/100f);
                    value = dt.toString();
                    } break;

            case 12:            value = bundle.itemM.toString(); break;
            case 13:            value = bundle.itemN.toString(); break;
            case 14:            value = bundle.itemO.toString(); break;
            case 15:            value = bundle.itemP.toString(); break;
            case 16:            value = bundle.itemQ.toString(); break;
            case 17:            value = bundle.itemR.toString(); break;
            case 18:            value = bundle.itemS.toString(); break;
            case 19:            value = bundle.itemT.toString(); break;
            case 20:            value = bundle.itemU.toString(); break;

            // Channel pattern for ids 21–32, with index id − 21. A record entry with state 63 is
            // printed exactly as copied, with no conversion. With state 0 and isEnabled true, it
            // is replaced by the bundle's primary entry at the same index. Every other state keeps
            // the record copy. In both of those last cases, applyConversion runs with
            // data.settings.
            case 21: {
                    MeasuredValue mv = rec.getRecord(0).copy();
                    if (mv.state != 63) {
                        // The state 0 test uses the record copy. The substituted bundle entry is
                        // converted without its own state being checked against 63.
                        if ((mv.state == 0) && ReadingFormatter.isEnabled(mv))
                            mv = bundle.getPrimaryEntry(0).copy();
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 22: {
                    MeasuredValue mv = rec.getRecord(1).copy();
                    if (mv.state != 63) {
                        if ((mv.state == 0) && ReadingFormatter.isEnabled(mv))
                            mv = bundle.getPrimaryEntry(1).copy();
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 23: {
                    MeasuredValue mv = rec.getRecord(2).copy();
                    if (mv.state != 63) {
                        if ((mv.state == 0) && ReadingFormatter.isEnabled(mv))
                            mv = bundle.getPrimaryEntry(2).copy();
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 24: {
                    MeasuredValue mv = rec.getRecord(3).copy();
                    if (mv.state != 63) {
                        if ((mv.state == 0) && ReadingFormatter.isEnabled(mv))
                            mv = bundle.getPrimaryEntry(3).copy();
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 25: {
                    MeasuredValue mv = rec.getRecord(4).copy();
                    if (mv.state != 63) {
                        if ((mv.state == 0) && ReadingFormatter.isEnabled(mv))
                            mv = bundle.getPrimaryEntry(4).copy();
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 26: {
                    MeasuredValue mv = rec.getRecord(5).copy();
                    if (mv.state != 63) {
                        if ((mv.state == 0) && ReadingFormatter.isEnabled(mv))
                            mv = bundle.getPrimaryEntry(5).copy();
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 27: {
                    MeasuredValue mv = rec.getRecord(6).copy();
                    if (mv.state != 63) {
                        if ((mv.state == 0) && ReadingFormatter.isEnabled(mv))
                            mv = bundle.getPrimaryEntry(6).copy();
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 28: {
                    MeasuredValue mv = rec.getRecord(7).copy();
                    if (mv.state != 63) {
                        if ((mv.state == 0) && ReadingFormatter.isEnabled(mv))
                            mv = bundle.getPrimaryEntry(7).copy();
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 29: {
                    MeasuredValue mv = rec.getRecord(8).copy();
                    if (mv.state != 63) {
                        if ((mv.state == 0) && ReadingFormatter.isEnabled(mv))
                            mv = bundle.getPrimaryEntry(8).copy();
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 30: {
                    MeasuredValue mv = rec.getRecord(9).copy();
                    if (mv.state != 63) {
                        if ((mv.state == 0) && ReadingFormatter.isEnabled(mv))
                            mv = bundle.getPrimaryEntry(9).copy();
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 31: {
                    MeasuredValue mv = rec.getRecord(10).copy();
                    if (mv.state != 63) {
                        if ((mv.state == 0) && ReadingFormatter.isEnabled(mv))
                            mv = bundle.getPrimaryEntry(10).copy();
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 32: {
                    MeasuredValue mv = rec.getRecord(11).copy();
                    if (mv.state != 63) {
                        if ((mv.state == 0) && ReadingFormatter.isEnabled(mv))
                            mv = bundle.getPrimaryEntry(11).copy();
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;

            // Id 33 follows the ids 21–32 pattern: bundle.itemF is read first, and bundle.itemG
            // replaces it when itemF has state 0 and is enabled.
            case 33:            {
                    MeasuredValue mv = bundle.itemF.copy();
                    if (mv.state != 63) {
                        if ((mv.state == 0) && ReadingFormatter.isEnabled(mv))
                            mv = bundle.itemG.copy();
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            // Ids 34–45 read the secondary entry at index id − 34. They have no state 0 test:
            // isEnabled alone decides the swap, and the swap takes a fresh copy of the same entry.
            // The state 63 test then applies to whichever copy is held.
            case 34: {
                    MeasuredValue mv = data.channel.getSecondaryEntry(0).copy();
                    if (ReadingFormatter.isEnabled(mv))
                        mv = data.channel.getSecondaryEntry(0).copy();
                    if (mv.state != 63) {
                        // valid is cleared before conversion on each copy that gets converted. A
                        // state 63 copy keeps the valid flag it was copied with.
                        mv.valid = false;
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 35: {
                    MeasuredValue mv = data.channel.getSecondaryEntry(1).copy();
                    if (ReadingFormatter.isEnabled(mv))
                        mv = data.channel.getSecondaryEntry(1).copy();
                    if (mv.state != 63) {
                        mv.valid = false;
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 36: {
                    MeasuredValue mv = data.channel.getSecondaryEntry(2).copy();
                    if (ReadingFormatter.isEnabled(mv))
                        mv = data.channel.getSecondaryEntry(2).copy();
                    if (mv.state != 63) {
                        mv.valid = false;
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 37: {
                    MeasuredValue mv = data.channel.getSecondaryEntry(3).copy();
                    if (ReadingFormatter.isEnabled(mv))
                        mv = data.channel.getSecondaryEntry(3).copy();
                    if (mv.state != 63) {
                        mv.valid = false;
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 38: {
                    MeasuredValue mv = data.channel.getSecondaryEntry(4).copy();
                    if (ReadingFormatter.isEnabled(mv))
                        mv = data.channel.getSecondaryEntry(4).copy();
                    if (mv.state != 63) {
                        mv.valid = false;
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 39: {
                    MeasuredValue mv = data.channel.getSecondaryEntry(5).copy();
                    if (ReadingFormatter.isEnabled(mv))
                        mv = data.channel.getSecondaryEntry(5).copy();
                    if (mv.state != 63) {
                        mv.valid = false;
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 40: {
                    MeasuredValue mv = data.channel.getSecondaryEntry(6).copy();
                    if (ReadingFormatter.isEnabled(mv))
                        mv = data.channel.getSecondaryEntry(6).copy();
                    if (mv.state != 63) {
                        mv.valid = false;
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 41: {
                    MeasuredValue mv = data.channel.getSecondaryEntry(7).copy();
                    if (ReadingFormatter.isEnabled(mv))
                        mv = data.channel.getSecondaryEntry(7).copy();
                    if (mv.state != 63) {
                        mv.valid = false;
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 42: {
                    MeasuredValue mv = data.channel.getSecondaryEntry(8).copy();
                    if (ReadingFormatter.isEnabled(mv))
                        mv = data.channel.getSecondaryEntry(8).copy();
                    if (mv.state != 63) {
                        mv.valid = false;
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 43: {
                    MeasuredValue mv = data.channel.getSecondaryEntry(9).copy();
                    if (ReadingFormatter.isEnabled(mv))
                        mv = data.channel.getSecondaryEntry(9).copy();
                    if (mv.state != 63) {
                        mv.valid = false;
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 44: {
                    MeasuredValue mv = data.channel.getSecondaryEntry(10).copy();
                    if (ReadingFormatter.isEnabled(mv))
                        mv = data.channel.getSecondaryEntry(10).copy();
                    if (mv.state != 63) {
                        mv.valid = false;
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            case 45: {
                    MeasuredValue mv = data.channel.getSecondaryEntry(11).copy();
                    if (ReadingFormatter.isEnabled(mv))
                        mv = data.channel.getSecondaryEntry(11).copy();
                    if (mv.state != 63) {
                        mv.valid = false;
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            // Id 46 starts from itemH and switches to itemG when isEnabled(itemH) is true. It then
            // follows the ids 34–45 steps. Id 55 prints itemH with no swap and no conversion.
            case 46:            {
                    MeasuredValue mv = data.channel.itemH.copy();
                    if (ReadingFormatter.isEnabled(mv))
                        mv = data.channel.itemG.copy();
                    if (mv.state != 63) {
                        mv.valid = false;
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            // Draft prefers the draft (settingsU.secondaryValue) and falls back to the auxiliary
            // draft itemP when the first has state 63. Both copies are taken up front. If both
            // have state 63, the first is printed without correction. Either correction reads the
            // analyzer's draft unit (readings.getHighNibble()), so AnalyzerHelper.analyzer must be set
            // whenever one of the two readings is not state 63.
            case 47:            {
                    MeasuredValue mv = rec.settingsU.secondaryValue.copy();
                    MeasuredValue mvP = rec.itemP.copy();
                    if (mv.state != 63) {
                        AnalyzerHelper.applyScaleByIndex(mv, AnalyzerHelper.analyzer.readings.getHighNibble());
                        value = mv.toString();
                        }
                    else if (mvP.state != 63) {
                        AnalyzerHelper.applyScaleByIndex(mvP, AnalyzerHelper.analyzer.readings.getHighNibble());
                        value = mvP.toString();
                        }
                    else
                        value = mv.toString();
                    } break;
            // Id 48 follows the same temperature steps as ids 5–7, on rec.secondaryKey.
            case 48:            {
                    MeasuredValue tsen = rec.secondaryKey.copy();
                    AnalyzerHelper.applyTempCorrection(tsen);
                    value = tsen.toString();
                    } break;
            // Id 49 uses the ids 21–32 pattern with rec.itemQ as the reading and bundle.itemV as
            // the state 0 fallback.
            case 49:            {
                    MeasuredValue mv = rec.itemQ.copy();
                    if (mv.state != 63) {
                        if ((mv.state == 0) && ReadingFormatter.isEnabled(mv))
                            mv = bundle.itemV.copy();
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            // Id 50 uses the ids 34–45 pattern. It starts from bundle.itemW and takes
            // bundle.itemV, the same fallback as id 49, when itemW is enabled.
            case 50:            {
                    MeasuredValue mv = bundle.itemW.copy();
                    if (ReadingFormatter.isEnabled(mv))
                        mv = bundle.itemV.copy();
                    if (mv.state != 63) {
                        mv.valid = false;
                        ReadingFormatter.applyConversion(mv, data.settings);
                        }
                    value = mv.toString();
                    } break;
            // Id 51 is printed with no correction or conversion of any kind.
            case 51:            value = rec.tertiaryKey.copy().toString();  break;
            // Id 52 is skipped by applyCoCorrection only when its state is 63. Unlike the other
            // corrections in this method, this one receives the dataset's settings.
            case 52:            {
                    MeasuredValue mv = bundle.itemX.copy();
                    if (mv.state != 63)
                        AnalyzerHelper.applyCoCorrection(mv, data.settings);
                    value = mv.toString();
                    } break;
            // data.info is the same object as rec. The correction reads the analyzer's pressure
            // unit (parameters.countX), so AnalyzerHelper.analyzer must be set unless the state
            // is 63.
            case 53:            {
                    MeasuredValue mv = data.info.itemR.copy();
                    if (mv.state != 63)
                        AnalyzerHelper.applyScaleByIndex(mv, AnalyzerHelper.analyzer.parameters.countX);
                    value = mv.toString();
                    } break;
            // Ids 54 and 55 print channel readings without conversion. getMU gives both the first
            // entry of UnitTables.noxUnits, whatever the settings.
            case 54:            value = data.channel.itemF.copy().toString();   break;
            case 55:            value = data.channel.itemH.copy().toString();   break;
            // 56 always runs applyUnitScaleCorrection, with no state 63 test.
            case 56:            {
                    // Id 56 reads rec.checksum as its reading, as the case stands.
                    MeasuredValue pit = rec.checksum.copy();
                    AnalyzerHelper.applyUnitScaleCorrection(pit);
                    value = pit.toString();
                    } break;

            // Any id outside 0–56 lands here and shows the same default text as id 0.
            default:                            value = defaultValue; break;
        }
        // The result is either "" from the early guard, the default text, or a MeasuredValue's
        // toString output.
        return value;
        }

    /**
     * Id 6 is the case that reads rec.itemO and is labelled anl_Tair. Keep this value in
     * step if the ids are ever renumbered.
     */
    @Override
    public byte getTAirID() {
        // Returned as a byte, so callers can pass it straight to getLabel, getValue or getMU to
        // find the air temperature row.
        return 6;
        }

    @Override
    public String getMU(byte id) {
        // Stays empty for id 0, for id 3 and for any id without a case, since there is no default
        // branch.
        String measurementUnit = "";

        // Unlike getLabel, this method does not test AnalyzerHelper.analyzer for null. Ids 21–32
        // and 34–45 therefore need it set, while the other ids use only resources, fixed unit
        // codes or UnitTables.
        switch(id) {
            case 1:             measurementUnit = (Localizer.getInstance().getString(R.string.anl_mu_perc)); break;
            case 2:             measurementUnit = (Localizer.getInstance().getString(R.string.anl_mu_perc)); break;
            // Id 3 has an explicitly empty unit, while ids 1, 2 and 4 show the percent resource.
            case 3:             measurementUnit = ("");         break;
            case 4:             measurementUnit = (Localizer.getInstance().getString(R.string.anl_mu_perc)); break;
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            // Ids 5–11 and 48, the values that pass through applyTempCorrection in getValue, all
            // share this unit code.
            case 11:            measurementUnit = (ReadingFormatter.getUnitName((byte)4));  break;

            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            // All nine efficiency ids use the percent resource, whichever label set getLabel
            // picked for the model.
            case 20:            measurementUnit = (Localizer.getInstance().getString(R.string.anl_mu_perc)); break;


            // Channel units come from the same gas code that getLabel names, at index id − 21. For
            // example, id 25 reads getByteAt(4). A label and its unit therefore always describe
            // the same configured gas.
            case 21:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(0));   break;
            case 22:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(1));   break;
            case 23:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(2));   break;
            case 24:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(3));   break;
            case 25:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(4));   break;
            case 26:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(5));   break;
            case 27:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(6));   break;
            case 28:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(7));   break;
            case 29:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(8));   break;
            case 30:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(9));   break;
            case 31:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(10));  break;
            case 32:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(11));  break;

            // Ids 33 and 46, the two NOx items whose values are converted with the settings, share
            // this unit code.
            case 33:            measurementUnit = ReadingFormatter.getUnitName((byte)19);     break;
            // Ids 34–45 use the same unit as ids 21–32 for the same channel. The percentage shown
            // in their labels is not part of the unit.
            case 34:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(0));   break;
            case 35:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(1));   break;
            case 36:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(2));   break;
            case 37:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(3));   break;
            case 38:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(4));   break;
            case 39:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(5));   break;
            case 40:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(6));   break;
            case 41:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(7));   break;
            case 42:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(8));   break;
            case 43:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(9));   break;
            case 44:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(10));  break;
            case 45:            measurementUnit = ReadingFormatter.getUnitName(AnalyzerHelper.analyzer.parameters.getByteAt(11));  break;

            case 46:            measurementUnit = ReadingFormatter.getUnitName((byte)19);     break;
            // Ids 47 and 53 share this unit code, and both values pass through applyScaleByIndex
            // in getValue.
            case 47:            measurementUnit = ReadingFormatter.getUnitName((byte)6);    break;
            case 48:            measurementUnit = ReadingFormatter.getUnitName((byte)4);     break;
            // Ids 49 and 50 share this code, in the same way that their values share the
            // bundle.itemV fallback.
            case 49:            measurementUnit = ReadingFormatter.getUnitName((byte)41);     break;
            case 50:            measurementUnit = ReadingFormatter.getUnitName((byte)41);     break;
            case 51:            measurementUnit = ReadingFormatter.getUnitName((byte)33);    break;
            case 52:            measurementUnit = (Localizer.getInstance().getString(R.string.anl_mu_perc)); break;
            case 53:            measurementUnit = ReadingFormatter.getUnitName((byte)6);    break;
            // A fixed table entry for ids 54 and 55. Unlike the other units, these two use no
            // ReadingFormatter lookup.
            case 54:            measurementUnit = UnitTables.noxUnits[0];   break;
            case 55:            measurementUnit = UnitTables.noxUnits[0];   break;
            // Id 56 has its own unit code. Its value goes through applyUnitScaleCorrection in
            // getValue.
            case 56:            measurementUnit = ReadingFormatter.getUnitName((byte)31);       break;
        }

        // Returns the unit for the id, or the empty string for ids 0, 3 and any id without a case.
        return measurementUnit;
        }

        }
