/*
 * List adapter for the navigation drawer that builds each row from the menu_row layout, taking the
 * icon from the row's position and the text from the NavigationItem stored at that position.
 */
package com.zendeNor.app.ui.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.SE.smartflue_mobile.R;

public final class NavigationAdapter extends ArrayAdapter {
    public NavigationAdapter(Context context) {
        // The layout id given to the base adapter is 0 because getView inflates its own rows.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only a missing one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.menu_row, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.row_title);
        ImageView img = (ImageView) convertView.findViewById(R.id.row_icon);
        // Icons follow the order in which the fragment adds items, 0 for analysis through 6 for
        // help; any higher position keeps whatever icon the recycled row already had.
        switch (position) {
            case 0:
                img.setImageResource(R.drawable.analysis);
                break;
            case 1:
                img.setImageResource(R.drawable.report);
                break;
            case 2:
                img.setImageResource(R.drawable.analyzer);
                break;
            case 3:
                img.setImageResource(R.drawable.directory);
                break;
            case 4:
                img.setImageResource(R.drawable.settings_gear);
                break;
            case 5:
                img.setImageResource(R.drawable.about);
                break;
            case 6:
                img.setImageResource(R.drawable.help);
                break;
        }
        NavigationItem ni = (NavigationItem) getItem(position);
        tv.setText(ni.title);
        return convertView;
    }
}
