/*
 * Builds the add-or-edit screen for a goods location. onCreate inflates the layout, keeps the four
 * input views in binding and, when a GoodsLocationBean arrives as the "bean" extra, fills them
 * from it and shows the delete button. After setup the activity holds only state. Each of close,
 * save, delete and the cover image is wired with a 300 ms throttle to a GoodsLocationAddCallback,
 * kinds 0, 1, 2 and 3, which is given this instance and so can reach binding, goodsLocation and
 * cover.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.GoodsLocationBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;

/**
 * Adds a goods location, or edits the one passed as the "bean" extra (name, description, cover and,
 * while it has none, its layers); saving and deleting are GoodsLocationAddCallback's.
 */
public class GoodsLocationAddActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public Binding binding;
    /**
     * Null when no "bean" extra was passed, which is the add case; otherwise the location being
     * edited.
     */
    public GoodsLocationBean goodsLocation;
    /**
     * File name resolved against the app's files dir through AppDataUtils.getFileInFilesDir; empty
     * means no cover, and an edited location that has one seeds it here.
     */
    public String cover = "";

    /** The views the callbacks read. */
    public static final class Binding {
        /**
         * Typed as View, but onCreate casts them to EditText and ImageView, so the layout ids must
         * keep those widget types.
         */
        public View nameInput;
        public View descriptionInput;
        public View childNamesInput;
        public View coverImage;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        // Inflated without a parent so root serves both as the content view and as the place every
        // id is looked up.
        View root = getLayoutInflater().inflate(R.layout.activity_goods_location_add, null, false);
        setContentView(root);
        binding = new Binding();
        binding.nameInput = root.findViewById(R.id.et_name);
        binding.descriptionInput = root.findViewById(R.id.et_description);
        binding.childNamesInput = root.findViewById(R.id.et_child_names);
        binding.coverImage = root.findViewById(R.id.iv_cover);

        // getSerializableExtra gives null when the extra is absent, so starting this screen
        // without it means adding.
        goodsLocation = (GoodsLocationBean) getIntent().getSerializableExtra("bean");
        View deleteView = root.findViewById(R.id.tv_delete);
        if (goodsLocation == null) {
            // Nothing to delete while adding, so the button is removed from the layout.
            deleteView.setVisibility(View.GONE);
        } else {
            ((TextView) root.findViewById(R.id.tv_title)).setText("编辑位置");
            ((EditText) binding.nameInput).setText(goodsLocation.getName());
            ((EditText) binding.descriptionInput).setText(goodsLocation.getDescription());
            ((EditText) binding.childNamesInput).setText(goodsLocation.getChildNames());
            // The layers of a location that has some are edited in its detail pop, not here.
            binding.childNamesInput.setEnabled(android.text.TextUtils.isEmpty(goodsLocation.getChildNames()));
            // Only a non-empty cover is loaded; otherwise cover keeps its empty default and the
            // image view keeps its layout content.
            if (!android.text.TextUtils.isEmpty(goodsLocation.getCover())) {
                cover = goodsLocation.getCover();
                Glide.with(getApplicationContext())
                        .load(AppDataUtils.getFileInFilesDir(getApplicationContext(), cover).getAbsolutePath())
                        .into((ImageView) binding.coverImage);
            }
        }

        // throttleFirst lets the first click through and drops clicks in the next 300 ms, so a
        // double tap runs a callback once; the second constructor argument picks the action.
        HabitUtils.clicks(root.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsLocationAddCallback(this, 0));
        HabitUtils.clicks(root.findViewById(R.id.iv_save)).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsLocationAddCallback(this, 1));
        HabitUtils.clicks(deleteView).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsLocationAddCallback(this, 2));
        HabitUtils.clicks(binding.coverImage).throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new GoodsLocationAddCallback(this, 3));
    }
}
