/*
 * Fills the remark-match form from the "bean" extra and keeps a two-level class choice. The class
 * chips are built once from the bill classes of the bean's type. refreshSelection rebuilds the
 * subclass chips for selectedClass. The two adapters' click listeners and BillRemarkActionConsumer
 * (0 close, 1 save, 2 delete) share selectedClass, selectedSubclass and bean.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillRemarkMatchBean;
import com.quasavik.mylibrary.bean.SelectionState;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Edits one saved remark match (handed in as "bean"): the class, subclass and remark that a bill
 * with that remark gets.
 */
public class BillRemarkMatchAddActivity extends AppCompatActivity {

    public ActivityBillRemarkMatchAddBinding binding;
    public BillRemarkMatchBean bean;
    public ArrayList<BillClassBean> billClasses;
    public MultiTypeAdapter5 classAdapter;
    public MultiTypeAdapter5 subclassAdapter;
    public String selectedClass = "";
    public String selectedSubclass = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        binding = ActivityBillRemarkMatchAddBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // onCreate needs this extra, because the fields below are read from it at once.
        bean = (BillRemarkMatchBean) getIntent().getSerializableExtra("bean");
        binding.tvName.setText(bean.getName());
        binding.etRemark.setText(bean.getRemark());
        // A null class or subclass becomes "", so the equals checks below always compare against a
        // string.
        selectedClass = bean.getMyClass() == null ? "" : bean.getMyClass();
        selectedSubclass = bean.getSubclass() == null ? "" : bean.getSubclass();
        billClasses = kotlin.reflect.w_2.getBillClasses(getApplicationContext(), bean.getType());
        // A match whose class was removed since starts with nothing chosen.
        if (!billClasses.stream().anyMatch(new FilterPredicate(this, 2))) {
            selectedClass = "";
            selectedSubclass = "";
        }

        binding.recyclerClass.setLayoutManager(new FlexboxLayoutManager(this));
        classAdapter = new MultiTypeAdapter5(15);
        classAdapter.setOnItemClickListener(new com.google.android.material.internal.b_2(this, 17));
        binding.recyclerClass.setAdapter(classAdapter);
        // Bill classes arrive as class-subclass rows, so a class repeats once per subclass. seen
        // keeps the first of each in order, which gives one chip per class.
        ArrayList<String> seen = new ArrayList<>();
        ArrayList<SelectionState> classItems = new ArrayList<>();
        for (BillClassBean billClass : billClasses) {
            if (!seen.contains(billClass.getMyClass())) {
                seen.add(billClass.getMyClass());
                // A chip is marked chosen when its class equals selectedClass, which is "" when
                // nothing is chosen.
                classItems.add(new SelectionState(billClass.getMyClass(), billClass.getMyClass().equals(selectedClass)));
            }
        }
        classAdapter.setList(classItems);

        binding.recyclerSubclass.setLayoutManager(new FlexboxLayoutManager(this));
        subclassAdapter = new MultiTypeAdapter5(15);
        subclassAdapter.setOnItemClickListener(new CallbackDispatcher7(this, 16));
        binding.recyclerSubclass.setAdapter(subclassAdapter);
        // true keeps the subclass restored from the bean checked on first display.
        refreshSelection(true);

        View[] views = {binding.ivClose, binding.ivSave, binding.flDelete};
        for (int i = 0; i < views.length; i++) {
            HabitUtils.clicks(views[i]).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new BillRemarkActionConsumer(this, i));
        }
    }

    /** Lists the subclasses of the chosen class; keepSubclass keeps the chosen subclass checked. */
    public final void refreshSelection(boolean keepSubclass) {
        // With false, the subclass is cleared first, so no subclass chip comes out checked.
        if (!keepSubclass) selectedSubclass = "";
        ArrayList<SelectionState> items = new ArrayList<>();
        // Subclasses are listed in the order of billClasses; if selectedClass matches no row, the
        // list comes out empty.
        for (BillClassBean billClass : billClasses) {
            if (billClass.getMyClass().equals(selectedClass)) {
                items.add(new SelectionState(billClass.getSubclass(), billClass.getSubclass().equals(selectedSubclass)));
            }
        }
        subclassAdapter.setList(items);
    }
}
