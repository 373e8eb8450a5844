/*
 * Builds the add or edit form for one evaluation. onCreate binds the views, fills a deduplicated
 * title list from the "class" extra, and prefills the fields either from the class and subclass
 * extras (add) or from the "bean" extra (edit). Score and cover live in this activity's fields, so
 * the listeners can read them when saving. Each button is wired to an EvaluateAddListener kind,
 * and a title pick calls selectTitle to move the check mark.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CommonClassBean;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.bean.TitleCheckBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.StarRatingView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;

/**
 * Adds an evaluation to a category ("category" extra, with a class and subclass to start from), or
 * edits the one passed as "bean"; EvaluateAddListener saves it.
 */
public class EvaluateAddActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public static final int defaultFlag = 0;
    public Binding binding;
    public EvaluateBean bean;
    public String category = "";
    public String cover = "";
    public int score = 0;

    /** The views EvaluateAddListener reads. */
    public static final class Binding {
        public View etName;
        public View etDescription;
        public View etClass;
        public View etSubclass;
        public View etPrice;
        public View tvScore;
        public View ivCover;
        /** The field the title picker (AdapterClickListener kind 15) fills: the class field. */
        public View etTitle;
    }

    /** The title picker's rows: the category's classes ("class" extra) as TitleCheckBean. */
    public com.chad.library.adapter.base.BaseQuickAdapter titleAdapter;

    /** Checks the picked title's row and unchecks the others. */
    public final void selectTitle(String title) {
        // Before onCreate builds the adapter there are no rows to mark, so nothing happens.
        if (titleAdapter == null) return;
        for (Object row : titleAdapter.getData()) {
            // Both row types are matched by exact title, and rows of other types are left
            // untouched. title must not be null, since equals is called on it.
            if (row instanceof com.quasavik.mylibrary.bean.TitleCheckBean) {
                ((com.quasavik.mylibrary.bean.TitleCheckBean) row).checked = title.equals(((com.quasavik.mylibrary.bean.TitleCheckBean) row).title);
            } else if (row instanceof com.quasavik.mylibrary.bean.TitleCheckItem) {
                ((com.quasavik.mylibrary.bean.TitleCheckItem) row).checked = title.equals(((com.quasavik.mylibrary.bean.TitleCheckItem) row).title);
            }
        }
        // A full refresh, because any number of rows may have changed their check state.
        titleAdapter.notifyDataSetChanged();
    }

    /**
     * No "bean" extra is set here, so the screen opens in add mode with the given class and
     * subclass filled in.
     */
    public static void start(Activity activity, String category, ArrayList classes, String className, String subclass) {
        Intent intent = new Intent(activity, EvaluateAddActivity.class);
        intent.putExtra("category", category);
        intent.putParcelableArrayListExtra("class", classes);
        intent.putExtra("className", className);
        intent.putExtra("subclass", subclass);
        activity.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_evaluate_add, null, false);
        setContentView(root);
        binding = new Binding();
        binding.etName = root.findViewById(R.id.et_name);
        binding.etDescription = root.findViewById(R.id.et_description);
        binding.etClass = root.findViewById(R.id.et_class);
        // etTitle is the same view as etClass, so picking a title writes into the class field.
        binding.etTitle = binding.etClass;
        binding.etSubclass = root.findViewById(R.id.et_subclass);
        binding.etPrice = root.findViewById(R.id.et_price);
        binding.tvScore = root.findViewById(R.id.tv_score);
        binding.ivCover = root.findViewById(R.id.iv_cover);
        StarRatingView starView = root.findViewById(R.id.star_rating);
        RecyclerView titleList = root.findViewById(R.id.recycler_view_class);
        titleList.setLayoutManager(new LinearLayoutManager(this));
        titleAdapter = new MultiTypeAdapter5(15);
        titleAdapter.setOnItemClickListener(new AdapterClickListener(this, 15));
        titleList.setAdapter(titleAdapter);
        ArrayList<CommonClassBean> classes = getIntent().getParcelableArrayListExtra("class");
        ArrayList<String> titles = new ArrayList<>();
        if (classes != null) {
            for (CommonClassBean classBean : classes) {
                // Only the first occurrence of each class name becomes a row: classes A/x, A/y,
                // B/z give rows A and B, both unchecked.
                if (!titles.contains(classBean.getMyClass())) {
                    titles.add(classBean.getMyClass());
                    titleAdapter.addData(new TitleCheckBean(classBean.getMyClass(), false));
                }
            }
        }

        category = getIntent().getStringExtra("category");
        bean = (EvaluateBean) getIntent().getSerializableExtra("bean");
        // Without a bean the screen adds: only class and subclass are prefilled. With a bean every
        // field, the score and the cover come from it.
        if (bean == null) {
            ((EditText) binding.etClass).setText(getIntent().getStringExtra("className"));
            ((EditText) binding.etSubclass).setText(getIntent().getStringExtra("subclass"));
        } else {
            ((EditText) binding.etName).setText(bean.getName());
            ((EditText) binding.etDescription).setText(bean.getDescription());
            ((EditText) binding.etClass).setText(bean.getMyClass());
            ((EditText) binding.etSubclass).setText(bean.getSubclass());
            ((EditText) binding.etPrice).setText(bean.getPrice());
            // The score is kept in a field for the save, and shown both as stars and as text such
            // as "4分".
            score = bean.getScore();
            starView.setStar(score);
            ((TextView) binding.tvScore).setText(score + "分");
            // The cover is stored as a name inside the app's files and is resolved to a full path
            // for loading. An empty cover keeps "" and shows no image.
            if (!TextUtils.isEmpty(bean.getCover())) {
                cover = bean.getCover();
                Glide.with(getApplicationContext())
                        .load(AppDataUtils.getFileInFilesDir(getApplicationContext(), cover).getAbsolutePath())
                        .into((ImageView) binding.ivCover);
            }
        }
        // Star changes go to listener kind 3.
        starView.setOnChangeListener(new EvaluateAddListener(this, 3));

        // Each click stream takes only the first tap in any 300 ms, so a double tap acts once.
        // Close is kind 0, save is kind 1 and the cover image is kind 2.
        HabitUtils.clicks(root.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new EvaluateAddListener(this, 0));
        HabitUtils.clicks(root.findViewById(R.id.iv_save)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new EvaluateAddListener(this, 1));
        HabitUtils.clicks(binding.ivCover).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new EvaluateAddListener(this, 2));
    }
}
