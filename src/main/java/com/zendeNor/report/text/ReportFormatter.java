/*
 * Turns one analyzer measurement into localized report text and table rows, filling in the
 * formatting hooks that ReportBuilder declares. Four switch methods share the same type codes, up
 * to 44: formatSmokeLevel gives a short key name, formatCoLevel the long label, formatDraftLevel
 * the unit and formatMeasurement the value, so one code describes one report column across all
 * four. The describe methods build multi-line text blocks for draft, stack temperatures, pressure,
 * pitot velocity and the tightness test, each ending with a blank line. The matching add*Rows
 * methods put the same data into String[n][4] tables and append them to a caller's list. Much of
 * the output reads the shared static AnalyzerHelper.analyzer and AnalyzerModel.type at call time,
 * and a state of 63 on a block's leading value drops that whole block.
 */
package com.zendeNor.report.text;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.report.GasReportHelper;
import com.zendeNor.constants.Codes;
import com.zendeNor.card.file.ChannelConfig;
import com.zendeNor.card.file.DeviceConfig;
import com.zendeNor.constants.localization.Localizer;
import com.zendeNor.calibration.DeviceSettings;
import com.zendeNor.calibration.MeasuredValue;
import com.zendeNor.calibration.ChannelReading;
import com.zendeNor.calibration.TightnessRecord;
import com.zendeNor.calibration.Timestamp;
import com.zendeNor.calibration.MetricFactors;
import com.zendeNor.calibration.UnitTables;
import com.zendeNor.constants.report.ReportBuilder;
import com.zendeNor.model.AnalyzerModel;

import java.util.List;

/**
 * Report formatter vrati prislusna data pro report a nastavi jejich nazev a jednotku
 * pripadne pro jinou lokalizaci.
 */
public final class ReportFormatter extends ReportBuilder {

   /**
    * Vrati retezec kratkeho nazvu hodnoty pro report.
    * @param type typ hodnoty
    * @return String
    */
   @Override
   public String formatSmokeLevel(byte type) {
      // Codes 0 to 44 map to short type names. Code 0 gives the empty-entry text and any code
      // outside that range gives an empty string. The same codes drive formatCoLevel,
      // formatDraftLevel and formatMeasurement, so a new type needs a matching case in all four.
      switch (type) {
         case 0:
            return Localizer.getInstance().getString(R.string.rpt_Empty);
         case 1:
            return Localizer.getInstance().getString(R.string.rpt_type_O2);
         case 2:
            return Localizer.getInstance().getString(R.string.rpt_type_CO2);
         case 3:
            return Localizer.getInstance().getString(R.string.rpt_type_lambda);
         case 4:
            return Localizer.getInstance().getString(R.string.rpt_type_exc_air);
         case 5:
            return Localizer.getInstance().getString(R.string.rpt_type_tflue);
         case 6:
            return Localizer.getInstance().getString(R.string.rpt_type_tair);
         case 7:
            return Localizer.getInstance().getString(R.string.rpt_type_deltaT);
         case 8:
            return Localizer.getInstance().getString(R.string.rpt_type_Qs);
         case 9:
            return Localizer.getInstance().getString(R.string.rpt_type_Es);
         case 10:
            return Localizer.getInstance().getString(R.string.rpt_type_Ec);
         case 11:
            return Localizer.getInstance().getString(R.string.rpt_type_Et);
         case 12:
            return Localizer.getInstance().getString(R.string.rpt_type_Qs_HHV);
         case 13:
            return Localizer.getInstance().getString(R.string.rpt_type_Qt_HHV);
         case 14:
            return Localizer.getInstance().getString(R.string.rpt_type_Es_HHV);
         case 15:
            return Localizer.getInstance().getString(R.string.rpt_type_Ec_HHV);
         case 16:
            return Localizer.getInstance().getString(R.string.rpt_type_Et_HHV);
         case 17:
            return Localizer.getInstance().getString(R.string.rpt_type_gas1);
         case 18:
            return Localizer.getInstance().getString(R.string.rpt_type_gas2);
         case 19:
            return Localizer.getInstance().getString(R.string.rpt_type_gas3);
         case 20:
            return Localizer.getInstance().getString(R.string.rpt_type_gas4);
         case 21:
            return Localizer.getInstance().getString(R.string.rpt_type_gas5);
         case 22:
            return Localizer.getInstance().getString(R.string.rpt_type_gas6);
         case 23:
            return Localizer.getInstance().getString(R.string.rpt_type_gasNOx);
         case 24:
            // Codes 24 to 30 follow the order of codes 17 to 23, one for each gas and NOx in
            // reference-oxygen form. formatCoLevel adds a bracketed percentage to their long
            // names.
            return Localizer.getInstance().getString(R.string.rpt_type_gas1RefO2);
         case 25:
            return Localizer.getInstance().getString(R.string.rpt_type_gas2RefO2);
         case 26:
            return Localizer.getInstance().getString(R.string.rpt_type_gas3RefO2);
         case 27:
            return Localizer.getInstance().getString(R.string.rpt_type_gas4RefO2);
         case 28:
            return Localizer.getInstance().getString(R.string.rpt_type_gas5RefO2);
         case 29:
            return Localizer.getInstance().getString(R.string.rpt_type_gas6RefO2);
         case 30:
            return Localizer.getInstance().getString(R.string.rpt_type_gasNOxRefO2);
         case 31:
            return Localizer.getInstance().getString(R.string.rpt_type_draft);
         case 32:
            return Localizer.getInstance().getString(R.string.rpt_type_smoke);
         case 33:
            return Localizer.getInstance().getString(R.string.rpt_type_coMax);
         case 34:
            return Localizer.getInstance().getString(R.string.rpt_type_tFlow);
         case 35:
            // Codes 35 and 42 get different short names here, rpt_type_pGas and rpt_type_p.
            // formatMeasurement fills both from the same settingsY reading with the same itemR
            // fallback, so the two columns can show equal values.
            return Localizer.getInstance().getString(R.string.rpt_type_pGas); // Pgas
         case 36:
            return Localizer.getInstance().getString(R.string.rpt_type_pitot); // Pitot
         case 37:
            return Localizer.getInstance().getString(R.string.rpt_type_burnerPower);
         case 38:
            return Localizer.getInstance().getString(R.string.rpt_type_iion);
         case 39:
            return Localizer.getInstance().getString(R.string.rpt_type_pi);
         case 40:
            return Localizer.getInstance().getString(R.string.rpt_type_COAuto);
         case 41:
            return Localizer.getInstance().getString(R.string.rpt_type_COAutoRefO2);
         case 42:
            return Localizer.getInstance().getString(R.string.rpt_type_p);
         case 43:
            // Codes 43 and 44 are the ppm forms of codes 23 and 30. formatMeasurement prints them
            // straight from the channel fields, with no conversion.
            return Localizer.getInstance().getString(R.string.rpt_type_gasNOx_ppm);
         case 44:
            return Localizer.getInstance().getString(R.string.rpt_type_gasNOxRefO2_ppm);
         // Unknown codes give an empty string rather than null, so callers can concatenate the
         // result without a check.
         default:
            return "";
      }
   }

