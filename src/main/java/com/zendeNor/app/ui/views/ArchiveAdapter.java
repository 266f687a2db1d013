/*
 * Supplies the archive grid with one card per report file and holds the multi-selection state.
 * Checked positions live in a map keyed by Integer position, and each set, unset or clear calls
 * notifyDataSetChanged so the grid redraws. deleteChecked removes the checked files from disk and
 * rebuilds the list from the files that still exist. If the list ends up empty, it switches the
 * owning ArchiveView to its empty panel. The files list is the same object handed to ArrayAdapter,
 * so changing it in place changes what the adapter shows.
 */
package com.zendeNor.app.ui.views;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.settings.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**************************************************************************************************
 * Archive adapter implementation of multi-select item list adapter in order to display archive files
 * and allows the contextual action bar file deletion options.
 * **************************************************************************************************/
final class ArchiveAdapter extends ArrayAdapter<File> {
    private final Context context;
    final ArrayList<File> files;
    /**
     * Maps an Integer position to a Boolean; a missing key means unchecked.
     */
    private HashMap checkedStates = new HashMap();
    private ArchiveView archiveView;

    /**************************************************************************************************
     * Instantiate a list adapter that is responsible for the file list view, allowing to add
     * files and populate the layout.
     *
     * @param c top level application context
     * @param files application saved files
     **************************************************************************************************/
    public ArchiveAdapter(ArchiveView archiveView, Context c, ArrayList<File> files )
    {
        super(c, R.layout.list_item_card, files);
        this.archiveView = archiveView;
        this.context = c;
        this.files = files;
    }

    /**************************************************************************************************
     * Clears all the checked states
     **************************************************************************************************/
    public final void clearChecked() {
        // The map is replaced rather than emptied, so an earlier iterator is not affected.
        checkedStates = new HashMap();
        notifyDataSetChanged();
    }

    /**************************************************************************************************
     * Set the file to checked
     *
     * @param position index of list file
     * @param value boolean value of checked
     **************************************************************************************************/
    public final void setChecked(int position, boolean value) {
        // The position is autoboxed to Integer, which is the same key type that isChecked and
        // setUnchecked use.
        checkedStates.put(position, value);
        notifyDataSetChanged();
    }

    /**************************************************************************************************
     * Returns whether the file is selected
     *
     * @param position index of list file
     * @return checked
     **************************************************************************************************/
    public final boolean isChecked(int position) {
        Boolean checked = (Boolean)checkedStates.get(position);

        // Positions that were never checked, or were removed, read as false.
        return checked == null ? false : checked.booleanValue();
    }

    /**************************************************************************************************
     * Delete all the checked items
     **************************************************************************************************/
    public final void deleteChecked() {
        // Nothing happens unless at least one position is recorded and there is at least one file.
        if (this.checkedStates != null && this.files != null && this.checkedStates.size() > 0 && this.files.size() > 0) {
            Iterator iterator = this.checkedStates.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                if ((Boolean) entry.getValue()) {
                    // Keys are indices into files as they were before deletion. The list is not
                    // touched until this loop ends, so the indices still point at the right files.
                    File file = files.get(((Integer) entry.getKey()).intValue());
                    if (file != null) {
                        // The result of delete is ignored. A file that could not be deleted still
                        // exists and is kept by the rebuild below.
                        file.delete();
                    }
                }

                // Each entry is removed as it is visited, so the map is empty after the loop.
                iterator.remove();
            }
            
            // The rebuild keeps the surviving files in their original order. For example, a, b, c
            // with b deleted becomes a, c.
            ArrayList<File> filesList = new ArrayList<File>();
            if (files != null)
                if (files.size() > 0){
                	for(int i = 0; i < files.size(); i++){
                		
                		File file = files.get(i);
                		// Keep only the files that still exist
                		if( file.exists())
                			filesList.add(files.get(i));
                	}                	
                	
                	// The list is cleared and refilled in place, not replaced, because the
                	// ArrayAdapter base and ArchiveActionModeListener hold this same list object.
                	this.files.clear();                	
                }            
            
            this.files.addAll( filesList );
            
            // Clearing the checks also notifies the grid, so it redraws with the shortened list.
            clearChecked();
            
            // When no files are left, the grid is hidden and the "no files" panel is shown.
            if( this.files.size() == 0 )
            	this.archiveView.setContentVisible( false );
        }
    }

    /**************************************************************************************************
     * Unchecks a report file
     **************************************************************************************************/
    public final void setUnchecked(int position) {
        // Removing the key makes isChecked return false for this position.
        checkedStates.remove(Integer.valueOf(position));
        notifyDataSetChanged();
    }

    /**************************************************************************************************
     * Item to display on the grid/list view
     *
     * @param position index of item on the list
     * @param contentView item to display
     * @param parent view group required by absList view
     *
     * @return View
     **************************************************************************************************/
    @Override
    public final View getView(int position, View contentView, ViewGroup parent) {
        // A new card is inflated on every call; the recycled contentView is not reused.
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.list_item_card, parent, false);
        TextView firstLine = (TextView)view.findViewById(R.id.firstLine);
        TextView secondLine = (TextView)view.findViewById(R.id.secondLine);
        ImageView icon = (ImageView)view.findViewById(R.id.icon);
        File file = this.files.get(position);
        firstLine.setText(file.getName());
        
        String date;
        // The date uses the EU format string when AppSettings.dateFormat equals "EU" and the US
        // format otherwise.
        if( archiveView.context != null )
        {
        	date = DateFormat.format( ( AppSettings.getInstance().dateFormat.compareTo( "EU" ) == 0? archiveView.context.getResources().getString( R.string.date_format_EU ) : archiveView.context.getResources().getString( R.string.date_format_US ) ), new Date(file.lastModified())).toString();
        }
        else
        	date = "";
        secondLine.setText( date );
        String extension = null;
        String fileName = file.getName();
        // 46 is the character code of '.'. For "report.PDF", lastIndex is 6 and the extension is
        // "pdf". A leading dot (index 0) or a trailing dot gives no extension.
        int lastIndex = fileName.lastIndexOf(46);
        if (lastIndex > 0 && lastIndex < fileName.length() - 1) {
            extension = fileName.substring(lastIndex + 1).toLowerCase();
        }

        boolean foundIcon = false;
        if (extension != null && !extension.isEmpty()) {
            // These are prefix matches, so an extension such as "pdfx" also gets the PDF icon.
            if (extension.startsWith("pdf")) {
                icon.setImageResource(R.drawable.pdf_doc);
                foundIcon = true;
            } else if (extension.startsWith("csv")) {
                icon.setImageResource(R.drawable.csv_doc);
                foundIcon = true;
            } else if (extension.startsWith("xml")) {
                icon.setImageResource(R.drawable.xml_doc);
                foundIcon = true;
            } else if (extension.startsWith("docx")) {
                icon.setImageResource(R.drawable.ade_doc);
                foundIcon = true;
            }
        }

        // Files with no extension, or an unrecognized one, get the generic icon.
        if (!foundIcon) {
            icon.setImageResource(R.drawable.no_ext_doc);
        }

        return view;
    }
}
