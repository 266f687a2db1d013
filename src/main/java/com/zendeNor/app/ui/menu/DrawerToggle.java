/*
 * Drawer toggle that links the action bar's drawer icon to the drawer layout, with open and close
 * description strings, and asks the host activity to rebuild its options menu each time the drawer
 * finishes opening or closing.
 */
package com.zendeNor.app.ui.menu;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.View;

import com.SE.smartflue_mobile.R;

final class DrawerToggle extends ActionBarDrawerToggle {
    private NavigationDrawerFragment fragment;

    DrawerToggle(NavigationDrawerFragment drawerFragment, Activity activity, DrawerLayout layout) {
        super(activity, layout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        this.fragment = drawerFragment;
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        // Skipped while the fragment is not attached, since it then has no activity to call.
        if (fragment.isAdded()) {
            fragment.getActivity().supportInvalidateOptionsMenu();
        }
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
        if (fragment.isAdded()) {
            fragment.getActivity().supportInvalidateOptionsMenu();
        }
    }
}
