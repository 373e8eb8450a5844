/*
 * Each adapter instance binds one kind of RecyclerView row on top of BaseQuickAdapter, and an
 * integer type given at construction picks both the row layout and the binding logic. The
 * constructor resolves the layout once through layoutForType. convert then dispatches every row on
 * the same stored type and casts each item to the bean that type expects. Several types share
 * helper binders for goods, images, icons and links, which switch on the type again to vary corner
 * radii, image sources and visible fields. Images load through Glide, and rows without an image
 * have their pending request cleared before a fallback resource is set, so a recycled view does
 * not show a stale picture.
 */
package app.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.quasavik.mylibrary.bean.CellState;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.GoodsLocationBean;
import com.quasavik.mylibrary.bean.GoodsLocationChildBean;
import com.quasavik.mylibrary.bean.GoodsMonthItemBean;
import com.quasavik.mylibrary.bean.GoodsCountUpdateBean;
import com.quasavik.mylibrary.bean.GoodsStatusBean;
import com.quasavik.mylibrary.bean.HabitDayBean;
import com.quasavik.mylibrary.bean.IconCalendarBean;
import com.quasavik.mylibrary.bean.KeyValuePair;
import com.quasavik.mylibrary.bean.LabelEntry;
import com.quasavik.mylibrary.bean.LabelPair;
import com.quasavik.mylibrary.bean.LinkManageBean;
import com.quasavik.mylibrary.bean.MedUserDiseaseBean;
import com.quasavik.mylibrary.bean.NamedCount;
import com.quasavik.mylibrary.bean.ScheduleBlock;
import com.quasavik.mylibrary.bean.ScoreRecordBean;
import com.quasavik.mylibrary.bean.ToggleOption;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.TextPair;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.HabitBundle;
import com.quasavik.mylibrary.widget.ColorRingView;
import com.quasavik.mylibrary.widget.HeatMapView5;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.ContextCompat;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.store.StringUtils;
import app.dispatch.UiHelper;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 通用多类型适配器
 * 通过构造函数传入类型，根据类型加载对应的布局
 */
public final class ItemTypeAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {

    /**
     * The type is fixed for the adapter's lifetime. It selects the layout passed to the superclass
     * and every branch in convert and the helper binders, so one instance renders only one row
     * kind. Its data must hold only the matching item class, or the cast in convert throws
     * ClassCastException.
     */
    public final int itemType;

    /**
     * layoutForType is static because it has to run inside the super call, before any field of
     * this object is assigned; the data list handed to the superclass here is null.
     */
    public ItemTypeAdapter(int itemType) {
        super(layoutForType(itemType), null);
        this.itemType = itemType;
        // Only disease rows register a child click id, so only their more icon reports taps to the
        // base adapter's child click listener; inner views of the other types raise no child click
        // events from this registration.
        if (itemType == TYPE_MED_DISEASE) {
            addChildClickViewIds(R.id.iv_more);
        }
    }

    // ==================== 布局映射 ====================

    public static final int TYPE_DEFAULT = 0;
    /**
     * Each constant is both a key in layoutForType and a case in convert. A new type needs a
     * layout case, a convert case and, if it reuses a helper binder, a case there too; otherwise
     * it gets the goods-list layout and the helpers' default branches.
     */
    public static final int TYPE_GOODS_LOCATION = 1;
    public static final int TYPE_GOODS_LOCATION_CHOOSE_CHILD = 2;
    public static final int TYPE_GOODS_LOCATION_DETAIL = 3;
    public static final int TYPE_GOODS_MONTH_ITEM = 4;
    public static final int TYPE_GOODS_PRICE_TREND = 5;
    public static final int TYPE_GOODS_SELECT = 6;
    public static final int TYPE_GOODS_STATUS = 7;
    public static final int TYPE_BILL_SUBCLASS = 8;
    public static final int TYPE_REFLECTION_HABIT_COMBO = 9;
    public static final int TYPE_PROJECT_50 = 10;
    public static final int TYPE_HABIT_FREQUENCY = 11;
    public static final int TYPE_HABIT_MONTH_DAY = 12;
    public static final int TYPE_REFLECTION_YEAR_ANCHOR = 13;
    public static final int TYPE_REFLECTION_YEAR_HEAT = 14;
    public static final int TYPE_HOME_CONTROL = 15;
    public static final int TYPE_HOME_OPEN = 16;
    public static final int TYPE_ICON_CALENDAR = 17;
    public static final int TYPE_IMAGE_BED = 18;
    public static final int TYPE_IMAGE_INFO = 19;
    public static final int TYPE_LIFE_RULE_LOG = 20;
    public static final int TYPE_LIFE_RULE_TEMPLATE = 21;
    public static final int TYPE_DRINK_MONTH = 22;
    public static final int TYPE_LINK_MANAGE = 23;
    public static final int TYPE_LINK_MANAGE_GRID = 24;
    public static final int TYPE_LINK_SELECT = 25;
    public static final int TYPE_MONTH_EVENT_COLOR = 26;
    public static final int TYPE_MARKDOWN_QUERY_ADD = 27;
    public static final int TYPE_MED_DISEASE = 28;
    public static final int TYPE_MED_RECORD_HISTORY_IMAGE = 29;

