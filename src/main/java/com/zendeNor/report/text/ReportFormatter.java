package com.zendeNor.report.text;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.report.GasReportHelper;
import com.zendeNor.constants.Codes;
import com.zendeNor.card.file.ChannelConfig;
import com.zendeNor.card.file.DeviceConfig;
import com.zendeNor.constants.localization.Localizer;
import com.zendeNor.core.model.values.DisplaySettings;
import com.zendeNor.calibration.MeasuredValue;
import com.zendeNor.core.model.values.Measurement;
import com.zendeNor.core.model.values.TightnessTest;
import com.zendeNor.calibration.Timestamp;
import com.zendeNor.core.model.values.UnitConversion;
import com.zendeNor.core.model.values.UnitNames;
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
   public String getTypeName(byte type) {
      // Codes 0 to 44 map to short type names. Code 0 gives the empty-entry text and any code
      // outside that range gives an empty string. The same codes drive getLabel, getUnit and
      // getValueText, so a new type needs a matching case in all four methods.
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
            return Localizer.getInstance().getString(R.string.rpt_type_gasNOx_ppm);
         case 44:
            return Localizer.getInstance().getString(R.string.rpt_type_gasNOxRefO2_ppm);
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
   public String getValueText(byte type, Measurement measurement, DisplaySettings settings) {
      String unit = "";
      // Only DeviceConfig and ChannelConfig data are formatted. A null measurement, missing data
      // or other config types return an empty string. An unknown type with valid data returns the
      // default value text.
      if ((measurement != null) && (measurement.deviceData != null) && (measurement.channelData != null)
         && (measurement.deviceData instanceof DeviceConfig) && (measurement.channelData instanceof ChannelConfig)) {
         unit = Localizer.getInstance().getString(R.string.rt_default_value);
         DeviceConfig analyzer = (DeviceConfig)measurement.deviceData;
         ChannelConfig channel = (ChannelConfig)measurement.channelData;

         switch (type) {
            case 0:
               unit = Localizer.getInstance().getString(R.string.rt_default_value);
               break;
            case 1:
               unit = channel.o2.toString();
               break;
            case 2:
               unit = channel.co2.toString();
               break;
            case 3:
               unit = channel.lambda.toString();
               break;
            case 4:
               unit = channel.excessAir.toString();
               break;
            case 5: // Tflue
               {
                  MeasuredValue nn = analyzer.flueTemp.getValue();
                  // convertTemperature is called for its effect on nn and its result is not used.
                  // toString must come after it to print the converted value. The same order holds
                  // in every temperature line of this class.
                  AnalyzerHelper.convertTemperature(nn);
                  unit = nn.toString();
               }
               break;
            case 6: // Tair
               {
                  MeasuredValue nn = analyzer.airTemp.getValue();
                  AnalyzerHelper.convertTemperature(nn);
                  unit = nn.toString();
               }
               break;
            case 7: // delta T:
               {
                  MeasuredValue nn = channel.deltaT.getValue();
                  AnalyzerHelper.convertTemperature(nn);
                  nn.precision = -1;
                  // The shown value is rawValue divided by 100; for example, 1234 becomes 12.34.
                  nn.setValue(nn.rawValue / 100.0f);
                  unit = nn.toString();
               }
               break;
            case 8: // Qs
               unit = channel.qs.toString();
               break;
            case 9: // Es
               unit = channel.es.toString();
               break;
            case 10: // Ec
               unit = channel.ec.toString();
               break;
            case 11: // Et
               unit = channel.et.toString();
               break;
            case 12: // Qs HHV
               unit = channel.qsHhv.toString();
               break;
            case 13: // Qt HHV
               unit = channel.qtHhv.toString();
               break;
            case 14: // Es HHV
               unit = channel.esHhv.toString();
               break;
            case 15: // Ec HHV
               unit = channel.ecHhv.toString();
               break;
            case 16: // Et HHV
               unit = channel.etHhv.toString();
               break;
            case 17: // gas1
               {
                  MeasuredValue nn = analyzer.getSensor(0).getValue();
                  // A status of 63 skips both the channel lookup and the conversion, and the
                  // analyzer value is printed as it is. Only a status of 0 with the sensor enabled
                  // switches to the channel's value for the same sensor index before conversion.
                  if (nn.status != 63) {
                     if (nn.status == 0 && GasReportHelper.isEnabled(nn)) {
                        nn = channel.getSensor(0).getValue();
                     }

                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 18: // gas2
               {
                  MeasuredValue nn = analyzer.getSensor(1).getValue();
                  // This follows the same rule as gas1, for sensor index 1.
                  if (nn.status != 63) {
                     if (nn.status == 0 && GasReportHelper.isEnabled(nn)) {
                        nn = channel.getSensor(1).getValue();
                     }

                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 19: // gas3
               {
                  MeasuredValue nn = analyzer.getSensor(2).getValue();
                  // This follows the same rule as gas1, for sensor index 2.
                  if (nn.status != 63) {
                     if (nn.status == 0 && GasReportHelper.isEnabled(nn)) {
                        nn = channel.getSensor(2).getValue();
                     }

                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 20: // gas4
               {
                  MeasuredValue nn = analyzer.getSensor(3).getValue();
                  // This follows the same rule as gas1, for sensor index 3.
                  if (nn.status != 63) {
                     if (nn.status == 0 && GasReportHelper.isEnabled(nn)) {
                        nn = channel.getSensor(3).getValue();
                     }

                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 21: // gas5
               {
                  MeasuredValue nn = analyzer.getSensor(4).getValue();
                  // This follows the same rule as gas1, for sensor index 4.
                  if (nn.status != 63) {
                     if (nn.status == 0 && GasReportHelper.isEnabled(nn)) {
                        nn = channel.getSensor(4).getValue();
                     }

                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 22: // gas6
               {
                  MeasuredValue nn = analyzer.getSensor(5).getValue();
                  // This follows the same rule as gas1, for sensor index 5.
                  if (nn.status != 63) {
                     if (nn.status == 0 && GasReportHelper.isEnabled(nn)) {
                        nn = channel.getSensor(5).getValue();
                     }

                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 23: // NOx
               {
                  MeasuredValue nn = channel.nox.getValue();
                  // This follows the gas rule, switching from nox to noxConverted when the status
                  // is 0 and the value is enabled.
                  if (nn.status != 63) {
                     if (nn.status == 0 && GasReportHelper.isEnabled(nn)) {
                        nn = channel.noxConverted.getValue();
                     }

                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 24: // gas1_RefO2
               {
                  MeasuredValue nn = channel.getSensorAlt(0).getValue();
                  // Unlike the plain gas cases, the enable check here runs before any status
                  // check. The replacement comes from the channel's plain sensor at the same
                  // index. The status test below then applies to whichever value was chosen.
                  if (GasReportHelper.isEnabled(nn)) {
                     nn = measurement.channelData.getSensor(0);
                  }
                  if (nn.status != 63) {
                     // Correction is switched off on the chosen value before convertValue is
                     // called on it.
                     nn.correctionEnabled = false;
                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 25: // gas2_RefO2
               {
                  MeasuredValue nn = channel.getSensorAlt(1).getValue();
                  // This follows the same rule as gas1_RefO2, for sensor index 1.
                  if (GasReportHelper.isEnabled(nn)) {
                     nn = measurement.channelData.getSensor(1);
                  }
                  if (nn.status != 63) {
                     nn.correctionEnabled = false;
                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 26: // gas3_RefO2
               {
                  MeasuredValue nn = channel.getSensorAlt(2).getValue();
                  // This follows the same rule as gas1_RefO2, for sensor index 2.
                  if (GasReportHelper.isEnabled(nn)) {
                     nn = measurement.channelData.getSensor(2);
                  }
                  if (nn.status != 63) {
                     nn.correctionEnabled = false;
                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 27: // gas4_RefO2
               {
                  MeasuredValue nn = channel.getSensorAlt(3).getValue();
                  // This follows the same rule as gas1_RefO2, for sensor index 3.
                  if (GasReportHelper.isEnabled(nn)) {
                     nn = measurement.channelData.getSensor(3);
                  }
                  if (nn.status != 63) {
                     nn.correctionEnabled = false;
                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 28: // gas5_RefO2
               {
                  MeasuredValue nn = channel.getSensorAlt(4).getValue();
                  // This follows the same rule as gas1_RefO2, for sensor index 4.
                  if (GasReportHelper.isEnabled(nn)) {
                     nn = measurement.channelData.getSensor(4);
                  }
                  if (nn.status != 63) {
                     nn.correctionEnabled = false;
                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 29: // gas6_RefO2
               {
                  MeasuredValue nn = channel.getSensorAlt(5).getValue();
                  // This follows the same rule as gas1_RefO2, for sensor index 5.
                  if (GasReportHelper.isEnabled(nn)) {
                     nn = measurement.channelData.getSensor(5);
                  }
                  if (nn.status != 63) {
                     nn.correctionEnabled = false;
                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 30: // NOxRefO2
               {
                  MeasuredValue nn = channel.noxRefO2.getValue();
                  // This follows the reference-O2 rule, replacing the value with the channel's
                  // noxConverted when enabled.
                  if (GasReportHelper.isEnabled(nn)) {
                     nn = measurement.channelData.noxConverted.getValue();
                  }
                  if (nn.status != 63) {
                     nn.correctionEnabled = false;
                     GasReportHelper.convertValue(nn, settings);
                  }
                  unit = nn.toString();
               }
               break;
            case 31: // draft
                  // Draft value
                  MeasuredValue nn = analyzer.draft.draftValue.getValue();
                  MeasuredValue pMin =
                     analyzer.draftPressure.getValue();
                  if (nn.status != 63) {
                     // Draft uses the rawY scale index, while the gas pressure cases 35 and 42 use
                     // itemX. When the draft value has status 63, the draft pressure is scaled and
                     // shown instead. If both have status 63, the unscaled draft value text is
                     // printed.
                     AnalyzerHelper.applyScaleByIndex(nn, AnalyzerHelper.analyzer.channelTable.rawY);
                     unit = nn.toString();
                  } else if (pMin.status != 63) {
                     AnalyzerHelper.applyScaleByIndex(pMin, AnalyzerHelper.analyzer.channelTable.rawY);
                     unit = pMin.toString();
                  } else {
                     unit = nn.toString();
                  }
               break;
            case 32: // Smoke
               unit = analyzer.smoke.getText();
               break;
            case 33: // COMax
               MeasuredValue nnCOmax = analyzer.coMax.value.getValue();
               // With status 63 the default value text stays. No scaling or conversion is applied.
               if (nnCOmax.status != 63) {
                  unit = nnCOmax.toString();
               }
               break;
            case 34: // Tflow
               MeasuredValue nnTflow = analyzer.temperatures.primaryTemp.getValue();
               // With status 63 the default value text stays. Otherwise the temperature is
               // converted before printing.
               if (nnTflow.status != 63) {
                  AnalyzerHelper.convertTemperature(nnTflow);
                  unit = nnTflow.toString();
               }
               break;
            case 35: // Pgas
                  MeasuredValue nnPgas = analyzer.pressure.pressureValue.getValue();
                  // unit is set before the status checks. When both readings have status 63, the
                  // unscaled pressure value text is still returned.
                  unit = nnPgas.toString();
                  MeasuredValue pMin2 =
                     analyzer.gasPressure.getValue();

                  if (nnPgas.status != 63) {
                     AnalyzerHelper.applyScaleByIndex(nnPgas, AnalyzerHelper.analyzer.channelTable.itemX);
                     unit = nnPgas.toString();
                  } else if (pMin2.status != 63) {
                     AnalyzerHelper.applyScaleByIndex(pMin2, AnalyzerHelper.analyzer.channelTable.itemX);
                     unit = pMin2.toString();
                  }

                  break;
            case 36: // Pitot
               MeasuredValue nnPitot = analyzer.pitot.pitotValue.getValue();
               // With status 63 the default value text stays. Otherwise convertPitot runs before
               // printing.
               if (nnPitot.status != 63) {
                  AnalyzerHelper.convertPitot(nnPitot);
                  unit = nnPitot.toString();
               }
               break;
            case 37: // burnerPower
               unit = Localizer.getInstance().getString(R.string.rpt_default_value);
               // A negative burnerPower keeps the default value text. Otherwise the stored number
               // is divided by 100 before formatting; for example, 2450 becomes 24.5.
               if (analyzer.burner.burnerPower >= 0) {
                  unit = AnalyzerHelper.formatFloat((analyzer.burner.burnerPower
                     / 100.0f), -2);
               }
               break;
            case 38: // Iion
               MeasuredValue nnIion = analyzer.ionization.value.getValue();
               // Only a current above zero is printed. Zero or a negative value keeps the default
               // value text, whatever the status.
               if (nnIion.toFloat() > 0) {
                  unit = nnIion.toString();
               }
               break;
            case 39: // pi

                  MeasuredValue nnPI = channel.pi.getValue();
                  // Only the conversion depends on the status. The value is printed even with
                  // status 63.
                  if (nnPI.status != 63) {
                     AnalyzerHelper.convertPi(nnPI, settings);
                  }
                  unit = nnPI.toString();
               break;
            case 40: // COauto
                  MeasuredValue nnCOAuto = analyzer.coAuto.getValue();
                  if (nnCOAuto.status != 63) {
                     // This follows the same rule as the gas cases: with status 0 and enabled, the
                     // channel's coAuto replaces the analyzer value.
                     if (nnCOAuto.status == 0 && GasReportHelper.isEnabled(nnCOAuto)) {
                        nnCOAuto = channel.coAuto.getValue();
                     }
                     GasReportHelper.convertValue(nnCOAuto, settings);
                  }
                  unit = nnCOAuto.toString();
               break;
            case 41: // COauto_O2ref
                  MeasuredValue nnCOAutoO2 = channel.coAutoRefO2.getValue();
                  // This follows the same rule as the reference-O2 gas cases: the enable check
                  // comes first, then correction is cleared before conversion.
                  if (GasReportHelper.isEnabled(nnCOAutoO2)) {
                     nnCOAutoO2 = channel.coAuto.getValue();
                  }
                  if (nnCOAutoO2.status != 63) {
                     nnCOAutoO2.correctionEnabled = false;
                     GasReportHelper.convertValue(nnCOAutoO2, settings);
                  }
                  unit = nnCOAutoO2.toString();
               break;
            case 42: {
               // This case is the same as case 35. The pressure value is scaled by itemX and falls
               // back to the gas pressure, and the unscaled text is kept when both have status 63.
               MeasuredValue nnPgas42 = analyzer.pressure.pressureValue.getValue();
               unit = nnPgas42.toString();
               MeasuredValue pMin2_42 =
                  analyzer.gasPressure.getValue();
               if (nnPgas42.status != 63) {
                  AnalyzerHelper.applyScaleByIndex(nnPgas42, AnalyzerHelper.analyzer.channelTable.itemX);
                  unit = nnPgas42.toString();
               } else if (pMin2_42.status != 63) {
                  AnalyzerHelper.applyScaleByIndex(pMin2_42, AnalyzerHelper.analyzer.channelTable.itemX);
                  unit = pMin2_42.toString();
               }
               break;
            } case 43: // NOx v ppm
               unit = channel.nox.getValue().toString();

               break;
            case 44: // gasNOxRefO2_ppm
               unit = channel.noxRefO2.getValue().toString();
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
   public String getDraftText(Measurement measurement) {
      // This returns an empty string when measurement is null or the draft value has status 63.
      // Otherwise it returns a block ending in a blank line. measurement.deviceData is
      // dereferenced directly, so the measurement must carry device data.
      String draft = "";
      if (measurement != null) {
         MeasuredValue value = measurement.deviceData.draft.draftValue.getValue();
         MeasuredValue t = measurement.deviceData.draft.outdoorTemp.getValue();
         MeasuredValue pCorr = measurement.deviceData.draft.pressureComp.getValue();

         if (value.status != 63) {
            draft = Localizer.getInstance().getString(R.string.rpt_Draft) + ": \n";

            draft += (Localizer.getInstance().getString(R.string.rpt_pDiff) + ": ");
            AnalyzerHelper.applyScaleByIndex(value, AnalyzerHelper.analyzer.channelTable.rawY);
            draft += (value.toString() + " ");
            // Units follow a value only when its status is 0. Any other status prints just the
            // value text.
            if (value.status == 0) {
               String u = "";
               // An index rawY outside pressureUnits throws here and leaves the unit empty,
               // instead of failing the whole report.
               try {
                  u = UnitNames.pressureUnits[AnalyzerHelper.analyzer.channelTable.rawY];
               } catch (Exception e) {}
               draft += u;
            }

            // Outdoor temperature and compensated pressure appear only for models other than
            // codeOne. Compensation also needs a status other than 63.
            if (AnalyzerModel.type.compareTo(Codes.codeOne) != 0) {
               draft += "\n";
               draft += (Localizer.getInstance().getString(R.string.rpt_tOutdoor) + ": ");
               AnalyzerHelper.convertTemperature(t);
               // The outdoor temperature unit is appended only for status 0.
               draft += (t.toString() + " ");
               if (t.status == 0) {
                  draft += GasReportHelper.getUnit((byte)4);
               }


               if (pCorr.status != 63) {
                  draft += "\n";
                  draft += (Localizer.getInstance().getString(R.string.rpt_pDiff) + " " + Localizer.getInstance().getString(R.string.rpt_pComp) + ": ");
                  // The compensated pressure uses the same rawY scale as the draft difference.
                  AnalyzerHelper.applyScaleByIndex(pCorr, AnalyzerHelper.analyzer.channelTable.rawY);
                  draft += (pCorr.toString() + " ");
                  if (pCorr.status == 0) {
                     String u = "";
                     try {
                        u = UnitNames.pressureUnits[AnalyzerHelper.analyzer.channelTable.rawY];
                     } catch (Exception e) {}
                     draft += u;
                  }
               }
            }

            // Two newlines separate this block from the next report section. Every text method in
            // this class ends its block the same way.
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
   protected void addDraftRows(Measurement measurement, List list) {
      if (measurement != null) {
         MeasuredValue value = measurement.deviceData.draft.draftValue.getValue();
         MeasuredValue t = measurement.deviceData.draft.outdoorTemp.getValue();
         MeasuredValue pCorr = measurement.deviceData.draft.pressureComp.getValue();

         int rows = 2;

         // There are four rows: heading, pressure difference, outdoor temperature and compensated
         // pressure. Rows 2 and 3 keep null cells when the model is codeOne or the compensation
         // status is 63. The table is added in either case.
         String[][] draftList = new String[rows + 2][4];

         if (value.status != 63) {
            draftList[0][0] = (Localizer.getInstance().getString(R.string.rpt_type_draft));
            draftList[0][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_Draft));
            draftList[0][columnValue] = ("");
            draftList[0][columnValue + 1] = ("");

            // The unit is looked up before the value is scaled. Both use the same rawY index.
            draftList[1][0] = (Localizer.getInstance().getString(R.string.rpt_type_pDiff));
            draftList[1][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_pDiff));
            String u = "";
            try {
               u = UnitNames.pressureUnits[AnalyzerHelper.analyzer.channelTable.rawY];
            } catch (Exception e) {}
            draftList[1][columnValue] = (u);
            // The unit cell is filled whatever the value status, unlike the text form, which
            // appends a unit only for status 0.
            AnalyzerHelper.applyScaleByIndex(value, AnalyzerHelper.analyzer.channelTable.rawY);
            draftList[1][columnValue + 1] = (value.toString());

            // The outdoor temperature row is filled only for models other than codeOne, matching
            // the text form.
            if (AnalyzerModel.type.compareTo(Codes.codeOne) != 0) {
               draftList[2][0] = (Localizer.getInstance().getString(R.string.rpt_type_tOutdoor));
               draftList[2][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_tOutdoor));
               draftList[2][columnValue] = (GasReportHelper.getUnit((byte)4));
               AnalyzerHelper.convertTemperature(t);
               draftList[2][columnValue + 1] = (t.toString());

               if (pCorr.status != 63) {
                  // rows goes from 2 to 3 here, so the compensated pressure always lands in the
                  // last row, after the outdoor temperature.
                  rows++;
                  draftList[rows][0] = (Localizer.getInstance().getString(R.string.rpt_type_pComp));
                  draftList[rows][columnLabel] =
                        (Localizer.getInstance().getString(R.string.rpt_pDiff) + " " + Localizer.getInstance().getString(R.string.rpt_pComp));
                  u = "";
                  try {
                     u = UnitNames.pressureUnits[AnalyzerHelper.analyzer.channelTable.rawY];
                  } catch (Exception e) {}
                  draftList[rows][columnValue] = (u);
                  AnalyzerHelper.applyScaleByIndex(pCorr, AnalyzerHelper.analyzer.channelTable.rawY);
                  draftList[rows][columnValue + 1] = (pCorr.toString());
               }
            }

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
   public String getLabel(byte type) {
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
            // For codeOne models, types 8 to 11 use the EJ labels with the PCI suffix, and types
            // 12 to 16 use plain EJ labels. Other models use plain labels for types 8 to 11 and
            // add the PCS suffix for types 12 to 16.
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
            // The sensor number in the suffix is one more than the index passed in. The suffix is
            // added only when that sensor is on.
            String gas = GasReportHelper.getDisplayName(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(0), true);
            if (AnalyzerHelper.analyzer.isSensorOn((byte)0)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "1");
            }
            return gas;
         case 18:
            gas = GasReportHelper
               .getDisplayName(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(1),true);
            if (AnalyzerHelper.analyzer.isSensorOn((byte)1)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "2");
            }
            return gas;
         case 19:
            gas = GasReportHelper
               .getDisplayName(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(2),true);
            if (AnalyzerHelper.analyzer.isSensorOn((byte)2)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "3");
            }
            return gas;
         case 20:
            gas = GasReportHelper
               .getDisplayName(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(3),true);
            if (AnalyzerHelper.analyzer.isSensorOn((byte)3)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "4");
            }
            return gas;
         case 21:
            gas = GasReportHelper
               .getDisplayName(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(4), true);
            if (AnalyzerHelper.analyzer.isSensorOn((byte)4)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "5");
            }
            return gas;
         case 22:
            gas = GasReportHelper
               .getDisplayName(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(5), true);
            if (AnalyzerHelper.analyzer.isSensorOn((byte)5)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "6");
            }
            return gas;
         case 23:
            return Localizer.getInstance().getString(R.string.rpt_NOx);
         case 24:
            gas = GasReportHelper.getDisplayName(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(0), true);
            if (AnalyzerHelper.analyzer.isSensorOn((byte)0)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "1");
            }
            // The reference percentage comes from Float.toString, so a value of 3 shows as
            // "(3.0%)".
            gas += (" (" + Float.toString(AnalyzerHelper.analyzer.channelTable.getSecondaryEntry(0)) + "%)");
            return gas;
         case 25:
            gas = GasReportHelper
               .getDisplayName(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(1), true);
            if (AnalyzerHelper.analyzer.isSensorOn((byte)1)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "2");
            }
            gas += (" (" + Float.toString(AnalyzerHelper.analyzer.channelTable.getSecondaryEntry(1)) + "%)");
            return gas;
         case 26:
            gas = GasReportHelper
               .getDisplayName(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(2), true);
            if (AnalyzerHelper.analyzer.isSensorOn((byte)2)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "3");
            }
            gas += (" (" + Float.toString(AnalyzerHelper.analyzer.channelTable.getSecondaryEntry(2)) + "%)");
            return gas;
         case 27:
            gas = GasReportHelper
               .getDisplayName(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(3), true);
            if (AnalyzerHelper.analyzer.isSensorOn((byte)3)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "4");
            }
            gas += (" (" + Float.toString(AnalyzerHelper.analyzer.channelTable.getSecondaryEntry(3)) + "%)");
            return gas;
         case 28:
            gas = GasReportHelper
               .getDisplayName(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(4), true);
            if (AnalyzerHelper.analyzer.isSensorOn((byte)4)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "5");
            }
            gas += (" (" + Float.toString(AnalyzerHelper.analyzer.channelTable.getSecondaryEntry(4)) + "%)");
            return gas;
         case 29:
            gas = GasReportHelper
               .getDisplayName(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(5), true);
            if (AnalyzerHelper.analyzer.isSensorOn((byte)5)) {
               gas += (" " + Localizer.getInstance().getString(R.string.analyzer_abrv_sensors) + "6");
            }
            gas += (" (" + Float.toString(AnalyzerHelper.analyzer.channelTable.getSecondaryEntry(5)) + "%)");
            return gas;
         case 30:
            // NOx at reference O2 takes its percentage from getPercent rather than from a
            // secondary entry. Case 44 uses the same percentage.
            return Localizer.getInstance().getString(R.string.rpt_NOx) + " (" + Float.toString(AnalyzerHelper.analyzer.channelTable.getPercent()) + "%)";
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
            // COAuto at reference O2 takes its percentage from itemG.
            return Localizer.getInstance().getString(R.string.rpt_COAuto)
                    + " (" + Float.toString(AnalyzerHelper.analyzer.channelTable.itemG) + "%)";
         case 42:
            return Localizer.getInstance().getString(R.string.rpt_p);
         case 43:
            return Localizer.getInstance().getString(R.string.rpt_NOxppm);
         case 44: // gasNOxRefO2_ppm
            return Localizer.getInstance().getString(R.string.rpt_NOxppm) + " (" + Float.toString(AnalyzerHelper.analyzer.channelTable.getPercent()) + "%)";
         default:
            return "";
      }
   }


   /**
    * Vrati retezec teplot do reportu.
    * @param measurement data
    * @return String
    */
   @Override
   protected String getTemperatureText(Measurement measurement) {
      String temp = "";
      if (measurement != null) {
         MeasuredValue temp1 = measurement.deviceData.temperatures.primaryTemp.getValue();
         MeasuredValue temp2 = measurement.deviceData.temperatures.secondTemp.getValue();
         MeasuredValue tempDiff = measurement.deviceData.temperatures.tempDiff.getValue();

         // This returns an empty string when measurement is null or the first temperature has
         // status 63. The second and difference lines are added only when their own status is not
         // 63.
         if (temp1.status != 63) {
            temp =
                  Localizer.getInstance().getString(R.string.rpt_temperature) + ": \n";

            temp += (Localizer.getInstance().getString(R.string.rpt_temperature1) + ": ");
            AnalyzerHelper.convertTemperature(temp1);
            temp += (temp1.toString() + " ");

            // The unit is appended only for status 0, as elsewhere in the text methods.
            if (temp1.status == 0) {
               temp += GasReportHelper.getUnit((byte)4);
            }

            if (temp2.status != 63) {
               temp += "\n";
               temp += (Localizer.getInstance().getString(R.string.rpt_temperature2) + ": ");
               AnalyzerHelper.convertTemperature(temp2);
               temp += (temp2.toString() + " ");

               if (temp2.status == 0) {
                  temp += GasReportHelper.getUnit((byte)4);
               }
            }

            if (tempDiff.status != 63) {
               temp += "\n";
               temp += (Localizer.getInstance().getString(R.string.rpt_temperatureDiff) + ": ");
               AnalyzerHelper.convertTemperature(tempDiff);
               temp += (tempDiff.toString() + " ");

               if (tempDiff.status == 0) {
                  temp += GasReportHelper.getUnit((byte)4);
               }
            }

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
   protected void addTemperatureRows(Measurement measurement, List list) {
      // This is the index for the difference row. It starts at 2 and becomes 3 only once the
      // second temperature row has been written.
      int rows = 2;
      if (measurement != null) {
         MeasuredValue temp1 = measurement.deviceData.temperatures.primaryTemp.getValue();
         MeasuredValue temp2 = measurement.deviceData.temperatures.secondTemp.getValue();
         MeasuredValue tempDiff = measurement.deviceData.temperatures.tempDiff.getValue();

         // There are four rows at most: heading, first temperature, second temperature and
         // difference. The difference goes to index 2 when the second temperature is skipped and
         // to index 3 otherwise, so it always follows the last filled row.
         String[][] tempList = new String[4][4];
         if (temp1.status != 63) {
            tempList[0][0] = (Localizer.getInstance().getString(R.string.rpt_type_temperature));
            tempList[0][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_temperature));
            tempList[0][columnValue] = ("");
            tempList[0][columnValue + 1] = ("");



            tempList[1][0] = (Localizer.getInstance().getString(R.string.rpt_type_temperature1));
            tempList[1][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_temperature1));
            // The unit cell is filled before conversion and does not depend on status.
            tempList[1][columnValue] = (GasReportHelper.getUnit((byte)4));
            AnalyzerHelper.convertTemperature(temp1);
            tempList[1][columnValue + 1] = (temp1.toString());

            if (temp2.status != 63) {
               tempList[2][0] = (Localizer.getInstance().getString(R.string.rpt_type_temperature2));
               tempList[2][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_temperature2));
               tempList[2][columnValue] = (GasReportHelper.getUnit((byte)4));
               AnalyzerHelper.convertTemperature(temp2);
               tempList[2][columnValue + 1] = (temp2.toString());
               rows = 3;
            }

            if (tempDiff.status != 63) {
               tempList[rows][0] = (Localizer.getInstance().getString(R.string.rpt_type_temperatureDiff));
               tempList[rows][columnLabel] =  (Localizer.getInstance().getString(R.string.rpt_temperatureDiff));
               tempList[rows][columnValue] = (GasReportHelper.getUnit((byte)4));
               AnalyzerHelper.convertTemperature(tempDiff);
               tempList[rows][columnValue + 1] = (tempDiff.toString());
            }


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
   public String getUnit(byte type) {
      // Types 0 and 3, the smoke type 32 and any unknown code give an empty unit. The gas types 17
      // to 22 and their reference-O2 counterparts 24 to 29 share the unit of the same primary
      // channel entry.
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
            // Code 4 is the unit code passed for every temperature in this class, including the
            // text blocks.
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
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(0));
            break;
         case 18:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(1));
            break;
         case 19:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(2));
            break;
         case 20:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(3));
            break;
         case 21:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(4));
            break;
         case 22:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(5));
            break;
         case 23:
            unit = GasReportHelper.getUnit((byte)19);
            break;
         case 24:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(0));
            break;
         case 25:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(1));
            break;
         case 26:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(2));
            break;
         case 27:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(3));
            break;
         case 28:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(4));
            break;
         case 29:
            unit =
                  GasReportHelper.getUnit(AnalyzerHelper.analyzer.channelTable.getPrimaryEntry(5));
            break;
         case 30:
            unit = GasReportHelper.getUnit((byte)19);
            break;
         case 31: // draft
            // An index rawY outside pressureUnits leaves the unit empty instead of throwing out of
            // this method.
            try {
               unit = UnitNames.pressureUnits[AnalyzerHelper.analyzer.channelTable.rawY];
            } catch (Exception e) {}
            break;
         case 32: // Smoke
            break;
         case 33: // Comax CO
            unit = (UnitNames.coMaxUnits[0]);
            break;
         case 34:
            unit = GasReportHelper.getUnit((byte)4);
            break;
         case 35: // Pgas
            // Pgas takes its unit from the rawY index, the same lookup as draft.
            try {
               unit = UnitNames.pressureUnits[AnalyzerHelper.analyzer.channelTable.rawY];
            } catch (Exception e) {}
            break;
         case 36: // Pitot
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
            unit = GasReportHelper.getUnit((byte)41);
            break;
         case 41: // COauto_O2ref
            unit = GasReportHelper.getUnit((byte)41);
            break;
         case 42: // delta P
            unit = GasReportHelper.getUnit((byte)6);
            break;
         case 43: // NOx v ppm
            unit = UnitNames.noxPpmUnits[0]; // hard coded
            break;
         case 44: // NOxRefO2 v ppm
            unit = UnitNames.noxPpmUnits[0]; // hard coded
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
   protected String getPressureText(Measurement measurement) {
      // This returns an empty string when measurement is null or the pressure status is 63.
      String pressure = "";
      if (measurement != null) {
         MeasuredValue value = measurement.deviceData.pressure.pressureValue.getValue();

         if (value.status != 63) {
            pressure = Localizer.getInstance().getString(R.string.rpt_p) + ": \n";

            pressure += (Localizer.getInstance().getString(R.string.rpt_pDiff) + ": ");
            // Pressure is scaled with the itemX index, as in the tightness readings and cases 35
            // and 42.
            AnalyzerHelper.applyScaleByIndex(value, AnalyzerHelper.analyzer.channelTable.itemX);
            pressure += (value.toString() + " ");

            if (value.status == 0) {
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
   protected void addPressureRows(Measurement measurement, List list) {
      if (measurement != null) {

         MeasuredValue value = measurement.deviceData.pressure.pressureValue.getValue();
         // There are two rows, heading and difference. The table is added only when the value
         // status is not 63. The unit cell is filled whatever the status.
         String[][] pressureList = new String[2][4];

         if (value.status != 63) {
            pressureList[0][0] = (Localizer.getInstance().getString(R.string.rpt_type_pressure));
            pressureList[0][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_p));
            pressureList[0][columnValue] = ("");
            pressureList[0][columnValue + 1] = ("");

            pressureList[1][0] = (Localizer.getInstance().getString(R.string.rpt_type_pressureDiff));
            pressureList[1][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_pDiff));
            pressureList[1][columnValue] = (GasReportHelper.getUnit((byte)6));
            // Scaling comes after the unit cell and before the value cell is read.
            AnalyzerHelper.applyScaleByIndex(value, AnalyzerHelper.analyzer.channelTable.itemX);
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
   protected String getPitotText(Measurement measurement) {
      String pitot = "";
      short altitude;
      // The whole block needs the analyzer and its settings, because the altitude factor and unit
      // name come from settings. Without them the result is an empty string.
      if ((measurement != null) && (AnalyzerHelper.analyzer != null) && (AnalyzerHelper.analyzer.settings != null)) {
         MeasuredValue nnPitot = measurement.deviceData.pitot.pitotValue.getValue();
         MeasuredValue nnRho = measurement.deviceData.pitot.gasDensity.getValue();
         MeasuredValue nnTpitot = measurement.deviceData.pitot.pitotTemp.getValue();
         // The velocity block is skipped entirely when the pitot value has status 63.
         if (nnPitot.status != 63) {
            pitot = Localizer.getInstance().getString(R.string.rpt_Pitot) + ": \n";
            pitot += (Localizer.getInstance().getString(R.string.rpt_Pitot) + ": ");
            AnalyzerHelper.convertPitot(nnPitot);
            pitot += (nnPitot.toString() + " ");
            if (nnPitot.status == 0) {
               pitot += GasReportHelper.getUnit((byte)31);
            }
            pitot += "\n";

            pitot += (Localizer.getInstance().getString(R.string.rpt_velocity_gas) + ": ");
            String gasText = "";
            // gasSource 0 selects air and any other value selects flue. The same test picks Tair
            // or Tflue for the temperature line below.
            if (measurement.deviceData.pitot.gasSource == 0) {
               gasText = Localizer.getInstance().getString(R.string.rpt_velocity_gas_air);
            } else {
               gasText = Localizer.getInstance().getString(R.string.rpt_velocity_gas_flue);
            }
            pitot += (gasText + "\n");

            pitot += (Localizer.getInstance().getString(R.string.rpt_velocity_gas_density) + ": ");
            pitot += (nnRho.toString() + " ");
            if (nnRho.status == 0) {
               // The density unit is added only for status 0. The density value is printed without
               // any conversion.
               pitot += UnitNames.densityUnits[0];
            }
            pitot += "\n";

            String altitude_unit = (Localizer.getInstance().getString(R.string.rpt_exp_altitude) + ": ");

            if (AnalyzerHelper.analyzer != null) {
               // Altitude is multiplied by the factor for settings.unitIndex and cast to short,
               // which drops the fraction; for example, 123.9 becomes 123. A unitIndex outside
               // altitudeFactors throws here.
               altitude = (short)(measurement.deviceData.pitot.altitude
                       * UnitConversion.altitudeFactors[AnalyzerHelper.analyzer.settings.unitIndex]);
               if (AnalyzerHelper.analyzer.settings.unitIndex == 1) {
                  altitude = (short)(Math.round(altitude * 100d) / 100d);
               }
            } else {
               altitude = 0;
            }

            pitot += (altitude_unit + Short.toString(altitude) + " ");
            // The altitude unit name comes from settings.describeUnit, the same source the row
            // form uses.
            pitot += AnalyzerHelper.analyzer.settings.describeUnit();
            pitot += "\n";

            if (measurement.deviceData.pitot.gasSource == 0) { // air
               pitot += (Localizer.getInstance().getString(R.string.rpt_Tair) + ": ");
            } else { // flue
               pitot += (Localizer.getInstance().getString(R.string.rpt_Tflue) + ": ");
            }

            AnalyzerHelper.convertTemperature(nnTpitot);
            pitot += (nnTpitot.toString() + " ");

            // The temperature unit is appended only for status 0.
            if (nnTpitot.status == 0) {
               pitot += GasReportHelper.getUnit((byte)4);
            }
            pitot += "\n";

            pitot += (Localizer.getInstance().getString(R.string.rpt_velocity_gas_k_pitot) + ": ");
            // kPitot is scaled by 10^-3 and printed with Float.toString; for example, 850 gives
            // "0.85".
            float fff = (float)Math.pow(10.0, -3.0);
            float k = (float)measurement.deviceData.pitot.kPitot * fff;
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
   protected void addPitotRows(Measurement measurement, List list) {
      if (measurement != null) {
         MeasuredValue nnPitot = measurement.deviceData.pitot.pitotValue.getValue();
         MeasuredValue nnRho = measurement.deviceData.pitot.gasDensity.getValue();
         MeasuredValue nnTpitot = measurement.deviceData.pitot.pitotTemp.getValue();
         int rows = 6;
         // The table has seven rows, indices 0 to 6. The expression rows - 1 below is index 5, the
         // temperature row, so changing rows also moves that row.
         String[][] pitot = new String[rows + 1][4];
         short altitude;
         // Here the analyzer and settings checks sit next to the status test, so a missing
         // analyzer means no table is added. Settings are needed for the altitude unit and factor.
         if ((nnPitot.status != 63) && (AnalyzerHelper.analyzer != null) && (AnalyzerHelper.analyzer.settings != null)) {
            pitot[0][0] = (Localizer.getInstance().getString(R.string.rpt_type_velocity));
            pitot[0][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_Pitot));
            pitot[0][columnValue] = ("");
            pitot[0][columnValue + 1] = ("");

            pitot[1][0] = (Localizer.getInstance().getString(R.string.rpt_type_velocity_value));
            pitot[1][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_Pitot));
            pitot[1][columnValue] = (GasReportHelper.getUnit((byte)31));
            AnalyzerHelper.convertPitot(nnPitot);
            pitot[1][columnValue + 1] = (nnPitot.toString());

            pitot[2][0] = (Localizer.getInstance().getString(R.string.rpt_type_velocity_gas));
            pitot[2][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_velocity_gas));
            pitot[2][columnValue] = ("");
            // The air or flue text is put in the value column, with an empty unit cell.
            if (measurement.deviceData.pitot.gasSource == 0) { // air
               pitot[2][columnValue + 1] =
                     (Localizer.getInstance().getString(R.string.rpt_velocity_gas_air));
            } else { // flue
               pitot[2][columnValue + 1] =
                     (Localizer.getInstance().getString(R.string.rpt_velocity_gas_flue));
            }

            pitot[3][0] = (Localizer.getInstance().getString(R.string.rpt_type_velocity_rho));
            pitot[3][columnLabel] =
                  (Localizer.getInstance().getString(R.string.rpt_velocity_gas_density));
            // The density unit cell is always filled, unlike the text form, which adds it only for
            // status 0.
            pitot[3][columnValue] = UnitNames.densityUnits[0];
            pitot[3][columnValue + 1] = (nnRho.toString());

            pitot[4][0] = (Localizer.getInstance().getString(R.string.rpt_type_altitude));
            pitot[4][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_exp_altitude));
            pitot[4][columnValue] = (AnalyzerHelper.analyzer.settings.describeUnit());

            if (AnalyzerHelper.analyzer != null) {
               // This uses the same altitude conversion as the text form. The short cast drops the
               // fraction.
               altitude = (short)(measurement.deviceData.pitot.altitude
                       * UnitConversion.altitudeFactors[AnalyzerHelper.analyzer.settings.unitIndex]);
               if (AnalyzerHelper.analyzer.settings.unitIndex == 1) {
                  altitude = (short)(Math.round(altitude * 100d) / 100d);
               }
            } else {
               altitude = 0;
            }
            // With no analyzer, altitude stays at 0 in this cell.
            pitot[4][columnValue + 1] = (Short.toString(altitude));

            pitot[5][0] = (Localizer.getInstance().getString(R.string.rpt_type_temperature));
            // gasSource 0 labels the temperature row as Tair, and any other value as Tflue.
            if (measurement.deviceData.pitot.gasSource == 0) { // air
               pitot[rows - 1][columnLabel] =
                     (Localizer.getInstance().getString(R.string.rpt_Tair));
            } else { // flue
               pitot[rows - 1][columnLabel] =
                     (Localizer.getInstance().getString(R.string.rpt_Tflue));
            }
            pitot[rows - 1][columnValue] = (GasReportHelper.getUnit((byte)4));
            AnalyzerHelper.convertTemperature(nnTpitot);
            pitot[rows - 1][columnValue + 1] = (nnTpitot.toString());

            pitot[6][0] = (Localizer.getInstance().getString(R.string.rpt_type_velocity_k_pitot));
            pitot[6][columnLabel] =
                  (Localizer.getInstance().getString(R.string.rpt_velocity_gas_k_pitot));
            pitot[6][columnValue] = ("");
            float fff = (float)Math.pow(10.0, -3.0);
            // This uses the same scaling as the text form; for example, 850 gives "0.85".
            float k = (float)measurement.deviceData.pitot.kPitot * fff;
            String kk = Float.toString(k);
            pitot[6][columnValue + 1] = (kk);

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
   protected String getTightnessText(Measurement measurement) {
      String tightness = "";
      if (measurement != null) {
         // All five readings come from the same TightnessTest value.
         TightnessTest tightness1 = measurement.deviceData.tightness.getValue();
         MeasuredValue nn1 = tightness1.sectionC.getValue();
         MeasuredValue nn2 = tightness1.sectionD.getValue();
         MeasuredValue nn3 = tightness1.sectionE.getValue();
         MeasuredValue nn4 = tightness1.sectionG.getValue();
         MeasuredValue nn5 = tightness1.sectionH.getValue();
         // The whole section depends only on the first pressure reading, sectionC. The other
         // readings are printed whatever their status, with units only for status 0.
         if (nn1.status != 63) {
            tightness = Localizer.getInstance().getString(R.string.rpt_tightness) + ": \n";
            tightness += (Localizer.getInstance().getString(R.string.rpt_tightness_type) + ": ");
            // The standard name, date and time come from the test itself. Date and time are
            // formatted through serialNo.
            tightness += (tightness1.getStandardName() + "\n");
            tightness += (Localizer.getInstance().getString(R.string.rpt_exp_date) + ": ");
            tightness += (tightness1.serialNo
               .formatDate(Localizer.getInstance().dateFormat) + "\n");
            tightness += (Localizer.getInstance().getString(R.string.rpt_exp_time) + ": ");
            tightness += (tightness1.serialNo
               .formatTime(false) + "\n");
            tightness += (Localizer.getInstance().getString(R.string.rpt_tightness_stab_time) + ": ");
            // Stabilisation time is built from readingC - readingE and test time from readingD -
            // readingF. Both are passed to Timestamp and printed with formatTime(true).
            Timestamp ts =
               new Timestamp(tightness1.readingC - tightness1.readingE);
            tightness += ts.formatTime(true) + "\n";
            tightness += (Localizer.getInstance().getString(R.string.rpt_tightness_test_time) + ": ");
            ts =
               new Timestamp(tightness1.readingD - tightness1.readingF);
            tightness += (ts.formatTime(true) + "\n");
            // Standards 0 and 1 add combustion mode, test gas and, further down, the test and
            // reference flow lines.
            if ((tightness1.standard == 0) || (tightness1.standard == 1)) {
               // combustionMode
               tightness += (Localizer.getInstance().getString(R.string.rpt_tightness_gas_comb) + ": ");
               tightness += tightness1.getCombustionModeName() + "\n";
               tightness += (Localizer.getInstance().getString(R.string.rpt_tightness_test_gas) + ": ");
               tightness += tightness1.getAirModeName() + "\n";
            }

            // Standard 6 has no volume line. Standards 3, 4 and 5 use volumeUnits[1], and every
            // other standard uses volumeUnits[0].
            if (tightness1.standard != 6) {
               tightness += (Localizer.getInstance().getString(R.string.rpt_tightness_volume) + ": ");
               tightness += tightness1.getRangeText()
                  + " ";
               if ((tightness1.standard == 3) || (tightness1.standard == 4)
                  || (tightness1.standard == 5)) {
                  tightness += UnitNames.volumeUnits[1] + "\n";
               } else {
                  tightness += UnitNames.volumeUnits[0] + "\n";
               }
            }

            tightness += (Localizer.getInstance().getString(R.string.rpt_tightness_p1) + ": ");
            // The three pressure readings are scaled with itemX before printing. The flow readings
            // below are printed unscaled.
            AnalyzerHelper.applyScaleByIndex(nn1, AnalyzerHelper.analyzer.channelTable.itemX);
            tightness += nn1.toString() + " ";
            if (nn1.status == 0) {
               tightness += GasReportHelper.getUnit((byte)6);
            }
            tightness += "\n";

            tightness += (Localizer.getInstance().getString(R.string.rpt_tightness_p2) + ": ");
            AnalyzerHelper.applyScaleByIndex(nn2, AnalyzerHelper.analyzer.channelTable.itemX);
            tightness += nn2.toString() + " ";
            if (nn2.status == 0) {
               tightness += GasReportHelper.getUnit((byte)6);
            }
            tightness += "\n";

            tightness += (Localizer.getInstance().getString(R.string.rpt_tightness_p_diff) + ": ");
            AnalyzerHelper.applyScaleByIndex(nn3, AnalyzerHelper.analyzer.channelTable.itemX);
            tightness += nn3.toString() + " ";
            if (nn3.status == 0) {
               tightness += GasReportHelper.getUnit((byte)6);
            }
            tightness += "\n";

            if ((tightness1.standard == 0) || (tightness1.standard == 1)) {
               tightness +=
                  (Localizer.getInstance().getString(R.string.rpt_tightness_q_test) + ": ");
               // The flow unit is added only for status 0.
               tightness += (nn4.toString() + " ");
               if (nn4.status == 0) {
                  tightness += UnitNames.flowUnits[0];
               }

               tightness += "\n";

               tightness +=
                  (Localizer.getInstance().getString(R.string.rpt_tightness_q_ref) + ": ");
               tightness += (nn5.toString() + " ");
               if (nn5.status == 0) {
                  tightness += UnitNames.flowUnits[0];
               }
               tightness += "\n";
            }

            // The result text ends the block, followed by two newlines.
            tightness += (Localizer.getInstance().getString(R.string.rpt_tightness_result) + ": ");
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
   protected void addTightnessRows(Measurement measurement, List list) {
      if (measurement != null) {

         int rows = 14;
         TightnessTest tightness = measurement.deviceData.tightness.getValue();
         // The table is sized for the longest possible case. That is 6 fixed rows (heading to test
         // time), 2 for standards 0 and 1, 1 for volume unless the standard is 6, 3 pressure rows,
         // 2 flow rows for standards 0 and 1, and the result row: 15 in all. Index 14 is therefore
         // the last one written. Adding a row anywhere below means raising rows here too, or the
         // result row falls outside the array.
         String[][] tightnessList = new String[rows + 1][4];

         MeasuredValue nn1 = tightness.sectionC.getValue();
         MeasuredValue nn2 = tightness.sectionD.getValue();
         MeasuredValue nn3 = tightness.sectionE.getValue();
         MeasuredValue nn4 = tightness.sectionG.getValue();
         MeasuredValue nn5 = tightness.sectionH.getValue();


         // The table is added only when the first pressure reading's status is not 63. The other
         // readings do not affect whether the table appears.
         if (nn1.status != 63) {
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

            // Date and time cells have no unit. Both come from serialNo, using the localizer's
            // date format.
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
            // This is the same span as in the text form: readingC - readingE for stabilisation,
            // and readingD - readingF for the test time below.
            Timestamp ts =
               new Timestamp(tightness.readingC - tightness.readingE);
            tightnessList[4][columnValue + 1] = (ts.formatTime(true));

            tightnessList[5][0] = (Localizer.getInstance().getString(R.string.rpt_type_tightness_test_time));
            tightnessList[5][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_tightness_test_time));
            tightnessList[5][columnValue] = ("");
            ts =
               new Timestamp(tightness.readingD - tightness.readingF);
            tightnessList[5][columnValue + 1] = (ts.formatTime(true));

            // From here on, rows is the next free index rather than a count. Each optional block
            // writes at rows and then advances it, so a skipped block leaves no gap. Unused rows
            // stay at the end of the table with null cells.
            rows = 6;

            // Standards 0 and 1 add the combustion mode and test gas rows here, and the two flow
            // rows further down. Other standards skip all four.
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

            // Standard 6 has no volume row. Standards 3, 4 and 5 use volumeUnits[1], and every
            // other standard uses volumeUnits[0].
            if (tightness.standard != 6) {
               tightnessList[rows][0] = (Localizer.getInstance().getString(R.string.rpt_type_tightness_volume));
               tightnessList[rows][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_tightness_volume));

               if ((tightness.standard == 3) || (tightness.standard == 4)
                  || (tightness.standard == 5)) {

                  // The volume unit depends on the standard: standards 3 to 5 use the second unit.
                  tightnessList[rows][columnValue] = (UnitNames.volumeUnits[1]);
               } else {
                      tightnessList[rows][columnValue] = (UnitNames.volumeUnits[0]);
               }
                     tightnessList[rows][columnValue + 1] = (tightness.getRangeText());

               rows++;
            }

                  tightnessList[rows][0] = (Localizer.getInstance().getString(R.string.rpt_type_tightness_p1));
               tightnessList[rows][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_tightness_p1));
               tightnessList[rows][columnValue] =
                  (GasReportHelper.getUnit((byte)6));
            // The pressure readings sectionC, sectionD and sectionE are scaled with the itemX
            // index before printing. The flow readings sectionG and sectionH below are printed
            // unscaled.
            AnalyzerHelper.applyScaleByIndex(nn1, AnalyzerHelper.analyzer.channelTable.itemX);
            tightnessList[rows][columnValue + 1]= (nn1.toString());

                  rows++;
               tightnessList[rows][0] = (Localizer.getInstance().getString(R.string.rpt_type_tightness_p2));
               tightnessList[rows][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_tightness_p2));
               tightnessList[rows][columnValue] =
                  (GasReportHelper.getUnit((byte)6));
            AnalyzerHelper.applyScaleByIndex(nn2, AnalyzerHelper.analyzer.channelTable.itemX);
            tightnessList[rows][columnValue + 1]= (nn2.toString());

            rows++;
               tightnessList[rows][0] = (Localizer.getInstance().getString(R.string.rpt_type_tightness_p_diff));
               tightnessList[rows][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_tightness_p_diff));
               tightnessList[rows][columnValue] =
                  (GasReportHelper.getUnit((byte)6));
            AnalyzerHelper.applyScaleByIndex(nn3, AnalyzerHelper.analyzer.channelTable.itemX);
                  tightnessList[rows][columnValue + 1]= (nn3.toString());
            rows++;

            // The flow rows use flowUnits[0] as the unit whatever the reading's status.
            if ((tightness.standard == 0) || (tightness.standard == 1)) {
                     tightnessList[rows][0] = (Localizer.getInstance().getString(R.string.rpt_type_tightness_q_test));
                     tightnessList[rows][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_tightness_q_test));
                     tightnessList[rows][columnValue] = (UnitNames.flowUnits[0]);
                  tightnessList[rows][columnValue + 1]= (nn4.toString());
               rows++;
                     tightnessList[rows][0] = (Localizer.getInstance().getString(R.string.rpt_type_tightness_q_ref));
                     tightnessList[rows][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_tightness_q_ref));
                     tightnessList[rows][columnValue] = (UnitNames.flowUnits[0]);
                  tightnessList[rows][columnValue + 1]= (nn5.toString());
               rows++;
            }

                  // The result row is always written at the current rows index, which is at most
                  // 14.
                  tightnessList[rows][0] = (Localizer.getInstance().getString(R.string.rpt_type_tightness_result));
                  tightnessList[rows][columnLabel] = (Localizer.getInstance().getString(R.string.rpt_tightness_result));
                  tightnessList[rows][columnValue] = ("");
               tightnessList[rows][columnValue + 1]= (tightness.getResultText());

            list.add(tightnessList);
         }
      }
   }
}
