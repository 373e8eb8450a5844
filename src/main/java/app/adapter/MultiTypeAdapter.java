/*
 * Binds one of three row kinds, chosen once by the constructor through mode: chat-style contact
 * messages (mode 0), titled sections each holding a four-column nested medicine grid (mode 1), and
 * month calendars (any other mode; the constructor sets 2). The three kinds share leftValue and
 * rightValue, which hold different types per mode, and convert casts them to match. An adapter
 * must therefore only receive data of the kind its constructor set up. Each constructor also fixes
 * the single layout resource that BaseQuickAdapter inflates for every row.
 */
package app.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiActionListener;
import com.quasavik.mylibrary.activity.SearchFilterPredicate;
import com.quasavik.mylibrary.bean.ContactMessageBean;
import com.quasavik.mylibrary.bean.ScheduleItem2;
import com.quasavik.mylibrary.bean.SortableName;
import com.quasavik.mylibrary.bean.TitledGroup;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.PopActionListener4;
import com.quasavik.mylibrary.widget.CalendarView;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.dispatch.UiHelper;
import app.medication.MedDetailListener;
import app.net.AppUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

public final class MultiTypeAdapter
        extends BaseQuickAdapter {

    /**
     * Selects the convert branch: 0 for messages, 1 for medicine sections, and every other value
     * for the month calendar. The constructors set it to 0, 1 or 2.
     */
    public int mode;

    /**
     * Message mode: the two strings become the left and right avatar sources, and showDetails
     * decides whether the date line is shown.
     */
    public MultiTypeAdapter(String longtitude, String latitude, boolean showDetails) {
        super(R.layout.item_contact_message, null);
        mode = 0;
        this.showDetails = showDetails;
        this.leftValue = longtitude;
        this.rightValue = latitude;
    }

    @Override
    public final void convert(@NonNull BaseViewHolder holder, Object data) {
        switch (mode) {
            case 0: {
                ContactMessageBean temp = (ContactMessageBean) data;
                // The date is hidden with setGone rather than blanked when showDetails is false,
                // so the row gives up that space.
                holder.setText(R.id.tv_date, temp.getDate())
                        .setGone(R.id.tv_date, !showDetails);
                // 添加前导空格
                String messageWithPadding = "  " + temp.getMessage();
                // The first of the two leading spaces is replaced by the type icon through the
                // span on index 0 to 1. The second space stays as a gap before the text.
                SpannableString spannableString = new SpannableString(messageWithPadding);
                Drawable imageDrawable;
                imageDrawable = getContext().getDrawable(temp.getTypeImage());
                int width =
                        AppUtils.dpToPx(getContext(), 16);
                int height =
                        AppUtils.dpToPx(getContext(), 16);
                // Bounds give the drawable its 16dp square size inside the span. The 1 passed to
                // ImageSpan is DynamicDrawableSpan.ALIGN_BASELINE.
                imageDrawable.setBounds(0, 0, width, height);
                // 设置图像Span的范围（这里只放在开头）
                spannableString.setSpan(
                        new ImageSpan(imageDrawable, 1), 0,
                        1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                holder.setText(R.id.tv_message,
                        spannableString);

                RoundedCornerFrameLayout rcf_message = holder.getView(R.id.rcf_message);
                // Both views must sit in FrameLayouts, or these casts throw ClassCastException.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rcf_message.getLayoutParams();

                LinearLayout ll_content = holder.getView(R.id.ll_content);
                FrameLayout.LayoutParams LLLayoutParams = (FrameLayout.LayoutParams) ll_content.getLayoutParams();

                // 设置左右间距和左右间距
                if (temp.getPosition() == 0) {
                    // Position 0 is an incoming bubble on the left: gray background, white text,
                    // 65dp start and 90dp end margins, and only the left avatar visible. Every
                    // branch sets background, margins, gravity, width, text color and all four
                    // side views, so a recycled holder never keeps the previous row's alignment.
                    rcf_message.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                    layoutParams.setMargins(AppUtils.dpToPx(getContext(), 65),
                            0, AppUtils.dpToPx(getContext(), 90),
                            0);
                    layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.setTextColor(R.id.tv_message,
                                    getContext().getColor(R.color.color_wx_white))
                            .setGone(R.id.view_right, true)
                            .setGone(R.id.iv_right_avatar, true)
                            .setGone(R.id.view_left, false)
                            .setGone(R.id.iv_left_avatar, false)
                    ;
                }
                else if (temp.getPosition() == 1) {
                    // Position 1 mirrors it on the right, with the green background, black text
                    // and only the right avatar.
                    rcf_message.setBackgroundColor(getContext().getColor(R.color.color_wx_green));
                    layoutParams.setMargins(AppUtils.dpToPx(getContext(), 90),
                            0, AppUtils.dpToPx(getContext(), 65),
                            0);
                    layoutParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.setTextColor(R.id.tv_message,
                                    getContext().getColor(R.color.color_wx_black))
                            .setGone(R.id.view_right, false)
                            .setGone(R.id.iv_right_avatar, false)
                            .setGone(R.id.view_left, true)
                            .setGone(R.id.iv_left_avatar, true)
                    ;
                } else {
                    // Any other position is a centered, full-width notice with 44dp margins on
                    // both sides and no avatars.
                    rcf_message.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                    layoutParams.setMargins(AppUtils.dpToPx(getContext(), 44),
                            0, AppUtils.dpToPx(getContext(), 44),
                            0);
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder.setTextColor(R.id.tv_message,
                                    getContext().getColor(R.color.color_wx_white))
                            .setGone(R.id.view_right, true)
                            .setGone(R.id.iv_right_avatar, true)
                            .setGone(R.id.view_left, true)
                            .setGone(R.id.iv_left_avatar, true)
                    ;
                }
                // The edited params are set back on the view so the new margins and gravity take
                // effect in a relayout.
                rcf_message.setLayoutParams(layoutParams);

                // 有图片时显示图片列表并铺满宽度
                if (temp.getImages() == null || temp.getImages().isEmpty()) {
                    // With no images, the content wraps its text and the grid is hidden.
                    LLLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder.setGone(R.id.recycler_view, true);
                } else {
                    // A new three-column grid and MediaAdapter are built on every bind. Empty
                    // image strings are skipped and the rest are resolved to loadable paths. The
                    // content is then stretched to full width so the grid has room.
                    RecyclerView recyclerView = holder.getView(R.id.recycler_view);
                    int spanCount = 3; // 每行显示3列
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
                    List<String> images = new ArrayList<>();
                    MediaAdapter mediaAdapter = new MediaAdapter(0, 0);
                    mediaAdapter.setOnItemClickListener(new CallbackDispatcher(this, temp, 0));
                    recyclerView.setAdapter(mediaAdapter);
                    for (String image : temp.getImages()) {
                        if (!TextUtils.isEmpty(image))
                            images.add(AppDataUtils.resolveImagePath(getContext(), image));
                    }
                    holder.setGone(R.id.recycler_view,false);
                    mediaAdapter.setList(images);
                    LLLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                ll_content.setLayoutParams(LLLayoutParams);

                if (((String) leftValue).startsWith("android://")) {
                    RequestOptions options =
                            new RequestOptions()
                                    .transform(
                                            new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                            new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(getContext(), 5)));
                    UiHelper.buildGlideRequest(
                                    (String) leftValue,
                                    10,
                                    getContext(),
                                    Glide.with(getContext()),
                                    options)
                            .into((ImageView) holder.getView(R.id.iv_left_avatar));
                } else {
                    ((ImageView) holder.getView(R.id.iv_left_avatar)).setImageResource(R.mipmap.bg_default_avatar);
                }
                // Same rule for the right avatar, taken from rightValue.
                if (((String) rightValue).startsWith("android://")) {
                    RequestOptions options =
                            new RequestOptions()
                                    .transform(
                                            new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                            new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(getContext(), 5)));
                    UiHelper.buildGlideRequest(
                                    (String) rightValue,
                                    10,
                                    getContext(),
                                    Glide.with(getContext()),
                                    options)
                            .into((ImageView) holder.getView(R.id.iv_right_avatar));
                } else {
                    ((ImageView) holder.getView(R.id.iv_right_avatar)).setImageResource(R.mipmap.bg_default_avatar);
                }

                break;
            }
            case 1: {
                // Section mode: the title falls back to empty text. The nested grid's manager and
                // adapter are created only on the first bind of a view and reused after recycling.
                TitledGroup group = (TitledGroup) data;
                holder.setText(R.id.tv_title, group.title != null ? group.title : "");

                RecyclerView rv = holder.getView(R.id.rv_medicines);
                // Nested scrolling is off so the inner grid moves with the outer list instead of
                // scrolling on its own.
                rv.setNestedScrollingEnabled(false);

                if (rv.getLayoutManager() == null) {
                    rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
                }

                MedicineSelectAdapter adapter = (MedicineSelectAdapter) rv.getAdapter();
                if (adapter == null) {
                    // Every section's adapter is given the same rightValue list instance.
                    adapter = new MedicineSelectAdapter((List) rightValue);
                    rv.setAdapter(adapter);
                    adapter.setOnItemClickListener(new MultiActionListener(this, adapter, 27));
                }

                // setNewInstance swaps in this group's items, so a reused adapter shows the
                // current section rather than the one last bound to that view.
                adapter.setNewInstance(group.items);
                break;
            }
            default: {
                // Calendar mode: the item is the month number, 1 for January. The year comes from
                // the Calendar in leftValue. Calendar months are zero-based, hence data - 1.
                String month = (int) data + "月";
                holder.setText(R.id.tv_month, month);

                Calendar calendar = Calendar.getInstance();
                calendar.set(((Calendar) leftValue).get(Calendar.YEAR), (int) data - 1, 1);

                // Maps each createTime string to a marker color, and priority 0 (red) always wins.
                // A date first seen with another priority is yellow and turns red when a
                // priority-0 entry for it follows. A later non-zero entry never turns red back to
                // yellow.
                Map<String, Integer> ts = new HashMap<>();

                for (TodoDayBean t : (List<TodoDayBean>) rightValue) {
                    if (ts.containsKey(t.getCreateTime())) {
                        if (t.getPriority() == 0) {
                            ts.put(t.getCreateTime(), getContext().getColor(R.color.color_red));
                        }
                    } else {
                        if (t.getPriority() == 0)
                            ts.put(t.getCreateTime(), getContext().getColor(R.color.color_red));
                        else
                            ts.put(t.getCreateTime(), getContext().getColor(R.color.color_yellow));
                    }
                }

                // The map entries are copied into a TreeSet of SortableName, ordered by that
                // class's own comparison, and this set is searched for each day below.
                Set<SortableName> sortableSet = new TreeSet<>();
                for (Map.Entry<String, Integer> entry : ts.entrySet()) {

                    String name = entry.getKey();

                    int color = entry.getValue();
                    sortableSet.add(new SortableName(name, color));
                }

                ArrayList<ScheduleItem2> scheduleItem2s = new ArrayList<>();
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // 设置星期的第一天为星期一
                calendar.setFirstDayOfWeek(Calendar.MONDAY);

                // Day 1 is set again before its weekday is read. With Monday first (value 2) and
                // DAY_OF_WEEK running from Sunday 1 to Saturday 7, the offset is weekday - 2, and
                // a negative result (Sunday, -1) wraps to 6. A month starting on Wednesday (4)
                // gets 2 blank cells; one starting on Sunday gets 6.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                int year = calendar.get(Calendar.YEAR);
                int month2 = calendar.get(Calendar.MONTH);

                // 获取当月第一天是星期几，并计算要在前面填充的空白项数
                // 获取一周的第一天
                int firstDayOfWeek = calendar.getFirstDayOfWeek();
                // 当月第一天相对一周第一天的偏移
                int firstDayOfWeekds = calendar.get(Calendar.DAY_OF_WEEK) - firstDayOfWeek;

                // Sunday is represented as 1 in Calendar.DAY_OF_WEEK
                int emptySlots = (firstDayOfWeekds < 0) ? (firstDayOfWeekds + 7) : firstDayOfWeekds;

                // 在当月日历的开头添加空白项
                for (int i = 0; i < emptySlots; i++) {
                    // Blank cells have empty text and date and are unmarked, so the first real day
                    // lands in its weekday column.
                    scheduleItem2s.add(new ScheduleItem2("", "", false, false));
                }

                // 获取当月的总天数
                int daysInMonth =
                        calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                // 遍历当月的每一天
                for (int day =
                     1; day <= daysInMonth; day++) {
                    // getActualMaximum gives 28 to 31 days, depending on month and leap year. Each
                    // day is formatted as yyyy-MM-dd in the default time zone, and the first
                    // SortableName the predicate accepts marks that day.
                    calendar.set(year, month2, day);
                    String t = dateFormat.format(calendar.getTime());
                    SortableName marked = (SortableName)
                            sortableSet.stream()
                                    .filter(new SearchFilterPredicate(t, 28))
                                    .findFirst()
                                    .orElse(null);
                    // With details on, the label is the lunar day name, or on a solar term the
                    // term's name, from the lunar calendar library. It is replaced by a holiday
                    // name when the holiday's target date equals this date. The date is parsed in
                    // GMT+8 for this conversion, and any exception keeps the plain day number set
                    // first.
                    if (showDetails) {
                        String str = "";
                        try {
                            str = String.valueOf(day);
                            DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                            dateFormat2.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                            Date date =
                                    dateFormat2.parse(t);
                            com.nlf.calendar.Lunar lunarCalendar = new com.nlf.calendar.Lunar(date);
                            str =
                                    TextUtils.isEmpty(lunarCalendar.getJieQi()) ? com.nlf.calendar.util.LunarUtil.DAY[lunarCalendar.getDay()] : lunarCalendar.getJieQi();
                            com.nlf.calendar.Holiday f = com.nlf.calendar.util.HolidayUtil.getHoliday(t);
                            if (f != null) {
                                String festivalName = f.getName();
                                if (!TextUtils.isEmpty(festivalName) && f.getTarget().equals(t)) {
                                    str = festivalName;
                                }
                            }
                        } catch (Exception e) {
                            // 出错时保留已得到的日期文字
                        }
                        // Marked days carry marked.priority and unmarked days carry -1.
                        scheduleItem2s.add(new ScheduleItem2(str, t, marked != null,
                                false, marked == null ? -1 : marked.priority));
                    } else {
                        scheduleItem2s.add(new ScheduleItem2(String.valueOf(day),
                                t,
                                marked != null,
                                false, marked == null ? -1 : marked.priority));
                    }
                }

                CalendarView calendarView =
                        holder.getView(R.id.calendar_view);
                // Masking with 0xFFFFFF drops the alpha byte so the color formats as six uppercase
                // hex digits; for example, 0xFF2196F3 becomes "#2196F3".
                String colorHex =
                        String.format("#%06X", (0xFFFFFF & getContext().getColor(R.color.color_blue)));
                calendarView.setupCalendar(colorHex, scheduleItem2s, new CardNoteActionHandler(this, 0));

                break;
            }
        }
    }

    /**
     * In message mode it shows the date line; in calendar mode it switches day labels to lunar
     * names.
     */
    public boolean showDetails;
    /**
     * Holds the left avatar string, the listener or the Calendar, depending on the constructor
     * used.
     */
    public Object leftValue;
    public final Object rightValue;

    public MultiTypeAdapter(ArrayList cardNoteBeans,
                            PopActionListener4 pop) {
        // Delegates to the list, boolean and listener constructor, the only one taking a boolean
        // second argument, so this builds a section adapter with showDetails true.
        this(cardNoteBeans, true, pop);
    }

    public MultiTypeAdapter(ArrayList cardNoteList,
                            Calendar calendar, boolean showDetails) {
        super(R.layout.item_todo_day_year, null);
        mode = 2;
        this.rightValue = cardNoteList;
        this.leftValue = calendar;
        this.showDetails = showDetails;
    }

    public MultiTypeAdapter(MedDetailListener listener) {
        super(R.layout.item_med_medicine_section, null);
        mode = 1;
        leftValue = listener;
        // Starts with an empty list, so section grids built by this adapter share an empty list.
        rightValue = new ArrayList<>();
        showDetails = false;
    }

    public MultiTypeAdapter(List billSubBeans,
                            boolean showEdit,
                            MedicineSelectListener selectListener) {
        super(R.layout.item_med_medicine_section, null);
        mode = 1;

        // Copies the caller's list, so later changes to it are not seen. A null list becomes an
        // empty one.
        this.rightValue = billSubBeans == null ? new ArrayList<>() : new ArrayList<>(billSubBeans);
        this.showDetails = showEdit;
        this.leftValue = selectListener;
    }

}