    /**
     * TYPE_DEFAULT and any value outside the declared constants both reach the default branch and
     * get the goods-list layout.
     */
    private static int layoutForType(int type) {
        switch (type) {
            case TYPE_GOODS_LOCATION:                return R.layout.item_goods_location;
            case TYPE_GOODS_LOCATION_CHOOSE_CHILD:   return R.layout.item_goods_location_choose_child;
            case TYPE_GOODS_LOCATION_DETAIL:         return R.layout.item_goods_location_detail;
            case TYPE_GOODS_MONTH_ITEM:              return R.layout.item_goods_month_item;
            case TYPE_GOODS_PRICE_TREND:             return R.layout.item_goods_price_trend;
            case TYPE_GOODS_SELECT:                  return R.layout.item_goods_select;
            case TYPE_GOODS_STATUS:                  return R.layout.item_goods_status;
            case TYPE_BILL_SUBCLASS:                 return R.layout.item_bill_subclass;
            case TYPE_REFLECTION_HABIT_COMBO:        return R.layout.item_reflection_habit_combo;
            case TYPE_PROJECT_50:                    return R.layout.item_project_50;
            case TYPE_HABIT_FREQUENCY:               return R.layout.item_habit_frequency;
            case TYPE_HABIT_MONTH_DAY:               return R.layout.item_habit_month_day;
            case TYPE_REFLECTION_YEAR_ANCHOR:        return R.layout.item_reflection_year_anchor;
            case TYPE_REFLECTION_YEAR_HEAT:          return R.layout.item_reflection_year_heat;
            case TYPE_HOME_CONTROL:                  return R.layout.item_home_control;
            case TYPE_HOME_OPEN:                     return R.layout.item_home_open;
            case TYPE_ICON_CALENDAR:                 return R.layout.item_icon_calendar;
            case TYPE_IMAGE_BED:                     return R.layout.item_image_bed;
            case TYPE_IMAGE_INFO:                    return R.layout.item_image_info;
            case TYPE_LIFE_RULE_LOG:                 return R.layout.item_life_rule_log;
            case TYPE_LIFE_RULE_TEMPLATE:            return R.layout.item_life_rule_template;
            case TYPE_DRINK_MONTH:                   return R.layout.item_drink_month;
            case TYPE_LINK_MANAGE:                   return R.layout.item_link_manage;
            case TYPE_LINK_MANAGE_GRID:              return R.layout.item_link_manage_grid;
            case TYPE_LINK_SELECT:                   return R.layout.item_link_select;
            case TYPE_MONTH_EVENT_COLOR:             return R.layout.item_month_event_color;
            case TYPE_MARKDOWN_QUERY_ADD:             return R.layout.item_markdown_query_add;
            case TYPE_MED_DISEASE:                   return R.layout.item_med_disease;
            case TYPE_MED_RECORD_HISTORY_IMAGE:      return R.layout.item_med_record_history_image;
            default:                                 return R.layout.item_goods_list;
        }
    }

    /**
     * 以 " · " 分隔追加非空文本
     */
    public static void appendSeparated(StringBuilder builder, String s) {
        // Null and empty strings are skipped entirely, so no dangling separator appears; appending
        // "Food", "" and "数量 3" to an empty builder yields "Food · 数量 3".
        if (TextUtils.isEmpty(s)) {
            return;
        }
        // The separator is added only when the builder already holds text, so a builder passed in
        // non-empty gets a separator before the first new piece as well.
        if (builder.length() > 0) {
            builder.append(" · ");
        }
        builder.append(s);
    }

