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
}
