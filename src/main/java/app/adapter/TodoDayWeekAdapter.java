/*
 * Each bind sets the title, its colour by priority and the done icon. Only when showTags is on and
 * the to-do has tags does it go on to build a spanned tag line coloured from tagColors.
 * setTagColors swaps the map and redraws every row.
 */
package app.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoDayBean;

import java.util.HashMap;
import java.util.Map;

/**
 * The day to-dos of one week day or quadrant: name (struck through when done), status icon and,
 * with showTags, the "#tag" line in each tag's colour.
 */
public final class TodoDayWeekAdapter extends BaseQuickAdapter<TodoDayBean, BaseViewHolder> {
    public boolean showTags = false;
    public Map tagColors = new HashMap<>();

    public TodoDayWeekAdapter() {
        super(R.layout.item_todo_day_week_todo, null);
    }

    public final void setTagColors(Map tagColors) {
        // A null map becomes an empty one, so convert can call get without a null check.
        this.tagColors = tagColors == null ? new HashMap<>() : tagColors;
        notifyDataSetChanged();
    }

    @Override
    public final void convert(BaseViewHolder holder, TodoDayBean bean) {
        holder.setText(R.id.tv_title, bean.getName())
                .setTextColorRes(R.id.tv_title, bean.getPriority() == 0 ? R.color.color_title_2 : R.color.color_title_4)
                .setImageResource(R.id.iv_status, bean.getStatus() == 1 ? R.mipmap.icon_select_yes_2 : R.mipmap.icon_select_no);
        ((android.widget.TextView) holder.getView(R.id.tv_title)).getPaint().setStrikeThruText(bean.getStatus() == 1);
        holder.setGone(R.id.tv_tag, !showTags || TextUtils.isEmpty(bean.getTags()));
        if (!showTags || TextUtils.isEmpty(bean.getTags())) return;
        SpannableStringBuilder text = new SpannableStringBuilder();
        // Tags are split on '|' or ','. Empty pieces are skipped and a space goes only between
        // tags, so "work||home" shows as #work #home.
        for (String tag : bean.getTags().split("[|,]")) {
            if (TextUtils.isEmpty(tag)) continue;
            if (text.length() > 0) text.append(" ");
            int start = text.length();
            text.append("#").append(tag);
            Object color = tagColors.get(tag);
            // Only a non-empty String value is used as a colour, and a value that parseColor
            // rejects is ignored, so that tag keeps the default colour. Flag 33 is
            // SPAN_EXCLUSIVE_EXCLUSIVE.
            if (color instanceof String && !TextUtils.isEmpty((String) color)) {
                try {
                    text.setSpan(new ForegroundColorSpan(Color.parseColor((String) color)), start, text.length(), 33);
                } catch (Exception ignored) {
                }
            }
        }
        holder.setText(R.id.tv_tag, text);
    }
}
