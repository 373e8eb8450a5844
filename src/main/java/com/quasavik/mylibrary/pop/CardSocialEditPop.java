/*
 * Edits a social link in a popup with name and URL inputs, a horizontal icon list and cancel and
 * confirm buttons. The icon list holds "custom" first, followed by the preset icon keys. Icon
 * selection, cancel and confirm are handled by CardSocialEditAction instances that receive this
 * popup with indices 1, 2 and 3, and they work through the public fields iconKey, iconPath and
 * customIcon. A non-null existing link prefills the inputs and either the custom image path or the
 * preset key; a null link keeps the defaults. loadCustomIcon shows or hides the preview based on
 * iconPath.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CardSocialEditAction;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.bean.CardConfigBean;
import com.quasavik.mylibrary.bean.CardSocialLinkBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import razerdp.basepopup.BasePopupWindow;

public class CardSocialEditPop extends BasePopupWindow {
    public static final int DEFAULT_FLAG = 0;

    public final TextView titleView;
    public final EditText nameInput;
    public final EditText urlInput;
    public final ImageView customIconView;

    public final MultiTypeItemAdapter iconAdapter;
    public androidx.media3.session.ActivityActionHandler sessionPrimary;
    public androidx.media3.session.ActivityActionHandler sessionSecondary;

    /**
     * These defaults describe a new link: the preset key "link", no custom image path, and
     * preset-icon mode.
     */
    public String iconKey = "link";
    public String iconPath = "";
    public boolean customIcon = false;

    public CardSocialEditPop(Activity context, CardSocialLinkBean existing) {
        super(context);
        setContentView(R.layout.pop_card_social_edit);

        titleView = findViewById(R.id.tv_title);
        nameInput = findViewById(R.id.et_name);
        urlInput = findViewById(R.id.et_url);
        customIconView = findViewById(R.id.iv_custom_icon);
        RecyclerView rvIcons = findViewById(R.id.rv_icons);
        TextView btnCancel = findViewById(R.id.tv_cancel);
        TextView btnOk = findViewById(R.id.tv_ok);

        setOutSideDismiss(true);

        // 图标列表：首项为“自定义”，后接预置图标
        ArrayList<String> icons = new ArrayList<>();
        // "custom" is always at position 0 of the list, so the preset keys start at position 1.
        icons.add("custom");
        for (String key : CardSocialLinkBean.presetIconKeys()) {
            icons.add(key);
        }
        iconAdapter = new MultiTypeItemAdapter(this, icons);
        rvIcons.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvIcons.setAdapter(iconAdapter);

        // 选择图标回传
        iconAdapter.setOnItemClickListener(new CardSocialEditAction(this, 1));

        if (existing != null) {
            titleView.setText("编辑社交链接");
            nameInput.setText(existing.getName());
            urlInput.setText(existing.getUrl());
            if (existing.isCustomIcon()) {
                customIcon = true;
                iconPath = existing.getIconPath();
                loadCustomIcon();
            } else {
                iconKey = existing.getIconKey();
            }
        }
        // The refresh runs after the existing link's values are applied, so the list is drawn with
        // the chosen icon state.
        iconAdapter.notifyDataSetChanged();

        // 取消
        HabitUtils.clicksOf(btnCancel).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CardSocialEditAction(this, 2));

        // 确定
        HabitUtils.clicksOf(btnOk).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CardSocialEditAction(this, 3));
    }

    public final void loadCustomIcon() {
        // An empty path hides the preview instead of loading anything; this applies even when
        // customIcon is true.
        if (TextUtils.isEmpty(iconPath)) {
            customIconView.setVisibility(View.GONE);
            return;
        }
        customIconView.setVisibility(View.VISIBLE);
        // The stored path is passed through CardConfigBean.resolveDisplayPath before loading.
        // icon_link is shown while loading and on failure, and circleCrop clips the image to a
        // circle.
        Glide.with(getContext()).load(CardConfigBean.resolveDisplayPath(getContext(), iconPath))
                .placeholder(R.drawable.icon_link).error(R.drawable.icon_link).circleCrop()
                .into(customIconView);
    }

    /** Redraws the custom icon preview after a picked image (CardSocialEditAction). */
    public final void refreshIcon() {
        loadCustomIcon();
    }
}
