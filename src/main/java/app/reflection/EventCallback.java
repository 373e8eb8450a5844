package app.reflection;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.pop.BillPayDetailPop;

import java.util.List;

/**
 * A tapped row of MonthBillFragment's big-spending lists: a category row (LARGE_RATIO) shows this
 * month's bills of that class, a single bill row (LARGE_SINGLE) shows the bill's details.
 */
public final class EventCallback implements OnItemClickListener {
    public final MonthBillFragment fragment;
    public final List items;
    public final int type;

    public EventCallback(MonthBillFragment fragment, List items, int type) {
        this.fragment = fragment;
        this.items = items;
        this.type = type;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (type == MonthBillFragment.LARGE_RATIO) {
            CategoryItem item = (CategoryItem) items.get(position);
            MonthBillFragment.showCategoryBills(fragment, item.myClass, "", fragment.expenseToggle);
        } else {
            new BillPayDetailPop(fragment.requireActivity(), ((BillPayEntry) items.get(position)).bean).showPopupWindow();
        }
    }
}
