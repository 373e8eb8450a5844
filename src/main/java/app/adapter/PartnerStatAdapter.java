/*
 * Binds each HabitProgress item to a row that shows the habit's title and a stat line made of the
 * count and the progress rounded to a whole percent.
 */
package app.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.HabitProgress;

import java.util.List;

public final class PartnerStatAdapter extends BaseQuickAdapter {
    public PartnerStatAdapter(int layoutResId, List list) {
        super(layoutResId, list);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        HabitProgress habitProgress = (HabitProgress) obj;
        baseViewHolder.setText(R.id.tv_partner_name, habitProgress.habit.getTitle());
        // Example: count 5 and progress 66.6 produce "5次 · 67%", because Math.round rounds half
        // up.
        baseViewHolder.setText(R.id.tv_partner_stat, habitProgress.count + "次 · " + Math.round(habitProgress.progress) + "%");
    }
}
