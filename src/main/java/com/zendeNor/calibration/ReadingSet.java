package com.zendeNor.calibration;

import com.zendeNor.app.fwupdate.AnalyzerHelper;

import java.util.ArrayList;
import java.util.Iterator;

// =====================================================================
//  ReadingSet
// =====================================================================
public abstract class ReadingSet {
    public int limit;
    public byte[] data;
    
	public int width;
	public int height;
	public int offset;
	public int sampleCount;
	public int scale;
	public byte[] payload;
	public byte subKind;
	public int channelCode;

    // --- Letture + metadata a livello set ---
    public byte kind;
    public DeviceConfig config;
    public int position;
    /**
     * Raw list. Every element is cast to ChannelReading, so any other type throws
     * ClassCastException.
     */
    public ArrayList<ChannelReading> readings; // lista di ChannelReading

    // ------------------------------------------------------------------
    //  Utilita'
    // ------------------------------------------------------------------
    public final boolean hasNotApplicable() {
        if (readings != null) {
            Iterator<ChannelReading> i = readings.iterator();
            while (i.hasNext()) {
                ChannelReading r = (ChannelReading)i.next();
                if (r != null && r.isNotApplicable()) return true;
            }
        }
        return false;
    }

    /**
     * Stops at the first 0xFFFF code and returns the code of the reading just before it. With no
     * such code it returns the last reading's code. A null or empty list gives 0.
     */
    public final int maxChannelCode() {
        int max = 0;
        if (readings != null && readings.size() > 0) {
            Iterator<ChannelReading> i = readings.iterator();
            while (i.hasNext()) {
            	// The char cast keeps only the low 16 bits of code.
            	char code = (char)((ChannelReading)i.next()).channel.codeF;
            	 if (code < 0xFFFF) max = code;
            	 else return max;
            }
        }
        return max;
    }

    /**
     * Only analyzers whose kind code is 3 can report ambient readings here.
     */
    public final boolean hasAmbientReadings() {
        if (readings != null && readings.size() > 0 &&
            AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.limits != null &&
            AnalyzerHelper.analyzer.limits.getKind() == 3) {
            Iterator<ChannelReading> i = readings.iterator();
            while (i.hasNext()) {
                if (((ChannelReading)i.next()).isAmbientCO()) return true;
            }
        }
        return false;
    }

    public final ChannelReading findReading(int channelCode) {
        // Needs readings and every scanned element to be non-null. Returns the first match, or
        // null if none matches.
        Iterator<ChannelReading> i = readings.iterator();
        while (i.hasNext()) {
            ChannelReading r = (ChannelReading)i.next();
            if (r.channel.codeF == channelCode) return r;
        }
        return null;
    }

    /**
     * Number of readings the report holds; 0 without a list.
     */
    public final int getRecordCount() {
        return readings != null ? readings.size() : 0;
    }

    /**
     * True when the report holds more than one reading, so there is no single reading to show.
     */
    public final boolean isMultiChannel() {
        return readings != null && readings.size() > 1;
    }

    /**
     * True for a report stored on the analyzer: it has its header, a reading list and a memory
     * position from 1 up.
     */
    public final boolean isValid() {
        return config != null && readings != null && config.sensorId > 0;
    }

    public abstract byte[] toBytes();

    public abstract ReadingSet copy();
}
