/*
 * Serves the social-link edit popup of the card editor in three roles. As an option listener it
 * takes a picked icon's text as the custom icon path and switches the popup to custom-icon mode.
 * As an item-click listener it either selects a preset icon or, for the custom entry, passes the
 * secondary session's activity and a new instance of this class to d_2.runWithCallback. As a click
 * consumer it dismisses the popup (action 2) or builds a link from the inputs, which then either
 * overwrites the bean held in the primary session or is appended to the activity's list with the
 * next sort order.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.media3.session.ActivityActionHandler;

import com.bumptech.glide.d_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.CardSocialLinkBean;
import com.quasavik.mylibrary.pop.CardSocialEditPop;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * Listener for CardSocialEditPop: receives the picked custom icon, handles clicks in the icon
 * list, and handles button clicks (action 2 closes the popup, any other action saves the link).
 */
public final class CardSocialEditAction implements OptionSelectListener, OnItemClickListener, ObjectConsumer {

    /**
     * Branch for accept: 2 dismisses and every other value saves. The instance created for the
     * custom entry uses 0.
     */
    public final int action;

    public final CardSocialEditPop pop;

    public CardSocialEditAction(CardSocialEditPop pop, int action) {
        this.action = action;
        this.pop = pop;
    }

    @Override
    public final void onItemSelected(OptionItem item) {
        // Setting customIcon makes the save branch require a non-empty iconPath and store the link
        // with the custom icon type.
        pop.customIcon = true;
        pop.iconPath = item.text;
        pop.iconAdapter.notifyDataSetChanged();
        pop.refreshIcon();
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A list value is either the literal custom entry or a preset icon key.
        String iconValue = (String) pop.iconAdapter.getData().get(position);

        if ("custom".equals(iconValue)) {
            // Without a secondary session, tapping the custom entry does nothing.
            if (pop.sessionSecondary != null) {
                ActivityActionHandler session = pop.sessionSecondary;
                CardEditActivity activity = (CardEditActivity) session.target;
                CardSocialEditPop owner = (CardSocialEditPop) session.value;
                d_2.runWithCallback(activity, activity, new CardSocialEditAction(owner, 0));
            }
        } else {
            // Picking a preset clears custom mode but leaves iconPath as it was; the save branch
            // ignores the path in this mode.
            pop.customIcon = false;
            pop.iconKey = iconValue;
            pop.iconAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (this.action) {
            case 2:
                pop.dismiss(true);
                break;
            default:
                // Saving needs a non-blank trimmed name and, in custom mode, a non-empty icon
                // path. If either is missing, the popup stays open and nothing changes.
                String name = CommonHelper.getTrimmedText(pop.nameInput);
                if (!TextUtils.isEmpty(name)) {
                    if (!pop.customIcon || !TextUtils.isEmpty(pop.iconPath)) {
                        CardSocialLinkBean link = new CardSocialLinkBean();
                        link.setName(name);
                        link.setUrl(pop.urlInput.getText().toString().trim());
                        // A custom link also gets link as its icon key next to the path; a preset
                        // link only gets its key set here.
                        if (pop.customIcon) {
                            link.setIconType("custom");
                            link.setIconPath(pop.iconPath);
                            link.setIconKey("link");
                        } else {
                            link.setIconType("preset");
                            link.setIconKey(pop.iconKey);
                        }
                        // 调用回调
                        if (pop.sessionPrimary != null) {
                            ActivityActionHandler session = pop.sessionPrimary;
                            CardEditActivity activity = (CardEditActivity) session.target;
                            CardSocialLinkBean editing = (CardSocialLinkBean) session.value;

                            // Edit mode copies every field onto the existing bean, so it keeps its
                            // place and sort order in the list.
                            if (editing != null) {
                                // 编辑模式：更新原对象并通知适配器刷新
                                editing.setName(link.getName());
                                editing.setUrl(link.getUrl());
                                editing.setIconType(link.getIconType());
                                editing.setIconKey(link.getIconKey());
                                editing.setIconPath(link.getIconPath());
                                activity.socialLinksAdapter.notifyDataSetChanged();
                            } else {
                                // 新增模式：设置排序并添加到适配器
                                link.setSortOrder(activity.socialLinksAdapter.getData().size());
                                activity.socialLinksAdapter.addData(link);
                            }

                        }
                        pop.dismiss(true);
                    }
                }

                break;
        }
    }
}
