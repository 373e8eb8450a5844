/*
 * Shows one mood type passed as extra "bean", with its colour and name at the top and every stored
 * mood of that type below. Tapping the colour block or the title opens a rename dialog that writes
 * the new name to storage and to the title. The delete button, after confirmation, removes all
 * moods of the type, then the type itself, and closes the screen.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SixViewBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter4;
import app.data2.AppDataUtils;
import app.disposal.HabitUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MoodBean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import org.slf4j.helpers.g_2;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 某个类型-详情页面
 */
public class MoodTypeDetailActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public SixViewBinding binding;
    /**
     * Type from the Intent; its id drives the mood query, rename and delete, and its colour and
     * name fill the header.
     */
    public MoodTypeBean currentType;
    public MultiTypeAdapter4 beanAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_mood_type_detail, null, false);
        FrameLayout flColor = (FrameLayout) requireView(root, R.id.fl_color);
        ImageView ivClose = (ImageView) requireView(root, R.id.iv_close);
        ImageView ivDelete = (ImageView) requireView(root, R.id.iv_delete);
        RoundedCornerFrameLayout rcfColor = (RoundedCornerFrameLayout) requireView(root, R.id.rcf_color);
        RecyclerView recyclerView = (RecyclerView) requireView(root, R.id.recycler_view);
        TextView tvTitle = (TextView) requireView(root, R.id.tv_title);
        binding = new SixViewBinding((LinearLayout) root, flColor, ivClose, ivDelete, rcfColor, recyclerView, tvTitle, 19);
        setContentView(binding.getRoot());

        // 内容
        ((RecyclerView) binding.h).setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        beanAdapter = new MultiTypeAdapter4(10);
        ((RecyclerView) binding.h).setAdapter(beanAdapter);

        // Color.parseColor on the next line throws IllegalArgumentException for a colour string it
        // cannot parse.
        currentType = (MoodTypeBean) getIntent().getSerializableExtra("bean");
        ((RoundedCornerFrameLayout) binding.g).setBackgroundColor(Color.parseColor(currentType.getColor()));
        ((TextView) binding.d).setText(currentType.getName());

        ArrayList<MoodBean> beans = AppDataUtils.getMoodsByType(
                getApplicationContext(),
                currentType.getId()
        );
        beanAdapter.addData(beans);

        // 关闭
        HabitUtils.clicks((ImageView) binding.e).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> finish());
        // 心情改名
        HabitUtils.clicks((RoundedCornerFrameLayout) binding.g).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> showRenameDialog());
        // The colour block and the title both open the same rename dialog.
        HabitUtils.clicks((TextView) binding.d).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> showRenameDialog());

        // 删除
        HabitUtils.clicks((ImageView) binding.f).throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    // Moods of the type are deleted before the type itself, then the screen
                    // closes.
                    HabitUtils.showConfirmDialog(this,
                            "删除这个心情类型和下面的所有心情？",
                            () -> {
                                // 删除这个tag下的心情
                                AppDataUtils.deleteMoodsByType(getApplicationContext(),
                                        currentType.getId());
                                // 删除这个tag
                                AppDataUtils.deleteType(getApplicationContext(),
                                        currentType.getId());
                                finish();
                            });


                });
    }

    private void showRenameDialog() {
        // The trimmed title text is both the dialog's prefilled value and the old name compared
        // against, so a second rename starts from the last saved name.
        String preName = ((TextView) binding.d).getText().toString().trim();
        TextInputView2 textInputView = new TextInputView2(
                this,
                getApplicationContext(),
                "修改类型",
                "修改",
                preName
                );
        textInputView.setOnDialogClickListener(() -> {
            String name = textInputView.getText();
            // Blank or null input shows a toast and leaves the name unchanged.
            if (name == null || name.trim().isEmpty()) {
                Toast.makeText(getApplicationContext(), "请选中名字", Toast.LENGTH_SHORT).show();
                return;
            }
            name = name.trim();
            // An unchanged name skips the storage update.
            if (Objects.equals(preName, name)) {
                return;
            }
            TextView textView = (TextView) binding.d;
            // Stores the new name for the type id, passing the old name too, then updates the
            // title; currentType keeps its original name.
            AppDataUtils.updateTypeName(
                    MoodTypeDetailActivity.this,
                    currentType.getId(),
                    preName,
                    name);
            textView.setText(name);
        });
        HabitUtils.showPopup(this, textInputView);
    }

    /**
     * 查找子视图，找不到时抛出异常
     */
    private static View requireView(View root, int id) {
        // Returns the matching descendant, or throws NullPointerException with the resource name
        // so a layout mismatch fails during onCreate.
        View child = g_2.findDescendantById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }
}
