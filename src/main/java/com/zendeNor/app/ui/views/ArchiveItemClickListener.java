/*
 * Opens the tapped archive file through ReportManager.openFile, using the owning view's context.
 */
package com.zendeNor.app.ui.views;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.zendeNor.app.files.ReportManager;

import java.io.File;

/**************************************************************************************************
 * Click listener that opens files located in the list
 **************************************************************************************************/
final class ArchiveItemClickListener implements AdapterView.OnItemClickListener {
    private ArchiveView owner;

    ArchiveItemClickListener( ArchiveView owner ) {
        this.owner = owner;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter item at this position is the File shown on that card.
        File file = (File) parent.getItemAtPosition(position);

        // Any failure to open the file is swallowed, so the tap simply does nothing.
        try {
            ReportManager.openFile(owner.context, file);
        }
        catch (Exception e)
        {

        }
    }
}
