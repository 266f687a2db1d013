/*
 * Drives the sample log report: it asks K0SessionManager for stored samples, lays them out as a
 * grid of strings, and can add a row that averages the selected readings. refreshAfterRead
 * installs one shared instance, together with a fresh MeasurementReport store that startLoad uses
 * for all label and value formatting. The overridden callbacks react to session events by sending
 * requests for currentReport's sensorId, with the exported and showSaved flags choosing between
 * saving a sample and starting or stopping the data logger. downloadReport averages through
 * buildItem, which calls attachItem once per reading with a running count, so the sum, unit and
 * decimals fields carry state from one call to the next.
 */
package com.zendeNor.app.K0.logger;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.K0.session.K0SessionManager;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.settings.AppSettings;
import com.zendeNor.app.ui.UiManager;
import com.zendeNor.report.MeasurementReport;
import com.zendeNor.records.LogBlock;
import com.zendeNor.records.RecordBlock;
import com.zendeNor.constants.localization.Localizer;
import com.zendeNor.calibration.ChannelHeader;
import com.zendeNor.calibration.ChannelReading;
import com.zendeNor.calibration.ChannelSettings;
import com.zendeNor.calibration.DeviceHeader;
import com.zendeNor.calibration.DeviceSettings;
import com.zendeNor.calibration.DeviceStatus;
import com.zendeNor.calibration.MeasuredValue;
import com.zendeNor.calibration.ParameterSet;
import com.zendeNor.calibration.ReadingSet;
import com.zendeNor.calibration.SettingsRecord;
import com.zendeNor.constants.report.ReportBuilder;

import java.lang.reflect.Array;
import java.util.ArrayList;

public final class SampleLogController extends ReportController {
   /**
    * Running totals across attachItem calls: sum0 to sum3 follow records 0 to 3 of each reading's
    * channel, and sumN to sumS follow itemN to itemS. Each is overwritten when attachItem sees
    * index 1.
    */
   private float sum0;
   private float sum1;
   private float sum2;
   private float sum3;
   private float sumN;
   private float sumO;
   private float sumP;
   private float sumQ;
   private float sumR;
   private float sumS;
   /**
    * The state byte and unit of each value as taken from the first reading. A decimals field is
    * forced to 1 once a later reading differs from it, and it becomes the status of the averaged
    * value.
    */
   private byte decimals0;
   private byte unit0;
   private byte decimals1;
   private byte unit1;
   private byte decimals2;
   private byte unit2;
   private byte decimals3;
   private byte unit3;
   private byte decimalsN;
   private byte unitN;
   private byte decimalsO;
   private byte unitO;
   private byte decimalsP;
   private byte unitP;
   private byte decimalsQ;
   private byte unitQ;
   private byte decimalsR;
   private byte unitR;
   private byte decimalsS;
   private byte unitS;

   /**
    * With exported false, the first onCancel can act. With showSaved true, that onCancel saves a
    * sample rather than starting the data logger.
    */
   public SampleLogController() {
      super();
      this.state = 0;
      this.exported = false;
      this.showSaved = true;
      this.needsRefresh = true;
   }

   /**
    * Replaces a shared controller of any other ReportController type, so that later callbacks
    * reach this class. A new MeasurementReport store is created only when a new controller is
    * created.
    */
   public static void refreshAfterRead() {
      if(sInstance != null && !(sInstance instanceof SampleLogController)) {
         sInstance = null;
      }

      if(sInstance == null) {
         sInstance = new SampleLogController();
         sStore = new MeasurementReport();
      }

   }

