/*
 * Fragment that runs the navigation drawer: it builds the menu list, reports picks to the host
 * activity and to UiManager, and wires the drawer layout to the action bar toggle. The host must
 * implement NavigationCallbacks, which is checked on attach. It must also call setUp with its
 * drawer layout before any configuration change or options item reaches the fragment, because only
 * setUp creates drawerToggle. Clicks flow through ItemClickListener into selectItem, while
 * DrawerToggle and SyncStateRunnable reach back into the fragment for its activity and toggle.
 */
package com.zendeNor.app.ui.menu;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.ui.UiManager;

public class NavigationDrawerFragment extends Fragment {
    /**
     * Package-visible so SyncStateRunnable can sync it; null until setUp runs.
     */
    ActionBarDrawerToggle drawerToggle;
    private NavigationCallbacks callbacks;
    private View drawerView;
    private DrawerLayout drawerLayout;
    private ListView drawerList;

    /**
     * Each step guards its own field, so a call made before the list or drawer exists, such as the
     * one from onCreate, still notifies the activity and records the tab in UiManager.
     */
    public final void selectItem(int position) {
        if (drawerList != null) {
            drawerList.setItemChecked(position, true);
        }
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(drawerView);
        }
        if (callbacks != null) {
            callbacks.onNavigationItemSelected(position);
        }

        UiManager.getInstance().setCurrentTab(position);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lets this fragment receive onOptionsItemSelected for the drawer toggle and the scale
        // action.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            callbacks = (NavigationCallbacks) context;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the interface the host activity must implement.
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach, so the activity already hears about the first item as the starting
        // selection.
        selectItem(0);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        drawerList = (ListView) layoutInflater.inflate(R.layout.fragment_navigation_drawer
                , viewGroup, false);
        drawerList.setOnItemClickListener(new ItemClickListener(this));
        NavigationAdapter adapter = new NavigationAdapter(getActivity());
        adapter.add(new NavigationItem(getResources().
                getString(R.string.menu_analysis)));
        adapter.add(new NavigationItem(getResources().
                getString(R.string.menu_report)));
        adapter.add(new NavigationItem(getResources().
                getString(R.string.menu_analyzer)));
        adapter.add(new NavigationItem(getResources().
                getString(R.string.menu_archive)));
        adapter.add(new NavigationItem(getResources().
                getString(R.string.menu_settings)));
        adapter.add(new NavigationItem(getResources().
                getString(R.string.menu_about)));
        boolean helpPerm;

        // Below Android M storage permission is granted at install, so help is always listed
        // there; from M on it is listed only while write access to external storage is granted at
        // runtime.
        helpPerm = (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && getActivity().checkSelfPermission(
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED);

        // Help is added last so the first six positions, and the icons the adapter picks for them,
        // stay the same whether or not it appears.
        if (helpPerm)
            adapter.add(new NavigationItem(getResources().getString(R.string.menu_help)));

        drawerList.setAdapter(adapter);
        // Marks the first row checked, matching the selection made in onCreate.
        drawerList.setItemChecked(0, true);
        return drawerList;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so later selections stop notifying an activity that has gone.
        callbacks = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle sees the item first, so a tap on the home icon opens or closes the drawer
        // before other actions are checked.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == R.id.action_scale) {
            UiManager.getInstance().applySettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public final void setUp(DrawerLayout drawerLayout) {
        drawerView = getActivity().findViewById(R.id.navigation_drawer);
        this.drawerLayout = drawerLayout;
        this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setIcon(R.drawable.ic_launcher);
        drawerToggle = new DrawerToggle(this, getActivity(), this.drawerLayout);
        // Posting defers syncState to the layout's message queue, so it runs after this setup code
        // has finished.
        this.drawerLayout.post(new SyncStateRunnable(this));
        this.drawerLayout.setDrawerListener(drawerToggle);
    }

    public final boolean isDrawerOpen() {
        // Returns false before setUp, when there is no drawer layout yet.
        return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
    }
}
