/*
 * Binds many unrelated row kinds for BaseQuickAdapter lists, using one integer item type fixed at
 * construction to pick both the row layout and the binding branch. The int constructor passes the
 * type through layoutOf, while the other two constructors pair a layout with type 14 or type 9.
 * convert casts each row object to the bean class that the type expects. It either fills the views
 * itself or hands off to bindEmotion, bindFoodEat, bindGoodsCount or bindGoods, which switch on
 * the same field again to choose among related layouts. Some rows host a nested RecyclerView with
 * its own adapter, including a second MultiTypeItemAdapter of type 25 for goods count entries, and
 * send taps to listener objects built from this adapter, the row data and a numeric code.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DispatchingClickListener;
import com.quasavik.mylibrary.activity.MultiActionListener;
import com.quasavik.mylibrary.bean.DataViewBean;
import com.quasavik.mylibrary.bean.DecisionMakingBean;
import com.quasavik.mylibrary.bean.DecisionMakingCategoryBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.EmotionCommentBean;
import com.quasavik.mylibrary.bean.EmotionMonthBean;
import com.quasavik.mylibrary.bean.EmotionMonthListBean;
import com.quasavik.mylibrary.bean.FeedFilter;
import com.quasavik.mylibrary.bean.FoodEatBean;
import com.quasavik.mylibrary.bean.FoodTypeBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.HomeMenuItem;
import com.quasavik.mylibrary.bean.IconLabel;
import com.quasavik.mylibrary.bean.NamedList2;
import com.quasavik.mylibrary.bean.NutritionBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.ToggleOption;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.ValueEntry;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.LabeledText;
import com.quasavik.mylibrary.utils.TimeRange;
import com.quasavik.mylibrary.widget.GradientCornerView;
import com.quasavik.mylibrary.widget.TopCornersRoundedTransform;

import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;
import app.net.AppUtils;
import app.store.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The item type is the only field declared here, and every bind path reads it, so lists of
 * different row kinds each need their own adapter instance.
 */
public class MultiTypeItemAdapter extends BaseQuickAdapter
{
  /**
   * Selects both the layout and the binding branch. convert casts each row to the bean class for
   * this type, so a row of any other class for the same type fails with ClassCastException.
   */
  public final int   itemType;

  public MultiTypeItemAdapter (int pItemType)
  {
    // layoutOf runs before the field is assigned because the super call must come first. The data
    // list starts as null, and rows are supplied later through setList, as bindGoods does for the
    // nested type-25 adapter.
    super(layoutOf(pItemType), null);
    itemType = pItemType;
  }

  public MultiTypeItemAdapter (List pData)
  {
    // The home header layout is paired with type 14, whose branch in convert expects HomeMenuItem
    // rows.
    super(R.layout.item_family_home_header_module, pData);
    itemType = 14;
  }

  public MultiTypeItemAdapter (int pLayoutResId, ArrayList pData)
  {
    // The caller chooses the layout, but rows always bind as type 9, so that layout must provide
    // tv_date and recycler_view for the EmotionMonthListBean branch.
    super(pLayoutResId, pData);
    itemType = 9;
  }

  // 根据条目类型选择布局
  private static int layoutOf (int pType)
  {
    // Types without a case, 0 among them, fall through to the countdown date layout, and convert's
    // case 0 binds LabeledText rows onto it. A new type needs a case here and a matching branch in
    // convert, or it gets this layout and the GoodsBean binding.
    switch (pType)
    {
      case 13:
        return R.layout.item_excel_cell_detail;

      case 12:
        return R.layout.item_evaluate_category_edit;

      case 29:
        return R.layout.item_goods_favorite_top;

      case 28:
        return R.layout.item_goods_select;

      case 27:
        return R.layout.item_goods_early_warning_v2;

      case 26:
        return R.layout.item_goods_count_month;

      case 25:
        return R.layout.item_goods_count_list_no_edit_2;

      case 24:
        return R.layout.item_goods_count_list;

      case 23:
        return R.layout.item_food_text;

      case 22:
        return R.layout.item_food_eat;

      case 21:
        return R.layout.item_food;

      case 20:
        return R.layout.item_flow_layout_child;

      case 19:
        return R.layout.item_fitness_plan;

      case 18:
        return R.layout.item_family_todo_day;

      case 17:
        return R.layout.item_family_schedule_plan;

      case 16:
        return R.layout.item_family_schedule_free_time;

      case 15:
        return R.layout.item_family_message_add;

      case 11:
        return R.layout.item_emotion_small;

      case 10:
        return R.layout.item_emotion_select;

      case 9:
        return R.layout.item_emotion_month_list;

      case 8:
        return R.layout.item_emotion_list;

      case 7:
        return R.layout.item_emotion_echo_step;

      case 6:
        return R.layout.item_emotion_double;

      case 5:
        return R.layout.item_emotion_comment;

      case 4:
        return R.layout.item_decision_making_category;

      case 3:
        return R.layout.item_decision_making;

      case 2:
        return R.layout.item_data_view_data_list;

      case 1:
        return R.layout.item_data_view;

      default:
        return R.layout.item_countdown_day_date;
    }
  }

