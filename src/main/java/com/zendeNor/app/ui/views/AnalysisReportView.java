package com.zendeNor.app.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.fwupdate.AnalyzerHelper;
import com.zendeNor.app.ui.widgets.ReportItem;
import com.zendeNor.app.ui.widgets.ReportItemAdapter;
import com.zendeNor.app.ui.widgets.StaticGridView;
import com.zendeNor.calibration.ChannelReading;

/**
 * The report screen for an individual analysis.
 */
public final class AnalysisReportView extends LinearLayout {

    /**
     * The handler.
     */
    private Handler handler;

    /**
     * The adapter.
     */
    ReportItemAdapter adapter;

    /**
     * The ChannelReading that is displayed now.
     */
    ChannelReading analysis;

    /**
     * The name of the analysis.
     */
    String analysisName;

    /**
     * The context.
     */
    Context context;

    /**
     * The scrollview for this report.
     */
    ScrollView scrollView;

    /**
     * The title of the report.
     */
    TextView titleView;

    /**
     * The grid view containing the analysis.
     */
    StaticGridView gridView;

    /**
     * The title of plant measurements.
     */
    TextView plantMeasuresTitleView;

    /**
     * The plant measurements.
     */
    TextView plantMeasuresView;

    /**
     * View that draws the line between plant measurements
     * and the analysis.
     */
    View dividerView;

    /**
     * The image button for sharing the report.
     */
    ImageView shareButton;

    /**
     * The label for the share button.
     */
    TextView shareLabel;

    /**
     * The loader shown while the screen is disabled.
     */
    DataDialog dataLoader;

    /**
     * The button that takes you to the previous page.
     */
    private ImageView backButton;

    /**
     * The constructor.
     * @param view the context
     */
    public AnalysisReportView(Context view) {
        super(view);

        context = view;

        LayoutInflater inflaterService = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflating with attachToRoot true adds the layout's children to this view, so the
        // findViewById calls below can find them.
        inflaterService.inflate(R.layout.report_analysis, this, true);

        scrollView = (ScrollView) this.findViewById(R.id.reAnalysisDetailsScrollview);

        titleView = (TextView) this.findViewById(R.id.txtAnalysisTitle);

        gridView = (StaticGridView) this.findViewById(R.id.reAnalysis);

        plantMeasuresTitleView = (TextView) this.findViewById(R.id.reTxtAnalysisPlantMeasuresTitle);

        plantMeasuresView = (TextView) this.findViewById(R.id.reTxtAnalysisPlantMeasures);

        dividerView = this.findViewById(R.id.reDivPlantMeasuresAnalysis);

        shareButton = (ImageView) this.findViewById(R.id.rptAnalysisShare);
        // Both buttons are null-checked here. setEnabled, however, requires backButton,
        // shareButton and dataLoader to exist in the layout.
        if (shareButton != null) {
            shareButton.setOnClickListener(new ShareClickListener(this));
        }

        shareLabel = (TextView) this.findViewById(R.id.rptTxtAnalysisShare);

        // The handler is bound to the looper of the thread constructing this view. All screen
        // updates from showAnalysis and clearAnalysis run there.
        handler = new ReportHandler(this);

        backButton = (ImageView) this.findViewById(R.id.rptAnalysisBack);
        if (backButton != null) {
            backButton.setOnClickListener(new BackClickListener());
        }

        dataLoader = (DataDialog)this.findViewById(R.id.rptAnalysisDataLoader);
    }

    /**
     * Load report values in a session.
     */
    public void loadSessionAnalyses() {
        if (gridView != null) {
            // Every load replaces the adapter. ReportHandler then inserts its rows into whichever
            // adapter is current.
            adapter = new ReportItemAdapter(context);

            // With no report items, the grid receives an empty adapter.
            if (AnalyzerHelper.analyzer.limits != null) {
                byte[] values = AnalyzerHelper.analyzer.limits.bufferB;
                for (byte b : values) {
                    ReportItem item = ReportItem.fromCode(b);
                    if (item != null) {
                        adapter.add(item);
                    }
                }
            }

            gridView.setAdapter(adapter);
        }
    }

    /**
     * Load stored values for this report.
     */
    public void loadStoredAnalyses() {
        if (gridView != null) {
            adapter = new ReportItemAdapter(context);

            if (AnalyzerHelper.analyzer.limits != null) {
                byte[] values = AnalyzerHelper.analyzer.limits.getPayload();
                // Exactly the first seven stored codes are read, so getStoredCodes must return at
                // least seven entries. Codes that fromCode maps to null are skipped, which can
                // leave fewer rows.
                for (int i = 0; i < 7; ++i) {
                    ReportItem item = ReportItem.fromCode(values[i]);
                    if (item != null) {
                        adapter.add(item);
                    }
                }
            }

            gridView.setAdapter(adapter);
        }
    }

    /**
     * Send an empty message to the handler to clear out the analysis
     * screen.
     */
    public void clearAnalysis() {
        // A null obj takes the reset branch in ReportHandler. That branch restores default values
        // and re-enables the screen, but only when an adapter was already loaded.
        Message message = handler.obtainMessage();
        message.obj = null;
        handler.sendMessage(message);
    }

    /**
     * Pass the loading state on to the data loader.
     * @param minutes the first value passed to the data loader
     * @param value the second value passed to the data loader
     */
    public void setLoadingProgress(int minutes, int value) {
        dataLoader.updateProgress(minutes, value);
    }

    /**
     * Show the analysis screen with the values for
     * a ChannelReading object.
     * @param value the ChannelReading to show
     * @param analysisNum the name of the analysis
     */
    public void showAnalysis(ChannelReading value, String analysisNum) {
        Message message = handler.obtainMessage();
        // These fields are assigned before sending, because ShareClickListener reads them to
        // export the displayed reading.
        this.analysis = value;
        this.analysisName = analysisNum;
        message.obj = value;
        handler.sendMessage(message);
    }

    /**
     * Enable or disable the screen.
     * @param value true to enable, false to disable
     */
    @Override
    public void setEnabled(boolean value) {
        super.setEnabled(value);
        backButton.setEnabled(value);
        shareButton.setEnabled(value);

        // Enabling hides the loader and resets it to -1 with the default label. Disabling only
        // shows it.
        if (value) {
            dataLoader.setVisibility(GONE);
            dataLoader.updateProgress(-1, R.string.rpt_default_label);
        }
        else {
            dataLoader.setVisibility(VISIBLE);
        }
    }

}
