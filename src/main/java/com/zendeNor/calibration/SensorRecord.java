/*
 * Maps a fixed 91-byte record onto typed fields and back. The byte-array constructor reads
 * single-byte fields directly and each two-byte char field through AnalyzerHelper.readChar at
 * fixed offsets. toBytes writes the same fields at the same offsets, using
 * AnalyzerHelper.toLeBytes for the chars, and copy builds a field-by-field duplicate. Offsets 9-38
 * and 49-76 are neither read nor written, so toBytes leaves them zero.
 */
package com.zendeNor.calibration;

import com.zendeNor.app.fwupdate.AnalyzerHelper;

public final class SensorRecord {

   // never filled from or written to the byte record
   private char[] nameBuffer;
   private char sensorA;
   private char sensorB;
   private char sensorC;
   private char sensorD;
   private char limitA;
   private char limitB;
   private char limitC;
   private char limitD;
   private char limitE;
   // never filled from or written to the byte record
   private char[] serialBuffer;
   private byte mode;
   private byte unit;
   private byte range;
   private byte status;
   private Timestamp timestamp;
   private char calibrationOffset;
   private char calibrationGain;
   private byte version;

   public SensorRecord() {
      nameBuffer = new char[15];
      serialBuffer = new char[14];
      timestamp = new Timestamp();

      version = 0;
      sensorD = 0;
      sensorC = 0;
      sensorB = 0;
      sensorA = 0;
      limitE = 0;
      limitD = 0;
      limitC = 0;
      limitB = 0;
      limitA = 0;
      mode = 0;
      unit = 0;
      range = 0;
      status = 0;
      calibrationOffset = 0;
      calibrationGain = 0;
   }

   /**
    * Expects the layout toBytes produces; with fewer than 87 bytes, a direct index or the six-byte
    * timestamp copy at 0x51 throws ArrayIndexOutOfBoundsException.
    */
   public SensorRecord(byte[] data) {
      version = data[0x0000000];
      sensorA = AnalyzerHelper.readChar(data, 0x0000001);
      sensorB = AnalyzerHelper.readChar(data, 0x0000003);
      sensorC = AnalyzerHelper.readChar(data, 0x0000005);
      sensorD = AnalyzerHelper.readChar(data, 0x0000007);

      // Both buffers are allocated here, though left empty, so that copy() can arraycopy 15 and 14
      // chars from them without hitting null.
      nameBuffer = new char[15];

      limitA = AnalyzerHelper.readChar(data, 0x0000027);
      limitB = AnalyzerHelper.readChar(data, 0x0000029);
      limitC = AnalyzerHelper.readChar(data, 0x000002b);
      limitD = AnalyzerHelper.readChar(data, 0x000002d);
      limitE = AnalyzerHelper.readChar(data, 0x000002f);
      serialBuffer = new char[14];
      mode = data[0x000004d];
      unit = data[0x000004e];
      range = data[0x000004f];
      status = data[0x0000050];
      // Bytes 0x51-0x56 (81-86) go to Timestamp as their own six-byte array, so Timestamp reads
      // them from index 0.
      byte[] ts = new byte[6];
      System.arraycopy(data, 0x0000051, ts, 0, 6);
      timestamp = new Timestamp(ts);
      calibrationOffset = AnalyzerHelper.readChar(data, 0x0000057);
      calibrationGain = AnalyzerHelper.readChar(data, 0x0000059);
   }

   /**
    * Starts from the default constructor so that the 15- and 14-char target buffers already exist;
    * the timestamp is taken through Timestamp.copy() instead of assigning the same reference.
    */
   public final SensorRecord copy() {
      SensorRecord copy = new SensorRecord();

      copy.version = version;
      copy.sensorA = sensorA;
      copy.sensorB = sensorB;
      copy.sensorC = sensorC;
      copy.sensorD = sensorD;
      System.arraycopy(nameBuffer, 0, copy.nameBuffer, 0, 15);
      copy.limitA = limitA;
      copy.limitB = limitB;
      copy.limitC = limitC;
      copy.limitD = limitD;
      copy.limitE = limitE;
      System.arraycopy(serialBuffer, 0, copy.serialBuffer, 0, 14);
      copy.mode = mode;
      copy.unit = unit;
      copy.range = range;
      copy.status = status;
      copy.timestamp = timestamp.copy();
      copy.calibrationOffset = calibrationOffset;
      copy.calibrationGain = calibrationGain;

      return copy;
   }

   public final byte[] toBytes() {
      // 91 = 0x59 + 2, the end of calibrationGain; a field placed past it needs a larger array and
      // a matching read in the byte constructor.
      byte[] data = new byte[91];

      data[0x0000000] = version;

      byte[] sensorA_bytes = AnalyzerHelper.toLeBytes(sensorA);
      System.arraycopy(sensorA_bytes, 0, data, 0x0000001, 2);

      byte[] sensorB_bytes = AnalyzerHelper.toLeBytes(sensorB);
      System.arraycopy(sensorB_bytes, 0, data, 0x0000003, 2);

      byte[] sensorC_bytes = AnalyzerHelper.toLeBytes(sensorC);
      System.arraycopy(sensorC_bytes, 0, data, 0x0000005, 2);

      byte[] sensorD_bytes = AnalyzerHelper.toLeBytes(sensorD);
      System.arraycopy(sensorD_bytes, 0, data, 0x0000007, 2);

      byte[] limitA_bytes = AnalyzerHelper.toLeBytes(limitA);
      System.arraycopy(limitA_bytes, 0, data, 0x0000027, 2);

      byte[] limitB_bytes = AnalyzerHelper.toLeBytes(limitB);
      System.arraycopy(limitB_bytes, 0, data, 0x0000029, 2);

      byte[] limitC_bytes = AnalyzerHelper.toLeBytes(limitC);
      System.arraycopy(limitC_bytes, 0, data, 0x000002b, 2);

      byte[] limitD_bytes = AnalyzerHelper.toLeBytes(limitD);
      System.arraycopy(limitD_bytes, 0, data, 0x000002d, 2);

      byte[] limitE_bytes = AnalyzerHelper.toLeBytes(limitE);
      System.arraycopy(limitE_bytes, 0, data, 0x000002f, 2);

      data[0x000004d] = mode;
      data[0x000004e] = unit;
      data[0x000004f] = range;
      data[0x0000050] = status;

      // Only the first six bytes of Timestamp.toBytes() are placed, at 81-86.
      byte[] timestamp_bytes = timestamp.toBytes();
      System.arraycopy(timestamp_bytes, 0, data, 0x0000051, 6);

      byte[] calibrationOffset_bytes = AnalyzerHelper.toLeBytes(calibrationOffset);
      System.arraycopy(calibrationOffset_bytes, 0, data, 0x0000057, 2);

      byte[] calibrationGain_bytes = AnalyzerHelper.toLeBytes(calibrationGain);
      System.arraycopy(calibrationGain_bytes, 0, data, 0x0000059, 2);

      return data;
   }

}
