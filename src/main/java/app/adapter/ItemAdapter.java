/*
 * Binds many unrelated list row kinds in a single RecyclerView adapter, with the row kind fixed
 * once per instance by the integer passed to the constructor. The constructor maps that number to
 * a layout and, for a few kinds, registers click wiring. At bind time, convert switches on the
 * same number, casts the item to the bean type that kind expects and fills the row, sometimes
 * through the bindBlogger, bindContact, bindOneDay, bindKeyValue or bindLabelContent helpers.
 * Small static helpers handle hex colour parsing, hour-to-clock formatting and date-key trimming.
 * The bean passed for a kind must match its cast in convert, or binding fails with a
 * ClassCastException.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.dispatch.UiHelper;
import app.net.AppUtils;
import app.store.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ActionDispatcher2;
import com.quasavik.mylibrary.activity.SortComparator;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.CalendarAnalysisWeekBean;
import com.quasavik.mylibrary.bean.CalendarEventBean;
import com.quasavik.mylibrary.bean.CalendarTempBean;
import com.quasavik.mylibrary.bean.CardNoteItem;
import com.quasavik.mylibrary.bean.CheckedText;
import com.quasavik.mylibrary.bean.CodeNamePair;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.ContactNoteBean;
import com.quasavik.mylibrary.bean.ContactRelationshipBean;
import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.bean.CountRatio;
import com.quasavik.mylibrary.bean.CalendarDayData;
import com.quasavik.mylibrary.bean.ItemGroup;
import com.quasavik.mylibrary.bean.MedUserDiseaseBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.SelectableText2;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.ToggleRecord;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.SwitchChangeHandler;
import com.quasavik.mylibrary.widget.CustomClockView;
import com.quasavik.mylibrary.widget.HeatMapView6;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.kyleduo.switchbutton.SwitchButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ItemAdapter extends BaseQuickAdapter {

    /**
     * Row kind chosen at construction; every binder below switches on it, so one instance only
     * ever binds one kind of item.
     */
    public final int viewType;

    /**
     * The layout is picked from viewType before super runs, because BaseQuickAdapter takes the
     * layout id in its constructor. Kind 7 is absent here because the boolean constructor sets it.
     */
    public ItemAdapter(int viewType) {
        super(
            switch (viewType) {
                case 1 -> R.layout.item_blogger_filter_option;
                case 2 -> R.layout.item_blogger_home_item;
                case 3 -> R.layout.item_blogger_manager;
                case 4 -> R.layout.item_bound_app;
                case 5 -> R.layout.item_calendar_analysis_week;
                case 6 -> R.layout.item_calendar_day_schedule;
                case 8 -> R.layout.item_calendar_event_child;
                case 9 -> R.layout.item_calendar_fill_gap;
                case 10 -> R.layout.item_calendar_main_hour_dot;
                case 11 -> R.layout.item_calendar_month_day;
                case 12 -> R.layout.item_calendar_month_head_map;
                case 13 -> R.layout.item_calendar_recent_task;
                case 14 -> R.layout.item_calendar_role_task_toggle;
                case 15 -> R.layout.item_calendar_temp_pop;
                case 16 -> R.layout.item_calendar_todo_day;
                case 17 -> R.layout.item_calendar_week_time;
                case 18 -> R.layout.item_blogger_category_filter;
                case 19 -> R.layout.item_timeline_clean_month_day;
                case 20 -> R.layout.item_timeline_clean_detail;
                case 21 -> R.layout.item_color;
                case 22 -> R.layout.item_contact_disease;
                case 23 -> R.layout.item_contact_info;
                case 24 -> R.layout.item_contact_kv;
                case 25 -> R.layout.item_contact_list;
                case 26 -> R.layout.item_contact_note;
                case 27 -> R.layout.item_contact_relation;
                case 28 -> R.layout.item_contact_select;
                case 29 -> R.layout.item_cook_book;
                // Kind 0 and any number not listed above fall back to this note layout, so kind 0
                // rows rely on this default.
                default -> R.layout.item_blogger_detail_note;
            }
            , null);
        this.viewType = viewType;
        // Click wiring that only some kinds need: kinds 3 and 10 report taps on a child view, and
        // kind 9 handles whole-row taps through ActionDispatcher2 with code 23. Every other kind
        // gets no listener here.
        switch (viewType) {
            case 3 -> addChildClickViewIds(R.id.iv_more);
            case 9 -> setOnItemClickListener(new ActionDispatcher2(this, 23));
            case 10 -> addChildClickViewIds(R.id.rcf_dot);
        }
    }

    /**
     * Calendar event rows, kind 7, use one of two layouts: the full one for the month view and the
     * small one otherwise. Both are bound by the same branch in convert.
     */
    public ItemAdapter(boolean isMonthView) {
        super(isMonthView ? R.layout.item_calendar_event : R.layout.item_calendar_event_small, null);
        this.viewType = 7;
    }

    /**
     * Fills a blogger row. Kind 2 shows only the name and avatar. The default branch is used for
     * kind 3 and also adds how long ago the blogger was last visited.
     */
    public final void bindBlogger(BaseViewHolder holder, BloggerBean item) {
        switch (viewType) {
            case 2 -> {
                holder.setText(R.id.tv_name, item.getName());
                ImageView imageView = holder.getView(R.id.iv_avatar);
                // With no avatar URL, the default avatar is loaded directly. Otherwise it serves
                // as both placeholder and error image, so the view never stays blank while loading
                // or after a failed load.
                if (TextUtils.isEmpty(item.getAvatar())) {
                    Glide.with(getContext())
                        .load(R.mipmap.bg_default_avatar)
                        .circleCrop()
                        .into(imageView);
                } else {
                    Glide.with(getContext())
                        .load(item.getAvatar())
                        .placeholder(R.mipmap.bg_default_avatar)
                        .error(R.mipmap.bg_default_avatar)
                        .circleCrop()
                        .into(imageView);
                }

            }
            default -> {
                holder.setText(R.id.tv_name, item.getName());

                // Text shown when there is no visit time or it cannot be parsed ("no record"). A
                // parse failure is swallowed and leaves this value.
                String relativeTime = "无记录";
                String lastVisitTimeStr = item.getLastVisitTime();
                if (!TextUtils.isEmpty(lastVisitTimeStr)) {
                    try {
                        // The stored visit time must be in yyyy-MM-dd HH:mm:ss form. Any other
                        // shape throws and keeps the "no record" text.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        Date lastVisitDate = format.parse(lastVisitTimeStr);
                        if (lastVisitDate != null) {
                            long diff = System.currentTimeMillis() - lastVisitDate.getTime();
                            // Whole days elapsed, truncated: 2.9 days gives 2. A visit time in the
                            // future gives a negative or zero value and falls through to "today".
                            long daysDiff = diff / (1000L * 60 * 60 * 24);

                            // Thresholds: more than 99 days shows "99+ days ago", 1 to 99 shows "N
                            // days ago", and 0 or less shows "today".
                            if (daysDiff > 99) {
                                relativeTime = "99+天前";
                            } else if (daysDiff > 0) {
                                relativeTime = daysDiff + "天前";
                            } else {
                                relativeTime = "今天";
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                // The relative-time text is always written, so a recycled row never keeps the
                // previous blogger's value.
                holder.setText(R.id.tv_last_visit, relativeTime);

                ImageView imageView = holder.getView(R.id.iv_avatar);
                if (TextUtils.isEmpty(item.getAvatar())) {
                    Glide.with(getContext())
                        .load(R.mipmap.bg_default_avatar)
                        .circleCrop()
                        .into(imageView);
                } else {
                    Glide.with(getContext())
                        .load(item.getAvatar())
                        .placeholder(R.mipmap.bg_default_avatar)
                        .error(R.mipmap.bg_default_avatar)
                        .circleCrop()
                        .into(imageView);
                }
            }
        }
    }

    /**
     * Fills a contact row. Kind 25 is the plain list. The default branch, used for kind 28, also
     * colours the background to show selection and uses a different fallback image.
     */
    public final void bindContact(BaseViewHolder holder, ContactBean item) {
        switch (viewType) {
            case 25 -> {
                holder.setText(R.id.tv_name, item.getName());
                if (item.getPhoto().startsWith("android://")) {
                    RequestOptions options = new RequestOptions()
                        .transform(new CenterCrop(),
                            new RoundedCorners(AppUtils.dpToPx(getContext(), 5f)));
                    // Centre-crops and rounds the corners by 5 dp; the transforms apply in that
                    // order, so the rounding is cut from the cropped image.
                    Glide.with(getContext())
                        .load(AppDataUtils.getFileInFilesDir(getContext(), item.getPhoto().substring(10)).getAbsolutePath())
                        .apply(options)
                        .into((ImageView) holder.getView(R.id.iv_cover));
                } else {
                    // Any photo value without the prefix, including an empty one, shows the
                    // default avatar instead.
                    holder.setImageResource(R.id.iv_cover, R.mipmap.bg_default_avatar);
                }
            }
            default -> {
                // A selected contact gets a blue row background and an unselected one gets the
                // transparent colour, so the state is reset on every bind.
                holder.setText(R.id.tv_name, item.getName())
                    .setBackgroundColor(R.id.ll_bg, item.isSelected() ? getContext().getColor(R.color.color_blue) : getContext().getColor(R.color.color_translate));
                if (item.getPhoto().startsWith("android://")) {
                    RequestOptions options = new RequestOptions()
                        .transform(new CenterCrop(),
                            new RoundedCorners(AppUtils.dpToPx(getContext(), 5f)));
                    Glide.with(getContext())
                        .load(AppDataUtils.getFileInFilesDir(getContext(), item.getPhoto().substring(10)).getAbsolutePath())
                        .apply(options)
                        .into((ImageView) holder.getView(R.id.iv_cover));
                } else {
                    ((ImageView) holder.getView(R.id.iv_cover)).setImageResource(R.mipmap.icon_no_cover);
                }
            }
        }
    }

    /**
     * Fills a one-day entry. Kind 8 is the compact child row inside calendar events, and the
     * default branch serves kind 20, the detailed timeline row with badge and cover.
     */
    public final void bindOneDay(BaseViewHolder holder, OneDayBean item) {
        switch (viewType) {
            case 8 -> {
                // Two leading spaces: the ImageSpan set below replaces only the first character
                // with the type icon, and the second stays as a gap before the text.
                SpannableString spanText = new SpannableString("  " + item.getText());
                    Drawable iconDrawable = getContext().getDrawable(item.getTypeImage());
                    // Icon bounds are fixed to a 20 dp square. An ImageSpan draws the drawable at
                    // its bounds, so without this it would have no size.
                    iconDrawable.setBounds(0, 0, AppUtils.dpToPx(getContext(), 20f), AppUtils.dpToPx(getContext(), 20f));
                    // Span range 0 to 1 covers just the first space. INCLUSIVE_EXCLUSIVE lets text
                    // inserted at the start take on the icon span.
                    spanText.setSpan(
                            new ImageSpan(iconDrawable, ImageSpan.ALIGN_BASELINE),
                            0, 1,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    );

                holder.setText(R.id.tv_text, spanText);
            }
            default -> {
                // Colour for this entry's type, used for both the badge text and its tinted
                // background.
                int color = TimelineDayAdapter.getTypeColor(item);
                holder.setText(R.id.tv_time, TimelineDayAdapter.getTimeRange(item));

                TextView typeBadge = holder.getView(R.id.tv_type);
                int t = item.getType();
                String typeLabel = t == 1 ? "账本" : t == 2 ? "动态" : t == 3 ? "日待办" :
                                t == 4 ? "日程" : t == 5 ? "待办" : t == 6 ? "经期" :
                                t == 7 ? "习惯" : null;
                if (typeLabel == null) {
                    typeBadge.setVisibility(View.GONE);
                } else {
                    typeBadge.setVisibility(View.VISIBLE);
                    typeBadge.setText(typeLabel);
                    typeBadge.setTextColor(color);
                    // Pill background built per bind: a rectangle with a 10 dp corner radius.
                    GradientDrawable pill = new GradientDrawable();
                    pill.setShape(GradientDrawable.RECTANGLE);
                    pill.setCornerRadius(AppUtils.dpToPx(getContext(), 10f));
                    // The fill is derived from the type colour with an alpha factor of 0.18, so
                    // the badge background is a faint tint of its text colour.
                    pill.setColor(TimelineDayAdapter.withAlpha(0.18f, color));
                    typeBadge.setBackground(pill);
                }

                holder.setText(R.id.tv_text, TimelineDayAdapter.getDisplayText(item));

                ImageView cover = holder.getView(R.id.iv_cover);
                List<String> imageList = item.getImages();
                // Only the first image is shown as the cover. An empty list hides the view so the
                // text can take its space; getImages must not return null.
                if (imageList.isEmpty()) {
                    cover.setVisibility(View.GONE);
                } else {
                    cover.setVisibility(View.VISIBLE);
                    // The stored image reference is resolved to a loadable path by AppDataUtils
                    // before Glide loads it, with 8 dp rounded corners.
                    Glide.with(getContext())
                            .load(AppDataUtils.resolveImagePath(getContext(), imageList.get(0)))
                            .apply(new RequestOptions().transform(
                                    new RoundedCorners(AppUtils.dpToPx(getContext(), 8f))))
                            .into(cover);
                }
            }
        }
    }

    /**
     * Returns the parsed colour, or defaultColor when the text is null, empty or not a valid
     * colour. For example, "FF0000" becomes "#FF0000" and parses to red, while "zz" returns the
     * default.
     */
    public static int parseColorOrDefault(int defaultColor, String colorText) {
        if (TextUtils.isEmpty(colorText)) {
            return defaultColor;
        }
        try {
            // Colour text may be stored without the leading '#', which Color.parseColor requires,
            // so one is added.
            if (!colorText.startsWith("#")) {
                colorText = "#" + colorText;
            }
            return Color.parseColor(colorText);
        } catch (Exception ignored) {
            return defaultColor;
        }
    }

    /**
     * Converts fractional hours to HH:mm. For example, 9.5 gives h 9 and m 30, so "09:30"; 10.25
     * gives "10:15".
     */
    public static String formatHour(double hour) {
        int h = (int) hour;
        // Minutes are rounded, not truncated, so 9.999 gives round(59.94) = 60. That case is
        // carried into the hour below, giving "10:00".
        int m = (int) Math.round((hour - h) * 60);
        if (m == 60) {
            m = 0;
            h += 1;
        }
        if (h < 0) {
            h = 0;
        }
        // Values at or past 24 are clamped to "24:00", so an end-of-day value such as 24.5 still
        // shows as midnight at the end of the day.
        if (h >= 24) {
            h = 24;
            m = 0;
        }
        return String.format(Locale.getDefault(), "%02d:%02d", h, m);
    }

    /**
     * Keeps only the first ten characters of the sort key, which for a key shaped like "yyyy-MM-dd
     * HH:mm" is its "yyyy-MM-dd" date part. Shorter keys are returned whole, and null or empty
     * keys give "".
     */
    public static String trimDate(String sortKey) {
        if (TextUtils.isEmpty(sortKey)) {
            return "";
        }
        return sortKey.length() >= 10 ? sortKey.substring(0, 10) : sortKey;
    }

    /**
     * Binds a key/value chip for kind 24. The item's code is used as the chip colour, and the
     * label and description are used as the two texts.
     */
    private void bindKeyValue(BaseViewHolder holder, CodeNamePair item) {
        TextView tvKeyName = holder.getView(R.id.tv_key_name);
        TextView tvKeyValue = holder.getView(R.id.tv_key_value);
        View llKvItem = holder.getView(R.id.ll_kv_item);

        // A null code is treated like an empty one, which selects the uncoloured theme style.
        String colorStr = item.code != null ? item.code : "";

        // With no colour, the chip uses the shared 8 dp rounded theme background and theme text
        // colours. Both branches set both text colours so recycled chips do not keep the white
        // text.
        if (TextUtils.isEmpty(colorStr)) {
            llKvItem.setBackgroundResource(R.drawable.bg_bg2_color_corner_8);
            tvKeyName.setTextColor(getContext().getColor(R.color.color_title_3));
            tvKeyValue.setTextColor(getContext().getColor(R.color.color_title_2));
        } else {
            // The corner radius is 8 dp converted by hand with the screen density, to match the 8
            // dp corners of the uncoloured background.
            float density = getContext().getResources().getDisplayMetrics().density;
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(density * 8f);
            // The code is passed straight to Color.parseColor without adding '#', so it must
            // already be a full colour string; unlike parseColorOrDefault, a bad value is not
            // caught here.
            gradientDrawable.setColor(Color.parseColor(colorStr));
            llKvItem.setBackground(gradientDrawable);
            tvKeyName.setTextColor(0xFFFFFFFF);
            tvKeyValue.setTextColor(0xFFFFFFFF);
        }

        holder.setText(R.id.tv_key_name, item.getLabel());
        holder.setText(R.id.tv_key_value, item.getDescription());
    }

    /**
     * Writes plain text for kinds 13 and 23; kind 13 rows name their text view tv_name and the
     * others name it tv_text.
     */
    private void bindLabelContent(BaseViewHolder holder, String item) {
        switch (viewType) {
            case 13 -> holder.setText(R.id.tv_name, item);
            default -> holder.setText(R.id.tv_text, item);
        }
    }

    /**
     * The single bind entry point called by BaseQuickAdapter for each row. The switch on viewType
     * picks both the cast type for item and the views to fill. In a Java arrow switch the position
     * of default does not matter, so kinds listed after it are still matched.
     */
    @Override
    public final void convert(BaseViewHolder holder, Object item) {
        switch (viewType) {
            // Colour swatch: the title of the SelectionState holds the colour string, and a
            // checked swatch gets a white frame around it.
            case 21 -> {
                SelectionState state = (SelectionState) item;
                holder.setBackgroundColor(R.id.view, Color.parseColor(state.title));
                if (state.checked) {
                    holder.setBackgroundColor(R.id.fl_main, getContext().getColor(R.color.white));
                } else {
                    holder.setBackgroundColor(R.id.fl_main, getContext().getColor(R.color.color_translate));
                }
            }
            case 24 -> bindKeyValue(holder, (CodeNamePair) item);
            // Disease record row: a missing start date shows a dash, a missing name shows "disease
            // name not filled in", and the duration is computed below.
            case 22 -> {
                MedUserDiseaseBean bean = (MedUserDiseaseBean) item;
                holder.setText(R.id.tv_date, TextUtils.isEmpty(bean.getStartDate()) ? "—" : bean.getStartDate())
                        .setText(R.id.tv_disease, TextUtils.isEmpty(bean.getDiseaseName()) ? "未填写病情名称" : bean.getDiseaseName());
                StringBuilder durationText = new StringBuilder("持续 ");
                String startDateStr = bean.getStartDate();
                String endDateStr = bean.getEndDate();
                // Stays 0 when either date fails to parse, so the row then reads "lasts 0 days".
                long durationDays = 0;
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Date start = sdf.parse(startDateStr);
                    // An empty end date means the illness is ongoing, so it counts up to now.
                    Date end = TextUtils.isEmpty(endDateStr) ? new Date() : sdf.parse(endDateStr);
                    long diff = end.getTime() - start.getTime();
                    // Whole days between the dates, truncated. For example, a start date at
                    // midnight and an end date 3.5 days later gives 3. An end date before the
                    // start is clamped to 0.
                    durationDays = diff / (1000 * 60 * 60 * 24);
                    if (durationDays < 0) durationDays = 0;
                } catch (Exception ignored) {
                }
                durationText.append(durationDays).append(" 天");
                holder.setText(R.id.tv_duration, durationText.toString());
            }
            // Month-day cell for the cleaning timeline: the day number is coloured blue when
            // selected, in the normal title colour inside the shown month, and in the faint colour
            // outside it. One dot is drawn per colour.
            case 19 -> {
                CleanDayItem info = (CleanDayItem) item;
                TextView dayText = holder.getView(R.id.tv_day);
                dayText.setText(String.valueOf(info.day));
                dayText.setTextColor(getContext().getColor(info.selected ? R.color.color_blue
                        : info.inMonth ? R.color.color_title_2 : R.color.color_title_4));

                LinearLayout dots = holder.getView(R.id.ll_dots);
                // Dots are rebuilt from scratch on each bind, because a recycled cell may already
                // hold a different number of them.
                dots.removeAllViews();
                int dotSize = AppUtils.dpToPx(getContext(), 5f);
                int dotGap = AppUtils.dpToPx(getContext(), 2f);
                for (String hex : info.dotColors) {
                    // Each dot starts with the neutral title colour and keeps it when its hex
                    // value is empty or fails to parse. Here hex values are parsed as given,
                    // without adding '#'.
                    int dotColor = getContext().getColor(R.color.color_title_3);
                    if (!TextUtils.isEmpty(hex)) {
                        try {
                            dotColor = Color.parseColor(hex);
                        } catch (Exception ignored) {
                        }
                    }
                    GradientDrawable dotDrawable = new GradientDrawable();
                    dotDrawable.setShape(GradientDrawable.OVAL);
                    dotDrawable.setColor(dotColor);
                    View dotView = new View(getContext());
                    dotView.setBackground(dotDrawable);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
                    params.leftMargin = dotGap;
                    params.rightMargin = dotGap;
                    dots.addView(dotView, params);
                }
            }
            // Both blogger kinds share one binder, which itself branches on kind 2 against 3.
            case 3, 2 -> {
                bindBlogger(holder, (BloggerBean) item);
            }
            // Filter chip: a checked chip uses white text on the blue rounded background, and an
            // unchecked one uses title text on the neutral background.
            case 1 -> {
                SelectableText2 data = (SelectableText2) item;
                holder.setText(R.id.tv_text, data.getText())
                        .setTextColorRes(R.id.tv_text, data.checked ? R.color.white : R.color.color_title_2)
                        .setBackgroundResource(R.id.tv_text, data.checked ? R.drawable.bg_blue_70_color_corner_8 : R.drawable.bg_bg2_color_corner_8);
            }
            // Blogger note timeline. Rows are grouped by the date part of sortKey: only the first
            // row of a date shows it, and the dividers show where a date group ends.
            case 0 -> {
                CardNoteItem cn = (CardNoteItem) item;
                // Looks up this item's index in the data list, since convert receives no position
                // and the neighbours are needed for grouping.
                int pos = getItemPosition(cn);
                String ck = trimDate(cn.sortKey);
                // A row starts a group when it is at index 0, or not found, or when its date
                // differs from the previous row's date.
                boolean first = pos <= 0 || !ck.equals(trimDate(((CardNoteItem) getData().get(pos - 1)).sortKey));
                // Rows that continue a group, and rows with no date key, get an empty date label,
                // which also clears any text left from recycling.
                if (!first || TextUtils.isEmpty(ck)) {
                    holder.setText(R.id.tv_date, "");
                } else {
                    String shown = ck;
                    try {
                        // Reformats the yyyy-MM-dd key to MM-dd for display. If parsing fails, the
                        // full ten-character key is shown instead.
                        java.util.Date d = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(ck);
                        shown = new java.text.SimpleDateFormat("MM-dd", Locale.getDefault()).format(d);
                    } catch (Exception ignored) {
                    }
                    holder.setText(R.id.tv_date, shown);
                }
                // The last row never has a next neighbour, so nextSame is false there and it
                // always ends its group.
                boolean last = pos == getData().size() - 1;
                boolean nextSame = !last && ck.equals(trimDate(((CardNoteItem) getData().get(pos + 1)).sortKey));
                // Inside a group the long divider is hidden and the short one shown; at the end of
                // a group it is the other way round.
                holder.setGone(R.id.v_divider, nextSame);
                holder.setGone(R.id.v_divider_short, !nextSame);
                // Kind 0 of a card note shows its own content directly. Other kinds show a
                // NoteBean, whose body is cleaned and given its title first.
                if (cn.kind == 0) {
                    holder.setText(R.id.tv_content, cn.cardNote.getContent());
                } else {
                    NoteBean note = cn.otherNote;
                    String body = note.content;
                    String text = "";
                    if (body != null) {
                        // Skip a leading block delimited by "---"
                        if (body.startsWith("---")) {
                            // Searches for the closing delimiter from index 3 so the opening "---"
                            // is not matched again. For example, "---\na: b\n---\nHello" gives
                            // "Hello". Without a closing delimiter, the whole body, opening dashes
                            // included, is kept.
                            int idx = body.indexOf("---", 3);
                            if (idx != -1) {
                                text = body.substring(idx + 3).trim();
                            } else {
                                text = body.trim();
                            }
                        } else {
                            text = body.trim();
                        }
                    }
                    String title = note.title;
                    // The title, when present, goes on its own first line above the body text.
                    if (!TextUtils.isEmpty(title)) {
                        text = title + "\n" + text;
                    }
                    holder.setText(R.id.tv_content, text);
                }
            }
            // Contact note row: only the first ten characters of the creation time, its date part,
            // are shown; a null time shows an empty string. The pinned marker's visibility follows
            // isPinned.
            case 26 -> {
                ContactNoteBean bean = (ContactNoteBean) item;
                String createTime = bean.getCreateTime();
                String datePart = (createTime != null && createTime.length() >= 10) ? createTime.substring(0, 10) : (createTime != null ? createTime : "");
                holder.setText(R.id.tv_time, datePart);
                holder.setText(R.id.tv_content, bean.getContent());
                holder.setVisible(R.id.tv_pinned, bean.isPinned());
            }
            // Category filter entry: selection is shown only through the text colour, blue when
            // selected and the faint title colour otherwise.
            case 18 -> {
                ToggleRecord data = (ToggleRecord) item;
                holder.setText(R.id.tv_text, data.text)
                        .setTextColorRes(R.id.tv_text, data.selected ? R.color.color_blue : R.color.color_title_3);
            }
            // Both kinds bind a bare String item.
            case 13, 23 -> bindLabelContent(holder, (String) item);
            // Task toggle row: the name colour comes from the item, the toggle icon is hidden when
            // not allowed, and it shows a pause icon when paused.
            case 14 -> {
                CalendarRowItem task = (CalendarRowItem) item;
                holder.setText(R.id.tv_name, task.name).setTextColor(R.id.tv_name, task.textColor).setGone(R.id.iv_toggle, !task.toggleVisible).setImageResource(R.id.iv_toggle, task.paused ? R.drawable.icon_time_pause : R.drawable.icon_time);
                View v = holder.itemView;
                // Indented rows get 20 dp of start padding, rounded to the nearest pixel by adding
                // 0.5 before the cast; other rows get 0, which undoes any indent left from
                // recycling.
                int indentPx = (int) (task.indented ? 20 * getContext().getResources().getDisplayMetrics().density + 0.5f : 0);
                ViewCompat.setPaddingRelative(v, indentPx, 0, 0, 0);

                TextView tvName = holder.getView(R.id.tv_name);
                // The name's left margin is forced to 0 on every bind, so the padding above is the
                // only indent.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tvName.getLayoutParams();
                lp.leftMargin = 0;
                holder.getView(R.id.tv_name).setLayoutParams(lp);
            }
            // Template toggle row: the switch shows the bean's enabled state, and a
            // SwitchChangeHandler bound to this adapter, the bean and code 2 is attached for
            // changes.
            case 15 -> {
                CalendarTempBean bean = (CalendarTempBean) item;
                // The checked state is set before the new listener is attached, so setting it does
                // not report a change to the handler for this bean.
                holder.setText(R.id.tv_text, bean.getName());
                ((SwitchButton) holder.getView(R.id.switch_enabled)).setChecked(bean.isEnabled());
                ((SwitchButton) holder.getView(R.id.switch_enabled))
                        .setOnCheckedChangeListener(new SwitchChangeHandler(this, bean, 2));
            }
            case 16 -> {
                CheckedText todo = (CheckedText) item;
                // The mark's icon depends on enabled, not on checked: the yes icon when enabled,
                // the no icon otherwise.
                holder.setText(R.id.tv_text, todo.text).setTextColorRes(R.id.tv_text, todo.checked ? R.color.color_title_4 : R.color.white).setVisible(R.id.iv_selected, !todo.checked);
                if (todo.enabled) {
                    holder.setImageResource(R.id.iv_selected, R.mipmap.icon_select_yes_2);
                } else {
                    holder.setImageResource(R.id.iv_selected, R.mipmap.icon_select_no);
                }
            }
            // Reached by kind 29 and by any kind not matched elsewhere, which must therefore pass
            // a CookBookBean.
            default -> {
                CookBookBean cookBook = (CookBookBean) item;
                holder.setText(R.id.tv_text, cookBook.getName());
                if (cookBook.getCover().startsWith("android://")) {
                    Glide.with(getContext())
                            .load(AppDataUtils.getFileInFilesDir(getContext(), cookBook.getCover().substring(10)).getAbsolutePath())
                            .into((ImageView) holder.getView(R.id.iv_cover));
                } else {
                    // Without a stored cover, the pending Glide request is cleared first, so a
                    // load started for a previous item cannot land in this recycled view, and then
                    // the image is emptied.
                    Glide.with(getContext()).clear((ImageView) holder.getView(R.id.iv_cover));
                    ((ImageView) holder.getView(R.id.iv_cover)).setImageDrawable(null);
                }
            }
            // Calendar month cell: groupId holds the day number, and items holds up to four colour
            // codes shown as dots.
            case 11 -> {
                SelectionGroup dt = (SelectionGroup) item;
                TextView numTv = holder.getView(R.id.tv_day);
                LinearLayout dotsLl = holder.getView(R.id.ll_dots);
                View cellLl = holder.getView(R.id.ll_cell);
                // A groupId of 0 or less is a padding cell before or after the month. Its number,
                // background and dots are all cleared.
                if (dt.groupId <= 0) {
                    numTv.setText("");
                    cellLl.setBackground(null);
                    dotsLl.removeAllViews();
                } else {
                    numTv.setText(String.valueOf(dt.groupId));
                    if (dt.selected) {
                        GradientDrawable bgSel = StringUtils.createShapeDrawable(0);
                        bgSel.setCornerRadius(AppUtils.dpToPx(getContext(), 8f));
                        bgSel.setColor(ContextCompat.getColor(getContext(), R.color.color_bg_2));
                        cellLl.setBackground(bgSel);
                        numTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_blue));
                    } else {
                        cellLl.setBackground(null);
                        numTv.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_2));
                    }
                    dotsLl.removeAllViews();
                    int ds = AppUtils.dpToPx(getContext(), 5f), dg = AppUtils.dpToPx(getContext(), 2f);
                    // At most four dots are drawn; extra items are ignored.
                    int max = Math.min(dt.items.size(), 4);
                    for (int i = 0; i < max; i++) {
                        View dv = new View(getContext());
                        GradientDrawable dd = StringUtils.createShapeDrawable(1);
                        String hex = (String) dt.items.get(i);
                        if (!TextUtils.isEmpty(hex)) {
                            try {
                                // Here the stored hex has no '#', so one is added. An invalid
                                // value falls back to the title colour, as does an empty one.
                                dd.setColor(Color.parseColor("#" + hex));
                            } catch (Exception ex) {
                                dd.setColor(ContextCompat.getColor(getContext(), R.color.color_title_2));
                            }
                        } else {
                            dd.setColor(ContextCompat.getColor(getContext(), R.color.color_title_2));
                        }
                        dv.setBackground(dd);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ds, ds);
                        lp.leftMargin = dg;
                        lp.rightMargin = dg;
                        dotsLl.addView(dv, lp);
                    }
                }
            }
            // Day schedule row: name in the task's colour, plus duration, start and end texts, all
            // taken as prepared strings.
            case 6 -> {
                TaskItem task = (TaskItem) item;
                holder.setText(R.id.tv_task_name, task.name).setTextColor(R.id.tv_task_name, task.color).setText(R.id.tv_duration, task.duration).setText(R.id.tv_start_time, task.startTime).setText(R.id.tv_end_time, task.endTime);
            }
            // Weekly analysis clock: the stroke ratio and 24-hour mode are set before the data, so
            // the clock is configured when it receives the list.
            case 5 -> {
                CalendarAnalysisWeekBean b = (CalendarAnalysisWeekBean) item;
                CustomClockView clockView = holder.findView(R.id.custom_clock_view);
                clockView.setStrokeWidthRatio(8);
                clockView.set24HourFormat(true);
                clockView.setDataList(b.getData());
            }
            // Calendar event card that nests its own list. A new LinearLayoutManager and a kind 8
            // child adapter are created on every bind and filled with the event's one-day entries.
            case 7 -> {
                CalendarEventBean bean = (CalendarEventBean) item;
                RecyclerView recyclerView = holder.getView(R.id.recycler_view);
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);
                BaseQuickAdapter childAdapter = new ItemAdapter(8);
                // Taps on a child row go through a CallbackDispatcher built with this adapter, the
                // child adapter, code 28 and 0.
                childAdapter.setOnItemClickListener(new CallbackDispatcher(this, childAdapter, 28, 0));
                recyclerView.setAdapter(childAdapter);
                childAdapter.setList(bean.getBeans());
            }
            // Child event rows and timeline detail rows share the one-day binder, which tells them
            // apart by kind.
            case 8, 20 -> bindOneDay(holder, (OneDayBean) item);
            // Hour dot strip: the current hour's label is blue and 14 sp, the others are 12 sp in
            // the faint colour. The dot is 14 dp or 7 dp wide depending on large.
            case 10 -> {
                HourItem dot = (HourItem) item;
                holder.setText(R.id.tv_hour, String.format("%02d", dot.hour));
                TextView hourText = holder.getView(R.id.tv_hour);
                hourText.setTextColor(getContext().getColor(dot.current ? R.color.color_blue : R.color.color_title_3));
                hourText.setTextSize(TypedValue.COMPLEX_UNIT_SP, dot.current ? 14f : 12f);
                RoundedCornerFrameLayout dotView = holder.getView(R.id.rcf_dot);
                View lineLeft = holder.getView(R.id.view_line_left);
                View lineRight = holder.getView(R.id.view_line_right);
                ViewGroup.LayoutParams dotParams = dotView.getLayoutParams();
                // Width and height are set to the same value so the dot stays square. The size is
                // converted from dp by density and truncated to whole pixels.
                dotParams.height = dotParams.width = (int) ((dot.large ? 14f : 7f)
                        * getContext().getResources().getDisplayMetrics().density);
                dotView.setLayoutParams(dotParams);
                // The binding position can be NO_POSITION while the adapter is changing, so the
                // layout position is used in its place.
                int position = holder.getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    position = holder.getLayoutPosition();
                }
                // Hide the connecting line beyond the first and last hour
                lineLeft.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
                lineRight.setVisibility(position == getItemCount() - 1 ? View.INVISIBLE : View.VISIBLE);
                int defaultColor = getContext().getColor(R.color.color_bg_2);
                // Each connecting line takes its own colour. An empty or invalid colour falls back
                // to the neutral background colour, which makes the line blend in.
                int leftColor = parseColorOrDefault(defaultColor, dot.leftColor);
                int rightColor = parseColorOrDefault(defaultColor, dot.rightColor);
                lineLeft.setBackgroundColor(leftColor);
                lineRight.setBackgroundColor(rightColor);
                // A non-empty but invalid dot colour falls back to blue, while an empty one uses
                // the neutral background colour.
                if (!TextUtils.isEmpty(dot.dotColor)) {
                    dotView.setBackgroundColor(parseColorOrDefault(getContext().getColor(R.color.color_blue), dot.dotColor));
                } else {
                    dotView.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                }
            }
            // Both contact list kinds share one binder, which tells the plain and selectable forms
            // apart by kind.
            case 25, 28 -> bindContact(holder, (ContactBean) item);
            // Week heat-map cell: a dayOfMonth of 0 or less is a padding cell with no text, no
            // fill and no border. Real days are filled with a gradient built from the day's
            // ratios.
            case 17 -> {
                CalendarDayData info = (CalendarDayData) item;
                if (info.dayOfMonth <= 0) {
                    holder.setText(R.id.tv_date, "");
                    RoundedCornerFrameLayout heatMap = holder.getView(R.id.rcf_main);
                    heatMap.setBackgroundColor(Color.TRANSPARENT);
                    heatMap.setBorderWidth(0);
                    heatMap.setBorderColor(Color.TRANSPARENT);
                } else {
                    UiHelper.appendAndSetHolderText(new StringBuilder(), info.dayOfMonth, "", holder, R.id.tv_date);
                    RoundedCornerFrameLayout heatMap = holder.getView(R.id.rcf_main);
                    List<CountRatio> mList = info.ratios;
                    // Sorts the day's ratio list in place with SortComparator mode 5, so the
                    // bean's own list order changes before the colour and ratio arrays are built
                    // from it.
                    Collections.sort(mList, new SortComparator(5));
                    if (mList.isEmpty()) {
                        // A day with no entries gets a flat neutral background instead of a
                        // gradient.
                        heatMap.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                    } else {
                        List<Integer> colors = new ArrayList<>();
                        List<Float> ratios = new ArrayList<>();
                        for (CountRatio bean : mList) {
                            colors.add(bean.count);
                            // Each entry's count goes into the color array. Its ratio is divided
                            // by the day's hours so that it is relative to the busiest value.
                            ratios.add((float) (bean.ratio / info.hours));
                        }
                        // The boxed lists are copied into primitive arrays, since
                        // setGradientBackground takes int[] and float[]. Both arrays have the same
                        // length and order, so entry i pairs colour i with ratio i.
                        int[] colorArray = new int[colors.size()];
                        float[] ratioArray = new float[ratios.size()];
                        for (int i = 0; i < colors.size(); i++) {
                            colorArray[i] = colors.get(i);
                            ratioArray[i] = ratios.get(i);
                        }
                        heatMap.setGradientBackground(colorArray, ratioArray, getContext().getColor(R.color.color_bg_2));
                    }
                    // Today's cell gets a 2-wide blue border, and other days get a zero-width
                    // transparent border, so recycled cells lose a stale highlight.
                    if (info.today) {
                        heatMap.setBorderWidth(2f);
                        heatMap.setBorderColor(getContext().getColor(R.color.color_blue));
                    } else {
                        heatMap.setBorderWidth(0f);
                        heatMap.setBorderColor(Color.TRANSPARENT);
                    }
                }
            }
            // Linked app row: title plus icon. The icon is only replaced when both the view exists
            // and the item has a drawable, so a missing icon leaves whatever the view already
            // shows.
            case 4 -> {
                NavItem navItem = (NavItem) item;
                holder.setText(R.id.tv_name, navItem.title);

                ImageView ivIcon = holder.findView(R.id.iv_icon);
                if (ivIcon != null && navItem.icon != null) {
                    ivIcon.setImageDrawable(navItem.icon);
                }
            }
            // Month heat-map header: the name and its weight are shown with one decimal, for
            // example 12.34 as "12.3h", using the default locale's format.
            case 12 -> {
                ItemGroup bean = (ItemGroup) item;
                holder.setText(R.id.tv_name, bean.name).setText(R.id.tv_total_hours, String.format("%.1fh", bean.weight));
                HeatMapView6 heatMap = holder.getView(R.id.heat_map);
                heatMap.setDailyData(bean.items);
                // The label holds a hex colour without '#'. When it is empty the heat map keeps
                // its existing base colour.
                if (!TextUtils.isEmpty(bean.label)) {
                    HeatMapView6 heatMapView = holder.getView(R.id.heat_map);
                    heatMapView.setBaseColor(Color.parseColor("#" + bean.label));
                }
            }
            // Fill-gap row: lat and lng are used as the gap's start and end hours. For example,
            // 9.5 and 10.25 show "09:30 - 10:15" and "45 minutes".
            case 9 -> {
                GeoPoint day = (GeoPoint) item;
                // The duration is the hour difference times 60, rounded to whole minutes and
                // clamped at 0 so a reversed range shows 0.
                int dur = Math.max(0, (int) Math.round((day.lng - day.lat) * 60));
                holder.setText(R.id.tv_gap_time, formatHour(day.lat) + " - " + formatHour(day.lng)).setText(R.id.tv_gap_duration, dur + "分钟").setImageResource(R.id.iv_select, day.enabled ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
            }
            // Relationship row: a missing name shows "unknown contact", a missing relationship
            // shows an empty label, and the avatar is loaded from app storage.
            case 27 -> {
                ContactRelationshipBean bean = (ContactRelationshipBean) item;
                String relName = bean.name != null ? bean.name : "";
                holder.setText(R.id.tv_relative_name, TextUtils.isEmpty(relName) ? "未知联系人" : relName);

                String rel = bean.relationship != null ? bean.relationship : "";
                holder.setText(R.id.tv_relationship, rel);

                ImageView ivAvatar = holder.getView(R.id.iv_avatar);
                String avatarKey = bean.avatar != null ? bean.avatar : "";

                if (!TextUtils.isEmpty(avatarKey) && avatarKey.startsWith("android://")) {
                    String fileName = avatarKey.substring(10);
                    java.io.File avatarFile = AppDataUtils.getFileInFilesDir(getContext(), fileName);
                    Glide.with(getContext())
                            .load(avatarFile.getAbsolutePath())
                            .circleCrop()
                            .into(ivAvatar);
                } else {

                    // Any avatar value without the prefix, including null or empty, shows the
                    // no-cover image.
                    ivAvatar.setImageResource(R.mipmap.icon_no_cover);
                }
            }
        }
    }
}
