/*
 * Reacts to the weekly bill screen's controls for its host BillWeekFragment. Types 0, 1 and 2 set
 * the owner's filterType to that same number and redraw tabs, category stats and the filtered
 * list, in that order; any other type opens a BillCategoryFilterPop. That pop is given a new
 * handler of type 5, whose onIndexChanged stores the chosen grouping in the owner, sets the
 * Chinese label and recomputes stats. Segment taps, whatever the type, open the segment's bills in
 * a draggable bottom list.
 */
package app.bill.ui;

import androidx.fragment.app.Fragment;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import com.quasavik.mylibrary.bean.BillTypeStat;
import com.quasavik.mylibrary.data.ActionDispatcher;
import com.quasavik.mylibrary.pop.BillCategoryFilterPop;
import com.quasavik.mylibrary.pop.BillQuadrantListBottomPop;
import com.quasavik.mylibrary.pop.IndexChangeCallback;
import com.quasavik.mylibrary.widget.OnSegmentClickListener;

/**
 * One class serves three roles (click consumer, segment listener, index callback), and the type
 * decides only what accept does.
 */
public final class SegmentClickHandler implements function.ObjectConsumer, OnSegmentClickListener, IndexChangeCallback {

    /**
     * 0 to 2 are filter values copied into owner.filterType; other values open the category pop.
     */
    public final int type;

    public final BillWeekFragment owner;

    public SegmentClickHandler(BillWeekFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    /** A tapped segment: its bills in the bottom list, as a tapped cell of ProportionRectView. */
    @Override
    public void onSegmentClick(BillTypeStat stat) {
        // The same kind is used for every instance, so segment taps never depend on type.
        showBills(owner, stat, 6);
    }

    /**
     * The bills of one stat in BillQuadrantListBottomPop; a stat without bills opens nothing. kind
     * is the host's ActionDispatcher kind for a tapped bill (1 last month, 2 month, 6 week).
     */
    public static void showBills(Fragment fragment, BillTypeStat stat, int kind) {
        // A null or empty bill list returns before any pop is built, so nothing is shown.
        if (stat.bills == null || stat.bills.isEmpty()) return;
        BillQuadrantListBottomPop pop = new BillQuadrantListBottomPop(fragment.requireContext(), fragment.requireActivity(), stat.bills);
        pop.setOnItemClickListener(new ActionDispatcher(fragment, pop, kind));
        // A fresh builder's popupInfo is taken and edited by hand: the pop is destroyed on
        // dismiss, can be dragged and closes on back, so each tap builds a new pop.
        PopupInfo popupInfo = new XPopup.Builder().popupInfo;
        popupInfo.isDestroyOnDismiss = true;
        popupInfo.enableDrag = true;
        popupInfo.isDismissOnBackPressed = Boolean.TRUE;
        pop.popupInfo = popupInfo;
        pop.show();
    }

    @Override
    public void onIndexChanged(int index) {
        // groupBy is stored first so that updateCategoryStats below reads the new grouping.
        owner.groupBy = index;
        String label;
        // Indexes 0, 1 and 2 get the three category labels; any other index gets an empty label
        // but is still stored.
        switch (index) {
            case 0:
                label = "大类";
                break;
            case 1:
                label = "小类";
                break;
            case 2:
                label = "备注";
                break;
            default:
                label = "";
                break;
        }
        // The label is set before the stats are recomputed, so both reflect the same index.
        owner.categoryLabelView.setText(label);
        owner.updateCategoryStats();
    }

    @Override
    public void accept(Object o) {
        // Cases 0 to 2 differ only in the value set; updateTypeTabs runs before
        // updateCategoryStats and applyFilter so all three use the new filterType.
        switch (type) {
            case 0:
                owner.filterType = 0;
                owner.updateTypeTabs();
                owner.updateCategoryStats();
                owner.applyFilter();
                break;
            case 1:
                owner.filterType = 1;
                owner.updateTypeTabs();
                owner.updateCategoryStats();
                owner.applyFilter();
                break;
            case 2:
                owner.filterType = 2;
                owner.updateTypeTabs();
                owner.updateCategoryStats();
                owner.applyFilter();
                break;
            default:
                // The pop is anchored at categoryLabelView, and the type 5 handler it receives
                // reaches only the default branch of accept.
                new BillCategoryFilterPop(owner.requireContext(), new SegmentClickHandler(owner, 5)).showPopupWindow(owner.categoryLabelView);
                break;
        }
    }
}
