package listener;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillPayMonthItemBean;

import java.util.ArrayList;
import java.util.Locale;

import app.adapter.MonthBillAdapter;
import app.adapter.MonthBillDayAdapter;

/**
 * A tap on a day cell of a MonthBillAdapter month: hands the day ("yyyy-MM-dd") and that month's
 * bills to the adapter's clickListener, which lists the day's bills. Leading blank cells are ignored.
 */
public final class MonthDayClickListener implements OnItemClickListener {
    public final MonthBillAdapter owner;
    public final MonthBillDayAdapter dayAdapter;
    public final ArrayList<BillPayBean> monthItems;
    public final int month;

    public MonthDayClickListener(MonthBillAdapter owner, MonthBillDayAdapter dayAdapter, ArrayList<BillPayBean> monthItems, int month) {
        this.owner = owner;
        this.dayAdapter = dayAdapter;
        this.monthItems = monthItems;
        this.month = month;
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        BillPayMonthItemBean item = dayAdapter.getItem(position);
        if (TextUtils.isEmpty(item.getDate()) || owner.clickListener == null) {
            return;
        }
        String day = String.format(Locale.US, "%d-%02d-%02d", owner.year, month, Integer.parseInt(item.getDate()));
        owner.clickListener.onItemsPicked(day, monthItems);
    }
}
