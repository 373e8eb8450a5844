/*
 * Renders many kinds of list rows from one RecyclerView adapter class, where the int viewType
 * passed at construction fixes both the row layout and how each item is bound. The constructor
 * resolves the layout through layoutFor, and BaseQuickAdapter then calls convert for every row;
 * convert either binds inline or hands off to a bind helper, and each helper switches on viewType
 * again to pick the styling. Type 21 builds a nested grid driven by a second instance of this
 * class with type 20. Type 26 supports partial rebinding via a "payload_check" payload in
 * onBindViewHolder. Type 2 reports day taps through the public listener field.
 */
package app.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.UiHelper;
import app.store.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CountedPair;
import com.quasavik.mylibrary.bean.ExerciseOption;
import com.quasavik.mylibrary.bean.ItemGroup2;
import com.quasavik.mylibrary.bean.LabelPair2;
import com.quasavik.mylibrary.bean.ScheduleBlock;
import com.quasavik.mylibrary.bean.SearchContentSortBean;
import com.quasavik.mylibrary.bean.SearchItemBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.bean.SmsBean;
import com.quasavik.mylibrary.bean.SmsGroupBean;
import com.quasavik.mylibrary.bean.TextTemplateBean;
import com.quasavik.mylibrary.bean.TextTemplateFieldBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TodoDayTempMonthBean;
import com.quasavik.mylibrary.bean.ToggleRecord;
import com.quasavik.mylibrary.utils.SmsUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are held as plain Object, so every row's class is decided by a cast inside convert; a list
 * must contain only the class that its viewType casts to, or binding throws ClassCastException.
 */
public class MultiTypeAdapter5 extends BaseQuickAdapter {
    /**
     * Fixed for the adapter's lifetime, so one instance shows exactly one kind of row; convert,
     * onBindViewHolder and every bind helper branch on it.
     */
    public final int viewType;
    /** Type 2's tap on a day: its position is the day's index among the month's days. */
    public OnItemClickListener listener;

    /**
     * Takes its layout from layoutFor; for types 19 and 24 it also registers a child view id, so
     * taps on that view reach BaseQuickAdapter's child-click listener rather than the item-click
     * path.
     */
    public MultiTypeAdapter5(int viewType) {
        // layoutFor is static because it must run inside the super call, before any instance field
        // such as viewType is assigned.
        super(layoutFor(viewType), null);
        this.viewType = viewType;
        switch (viewType) {
            case 19:
                // Type 19 rows expose their delete icon as a separately clickable child.
                addChildClickViewIds(R.id.iv_delete);
                break;
            case 24:
                // Type 24 rows expose their done icon as a separately clickable child.
                addChildClickViewIds(R.id.iv_done);
                break;
        }
    }

    /**
     * Pairs a caller-chosen layout with a viewType's binding; this constructor registers no child
     * click ids, not even for types 19 and 24.
     */
    public MultiTypeAdapter5(int layoutId, int viewType) {
        super(layoutId, null);
        this.viewType = viewType;
    }

    /**
     * Maps each viewType from 0 to 29 to a row layout. Some types share a layout and differ only
     * in binding: 5 and 6 both use the belief layout, and 20 and 22 both use the day-analysis
     * layout.
     */
    private static int layoutFor(int viewType) {
        switch (viewType) {
            case 0: return R.layout.item_search_content;
            case 1: return R.layout.item_search_history;
            case 2: return R.layout.item_select_date;
            case 3: return R.layout.item_select_text;
            case 4: return R.layout.item_self_cognition_answer;
            case 5: return R.layout.item_self_cognition_belief;
            case 6: return R.layout.item_self_cognition_belief;
            case 7: return R.layout.item_self_cognition_point;
            case 8: return R.layout.item_self_cognition_preference;
            case 9: return R.layout.item_sms_detail;
            case 10: return R.layout.item_sms_group;
            case 11: return R.layout.item_string;
            case 12: return R.layout.item_string_list_no_draggable;
            case 13: return R.layout.item_tab;
            case 14: return R.layout.item_tag;
            case 15: return R.layout.item_text;
            case 16: return R.layout.item_text_big;
            case 17: return R.layout.item_text_corner;
            case 18: return R.layout.item_text_template;
            case 19: return R.layout.item_text_template_field;
            case 20: return R.layout.item_todo_day_analysis;
            case 21: return R.layout.item_todo_day_analysis_year;
            case 22: return R.layout.item_todo_day_analysis;
            case 23: return R.layout.item_todo_day_search;
            case 24: return R.layout.item_todo_day_tag_batch;
            case 25: return R.layout.item_todo_day_tag_batch_tag;
            case 26: return R.layout.item_todo_day_temp_month;
            case 27: return R.layout.item_todo_day_text_search;
            case 28: return R.layout.item_bill_top_tab;
            case 29: return R.layout.item_todo_list;
        }
        // Values outside 0 to 29 fall back to the same layout as type 0.
        return R.layout.item_search_content;
    }

