/*
 * Bottom sheet that imports the static NUTRIENTS table of daily requirements into the requirement
 * records. onCreate lists a copy of the table and wires throttled taps for close, the two toggle
 * pairs, the check row and import. importNextNutrient walks the table one entry at a time. It
 * skips or overwrites entries already present by name and saves missing ones. At the end it shows
 * a toast, finishes the edit activity behind the listener and dismisses the sheet.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiItemAdapter2;
import app.disposal.HabitUtils;
import app.supplement.SupplementNavigator;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.SupplementRequirementEditActivity;
import com.quasavik.mylibrary.activity.SupplementRequirementEditListener;
import com.quasavik.mylibrary.bean.NutrientBean;
import com.quasavik.mylibrary.bean.SupplementRequirementBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class SupplementRequirementImportPop extends BottomPopupView {

    public static final ArrayList<NutrientBean> NUTRIENTS = new ArrayList<>();

    static {
        // Each entry is a name, a unit and three amounts; importNextNutrient reads the amounts as
        // maleDailyAmount, femaleDailyAmount and maxSafeAmount.
        NUTRIENTS.add(new NutrientBean("铁", "mg", 12, 18, 42));
        NUTRIENTS.add(new NutrientBean("锌", "mg", 12.5, 7.5, 40));
        NUTRIENTS.add(new NutrientBean("硒", "μg", 60, 60, 400));
        NUTRIENTS.add(new NutrientBean("铜", "mg", 0.8, 0.8, 8));
        NUTRIENTS.add(new NutrientBean("碘", "μg", 120, 120, 600));
        NUTRIENTS.add(new NutrientBean("铬", "μg", 30, 30, 0));
        NUTRIENTS.add(new NutrientBean("钴", "μg", 100, 100, 900));
        NUTRIENTS.add(new NutrientBean("氟", "mg", 1.5, 1.5, 10));
        NUTRIENTS.add(new NutrientBean("锰", "mg", 4.5, 4.0, 11));
        NUTRIENTS.add(new NutrientBean("维生素A", "μg RAE", 800, 700, 3000));
        NUTRIENTS.add(new NutrientBean("维生素D", "μg", 10, 10, 50));
        NUTRIENTS.add(new NutrientBean("维生素E", "mg", 14, 14, 700));
        NUTRIENTS.add(new NutrientBean("维生素K", "μg", 80, 80, 0));
        NUTRIENTS.add(new NutrientBean("维生素B1", "mg", 1.4, 1.2, 0));
        NUTRIENTS.add(new NutrientBean("维生素B2", "mg", 1.4, 1.2, 0));
        NUTRIENTS.add(new NutrientBean("维生素B3（烟酸）", "mg", 15, 12, 35));
        NUTRIENTS.add(new NutrientBean("维生素B6", "mg", 1.6, 1.4, 60));
        NUTRIENTS.add(new NutrientBean("叶酸", "μg", 400, 400, 1000));
        NUTRIENTS.add(new NutrientBean("维生素B12", "μg", 2.4, 2.4, 0));
        NUTRIENTS.add(new NutrientBean("泛酸", "mg", 5, 5, 0));
        NUTRIENTS.add(new NutrientBean("生物素", "μg", 40, 40, 0));
        NUTRIENTS.add(new NutrientBean("维生素C", "mg", 100, 100, 2000));
    }

    /**
     * Chooses the male daily amount over the female one during import; false by default, so the
     * female amounts apply until it is set.
     */
    public boolean isMale;
    /**
     * When false, nutrients already in the requirement map are skipped; when true, their values
     * are overwritten from the table.
     */
    public boolean useNewValues;
    public boolean keepOriginal;
    public MultiItemAdapter2 adapter;
    public OutfitListener importListener;

    public SupplementRequirementImportPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_supplement_requirement_import;
    }

    @Override
    public final void onCreate() {
        TextView tvMale = (TextView) findViewById(R.id.tv_male);
        TextView tvFemale = (TextView) findViewById(R.id.tv_female);
        TextView tvKeepOriginal = (TextView) findViewById(R.id.tv_keep_original);
        TextView tvUseNew = (TextView) findViewById(R.id.tv_use_new);
        ImageView ivCheck = (ImageView) findViewById(R.id.iv_check);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);

        adapter = new MultiItemAdapter2(13);
        // The adapter gets its own ArrayList, so the static table is not the adapter's list
        // object.
        adapter.setList(new ArrayList<>(NUTRIENTS));
        recyclerView.setAdapter(adapter);

        HabitUtils.clicks(findViewById(R.id.iv_close))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new SupplementImportConsumer(this, 0));

        // Each toggle handler receives the tapped view first and its partner second, with its own
        // index from 0 to 3.
        HabitUtils.clicks(tvMale)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new SupplementRequirementToggleHandler(this, tvMale, tvFemale, 0));

        HabitUtils.clicks(tvFemale)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new SupplementRequirementToggleHandler(this, tvFemale, tvMale, 1));

        HabitUtils.clicks(tvKeepOriginal)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new SupplementRequirementToggleHandler(this, tvKeepOriginal, tvUseNew, 2));

        HabitUtils.clicks(tvUseNew)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new SupplementRequirementToggleHandler(this, tvUseNew, tvKeepOriginal, 3));

        HabitUtils.clicks(findViewById(R.id.ll_check))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener3(this, ivCheck, 21));

        HabitUtils.clicks(findViewById(R.id.tv_import))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new SupplementImportConsumer(this, 1));
    }

    public void setOnImportListener(OutfitListener importListener) {
        this.importListener = importListener;
    }

    // 按顺序逐条导入营养素需求，全部完成后提示并关闭
    public final void importNextNutrient(SupplementNavigator repository,
                                         Map<String, SupplementRequirementBean> requirementMap, int index) {
        // There are 22 entries, so index 22 ends the walk; if every entry is skipped, it gets here
        // through 22 nested calls.
        if (index >= NUTRIENTS.size()) {
            AppDataUtils.showLongToast(getContext(), "导入成功");
            if (importListener != null) {
                // The cast requires importListener to be a SupplementRequirementEditListener; any
                // other OutfitListener throws ClassCastException here.
                SupplementRequirementEditListener listener = (SupplementRequirementEditListener) importListener;
                SupplementRequirementEditActivity activity = listener.activity;
                activity.finish();
            }
            dismiss();
            return;
        }

        NutrientBean nutrient = NUTRIENTS.get(index);
        // Existing records are matched by nutrient name, so requirementMap must be keyed by
        // nutrient name.
        SupplementRequirementBean existBean = requirementMap.get(nutrient.name);
        double dailyAmount = isMale ? nutrient.maleDailyAmount : nutrient.femaleDailyAmount;
        double maxSafe = nutrient.maxSafeAmount;
        String unit = nutrient.unit;

        if (existBean != null) {
            // Keeping the original moves on to the next index at once, without touching the
            // repository.
            if (!useNewValues) {
                importNextNutrient(repository, requirementMap, index + 1);
            } else {
                existBean.setDailyAmount(dailyAmount);
                existBean.setUnit(unit);
                existBean.setMaxSafeAmount(maxSafe);
                // Only the amount, unit and max are overwritten, and the record keeps its name.
                // The callback gets the current index and 0, where the save path passes 1.
                repository.updateRequirement(existBean, new SupplementRequirementImportCallback(this, repository, requirementMap, index, 0));
            }
        } else {
            // A nutrient missing from the map becomes a new record built only from the table
            // entry.
            SupplementRequirementBean newBean = new SupplementRequirementBean();
            newBean.setNutrientName(nutrient.name);
            newBean.setUnit(unit);
            newBean.setDailyAmount(dailyAmount);
            newBean.setMaxSafeAmount(maxSafe);
            repository.saveRequirement(newBean, new SupplementRequirementImportCallback(this, repository, requirementMap, index, 1));
        }
    }

    /**
     * Gives tab1 the rounded background with white text, and clears tab2's background while
     * setting its text to color_title_3.
     */
    public final void selectFirstTab(TextView tab1, TextView tab2) {
        tab1.setBackground(getContext().getDrawable(R.drawable.bg_bg1_color_corner_3));
        tab1.setTextColor(getContext().getColor(R.color.white));
        tab2.setBackground(null);
        tab2.setTextColor(getContext().getColor(R.color.color_title_3));
    }

    /**
     * Gives the same highlighted and plain styling as selectFirstTab to the pair passed in.
     */
    public final void selectSecondTab(TextView tab1, TextView tab2) {
        tab1.setBackground(getContext().getDrawable(R.drawable.bg_bg1_color_corner_3));
        tab1.setTextColor(getContext().getColor(R.color.white));
        tab2.setBackground(null);
        tab2.setTextColor(getContext().getColor(R.color.color_title_3));
    }

}
