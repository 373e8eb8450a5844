/*
 * Binds one of about thirty kinds of list row, chosen once by the integer view type given to the
 * constructor. The constructor passes that type to layoutForViewType to pick the row layout, and
 * registers which child views report clicks. The type is then kept in viewType. On each bind,
 * convert switches on the same viewType, casts the row object to the bean class that type expects,
 * and fills the layout's views. Each adapter instance therefore holds rows of a single kind, and
 * the data list must contain only objects of the class that branch casts to. Images load through
 * Glide, and several rows host their own nested RecyclerView adapters.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.ClothingItem;
import com.quasavik.mylibrary.bean.CommonClassBean;
import com.quasavik.mylibrary.bean.CountedLabel;
import com.quasavik.mylibrary.bean.EmotionItemBean;
import com.quasavik.mylibrary.bean.FormulaItem;
import com.quasavik.mylibrary.bean.GroupedSelection;
import com.quasavik.mylibrary.bean.LabelEntry;
import com.quasavik.mylibrary.bean.MenstrualMonthBean;
import com.quasavik.mylibrary.bean.ModuleInfoBean;
import com.quasavik.mylibrary.bean.MoodImproveBean;
import com.quasavik.mylibrary.bean.MoodMonthBean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.PinBean;
import com.quasavik.mylibrary.bean.QuizQuestionCategoryBean;
import com.quasavik.mylibrary.bean.ReadLaterBean;
import com.quasavik.mylibrary.bean.RecordBean;
import com.quasavik.mylibrary.bean.RecordEntry;
import com.quasavik.mylibrary.bean.ListItemBean;
import com.quasavik.mylibrary.bean.ScheduledNotificationBean;
import com.quasavik.mylibrary.bean.SearchItemBean;
import com.quasavik.mylibrary.bean.SelectableOption;
import com.quasavik.mylibrary.bean.TagItem;
import com.quasavik.mylibrary.bean.TextValue;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TopTabBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.BloggerPosition;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.ColorRing3View;
import com.quasavik.mylibrary.widget.FoodBarView;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.store.StringUtils;
import app.dispatch.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class MultiItemAdapter extends BaseQuickAdapter {

    /**
     * Fixed at construction. The same value picks the layout, the child click ids and the branch
     * in convert, so these three must agree for every type.
     */
    public final int viewType;
    /** Type 16's clothing pick (OutfitFormulaDetailActivity sets it): the picked ids and the name. */
    public java.util.function.BiConsumer<List, String> itemListener;

    /**
     * Joins non-empty parts with " · " and skips empty or null values, so no separator is ever
     * doubled. For example, appending "a", then "", then "b" yields "a · b".
     */
    public static void appendSeparated(StringBuilder builder, String value) {
        if (TextUtils.isEmpty(value)) return;
        if (builder.length() > 0) {
            builder.append(" · ");
        }
        builder.append(value);
    }

    /**
     * The layout must be chosen inside the super call, before this.viewType is assigned, which is
     * why that lookup is a static method that takes the type as an argument.
     */
    public MultiItemAdapter(int viewType) {
        super(layoutForViewType(viewType), null);
        this.viewType = viewType;
        switch (viewType) {
            // Only the module row exposes its AI badge as a clickable child.
            case 4 -> addChildClickViewIds(R.id.rcf_ai);
            // The outfit formula and outfit look rows both offer a "more" button, so both register
            // iv_more.
            case 15, 17 -> addChildClickViewIds(R.id.iv_more);
            default -> {
                // Only the image rows (fallback layout) have a delete button
                if (viewType < 1 || viewType > 29) addChildClickViewIds(R.id.iv_delete);
            }
        }
    }

    /**
     * Types 2 and 19 share the tab layout. Any value outside 1 to 29, including 0, gets the image
     * layout, which holds iv_main and iv_delete.
     */
    private static int layoutForViewType(int viewType) {
        return switch (viewType) {
            case 1 -> R.layout.item_med_time;
            case 2 -> R.layout.item_bill_top_tab;
            case 3 -> R.layout.item_menstrual_month;
            case 4 -> R.layout.item_module_info;
            case 5 -> R.layout.item_mood_improve;
            case 6 -> R.layout.item_mood_month;
            case 7 -> R.layout.item_mood_tag;
            case 8 -> R.layout.item_mood_type;
            case 9 -> R.layout.item_movie;
            case 10 -> R.layout.item_new_blogger_overview;
            case 11 -> R.layout.item_notification_list;
            case 12 -> R.layout.item_nutrient_supplement;
            case 13 -> R.layout.item_old_people_control;
            case 14 -> R.layout.item_one_day;
            case 15 -> R.layout.item_outfit_formula;
            case 16 -> R.layout.item_outfit_formula_detail_row;
            case 17 -> R.layout.item_outfit_look;
            case 18 -> R.layout.item_outfit_clothing_selectable;
            case 19 -> R.layout.item_bill_top_tab;
            case 20 -> R.layout.item_markdown_outline;
            case 21 -> R.layout.item_pin;
            case 22 -> R.layout.item_prediction;
            case 23 -> R.layout.item_qr_code_scan;
            case 24 -> R.layout.item_quiz_question_category;
            case 25 -> R.layout.item_quiz_question_child;
            case 26 -> R.layout.item_read_later;
            case 27 -> R.layout.item_reflection_tool;
            case 28 -> R.layout.item_todo_day_month_child;
            case 29 -> R.layout.item_search;
            default -> R.layout.item_med_record_image;
        };
    }

    /**
     * Called by the base adapter for each visible row. Every branch must reset each view it
     * changed on some earlier bind, because holders are recycled across rows of the same type.
     */
    @Override
    public final void convert(BaseViewHolder holder, Object obj) {
        // Typed as Object so that the Glide load calls below can take either a resolved path
        // string or this drawable resource id.
        Object noCover = R.mipmap.icon_no_cover;
        switch (viewType) {
            // Image row. An empty url stands for the "add image" slot: its delete button is hidden
            // and it shows the add icon.
            case 0 -> {
                String url = (String) obj;
                holder.setVisible(R.id.iv_delete, !TextUtils.isEmpty(url));
                ImageView imageView = holder.getView(R.id.iv_main);
                // Clearing the drawable first, and cancelling any Glide request when the url is
                // empty, keeps a recycled row from showing an earlier image or having a late load
                // land on it.
                imageView.setImageDrawable(null);
                if (TextUtils.isEmpty(url)) {
                    Glide.with(getContext()).clear(imageView);
                    imageView.setImageResource(R.drawable.icon_add_image);
                } else {
                    Glide.with(getContext()).load(url).into(imageView);
                }
            }
            // Dose time chip. Here taken means already taken and selected means recommended.
            case 1 -> {
                RecordBean e = (RecordBean) obj;
                String text = e.timeText;
                boolean select = e.taken;
                boolean recommend = e.selected;
                // The "推荐 " prefix appears only for a recommended dose that has not been taken and
                // has a time text.
                if (recommend && !select && !text.isEmpty()) text = "推荐 " + text;
                int count = e.doseIndex;
                // With a time text of "08:00" and a doseIndex of 2 this shows "08:00 第2次". With an
                // empty text the count alone is formatted. A doseIndex of 0 or less shows the bare
                // text.
                holder.setText(R.id.tv_time, count > 0 ? (text.isEmpty() ? StringUtils.formatWithCount("第", count, "次") : text + " 第" + count + "次") : text);
                int tvTextColor;
                int tvTextBg;
                // Taken outranks recommended, so a taken dose is green even if it is also
                // recommended.
                if (select) {
                    tvTextColor = getContext().getColor(R.color.color_title_2);
                    tvTextBg = R.drawable.bg_transparent_border_green_corner_8;
                } else if (recommend) {
                    tvTextColor = getContext().getColor(R.color.color_blue);
                    tvTextBg = R.drawable.bg_transparent_border_blue_corner_8;
                } else {
                    tvTextColor = getContext().getColor(R.color.color_title_3);
                    tvTextBg = R.drawable.bg_transparent_border_bg2_corner_8;
                }
                holder.setTextColor(R.id.tv_time, tvTextColor);
                holder.setBackgroundResource(R.id.tv_time, tvTextBg);
            }
            case 2 -> holder.setText(R.id.tv_text, ((TextValue) obj).text);

            // Calendar day cell for the menstrual view. A date of -1 or 0 shows no number, since
            // only positive dates are printed.
            case 3 -> {
                MenstrualMonthBean menstrualMonthBean = (MenstrualMonthBean) obj;
                ((RoundedCornerFrameLayout) holder.getView(R.id.rcf_main)).setBackgroundColor(getContext().getColor((menstrualMonthBean.getDate() == -1 || menstrualMonthBean.isFuture()) ? R.color.color_translate : R.color.color_gray));
                holder.setText(R.id.tv_date, (menstrualMonthBean.getDate() > 0 ? menstrualMonthBean.getDate() + "" : ""));
                if (menstrualMonthBean.isFuture()) {
                    holder.setTextColorRes(R.id.tv_date, R.color.color_title_4);
                } else {
                    holder.setTextColorRes(R.id.tv_date, R.color.color_title_2);
                }
                // Any recorded flow above 0 paints the cell red. Otherwise the cell is
                // transparent.
                if (menstrualMonthBean.getBean() != null && menstrualMonthBean.getBean().flow > 0) {
                    int flow = menstrualMonthBean.getBean().flow;
                    // Heavier flow gives a more opaque red
                    int colorAlpha = 255;
                    // Flow values 1, 2 and 3 give alpha 96, 144 and 192. Any higher value keeps
                    // alpha 255, which is fully opaque.
                    switch (flow) {
                        case 1:
                            colorAlpha = 96;
                            break;
                        case 2:
                            colorAlpha = 144;
                            break;
                        case 3:
                            colorAlpha = 192;
                            break;
                    }
                    // Packs alpha into the top byte and 255 into the red byte, with green and blue
                    // left at 0. For flow 2 this gives 0x90FF0000.
                    int color = colorAlpha << 24 | (255 << 16);
                    ((RoundedCornerFrameLayout) holder.getView(R.id.rcf_main)).setBackgroundColor(color);
                } else {
                    ((RoundedCornerFrameLayout) holder.getView(R.id.rcf_main)).setBackgroundColor(getContext().getColor(R.color.color_translate));
                }
                // Border rule: a cell that is neither today nor selected has no border. Today
                // always gets blue, even when it is also selected.
                if (!menstrualMonthBean.isToday() && !menstrualMonthBean.isSelect()) {
                    ((RoundedCornerFrameLayout) holder.getView(R.id.rcf_main)).setBorderColor(getContext().getColor(R.color.color_translate));
                } else {
                    if (menstrualMonthBean.isToday()) {
                        ((RoundedCornerFrameLayout) holder.getView(R.id.rcf_main)).setBorderColor(getContext().getColor(R.color.color_blue));
                    } else {
                        // A selected day that already has a red fill keeps no border. A selected
                        // empty day gets a red outline so the selection still shows.
                        if (menstrualMonthBean.getBean() != null && menstrualMonthBean.getBean().flow > 0) {
                            ((RoundedCornerFrameLayout) holder.getView(R.id.rcf_main)).setBorderColor(getContext().getColor(R.color.color_translate));
                        } else {
                            ((RoundedCornerFrameLayout) holder.getView(R.id.rcf_main)).setBorderColor(getContext().getColor(R.color.color_red));
                        }
                    }
                }
            }
            // Module summary row. The count is shown with the " 条" suffix, for example 12 becomes
            // "12 条".
            case 4 -> {
                ModuleInfoBean moduleInfo = (ModuleInfoBean) obj;
                holder.setText(R.id.tv_name, moduleInfo.name)
                        .setText(R.id.tv_desc, moduleInfo.desc)
                        .setText(R.id.tv_count, moduleInfo.count + " 条")
                        .setImageResource(R.id.iv_icon, moduleInfo.iconRes);
                // The AI badge is hidden, rather than merely invisible, when the module has no AI,
                // so it takes no space.
                holder.setGone(R.id.rcf_ai, !moduleInfo.hasAi);
            }
            // Mood improvement timeline entry. view_end is hidden on the last entry.
            case 5 -> {
                MoodImproveBean bean = (MoodImproveBean) obj;
                String date = bean.getDate();
                // A 19-character timestamp keeps only its first 11 characters, which is the date
                // part plus the separator after it. Strings of any other length are shown
                // unchanged.
                String dateText = date.length() == 19 ? date.substring(0, 11) : date;
                holder.setText(R.id.tv_content, bean.getContent()).setText(R.id.tv_date, dateText)
                        .setGone(R.id.view_end, bean.isEnd());
            }
            // Mood calendar cell. An empty date marks a padding cell, which shows no ring and no
            // number.
            case 6 -> {
                MoodMonthBean entry = (MoodMonthBean) obj;
                if (TextUtils.isEmpty(entry.getDate())) {
                    holder.setVisible(R.id.color_ring_view, false).setText(R.id.tv_date, "");
                } else {
                    ColorRing3View colorRingLayout = (ColorRing3View) holder.findView(R.id.color_ring_view);
                    colorRingLayout.setTypeCountMap(entry.getTypeCountMap());
                    String[] sub = entry.getDate().split("-");
                    // Only a date that splits into three parts on "-" shows its day. Parsing that
                    // part as an int drops a leading zero, so "07" shows as "7".
                    holder.setText(R.id.tv_date, sub.length == 3 ? String.valueOf(Integer.parseInt(sub[2])) : "").setVisible(R.id.color_ring_view, true);
                }
            }
            case 7 -> {
                holder.setText(R.id.tv_text, "#" + ((CommonClassBean) obj).getMyClass());
            }
            // Mood type chip. An empty colour string leaves the chip's existing background
            // untouched.
            case 8 -> {
                MoodTypeBean bean = (MoodTypeBean) obj;
                holder.setText(R.id.tv_text, bean.getName());
                if (!bean.getColor().isEmpty()) {
                    holder.setBackgroundColor(R.id.tv_text, Color.parseColor(bean.getColor()));
                }
            }
            // Movie row. Rounded corners of 5dp are converted to pixels for the current screen
            // density.
            case 9 -> {
                MovieBean movieBean = (MovieBean) obj;
                RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(app.net.AppUtils.dpToPx(getContext(), 5f)));
                ImageView ivCover = holder.getView(R.id.iv_cover);
                String path = movieBean.getPosterPath();
                if (!TextUtils.isEmpty(path) && path.startsWith("android://")) {
                    RequestManager requestManager = Glide.with(getContext());
                    UiHelper.buildGlideRequest(path, 10, getContext(), requestManager, options).into(ivCover);
                } else if (!TextUtils.isEmpty(path)) {
                    Glide.with(getContext()).load(path).apply(options).into(ivCover);
                } else {
                    Glide.with(getContext()).clear(ivCover);
                    ivCover.setImageResource(R.mipmap.icon_no_cover);
                }
                // The description is built as status · media type · attributes · progress ·
                // overview. Empty parts are dropped by appendSeparated.
                StringBuilder builder = new StringBuilder();
                appendSeparated(builder, movieBean.getStatusString());
                appendSeparated(builder, movieBean.getMediaType());
                appendSeparated(builder, movieBean.getAttr());
                // Progress is added only when the status string is "1" and the progress is
                // non-empty.
                if ("1".equals(movieBean.getStatus()) && !TextUtils.isEmpty(movieBean.getProgress())) {
                    appendSeparated(builder, movieBean.getProgress());
                }
                appendSeparated(builder, movieBean.getOverview());
                holder.setText(R.id.tv_name, movieBean.getTitle());
                holder.setText(R.id.tv_description, builder.toString());
            }
            // Blogger overview row. The visit count is shown with the "次" suffix through UiHelper.
            case 10 -> {
                BloggerPosition bloggerPosition = (BloggerPosition) obj;
                holder.setText(R.id.tv_name, bloggerPosition.blogger.getName());
                holder.setText(R.id.tv_category, bloggerPosition.blogger.getCategory());
                UiHelper.appendAndSetHolderText(new StringBuilder(), bloggerPosition.visitCount, "次", holder, R.id.tv_visit_count);
                ImageView avatar = holder.getView(R.id.iv_avatar);
                // The same default avatar serves as placeholder and error image, and also as the
                // image when no avatar url is set. All three cases are circle-cropped.
                if (!TextUtils.isEmpty(bloggerPosition.blogger.getAvatar())) {
                    Glide.with(holder.itemView.getContext()).load(bloggerPosition.blogger.getAvatar())
                            .placeholder(R.mipmap.bg_default_avatar)
                            .error(R.mipmap.bg_default_avatar).circleCrop().into(avatar);
                } else {
                    Glide.with(holder.itemView.getContext()).load(R.mipmap.bg_default_avatar).circleCrop().into(avatar);
                }
            }
            // Scheduled notification row. It shows the title followed by the formatted time of day
            // in parentheses.
            case 11 -> {
                ScheduledNotificationBean item = (ScheduledNotificationBean) obj;
                holder.setText(R.id.tv_name, item.getTitle() + "(" + AppUtils.formatTimeOfDay(item.getTime()) + ")");
            }
            // Nutrient supplement row. It shows the name, the amount with its note, and a bar of
            // the intake ratio.
            case 12 -> {
                PriceDraft draft = (PriceDraft) obj;
                holder.setText(R.id.tv_supplement_name, draft.title);
                double amount = draft.amount;
                // A whole amount drops its decimals, so 3.0 shows as "3". Any other amount keeps
                // one decimal in the default locale, so 1.75 shows as "1.8".
                String amountText = amount == (long) amount ? String.valueOf((long) amount) : String.format(Locale.getDefault(), "%.1f", amount);
                holder.setText(R.id.tv_supplement_amount, StringUtils.builderOf(amountText).append(draft.note).toString());

                FoodBarView foodBar = (FoodBarView) holder.getView(R.id.food_bar);
                // A ratio above 1 means over the limit. The bar is capped at 1, so a ratio of 1.4
                // fills the bar and turns it red.
                boolean isOverLimit = draft.ratio > 1.0f;
                foodBar.setProgress(Math.min(draft.ratio, 1.0f));
                if (isOverLimit) {
                    foodBar.setColors(
                            holder.itemView.getContext().getColor(R.color.color_red_70),
                            holder.itemView.getContext().getColor(R.color.color_red)
                    );
                } else {
                    // A recycled row may hold the red colours, so a ratio within the limit gets the plain ones back.
                    foodBar.setColors(Color.LTGRAY, holder.itemView.getContext().getColor(R.color.color_blue));
                }
            }
            // The row icon comes from the entry's priority field, which this branch uses as a
            // drawable resource id.
            case 13 -> {
                LabelEntry item = (LabelEntry) obj;
                holder.setText(R.id.tv_name, item.label);
                holder.setImageResource(R.id.iv_icon, item.priority);
            }
            // Day timeline entry. The date, the tag and the nested image grid each collapse when
            // they are empty.
            case 14 -> {
                OneDayBean oneDayBean = (OneDayBean) obj;
                holder.setText(R.id.tv_date, oneDayBean.getDate())
                        .setGone(R.id.tv_date, TextUtils.isEmpty(oneDayBean.getDate()))
                        .setGone(R.id.recycler_image, oneDayBean.getImages().isEmpty())
                        .setGone(R.id.tv_tag, TextUtils.isEmpty(oneDayBean.getTagText()))
                        .setText(R.id.tv_tag, oneDayBean.getTagText());
                // The two leading spaces give the icon a slot. The image span then replaces the
                // first space, and the second keeps a gap before the text.
                String text = "  " + oneDayBean.getText();
                SpannableString spannableString = new SpannableString(text);
                int size = app.net.AppUtils.dpToPx(getContext(), 16f);
                // Type 19 rows that carry a BloggerBean start with the default avatar. When an
                // avatar url is present, IconSpanTarget receives the icon size, the bean and the
                // holder.
                if (oneDayBean.getType() == 19 && oneDayBean.getObj() instanceof BloggerBean) {
                    BloggerBean bb = (BloggerBean) oneDayBean.getObj();
                    Drawable drawable = getContext().getDrawable(R.mipmap.bg_default_avatar);
                    // setBounds is required because an ImageSpan draws its drawable at its bounds.
                    // The size is 16dp in pixels.
                    drawable.setBounds(0, 0, size, size);
                    ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                    spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tv_text, spannableString);

                    if (!TextUtils.isEmpty(bb.getAvatar())) {
                        Context context = getContext();
                        // Swap the placeholder icon for the blogger's avatar once it loads
                        RequestBuilder<Drawable> avatarRequest = Glide.with(context)
                                .load(bb.getAvatar())
                                .circleCrop();
                        avatarRequest.into(new IconSpanTarget(size, oneDayBean, holder));
                    }
                } else {
                    // Other types use the icon resource that the bean gives for its type.
                    Drawable drawable = getContext().getDrawable(oneDayBean.getTypeImage());
                    drawable.setBounds(0, 0, size, size);
                    ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
                    spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.tv_text, spannableString);
                }

                // Only the first entry of a group shows a section title. Types not listed below,
                // such as 11 to 15, show the title view with empty text.
                if (oneDayBean.isFirst()) {
                    String title = "";
                    if (oneDayBean.getType() == 1)
                        title = "账本";
                    else if (oneDayBean.getType() == 2)
                        title = "动态";
                    else if (oneDayBean.getType() == 3)
                        title = "日待办";
                    else if (oneDayBean.getType() == 4)
                        title = "日历";
                    else if (oneDayBean.getType() == 5)
                        title = "待办";
                    else if (oneDayBean.getType() == 6)
                        title = "经期";
                    else if (oneDayBean.getType() == 7)
                        title = "习惯";
                    else if (oneDayBean.getType() == 8)
                        title = "倒数日";
                    else if (oneDayBean.getType() == 9)
                        title = "物品";
                    else if (oneDayBean.getType() == 10)
                        title = "电影";
                    else if (oneDayBean.getType() == 16)
                        title = "卡片笔记";
                    else if (oneDayBean.getType() == 17)
                        title = "链接";
                    else if (oneDayBean.getType() == 18)
                        title = "随笔";
                    else if (oneDayBean.getType() == 19)
                        title = "博主管理";
                    else if (oneDayBean.getType() == 20)
                        title = "文件";
                    holder.setGone(R.id.tv_title, false).setText(R.id.tv_title, title);
                } else {
                    holder.setGone(R.id.tv_title, true);
                }
                // A fresh grid layout manager and MediaAdapter are built on every bind, so a
                // recycled row never keeps the previous entry's images or click target.
                RecyclerView recyclerView = holder.getView(R.id.recycler_image);
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                MediaAdapter adapter = new MediaAdapter(0, 0);
                adapter.setOnItemClickListener(new CallbackDispatcher(this, oneDayBean, 9));
                recyclerView.setAdapter(adapter);
                ArrayList images = new ArrayList<>();
                // Empty image paths are skipped. Each remaining path is resolved through
                // AppDataUtils before it is handed to the grid.
                for (String imagePath : oneDayBean.getImages()) {
                    if (!TextUtils.isEmpty(imagePath)) {
                        images.add(AppDataUtils.resolveImagePath(getContext(), imagePath));
                    }
                }
                adapter.setList(images);
            }
            // Outfit formula card. The "|" separators in the combo are shown as " / " with wider
            // spacing.
            case 15 -> {
                FormulaItem item = (FormulaItem) obj;
                holder.setText(R.id.tv_name, item.name);
                holder.setText(R.id.tv_combo, item.combo.replace("|", "  /  "));
                String imagePath = item.coverPath;
                // A non-empty cover path is resolved to a uri string. Otherwise noCover is loaded,
                // and the same image is the placeholder and error image.
                Object imageUri = !TextUtils.isEmpty(imagePath) ? AppUtils.resolveAndroidUri(holder.itemView.getContext(), imagePath) : noCover;
                Glide.with(holder.itemView.getContext())
                        .load(imageUri)
                        .apply(new RequestOptions()
                                .transform(new CenterCrop(),
                                        new RoundedCorners(app.net.AppUtils.dpToPx(holder.itemView.getContext(), 12f)))
                                .placeholder(R.mipmap.icon_no_cover)
                                .error(R.mipmap.icon_no_cover))
                        .into((ImageView) holder.getView(R.id.iv_cover));
            }
            // Formula detail row: a chip list of label and value pairs, with a select button and
            // the chosen cover.
            case 16 -> {
                GroupedSelection item = (GroupedSelection) obj;
                RecyclerView rvTags = holder.getView(R.id.rv_tags);
                // The flex layout manager and the chip adapter are created only the first time
                // this holder binds. Later binds reuse them and only replace the list.
                if (rvTags.getLayoutManager() == null) {
                    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
                    UiHelper.applyFlexSettings(flexboxLayoutManager, 0, 1, 0);
                    rvTags.setLayoutManager(flexboxLayoutManager);
                }
                TagChipAdapter tagAdapter = (TagChipAdapter) rvTags.getAdapter();
                if (tagAdapter == null) {
                    tagAdapter = new TagChipAdapter();
                    rvTags.setAdapter(tagAdapter);
                }
                List<TagItem> tags = new ArrayList<>();
                // labels and values are read by the same index. Each label needs a value at the
                // same position, and every element is cast to String.
                for (int i = 0; i < item.labels.size(); i++) {
                    tags.add(new TagItem((String) item.labels.get(i), (String) item.values.get(i), true, false));
                }
                tagAdapter.setList(tags);
                TextView tvSelect = holder.getView(R.id.tv_select);
                holder.setText(R.id.tv_tip, TextUtils.isEmpty(item.title) ? "点击选择衣物" : item.title);
                // Once clothing ids are set, the button reads "重选" instead of "选择" and is also put
                // into the selected state.
                holder.setText(R.id.tv_select, TextUtils.isEmpty(item.selectedIds) ? "选择" : "重选");
                holder.setVisible(R.id.iv_selected_cover, !TextUtils.isEmpty(item.coverPath));
                tvSelect.setSelected(!TextUtils.isEmpty(item.selectedIds));
                // With no cover path the view is hidden and its image reset. That way a recycled
                // row does not keep another row's cover.
                if (!TextUtils.isEmpty(item.coverPath)) {
                    String coverImage = AppUtils.resolveAndroidUri(holder.itemView.getContext(), item.coverPath);
                    Glide.with(holder.itemView.getContext())
                            .load(coverImage)
                            .apply(new RequestOptions().transform(new CenterCrop(),
                                            new RoundedCorners(app.net.AppUtils.dpToPx(holder.itemView.getContext(), 10f)))
                                    .placeholder(R.mipmap.icon_no_cover)
                                    .error(R.mipmap.icon_no_cover))
                            .into((ImageView) holder.getView(R.id.iv_selected_cover));
                } else {
                    ((ImageView) holder.getView(R.id.iv_selected_cover)).setImageResource(R.mipmap.icon_no_cover);
                }
            }
            // Saved outfit look card. A missing name falls back to "未命名搭配".
            case 17 -> {
                EmotionItemBean item = (EmotionItemBean) obj;
                String name = TextUtils.isEmpty(item.name) ? "未命名搭配" : item.name;
                String ids = item.clothingIds;
                // The clothing count is the number of comma-separated ids. "3,8,12" gives 3, and
                // an empty string gives 0, which shows "未关联衣物".
                int clothingCount = TextUtils.isEmpty(ids) ? 0 : ids.split(",").length;
                holder.setText(R.id.tv_name, name);
                holder.setText(R.id.tv_desc, clothingCount > 0 ? StringUtils.formatWithCount("已保存 ", clothingCount, " 件衣物") : "未关联衣物");
                holder.setText(R.id.tv_time, item.time);
                String imagePath = item.coverPath;
                Object imageUri = !TextUtils.isEmpty(imagePath) ? AppUtils.resolveAndroidUri(holder.itemView.getContext(), imagePath) : noCover;
                Glide.with(holder.itemView.getContext())
                        .load(imageUri)
                        .apply(new RequestOptions()
                                .transform(new CenterCrop(),
                                        new RoundedCorners(app.net.AppUtils.dpToPx(holder.itemView.getContext(), 12f)))
                                .placeholder(R.mipmap.icon_no_cover)
                                .error(R.mipmap.icon_no_cover))
                        .into((ImageView) holder.getView(R.id.iv_cover));
            }
            // Selectable clothing tile. Both the mask and the check mark follow the item's
            // selected flag.
            case 18 -> {
                ClothingItem item = (ClothingItem) obj;
                holder.setText(R.id.tv_name, item.name);
                holder.setVisible(R.id.v_mask, item.selected);
                holder.setVisible(R.id.iv_check, item.selected);
                String imagePath = item.imagePath;
                Object imageUri = !TextUtils.isEmpty(imagePath) ? AppUtils.resolveAndroidUri(holder.itemView.getContext(), imagePath) : noCover;
                Glide.with(holder.itemView.getContext())
                        .load(imageUri)
                        .apply(new RequestOptions()
                                .transform(new CenterCrop(),
                                        new RoundedCorners(app.net.AppUtils.dpToPx(holder.itemView.getContext(), 12f)))
                                .placeholder(R.mipmap.icon_no_cover)
                                .error(R.mipmap.icon_no_cover))
                        .into((ImageView) holder.getView(R.id.iv_cover));
            }
            case 19 -> holder.setText(R.id.tv_text, ((TopTabBean) obj).text);

            // Markdown outline entry. Level 2 headings are indented further and set smaller than
            // all other levels.
            case 20 -> {
                OutlineItem oi = (OutlineItem) obj;
                TextView tv = holder.getView(R.id.tv_outline_title);
                tv.setText(oi.title);
                if (oi.level == 2) {
                    // Converts dp to pixels with rounding. At a density of 2.0, 36dp becomes
                    // (int)(72 + 0.5) = 72 pixels.
                    tv.setPadding((int) (36 * getContext().getResources().getDisplayMetrics().density + 0.5f),
                            tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
                    // setTextSize with a single argument takes scaled pixels, so level 2 uses 13sp
                    // and every other level uses 14sp.
                    tv.setTextSize(13);
                } else {
                    tv.setPadding((int) (20 * getContext().getResources().getDisplayMetrics().density + 0.5f),
                            tv.getPaddingTop(), tv.getPaddingRight(), tv.getPaddingBottom());
                    tv.setTextSize(14);
                }
            }
            // Pin timeline entry. Like the mood improvement row, it hides view_end on the last
            // entry.
            case 21 -> {
                PinBean pinBean = (PinBean) obj;
                holder.setText(R.id.tv_date, pinBean.getDate())
                        .setGone(R.id.view_end, pinBean.isEnd());
            }
            // enabled selects the header form: a true value shows only the header title, and false
            // shows the check entry with its subtitle.
            case 22 -> {
                OptionItem item = (OptionItem) obj;
                holder.setGone(R.id.tv_header, !item.enabled);
                holder.setGone(R.id.ll_entry, item.enabled);
                if (item.enabled) {
                    holder.setText(R.id.tv_header, item.title);
                } else {
                    // The check mark is drawn as text, "[x]" or "[ ]", and is tinted blue when
                    // selected.
                    holder.setText(R.id.tv_check, item.selected ? "[x]" : "[ ]");
                    holder.setText(R.id.tv_text, item.subtitle);
                    holder.setTextColor(R.id.tv_check, getContext().getColor(item.selected ? R.color.color_blue : R.color.color_title_3));
                }
            }
            // Record row. The subtitle is passed to AppUtils.formatRelativeTime for the date text,
            // and the title fills the remark.
            case 23 -> {
                RecordEntry entry = (RecordEntry) obj;
                holder.setText(R.id.tv_date, AppUtils.formatRelativeTime(entry.subtitle))
                        .setText(R.id.tv_remark, entry.title);
            }
            case 24 -> {
                QuizQuestionCategoryBean item = (QuizQuestionCategoryBean) obj;
                holder.setText(R.id.tv_name, item.getName());
            }
            // Quiz option. position -1 is blue when checked, 0 is red when checked, and any other
            // value is always green. Unchecked options in the first two cases keep the default
            // title colour.
            case 25 -> {
                SelectableOption item = (SelectableOption) obj;
                int color;
                int answer = item.position;
                if (answer == -1) {
                    color = item.checked ? R.color.color_blue : R.color.color_title_2;
                } else if (answer == 0) {
                    color = item.checked ? R.color.color_red : R.color.color_title_2;
                } else {
                    color = R.color.color_green;
                }
                holder.setText(R.id.tv_name, item.text).setTextColorRes(R.id.tv_name, color);
            }
            // Read-later row. Progress is stored as a fraction string, so "0.4567" shows as
            // "45.67%".
            case 26 -> {
                ReadLaterBean entry = (ReadLaterBean) obj;
                holder.setText(R.id.tv_content, entry.getTitle()).setText(R.id.tv_date, entry.getCreateTime());
                if (TextUtils.isEmpty(entry.getProgress())) {
                    holder.setText(R.id.tv_progress, "0%");
                } else {
                    // A progress string that does not parse as a double falls back to "0%", the
                    // same as an empty one. The format uses the default locale, so the decimal
                    // separator may vary.
                    try {
                        holder.setText(R.id.tv_progress, String.format("%.2f%%", Double.parseDouble(entry.getProgress()) * 100));
                    } catch (Exception e) {
                        holder.setText(R.id.tv_progress, "0%");
                    }
                }
            }
            // General list row with optional leading time, subtitle, trailing text and status
            // icon. Each optional part collapses when it is empty.
            case 27 -> {
                ListItemBean item = (ListItemBean) obj;
                // highlighted only changes the default title colour. The trailing text colour does not
                // depend on it.
                int defaultColor = getContext().getColor(item.highlighted ? R.color.color_title_3 : R.color.color_title_2);
                int type = item.type;
                // color holds a colour resource id, and 0 means no tint.
                int tintRes = item.color;
                // Type 3 tints the title, other types tint the trailing text
                int titleColor = type == 3 && tintRes != 0 ? getContext().getColor(tintRes) : defaultColor;
                String leading = item.time;
                String subtitle = item.subtitle;
                CharSequence trailing = item.suffix;
                boolean showStatus = item.showCheck;
                holder.setText(R.id.tv_leading, leading).setText(R.id.tv_title, item.title)
                        .setText(R.id.tv_subtitle, subtitle)
                        .setText(R.id.tv_trailing, trailing)
                        .setGone(R.id.tv_leading, TextUtils.isEmpty(leading))
                        .setGone(R.id.tv_subtitle, TextUtils.isEmpty(subtitle))
                        .setGone(R.id.tv_trailing, TextUtils.isEmpty(trailing))
                        .setGone(R.id.iv_status, !showStatus)
                        .setTextColor(R.id.tv_title, titleColor);
                // The tint goes to the trailing text only when the type is not 3 and a tint is
                // set. In every other case the trailing text reverts to the default colour, which
                // also resets a recycled row.
                if (type != 3 && tintRes != 0) {
                    holder.setTextColor(R.id.tv_trailing, getContext().getColor(tintRes));
                } else {
                    holder.setTextColor(R.id.tv_trailing, getContext().getColor(R.color.color_title_2));
                }
                if (showStatus) {
                    if (type == 4 && item.payload instanceof TodoBean) {
                        holder.setImageResource(R.id.iv_status, ((TodoBean) item.payload).getStatusIcon());
                    } else {
                        holder.setImageResource(R.id.iv_status, item.checked ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
                    }
                }
            }
            // Labelled cell. A null label shows empty text.
            case 28 -> {
                CountedLabel item = (CountedLabel) obj;
                TextView tvName = holder.getView(R.id.tv_name);
                tvName.setText(item.label != null ? item.label : "");
                // The text is 12sp in landscape and 14sp in other orientations. This is checked on
                // every bind, so a configuration change takes effect on rebind.
                tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 12 : 14);
                // count is passed directly as the background colour int of the label.
                holder.setBackgroundColor(R.id.tv_name, item.count);
            }
            // Search suggestion chip, reached for type 29. Selection switches between the blue and
            // the plain rounded background.
            default -> {
                SearchItemBean item = (SearchItemBean) obj;
                holder.setText(R.id.tv_text, item.keyword).setImageResource(R.id.iv_icon, item.iconRes);
                if (item.selected) {
                    holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_blue_70_color_corner_8);
                } else {
                    holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_bg2_color_corner_8);
                }
            }
        }
    }

}
