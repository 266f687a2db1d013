/*
 * Supplies the real-time display rows for one analyzer kind by filling in three
 * SessionDataProvider hooks. For each numeric row id, getValue gives the formatted reading,
 * getLabel gives its localized caption, and getMU gives its unit text. The three methods use one
 * numbering, 1–32, and getLabel also has id 0. Values come from the AbstractDataset passed in.
 * Captions and units also read static state from AnalyzerHelper.analyzer and AnalyzerModel.type.
 * Init has to run before the inherited static instance is used as this type, because the
 * constructor is private and Init is the only place that creates one.
 */
package com.zendeNor.app.K0.session;

import com.SE.smartflue_mobile.R;
import com.zendeNor.constants.Codes;
import com.zendeNor.calibration.AbstractDataset;
import com.zendeNor.calibration.MeasuredValue;
import com.zendeNor.calibration.UnitTables;
import com.zendeNor.constants.localization.Localizer;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.session.SessionDataProvider;
import com.zendeNor.model.AnalyzerModel;

public class K0RealTimeManager extends SessionDataProvider {
    /**
     * Private, so the only way to get an instance is through Init, which stores it in the
     * inherited static instance field.
     */
    private K0RealTimeManager() {
        super();
    }

    /**
     * Inicializa a classe, caso ainda não o tenha sido.
     */
    public static void Init() {
        // If the shared slot holds a provider of some other subclass, it is dropped so this class
        // can take its place. If it already holds a K0RealTimeManager, repeated calls keep that
        // same object.
        if (instance != null && !(instance instanceof K0RealTimeManager)) {
            instance = null;
        }

        if (instance == null) {
            instance = new K0RealTimeManager();
        }
    }

    /**
     * Returns 6, the id that getLabel in this class captions with anl_Tair and that getMU gives
     * unit code 4.
     */
    @Override
    public byte getTAirID() {
        return 6;
    }

