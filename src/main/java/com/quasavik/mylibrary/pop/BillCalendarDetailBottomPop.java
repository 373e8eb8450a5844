/*
 * Shows a bottom sheet with the bills whose date string starts with a given prefix, plus one
 * coloured summary line of their expense and income totals. The constructor only stores its
 * inputs; onCreate filters the list, sums the matches, builds the spanned summary and hands the
 * filtered bills to a BillPayAdapter. Cover-image taps and whole-row taps each go to their own
 * BillCalendarDetailClickListener instance. An add button is wired through MultiCallback with the
 * code 29.
 */
package com.quasavik.mylibrary.pop;

import static app.disposal.HabitUtils.clicksOf;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BillPayAdapter;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.lxj.xpopup.core.BottomPopupView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 月历账单详情
 */
public class BillCalendarDetailBottomPop extends BottomPopupView {
    public final Activity activity;
    public final String monthPrefix;
    public final List bills;
    /**
     * Picks which date is matched against monthPrefix: getActualTimeOrDate when true, getDate when
     * false.
     */
    public final boolean useActualTime;

    public BillPayAdapter adapter;

    public TextView infoView;

    public BillCalendarDetailBottomPop(@NonNull FragmentActivity activity, String monthPrefix, ArrayList bills, boolean useActualTime) {
        super(activity);
        this.activity = activity;
        this.monthPrefix = monthPrefix;
        this.bills = bills;
        this.useActualTime = useActualTime;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_bill_calendar_detail_bottom;
    }

    @Override
    public final void onCreate() {
        infoView = this.findViewById(R.id.tv_info);

        RecyclerView mRecyclerView = this.findViewById(R.id.recycler_view_list);

        adapter = new BillPayAdapter(activity);
        // The cover image must be registered as a child click view, or the child-click listener
        // below would never fire for it.
        adapter.addChildClickViewIds(R.id.iv_cover);
        adapter.setOnItemChildClickListener(new BillCalendarDetailClickListener(this));
        adapter.setOnItemClickListener(new BillCalendarDetailClickListener(this));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
        mRecyclerView.setAdapter(adapter);

        // 添加按钮
        clicksOf(this.findViewById(R.id.iv_add)).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new MultiCallback(this,29));

        // 过滤出日期以指定前缀开头的账单
        ArrayList filteredBills = new ArrayList<>();
        // TextUtils.isEmpty covers both null and empty dates, so bills with no date are dropped
        // rather than throwing on startsWith.
        for (Object obj : bills) {
            BillPayBean bill = (BillPayBean) obj;
            String dateToCheck = useActualTime ? bill.getActualTimeOrDate() : bill.getDate();
            if (!TextUtils.isEmpty(dateToCheck) && dateToCheck.startsWith(monthPrefix)) {
                filteredBills.add(bill);
            }
        }

        // 计算支出和收入总和
        BigDecimal totalExpense = BigDecimal.ZERO;
        BigDecimal totalIncome = BigDecimal.ZERO;
        // Only type "0" counts as expense and only type "1" as income; any other type, such as
        // "2", is listed but adds to neither total.
        for (Object obj : filteredBills) {
            BillPayBean bill = (BillPayBean) obj;
            BigDecimal price = BigDecimal.valueOf(bill.getPrice());
            if ("0".equals(bill.getType())) {
                totalExpense = totalExpense.add(price);
            } else if ("1".equals(bill.getType())) {
                totalIncome = totalIncome.add(price);
            }
        }

        // 构建文字
        SpannableStringBuilder builder = new SpannableStringBuilder();

        // 第一段：日期前缀
        builder.append(monthPrefix).append("，");
        int color1 = this.getContext().getColor(R.color.color_title_3);
        // This first span runs from index 0, so it colours both the prefix and its trailing
        // full-width comma.
        builder.setSpan(new ForegroundColorSpan(color1), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 第二段：支出 x.xx
        int start2 = builder.length();
        builder.append("支出：").append(totalExpense.toPlainString()); // 不使用科学计数法
        int color2 = this.getContext().getColor(R.color.color_red);
        builder.setSpan(new ForegroundColorSpan(color2), start2, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 空格 + "，"
        builder.append(" ，");

        // 第三段：收入 x.xx
        int start3 = builder.length();
        builder.append("收入：").append(totalIncome.toPlainString()).append(" 。"); // 不使用科学计数法
        int color3 = this.getContext().getColor(R.color.color_green);
        // The green span stops one character short, so it still covers the space that comes before
        // the full stop.
        builder.setSpan(new ForegroundColorSpan(color3), start3, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // sub 不包含最后的句点

        // 设置到 TextView
        infoView.setText(builder);

        // 设置数据到 RecyclerView
        adapter.setList(new ArrayList(filteredBills)); // 重新传入 ArrayList<Object>
    }
}