    @Override
    public void convert(BaseViewHolder holder, Object entity) {
        switch (viewType) {
            case 0:
                // Type 0: a sort option with a name, an icon and a selected state.
                SearchContentSortBean itemBean = (SearchContentSortBean) entity;
                holder.setText(R.id.tv_name, itemBean.getName());
                holder.setImageResource(R.id.iv_logo, itemBean.getResId());
                RoundedCornerFrameLayout rcf = (RoundedCornerFrameLayout) holder.getView(R.id.rcf_bg);
                // Both branches set the background, so a recycled holder never keeps the previous
                // row's selected colour.
                if (itemBean.isSelected()) {
                    rcf.setBackgroundColor(getContext().getColor(R.color.color_blue));
                } else {
                    rcf.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                }
                return;
            case 1:
                // Type 1: a search history entry; its keyword and icon resource are read straight
                // from the bean's fields.
                SearchItemBean searchItemBean = (SearchItemBean) entity;
                holder.setText(R.id.tv_text, searchItemBean.keyword)
                        .setImageResource(R.id.iv_icon, searchItemBean.iconRes);
                return;
            case 2:
                // Type 2: one cell of a month grid.
                ExerciseOption dateBean = (ExerciseOption) entity;
                // Text is title_2 when any of hidden, enabled or isDefault holds, and title_4
                // otherwise; the text is the level number, or empty for level -1.
                holder.setTextColorRes(R.id.tv_date, dateBean.hidden || dateBean.enabled || dateBean.isDefault ? R.color.color_title_2 : R.color.color_title_4)
                        .setText(R.id.tv_date, dateBean.level != -1 ? dateBean.level + "" : "");
                // Background precedence is isDefault, then enabled, then hidden for a real day,
                // else transparent. For example, a day with both isDefault and enabled true shows
                // blue, and a hidden blank cell is transparent.
                if (dateBean.isDefault) {
                    ((RoundedCornerFrameLayout) holder.getView(R.id.rcf_main)).setBackgroundColor(getContext().getColor(R.color.color_blue));
                } else if (dateBean.enabled) {
                    ((RoundedCornerFrameLayout) holder.getView(R.id.rcf_main)).setBackgroundColor(getContext().getColor(R.color.color_green));
                } else if (dateBean.hidden && dateBean.level != -1) {
                    ((RoundedCornerFrameLayout) holder.getView(R.id.rcf_main)).setBackgroundColor(getContext().getColor(R.color.color_gray));
                } else {
                    ((RoundedCornerFrameLayout) holder.getView(R.id.rcf_main)).setBackgroundColor(getContext().getColor(R.color.color_translate));
                }
                // Day N is index N - 1; the blank cells before the 1st (level -1) take no tap.
                holder.itemView.setOnClickListener(dateBean.level == -1 ? null : v -> listener.onItemClick(this, v, dateBean.level - 1));
                return;
            case 3:
                // Types 3, 15, 16 and 17 all bind through bindText, which picks colours or
                // backgrounds by viewType.
                bindText(holder, (SelectionState) entity);
                return;
            case 4:
                // Types 4 to 8 all bind through bindSelfCognition; types 5 and 6 share a layout
                // but colour it differently there.
                bindSelfCognition(holder, (SelfCognitionBean) entity);
                return;
            case 5:
                bindSelfCognition(holder, (SelfCognitionBean) entity);
                return;
            case 6:
                bindSelfCognition(holder, (SelfCognitionBean) entity);
                return;
            case 7:
                bindSelfCognition(holder, (SelfCognitionBean) entity);
                return;
            case 8:
                bindSelfCognition(holder, (SelfCognitionBean) entity);
                return;
            case 9:
                // Type 9: one message with its content and relative time; the checkbox is hidden
                // on every bind.
                SmsBean smsBean = (SmsBean) entity;
                holder.setText(R.id.tv_content, smsBean.getContent())
                        .setText(R.id.tv_time, SmsUtils.formatRelativeTime(smsBean.getTimestamp()));
                holder.getView(R.id.checkbox).setVisibility(View.GONE);
                return;
            case 10:
                // Type 10: one conversation group.
                SmsGroupBean smsGroupBean = (SmsGroupBean) entity;
                holder.setText(R.id.tv_name, smsGroupBean.getName())
                        .setText(R.id.tv_preview, smsGroupBean.getContent())
                        .setText(R.id.tv_time, SmsUtils.formatRelativeTime(smsGroupBean.getTimestamp()))
                        .setText(R.id.tv_count, smsGroupBean.getCount() > 1 ? smsGroupBean.getCount() + "条" : "1条")
                        .setGone(R.id.tv_time, TextUtils.isEmpty(SmsUtils.formatRelativeTime(smsGroupBean.getTimestamp())));
                return;
            case 11:
                // Types 11, 12 and 27 bind plain strings through bindString.
                bindString(holder, (String) entity);
                return;
            case 12:
                bindString(holder, (String) entity);
                return;
            case 13:
                // Types 13 and 14 bind through bindTag.
                bindTag(holder, (ToggleRecord) entity);
                return;
            case 14:
                bindTag(holder, (ToggleRecord) entity);
                return;
            case 15:
                bindText(holder, (SelectionState) entity);
                return;
            case 16:
                bindText(holder, (SelectionState) entity);
                return;
            case 17:
                bindText(holder, (SelectionState) entity);
                return;
            case 18:
                // Type 18: a text template with its name, an optional description and a field
                // count.
                TextTemplateBean templateBean = (TextTemplateBean) entity;
                holder.setText(R.id.tv_name, templateBean.getName());
                holder.setText(R.id.tv_description, templateBean.getDescription())
                        .setGone(R.id.tv_description, TextUtils.isEmpty(templateBean.getDescription()));
                // The count comes from the field list's size, for example 4 fields shows "4 项";
                // getFieldList must not return null here.
                holder.setText(R.id.tv_count, templateBean.getFieldList().size() + " 项");
                return;
            case 19:
                // Type 19: one template field with its name, category label and current value.
                TextTemplateFieldBean fieldBean = (TextTemplateFieldBean) entity;
                holder.setText(R.id.tv_name, fieldBean.getName());
                holder.setText(R.id.tv_category, fieldBean.getCategoryLabel());

                String fieldValue = fieldBean.getValue();
                // An empty value shows a placeholder: category "input" gets the default-value
                // text, and any other category, null included, gets the no-options text. Calling
                // equals on the literal avoids a NullPointerException when the category is null.
                String displayValue = TextUtils.isEmpty(fieldValue) ? ("input".equals(fieldBean.getCategory()) ? "未设置默认值" : "未设置选项") : fieldValue;
                holder.setText(R.id.tv_value, displayValue);
                return;
            case 20:
                // Types 20 and 22 bind through bindDateCell, which treats them differently.
                bindDateCell(holder, (ScheduleBlock) entity);
                return;
            case 21:
                // Type 21: one month block with a header and its own grid of days.
                ItemGroup2 itemGroup2 = (ItemGroup2) entity;
                // UiHelper builds the header from count followed by "月" and writes it into
                // tv_month.
                UiHelper.appendAndSetHolderText(new StringBuilder(), itemGroup2.count, "月", holder, R.id.tv_month);
                RecyclerView recyclerView = holder.getView(R.id.recycler_view);
                // Each bind creates a new 7-column layout manager and a new type 20 adapter,
                // replacing whatever a recycled holder carried. The items therefore have to be
                // ScheduleBlock, and the inner adapter gets no listener.
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
                MultiTypeAdapter5 adapter = new MultiTypeAdapter5(20);
                recyclerView.setAdapter(adapter);
                adapter.setList(itemGroup2.items);
                return;
            case 22:
                bindDateCell(holder, (ScheduleBlock) entity);
                return;
            case 23:
                // Types 23 and 24 bind through bindTodoDay.
                bindTodoDay(holder, (TodoDayBean) entity);
                return;
            case 24:
                bindTodoDay(holder, (TodoDayBean) entity);
                return;
            case 25:
                // Type 25: a tag, where first is the label text and second an optional colour
                // string.
                CountedPair countedPair = (CountedPair) entity;
                BaseViewHolder tagHolder = holder.setText(R.id.tv_text, countedPair.first);
                String colorString = countedPair.second;
                int tagColor;
                // A null or empty string uses title_3. A string that Color.parseColor rejects with
                // IllegalArgumentException also falls back to title_3, so a bad stored value still
                // draws the row. For example, "#1E88E5" is parsed, while "abc" falls back.
                if (TextUtils.isEmpty(colorString)) {
                    tagColor = getContext().getColor(R.color.color_title_3);
                } else {
                    try {
                        tagColor = Color.parseColor(colorString);
                    } catch (IllegalArgumentException ex) {
                        tagColor = getContext().getColor(R.color.color_title_3);
                    }
                }
                tagHolder.setTextColor(R.id.tv_text, tagColor);
                return;
            case 26:
                // Type 26: a template month with a title and a colour swatch that shows its
                // selection.
                TodoDayTempMonthBean todoDayTempMonthBean = (TodoDayTempMonthBean) entity;
                holder.setText(R.id.tv_title, todoDayTempMonthBean.getTitle());
                // With a null or empty colour, only the title is bound and the swatch and check
                // icon are left as they were.
                if (!TextUtils.isEmpty(todoDayTempMonthBean.getColor())) {
                    // parseColor yields an ARGB int. The unselected branch keeps the RGB bits and
                    // replaces alpha with 0x7f, so 0xFF2196F3 becomes 0x7F2196F3.
                    int color = Color.parseColor(todoDayTempMonthBean.getColor());
                    if (todoDayTempMonthBean.isSelect()) {
                        ((RoundedCornerFrameLayout) holder.getView(R.id.cv_check)).setBackgroundColor(color);
                        holder.setVisible(R.id.iv_select, true);
                    } else {
                        // unselected: same color at about half opacity
                        ((RoundedCornerFrameLayout) holder.getView(R.id.cv_check)).setBackgroundColor(color & 0xffffff | 0x7f000000);
                        holder.setVisible(R.id.iv_select, false);
                    }
                }
                return;
            case 27:
                // Type 27 reaches bindString's default branch, which writes to tv_content instead
                // of tv_text.
                bindString(holder, (String) entity);
                return;
            case 28:
                // Type 28: only the pair's value is shown.
                LabelPair2 labelPair = (LabelPair2) entity;
                holder.setText(R.id.tv_text, labelPair.value);
                return;
            default:
                holder.setText(R.id.tv_text, ((TodoBean) entity).getTitle());
                return;
        }
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position, List payloads) {
        switch (viewType) {
            case 26:
                // No payloads means a full rebind, which goes through super and so through
                // convert.
                if (payloads.isEmpty()) {
                    super.onBindViewHolder(holder, position, payloads);
                    return;
                }
                // Payloads may arrive merged into one list, so each entry is checked. Any value
                // other than "payload_check" is ignored, and the title is not rebound on this
                // path.
                for (Object o : payloads) {
                    if ("payload_check".equals(o)) {
                        // The item is looked up by position in getData(), because no entity is
                        // passed on this path; the swatch logic repeats convert's type 26 branch.
                        TodoDayTempMonthBean todoDayTempMonthBean = (TodoDayTempMonthBean) getData().get(position);
                        if (!TextUtils.isEmpty(todoDayTempMonthBean.getColor())) {
                            int color = Color.parseColor(todoDayTempMonthBean.getColor());
                            if (todoDayTempMonthBean.isSelect()) {
                                ((RoundedCornerFrameLayout) holder.getView(R.id.cv_check)).setBackgroundColor(color);
                                holder.setVisible(R.id.iv_select, true);
                            } else {
                                ((RoundedCornerFrameLayout) holder.getView(R.id.cv_check)).setBackgroundColor(color & 0xffffff | 0x7f000000);
                                holder.setVisible(R.id.iv_select, false);
                            }
                        }
                    }
                }
                return;
            default:
                // All other types ignore payloads and take the normal full bind.
                super.onBindViewHolder(holder, position, payloads);
                return;
        }
    }

