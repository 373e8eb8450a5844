/*
 * Binds one month per item, where the item is a month number from 1 to 12 in the year given by the
 * year field. For that month it builds a nested seven-column grid of day cells. Blank cells come
 * first so day 1 falls in a Monday-first week. Each day then gets the number of goods in items
 * whose expiration time equals that date, plus the first non-empty cover among them. Days after
 * today are flagged future, and taps in the grid go to MultiCallback with the month number.
 */
package app.adapter;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiActionCallback2;
import com.quasavik.mylibrary.bean.GoodsCountBean;
import com.quasavik.mylibrary.bean.GoodsMonthItemBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class MonthCalendarAdapter extends BaseQuickAdapter {
    public List items;
    public MultiActionCallback2 multiActionCallback2;
    public int year;

    @Override
    public final void convert(BaseViewHolder baseViewHolder, Object obj) {
        int i;
        Integer num = (Integer) obj;
        baseViewHolder.setText(R.id.tv_date, num + "月");
        Calendar calendar = Calendar.getInstance();
        int i2 = year;
        // MONTH is 0-based, hence num - 1.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, i2);
        calendar.set(Calendar.MONTH, num.intValue() - 1);
        calendar.get(Calendar.DAY_OF_MONTH);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. A month starting on Wednesday (4)
        // gets 2 blank cells, and one starting on Sunday gets 6.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Number of blank cells before the first day, weeks starting on Monday
        i = (dayOfWeek == 1 ? 6 : dayOfWeek - 2);
        ArrayList<GoodsCountBean> arrayList = new ArrayList<>();
        for (GoodsCountBean goodsCountBean : (List<GoodsCountBean>) items) {
            // The prefix is the year followed by a two-digit month, e.g. month 3 adds "03".
            // Expiration times must therefore be yyyyMMdd strings for this filter and the exact
            // day match below.
            if (goodsCountBean.getExpirationTime().startsWith(i2 + (num.intValue() < 10 ? "0" + num : num + ""))) {
                arrayList.add(goodsCountBean);
            }
        }
        int i4 = 0;
        ArrayList arrayList2 = new ArrayList();
        for (int i6 = 0; i6 < i; i6++) {
            arrayList2.add(new GoodsMonthItemBean("", 0, ""));
        }
        int i7 = i2;
        String str = i7 + (num.intValue() < 10 ? "0" + num : num + "");
        Calendar instance = Calendar.getInstance();
        ArrayList arrayList3 = new ArrayList();
        try {
            // The yyyyMM string is parsed so that getActualMaximum gives the month's real length,
            // such as 28 or 29 for February. If parsing fails, no day cells are added and the grid
            // shows only blanks.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
            instance.setTime(simpleDateFormat.parse(str));
            int actualMaximum = instance.getActualMaximum(Calendar.DAY_OF_MONTH);
            int i8 = 1;
            while (i8 <= actualMaximum) {
                // The day is padded to two digits, so day 5 becomes the month prefix plus "05",
                // which is the form compared against expiration times.
                String format2 = String.format("%s%02d", new Object[]{str, Integer.valueOf(i8)});
                String str2 = "";
                for (GoodsCountBean goodsCountBean2 : arrayList) {
                    if (goodsCountBean2.getExpirationTime().equals(format2)) {
                        // Only the first matching item that has a cover supplies the label, while
                        // the count includes every match.
                        if (str2.isEmpty() && !TextUtils.isEmpty(goodsCountBean2.getGoodsCover())) {
                            str2 = goodsCountBean2.getGoodsCover();
                        }
                        i4++;
                    }
                }
                IntLabelPair intLabelPair = new IntLabelPair();
                intLabelPair.count = i4;
                intLabelPair.label = str2;
                arrayList3.add(intLabelPair);
                i8++;
                // The counter is reset so each day's count starts from zero.
                i4 = 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar instance2 = Calendar.getInstance();
        int year = instance2.get(Calendar.YEAR);
        int month = instance2.get(Calendar.MONTH) + 1;
        int day = instance2.get(Calendar.DAY_OF_MONTH);
        i4 = 0;
        while (i4 < arrayList3.size()) {
            // A day is future when its year is later than today's, or the year matches and the
            // month is later, or both match and the day number is greater than today's.
            boolean future = i2 > year || (i2 == year && (num.intValue() > month || (num.intValue() == month && i4 + 1 > day)));
            // arrayList3 holds days in order from day 1, so index i4 is day i4 + 1.
            arrayList2.add(new GoodsMonthItemBean((i4 + 1) + "", ((IntLabelPair) arrayList3.get(i4)).count, ((IntLabelPair) arrayList3.get(i4)).label, future));
            i4++;
        }
        RecyclerView recyclerView = baseViewHolder.getView(R.id.recycler_view);
        // Seven columns, one per weekday, line up with the Monday-first blank offset added above.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        ItemTypeAdapter dayGridAdapter = new ItemTypeAdapter(4);
        // Each bind creates a new inner adapter and click handler that capture this month's
        // number.
        dayGridAdapter.setOnItemClickListener(new MultiCallback(this, 0, dayGridAdapter, num)::onItemChildClick);
        recyclerView.setAdapter(dayGridAdapter);
        dayGridAdapter.setList(arrayList2);
    }

    public MonthCalendarAdapter(int i, List list) {
        super(i, list);
    }
}
