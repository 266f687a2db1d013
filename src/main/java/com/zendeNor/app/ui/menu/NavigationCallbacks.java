/*
 * Callback the hosting activity implements to learn which drawer row was picked.
 */
package com.zendeNor.app.ui.menu;

public interface NavigationCallbacks {
    void onNavigationItemSelected(int position);
}
