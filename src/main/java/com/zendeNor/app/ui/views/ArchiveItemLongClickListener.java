package com.zendeNor.app.ui.views;

import android.view.View;
import android.widget.AdapterView;

/**************************************************************************************************
 * Long click listener which sets the checked item in the list to be deleted
 **************************************************************************************************/
final class ArchiveItemLongClickListener implements AdapterView.OnItemLongClickListener {
    private ArchiveView archiveView;
    private ArchiveAdapter adapter;

    ArchiveItemLongClickListener(ArchiveView archiveView, ArchiveAdapter adapter) {
        this.archiveView = archiveView;
        this.adapter = adapter;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        //setItemChecked is what actually calls onItemCheckedStateChanged in ArchiveActionModeListener.java
        this.archiveView.grid.setItemChecked(position, !this.adapter.isChecked(position));
        // Returning false leaves the long click unconsumed.
        return false;
    }
}
