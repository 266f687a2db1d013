/*
 * Shows the archived report files in a grid, or a "no files" panel when there are none. The
 * constructor inflates the layout, hides both parts and calls reload. When ReportManager returns
 * files, reload attaches a new ArchiveAdapter along with click, long-click and multiple-choice
 * listeners that share that adapter. setContentVisible decides which part is shown, and the
 * adapter calls it after deleting the last file.
 */
package com.zendeNor.app.ui.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.files.ReportManager;

import java.io.File;
import java.util.ArrayList;

/**************************************************************************************************
 * View that shows the list of archived report files
 **************************************************************************************************/
public final class ArchiveView extends LinearLayout {
    /**
     * Package-visible so the adapter and listeners can use it for resources, menus and opening
     * files.
     */
    Context context;
    /**
     * Package-visible because the action mode listener and the long-click listener set item checks
     * on it directly.
     */
    GridView grid;

	private LinearLayout emptyView;

    /**************************************************************************************************
     * Instantiate the archive view and get the top level application context.
     *
     * @param c top level application context
     **************************************************************************************************/
    public ArchiveView(final Context c)
    {
        super(c);
        this.context = c; 
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.archive, this, true);
        grid = (GridView) findViewById(R.id.archive);

        emptyView = (LinearLayout) findViewById(R.id.archiveNoFile);

        //Both hidden until reload() decides which one to show
        grid.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        reload();
    }
    
    /**
     * After this call exactly one of the grid and the empty panel is visible.
     */
    final void setContentVisible( boolean visible )
    {
    	if( visible)
    	{
    		emptyView.setVisibility(View.GONE);
    		grid.setVisibility(View.VISIBLE);
    	}else{
    		grid.setVisibility(View.GONE);
    		emptyView.setVisibility(View.VISIBLE);
    	}
    }

    /**************************************************************************************************
     * Reloads the list of archived report files and shows either the list or the empty view.
     **************************************************************************************************/
    public final void reload()
    {
        ArrayList<File> list = ReportManager.getInstance().listReports();
        // With an empty list, any adapter and listeners from an earlier reload stay attached, but
        // the grid is hidden.
        if (list.size() > 0)
        {
        	setContentVisible( true );
            // Each reload creates a new adapter, so no checked state carries over from before.
            ArchiveAdapter adapter = new ArchiveAdapter(this, context, list);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new ArchiveItemClickListener(this));
            AbsListView.MultiChoiceModeListener multiListener = new ArchiveActionModeListener(this, adapter);
            grid.setMultiChoiceModeListener(multiListener);
            // Modal multiple choice is what makes setItemChecked start the action mode and report
            // to the multi-choice listener.
            grid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
            grid.setOnItemLongClickListener( new ArchiveItemLongClickListener(this, adapter) );
        }
        else
        {
        	setContentVisible( false );
        }
    }
}