    /**
     * Sets the title for every SelectionState row, then styles it by viewType. Type 3 turns the
     * text blue or title_2, type 16 turns it blue or title_3, and types 15 and 17 swap a blue
     * rounded background against a transparent one.
     */
    public final void bindText(BaseViewHolder holder, SelectionState selectionState) {
        switch (viewType) {
            case 3:
                holder.setText(R.id.tv_text, selectionState.title)
                        .setTextColorRes(R.id.tv_text, selectionState.checked ? R.color.color_blue : R.color.color_title_2);
                return;
            case 15:

                holder.setText(R.id.tv_text, selectionState.title);
                if (selectionState.checked) {
                    holder.setBackgroundResource(R.id.tv_text, R.drawable.bg_blue_color_corner_8);
                } else {
                    // The unchecked branch has to reset the background; otherwise a recycled view
                    // that was checked keeps its blue drawable.
                    StringUtils.applyBackground(this, R.color.color_translate, holder, R.id.tv_text);
                }
                return;
            case 16:
                holder.setText(R.id.tv_text, selectionState.title);
                if (selectionState.checked) {
                    holder.setTextColor(R.id.tv_text, getContext().getColor(R.color.color_blue));
                } else {
                    holder.setTextColor(R.id.tv_text, getContext().getColor(R.color.color_title_3));
                }
                return;
            // Reached from convert by type 17; it matches type 15 line for line.
            default:
                holder.setText(R.id.tv_text, selectionState.title);
                if (selectionState.checked) {
                    holder.setBackgroundResource(R.id.tv_text, R.drawable.bg_blue_color_corner_8);
                } else {
                    StringUtils.applyBackground(this, R.color.color_translate, holder, R.id.tv_text);
                }
                return;
        }
    }

