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

    // ------------------------------------------------------------------
    //  Report node (the same in every family): node type 0 at byte 0, bytes 1-3 not read, the
    //  report's DeviceConfig (756 bytes) at 4-759, the rest not read.
    // ------------------------------------------------------------------
    public static final int SIZE = 1024;
    public static final byte NODE_TYPE = 0;
    private static final int CONFIG_OFFSET = 4;
    private static final int CONFIG_SIZE = 756;
    // The node as read, so toBytes keeps the bytes that are not read.
    private byte[] node;

    /** A new report with default settings and no samples. */
    protected ReadingSet() {
        // Without an analyzer the config fields stay unassigned (see DeviceConfig).
        this.config = new DeviceConfig();
        this.readings = new ArrayList<ChannelReading>();
    }

    /**
     * Reads the report from a node of at least 1024 bytes; its samples are added to readings as
     * they are downloaded.
     */
    protected ReadingSet(byte[] data) {
        this.readings = new ArrayList<ChannelReading>();
        // Null data, fewer than 1024 bytes or no analyzer leaves config null.
        if (data != null && data.length >= SIZE && AnalyzerHelper.analyzer != null) {
            this.node = new byte[SIZE];
            System.arraycopy(data, 0, this.node, 0, SIZE);
            byte[] block = new byte[CONFIG_SIZE];
            System.arraycopy(data, CONFIG_OFFSET, block, 0, CONFIG_SIZE);
            this.config = new DeviceConfig(block);
        }
    }

    /**
     * Returns the node as the byte[] constructor reads it; editing a report sends it in two
     * 512-byte halves. Bytes that are not read keep the values the report was built from, or zero.
     */
    public final byte[] toBytes() {
        byte[] result = new byte[SIZE];
        if (this.node != null) {
            System.arraycopy(this.node, 0, result, 0, SIZE);
        }
        result[0] = NODE_TYPE;
        if (this.config != null) {
            System.arraycopy(this.config.toBytes(), 0, result, CONFIG_OFFSET, CONFIG_SIZE);
        }
        return result;
    }

    /**
     * Copies this report into result, a new report of the same class, and returns it: the node and
     * the config are copied; the list is new but holds the same samples.
     */
    protected final ReadingSet copyInto(ReadingSet result) {
        if (this.node != null) {
            result.node = new byte[SIZE];
            System.arraycopy(this.node, 0, result.node, 0, SIZE);
        }
        result.config = (this.config != null) ? this.config.copy() : null;
        if (this.readings != null) {
            result.readings.addAll(this.readings);
        } else {
            result.readings = null;
        }
        return result;
    }

    public abstract ReadingSet copy();
}
