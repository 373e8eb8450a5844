/*
 * Screen for adding a recipe or editing its name, link and cover. onCreate binds eleven views from
 * the layout. When the intent carries a "bean" extra, it fills the fields from that CookBookBean.
 * Otherwise it retitles the screen and shows the llFirst section for a new recipe. The five action
 * views send throttled clicks to CookBookEditListener instances with codes 0 to 4, and these read
 * this activity's binding, cookBook and cover fields.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.data.AppDataUtils;
import databinding.ActivityCardNoteAddBinding;
import app.net.AppUtils;
import app.disposal.HabitUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CookBookBean;

import java.util.concurrent.TimeUnit;

public class CookBookEditActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;

    /**
     * Gives the listeners access to the text fields and images found in onCreate.
     */
    public ActivityCardNoteAddBinding binding;
    /**
     * Set only in edit mode; it stays null when the screen opens without a bean.
     */
    public CookBookBean cookBook;
    public String cover;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Status bar icon colour follows night mode, as on the other recipe screens.
        boolean isDark = HabitUtils.isNightMode(getApplicationContext());
        immersionBar.statusBarDarkFont(!isDark);
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_cook_book_edit, null, false);
        // id tracks the view being looked up, so if a lookup returns null, the exception after the
        // nested ifs names that view.
        int id = R.id.et_food_ingredient;
        EditText etFoodIngredient = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_food_ingredient);
        if (etFoodIngredient != null) {
            id = R.id.et_link;
            EditText etLink = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_link);
            if (etLink != null) {
                id = R.id.et_name;
                EditText etName = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_name);
                if (etName != null) {
                    id = R.id.et_step;
                    EditText etStep = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_step);
                    if (etStep != null) {
                        id = R.id.iv_check_food_ingredient;
                        ImageView ivCheckFoodIngredient = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_check_food_ingredient);
                        if (ivCheckFoodIngredient != null) {
                            id = R.id.iv_check_step;
                            ImageView ivCheckStep = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_check_step);
                            if (ivCheckStep != null) {
                                id = R.id.iv_close;
                                ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
                                if (ivClose != null) {
                                    id = R.id.iv_cover;
                                    ImageView ivCover = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_cover);
                                    if (ivCover != null) {
                                        id = R.id.iv_save;
                                        ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                                        if (ivSave != null) {
                                            id = R.id.ll_first;
                                            LinearLayout llFirst = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_first);
                                            if (llFirst != null) {
                                                id = R.id.tv_title;
                                                TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                                                if (tvTitle != null) {
                                                    binding = new ActivityCardNoteAddBinding((LinearLayout) view, etFoodIngredient,
                                                            etLink, etName, etStep, ivCheckFoodIngredient, ivCheckStep, ivClose,
                                                            ivCover, ivSave, llFirst, tvTitle, 4);
                                                    setContentView(binding.getRoot());

                                                    // hasExtra chooses the mode: with a bean the fields
                                                    // are prefilled, and without one only the title and
                                                    // the llFirst section change from the layout
                                                    // defaults.
                                                    if (getIntent().hasExtra("bean")) {
                                                        cookBook = (CookBookBean) getIntent().getSerializableExtra("bean");
                                                        binding.etName.setText(cookBook.getName());
                                                        // Selecting at the text length puts the cursor after
                                                        // the last character, e.g. after the fifth for a
                                                        // five-letter name; getName() and getLink() must be
                                                        // non-null here.
                                                        binding.etName.setSelection(cookBook.getName().length());
                                                        binding.etLink.setText(cookBook.getLink());
                                                        binding.etLink.setSelection(cookBook.getLink().length());
                                                        // cover is copied before the prefix check, so it
                                                        // holds the bean's value even when no image is
                                                        // loaded.
                                                        cover = cookBook.getCover();
                                                        if (cookBook.getCover().startsWith("android://")) {
                                                            // CenterCrop fills the view first and RoundedCorners
                                                            // then rounds the result with a 5 dp radius
                                                            // converted to pixels, so the rounded corners fall
                                                            // inside the visible area.
                                                            RequestOptions requestOptions = new RequestOptions()
                                                                    .transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(this.getApplicationContext(), 5.0F)));

                                                            Glide.with(this.getApplicationContext())
                                                                    .load(AppDataUtils.getFileInFilesDir(getApplicationContext(), cookBook.getCover().substring(10)).getAbsolutePath())
                                                                    .apply(requestOptions)
                                                                    .into(binding.ivCover);
                                                        }
                                                    } else {
                                                        binding.tvTitle.setText("添加菜谱");
                                                        // llFirst is only made visible when adding; in edit
                                                        // mode it keeps the visibility the layout gives it.
                                                        binding.llFirst.setVisibility(View.VISIBLE);
                                                    }

                                                    // throttleFirst lets the first click through and
                                                    // ignores the rest for 300 ms, so a double tap on
                                                    // close or save runs once.
                                                    HabitUtils.clicks(binding.ivClose).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CookBookEditListener(this, 0));

                                                    HabitUtils.clicks(binding.ivCover).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CookBookEditListener(this, 1));

                                                    HabitUtils.clicks(binding.ivCheckStep).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CookBookEditListener(this, 2));

                                                    HabitUtils.clicks(binding.ivCheckFoodIngredient).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CookBookEditListener(this, 3));

                                                    // 保存
                                                    HabitUtils.clicks(binding.ivSave).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CookBookEditListener(this, 4));
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is reached only when one of the lookups above returned null.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
