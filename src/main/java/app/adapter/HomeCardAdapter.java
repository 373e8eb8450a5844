/*
 * Binds one of three card kinds, chosen by the constructor used, and one instance serves only that
 * kind. Each constructor fixes the layout and type, and gives primary, secondary and payload a
 * meaning for that kind. convert switches on type and casts those three fields to match. Type 0
 * shows a countdown to an item's next date. Type 1 shows a choice group with a nested flex list of
 * options and marks the selected title and option. Any other type shows a month-over-month change
 * with formatted amounts and a coloured percentage.
 */
package app.adapter;

import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.RecordingController;
import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.bean.ChoiceGroup;
import com.quasavik.mylibrary.bean.CountdownItem;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.DataPickCallback;
import com.quasavik.mylibrary.pop.DiffMoreItem;
import com.quasavik.mylibrary.pop.ReflectionMonthBillDiffMorePop;
import com.quasavik.mylibrary.utils.AppUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dispatch.UiHelper;

/**
 * 卡片Adapter
 * 包含：
 * 1. CountdownItem 倒计时卡片
 * 2. ChoiceGroup单选分组卡片
 * 3. DiffItem环比变化卡片
 */
public final class HomeCardAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    /**
     * Set only by the constructors to 0, 1 or 2. convert treats 0 as countdown, 1 as choice group
     * and every other value as the diff card.
     */
    public final int type;
    /**
     * Type 0 holds an empty string that is passed to bindCreatorAvatar. Type 1 holds the selected
     * option compared against each option. Type 2 holds the percent DecimalFormat. The cast in
     * convert must match the type.
     */
    public Serializable secondary;
    /**
     * Type 0 holds an empty HashMap handed to bindCreatorAvatar as a Map. Type 1 holds the
     * DataPickCallback. Type 2 holds the diff popup.
     */
    public Object payload;
    /**
     * Type 0 holds the AppUtils.currentYear() value, used as a string prefix of the next date.
     * Type 1 holds the selected group title. Type 2 holds the amount DecimalFormat.
     */
    public final Serializable primary;

    // 倒计时构造器
    public HomeCardAdapter() {
        // Every constructor passes null data, so rows arrive later through setList or setItems.
        super(R.layout.item_family_countdown_day, null);
        this.type = 0;
        this.payload = new HashMap<>();
        this.secondary = "";
        this.primary = AppUtils.currentYear();
    }

    // 单选复选构造器
    public HomeCardAdapter(String selectedTitle, String selectedOption, DataPickCallback listener) {
        super(R.layout.item_flow_layout, null);
        this.type = 1;
        this.primary = selectedTitle;
        this.secondary = selectedOption;
        this.payload = listener;
    }

    // 环比变化构造器
    public HomeCardAdapter(ReflectionMonthBillDiffMorePop diffMorePop) {
        super(R.layout.item_reflection_month_bill_diff, null);
        this.type = 2;
        this.payload = diffMorePop;
        // 金额格式化：千分位逗号，固定两位小数（如 1,234.56）
        this.primary = new DecimalFormat("#,##0.00");
        // 百分比格式化：固定两位小数（如 12.35）
        this.secondary = new DecimalFormat("0.00");
    }

    @Override
    public void convert(@NonNull BaseViewHolder viewHolder, Object item) {
        switch (type) {
            case 0 -> {
                // 倒计时算法
                CountdownItem countdown = (CountdownItem) item;
                // The day's stored date drives both the next-date lookup and the day count below.
                String currentDate = countdown.day.getDate();
                // 计算下一个日期
                String nextTravelDate = AppDataUtils.findNextTravelDate(currentDate);
                // An empty next date means there is no upcoming date. That case falls to the else
                // branch, which shows the formatted stored date instead.
                if (!nextTravelDate.isEmpty()) {
                    // For a value shaped like 2025-03-14, substring(0, 4) gives "2025" and
                    // substring(5) gives "03-14". The year label is hidden when the date starts
                    // with primary.
                    boolean firstYear = nextTravelDate.startsWith((String) primary);
                    viewHolder.setText(R.id.tv_year, firstYear ? "" : nextTravelDate.substring(0, 4))
                            .setGone(R.id.tv_year, firstYear)
                            .setText(R.id.tv_date, nextTravelDate.substring(5));

                    //计算天数
                    long days = AppDataUtils.daysUntil(currentDate);
                    if (days == 0) {
                        viewHolder.setText(R.id.tv_day, "今天");
                        viewHolder.setTextColorRes(R.id.tv_day, R.color.color_title_2);
                    } else {
                        String decor = days > 0 ? "剩余 " : "已过 ";
                        // Only the digits get title_2 and the surrounding words get title_3. For
                        // days = -12, decor "已过 " has length 3 and the text is "已过 12 天". The
                        // digits span index 3 to 5, so 0–3 and 5–end are coloured title_3.
                        SpannableString ss = new SpannableString(decor + Math.abs(days) + " 天");
                        int index = decor.length();
                        int index2 = decor.length() + (Math.abs(days) + "").length();
                        ss.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.color_title_2)), index, index2, 0);
                        ss.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.color_title_3)), 0, index, 0);
                        ss.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.color_title_3)), index2, ss.length(), 0);
                        viewHolder.setText(R.id.tv_day, ss);
                    }
                } else {
                    // The year is hidden and the day text is cleared so a recycled holder does not
                    // keep a previous countdown.
                    viewHolder.setGone(R.id.tv_year, true)
                            .setText(R.id.tv_date, AppDataUtils.formatDateEntries(currentDate))
                            .setText(R.id.tv_day, "");
                }
                viewHolder.setText(R.id.tv_text, countdown.day.getName());

                BaseViewHolder vhh = viewHolder;
                // payload and secondary here are the empty map and empty string set by the
                // countdown constructor.
                app.net.AppUtils.bindCreatorAvatar(vhh, countdown.name, (Map) payload, countdown.note, (String) secondary, getContext());
            }
            case 1 -> {
                //单选复选
                ChoiceGroup choiceGroup = (ChoiceGroup) item;
                viewHolder.setText(R.id.tv_text, choiceGroup.title);
                // TextUtils.isEmpty also covers null, so with no selected title no group gets the
                // blue background.
                if (!TextUtils.isEmpty((String) primary) && ((String) primary).equals(choiceGroup.title)) {
                    viewHolder.setBackgroundResource(R.id.ll_main, R.drawable.bg_blue_color_corner_8);
                } else {
                    viewHolder.setBackgroundResource(R.id.ll_main, R.drawable.bg_bg2_color_corner_8);
                }
                RecyclerView recyclerView = viewHolder.getView(R.id.recycler_view);
                // A fresh layout manager and inner adapter are built on every bind, so the nested
                // list holds no state from an earlier bind of this holder.
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
                UiHelper.applyFlexSettings(flexboxLayoutManager, 0, 1, 0);
                recyclerView.setLayoutManager(flexboxLayoutManager);
                MultiTypeItemAdapter adapter20 = new MultiTypeItemAdapter(20);
                // The click listener receives this outer adapter, the code 28, the group and the
                // inner adapter, which links option clicks back to this card.
                adapter20.setOnItemClickListener(new RecordingController(this, 28, choiceGroup, adapter20));
                recyclerView.setAdapter(adapter20);

                // Each option becomes one bean, flagged true only when it equals secondary. With
                // no selected option, all are false.
                ArrayList data = new ArrayList<>();
                for (String option : (List<String>) choiceGroup.options) {
                    if (!TextUtils.isEmpty((String) secondary) && ((String) secondary).equals(option)) {
                        CommonHelper.addHabitBean(option, true, data);
                    } else {
                        CommonHelper.addHabitBean(option, false, data);
                    }
                }
                adapter20.setList(data);
            }
            default -> {
                //环比变化算法
                DiffMoreItem item1 = (DiffMoreItem) item;
                viewHolder.setText(R.id.tv_diff_name, item1.name);
                // For example, an amount of 1234.5 shows as "￥1,234.50" and a last month of 800
                // shows as "上月 ￥800.00".
                viewHolder.setText(R.id.tv_diff_amount, "￥" + ((DecimalFormat) primary).format(item1.amount));
                viewHolder.setText(R.id.tv_diff_now, "上月 ￥" + ((DecimalFormat) primary).format(item1.lastMonth));
                double value = item1.percent;
                // Only positive values get a "+", because DecimalFormat already writes the minus
                // sign. For example, 12.3 gives "+12.30%", -5 gives "-5.00%" and 0 gives "0.00%".
                String prefix = value > 0 ? "+" : "";
                viewHolder.setText(R.id.tv_diff_percent, prefix + ((DecimalFormat) secondary).format(value) + "%");
                // The colour is chosen from difference, not from the percent that is shown, so
                // text sign and colour come from separate fields.
                double diff = item1.difference;
                // Differences within 1e-6 of zero count as no change and get the fixed grey.
                if (Math.abs(diff) < 1e-6) {
                    viewHolder.setTextColor(R.id.tv_diff_percent, 0xFF96A7BF);  // 灰色
                } else {
                    int green = ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.color_green);
                    int red = ContextCompat.getColor(viewHolder.itemView.getContext(), R.color.color_red);
                    // 先确定正负的颜色：正数红色，负数绿色，接近0为灰色
                    int color = (diff > 0) ? red : green;
                    viewHolder.setTextColor(R.id.tv_diff_percent, color);
                }
            }
        }
    }

    /** The rows shown (SwitchRunnable's family messages): the same as setList. */
    public final void setItems(List items) {
        // Replaces the whole row list through the base adapter's setList.
        setList(items);
    }
}
