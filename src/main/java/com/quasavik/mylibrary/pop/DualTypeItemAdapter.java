/*
 * RecyclerView adapter that shows one fixed list in one of two row layouts, chosen once at
 * construction. viewType 0 shows BillPayBean entries as a title plus a signed, colored amount. Any
 * other value shows HabitAnalysisItem entries as a title, a count and a color swatch. Item count,
 * holder creation and binding all switch on this same field, so the list elements must match the
 * chosen mode or the casts in onBindViewHolder fail.
 */
package com.quasavik.mylibrary.pop;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.UiHelper;
import app.store.StringUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.List;

public final class DualTypeItemAdapter extends RecyclerView.Adapter {

    /**
     * Adapter-wide mode; the per-position view type passed to onCreateViewHolder is ignored.
     */
    public final int viewType;

    /**
     * Stored as given, not copied, so later changes to the caller's list are the rows this adapter
     * shows.
     */
    public final List items;

    public DualTypeItemAdapter(int i, List list) {
        this.viewType = i;
        this.items = list;
    }

    @Override
    public final int getItemCount() {
        switch (this.viewType) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int i) {
        switch (this.viewType) {
            case 0:
                View inflateItem = UiHelper.inflateItem((RecyclerView) recyclerView, R.layout.item_bill_calc, (RecyclerView) recyclerView, false);
                TwoLineViewHolder twoLineViewHolder = new TwoLineViewHolder(inflateItem);
                twoLineViewHolder.titleView = (TextView) inflateItem.findViewById(R.id.tv_name);
                twoLineViewHolder.valueView = (TextView) inflateItem.findViewById(R.id.tv_amount);
                return twoLineViewHolder;
            default:
                View inflateItem2 = UiHelper.inflateItem((RecyclerView) recyclerView, R.layout.item_habit_analysis, (RecyclerView) recyclerView, false);
                PopItemViewHolder3 popItemViewHolder3 = new PopItemViewHolder3(inflateItem2);
                popItemViewHolder3.textPrimary = (TextView) inflateItem2.findViewById(R.id.tv_title);
                popItemViewHolder3.textSecondary = (TextView) inflateItem2.findViewById(R.id.tv_count);
                popItemViewHolder3.cardLayout = (RoundedCornerFrameLayout) inflateItem2.findViewById(R.id.rcf_color);

                return popItemViewHolder3;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        switch (this.viewType) {
            case 0:
                TwoLineViewHolder t2lVH = (TwoLineViewHolder) holder;
                BillPayBean billPayBean = (BillPayBean) this.items.get(i);
                // The title is the remark when one exists; otherwise it is class and subclass
                // joined by a dash, so "Food" and "Lunch" give "Food-Lunch".
                String myClass = TextUtils.isEmpty(billPayBean.getRemark()) ? billPayBean.getMyClass() + "-" + billPayBean.getSubclass() : billPayBean.getRemark();
                t2lVH.titleView.setText(myClass);
                // Type "1" or "2" counts as positive and gets a "+" prefix and green text; any
                // other type, null included, gets "-" and red. For example, price 12.5 with type
                // "1" shows "+12.5".
                boolean parseBoolean = "1".equals(billPayBean.getType()) || "2".equals(billPayBean.getType());
                String str = parseBoolean ? "+" : "-";
                String charSequence = StringUtils.newBuilder(str).append(billPayBean.getPrice()).toString();
                TextView textView = t2lVH.valueView;
                textView.setText(charSequence);
                // Both branches set the color, so a recycled holder never keeps the previous row's
                // color.
                if (parseBoolean) {
                    textView.setTextColor(t2lVH.itemView.getContext().getColor(R.color.color_green));
                } else {
                    textView.setTextColor(t2lVH.itemView.getContext().getColor(R.color.color_red));
                }
                break;
            default:
                PopItemViewHolder3 pivH = (PopItemViewHolder3) holder;
                HabitAnalysisItem item = (HabitAnalysisItem) this.items.get(i);
                pivH.textPrimary.setText(item.title);
                pivH.textSecondary.setText(String.valueOf(item.count));
                // The color string must be a format Color.parseColor accepts, such as "#RRGGBB";
                // otherwise binding throws IllegalArgumentException.
                pivH.cardLayout.setBackgroundColor(Color.parseColor(item.color));

                break;
        }
    }
}
