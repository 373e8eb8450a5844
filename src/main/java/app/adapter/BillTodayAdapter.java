/*
 * Binds BillPayBean rows for a today list in one of two layouts fixed at construction by viewType.
 * Both convert cases call bindBill, which switches on viewType again: 0 gives a compact row with
 * time, remark and amount, and any other value gives a row with class, date, a remark block and
 * amount. The remark falls back to subclass and then class, and @-words in it become blue
 * ContactLinkSpan links tagged 2 or 3 by variant.
 */
package app.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BillTodayAdapter extends BaseQuickAdapter<BillPayBean, BaseViewHolder> {
    public final int viewType;
    public final Activity activity;

    public BillTodayAdapter(FragmentActivity activity, int viewType) {
        // viewType 1 picks the with-date layout and every other value the second layout; e.g. 0
        // pairs item_bill_pay_today_2 with the compact binding, while 1 pairs the with-date layout
        // with the default binding.
        super(viewType == 1 ? R.layout.item_bill_pay_today_with_date : R.layout.item_bill_pay_today_2, null);
        this.viewType = viewType;
        this.activity = activity;
    }

    @Override
    public final void convert(BaseViewHolder holder, BillPayBean bean) {
        // Both cases end in bindBill, so the variant is decided only by the viewType switch inside
        // it.
        switch (viewType) {
            case 0: bindBill(holder, bean); break;
            default: bindBill(holder, bean); break;
        }
    }

    public final void bindBill(BaseViewHolder holder, BillPayBean bean) {
        switch (viewType){
            case 0:
                holder.setGone(R.id.iv_cover, TextUtils.isEmpty(bean.getImage()));
                String timeStr = bean.getDate();
                // Only a 19-character yyyy-MM-dd HH:mm:ss value is cut to its HH:mm part,
                // characters 11–15; other values are shown as given.
                if (timeStr != null && timeStr.length() == 19) timeStr = timeStr.substring(11, 16);
                holder.setText(R.id.tv_date, timeStr);
                // A non-empty remark wins, else the subclass, else the class; getSubclass must not
                // return null because isEmpty is called on it.
                String rem = TextUtils.isEmpty(bean.getRemark())?(bean.getSubclass().isEmpty()?bean.getMyClass():bean.getSubclass()):bean.getRemark();
                Pattern pattern = Pattern.compile("@\\S+");
                Matcher matcher = pattern.matcher(rem);
                if (matcher.find()) {
                    SpannableString spannableString = new SpannableString(rem);
                    // Rewinds after the existence check so the loop styles every match, the first
                    // included.
                    matcher.reset();
                    while (matcher.find()) {
                        int start = matcher.start(), end = matcher.end();
                        spannableString.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.color_blue)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new ContactLinkSpan(this, rem, start, end, 2), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    TextView textView = holder.getView(R.id.tv_remark);
                    textView.setText(spannableString);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    TextView textView = holder.getView(R.id.tv_remark);
                    textView.setText(rem);
                    // Removes a link movement a recycled row may still carry, so plain text is not
                    // clickable.
                    textView.setMovementMethod(null);
                }

                holder.setText(R.id.tv_price, AppDataUtils.formatPayAmount(getContext(), bean))
                        .setTextColor(R.id.tv_price, getContext().getColor(AppDataUtils.getPayColorRes(bean)));

                break;
            default:
                holder.setGone(R.id.iv_cover, TextUtils.isEmpty(bean.getImage()))
                        .setText(R.id.tv_class, bean.getMyClass() + " · " + bean.getSubclass())
                        .setText(R.id.tv_date, com.bumptech.glide.c_2.y(bean.getDate()));

                // Same fallback as the compact variant: remark, then subclass, then class.
                String remark = TextUtils.isEmpty(bean.getRemark())?(bean.getSubclass().isEmpty()?bean.getMyClass():bean.getSubclass()):bean.getRemark();
                Pattern pattern2 = Pattern.compile("@\\S+");
                Matcher matcher2 = pattern2.matcher(remark);
                if (matcher2.find()) {
                    SpannableString spannableString2 = new SpannableString(remark);
                    matcher2.reset();
                    while (matcher2.find()) {
                        int start = matcher2.start(), end = matcher2.end();
                        spannableString2.setSpan(new ForegroundColorSpan(getContext().getColor(R.color.color_blue)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString2.setSpan(new ContactLinkSpan(this, remark, start, end, 3), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    TextView textView = holder.getView(R.id.tv_remark);
                    textView.setText(spannableString2);
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                    // Any mention keeps the remark block visible.
                    holder.setGone(R.id.flex_remark, false);
                } else {
                    TextView textView = holder.getView(R.id.tv_remark);
                    textView.setText(remark);
                    textView.setMovementMethod(null);
                    // Without mentions the block is hidden only when remark, subclass and class
                    // are all empty, since the fallback fills it otherwise.
                    holder.setGone(R.id.flex_remark, TextUtils.isEmpty(remark));
                }

                // Amount text and color come from AppDataUtils for the bean, as in the compact
                // variant.
                holder.setText(R.id.tv_price, AppDataUtils.formatPayAmount(getContext(), bean))
                        .setTextColor(R.id.tv_price, getContext().getColor(AppDataUtils.getPayColorRes(bean)));
                break;
        }
    }

}
