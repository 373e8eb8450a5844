/*
 * Fills list rows for many unrelated screens (travel calendars and plans, water entries, week
 * days, work groups, stages and task logs, workout plans, filters and notes) through one
 * BaseQuickAdapter. The row kind is fixed by the viewType passed at construction. The constructor
 * picks the layout for that viewType, and convert switches on the same value to cast each item to
 * the matching bean and fill the layout's views. Plan-info rows (2, 9) and water rows (12, 14) go
 * through shared helpers that switch on viewType again, and travel-plan rows draw contact photos
 * with loadAvatar. Image references that are bare file names are resolved against the app files
 * directory before Glide loads them.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.CalendarDayBean2;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.FlaggedText;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.TravelPlanAIEventBean;
import com.quasavik.mylibrary.bean.TravelPlanAIInfoBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.UndoneTaskItem;
import com.quasavik.mylibrary.bean.WaterAnalysisItem;
import com.quasavik.mylibrary.bean.WaterTempBean;
import com.quasavik.mylibrary.bean.WeekItem;
import com.quasavik.mylibrary.bean.WorkGroupBean;
import com.quasavik.mylibrary.bean.WorkStageBean;
import com.quasavik.mylibrary.bean.WorkTaskLogBean;
import com.quasavik.mylibrary.bean.WorkoutAIActionBean;
import com.quasavik.mylibrary.bean.WorkoutAIPlanBean;
import com.quasavik.mylibrary.bean.WorkoutActionBean;
import com.quasavik.mylibrary.bean.WorkoutPlanBean;
import com.quasavik.mylibrary.pop.LabelHolder;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.CircleProgressView;
import com.quasavik.mylibrary.widget.GradientCornerView;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.store.StringUtils;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MultiItemAdapter4 extends BaseQuickAdapter<Object, BaseViewHolder> {

    // ===== viewType → layout resource 映射 =====
    public final int viewType;

    /**
     * Maps a viewType to its row layout for the single-argument constructor. Types with no case,
     * such as 23 and 24, fall back to the calendar-cell layout that type 0 also uses.
     */
    private static int layoutForType(int viewType) {
        switch (viewType) {
            case 0:
                return R.layout.item_travel_day_calendar_cell;
            case 1:
                return R.layout.item_travel_event_detail_tag;
            case 2:
                return R.layout.item_travel_info;
            case 3:
                return R.layout.item_travel_info_category;
            case 4:
                return R.layout.item_travel_place_select;
            case 5:
                return R.layout.item_travel_plan_ai_event;
            case 6:
                return R.layout.item_travel_plan_ai_info;
            case 7:
                return R.layout.item_travel_plan;
            case 8:
                return R.layout.item_travel_plan_home_day;
            case 9:
                return R.layout.item_travel_plan_info;
            case 10:
                return R.layout.item_travel_ticket_extra;
            case 11:
                return R.layout.item_undone_calendar_task;
            case 12:
                return R.layout.item_water;
            case 13:
                return R.layout.item_water_analysis;
            case 14:
                return R.layout.item_water_temp;
            case 15:
                return R.layout.item_week;
            case 16:
                return R.layout.item_work_group;
            case 17:
                return R.layout.item_work_stage;
            case 18:
                return R.layout.item_work_task_log;
            case 19:
                return R.layout.item_work_top_tab;
            case 20:
                return R.layout.item_workout_ai_plan;
            case 21:
                return R.layout.item_workout_action_select;
            case 22:
                return R.layout.item_workout_plan;
            case 25:
                return R.layout.item_bill_book_filter;
            case 26:
                return R.layout.item_markdown_category;
            case 27:
                return R.layout.item_travel_plan_article_bottom;
            default:
                return R.layout.item_travel_day_calendar_cell;
        }
    }

    /**
     * 单参构造：按 viewType 选择对应布局，数据为空
     */
    public MultiItemAdapter4(int viewType) {
        // The layout is resolved in a static method because nothing on the instance can run before
        // super. The adapter starts with no data, so items must be supplied later through the base
        // adapter's list setters.
        super(layoutForType(viewType), null);
        this.viewType = viewType;
    }

    /**
     * 双参构造：viewType 为 24 时使用 item_ai_tool_config_action，否则使用 item_ai_calendar_list_pop
     */
    public MultiItemAdapter4(int viewType, List data) {
        // Only type 24 gets its own layout here. Every other type passed to this constructor gets
        // the calendar-list popup layout, whatever layoutForType would have chosen for it.
        super(viewType == 24 ? R.layout.item_ai_tool_config_action : R.layout.item_ai_calendar_list_pop, data);
        this.viewType = viewType;
    }

    // ===== Utility methods shared across view types =====
    public static String extractFileName(String pathOrUrl) {
        if (pathOrUrl.startsWith("http") || pathOrUrl.startsWith("android://")) {
            return pathOrUrl;
        }
        int idx = pathOrUrl.lastIndexOf('/');
        // Keeps the text after the last slash, e.g. "photos/trip/a.jpg" gives "a.jpg". A string
        // with no slash, or one ending in a slash such as "photos/", comes back unchanged because
        // the index check fails.
        return (idx != -1 && idx < pathOrUrl.length() - 1) ? pathOrUrl.substring(idx + 1) : pathOrUrl;
    }

    /**
     * Same rules and results as extractFileName. The plan-info binder uses this one for type 9
     * rows and the other for type 2 rows.
     */
    public static String extractFileNameFromPath(String pathOrUrl) {
        if (pathOrUrl.startsWith("http") || pathOrUrl.startsWith("android://")) {
            return pathOrUrl;
        }
        int idx = pathOrUrl.lastIndexOf('/');
        return (idx != -1 && idx < pathOrUrl.length() - 1) ? pathOrUrl.substring(idx + 1) : pathOrUrl;
    }

    /**
     * Turns a raw task-log value into display text. Null or empty becomes "无", state and priority
     * values go through their label helpers, is_favorite maps "1" to "是" and anything else to "否",
     * and every other field passes through unchanged.
     */
    public static String formatLogValue(String field, String value) {
        if (value == null || value.isEmpty()) return "无";
        if ("state".equals(field)) {
            return com.bumptech.glide.d_2.getWeekStatusLabel(value);
        }
        if ("priority".equals(field)) {
            return com.bumptech.glide.d_2.getPriorityLabel(value);
        }
        if ("is_favorite".equals(field)) {
            return "1".equals(value) ? "是" : "否";
        }
        return value;
    }

    /**
     * Runs for every bound row. Because viewType is fixed for the whole adapter, every item in the
     * data list must be the class cast in that viewType's branch, or the cast throws
     * ClassCastException.
     */
    @Override
    public final void convert(BaseViewHolder helper, Object varItem) {
        switch (viewType) {

            // ===== 0: Calendar day cell =====
            case 0: {
                CalendarDayBean2 item = (CalendarDayBean2) varItem;
                View viewRangeBg = helper.getView(R.id.view_range_bg);
                TextView tvDay = helper.getView(R.id.tv_day);

                // Placeholder cells pad out the month grid. Text, background and color are all
                // reset because the holder may be recycled from a real day.
                if (item.placeholder) {
                    viewRangeBg.setVisibility(View.INVISIBLE);
                    tvDay.setText("");
                    tvDay.setBackground(null);
                    tvDay.setTextColor(getContext().getColor(R.color.color_title_4));
                } else {
                    String dayText = String.valueOf(item.day);
                    tvDay.setText(dayText);

                    boolean isRanged = item.inRange;
                    if (isRanged) {
                        viewRangeBg.setVisibility(View.VISIBLE);
                        GradientDrawable rangeShape = new GradientDrawable();
                        rangeShape.setShape(GradientDrawable.RECTANGLE);
                        int blue = getContext().getColor(R.color.color_blue);
                        // The range fill reuses the blue color's channels with alpha 56 of 255,
                        // about 22 percent opacity.
                        int alphaColor = Color.argb(56, Color.red(blue), Color.green(blue), Color.blue(blue));
                        rangeShape.setColor(alphaColor);
                        // The radius is 14dp converted to pixels, e.g. 42px on a density-3 screen.
                        float dynamicRadius = 14f * getContext().getResources().getDisplayMetrics().density;
                        boolean isStart = item.rangeStart;
                        boolean isEnd = item.rangeEnd;
                        // Corner radii go in pairs: top-left, top-right, bottom-right,
                        // bottom-left. A start day rounds its left corners and an end day its
                        // right corners. A one-day range rounds all four, and middle days stay
                        // square so neighbouring cells join into one bar.
                        if (isStart && isEnd) {
                            rangeShape.setCornerRadius(dynamicRadius);
                        } else if (isStart) {
                            rangeShape.setCornerRadii(new float[]{
                                    dynamicRadius, dynamicRadius, 0, 0,
                                    0, 0, dynamicRadius, dynamicRadius
                            });
                        } else if (isEnd) {
                            rangeShape.setCornerRadii(new float[]{
                                    0, 0, dynamicRadius, dynamicRadius,
                                    dynamicRadius, dynamicRadius, 0, 0
                            });
                        } else {
                            rangeShape.setCornerRadius(0);
                        }
                        viewRangeBg.setBackground(rangeShape);
                    } else {
                        // Clearing the background matters for recycled cells that were part of a
                        // range before.
                        viewRangeBg.setVisibility(View.INVISIBLE);
                        viewRangeBg.setBackground(null);
                    }

                    boolean isToday = item.today;
                    if (isToday) {
                        float density = getContext().getResources().getDisplayMetrics().density;
                        GradientDrawable todayShape = StringUtils.createShape(GradientDrawable.RECTANGLE);
                        todayShape.setColor(getContext().getColor(R.color.color_blue));
                        // A 99dp radius exceeds the cell size, so the blue background is drawn
                        // fully rounded.
                        todayShape.setCornerRadius(density * 99f);
                        tvDay.setBackground(todayShape);
                        tvDay.setTextColor(getContext().getColor(R.color.white));
                    } else {
                        // Days that are not today lose any earlier today background. Range days
                        // keep blue text to match the fill; all others use the normal title color.
                        tvDay.setBackground(null);
                        if (isRanged)
                            tvDay.setTextColor(getContext().getColor(R.color.color_blue));
                        else
                            tvDay.setTextColor(getContext().getColor(R.color.color_title_4));
                    }
                }
                break;
            }

            // ===== 1: Travel event detail tag =====
            case 1: {
                IconItem tag = (IconItem) varItem;
                ImageView ivIcon = helper.getView(R.id.iv_icon);
                // A resource id takes precedence over a drawable. With neither, the icon is set to
                // GONE.
                if (tag.iconRes != 0) {
                    ivIcon.setVisibility(View.VISIBLE);
                    ivIcon.setImageResource(tag.iconRes);
                } else {
                    Drawable icon = tag.icon;
                    if (icon != null) {
                        ivIcon.setVisibility(View.VISIBLE);
                        ivIcon.setImageDrawable(icon);
                    } else {
                        ivIcon.setVisibility(View.GONE);
                    }
                }
                helper.setText(R.id.tv_text, tag.text);
                // The gravity field is passed as a text color resource id. Zero leaves the current
                // text color in place.
                int textColorRes = tag.gravity;
                if (textColorRes != 0) {
                    helper.setTextColorRes(R.id.tv_text, textColorRes);
                }
                break;
            }

            // ===== 2, 9: Travel plan info =====
            case 2:
            case 9: {
                // The shared helper switches on viewType again to choose between the full card (2)
                // and the compact card (9).
                bindPlanInfo(helper, (TravelPlanInfoBean) varItem);
                break;
            }

            // ===== 3: Travel category =====
            case 3: {
                CategoryItem category = (CategoryItem) varItem;
                int primaryColor = R.color.color_bg_2;
                // A zero iconRes hides the icon instead of setting an empty resource.
                helper.setGone(R.id.iv_icon, category.iconRes == 0);
                if (category.iconRes != 0)
                    helper.setImageResource(R.id.iv_icon, category.iconRes);
                // Counts above 99 display as "99", e.g. 150 shows "99". A count of zero or less
                // hides the badge container.
                helper.setText(R.id.tv_name, category.name)
                        .setText(R.id.tv_count, category.count > 99 ? "99" : String.valueOf(category.count))
                        .setGone(R.id.cl_count, category.count <= 0);
                View rcf = helper.getView(R.id.rcf_category);
                rcf.setBackgroundColor(getContext().getColor(category.selected ? R.color.color_blue : primaryColor));
                // Margins depend on position. The first item gets a 15dp start margin, the last
                // item a 15dp end margin, and every other item an 8dp end margin; a single item
                // gets 15dp on both sides. Adding 0.5 rounds the pixel value, e.g. 15dp at density
                // 2.75 gives 41px.
                ViewGroup.LayoutParams layoutParams = helper.itemView.getLayoutParams();
                if (layoutParams instanceof ViewGroup.MarginLayoutParams mp) {
                    float density = getContext().getResources().getDisplayMetrics().density;
                    int startMargin = (int) (15 * density + 0.5f);
                    int endMargin = (int) (8 * density + 0.5f);
                    int pos = helper.getBindingAdapterPosition();
                    mp.setMarginStart(pos == 0 ? startMargin : 0);
                    mp.setMarginEnd(pos == getData().size() - 1 ? startMargin : endMargin);
                    helper.itemView.setLayoutParams(mp);
                }
                break;
            }

            // ===== 4: Travel place select =====
            case 4: {
                FlaggedText text = (FlaggedText) varItem;
                // A null text shows as empty, so a recycled row does not keep the previous name.
                helper.setText(R.id.tv_name, text.text != null ? text.text : "");
                helper.setImageResource(R.id.iv_check, text.checked ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
                break;
            }

            // ===== 5: AI travel plan event =====
            case 5: {
                TravelPlanAIEventBean tItem = (TravelPlanAIEventBean) varItem;
                // A day header appears on the first row and wherever the day differs from the
                // previous item's day. For example, days 1, 1, 2 put headers on rows 0 and 2. This
                // reads neighbouring adapter data, so the list must be ordered by day.
                int pos = helper.getAdapterPosition();
                boolean showDayHeader = (pos == 0);
                if (!showDayHeader) {
                    TravelPlanAIEventBean prevItem = (TravelPlanAIEventBean) getData().get(pos - 1);
                    if (prevItem != null && prevItem.getDay() != tItem.getDay())
                        showDayHeader = true;
                }
                if (showDayHeader) {
                    helper.setGone(R.id.tv_day_header, false).setText(R.id.tv_day_header, "第 " + tItem.getDay() + " 天");
                } else {
                    helper.setGone(R.id.tv_day_header, true);
                }
                helper.setText(R.id.tv_hour, tItem.getHour());
                // Type 0 is a restaurant, 1 a scenic spot, 2 a hotel, and any other value
                // transport. The pending label below uses the same mapping.
                helper.setImageResource(R.id.iv_type,
                        tItem.getType() == 0 ? R.drawable.icon_restaurant :
                                tItem.getType() == 1 ? R.drawable.icon_scenic_spot :
                                        tItem.getType() == 2 ? R.drawable.icon_hotel : R.drawable.icon_transport);
                String name = tItem.getInfoName();
                // Pending events show "待定" plus the category word instead of the stored name. Only
                // pending events show the pending tag.
                helper.setText(R.id.tv_name, tItem.isPending() ? "待定" + (tItem.getType() == 0 ? "餐厅" :
                        tItem.getType() == 1 ? "景点" :
                                tItem.getType() == 2 ? "酒店" : "出行") : name);
                helper.setGone(R.id.tv_pending_tag, !tItem.isPending());
                break;
            }

            // ===== 6: AI travel plan info =====
            case 6: {
                TravelPlanAIInfoBean tItem = (TravelPlanAIInfoBean) varItem;
                helper.setText(R.id.tv_name, tItem.getName())
                        .setImageResource(R.id.iv_select, tItem.isSelected() ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3)
                        .setGone(R.id.tv_remark, TextUtils.isEmpty(tItem.getRemark()))
                        .setGone(R.id.tv_existing, !tItem.isExisting());
                // Remark text is set only when present. Otherwise the view is already hidden, so
                // stale text stays invisible.
                if (!TextUtils.isEmpty(tItem.getRemark())) {
                    helper.setText(R.id.tv_remark, tItem.getRemark());
                }
                helper.setImageResource(R.id.iv_type,
                        tItem.getType() == 0 ? R.drawable.icon_restaurant :
                                tItem.getType() == 1 ? R.drawable.icon_scenic_spot :
                                        tItem.getType() == 2 ? R.drawable.icon_hotel : R.drawable.icon_transport);
                break;
            }

            // ===== 7: Travel plan =====
            case 7: {
                TravelPlanBean tItem = (TravelPlanBean) varItem;
                // Dates in the current year drop their first five characters (the year and the
                // dash), leaving month and day. Dates in other years keep the full text.
                String currentYear = AppUtils.currentYear() + "-";
                String displayStart = tItem.getStartDate().startsWith(currentYear) ? tItem.getStartDate().substring(5) : tItem.getStartDate();
                String displayEnd = tItem.getEndDate().startsWith(currentYear) ? tItem.getEndDate().substring(5) : tItem.getEndDate();
                helper.setText(R.id.tv_name, tItem.getName())
                        .setText(R.id.tv_date, displayStart + " ~ " + displayEnd)
                        .setGone(R.id.iv_analysis, (TextUtils.isEmpty(tItem.getEndDate()) || tItem.getEndDate().compareTo(AppUtils.todayDate()) >= 0));
                // At most three avatars are drawn, taking the first three contacts in reverse so
                // contact 0 sits in the last visible slot. Unused slots are hidden, and contacts
                // after the third are not shown.
                if (tItem.getContactBeans().size() > 2) {
                    loadAvatar(helper, R.id.iv_avatar_1, tItem.getContactBeans().get(2));
                    loadAvatar(helper, R.id.iv_avatar_2, tItem.getContactBeans().get(1));
                    loadAvatar(helper, R.id.iv_avatar_3, tItem.getContactBeans().get(0));
                    helper.setGone(R.id.iv_avatar_1, false).setGone(R.id.iv_avatar_2, false).setGone(R.id.iv_avatar_3, false);
                } else if (tItem.getContactBeans().size() > 1) {
                    loadAvatar(helper, R.id.iv_avatar_1, tItem.getContactBeans().get(1));
                    loadAvatar(helper, R.id.iv_avatar_2, tItem.getContactBeans().get(0));
                    helper.setGone(R.id.iv_avatar_1, false).setGone(R.id.iv_avatar_2, false).setGone(R.id.iv_avatar_3, true);
                } else if (!tItem.getContactBeans().isEmpty()) {
                    loadAvatar(helper, R.id.iv_avatar_1, tItem.getContactBeans().get(0));
                    helper.setGone(R.id.iv_avatar_1, false).setGone(R.id.iv_avatar_2, true).setGone(R.id.iv_avatar_3, true);
                } else {
                    helper.setGone(R.id.iv_avatar_1, true).setGone(R.id.iv_avatar_2, true).setGone(R.id.iv_avatar_3, true);
                }
                break;
            }

            // ===== 8: Travel plan home day =====
            case 8: {
                // Fields are used as they stand: title fills the day label, subtitle the event
                // name, unit the place and hint the cover image path. An empty items list hides
                // the enlarge icon.
                ItemDraft item = (ItemDraft) varItem;
                helper.setText(R.id.tv_day, item.title)
                        .setText(R.id.tv_event_name, item.subtitle)
                        .setGone(R.id.tv_event_name, TextUtils.isEmpty(item.subtitle))
                        .setText(R.id.tv_day_place, item.unit)
                        .setGone(R.id.tv_day_place, TextUtils.isEmpty(item.unit))
                        .setGone(R.id.iv_enlarge, item.items.isEmpty());
                View viewRcf = helper.getView(R.id.rcf_image);
                String imagePath = item.hint;
                // Without a cover image, the image and gradient are hidden and the frame turns
                // gray. With one, the frame takes the normal background behind the image.
                if (TextUtils.isEmpty(imagePath)) {
                    helper.setGone(R.id.iv_image, true);
                    helper.setGone(R.id.view_gradient, true);
                    viewRcf.setBackgroundColor(getContext().getColor(R.color.color_gray));
                } else {
                    helper.setGone(R.id.iv_image, false);
                    helper.setGone(R.id.view_gradient, false);
                    viewRcf.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                    Context w = getContext();
                    com.bumptech.glide.RequestManager glideRequestManager = com.bumptech.glide.Glide.with(w);
                    String finalImageIdentifier;
                    if (imagePath.startsWith("http") || imagePath.startsWith("android://") || imagePath.startsWith("/")) {
                        finalImageIdentifier = imagePath;
                    } else {
                        String fileName = imagePath;
                        if (!fileName.startsWith("http") && !fileName.startsWith("android://")) {
                            int lastSlash = fileName.lastIndexOf('/');
                            if (lastSlash != -1 && lastSlash < fileName.length() - 1) {
                                fileName = fileName.substring(lastSlash + 1);
                            }
                        }
                        File imageFile = AppDataUtils.getFileInFilesDir(getContext(), fileName);
                        finalImageIdentifier = imageFile.getAbsolutePath();
                    }
                    // Center-crop runs before the 12dp rounding, so the corners are cut from the
                    // already cropped image.
                    com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                    new com.bumptech.glide.load.resource.bitmap.RoundedCorners(app.net.AppUtils.dpToPx(getContext(), 12.0F)));
                    glideRequestManager.load(finalImageIdentifier).apply(requestOptions).into((ImageView) helper.getView(R.id.iv_image));
                }
                break;
            }

            // ===== 10: Travel ticket extra =====
            case 10: {
                // Items for this type are string arrays that must hold at least a key at index 0
                // and a value at index 1.
                String[] stringPair = (String[]) varItem;
                helper.setText(R.id.tv_key_name, stringPair[0]);
                helper.setText(R.id.tv_key_value, stringPair[1]);
                break;
            }

            // ===== 11: Undone calendar task =====
            case 11: {
                UndoneTaskItem item = (UndoneTaskItem) varItem;
                helper.setText(R.id.tv_time, item.time)
                        .setText(R.id.tv_role_task, item.task)
                        .setTextColor(R.id.tv_role_task, item.color);
                break;
            }

            // ===== 12, 14: Water temp =====
            case 12:
            case 14:
                bindWaterTemp(helper, (WaterTempBean) varItem);
                break;

            // ===== 13: Water analysis =====
            case 13: {
                WaterAnalysisItem color = (WaterAnalysisItem) varItem;
                helper.setText(R.id.tv_name, color.name)
                        .setText(R.id.tv_price, color.price);
                RoundedCornerFrameLayout rcf = helper.getView(R.id.rcf_color);
                // The item's color field is an int color applied directly to the swatch
                // background.
                rcf.setBackgroundColor(color.color);
                break;
            }

            // ===== 15: Week =====
            case 15: {
                WeekItem item = (WeekItem) varItem;
                helper.setText(R.id.tv_date, item.date).setText(R.id.tv_week, item.week);
                // Both branches set the text color and the background, so a recycled cell never
                // keeps the selected look.
                if (item.selected) {
                    helper.setTextColorRes(R.id.tv_date, R.color.white);
                    RoundedCornerFrameLayout bg = helper.getView(R.id.rcf_bg);
                    bg.setBackgroundColor(getContext().getColor(R.color.color_blue));
                } else {
                    helper.setTextColorRes(R.id.tv_date, R.color.color_title_3);
                    RoundedCornerFrameLayout bg = helper.getView(R.id.rcf_bg);
                    bg.setBackgroundColor(getContext().getColor(R.color.color_translate));
                }
                break;
            }

            // ===== 16: Work group =====
            case 16: {
                WorkGroupBean gItem = (WorkGroupBean) varItem;
                helper.setText(R.id.tv_name, gItem.getName());
                GradientCornerView gradientView = helper.getView(R.id.view_gradient_bg);
                // Empty color text resets the gradient. Color.parseColor throws on malformed
                // strings, so the catch resets as well instead of failing the bind.
                if (gItem.getColor() == null || gItem.getColor().isEmpty()) {
                    gradientView.resetColors();
                } else {
                    try {
                        int parsedColor = Color.parseColor(gItem.getColor());
                        gradientView.setBaseColor(parsedColor);
                    } catch (Exception ignored) {
                        gradientView.resetColors();
                    }
                }
                TextView tvDesc = helper.getView(R.id.tv_description);
                // A null or empty description removes the view from the layout instead of showing
                // a blank line.
                if (gItem.getDescription() == null || gItem.getDescription().isEmpty()) {
                    tvDesc.setVisibility(View.GONE);
                } else {
                    tvDesc.setVisibility(View.VISIBLE);
                    tvDesc.setText(gItem.getDescription());
                }
                // For example, 3 stages and 12 tasks give "3 阶段 · 12 任务".
                String countText = gItem.getStageCount() + " 阶段 · " + gItem.getTaskCount() + " 任务";
                helper.setText(R.id.tv_count, countText);
                int inProgressCount = gItem.getInProgressCount();
                int doneCount = gItem.getDoneCount();
                CircleProgressView circleProgress = helper.getView(R.id.circle_progress);
                circleProgress.setAnimated(false);
                circleProgress.setProgressColor(helper.itemView.getContext().getColor(R.color.color_blue));
                int total = doneCount + inProgressCount;
                if (total > 0) {
                    // Group progress is the done share of started work, not of all tasks,
                    // e.g. 3 done and 1 in progress gives 75. A zero total shows 0 instead of
                    // dividing by zero.
                    circleProgress.setProgress(((float) doneCount / total) * 100f);
                } else {
                    circleProgress.setProgress(0f);
                }
                break;
            }

            // ===== 17: Work stage =====
            case 17: {
                WorkStageBean sItem = (WorkStageBean) varItem;
                helper.setText(R.id.tv_name, sItem.getName());
                TextView tvStatus = helper.getView(R.id.tv_status);
                View statusLayout = helper.getView(R.id.rcf_status);
                // The status label and its container appear only when status text exists.
                if (sItem.getStatus() != null && !sItem.getStatus().isEmpty()) {
                    tvStatus.setText(com.bumptech.glide.d_2.getWeekStatusLabel(sItem.getStatus()));
                    statusLayout.setVisibility(View.VISIBLE);
                } else {
                    statusLayout.setVisibility(View.GONE);
                }
                int taskCount = sItem.getTaskCount();
                int inProgressCount = sItem.getInProgressCount();
                int doneCount = sItem.getDoneCount();

                CircleProgressView circleProgressStage = helper.getView(R.id.circle_progress);
                circleProgressStage.setAnimated(false);
                circleProgressStage.setProgressColor(helper.itemView.getContext().getColor(R.color.color_blue));

                // Stage progress divides done tasks by all tasks, unlike the group row's share of
                // started work. For example, 2 done of 8 tasks gives 25. Progress stays 0 until
                // some task is in progress or done, and it needs a positive task count.
                if (doneCount + inProgressCount > 0 && taskCount > 0) {
                    float targetProgress = ((float) doneCount / taskCount) * 100f;
                    circleProgressStage.setProgress(targetProgress);
                } else {
                    circleProgressStage.setProgress(0f);
                }
                break;
            }

            // ===== 18: Work task log =====
            case 18: {
                WorkTaskLogBean log = (WorkTaskLogBean) varItem;
                String content;
                // Change entries are rebuilt as "label: old → new", with both values passed
                // through formatLogValue. All other entries show their stored content text.
                if ("change".equals(log.getType())) {
                    String fieldLabel = "";
                    // Known field names map to Chinese labels. An unknown name is shown raw, and a
                    // null name leaves the label empty.
                    if (log.getField_name() != null) {
                        switch (log.getField_name()) {
                            case "title":
                                fieldLabel = "标题";
                                break;
                            case "description":
                                fieldLabel = "描述";
                                break;
                            case "state":
                                fieldLabel = "状态";
                                break;
                            case "priority":
                                fieldLabel = "优先级";
                                break;
                            case "is_favorite":
                                fieldLabel = "收藏";
                                break;
                            case "due_date":
                                fieldLabel = "截止日期";
                                break;
                            case "started_at":
                                fieldLabel = "开始时间";
                                break;
                            case "completed_at":
                                fieldLabel = "完成时间";
                                break;
                            case "stage_id":
                                fieldLabel = "阶段";
                                break;
                            case "parent_id":
                                fieldLabel = "父任务";
                                break;
                            default:
                                fieldLabel = log.getField_name();
                                break;
                        }
                    }
                    String oldDisplay = formatLogValue(log.getField_name(), log.getOld_value());
                    String newDisplay = formatLogValue(log.getField_name(), log.getNew_value());
                    content = fieldLabel + ": " + oldDisplay + " → " + newDisplay;
                } else {
                    content = log.getContent();
                }
                helper.setText(R.id.tv_log_content, content);
                helper.setText(R.id.tv_log_time, com.bumptech.glide.c_2.y(log.getCreated_at()));
                // The divider under the last row is made INVISIBLE, so it is not drawn but still
                // takes its space. This uses the layout position compared with the data size.
                helper.getView(R.id.v_line_bottom).setVisibility(helper.getLayoutPosition() == getData().size() - 1 ? View.INVISIBLE : View.VISIBLE);
                break;
            }

            // ===== 19: Top tab =====
            case 19: {
                StringPair item = (StringPair) varItem;
                // Only the second value of the pair is displayed.
                helper.setText(R.id.tv_text, item.second);
                break;
            }

            // ===== 20: Workout AI plan with nested RecyclerView =====
            case 20: {
                WorkoutAIPlanBean planBean = (WorkoutAIPlanBean) varItem;
                helper.setText(R.id.tv_plan_name, planBean.getPlanName());
                StringBuilder planInfoBuilder = new StringBuilder();
                // The type may be stored as an index or as a code. "1" and "week" both give "每周",
                // while a value matching neither, such as "5", is shown raw.
                if (!planBean.getType().isEmpty()) {
                    String typeStr = planBean.getType();
                    String[] typeCodes = {"day", "week", "month"};
                    String[] typeLabels = {"每日", "每周", "每月"};
                    String localizedType = null;
                    try {
                        // A non-numeric type throws here and is caught, then falls through to the
                        // code lookup.
                        int index = Integer.parseInt(planBean.getType());
                        if (index >= 0 && index < typeCodes.length) {
                            localizedType = typeLabels[index];
                        }
                    } catch (NumberFormatException ignored) {
                    }
                    if (localizedType == null) {
                        for (int i = 0; i < typeCodes.length; i++) {
                            if (typeCodes[i].equals(planBean.getType())) {
                                localizedType = typeLabels[i];
                                break;
                            }
                        }
                    }
                    if (localizedType != null) {
                        typeStr = localizedType;
                    }
                    planInfoBuilder.append(typeStr);
                }
                // The value follows the type after a single space. The info line is hidden when
                // both parts are empty.
                if (!planBean.getValue().isEmpty()) {
                    if (planInfoBuilder.length() > 0) {
                        planInfoBuilder.append(" ");
                    }
                    planInfoBuilder.append(planBean.getValue());
                }
                TextView tvPlanInfo = helper.getView(R.id.tv_plan_info);
                tvPlanInfo.setText(planInfoBuilder.toString());
                tvPlanInfo.setVisibility(planInfoBuilder.length() > 0 ? View.VISIBLE : View.GONE);
                CheckBox cbPlan = helper.getView(R.id.cb_plan);
                // The old listener is removed before setChecked, so restoring a recycled row's
                // state does not fire a callback tied to the previous item.
                cbPlan.setOnCheckedChangeListener(null);
                cbPlan.setChecked(planBean.isSelected());
                cbPlan.setOnCheckedChangeListener(new CheckedChangeListener(planBean, helper, 1));
                // Nested RecyclerView
                RecyclerView rvActions = helper.getView(R.id.rv_actions);
                // The nested list is set up once per row view and reused on later binds. Only its
                // data is swapped below.
                if (rvActions.getAdapter() == null) {
                    WorkoutActionAdapter actionAdapter = new WorkoutActionAdapter(R.layout.item_workout_ai_action, null);
                    rvActions.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()));
                    rvActions.setAdapter(actionAdapter);
                    rvActions.setNestedScrollingEnabled(false);
                }
                List<WorkoutAIActionBean> actions = planBean.getActions();
                WorkoutActionAdapter nestedAdapter = (WorkoutActionAdapter) rvActions.getAdapter();
                // A null action list becomes an empty one, so the nested list clears instead of
                // showing the previous plan's actions.
                nestedAdapter.setNewInstance(actions != null ? actions : new ArrayList<>());
                break;
            }

            // ===== 21: Workout action selection =====
            case 21: {
                WorkoutActionBean actionBean = (WorkoutActionBean) varItem;
                // The checkbox is always hidden for this type, so the row shows only the name and
                // details.
                helper.setGone(R.id.iv_checkbox, true);
                helper.setText(R.id.tv_action_name, actionBean.getName());
                StringBuilder detailBuilder = new StringBuilder();
                if (actionBean.getBodyPart() != null && !actionBean.getBodyPart().isEmpty()) {
                    detailBuilder.append(actionBean.getBodyPart());
                }
                // The sets-and-reps part is added when either number is positive, and both numbers
                // are always printed, e.g. 4 sets and 10 reps give "4组×10次". The weight and "kg"
                // follow only when weight is positive. A body part, when present, comes first,
                // separated by " | ".
                if (actionBean.getTargetSets() > 0 || actionBean.getTargetReps() > 0) {
                    if (detailBuilder.length() > 0) {
                        detailBuilder.append(" | ");
                    }
                    detailBuilder.append(actionBean.getTargetSets()).append("组×").append(actionBean.getTargetReps()).append("次");
                    if (actionBean.getTargetWeight() > 0) {
                        detailBuilder.append("×").append(actionBean.getTargetWeight()).append("kg");
                    }
                }
                helper.setText(R.id.tv_action_detail, detailBuilder.toString());
                break;
            }

            // ===== 22: Workout plan =====
            case 22: {
                WorkoutPlanBean planBean = (WorkoutPlanBean) varItem;
                helper.setText(R.id.tv_plan_name, planBean.getName());
                TextView tvType = helper.getView(R.id.tv_plan_type);
                String typeDisplay;
                // Day plans show "每日". Week plans strip commas from the value, e.g. "1,3,5"
                // becomes "每周135". Month plans show "每月" alone when the value is empty; otherwise
                // the day is passed with "每月" and "日" to concatThree. Unknown types are shown raw.
                if ("day".equals(planBean.getType())) {
                    typeDisplay = "每日";
                } else if ("week".equals(planBean.getType())) {
                    typeDisplay = "每周" + planBean.getValue().replace(",", "");
                } else if ("month".equals(planBean.getType())) {
                    String day = planBean.getValue();
                    typeDisplay = day.isEmpty() ? "每月" : CommonHelper.concatThree("每月", day, "日");
                } else {
                    typeDisplay = planBean.getType();
                }
                tvType.setText(typeDisplay);
                TextView tvNotes = helper.getView(R.id.tv_plan_notes);
                // Notes must be non-null here. Empty notes hide the view.
                if (planBean.getNotes().isEmpty()) {
                    tvNotes.setVisibility(View.GONE);
                } else {
                    tvNotes.setVisibility(View.VISIBLE);
                    tvNotes.setText(planBean.getNotes());
                }
                break;
            }

            // ===== 23: String pair =====
            case 23: {
                // Written fully qualified because this StringPair is a different class from the
                // imported one that type 19 uses.
                com.quasavik.mylibrary.pop.StringPair pair = (com.quasavik.mylibrary.pop.StringPair) varItem;
                helper.setText(R.id.tv_task, pair.first);
                helper.setText(R.id.tv_time, pair.second);
                break;
            }

            // ===== 24: Select item =====
            case 24: {
                LabelHolder selectItem = (LabelHolder) varItem;
                helper.setText(R.id.tv_action_name, selectItem.label);
                break;
            }

            // ===== 25: Bill book filter =====
            case 25: {
                SelectionState state = (SelectionState) varItem;
                // Checked filters show blue text; the others use the secondary title color.
                helper.setText(R.id.tv_text, state.title)
                        .setTextColorRes(R.id.tv_text, state.checked ? R.color.color_blue : R.color.color_title_2);
                break;
            }

            // ===== 26: Markdown category =====
            case 26: {
                CodeLabel codeLabel = (CodeLabel) varItem;
                helper.setText(R.id.tv_category_name, codeLabel.label);
                break;
            }

            // ===== 27: Travel plan article =====
            case 27:
            // Type 27 and any unhandled viewType bind note rows, so such adapters need NoteBean
            // items.
            default: {
                NoteBean item = (NoteBean) varItem;
                helper.setText(R.id.tv_title, item.title);
                // Line breaks become spaces and the ends are trimmed, so the preview reads as one
                // line. Null content shows as empty.
                String content = item.content != null ? item.content.replace("\n", " ").trim() : "";
                helper.setText(R.id.tv_content, content);
            }
        }
    }

    // ===== Shared method for case 2 & 9 =====
    public final void bindPlanInfo(BaseViewHolder helper, TravelPlanInfoBean tItem) {
        // Called from convert for types 2 and 9. Any viewType other than 2 takes the compact
        // branch.
        switch (viewType) {
            case 2: {
                // Used entries get green names and the rest white. The link icon shows when either
                // a link or an app package name is present.
                helper.setText(R.id.tv_name, tItem.getName())
                        .setText(R.id.tv_remark, tItem.getRemark())
                        .setText(R.id.tv_place, tItem.getPlaceName())
                        .setGone(R.id.tv_remark, TextUtils.isEmpty(tItem.getRemark()))
                        .setGone(R.id.rcf_reservation, !tItem.isReservation())
                        .setGone(R.id.rcf_place, TextUtils.isEmpty(tItem.getPlaceName()))
                        .setGone(R.id.iv_link, TextUtils.isEmpty(tItem.getLink()) && TextUtils.isEmpty(tItem.getAppPackageName()))
                        .setTextColorRes(R.id.tv_name, tItem.isUsed() ? R.color.color_green : R.color.white);
                if (tItem.getImages().isEmpty()) {
                    helper.setGone(R.id.recycler_view_image, true);
                } else {
                    RecyclerView recyclerView = helper.getView(R.id.recycler_view_image);
                    // A new three-column grid layout manager and media adapter are created on
                    // every bind, replacing whatever the recycled view held.
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                    MediaAdapter mediaAdapter = new MediaAdapter(0, 0);
                    List<String> paths = new ArrayList<>();
                    List<String> names = new ArrayList<>();
                    // Empty entries are skipped, so names and paths stay index-aligned with one
                    // element each per kept image. Relative names resolve to files in the app
                    // files directory.
                    for (String raw : tItem.getImages()) {
                        if (!TextUtils.isEmpty(raw)) {
                            String name = extractFileName(raw);
                            names.add(name);
                            String finalPath = raw;
                            if (!(raw.startsWith("http") || raw.startsWith("android://") || raw.startsWith("/"))) {
                                File file = AppDataUtils.getFileInFilesDir(getContext(), name);
                                finalPath = file.getAbsolutePath();
                            }
                            paths.add(finalPath);
                        }
                    }
                    mediaAdapter.setOnItemClickListener(new CallbackDispatcher(this, names, 14));
                    recyclerView.setAdapter(mediaAdapter);
                    mediaAdapter.setList(paths);
                    // If every entry was empty, the grid is hidden even though the image list
                    // itself was not empty.
                    helper.setGone(R.id.recycler_view_image, paths.isEmpty());
                }
                break;
            }
            default: {
                // The compact card shows only name and remark text, and the remark is hidden when
                // empty.
                helper.setText(R.id.tv_name, tItem.getName())
                        .setText(R.id.tv_remark, tItem.getRemark())
                        .setGone(R.id.tv_remark, TextUtils.isEmpty(tItem.getRemark()));
                List<String> imagePaths = new ArrayList<>();
                List<String> imageNames = new ArrayList<>();
                for (String raw : tItem.getImages()) {
                    if (!TextUtils.isEmpty(raw)) {
                        String name = extractFileNameFromPath(raw);
                        imageNames.add(name);
                        String finalPath = raw;
                        if (!(raw.startsWith("http") || raw.startsWith("android://") || raw.startsWith("/"))) {
                            File file = AppDataUtils.getFileInFilesDir(getContext(), name);
                            finalPath = file.getAbsolutePath();
                        }
                        imagePaths.add(finalPath);
                    }
                }
                // Only the first image is shown, with a "+ n" badge for the rest, e.g. 4 images
                // give "+ 3". A single image hides the badge.
                if (imagePaths.isEmpty()) {
                    helper.setGone(R.id.fl_image, true);
                } else {
                    helper.setGone(R.id.fl_image, false);
                    ImageView imageView = helper.getView(R.id.iv_image);
                    com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                    new com.bumptech.glide.load.resource.bitmap.RoundedCorners(app.net.AppUtils.dpToPx(getContext(), 5.0F)));
                    Context w = getContext();
                    com.bumptech.glide.Glide.with(w).load(imagePaths.get(0)).apply(requestOptions).into(imageView);
                    int remainingCount = imagePaths.size() - 1;
                    helper.setText(R.id.tv_image_count, "+ " + remainingCount)
                            .setGone(R.id.tv_image_count, remainingCount <= 0);
                    // Tapping the frame hands the list of file names, not the resolved paths, to
                    // the click listener.
                    helper.getView(R.id.fl_image).setOnClickListener(new androidx.appcompat.widget.CoverOrCalendarDayClickListener(this, imageNames, 2));
                }
                break;
            }
        }
    }

    // ===== Shared method for case 12 & 14 =====
    public final void bindWaterTemp(BaseViewHolder helper, WaterTempBean tItem) {
        // Type 12 puts the value in parentheses after the name in one view, e.g. name "Tea" with
        // value 200 gives "Tea(200)". Other types use separate name and value views.
        switch (viewType) {
            case 12: {
                helper.setText(R.id.tv_name, tItem.getName() + "(" + tItem.getValue() + ")");
                break;
            }
            default: {
                // Appending an empty string turns the value into text before it reaches setText.
                helper.setText(R.id.tv_name, tItem.getName()).setText(R.id.tv_value, tItem.getValue() + "");
                break;
            }
        }
    }

    // ===== Avatar loading for case 7 =====
    public final void loadAvatar(BaseViewHolder helper, int viewId, ContactBean contactBean) {
        if (contactBean.getPhoto().startsWith("android://")) {
            com.bumptech.glide.request.RequestOptions requestOptions = new com.bumptech.glide.request.RequestOptions()
                    .transform(new com.bumptech.glide.load.resource.bitmap.CircleCrop());
            Context w = getContext();
            com.bumptech.glide.Glide.with(w)
                    .load(AppDataUtils.getFileInFilesDir(getContext(), contactBean.getPhoto().substring(10)).getAbsolutePath())
                    .apply(requestOptions).into((ImageView) helper.getView(viewId));
        } else {
            ((ImageView) helper.getView(viewId)).setImageResource(R.mipmap.bg_default_avatar);
        }
    }
}
