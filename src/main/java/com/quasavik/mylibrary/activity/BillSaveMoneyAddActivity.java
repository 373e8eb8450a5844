/*
 * Sets up the savings-goal form. onCreate inflates the layout, wraps the name and target fields in
 * Binding, and fills them from an optional "bean" extra. It shows the goods link only for a goal
 * that has a goods id. Throttled taps on close, save and the goods link go to
 * BillSaveMoneyClickListener kinds 0, 1 and 2.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.disposal.HabitUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillSaveMoneyBean;

import java.util.concurrent.TimeUnit;

/** Adds a savings goal (name, target), or edits the one handed in as "bean"; a goal tied to goods opens them. */
public class BillSaveMoneyAddActivity extends AppCompatActivity {

    public Binding binding;
    /**
     * Null when adding a goal; a non-null bean means the form edits that goal.
     */
    public BillSaveMoneyBean bean;

    /** The views BillSaveMoneyClickListener reads. */
    public static final class Binding {
        public final EditText etName;
        public final EditText etTarget;

        Binding(View root) {
            etName = root.findViewById(R.id.et_name);
            // The target field is the layout's et_price view.
            etTarget = root.findViewById(R.id.et_price);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_bill_save_money_add, null, false);
        setContentView(root);
        binding = new Binding(root);

        TextView goodsView = root.findViewById(R.id.tv_goods);
        if (getIntent().hasExtra("bean")) {
            bean = (BillSaveMoneyBean) getIntent().getSerializableExtra("bean");
            binding.etName.setText(bean.getName());
            // Concatenating with "" turns the target into text whatever its numeric type.
            binding.etTarget.setText(bean.getTarget() + "");
        }
        // Hidden when adding, and when the goal's goods id is null or empty.
        goodsView.setVisibility(bean != null && !TextUtils.isEmpty(bean.getGoodsid()) ? View.VISIBLE : View.GONE);

        HabitUtils.clicks((ImageView) root.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new BillSaveMoneyClickListener(this, 0));
        HabitUtils.clicks((ImageView) root.findViewById(R.id.iv_save)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new BillSaveMoneyClickListener(this, 1));
        // The goods view is subscribed even when hidden, but a GONE view receives no taps.
        HabitUtils.clicks(goodsView).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new BillSaveMoneyClickListener(this, 2));
    }
}