    /**
     * Binds SelfCognitionBean rows. Type 4 shows question and answer, types 5, 6 and the default
     * show content with up to three score bars, and type 7 shows a score icon.
     */
    public final void bindSelfCognition(BaseViewHolder holder, SelfCognitionBean bean) {
        switch (this.viewType) {
            case 4:
                holder.setText(R.id.tv_question, bean.getAttr())
                        .setText(R.id.tv_answer, bean.getContent());
                return;
            case 5:
                // Type 5: score k colours the first k of the three bars blue and the rest bg_2.
                // For example, score 2 gives view_score_1 and view_score_2 blue and view_score_3
                // bg_2. A score outside 0 to 3 leaves the bars as they were.
                holder.setText(R.id.tv_content, bean.getContent());
                if (bean.getScore() == 0) {
                    // The nesting runs from the inside out: view_score_1 is handled first, its
                    // returned holder is passed on for view_score_2, and that result is passed on
                    // for view_score_3.
                    StringUtils.applyBackground(
                            this,
                            R.color.color_bg_2,
                            StringUtils.applyTint(this, R.color.color_bg_2,
                                    StringUtils.applyTint(this, R.color.color_bg_2, holder, R.id.view_score_1), R.id.view_score_2),
                            R.id.view_score_3
                    );
                } else if (bean.getScore() == 1) {
                    StringUtils.applyBackground(
                            this,
                            R.color.color_bg_2,
                            StringUtils.applyTint(this, R.color.color_bg_2,
                                    StringUtils.applyTint(this, R.color.color_blue, holder, R.id.view_score_1), R.id.view_score_2),
                            R.id.view_score_3
                    );
                } else if (bean.getScore() == 2) {
                    StringUtils.applyBackground(
                            this,
                            R.color.color_bg_2,
                            StringUtils.applyTint(this, R.color.color_blue,
                                    StringUtils.applyTint(this, R.color.color_blue, holder, R.id.view_score_1), R.id.view_score_2),
                            R.id.view_score_3
                    );
                } else if (bean.getScore() == 3) {
                    StringUtils.applyBackground(
                            this,
                            R.color.color_blue,
                            StringUtils.applyTint(this, R.color.color_blue,
                                    StringUtils.applyTint(this, R.color.color_blue, holder, R.id.view_score_1), R.id.view_score_2),
                            R.id.view_score_3
                    );
                }
                break;
            case 6:
                holder.setText(R.id.tv_content, bean.getContent());
                // Type 6 reads attr as a code: "0" is green and "1" is red, each with all three
                // bars shown and filled like type 5 but with the _70 shade for unfilled bars. "2"
                // is blue and "3" is yellow, each with the bars hidden. attr must not be null,
                // since equals is called on it.
                if (bean.getAttr().equals("0")) {
                    holder.setTextColor(R.id.tv_content, getContext().getColor(R.color.color_green))
                            .setGone(R.id.view_score_1, false)
                            .setGone(R.id.view_score_2, false)
                            .setGone(R.id.view_score_3, false);

                    // For example, attr "0" with score 1 gives view_score_1 green and view_score_2
                    // and view_score_3 green_70.
                    if (bean.getScore() == 0) {
                        StringUtils.applyBackground(this, R.color.color_green_70,
                                StringUtils.applyTint(this, R.color.color_green_70,
                                        StringUtils.applyTint(this, R.color.color_green_70, holder, R.id.view_score_1), R.id.view_score_2), R.id.view_score_3);
                    } else if (bean.getScore() == 1) {
                        StringUtils.applyBackground(this, R.color.color_green_70,
                                StringUtils.applyTint(this, R.color.color_green_70,
                                        StringUtils.applyTint(this, R.color.color_green, holder, R.id.view_score_1), R.id.view_score_2), R.id.view_score_3);
                    } else if (bean.getScore() == 2) {
                        StringUtils.applyBackground(this, R.color.color_green_70,
                                StringUtils.applyTint(this, R.color.color_green,
                                        StringUtils.applyTint(this, R.color.color_green, holder, R.id.view_score_1), R.id.view_score_2), R.id.view_score_3);
                    } else if (bean.getScore() == 3) {
                        StringUtils.applyBackground(this, R.color.color_green,
                                StringUtils.applyTint(this, R.color.color_green,
                                        StringUtils.applyTint(this, R.color.color_green, holder, R.id.view_score_1), R.id.view_score_2), R.id.view_score_3);
                    }
                } else if (bean.getAttr().equals("1")) {
                    holder.setTextColor(R.id.tv_content, getContext().getColor(R.color.color_red))
                            .setGone(R.id.view_score_1, false)
                            .setGone(R.id.view_score_2, false)
                            .setGone(R.id.view_score_3, false);

                    if (bean.getScore() == 0) {
                        StringUtils.applyBackground(this, R.color.color_red_70,
                                StringUtils.applyTint(this, R.color.color_red_70,
                                        StringUtils.applyTint(this, R.color.color_red_70, holder, R.id.view_score_1), R.id.view_score_2), R.id.view_score_3);
                    } else if (bean.getScore() == 1) {
                        StringUtils.applyBackground(this, R.color.color_red_70,
                                StringUtils.applyTint(this, R.color.color_red_70,
                                        StringUtils.applyTint(this, R.color.color_red, holder, R.id.view_score_1), R.id.view_score_2), R.id.view_score_3);
                    } else if (bean.getScore() == 2) {
                        StringUtils.applyBackground(this, R.color.color_red_70,
                                StringUtils.applyTint(this, R.color.color_red,
                                        StringUtils.applyTint(this, R.color.color_red, holder, R.id.view_score_1), R.id.view_score_2), R.id.view_score_3);
                    } else if (bean.getScore() == 3) {
                        StringUtils.applyBackground(this, R.color.color_red,
                                StringUtils.applyTint(this, R.color.color_red,
                                        StringUtils.applyTint(this, R.color.color_red, holder, R.id.view_score_1), R.id.view_score_2), R.id.view_score_3);
                    }
                } else if (bean.getAttr().equals("2") || bean.getAttr().equals("3")) {
                    // This holds a colour resource id, which getColor resolves on the next line.
                    int color = bean.getAttr().equals("2") ? R.color.color_blue : R.color.color_yellow;
                    holder.setTextColor(R.id.tv_content, getContext().getColor(color))
                            .setGone(R.id.view_score_1, true)
                            .setGone(R.id.view_score_2, true)
                            .setGone(R.id.view_score_3, true);
                }
                break;
            case 7:
                holder.setText(R.id.tv_content, bean.getContent());
                // Type 7: score 0 shows the help icon, 1 the yes icon and 2 the no icon; any other
                // score keeps the holder's previous image.
                if (bean.getScore() == 0) {
                    holder.setImageResource(R.id.iv_score, R.drawable.icon_help);
                } else if (bean.getScore() == 1) {
                    holder.setImageResource(R.id.iv_score, R.mipmap.icon_target_yes);
                } else if (bean.getScore() == 2) {
                    holder.setImageResource(R.id.iv_score, R.mipmap.icon_target_no);
                }
                break;
            default:
                // Reached by type 8. The codes differ from type 6 here: "2" is red and "1" is
                // green, and the whole ll_score container is shown or hidden instead of each bar.
                // Any other attr, "0" included, is blue with ll_score hidden.
                holder.setText(R.id.tv_content, bean.getContent());
                if (bean.getAttr().equals("2")) {
                    holder.setTextColor(R.id.tv_content, getContext().getColor(R.color.color_red))
                            .setGone(R.id.ll_score, false);

                    // Fill follows the same rule as type 5: score k uses the full colour for the
                    // first k bars and the _70 shade for the rest.
                    if (bean.getScore() == 0) {
                        StringUtils.applyBackground(this, R.color.color_red_70,
                                StringUtils.applyTint(this, R.color.color_red_70,
                                        StringUtils.applyTint(this, R.color.color_red_70, holder, R.id.view_score_1), R.id.view_score_2), R.id.view_score_3);
                    } else if (bean.getScore() == 1) {
                        StringUtils.applyBackground(this, R.color.color_red_70,
                                StringUtils.applyTint(this, R.color.color_red_70,
                                        StringUtils.applyTint(this, R.color.color_red, holder, R.id.view_score_1), R.id.view_score_2), R.id.view_score_3);
                    } else if (bean.getScore() == 2) {
                        StringUtils.applyBackground(this, R.color.color_red_70,
                                StringUtils.applyTint(this, R.color.color_red,
                                        StringUtils.applyTint(this, R.color.color_red, holder, R.id.view_score_1), R.id.view_score_2), R.id.view_score_3);
                    } else if (bean.getScore() == 3) {
                        StringUtils.applyBackground(this, R.color.color_red,
                                StringUtils.applyTint(this, R.color.color_red,
                                        StringUtils.applyTint(this, R.color.color_red, holder, R.id.view_score_1), R.id.view_score_2), R.id.view_score_3);
                    }
                } else if (bean.getAttr().equals("1")) {
                    holder.setTextColor(R.id.tv_content, getContext().getColor(R.color.color_green))
                            .setGone(R.id.ll_score, false);

                    if (bean.getScore() == 0) {
                        StringUtils.applyBackground(this, R.color.color_green_70,
                                StringUtils.applyTint(this, R.color.color_green_70,
                                        StringUtils.applyTint(this, R.color.color_green_70, holder, R.id.view_score_1), R.id.view_score_2), R.id.view_score_3);
                    } else if (bean.getScore() == 1) {
                        StringUtils.applyBackground(this, R.color.color_green_70,
                                StringUtils.applyTint(this, R.color.color_green_70,
                                        StringUtils.applyTint(this, R.color.color_green, holder, R.id.view_score_1), R.id.view_score_2), R.id.view_score_3);
                    } else if (bean.getScore() == 2) {
                        StringUtils.applyBackground(this, R.color.color_green_70,
                                StringUtils.applyTint(this, R.color.color_green,
                                        StringUtils.applyTint(this, R.color.color_green, holder, R.id.view_score_1), R.id.view_score_2), R.id.view_score_3);
                    } else if (bean.getScore() == 3) {
                        StringUtils.applyBackground(this, R.color.color_green,
                                StringUtils.applyTint(this, R.color.color_green,
                                        StringUtils.applyTint(this, R.color.color_green, holder, R.id.view_score_1), R.id.view_score_2), R.id.view_score_3);
                    }
                } else {
                    holder.setTextColor(R.id.tv_content, getContext().getColor(R.color.color_blue))
                            .setGone(R.id.ll_score, true);
                }
        }
    }