    /**
     * A null ds gives an empty string. A non-null ds with an id outside 1–32 gives the localized
     * rt_default_value, because that default is set before the switch and no case replaces it.
     * Each case ends by formatting one MeasuredValue with toString.
     */
    @Override
    public String getValue(byte id, AbstractDataset ds) {
        String result = "";

        if (ds != null) {
            result = Localizer.getInstance().getString(R.string.rt_default_value);

            MeasuredValue v;

            // Cases that change a value first call copy() and then apply corrections to that copy,
            // not to the field in ds.
            switch (id) {
                case 1:
                    result = ds.channel.primary.toString();
                    break;
                case 2:
                    result = ds.channel.itemI.toString();
                    break;
                case 3:
                    result = ds.channel.itemJ.toString();
                    break;
                case 4:
                    result = ds.channel.itemK.toString();
                    break;
                // Cases 5 and 6 apply only the temperature correction, to info fields, before
                // formatting.
                case 5:
                    v = ds.info.itemN.copy();
                    AnalyzerHelper.applyTempCorrection(v);
                    result = v.toString();
                    break;
                case 6:
                    v = ds.info.itemO.copy();
                    AnalyzerHelper.applyTempCorrection(v);
                    result = v.toString();
                    break;
                // The reading is temperature-corrected, then given scale -1 and set to rawValue /
                // 100. For example, a rawValue of 2150 becomes 21.5. Note that rawValue is read
                // after applyTempCorrection has run on the copy.
                case 7:
                    v = ds.channel.itemL.copy();
                    AnalyzerHelper.applyTempCorrection(v);
                    v.scale = -1;
                    v.setValue(v.rawValue / 100f); // 1 casa decimal
                    result = v.toString();
                    break;
                case 8:
                    result = ds.channel.itemM.toString();
                    break;
                case 9:
                    result = ds.channel.itemN.toString();
                    break;
                case 10:
                    result = ds.channel.itemO.toString();
                    break;
                case 11:
                    result = ds.channel.itemP.toString();
                    break;
                case 12:
                    result = ds.channel.itemQ.toString();
                    break;
                case 13:
                    result = ds.channel.itemR.toString();
                    break;
                case 14:
                    result = ds.channel.itemS.toString();
                    break;
                case 15:
                    result = ds.channel.itemT.toString();
                    break;
                case 16:
                    result = ds.channel.itemU.toString();
                    break;
                // Cases 17–19 share one pattern for slot n (1, 2, 3). It starts from
                // info.getRecord(n). A state of 63 is formatted untouched. A state of 0 with
                // isSensorActive true is swapped for channel primary entry n. Any other state
                // keeps the record. Every value whose record state was not 63 then gets
                // applyMeasurementCorrection with ds.settings. The 63 test uses the record's
                // state, not the replacement's.
                case 17:
                    v = ds.info.getRecord(1).copy();
                    if (v.state != 63) {
                        if (v.state == 0) {
                            if (AnalyzerHelper.isSensorActive(v)) {
                                v = ds.channel.getPrimaryEntry(1).copy();
                            }
                        }

                        AnalyzerHelper.applyMeasurementCorrection(v, ds.settings);
                    }
                    result = v.toString();
                    break;
                case 18:
                    v = ds.info.getRecord(2).copy();
                    if (v.state != 63) {
                        if (v.state == 0) {
                            if (AnalyzerHelper.isSensorActive(v)) {
                                v = ds.channel.getPrimaryEntry(2).copy();
                            }
                        }

                        AnalyzerHelper.applyMeasurementCorrection(v, ds.settings);
                    }
                    result = v.toString();
                    break;
                case 19:
                    v = ds.info.getRecord(3).copy();
                    if (v.state != 63) {
                        if (v.state == 0) {
                            if (AnalyzerHelper.isSensorActive(v)) {
                                v = ds.channel.getPrimaryEntry(3).copy();
                            }
                        }

                        AnalyzerHelper.applyMeasurementCorrection(v, ds.settings);
                    }
                    result = v.toString();
                    break;
                // Same pattern as cases 17–19, starting from channel.itemF and swapping to
                // channel.itemG.
                case 20:
                    v = ds.channel.itemF.copy();
                    if (v.state != 63) {
                        if (v.state == 0) {
                            if (AnalyzerHelper.isSensorActive(v)) {
                                v = ds.channel.itemG.copy();
                            }
                        }

                        AnalyzerHelper.applyMeasurementCorrection(v, ds.settings);
                    }
                    result = v.toString();
                    break;
                // Cases 21–23 differ from 17–19 in three ways. They start from secondary entry n
                // and swap to primary entry n whenever isSensorActive is true, whatever the state.
                // The 63 test runs on whichever value was kept. That value has valid set to false
                // before applyMeasurementCorrection.
                case 21:
                    v = ds.channel.getSecondaryEntry(1).copy();
                    if (AnalyzerHelper.isSensorActive(v)) {
                        v = ds.channel.getPrimaryEntry(1).copy();
                    }

                    if (v.state != 63) {
                        v.valid = false;

                        AnalyzerHelper.applyMeasurementCorrection(v, ds.settings);
                    }
                    result = v.toString();
                    break;
                case 22:
                    v = ds.channel.getSecondaryEntry(2).copy();
                    if (AnalyzerHelper.isSensorActive(v)) {
                        v = ds.channel.getPrimaryEntry(2).copy();
                    }
                    if (v.state != 63) {
                        v.valid = false;

                        AnalyzerHelper.applyMeasurementCorrection(v, ds.settings);
                    }
                    result = v.toString();
                    break;
                case 23:
                    v = ds.channel.getSecondaryEntry(3).copy();
                    if (AnalyzerHelper.isSensorActive(v)) {
                        v = ds.channel.getPrimaryEntry(3).copy();
                    }
                    if (v.state != 63) {
                        v.valid = false;

                        AnalyzerHelper.applyMeasurementCorrection(v, ds.settings);
                    }
                    result = v.toString();
                    break;
                // Same pattern as cases 21–23, starting from channel.itemH and swapping to
                // channel.itemG.
                case 24:
                    v = ds.channel.itemH.copy();
                    if (AnalyzerHelper.isSensorActive(v)) {
                        v = ds.channel.itemG.copy();
                    }
                    if (v.state != 63) {
                        v.valid = false;

                        AnalyzerHelper.applyMeasurementCorrection(v, ds.settings);
                    }
                    result = v.toString();
                    break;
                // Prefers settingsU.secondaryValue. When its state is 63, it falls back to
                // info.itemP. When both are 63, the first is formatted unchanged. Whichever value
                // is used is scaled by the index from the high nibble of analyzer.readings.
                case 25:
                    v = ds.info.settingsU.secondaryValue.copy();
                    MeasuredValue draftsec = ds.info.itemP.copy();
                    if (v.state != 63) {
                        AnalyzerHelper.applyScaleByIndex(v, AnalyzerHelper.analyzer.readings.getHighNibble());
                        result = v.toString();
                    } else {
                        if (draftsec.state != 63) {
                            AnalyzerHelper.applyScaleByIndex(draftsec, AnalyzerHelper.analyzer.readings.getHighNibble());
                            result = draftsec.toString();
                        } else {
                            result = v.toString();
                        }
                    }
                    break;
                // Only applyCoCorrection is used here, not the measurement correction, and only
                // when the state is not 63.
                case 26:
                    v = ds.channel.itemX.copy();
                    if (v.state != 63) {
                        AnalyzerHelper.applyCoCorrection(v, ds.settings);
                    }
                    result = v.toString();
                    break;
                // Same pattern as cases 17–19, starting from info.itemQ and swapping to
                // channel.itemV.
                case 27:
                    v = ds.info.itemQ.copy();
                    if (v.state != 63) {
                        if (v.state == 0) {
                            if (AnalyzerHelper.isSensorActive(v)) {
                                v = ds.channel.itemV.copy();
                            }
                        }

                        AnalyzerHelper.applyMeasurementCorrection(v, ds.settings);
                    }
                    result = v.toString();
                    break;
                // Same pattern as cases 21–23, starting from channel.itemW and swapping to
                // channel.itemV.
                case 28:
                    v = ds.channel.itemW.copy();
                    if (AnalyzerHelper.isSensorActive(v)) {
                        v = ds.channel.itemV.copy();
                    }
                    if (v.state != 63) {
                        v.valid = false;

                        AnalyzerHelper.applyMeasurementCorrection(v, ds.settings);
                    }

                    result = v.toString();
                    break;
                // Scaled by the index parameters.countX instead of the readings nibble used in
                // case 25, and skipped when the state is 63.
                case 29:
                    v = ds.info.itemR.copy();
                    if (v.state != 63) {
                        AnalyzerHelper.applyScaleByIndex(v, AnalyzerHelper.analyzer.parameters.countX);
                    }

                    result = v.toString();
                    break;
                // Cases 30 and 31 format itemF and itemH with no swap or correction, unlike cases
                // 20 and 24, which start from the same fields.
                case 30:
                    result = ds.channel.itemF.copy().toString();
                    break;
                case 31:
                    result = ds.channel.itemH.copy().toString();
                    break;
                // The info.itemS copy is formatted with no correction.
                case 32:
                    v = ds.info.itemS.copy();
                    result = v.toString();
                    break;
            }
        }

        return result;
    }

