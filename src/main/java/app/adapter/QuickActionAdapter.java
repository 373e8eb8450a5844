package app.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.QuickActionBean;

import java.util.HashSet;

/**
 * The home screen's quick action chips (HomeFragment.refreshQuickActions): one chip per action,
 * today's scheduled actions first. Actions whose id is in todayIds show in blue; the "today only"
 * filter chip (mylibrary://home_today_only_filter) is filled while todayOnly is on; the last chip,
 * without a link, is the add entry.
 */
public final class QuickActionAdapter extends BaseQuickAdapter<QuickActionBean, BaseViewHolder> {
    public final HashSet<String> todayIds = new HashSet<>();
    public boolean todayOnly;

    public QuickActionAdapter() {
        super(R.layout.item_home_quick_action, null);
    }

    @Override
    protected void convert(BaseViewHolder holder, QuickActionBean bean) {
        boolean filterChip = "mylibrary://home_today_only_filter".equals(bean.getActionLink());
        boolean highlighted = filterChip ? todayOnly : !TextUtils.isEmpty(bean.getId()) && todayIds.contains(bean.getId());
        holder.setText(R.id.tv_name, bean.getName())
                .setTextColor(R.id.tv_name, getContext().getColor(filterChip && todayOnly ? R.color.white : highlighted ? R.color.color_blue : R.color.color_title_2))
                .setBackgroundResource(R.id.tv_name, filterChip && todayOnly ? R.drawable.bg_blue_color_corner_30 : R.drawable.bg_bg2_color_corner_30);
    }
}
