/*
 * Switches HeatMapFragment between grouping by role (mode 0) and grouping by role plus name (any
 * other mode) when a tab is tapped. A click flips owner.groupByCategory only when the value
 * changes, then styles the tapped tab as selected and the other as unselected. Tapping the already
 * active tab does nothing.
 */
package app.schedule;

import android.view.View;

public final class TabClickListener2 implements View.OnClickListener {
    public final int selectMode ;
    public final HeatMapFragment owner;
    public final View tabView,otherTabView;
    public TabClickListener2(HeatMapFragment owner,View tabView,View otherTabView,int selectMode){
        this.selectMode=selectMode;
        this.owner=owner;
        this.tabView = tabView;
        this.otherTabView = otherTabView;
    }
    @Override
    public void onClick(View v) {
        switch (selectMode){
            case 0: {
                    if (!owner.groupByCategory) {
                        owner.groupByCategory = true;
                        owner.updateTabStyles(tabView, otherTabView);
                        // Without data there is nothing to draw yet. onDataChanged renders later,
                        // using the new flag.
                        if (owner.dataReady) owner.renderHeatMap();
                    }
                break;
            }
            default: {
                    if (owner.groupByCategory) {
                        owner.groupByCategory = false;
                        owner.updateTabStyles(tabView, otherTabView);
                        if (owner.dataReady) owner.renderHeatMap();
                    }
                break;
            }
        }
    }
}
