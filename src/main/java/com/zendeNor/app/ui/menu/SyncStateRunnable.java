/*
 * Deferred task that syncs the drawer toggle's icon with the drawer's current open or closed
 * state.
 */
package com.zendeNor.app.ui.menu;

final class SyncStateRunnable implements Runnable {
    private NavigationDrawerFragment fragment;

    SyncStateRunnable(NavigationDrawerFragment drawerFragment) {
        this.fragment = drawerFragment;
    }

    @Override
    public final void run() {
        fragment.drawerToggle.syncState();
    }
}
