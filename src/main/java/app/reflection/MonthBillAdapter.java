/*
 * Binds rows for three month-bill lists with one adapter class, where type picks both the row
 * layout and the binding. Type 0 shows category ratio rows, type 1 shows single large bills, and
 * any other value shows month-over-month differences. Amounts and percentages are formatted
 * through the owning fragment, so every list uses the same number format. The one-argument
 * constructor builds the difference adapter with no initial data.
 */
package app.reflection;

import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import app.store.StringUtils;

public final class MonthBillAdapter extends BaseQuickAdapter {
    public final MonthBillFragment fragment;
    public final int type;

    public MonthBillAdapter(MonthBillFragment monthBillFragment) {
        // This layout matches the default convert branch, which type 2 reaches.
        super(R.layout.item_reflection_month_bill_diff, null);
        this.type = 2;
        this.fragment = monthBillFragment;
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        int type = this.type;
        MonthBillFragment monthBillFragment = this.fragment;
        switch (type) {
            case 0:
                CategoryItem categoryItem = (CategoryItem) obj;
                baseViewHolder.setText(R.id.tv_large_ratio_name, categoryItem.name);
                int ratioTab = MonthBillFragment.DEFAULT_TAB;
                baseViewHolder.setText(R.id.tv_large_ratio_amount, monthBillFragment.formatYuan(categoryItem.amount));
                View view = baseViewHolder.getView(R.id.view_large_ratio_bar);
                ((LinearLayout.LayoutParams) view.getLayoutParams()).weight = categoryItem.ratio;
                // Editing the params in place does not trigger a relayout on its own, so
                // requestLayout is needed for the new weight to show, including on recycled rows.
                view.requestLayout();
                break;
            case 1:
                BillPayEntry billPayEntry = (BillPayEntry) obj;
                baseViewHolder.setText(R.id.tv_large_single_name, billPayEntry.name);
                int singleTab = MonthBillFragment.DEFAULT_TAB;
                baseViewHolder.setText(R.id.tv_large_single_amount, monthBillFragment.formatYuan(billPayEntry.amount));
                break;
            default:
                DiffItem diffItem = (DiffItem) obj;
                baseViewHolder.setText(R.id.tv_diff_name, diffItem.name);
                int diffTab = MonthBillFragment.DEFAULT_TAB;
                baseViewHolder.setText(R.id.tv_diff_amount, monthBillFragment.formatYuan(diffItem.amount));
                baseViewHolder.setText(R.id.tv_diff_now, "上月 " + monthBillFragment.formatYuan(diffItem.previousAmount));
                // Only a positive change gets an explicit plus sign; zero and negative values get
                // no prefix here.
                StringBuilder percentText = StringUtils.builderOf(diffItem.changePercent > 0.0d ? "+" : "");
                percentText.append(monthBillFragment.formatPercent(diffItem.changePercent));
                baseViewHolder.setText(R.id.tv_diff_percent, percentText.toString());
                int neutralColor = ContextCompat.getColor(baseViewHolder.itemView.getContext(), R.color.color_title_4);
                // For example, a change of 0.0000004 is below the 1.0E-6 tolerance and shows in
                // the neutral color, while 0.01 shows in red and -0.01 in green.
                double d = diffItem.changePercent;
                // Near-zero change stays neutral; a rise is red, a drop green.
                if (Math.abs(d) < 1.0E-6d) {
                    baseViewHolder.setTextColor(R.id.tv_diff_percent, neutralColor);
                } else {
                    int greenColor = ContextCompat.getColor(baseViewHolder.itemView.getContext(), R.color.color_green);
                    int redColor = ContextCompat.getColor(baseViewHolder.itemView.getContext(), R.color.color_red);
                    baseViewHolder.setTextColor(R.id.tv_diff_percent, d > 0.0d ? redColor : greenColor);
                }
                break;
        }
    }

    public MonthBillAdapter(MonthBillFragment monthBillFragment, ArrayList arrayList, int type) {
        // Type 1 gets the single-bill layout and every other value gets the ratio layout; the
        // difference layout comes only from the one-argument constructor.
        super(type != 1 ? R.layout.item_reflection_month_bill_large_ratio : R.layout.item_reflection_month_bill_large_single, arrayList);
        this.type = type;
        this.fragment = monthBillFragment;
    }
}
