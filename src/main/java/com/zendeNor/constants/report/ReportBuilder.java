/*
 * Turns one ChannelReading into report output in two parallel forms: buildReportRows returns a
 * list of String[][] blocks, one per shown section, and formatReading returns plain text. Both
 * methods write the smoke readings, CO, ionization and burner power sections themselves. They call
 * the subclass hooks for the other sections at fixed points between these. In each block, row 0 is
 * the section header, and cells are indexed by the static column fields. Labels come from
 * Localizer string resources. A section is skipped when its value state or reading fields leave
 * nothing to show.
 */
package com.zendeNor.constants.report;

import com.SE.smartflue_mobile.R;
import com.zendeNor.constants.localization.Localizer;
import com.zendeNor.calibration.ChannelReading;
import com.zendeNor.calibration.DeviceSettings;
import com.zendeNor.calibration.MeasuredValue;
import com.zendeNor.calibration.UnitTables;

import java.util.ArrayList;
import java.util.List;

/**
 * Sections come in a fixed order: subclass smoke rows, smoke, CO, stack, draft, ionization, the
 * two extra sections, burner power. buildReportRows and formatReading follow the same order, so
 * a new section goes into both.
 */
public abstract class ReportBuilder {

   /**
    * Column 0 of each row holds a row-type key string, columnLabel the localized label,
    * columnValue the unit and columnValue + 1 (index 3) the value, which is why every row array is
    * four wide.
    */
   public static int columnLabel = 1;
   public static int columnValue = 2;
   public static int columnSpan = 3;
   public static int columnCount = 3;


   /**
    * Each section pairs a describe hook, whose string formatReading appends as it is, with an
    * add...Rows hook that receives the shared row list and appends its own blocks; a new or
    * changed section needs both updated so the text and table forms agree.
    */
   protected abstract String describeSmoke(ChannelReading reading);

   protected abstract void addSmokeRows(ChannelReading reading, List rows);

   public abstract String formatSmokeLevel(byte smokeValue);

   protected abstract String describeStack(ChannelReading reading);

   protected abstract void addStackRows(ChannelReading reading, List rows);

   public abstract String formatCoLevel(byte coValue);

   protected abstract String describeDraft(ChannelReading reading);

   protected abstract void addDraftRows(ChannelReading reading, List rows);

   public abstract String formatDraftLevel(byte draftValue);

   protected abstract String describeExtraOne(ChannelReading reading);

   protected abstract void addExtraOneRows(ChannelReading reading, List rows);

   protected abstract String describeExtraTwo(ChannelReading reading);

   protected abstract void addExtraTwoRows(ChannelReading reading, List rows);

   public abstract String formatMeasurement(byte param1, ChannelReading reading, DeviceSettings settings);

