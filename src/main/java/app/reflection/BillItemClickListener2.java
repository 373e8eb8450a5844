/*
 * Handles taps in a bill list that sits inside a bottom popup owned by a month bill fragment.
 * Every type follows the same path. It reads the tapped BillPayBean from the adapter's data,
 * dismisses the list popup, and then opens a BillDetailCenterPop built from the fragment's context
 * and two DeferredActionRunnable instances. The type only selects which pair of runnable codes is
 * passed to the detail popup.
 */
package app.reflection;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.pop.BillDetailCenterPop;
import com.quasavik.mylibrary.pop.BillQuadrantListBottomPop;
import com.lxj.xpopup.core.BottomPopupView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.trackselection.DeferredActionRunnable;

public final class BillItemClickListener2 implements OnItemClickListener {
    public final MonthBillFragment fragment;
    public final BillQuadrantListBottomPop popup;
    /**
     * Selects the runnable pair: 0 and 1 have their own cases, and any other value takes the
     * default branch.
     */
    public final int type;

    public BillItemClickListener2(MonthBillFragment monthBillFragment, BillQuadrantListBottomPop billQuadrantListBottomPop, int type) {
        this.type = type;
        this.fragment = monthBillFragment;
        this.popup = billQuadrantListBottomPop;
    }

    // Closes the list popup and opens the detail popup for the clicked bill.
    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        int tab = MonthBillFragment.DEFAULT_TAB;
        int type = this.type;
        BottomPopupView bottomPopupView = this.popup;
        MonthBillFragment monthBillFragment = this.fragment;
        switch (type) {
            case 0:
                monthBillFragment.getClass();
                // The position i indexes the adapter's current data list directly, so that index
                // must hold a BillPayBean, or the get or the cast throws.
                BillPayBean billPayBean = (BillPayBean) adapter.getData().get(i);
                bottomPopupView.dismiss();
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached, and by then the list popup has already been dismissed.
                new BillDetailCenterPop(monthBillFragment.requireContext(), billPayBean, new DeferredActionRunnable(16), new DeferredActionRunnable(17)).showPopupWindow();
                break;
            case 1:
                monthBillFragment.getClass();
                BillPayBean billPayBean2 = (BillPayBean) adapter.getData().get(i);
                bottomPopupView.dismiss();
                new BillDetailCenterPop(monthBillFragment.requireContext(), billPayBean2, new DeferredActionRunnable(18), new DeferredActionRunnable(19)).showPopupWindow();
                break;
            default:
                monthBillFragment.getClass();
                BillPayBean billPayBean3 = (BillPayBean) adapter.getData().get(i);
                bottomPopupView.dismiss();
                new BillDetailCenterPop(monthBillFragment.requireContext(), billPayBean3, new DeferredActionRunnable(20), new DeferredActionRunnable(21)).showPopupWindow();
                break;
        }
    }
}
