/*
 * Click listener for the navigation list that hands the clicked row's position to the drawer
 * fragment's selectItem, which does all the selection work.
 */
package com.zendeNor.app.ui.menu;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    private NavigationDrawerFragment fragment;

    ItemClickListener(NavigationDrawerFragment drawerFragment) {
        this.fragment = drawerFragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.selectItem(position);
    }
}