    /**
     * Binds ToggleRecord rows. Type 13 is a tab whose selection sets its background, and the
     * default branch (type 14) is a tag whose selection sets its text colours.
     */
    public final void bindTag(BaseViewHolder holder, ToggleRecord toggleRecord) {
        switch (viewType) {
            case 13:
                holder.setText(R.id.tv_text, toggleRecord.text)
                        .setGone(R.id.tv_count, toggleRecord.count < 1)
                        .setText(R.id.tv_count, "(" + toggleRecord.count + ")");
                if (toggleRecord.selected) {
                    ((RoundedCornerFrameLayout) holder.getView(R.id.rcf_main)).setBackgroundColor(
                            getContext().getColor(R.color.color_blue));
                } else {
                    ((RoundedCornerFrameLayout) holder.getView(R.id.rcf_main)).setBackgroundColor(
                            getContext().getColor(R.color.color_translate));
                }
                return;
            default:
                // For example, text "work" with count 3 shows "#work" and "3"; the count stays
                // visible even when it is 0.
                holder.setText(R.id.tv_text, "#" + toggleRecord.text)
                        .setTextColorRes(R.id.tv_text, toggleRecord.selected ? R.color.color_blue : R.color.color_title_3)
                        .setText(R.id.tv_count, String.valueOf(toggleRecord.count))
                        .setTextColorRes(R.id.tv_count, toggleRecord.selected ? R.color.color_blue : R.color.color_title_4);
                return;
        }
    }

