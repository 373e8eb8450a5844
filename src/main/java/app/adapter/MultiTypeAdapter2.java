/*
 * Renders many unrelated list screens from one RecyclerView adapter class. The integer viewType,
 * fixed at construction, picks both the row layout (through layoutResOf) and the binding branch in
 * convert. Items are stored as plain Object and cast in convert to the bean type that branch
 * expects, so the list handed in must match the viewType. Shared bind helpers serve pairs of view
 * types and switch on viewType again to vary details. Implementing DraggableModule lets the base
 * adapter library attach its drag-to-reorder module to this adapter.
 */
package app.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.NamedItems;
import com.quasavik.mylibrary.activity.StringPair;
import com.quasavik.mylibrary.activity.TextCountPair;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.BillRecurringBean;
import com.quasavik.mylibrary.bean.BillTrackSecurityBean;
import com.quasavik.mylibrary.bean.CardConfigBean;
import com.quasavik.mylibrary.bean.CardSocialLinkBean;
import com.quasavik.mylibrary.bean.DateItem;
import com.quasavik.mylibrary.bean.DateRemarkItem;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.bean.GoodsPriceCompareBean;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.HomeToolConfigBean;
import com.quasavik.mylibrary.bean.ItemsBlock;
import com.quasavik.mylibrary.bean.LabelEntry;
import com.quasavik.mylibrary.bean.LinkManagerV2Bean;
import com.quasavik.mylibrary.bean.PairRecord;
import com.quasavik.mylibrary.bean.ProgressProjectBean;
import com.quasavik.mylibrary.bean.ProgressTaskBean;
import com.quasavik.mylibrary.bean.SearchContentSortBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.widget.ChartPoint;
import com.quasavik.mylibrary.widget.FoodBarView;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.kyleduo.switchbutton.SwitchButton;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Locale;

import com.quasavik.mylibrary.data.AppDataUtils;
import app.dispatch.UiHelper;
import com.chad.library.adapter.base.module.DraggableModule;

/**
 * One instance serves exactly one view type for its whole life; to show a different kind of row,
 * create another adapter rather than changing data.
 */
