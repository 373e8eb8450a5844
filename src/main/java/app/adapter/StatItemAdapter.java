/*
 * Binds StatItemBean rows of two kinds. Type 0 rows show only a title. Any other type shows time,
 * name and value, and when showColor is on the name is tinted according to colorType.
 */
package app.adapter;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.StatItemBean;

import java.util.List;

public final class StatItemAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Read at each bind, so toggling it only affects rows bound afterward.
     */
    public boolean showColor;
    /** The health home's list/grid mode (HealthActivityHandler, HealthHomeFragment set it). */
    public boolean listMode;

    public StatItemAdapter(List data) {
        super(data);
    }

    @Override
    public final void convert(BaseViewHolder holder, Object o) {
        StatItemBean item = (StatItemBean) o;
        if (item.type == 0) {
            holder.setText(R.id.tv_title, item.name);
        } else {
            holder.setText(R.id.tv_time, item.time)
                .setText(R.id.tv_name, item.name)
                .setText(R.id.tv_value, item.value);
            // When this is off, no text color is set here and the name keeps whatever color the
            // view already has.
            if (showColor) {
                int colorRes;
                // colorType 1 gives blue, 2 gives red, 3 gives green, and any other value,
                // including 0, falls to yellow.
                switch (item.colorType) {
                    case 1:
                        colorRes = R.color.color_blue;
                        break;
                    case 2:
                        colorRes = R.color.color_red;
                        break;
                    case 3:
                        colorRes = R.color.color_green;
                        break;
                    default:
                        colorRes = R.color.color_yellow;
                        break;
                }
                ((TextView) holder.getView(R.id.tv_name)).setTextColor(
                    ContextCompat.getColor(getContext(), colorRes)
                );
            }
        }
    }
}