  /**
   * Dispatches only on itemType and never on the row object, so one adapter binds a single kind of
   * row. Type 29 and any unlisted value share the GoodsBean branch at the end.
   */
  @Override
  public void convert (BaseViewHolder holder, Object o)
  {
    switch (itemType)
    {
      case 0:
        // hasText decides both the shown text and its color, so a row without text gets the
        // placeholder label in the lighter color_title_3, and the two never disagree.
        LabeledText labeledText = (LabeledText) o;
        TextView tv_name = holder.getView(R.id.tv_name);
        holder
                .setText(R.id.tv_name, labeledText.hasText() ? labeledText.text : "名称(可选)")
                .setTextColor(R.id.tv_name, getContext().getColor(labeledText.hasText() ? R.color.color_title_2 : R.color.color_title_3));
        // A new DispatchingClickListener carrying this adapter, the row and code 13 is attached on
        // every bind, so a recycled view never keeps the listener of the row it showed before.
        tv_name.setOnClickListener(new DispatchingClickListener(this, labeledText, 13));
        holder.setText(R.id.tv_date, labeledText.label);
        break;
      case 1:
        DataViewBean dataViewBean = (DataViewBean) o;
        // The description view is hidden when its text is null or empty, so rows without one take
        // no space.
        holder.setText(R.id.tv_name, dataViewBean.getName())
                .setText(R.id.tv_description, dataViewBean.getDescription())
                .setGone(R.id.tv_description, TextUtils.isEmpty(dataViewBean.getDescription()));
        break;
      case 2:
        IconLabel iconLabel = (IconLabel) o;
        holder.setText(R.id.tv_name, iconLabel.iconName).setText(R.id.tv_value, iconLabel.label);
        break;
      case 3:
        DecisionMakingBean decisionMakingBean = (DecisionMakingBean) o;
        // Type 0 selects the target-no icon and any other value the target-yes icon. An empty
        // description or category falls back to fixed text, and a non-empty category is shown with
        // a leading '#'.
        holder.setImageResource(R.id.iv_cover, decisionMakingBean.getType() == 0 ? R.mipmap.icon_target_no : R.mipmap.icon_target_yes)
                .setText(R.id.tv_content, decisionMakingBean.getContent())
                .setText(R.id.tv_desc, !TextUtils.isEmpty(decisionMakingBean.getDescribe()) ? decisionMakingBean.getDescribe() : "暂未思考如何改进")
                .setText(R.id.tv_category, TextUtils.isEmpty(decisionMakingBean.getCategory()) ? "未分类" : "#" + decisionMakingBean.getCategory());
        break;
      case 4:
        DecisionMakingCategoryBean decisionMakingCategoryBean = (DecisionMakingCategoryBean) o;
        holder.setText(R.id.tv_content, decisionMakingCategoryBean.getName())
                .setText(R.id.tv_desc, !TextUtils.isEmpty(decisionMakingCategoryBean.getDescribe()) ? decisionMakingCategoryBean.getDescribe() : "暂未思考如何改进");
        break;
      case 5:
        EmotionCommentBean emotionCommentBean = (EmotionCommentBean) o;
        holder.setText(R.id.tv_text, emotionCommentBean.getContent())
                .setText(R.id.tv_date, com.quasavik.mylibrary.utils.AppUtils.formatRelativeTime(emotionCommentBean.getUpdatedAt()));
        // view_end is hidden only on the last row, found by comparing the layout position with the
        // data size minus one. With three comments, position 2 hides it.
        holder.setGone(R.id.view_end, holder.getLayoutPosition() == getData().size() - 1);
        break;
      case 6:
        EmotionBean emotionBean = (EmotionBean) o;
        // Types 6, 10 and 11 all pass EmotionBean rows to bindEmotion, which branches on itemType
        // again to pick the binding for each layout.
        bindEmotion(holder, emotionBean);
        break;
      case 7:
        FeedFilter feedFilter = (FeedFilter) o;
        holder.setText(R.id.tv_label, feedFilter.keyword);
        // The divider line shows only for filters that are not archived.
        holder.setVisible(R.id.v_line, !feedFilter.archived);
        int dotColor;
        // Starred takes precedence over unread. A starred filter is blue whatever its sortOrder.
        // Only unread, unstarred filters try sortOrder as a color string, and any exception from
        // parsing it falls back to the same blue. All other filters use color_title_4.
        if (feedFilter.starred)
        {
          dotColor = getContext().getColor(R.color.color_blue);
        } else if (feedFilter.unread)
        {
          // 解析自定义颜色，失败时使用默认蓝色
          try { dotColor = Color.parseColor(feedFilter.sortOrder); }
          catch (Exception e) { dotColor = getContext().getColor(R.color.color_blue); }
        } else
        {
          dotColor = getContext().getColor(R.color.color_title_4);
        }
        // A new oval drawable on each bind keeps one row's color from reaching another recycled
        // row, and the label reuses dotColor so the text and the dot always match.
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(dotColor);
        holder.getView(R.id.v_circle).setBackground(dot);
        holder.setTextColor(R.id.tv_label, dotColor);

        break;
      case 8:
        EmotionMonthBean emotionMonthBean = (EmotionMonthBean) o;
        ImageView iv_main = holder.getView(R.id.iv_main);
        // rcf_bg is hidden whenever the date is null or empty.
        holder.setText(R.id.tv_date, emotionMonthBean.getDate()).setGone(R.id.rcf_bg, TextUtils.isEmpty(emotionMonthBean.getDate()));
        // With no image the drawable is cleared, so a recycled cell does not keep another entry's
        // picture.
        if (!TextUtils.isEmpty(emotionMonthBean.getImage()))
        {
          // Glide applies the transforms in order, so the 5 dp corners are cut from the already
          // center-cropped bitmap.
          RequestOptions opts = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(getContext(), 5)));
          com.bumptech.glide.Glide.with(getContext()).load(AppDataUtils.resolveImagePath(getContext(), emotionMonthBean.getImage())).apply(opts).into(iv_main);
        } else
        {
          iv_main.setImageDrawable(null);
        }
        break;
      case 9:
        EmotionMonthListBean emotionMonthListBean = (EmotionMonthListBean) o;
        holder.setText(R.id.tv_date, emotionMonthListBean.getDate());
        RecyclerView recyclerView_2 = holder.getView(R.id.recycler_view);
        // A new three-column grid manager and MediaAdapter are built on every bind instead of
        // being reused from the holder.
        recyclerView_2.setLayoutManager(new GridLayoutManager(getContext(), 3));
        MediaAdapter mediaAdapter_2 = new MediaAdapter(R.layout.item_image_with_video, true);
        // Media taps go to a CallbackDispatcher built with this adapter, the month bean and code
        // 3.
        mediaAdapter_2.setOnItemClickListener(new CallbackDispatcher(this, emotionMonthListBean, 3));
        recyclerView_2.setAdapter(mediaAdapter_2);
        mediaAdapter_2.setList(emotionMonthListBean.getImages());
        break;
      case 10:
        EmotionBean emotionBean1 = (EmotionBean) o;
        bindEmotion(holder, emotionBean1);
        break;
      case 11:
        EmotionBean emotionBean_2 = (EmotionBean) o;
        bindEmotion(holder, emotionBean_2);
        break;
      case 12:
        NamedList2 namedList2 = (NamedList2) o;
        holder.setText(R.id.tv_text, namedList2.name);
        // In this branch ll_edit is always hidden and the nested grid is always shown.
        holder.setGone(R.id.ll_edit, true).setGone(R.id.recycler_view, false);
        RecyclerView recyclerView_22 = holder.getView(R.id.recycler_view);
        recyclerView_22.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // At most three items are shown. A list of five gives subList(0, 3), a view of items 0 to
        // 2 backed by the original list, while a list of three or fewer is passed whole.
        MultiTypeAdapter2 multiTypeAdapter2 = new MultiTypeAdapter2(namedList2.items.size() > 3 ? namedList2.items.subList(0, 3) : namedList2.items);
        // Only iv_cover is registered for child clicks, and those go to MultiActionListener with
        // code 24. Whole-item taps go to a CallbackDispatcher holding the nested adapter and code
        // 5.
        multiTypeAdapter2.addChildClickViewIds(R.id.iv_cover);
        multiTypeAdapter2.setOnItemChildClickListener(new MultiActionListener(this, namedList2, 24));
        multiTypeAdapter2.setOnItemClickListener(new CallbackDispatcher(this, multiTypeAdapter2, 5));
        recyclerView_22.setAdapter(multiTypeAdapter2);
        break;
      case 13:
        ValueEntry valueEntry = (ValueEntry) o;
        holder.setText(R.id.tv_label, valueEntry.key).setText(R.id.tv_value, valueEntry.value);
        break;
      case 14:
        HomeMenuItem homeMenuItem = (HomeMenuItem) o;
        holder.setImageResource(R.id.iv_icon, homeMenuItem.iconRes);
        holder.setText(R.id.tv_label, homeMenuItem.label);
        GradientCornerView gradientCornerView = holder.getView(R.id.gradient_corner);
        // Both modes set the gradient on every bind: night mode passes explicit colors, and day
        // mode calls resetColors. A recycled view therefore never keeps colors from the other
        // mode.
        if (HabitUtils.isNightMode(getContext()))
        {
          gradientCornerView.setColors(androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_bg_2), 77, androidx.core.content.ContextCompat.getColor(getContext(), R.color.color_button_border_2));
        } else
        {
          gradientCornerView.resetColors();
        }
        break;
      case 15:
        ToggleOption toggleOption = (ToggleOption) o;
        // The cloud icon shows only for selected options.
        holder.setText(R.id.tv_name, toggleOption.label).setVisible(R.id.iv_cloud, toggleOption.selected);
        break;
      case 16:
        TimeRange timeRange = (TimeRange) o;
        // Exactly 0 to 24 reads as the whole day. Any other range is formatted as two clock times,
        // so 9.5 to 17.25 gives 09:30 - 17:15.
        String timeText = (timeRange.start == 0 && timeRange.end == 24)
                ? "全天有空"
                : formatDecimalHours(timeRange.start) + " - " + formatDecimalHours(timeRange.end);
        holder.setText(R.id.tv_time, timeText);
        break;
      case 17:
        // The row class is ScheduleTimeItem, whatever the local variable name suggests.
        ScheduleTimeItem taskTimeBean = (ScheduleTimeItem) o;
        View dotView = holder.getView(R.id.v_dot);
        GradientDrawable dotBg = StringUtils.createShape(GradientDrawable.OVAL);
        // The stored color has no '#', so one is prepended before parsing. An empty value and an
        // unparseable value both end up blue, because parse exceptions are caught.
        if (!TextUtils.isEmpty(taskTimeBean.color))
        {
          try { dotBg.setColor(Color.parseColor("#" + taskTimeBean.color)); }
          catch (Exception e) { dotBg.setColor(getContext().getColor(R.color.color_blue)); }
        } else
        {
          dotBg.setColor(getContext().getColor(R.color.color_blue));
        }
        dotView.setBackground(dotBg);
        // Start and end are decimal hours passed through formatDecimalTime, so 13.5 gives 13:30.
        holder.setText(R.id.tv_task, taskTimeBean.title).setText(R.id.tv_time, formatDecimalTime(taskTimeBean.startTime) + " - " + formatDecimalTime(taskTimeBean.endTime));
        break;
      case 18:
        TodoDayBean todoDayBean = (TodoDayBean) o;
        // A non-zero priority switches the title to color_title_4, and zero keeps color_title_2.
        holder.setText(R.id.tv_title, todoDayBean.getName()).setTextColorRes(R.id.tv_title, todoDayBean.getPriority() != 0 ? R.color.color_title_4 : R.color.color_title_2);
        // Status 1 strikes through the title and loads the filled status icon. Any other status
        // turns the strike-through off through StringUtils.setTextStrike. The else branch is
        // needed on every bind because a recycled TextView keeps its paint flags.
        if (todoDayBean.getStatus() == 1)
        {
          TextView textView_42 = holder.getView(R.id.tv_title);
          textView_42.getPaint().setStrikeThruText(true);
        } else
        {
          ((TextView) StringUtils.setTextStrike((TextView) holder.getView(R.id.tv_title), false, holder, R.id.tv_title)).invalidate();
        }
        com.bumptech.glide.Glide.with(getContext()).load(todoDayBean.getStatus() == 1 ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3).into((ImageView) holder.getView(R.id.iv_status));

        String startTime = todoDayBean.getStartTime();
        String endTime = todoDayBean.getEndTime();
        // Null and empty strings are treated alike for both times.
        boolean hasStart = startTime != null && !startTime.isEmpty();
        boolean hasEnd = endTime != null && !endTime.isEmpty();
        // A start alone is shown as it is. When both times exist, the start with '~' appended is
        // joined to the end through StringUtils.joinRange. When neither exists, rcf_time is
        // hidden.
        if (hasStart || hasEnd)
        {
          String start = hasStart ? startTime : "";
          // 只有结束时间时以"～"开头
          String rangeText = hasEnd ? StringUtils.joinRange(start.isEmpty() ? "～" : start.concat("~"), endTime) : start;
          holder.setGone(R.id.rcf_time, false).setText(R.id.tv_time, rangeText);
        } else
        {
          holder.setGone(R.id.rcf_time, true);
        }
        break;
      case 19:
        NutritionBean nutritionBean = (NutritionBean) o;
        // Both nutrition values are shown divided by 4, and the divider line is hidden on the row
        // flagged isLast.
        holder.setText(R.id.tv_name, nutritionBean.name).setText(R.id.tv_carbon_water, nutritionBean.carbonWater / 4 + "").setText(R.id.tv_protein, nutritionBean.protein / 4 + "").setGone(R.id.view_line, nutritionBean.isLast);
        break;
      case 20:
        SelectionState selectionState = (SelectionState) o;
        holder.setText(R.id.tv_text, selectionState.title);
        // Each branch sets a color, so a recycled view never keeps the color of a previously
        // checked entry.
        if (selectionState.checked)
        {
          holder.setTextColorRes(R.id.tv_text, R.color.black);

        } else
        {
          holder.setTextColorRes(R.id.tv_text, R.color.color_title_2);
        }
        break;
      case 21:
        FoodTypeBean foodTypeBean = (FoodTypeBean) o;
        // A weight of exactly 100 shows the bare name. For any other weight,
        // StringUtils.buildLabel receives the name with an opening full-width parenthesis, the
        // grams and the closing g suffix. The value column reads carbonWater / protein.
        holder.setText(R.id.tv_name, foodTypeBean.grams == 100 ? foodTypeBean.name : StringUtils.buildLabel(new StringBuilder().append(foodTypeBean.name).append("（"), foodTypeBean.grams, "g）")).setText(R.id.tv_value, foodTypeBean.carbonWater + " / " + foodTypeBean.protein);
        // Cover names are files under the app files directory, loaded by absolute path. An empty
        // cover shows the no-cover image.
        if (!TextUtils.isEmpty(foodTypeBean.cover))
        {
          RequestOptions opts = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(getContext(), 5)));
          com.bumptech.glide.Glide.with(getContext()).load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(getContext(), foodTypeBean.cover).getAbsolutePath()).apply(opts).into(((ImageView) holder.getView(R.id.iv_cover)));
        } else
        {
          ((ImageView) holder.getView(R.id.iv_cover)).setImageResource(R.mipmap.icon_no_cover);
        }
        break;
      case 22:
        FoodEatBean foodEatBean = (FoodEatBean) o;
        // Types 22 and 23 share bindFoodEat, and its branches differ only in how a missing cover
        // is shown.
        bindFoodEat(holder, foodEatBean);
        break;
      case 23:
        FoodEatBean foodEatBean1 = (FoodEatBean) o;
        bindFoodEat(holder, foodEatBean1);
        break;
      case 24:
        GoodsCountBean goodsCountBean = (GoodsCountBean) o;
        // Types 24, 25, 26 and 28 all bind GoodsCountBean rows through bindGoodsCount, where 28
        // takes the default branch.
        bindGoodsCount(holder, goodsCountBean);
        break;
      case 25:
        GoodsCountBean goodsCountBean_2 = (GoodsCountBean) o;
        bindGoodsCount(holder, goodsCountBean_2);
        break;
      case 26:
        GoodsCountBean goodsCountBean_1 = (GoodsCountBean) o;
        bindGoodsCount(holder, goodsCountBean_1);
        break;
      case 27:
        GoodsBean goodsBean1 = (GoodsBean) o;
        // Types 27 and 29 bind GoodsBean rows. Type 29 and any unlisted type take bindGoods'
        // default branch.
        bindGoods(holder, goodsBean1);
        break;
      case 28:
        GoodsCountBean goodsCountBean1 = (GoodsCountBean) o;
        bindGoodsCount(holder, goodsCountBean1);
        break;
      case 29:
      default:
        GoodsBean goodsBean = (GoodsBean) o;
        bindGoods(holder, goodsBean);
        break;
    }
  }

  /**
   * Switches on itemType again. Type 27 shows name, count and cover and adds a nested list of
   * count entries. Every other type shows name, count, price and cover.
   */
  public final void bindGoods (BaseViewHolder holder, GoodsBean goodsBean)
  {
    switch (itemType)
    {
      case 27:
        // count % 1 is zero only for whole values, so 3.0 prints as "3" while 2.5 prints as "2.5".
        // The nested recycler is gone when there are no count entries.
        holder.setText(R.id.tv_text, goodsBean.getName())
                .setText(R.id.tv_count, goodsBean.getCount() % 1 == 0 ? String.valueOf((int) goodsBean.getCount()) : String.valueOf(goodsBean.getCount()))
                .setGone(R.id.recycler_view, goodsBean.getGoodsCountBeans().isEmpty());
        if (TextUtils.isEmpty(goodsBean.getCover()))
        {
          // Clearing the Glide target first cancels any load still pending for the recycled view,
          // so that load cannot replace the placeholder afterwards.
          com.bumptech.glide.Glide.with(getContext()).clear((ImageView) holder.getView(R.id.iv_cover));
          ((ImageView) holder.getView(R.id.iv_cover)).setImageResource(R.mipmap.icon_no_cover);
        } else
        {
          RequestOptions opts = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(getContext(), 8)));
          com.bumptech.glide.Glide.with(getContext()).load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(getContext(), goodsBean.getCover()).getAbsolutePath()).apply(opts).into(((ImageView) holder.getView(R.id.iv_cover)));
        }
        // The nested list is built only when there are count entries: a new type-25
        // MultiTypeItemAdapter in a vertical linear layout, filled with setList. Otherwise the
        // setGone above has already hidden the recycler.
        if (!goodsBean.getGoodsCountBeans().isEmpty())
        {
          RecyclerView recyclerView_27 = holder.getView(R.id.recycler_view);
          recyclerView_27.setLayoutManager(new LinearLayoutManager(getContext()));
          MultiTypeItemAdapter multiTypeAdapter_27 = new MultiTypeItemAdapter(25);
          recyclerView_27.setAdapter(multiTypeAdapter_27);
          multiTypeAdapter_27.setList(goodsBean.getGoodsCountBeans());
        }
        break;
      default:
        // The price gets a '¥ ' prefix only when it is above zero. A zero or negative price leaves
        // the field empty.
        holder.setText(R.id.tv_text, goodsBean.getName())
                .setText(R.id.tv_count, goodsBean.getCount() % 1 == 0 ? String.valueOf((int) goodsBean.getCount()) : String.valueOf(goodsBean.getCount()))
                .setText(R.id.tv_price, goodsBean.getPrice() > 0 ? "¥ " + goodsBean.getPrice() : "");
        if (TextUtils.isEmpty(goodsBean.getCover()))
        {
          com.bumptech.glide.Glide.with(getContext()).clear((ImageView) holder.getView(R.id.iv_cover));
          ((ImageView) holder.getView(R.id.iv_cover)).setImageResource(R.mipmap.icon_no_cover);
        } else
        {
          RequestOptions opts = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(getContext(), 8)));
          com.bumptech.glide.Glide.with(getContext()).load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(getContext(), goodsBean.getCover()).getAbsolutePath()).apply(opts).into(((ImageView) holder.getView(R.id.iv_cover)));
        }
        break;
    }
  }

  /**
   * Type 26 shows name, count and cover. Type 25 shows dates with a remaining-day count. Type 24
   * shows dates and a delete icon. The default, reached by 28, shows a resolved cover with red
   * expiry text.
   */
  public final void bindGoodsCount (BaseViewHolder holder, GoodsCountBean goodsCountBean)
  {
    switch (itemType)
    {
      case 26:
        holder.setText(R.id.tv_name, goodsCountBean.getGoodsName())
                .setText(R.id.tv_count, goodsCountBean.getCount() % 1 == 0 ? String.valueOf((int) goodsCountBean.getCount()) : String.valueOf(goodsCountBean.getCount()));
        // Three outcomes: a cover loads its file; no cover with a positive count shows the
        // placeholder; no cover with a count of zero or below leaves the image empty.
        if (!TextUtils.isEmpty(goodsCountBean.getGoodsCover()))
        {
          RequestOptions opts = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(getContext(), 8)));
          com.bumptech.glide.Glide.with(getContext()).load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(getContext(), goodsCountBean.getGoodsCover()).getAbsolutePath()).apply(opts).into(((ImageView) holder.getView(R.id.iv_cover)));
        } else if (goodsCountBean.getCount() > 0)
        {
          com.bumptech.glide.Glide.with(getContext()).clear((ImageView) holder.getView(R.id.iv_cover));
          ((ImageView) holder.getView(R.id.iv_cover)).setImageResource(R.mipmap.icon_no_cover);
        } else
        {
          ((ImageView) holder.getView(R.id.iv_cover)).setImageDrawable(null);
        }
        break;
      case 25:
        // Expiry takes precedence over creation time. An expiry date gives a label in
        // color_title_2 with the day count and compact date. Otherwise the creation date is shown
        // in green. Otherwise the text is emptied.
        if (!goodsCountBean.getExpirationTime().isEmpty())
        {
          String expirationTime = goodsCountBean.getExpirationTime();
          StringBuilder sb = new StringBuilder();
          sb.append("过期：");
          String et = expirationTime;
          // 解析失败时不显示剩余天数
          String dayText = "";
          try
          {
            // The expiry string is parsed as an eight-digit yyyyMMdd date in the default locale.
            SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
            // Today is truncated to local midnight so that the hour of binding does not change the
            // day count.
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            long todayMs = today.getTimeInMillis();
            Date expDate = fmt.parse(et);
            Calendar exp = Calendar.getInstance();
            exp.setTime(expDate);
            exp.set(Calendar.HOUR_OF_DAY, 0);
            exp.set(Calendar.MINUTE, 0);
            exp.set(Calendar.SECOND, 0);
            exp.set(Calendar.MILLISECOND, 0);
            long diff = exp.getTimeInMillis() - todayMs;
            // Both calendars are truncated to midnight, so the difference rounds to a count of whole
            // days. An expiry three days ahead gives 3 and "还剩3天", one two days behind gives -2
            // and "已过期2天", and the same day gives "今天".
            long days = Math.round(diff / (double) (24L * 3600 * 1000));
            dayText = days == 0 ? "今天" : days > 0 ? "还剩" + days + "天" : "已过期" + (-days) + "天";
          } catch (ParseException ignored)
          {
          }
          sb.append(dayText);
          sb.append(" (");
          // The compact date always comes from the raw expiration string, even when parsing failed
          // and no day count was added.
          sb.append(com.quasavik.mylibrary.utils.AppUtils.formatCompactDate(goodsCountBean.getExpirationTime()));
          sb.append(")");
          holder.setText(R.id.tv_create_time, sb.toString())
                  .setTextColorRes(R.id.tv_create_time, R.color.color_title_2);
        } else if (!goodsCountBean.getCreateTime().isEmpty())
        {
          holder.setText(R.id.tv_create_time, "生产：" + com.quasavik.mylibrary.utils.AppUtils.formatCompactDate(goodsCountBean.getCreateTime()))
                  .setTextColorRes(R.id.tv_create_time, R.color.color_green);
        } else
        {
          holder.setText(R.id.tv_create_time, "");
        }
        // The remark is hidden when empty, and the count follows the same whole-number formatting
        // used elsewhere.
        holder.setText(R.id.tv_remark, goodsCountBean.getRemark())
                .setGone(R.id.tv_remark, goodsCountBean.getRemark().isEmpty())
                .setText(R.id.tv_count, goodsCountBean.getCount() % 1 == 0 ? String.valueOf((int) goodsCountBean.getCount()) : String.valueOf(goodsCountBean.getCount()));
        break;
      case 24:
        // Unlike type 25, this branch shows only the compact expiry date, with no remaining-day
        // count.
        if (!goodsCountBean.getExpirationTime().isEmpty())
        {
          holder.setText(R.id.tv_create_time, "过期：" + com.quasavik.mylibrary.utils.AppUtils.formatCompactDate(goodsCountBean.getExpirationTime()))
                  .setTextColorRes(R.id.tv_create_time, R.color.color_title_2);
        } else if (!goodsCountBean.getCreateTime().isEmpty())
        {
          holder.setText(R.id.tv_create_time, "生产：" + com.quasavik.mylibrary.utils.AppUtils.formatCompactDate(goodsCountBean.getCreateTime()))
                  .setTextColorRes(R.id.tv_create_time, R.color.color_green);
        } else
        {
          holder.setText(R.id.tv_create_time, "");
        }
        // iv_del shows only when the count is exactly zero and is gone for any other count.
        holder.setText(R.id.tv_remark, goodsCountBean.getRemark())
                .setGone(R.id.tv_remark, goodsCountBean.getRemark().isEmpty())
                .setGone(R.id.iv_del, goodsCountBean.getCount() != 0)
                .setText(R.id.tv_count, goodsCountBean.getCount() % 1 == 0 ? String.valueOf((int) goodsCountBean.getCount()) : String.valueOf(goodsCountBean.getCount()));
        break;
      default:
        ImageView iv_cover = holder.getView(R.id.iv_cover);
        String goodsCover = goodsCountBean.getGoodsCover();
        // The default branch resolves the cover through AppDataUtils.resolveImagePath rather than
        // the files directory, and shows the placeholder when the resolved path is empty.
        String resolvedPath = AppDataUtils.resolveImagePath(getContext(), goodsCover);
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(getContext(), 5)));
        if (!TextUtils.isEmpty(resolvedPath))
        {
          com.bumptech.glide.Glide.with(getContext()).load(resolvedPath).apply(options).into(iv_cover);
        } else
        {
          com.bumptech.glide.Glide.with(getContext()).clear(iv_cover);
          iv_cover.setImageResource(R.mipmap.icon_no_cover);
        }
        holder.setText(R.id.tv_name, goodsCountBean.getGoodsName());
        // LocalDataUtils supplies the expiring text. When it returns empty, the raw expiration
        // string is shown instead, in red either way.
        String expiryText_54 = LocalDataUtils.formatExpiringDays(goodsCountBean.getExpirationTime());
        holder.setText(R.id.tv_description, TextUtils.isEmpty(expiryText_54) ? goodsCountBean.getExpirationTime() : expiryText_54).setTextColor(R.id.tv_description, getContext().getColor(R.color.color_red));
        break;
    }
  }

  /**
   * Type 22 always shows an image, using the placeholder when there is no cover. Other types,
   * reached by 23, hide the cover view when there is no cover.
   */
  public final void bindFoodEat (BaseViewHolder holder, FoodEatBean foodEatBean)
  {
    switch (itemType)
    {
      case 22:
        holder.setText(R.id.tv_name, foodEatBean.getName() + "（" + foodEatBean.getGrams() + "g）")
                .setText(R.id.tv_value, (foodEatBean.getCarbonWater()) + " / " + (foodEatBean.getProtein()));
        if (!TextUtils.isEmpty(foodEatBean.getCover()))
        {
          RequestOptions opts = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(getContext(), 5)));
          com.bumptech.glide.Glide.with(getContext()).load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(getContext(), foodEatBean.getCover()).getAbsolutePath()).apply(opts).into(((ImageView) holder.getView(R.id.iv_cover)));
        } else
        {
          ((ImageView) holder.getView(R.id.iv_cover)).setImageResource(R.mipmap.icon_no_cover);
        }
        break;
      default:
        holder.setText(R.id.tv_name, foodEatBean.getName() + "（" + foodEatBean.getGrams() + "g）")
                .setText(R.id.tv_value, (foodEatBean.getCarbonWater()) + " / " + (foodEatBean.getProtein()))
                .setGone(R.id.iv_cover, TextUtils.isEmpty(foodEatBean.getCover()));
        // With no cover, the setGone above has already hidden the view, so no image is set.
        if (!TextUtils.isEmpty(foodEatBean.getCover()))
        {
          RequestOptions opts = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(getContext(), 5)));
          com.bumptech.glide.Glide.with(getContext()).load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(getContext(), foodEatBean.getCover()).getAbsolutePath()).apply(opts).into(((ImageView) holder.getView(R.id.iv_cover)));
        }
        break;
    }
  }

  /**
   * Splits decimal hours into whole hours and rounded minutes. Minutes that round up to 60 carry
   * into the hour, so 9.999 gives 10:00 rather than 09:60.
   */
  public static String formatDecimalHours (double hours)
  {
    int h = (int) hours;
    int m = (int) Math.round((hours - h) * 60);
    if (m >= 60)
    {
      m -= 60;
      h++;
    }
    return String.format(Locale.getDefault(), "%02d:%02d", h, m);
  }

  /**
   * Same conversion as formatDecimalHours, used for schedule start and end times: 13.25 gives
   * 13:15. Hours are not wrapped, so 24.0 prints as 24:00.
   */
  public static String formatDecimalTime (double time)
  {
    int whole = (int) time;
    int minutes = (int) Math.round((time - whole) * 60);
    if (minutes >= 60)
    {
      minutes -= 60;
      whole++;
    }
    return String.format(Locale.getDefault(), "%02d:%02d", whole, minutes);
  }

  /**
   * Type 10 shows the first network image as a thumbnail. Type 6 shows the first image as a cover,
   * with mention highlighting and an avatar. The default, reached by 11, lays all non-empty images
   * out in a grid.
   */
  public void bindEmotion (BaseViewHolder holder, EmotionBean emotionBean)
  {
    switch (itemType)
    {
      case 10:
        holder.setText(R.id.tv_time, emotionBean.getDate()).setText(R.id.tv_content, emotionBean.getContent());
        // 存在本地图片时显示提示
        boolean hasLocalImage_1 = false;
        for (String img_1 : emotionBean.getImages())
        {
          // A path counts as local when it is non-empty and does not start with "http", so https
          // links also count as network images.
          if (!TextUtils.isEmpty(img_1) && !img_1.startsWith("http"))
          {
            hasLocalImage_1 = true;
            break;
          }
        }
        TextView tv_local_hint = holder.getView(R.id.tv_local_hint);
        tv_local_hint.setVisibility(hasLocalImage_1 ? View.VISIBLE : View.GONE);
        ImageView iv_image_2 = holder.getView(R.id.iv_image);
        String netImageUrl_1 = "";
        // Only the first entry starting with "http" is shown. Local images never appear in this
        // thumbnail, only through the hint.
        if (!emotionBean.getImages().isEmpty())
        {
          for (String img_1 : emotionBean.getImages())
          {
            if (!TextUtils.isEmpty(img_1) && img_1.startsWith("http"))
            {
              netImageUrl_1 = img_1;
              break;
            }
          }
        }
        holder.setGone(R.id.iv_image, TextUtils.isEmpty(netImageUrl_1));
        if (!TextUtils.isEmpty(netImageUrl_1))
        {
          RequestOptions opts2 = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(getContext(), 4)));
          com.bumptech.glide.Glide.with(getContext()).load(AppDataUtils.resolveImagePath(getContext(), netImageUrl_1)).apply(opts2).into(iv_image_2);
        } else
        {
          iv_image_2.setImageDrawable(null);
        }
        break;
      case 6:
        // Only the first image is shown, with only its top corners rounded by
        // TopCornersRoundedTransform.
        holder.setGone(R.id.iv_cover, emotionBean.getImages().isEmpty());
        if (!emotionBean.getImages().isEmpty())
        {
          RequestOptions opts = new RequestOptions().transform(new CenterCrop(), new TopCornersRoundedTransform(AppUtils.dpToPx(getContext(), 8)));
          String filePath_2 = AppDataUtils.resolveImagePath(getContext(), emotionBean.getImages().get(0));
          com.bumptech.glide.Glide.with(getContext()).load(filePath_2).apply(opts).into(((ImageView) holder.getView(R.id.iv_cover)));
          // The overlay views are checked for null so that layouts without them still bind. The
          // play overlay follows isVideo on the resolved path, and the live overlay follows
          // isFileExists.
          View ivPlay_2 = holder.getView(R.id.iv_play_overlay);
          View ivLive_2 = holder.getView(R.id.iv_live_overlay);
          boolean isVideo_2 = com.quasavik.mylibrary.data.AppDataUtils.isVideo(filePath_2);
          boolean isLive_2 = com.quasavik.mylibrary.data.AppDataUtils.isFileExists(getContext(), filePath_2);
          if (ivPlay_2 != null) ivPlay_2.setVisibility(isVideo_2 ? View.VISIBLE : View.GONE);
          if (ivLive_2 != null) ivLive_2.setVisibility(isLive_2 ? View.VISIBLE : View.GONE);
        }
        String content_2 = emotionBean.getContent();
        // 去掉开头的 "@联系人 " 前缀
        if (emotionBean.getContactBean() != null && content_2.startsWith("@" + emotionBean.getContactBean().getName() + " "))
        {
          // Skips the '@', the name and one space. For the name ab and content "@ab hi", the
          // substring starts at 1 + 2 + 1 = 4, giving "hi".
          content_2 = content_2.substring(1 + emotionBean.getContactBean().getName().length() + 1);
        }
        // Every remaining '@' followed by non-space characters is colored blue. find runs once to
        // test for any match, then reset lets the loop start again from the beginning.
        Pattern pattern = Pattern.compile("@\\S+");
        Matcher matcher_2 = pattern.matcher(content_2);
        if (matcher_2.find())
        {
          SpannableString spannable = new SpannableString(content_2);
          matcher_2.reset();
          while (matcher_2.find())
          {
            int start = matcher_2.start();
            int end = matcher_2.end();
            int color = getContext().getColor(R.color.color_blue);
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          }
          ((TextView) holder.getView(R.id.tv_name)).setText(spannable);
        } else
        {
          // With no mentions, plain text is set and the movement method is cleared.
          TextView tvName = (TextView) holder.getView(R.id.tv_name);
          tvName.setText(content_2);
          tvName.setMovementMethod(null);
        }
        String photoUri = emotionBean.getContactBean() != null && !TextUtils.isEmpty(emotionBean.getContactBean().getPhoto())
                ? emotionBean.getContactBean().getPhoto() : null;
        if (photoUri != null && photoUri.startsWith("android://"))
        {
          RequestOptions opts = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(getContext(), 5)));
          com.bumptech.glide.Glide.with(getContext())
              .load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(getContext(), photoUri.substring(10)).getAbsolutePath())
              .apply(opts)
              .into((ImageView) holder.getView(R.id.iv_avatar));
          holder.setGone(R.id.iv_avatar, false);
        } else
        {
          holder.setGone(R.id.iv_avatar, true);
        }
        break;
      default:
        holder.setText(R.id.tv_time, emotionBean.getDate());
        ((TextView) holder.getView(R.id.tv_name)).setText(emotionBean.getContent());
        RecyclerView recyclerView_2 = holder.getView(R.id.recycler_image);
        recyclerView_2.setLayoutManager(new GridLayoutManager(getContext(), 3));
        MediaAdapter mediaAdapter_2 = new MediaAdapter(R.layout.item_image_with_video, false);
        // Media taps go to a CallbackDispatcher holding this adapter, the emotion bean and code 4.
        mediaAdapter_2.setOnItemClickListener(new CallbackDispatcher(this, emotionBean, 4));
        recyclerView_2.setAdapter(mediaAdapter_2);
        // Empty entries are skipped and the rest are resolved, so the grid and the gone check
        // below count only usable paths.
        List<String> resolvedImages = new ArrayList();
        for (String img : emotionBean.getImages())
        {
          if (!TextUtils.isEmpty(img))
          {
            resolvedImages.add(AppDataUtils.resolveImagePath(getContext(), img));
          }
        }
        holder.setGone(R.id.recycler_image, resolvedImages.isEmpty());
        mediaAdapter_2.setList(resolvedImages);
        break;
    }
  }

}