    /**
     * Binds one ScheduleBlock day cell. startMinute -1 marks a blank cell and any other value is
     * shown as the cell's number; allDay, endMinute, selected and enabled choose the colours. Type
     * 20 is used inside type 21's grid, and the default branch serves type 22.
     */
    public final void bindDateCell(BaseViewHolder holder, ScheduleBlock day) {
        switch (viewType) {
            case 20:
                // In type 20, allDay gives title_4 text, which is the reverse of the default
                // branch's mapping.
                holder.setTextColorRes(R.id.tv_date, day.allDay ? R.color.color_title_4 : R.color.color_title_2);
                if (day.startMinute == -1) {
                    holder.setText(R.id.tv_date, "");
                    ((RoundedCornerFrameLayout) holder.getView(R.id.rcf_main)).setBackgroundColor(getContext().getColor(R.color.color_translate));
                } else {
                    holder.setText(R.id.tv_date, day.startMinute+"");
                    // For an allDay cell, any nonzero endMinute gives blue_70 and 0 leaves it
                    // transparent. Otherwise endMinute 2 is blue, 1 is red and any other value is
                    // gray; for example, allDay false with endMinute 1 is red.
                    if (day.allDay) {
                        ((RoundedCornerFrameLayout) holder.getView(R.id.rcf_main)).setBackgroundColor(getContext().getColor(
                                day.endMinute != 0 ? R.color.color_blue_70 : R.color.color_translate));
                    } else {
                        if (day.endMinute == 2) {
                            ((RoundedCornerFrameLayout) holder.getView(R.id.rcf_main)).setBackgroundColor(getContext().getColor(R.color.color_blue));
                        } else if (day.endMinute == 1) {
                            ((RoundedCornerFrameLayout) holder.getView(R.id.rcf_main)).setBackgroundColor(getContext().getColor(R.color.color_red));
                        } else {
                            ((RoundedCornerFrameLayout) holder.getView(R.id.rcf_main)).setBackgroundColor(getContext().getColor(R.color.color_gray));
                        }
                    }
                }
                break;
            default:
                // Reached by type 22: allDay gives title_2 text and title_4 otherwise, and a blank
                // cell gets an empty label.
                holder.setTextColorRes(R.id.tv_date, day.allDay ? R.color.color_title_2 : R.color.color_title_4)
                        .setText(R.id.tv_date, day.startMinute != -1 ? day.startMinute + "" : "");
                RoundedCornerFrameLayout rcf = (RoundedCornerFrameLayout) holder.getView(R.id.rcf_main);

                // A selected real day is drawn with a border; the local names below are only
                // aliases for the bean's fields.
                boolean isCurDay = day.selected && day.startMinute != -1;
                int finishDay = day.endMinute;
                boolean isReminder = day.allDay;
                // For the current day, the fill is transparent unless allDay is set, in which case
                // endMinute 1 is red and anything else is gray. A border of width 2 is then drawn,
                // green when enabled and blue otherwise.
                if (isCurDay) {
                    if (!isReminder) {
                        rcf.setBackgroundColor(getContext().getColor(R.color.color_translate));
                    } else {
                        if (finishDay == 1) {
                            rcf.setBackgroundColor(getContext().getColor(R.color.color_red));
                        } else {
                            rcf.setBackgroundColor(getContext().getColor(R.color.color_gray));
                        }
                    }
                    rcf.setBorderWidth(2);
                    rcf.setBorderColor(
                            day.enabled ?
                                    getContext().getColor(R.color.color_green) :
                                    getContext().getColor(R.color.color_blue));
                } else {
                    // Other real days use the same red-or-gray fill when allDay is set; every
                    // remaining cell is transparent.
                    if (isReminder && day.startMinute != -1) {
                        if (finishDay == 1) {
                            rcf.setBackgroundColor(getContext().getColor(R.color.color_red));
                        } else {
                            rcf.setBackgroundColor(getContext().getColor(R.color.color_gray));
                        }

                        // The border width is set to 0 in both branches so a recycled holder that
                        // last showed the current day loses its border.
                        rcf.setBorderWidth(0);
                    } else {
                        rcf.setBackgroundColor(getContext().getColor(R.color.color_translate));
                        rcf.setBorderWidth(0);
                    }
                }
                break;
        }
    }