public final class MultiTypeAdapter2 extends BaseQuickAdapter<Object, BaseViewHolder>
        implements DraggableModule {

    /**
     * HOME_SORT and APP_SORT both bind AppInfo items through bindCoverItem. HOME_SORT is also what
     * the layout-id constructor assigns, and it has no entry in layoutResOf, so the two-argument
     * constructor would give it item_app_list.
     */
    public static final int HOME_SORT = 0;
    public static final int APP_SORT = 1;

    /**
     * 文章链接分类管理
     */
    public static final int ARTICLE_LINK_MANAGER_CATEGORY = 3;
    /**
     * 文章链接
     */
    public static final int ARTICLE_LINK_MANAGER = 2;
    /**
     * 记账 - 账本编辑
     */
    public static final int BILL_BOOK_CATEGORY_EDIT = 4;
    /**
     * 记账 - 账单分类分析
     */
    public static final int BILL_CLASS_ANALYSIS = 5;
    /**
     * 记账 - 账单分类分析（按小时）
     */
    public static final int BILL_CLASS_ANALYSIS_HOUR = 6;

    /**
     * Rows are plain strings bound through bindStringValue, which shows only the text after the
     * hyphen.
     */
    public static final int BILL_CLASS_RECOMMEND = 7;
    /**
     * 记账 - 周期入账
     */
    public static final int BILL_RECURRING = 8;
    /**
     * 账本 - 排序
     */
    public static final int BILL_TRACK_SECURITY_SORT = 9;

    /**
     * Rows take TitledDrawable items and reuse the app recommendation layout.
     */
    public static final int CARD_RECOMMEND_SOCIAL_LINK = 10;
    /**
     * 日历日程 - 分布
     */
    public static final int CALENDAR_DISTRIBUTE = 11;
    /**
     * 卡片 - 社交链接
     */
    public static final int CARD_SOCIAL_LINK = 12;
    /**
     * 测评列表 - 测评分类
     */
    public static final int EVALUATE_CATEGORY = 13;
    /**
     * 测评排序
     */
    public static final int EVALUATE_SORT = 14;
    /**
     * 商品价格比较 - 商品分类
     */
    public static final int GOODS_CATEGORY = 15;
    /**
     * 商品价格比较 - 当前分类商品信息
     */
    public static final int GOODS_PRICE_COMPARE = 16;

    /**
     * Shares bindGoodsPriceCompare with GOODS_PRICE_COMPARE, but only the two numbers and their
     * color are set; no name is written for this type.
     */
    public static final int GOODS_PRICE_COMPARE_TOOL = 17;

    /**
     * Only the habit title is bound for these rows.
     */
    public static final int HABIT_SORT = 18;
    /**
     * 主页 - 设置
     */
    public static final int HOME_SETTING = 19;
    /**
     * 首页 - 工具列表
     */
    public static final int HOME_TOOL_LIST = 20;

    /**
     * Rows show a date and a remark, with a null remark shown as empty text.
     */
    public static final int MENSTRUAL_SEARCH = 21;
    /**
     * Rows take a TextCountPair; the count text is written into tv_minute by UiHelper.
     */
    public static final int NOTIFICATION_SETTING = 22;
    /**
     * 个人信息 历史记录
     */
    public static final int PERSONAL_INFORMATION_HISTORY = 23;
    /**
     * CHANGE rows each host an inner list, and CHANGE_CHILD is the view type of the adapter
     * created for that inner list.
     */
    public static final int PERSONAL_INFORMATION_HISTORY_CHANGE = 24;
    public static final int PERSONAL_INFORMATION_HISTORY_CHANGE_CHILD = 25;

    /**
     * The project type binds only a name; the task type also draws a progress bar when the task
     * has a positive total.
     */
    public static final int PROGRESS_VISUALIZATION = 26;
    public static final int PROGRESS_VISUALIZATION_TASK = 27;
    /**
     * SELECT_STRING shares convert's default branch, so it is bound the same way as any unknown
     * view type.
     */
    public static final int SEARCH_CONTENT_SORT = 28;
    public static final int SELECT_STRING = 29;

    /**
     * Read on every bind by convert and the bind helpers. Every constant from 0 to 29 has its own
     * case in convert; any other integer falls to the default branch, which casts items to
     * SelectionState.
     */
    public final int viewType;

    /**
     * Takes a layout resource id directly rather than a view type and always binds as HOME_SORT,
     * so items must be AppInfo and the layout must contain tv_text and iv_cover.
     */
    public MultiTypeAdapter2(int layoutResId) {
        super(layoutResId, null);
        this.viewType = HOME_SORT;
    }

    /**
     * Resolves the layout from viewType. Only CARD_SOCIAL_LINK registers child click ids, so its
     * edit and delete icons report through the base adapter's child-click listener instead of the
     * row click.
     */
    public MultiTypeAdapter2(int viewType, int sign) {
        super(layoutResOf(viewType), null);
        this.viewType = viewType;
        switch (viewType) {
            case CARD_SOCIAL_LINK:
                addChildClickViewIds(R.id.iv_edit, R.id.iv_del);
                break;
        }
    }

    /**
     * The only way to get EVALUATE_CATEGORY with its own layout, because layoutResOf has no case
     * for that type.
     */
    public MultiTypeAdapter2(List<Object> data) {
        super(R.layout.item_evaluate_category_child, data);
        this.viewType = EVALUATE_CATEGORY;
    }

    /**
     * Any view type without a case here, such as HOME_SORT or EVALUATE_CATEGORY, gets
     * item_app_list.
     */
    private static int layoutResOf(int viewType) {
        switch (viewType) {
            case ARTICLE_LINK_MANAGER_CATEGORY:
                return R.layout.item_article_link_manager_class;
            case ARTICLE_LINK_MANAGER:
                return R.layout.item_article_link_manager;
            case BILL_CLASS_RECOMMEND:
                return R.layout.item_bill_class_recommend;
            case BILL_BOOK_CATEGORY_EDIT:
                return R.layout.item_bill_book_edit;
            case EVALUATE_SORT:
                return R.layout.item_evaluate_sort;
            case NOTIFICATION_SETTING:
                return R.layout.item_notification_setting;
            case BILL_CLASS_ANALYSIS:
                return R.layout.item_bill_class_analysis;
            case BILL_CLASS_ANALYSIS_HOUR:
                return R.layout.item_bill_class_analysis_hour;
            case BILL_RECURRING:
                return R.layout.item_bill_recurring;
            case APP_SORT:
                return R.layout.item_app_manager;
            case BILL_TRACK_SECURITY_SORT:
                return R.layout.item_bill_track_module_sort;
            case SEARCH_CONTENT_SORT:
                return R.layout.item_search_content_sort;
            case CALENDAR_DISTRIBUTE:
                return R.layout.item_calendar_distribute;
            case GOODS_PRICE_COMPARE:
                return R.layout.item_goods_price_pk;
            case GOODS_PRICE_COMPARE_TOOL:
                return R.layout.item_goods_price_pk_tool;
            case GOODS_CATEGORY:
                return R.layout.item_goods_category;
            case CARD_RECOMMEND_SOCIAL_LINK:
                return R.layout.item_app_recommend;
            case HOME_SETTING:
                return R.layout.item_home_setting;
            case CARD_SOCIAL_LINK:
                return R.layout.item_card_social_link;
            case HABIT_SORT:
                return R.layout.item_habit_sort;
            case PERSONAL_INFORMATION_HISTORY:
                return R.layout.item_personal_information_history;
            case PERSONAL_INFORMATION_HISTORY_CHANGE:
                return R.layout.item_personal_information_history_change;
            case PERSONAL_INFORMATION_HISTORY_CHANGE_CHILD:
                return R.layout.item_personal_information_history_change_child;
            case PROGRESS_VISUALIZATION:
                return R.layout.item_progress_visualization;
            case PROGRESS_VISUALIZATION_TASK:
                return R.layout.item_progress_visualization_task;
            case SELECT_STRING:
                return R.layout.item_select_string_2;
            case MENSTRUAL_SEARCH:
                return R.layout.item_menstrual_search;
            case HOME_TOOL_LIST:
                return R.layout.item_home_tool_list;
            default:
                return R.layout.item_app_list;
        }
    }

    /**
     * Called by the base adapter for each row it binds. The cast in each case throws
     * ClassCastException if the list holds a different bean type. Case labels order does not
     * matter in Java, so HOME_TOOL_LIST still matches even though it follows the default label.
     */
    @Override
    public void convert(BaseViewHolder holder, Object item) {
        switch (viewType) {
            case HOME_SORT:
                bindCoverItem(holder, (AppInfo) item);
                break;
            case APP_SORT:
                bindCoverItem(holder, (AppInfo) item);
                break;

            case ARTICLE_LINK_MANAGER_CATEGORY:
                bindTextItem(holder, (SelectionState) item);
                break;

            case EVALUATE_CATEGORY:
                bindEvaluate(holder, (EvaluateBean) item);
                break;

            case EVALUATE_SORT:
                bindEvaluate(holder, (EvaluateBean) item);
                break;

            // Links fill category, title and description; the description view is removed when the
            // description is empty.
            case ARTICLE_LINK_MANAGER:
                LinkManagerV2Bean bean = (LinkManagerV2Bean) item;
                holder
                        .setText(R.id.tv_class, bean.getCategory())
                        .setText(R.id.tv_title, bean.getName())
                        .setText(R.id.tv_desc, bean.getDescribe())
                        .setGone(R.id.tv_desc, TextUtils.isEmpty(bean.getDescribe()));

                // Both branches set ll_class visibility, because a recycled row may still be
                // hidden from an earlier item. When the block is shown, tv_class ends up with
                // getMyClass, replacing the category text set just above.
                if (TextUtils.isEmpty(bean.getMyClass())) {
                    holder.setGone(R.id.ll_class, true);
                } else {
                    holder.setGone(R.id.ll_class, false)
                            .setText(R.id.tv_class, bean.getMyClass());
                }

                break;
            case BILL_CLASS_RECOMMEND:
                bindStringValue(holder, (String) item);
                break;
            case BILL_BOOK_CATEGORY_EDIT:
                bindStringValue(holder, (String) item);
                break;
            case BILL_CLASS_ANALYSIS:
                // The count is turned into a string before it is passed, so it is not treated as a
                // string resource id. The dirty flag switches tv_class between two title colors,
                // and both branches are needed to reset recycled rows.
                PairRecord record = (PairRecord) item;
                holder
                        .setText(R.id.tv_count, record.count + "")
                        .setText(R.id.tv_class, record.key + " - " + record.value);

                if (record.dirty) {
                    holder.setTextColorRes(R.id.tv_class, R.color.color_title_2);
                } else {
                    holder.setTextColorRes(R.id.tv_class, R.color.color_title_4);
                }

                break;
            case NOTIFICATION_SETTING:
                TextCountPair pair = (TextCountPair) item;
                holder.setText(R.id.tv_name, pair.text);
                // The builder starts empty and is handed to UiHelper together with the count, an
                // empty suffix and the target view tv_minute.
                StringBuilder sb = new StringBuilder();
                UiHelper.appendAndSetHolderText(sb, pair.count, "", holder, R.id.tv_minute);
                break;
            case BILL_CLASS_ANALYSIS_HOUR:
                // Lists at most the first five records of the hour, one per line, in the form key
                // - value - count次. For example, two records give "A - x - 3次\nB - y - 1次".
                ItemsBlock itemsBlock = (ItemsBlock) item;
                StringBuilder sb1 = new StringBuilder();
                int loop = Math.min(itemsBlock.items.size(), 5);

                for (int i = 0; i < loop; i++) {
                    PairRecord pairRecord = (PairRecord) itemsBlock.items.get(i);
                    // A newline is added only once the builder already holds an entry, so the text
                    // never starts with a blank line.
                    if (!sb1.toString().isEmpty()) {
                        sb1.append("\n");
                    }
                    sb1.append(pairRecord.key).append(" - ").append(pairRecord.value).append(" - ").append(pairRecord.count).append("次");
                }
                // The block title is an hour label, shown with the 点 suffix.
                holder
                        .setText(R.id.tv_hour, itemsBlock.title + "点")
                        .setText(R.id.tv_class, sb1.toString());


                break;
            case BILL_RECURRING:
                BillRecurringBean billRecurringBean = (BillRecurringBean) item;
                FoodBarView foodBarView = holder.getView(R.id.food_bar);
                String nextDate = billRecurringBean.getNextDate();
                int intervalDays = billRecurringBean.getIntervalDays();
                TimedValue timedValue;
                try {
                    // The date must be ISO yyyy-MM-dd. A null or unparsable date is caught and
                    // yields progress 0 with 0 days, which then displays as 今天. For example, with
                    // a 30-day interval and the next date 12 days ahead, progress is 1 - 12/30 =
                    // 0.6.
                    LocalDate next = LocalDate.parse(nextDate);
                    LocalDate today = LocalDate.now();
                    long daysLeft = ChronoUnit.DAYS.between(today, next);
                    // 到期或已过期时进度为满，剩余天数不小于周期时为空
                    float progress = daysLeft <= 0 ? 1.0f
                            : daysLeft >= intervalDays ? 0.0f : (float) (1.0 - (double) daysLeft / intervalDays);
                    // The day count travels in the timestamp field and decides the label below.
                    timedValue = new TimedValue(progress, daysLeft);
                } catch (Exception e) {
                    e.printStackTrace();
                    timedValue = new TimedValue(0.0f, 0L);
                }
                // Colors are set on every bind, since recycled bars would otherwise keep whatever
                // another view type left there.
                foodBarView.setProgress(timedValue.value);
                foodBarView.setBackgroundColor(getContext().getColor(R.color.color_blue_70));
                foodBarView.setProgressColor(getContext().getColor(R.color.color_blue));

                // When a pay entry exists, its price is appended in full-width parentheses after
                // the name.
                if (billRecurringBean.getPayBean() != null) {
                    holder.setText(R.id.tv_text, billRecurringBean.getName() + "（" + billRecurringBean.getPayBean().getPrice() + "）");
                } else {
                    holder.setText(R.id.tv_text, billRecurringBean.getName());
                }

                // Zero days shows 今天, a positive count shows the days remaining, and a negative
                // count is negated. For example, -3 becomes 已过 3 天.
                holder.setText(R.id.tv_day,
                        timedValue.timestamp == 0 ? "今天" :
                                timedValue.timestamp > 0 ? String.format(Locale.getDefault(), "剩余 %d 天", timedValue.timestamp) :
                                        String.format(Locale.getDefault(), "已过 %d 天", -timedValue.timestamp));

                break;
            case BILL_TRACK_SECURITY_SORT:
                // The archived tag is removed from the layout unless the book is archived.
                BillTrackSecurityBean billTrackSecurityBean = (BillTrackSecurityBean) item;
                holder
                        .setText(R.id.tv_name, billTrackSecurityBean.getName())
                        .setText(R.id.tv_code, billTrackSecurityBean.getRefCode())
                        .setGone(R.id.tv_archived, !billTrackSecurityBean.isArchived());

                break;

            case SEARCH_CONTENT_SORT:
                SearchContentSortBean searchContentSortBean = (SearchContentSortBean) item;
                holder.setText(R.id.tv_name, searchContentSortBean.getName());
                holder.setImageResource(R.id.iv_logo, searchContentSortBean.getResId());

                RoundedCornerFrameLayout rcf_bg = holder.getView(R.id.rcf_bg);

                // Selection swaps the background and border colors. Both branches are needed
                // because rows are recycled.
                if (searchContentSortBean.isSelected()) {
                    rcf_bg.setBackgroundColor(getContext().getColor(R.color.color_bg_2));
                    rcf_bg.setBorderColor(getContext().getColor(R.color.black_translate));
                } else {
                    rcf_bg.setBackgroundColor(getContext().getColor(R.color.black_translate));
                    rcf_bg.setBorderColor(getContext().getColor(R.color.color_bg_2_70));
                }

                break;

            case CALENDAR_DISTRIBUTE:
                ChartPoint chartPoint = (ChartPoint) item;
                holder.setText(R.id.tv_name, chartPoint.getLabel());
                RoundedCornerFrameLayout rcf_color = holder.getView(R.id.rcf_color);
                // The point's index field is passed straight through as an ARGB color int.
                rcf_color.setBackgroundColor(chartPoint.index);

                break;
            case GOODS_CATEGORY:
                bindTextItem(holder, (SelectionState) item);
                break;
            case GOODS_PRICE_COMPARE:
                bindGoodsPriceCompare(holder, (GoodsPriceCompareBean) item);
                break;

            case GOODS_PRICE_COMPARE_TOOL:
                bindGoodsPriceCompare(holder, (GoodsPriceCompareBean) item);
                break;
            case CARD_RECOMMEND_SOCIAL_LINK:
                // When the item has no drawable, a default app icon resource is shown instead.
                TitledDrawable titledDrawable = (TitledDrawable) item;
                ImageView imageView = holder.getView(R.id.iv_app_icon);
                holder.setText(R.id.tv_app_name, titledDrawable.subtitle);

                if (titledDrawable.icon != null) {
                    imageView.setImageDrawable(titledDrawable.icon);
                } else {
                    imageView.setImageResource(R.drawable.icon_app);
                }

                // 取消内边距偏移
                imageView.setBackground(null);
                // The background is cleared and padding is zeroed so the drawable fills the whole
                // image view.
                imageView.setPadding(0, 0, 0, 0);

                break;

            case HOME_SETTING:
                // The priority field is used as the icon's drawable resource id. Locked entries
                // get the rounded blue background and others a transparent one.
                LabelEntry labelEntry = (LabelEntry) item;
                holder
                        .setText(R.id.tv_name, labelEntry.label)
                        .setImageResource(R.id.iv_icon, labelEntry.priority);

                if (labelEntry.locked) {
                    holder.setBackgroundResource(R.id.ll_bg, R.drawable.bg_blue_color_corner_30);
                } else {
                    holder.setBackgroundResource(R.id.ll_bg, R.color.color_translate);
                }
                break;

            case CARD_SOCIAL_LINK:
                CardSocialLinkBean cardSocialLinkBean = (CardSocialLinkBean) item;
                holder.setText(R.id.tv_name, cardSocialLinkBean.getName());
                // An empty or null URL shows 未设置链接 in place of the link.
                holder.setText(R.id.tv_url, TextUtils.isEmpty(cardSocialLinkBean.getUrl()) ? "未设置链接" : cardSocialLinkBean.getUrl());

                ImageView iv_icon = holder.getView(R.id.iv_icon);
                // Custom icons are loaded from the resolved stored path, cropped to a circle, with
                // icon_link as both placeholder and error image.
                if (cardSocialLinkBean.isCustomIcon()) {
                    Glide.with(holder.itemView.getContext())
                            .load(CardConfigBean.resolveDisplayPath(holder.itemView.getContext(), cardSocialLinkBean.getIconPath()))
                            .placeholder(R.drawable.icon_link)
                            .error(R.drawable.icon_link)
                            .circleCrop()
                            .into(iv_icon);
                } else {
                    // Any pending Glide request is cleared first, so a late load started for a
                    // previous item in this recycled view cannot overwrite the built-in icon.
                    Glide.with(holder.itemView.getContext()).clear(iv_icon);
                    iv_icon.setImageResource(CardSocialLinkBean.getIconResIdByKey(cardSocialLinkBean.getIconKey()));
                }
                break;
            case HABIT_SORT:
                HabitV2Bean habitV2Bean = (HabitV2Bean) item;
                holder.setText(R.id.tv_title, habitV2Bean.getTitle());
                break;
            case PROGRESS_VISUALIZATION_TASK:
                ProgressTaskBean progressTaskBean = (ProgressTaskBean) item;
                holder.setText(R.id.tv_text, progressTaskBean.getName());
                // The bar is shown only when the total is positive, which also keeps the division
                // below away from a zero divisor.
                if (progressTaskBean.getTotalValue() > 0) {
                    holder
                            .setGone(R.id.food_bar_progress, false)
                            .setText(R.id.tv_value, (progressTaskBean.getNowValue() % 1.0 == 0.0 ? String.valueOf((int) progressTaskBean.getNowValue()) : String.valueOf(progressTaskBean.getNowValue()))
                                    + " / " + AppUtils.formatNumber(progressTaskBean.getTotalValue()));

                    FoodBarView foodBarView2 = holder.getView(R.id.food_bar_progress);
                    // Progress is now divided by total; for example, 3 of 10 gives 0.3.
                    float p = (float) ((float) progressTaskBean.getNowValue() / progressTaskBean.getTotalValue());
                    int color = progressTaskBean.getColor();
                    // 背景色取同一颜色，透明度固定为 0x70
                    foodBarView2.setColors(color & 0xFFFFFF | 0x70000000, color);
                    foodBarView2.setProgress(p);
                } else {
                    // Hiding the bar and clearing the value resets recycled rows that previously
                    // showed a task with a positive total.
                    holder
                            .setGone(R.id.food_bar_progress, true)
                            .setText(R.id.tv_value, "");
                }
                break;
            case PROGRESS_VISUALIZATION:
                ProgressProjectBean bean2 = (ProgressProjectBean) item;
                holder.setText(R.id.tv_text, bean2.getName());

                break;
            case PERSONAL_INFORMATION_HISTORY:
                DateItem dateItem = (DateItem) item;
                holder.setText(R.id.tv_date, dateItem.createTime);
                break;
            case PERSONAL_INFORMATION_HISTORY_CHANGE_CHILD:
                StringPair stringPair = (StringPair) item;
                // Each child row shows the changed field's title and its value.
                holder.setText(R.id.tv_date, stringPair.title).setText(R.id.tv_value, stringPair.content);
                break;
            case PERSONAL_INFORMATION_HISTORY_CHANGE:
                NamedItems namedItems = (NamedItems) item;
                holder.setText(R.id.tv_text, namedItems.name);
                // Each bind creates a fresh layout manager and a child adapter of this class in
                // CHANGE_CHILD mode. The inner items must therefore be StringPair.
                RecyclerView recyclerView = holder.getView(R.id.recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
                MultiTypeAdapter2 adapter2 = new MultiTypeAdapter2(PERSONAL_INFORMATION_HISTORY_CHANGE_CHILD, 0);
                recyclerView.setAdapter(adapter2);
                adapter2.setList(namedItems.items);
                break;
            case MENSTRUAL_SEARCH:
                DateRemarkItem dateRemarkItem = (DateRemarkItem) item;
                // A null remark is replaced with an empty string, so a recycled row does not keep
                // the previous remark.
                holder.setText(R.id.tv_date, dateRemarkItem.date).setText(R.id.tv_remark, dateRemarkItem.remark == null ? "" : dateRemarkItem.remark);
                break;
            case SELECT_STRING:
            default:
                // Reached for SELECT_STRING and for any viewType that is not one of the constants.
                SelectionState sortState = (SelectionState) item;
                bindTextItem(holder, sortState);
                break;
            case HOME_TOOL_LIST:
                HomeToolConfigBean homeToolConfigBean = (HomeToolConfigBean) item;
                holder.setText(R.id.tv_name, homeToolConfigBean.getName());

                // A zero id clears the image.
                if(homeToolConfigBean.getIconResId() != 0) {
                    holder.setImageResource(R.id.iv_icon, homeToolConfigBean.getIconResId());
                } else {
                    ((ImageView) holder.getView(R.id.iv_icon)).setImageDrawable(null);
                }
                ((SwitchButton) holder.getView(R.id.switch_visible)).setCheckedNoEvent(homeToolConfigBean.isVisible());

                break;
        }
    }

    // ====================== 绑定方法 ======================

    public final void bindCoverItem(BaseViewHolder holder, AppInfo appInfo) {
        // HOME_SORT shows only label and icon. Any other view type, which in practice is APP_SORT,
        // also fills the description with the category, using empty text for null.
        switch (viewType) {
            default:
                holder.setText(R.id.tv_text, appInfo.label)
                        .setText(R.id.tv_description, appInfo.category == null ? "" : appInfo.category);
                ImageView iconView = holder.findView(R.id.iv_cover);
                iconView.setImageDrawable(appInfo.icon);
                break;
            case HOME_SORT:
                holder.setText(R.id.tv_text, appInfo.label);
                ImageView iconView2 = holder.findView(R.id.iv_cover);
                iconView2.setImageDrawable(appInfo.icon);
                break;
        }
    }

    public final void bindEvaluate(BaseViewHolder holder, EvaluateBean bean) {
        switch (viewType) {
            case EVALUATE_CATEGORY:
                holder.setText(R.id.tv_text, bean.getName());

                if (bean.getCover().startsWith("android://")) {
                    RequestOptions requestOptions = new RequestOptions()
                            .transform(
                                    new CenterCrop(),
                                    new RoundedCorners(app.net.AppUtils.dpToPx(getContext(), 5))
                            );

                    Glide.with(getContext()).load(
                            AppDataUtils.getFileInFilesDir(getContext(), bean.getCover().substring(10)).getAbsolutePath()
                    ).apply(requestOptions).into((ImageView) holder.getView(R.id.iv_cover));
                } else {
                    // Without a stored cover, the category row loads the no-cover image through
                    // Glide.
                    Glide.with(getContext()).load(R.mipmap.icon_no_cover)
                            .into((ImageView) holder.getView(R.id.iv_cover));
                }
                break;
            default:
                holder.setText(R.id.tv_text, bean.getName());

                if (bean.getCover().startsWith("android://")) {
                    RequestOptions requestOptions1 = new RequestOptions()
                            .transform(
                                    new CenterCrop(),
                                    new RoundedCorners(app.net.AppUtils.dpToPx(getContext(), 5))
                            );

                    Glide.with(getContext()).load(
                            AppDataUtils.getFileInFilesDir(getContext(), bean.getCover().substring(10)).getAbsolutePath()
                    ).apply(requestOptions1).into((ImageView) holder.getView(R.id.iv_cover));
                } else {
                    // The pending request is cleared before the placeholder is set, so an earlier
                    // cover load for this recycled view cannot replace it.
                    Glide.with(getContext()).clear((ImageView) holder.getView(R.id.iv_cover));
                    ((ImageView) holder.getView(R.id.iv_cover)).setImageResource(R.mipmap.icon_no_cover);
                }

                // setVisible hides the remark block without removing it, so the row keeps its
                // layout space when there is no description.
                holder.setVisible(R.id.rcf_remark, !TextUtils.isEmpty(bean.getDescription()))
                        .setText(R.id.tv_remark, bean.getDescription());

                if (!TextUtils.isEmpty(bean.getPrice())) {
                    // The yuan sign is the first character, so the span over 0..1 shrinks only the
                    // sign to 12sp. For example, "¥39.9" keeps 39.9 at the view's own size.
                    String price = "¥" + bean.getPrice();
                    // 创建一个SpannableString对象
                    SpannableString spannableString = new SpannableString(price);
                    // 设置"¥"符号的大小
                    spannableString.setSpan(
                            new AbsoluteSizeSpan(12, true), // 设置符号大小为12sp
                            0, // 开始位置
                            1, // 结束位置（不包含）
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE // 设置标志
                    );
                    holder.setText(R.id.tv_price, spannableString);
                    holder.setGone(R.id.tv_price, false);
                } else {
                    holder.setGone(R.id.tv_price, true);
                }


                if (bean.getScore() > 0) {
                    // The span covers the last character, the 分 suffix, at 0.75 of the text size.
                    // For example, a score of 8 shows "8分" with a smaller 分; a score of zero or
                    // less shows empty text.
                    String score = bean.getScore() + "分";
                    SpannableString spannable = new SpannableString(score);
                    spannable.setSpan(
                            new RelativeSizeSpan(0.75f),
                            score.length() - 1,
                            score.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    holder.setText(R.id.tv_score, spannable);
                    ((TextView) holder.getView(R.id.tv_score)).setText(spannable);
                } else {
                    holder.setText(R.id.tv_score, "");
                }
                break;
        }
    }

    /**
     * Red takes precedence over green when both flags are set; with neither, both numbers use the
     * title color. Only GOODS_PRICE_COMPARE writes the goods name.
     */
    public final void bindGoodsPriceCompare(BaseViewHolder holder, GoodsPriceCompareBean goodsPriceCompareBean) {
        switch (viewType) {
            case GOODS_PRICE_COMPARE:
                holder
                        .setText(R.id.tv_name, goodsPriceCompareBean.name)
                        .setText(R.id.tv_num_1, goodsPriceCompareBean.firstNumber)
                        .setText(R.id.tv_num_2, goodsPriceCompareBean.secondNumber);

                if (goodsPriceCompareBean.isRed) {
                    holder
                            .setTextColorRes(R.id.tv_num_1, R.color.color_red)
                            .setTextColorRes(R.id.tv_num_2, R.color.color_red);
                } else if (goodsPriceCompareBean.isGreen) {
                    holder
                            .setTextColorRes(R.id.tv_num_1, R.color.color_green)
                            .setTextColorRes(R.id.tv_num_2, R.color.color_green);
                } else {
                    holder
                            .setTextColorRes(R.id.tv_num_1, R.color.color_title_2)
                            .setTextColorRes(R.id.tv_num_2, R.color.color_title_2);
                }
                break;

            default:
                holder.setText(R.id.tv_num_1, goodsPriceCompareBean.firstNumber)
                        .setText(R.id.tv_num_2, goodsPriceCompareBean.secondNumber);

                if (goodsPriceCompareBean.isRed) {
                    holder
                            .setTextColorRes(R.id.tv_num_1, R.color.color_red)
                            .setTextColorRes(R.id.tv_num_2, R.color.color_red);
                } else if (goodsPriceCompareBean.isGreen) {
                    holder
                            .setTextColorRes(R.id.tv_num_1, R.color.color_green)
                            .setTextColorRes(R.id.tv_num_2, R.color.color_green);
                } else {
                    holder
                            .setTextColorRes(R.id.tv_num_1, R.color.color_title_2)
                            .setTextColorRes(R.id.tv_num_2, R.color.color_title_2);
                }
                break;
        }
    }

    /**
     * Both branches give the same result: the title is shown in blue when checked and in the
     * title_3 color otherwise.
     */
    public final void bindTextItem(BaseViewHolder holder, SelectionState sortState) {
        switch (viewType) {
            case SELECT_STRING:
            case GOODS_CATEGORY:
                holder.setText(R.id.tv_text, sortState.title);
                if (sortState.checked) {
                    holder.setTextColorRes(R.id.tv_text, R.color.color_blue);
                } else {
                    holder.setTextColorRes(R.id.tv_text, R.color.color_title_3);
                }
                break;
            default:
                holder.setText(R.id.tv_text, sortState.title)
                        .setTextColorRes(R.id.tv_text, sortState.checked ? R.color.color_blue : R.color.color_title_3);
                break;
        }
    }

    /**
     * BILL_BOOK_CATEGORY_EDIT shows the string unchanged. Other types expect exactly two
     * hyphen-separated parts and show the second, so "a-b" shows "b". "a-b-c", text without a
     * hyphen, and "a-" all show 数据异常, because split drops trailing empty strings and "a-" yields
     * only one part.
     */
    public final void bindStringValue(BaseViewHolder holder, String item) {
        switch (viewType) {
            default:
                if (item.contains("-")) {
                    String[] arr = item.split("-");
                    if (arr.length == 2) {
                        holder.setText(R.id.tv_text, arr[1]);
                    } else {
                        holder.setText(R.id.tv_text, "数据异常");
                    }
                } else {
                    holder.setText(R.id.tv_text, "数据异常");
                }
                break;
            case BILL_BOOK_CATEGORY_EDIT:
                holder.setText(R.id.tv_text, item);
                break;
        }
    }
}