   // Builds one record holding the average of all applicable readings.
   @Override
   protected final ChannelReading buildItem(ArrayList readings) {
      // If no usable readings are left, the record is returned without a channel, and
      // downloadReport tests for exactly that case.
      LogBlock record = new LogBlock();
      if(readings != null && readings.size() > 0) {
         // Not-applicable readings are removed from the caller's own list. Stepping index back
         // rechecks the element that slid into the freed slot: in [A, X, X, B] with both X not
         // applicable, index 1 is tested twice, then B at 1.
         for(int index = 0; index < readings.size(); ++index) {
            if(((ChannelReading)readings.get(index)).isNotApplicable()) {
               readings.remove(index);
               --index;
            }
         }

         if(readings.isEmpty()) {
            return record;
         }

         // The last usable reading is the template. Its copy gets new header objects whose value
         // fields all hold one MeasuredValue with status 63, while timerA.range is carried over
         // from the original.
         ChannelReading last = (ChannelReading)readings.get(readings.size() - 1);
         ParameterSet params = last.channel;
         ParameterSet parameters = params.copy();
         MeasuredValue status = MeasuredValue.withStatus(new MeasuredValue(), (byte)63);
         parameters.settingsW = new DeviceHeader();
         parameters.settingsW.value = status;
         parameters.settingsX = new SettingsRecord();
         parameters.settingsX.minimum = status;
         parameters.settingsY = new DeviceStatus();
         parameters.settingsY.reading = status;
         parameters.timerA = new ChannelSettings();
         parameters.timerA.valueA = status;
         parameters.timerA.range = params.timerA.range;
         parameters.settingsZ = new ChannelHeader();
         parameters.settingsZ.value = status;
         // Counting starts at 1 because attachItem treats index 1 as the first reading and seeds
         // the totals from it.
         int count = 1;

         for(ChannelReading reading : (ArrayList<ChannelReading>)readings) {
            parameters = this.attachItem(parameters, reading, count);
            ++count;
         }

         record.channel = parameters;
         // 0xFFFF marks the average row in the report table.
         record.channel.codeF = 65535;
      }

      return record;
   }

   @Override
   protected final ParameterSet attachItem(ParameterSet parameters, ChannelReading channel, int index) {
      // The first reading resets the totals, so nothing from an earlier average carries over.
      if(index == 1) {
         this.sum0 = channel.channel.getRecord(0).toFloat();
         this.sum1 = channel.channel.getRecord(1).toFloat();
         this.sum2 = channel.channel.getRecord(2).toFloat();
         this.sum3 = channel.channel.getRecord(3).toFloat();
         this.sumN = channel.channel.itemN.toFloat();
         this.sumO = channel.channel.itemO.toFloat();
         this.sumP = channel.channel.itemP.toFloat();
         this.sumQ = channel.channel.itemQ.toFloat();
         this.sumR = channel.channel.itemR.toFloat();
         this.sumS = channel.channel.itemS.toFloat();
         this.unit0 = channel.channel.getRecord(0).unit;
         this.unit1 = channel.channel.getRecord(1).unit;
         this.unit2 = channel.channel.getRecord(2).unit;
         this.unit3 = channel.channel.getRecord(3).unit;
         this.unitN = channel.channel.itemN.unit;
         this.unitO = channel.channel.itemO.unit;
         this.unitP = channel.channel.itemP.unit;
         this.unitQ = channel.channel.itemQ.unit;
         this.unitR = channel.channel.itemR.unit;
         this.unitS = channel.channel.itemS.unit;
         this.decimals0 = channel.channel.getRecord(0).state;
         this.decimals1 = channel.channel.getRecord(1).state;
         this.decimals2 = channel.channel.getRecord(2).state;
         this.decimals3 = channel.channel.getRecord(3).state;
         this.decimalsN = channel.channel.itemN.state;
         this.decimalsO = channel.channel.itemO.state;
         this.decimalsP = channel.channel.itemP.state;
         this.decimalsQ = channel.channel.itemQ.state;
         this.decimalsR = channel.channel.itemR.state;
         this.decimalsS = channel.channel.itemS.state;
      } else {
         this.sum0 += channel.channel.getRecord(0).toFloat();
         this.sum1 += channel.channel.getRecord(1).toFloat();
         this.sum2 += channel.channel.getRecord(2).toFloat();
         this.sum3 += channel.channel.getRecord(3).toFloat();
         this.sumN += channel.channel.itemN.toFloat();
         this.sumO += channel.channel.itemO.toFloat();
         this.sumP += channel.channel.itemP.toFloat();
         this.sumQ += channel.channel.itemQ.toFloat();
         this.sumR += channel.channel.itemR.toFloat();
         this.sumS += channel.channel.itemS.toFloat();
         // Each value is compared with the stored state and unit bytes. On any mismatch, that
         // value's decimals byte becomes 1 and stays 1 for the later readings.
         if(channel.channel.getRecord(0).state != this.decimals0 || channel.channel.getRecord(0).unit != this.unit0) {
            this.decimals0 = 1;
         }

         if(channel.channel.getRecord(1).state != this.decimals1 || channel.channel.getRecord(1).unit != this.unit1) {
            this.decimals1 = 1;
         }

         if(channel.channel.getRecord(2).state != this.decimals2 || channel.channel.getRecord(2).unit != this.unit2) {
            this.decimals2 = 1;
         }

         if(channel.channel.getRecord(3).state != this.decimals3 || channel.channel.getRecord(3).unit != this.unit3) {
            this.decimals3 = 1;
         }

         if(channel.channel.itemN.state != this.decimalsN || channel.channel.itemN.unit != this.unitN) {
            this.decimalsN = 1;
         }

         if(channel.channel.itemO.state != this.decimalsO || channel.channel.itemO.unit != this.unitO) {
            this.decimalsO = 1;
         }

         if(channel.channel.itemP.state != this.decimalsP || channel.channel.itemP.unit != this.unitP) {
            this.decimalsP = 1;
         }

         if(channel.channel.itemQ.state != this.decimalsQ || channel.channel.itemQ.unit != this.unitQ) {
            this.decimalsQ = 1;
         }

         if(channel.channel.itemR.state != this.decimalsR || channel.channel.itemR.unit != this.unitR) {
            this.decimalsR = 1;
         }

         if(channel.channel.itemS.state != this.decimalsS || channel.channel.itemS.unit != this.unitS) {
            this.decimalsS = 1;
         }
      }

      // Each mean is built against the value now in the matching slot of parameters, then tagged
      // with its decimals byte as status before the slot is overwritten.
      MeasuredValue s_0 = new MeasuredValue(this.sum0 / (float)index, parameters.getRecord(0));
      MeasuredValue.withStatus(s_0, this.decimals0);
      MeasuredValue s_1 = new MeasuredValue(this.sum1 / (float)index, parameters.getRecord(1));
      MeasuredValue.withStatus(s_1, this.decimals1);
      MeasuredValue s_2 = new MeasuredValue(this.sum2 / (float)index, parameters.getRecord(2));
      MeasuredValue.withStatus(s_2, this.decimals2);
      MeasuredValue s_3 = new MeasuredValue(this.sum3 / (float)index, parameters.getRecord(3));
      MeasuredValue.withStatus(s_3, this.decimals3);
      MeasuredValue sN = new MeasuredValue(this.sumN / (float)index, parameters.itemN);
      MeasuredValue.withStatus(sN, this.decimalsN);
      MeasuredValue sO = new MeasuredValue(this.sumO / (float)index, parameters.itemO);
      MeasuredValue.withStatus(sO, this.decimalsO);
      MeasuredValue sP = new MeasuredValue(this.sumP / (float)index, parameters.itemP);
      MeasuredValue.withStatus(sP, this.decimalsP);
      MeasuredValue sQ = new MeasuredValue(this.sumQ / (float)index, parameters.itemQ);
      MeasuredValue.withStatus(sQ, this.decimalsQ);
      MeasuredValue sR = new MeasuredValue(this.sumR / (float)index, parameters.itemR);
      MeasuredValue.withStatus(sR, this.decimalsR);
      MeasuredValue sS = new MeasuredValue(this.sumS / (float)index, parameters.itemS);
      MeasuredValue.withStatus(sS, this.decimalsS);
      parameters.setRecord(0, s_0);
      parameters.setRecord(1, s_1);
      parameters.setRecord(2, s_2);
      parameters.setRecord(3, s_3);
      parameters.itemN = sN;
      parameters.itemO = sO;
      parameters.itemP = sP;
      parameters.itemQ = sQ;
      parameters.itemR = sR;
      parameters.itemS = sS;
      return parameters;
   }

