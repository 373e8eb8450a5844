/*
 * One class serves as several callbacks for BillLastMonthFragment, and filterType chooses what
 * accept does. Values 0 to 2 set the owner's typeFilter and refresh its tabs, chart and list. Any
 * other value opens a BillCategoryFilterPop whose callback is a new instance of this class. The
 * circle-click and index callbacks act on owner whatever filterType is.
 */
package app.bill.ui;

import android.widget.TextView;

import com.quasavik.mylibrary.pop.BillCategoryFilterPop;
import com.quasavik.mylibrary.pop.IndexChangeCallback;
import com.quasavik.mylibrary.widget.OnCircleClickListener;

import function.ObjectConsumer;
import kotlin.Unit;

public final class CategoryFilterListener implements ObjectConsumer, OnCircleClickListener, IndexChangeCallback {
    public final int filterType;
    public final BillLastMonthFragment owner;

    public CategoryFilterListener(BillLastMonthFragment owner, int filterType) {
        this.filterType = filterType;
        this.owner = owner;
    }

    /** A tapped bubble: its bills in the bottom list. */
    @Override
    public final void onCircleClick(com.quasavik.mylibrary.bean.BillTypeStat stat) {
        SegmentClickHandler.showBills(owner, stat, 1);
    }

    @Override
    public final void onIndexChanged(int index) {
        this.owner.categoryMode = index;
        // Index 0 maps to "大类", 1 to "小类" and 2 to "备注"; any other index shows an empty label.
        // categoryMode is stored first so that buildChartData reads the new mode.
        String value = index != 0 ? index != 1 ? index != 2 ? "" : "备注" : "小类" : "大类";
        this.owner.categoryLabel.setText(value);
        this.owner.buildChartData();
    }

    @Override
    public final void accept(Object event) {
        BillLastMonthFragment billLastMonthFragment = this.owner;
        // In each case typeFilter is set before updateTabs, buildChartData and filterByType run,
        // so all three see the new filter.
        switch (this.filterType) {
            case 0:
                // The event must be a kotlin Unit; any other object makes this cast throw
                // ClassCastException.
                Unit unit = (Unit) event;
                int i = BillLastMonthFragment.DEFAULT_MODE;
                billLastMonthFragment.typeFilter = 0;
                billLastMonthFragment.updateTabs();
                billLastMonthFragment.buildChartData();
                billLastMonthFragment.filterByType();
                break;
            case 1:
                Unit unit2 = (Unit) event;
                int i2 = BillLastMonthFragment.DEFAULT_MODE;
                billLastMonthFragment.typeFilter = 1;
                billLastMonthFragment.updateTabs();
                billLastMonthFragment.buildChartData();
                billLastMonthFragment.filterByType();
                break;
            case 2:
                Unit unit3 = (Unit) event;
                int i3 = BillLastMonthFragment.DEFAULT_MODE;
                billLastMonthFragment.typeFilter = 2;
                billLastMonthFragment.updateTabs();
                billLastMonthFragment.buildChartData();
                billLastMonthFragment.filterByType();
                break;
            default:
                Unit unit4 = (Unit) event;
                TextView categoryLabel = billLastMonthFragment.categoryLabel;
                // The popup is anchored to the category label. Its choices come back through
                // onIndexChanged on the listener passed here.
                new BillCategoryFilterPop(billLastMonthFragment.requireContext(), new CategoryFilterListener(billLastMonthFragment, 5)).showPopupWindow(categoryLabel);
                break;
        }
    }
}
