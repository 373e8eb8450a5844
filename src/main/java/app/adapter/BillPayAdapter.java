/*
 * Binds each BillPayBean to an item_bill_pay row: account, cover visibility, category label, a
 * time-plus-remark line, the formatted amount and, on a day's first row, a day header with totals.
 * Each view state is set in both branches of every choice, so a recycled row never keeps the
 * previous bean's state. Words in the remark starting with @ become blue clickable ContactLinkSpan
 * spans tagged 0.
 */
package app.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.callback.AdapterCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BillPayAdapter extends BaseQuickAdapter<BillPayBean, BaseViewHolder> {
    public final Activity activity;
    public AdapterCallback listener;
    public BillPayAdapter(Activity activity) {
        super(R.layout.item_bill_pay, null);
        this.activity = activity;
    }

    @Override
    public final void convert(BaseViewHolder holder, BillPayBean bean) {
        
        holder.setText(R.id.tv_wallet, bean.getAccount())
           .setGone(R.id.iv_cover, TextUtils.isEmpty(bean.getImage()));

        // 分类逻辑
        if (bean.getType().equals("2")) {
            holder.setText(R.id.tv_subclass, "来往");
        } else {
            // Non-"2" types show the subclass, or the class when the subclass is empty; getType
            // and getSubclass must not return null, since equals and isEmpty are called on them
            // directly.
            String sc = bean.getSubclass();
            holder.setText(R.id.tv_subclass, sc.isEmpty() ? bean.getMyClass() : sc);
        }

        // 备注和时间
        String timeStr = bean.getDate();
        String remark = bean.getRemark();
        // Only a 19-character yyyy-MM-dd HH:mm:ss value is cut to characters 11–15, its HH:mm
        // part; other lengths are shown whole.
        if (timeStr != null && timeStr.length() == 19) timeStr = timeStr.substring(11, 16);

        String timeRk = timeStr + "  " + remark;
        // Example: time 08:30 and remark tea @ab give "08:30  tea @ab", and @ab matches from index
        // 11 to 14; a match runs from @ up to the next whitespace.
        Pattern pattern = Pattern.compile("@\\S+");
        Matcher matcher = pattern.matcher(timeRk);

        if (matcher.find()) {
            SpannableString spannableString = new SpannableString(timeRk);
            // The first find only tests whether any match exists, so the matcher is rewound;
            // without reset the loop would begin after the first mention and leave it unstyled.
            matcher.reset();
            while (matcher.find()) {
                int start = matcher.start(), end = matcher.end();
                // 设置@内容的颜色为蓝色
                spannableString.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.color_blue)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 为@内容设置点击事件
                spannableString.setSpan(new ContactLinkSpan(this, timeRk, start, end, 0), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            TextView textView = holder.getView(R.id.tv_date_remark);
            textView.setText(spannableString);
            textView.setMovementMethod(LinkMovementMethod.getInstance()); // 确保可以点击
        } else {
            // 没有@内容时，仍然显示所有字符，但不添加点击事件
            TextView textView = holder.getView(R.id.tv_date_remark);
            textView.setText(timeRk);
            // Drops a link movement left over from a recycled row.
            textView.setMovementMethod(null);
        }

        // 处理 tv_price
        holder.setText(R.id.tv_price, AppDataUtils.formatPayAmount(getContext(), bean))
           .setTextColor(R.id.tv_price, getContext().getColor(AppDataUtils.getPayColorRes(bean)));

        // Only beans carrying a first date show the day header.
        if (TextUtils.isEmpty(bean.getFirstDate())) {
            holder.setGone(R.id.ll_title, true);
        } else {
            String total;
            // Zero income shows expense alone, e.g. 支 12.50; otherwise income comes first, e.g. 收
            // 30.00，支 12.50. %.2f uses the default locale's decimal separator.
            if (bean.getTotalIncome() == 0) {
                total = "支 " + String.format("%.2f", bean.getTotalExpense());
            } else {
                total = "收 " + String.format("%.2f", bean.getTotalIncome());
                if (bean.getTotalIncome() != 0) {
                    total = new StringBuilder().append(total).append("，支 ").append(String.format("%.2f", bean.getTotalExpense())).toString();
                }
            }
            holder.setGone(R.id.ll_title, false)
               .setText(R.id.tv_week, bean.getFirstDate())
               .setText(R.id.tv_total, total);
        }

        // 时间分割线
        if (bean.isLastOfDate()) holder.setGone(R.id.view_line,true).setGone(R.id.view_line_big,false);
        else holder.setGone(R.id.view_line,false).setGone(R.id.view_line_big,true);
    }

}
