/*
 * Handles a tap on a bill row in a bottom list popup. The tapped bill is read from the adapter,
 * the list popup is dismissed, and the bill's detail popup then opens over the fragment's
 * activity.
 */
package app.reflection;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.pop.BillPayDetailPop;
import com.quasavik.mylibrary.pop.BillQuadrantListBottomPop;

/**
 * A bill tapped in MonthBillFragment's bill list popup (kind 0): the list closes and the bill's
 * details open.
 */
public final class QuadrantItemClickListener implements OnItemClickListener {
    public final MonthBillFragment fragment;
    public final BillQuadrantListBottomPop pop;
    public final int kind;

    public QuadrantItemClickListener(MonthBillFragment fragment, BillQuadrantListBottomPop pop, int kind) {
        this.fragment = fragment;
        this.pop = pop;
        this.kind = kind;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The bill comes from the adapter's current data at the tapped position, not from a list
        // held here, so it always matches the row that was shown.
        BillPayBean bean = (BillPayBean) adapter.getData().get(position);
        pop.dismiss();
        new BillPayDetailPop(fragment.requireActivity(), bean).showPopupWindow();
    }
}
