/*
 * Holds the title text that the navigation adapter shows for one drawer row.
 */
package com.zendeNor.app.ui.menu;

public final class NavigationItem {
    public String title;

    public NavigationItem(String title) {
        this.title = title;
    }
}
