/*
 * Click handler that sets the report controller's state to 2, shows the progress indicator, then
 * sends page message 1.
 */
package com.zendeNor.app.ui.views;

import android.view.View;

import com.zendeNor.app.report.ReportController;
import com.zendeNor.app.ui.UiManager;

final class BackClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        ReportController.getInstance().setState(2);

        UiManager.getInstance().setProgressVisible(true);

        UiManager.getInstance().sendPageMessage(1);
    }

}
