/*
 * Binds one row layout of a list to one kind of data bean, picked once by the integer viewType
 * given at construction. Each constructor maps viewType to a layout resource for the base adapter.
 * layoutForFirst also derives editMode from the type, while layoutForSecond takes editMode from
 * the caller. convert then switches on the same viewType, casts each item to the bean that type
 * expects, and fills the row's views. editMode is read on every bind, so it changes how rows look
 * for most types: extra controls, alternate text, a different calendar style or a review view of a
 * quiz. Goods rows for types 7 and 8 go through bindGoods.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.data.AppDataUtils;
import app.dispatch.UiHelper;
import app.net.AppUtils;
import app.search.SearchContentFragment;
import app.store.StringUtils;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.TextCountPair;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CalendarDayBean2;
import com.quasavik.mylibrary.bean.ContactSocialBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.NamedToggle;
import com.quasavik.mylibrary.bean.NutrientBean;
import com.quasavik.mylibrary.bean.QuizQuestionBean;
import com.quasavik.mylibrary.bean.ScheduleItem;
import com.quasavik.mylibrary.bean.SelectableOption;
import com.quasavik.mylibrary.bean.TitledListItem;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.RingDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The base adapter is used raw, so each convert branch casts the Object itself; a list holding
 * beans of the wrong class for the viewType fails with a ClassCastException at bind time.
 */
public final class MultiItemAdapter2 extends BaseQuickAdapter {
    /**
     * Fixed for the adapter's lifetime. It selects both the inflated layout, in the constructor,
     * and the binding branch in convert and bindGoods, so the two must agree.
     */
    public final int viewType;
    /**
     * Mutable and read on every bind. Setting it only changes rows bound afterwards, so rows
     * already on screen keep their old look until they are bound again.
     */
    public boolean editMode;

    /**
     * Types 1, 9 and 13 start in edit mode here and all other types start without it. Only the
     * second constructor lets the caller choose.
     */
    public MultiItemAdapter2(int viewType) {
        // The layout is chosen in a static helper because nothing can run before super; the data
        // list starts as null.
        super(layoutForFirst(viewType), null);
        this.viewType = viewType;
        this.editMode = defaultEditMode(viewType);
    }

    /**
     * Use this form for types 2, 5, 7, 8 and 14, whose layouts are only returned by
     * layoutForSecond. For type 6 it chooses the layout variant that layoutForFirst does not
     * return.
     */
    public MultiItemAdapter2(int viewType, boolean editMode) {
        super(layoutForSecond(viewType), null);
        this.viewType = viewType;
        this.editMode = editMode;
    }

    /**
     * Any viewType not matched, including 0, 2, 5, 7, 8 and 14, falls through to the default
     * layout, so those types need the second constructor to get their own rows.
     */
    private static int layoutForFirst(int viewType) {
        if (viewType == 1) return R.layout.item_bill_share;          // 帐单
        if (viewType == 6) return R.layout.item_emotion_image_list;
        if (viewType == 15) return R.layout.item_week_color;
        if (viewType == 3) return R.layout.item_contact_social_chip;
        if (viewType == 4) return R.layout.item_data_picture;
        switch (viewType) {
            case 9: return R.layout.item_movie_search;
            case 10: return R.layout.item_notification_temp;
            case 11: return R.layout.item_quiz_question;
            case 12: return R.layout.item_search_app_history;
            case 13: return R.layout.item_supplement_requirement_import;
            default: return R.layout.item_anaerobic_exercise;       // 0
        }
    }

    /**
     * Only consulted by the one-argument constructor.
     */
    private static boolean defaultEditMode(int viewType) {
        return viewType == 1 || viewType == 9 || viewType == 13;
    }

    /**
     * Every unmatched type, including 2, gets the schedule layout.
     */
    private static int layoutForSecond(int viewType) {
        if (viewType == 5) return R.layout.item_drink;              // 喝水记录
        if (viewType == 6) return R.layout.item_emotion_image_list_with_video;
        if (viewType == 7) return R.layout.item_goods_2;
        if (viewType == 8) return R.layout.item_goods;
        if (viewType == 14) return R.layout.item_travel_plan_search; // 行程计划
        return R.layout.item_category_schedule;                     // 2
    }

