/*
 * Builds the overwrite-file dialog from its layout and wires the cancel button to
 * CancelFileClickListener and the overwrite button to RecordDeleteClick. updateMessage fills the
 * message with the current report's file name, so it is only useful once currentReport and its
 * config are set. setEnabled switches both buttons together with the layout.
 */
package com.zendeNor.app.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.report.ReportController;

public final class OverwriteDialogView extends LinearLayout {
	// form
	private Context context;
	// elements
	private TextView messageText;
	private ImageView cancelButton;
	private ImageView overwriteButton;
	
	/**
	 * Create the view
	 */
	public OverwriteDialogView(Context context) {
		super(context);
		// inflate
		this.context = context;
		LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the inflated children become children of this view, which the
		// findViewById calls below rely on.
		inflater.inflate(R.layout.report_overwrite_file, this, true);
		// find elements
		this.messageText = (TextView) this.findViewById(R.id.txtMessage);
		this.cancelButton = (ImageView) this.findViewById(R.id.rptCancelFile);
		this.overwriteButton = (ImageView) this.findViewById(R.id.rptOverwriteFile);
		// set click listeners
		if(this.cancelButton != null) {
			this.cancelButton.setOnClickListener(new CancelFileClickListener());
		}
		// set click listeners
		if(this.overwriteButton != null) {
			this.overwriteButton.setOnClickListener(new RecordDeleteClick());
		}
	}
	
	/**
	 * Set the message text with the current report
	 */
	public final void updateMessage() {
		// Any exception while building the message is swallowed, and the previous text stays in
		// place.
		try {
			if(this.context != null && this.messageText != null && ReportController.getInstance() != null
				&& ReportController.getInstance().currentReport != null 
				&& ReportController.getInstance().currentReport.config != null) {
				this.messageText.setText(String.format(
					this.context.getResources().getString(R.string.rpt_overwrite_file, 
					ReportController.getInstance().getFileName())));
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Change enable/disable state
	 */
	@Override
	public final void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Both buttons must have been found in the layout for this call to succeed.
		this.cancelButton.setEnabled(enabled);
		this.overwriteButton.setEnabled(enabled);
	}

}
