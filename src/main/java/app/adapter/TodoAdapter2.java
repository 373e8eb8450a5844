/*
 * Binds to-do rows: the title with its size, priority colour and strike-through, plus a status
 * icon. showCheckbox switches that icon from showing the status to a selection checkbox driven by
 * isSelected. Binding reads showCheckbox and textSize, so visible rows must be rebound after
 * either one changes.
 */
package app.adapter;

import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.RefreshListener;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.ActionDispatcher;
import app.store.StringUtils;

import java.util.List;

public final class TodoAdapter2 extends com.chad.library.adapter.base.BaseQuickAdapter<TodoDayBean, BaseViewHolder> {
    public boolean showCheckbox;
    public List<TodoDayBean> items;
    public ActionDispatcher repository;
    public androidx.recyclerview.widget.RecyclerView.ViewHolder itemTouchHelper;
    /**
     * Title size in sp. A float left at its default of 0 gives zero-size titles, so set it before
     * rows bind.
     */
    public float textSize;
    public androidx.recyclerview.widget.ItemTouchHelper itemAnimator;
    public TodoDayBean currentBean;
    public RefreshListener callback;
    public boolean showPriority;
    public CallbackDispatcher listener;
    /** Long-press drag of the rows (TodoDragCallback); MonthDayAdapter's tag blocks drag their to-dos between tags. */
    public boolean isPrioritySectionVisibleInRecyclerView = true;

    public TodoAdapter2(int layoutResId, List<TodoDayBean> data) {
        super(layoutResId, data);

    }

    @Override
    public final void convert(@NonNull BaseViewHolder holder, TodoDayBean item) {
        // Restores full opacity in case this recycled view was left faded.
        holder.itemView.setAlpha(1.0f); // 重置透明度
        // Titles with priority 1 use color_title_4, and all others use color_title_2.
        holder.setText(R.id.tv_title, item.getName())
        .setTextColorRes(R.id.tv_title, item.getPriority() == 1 ? R.color.color_title_4 : R.color.color_title_2);

        ((TextView) holder.getView(R.id.tv_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // The strike-through lives on the TextView's paint, which recycled holders keep, so any
        // status other than 1 must clear it explicitly. That branch passes false to
        // StringUtils.applyStrikeThru and redraws the view it returns.
        if (item.getStatus() == 1) {
            // 删除线
            ((TextView) holder.getView(R.id.tv_title)).getPaint().setStrikeThruText(true);
        } else {
            // 取消删除线
            StringUtils.applyStrikeThru((TextView) holder.getView(R.id.tv_title), false, holder, R.id.tv_title).invalidate();

        }

        // In checkbox mode the icon follows isSelected. Otherwise status 1 shows the yes icon and
        // any other status shows the no icon.
        if (showCheckbox) {
            ((ImageView) holder.getView(R.id.iv_status)).setImageResource(item.isSelected() ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);

        } else {
            ((ImageView) holder.getView(R.id.iv_status)).setImageResource(item.getStatus() == 1 ? R.mipmap.icon_select_yes_2 : R.mipmap.icon_select_no);
        }
    }


}
