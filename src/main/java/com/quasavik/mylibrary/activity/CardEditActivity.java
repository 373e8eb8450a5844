/*
 * Lets the user edit the same stored card configuration that CardActivity displays. onCreate reads
 * it once and fills the avatar preview, text fields, a draggable social-link list, the section
 * switches and the tag label. It then routes clicks on close, save, avatar, add-link, link item
 * children and tag selection to CardEditHandler instances distinguished by index.
 */
package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CardConfigBean;
import com.quasavik.mylibrary.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeAdapter2;
import databinding.ActivityCardEditBinding;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;

public class CardEditActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public ActivityCardEditBinding binding;
    public CardConfigBean cardConfig;
    public MultiTypeAdapter2 socialLinksAdapter;
    /**
     * Holds the stored avatar value, not the resolved display path, which is computed separately
     * for the preview.
     */
    public String avatarUrl = "";

    /**
     * An empty path shows the default avatar without a Glide request, and the same default covers
     * loading and failure.
     */
    public final void loadAvatar(String path) {
        if (TextUtils.isEmpty(path)) {
            binding.ivAvatarPreview.setImageResource(R.mipmap.bg_default_avatar);
        } else {
            Glide.with(this).load(path).placeholder(R.mipmap.bg_default_avatar).error(R.mipmap.bg_default_avatar).circleCrop().into(binding.ivAvatarPreview);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        binding = ActivityCardEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        cardConfig = AppPreferences.getMyCardConfig(getApplicationContext());
        avatarUrl = cardConfig.getAvatar();
        String displayPath = CardConfigBean.resolveDisplayPath(getApplicationContext(), avatarUrl);
        loadAvatar(displayPath);
        binding.etNickname.setText(cardConfig.getNickname());
        binding.etBio.setText(cardConfig.getBio());
        // A sorted copy is shown, so dragging reorders the adapter's list, not the configuration's
        // own list.
        ArrayList links = new ArrayList<>(cardConfig.getSocialLinks());
        Collections.sort(links, Comparator.comparingInt(new SortKeyExtractor(3)));
        socialLinksAdapter = new MultiTypeAdapter2(12, 0);
        socialLinksAdapter.getDraggableModule().setDragEnabled(true);
        UiHelper.setLinearLayout(1, binding.rvSocialLinks);
        binding.rvSocialLinks.setAdapter(socialLinksAdapter);
        socialLinksAdapter.setList(links);
        binding.switchSchedule.setChecked(cardConfig.isShowSchedule());
        binding.switchTodoDay.setChecked(cardConfig.isShowTodoDay());
        // Three cases: emotion off shows one fixed label, emotion on with no tag shows a prompt
        // label, and otherwise the tag itself is shown.
        binding.tvTag.setText(!cardConfig.isShowEmotion() ? "不展示" : TextUtils.isEmpty(cardConfig.getEmotionTag()) ? "选一个标签" : cardConfig.getEmotionTag());
        HabitUtils.clicks(binding.ivClose).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CardEditHandler(this, 0));
        HabitUtils.clicks(binding.ivSave).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CardEditHandler(this, 1));
        HabitUtils.clicks(binding.flAvatar).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CardEditHandler(this, 2));
        HabitUtils.clicks(binding.ivAddSocial).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CardEditHandler(this, 3));
        // Item child clicks go straight to the handler without the 300 ms throttle used for the
        // other views.
        socialLinksAdapter.setOnItemChildClickListener(new CardEditHandler(this, 4));
        HabitUtils.clicks(binding.llTagSelect).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CardEditHandler(this, 5));
    }
}