    /**
     * Builds the letter prefix for a choice: 0 gives "A、", 2 gives "C、" and 25 gives "Z、".
     * Negative indexes and indexes above 25 give an empty string, so later options get no letter.
     */
    public static String indexLabel(int index) {
        return (index >= 0 && index <= 25)
                ? String.valueOf((char) ('A' + index)) + "、"
                : "";
    }

    @Override
    public final void convert(BaseViewHolder h, Object o) {
        // Each case must match the bean class and view ids of the layout picked for the same
        // viewType in the constructor.
        switch (viewType) {
            case 0: {
                // Type 0 nests a second list inside the row. A fresh layout manager and adapter
                // are built on every bind, so a recycled row never keeps its previous inner list.
                TitledListItem group = (TitledListItem) o;
                h.setText(R.id.tv_text, group.title);
                RecyclerView recyclerView = h.getView(R.id.recycler_view);
                getContext();
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                List items = group.items;
                // Edit mode stacks the group's items vertically with inner type 7, and otherwise
                // scrolls them horizontally with inner type 6.
                if (editMode) {
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(manager);
                    BaseQuickAdapter adapter = new com.quasavik.mylibrary.activity.MultiItemAdapter(7);
                    recyclerView.setAdapter(adapter);
                    adapter.setList(items);
                } else {
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(manager);
                    BaseQuickAdapter adapter = new com.quasavik.mylibrary.activity.MultiItemAdapter(6);
                    recyclerView.setAdapter(adapter);
                    adapter.setList(items);
                }
                break;
            }
            case 1: {
                BillPayBean bill = (BillPayBean) o;
                // Type "1" is prefixed with "+", so price 12 shows as "+12" and any other type
                // shows plain "12". The subclass falls back to the class when it is empty. The
                // hide toggle is only visible in edit mode.
                h.setText(R.id.tv_price, (bill.getType().equals("1") ? "+" : "") + bill.getPrice())
                        .setText(R.id.tv_subclass, bill.getSubclass().isEmpty() ? bill.getMyClass() : bill.getSubclass())
                        .setText(R.id.tv_remark, bill.getRemark())
                        .setGone(R.id.iv_hide, !editMode);
                // The icon is reloaded on each bind, so a recycled row shows the current hide
                // state.
                Glide.with(getContext()).load(bill.isHide() ? R.mipmap.icon_select_no : R.mipmap.icon_select_yes_2).into((ImageView) h.getView(R.id.iv_hide));
                break;
            }
            case 2: {
                ScheduleEntryItem item = (ScheduleEntryItem) o;
                View cl_date = h.getView(R.id.tv_sub_name);
                // INVISIBLE rather than GONE keeps the sub-name's space, so duration and time stay
                // in the same place in both modes.
                if (editMode) {
                    cl_date.setVisibility(View.VISIBLE);
                    h.setText(R.id.tv_sub_name, item.subName);
                } else {
                    cl_date.setVisibility(View.INVISIBLE);
                }
                h.setText(R.id.tv_duration, item.duration)
                        .setText(R.id.tv_date_time, item.dateTime);
                break;
            }
            case 3: {
                ContactSocialBean social = (ContactSocialBean) o;
                ImageView icon = h.getView(R.id.iv_platform);
                String platform = social.getPlatform();
                int logoRes = 0;
                // Four known platform strings map to a logo. Any other value, or an empty one,
                // leaves logoRes at 0, and the icon is then hidden.
                if (!TextUtils.isEmpty(platform)) {
                    switch (platform) {
                        case "抖音": logoRes = R.mipmap.logo_douyin;
                            break;
                        case "小红书": logoRes = R.mipmap.logo_xhs;
                            break;
                        case "B站": logoRes = R.mipmap.logo_bilibili;
                            break;
                        case "微博": logoRes = R.mipmap.logo_weibo;
                            break;
                    }
                }
                if (logoRes != 0) {
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(logoRes);
                } else {
                    icon.setVisibility(View.GONE);
                }
                // The chip shows the account, or the platform name when the account is empty.
                h.setText(R.id.tv_chip, TextUtils.isEmpty(social.getAccount()) ? social.getPlatform() : social.getAccount());
                TextView tv_note = h.getView(R.id.tv_note);
                if (TextUtils.isEmpty(social.getNotes())) {
                    // With no notes, edit mode keeps the note's space (INVISIBLE) while normal
                    // mode collapses it (GONE).
                    tv_note.setVisibility(editMode ? View.INVISIBLE : View.GONE);
                } else {
                    tv_note.setVisibility(View.VISIBLE);
                    tv_note.setText(social.getNotes());
                }
                break;
            }
            case 4: {
                NamedToggle toggle = (NamedToggle) o;
                ImageView iv = h.getView(R.id.iv_main);
                // The image is loaded only when the path is non-empty; otherwise the view is left
                // as it was.
                if (!TextUtils.isEmpty(toggle.name)) {
                    RequestOptions options = new RequestOptions()
                            .transform(new CenterCrop(),
                                    new RoundedCorners(AppUtils.dpToPx(getContext(), 5)));
                    Glide.with(getContext()).load(toggle.name).apply(options).into(iv);
                }
                // The selection mark shows only in edit mode and reflects the toggle's enabled
                // flag.
                h.setGone(R.id.iv_selected, !editMode)
                        .setImageResource(R.id.iv_selected, toggle.enabled ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
                break;
            }
            case 5: {
                WaterBean bean = (WaterBean) o;
                // Text reads "name(value)", for example "Water(250)". The delete area is visible
                // only in edit mode. isFirstDelete swaps the icon for the text label: when it is
                // true the icon is hidden and the text shown.
                h.setText(R.id.tv_text, bean.getName() + "(" + bean.getValue() + ")")
                        .setVisible(R.id.ll_delete, editMode)
                        .setGone(R.id.iv_delete, bean.isFirstDelete())
                        .setGone(R.id.tv_delete, !bean.isFirstDelete());
                h.setText(R.id.tv_time, bean.getHour());
                break;
            }
            case 6: {
                // Items for type 6 are plain path strings, resolved through AppDataUtils before
                // loading.
                String path = (String) o;
                ImageView iv_main = h.getView(R.id.iv_main);
                RequestOptions options = new RequestOptions()
                        .transform(new CenterCrop(),
                                new RoundedCorners(AppUtils.dpToPx(getContext(), 5)));
                String resolvedPath = AppDataUtils.resolveImagePath(getContext(), path);
                Glide.with(getContext()).load(resolvedPath).apply(options).into(iv_main);
                boolean isVideo = AppDataUtils.isVideo(resolvedPath);
                boolean isLive = AppDataUtils.isFileExists(getContext(), resolvedPath);
                // findView returns null when the inflated layout has no such id, so this branch
                // works with either type 6 layout, whether or not it has the overlays.
                View ivPlay = h.findView(R.id.iv_play_overlay);
                if (ivPlay != null) {
                    // The play overlay appears only in edit mode and only when the resolved path
                    // is a video.
                    ivPlay.setVisibility(editMode && isVideo ? View.VISIBLE : View.GONE);
                }
                View ivLive = h.findView(R.id.iv_live_overlay);
                if (ivLive != null) {
                    ivLive.setVisibility(isLive ? View.VISIBLE : View.GONE);
                }
                break;
            }
            case 7: {
                // Types 7 and 8 share bindGoods, which switches on viewType again to pick the
                // layout-specific fields.
                bindGoods(h, (GoodsBean) o);
                break;
            }
            case 8: {
                bindGoods(h, (GoodsBean) o);
                break;
            }
            case 9: {
                MovieBean movie = (MovieBean) o;
                RequestOptions options = new RequestOptions()
                        .transform(new CenterCrop(),
                                new RoundedCorners(AppUtils.dpToPx(getContext(), 5)));
                ImageView cover = h.getView(R.id.iv_cover);
                if (movie.getPosterPath().startsWith("android://")) {
                    Glide.with(getContext())
                            .load(AppDataUtils.getFileInFilesDir(getContext(), movie.getPosterPath().substring(10)).getAbsolutePath())
                            .apply(options)
                            .into(cover);
                } else {
                    Glide.with(getContext())
                            .load(movie.getPosterPath())
                            .apply(options)
                            .into(cover);
                }
                h.setText(R.id.tv_name, movie.getTitle());
                // An empty overview hides the view rather than showing a blank line.
                if (TextUtils.isEmpty(movie.getOverview())) {
                    h.setGone(R.id.tv_overview, true);
                } else {
                    h.setGone(R.id.tv_overview, false)
                            .setText(R.id.tv_overview, movie.getOverview());
                }
                // Status and favorite never show together. With no status, the favorite icon
                // appears only in edit mode. With a status, the status text replaces the icon.
                if (TextUtils.isEmpty(movie.getStatus())) {
                    h.setGone(R.id.tv_status, true);
                    if (editMode) {
                        h.setGone(R.id.iv_favorite, false)
                                .setImageResource(R.id.iv_favorite, movie.isFavorite() ? R.drawable.icon_favorite : R.drawable.icon_unfavorite);
                    } else {
                        h.setGone(R.id.iv_favorite, true);
                    }
                } else {
                    h.setGone(R.id.tv_status, false)
                            .setGone(R.id.iv_favorite, true)
                            .setText(R.id.tv_status, movie.getStatusString());
                }
                break;
            }
            case 10: {
                TextCountPair pair = (TextCountPair) o;
                // Edit mode appends the count, so text "Work" with count 3 shows "Work(3)".
                // Otherwise only the text is shown.
                h.setText(R.id.tv_name, editMode
                        ? StringUtils.appendWithSuffix(new StringBuilder(pair.text + "("), pair.count, ")")
                        : pair.text);
                break;
            }
            case 11: {
                QuizQuestionBean question = (QuizQuestionBean) o;
                // Type 0 and type 1 get their own tags, and every other type, including 2, gets
                // the third tag. Each tag is five characters including its trailing space.
                String typeStr = question.getType() == 0 ? "(单选) "
                        : (question.getType() == 1 ? "(多选) " : "(判断) ");
                String text = StringUtils.newBuilder(typeStr)
                        .append(question.getQuestion()).toString();
                SpannableString spannableString = new SpannableString(text);
                int color = getContext().getColor(R.color.color_title_4);
                // Only characters 0 to 4, the bracketed tag without its trailing space, are
                // colored. The text always starts with the five-character tag, so this range is
                // always within the string.
                spannableString.setSpan(new ForegroundColorSpan(color), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                h.setText(R.id.tv_name, spannableString)
                        .setText(R.id.tv_explain, question.getExplain())
                        .setGone(R.id.tv_explain, !editMode);

                RecyclerView recyclerView = h.getView(R.id.recycler_view);
                // Options wrap as flex items, and a new inner adapter is created on each bind so
                // that recycled rows do not share option lists.
                FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
                UiHelper.applyFlexSettings(manager, 0, 1, 0);
                recyclerView.setLayoutManager(manager);
                MultiItemAdapter adapter = new MultiItemAdapter(25);
                // Clicks on an option are passed to MultiCallback together with this adapter, the
                // question and the inner adapter.
                adapter.setOnItemClickListener(new MultiCallback(this, 2, question, adapter)::onItemChildClick);
                recyclerView.setAdapter(adapter);

                // Edit mode shows the answered question as a result: the explanation is visible,
                // with one background when the user's answer string equals the right one and
                // another when it does not.
                if (editMode) {
                    if (question.getUserAnswer().equals(question.getRightAnswer())) {
                        h.setBackgroundResource(R.id.tv_explain, R.drawable.bg_bg2_color_corner_8);
                    } else {
                        h.setBackgroundResource(R.id.tv_explain, R.drawable.bg_red_color_corner_8);
                    }
                    if (question.getType() == 0 || question.getType() == 1) {
                        List<SelectableOption> options = new ArrayList<>();
                        // For choice questions, each option's state is 1 when its index appears in
                        // rightAnswer, and its flag is set when the index appears in userAnswer.
                        // The check is a substring test on the answer string, so a user answer of
                        // "02" with right answer "0" gives A state 1 and flag true, and C state 0
                        // and flag true.
                        for (int j = 0; j < question.getAnswer().size(); j++) {
                            String option = indexLabel(j) + question.getAnswer().get(j);
                            boolean isRight = question.getUserAnswer().contains(j + "");
                            boolean checked = question.getRightAnswer().contains(j + "");
                            options.add(new SelectableOption(option, checked ? 1 : 0, isRight));
                        }
                        adapter.setList(options);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else if (question.getType() == 2) {
                        // Judgement questions always get two fixed options. In each user-answer
                        // branch, the right answer alone decides which of the two gets state 1 and
                        // the true flag. When the user answer is "0" the test is against "0", in
                        // the other branches it is against "1".
                        List<SelectableOption> options = new ArrayList<>();
                        if (question.getUserAnswer().equals("0")) {
                            if (question.getRightAnswer().equals("0")) {
                                options.add(new SelectableOption("正确", 1, true));
                                options.add(new SelectableOption("错误", 0, false));
                            } else {
                                options.add(new SelectableOption("正确", 0, false));
                                options.add(new SelectableOption("错误", 1, true));
                            }
                        } else if (question.getUserAnswer().equals("1")) {
                            if (question.getRightAnswer().equals("1")) {
                                options.add(new SelectableOption("正确", 1, true));
                                options.add(new SelectableOption("错误", 0, false));
                            } else {
                                options.add(new SelectableOption("正确", 0, false));
                                options.add(new SelectableOption("错误", 1, true));
                            }
                        } else {
                            if (question.getRightAnswer().equals("1")) {
                                options.add(new SelectableOption("正确", 1, true));
                                options.add(new SelectableOption("错误", 0, false));
                            } else {
                                options.add(new SelectableOption("正确", 0, false));
                                options.add(new SelectableOption("错误", 1, true));
                            }
                        }
                        adapter.setList(options);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // Any type other than 0, 1 or 2 hides the option list entirely.
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    // Outside edit mode the options only show what the user has picked, using the
                    // two-argument SelectableOption with no correctness state.
                    if (question.getType() == 0 || question.getType() == 1) {
                        List<SelectableOption> options = new ArrayList<>();
                        for (int j = 0; j < question.getAnswer().size(); j++) {
                            String option = indexLabel(j) + question.getAnswer().get(j);
                            boolean checked = question.getUserAnswer().contains(j + "");
                            options.add(new SelectableOption(option, checked));
                        }
                        adapter.setList(options);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else if (question.getType() == 2) {
                        List<SelectableOption> options = new ArrayList<>();
                        // An empty user answer or one other than "0" or "1" leaves both judgement
                        // options unchecked.
                        boolean check_0 = question.getUserAnswer().equals("0");
                        options.add(new SelectableOption("正确", check_0));
                        boolean check_1 = question.getUserAnswer().equals("1");
                        options.add(new SelectableOption("错误", check_1));
                        adapter.setList(options);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case 12: {
                ScheduleItem item = (ScheduleItem) o;
                // view_end is hidden for checked items. The icon is visible only in edit mode.
                h.setText(R.id.tv_date, item.content)
                        .setText(R.id.tv_text, item.subtitle)
                        .setGone(R.id.view_end, item.checked)
                        .setGone(R.id.iv_icon, !editMode);
                if (editMode) {
                    int imgId = SearchContentFragment.getLogoResource(item.title);
                    // A result of -1 means no logo is found for the title, and the icon then keeps
                    // whatever image it already had.
                    if (imgId != -1) h.setImageResource(R.id.iv_icon, imgId);
                }
                break;
            }
            case 13: {
                NutrientBean bean = (NutrientBean) o;
                h.setText(R.id.tv_name, bean.name);
                // Edit mode shows dailyAmount and normal mode shows altDailyAmount. Whole numbers
                // drop the fraction: 2.0 becomes "2 mg" while 2.5 stays "2.5 mg".
                double value = editMode ? bean.dailyAmount : bean.altDailyAmount;
                long v = (long) value;
                h.setText(R.id.tv_daily, ((value == v) ? String.valueOf(v) : String.valueOf(value)) + " " + bean.unit);
                double max = bean.maxSafeAmount;
                // A maximum of zero or below clears the field, so a recycled row never keeps an
                // earlier maximum.
                if (max > 0.0) {
                    long m = (long) max;
                    h.setText(R.id.tv_max_safe, StringUtils.appendAll(new StringBuilder(), max == m ? String.valueOf(m) : String.valueOf(max), " ", bean.unit));
                } else {
                    h.setText(R.id.tv_max_safe, "");
                }
                break;
            }
            case 14: {
                TravelPlanInfoBean plan = (TravelPlanInfoBean) o;
                h.setText(R.id.tv_name, plan.getName());
                TextView day = h.getView(R.id.tv_day);
                // The day text shows only for a plan that is used and has non-empty day info.
                if (!plan.isUsed() || plan.getDayInfo().isEmpty()) {
                    day.setVisibility(View.GONE);
                } else {
                    day.setVisibility(View.VISIBLE);
                    day.setText(plan.getDayInfo());
                }
                break;
            }
            default: {
                // All types not matched above are bound as calendar days, which is what the type
                // 15 layout holds.
                CalendarDayBean2 dayBean = (CalendarDayBean2) o;
                h.setText(R.id.tv_date, dayBean.date)
                        .setText(R.id.tv_week, dayBean.week);
                TextView tv_date = h.getView(R.id.tv_date);
                FrameLayout fl_bg = h.getView(R.id.fl_bg);
                LinearLayout ll_dots = h.getView(R.id.ll_dots);
                // These casts depend on the parent layouts in the calendar item: fl_bg sits in a
                // ConstraintLayout and tv_date in a FrameLayout.
                ConstraintLayout.LayoutParams fl_bg_params = (ConstraintLayout.LayoutParams) fl_bg.getLayoutParams();
                FrameLayout.LayoutParams tv_date_params = (FrameLayout.LayoutParams) tv_date.getLayoutParams();
                ViewGroup.MarginLayoutParams ll_dots_params = (ViewGroup.MarginLayoutParams) ll_dots.getLayoutParams();
                View cl_date = h.getView(R.id.cl_date);
                ViewGroup.MarginLayoutParams cl_params = (ViewGroup.MarginLayoutParams) cl_date.getLayoutParams();
                // Edit mode draws a flat date cell: colored text, no background and wrap-content
                // height. The top margin is 12dp when there is a week label and 0 when there is
                // none. Every layout parameter is written in both branches, so a recycled cell
                // never keeps the other mode's sizes.
                if (editMode) {
                    int dateColorRes = R.color.color_title_3;
                    // Selected takes priority over emphasized, and days with neither use the
                    // default title color.
                    if (dayBean.selected) dateColorRes = R.color.color_blue;
                    else if (dayBean.emphasized) dateColorRes = R.color.color_title_2;
                    tv_date.setTextColor(getContext().getColor(dateColorRes));
                    fl_bg.setBackground(null);
                    fl_bg_params.dimensionRatio = null;
                    fl_bg_params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    fl_bg.setLayoutParams(fl_bg_params);
                    cl_params.topMargin = AppUtils.dpToPx(getContext(), TextUtils.isEmpty(dayBean.week) ? 0 : 12);
                    h.getView(R.id.cl_date).setLayoutParams(cl_params);
                    int margin = AppUtils.dpToPx(getContext(), 2);
                    tv_date_params.setMargins(margin, 0, margin, 0);
                    tv_date.setLayoutParams(tv_date_params);
                    ll_dots_params.topMargin = AppUtils.dpToPx(getContext(), 6);
                    ll_dots.setLayoutParams(ll_dots_params);
                } else {
                    int dateColorRes = R.color.color_title_3;
                    // In ring mode a selected day gets white text on a blue-filled ring, and other
                    // days get a translucent center.
                    if (dayBean.selected) dateColorRes = R.color.white;
                    else if (dayBean.emphasized) dateColorRes = R.color.color_title_2;
                    h.setTextColorRes(R.id.tv_date, dateColorRes);
                    ArrayList colors = new ArrayList<>();
                    int centerColor = getContext().getColor(dayBean.selected ? R.color.color_blue : R.color.color_translate);
                    int strokeWidth = AppUtils.dpToPx(getContext(), 3);
                    // The ring gets a 3dp stroke and an empty list of colors.
                    RingDrawable ring = new RingDrawable(centerColor, strokeWidth, colors);
                    fl_bg.setBackground(ring);
                    // A 1:1 ratio with height 0 lets the constraint layout size the cell as a
                    // square from its width.
                    fl_bg_params.dimensionRatio = "1:1";
                    fl_bg_params.height = 0;
                    fl_bg.setLayoutParams(fl_bg_params);
                    cl_params.topMargin = AppUtils.dpToPx(getContext(), 4);
                    h.getView(R.id.cl_date).setLayoutParams(cl_params);
                    int margin5 = AppUtils.dpToPx(getContext(), 5);
                    tv_date_params.setMargins(margin5, margin5, margin5, margin5);
                    tv_date.setLayoutParams(tv_date_params);
                    ll_dots_params.topMargin = AppUtils.dpToPx(getContext(), 4);
                    ll_dots.setLayoutParams(ll_dots_params);
                }
                // The dots are rebuilt from scratch on each bind, because recycled cells would
                // otherwise keep the previous day's dots.
                ll_dots.removeAllViews();
                int size = AppUtils.dpToPx(getContext(), 5);
                int margin = AppUtils.dpToPx(getContext(), 2);
                // Each entry becomes a 5dp oval with 2dp on each side. An empty or unparseable
                // color string falls back to the default title color, because Color.parseColor
                // throws and the exception is swallowed.
                for (String colorHex : dayBean.dotColors) {
                    int color = getContext().getColor(R.color.color_title_3);
                    if (!TextUtils.isEmpty(colorHex)) {
                        try {
                            color = Color.parseColor(colorHex);
                        } catch (Exception e) {
                        }
                    }
                    GradientDrawable dot = new GradientDrawable();
                    dot.setShape(GradientDrawable.OVAL);
                    dot.setColor(color);
                    View v = new View(getContext());
                    v.setBackground(dot);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    ll_dots.addView(v, params);
                }
            }
        }
    }

    /**
     * Public, but it reads viewType: type 7 uses the compact goods layout and every other type
     * uses the fuller type 8 layout, with subclass header, divider and comparison icon.
     */
    public final void bindGoods(BaseViewHolder h, GoodsBean goods) {
        switch (viewType) {
            case 7: {
                h.setText(R.id.tv_text, goods.getName())
                        .setText(R.id.tv_count, goods.getCount() % 1.0 == 0
                                ? String.valueOf((int) goods.getCount()) : String.valueOf(goods.getCount()))
                        .setText(R.id.tv_price, editMode && goods.getPrice() > 0 ? "¥ " + goods.getPrice() : "");
                if (TextUtils.isEmpty(goods.getCover())) {
                    // Clearing the Glide request first stops a pending load for the recycled view
                    // from replacing the placeholder.
                    Glide.with(getContext()).clear((ImageView) h.getView(R.id.iv_cover));
                    ((ImageView) h.getView(R.id.iv_cover)).setImageResource(R.mipmap.icon_no_cover);
                } else {
                    RequestOptions options = new RequestOptions()
                            .transform(new CenterCrop(),
                                    new RoundedCorners(AppUtils.dpToPx(getContext(), 8)));
                    Glide.with(getContext())
                            .load(AppDataUtils.getFileInFilesDir(getContext(), goods.getCover()).getAbsolutePath())
                            .apply(options)
                            .into((ImageView) h.getView(R.id.iv_cover));
                }
                break;
            }
            default: {
                // Goods are grouped by subclass: only the first item of a group shows the subclass
                // header. Its divider is also hidden when it is the list's first row, so the top
                // of the list has no line.
                h.setText(R.id.tv_text, goods.getName())
                        .setText(R.id.tv_count, goods.getCount() % 1.0 == 0
                                ? String.valueOf((int) goods.getCount()) : String.valueOf(goods.getCount()))
                        .setText(R.id.tv_subclass, goods.getSubclass())
                        .setText(R.id.tv_price, editMode && goods.getPrice() > 0 ? "¥ " + goods.getPrice() : "")
                        .setGone(R.id.ll_subclass, !goods.isFirst())
                        .setGone(R.id.view_line, !goods.isFirst() || h.getLayoutPosition() == 0)
                        .setGone(R.id.iv_pk, !goods.isShowPk());
                // This is the same cover handling as type 7: the placeholder is used when the
                // cover is empty, and otherwise the file is loaded with 8dp rounded corners.
                if (TextUtils.isEmpty(goods.getCover())) {
                    Glide.with(getContext()).clear((ImageView) h.getView(R.id.iv_cover));
                    ((ImageView) h.getView(R.id.iv_cover)).setImageResource(R.mipmap.icon_no_cover);
                } else {
                    RequestOptions options = new RequestOptions()
                            .transform(new CenterCrop(),
                                    new RoundedCorners(AppUtils.dpToPx(getContext(), 8)));
                    Glide.with(getContext())
                            .load(AppDataUtils.getFileInFilesDir(getContext(), goods.getCover()).getAbsolutePath())
                            .apply(options)
                            .into((ImageView) h.getView(R.id.iv_cover));
                }
            }
        }
    }

}
