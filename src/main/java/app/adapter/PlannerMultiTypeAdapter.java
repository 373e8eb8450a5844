/*
 * Each bind branches on mode rather than on the item, so every item must be of the mode's kind:
 * String tags, QuickActionBean, String places, TravelEventBean or String lines. convert casts
 * selectedItems to TravelPlanInfoBean in mode 3 and to CalendarRoleBean in mode 4. Changing either
 * list in place does not redraw; setSelectedIds and refresh do.
 */
package app.adapter;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The planner's small lists; mode is fixed when the adapter is built: 0 the emotion search tags,
 * 1 the steps of a quick action combo, 2 a travel plan info's places, 3 a travel plan's events
 * (read only), 4 the month review's result lines. selectedItems is what a mode marks: the picked
 * tags (0) or places (2), the plan infos the events point at (3), the calendar roles whose names
 * are coloured in the lines (4).
 */
public final class PlannerMultiTypeAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    public final int mode;
    public List selectedItems = new ArrayList();
    /** Mode 1: the ids of the combo's steps, in step order. */
    public final List<String> selectedIds = new ArrayList<>();

    public PlannerMultiTypeAdapter(int mode) {
        // layoutOf is static because it runs before mode is assigned; any mode outside 0 to 3 gets
        // the result-line layout, matching convert's default branch.
        super(layoutOf(mode), null);
        this.mode = mode;
    }

    private static int layoutOf(int mode) {
        switch (mode) {
            case 0: return R.layout.item_tag;
            case 1: return R.layout.item_combo_app;
            case 2: return R.layout.item_travel_place_select;
            case 3: return R.layout.item_travel_plan_preview_event;
            default: return R.layout.item_schedule_result;
        }
    }

    public final void setItems(List items) {
        setList(items);
    }

    public final void setSelectedIds(List<String> ids) {
        // Clearing first makes the step order exactly that of the given list; the ids are copied,
        // so later changes to the caller's list do not reach the adapter.
        selectedIds.clear();
        selectedIds.addAll(ids);
        notifyDataSetChanged();
    }

    public final void refresh() {
        // Needed after selectedItems is changed in place, because the public list cannot tell the
        // adapter itself.
        notifyDataSetChanged();
    }

    @Override
    public final void convert(BaseViewHolder holder, Object item) {
        switch (mode) {
            case 0: {
                boolean selected = selectedItems.contains(item);
                // tv_count is always hidden here. A picked tag, found with equals through
                // contains, gets white text on the blue pill; any other tag gets the title colour
                // on the plain pill.
                holder.setText(R.id.tv_text, (String) item)
                        .setGone(R.id.tv_count, true)
                        .setTextColor(R.id.tv_text, getContext().getColor(selected ? R.color.white : R.color.color_title_2))
                        .setBackgroundResource(R.id.rcf_main, selected ? R.drawable.bg_blue_color_corner_30 : R.drawable.bg_bg2_color_corner_30);
                break;
            }
            case 1: {
                QuickActionBean action = (QuickActionBean) item;
                // indexOf gives the action's place among the steps, or -1 when it is not a step.
                // With ids [a, b], action b shows as "2. name" at full opacity; an id listed twice
                // takes its first place.
                int step = selectedIds.indexOf(action.getId());
                // Steps show their number; the other actions are dimmed.
                holder.setText(R.id.tv_app_name, step < 0 ? action.getName() : (step + 1) + ". " + action.getName());
                holder.itemView.setAlpha(step < 0 ? 0.4f : 1f);
                ImageView icon = holder.getView(R.id.iv_app_icon);
                String iconName = action.getIconName();
                if (TextUtils.isEmpty(iconName)) {
                    icon.setImageResource(R.drawable.icon_list);
                } else {
                    Object model = iconName.startsWith("android://") ? AppDataUtils.getFileInFilesDir(getContext(), iconName.substring(10)) : iconName;
                    Glide.with(getContext()).load(model).placeholder(R.mipmap.bg_default_avatar).error(R.mipmap.bg_default_avatar).into(icon);
                }
                break;
            }
            case 2:
                holder.setText(R.id.tv_name, (String) item)
                        .setImageResource(R.id.iv_check, selectedItems.contains(item) ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
                break;
            case 3: {
                TravelEventBean event = (TravelEventBean) item;
                String remark = event.getRemark();
                // An event without a remark shows the remark of the plan info it points at.
                if (TextUtils.isEmpty(remark) && !TextUtils.isEmpty(event.getInfoId())) {
                    // The first plan info whose id equals the event's infoId supplies the remark;
                    // with no match the remark stays empty and its view is hidden.
                    for (TravelPlanInfoBean info : (List<TravelPlanInfoBean>) selectedItems) {
                        if (event.getInfoId().equals(info.getId())) {
                            remark = info.getRemark();
                            break;
                        }
                    }
                }
                holder.setText(R.id.tv_time, event.getHour())
                        .setText(R.id.tv_name, event.getName())
                        .setText(R.id.tv_remark, remark)
                        .setGone(R.id.tv_remark, TextUtils.isEmpty(remark))
                        .setGone(R.id.v_line, event.isEnd());
                ImageView cover = holder.getView(R.id.iv_cover);
                ArrayList<String> images = event.getImages();
                // Visibility is set on every bind, so a recycled row without images hides the
                // previous cover; only the first image is shown.
                cover.setVisibility(images == null || images.isEmpty() ? View.GONE : View.VISIBLE);
                if (images != null && !images.isEmpty()) {
                    Glide.with(getContext()).load(AppDataUtils.resolveImagePath(getContext(), images.get(0))).into(cover);
                    // A tap hands the event's whole image list to CallbackDispatcher kind 6 as
                    // position 0.
                    cover.setOnClickListener(v -> new CallbackDispatcher(this, images, 6).onItemClick(null, v, 0));
                }
                break;
            }
            default: {
                String line = (String) item;
                SpannableString text = new SpannableString(line);
                // Each role named in the line takes the role's colour.
                for (CalendarRoleBean role : (List<CalendarRoleBean>) selectedItems) {
                    String name = role.getName();
                    // Skipping an empty name also keeps the search below from looping forever,
                    // because indexOf of an empty string never moves past its start.
                    if (TextUtils.isEmpty(name) || TextUtils.isEmpty(role.getColor())) continue;
                    // Each search resumes after the last match, so matches never overlap: the name
                    // "ab" in "ab ab" is coloured at 0 and at 3.
                    for (int i = line.indexOf(name); i >= 0; i = line.indexOf(name, i + name.length())) {
                        text.setSpan(new ForegroundColorSpan(Color.parseColor(role.getColor())), i, i + name.length(), 0);
                    }
                }
                holder.setText(R.id.tv_content, text);
                break;
            }
        }
    }
}