    /**
     * Returns the localized caption for a row id, or an empty string for ids outside 0–32. Id 0
     * gives the empty-slot caption; getValue has no case for id 0 and returns rt_default_value
     * there.
     */
    @Override
    public String getLabel(byte id) {
        String result = "";

        switch (id) {
            case 0:
                result = Localizer.getInstance().getString(R.string.anl_Empty);
                break;
            case 1:
                result = Localizer.getInstance().getString(R.string.anl_GasO2);
                break;
            case 2:
                result = Localizer.getInstance().getString(R.string.anl_GasCO2);
                break;
            case 3:
                result = Localizer.getInstance().getString(R.string.anl_Lambda);
                break;
            case 4:
                result = Localizer.getInstance().getString(R.string.anl_ExcAir);
                break;
            case 5:
                result = Localizer.getInstance().getString(R.string.anl_Tflue);
                break;
            case 6:
                result = Localizer.getInstance().getString(R.string.anl_Tair);
                break;
            case 7:
                result = Localizer.getInstance().getString(R.string.anl_dT);
                break;
            // For ids 8–11, a model type that compares equal to Codes.codeOne gets the _EJ caption
            // plus the PCI suffix, and other types get the plain caption. For example, id 8 with
            // codeOne gives anl_Qs_EJ followed by " (" + anl_PCI + ")".
            case 8:
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
                    result = Localizer.getInstance().getString(R.string.anl_Qs_EJ) + " (" + Localizer.getInstance().getString(R.string.anl_PCI) + ")";
                else
                    result = Localizer.getInstance().getString(R.string.anl_Qs);
                break;
            case 9:
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
                    result = Localizer.getInstance().getString(R.string.anl_Es_EJ) + " (" + Localizer.getInstance().getString(R.string.anl_PCI) + ")";
                else
                    result = Localizer.getInstance().getString(R.string.anl_Es);
                break;
            case 10:
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
                    result = Localizer.getInstance().getString(R.string.anl_Ec_EJ) + " (" + Localizer.getInstance().getString(R.string.anl_PCI) + ")";
                else
                    result = Localizer.getInstance().getString(R.string.anl_Ec);
                break;
            case 11:
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
                    result = Localizer.getInstance().getString(R.string.anl_Et_EJ) + " (" + Localizer.getInstance().getString(R.string.anl_PCI) + ")";
                else
                    result = Localizer.getInstance().getString(R.string.anl_Et);
                break;
            // Ids 12–16 reverse the suffix rule. The codeOne type gets the bare _EJ caption, and
            // other types get the plain caption with the PCS suffix. Id 13 uses the Qt strings,
            // not Qs.
            case 12:
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
                    result = Localizer.getInstance().getString(R.string.anl_Qs_EJ);
                else
                    result = Localizer.getInstance().getString(R.string.anl_Qs) + " (" + Localizer.getInstance().getString(R.string.anl_PCS) + ")";
                break;
            case 13:
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
                    result = Localizer.getInstance().getString(R.string.anl_Qt_EJ);
                else
                    result = Localizer.getInstance().getString(R.string.anl_Qt) + " (" + Localizer.getInstance().getString(R.string.anl_PCS) + ")";
                break;
            case 14:
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
                    result = Localizer.getInstance().getString(R.string.anl_Es_EJ);
                else
                    result = Localizer.getInstance().getString(R.string.anl_Es) + " (" + Localizer.getInstance().getString(R.string.anl_PCS) + ")";
                break;
            case 15:
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
                    result = Localizer.getInstance().getString(R.string.anl_Ec_EJ);
                else
                    result = Localizer.getInstance().getString(R.string.anl_Ec) + " (" + Localizer.getInstance().getString(R.string.anl_PCS) + ")";
                break;
            case 16:
                if (AnalyzerModel.type.compareTo(Codes.codeOne) == 0)
                    result = Localizer.getInstance().getString(R.string.anl_Et_EJ);
                else
                    result = Localizer.getInstance().getString(R.string.anl_Et) + " (" + Localizer.getInstance().getString(R.string.anl_PCS) + ")";
                break;
            // Ids 17–19 take the gas name from the parameter byte at slot 1–3, the same slot
            // numbers getValue uses for records and entries.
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
                result = Localizer.getInstance().getString(R.string.anl_NOx);
                break;
            // Ids 21–23 append the parameter value for that slot as a percentage. For example, a
            // value of 5.0 gives the gas name followed by " (5.0%)", because Float.toString prints
            // 5.0.
            case 21:
                result = AnalyzerHelper.getGasName(AnalyzerHelper.analyzer.parameters.getByteAt(1)) + " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(1)) + "%)";
                break;
            case 22:
                result = AnalyzerHelper.getGasName(AnalyzerHelper.analyzer.parameters.getByteAt(2)) + " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(2)) + "%)";
                break;
            case 23:
                result = AnalyzerHelper.getGasName(AnalyzerHelper.analyzer.parameters.getByteAt(3)) + " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(3)) + "%)";
                break;
            // NOx caption with parameters.getValue() as a percentage. Id 31 shows the same value
            // with the ppm caption.
            case 24:
                result = Localizer.getInstance().getString(R.string.anl_NOx) + " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValue()) + "%)";
                break;
            case 25:
                result = Localizer.getInstance().getString(R.string.anl_Draft);
                break;
            case 26:
                result = Localizer.getInstance().getString(R.string.anl_pi);
                break;
            case 27:
                result = Localizer.getInstance().getString(R.string.anl_COAuto);
                break;
            // Same caption as id 27, with getCoAutoPercent appended as a percentage.
            case 28:
                result = Localizer.getInstance().getString(R.string.anl_COAuto) + " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getCoAutoPercent()) + "%)";
                break;
            case 29:
                result = Localizer.getInstance().getString(R.string.anl_p);

                break;
            case 30:
                result = Localizer.getInstance().getString(R.string.anl_NOxppm);
                break;
            case 31:
                result = Localizer.getInstance().getString(R.string.anl_NOxppm) + " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValue()) + "%)";
                break;
            case 32:
                result = Localizer.getInstance().getString(R.string.anl_COAmbExt_ppm);
                break;
        }

        return result;
    }

    /**
     * Returns the unit text for a row id. Id 3 and any id outside 1–32 give an empty string. Ids
     * 1, 2, 4, 8–16 and 26 share the localized percent unit.
     */
    @Override
    public String getMU(byte id) {
        String result = "";

        switch (id) {
            case 1:
            case 2:
                result = Localizer.getInstance().getString(R.string.anl_mu_perc);
                break;
            case 3:
                break;
            case 4:
                result = Localizer.getInstance().getString(R.string.anl_mu_perc);
                break;
            // Ids 5, 6 and 7 all pass the fixed unit code 4 to getUnitText. Id 6 is the id that
            // getTAirID returns.
            case 5:
                result = AnalyzerHelper.getUnitText((byte) 4);
                break;
            case 6:
                result = AnalyzerHelper.getUnitText((byte) 4);
                break;
            case 7:
                result = AnalyzerHelper.getUnitText((byte) 4);
                break;
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                result = Localizer.getInstance().getString(R.string.anl_mu_perc);
                break;
            // Ids 17–19 and 21–23 read the unit from the same parameter byte that getLabel uses
            // for the gas name, so caption and unit follow the same slot.
            case 17:
                result = AnalyzerHelper.getUnitText(AnalyzerHelper.analyzer.parameters.getByteAt(1));
                break;
            case 18:
                result = AnalyzerHelper.getUnitText(AnalyzerHelper.analyzer.parameters.getByteAt(2));
                break;
            case 19:
                result = AnalyzerHelper.getUnitText(AnalyzerHelper.analyzer.parameters.getByteAt(3));
                break;
            // Fixed unit codes: ids 20 and 24 use 19, ids 25 and 29 use 6, ids 27 and 28 use 41,
            // and id 32 uses 43.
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
            case 25:
                result = AnalyzerHelper.getUnitText((byte) 6);
                break;
            case 26:
                result = Localizer.getInstance().getString(R.string.anl_mu_perc);
                break;
            case 27:
            case 28:
                result = AnalyzerHelper.getUnitText((byte) 41);
                break;
            case 29:
                result = AnalyzerHelper.getUnitText((byte) 6);
                break;
            // Ids 30 and 31 take the first entry of UnitTables.noxUnits directly instead of
            // calling getUnitText.
            case 30:
                result = UnitTables.noxUnits[0];
                break;
            case 31:
                result = UnitTables.noxUnits[0];
                break;
            case 32:
                result = AnalyzerHelper.getUnitText((byte) 43);
                break;
            default:
                break;
        }

        return result;
    }
}