   /**
    * Vrati textovou hodnotu odpovidajici typu merene hodnoty vysledku mereni.
    * Hodnota uz obsahuje i pripadny prevod jednotek.
    * @param type typ hodnoty
    * @param measurement data
    * @param settings nastaveni
    * @return String
    */
   @Override
   public String formatMeasurement(byte type, ChannelReading measurement, DeviceSettings settings) {
      // unit starts empty. A null measurement, a null channel or unit, or objects of other classes
      // skip the switch and return an empty string, not the default value text.
      String unit = "";
      if ((measurement != null) && (measurement.channel != null) && (measurement.unit != null)
         && (measurement.channel instanceof DeviceConfig) && (measurement.unit instanceof ChannelConfig)) {
         // Once all checks pass, the default value text is the starting value. Codes 33, 34 and 36
         // keep it when their value has state 63, and code 38 keeps it when the reading is not
         // above zero.
         unit = Localizer.getInstance().getString(R.string.rt_default_value);
         // measurement.channel holds the device-wide data and measurement.unit the per-channel
         // data. The locals analyzer and channel name these two casts; they are not
         // AnalyzerHelper.analyzer, which later cases read for scale indexes.
         DeviceConfig analyzer = (DeviceConfig)measurement.channel;
         ChannelConfig channel = (ChannelConfig)measurement.unit;

         switch (type) {
            case 0:
               // Code 0 and the default branch give the same default value text.
               unit = Localizer.getInstance().getString(R.string.rt_default_value);
               break;
            case 1:
               // Codes 1 to 4 and 8 to 16 print the ChannelConfig field through toString as
               // stored, with no copy, scaling or unit conversion.
               unit = channel.primary.toString();
               break;
            case 2:
               unit = channel.itemI.toString();
               break;
            case 3:
               unit = channel.itemJ.toString();
               break;
            case 4:
               unit = channel.itemK.toString();
               break;
            // Tflue and Tair come from the DeviceConfig fields itemN and itemO. They are not the
            // ChannelConfig fields of the same names that codes 9 and 10 print.
            case 5: // Tflue
               {
                  MeasuredValue nn = analyzer.itemN.copy();
                  // applyTempCorrection is called for its effect on nn and its result is not used.
                  // toString must come after it to print the converted value. The same order holds
                  // in every temperature line of this class.
                  AnalyzerHelper.applyTempCorrection(nn);
                  unit = nn.toString();
               }
               break;
            case 6: // Tair
               {
                  MeasuredValue nn = analyzer.itemO.copy();
                  AnalyzerHelper.applyTempCorrection(nn);
                  unit = nn.toString();
               }
               break;
            case 7: // delta T:
               {
                  // Delta T is read from the channel, not from the device data. After the
                  // temperature correction, the value is rebuilt from rawValue divided by 100 with
                  // scale set to -1. A rawValue of 1250 reaches setValue as 12.5. The division
                  // reads rawValue after the correction call, so it must stay after that call.
                  MeasuredValue nn = channel.itemL.copy();
                  AnalyzerHelper.applyTempCorrection(nn);
                  nn.scale = -1;
                  nn.setValue(nn.rawValue / 100.0f);
                  unit = nn.toString();
               }
               break;
            case 8: // Qs
               unit = channel.itemM.toString();
               break;
            case 9: // Es
               unit = channel.itemN.toString();
               break;
            case 10: // Ec
               unit = channel.itemO.toString();
               break;
            case 11: // Et
               unit = channel.itemP.toString();
               break;
            case 12: // Qs HHV
               unit = channel.itemQ.toString();
               break;
            case 13: // Qt HHV
               unit = channel.itemR.toString();
               break;
            case 14: // Es HHV
               unit = channel.itemS.toString();
               break;
            case 15: // Ec HHV
               unit = channel.itemT.toString();
               break;
            case 16: // Et HHV
               unit = channel.itemU.toString();
               break;
            case 17: // gas1
               {
                  // Gas index 0 to 5 for codes 17 to 22 starts from the device record. With state
                  // 63 the record is printed untouched. With state 0 and isEnabled true, the
                  // channel's primary entry at the same index replaces it. Either way,
                  // convertValue applies the device settings before printing, and the replacement
                  // has no state check of its own.
                  MeasuredValue nn = analyzer.getRecord(0).copy();
                  if (nn.state != 63) {
                     if (nn.state == 0 && GasReportHelper.isEnabled(nn)) {
                        nn = channel.getPrimaryEntry(0).copy();
                     }

                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 18: // gas2
               {
                  // Same steps as code 17 with index 1. The six gas cases differ only in the
                  // index, so a change to one has to be repeated in all six.
                  MeasuredValue nn = analyzer.getRecord(1).copy();
                  if (nn.state != 63) {
                     if (nn.state == 0 && GasReportHelper.isEnabled(nn)) {
                        nn = channel.getPrimaryEntry(1).copy();
                     }

                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 19: // gas3
               {
                  MeasuredValue nn = analyzer.getRecord(2).copy();
                  if (nn.state != 63) {
                     if (nn.state == 0 && GasReportHelper.isEnabled(nn)) {
                        nn = channel.getPrimaryEntry(2).copy();
                     }

                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 20: // gas4
               {
                  MeasuredValue nn = analyzer.getRecord(3).copy();
                  if (nn.state != 63) {
                     if (nn.state == 0 && GasReportHelper.isEnabled(nn)) {
                        nn = channel.getPrimaryEntry(3).copy();
                     }

                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 21: // gas5
               {
                  MeasuredValue nn = analyzer.getRecord(4).copy();
                  if (nn.state != 63) {
                     if (nn.state == 0 && GasReportHelper.isEnabled(nn)) {
                        nn = channel.getPrimaryEntry(4).copy();
                     }

                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 22: // gas6
               {
                  MeasuredValue nn = analyzer.getRecord(5).copy();
                  if (nn.state != 63) {
                     if (nn.state == 0 && GasReportHelper.isEnabled(nn)) {
                        nn = channel.getPrimaryEntry(5).copy();
                     }

                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 23: // NOx
               {
                  // NOx uses the channel's itemF, swapped for itemG under the same state-0 and
                  // isEnabled test as the gases, then converted. Code 43 prints the same itemF
                  // with no conversion at all.
                  MeasuredValue nn = channel.itemF.copy();
                  if (nn.state != 63) {
                     if (nn.state == 0 && GasReportHelper.isEnabled(nn)) {
                        nn = channel.itemG.copy();
                     }

                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 24: // gas1_RefO2
               {
                  // The reference-oxygen cases test isEnabled before the state, the reverse of
                  // codes 17 to 22. An enabled secondary entry is therefore replaced by the
                  // primary entry even when its own state is 63, and the replacement's state then
                  // decides conversion. measurement.unit is the same object as channel, reached
                  // here without the cast.
                  MeasuredValue nn = channel.getSecondaryEntry(0).copy();
                  if (GasReportHelper.isEnabled(nn)) {
                     nn = measurement.unit.getPrimaryEntry(0).copy();
                  }
                  if (nn.state != 63) {
                     // valid is cleared on the copy before convertValue in the reference-oxygen
                     // cases 24 to 30 and in code 41. The plain gas and COauto cases leave valid
                     // as read.
                     nn.valid = false;
                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 25: // gas2_RefO2
               {
                  // Same steps as code 24 with index 1. Cases 24 to 29 differ only in the index
                  // passed to both entry lookups.
                  MeasuredValue nn = channel.getSecondaryEntry(1).copy();
                  if (GasReportHelper.isEnabled(nn)) {
                     nn = measurement.unit.getPrimaryEntry(1).copy();
                  }
                  if (nn.state != 63) {
                     nn.valid = false;
                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 26: // gas3_RefO2
               {
                  MeasuredValue nn = channel.getSecondaryEntry(2).copy();
                  if (GasReportHelper.isEnabled(nn)) {
                     nn = measurement.unit.getPrimaryEntry(2).copy();
                  }
                  if (nn.state != 63) {
                     nn.valid = false;
                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 27: // gas4_RefO2
               {
                  MeasuredValue nn = channel.getSecondaryEntry(3).copy();
                  if (GasReportHelper.isEnabled(nn)) {
                     nn = measurement.unit.getPrimaryEntry(3).copy();
                  }
                  if (nn.state != 63) {
                     nn.valid = false;
                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 28: // gas5_RefO2
               {
                  MeasuredValue nn = channel.getSecondaryEntry(4).copy();
                  if (GasReportHelper.isEnabled(nn)) {
                     nn = measurement.unit.getPrimaryEntry(4).copy();
                  }
                  if (nn.state != 63) {
                     nn.valid = false;
                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 29: // gas6_RefO2
               {
                  MeasuredValue nn = channel.getSecondaryEntry(5).copy();
                  if (GasReportHelper.isEnabled(nn)) {
                     nn = measurement.unit.getPrimaryEntry(5).copy();
                  }
                  if (nn.state != 63) {
                     nn.valid = false;
                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 30: // NOxRefO2
               {
                  // NOxRefO2 starts from itemH. When it is enabled, it falls back to
                  // measurement.unit.itemG, the same field the NOx case falls back to, but
                  // converted here with valid cleared.
                  MeasuredValue nn = channel.itemH.copy();
                  if (GasReportHelper.isEnabled(nn)) {
                     nn = measurement.unit.itemG.copy();
                  }
                  if (nn.state != 63) {
                     nn.valid = false;
                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 31: // draft
                  // Draft value
                  MeasuredValue nn = analyzer.settingsU.secondaryValue.copy();
                  MeasuredValue pMin =
                     analyzer.itemP.copy();
                  if (nn.state != 63) {
                     AnalyzerHelper.applyScaleByIndex(nn, AnalyzerHelper.analyzer.readings.getHighNibble());
                     unit = nn.toString();
                  } else if (pMin.state != 63) {
                     AnalyzerHelper.applyScaleByIndex(pMin, AnalyzerHelper.analyzer.readings.getHighNibble());
                     unit = pMin.toString();
                  } else {
                     unit = nn.toString();
                  }
               break;
            case 32: // Smoke
               // Smoke comes as ready text from getDisplayValue, with no copy, state check or
               // scaling.
               unit = analyzer.settingsV.getDisplayValue();
               break;
            case 33: // COMax
               // This local, like nn in case 31, is declared in the switch body without braces, so
               // its name stays in scope for every later case. Each later case therefore picks a
               // distinct variable name. State 63 keeps the default value text.
               MeasuredValue nnCOmax = analyzer.settingsW.value.copy();
               if (nnCOmax.state != 63) {
                  unit = nnCOmax.toString();
               }
               break;
            case 34: // Tflow
               // Tflow reads settingsX.minimum, the same field describeStack prints as the first
               // temperature. The temperature correction runs only when the state is not 63.
               MeasuredValue nnTflow = analyzer.settingsX.minimum.copy();
               if (nnTflow.state != 63) {
                  AnalyzerHelper.applyTempCorrection(nnTflow);
                  unit = nnTflow.toString();
               }
               break;
            case 35: // Pgas
                  // unit is first set to the unscaled reading. When both the reading and the itemR
                  // fallback have state 63, that unscaled text is the result. Scaling uses
                  // parameters.countX, the same index describeDraft and the tightness pressures
                  // use.
                  MeasuredValue nnPgas = analyzer.settingsY.reading.copy();
                  unit = nnPgas.toString();
                  MeasuredValue pMin2 =
                     analyzer.itemR.copy();

                  if (nnPgas.state != 63) {
                     AnalyzerHelper.applyScaleByIndex(nnPgas, AnalyzerHelper.analyzer.parameters.countX);
                     unit = nnPgas.toString();
                  } else if (pMin2.state != 63) {
                     AnalyzerHelper.applyScaleByIndex(pMin2, AnalyzerHelper.analyzer.parameters.countX);
                     unit = pMin2.toString();
                  }

                  break;
            case 36: // Pitot
               MeasuredValue nnPitot = analyzer.timerA.valueA.copy();
               // With status 63 the default value text stays. Otherwise applyUnitScaleCorrection runs before
               // printing.
               if (nnPitot.state != 63) {
                  AnalyzerHelper.applyUnitScaleCorrection(nnPitot);
                  unit = nnPitot.toString();
               }
               break;
            case 37: // burnerPower
               // Burner power comes from extraC.serial in hundredths, so 2550 becomes 25.5f before
               // formatFloat, which gets -2 as its second argument. A negative serial keeps the
               // rpt_default_value text; zero passes the check and is formatted.
               unit = Localizer.getInstance().getString(R.string.rpt_default_value);
               if (analyzer.extraC.serial >= 0) {
                  unit = AnalyzerHelper.formatFloat((analyzer.extraC.serial
                     / 100.0f), -2);
               }
               break;
            case 38: // Iion
               // Ion current is printed only when toFloat returns more than zero. Zero or a
               // negative reading keeps the default value text.
               MeasuredValue nnIion = analyzer.settingsZ.value.copy();
               if (nnIion.toFloat() > 0) {
                  unit = nnIion.toString();
               }
               break;
            case 39: // pi

                  // pi is printed even at state 63. applyCoCorrection with the device settings
                  // runs only for other states.
                  MeasuredValue nnPI = channel.itemX.copy();
                  if (nnPI.state != 63) {
                     AnalyzerHelper.applyCoCorrection(nnPI, settings);
                  }
                  unit = nnPI.toString();
               break;
            case 40: // COauto
                  // COauto follows the gas pattern of codes 17 to 22. The device's itemQ is
                  // replaced by the channel's itemV at state 0 when enabled, and is then
                  // converted.
                  MeasuredValue nnCOAuto = analyzer.itemQ.copy();
                  if (nnCOAuto.state != 63) {
                     if (nnCOAuto.state == 0 && GasReportHelper.isEnabled(nnCOAuto)) {
                        nnCOAuto = channel.itemV.copy();
                     }
                     GasReportHelper.convertValue(nnCOAuto, settings);
                  }
                  unit = nnCOAuto.toString();
               break;
            case 41: // COauto_O2ref
                  // COauto_O2ref follows the reference-oxygen order: the isEnabled test comes
                  // first and falls back to the same itemV as code 40, then conversion runs with
                  // valid cleared unless the state is 63.
                  MeasuredValue nnCOAutoO2 = channel.itemW.copy();
                  if (GasReportHelper.isEnabled(nnCOAutoO2)) {
                     nnCOAutoO2 = channel.itemV.copy();
                  }
                  if (nnCOAutoO2.state != 63) {
                     nnCOAutoO2.valid = false;
                     GasReportHelper.convertValue(nnCOAutoO2, settings);
                  }
                  unit = nnCOAutoO2.toString();
               break;
            case 42: {
               // Code 42 repeats the Pgas steps of code 35 line for line. formatDraftLevel gives
               // both codes the getUnit((byte)6) unit, while formatSmokeLevel and formatCoLevel
               // name them differently.
               MeasuredValue nnPgas42 = analyzer.settingsY.reading.copy();
               unit = nnPgas42.toString();
               MeasuredValue pMin2_42 =
                  analyzer.itemR.copy();
               if (nnPgas42.state != 63) {
                  AnalyzerHelper.applyScaleByIndex(nnPgas42, AnalyzerHelper.analyzer.parameters.countX);
                  unit = nnPgas42.toString();
               } else if (pMin2_42.state != 63) {
                  AnalyzerHelper.applyScaleByIndex(pMin2_42, AnalyzerHelper.analyzer.parameters.countX);
                  unit = pMin2_42.toString();
               }
               break;
            } case 43: // NOx v ppm
               unit = channel.itemF.copy().toString();

               break;
            case 44: // gasNOxRefO2_ppm
               unit = channel.itemH.copy().toString();
               break;
            default:
               unit = Localizer.getInstance().getString(R.string.rt_default_value);
               break;
         }
      }

      return unit;
   }

   /**
    * Vrati retezec draft do reportu
    * @param measurement data
    * @return String
    */
   @Override
   public String describeSmoke(ChannelReading measurement) {
      // This returns an empty string when measurement is null or the draft value has status 63.
      // Otherwise it returns a block ending in a blank line. measurement.channel is
      // dereferenced directly, so the measurement must carry device data.
      String draft = "";
      if (measurement != null) {
         // The three settingsU readings are the value printed under the rpt_pDiff label, the
         // outdoor temperature and the compensated pressure difference. Only the first one decides
         // whether the block is written.
         MeasuredValue value = measurement.channel.settingsU.secondaryValue.copy();
         MeasuredValue t = measurement.channel.settingsU.primaryValue.copy();
         MeasuredValue pCorr = measurement.channel.settingsU.tertiaryValue.copy();

         if (value.state != 63) {
            draft = Localizer.getInstance().getString(R.string.rpt_Draft) + ": \n";

            draft += (Localizer.getInstance().getString(R.string.rpt_pDiff) + ": ");
            // Scaling runs after the label is appended and before toString. The unit is added only
            // at state 0, so any other state except 63 prints the value and a trailing space with
            // no unit.
            AnalyzerHelper.applyScaleByIndex(value, AnalyzerHelper.analyzer.readings.getHighNibble());
            draft += (value.toString() + " ");
            if (value.state == 0) {
               String u = "";
               // The pressure unit table is indexed by the same high nibble that scaled the value.
               // Any exception from the lookup, such as an index past the table end, is swallowed
               // and leaves the unit empty.
               try {
                  u = UnitTables.pressureUnits[AnalyzerHelper.analyzer.readings.getHighNibble()];
               } catch (Exception e) {}
               draft += u;
            }

            // The outdoor temperature and compensated pressure lines are written only when
            // AnalyzerModel.type differs from Codes.codeOne. For that type the block holds just
            // the heading and the pressure line.
            if (AnalyzerModel.type.compareTo(Codes.codeOne) != 0) {
               draft += "\n";
               draft += (Localizer.getInstance().getString(R.string.rpt_tOutdoor) + ": ");
               AnalyzerHelper.applyTempCorrection(t);
               draft += (t.toString() + " ");
               if (t.state == 0) {
                  draft += GasReportHelper.getUnit((byte)4);
               }


               // The compensated line is nested under the type check, so it appears only for types
               // other than Codes.codeOne, and then only when pCorr's state is not 63.
               if (pCorr.state != 63) {
                  draft += "\n";
                  draft += (Localizer.getInstance().getString(R.string.rpt_pDiff) + " " + Localizer.getInstance().getString(R.string.rpt_pComp) + ": ");
                  AnalyzerHelper.applyScaleByIndex(pCorr, AnalyzerHelper.analyzer.readings.getHighNibble());
                  draft += (pCorr.toString() + " ");
                  if (pCorr.state == 0) {
                     String u = "";
                     try {
                        u = UnitTables.pressureUnits[AnalyzerHelper.analyzer.readings.getHighNibble()];
                     } catch (Exception e) {}
                     draft += u;
                  }
               }
            }

            // The trailing pair of newlines leaves a blank line after the block, as every describe
            // method in this class does.
            draft += "\n\n";
         }
      }
      return draft;
   }

   /**
    * Naplnit model s daty pro tah.
    * @param measurement data
    * @param list list
    */
   @Override
   protected void addSmokeRows(ChannelReading measurement, List list) {
      // Builds the table form of describeSmoke, with rows for the heading, pressure difference,
      // outdoor temperature and compensated pressure. Each row holds a rpt_type_ key in column 0,
      // the label at columnLabel, the unit at columnValue and the value at columnValue + 1. The
      // inherited column indexes must keep columnValue + 1 below 4. Unlike the text form, unit
      // cells are filled whatever the value's state.
      if (measurement != null) {
         MeasuredValue value = measurement.channel.settingsU.secondaryValue.copy();
         MeasuredValue t = measurement.channel.settingsU.primaryValue.copy();
         MeasuredValue pCorr = measurement.channel.settingsU.tertiaryValue.copy();

         // rows starts at 2, the index of the temperature row. The compensated row is written at
         // rows after it is raised to 3, the last slot of the rows + 2 = 4 array.
         int rows = 2;

         String[][] draftList = new String[rows + 2][4];

         if (value.state != 63) {
            draftList[0][0] = (Localizer.getInstance().getString(R.string.rpt_type_draft));
            draftList[0][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_Draft));
            draftList[0][columnValue] = ("");
            draftList[0][columnValue + 1] = ("");

            draftList[1][0] = (Localizer.getInstance().getString(R.string.rpt_type_pDiff));
            draftList[1][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_pDiff));
            String u = "";
            try {
               // As in describeSmoke, a failed unit lookup is swallowed and the unit cell holds an
               // empty string.
               u = UnitTables.pressureUnits[AnalyzerHelper.analyzer.readings.getHighNibble()];
            } catch (Exception e) {}
            draftList[1][columnValue] = (u);
            AnalyzerHelper.applyScaleByIndex(value, AnalyzerHelper.analyzer.readings.getHighNibble());
            draftList[1][columnValue + 1] = (value.toString());

            // For Codes.codeOne, rows 2 and 3 stay null, and the table is still added with just
            // its heading and pressure rows.
            if (AnalyzerModel.type.compareTo(Codes.codeOne) != 0) {
               draftList[2][0] = (Localizer.getInstance().getString(R.string.rpt_type_tOutdoor));
               draftList[2][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_tOutdoor));
               draftList[2][columnValue] = (GasReportHelper.getUnit((byte)4));
               AnalyzerHelper.applyTempCorrection(t);
               draftList[2][columnValue + 1] = (t.toString());

               if (pCorr.state != 63) {
                  rows++;
                  draftList[rows][0] = (Localizer.getInstance().getString(R.string.rpt_type_pComp));
                  draftList[rows][columnLabel] =
                        (Localizer.getInstance().getString(R.string.rpt_pDiff) + " " + Localizer.getInstance().getString(R.string.rpt_pComp));
                  u = "";
                  try {
                     u = UnitTables.pressureUnits[AnalyzerHelper.analyzer.readings.getHighNibble()];
                  } catch (Exception e) {}
                  draftList[rows][columnValue] = (u);
                  AnalyzerHelper.applyScaleByIndex(pCorr, AnalyzerHelper.analyzer.readings.getHighNibble());
                  draftList[rows][columnValue + 1] = (pCorr.toString());
               }
            }

            // The list changes only when the draft value's state is not 63. A null measurement or
            // a state-63 value adds nothing.
            list.add(draftList);
         }
      }
   }

   /**
    * Vrati retezec nazvu pro typ hodnoty pro report.
    * @param type typ hodnoty
    * @return String
    */
   @Override
   public String formatCoLevel(byte type) {
      // Long labels for the same type codes as formatSmokeLevel. Several cases read
      // AnalyzerModel.type and AnalyzerHelper.analyzer.parameters at call time, so the label
      // follows the analyzer data current at that moment.
      switch (type) {
         case 0:
            return Localizer.getInstance().getString(R.string.rpt_Empty);
         case 1:
            return Localizer.getInstance().getString(R.string.rpt_GasO2);
         case 2:
            return Localizer.getInstance().getString(R.string.rpt_GasCO2);
         case 3:
            return Localizer.getInstance().getString(R.string.rpt_Lambda);
         case 4:
            return Localizer.getInstance().getString(R.string.rpt_ExcAir);
         case 5:
            return Localizer.getInstance().getString(R.string.rpt_Tflue);
         case 6:
            return Localizer.getInstance().getString(R.string.rpt_Tair);
         case 7:
            return Localizer.getInstance().getString(R.string.rpt_dT);
         case 8:
            // For Codes.codeOne, codes 8 to 11 use the EJ label followed by the PCI word in
            // brackets, and other types use the plain label. Codes 12 to 16 swap this:
            // Codes.codeOne gets the bare EJ label, and other types get the plain label followed
            // by PCS in brackets. For example, on another type code 8 gives rpt_Qs alone, while
            // code 12 gives rpt_Qs, a space and PCS in brackets.
            return ((AnalyzerModel.type.compareTo(Codes.codeOne) == 0) ? (Localizer.getInstance().getString(R.string.rpt_Qs_EJ) + " (" + Localizer.getInstance().getString(R.string.rpt_PCI) + ")")
                  : Localizer.getInstance().getString(R.string.rpt_Qs));
         case 9:
            return ((AnalyzerModel.type.compareTo(Codes.codeOne) == 0) ? (Localizer.getInstance().getString(R.string.rpt_Es_EJ) + " (" + Localizer.getInstance().getString(R.string.rpt_PCI) + ")")
                  : Localizer.getInstance().getString(R.string.rpt_Es));
         case 10:
            return ((AnalyzerModel.type.compareTo(Codes.codeOne) == 0) ? (Localizer.getInstance().getString(R.string.rpt_Ec_EJ) + " (" + Localizer.getInstance().getString(R.string.rpt_PCI) + ")")
                  : Localizer.getInstance().getString(R.string.rpt_Ec));
         case 11:
            return ((AnalyzerModel.type.compareTo(Codes.codeOne) == 0) ? (Localizer.getInstance().getString(R.string.rpt_Et_EJ) + " (" + Localizer.getInstance().getString(R.string.rpt_PCI) + ")")
                  : Localizer.getInstance().getString(R.string.rpt_Et));
         case 12:
            return ((AnalyzerModel.type.compareTo(Codes.codeOne) == 0) ? Localizer.getInstance().getString(R.string.rpt_Qs_EJ)
                  :
                  Localizer.getInstance().getString(R.string.rpt_Qs) + " (" + Localizer.getInstance().getString(R.string.rpt_PCS) + ")");
         case 13:
            return ((AnalyzerModel.type.compareTo(Codes.codeOne) == 0) ? Localizer.getInstance().getString(R.string.rpt_Qt_EJ)
                  :
                  Localizer.getInstance().getString(R.string.rpt_Qt) + " (" + Localizer.getInstance().getString(R.string.rpt_PCS) + ")");
         case 14:
            return ((AnalyzerModel.type.compareTo(Codes.codeOne) == 0) ? Localizer.getInstance().getString(R.string.rpt_Es_EJ)
                  :
                  Localizer.getInstance().getString(R.string.rpt_Es) + " (" + Localizer.getInstance().getString(R.string.rpt_PCS) + ")");
         case 15:
            return ((AnalyzerModel.type.compareTo(Codes.codeOne) == 0) ? Localizer.getInstance().getString(R.string.rpt_Ec_EJ)
                  :
                  Localizer.getInstance().getString(R.string.rpt_Ec) + " (" + Localizer.getInstance().getString(R.string.rpt_PCS) + ")");
         case 16:
            return ((AnalyzerModel.type.compareTo(Codes.codeOne) == 0) ? Localizer.getInstance().getString(R.string.rpt_Et_EJ)
                  :
                  Localizer.getInstance().getString(R.string.rpt_Et) + " (" + Localizer.getInstance().getString(R.string.rpt_PCS) + ")");
         case 17:
            // The gas name comes from parameter byte 0 through getDisplayName with true as its
            // second argument. When hasConflictingChannel returns true for channel 0, the sensors
            // abbreviation and the number 1 (index plus one) are appended.
            String gas = GasReportHelper.getDisplayName(AnalyzerHelper.analyzer.parameters.getByteAt(0), true);
            if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)0)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "1");
            }
            return gas;
         case 18:
            // gas is declared in case 17 and reused here, which compiles because the cases share
            // one switch scope. Cases 18 to 22 repeat case 17 with indexes 1 to 5 and the suffixes
            // 2 to 6.
            gas = GasReportHelper
               .getDisplayName(AnalyzerHelper.analyzer.parameters.getByteAt(1),true);
            if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)1)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "2");
            }
            return gas;
         case 19:
            gas = GasReportHelper
               .getDisplayName(AnalyzerHelper.analyzer.parameters.getByteAt(2),true);
            if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)2)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "3");
            }
            return gas;
         case 20:
            gas = GasReportHelper
               .getDisplayName(AnalyzerHelper.analyzer.parameters.getByteAt(3),true);
            if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)3)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "4");
            }
            return gas;
         case 21:
            gas = GasReportHelper
               .getDisplayName(AnalyzerHelper.analyzer.parameters.getByteAt(4), true);
            if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)4)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "5");
            }
            return gas;
         case 22:
            gas = GasReportHelper
               .getDisplayName(AnalyzerHelper.analyzer.parameters.getByteAt(5), true);
            if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)5)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "6");
            }
            return gas;
         case 23:
            return Localizer.getInstance().getString(R.string.rpt_NOx);
         case 24:
            gas = GasReportHelper.getDisplayName(AnalyzerHelper.analyzer.parameters.getByteAt(0), true);
            if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)0)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "1");
            }
            // Codes 24 to 29 reuse the gas name and append the parameter value at the same index
            // in brackets with a percent sign, through Float.toString. A value of 3.0f gives "
            // (3.0%)" and 10.5f gives " (10.5%)".
            gas += (" (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(0)) + "%)");
            return gas;
         case 25:
            gas = GasReportHelper
               .getDisplayName(AnalyzerHelper.analyzer.parameters.getByteAt(1), true);
            if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)1)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "2");
            }
            gas += (" (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(1)) + "%)");
            return gas;
         case 26:
            gas = GasReportHelper
               .getDisplayName(AnalyzerHelper.analyzer.parameters.getByteAt(2), true);
            if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)2)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "3");
            }
            gas += (" (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(2)) + "%)");
            return gas;
         case 27:
            gas = GasReportHelper
               .getDisplayName(AnalyzerHelper.analyzer.parameters.getByteAt(3), true);
            if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)3)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "4");
            }
            gas += (" (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(3)) + "%)");
            return gas;
         case 28:
            gas = GasReportHelper
               .getDisplayName(AnalyzerHelper.analyzer.parameters.getByteAt(4), true);
            if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)4)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "5");
            }
            gas += (" (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(4)) + "%)");
            return gas;
         case 29:
            gas = GasReportHelper
               .getDisplayName(AnalyzerHelper.analyzer.parameters.getByteAt(5), true);
            if (AnalyzerHelper.analyzer.hasConflictingChannel((byte)5)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "6");
            }
            gas += (" (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValueAt(5)) + "%)");
            return gas;
         case 30:
            // NOx in reference form and its ppm twin, code 44, take the percentage from
            // parameters.getValue() rather than an indexed value. Code 41 takes it from
            // getCoAutoPercent().
            return Localizer.getInstance().getString(R.string.rpt_NOx) + " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValue()) + "%)";
         case 31:
            return Localizer.getInstance().getString(R.string.rpt_Draft);
         case 32:
            return Localizer.getInstance().getString(R.string.rpt_Smoke);
         case 33:
            return Localizer.getInstance().getString(R.string.rpt_COmax);
         case 34:
            return Localizer.getInstance().getString(R.string.rpt_Tflow);
         case 35:
            return Localizer.getInstance().getString(R.string.rpt_Pgas);
         case 36:
            return Localizer.getInstance().getString(R.string.rpt_Pitot);
         case 37:
            return Localizer.getInstance().getString(R.string.rpt_burnerPower);
         case 38:
            return Localizer.getInstance().getString(R.string.rpt_iion);
         case 39:
            return Localizer.getInstance().getString(R.string.rpt_pi);
         case 40:
            return Localizer.getInstance().getString(R.string.rpt_COAuto);
         case 41:
            return Localizer.getInstance().getString(R.string.rpt_COAuto)
                    + " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getCoAutoPercent()) + "%)";
         case 42:
            return Localizer.getInstance().getString(R.string.rpt_p);
         case 43:
            return Localizer.getInstance().getString(R.string.rpt_NOxppm);
         case 44: // gasNOxRefO2_ppm
            return Localizer.getInstance().getString(R.string.rpt_NOxppm) + " (" + Float.toString(AnalyzerHelper.analyzer.parameters.getValue()) + "%)";
         default:
            // Unknown codes give an empty label, matching formatSmokeLevel and formatDraftLevel.
            return "";
      }
   }


   /**
    * Vrati retezec teplot do reportu.
    * @param measurement data
    * @return String
    */
   @Override
   protected String describeStack(ChannelReading measurement) {
      // Builds the temperature block from settingsX, printing minimum as temperature 1, maximum as
      // temperature 2 and average under the difference label. A state of 63 on the first value
      // returns an empty string. The second and third lines are each left out on their own state
      // 63. measurement.channel is dereferenced without a null check.
      String temp = "";
      if (measurement != null) {
         MeasuredValue temp1 = measurement.channel.settingsX.minimum.copy();
         MeasuredValue temp2 = measurement.channel.settingsX.maximum.copy();
         MeasuredValue tempDiff = measurement.channel.settingsX.average.copy();

         if (temp1.state != 63) {
            temp =
                  Localizer.getInstance().getString(R.string.rpt_temperature) + ": \n";

            temp += (Localizer.getInstance().getString(R.string.rpt_temperature1) + ": ");
            // The correction runs before toString. The getUnit((byte)4) unit is added only at
            // state 0; formatDraftLevel uses the same unit code for codes 5 to 7 and 34.
            AnalyzerHelper.applyTempCorrection(temp1);
            temp += (temp1.toString() + " ");

            if (temp1.state == 0) {
               temp += GasReportHelper.getUnit((byte)4);
            }

            // A state-63 second temperature does not stop the difference line, so the block can
            // show temperature 1 and the difference only.
            if (temp2.state != 63) {
               temp += "\n";
               temp += (Localizer.getInstance().getString(R.string.rpt_temperature2) + ": ");
               AnalyzerHelper.applyTempCorrection(temp2);
               temp += (temp2.toString() + " ");

               if (temp2.state == 0) {
                  temp += GasReportHelper.getUnit((byte)4);
               }
            }

            if (tempDiff.state != 63) {
               temp += "\n";
               temp += (Localizer.getInstance().getString(R.string.rpt_temperatureDiff) + ": ");
               AnalyzerHelper.applyTempCorrection(tempDiff);
               temp += (tempDiff.toString() + " ");

               if (tempDiff.state == 0) {
                  temp += GasReportHelper.getUnit((byte)4);
               }
            }

            // Only reached when the first temperature passed the state check, so an empty result
            // means no block at all.
            temp += "\n\n";
         }
      }
      return temp;
   }

   /**
    * Naplnit model s daty pro teploty.
    * @param measurement data
    * @param list list
    */
   @Override
   protected void addStackRows(ChannelReading measurement, List list) {
      // rows is the index where the difference row will go: 2 until temperature 2 is written, then
      // 3. With temperature 2 at state 63, the difference lands in row 2 and row 3 stays null.
      // With all three values present, rows 0 to 3 of the 4 by 4 array are used.
      int rows = 2;
      if (measurement != null) {
         MeasuredValue temp1 = measurement.channel.settingsX.minimum.copy();
         MeasuredValue temp2 = measurement.channel.settingsX.maximum.copy();
         MeasuredValue tempDiff = measurement.channel.settingsX.average.copy();

         String[][] tempList = new String[4][4];
         if (temp1.state != 63) {
            tempList[0][0] = (Localizer.getInstance().getString(R.string.rpt_type_temperature));
            tempList[0][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_temperature));
            tempList[0][columnValue] = ("");
            tempList[0][columnValue + 1] = ("");



            tempList[1][0] = (Localizer.getInstance().getString(R.string.rpt_type_temperature1));
            tempList[1][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_temperature1));
            // Unit cells here are filled whatever the value's state, whereas describeStack adds
            // the unit only at state 0.
            tempList[1][columnValue] = (GasReportHelper.getUnit((byte)4));
            AnalyzerHelper.applyTempCorrection(temp1);
            tempList[1][columnValue + 1] = (temp1.toString());

            if (temp2.state != 63) {
               tempList[2][0] = (Localizer.getInstance().getString(R.string.rpt_type_temperature2));
               tempList[2][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_temperature2));
               tempList[2][columnValue] = (GasReportHelper.getUnit((byte)4));
               AnalyzerHelper.applyTempCorrection(temp2);
               tempList[2][columnValue + 1] = (temp2.toString());
               rows = 3;
            }

            if (tempDiff.state != 63) {
               tempList[rows][0] = (Localizer.getInstance().getString(R.string.rpt_type_temperatureDiff));
               tempList[rows][columnLabel] =  (Localizer.getInstance().getString(R.string.rpt_temperatureDiff));
               tempList[rows][columnValue] = (GasReportHelper.getUnit((byte)4));
               AnalyzerHelper.applyTempCorrection(tempDiff);
               tempList[rows][columnValue + 1] = (tempDiff.toString());
            }


            // The table is added only when temperature 1's state is not 63; otherwise the list is
            // unchanged.
            list.add(tempList);
         }
      }
   }

   /**
    * Vrati retezec jednotky pro typ hodnoty pro report.
    * @param type typ hodnoty
    * @return String
    */
   @Override
   public String formatDraftLevel(byte type) {
      // Unit strings for the type codes. Codes 3 and 32 and any code without a case, including 0,
      // give an empty string. Gas codes look up the unit for the same parameter byte that
      // formatCoLevel uses for their names, so a channel's name and unit follow the same
      // configured gas.
      String unit = "";
      switch (type) {
         case 1:
            unit = Localizer.getInstance().getString(R.string.rpt_mu_perc);
            break;
         case 2:
            unit = Localizer.getInstance().getString(R.string.rpt_mu_perc);
            break;
         case 3:
            unit = "";
            break;
         case 4:
            unit = Localizer.getInstance().getString(R.string.rpt_mu_perc);
            break;
         case 5:
            unit = GasReportHelper.getUnit((byte)4);
            break;
         case 6:
            unit = GasReportHelper.getUnit((byte)4);
            break;
         case 7:
            unit = GasReportHelper.getUnit((byte)4);
            break;
         case 8:
            unit = Localizer.getInstance().getString(R.string.rpt_mu_perc);
            break;
         case 9:
            unit = Localizer.getInstance().getString(R.string.rpt_mu_perc);
            break;
         case 10:
            unit = Localizer.getInstance().getString(R.string.rpt_mu_perc);
            break;
         case 11:
            unit = Localizer.getInstance().getString(R.string.rpt_mu_perc);
            break;
         case 12:
            unit = Localizer.getInstance().getString(R.string.rpt_mu_perc);
            break;
         case 13:
            unit = Localizer.getInstance().getString(R.string.rpt_mu_perc);
            break;
         case 14:
            unit = Localizer.getInstance().getString(R.string.rpt_mu_perc);
            break;
         case 15:
            unit = Localizer.getInstance().getString(R.string.rpt_mu_perc);
            break;
         case 16:
            unit = Localizer.getInstance().getString(R.string.rpt_mu_perc);
            break;
         case 17:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(0));
            break;
         case 18:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(1));
            break;
         case 19:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(2));
            break;
         case 20:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(3));
            break;
         case 21:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(4));
            break;
         case 22:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(5));
            break;
         case 23:
            // NOx codes 23 and 30 use the fixed getUnit((byte)19) rather than a parameter byte,
            // while their ppm forms 43 and 44 use noxUnits[0].
            unit = GasReportHelper.getUnit((byte)19);
            break;
         case 24:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(0));
            break;
         case 25:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(1));
            break;
         case 26:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(2));
            break;
         case 27:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(3));
            break;
         case 28:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(4));
            break;
         case 29:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.parameters.getByteAt(5));
            break;
         case 30:
            unit = GasReportHelper.getUnit((byte)19);
            break;
         case 31: // draft
            try {
               // The draft unit is indexed by the high nibble of readings, the same index that
               // scales the draft value in formatMeasurement, describeSmoke and addSmokeRows. An
               // exception in the lookup leaves an empty unit.
               unit = UnitTables.pressureUnits[AnalyzerHelper.analyzer.readings.getHighNibble()];
            } catch (Exception e) {}
            break;
         case 32: // Smoke
            break;
         case 33: // Comax CO
            // COmax takes the first entry of the gas unit table, with no dependence on the
            // configured gases.
            unit = (UnitTables.gasUnits[0]);
            break;
         case 34:
            unit = GasReportHelper.getUnit((byte)4);
            break;
         case 35: // Pgas
            // Pgas takes the gas pressure unit, matching the itemX scale used for its value.
            try {
               unit = GasReportHelper.getUnit((byte)6);
            } catch (Exception e) {}
            break;
         case 36: // Pitot
            // Pitot uses getUnit((byte)31), the unit describeExtraOne and addExtraOneRows print
            // beside the pitot pressure.
            unit = GasReportHelper.getUnit((byte)31);
            break;
         case 37: // burnerPower
            unit = Localizer.getInstance().getString(R.string.rpt_burnerPowerMU);
            break;
         case 38: // Ionization current
            unit = GasReportHelper.getUnit((byte)32);
            break;
         case 39: // pi
            unit = Localizer.getInstance().getString(R.string.rpt_mu_perc);
            break;
         case 40: // COauto
            // Codes 40 and 41 share the getUnit((byte)41) unit, as they share the itemV fallback
            // in formatMeasurement.
            unit = GasReportHelper.getUnit((byte)41);
            break;
         case 41: // COauto_O2ref
            unit = GasReportHelper.getUnit((byte)41);
            break;
         case 42: // delta P
            // Code 42 gets the same getUnit((byte)6) unit as code 35 and as the pressure lines of
            // describeDraft and describeExtraTwo.
            unit = GasReportHelper.getUnit((byte)6);
            break;
         case 43: // NOx v ppm
            unit = UnitTables.noxUnits[0]; // hard coded
            break;
         case 44: // NOxRefO2 v ppm
            unit = UnitTables.noxUnits[0]; // hard coded
            break;
         default:
            unit = "";
            break;
      }

      return unit;
   }

   /**
    * Vrati retezec tlaku do reportu.
    * @param measurement data
    * @return String
    */
   @Override
   protected String describeDraft(ChannelReading measurement) {
      // Builds the pressure block from settingsY.reading, the field formatMeasurement prints for
      // codes 35 and 42, but without the itemR fallback: a state-63 reading gives an empty string.
      // Scaling uses parameters.countX, and the getUnit((byte)6) unit is added only at state 0.
      String pressure = "";
      if (measurement != null) {
         MeasuredValue value = measurement.channel.settingsY.reading.copy();

         if (value.state != 63) {
            pressure = Localizer.getInstance().getString(R.string.rpt_p) + ": \n";

            pressure += (Localizer.getInstance().getString(R.string.rpt_pDiff) + ": ");
            AnalyzerHelper.applyScaleByIndex(value, AnalyzerHelper.analyzer.parameters.countX);
            pressure += (value.toString() + " ");

            if (value.state == 0) {
               pressure += GasReportHelper.getUnit((byte)6);
            }

            pressure += "\n\n";
         }
      }
      return pressure;
   }

   /**
    * Naplnit model s daty pro tlak.
    * @param measurement data
    * @param list list
    */
   @Override
   protected void addDraftRows(ChannelReading measurement, List list) {
      // Table form of describeDraft: a heading row and one value row in a 2 by 4 array. The unit
      // cell is always filled, and nothing is added for a state-63 reading.
      if (measurement != null) {

         MeasuredValue value = measurement.channel.settingsY.reading.copy();
         String[][] pressureList = new String[2][4];

         if (value.state != 63) {
            pressureList[0][0] = (Localizer.getInstance().getString(R.string.rpt_type_pressure));
            pressureList[0][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_p));
            pressureList[0][columnValue] = ("");
            pressureList[0][columnValue + 1] = ("");

            pressureList[1][0] = (Localizer.getInstance().getString(R.string.rpt_type_pressureDiff));
            pressureList[1][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_pDiff));
            pressureList[1][columnValue] = (GasReportHelper.getUnit((byte)6));
            AnalyzerHelper.applyScaleByIndex(value, AnalyzerHelper.analyzer.parameters.countX);
            pressureList[1][columnValue + 1] = (value.toString());

            list.add(pressureList);
         }
      }
   }

   /**
    * Rychlost spalin
    * @param measurement data
    * @return String
    */
   @Override
   protected String describeExtraOne(ChannelReading measurement) {
      // Builds the pitot block from the device data's timerA: pressure valueA, density valueB and
      // temperature valueC. It needs AnalyzerHelper.analyzer and its channelTable to be non-null,
      // because the altitude uses channelTable.unitIndex and getUnitText. Otherwise, or when
      // valueA has state 63, the result is an empty string.
      String pitot = "";
      short altitude;
      if ((measurement != null) && (AnalyzerHelper.analyzer != null) && (AnalyzerHelper.analyzer.channelTable != null)) {
         MeasuredValue nnPitot = measurement.channel.timerA.valueA.copy();
         MeasuredValue nnRho = measurement.channel.timerA.valueB.copy();
         MeasuredValue nnTpitot = measurement.channel.timerA.valueC.copy();
         if (nnPitot.state != 63) {
            pitot = Localizer.getInstance().getString(R.string.rpt_Pitot) + ": \n";
            pitot += (Localizer.getInstance().getString(R.string.rpt_Pitot) + ": ");
            // The pitot pressure goes through applyUnitScaleCorrection, as code 36 does in
            // formatMeasurement, and gets the getUnit((byte)31) unit only at state 0.
            AnalyzerHelper.applyUnitScaleCorrection(nnPitot);
            pitot += (nnPitot.toString() + " ");
            if (nnPitot.state == 0) {
               pitot += GasReportHelper.getUnit((byte)31);
            }
            pitot += "\n";

            pitot += (Localizer.getInstance().getString(R.string.rpt_velocity_gas) + ": ");
            String gasText = "";
            // A range of 0 selects the air wording here and the Tair label below; any other range
            // value selects the flue wording and Tflue.
            if (measurement.channel.timerA.range == 0) {
               gasText = Localizer.getInstance().getString(R.string.rpt_velocity_gas_air);
            } else {
               gasText = Localizer.getInstance().getString(R.string.rpt_velocity_gas_flue);
            }
            pitot += (gasText + "\n");

            pitot += (Localizer.getInstance().getString(R.string.rpt_velocity_gas_density) + ": ");
            // Density is printed as read, with no scaling call. Its densityUnits[0] unit is added
            // only at state 0.
            pitot += (nnRho.toString() + " ");
            if (nnRho.state == 0) {
               pitot += UnitTables.densityUnits[0];
            }
            pitot += "\n";

            String altitude_unit = (Localizer.getInstance().getString(R.string.rpt_exp_altitude) + ": ");

            if (AnalyzerHelper.analyzer != null) {
               // Altitude is unitCode times the metersToFeet factor at channelTable.unitIndex. The
               // cast to short drops the fraction, so a product of 984.25 gives 984. The narrowing
               // cast keeps only the low 16 bits of the integer part, so a product beyond the
               // short range wraps around.
               altitude = (short)(measurement.channel.timerA.unitCode
                       * MetricFactors.metersToFeet[AnalyzerHelper.analyzer.channelTable.unitIndex]);
               if (AnalyzerHelper.analyzer.channelTable.unitIndex == 1) {
                  altitude = (short)(Math.round(altitude * 100d) / 100d);
               }
            } else {
               altitude = 0;
            }

            // The altitude unit text from channelTable.getUnitText() follows the number, separated
            // by a space.
            pitot += (altitude_unit + Short.toString(altitude) + " ");
            pitot += AnalyzerHelper.analyzer.channelTable.getUnitText();
            pitot += "\n";

            if (measurement.channel.timerA.range == 0) { // air
               pitot += (Localizer.getInstance().getString(R.string.rpt_Tair) + ": ");
            } else { // flue
               pitot += (Localizer.getInstance().getString(R.string.rpt_Tflue) + ": ");
            }

            // The pitot temperature is corrected like the other temperatures and takes the
            // getUnit((byte)4) unit only at state 0.
            AnalyzerHelper.applyTempCorrection(nnTpitot);
            pitot += (nnTpitot.toString() + " ");

            if (nnTpitot.state == 0) {
               pitot += GasReportHelper.getUnit((byte)4);
            }
            pitot += "\n";

            pitot += (Localizer.getInstance().getString(R.string.rpt_velocity_gas_k_pitot) + ": ");
            // The pitot factor is typeCode in thousandths: typeCode is converted to float and
            // multiplied by 10 to the power -3, so 1000 prints as 1.0 through Float.toString.
            float fff = (float)Math.pow(10.0, -3.0);
            float k = (float)measurement.channel.timerA.typeCode * fff;
            String kk = Float.toString(k);
            pitot += kk;

            pitot += "\n\n";
         }
      }
      return pitot;
   }

   /**
    * Naplnit model s daty pro rychlost spalin.
    * @param measurement data
    * @param list list
    */
   @Override
   protected void addExtraOneRows(ChannelReading measurement, List list) {
      // Table form of describeExtraOne, with seven fixed rows in a rows + 1 = 7 by 4 array:
      // heading, pitot pressure, gas kind, density, altitude, temperature and pitot factor. The
      // null checks on AnalyzerHelper.analyzer and channelTable sit in the same condition as the
      // state check, so a null analyzer adds nothing to the list.
      if (measurement != null) {
         MeasuredValue nnPitot = measurement.channel.timerA.valueA.copy();
         MeasuredValue nnRho = measurement.channel.timerA.valueB.copy();
         MeasuredValue nnTpitot = measurement.channel.timerA.valueC.copy();
         int rows = 6;
         String[][] pitot = new String[rows + 1][4];
         short altitude;
         if ((nnPitot.state != 63) && (AnalyzerHelper.analyzer != null) && (AnalyzerHelper.analyzer.channelTable != null)) {
            pitot[0][0] = (Localizer.getInstance().getString(R.string.rpt_type_velocity));
            pitot[0][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_Pitot));
            pitot[0][columnValue] = ("");
            pitot[0][columnValue + 1] = ("");

            pitot[1][0] = (Localizer.getInstance().getString(R.string.rpt_type_velocity_value));
            pitot[1][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_Pitot));
            pitot[1][columnValue] = (GasReportHelper.getUnit((byte)31));
            AnalyzerHelper.applyUnitScaleCorrection(nnPitot);
            pitot[1][columnValue + 1] = (nnPitot.toString());

            pitot[2][0] = (Localizer.getInstance().getString(R.string.rpt_type_velocity_gas));
            pitot[2][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_velocity_gas));
            pitot[2][columnValue] = ("");
            if (measurement.channel.timerA.range == 0) { // air
               pitot[2][columnValue + 1] =
                     (Localizer.getInstance().getString(R.string.rpt_velocity_gas_air));
            } else { // flue
               pitot[2][columnValue + 1] =
                     (Localizer.getInstance().getString(R.string.rpt_velocity_gas_flue));
            }

            pitot[3][0] = (Localizer.getInstance().getString(R.string.rpt_type_velocity_rho));
            pitot[3][columnLabel] =
                  (Localizer.getInstance().getString(R.string.rpt_velocity_gas_density));
            pitot[3][columnValue] = UnitTables.densityUnits[0];
            pitot[3][columnValue + 1] = (nnRho.toString());

            pitot[4][0] = (Localizer.getInstance().getString(R.string.rpt_type_altitude));
            pitot[4][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_exp_altitude));
            // The altitude unit cell is filled before the altitude is computed, from the same
            // channelTable whose unitIndex picks the factor.
            pitot[4][columnValue] = (AnalyzerHelper.analyzer.channelTable.getUnitText());

            if (AnalyzerHelper.analyzer != null) {
               altitude = (short)(measurement.channel.timerA.unitCode
                       * MetricFactors.metersToFeet[AnalyzerHelper.analyzer.channelTable.unitIndex]);
               if (AnalyzerHelper.analyzer.channelTable.unitIndex == 1) {
                  altitude = (short)(Math.round(altitude * 100d) / 100d);
               }
            } else {
               altitude = 0;
            }
            pitot[4][columnValue + 1] = (Short.toString(altitude));

            pitot[5][0] = (Localizer.getInstance().getString(R.string.rpt_type_temperature));
            if (measurement.channel.timerA.range == 0) { // air
               // rows - 1 is 5, the same row whose column 0 was set through the literal index just
               // above.
               pitot[rows - 1][columnLabel] =
                     (Localizer.getInstance().getString(R.string.rpt_Tair));
            } else { // flue
               pitot[rows - 1][columnLabel] =
                     (Localizer.getInstance().getString(R.string.rpt_Tflue));
            }
            pitot[rows - 1][columnValue] = (GasReportHelper.getUnit((byte)4));
            AnalyzerHelper.applyTempCorrection(nnTpitot);
            pitot[rows - 1][columnValue + 1] = (nnTpitot.toString());

            // Row 6 is the last slot of the seven-row array; the pitot factor is typeCode in
            // thousandths, as in the text form.
            pitot[6][0] = (Localizer.getInstance().getString(R.string.rpt_type_velocity_k_pitot));
            pitot[6][columnLabel] =
                  (Localizer.getInstance().getString(R.string.rpt_velocity_gas_k_pitot));
            pitot[6][columnValue] = ("");
            float fff = (float)Math.pow(10.0, -3.0);
            float k = (float)measurement.channel.timerA.typeCode * fff;
            String kk = Float.toString(k);
            pitot[6][columnValue + 1] = (kk);

            // The table is added only when the pressure's state is not 63 and the analyzer data is
            // present.
            list.add(pitot);
         }
      }
   }

   /**
    * Vrati retezec zkousky tesnosti do reportu.
    * @param measurement data
    * @return String
    */
   @Override
   protected String describeExtraTwo(ChannelReading measurement) {
      // Builds the tightness-test block from measurement.channel.flagsB, with sectionC, printed as
      // the first pressure, deciding whether the block is written. The standard field chooses the
      // optional lines. Standards 0 and 1 add combustion mode, test gas and two flow lines.
      // Standard 6 drops the volume line. Standards 3, 4 and 5 take volumeUnits[1] for the volume,
      // and the others take volumeUnits[0].
      String tightness = "";
      if (measurement != null) {
         // All five readings come from the same TightnessRecord value.
         TightnessRecord tightness1 = measurement.channel.flagsB.copy();
         MeasuredValue nn1 = tightness1.sectionC.copy();
         MeasuredValue nn2 = tightness1.sectionD.copy();
         MeasuredValue nn3 = tightness1.sectionE.copy();
         MeasuredValue nn4 = tightness1.sectionG.copy();
         MeasuredValue nn5 = tightness1.sectionH.copy();
         if (nn1.state != 63) {
            tightness = Localizer.getInstance().getString(R.string.rpt_tightness) + ": \n";
            tightness += (Localizer.getInstance().getString(R.string.rpt_tightness_type) + ": ");
            tightness += (tightness1.getStandardName() + "\n");
            tightness += (Localizer.getInstance().getString(R.string.rpt_exp_date) + ": ");
            // Date and time both come from serialNo. The date uses the Localizer's dateFormat and
            // the time is formatted with false, while the two durations below use true.
            tightness += (tightness1.serialNo
               .formatDate(Localizer.getInstance().dateFormat) + "\n");
            tightness += (Localizer.getInstance().getString(R.string.rpt_exp_time) + ": ");
            tightness += (tightness1.serialNo
               .formatTime(false) + "\n");
            tightness += (Localizer.getInstance().getString(R.string.rpt_tightness_stab_time) + ": ");
            // The stab_time line is readingC minus readingE handed to Timestamp, so readingC 300
            // and readingE 120 give 180. The test_time line is likewise readingD minus readingF.
            Timestamp ts =
               new Timestamp(tightness1.readingC - tightness1.readingE);
            tightness += ts.formatTime(true) + "\n";
            tightness += (Localizer.getInstance().getString(R.string.rpt_tightness_test_time) + ": ");
            ts =
               new Timestamp(tightness1.readingD - tightness1.readingF);
            tightness += (ts.formatTime(true) + "\n");
            if ((tightness1.standard == 0) || (tightness1.standard == 1)) {
               // combustionMode
               tightness += (Localizer.getInstance().getString(R.string.rpt_tightness_gas_comb) + ": ");
               tightness += tightness1.getCombustionModeName() + "\n";
               tightness += (Localizer.getInstance().getString(R.string.rpt_tightness_test_gas) + ": ");
               tightness += tightness1.getAirModeName() + "\n";
            }

            if (tightness1.standard != 6) {
               tightness += (Localizer.getInstance().getString(R.string.rpt_tightness_volume) + ": ");
               tightness += tightness1.getRangeText()
                  + " ";
               if ((tightness1.standard == 3) || (tightness1.standard == 4)
                  || (tightness1.standard == 5)) {
                  tightness += UnitTables.volumeUnits[1] + "\n";
               } else {
                  tightness += UnitTables.volumeUnits[0] + "\n";
               }
            }

            tightness += (Localizer.getInstance().getString(R.string.rpt_tightness_p1) + ": ");
            // The three pressures use the parameters.countX scale and the getUnit((byte)6) unit,
            // the same pair describeDraft uses. Each unit is added only at state 0.
            AnalyzerHelper.applyScaleByIndex(nn1, AnalyzerHelper.analyzer.parameters.countX);
            tightness += nn1.toString() + " ";
            if (nn1.state == 0) {
               tightness += GasReportHelper.getUnit((byte)6);
            }
            tightness += "\n";

            tightness += (Localizer.getInstance().getString(R.string.rpt_tightness_p2) + ": ");
            AnalyzerHelper.applyScaleByIndex(nn2, AnalyzerHelper.analyzer.parameters.countX);
            tightness += nn2.toString() + " ";
            if (nn2.state == 0) {
               tightness += GasReportHelper.getUnit((byte)6);
            }
            tightness += "\n";

            tightness += (Localizer.getInstance().getString(R.string.rpt_tightness_p_diff) + ": ");
            AnalyzerHelper.applyScaleByIndex(nn3, AnalyzerHelper.analyzer.parameters.countX);
            tightness += nn3.toString() + " ";
            if (nn3.state == 0) {
               tightness += GasReportHelper.getUnit((byte)6);
            }
            tightness += "\n";

            if ((tightness1.standard == 0) || (tightness1.standard == 1)) {
               tightness +=
                  (Localizer.getInstance().getString(R.string.rpt_tightness_q_test) + ": ");
               // The flow values nn4 and nn5 are printed without any scaling call, with
               // flowUnits[0] added only at state 0.
               tightness += (nn4.toString() + " ");
               if (nn4.state == 0) {
                  tightness += UnitTables.flowUnits[0];
               }

               tightness += "\n";

               tightness +=
                  (Localizer.getInstance().getString(R.string.rpt_tightness_q_ref) + ": ");
               tightness += (nn5.toString() + " ");
               if (nn5.state == 0) {
                  tightness += UnitTables.flowUnits[0];
               }
               tightness += "\n";
            }

            tightness += (Localizer.getInstance().getString(R.string.rpt_tightness_result) + ": ");
            // The result line comes last and has no unit.
            tightness += tightness1.getResultText();

            tightness += "\n\n";
         }
      }
      return tightness;
   }

   /**
    * Naplnit model s daty pro zkousku tesnosti.
    * @param measurement data
    * @param list list
    */
   @Override
   protected void addExtraTwoRows(ChannelReading measurement, List list) {
      // Table form of describeExtraTwo in a 15 by 4 array. Rows 0 to 5 are fixed; after them, rows
      // is the index of the next row to write. For standard 0, combustion and gas sit at 6 and 7,
      // volume at 8, pressures at 9 to 11, flows at 12 and 13, and the result at 14, the last
      // slot. For standard 6, pressures sit at 6 to 8 and the result at 9, leaving rows 10 to 14
      // null. Other standards put volume at 6, pressures at 7 to 9 and the result at 10.
      if (measurement != null) {

         // The first value of rows only sizes the array. It is reset to 6 before the optional
         // rows.
         int rows = 14;
         TightnessRecord tightness = measurement.channel.flagsB.copy();
         String[][] tightnessList = new String[rows + 1][4];

         MeasuredValue nn1 = tightness.sectionC.copy();
         MeasuredValue nn2 = tightness.sectionD.copy();
         MeasuredValue nn3 = tightness.sectionE.copy();
         MeasuredValue nn4 = tightness.sectionG.copy();
         MeasuredValue nn5 = tightness.sectionH.copy();


         if (nn1.state != 63) {
            tightnessList[0][0] =
               (Localizer.getInstance().getString(R.string.rpt_type_tightness));
            tightnessList[0][columnLabel] =
               (Localizer.getInstance().getString(R.string.rpt_tightness));
            tightnessList[0][columnValue] =
               ("");
            tightnessList[0][columnValue + 1] =
               ("");

            tightnessList[1][0] =
               (Localizer.getInstance().getString(R.string.rpt_type_tightness_type));
            tightnessList[1][columnLabel] =
               (Localizer.getInstance().getString(R.string.rpt_tightness_type));
            tightnessList[1][columnValue] = ("");
            // Tightness Standard
            tightnessList[1][columnValue + 1] =
               (tightness.getStandardName());

            tightnessList[2][0] = (Localizer.getInstance().getString(R.string.rpt_type_tightness_date));
            tightnessList[2][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_exp_date));
            tightnessList[2][columnValue] = ("");
            tightnessList[2][columnValue + 1] =
               (tightness.serialNo.formatDate(Localizer.getInstance().dateFormat));

            tightnessList[3][0] = (Localizer.getInstance().getString(R.string.rpt_type_tightness_time));
            tightnessList[3][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_exp_time));
            tightnessList[3][columnValue] = ("");
            tightnessList[3][columnValue + 1]  =
               (tightness.serialNo.formatTime(false));

            tightnessList[4][0] = (Localizer.getInstance().getString(R.string.rpt_type_tightness_stab_time));
            tightnessList[4][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_tightness_stab_time));
            tightnessList[4][columnValue] = ("");
            Timestamp ts =
               new Timestamp(tightness.readingC - tightness.readingE);
            tightnessList[4][columnValue + 1] = (ts.formatTime(true));

            tightnessList[5][0] = (Localizer.getInstance().getString(R.string.rpt_type_tightness_test_time));
            tightnessList[5][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_tightness_test_time));
            tightnessList[5][columnValue] = ("");
            ts =
               new Timestamp(tightness.readingD - tightness.readingF);
            tightnessList[5][columnValue + 1] = (ts.formatTime(true));

            // From here on, rows is the index of the row about to be written, and it is raised
            // after each optional or trailing row.
            rows = 6;

            if ((tightness.standard == 0) || (tightness.standard == 1)) {
               //  combustionMode
               tightnessList[rows][0]= (Localizer.getInstance().getString(R.string.rpt_type_tightness_gas_comb));
               tightnessList[rows][columnLabel]= (Localizer.getInstance().getString(R.string.rpt_tightness_gas_comb));
               tightnessList[rows][columnValue]= ("");
               tightnessList[rows][columnValue + 1] = (tightness.getCombustionModeName());

               rows++;
                   tightnessList[rows][0] = (Localizer.getInstance().getString(R.string.rpt_type_tightness_test_gas));
                tightnessList[rows][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_tightness_test_gas));
                tightnessList[rows][columnValue] = ("");
               tightnessList[rows][columnValue + 1] = (tightness.getAirModeName());
               rows++;
            }

            if (tightness.standard != 6) {
               tightnessList[rows][0] = (Localizer.getInstance().getString(R.string.rpt_type_tightness_volume));
               tightnessList[rows][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_tightness_volume));

               if ((tightness.standard == 3) || (tightness.standard == 4)
                  || (tightness.standard == 5)) {

                  // Only the unit cell depends on the standard. The value cell below always holds
                  // getRangeText().
                  tightnessList[rows][columnValue] = (UnitTables.volumeUnits[1]);
               } else {
                      tightnessList[rows][columnValue] = (UnitTables.volumeUnits[0]);
               }
                     tightnessList[rows][columnValue + 1] = (tightness.getRangeText());

               rows++;
            }

                  tightnessList[rows][0] = (Localizer.getInstance().getString(R.string.rpt_type_tightness_p1));
               tightnessList[rows][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_tightness_p1));
               // Pressure unit cells are filled whatever the value's state, whereas the text form
               // adds the unit only at state 0.
               tightnessList[rows][columnValue] =
                  (GasReportHelper.getUnit((byte)6));
            AnalyzerHelper.applyScaleByIndex(nn1, AnalyzerHelper.analyzer.parameters.countX);
            tightnessList[rows][columnValue + 1]= (nn1.toString());

                  rows++;
               tightnessList[rows][0] = (Localizer.getInstance().getString(R.string.rpt_type_tightness_p2));
               tightnessList[rows][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_tightness_p2));
               tightnessList[rows][columnValue] =
                  (GasReportHelper.getUnit((byte)6));
            AnalyzerHelper.applyScaleByIndex(nn2, AnalyzerHelper.analyzer.parameters.countX);
            tightnessList[rows][columnValue + 1]= (nn2.toString());

            rows++;
               tightnessList[rows][0] = (Localizer.getInstance().getString(R.string.rpt_type_tightness_p_diff));
               tightnessList[rows][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_tightness_p_diff));
               tightnessList[rows][columnValue] =
                  (GasReportHelper.getUnit((byte)6));
            AnalyzerHelper.applyScaleByIndex(nn3, AnalyzerHelper.analyzer.parameters.countX);
                  tightnessList[rows][columnValue + 1]= (nn3.toString());
            rows++;

            if ((tightness.standard == 0) || (tightness.standard == 1)) {
                     tightnessList[rows][0] = (Localizer.getInstance().getString(R.string.rpt_type_tightness_q_test));
                     tightnessList[rows][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_tightness_q_test));
                     // Flow cells always get flowUnits[0], and the values are stored without
                     // scaling, as in the text form.
                     tightnessList[rows][columnValue] = (UnitTables.flowUnits[0]);
                  tightnessList[rows][columnValue + 1]= (nn4.toString());
               rows++;
                     tightnessList[rows][0] = (Localizer.getInstance().getString(R.string.rpt_type_tightness_q_ref));
                     tightnessList[rows][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_tightness_q_ref));
                     tightnessList[rows][columnValue] = (UnitTables.flowUnits[0]);
                  tightnessList[rows][columnValue + 1]= (nn5.toString());
               rows++;
            }

                  tightnessList[rows][0] = (Localizer.getInstance().getString(R.string.rpt_type_tightness_result));
                  tightnessList[rows][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_tightness_result));
                  tightnessList[rows][columnValue] = ("");
               tightnessList[rows][columnValue + 1]= (tightness.getResultText());

            // The table is added only when sectionC's state is not 63; with a null measurement or
            // that state, the list is unchanged.
            list.add(tightnessList);
         }
      }
   }
}
