/*
 * Gathers static helpers for an analyzer app: little-endian byte packing and parsing, a 16-bit CRC
 * over a buffer plus an ID string, COBS framing of byte buffers, and conversion of raw readings
 * into scaled MeasuredValue objects. The correction methods change a MeasuredValue in place. Each
 * picks a row in a static calibration table from a field of the shared analyzer's parameters,
 * multiplies the value, sets its scale from the same row and writes the result back with setValue.
 * The static analyzer field must be assigned before those methods or getUnitText are used. Other
 * helpers fill a .docx template, compare firmware versions from a JSON feed, and list paired
 * Bluetooth analyzers.
 */
package com.zendeNor.app.fwupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.view.Window;
import android.view.WindowManager;

import com.SE.smartflue_mobile.R;
import com.zendeNor.constants.Codes;
import com.zendeNor.records.SensorConfig;
import com.zendeNor.device.AnalyzerDevice;
import com.zendeNor.constants.localization.Localizer;
import com.zendeNor.calibration.AlternateTable;
import com.zendeNor.calibration.ByteTriple;
import com.zendeNor.calibration.CalibrationTableA;
import com.zendeNor.calibration.CalibrationTableB;
import com.zendeNor.calibration.CalibrationTableC;
import com.zendeNor.calibration.CalibrationTableD;
import com.zendeNor.calibration.CoefficientTable;
import com.zendeNor.calibration.DeviceSettings;
import com.zendeNor.calibration.LimitTable;
import com.zendeNor.calibration.MeasuredValue;
import com.zendeNor.calibration.MeasurementSet;
import com.zendeNor.calibration.MetricFactors;
import com.zendeNor.calibration.RangeTable2;
import com.zendeNor.calibration.ReferenceTable;
import com.zendeNor.calibration.UnitScaleTable;
import com.zendeNor.calibration.UnitTables;
import com.zendeNor.app.K0.notifications.FWUpdaterK0NotifierService;
import com.zendeNor.app.K2.notifications.FWUpdaterK2NotifierService;
import com.zendeNor.app.K6.notifications.FWUpdaterK6NotifierService;
import com.zendeNor.app.settings.AppSettings;
import com.zendeNor.app.ui.UiManager;
import com.zendeNor.model.AnalyzerModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class implementing utility functions
 *
 */
public final class AnalyzerHelper {
    /**
     * Device shared by every conversion method: its parameters select the row of each calibration
     * and unit table, and its channelTable selects the factor in createMeasurement. It must be
     * assigned before those methods run. Most of them read it without a null check, while
     * getUnitText and getSensorSlot catch the resulting exception and fall back to "" or slot 0.
     */
    public static AnalyzerDevice analyzer = null;
    /**
     * Created on the first getInstance call and returned after that; all helpers are static, so
     * the instance carries no state of its own.
     */
    private static AnalyzerHelper mInstance = null;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private AnalyzerHelper() {
    }

    /**
     * Reads an unsigned little-endian 16-bit value from dataIn[nStart] (low byte) and
     * dataIn[nStart + 1] (high byte); {0x34, 0x12} at offset 0 gives 0x1234. A null array or one
     * shorter than two bytes gives 0.
     */
    public static char readChar(byte[] dataIn, int nStart) {
        char result = 0;

        if (dataIn != null && dataIn.length >= 2) {
            // Masking each byte with 0xff stops sign extension, so a byte 0x80 adds 128 instead of
            // -128 before the high byte is shifted in.
            result = (char) ((((int) dataIn[0 + nStart]) & 0xff) | ((((int) dataIn[1 + nStart]) & 0xff) << 8));
        }

        return result;
    }

    /**
     * Computes a 16-bit CRC over buffer followed by the bytes of uid in the platform default
     * charset, starting from 0 with no final XOR. An empty uid leaves buffer as it is, and a null
     * uid throws NullPointerException at getBytes.
     */
    public static char computeCrc16(byte buffer[], String uid) {
        char result = 0;
        char crc = 0x0000;
        byte[] uidBytes = uid.getBytes();

        if (uidBytes.length > 0) {
            // Builds a concatenated copy, so the caller's array is not modified and the loop sees
            // the data bytes first, then the uid bytes.
            byte[] finalSt = new byte[buffer.length + uidBytes.length];
            System.arraycopy(buffer, 0, finalSt, 0, buffer.length);
            System.arraycopy(uidBytes, 0, finalSt, buffer.length, uidBytes.length);
            buffer = finalSt;
        }

        for (byte b : buffer) {
            // Each pass is the table-free byte-wise update for polynomial 0x1021: swap the two
            // register bytes, XOR in the data byte, then XOR in shifted copies of the low bits.
            // The (char) casts keep every intermediate value truncated to 16 bits.
            crc = (char)  (crc >>> 8 | crc << 8);
            crc = (char) (crc ^ (char) (b & 0xff));
            crc = (char) (crc ^ ((char) (crc & 0xff) >>> 4));
            crc = (char) (crc ^ (crc << 12));
            crc = (char) (crc ^ ((char) ((crc & 0xff) << 5)));
        }
        result = crc;

        return result;
    }

