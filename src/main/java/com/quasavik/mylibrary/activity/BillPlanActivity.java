/*
 * Shows an amount derived from average yearly spending and a percentage, next to a list of
 * saved-money entries. onCreate checks each required view, wraps them in a RowHolder, and shows
 * the stored savings percentage and saved amount from preferences. It then prepares the list
 * adapter, computes principal from the bill database and shows a first result through
 * updateResult. Clicks go to BillPlanListener with codes 0 to 3, item taps to DispatchListener
 * with code 9, and slider changes to SliderPercentListener. principal is the state shared with
 * updateResult, which does nothing until it is set.
 */
package com.quasavik.mylibrary.activity;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SaveMoneyAdapter;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.disposal.HabitUtils;
import app.holder.RowHolder;
import app.localdata.LocalDataUtils;
import com.google.android.material.slider.Slider;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;
import org.slf4j.helpers.g_2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class BillPlanActivity extends AppCompatActivity {
    public static final int defaultCode = 0;

    public RowHolder binding;
    /**
     * Null until onCreate's database query assigns it; updateResult returns early while it is
     * null.
     */
    public BigDecimal principal;
    /**
     * Read from the "billSavingsPercentage" preference, which defaults to 0 when never stored.
     */
    public int savingsPercentage = 0;
    /**
     * Holds the stored saved amount and is also handed to the adapter as savedAmount.
     */
    public float sliderValue = 0.0F;
    public SaveMoneyAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View root = getLayoutInflater().inflate(R.layout.activity_bill_plan, null, false);
        // Each lookup first stores its id in missingId, so the exception at the end names the view
        // that was not found.
        int missingId = R.id.iv_add;
        ImageView addButton = (ImageView) g_2.findDescendantById(root, R.id.iv_add);
        if (addButton != null) {
            missingId = R.id.iv_close;
            ImageView closeButton = (ImageView) g_2.findDescendantById(root, R.id.iv_close);
            if (closeButton != null) {
                missingId = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(root, R.id.recycler_view);
                if (recyclerView != null) {
                    missingId = R.id.slider;
                    Slider slider = (Slider) g_2.findDescendantById(root, R.id.slider);
                    if (slider != null) {
                        missingId = R.id.tv_result;
                        TextView resultView = (TextView) g_2.findDescendantById(root, R.id.tv_result);
                        if (resultView != null) {
                            missingId = R.id.tv_savings_amount;
                            TextView savingsAmountView = (TextView) g_2.findDescendantById(root, R.id.tv_savings_amount);
                            if (savingsAmountView != null) {
                                missingId = R.id.tv_savings_percentage;
                                TextView savingsPercentageView = (TextView) g_2.findDescendantById(root, R.id.tv_savings_percentage);
                                if (savingsPercentageView != null) {
                                    missingId = R.id.tv_slider_value;
                                    TextView sliderValueView = (TextView) g_2.findDescendantById(root, R.id.tv_slider_value);
                                    if (sliderValueView != null) {
                                        // Reached only after all eight views were found; the root
                                        // must be a LinearLayout, or this cast throws
                                        // ClassCastException.
                                        LinearLayout layout = (LinearLayout) root;
                                        binding = new RowHolder(layout, addButton, closeButton, recyclerView, slider,
                                                resultView, savingsAmountView, savingsPercentageView, sliderValueView);
                                        setContentView(binding.getLinearRoot());

                                        // Shown with a percent sign, so a stored 15 reads "15%".
                                        savingsPercentage = PrefsStore.getInstance(getApplicationContext()).prefs.getInt("billSavingsPercentage", 0);
                                        ((TextView) binding.detail).setText(savingsPercentage + "%");

                                        // Concatenating with "" prints the float as Java formats
                                        // it, so a stored zero reads "0.0".
                                        sliderValue = AppPreferences.getBillSavingsAmount(getApplicationContext());
                                        ((TextView) binding.tertiary).setText("" + sliderValue);

                                        // Looked up through the activity after setContentView, so
                                        // the search runs in the content view just set.
                                        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler_view);
                                        LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
                                        manager.setOrientation(RecyclerView.VERTICAL);
                                        recycler.setLayoutManager(manager);
                                        adapter = new SaveMoneyAdapter();
                                        adapter.savedAmount = sliderValue;
                                        adapter.setOnItemClickListener(new DispatchListener(this, 9));
                                        recycler.setAdapter(adapter);

                                        SQLiteOpenHelper helper = new AppDatabaseHelper(getApplicationContext());
                                        // One readable database serves both the first-bill-year
                                        // query and the yearly average; the helper is closed right
                                        // after, before any result is shown.
                                        SQLiteDatabase db = helper.getReadableDatabase();
                                        // 年均消费金额
                                        principal = LocalDataUtils.averageYearlySpend(db, LocalDataUtils.queryFirstBillYear(db));
                                        helper.close();

                                        // With 1 percent the ratio is 0.01, so the shown amount is
                                        // principal times 100; an average of 12000 gives 1200000.
                                        updateResult(1);

                                        // Fully qualified because the imported AppDataUtils
                                        // belongs to a different package.
                                        ArrayList saveMoneyBeans = app.data2.AppDataUtils.getBillSaveMoneyList(getApplicationContext());
                                        adapter.setList(saveMoneyBeans);

                                        // Only the first click in each 300 ms window reaches the
                                        // listener; codes 0 to 3 tell it which view was clicked.
                                        HabitUtils.clicks((ImageView) binding.trailingIcon).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                .subscribe(new BillPlanListener(this, 0));
                                        HabitUtils.clicks(findViewById(R.id.iv_add)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                .subscribe(new BillPlanListener(this, 1));
                                        // countView → 保存比例
                                        HabitUtils.clicks((TextView) binding.detail).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                .subscribe(new BillPlanListener(this, 2));
                                        // panel → 已攒金额
                                        HabitUtils.clicks((TextView) binding.tertiary).throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                .subscribe(new BillPlanListener(this, 3));

                                        ((Slider) binding.secondary).addOnChangeListener(new SliderPercentListener(this, 0));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns missingId into its
        // readable name.
        throw new NullPointerException("Missing required view with ID: "
                .concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * percentage must be non-zero: 0 makes the ratio zero, and BigDecimal.divide then throws
     * ArithmeticException.
     */
    public final void updateResult(int percentage) {
        if (principal == null) return;
        BigDecimal percent = new BigDecimal(percentage);
        BigDecimal hundred = new BigDecimal("100");

        // The ratio keeps 10 decimal places, rounded half up, so small percentages such as 1 still
        // give exactly 0.0100000000.
        BigDecimal ratio = percent.divide(hundred, 10, RoundingMode.HALF_UP);
        // The result is rounded half up to a whole number. For example, principal 12000 at 20
        // percent gives ratio 0.2000000000 and a result of 60000, shown as "年均消费: 12000.00，所需金额:
        // 60000".
        BigDecimal goal = principal.divide(ratio, 0, RoundingMode.HALF_UP);

        ((TextView) binding.label).setText("年均消费: " + principal.setScale(2, RoundingMode.HALF_UP).toString()
                + "，所需金额: " + goal.toPlainString());
    }
}
