package com.zendeNor.calibration;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.constants.localization.Localizer;

// =====================================================================
//  ChannelReading
// =====================================================================
public abstract class ChannelReading {

    // --- Link al canale di parametri ---
    public ParameterSet channel;

    public ChannelTable unit;

    // --- Raw originale ---
    public byte[] raw;
    public byte[] rawValue;

    // ------------------------------------------------------------------
    //  Utilita'
    // ------------------------------------------------------------------
    public final boolean isNotApplicable() {
        // 0xFFFF marks a channel as not applicable; ReadingSet.maxChannelCode stops on it.
        return channel.codeF == 0xFFFF;
    }

    /**
     * Requires channel to be non-null. True only for analyzer kind 3 together with channel type 5.
     */
    public final boolean isAmbientCO() {
        return AnalyzerHelper.analyzer != null && AnalyzerHelper.analyzer.limits != null &&
               AnalyzerHelper.analyzer.limits.getKind() == 3 && channel.codeG == 5;
    }

    /**
     * Parsing runs before the state check, so a non-integer minimum yields an empty string even
     * when state is nonzero. Example: "25" with state 0 gives the anomaly text, and "50" gives the
     * DGI text.
     */
    public final String describeResult() {
        String r = "";
        if (isAmbientCO()) {
            MeasuredValue o = channel.settingsX.minimum.copy();
            try {
                int v = Integer.parseInt(o.toString());
                if (o.state != 0) {
                    r = Localizer.getInstance().getString(R.string.rpt_ambientCO_res_error);
                } else if (v <= 10) {
                    r = Localizer.getInstance().getString(R.string.rpt_ambientCO_res_ok);
                } else if (v > 10 && v < 50) {
                    r = Localizer.getInstance().getString(R.string.rpt_ambientCO_res_anomaly);
                } else if (v >= 50) {
                    r = Localizer.getInstance().getString(R.string.rpt_ambientCO_res_DGI);
                }
            } catch (Exception e) { }
        }
        return r;
    }

    // ------------------------------------------------------------------
    //  Sample node (the same in every family): node type 1 at byte 0, bytes 1-3 not read, the
    //  sample's ParameterSet at 4 (its size depends on the family), the rest not read. The values
    //  the analyzer calculates for the sample come in the next node (type 2) and are set in unit.
    // ------------------------------------------------------------------
    public static final int SIZE = 1024;
    public static final byte NODE_TYPE = 1;
    public static final int CHANNEL_OFFSET = 4;

    /**
     * Keeps a node of at least 1024 bytes in raw and returns the sample's block (size bytes from
     * CHANNEL_OFFSET). Null data, fewer than 1024 bytes or no analyzer give null and leave raw
     * alone.
     */
    protected final byte[] readNode(byte[] data, int size) {
        if (data == null || data.length < SIZE || AnalyzerHelper.analyzer == null) {
            return null;
        }
        this.raw = new byte[SIZE];
        System.arraycopy(data, 0, this.raw, 0, SIZE);
        byte[] block = new byte[size];
        System.arraycopy(data, CHANNEL_OFFSET, block, 0, size);
        return block;
    }

    /**
     * Returns the node as readNode reads it, with channel's block cut to size bytes. Bytes it does
     * not read keep the values the sample was built from, or zero.
     */
    protected final byte[] writeNode(int size) {
        byte[] result = new byte[SIZE];
        if (this.raw != null) {
            System.arraycopy(this.raw, 0, result, 0, Math.min(this.raw.length, SIZE));
        }
        result[0] = NODE_TYPE;
        if (this.channel != null) {
            byte[] block = this.channel.toBytes();
            System.arraycopy(block, 0, result, CHANNEL_OFFSET, Math.min(block.length, size));
        }
        return result;
    }
}
