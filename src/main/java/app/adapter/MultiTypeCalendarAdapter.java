/*
 * Drives many unrelated calendar and statistics lists with one adapter. Each viewType chooses a
 * layout in the constructors and a branch in convert. The single int selectedValue means something
 * different per type. It is a bar's full width or height in pixels for types 0, 1, 6 and 10, and a
 * minimum row height for 2. It is a selected position for 3 and 7, a selected day number for 4 and
 * 9, a reference value for 5, and a selected category code for 8 and 11. bindText and bindCategory
 * share styling between types. setSelectedPosition updates selectedValue and refreshes the
 * affected rows.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import app.dispatch.UiHelper;
import app.net.AppUtils;
import androidx.core.content.ContextCompat;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CountedList;
import com.quasavik.mylibrary.bean.ExerciseRecord;
import com.quasavik.mylibrary.bean.IntRange;
import com.quasavik.mylibrary.bean.TaggedList;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.widget.RingDrawable;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.ArrayList;
import java.util.List;

public final class MultiTypeCalendarAdapter extends BaseQuickAdapter {

    public final int viewType;
    /**
     * Its meaning depends on viewType, as the overview lists. For selection types, -1 means
     * nothing is selected.
     */
    public int selectedValue;

    /**
     * 按类型选择布局的构造函数。
     *
     * @param viewType 列表类型。
     */
    public MultiTypeCalendarAdapter(int viewType) {
        // Types with no layout listed here (such as 0, 1, 2, 5 and 6) fall back to the landscape
        // month-day layout.
        super(viewType == 3 ? R.layout.item_contact_emotion_tag :
                viewType == 4 ? R.layout.item_day_color :
                        viewType == 5 ? R.layout.item_fitness_month :
                                viewType == 7 ? R.layout.item_letter_navigation :
                                        viewType == 9 ? R.layout.item_todo_day_month :
                                                viewType == 10 ? R.layout.item_supplement_day_intake_bar :
                                                        viewType == 11 ? R.layout.item_travel_plan_note_category :
                                                                R.layout.item_calendar_month_landscape_day, null);
        this.viewType = viewType;

        // Types 4, 7 and 9 start with -1 so that no row looks selected. Types not listed keep the
        // default 0.
        switch (viewType) {
            case 3:
                selectedValue = 0;
                break;
            case 4:
            case 7:
            case 9:
                selectedValue = -1;
                break;
            case 10:
            case 11:
                selectedValue = 0;
                break;
            default:
                break;
        }
    }

    /**
     * 条形统计列表的构造函数。
     *
     * @param maxWidth 单个条形所能占据的最大宽度（单位像素）；类型 4 时为布局资源 id。
     * @param viewType 列表类型。
     */
    public MultiTypeCalendarAdapter(int maxWidth, int viewType) {
        // For type 4 the first argument is taken as the layout resource id itself. For the other
        // types it is a pixel width.
        super(viewType == 1 ? R.layout.item_calendar_analysis_task :
                viewType == 6 ? R.layout.item_goods_analysis :
                        viewType == 4 ? maxWidth :
                                R.layout.item_calendar_analysis, null);
        this.viewType = viewType;
        // For type 4 the first argument is a layout id, so selectedValue starts at -1 (no selected
        // day) instead of using it as a width.
        selectedValue = viewType == 4 ? -1 : maxWidth;

    }

    /**
     * 笔记分类标签的构造函数。
     *
     * @param data      分类列表
     */
    public MultiTypeCalendarAdapter(ArrayList<CodeLabel> data) {
        super(R.layout.item_personal_note_category_tab, data);
        // The category-tab list is always type 8 and starts with no category selected.
        this.viewType = 8;
        this.selectedValue = -1;
    }

    @Override
    public final void convert(BaseViewHolder base, Object data) {
        switch (viewType) {
            case 0: {
                // Type 0 bar row: the bar width is selectedValue times totalHour/maxHour, capped
                // at 1. For example, a ratio of 0.75 with selectedValue 300 gives 225 px.
                CalendarRoleBean bean = (CalendarRoleBean) data;

                base.setText(R.id.tv_name, bean.getName());
                base.setText(R.id.tv_value, "" + bean.getTotalHour());

                RoundedCornerFrameLayout now = base.getView(R.id.rcf_now);

                // An empty colour falls back to a default hex value. bean.getColor must be a hex
                // string without "#", because parseColor needs the "#" added here.
                String finalColor = TextUtils.isEmpty(bean.getColor()) ? "5673ff" : bean.getColor();
                now.setBackgroundColor(Color.parseColor("#" + finalColor));

                double totalHour = bean.getTotalHour() / bean.getMaxHour();
                // The ratio is capped so a total above the maximum draws a full-width bar, not one
                // that overflows.
                if (totalHour > 1) totalHour = 1d;

                ViewGroup.LayoutParams params = now.getLayoutParams();
                params.width = (int) (selectedValue * totalHour);
                now.setLayoutParams(params);
                break;
            }

            case 1: {
                // Type 1 has the same bar logic as type 0, using a CalendarWeekBean.
                CalendarWeekBean bean = (CalendarWeekBean) data;

                base.setText(R.id.tv_name, bean.getName());
                base.setText(R.id.tv_value, "" + bean.getTotalHour());

                RoundedCornerFrameLayout now = base.getView(R.id.rcf_now);

                String finalColor = TextUtils.isEmpty(bean.getColor()) ? "5673ff" : bean.getColor();
                now.setBackgroundColor(Color.parseColor("#" + finalColor));

                double totalHour = bean.getTotalHour() / bean.getMaxHour();
                if (totalHour > 1) totalHour = 1d;

                // 2. 设置宽度
                ViewGroup.LayoutParams params = now.getLayoutParams();
                params.width = (int) (selectedValue * totalHour);
                now.setLayoutParams(params);
                break;
            }

            case 2: {
                // Type 2 shows a group's id as a number and stacks one text chip per item under
                // it, each tinted with its own colour.
                SelectionGroup2 group = (SelectionGroup2) data;
                Context ctx = getContext();

                TextView tvCode = base.getView(R.id.tv_day);
                LinearLayout llChips = base.getView(R.id.ll_chips);

                // 设置整项最小高度
                if (selectedValue > 0 && base.itemView.getMinimumHeight() != selectedValue) {
                    base.itemView.setMinimumHeight(selectedValue);
                }

                if (group.groupId > 0) {
                    tvCode.setText(String.valueOf(group.groupId));
                    tvCode.setTextColor(group.selected ? ContextCompat.getColor(ctx, R.color.color_blue) : ContextCompat.getColor(ctx, R.color.color_title_2));
                    tvCode.getPaint().setFakeBoldText(group.selected);
                    // Chips are rebuilt from scratch each bind. Without this, a recycled row would
                    // keep the previous group's chips as well.
                    llChips.removeAllViews();

                    int gapPx = AppUtils.dpToPx(ctx, 1);

                    for (int idx = 0; idx < group.items.size(); idx++) {
                        // Each element of group.items is cast to StockQuote: name is the chip text
                        // and code is a hex colour without "#".
                        StockQuote item = (StockQuote) group.items.get(idx);

                        // 创建 chip
                        TextView chip = new TextView(ctx);
                        chip.setText(item.name);
                        chip.setTextSize(12);
                        chip.setSingleLine(true);
                        chip.setEllipsize(TextUtils.TruncateAt.END);

                        // 染色处理
                        int chipColor = ContextCompat.getColor(ctx, R.color.color_title_2);
                        String hex = item.code;
                        // An empty or unparseable code leaves the chip in the default title colour
                        // instead of throwing.
                        if (!TextUtils.isEmpty(hex)) {
                            try {
                                chipColor = Color.parseColor("#" + hex);
                            } catch (Exception ignored) {
                            }
                        }

                        chip.setTextColor(chipColor);

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        lp.topMargin = gapPx;
                        llChips.addView(chip, lp);
                    }

                } else {
                    // A groupId of 0 or less marks a blank cell: no number and no chips.
                    tvCode.setText("");
                    llChips.removeAllViews();
                }
                break;
            }

            case 3: { // 情绪标签
                String emotion = (String) data;
                bindText(base, emotion);
                break;
            }

            case 4: { // 彩色日历
                // Type 4: count is the day number (-1 for a blank cell) and items are colour
                // strings for that day.
                CountedList dayInfo = (CountedList) data;
                int dayNum = dayInfo.count;

                base.setText(R.id.tv_date, dayNum != -1 ? dayNum + "" : "");

                // A day counts as selected only when a selection exists and its number matches.
                boolean isSelected = selectedValue != -1 && dayNum == selectedValue;
                base.setTextColor(R.id.tv_date, getContext().getColor(isSelected ? R.color.color_blue : R.color.color_title_2));

                LinearLayout llDots = (LinearLayout) base.findView(R.id.ll_dots);
                List<String> colorList = dayInfo.items;

                // Layouts without ll_dots draw a ring around the day instead. The ring is blue
                // when the day is selected, otherwise transparent, and takes the day's colour
                // list.
                if (llDots == null) {
                    int ringColor = (selectedValue != -1 && dayNum == selectedValue) ? R.color.color_blue : R.color.color_translate;

                    ringColor = getContext().getColor(ringColor);
                    int strokeWidth = AppUtils.dpToPx(getContext(), 2);

                    RingDrawable ring = new RingDrawable(ringColor, strokeWidth, colorList);
                    base.getView(R.id.fl_bg).setBackground(ring);

                } else {
                    // 清空原有颜色点
                    llDots.removeAllViews();

                    if (dayNum != -1) {
                        int dotSize = AppUtils.dpToPx(getContext(), 5);
                        int dotMargin = AppUtils.dpToPx(getContext(), 2);

                        // 添加新的颜色点
                        for (String hex : colorList) {
                            int color = getContext().getColor(R.color.color_title_3);
                            if (!TextUtils.isEmpty(hex)) {
                                try {
                                    color = Color.parseColor(hex);
                                } catch (Exception ignored) {
                                }
                            }

                            GradientDrawable bg = new GradientDrawable();
                            bg.setShape(GradientDrawable.OVAL);
                            bg.setColor(color);

                            View dot = new View(getContext());
                            dot.setBackground(bg);

                            // 防溢出的布局参数
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
                            lp.leftMargin = dotMargin;
                            lp.rightMargin = dotMargin;

                            llDots.addView(dot, lp);
                        }
                    }
                }
                break;
            }

            case 5: { // 每月
                IntRange fitnessData = (IntRange) data;
                // Type 5: start is the day number (-1 for a blank cell) and end is the day's
                // value.
                if (fitnessData.start == -1) {
                    base.setText(R.id.tv_date, "")
                            .setText(R.id.tv_net, "");
                    ((RoundedCornerFrameLayout) base.getView(R.id.rcf_main)).setBackgroundColor(getContext().getColor(R.color.color_translate));

                } else {
                    base.setText(R.id.tv_date, fitnessData.start + "");
                    UiHelper.appendAndSetHolderText(
                            new StringBuilder(),
                            fitnessData.end,
                            "",
                            base,
                            R.id.tv_net);

                    // A reference value of 0 (the first constructor's default) or a zero day value
                    // is always gray.
                    if (selectedValue == 0 || fitnessData.end == 0) {
                        ((RoundedCornerFrameLayout) base.getView(R.id.rcf_main)).setBackgroundColor(getContext().getColor(R.color.color_gray));

                    } else {
                        // Values within ±20% of the reference are gray, above it red, below it
                        // blue. With a reference of 100, the bounds are 80 and 120: 130 is red, 70
                        // is blue and 100 is gray.
                        int minValue = (int) (0.8 * selectedValue);
                        int maxValue = (int) (selectedValue * 1.2);

                        if (fitnessData.end > maxValue) {
                            ((RoundedCornerFrameLayout) base.getView(R.id.rcf_main)).setBackgroundColor(getContext().getColor(R.color.color_red));

                        } else if (fitnessData.end < minValue) {
                            ((RoundedCornerFrameLayout) base.getView(R.id.rcf_main)).setBackgroundColor(getContext().getColor(R.color.color_blue));

                        } else {
                            ((RoundedCornerFrameLayout) base.getView(R.id.rcf_main)).setBackgroundColor(getContext().getColor(R.color.color_gray));

                        }
                    }
                }
                break;
            }

            case 6: { // 商品
                // Type 6 bar row: height is the amount, weight is the maximum, and repeat is the
                // ARGB bar colour.
                ExerciseRecord exercise = (ExerciseRecord) data;

                base.setText(R.id.tv_name, exercise.name);

                double h = exercise.height;
                // Whole numbers drop the ".0": 5.0 shows "5" and 5.5 shows "5.5".
                base.setText(R.id.tv_value, h % 1 == 0 ? String.valueOf((int) h) : String.valueOf(h));

                // 2. 找到两个 layout
                RoundedCornerFrameLayout flNow = base.getView(R.id.rcf_now);
                RoundedCornerFrameLayout flFull = base.getView(R.id.rcf_full);

                int baseColor = exercise.repeat;
                int nowColor = baseColor;
                // Keeps the RGB and sets alpha to 0x7F, so 0xFF3366CC becomes 0x7F3366CC. The
                // full-length track is a half-transparent version of the filled bar.
                int fullColor = (baseColor & 0x00FFFFFF) | (0x7F << 24);

                flNow.setBackgroundColor(nowColor);
                flFull.setBackgroundColor(fullColor);

                double ratio = h / exercise.weight;
                if (ratio > 1) ratio = 1d;

                ViewGroup.LayoutParams p = flNow.getLayoutParams();
                // The filled width is selectedValue times height/weight, capped at 1, as in the
                // type 0 bar.
                p.width = (int) (selectedValue * ratio);
                flNow.setLayoutParams(p);
                break;
            }

            case 7: { // 字母导航
                String letter = (String) data;
                bindText(base, letter);
                break;
            }

            case 9: { // 待办列表日历
                // Type 9: tag is the day text and items are the entries listed under that day.
                TaggedList monthInfo = (TaggedList) data;

                base.setText(R.id.tv_date, monthInfo.tag != null ? monthInfo.tag : "");

                int dayNum = -1;
                try {
                    // A null or non-numeric tag leaves dayNum at -1, so such a cell never matches
                    // a selection.
                    dayNum = Integer.parseInt(monthInfo.tag != null ? monthInfo.tag : "");
                } catch (NumberFormatException ignored) {
                }

                boolean isSelected = selectedValue > 0 && dayNum == selectedValue;
                base.setTextColor(R.id.tv_date, getContext().getColor(isSelected ? R.color.color_blue : R.color.color_title_3));

                // 使用 RecyclerView 显示内容
                RecyclerView recyclerView = base.getView(R.id.recycler_view);
                // A new layout manager and inner adapter are made on every bind. Nothing from a
                // recycled row's earlier list is carried over.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                BaseQuickAdapter adapter = new MultiItemAdapter(28);
                recyclerView.setAdapter(adapter);

                // 确保 items 列表不为空
                if (monthInfo.items == null) {
                    // A null item list is replaced on the model itself, so later reads of
                    // monthInfo.items see the same empty list.
                    monthInfo.items = new ArrayList<>();
                }
                adapter.setList(monthInfo.items);
                break;
            }

            case 10: { // 每日补剂摄入
                AmountEntry intakeData = (AmountEntry) data;
                // 如果是第一次，要根据dp值计算一个合适的px
                if (selectedValue == 0) {
                    selectedValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getContext().getResources().getDisplayMetrics());
                }

                base.setText(R.id.tv_day, intakeData.name)
                        .setTextColor(R.id.tv_day, getContext().getColor(R.color.color_title_3));

                // 设置末尾间隔的可见性
                base.getView(R.id.view_end_spacer).setVisibility(base.getLayoutPosition() == getItemCount() - 1 ? View.VISIBLE : View.GONE);

                // 设置柱状图高度
                View viewBar = base.getView(R.id.view_bar);
                int barHeightPx = 0;
                double ratio = intakeData.amount;
                if (ratio > 1e-6) {
                    // amount is used as a fraction of the target. At 100 px, 0.334 gives 33 px.
                    // 0.004 rounds to 0 and is raised to 1 px, so any intake stays visible.
                    float clampedRatio = (float) Math.min(ratio, 1.0);
                    barHeightPx = Math.round(selectedValue * clampedRatio);
                    if (barHeightPx == 0) barHeightPx = 1;
                }
                ViewGroup.LayoutParams params = viewBar.getLayoutParams();
                params.height = barHeightPx;
                viewBar.setLayoutParams(params);

                // 根据数据比例设置颜色
                int color;
                // The checks run in order. No intake is gray. A checked entry is red whatever its
                // ratio. Below the target is yellow, and at or above it is green.
                if (ratio < 1e-6) {
                    color = getContext().getColor(R.color.color_title_4); // 无摄入，灰色
                } else if (intakeData.checked) {
                    color = getContext().getColor(R.color.color_red);
                } else if (ratio < 1.0) {
                    color = getContext().getColor(R.color.color_yellow); // 摄入不足
                } else {
                    color = getContext().getColor(R.color.color_green); // 达标
                }
                viewBar.setBackgroundColor(color);
                break;
            }

            case 11: // 旅行计划-笔记分类
            // Type 11 and any type without its own case bind as a category row. Java matches case
            // 8 below even though it comes after default.
            default: {
                bindCategory(base, (CodeLabel) data);
                break;
            }

            case 8: {  // 笔记分类标签
                // 按照选中项，统一设置样式
                bindCategory(base, (CodeLabel) data);
                break;
            }
        }
    }

    /**
     * 绑定文本样式，用于情绪标签和字母导航
     *
     * @param holder BaseViewHolder 实例
     * @param text   文本
     */
    public final void bindText(BaseViewHolder holder, String text) {
        switch (viewType) {
            case 3: { // 情绪标签
                // Selection is compared by adapter position. NO_POSITION (a row being removed)
                // never counts as selected.
                int pos = holder.getAdapterPosition();
                boolean selected = pos != RecyclerView.NO_POSITION && pos == selectedValue;
                holder.setText(R.id.tv_text, text)
                        .setTextColorRes(R.id.tv_text, selected ? R.color.color_title_2 : R.color.color_title_4)
                        .setBackgroundResource(R.id.tv_text, selected ?
                                R.drawable.bg_blue_color_corner_8 : R.drawable.bg_bg2_color_corner_8);

                break;
            }

            default: { // 字母导航
                holder.setText(R.id.tv_letter, text);

                // Letter rows are blue when their adapter position equals selectedValue.
                int color = (holder.getAdapterPosition() == selectedValue) ? getContext().getColor(R.color.color_blue) : getContext().getColor(R.color.color_title_4);
                ((TextView) holder.getView(R.id.tv_letter)).setTextColor(color);
                break;
            }
        }
    }

    /**
     * 绑定分类样式，为通用，旅行计划-笔记分类
     *
     * @param holder BaseViewHolder 实例
     * @param item   分类
     */
    public final void bindCategory(BaseViewHolder holder, CodeLabel item) {
        switch (viewType) {
            case 8: {
                holder.setText(R.id.tv_category_name, item.label);

                // Selection is by the item's code, not by its position in the list.
                if (item.code == selectedValue) {
                    holder.setBackgroundResource(R.id.tv_category_name, R.drawable.bg_personal_note_chip_selected);
                    holder.setTextColor(R.id.tv_category_name, ContextCompat.getColor(getContext(), R.color.black));
                } else {
                    holder.setBackgroundResource(R.id.tv_category_name, R.drawable.bg_personal_note_chip_normal);
                    holder.setTextColor(R.id.tv_category_name, ContextCompat.getColor(getContext(), R.color.color_title_2));
                }
                break;
            }

            default: { // 旅行计划-笔记分类
                // Same code comparison, styled with a tinted background and a blue name.
                boolean selected = item.code == selectedValue;

                RoundedCornerFrameLayout root = holder.getView(R.id.rcf_root);
                root.setBackgroundColor(getContext().getColor(selected ? R.color.color_blue_50 : R.color.color_bg_2));

                holder.setText(R.id.tv_name, item.label);
                holder.setTextColor(R.id.tv_name, getContext().getColor(selected ? R.color.color_blue : R.color.color_title_2));
                break;
            }
        }
    }

    /**
     * 设置选中项
     *
     * @param position 选中的位置
     */
    public final void setSelectedPosition(int position) {
        switch (viewType) {
            default: {
                // Only the old row and the new row are refreshed. Negative values are skipped, so
                // clearing with -1 refreshes just the old row. Selecting 5 after 2 notifies 2,
                // then 5.
                int lastSelectedPosition = selectedValue;
                selectedValue = position;

                // 先更新上一次选中的项
                if (lastSelectedPosition >= 0) {
                    notifyItemChanged(lastSelectedPosition);
                }

                // 更新当前选中项
                if (position >= 0) {
                    notifyItemChanged(position);
                }
                break;
            }

            case 3: { // 情绪标签
                // Reselecting the same position does nothing. Any other change refreshes every
                // row.
                if (position == selectedValue) return;

                selectedValue = position;
                notifyDataSetChanged();
                break;
            }
        }
    }
}
