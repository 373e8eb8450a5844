/*
 * Builds a screen for adding or editing stock warnings on a goods entry. onCreate inflates the
 * layout, fills a binding by hand and wires every button. When the intent carries a "bean" extra,
 * it switches to a single-entry edit view, partly loaded from the goods_count table. Taps are
 * throttled and sent, each with its own number, to WarningClickConsumer, which is given this
 * activity. The screen's state sits in public fields: the selection flags, the chosen goodsCount
 * and the items list behind the RecyclerView. generateWarningDates spreads reminders evenly from
 * now to an expiry date, pairing each with the quantity left at that point.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsEarlyWarning;
import com.quasavik.mylibrary.bean.GoodsCount;
import com.quasavik.mylibrary.bean.GoodsEarlyWarningItem;
import com.quasavik.mylibrary.bean.WarningDate;
import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.jakewharton.rxbinding4.view.RxView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import io.reactivex.rxjava3.core.Observable;

import listener.DatePickerListener;
import listener.WarningClickConsumer;

import adapter.WarningAdapter;

import androidx.viewbinding.ViewBindings;

import observer.ActionConsumer;

import event.GoodsEarlyWarningEvent;

import picker.PickerSelectListener;

import databinding.ActivityGoodsEarlyWarningAddBinding;

import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import org.greenrobot.eventbus.EventBus;

import com.quasavik.mylibrary.data.AppDataUtils;

public class GoodsEarlyWarningAddActivity extends AppCompatActivity {

    /**
     * Starting value of the three selection flags below; onCreate's edit branch and
     * selectCountType set a flag to 1 when its second option is chosen.
     */
    public final static int DEFAULT_VALUE = 0;
    public WarningAdapter adapter;
    public ActivityGoodsEarlyWarningAddBinding binding;
    /**
     * Goods entry from the "goods_bean" extra; stays null when that extra is absent, and is the
     * payload onDestroy posts.
     */
    public GoodsEarlyWarning goodsBean;
    /**
     * Item from the "bean" extra; only its presence puts onCreate into edit mode.
     */
    public GoodsEarlyWarningItem bean;
    public int countTypeSelected = DEFAULT_VALUE, levelWarningSelected = DEFAULT_VALUE, dateTypeSelected = DEFAULT_VALUE;
    /**
     * Count record shown in the count card by updateCountViews; null hides the card.
     */
    public GoodsCount goodsCount;
    /**
     * Final, so the list handed to the adapter in onCreate stays the same object this activity
     * holds.
     */
    public final ArrayList<WarningDate> items = new ArrayList<>();

    /**
     * 逻辑：确定在定制的时间内生成多少提醒，每个提醒的时间间隔相同
     *
     * @param expirationData       有效期
     * @param warningInterval      提醒次数
     * @param originalCountDouble  总数量
     */
    public static ArrayList<WarningDate> generateWarningDates(GoodsEarlyWarningAddActivity context, String expirationData, String warningInterval, double originalCountDouble) throws ParseException {
        // Returns one WarningDate per reminder, or null after a toast when the expiry has passed,
        // so callers must check for null. Example: with the expiry about ten days ahead,
        // warningInterval "2" and originalCountDouble 10, the first entry is about halfway with 5
        // left, and the second is the expiry date with 0 left.
        ArrayList<WarningDate> dates = new ArrayList<>();
        // 创建一个日期格式化对象，用于将字符串转换为日期对象
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // 将预期日期字符串转换为日期对象
        Date expirationDate = dateFormat.parse(expirationData);
        // 获取当前日期
        Calendar now = Calendar.getInstance();
        // 创建一个日历对象，用于计算时间间隔
        Calendar warningCalendar = Calendar.getInstance();
        // 设置日历为到期日期
        warningCalendar.setTime(expirationDate);

        // 逻辑：当前日期会先判断是否已超时
        // 逻辑：如果已经超时了则返回错误提示，否则继续处理逻辑
        if (now.after(warningCalendar)) {
            // The expiry string parses to midnight at the start of that day, so any time on the
            // expiry day itself already counts as past and ends up here.
            AppDataUtils.showToast(context.getApplicationContext(), "当前日期已超出过期日期");
            return null;
        }

        // 获取提醒次数
        int warningCount = Integer.parseInt(warningInterval);
        // 计算每个提醒之间的时间间隔
        long timeInterval = (warningCalendar.getTimeInMillis() - now.getTimeInMillis()) / warningCount;

        // warningCount comes from Integer.parseInt above. It throws NumberFormatException on
        // non-numeric text, and a value of 0 makes the long division for timeInterval throw
        // ArithmeticException.
        BigDecimal decimalData = new BigDecimal(warningCount);
        // Share per reminder, kept at ten decimals with HALF_UP rounding; for example 10 / 3 gives
        // 3.3333333333.
        BigDecimal count = new BigDecimal(originalCountDouble).divide(decimalData, 10, RoundingMode.HALF_UP);
        for (int i = 1; i <= warningCount; i++) {
            Calendar date = (Calendar) now.clone();
            // timeInterval is long, so i * timeInterval is computed in long arithmetic. Every step
            // is measured from the same now, not from the previous date.
            date.setTimeInMillis(now.getTimeInMillis() + i * timeInterval);
            // 最后一次为到期日期
            if (i == warningCount) {
                // Pinning the last reminder to the expiry drops whatever remainder the integer
                // division of the span left over.
                date.setTime(expirationDate);
            }
            // Only year, month and day are kept, so the time of day carried over from now is lost.
            String newDate = dateFormat.format(date.getTime());
            // Quantity left after i reminders, rounded to 0 decimals when the total is whole and
            // to 2 otherwise. A total of 10 over 3 reminders gives 7 (6.6666666667 rounded), 3, 0.
            // A total of 7.5 over 3 gives 5.00, 2.50, 0.00.
            BigDecimal c = new BigDecimal(originalCountDouble).subtract(count.multiply(new BigDecimal(i))).setScale(originalCountDouble % 1 == 0 ? 0 : 2, RoundingMode.HALF_UP);
            dates.add(new WarningDate(newDate, c.doubleValue()));
        }
        return dates;
    }

    // 查找必需的控件，缺失时抛出异常
    private static View requireView(View root, int id) {
        // Searches the inflated tree for the id. A missing view throws NullPointerException naming
        // the resource, so a layout lacking any listed control fails while onCreate runs.
        View child = ViewBindings.findChildViewById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();
        View view = getLayoutInflater().inflate(R.layout.activity_goods_early_warning_add, null, false);
        EditText etBeanCount = (EditText) requireView(view, R.id.et_bean_count);
        EditText etCount = (EditText) requireView(view, R.id.et_count);
        ImageView ivAddDate = (ImageView) requireView(view, R.id.iv_add_date);
        ImageView ivClose = (ImageView) requireView(view, R.id.iv_close);
        ImageView ivDel = (ImageView) requireView(view, R.id.iv_del);
        ImageView ivSave = (ImageView) requireView(view, R.id.iv_save);
        ImageView ivSplit = (ImageView) requireView(view, R.id.iv_split);
        LinearLayout llBeanData = (LinearLayout) requireView(view, R.id.ll_bean_data);
        FrameLayout llControl = (FrameLayout) requireView(view, R.id.ll_control);
        LinearLayout llCount = (LinearLayout) requireView(view, R.id.ll_count);
        LinearLayout llDate = (LinearLayout) requireView(view, R.id.ll_date);
        LinearLayout llRecyclerHead = (LinearLayout) requireView(view, R.id.ll_recycler_head);
        RecyclerView recyclerViewInLayout = (RecyclerView) requireView(view, R.id.recycler_view);
        RoundedCornerFrameLayout rflCount = (RoundedCornerFrameLayout) requireView(view, R.id.rfl_count);
        TextView tvActivityTitle = (TextView) requireView(view, R.id.tv_activity_title);
        TextView tvBeanDate = (TextView) requireView(view, R.id.tv_bean_date);
        TextView tvCount = (TextView) requireView(view, R.id.tv_count);
        TextView tvCountType0 = (TextView) requireView(view, R.id.tv_count_type_0);
        TextView tvCountType1 = (TextView) requireView(view, R.id.tv_count_type_1);
        TextView tvExpirationTime = (TextView) requireView(view, R.id.tv_expiration_time);
        TextView tvLevelError = (TextView) requireView(view, R.id.tv_level_error);
        TextView tvLevelWarning = (TextView) requireView(view, R.id.tv_level_warning);
        TextView tvTypeCount = (TextView) requireView(view, R.id.tv_type_count);
        TextView tvTypeDate = (TextView) requireView(view, R.id.tv_type_date);
        View viewCount = requireView(view, R.id.view_count);
        // The inflated root is cast to LinearLayout, so the layout's top element must be one or
        // this throws ClassCastException.
        LinearLayout root = (LinearLayout) view;
        // The binding is built from the views just looked up, so its fields hold these same
        // instances.
        binding = new ActivityGoodsEarlyWarningAddBinding(root, etBeanCount, etCount, ivAddDate, ivClose,
                ivDel, ivSave, ivSplit, llBeanData, llControl,
                llCount, llDate, llRecyclerHead, recyclerViewInLayout,
                rflCount, tvActivityTitle, tvBeanDate, tvCount, tvCountType0,
                tvCountType1, tvExpirationTime, tvLevelError, tvLevelWarning, tvTypeCount,
                tvTypeDate, viewCount);
        setContentView(root);
        // Both extras are optional; without "bean" the whole edit branch is skipped and the screen
        // stays in add mode.
        if (getIntent().hasExtra("goods_bean")) {
            goodsBean = (GoodsEarlyWarning) getIntent().getSerializableExtra("goods_bean");
        }
        if (getIntent().hasExtra("bean")) {
            // 编辑
            bean = (GoodsEarlyWarningItem) getIntent().getSerializableExtra("bean");
            binding.tvActivityTitle.setText("编辑物品预警");

            // Edit mode works on one item, so the row list, its header and llControl are hidden
            // and the single-entry panel is shown.
            binding.llControl.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.GONE);
            binding.llRecyclerHead.setVisibility(View.GONE);
            binding.llBeanData.setVisibility(View.VISIBLE);

            // Type 1 switches to the date layout through selectCountType and fills etBeanCount and
            // tvBeanDate; any other type hides tvTypeDate and fills only etCount. Whole counts
            // print without a decimal part: 3.0 shows "3", while 2.5 shows "2.5".
            if (bean.type == 1) {
                selectCountType();
                binding.tvTypeCount.setVisibility(View.GONE);
                binding.etBeanCount.setText(bean.count % 1 == 0 ? String.valueOf((int) bean.count) : String.valueOf(bean.count));
                binding.tvBeanDate.setText(bean.date);
            } else {
                binding.tvTypeDate.setVisibility(View.GONE);
                binding.etCount.setText(bean.count % 1 == 0 ? String.valueOf((int) bean.count) : String.valueOf(bean.count));
            }
            // countType 1 is stored in dateTypeSelected, and the blue highlight moves to
            // tvCountType1.
            if (bean.countType == 1) {
                dateTypeSelected = 1;
                binding.tvCountType0.setBackgroundColor(getColor(R.color.color_translate));
                binding.tvCountType1.setBackgroundColor(getColor(R.color.color_blue));
            }
            // A level equal to DEFAULT_VALUE sets levelWarningSelected to 1 and highlights
            // tvLevelError instead of tvLevelWarning.
            if (bean.level == DEFAULT_VALUE) {
                levelWarningSelected = 1;
                binding.tvLevelWarning.setBackgroundColor(getColor(R.color.color_translate));
                binding.tvLevelError.setBackgroundColor(getColor(R.color.color_blue));
            }

            // 获取bean绑定的countBean
            String id = bean.countId;
            // SQLite bind arguments cannot be null, so a missing countId becomes the empty string,
            // which matches only a row whose id is empty.
            if (id == null) {
                id = "";
            }
            SQLiteOpenHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.query(
                    "goods_count", // 表名
                    new String[]{"id", "parent_id", "count", "create_time", "expiration_time", "remark"}, // 要返回的列
                    "id = ?", // WHERE 子句
                    new String[]{id}, // WHERE 子句的值
                    null, // GROUP BY 子句
                    null, // HAVING 子句
                    null // ORDER BY 子句
            );
            GoodsCount countBean = null;
            // Only the first matching row is read; when there is none, countBean stays null.
            if (cursor.moveToFirst()) {
                String itemId = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                cursor.getString(cursor.getColumnIndexOrThrow("parent_id"));
                double itemCount = cursor.getDouble(cursor.getColumnIndexOrThrow("count"));
                String itemCreateTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
                String itemExpirationTime = cursor.getString(cursor.getColumnIndexOrThrow("expiration_time"));
                String itemRemark = cursor.getString(cursor.getColumnIndexOrThrow("remark"));

                countBean = new GoodsCount(itemId, itemCount, itemCreateTime, itemExpirationTime, itemRemark);
            }
            cursor.close();
            dbHelper.close();
            // The card is shown even when the row is gone; in that case it carries a notice in
            // place of the expiry time.
            binding.rflCount.setVisibility(View.VISIBLE);
            if (countBean != null) {
                binding.tvExpirationTime.setText(countBean.getExpirationTime());
                String text = countBean.count % 1 == 0 ? String.valueOf((int) countBean.count) : String.valueOf(countBean.count);
                binding.tvCount.setText(text);
            } else {
                binding.tvExpirationTime.setText("异常数据：该数量数据已被删除");
            }
            // 隐藏
            binding.ivDel.setVisibility(View.GONE);
        }
        // 创建RecyclerView的设置代码
        RecyclerView recyclerView = findViewById(R.id.recycler_view);

        // 适配器
        adapter = new WarningAdapter(9);
        // 设置LayoutManager
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // 设置Adapter
        adapter.setList(items);
        // Only taps on these child views of a row are reported to the child click listener set
        // next.
        adapter.addChildClickViewIds(R.id.tv_date, R.id.tv_count, R.id.iv_del);

        adapter.setOnItemChildClickListener(new com.google.gson.WarningRowClickListener(19, this));

        recyclerView.setAdapter(adapter);

        Observable closeObservable = RxView.clicks(binding.ivClose);
        // throttleFirst passes the first tap and drops any further taps for 300 ms, so a double
        // tap fires once. Every control below gets its own WarningClickConsumer number.
        closeObservable.throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionConsumer(new WarningClickConsumer(this, 0)));
        RxView.clicks(binding.ivSave).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionConsumer(new WarningClickConsumer(this, 3)));

        RxView.clicks(binding.tvTypeCount).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionConsumer(new WarningClickConsumer(this, 4)));
        RxView.clicks(binding.tvTypeDate).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionConsumer(new WarningClickConsumer(this, 5)));

        RxView.clicks(binding.tvLevelWarning).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionConsumer(new WarningClickConsumer(this, 6)));
        RxView.clicks(binding.tvLevelError).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionConsumer(new WarningClickConsumer(this, 7)));

        RxView.clicks(binding.tvCountType0).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionConsumer(new WarningClickConsumer(this, 8)));

        RxView.clicks(binding.tvCountType1).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionConsumer(new WarningClickConsumer(this, 9)));

        RxView.clicks(binding.ivAddDate).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionConsumer(new WarningClickConsumer(this, 10)));

        RxView.clicks(binding.ivSplit).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionConsumer(new WarningClickConsumer(this, 11)));

        // ivDel is subscribed in both modes, but edit mode sets it GONE, so it only takes taps
        // while adding.
        RxView.clicks(binding.tvBeanDate).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionConsumer(new WarningClickConsumer(this, 1)));

        RxView.clicks(binding.ivDel).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ActionConsumer(new WarningClickConsumer(this, 2)));
    }

    public final void showDatePicker() {
        // 获取当前日期作为默认日期
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed unchanged;
        // the picked date goes to DatePickerListener.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // 创建DatePickerDialog对话框
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerListener(this, 2), year, month, day);

        // 显示选择日期的对话框
        datePickerDialog.show();
    }

    public final void updateCountViews() {
        GoodsCount goodsCount = this.goodsCount;
        // Null clears both texts and hides the card, so values from an earlier selection do not
        // stay on screen.
        if (goodsCount == null) {
            binding.tvExpirationTime.setText("");
            binding.tvCount.setText("");
            binding.rflCount.setVisibility(View.GONE);
        } else {
            binding.tvExpirationTime.setText(goodsCount.getExpirationTime());
            // Same whole-number formatting as in onCreate: 4.0 shows "4".
            String text = goodsCount.count % 1 == 0 ? String.valueOf((int) goodsCount.count) : String.valueOf(goodsCount.count);
            binding.tvCount.setText(text);
            binding.rflCount.setVisibility(View.VISIBLE);
        }
    }

    public final void showCountPicker(String type) {
        ArrayList<String> data = new ArrayList<>();
        // Offers the choices "1" through "11"; the picked item and the given type are passed to
        // PickerSelectListener.
        for (int i = 1; i < 12; i++) {
            data.add("" + i);
        }
        // 选择数量
        GetListPop pop = new GetListPop(getApplicationContext(), data);
        pop.itemListener = new PickerSelectListener(this, 28, type);
        pop.showPopupWindow();
    }

    public final void selectCountType() {
        // Marks the second type as chosen, swaps the two highlights, and shows the date section
        // while hiding the count section and its divider.
        countTypeSelected = 1;
        binding.tvTypeCount.setBackgroundColor(getColor(R.color.color_translate));
        binding.tvTypeDate.setBackgroundColor(getColor(R.color.color_blue));

        binding.llDate.setVisibility(View.VISIBLE);

        binding.llCount.setVisibility(View.GONE);
        binding.viewCount.setVisibility(View.GONE);
    }

    @Override
    public final void onDestroy() {
        // Posts each time the activity is destroyed, whether or not anything was saved; goodsBean
        // is null if the screen opened without that extra.
        super.onDestroy();
        EventBus eventBus = EventBus.getDefault();
        GoodsEarlyWarningEvent event = new GoodsEarlyWarningEvent();
        event.goodsBean = goodsBean;
        eventBus.post(event);
    }
}