   @Override
   public final void updateProgress(int source, int index) {
      this.exported = false;
      K0SessionManager.getInstance().readSampleRequest(source, index, 1);
   }

   @Override
   protected final void startLoad(ReadingSet report) {
      // Nothing is built unless the report, its readings, the analyzer limits, bufferB and the UI
      // manager are all present. templateRows then keeps its earlier contents.
      if(report != null && report.readings != null && AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.limits != null && AnalyzerHelper.analyzer.limits.bufferB != null && UiManager.getInstance() != null) {
         byte[] codes = AnalyzerHelper.analyzer.limits.bufferB;
         // Reports with ambient readings use the code list in bufferC instead of bufferB, which
         // changes both the row count and the row contents.
         if(report.hasAmbientReadings()) {
            codes = AnalyzerHelper.analyzer.limits.bufferC;
         }

         // The grid has one row per header step plus one per code, and one column per reading
         // after the fixed label columns. For example, with 3 header rows, 5 codes and 2 readings,
         // it is (3+5) rows by (2+columnCount) columns.
         int rows = STEP_THREE + codes.length;
         int columns = report.readings.size() + ReportBuilder.columnCount;
         this.templateRows = (String[][])Array.newInstance(String.class, new int[]{rows, columns});
         // The sensor settings are looked up from the report's config.decimals value, and each
         // measurement cell below is formatted with them.
         DeviceSettings settings = AnalyzerHelper.analyzer.findSensor((int)report.config.decimals);

         for(int i = 0; i < rows; ++i) {
            int j;
            // Rows before STEP_THREE hold the number, date and time headers, with an empty value
            // column. From STEP_THREE on, each row is labelled from its code.
            if(i < STEP_THREE) {
               if(i == 0) {
                  this.templateRows[0][0] = Localizer.getInstance().getString(R.string.rpt_type_number);
                  this.templateRows[0][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_number);
                  this.templateRows[0][ReportBuilder.columnValue] = "";
               } else if(i == STEP_ONE) {
                  this.templateRows[STEP_ONE][0] = Localizer.getInstance().getString(R.string.rpt_type_date);
                  this.templateRows[STEP_ONE][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_date);
                  this.templateRows[STEP_ONE][ReportBuilder.columnValue] = "";
               } else if(i == STEP_TWO) {
                  this.templateRows[STEP_TWO][0] = Localizer.getInstance().getString(R.string.rpt_type_time);
                  this.templateRows[STEP_TWO][ReportBuilder.columnLabel] = Localizer.getInstance().getString(R.string.rpt_exp_time);
                  this.templateRows[STEP_TWO][ReportBuilder.columnValue] = "";
               }
            } else {
               this.templateRows[i][0] = sStore.formatSmokeLevel(codes[i - STEP_THREE]);
               this.templateRows[i][ReportBuilder.columnLabel] = sStore.formatCoLevel(codes[i - STEP_THREE]);
               // Commas are stripped from the label here, and from each measurement cell below.
               this.templateRows[i][ReportBuilder.columnLabel] = this.templateRows[i][ReportBuilder.columnLabel].replaceAll(",", "");
               this.templateRows[i][ReportBuilder.columnValue] = sStore.formatDraftLevel(codes[i - STEP_THREE]);
            }

            // Column j shows reading j minus columnCount, so the first reading lands in the first
            // column after the label columns.
            for(j = ReportBuilder.columnCount; j < columns; ++j) {
               ChannelReading item = (ChannelReading)report.readings.get(j - ReportBuilder.columnCount);
               if(i < STEP_THREE) {
                  if(i == 0) {
                     // 0xFFFF is the marker that buildItem sets, so the averaged record is
                     // labelled as the average instead of by number.
                     if(item.channel.codeF == '\uffff') {
                        this.templateRows[0][j] = Localizer.getInstance().getString(R.string.rpt_avg);
                     } else {
                        this.templateRows[0][j] = Integer.toString(item.channel.codeF);
                     }
                  } else if(i == STEP_ONE) {
                     this.templateRows[STEP_ONE][j] = item.channel.serialH.formatDate(AppSettings.getInstance().dateFormat);
                  } else if(i == STEP_TWO) {
                     this.templateRows[STEP_TWO][j] = item.channel.serialH.formatTime(true);
                  }
               } else if(report.hasAmbientReadings() && !item.channel.isEmpty()) {
                  // For an ambient report, a reading whose channel is not empty blanks this row's
                  // label columns and this cell, and nothing is formatted into the cell.
                  this.templateRows[i][0] = this.templateRows[i][ReportBuilder.columnLabel] = this.templateRows[i][ReportBuilder.columnValue] = this.templateRows[i][j] = "";
               } else {
                  this.templateRows[i][j] = sStore.formatMeasurement(codes[i - STEP_THREE], item, settings);
                  this.templateRows[i][j] = this.templateRows[i][j].replaceAll(",", "");
                  // Code 6 gets a star on its label when itemN carries status byte 39. The
                  // contains check stops a second star when another column meets the same
                  // condition.
                  if(codes[i - STEP_THREE] == 6 && MeasuredValue.getStatusByte(item.channel.itemN) == 39 && this.templateRows[i][ReportBuilder.columnLabel] != null && !this.templateRows[i][ReportBuilder.columnLabel].isEmpty() && !this.templateRows[i][ReportBuilder.columnLabel].contains("*")) {
                     int labelColumn = ReportBuilder.columnLabel;
                     this.templateRows[i][labelColumn] = this.templateRows[i][labelColumn] + "*";
                  }
               }
            }
         }

      }
   }