    public final void bindTodoDay(BaseViewHolder holder, TodoDayBean todoDayBean) {
        switch (viewType) {
            case 23:
                // Shows the finish time when it is non-empty and falls back to the create time
                // otherwise; status 1 reads as done and any other value as not done.
                holder.setText(R.id.tv_create_time, TextUtils.isEmpty(todoDayBean.getFinishTime()) ? todoDayBean.getCreateTime() : todoDayBean.getFinishTime())
                        .setText(R.id.tv_content, todoDayBean.getName())
                        .setText(R.id.tv_status, todoDayBean.getStatus() == 1 ? "已完成" : "未完成");
                return;
            default:
                holder.setImageResource(R.id.iv_done, todoDayBean.isSelected() ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3)
                        .setText(R.id.tv_name, todoDayBean.getName());
                // A tag string containing "|" is split on it and keeps every non-empty piece.
                // Otherwise it is split on "," and only the first piece is kept. For example,
                // "a|b||c" gives #a #b #c, "a,b" gives #a, and null or "" gives no tags.
                String tagsStr = todoDayBean.getTags();
                List<String> tagList = new ArrayList<>();
                if (!TextUtils.isEmpty(tagsStr)) {
                    if (tagsStr.contains("|")) {
                        // The bar is escaped because split takes a regex, in which a bare "|" is
                        // alternation and would split between every character.
                        String[] tags = tagsStr.split("\\|");
                        for (String tag : tags) {
                            if (!TextUtils.isEmpty(tag)) {
                                tagList.add(tag);
                            }
                        }
                    } else {
                        String[] tags = tagsStr.split(",");
                        // The length check is needed because split drops trailing empty strings:
                        // ",".split(",") returns an empty array. A leading empty piece such as in
                        // ",b" is also skipped, which leaves no tags.
                        if (tags.length > 0 && !TextUtils.isEmpty(tags[0])) {
                            tagList.add(tags[0]);
                        }
                    }
                }

                String tagsDisplay;
                if (tagList.isEmpty()) {
                    // An empty tag list shows the no-tags text instead of an empty line.
                    tagsDisplay = "无标签";
                } else {
                    // Prefixes each tag with "#" and separates them with one space, so ["a", "b"]
                    // becomes "#a #b".
                    StringBuilder tagsBuilder = new StringBuilder();
                    for (int i = 0; i < tagList.size(); i++) {
                        if (i > 0) {
                            tagsBuilder.append(" ");
                        }
                        tagsBuilder.append("#").append(tagList.get(i));
                    }
                    tagsDisplay = tagsBuilder.toString();
                }

                holder.setText(R.id.tv_tags, tagsDisplay);
        }
    }

    /**
     * Types 11 and 12 write to tv_text, and the default branch, which type 27 reaches from
     * convert, writes to tv_content.
     */
    public void bindString(BaseViewHolder holder, String content) {
        switch (viewType) {
            case 11:
                holder.setText(R.id.tv_text, content);
                return;
            case 12:
                holder.setText(R.id.tv_text, content);
                return;
            default:
                holder.setText(R.id.tv_content, content);
                return;
        }
    }

}
