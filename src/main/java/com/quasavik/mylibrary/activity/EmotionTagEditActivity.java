/*
 * Edits one tag passed in the "bean" extra: it prefills the tag's name with the cursor at the end,
 * shows the keyboard, and wires the close, submit and delete buttons to EmotionTagEditCallback.
 * onCreate looks up five views and throws a NullPointerException naming the first one missing. The
 * tag and imageLoader fields are set before the buttons are wired, and each button's clicks are
 * throttled so that only the first tap in a 300 ms window is handled.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CommonTagBean;
import app.disposal.HabitUtils;
import app.emotion.remote.EmotionRepository;

import java.util.concurrent.TimeUnit;

public class EmotionTagEditActivity extends AppCompatActivity {

    /**
     * Holds the root and the five looked-up views.
     */
    public androidx.appcompat.widget.FiveViewBinding binding;

    public EmotionRepository imageLoader;

    @Override

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        //状态栏是否是否为深色模式
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_emotion_tag_edit, null, false);
        // id tracks the view being looked up, so the exception at the end names the first missing
        // one.
        int id = R.id.et_title;
        EditText titleInput = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_title);
        if (titleInput != null) {
            id = R.id.iv_close;
            ImageView closeIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
            if (closeIcon != null) {
                id = R.id.tv_activity_title;
                TextView titleText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_activity_title);
                if (titleText != null) {
                    id = R.id.tv_del;
                    TextView deleteText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_del);
                    if (deleteText != null) {
                        id = R.id.tv_submit;
                        TextView submitText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_submit);
                        if (submitText != null) {
                            binding = new androidx.appcompat.widget.FiveViewBinding((LinearLayout) view, titleInput, closeIcon,
                                    titleText, deleteText, submitText, 12);
                            setContentView(binding.getRoot());
                            imageLoader = com.bumptech.glide.d_2.createEmotionProvider(this);
                            if (getIntent().hasExtra("bean")) {
                                // A "bean" extra whose value is null would make the getName call
                                // below throw.
                                tag = (CommonTagBean) getIntent().getSerializableExtra("bean");
                                ((EditText) binding.c).setText(tag.getName());
                                ((EditText) binding.c).setSelection(tag.getName().length());
                                ((EditText) binding.c).requestFocus();
                                // Asks for the soft keyboard to be visible when the window opens,
                                // next to the focused field.
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                            } else {
                                // finish() only schedules closing, so onCreate still wires the
                                // buttons below while tag stays null.
                                finish();
                            }

                            // 关闭
                            HabitUtils.clicksOf((ImageView) binding.d)
                                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                    .subscribe(new EmotionTagEditCallback(this, 0));

                            // 提交
                            HabitUtils.clicksOf((TextView) binding.g)
                                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                    .subscribe(new EmotionTagEditCallback(this, 1));

                            // delete
                            HabitUtils.clicksOf((TextView) binding.f)
                                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                    .subscribe(new EmotionTagEditCallback(this, 2));
                            // Returning here skips the throw below, which is reached only when a
                            // lookup returned null.
                            return;
                        }
                    }
                }
            }
        }
        // getResourceName gives the full resource name of the missing id for the exception
        // message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Set only when the "bean" extra is present.
     */
    public CommonTagBean tag;

    public static final int MODE_DEFAULT = 0;

}
