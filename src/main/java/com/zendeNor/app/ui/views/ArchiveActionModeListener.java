/*
 * Drives the contextual action bar of the archive grid in multiple-choice modal mode. The grid
 * reports each check change to onItemCheckedStateChanged, which copies it into the adapter's
 * checked map and keeps a running count shown as the bar title. The menu offers two actions:
 * delete the checked files, or toggle select-all. Leaving the mode clears the adapter's checked
 * states.
 */
package com.zendeNor.app.ui.views;

import android.app.Activity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.SE.smartflue_mobile.R;

/**************************************************************************************************
 * Multi choice mode listener that manages the functionality of the contextual action
 * that allow deletion of multiple report files
 **************************************************************************************************/
final class ArchiveActionModeListener implements AbsListView.MultiChoiceModeListener {
    private ArchiveView archiveView;
    private ArchiveAdapter adapter;
    
    /**
     * This count changes only in response to check-change callbacks and is reset when a mode is
     * created; it is never recomputed from the adapter.
     */
    private int selectedCount;

    ArchiveActionModeListener( ArchiveView archiveView, ArchiveAdapter adapter) {
        this.archiveView = archiveView;
        this.adapter = adapter;
        
        this.selectedCount = 0;
        
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        boolean result = true;

        // Finishing the mode after deleting ends it, which leads to onDestroyActionMode clearing
        // any remaining checks.
        switch(item.getItemId()) {
            case R.id.archive_delete:
                adapter.deleteChecked();
                mode.finish();
                break;
            case R.id.archive_select_all:
            	//Checks all items, or unchecks all of them when every item is already checked
            	
            	if( adapter != null ){
            		if( adapter.files != null){
            			
            			// For example, with 3 files and 1 of them checked, totalChecked is 1,
            			// check stays true, and the two unchecked files become checked. With all 3
            			// checked, every file is unchecked instead.
            			int totalChecked = 0;
            			boolean check = true;
            			
            			for(int i = 0; i < adapter.files.size(); i++){
            				
            				if(adapter.isChecked(i))
            					totalChecked += 1;
            					
            					
            			}
            			
            			if(totalChecked == adapter.files.size())
            				check = false;
            	
                    	for(int i = 0; i < adapter.files.size(); i++)
                    	{
	                    	if(check && !adapter.isChecked(i)){
	                    		//Set to checked remaining elements
	                    		adapter.setChecked( i, check );
	                    		// In modal mode, setItemChecked on the grid also fires
	                    		// onItemCheckedStateChanged, which keeps selectedCount and the
	                    		// title in step with select-all.
	                    		archiveView.grid.setItemChecked(i, check);
	                    		
	                    	}else if(!check && adapter.isChecked(i)){
	                    		adapter.setUnchecked(i);
	                    		archiveView.grid.setItemChecked(i, check);
	                    		
	                    	}  
	                    	                    		                    		
                    	}
            		}
            	}
                
                break;
            default:
                // Returning false for an unknown item leaves the click unhandled.
                result = false;
                break;
        }

        return result;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    	
    	//Reset counter in case of a second time selecting multiple items on the list.
    	selectedCount = 0;
    	
        ((Activity) archiveView.context).getMenuInflater().inflate(R.menu.archive_menu, menu);

        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Dropping all checked states means the next action mode starts with nothing marked.
        adapter.clearChecked();
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
    	if(checked){
    		//add to selectedCount, increment
    		selectedCount += 1;
    		adapter.setChecked(position, checked );
    	}
    	else{
    		//Decrement
    		selectedCount -= 1;
    		adapter.setUnchecked(position);
    	}
        // The title shows the running count, for example "2 selected".
        mode.setTitle( selectedCount + " selected" );
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }
}