   @Override
   public final void prepare() {
      // A download is requested only for a sensorId from 1 up to the analyzer's record count.
      if(currentReport != null && currentReport.config != null && currentReport.config.sensorId > 0 && AnalyzerHelper.analyzer != null && currentReport.config.sensorId <= AnalyzerHelper.analyzer.getRecordCount()) {
         K0SessionManager.getInstance().downloadRecordRequest(currentReport.config.sensorId);
      }

   }

   @Override
   public final void release() {
      if(currentReport != null && currentReport.config != null) {
         // Shows the deleting status before asking the session to delete the samples of this
         // sensorId.
         UiManager.getInstance().updateModeView(0, R.string.rpt_deleting_status);
         K0SessionManager.getInstance().deleteSamplesRequest(currentReport.config.sensorId);
      }

   }

   @Override
   public final void onEmpty() {
      if(currentReport != null) {
         // Shows the updating status, then sends the whole current report to the session for
         // editing.
         UiManager.getInstance().updateModeView(0, R.string.rpt_updating_status);
         K0SessionManager.getInstance().editRecordRequest(currentReport);
      }

   }

   @Override
   public final void onCancel() {
      // The exported check stops a second save until updateProgress, onFailed or onPending clears
      // the flag.
      if(currentReport != null && currentReport.config != null && !this.exported && AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.channelTable != null) {
         UiManager.getInstance().updateStatusView();
         // Only the save branch sets exported, so onFailed can tell a save that was sent from a
         // logger start.
         if(this.showSaved) {
            this.exported = true;
            K0SessionManager.getInstance().saveSampleRequest(currentReport.config.sensorId);
         } else {
            K0SessionManager.getInstance().startDataLoggerRequest();
         }
      }

   }