    /**
     * Helper function for parsing firmware update checks json.
     *
     * @param str
     *          Input string containing json.
     * @param fwType
     *          Firmware type to get the version for.
     * @param defaultVal
     *          Default firmware version.
     * @return Firmware version from json or default version if not available.
     * @throws JSONException
     *          Thrown if the json cannot be parsed.
     */
    private static float findFwVersion(String str, String fwType, float defaultVal) throws JSONException {
        // Expects text such as {"FW":[{"type":"K2","currentVersion":"1.40"}]}. With fwType "K2"
        // that gives 1.40f, and with "K0" it gives defaultVal. A null str, a missing "FW" array or
        // no matching entry also returns defaultVal. The type match is exact and case-sensitive,
        // and the first matching entry with a version ends the search.
        float result = defaultVal;

        if (str != null) {
            JSONObject obj = new JSONObject(str);
            if (obj.has("FW")) {
                JSONArray fw = obj.getJSONArray("FW");
                if (fw != null) {
                    for (int i = 0; i < fw.length(); i++) {
                        JSONObject entry = fw.getJSONObject(i);
                        if (entry != null) {
                            if (entry.has("type") && entry.has("currentVersion")) {
                                String type = entry.getString("type");
                                if (type != null && type.compareTo(fwType) == 0) {
                                    String version = entry.getString("currentVersion");
                                    if (version != null) {
                                        // Float.valueOf throws NumberFormatException for
                                        // non-numeric text; it is unchecked, so it escapes the
                                        // declared JSONException and reaches the catch-all blocks
                                        // in checkFirmwareUpdates.
                                        result = Float.valueOf(version);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Reads the little-endian 16-bit value at offset 8, and returns 0 for null input or input
     * shorter than 10 bytes.
     */
    public static int readIntField8(byte[] dataIn) {
        int result = 0;
        if (dataIn != null && dataIn.length >= 10) {
            // Bytes 8 and 9 are read low byte first, so 0x10 at index 8 and 0x27 at index 9 give
            // 0x2710, which is 10000.
            result = (int) readChar(dataIn, 8);
        }
        return result;
    }

    /**
     * Builds a MeasuredValue from a raw short. Its fields are reset first, then value = dataIn ×
     * MetricFactors.metersToFeet[i] and scale = MetricFactors.unitScale[i], where i is
     * analyzer.channelTable.unitIndex. Before setValue runs, state is 0, unit -1 and valid false.
     * analyzer must be set, and unitIndex must be a valid index into both arrays.
     */
    public static MeasuredValue createMeasurement(short dataIn) {
        MeasuredValue result = new MeasuredValue();
        result.state = 0x00;
        result.unit = -1;
        result.valid = false;
        result.rawValue = 0x00;
        result.scale = 0;
        float temp = 0.0f;

        byte index = analyzer.channelTable.unitIndex;
        // The short is widened to float before the multiplication, so negative raw readings keep
        // their sign.
        temp = dataIn * MetricFactors.metersToFeet[index];
        result.scale = MetricFactors.unitScale[index];
        result.setValue(temp);

        return result;
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static AnalyzerHelper getInstance() {
        if (mInstance == null) {
            mInstance = new AnalyzerHelper();
        }
        return mInstance;
    }

    /**
     * Fills a .docx template in four steps. It unzips inDocx into tmpPath, replaces the keys of
     * fileContent inside word/document.xml, zips the folder into outDocx and deletes the temporary
     * folder. tmpPath is joined to "word/document.xml" by plain string concatenation, so it needs
     * a trailing separator: "/cache/rep/" gives "/cache/rep/word/document.xml". Any IOException is
     * printed and gives false. The temporary folder is deleted only when every step succeeds.
     */
    public static Boolean generateDocxReport(String inDocx, String outDocx, String tmpPath, Map fileContent) {
        try {
            File tmpDir = new File(tmpPath);
            File docxFile = new File(inDocx);

            unzip(docxFile, tmpDir);
            File document = new File(tmpPath + "word/document.xml");
            replaceInFile(document, fileContent);

            File newDocx = new File(outDocx);
            // The archive is written before the temporary folder is removed, and zipFolder leaves
            // out any file whose name contains ".docx".
            zipFolder(tmpDir, newDocx);
            deleteRecursively(tmpDir);

            return true;
        } catch (IOException ex) {
            System.out.println(ex.getMessage());
            return false;
        }
    }

    /**
     * Returns the display text for a unit code. The code picks a unit list and the analyzer
     * parameter that indexes it; codes 6 to 8, for example, use parameters.countX into
     * UnitTables.pressureUnits. Code 0xff returns the localized default string. Codes 11 and 32
     * have no index parameter and use entry 0. Unlisted codes, an index outside the list, or any
     * exception, such as analyzer being null, give "".
     */
    public static String getUnitText(byte unit) {
        byte index = 0;
        String result = "";
        String[] unitsList = null;

        try {
            switch(unit) {
                // unit is a signed byte, so the cast turns the label into -1, which is how a 0xFF
                // byte reads.
                case (byte)0xff:
                    result = Localizer.getInstance().getString(R.string.anl_mu_default);
                    break;
                case 2:
                case 3:
                case 4:
                case 5:
                    index = analyzer.parameters.countW;
                    unitsList = UnitTables.temperatureUnits;
                    break;
                case 6:
                case 7:
                case 8:
                    index = analyzer.parameters.countX;
                    unitsList = UnitTables.pressureUnits;
                    break;
                case 11:
                    unitsList = UnitTables.o2Units;
                    break;
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 41:
                case 43:
                    index = analyzer.parameters.offsetO;
                    unitsList = UnitTables.coUnits;
                    break;
                case 19:
                case 20:
                case 21:
                case 22:
                case 25:
                case 26:
                case 27:
                case 28:
                    index = analyzer.parameters.offsetP;
                    unitsList = UnitTables.noxUnits;
                    break;
                case 23:
                case 24:
                    index = analyzer.parameters.offsetQ;
                    unitsList = UnitTables.so2Units;
                    break;
                case 29:
                    // For codes 29, 30 and 42 the list index comes from
                    // MeasurementSet.lookupIndex, given the code and the parameter, rather than
                    // from the parameter directly.
                    index = MeasurementSet.lookupIndex((byte) 29, analyzer.parameters.offsetR);
                    unitsList = UnitTables.o2Units;
                    break;
                case 30:
                case 42:
                    index = MeasurementSet.lookupIndex((byte) 30, analyzer.parameters.offsetT);
                    unitsList = UnitTables.co2Units;
                    break;
                case 31:
                    index = analyzer.parameters.countY;
                    unitsList = UnitTables.velocityUnits;
                    break;
                case 32:
                    unitsList = UnitTables.currentUnits;
                    break;
                case 38:
                    index = analyzer.parameters.offsetS;
                    unitsList = UnitTables.coUnits;
                    break;
                case 44:
                case 45:
                    index = analyzer.parameters.offsetU;
                    unitsList = UnitTables.gasUnitsAlt;
                    break;
                default:
                    break;
            }

            // index is a signed byte, so parameter values above 127 read as negative and fail the
            // index >= 0 test instead of throwing.
            if (unitsList != null && index >= 0 && index < unitsList.length) {
                result = unitsList[index];
            }
        }
        catch (Exception ex) {
        }

        return result;
    }

    /**
     * Formats val with a decimal count given as a negative number. decimals -2 becomes pattern
     * "#0.00", so 3.14159f gives "3.14". Zero or any positive count gives "#0", which prints an
     * integer. DecimalFormat uses the default locale's symbols, so a decimal comma is replaced
     * with a dot afterwards. If formatting throws, the result is "".
     */
    public static String formatFloat(float val, int decimals) {
        String result = "";
        decimals *= -1;
        try {
            String pattern = "#0";
            if (decimals > 0) {
                pattern += ".";
            }
            for (int i = 0; i < decimals; i++) {
                pattern += "0";
            }
            DecimalFormat df = new DecimalFormat(pattern);
            result = df.format(val);
        }
        catch (Exception ex) {
        }

        result = result.replace(",", ".");
        return result;
    }

    /**
     * Accepts indexes from 0 to capacity inclusive, because callers pass an exclusive end position
     * and an end equal to the capacity is valid.
     */
    private static void checkIndex(int index, ByteBuffer buffer) {
        if (index < 0 || index > buffer.capacity()) {
            throw new IndexOutOfBoundsException("from: 0, to: " + index + ", size: " + buffer.capacity());
        }
    }

    /**
     * Writes one COBS block: the length code byte, then len bytes from the backing array of dst
     * starting at start. A negative start marks a block with no data bytes, so only the code is
     * written and len is not used. dst must be array-backed, because array() throws otherwise.
     */
    private static void writeCobsBlock(int pos, ByteBuffer dst, int start, ByteBuffer dstBuffer, int len) {
        dstBuffer.put((byte) pos);

        if (start >= 0) {
            dstBuffer.put(dst.array(), start, len);
        }
    }

    /**
     * Multiplies the value by CalibrationTableC.factors[index]. For unit codes 6, 7 and 8 it also
     * replaces the scale from the same row; other codes keep their scale but are still multiplied.
     * Null values and values whose state is 63 are left unchanged. index is used as given, so it
     * must be a valid row in every array it reads.
     */
    public static void applyScaleByIndex(MeasuredValue value, int index) {
        if (value != null && value.state != 63) {
            float temp = 0.0f;

            temp = value.toFloat();
            temp *= CalibrationTableC.factors[index];

            switch (value.unit) {
                case 6:
                    value.scale = CalibrationTableC.exponents[index];
                    break;
                case 7:
                    value.scale = CalibrationTableC.limits[index];
                    break;
                case 8:
                    value.scale = CalibrationTableC.limits[index];
                    break;
                default:
                    break;
            }

            value.setValue(temp);
        }
    }

    /**
     * Chooses the correction by unit code. CO codes are handled inline. Codes 19 and 20 go to
     * applyNoCorrection; 21, 22 and 25 to 28 go to applyNoxCorrection; 23 and 24 to
     * applySo2Correction; 29 to applyCxHyCorrection; 38 to applyH2sCorrection. Codes 44 and 45 use
     * AlternateTable inline. Other codes, such as 11 and 30, are left unchanged. Null val or
     * settings, or state 63, skips everything.
     */
    public static void applyMeasurementCorrection(MeasuredValue val, DeviceSettings settings) {
        if (val != null && val.state != 63 && settings != null) {
            switch (val.unit) {
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 18:
                case 41:
                case 43: {
                    // Uses the same arithmetic as applyCoCorrection, but here code 43 takes its
                    // scale from ratioShiftK, code 41 keeps its scale, and code 36 is not handled.
                    byte nIndex = analyzer.parameters.offsetO;
                    float temp = 0.0f;

                    temp = val.toFloat();
                    temp *= CoefficientTable.ratioFactors[nIndex];

                    // For a flagged row the result is raw × factors[row] × 3600 × factors[1] ×
                    // probeValue9 / probeValue5, with row 1 of the same table as the second
                    // factor. Example: raw 2, row factor 0.5, factors[1] 1, probeValue9 10 and
                    // probeValue5 4 give 1, then 3600, 3600, 36000 and finally 9000. A probeValue5
                    // of 0 gives Infinity or NaN under float division rather than an exception.
                    if (CoefficientTable.ratioFlags[nIndex])
                    {
                        temp  *= 3600f;
                        temp  *= CoefficientTable.ratioFactors[1];
                        temp *= settings.probeValue9.toFloat();
                        temp  /= settings.probeValue5.toFloat();
                    }

                    switch (val.unit)
                    {
                        case 12:
                            val.scale = CoefficientTable.ratioShiftC[nIndex];
                            break;
                        case 13:
                            val.scale = CoefficientTable.ratioShiftD[nIndex];
                            break;
                        case 14:
                            val.scale = CoefficientTable.ratioShiftE[nIndex];
                            break;
                        case 15:
                            val.scale = CoefficientTable.ratioShiftF[nIndex];
                            break;
                        case 16:
                            val.scale = CoefficientTable.ratioShiftG[nIndex];
                            break;
                        case 17:
                            val.scale = CoefficientTable.ratioShiftH[nIndex];
                            break;
                        case 18:
                            val.scale = CoefficientTable.ratioShiftI[nIndex];
                            break;
                        case 43:
                            val.scale = CoefficientTable.ratioShiftK[nIndex];
                            break;
                        default:
                            break;
                    }

                    val.setValue(temp);
                    break;
                }
                case 19:
                case 20:
                    applyNoCorrection(val, settings);
                    break;
                case 21:
                case 22:
                case 25:
                case 26:
                case 27:
                case 28:
                    applyNoxCorrection(val, settings);
                    break;
                case 23:
                case 24:
                    applySo2Correction(val, settings);
                    break;
                case 29:
                    applyCxHyCorrection(val, settings);
                    break;
                case 38:
                    applyH2sCorrection(val, settings);
                    break;
                case 44:
                case 45: {
                    // Codes 44 and 45 follow the same flagged formula on AlternateTable, with the
                    // row taken from parameters.offsetU, and take their scale from altShiftC or
                    // altShiftD.
                    byte nIndex = analyzer.parameters.offsetU;
                    float temp = 0.0f;

                    temp = val.toFloat();
                    temp *= AlternateTable.altFactors[nIndex];

                    if (AlternateTable.altFlags[nIndex])
                    {
                        temp  *= 3600f;
                        temp  *= AlternateTable.altFactors[1];
                        temp *= settings.probeValue9.toFloat();
                        temp  /= settings.probeValue5.toFloat();
                    }

                    switch (val.unit)
                    {
                        case 44:
                            val.scale = AlternateTable.altShiftC[nIndex];
                            break;
                        case 45:
                            val.scale = AlternateTable.altShiftD[nIndex];
                            break;
                        default:
                            break;
                    }

                    val.setValue(temp);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Recursively delete directory and all the files inside it.
     *
     * @param fileOrDirectory
     *          Directory or file to delete.
     */
    private static void deleteRecursively(File fileOrDirectory) {
        // Children are deleted before their parent, because File.delete removes only empty
        // directories. The return values of delete are ignored.
        if (fileOrDirectory.isDirectory()) {
            if (fileOrDirectory.list().length == 0) {
                fileOrDirectory.delete();
            } else {
                for (String temp : fileOrDirectory.list()) {
                    File fileDelete = new File(fileOrDirectory, temp);
                    deleteRecursively(fileDelete);
                }

                // The directory is listed again, so it is removed only if every child was actually
                // deleted; a child that could not be deleted leaves its parents in place.
                if (fileOrDirectory.list().length == 0) {
                    fileOrDirectory.delete();
                }
            }
        } else {
            fileOrDirectory.delete();
        }
    }

    /**
     * Extract file archive into directory.
     *
     * @param file
     *          File archive to extract.
     * @param outdir
     *          Directory to extract file archive to.
     * @throws IOException
     *          Thrown if I/O error occurs.
     */
    private static void unzip(File file, File outdir) throws IOException
    {
        // Writes each entry to outdir joined with the entry name, keeping the archive's folder
        // layout, so word/document.xml ends up at outdir/word/document.xml.
        ZipFile zipfile = new ZipFile(file);
        for (Enumeration<? extends ZipEntry> e = zipfile.entries(); e.hasMoreElements();)
        {
            ZipEntry entry = e.nextElement();
            File outputFile = new File(outdir, entry.getName());
            if (entry.isDirectory())
            {
                outputFile.mkdirs();
            }
            else
            {
                // Parent folders are created for every file, because an archive may list a file
                // before its folder entry or have no folder entry at all.
                outputFile.getParentFile().mkdirs();
                InputStream in = zipfile.getInputStream(entry);
                try
                {
                    // The nested try/finally blocks close the output first and then the input,
                    // even when copying throws.
                    OutputStream out = new FileOutputStream(outputFile);
                    try
                    {
                        copyStream(in, out);
                    }
                    finally
                    {
                        out.close();
                    }
                }
                finally
                {
                    in.close();
                }
            }
        }
    }

    /**
     * Replace template strings in docx report template. Keys without a value are replaced by "NA".
     *
     * @param in
     *          File containing template entries.
     * @param replacements
     *          Map of key, value pairs.
     * @throws IOException
     *          Thrown if I/O error occurs.
     */
    private static void replaceInFile(File in, Map replacements) throws IOException
    {
        FileOutputStream out = null;
        BufferedReader reader = null;
        String content = "";
        String line;

        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(in), "UTF-8"));

            // Lines are joined without their line terminators, so the file written back contains
            // no line breaks.
            while ((line = reader.readLine()) != null) {
                content = content + line;
            }
            reader.close();

            // The file is deleted once it has been read, and the same path is written anew below
            // from the edited text.
            in.delete();
        } catch (IOException ex) {
            if (reader != null) {
                reader.close();
            }
            throw ex;
        }

        // Keys are applied in map iteration order, and String.replace changes every occurrence of
        // a key at once. With {"[VAL]": "12.5", "[UNIT]": null}, the text "[VAL] [UNIT]" becomes
        // "12.5 NA". A value that contains a later key is replaced again. Keys and values must be
        // CharSequence; otherwise the cast throws ClassCastException, which generateDocxReport
        // does not catch.
        for (Object item : replacements.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            CharSequence key = (CharSequence) entry.getKey();
            if (content.contains(key)) {
                if (entry.getValue() != null) {
                    content = content.replace(key, (CharSequence) entry.getValue());
                }
                else {
                    content = content.replace(key, "NA");
                }
            }
        }

        try {
            out = new FileOutputStream(in);
            // The text is written back as UTF-8, the same encoding used to read it.
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (IOException ex) {
            if (out != null) {
                out.close();
            }
            throw ex;
        }
    }

    /**
     * Copies all bytes from the input stream to the output stream.
     *
     * @param in
     *          Input stream to read from.
     * @param out
     *          Output stream.
     * @throws IOException
     *          Thrown if I/O error occurs.
     */
    private static void copyStream(InputStream in, OutputStream out) throws IOException
    {
        // Copies in chunks of 1024 bytes until read returns -1. Neither stream is closed here, so
        // callers own both.
        byte[] buffer = new byte[1024];
        while (true)
        {
            int count = in.read(buffer);
            if (count < 0)
            {
                break;
            }
            out.write(buffer, 0, count);
        }
    }

    /**
     * COBS-encodes src from offset up to srcEnd (exclusive) into dst. Each zero byte ends a block
     * whose code is 1 plus the number of non-zero bytes before it. A run of 254 non-zero bytes
     * fills a block with code 0xFF, which has no implied zero. No trailing zero delimiter is
     * written. Example: 11 00 22 becomes 02 11 02 22, and a single 00 becomes 01 01. dst needs
     * room for the input plus one code byte per block.
     */
    public static void cobsEncode(ByteBuffer src, int offset, int srcEnd, ByteBuffer dst) {
        checkIndex(srcEnd, src);
        int pos1 = -1; // start of the current run of non-zero bytes
        int n = offset; // source cursor
        int pos = 1; // length code of the current block

        for (; n < srcEnd; n++) {
            // At a zero byte, the pending run is written with its code and a fresh block starts.
            // The zero itself is not copied, because the decoder restores it from the code.
            if (src.get(n) == 0) {
                writeCobsBlock(pos, src, pos1, dst, n - pos1);
                pos = 1;
                pos1 = -1;
            } else {
                if (pos1 < 0) {
                    pos1 = n;
                }
                pos++;
                // Code 0xFF means 254 data bytes, from pos1 through n inclusive, which is why the
                // length here is n - pos1 + 1 rather than n - pos1.
                if (pos == 0xff) {
                    writeCobsBlock(pos, src, pos1, dst, n - pos1 + 1);
                    pos1 = -1;
                    pos = 1;
                }
            }
        }
        // The last block is always written, even when it is empty, so input ending in a zero byte
        // ends with code 01.
        writeCobsBlock(pos, src, pos1, dst, n - pos1);
    }

    /**
     * Adds or clears FLAG_KEEP_SCREEN_ON on the given window, which keeps the display awake while
     * that window is visible.
     */
    public static void setKeepScreenOn(boolean value, Window w) {
        if (value) {
            w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        else {
            w.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Returns the enable flag of the value's gas group, from the table row chosen by
     * getSensorSlot; for CO codes, for example, it returns CoefficientTable.ratioFlags[offsetO].
     * Codes with no flag table here, such as 11, 30, 42 and all unlisted codes, return false.
     * value must not be null.
     */
    public static boolean isSensorActive(MeasuredValue value) {
        boolean result = false;
        byte nIndex = getSensorSlot(value.unit);

        switch (value.unit) {
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 41:
            case 43:
                result = CoefficientTable.ratioFlags[nIndex];
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 25:
            case 26:
            case 27:
            case 28:
                result = CalibrationTableA.flags[nIndex];
                break;
            case 23:
            case 24:
                result = CalibrationTableD.flags[nIndex];
                break;
            case 29:
                result = LimitTable.limitFlags[nIndex];
                break;
            case 38:
                result = ReferenceTable.refFlags[nIndex];
                break;
            case 44:
            case 45:
                result = AlternateTable.altFlags[nIndex];
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Compares entries by their three fields valueA, valueB and valueC, not by reference. A null
     * array gives false. item and the array elements are dereferenced, so they must not be null
     * when the array has entries.
     */
    public static boolean containsSameEntry(ByteTriple[] array, ByteTriple item) {
        boolean result = false;

        if (array != null) {
            for (ByteTriple arrayItem: array) {
                if (arrayItem.valueA == item.valueA && arrayItem.valueB == item.valueB && arrayItem.valueC == item.valueC) {
                    result = true;
                    break;
                }
            }
        }

        return  result;
    }

    /**
     * Splits a 16-bit char into two bytes, low byte first: 0x1234 gives {0x34, 0x12}, the inverse
     * of readChar.
     */
    public static byte[] toLeBytes(char value) {
        byte[] result = new byte[2];
        result[0] = (byte)         (value & 0xFF);
        result[1] = (byte)        ((value & 0xFF00) >> 8);
        return result;
    }

    /**
     * ByteBuffer writes big-endian by default, so the four bytes are then reversed in place:
     * 0x01020304 gives {0x04, 0x03, 0x02, 0x01}. The loop swaps from both ends inward and stops
     * when i reaches k.
     */
    public static byte[] intToLeBytes(int value) {
        ByteBuffer bb = ByteBuffer.allocate(4);
        bb.putInt(value);
        byte[] result = bb.array();

        int k = result.length-1;
        byte temp;

        for(int i = 0; i < k; i++, k--) {
            temp = result[i];
            result[i] = result[k];
            result[k] = temp;
        }

        return result;
    }

    /**
     * Packs a string into a 49-byte field. The field is filled with 0xFF, then up to 48 UTF-8
     * bytes are copied with a 0x00 after them, and the last byte is always 0x00. "AB" gives 41 42
     * 00, then 45 bytes of 0xFF, then 00. A null, empty or whitespace-only string gives 48 bytes
     * of 0xFF and a final 00. bytesToCString reads such a field back, stopping at the first 0x00
     * or 0xFF.
     */
    public static byte[] toFixedBytes(String value) {
        final int nFixedLength = 49;
        final byte nPadding = (byte)0xff;
        byte[] tempBytes = new byte[nFixedLength];
        byte[] inBytes = null;

        for (int i = 0; i < nFixedLength; i++) {
            tempBytes[i] = nPadding;
        }

        // The trim only decides whether anything is copied; the untrimmed value is encoded, so
        // leading and trailing spaces are kept.
        if (value != null && value.trim().compareTo("") != 0) {
            try {
                inBytes = value.getBytes("UTF-8");
            }
            catch (Exception ex) {
            }

            if (inBytes != null) {
                // Copying at most 48 bytes leaves the index for the terminator inside the array;
                // with a longer input the terminator falls on the last byte.
                int maxCount = Math.min(inBytes.length, nFixedLength - 1);
                System.arraycopy(inBytes, 0, tempBytes, 0, maxCount);
                tempBytes[maxCount] = 0x00;
            }
        }

        tempBytes[tempBytes.length - 1] = 0;

        return tempBytes;
    }

    /**
     * Reads bytes 10 and 11 of serialId as a little-endian 16-bit number: 0xE8 and 0x03 give 1000.
     * Null or fewer than 12 bytes give 0.
     */
    public static int readSerialId(byte[] serialId) {
        int result = 0;
        if (serialId != null && serialId.length >= 12) {
            byte[] converter = new byte[2];
            // Copying into a two-byte array lets readChar's length check pass and read from offset
            // 0.
            System.arraycopy(serialId, 10, converter, 0, 2);
            result = readChar(converter, 0);
        }
        return result;
    }

    /**
     * Reads a signed little-endian 32-bit int from value[start] to value[start + 3]: {0x78, 0x56,
     * 0x34, 0x12} gives 0x12345678, and FF FF FF FF gives -1. Null or fewer than four bytes give
     * 0.
     */
    public static int readInt(byte[] value, int start) {
        int result = 0;

        if (value != null && value.length >= 4) {
            result =
                    (((int)value[0 + start]) & 0xff)        |
                            ((((int)value[1 + start]) & 0xff) << 8) |
                            ((((int)value[2 + start]) & 0xff) << 16) |
                            ((((int)value[3 + start]) & 0xff) << 24);
        }

        return  result;
    }

    /**
     * Maps a gas code to its display name, grouping the codes the same way as the correction
     * methods. Codes 44 and 45 return fixed text that is not localized. Any other unlisted code
     * returns the localized "not available" string.
     */
    public static String getGasName(byte gasId)
    {
        String result;

        switch (gasId)
        {
            case 11:
                result = Localizer.getInstance().getString(R.string.anl_O2);
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 41:
            case 43:
                result = Localizer.getInstance().getString(R.string.anl_CO);
                break;
            case 19:
            case 20:
                result = Localizer.getInstance().getString(R.string.anl_NO);
                break;
            case 21:
            case 22:
                result = Localizer.getInstance().getString(R.string.anl_NO2);
                break;
            case 23:
            case 24:
                result = Localizer.getInstance().getString(R.string.anl_SO2);
                break;
            case 25:
            case 26:
            case 27:
            case 28:
                result = Localizer.getInstance().getString(R.string.anl_NOx);
                break;
            case 29:
                result = Localizer.getInstance().getString(R.string.anl_CxHy);
                break;
            case 30:
            case 42:
                result = Localizer.getInstance().getString(R.string.anl_CO2IR);
                break;
            case 34:
                result = Localizer.getInstance().getString(R.string.anl_SNIFFER);
                break;
            case 38:
                result = Localizer.getInstance().getString(R.string.anl_H2S);
                break;
            case 44:
                result = "NH3";
                break;
            case 45:
                result = "NH3-L";
                break;
            default:
                result = Localizer.getInstance().getString(R.string.anl_NA);
                break;
        }

        return result;
    }

    /**
     * Runs only when firmware checks are enabled in AppSettings and AnalyzerModel.type equals
     * Codes.codeThree or Codes.codeTwo. It downloads the version JSON from fwVersionUrl, then
     * checks the types K0, K2 and K6 in turn, each in its own try block, so a failure for one type
     * does not stop the others. The HTTP request blocks, and Android rejects network calls on the
     * main thread, so this belongs on a worker thread. Any such exception is swallowed by the
     * outer catch.
     */
    public static void checkFirmwareUpdates() {
        if (AppSettings.getInstance().fwUpdatesEnabled) {
            if (AnalyzerModel.type.compareTo(Codes.codeThree) != 0 && AnalyzerModel.type.compareTo(Codes.codeTwo) != 0)
            {
                return;
            }

            try {
                String url = AppSettings.getInstance().fwVersionUrl;

                StringBuilder contentBuilder = new StringBuilder();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Any status other than 200 leaves content empty. new JSONObject("") then throws
                // in findFwVersion, and each type's catch skips it, so nothing changes.
                if(connection.getResponseCode() == 200) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()), 8192);
                    String line;
                    while ((line = reader.readLine()) != null) {
                        contentBuilder.append(line);
                    }
                    reader.close();
                }

                String content = contentBuilder.toString();
                if (content != null) {
                    try {
                        // A stored minimum that is not a number makes Float.valueOf throw, which
                        // skips K0 only.
                        float minVer = Float.valueOf(AppSettings.getInstance().minFwK0);
                        float minVerRemote = findFwVersion(content, "K0", minVer);

                        String formatVer = new DecimalFormat("0.00").format(minVerRemote).replace(",", ".");
                        // A lower remote version is saved as the new minimum, formatted as "0.00"
                        // with a dot. A higher one posts a notification, and an equal one does
                        // nothing. With stored "1.20", remote 1.35 notifies with "1.35", while
                        // remote 1.05 calls setMinFwK0("1.05"). The stored minimum is not raised
                        // here.
                        if (minVerRemote < minVer) {
                            AppSettings.getInstance().setMinFwK0(formatVer);
                        }
                        else if (minVerRemote > minVer) {
                            Intent activityIntent = new Intent(UiManager.getInstance().getContext(), FWUpdaterK0NotifierService.class);
                            activityIntent.putExtra("K0minFWCompatible", formatVer);
                            // Tapping the notification starts FWUpdaterK0NotifierService with the
                            // formatted version in the "K0minFWCompatible" extra.
                            PendingIntent contentIntent =  PendingIntent.getService(UiManager.getInstance().getContext(), 0, activityIntent, 0);
                            String text = String.format(Localizer.getInstance().getString(R.string.notificationUpdateK0Long), formatVer);
                            // The notification is ongoing, cancels itself when tapped and alerts
                            // only once. BigTextStyle shows the whole message when expanded.
                            Notification n = new Notification.Builder(UiManager.getInstance().getContext()) .setContentTitle(Localizer.getInstance().getString(R.string.notificationUpdateTitle)).setContentText(text).setSmallIcon(R.drawable.ic_launcher).setContentIntent(contentIntent).setAutoCancel(true) .setStyle(new Notification.BigTextStyle().bigText(text)).setOnlyAlertOnce(true).setOngoing(true).build();
                            // The default sound and vibration are added, and the LED flashes 300
                            // ms on and 1000 ms off in the ARGB color given.
                            n.defaults |= Notification.DEFAULT_SOUND;
                            n.defaults |= Notification.DEFAULT_VIBRATE;
                            n.flags |= Notification.FLAG_SHOW_LIGHTS;
                            n.ledARGB = 0xFF67C7C5;
                            n.ledOnMS = 300;
                            n.ledOffMS = 1000;
                            NotificationManager notificationManager = (NotificationManager) UiManager.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            // Each firmware type has its own notification ID (0 for K0, 1 for K2,
                            // 2 for K6), so the three can show at once and each replaces only its
                            // own earlier notice.
                            notificationManager.notify(0 /* ID of notification */, n);
                        }
                    }
                    catch (Exception ex) {}
                }

                if (content != null) {
                    try {
                        // Same steps for K2, using minFwK2, FWUpdaterK2NotifierService, the
                        // "K2minFWCompatible" extra and notification ID 1.
                        float minVer = Float.valueOf(AppSettings.getInstance().minFwK2);
                        float minVerRemote = findFwVersion(content, "K2", minVer);

                        String formatVer = new DecimalFormat("0.00").format(minVerRemote).replace(",", ".");
                        if (minVerRemote < minVer) {
                            AppSettings.getInstance().setMinFwK2(formatVer);
                        }
                        else if (minVerRemote > minVer) {
                            Intent activityIntent = new Intent(UiManager.getInstance().getContext(), FWUpdaterK2NotifierService.class);
                            activityIntent.putExtra("K2minFWCompatible", formatVer);
                            PendingIntent contentIntent =  PendingIntent.getService(UiManager.getInstance().getContext(), 0, activityIntent, 0);
                            String text = String.format(Localizer.getInstance().getString(R.string.notificationUpdateK2Long), formatVer);
                            Notification n = new Notification.Builder(UiManager.getInstance().getContext()) .setContentTitle(Localizer.getInstance().getString(R.string.notificationUpdateTitle)).setContentText(text).setSmallIcon(R.drawable.ic_launcher).setContentIntent(contentIntent).setAutoCancel(true) .setStyle(new Notification.BigTextStyle().bigText(text)).setOnlyAlertOnce(true).setOngoing(true).build();
                            n.defaults |= Notification.DEFAULT_SOUND;
                            n.defaults |= Notification.DEFAULT_VIBRATE;
                            n.flags |= Notification.FLAG_SHOW_LIGHTS;
                            n.ledARGB = 0xFF67C7C5;
                            n.ledOnMS = 300;
                            n.ledOffMS = 1000;
                            NotificationManager notificationManager = (NotificationManager) UiManager.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.notify(1 /* ID of notification */, n);
                        }
                    }
                    catch (Exception ex) {}
                }

                if (content != null) {
                    try {
                        // Same steps for K6, using minFwK6, FWUpdaterK6NotifierService, the
                        // "K6minFWCompatible" extra and notification ID 2.
                        float minVer = Float.valueOf(AppSettings.getInstance().minFwK6);
                        float minVerRemote = findFwVersion(content, "K6", minVer);
                        String formatVer = new DecimalFormat("0.00").format(minVerRemote).replace(",", ".");

                        if (minVerRemote < minVer) {
                            AppSettings.getInstance().setMinFwK6(formatVer);
                        }
                        else if (minVerRemote > minVer) {
                            Intent activityIntent = new Intent(UiManager.getInstance().getContext(), FWUpdaterK6NotifierService.class);
                            activityIntent.putExtra("K6minFWCompatible", formatVer);
                            PendingIntent contentIntent =  PendingIntent.getService(UiManager.getInstance().getContext(), 0, activityIntent, 0);
                            String text = String.format(Localizer.getInstance().getString(R.string.notificationUpdateK6Long), formatVer);
                            Notification n = new Notification.Builder(UiManager.getInstance().getContext()) .setContentTitle(Localizer.getInstance().getString(R.string.notificationUpdateTitle)).setContentText(text).setSmallIcon(R.drawable.ic_launcher).setContentIntent(contentIntent).setAutoCancel(true) .setStyle(new Notification.BigTextStyle().bigText(text)).setOnlyAlertOnce(true).setOngoing(true).build();
                            n.defaults |= Notification.DEFAULT_SOUND;
                            n.defaults |= Notification.DEFAULT_VIBRATE;
                            n.flags |= Notification.FLAG_SHOW_LIGHTS;
                            n.ledARGB = 0xFF67C7C5;
                            n.ledOnMS = 300;
                            n.ledOffMS = 1000;
                            NotificationManager notificationManager = (NotificationManager) UiManager.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.notify(2 /* ID of notification */, n);
                        }
                    }
                    catch (Exception ex){}
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Maps a unit code to the analyzer parameter that selects its table row; CO codes use offsetO
     * and SO2 codes offsetQ, for example. Codes 11, 30 and 42 use the fixed slot 6, and unlisted
     * codes give 0. If reading analyzer.parameters throws, for instance because analyzer is null,
     * the slot stays 0.
     */
    private static byte getSensorSlot(byte unit) {
        byte result = 0;
        switch (unit)
        {
            case 11:
                result = 6;
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 41:
            case 43:
                try {
                    result = analyzer.parameters.offsetO;
                }
                catch (Exception ex) {
                }

                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 25:
            case 26:
            case 27:
            case 28:
                try {
                    result = analyzer.parameters.offsetP;
                }
                catch (Exception ex) {
                }

                break;
            case 23:
            case 24:
                try {
                    result = analyzer.parameters.offsetQ;
                }
                catch (Exception ex) {
                }

                break;
            case 29:
                try {
                    result = analyzer.parameters.offsetR;
                }
                catch (Exception ex) {
                }

                break;
            case 30:
            case 42:
                result = 6;
                break;
            case 38:
                try {
                    result = analyzer.parameters.offsetS;
                }
                catch (Exception ex) {
                }

                break;
            case 44:
            case 45:
                try {
                    result = analyzer.parameters.offsetU;
                }
                catch (Exception ex) {
                }

                break;
            default:
                break;
        }

        return result;
    }

    /**
     * Applies a linear correction, raw × scales[row] + offsets[row], with the row taken from
     * parameters.countW. Raw 10, scale 2 and offset 5 give 25. The scale is replaced only for
     * codes 3, 4, 5 and 39; code 2 is still corrected but keeps its scale. Null values and state
     * 63 are skipped.
     */
    public static void applyTempCorrection(MeasuredValue value) {
        if (value != null && value.state != 63) {
            float temp = 0.0f;
            byte nIndex = analyzer.parameters.countW;

            temp = value.toFloat();
            temp *= RangeTable2.scales[nIndex];
            temp += RangeTable2.offsets[nIndex];

            switch (value.unit)
            {
                case 3:
                    value.scale = RangeTable2.minIndexes[nIndex];
                    break;
                case 4:
                    value.scale = RangeTable2.maxIndexes[nIndex];
                    break;
                case 5:
                    value.scale = RangeTable2.stepIndexes[nIndex];
                    break;
                case 39:
                    value.scale = RangeTable2.precisionIndexes[nIndex];
                    break;
                default:
                    break;
            }

            value.setValue(temp);
        }
    }

    /**
     * Applies the CO correction with the row taken from parameters.offsetO, using the flagged
     * formula from applyMeasurementCorrection when ratioFlags is set for the row. Codes 12 to 18
     * and 36 get their scale from the matching ratioShift array; any other code is multiplied but
     * keeps its scale.
     */
    public static void applyCoCorrection(MeasuredValue value, DeviceSettings settings) {
        if (value == null || value.state == 63 || settings == null) return;

        byte nIndex = analyzer.parameters.offsetO;
        float temp = 0.0f;

        temp = value.toFloat();
        temp *= CoefficientTable.ratioFactors[nIndex];

        if (CoefficientTable.ratioFlags[nIndex])
        {
            temp  *= 3600f;
            temp  *= CoefficientTable.ratioFactors[1];
            temp *= settings.probeValue9.toFloat();
            temp  /= settings.probeValue5.toFloat();
        }

        switch (value.unit)
        {
            case 12:
                value.scale = CoefficientTable.ratioShiftC[nIndex];
                break;
            case 13:
                value.scale = CoefficientTable.ratioShiftD[nIndex];
                break;
            case 14:
                value.scale = CoefficientTable.ratioShiftE[nIndex];
                break;
            case 15:
                value.scale = CoefficientTable.ratioShiftF[nIndex];
                break;
            case 16:
                value.scale = CoefficientTable.ratioShiftG[nIndex];
                break;
            case 17:
                value.scale = CoefficientTable.ratioShiftH[nIndex];
                break;
            case 18:
                value.scale = CoefficientTable.ratioShiftI[nIndex];
                break;
            case 36:
                value.scale = CoefficientTable.ratioShiftJ[nIndex];
                break;
            default:
                break;
        }

        value.setValue(temp);
    }

    /**
     * Zip the contents of a directory into a file archive, skipping files whose name contains ".docx".
     *
     * @param directory
     *          Directory to compress.
     * @param zipFile
     *          File archive to create.
     * @throws IOException
     *          Thrown if I/O error occurs.
     */
    private static void zipFolder(File directory, File zipFile) throws IOException
    {
        // Walks the folder with the deque used as a stack. Each entry name is the path relative to
        // directory, so tmp/word/document.xml becomes "word/document.xml". Folder entries get a
        // trailing "/". Files whose name contains ".docx" anywhere are skipped.
        URI base = directory.toURI();
        Deque<File> queue = new LinkedList<>();
        queue.push(directory);
        OutputStream out = new FileOutputStream(zipFile);
        try
        {
            ZipOutputStream zout = new ZipOutputStream(out);
            // out is replaced by the zip stream, so copyStream writes through it and the finally
            // block closes it. Closing it finishes the archive and also closes the file stream
            // underneath.
            out = zout;
            while (!queue.isEmpty())
            {
                File current = queue.pop();
                for (File kid : current.listFiles())
                {
                    String name = base.relativize(kid.toURI()).getPath();
                    if (kid.isDirectory())
                    {
                        queue.push(kid);
                        if (!name.endsWith("/"))
                        {
                            name = name + "/";
                        }
                        // Folder entries carry no data; the next putNextEntry closes them
                        // automatically.
                        zout.putNextEntry(new ZipEntry(name));
                    }
                    else if (!kid.getName().contains(".docx"))
                    {
                        zout.putNextEntry(new ZipEntry(name));
                        InputStream in = new FileInputStream(kid);
                        try
                        {
                            copyStream(in, out);
                        }
                        finally
                        {
                            in.close();
                        }
                        zout.closeEntry();
                    }
                }
            }
        }
        finally
        {
            out.close();
        }
    }

    /**
     * Multiplies by UnitScaleTable.factors[row], with the row taken from parameters.countY. Unlike
     * the other corrections, it sets the scale for every unit code. Null values and state 63 are
     * skipped.
     */
    public static void applyUnitScaleCorrection(MeasuredValue value) {
        if (value == null || value.state == 63)
        {
            return;
        }

        byte nIndex = analyzer.parameters.countY;
        float temp = 0.0f;

        temp = value.toFloat();
        temp *= UnitScaleTable.factors[nIndex];

        value.scale = UnitScaleTable.exponents[nIndex];

        value.setValue(temp);
    }

    /**
     * Corrects NO readings using the CalibrationTableA row chosen by parameters.offsetP, with the
     * flagged formula when flags is set for the row. Code 19 takes its scale from exponents and
     * code 20 from decimalPlaces. Null value or settings, or state 63, leaves the value unchanged.
     */
    public static void applyNoCorrection(MeasuredValue value, DeviceSettings settings) {
        if (value == null || value.state == 63 || settings == null) return;

        byte nIndex = analyzer.parameters.offsetP;
        float temp = 0.0f;

        temp = value.toFloat();
        temp *= CalibrationTableA.factors[nIndex];

        if (CalibrationTableA.flags[nIndex])
        {
            temp  *= 3600f;
            temp  *= CalibrationTableA.factors[1];
            temp *= settings.probeValue9.toFloat();
            temp  /= settings.probeValue5.toFloat();
        }

        switch(value.unit)
        {
            case 19:
                value.scale = CalibrationTableA.exponents[nIndex];
                break;
            case 20:
                value.scale = CalibrationTableA.decimalPlaces[nIndex];
                break;
            default:
                break;
        }

        value.setValue(temp);
    }

    /**
     * Takes its factor and flag from CalibrationTableB, using the same offsetP row as the NO
     * correction. Codes 25 and 26 still read their scale from CalibrationTableA, while 21, 22, 27
     * and 28 read it from CalibrationTableB. Other codes are multiplied but keep their scale.
     */
    public static void applyNoxCorrection(MeasuredValue value, DeviceSettings settings) {
        if (value == null || value.state == 63 || settings == null) return;

        byte nIndex = analyzer.parameters.offsetP;
        float temp = 0.0f;

        temp = value.toFloat();
        temp *= CalibrationTableB.factors[nIndex];

        if (CalibrationTableB.flags[nIndex])
        {
            temp  *= 3600f;
            temp  *= CalibrationTableB.factors[1];
            temp *= settings.probeValue9.toFloat();
            temp  /= settings.probeValue5.toFloat();
        }

        switch(value.unit)
        {
            case 21:
                value.scale = CalibrationTableB.exponents[nIndex];
                break;
            case 22:
                value.scale = CalibrationTableB.decimalPlaces[nIndex];
                break;
            case 25:
                value.scale = CalibrationTableA.exponents[nIndex];
                break;
            case 26:
                value.scale = CalibrationTableA.decimalPlaces[nIndex];
                break;
            case 27:
                value.scale = CalibrationTableB.exponents[nIndex];
                break;
            case 28:
                value.scale = CalibrationTableB.decimalPlaces[nIndex];
                break;
            default:
                break;
        }

        value.setValue(temp);
    }

    /**
     * Corrects SO2 readings using the CalibrationTableD row chosen by parameters.offsetQ. The
     * flagged formula applies when flags is set for the row. Code 23 takes its scale from
     * exponents and code 24 from decimalPlaces.
     */
    public static void applySo2Correction(MeasuredValue value, DeviceSettings settings) {
        if (value == null || value.state == 63 || settings == null) return;

        float temp = 0.0f;
        byte nIndex = analyzer.parameters.offsetQ;

        temp = value.toFloat();
        temp *= CalibrationTableD.factors[nIndex];
        if (CalibrationTableD.flags[nIndex])
        {
            temp  *= (float) 3600;
            temp  *= CalibrationTableD.factors[1];
            temp *= settings.probeValue9.toFloat();
            temp  /= settings.probeValue5.toFloat();
        }

        switch (value.unit)
        {
            case 23:
                value.scale = CalibrationTableD.exponents[nIndex];
                break;
            case 24:
                value.scale = CalibrationTableD.decimalPlaces[nIndex];
                break;
            default:
                break;
        }

        value.setValue(temp);
    }

    /**
     * Multiplies by LimitTable.limitFactors[row], with the row taken from parameters.offsetR, and
     * always sets the scale from limitShifts. There is no flagged step and settings is not read,
     * but a null settings still skips the correction.
     */
    public static void applyCxHyCorrection(MeasuredValue value, DeviceSettings settings) {
        if (value == null || value.state == 63 || settings == null) return;

        byte nIndex = analyzer.parameters.offsetR;
        float temp = 0.0f;

        temp = value.toFloat();
        temp *= LimitTable.limitFactors[nIndex];
        value.scale = LimitTable.limitShifts[nIndex];

        value.setValue(temp);
    }

    /**
     * Corrects H2S readings using the ReferenceTable row chosen by parameters.offsetS, with the
     * flagged formula when refFlags is set. It also returns early when analyzer is null; the other
     * corrections would throw in that case.
     */
    public static void applyH2sCorrection(MeasuredValue value, DeviceSettings settings) {
        if (value == null || value.state == 63 || settings == null || analyzer == null) return;

        float temp = 0.0f;
        byte nIndex = analyzer.parameters.offsetS;

        temp = value.toFloat();
        temp *= ReferenceTable.refFactors[nIndex];

        if (ReferenceTable.refFlags[nIndex])
        {
            temp  *= (float) 3600;
            temp  *= ReferenceTable.refFactors[1];
            temp *= settings.probeValue9.toFloat();
            temp  /= settings.probeValue5.toFloat();
        }

        switch(value.unit)
        {
            case 38:
                value.scale = ReferenceTable.refShifts[nIndex];
                break;
            default:
                break;
        }

        value.setValue(temp);
    }

    /**
     * Reverses cobsEncode. Each code b is followed by b - 1 data bytes, and a zero is added after
     * the block unless b is 0xFF or the input has ended. 02 11 02 22 decodes to 11 00 22. A zero
     * code or a block running past srcEnd throws IOException; blocks already decoded stay in dst.
     * from must be array-backed, since its backing array is read directly.
     */
    public static void cobsDecode(ByteBuffer from, int offset, int srcEnd, ByteBuffer dst) throws IOException {
        checkIndex(srcEnd, from);

        int n = offset;
        while (n < srcEnd) {
            int b = from.get(n++) & 0xFF;
            // n has already moved past the code, so the block's data runs from n to n + b - 2, and
            // n + b - 1 must not exceed srcEnd.
            if (b == 0 || n + b - 1 > srcEnd) {
                throw new IOException("Corrupt COBS encoded data - bug in remote encoder?");
            }
            dst.put(from.array(), n, b - 1);
            n += b - 1;
            // Leaving out the zero at the end of the input keeps a final block from adding a
            // trailing 00 that the encoder never saw.
            if (b < 0xff && n < srcEnd) {
                dst.put((byte) 0);
            }
        }
    }

    /**
     * Collapses code variants to one representative code per gas: 15 gives 12, 26 gives 19, 40 and
     * 42 give 30, and 45 gives 44. Unlisted codes return -1, and this includes 41 and 43, which
     * the correction methods treat as CO.
     */
    public static byte toGasGroup(byte unit) {
        byte result;
        switch (unit)
        {
            case 11:
                result = 11;
                break;
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                result = 12;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 25:
            case 26:
            case 27:
            case 28:
                result = 19;
                break;
            case 23:
            case 24:
                result = 23;
                break;
            case 29:
                result = 29;
                break;
            case 30:
            case 40:
            case 42:
                result = 30;
                break;
            case 34:
                result = 34;
                break;
            case 36:
                result = 36;
                break;
            case 37:
                result = 37;
                break;
            case 38:
                result = 38;
                break;
            case 44:
            case 45:
                result = 44;
                break;
            default:
                result = -1;
                break;
        }
        return result;
    }

    /**
     * Text of a fixed-size field such as a report header line. Unlike bytesToCString, a field with
     * no text (null, empty, or starting with 0x00 or 0xFF) gives "", so callers can show their
     * own default.
     */
    public static String toText(byte[] bytArray) {
        // Only the first byte is checked here; any later 0x00 or 0xFF ends the text inside
        // bytesToCString.
        if (bytArray == null || bytArray.length == 0 || bytArray[0] == 0x00 || bytArray[0] == (byte) 0xFF) {
            return "";
        }
        return bytesToCString(bytArray);
    }

    /**
     * Returns an empty string if the byte array is null, empty or all 0xFF bytes,
     * otherwise the decoded C-type string.
     */
    public static String decodeUnlessBlank(byte[] bytArray) {
        // A null array stays blank and returns "", as does an empty one. An all-zero array is not
        // blank, so bytesToCString returns "---" for it.
        boolean bIsBlank = true;
        if (bytArray != null) {
            for (int x = 0; x < bytArray.length; x++) {
                if (bytArray[x] != (byte)0xFF) {
                    bIsBlank = false;
                    break;
                }
            }
        }

        if (bIsBlank) { return ""; }
        return bytesToCString(bytArray);
    }

    /**
     * Converts to C-type null terminated string
     */
    public static String bytesToCString(byte[] bytArray)
    {
        // "---" is returned for null, for an empty array, for a terminator in the first byte and
        // when UTF-8 decoding throws. Otherwise the bytes up to the first 0x00 or 0xFF are
        // decoded, so {0x41, 0x42, 0x00, 0x43} gives "AB". With no terminator, the whole array is
        // decoded.
        String strResults = "---";
        if (bytArray != null) {
            int bytesToCopy = 0;
            if (bytArray.length>0) {
                bytesToCopy = bytArray.length;
                boolean done = false;
                for (int i=0; i<bytesToCopy; i++) {
                    if (bytArray[i] == (byte)0xFF || bytArray[i]==0x00) {
                        done = true;
                    }
                    if (done) {
                        bytesToCopy = i;
                        break;
                    }
                }

                if (bytesToCopy>0) {
                    byte[] st = new byte[bytesToCopy];
                    System.arraycopy(bytArray, 0, st, 0, bytesToCopy);

                    try {
                        strResults = new String(st, "UTF-8");
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return strResults;
    }

    /**
     * True when the device has a default Bluetooth adapter; the adapter being turned off does not
     * matter. Any exception gives false.
     */
    public static boolean hasBluetooth() {
        boolean result = false;

        try {
            if (BluetoothAdapter.getDefaultAdapter() != null) {
                result = true;
            }
        }
        catch (Exception ex) {
        }

        return result;
    }

    /**
     * Reports whether the adapter is turned on. As a side effect it cancels any discovery in
     * progress. No adapter or any exception gives false.
     */
    public static boolean isBluetoothEnabled() {
        boolean result = false;

        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

            if (adapter != null) {
                adapter.cancelDiscovery();
                result = adapter.isEnabled();
            }
        }
        catch (Exception ex) {
        }

        return result;
    }

    /**
     * Returns the bonded devices whose name contains any entry of AnalyzerModel.deviceNames,
     * ignoring case. The inner break adds each device at most once. The list is empty when there
     * is no adapter, it is off, or nothing is bonded. Any exception, such as a device with a null
     * name, ends the scan and returns the devices matched so far.
     */
    public static ArrayList findPairedAnalyzers() {
        ArrayList result = new ArrayList();

        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

            if (adapter != null) {
                adapter.cancelDiscovery();

                if (adapter.isEnabled() && adapter.getBondedDevices().size() > 0) {
                    Set<BluetoothDevice> pairedDevices = adapter.getBondedDevices();

                    for (BluetoothDevice device : pairedDevices) {
                        for (String pattern : AnalyzerModel.deviceNames) {
                            if (device.getName().toLowerCase().contains(pattern.toLowerCase())) {
                                result.add(device);
                                break;
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex) {

        }

        return result;
    }
}