    @Override
    public final void convert(BaseViewHolder holder, Object item) {
        switch (itemType) {
            // Default and goods-select rows both delegate to bindGoodsItem, which switches on the
            // type again to choose between the two goods layouts.
            case TYPE_DEFAULT: bindGoodsItem(holder, (GoodsBean) item); break;
            case TYPE_GOODS_LOCATION: {
                GoodsLocationBean bean = (GoodsLocationBean) item;
                holder.setText(R.id.tv_name, bean.getName())
                        .setText(R.id.tv_description, bean.getDescription());
                if (bean.getCover().startsWith("android://")) {
                    RequestOptions options = new RequestOptions()
                            .transform(new CenterCrop(), new RoundedCorners(app.net.AppUtils.dpToPx(getContext(), 5.0F)));
                    Glide.with(getContext())
                            .load(AppDataUtils.getFileInFilesDir(getContext(), bean.getCover().substring(10)).getAbsolutePath())
                            .apply(options)
                            .into((ImageView) holder.getView(R.id.iv_cover));
                } else {
                    // Clearing cancels any Glide load still aimed at this recycled view, so it
                    // cannot finish later and replace the placeholder set next.
                    Glide.with(getContext()).clear((ImageView) holder.getView(R.id.iv_cover));
                    holder.setImageResource(R.id.iv_cover, R.mipmap.icon_no_cover);
                }
                break;
            }
            case TYPE_GOODS_LOCATION_CHOOSE_CHILD:
                bindImageItem(holder, (String) item); break;
            case TYPE_GOODS_LOCATION_DETAIL: {
                GoodsLocationChildBean bean = (GoodsLocationChildBean) item;
                // A blank child name marks the top-level entry. It is labelled "大类" and its edit
                // and delete icons are hidden, so that entry cannot be renamed or removed from
                // this row.
                holder.setText(R.id.tv_name, TextUtils.isEmpty(bean.getName()) ? "大类" : bean.getName())
                        .setVisible(R.id.iv_edit, !TextUtils.isEmpty(bean.getName()))
                        .setVisible(R.id.iv_delete, !TextUtils.isEmpty(bean.getName()))
                        .setText(R.id.tv_count, "有 " + bean.getBindingBeans().size() + " 个物品");
                break;
            }
            case TYPE_GOODS_MONTH_ITEM: {
                GoodsMonthItemBean bean = (GoodsMonthItemBean) item;
                ImageView iv = holder.getView(R.id.iv_cover);
                RoundedCornerFrameLayout rcfLayout = holder.getView(R.id.rcf_main);
                // An empty date marks a filler cell. The date, count and cover are hidden and the
                // background made transparent, so the cell keeps its place in the grid but shows
                // nothing.
                if (TextUtils.isEmpty(bean.getDate())) {
                    holder.setText(R.id.tv_date, "");
                    holder.setGone(R.id.tv_date, true);
                    holder.setGone(R.id.tv_count, true);
                    holder.setGone(R.id.iv_cover, true);
                    rcfLayout.setBackgroundColor(getContext().getColor(R.color.color_translate));
                } else {
                    holder.setGone(R.id.tv_date, false);
                    holder.setText(R.id.tv_date, bean.getDate());
                    // Future dates get a dimmer title colour, while other dates get white text
                    // over a filled background.
                    holder.setTextColorRes(R.id.tv_date,
                            bean.isFuture() ? R.color.color_title_3 : R.color.white);
                    // Future days with items get the 70% red and future days without items stay
                    // transparent. Past days with items are solid red, and past days without items
                    // are gray. For example, a past day with count 2 is red, shows its cover and
                    // shows a "2" badge.
                    if (bean.isFuture()) {
                        rcfLayout.setBackgroundColor(getContext().getColor(
                                bean.getCount() == 0 ? R.color.color_translate : R.color.color_red_70));
                    } else if (bean.getCount() > 0) {
                        rcfLayout.setBackgroundColor(getContext().getColor(R.color.color_red));
                    } else {
                        rcfLayout.setBackgroundColor(getContext().getColor(R.color.color_gray));
                    }
                    // The cover appears only when the day has at least one item. Its path is
                    // resolved inside the files directory with no prefix check, unlike location
                    // rows.
                    if (bean.getCount() > 0) {
                        holder.setGone(R.id.iv_cover, false);
                        if (!TextUtils.isEmpty(bean.getCover())) {
                            Glide.with(getContext())
                                    .load(AppDataUtils.getFileInFilesDir(getContext(), bean.getCover()).getAbsolutePath())
                                    .into(iv);
                        } else {
                            Glide.with(getContext()).clear(iv);
                            iv.setImageResource(R.mipmap.icon_no_cover);
                        }
                    } else {
                        holder.setGone(R.id.iv_cover, true);
                    }
                    // The badge shows only from two items up, so a day with count 1 shows just its
                    // picture.
                    if (bean.getCount() > 1) {
                        holder.setText(R.id.tv_count, String.valueOf(bean.getCount()));
                        holder.setGone(R.id.tv_count, false);
                    } else {
                        holder.setGone(R.id.tv_count, true);
                    }
                }
                break;
            }
            case TYPE_GOODS_PRICE_TREND: {
                GoodsCountUpdateBean trendItem = (GoodsCountUpdateBean) item;
                // A count of 3.0 gives count % 1.0 == 0.0 and is printed as "3" through the int
                // cast, while 2.5 has a remainder and is printed as "2.5".
                double count = trendItem.count;
                // 整数数量不显示小数部分
                holder.setText(R.id.tv_name, trendItem.time)
                        .setText(R.id.tv_count, count % 1.0 == 0.0 ? String.valueOf((int) count) : String.valueOf(count))
                        .setText(R.id.tv_value, trendItem.billPayBean != null ? "" + trendItem.billPayBean.getPrice() : "")
                        .setImageResource(R.id.iv_link,
                                trendItem.billPayBean == null ? R.drawable.icon_link : R.drawable.icon_delete);
                break;
            }
            case TYPE_GOODS_SELECT:
                bindGoodsItem(holder, (GoodsBean) item); break;
            case TYPE_GOODS_STATUS: {
                GoodsStatusBean data = (GoodsStatusBean) item;
                // Rows with an empty goods id act as status headers and show the status name; rows
                // tied to goods show the goods name.
                holder.setText(R.id.tv_name, TextUtils.isEmpty(data.getGoodsId()) ? data.getStatusName() : data.getName())
                        .setText(R.id.tv_status, data.getStatusString())
                        .setText(R.id.tv_count, "数量：" + AppUtils.formatNumber(data.getCount()))
                        .setGone(R.id.ll_status, !data.isShowStatus());
                // Status 1, 2 or 3 gives the matching one of three tabs the rounded blue
                // background and clears the other two. Any other status clears all three, so no
                // tab stays highlighted from a recycled row.
                if (data.getStatus() == 1) {
                    holder.setBackgroundResource(R.id.tv_status_1, R.drawable.bg_blue_color_corner_30)
                            .setBackgroundResource(R.id.tv_status_2, R.color.color_translate)
                            .setBackgroundResource(R.id.tv_status_3, R.color.color_translate);
                } else if (data.getStatus() == 2) {
                    holder.setBackgroundResource(R.id.tv_status_1, R.color.color_translate)
                            .setBackgroundResource(R.id.tv_status_2, R.drawable.bg_blue_color_corner_30)
                            .setBackgroundResource(R.id.tv_status_3, R.color.color_translate);
                } else if (data.getStatus() == 3) {
                    holder.setBackgroundResource(R.id.tv_status_1, R.color.color_translate)
                            .setBackgroundResource(R.id.tv_status_2, R.color.color_translate)
                            .setBackgroundResource(R.id.tv_status_3, R.drawable.bg_blue_color_corner_30);
                } else {
                    holder.setBackgroundResource(R.id.tv_status_1, R.color.color_translate)
                            .setBackgroundResource(R.id.tv_status_2, R.color.color_translate)
                            .setBackgroundResource(R.id.tv_status_3, R.color.color_translate);
                }
                // A cover is loaded only for goods rows that have one; header rows and goods
                // without a cover get the no-cover image.
                if (!TextUtils.isEmpty(data.getGoodsId()) && !TextUtils.isEmpty(data.getCover())) {
                    RequestOptions options = new RequestOptions()
                            .transform(new CenterCrop(), new RoundedCorners(app.net.AppUtils.dpToPx(getContext(), 5.0F)));
                    Glide.with(getContext())
                            .load(AppDataUtils.getFileInFilesDir(getContext(), data.getCover()).getAbsolutePath())
                            .apply(options)
                            .into((ImageView) holder.getView(R.id.iv_cover));
                } else {
                    Glide.with(getContext()).clear((ImageView) holder.getView(R.id.iv_cover));
                    holder.setImageResource(R.id.iv_cover, R.mipmap.icon_no_cover);
                }
                break;
            }
            case TYPE_BILL_SUBCLASS: {
                GoodsCategoryBean data = (GoodsCategoryBean) item;
                holder.setText(R.id.tv_text, data.getSubclass());
                break;
            }
            case TYPE_REFLECTION_HABIT_COMBO: {
                // The bundle's habit title names the row, and its items list feeds the nested
                // partner list.
                HabitBundle data = (HabitBundle) item;
                TextView tvHabitName = holder.findView(R.id.tv_habit_name);
                tvHabitName.setText(data.habit.getTitle());

                RecyclerView rv = holder.findView(R.id.rv_partners);
                // The nested horizontal list keeps its layout manager and adapter across rebinds
                // of a recycled holder. Both are created only when missing, and later binds just
                // replace the partner data through setList.
                if (rv.getLayoutManager() == null) {
                    rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                }
                PartnerStatAdapter partnerAdapter;
                if (rv.getAdapter() instanceof PartnerStatAdapter) {
                    partnerAdapter = (PartnerStatAdapter) rv.getAdapter();
                } else {
                    partnerAdapter = new PartnerStatAdapter(R.layout.item_reflection_habit_combo_partner, null);
                    rv.setAdapter(partnerAdapter);
                }
                partnerAdapter.setList(data.items);
                break;
            }
            case TYPE_PROJECT_50: {
                HabitDayBean data = (HabitDayBean) item;
                ColorRingView view = holder.findView(R.id.color_ring_view);
                // A cell with a null or empty date is made INVISIBLE rather than GONE, so the grid
                // keeps its slot and the following cells do not shift.
                if (data.getDate() != null && !data.getDate().isEmpty()) {
                    view.setVisibility(View.VISIBLE);
                    ArrayList<Integer> colors = new ArrayList<>();
                    // Each colour string is parsed on its own. An entry that fails to parse is
                    // logged and skipped, so the ring receives only the valid colours, possibly
                    // none.
                    for (String colorStr : data.getHabitColors()) {
                        try {
                            int color = Color.parseColor(colorStr);
                            colors.add(color);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    view.setColors(colors);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
                break;
            }
            case TYPE_HABIT_FREQUENCY: {
                NamedCount data = (NamedCount) item;
                // The subtitle field carries the colour string. A null subtitle defaults to black,
                // and a malformed one falls back to opaque black 0xFF000000 instead of throwing,
                // so the dot and the name always get a colour.
                String colorRaw = data.subtitle != null ? data.subtitle : "#000000";
                int parsedColor;
                try { parsedColor = Color.parseColor(colorRaw); } catch (Exception e) { parsedColor = 0xFF000000; }

                View dot = holder.findView(R.id.v_color);
                // A new oval drawable is built on every bind, so dots in different rows never
                // share one mutable background.
                GradientDrawable circleBg = new GradientDrawable();
                circleBg.setShape(GradientDrawable.OVAL);
                circleBg.setColor(parsedColor);
                dot.setBackground(circleBg);

                TextView tvName = holder.findView(R.id.tv_name);
                tvName.setText(data.title != null ? data.title : "");
                tvName.setTextColor(parsedColor);

                TextView tvCount = holder.findView(R.id.tv_count);
                UiHelper.appendAndSetText(new StringBuilder(), data.count, "次", tvCount);
                break;
            }
            case TYPE_HABIT_MONTH_DAY: {
                HabitChip data = (HabitChip) item;
                holder.setText(R.id.tv_name, data.label);
                holder.setText(R.id.tv_time, data.amount);
                // The name chip gets a 12dp rounded rectangle filled with the chip's own colour,
                // built per bind for the same reason as other per-row drawables.
                GradientDrawable nameBg = new GradientDrawable();
                nameBg.setShape(GradientDrawable.RECTANGLE);
                nameBg.setCornerRadius(app.net.AppUtils.dpToPx(getContext(), 12.0F));
                nameBg.setColor(data.color);
                holder.getView(R.id.tv_name).setBackground(nameBg);
                break;
            }
            case TYPE_REFLECTION_YEAR_ANCHOR: {
                KeyValuePair data = (KeyValuePair) item;
                holder.setText(R.id.tv_anchor_title, data.key);
                holder.setText(R.id.tv_anchor_content, data.value);
                break;
            }
            case TYPE_REFLECTION_YEAR_HEAT: {
                // Each item is one day cell; its day number is the label.
                CellState cell = (CellState) item;
                View heatBlock = holder.getView(R.id.heat_block);
                TextView tvLabel = holder.getView(R.id.heat_label);

                // The 4dp margins on each side are reapplied on every bind and converted with the
                // screen density. At density 2.75 this gives (int)(4 * 2.75) = 11 px per side.
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
                float scale = getContext().getResources().getDisplayMetrics().density;
                mlp.setMarginStart((int) (4 * scale));
                mlp.setMarginEnd((int) (4 * scale));
                holder.itemView.setLayoutParams(mlp);
                // The layout request is posted, so it runs after the new layout params are applied
                // and the current pass finishes, and the heat block is then measured again with
                // the changed margins.
                heatBlock.post(new Runnable() { public void run() { heatBlock.requestLayout(); } });

                tvLabel.setText(String.valueOf(cell.day));
                // Today's cell uses a fixed highlighted drawable. Every other day gets a 6dp
                // rounded rectangle filled directly with cell.count, which is therefore used as a
                // colour int rather than a number.
                if (cell.today) {
                    heatBlock.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_bg2_color_corner_8));
                    tvLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_4));
                } else {
                    GradientDrawable bg = new GradientDrawable();
                    bg.setCornerRadius((int) (6 * getContext().getResources().getDisplayMetrics().density));
                    bg.setColor(cell.count);
                    heatBlock.setBackground(bg);
                    tvLabel.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_3));
                }
                break;
            }
            case TYPE_HOME_CONTROL:
                bindIconItem(holder, (LabelEntry) item); break;
            case TYPE_HOME_OPEN:
                bindIconItem(holder, (LabelEntry) item); break;
            case TYPE_ICON_CALENDAR: {
                IconCalendarBean data = (IconCalendarBean) item;
                // A calendar with 4 icons and 12 records shows "图标 4" and "记录 12"; the description
                // view is hidden when the description is empty.
                holder.setText(R.id.tv_title, data.getName())
                        .setText(R.id.tv_desc, data.getDescription())
                        .setText(R.id.tv_icon_count, "图标 " + data.getIcons().size())
                        .setText(R.id.tv_record_count, "记录 " + data.getRecordCount())
                        .setGone(R.id.tv_desc, TextUtils.isEmpty(data.getDescription()));

                GradientDrawable bg = new GradientDrawable();
                // The theme colour string goes straight to Color.parseColor. The radius of 999
                // makes the level badge a pill whatever its height.
                bg.setColor(Color.parseColor(data.getThemeColor()));
                bg.setCornerRadius(999f);
                // The null check lets the row bind even when its layout has no level view.
                View levelView = holder.itemView.findViewById(R.id.tv_level);
                if (levelView != null) {
                    levelView.setBackground(bg);
                }

                HeatMapView5 heatMap = holder.getView(R.id.heat_map);
                // The heat map's mode and temp fields are reset and it is invalidated before the
                // month's record days are applied, so a recycled map does not keep state from
                // another calendar.
                heatMap.setColorData(data.getThemeColor());
                heatMap.setHeatMapMode(false);
                heatMap.tempType = 0;
                heatMap.tempValue = "";
                heatMap.invalidate();
                heatMap.setDatesWithData(data.getCurrentMonthRecordDays());
                break;
            }
            case TYPE_IMAGE_BED:
                bindImageItem(holder, (String) item); break;
            // The pair's first value is shown as the name and its second as the value.
            case TYPE_IMAGE_INFO: {
                TextPair data = (TextPair) item;
                holder.setText(R.id.tv_name, data.first).setText(R.id.tv_value, data.second);
                break;
            }
            case TYPE_LIFE_RULE_LOG: {
                ScoreRecordBean data = (ScoreRecordBean) item;
                holder.setText(R.id.tv_name, data.name != null ? data.name : "");
                // Positive scores get a "+" prefix through formatWithPrefix, while zero and
                // negative scores print as they are, so -3 shows "-3" and 0 shows "0".
                holder.setText(R.id.tv_score, data.score > 0 ? StringUtils.formatWithPrefix("+", data.score) : String.valueOf(data.score));
                // A null time is passed on as an empty string.
                holder.setText(R.id.tv_time, com.bumptech.glide.c_2.y(data.time != null ? data.time : ""));
                // The note view is hidden for a null or empty note and shown otherwise, so a
                // recycled row never shows an old note.
                if (TextUtils.isEmpty(data.note != null ? data.note : "")) {
                    holder.setGone(R.id.tv_note, true);
                } else {
                    holder.setGone(R.id.tv_note, false);
                    holder.setText(R.id.tv_note, data.note != null ? data.note : "");
                }
                // The score colour follows its sign: green for gains, red for losses and a neutral
                // title colour for zero.
                if (data.score > 0) {
                    holder.setTextColor(R.id.tv_score, getContext().getColor(R.color.color_green));
                } else if (data.score < 0) {
                    holder.setTextColor(R.id.tv_score, getContext().getColor(R.color.color_red));
                } else {
                    holder.setTextColor(R.id.tv_score, getContext().getColor(R.color.color_title_3));
                }
                break;
            }
            case TYPE_LIFE_RULE_TEMPLATE: {
                LabelPair data = (LabelPair) item;
                holder.setText(R.id.tv_name, data.getName());
                // Template counts follow the same sign rule as log scores. The unit text reuses
                // the note view and hides it when empty.
                holder.setText(R.id.tv_score, data.count > 0 ? StringUtils.formatWithPrefix("+", data.count) : String.valueOf(data.count));
                if (TextUtils.isEmpty(data.getUnit())) {
                    holder.setGone(R.id.tv_note, true);
                } else {
                    holder.setGone(R.id.tv_note, false);
                    holder.setText(R.id.tv_note, data.getUnit());
                }
                break;
            }
            case TYPE_DRINK_MONTH: {
                ScheduleBlock data = (ScheduleBlock) item;
                // All-day blocks use a different date text colour from the rest.
                holder.setTextColorRes(R.id.tv_date, data.allDay ? R.color.color_title_4 : R.color.color_title_2);

                RoundedCornerFrameLayout rcf = holder.getView(R.id.rcf_main);
                // A startMinute of -1 marks an empty grid slot with no text and a transparent
                // background. Otherwise the value itself is shown as the cell's date text.
                if (data.startMinute == -1) {
                    holder.setText(R.id.tv_date, "");
                    rcf.setBackgroundColor(getContext().getColor(R.color.color_translate));
                } else {
                    holder.setText(R.id.tv_date, "" + data.startMinute);
                    // All-day cells stay transparent. Other cells are coloured by the sign of
                    // dotCount: positive is green, negative is red and zero is gray.
                    if (data.allDay) {
                        rcf.setBackgroundColor(getContext().getColor(R.color.color_translate));
                    } else if (data.dotCount > 0) {
                        rcf.setBackgroundColor(getContext().getColor(R.color.color_green));
                    } else if (data.dotCount < 0) {
                        rcf.setBackgroundColor(getContext().getColor(R.color.color_red));
                    } else {
                        rcf.setBackgroundColor(getContext().getColor(R.color.color_gray));
                    }
                }
                break;
            }
            case TYPE_LINK_MANAGE:
                bindLinkItem(holder, (LinkManageBean) item); break;
            case TYPE_LINK_MANAGE_GRID:
                bindLinkItem(holder, (LinkManageBean) item); break;
            case TYPE_LINK_SELECT:
                bindLinkItem(holder, (LinkManageBean) item); break;
            case TYPE_MONTH_EVENT_COLOR: {
                // The item is a raw int array of colours and only its first two entries are used.
                // A null array or one with fewer than two entries falls back to color_bg_2 for
                // both gradient stops, which gives a flat fill.
                int[] colors = (int[]) item;
                View colorView = holder.getView(R.id.view_color);
                int color1 = getContext().getColor(R.color.color_bg_2);
                int color2 = color1;
                if (colors != null && colors.length >= 2) {
                    color1 = colors[0];
                    color2 = colors[1];
                }
                // The gradient runs diagonally from top-left to bottom-right with 8dp corners,
                // which is 22 px at density 2.75.
                GradientDrawable gradientDrawable = new GradientDrawable(
                        GradientDrawable.Orientation.TL_BR, new int[]{color1, color2});
                gradientDrawable.setCornerRadius(8 * getContext().getResources().getDisplayMetrics().density);
                colorView.setBackground(gradientDrawable);
                break;
            }
            case TYPE_MARKDOWN_QUERY_ADD: {
                ToggleOption option = (ToggleOption) item;
                holder.setText(R.id.tv_name, option.label);
                break;
            }
            case TYPE_MED_DISEASE: {
                MedUserDiseaseBean data = (MedUserDiseaseBean) item;
                holder.setText(R.id.tv_user_name, data.getUserName());
                String startDate = data.getStartDate();
                long days = 0;
                try {
                    // The start date must match yyyy-MM-dd. Elapsed days come from integer
                    // division of milliseconds, so 36 hours since the start gives 1. A null or
                    // unparseable date is caught and leaves days at 0.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Date date = sdf.parse(startDate);
                    days = (new Date().getTime() - date.getTime()) / (1000 * 60 * 60 * 24);
                } catch (Exception e) {
                }
                // Missing disease or medicine names fall back to prompt text, so neither line
                // shows an empty segment.
                String diseaseName = TextUtils.isEmpty(data.getDiseaseName()) ? "未填写病情名称" : data.getDiseaseName();
                holder.setText(R.id.tv_disease_info, diseaseName + " · 持续 " + days + " 天");
                String medName = TextUtils.isEmpty(data.getMedicineName()) ?
                        "点击进入病人页" : "已选药品：" + data.getMedicineName();
                holder.setText(R.id.tv_medicine_count, medName);
                break;
            }
            // History images and any unknown type go to the default branch of bindImageItem, which
            // loads into iv_main with 8dp corners.
            case TYPE_MED_RECORD_HISTORY_IMAGE:
                bindImageItem(holder, (String) item); break;
            default:
                bindImageItem(holder, (String) item); break;
        }
    }

    // ==================== 辅助方法 ====================

    public final void bindGoodsItem(BaseViewHolder holder, GoodsBean bean) {
        // Switches on the adapter type again. TYPE_DEFAULT shows only the cover and the name,
        // while any other type that reaches here, such as goods select, also builds a description
        // from class, subclass and count.
        switch (itemType) {
            case TYPE_DEFAULT: {
                // TYPE_DEFAULT loads the raw cover from the files directory with 8dp corners.
                // Other goods types resolve the path through AppDataUtils and use 5dp corners.
                if (TextUtils.isEmpty(bean.getCover())) {
                    Glide.with(getContext()).clear((ImageView) holder.getView(R.id.iv_cover));
                    ((ImageView) holder.getView(R.id.iv_cover)).setImageResource(R.mipmap.icon_no_cover);
                } else {
                    RequestOptions options = new RequestOptions()
                            .transform(new CenterCrop(), new RoundedCorners(app.net.AppUtils.dpToPx(getContext(), 8.0F)));
                    Glide.with(getContext())
                            .load(AppDataUtils.getFileInFilesDir(getContext(), bean.getCover()).getAbsolutePath())
                            .apply(options)
                            .into((ImageView) holder.getView(R.id.iv_cover));
                }
                holder.setText(R.id.tv_name, bean.getName());
                break;
            }
            default: {
                ImageView imageView = holder.getView(R.id.iv_cover);
                String cover = bean.getCover();
                // The path comes from resolveImagePath. An empty result counts as no usable image,
                // and the no-cover fallback is then shown after any pending load is cancelled.
                String imagePath = AppDataUtils.resolveImagePath(getContext(), cover);
                RequestOptions requestOptions = new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(app.net.AppUtils.dpToPx(getContext(), 5.0F)));
                if (!TextUtils.isEmpty(imagePath)) {
                    Glide.with(getContext()).load(imagePath).apply(requestOptions).into(imageView);
                } else {
                    Glide.with(getContext()).clear(imageView);
                    imageView.setImageResource(R.mipmap.icon_no_cover);
                }
                holder.setText(R.id.tv_name, bean.getName());
                StringBuilder sb = new StringBuilder();
                appendSeparated(sb, bean.getMyClass());
                appendSeparated(sb, bean.getSubclass());
                // stripTrailingZeros removes redundant decimals, so 2.50 becomes "2.5".
                // toPlainString then avoids exponent form, so 100 prints as "100" rather than
                // "1E+2".
                appendSeparated(sb, "数量 " + BigDecimal.valueOf(bean.getCount()).stripTrailingZeros().toPlainString());
                holder.setText(R.id.tv_description, sb.toString());
                break;
            }
        }
    }

    /**
     * For most types the string is an image source, but for the location child picker it is plain
     * text shown as the name.
     */
    public final void bindImageItem(BaseViewHolder holder, String cover) {
        switch (itemType) {
            case TYPE_IMAGE_BED:
                ImageView imageView = holder.getView(R.id.iv_main);
                RequestOptions options = new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(app.net.AppUtils.dpToPx(getContext(), 5.0F)));
                // Image bed rows load the string directly into iv_main with 5dp corners.
                Glide.with(getContext()).load(cover).apply(options).into(imageView);
                break;
            case TYPE_GOODS_LOCATION_CHOOSE_CHILD:
                holder.setText(R.id.tv_name, cover);
                break;
            default:
                // All remaining types, including medical history images, use 8dp corners.
                RequestOptions options2 = new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(app.net.AppUtils.dpToPx(getContext(), 8.0F)));
                Glide.with(getContext()).load(cover).apply(options2)
                        .into((ImageView) holder.getView(R.id.iv_main));
                break;
        }
    }

    /**
     * data.priority is passed to setImageResource and getDrawable, so it must hold a drawable
     * resource id.
     */
    public final void bindIconItem(BaseViewHolder holder, LabelEntry data) {
        switch (itemType) {
            case TYPE_HOME_CONTROL: {
                // 支持 hint 作为自定义图片路径
                holder.setText(R.id.tv_name, data.label);
                ImageView iconView = holder.getView(R.id.iv_icon);
                ImageView bgView = holder.getView(R.id.iv_bg);
                View maskView = holder.getView(R.id.view_bg_mask);
                // When pinned with a hint, the hint image fills the background under a visible
                // mask and the resource icon sits on top. Unpinned with a hint, the image itself
                // becomes a circular icon, and the resource drawable shows while it loads or if it
                // fails. With no hint, only the resource icon is shown.
                if (!TextUtils.isEmpty(data.hint) && data.pinned) {
                    Glide.with(getContext()).load(data.hint)
                            .transform(new CenterCrop(), new RoundedCorners(16))
                            .into(bgView);
                    bgView.setVisibility(View.VISIBLE);
                    maskView.setVisibility(View.VISIBLE);
                    iconView.setImageResource(data.priority);
                } else if (!TextUtils.isEmpty(data.hint)) {
                    // Background and mask are hidden in both unpinned branches, so a recycled
                    // pinned row does not leave its image behind.
                    bgView.setVisibility(View.GONE);
                    maskView.setVisibility(View.GONE);
                    Drawable drawable = ContextCompat.getDrawable(getContext(), data.priority);
                    Glide.with(getContext()).load(data.hint)
                            .placeholder(drawable)
                            .error(drawable)
                            .circleCrop()
                            .into(iconView);
                } else {
                    bgView.setVisibility(View.GONE);
                    maskView.setVisibility(View.GONE);
                    iconView.setImageResource(data.priority);
                }
                ((RoundedCornerFrameLayout) holder.getView(R.id.rcf_icon))
                        .setBackgroundColor(getContext().getColor(R.color.color_translate));
                break;
            }
            default: {
                // 只设名称+颜色+图标
                holder.setText(R.id.tv_name, data.label)
                        .setTextColorRes(R.id.tv_name, data.locked ? R.color.color_blue : R.color.color_title_2)
                        .setImageResource(R.id.iv_icon, data.priority);
                break;
            }
        }
    }

    /**
     * All three link layouts prefer the logo when it starts with "http" and use the link only when
     * the logo does not.
     */
    public final void bindLinkItem(BaseViewHolder holder, LinkManageBean bean) {
        switch (itemType) {
            case TYPE_LINK_MANAGE: {
                holder.setText(R.id.tv_name, bean.getName());
                // The description view is made visible again explicitly whenever there is text, so
                // a row recycled from one without a description still shows it.
                if (!TextUtils.isEmpty(bean.getDescribe())) {
                    holder.setText(R.id.tv_desc, bean.getDescribe()).setGone(R.id.tv_desc, false);
                } else {
                    holder.setGone(R.id.tv_desc, true);
                }
                // The favicon address comes from AppUtils.faviconUrl. Without an http logo or
                // link, the icon is made invisible through setVisible and keeps its space in the
                // row.
                if (bean.getLogo().startsWith("http")) {
                    Glide.with(getContext()).load(AppUtils.faviconUrl(bean.getLogo()))
                            .into((ImageView) holder.getView(R.id.iv_cover));
                    holder.setVisible(R.id.iv_cover, true);
                } else if (bean.getLink().startsWith("http")) {
                    Glide.with(getContext()).load(AppUtils.faviconUrl(bean.getLink()))
                            .into((ImageView) holder.getView(R.id.iv_cover));
                    holder.setVisible(R.id.iv_cover, true);
                } else {
                    holder.setVisible(R.id.iv_cover, false);
                }
                break;
            }
            case TYPE_LINK_MANAGE_GRID: {
                // 用 "https://favicon.im/" + url 拼接加载
                holder.setText(R.id.tv_name, bean.getName());
                if (bean.getLogo().startsWith("http")) {
                    Glide.with(getContext()).load("https://favicon.im/" + bean.getLogo())
                            .into((ImageView) holder.getView(R.id.iv_cover));
                    holder.setVisible(R.id.iv_cover, true);
                } else if (bean.getLink().startsWith("http")) {
                    Glide.with(getContext()).load("https://favicon.im/" + bean.getLink())
                            .into((ImageView) holder.getView(R.id.iv_cover));
                    holder.setVisible(R.id.iv_cover, true);
                } else {
                    // Grid rows with no http source also keep the icon's space but leave it
                    // invisible.
                    holder.setVisible(R.id.iv_cover, false);
                }
                break;
            }
            default: {
                // Select rows, and any other type that reaches here, show the description as a
                // remark that is hidden when empty.
                holder.setText(R.id.tv_name, bean.getName())
                        .setText(R.id.tv_remark, bean.getDescribe())
                        .setGone(R.id.tv_remark, TextUtils.isEmpty(bean.getDescribe()));
                ImageView imageView = holder.getView(R.id.iv_cover);
                String imageUrl = null;
                if (bean.getLogo().startsWith("http")) {
                    imageUrl = AppUtils.faviconUrl(bean.getLogo());
                } else if (bean.getLink().startsWith("http")) {
                    imageUrl = AppUtils.faviconUrl(bean.getLink());
                }
                // Unlike the other two link layouts, a row with no http source keeps the cover
                // visible and shows the no-cover image.
                if (!TextUtils.isEmpty(imageUrl)) {
                    Glide.with(getContext()).load(imageUrl).into(imageView);
                } else {
                    imageView.setImageResource(R.mipmap.icon_no_cover);
                }
                break;
            }
        }
    }
}
