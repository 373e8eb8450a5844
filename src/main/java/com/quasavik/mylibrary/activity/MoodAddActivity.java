/*
 * Edits or creates one mood entry with a flame rating, free text, a tag and a mood type taken from
 * the launching intent. When an existing entry is passed, its content, score and tag fill the
 * form, the type label takes the type's color, applyEmotionColor tints the background by score,
 * and the save button is relabelled for updating. Clicks on back, tag, emotion and save go to
 * MoodAddCallback with codes 0 to 3, and rating and text changes go to their own listeners, all
 * sharing this activity's fields.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MoodBean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.widget.FlameRatingView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MoodAddActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;
    public FlameRatingView ratingView;
    public EditText contentInput;
    public TextView tagText;
    public TextView emotionText;
    public LinearLayout rootLayout;
    public MoodBean editingMood; 
        
    /**
     * Never null after onCreate: a missing intent extra or a null tag on the edited mood becomes
     * "".
     */
    public String tag = "";
        
    public MoodTypeBean moodType;
    
    /**
     * Filled once in onCreate from LocalDataUtils.queryMoodTypes.
     */
    public ArrayList existingTags;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_mood_add);

        // 从 Intent 获取编辑的心情、类型和标签
        Intent intent = getIntent();
        editingMood = (MoodBean) intent.getSerializableExtra("editMood"); // 如果有的话
        moodType = (MoodTypeBean) getIntent().getSerializableExtra("typeBean");
        tag = intent.getStringExtra("tag");
        if (tag == null) {
            tag = "";
        }
        
        ratingView = findViewById(R.id.flame_rating_view);
        contentInput = findViewById(R.id.et_content);
        tagText = findViewById(R.id.tv_tag);
        emotionText = findViewById(R.id.tv_emotion);
        rootLayout = findViewById(R.id.ll_root);

        // 设置评分变化监听
        ratingView.setOnChangeListener(new ListenerAdapter(this, 12));
        // Edit mode. Values from the stored mood take priority over the intent's tag.
        if (editingMood != null) {
            contentInput.setText(editingMood.getContent());
            // Puts the cursor after the existing text.
            contentInput.setSelection(editingMood.getContent().length());
            ratingView.setLevel(editingMood.getScore());
            // 填充原有标签
            tag = (editingMood.getTag() == null) ? "" : editingMood.getTag();
            if (!TextUtils.isEmpty(tag)) tagText.setText("#" + tag);
            if (moodType != null) {
                emotionText.setText("#" + moodType.getName());
                if (moodType.getColor() != null && !moodType.getColor().isEmpty()) {
                    try {
                        // A color string that Color.parseColor rejects leaves the label in its
                        // default color.
                        emotionText.setTextColor(Color.parseColor(moodType.getColor()));
                    } catch (IllegalArgumentException e) {
                    }
                }
            
            if(moodType.getColor() != null && !moodType.getColor().isEmpty()){
            String colorHex = moodType.getColor();
                // Tints the screen using the stored score and the type's hex color.
                applyEmotionColor(editingMood.getScore(), colorHex); 
            }
        }
            ((TextView)findViewById(R.id.tv_save)).setText("更新");
        } else if (moodType != null) {
            emotionText.setText("#" + moodType.getName());
            if (moodType.getColor() != null && !moodType.getColor().isEmpty()) {
                try {
                    emotionText.setTextColor(Color.parseColor(moodType.getColor()));
                } catch (IllegalArgumentException e) {
                }
            }
        }
        // Shows the tag from the intent when not editing. In edit mode this repeats the text set
        // above.
        if (!TextUtils.isEmpty(tag)) tagText.setText("#" + tag);
        existingTags = LocalDataUtils.queryMoodTypes(this);
        
         HabitUtils.clicks((findViewById(R.id.iv_back))).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MoodAddCallback(this, 0));
         HabitUtils.clicks((tagText)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MoodAddCallback(this, 1));
         HabitUtils.clicks((emotionText)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MoodAddCallback(this, 2));
        HabitUtils.clicks((findViewById(R.id.tv_save))).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MoodAddCallback(this, 3));
        
        // 内容输入监听
        contentInput.addTextChangedListener(new MentionTextWatcher(this, 3));
        }
        

   /**
    * Only forwards to super; this activity reads no results here.
    */
   @Override
public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the background to the type color with opacity scaled by score out of 10. For example,
     * score 4 gives 255 * 4 / 10 = 102 (0x66), so "#RRGGBB" becomes "#66RRGGBB". The clamp keeps
     * alpha between 0 and 255 for scores outside 0 to 10.
     */
    public final void applyEmotionColor(int score, String colorHex) {
    int alpha = 255 * score / 10;
    alpha = Math.max(0, Math.min(255, alpha));
    String hexWithAlpha = String.format("#%02X%s", alpha, colorHex.replace("#", ""));
    int colorWithAlpha = Color.parseColor(hexWithAlpha);
    rootLayout.setBackgroundColor(colorWithAlpha);
    tagText.setTextColor(getColor(R.color.color_title_2));
    // Above 5 the background is strong enough that the emotion label switches to the title color.
    // At 5 or below it keeps the type color, and an unparsable color falls back to the title
    // color.
    if (score > 5) {
        emotionText.setTextColor(getColor(R.color.color_title_2));
    } else {
        try {
            emotionText.setTextColor(Color.parseColor(colorHex));
        } catch (IllegalArgumentException e) {
            emotionText.setTextColor(getColor(R.color.color_title_2));
        }
    }
}
}