   /**
    * Returns the blocks in section order; a null reading gives an empty list. Hooks and built-in
    * sections add to the same list, so each hook's blocks land between the built-in ones at the
    * point where the hook is called.
    */
   public final List buildReportRows(ChannelReading reading) {
      List<String[][]> rows = new ArrayList();

      MeasuredValue value;
      // Smoke Rows

      if (reading != null) {
         addSmokeRows(reading, rows);
         if (reading != null) {
            // settingsV holds the smoke readings in record order: kind, low and mid are readings
            // 1-3, high the average. The block appears when any of the three readings is not -1;
            // the average does not decide it.
            if (reading.channel.settingsV.kind != -1 || reading.channel.settingsV.low != -1 || reading.channel.settingsV.mid != -1) {
               // Five rows: the header, three readings and the average. The unit cell
               // (columnValue) of rows 1-4 is never assigned and stays null.
               String[][] rows2 = new String[5][4];
               rows2[0][0] = Localizer.getInstance().getString(R.string.rpt_type_smoke);
               rows2[0][columnLabel] = Localizer.getInstance().getString(R.string.rpt_Smoke);
               rows2[0][columnValue] = "";
               rows2[0][columnValue + 1] = "";
               rows2[1][0] = Localizer.getInstance().getString(R.string.rpt_type_smoke_measure1);
               rows2[1][columnLabel] = Localizer.getInstance().getString(R.string.rpt_measure) + " 1";
               // A value of 0 or -1 shows the localized default text instead of the number. For
               // example, kind 0, low 5 and mid -1 show default, 5, default, and the block appears
               // because low is not -1.
               rows2[1][columnValue + 1] = reading.channel.settingsV.kind != 0 && reading.channel.settingsV.kind != -1 ? Byte.toString(reading.channel.settingsV.kind) : Localizer.getInstance().getString(R.string.rpt_default_value);
               rows2[2][0] = Localizer.getInstance().getString(R.string.rpt_type_smoke_measure2);
               rows2[2][columnLabel] = Localizer.getInstance().getString(R.string.rpt_measure) + " 2";
               rows2[2][columnValue + 1] = reading.channel.settingsV.low != 0 && reading.channel.settingsV.low != -1 ? Byte.toString(reading.channel.settingsV.low) : Localizer.getInstance().getString(R.string.rpt_default_value);
               rows2[3][0] = Localizer.getInstance().getString(R.string.rpt_type_smoke_measure3);
               rows2[3][columnLabel] = Localizer.getInstance().getString(R.string.rpt_measure) + " 3";
               rows2[3][columnValue + 1] = reading.channel.settingsV.mid != 0 && reading.channel.settingsV.mid != -1 ? Byte.toString(reading.channel.settingsV.mid) : Localizer.getInstance().getString(R.string.rpt_default_value);
               rows2[4][0] = Localizer.getInstance().getString(R.string.rpt_type_smoke_measureAVG);
               rows2[4][columnLabel] = Localizer.getInstance().getString(R.string.rpt_avg_full);
               rows2[4][columnValue + 1] = reading.channel.settingsV.high != 0 && reading.channel.settingsV.high != -1 ? Byte.toString(reading.channel.settingsV.high) : Localizer.getInstance().getString(R.string.rpt_default_value);


               rows.add(rows2);
            }
         }
         // CO
         if (reading != null) {
            value = reading.channel.settingsW.value.copy();
            // the third row stays empty unless the tightness result is shown
            String[][] rows2 = new String[3][4];
            // State 63 hides the CO block entirely; with any other state, the value cell is
            // MeasuredValue.toString() and the unit is always gasUnits[0].
            if ((value).state != 63) {
               rows2[0][0] = Localizer.getInstance().getString(R.string.rpt_type_ambientCO);
               rows2[0][columnLabel] = Localizer.getInstance().getString(R.string.rpt_ambientCO);
               rows2[0][columnValue] = "";
               rows2[0][columnValue + 1] = "";
               rows2[1][0] = Localizer.getInstance().getString(R.string.rpt_type_coMax);
               rows2[1][columnLabel] = Localizer.getInstance().getString(R.string.rpt_COmax);
               rows2[1][columnValue] = UnitTables.gasUnits[0];
               rows2[1][columnValue + 1] = value.toString();
               if (reading.isAmbientCO() == true) {
                  rows2[2][0] = Localizer.getInstance().getString(R.string.rpt_type_tightness_result);
                  rows2[2][columnLabel] = Localizer.getInstance().getString(R.string.rpt_tightness_result);
                  rows2[2][columnValue] = "";
                  rows2[2][columnValue + 1] = reading.describeResult();
               }
               rows.add(rows2);
            }
         }

         // These hooks run only for a non-null reading, since they sit inside the outer null
         // check.
         addStackRows(reading, rows);

         addDraftRows(reading, rows);
         // Ionization
         if (reading != null) {
            value = reading.channel.settingsZ.value.copy();
            // Same state 63 rule as CO; here the unit cell is always currentUnits[0], while
            // formatReading adds the unit only for state 0.
            if (value.state != 63) {
               String[][] rows2 = new String[2][4];
               rows2[0][0] = Localizer.getInstance().getString(R.string.rpt_type_ionization);
               rows2[0][columnLabel] = Localizer.getInstance().getString(R.string.rpt_ionization);
               rows2[0][columnValue] = "";
               rows2[0][columnValue + 1] = "";
               rows2[1][0] = Localizer.getInstance().getString(R.string.rpt_type_ionization_current);
               rows2[1][columnLabel] = Localizer.getInstance().getString(R.string.rpt_ionization_current);
               rows2[1][columnValue] = UnitTables.currentUnits[0];
               rows2[1][columnValue + 1] = value.toString();

               rows.add(rows2);
            }
         }

         addExtraOneRows(reading, rows);

         addExtraTwoRows(reading, rows);
         if (reading != null) {

            // Burner power is shown when extraC.serial is zero or more, printed divided by 100;
            // e.g. serial 1250 gives "12.5". A negative serial leaves the block out.
            if (reading.channel.extraC.serial >= 0) {
               String[][] rows2 = new String[1][4];
               rows2[0][0] = Localizer.getInstance().getString(R.string.rpt_type_burner_power);
               rows2[0][columnLabel] = Localizer.getInstance().getString(R.string.rpt_burner_power);
               rows2[0][columnValue] = Localizer.getInstance().getString(R.string.rpt_burnerPowerMU);
               rows2[0][columnValue + 1] = Float.toString(reading.channel.extraC.serial / 100f);
               rows.add(rows2);

            }
         }
      }


      return rows;
   }


