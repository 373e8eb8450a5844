package adapters;

import android.graphics.Color;
import android.text.TextUtils;

import androidx.cardview.widget.CardView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitBean;

import java.util.ArrayList;
import java.util.List;

/**
 * HabitActivity's habits: the title, how many days this year are checked, and the check box,
 * filled in the habit's colour when today (yyyyMMdd) is checked.
 */
public final class HabitAdapter extends BaseQuickAdapter<HabitBean, BaseViewHolder> {
    /** The habits checked while the screen is open. */
    public ArrayList checkList;
    /** Today as yyyyMMdd. */
    public String today;
    /** Horizontal offset of the current week's column, in pixels. */
    public int scrollOffset;

    public HabitAdapter(int layoutResId, List<HabitBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HabitBean bean) {
        int count = 0;
        String year = today == null || today.length() < 4 ? "" : today.substring(0, 4);
        for (String date : bean.getDate()) {
            if (date.startsWith(year)) count++;
        }
        holder.setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_count, "今年打卡 " + count + " 天");
        boolean checked = today != null && bean.getDate().contains(today);
        int color = getContext().getColor(R.color.color_green);
        if (!TextUtils.isEmpty(bean.getColor())) {
            try {
                color = Color.parseColor(bean.getColor().startsWith("#") ? bean.getColor() : "#" + bean.getColor());
            } catch (IllegalArgumentException ignored) {
            }
        }
        ((CardView) holder.getView(R.id.cv_check)).setCardBackgroundColor(checked ? color : getContext().getColor(R.color.color_bg_2));
    }
}
