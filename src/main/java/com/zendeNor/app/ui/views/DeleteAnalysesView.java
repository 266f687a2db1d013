package com.zendeNor.app.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.report.ReportController;

/**
 * The screen that appears when the user wants to delete analyses
 * on the Analyzer.
 */
public final class DeleteAnalysesView extends LinearLayout {

    /**
     * The context.
     */
    private Context context;

    /**
     * The TextView for the message.
     */
    private TextView messageView;

    /**
     * The button to cancel deleting analyses.
     */
    private ImageView cancelButton;

    /**
     * The button to press to delete analyses.
     */
    private ImageView deleteButton;

    /**
     * The loader shown while the screen is disabled.
     */
    private DataDialog dataLoader;

    /**
     * The layout must contain both buttons and the data loader, because setEnabled uses them
     * unchecked.
     */
    public DeleteAnalysesView(Context view) {
        super(view);

        context = view;

        LayoutInflater inflaterService = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflaterService.inflate(R.layout.report_delete_analyses, this, true);

        messageView = (TextView)this.findViewById(R.id.rptDeleteAnalysesMessage);

        cancelButton = (ImageView)this.findViewById(R.id.rptCancelDeleteAnalyses);

        deleteButton = (ImageView)this.findViewById(R.id.rptDeleteAnalyses);

        if (cancelButton != null) {
            // Cancel and delete use different listeners. Only the delete listener receives this
            // view.
            cancelButton.setOnClickListener(new MeasurementStartListener());
        }

        if (deleteButton != null) {
            deleteButton.setOnClickListener(new ButtonDisableListener(this));
        }

        dataLoader = (DataDialog)this.findViewById(R.id.rptDeleteAnalysesDataLoader);
    }

    /**
     * Update the message with the memory value of the current report.
     */
    public void updateMessage() {
        try {
            // Each link in the chain is checked. Any exception is swallowed and leaves the
            // previous message on screen.
            if (context != null && messageView != null
                    && ReportController.getInstance() != null
                    && ReportController.getInstance().currentReport != null
                    && ReportController.getInstance().currentReport.config != null) {
                // getString fills in the memory number. String.format then receives the finished
                // text with no further arguments.
                messageView.setText(String.format(
                        context.getResources().getString(R.string.rpt_delete_analyses,
                                Integer.valueOf(ReportController.getInstance().currentReport.config.sensorId)).toString()));
            }
        } catch (Exception ex) {}
    }

    /**
     * Pass the loading state on to the data loader.
     * @param minutes the first value passed to the data loader
     * @param value the second value passed to the data loader
     */
    public void setLoadingProgress(int minutes, int value) {
        // This requires the data loader from the inflated layout.
        dataLoader.updateProgress(minutes, value);
    }

    @Override
    public void setEnabled(boolean value) {
        super.setEnabled(value);
        cancelButton.setEnabled(value);
        deleteButton.setEnabled(value);

        // Enabling hides the loader and resets it to -1 with the default label. Disabling only
        // makes it visible.
        if (value) {
            dataLoader.setVisibility(GONE);
            dataLoader.updateProgress(-1, R.string.rpt_default_label);
        }
        else {
            dataLoader.setVisibility(VISIBLE);
        }
    }

}