   /**
    * Plain-text counterpart of buildReportRows (the plant measures text of the report screens); a
    * null reading gives the empty string. Built-in sections end with a blank line except burner
    * power, which ends the text.
    */
   public final String formatReading(ChannelReading reading) {
      String text = "";
      MeasuredValue value;

      if (reading != null) {
         // Hook text comes first and unchanged, so any line break separating it from the built-in
         // smoke lines must come from describeSmoke.
         text = text + describeSmoke(reading);
         if (reading != null) {
            // Same visibility test as the row form, but here the raw bytes are printed, so 0 and
            // -1 appear as numbers instead of the default text; e.g. mid -1 prints "-1".
            if (reading.channel.settingsV.kind != -1 || reading.channel.settingsV.low != -1 || reading.channel.settingsV.mid != -1) {
               text =
                       text + Localizer.getInstance().getString(R.string.rpt_Smoke) + ": \n";
               // Reading labels are rpt_Smoke followed by the number, unlike the rpt_measure
               // labels in the row form.
               text =
                       (text + Localizer.getInstance().getString(R.string.rpt_Smoke) + " 1: ")
                               + Byte.toString(reading.channel.settingsV.kind);
               text = text + "\n";
               text =
                       (text + Localizer.getInstance().getString(R.string.rpt_Smoke) + " 2: ")
                               + Byte.toString(reading.channel.settingsV.low);
               text = text + "\n";
               text =
                       (text + Localizer.getInstance().getString(R.string.rpt_Smoke) + " 3: ")
                               + Byte.toString(reading.channel.settingsV.mid);
               text = text + "\n";
               text =
                       (text + Localizer.getInstance().getString(R.string.rpt_avg_full) + ": ")
                               + Byte.toString(reading.channel.settingsV.high);
               text = text + "\n\n";
            }
         }
         // CO
         if (reading != null) {
            value = reading.channel.settingsW.value.copy();
            if (value.state != 63) {
               text =
                       text + Localizer.getInstance().getString(R.string.rpt_ambientCO) + ": \n";
               text =
                       text + Localizer.getInstance().getString(R.string.rpt_COmax) + ": ";
               text = text + value.toString().toString() + " ";
               text = text + UnitTables.gasUnits[0];
               // The tightness line gets its own leading newline so the CO max line ends first;
               // both cases then close with the blank line below.
               if (reading.isAmbientCO() == true) {
                  text = text + "\n";

                  text =
                          text + Localizer.getInstance().getString(R.string.rpt_tightness_result) + ": ";
                  String result = reading.describeResult();
                  text = text + result;
               }
               text = text + "\n\n";
            }
         }
         text = text + describeStack(reading);

         text = text + describeDraft(reading);
         // Ionization
         if (reading != null) {
            value = reading.channel.settingsZ.value.copy();
            if (value.state != 63) {
               text =
                       text + Localizer.getInstance().getString(R.string.rpt_ionization) + ": \n";
               text =
                       text + Localizer.getInstance().getString(R.string.rpt_ionization_current) + ": ";
               text = text + value.toString() + " ";
               // For a state other than 0 and 63, the line ends with the value and a trailing
               // space and has no unit.
               text = text + (value.state == 0 ? UnitTables.currentUnits[0] : "");
               text = text + "\n\n";
            }
         }
         text = text + describeExtraOne(reading);

         text = text + describeExtraTwo(reading);
         if (reading != null) {

            if ((reading.channel.extraC.serial >= 0)) {
               // The header uses rpt_burnerPower and the value line uses rpt_burner_power; e.g.
               // serial 1250 prints "12.5 " followed by the unit, with no trailing newline.
               text = text + Localizer.getInstance().getString(R.string.rpt_burnerPower) + ": \n";
               text = text + Localizer.getInstance().getString(R.string.rpt_burner_power) + ": ";
               text = text + Float.toString(reading.channel.extraC.serial / 100.0f) + " ";
               text = text + Localizer.getInstance().getString(R.string.rpt_burnerPowerMU);
            }
         }
      }
      return text;
   }
}
