/*
 * Restores a bill filter from "key:value" lines, shows it in the form and wires its taps. onCreate
 * binds the layout's views into a DrinkAddBinding, parses the "value" extra into the type field
 * and the text views, then paints the three type tabs through refreshTypeView. Each tap goes to
 * BillChooseAttrListener with the view's index in the views array.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.FlowLayoutPop;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import app.holder.DrinkAddBinding;

/**
 * Picks the bill filter of a progress task: type, book, class, subclass, account, remark and price
 * range. It opens with the "value" extra ("key:value" lines) and posts the new lines back as a
 * TextHolder.
 */
public class BillChooseAttrActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    public DrinkAddBinding binding;
    public FlowLayoutPop flowLayoutPop;
    /** 0:全部, 1:收入, 2:支出 */
    public int type = DEFAULT_INDEX;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View root = getLayoutInflater().inflate(R.layout.activity_bill_choose_attr, null, false);
        // The binding takes its views by position, and null fills the slots this layout lacks, so
        // the argument order must match the constructor exactly.
        binding = new DrinkAddBinding((LinearLayout) root,
                (EditText) root.findViewById(R.id.et_max_price), (EditText) root.findViewById(R.id.et_min_price),
                (EditText) root.findViewById(R.id.et_remark), null, null, (ImageView) root.findViewById(R.id.iv_close),
                null, null, null, null, null, null, null,
                (TextView) root.findViewById(R.id.tv_account), (TextView) root.findViewById(R.id.tv_book),
                (TextView) root.findViewById(R.id.tv_class), null, null, null, null, null, null, null, null, null, null,
                (TextView) root.findViewById(R.id.tv_subclass), (TextView) root.findViewById(R.id.tv_submit),
                (TextView) root.findViewById(R.id.tv_title), (TextView) root.findViewById(R.id.tv_type_all),
                (TextView) root.findViewById(R.id.tv_type_expenditure), (TextView) root.findViewById(R.id.tv_type_income), null);
        setContentView(root);

        String value = getIntent().getStringExtra("value");
        if (value != null) {
            // Each line splits at its first colon only, so a value may itself hold colons:
            // "remark:a:b" gives key remark and text "a:b". Lines with no colon and unknown keys
            // are skipped.
            for (String line : value.split("\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon);
                String text = line.substring(colon + 1);
                switch (key) {
                    // The text must be a whole number, as parseInt throws otherwise; 0, 1 or 2
                    // lights one tab, and any other number lights none.
                    case "type": type = Integer.parseInt(text); break;
                    case "book": binding.tvBook.setText(text); break;
                    case "class": binding.tvClass.setText(text); break;
                    case "subclass": binding.tvSubclass.setText(text); break;
                    case "account": binding.tvAccount.setText(text); break;
                    case "remark": binding.etRemark.setText(text); break;
                    case "minPrice": binding.etMinPrice.setText(text); break;
                    case "maxPrice": binding.etMaxPrice.setText(text); break;
                    default: break;
                }
            }
        }
        // Runs after parsing so that the tab of a restored type shows as chosen.
        refreshTypeView();

        // The position in this array is the kind the listener gets: 0 close, 1 book, 2 all, 3
        // income, 4 expenditure, 5 class, 6 subclass, 7 account, 8 submit. Reordering the array
        // changes what each tap does.
        View[] views = {binding.ivClose, binding.tvBook, binding.tvTypeAll, binding.tvTypeIncome,
                binding.tvTypeExpenditure, binding.tvClass, binding.tvSubclass, binding.tvAccount, binding.tvSubmit};
        for (int i = 0; i < views.length; i++) {
            HabitUtils.clicks(views[i]).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillChooseAttrListener(this, i));
        }
    }

    public final void refreshTypeView() {
        // Tab order follows the type codes, so tabs[type] is the chosen tab.
        TextView[] tabs = {binding.tvTypeAll, binding.tvTypeIncome, binding.tvTypeExpenditure};
        for (int i = 0; i < tabs.length; i++) {
            if (i == type) {
                tabs[i].setBackgroundResource(R.drawable.bg_bg1_color_corner_3);
                tabs[i].setTextColor(getColor(R.color.white));
            } else {
                tabs[i].setBackground(null);
                tabs[i].setTextColor(getColor(R.color.color_title_3));
            }
        }
    }
}
