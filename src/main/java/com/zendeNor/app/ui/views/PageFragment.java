/*
 * Fragment that shows one app page chosen by a number set through setPage, handing back a view
 * UiManager already holds instead of inflating its own.
 */
package com.zendeNor.app.ui.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendeNor.app.ui.UiManager;

public final class PageFragment extends Fragment {
    /**
     * -1 until setPage is called; setPage has to run before the view is created to have any
     * effect.
     */
    private int page;

    public PageFragment(){
        this.page = -1;
    }

    public final void setPage(int page){
        this.page = page;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Fragment frag = new Fragment();
        View v = frag.getView();

        // The keyboard is hidden using the view obtained before the page is chosen.
        UiManager.getInstance().hideKeyboard(v);

        // A failure in any UiManager getter is swallowed and leaves v as it was before the switch.
        try{
            // Pages 0, 1, 2, 3 and 5 map to the main app views and 100 to 102 map to the header,
            // dialog and summary views; any number not listed falls back to the graph view.
            switch (page){
                // these pages keep the placeholder view
                case -1:
                case 4:
                case 6:
                    break;
                case 0:
                    v = UiManager.getInstance().getGraphView();
                    break;
                case 1:
                    v = UiManager.getInstance().getCurrentModeView();
                    break;
                case 2:
                    v = UiManager.getInstance().getToolbarView();
                    break;
                case 3:
                    v = UiManager.getInstance().getChartView();
                    break;
                case 5:
                    v = UiManager.getInstance().getListView();
                    break;
                case 100:
                    v = UiManager.getInstance().getHeaderView();
                    break;
                case 101:
                    v = UiManager.getInstance().getDialogView();
                    break;
                case 102:
                    v = UiManager.getInstance().getSummaryView();
                    break;
                default:
                    v = UiManager.getInstance().getGraphView();
                    break;
            }
        }
        catch (Exception ignored){
        }

        return v;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
