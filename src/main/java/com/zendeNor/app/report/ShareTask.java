/*
 * Shows progress and then opens a chooser for a custom text/plain share intent from the UI
 * context; with no context it does nothing more. When both constructor flags are true, the intent
 * switches to the alternative action. prepareExport passes the ambient-reading flag and its
 * textOnly argument.
 */
package com.zendeNor.app.report;

import android.app.Activity;
import android.content.Intent;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.ui.UiManager;
import com.zendeNor.constants.localization.Localizer;

final class ShareTask implements Runnable {
    private boolean useShareAction;
    private boolean textOnly;

    ShareTask(boolean shareMode, boolean includeText) {
        this.useShareAction = shareMode;
        this.textOnly = includeText;
    }

    @Override
    public final void run() {
        UiManager.getInstance().setProgressVisible(true);
        Activity activity = (Activity) UiManager.getInstance().getContext();
        if (activity != null) {
            Intent shareIntent = new Intent("com.smartflue_mobile.share.SEND");
            shareIntent.setType("text/plain");
            // Both flags must be true; the type is set again after the action changes.
            if (this.useShareAction && this.textOnly) {
                shareIntent.setAction("com.smartflue_mobile.SEND_AdE");
                shareIntent.setType("text/plain");
            }

            activity.startActivity(Intent.createChooser(shareIntent, Localizer.getInstance().getString(R.string.rpt_export)));
        }

    }
}