   @Override
   public final void onFailed() {
      if(AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.channelTable != null) {
         // When exported is true and showSaved is false, the logger is stopped. In every other
         // case exported is cleared and the fallback status is shown.
         if(this.exported && !this.showSaved) {
            K0SessionManager.getInstance().stopDataLoggerRequest();
         } else {
            this.exported = false;
            this.showFallbackStatus();
         }

      }
   }

   @Override
   public final void onPending() {
      this.exported = false;
      if(currentReport != null && currentReport.readings != null && AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.channelTable != null) {
         // Works out how many samples remain to fetch. If the channel table reports 10 and the
         // report holds 4 readings, none of them not applicable, then 6 samples are requested
         // starting at 5.
         int offset = AnalyzerHelper.analyzer.channelTable.getPrimaryValue();
         int source;
         // A not-applicable entry is left out of the count of readings already held.
         if(currentReport.hasNotApplicable()) {
            source = currentReport.readings.size() - 1;
         } else {
            source = currentReport.readings.size();
         }

         offset -= source;
         ++source;
         // Nothing is requested when no samples remain. When more than one remains, the
         // downloading status is shown and the progress indicator is hidden.
         if(offset > 0) {
            if(offset > 1) {
               UiManager.getInstance().updateModeView(0, R.string.rpt_downloading_status);
               UiManager.getInstance().setProgressVisible(false);
            }

            K0SessionManager.getInstance().readSampleRequest(currentReport.config.sensorId, source, offset);
         }
      }

   }

   @Override
   public final void downloadReport() {
      // Averaging needs at least two selected entries. It works on a copy, so currentReport keeps
      // its own readings.
      if(currentReport != null && selectedEntries != null && selectedEntries.size() > 1) {
         ReadingSet summary = currentReport.copy();
         // buildItem also removes not-applicable entries from selectedEntries. A null channel
         // means none were left, and nothing is sent.
         ChannelReading result = this.buildItem(selectedEntries);
         if(result.channel == null) {
            return;
         }
         // The average is added to the selection, and the summary sent for calculation holds only
         // the average.
         selectedEntries.add(result);
         summary.readings.clear();
         summary.readings.add(result);
         K0SessionManager.getInstance().getCalculation(summary);
      }

   }

   @Override
   public final void reset() {
      // Clears the totals, units and decimals bytes for records 0 to 3 and for N, O and P before
      // the base class reset runs.
      this.sumP = this.sumO = this.sumN = this.sum3 = this.sum2 = this.sum1 = this.sum0 = 0.0F;
      this.unitP = this.unitO = this.unitN = this.unit3 = this.unit2 = this.unit1 = this.unit0 = 0;
      this.decimalsP = this.decimalsO = this.decimalsN = this.decimals3 = this.decimals2 = this.decimals1 = this.decimals0 = 0;
      super.reset();
   }

   @Override
   public final ReadingSet fetchReport() {
      // Each report fetched by this controller is a new, empty RecordBlock.
      return new RecordBlock();
   }

   @Override
   public final void refresh() {
      // A refresh only asks the session for real-time data; it does not touch templateRows.
      K0SessionManager.getInstance().realTime();
   }
}
