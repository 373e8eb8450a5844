/*
 * Routes the contact detail screen's clicks, list taps and popup choices to ContactDetailActivity,
 * with the mode fixed at construction choosing the branch. accept covers toolbar actions: adding
 * entries, opening the note, info and social screens, toggling the nickname, and showing the
 * action and settings popups. onItemClick edits a key-value pair in mode 1 and otherwise opens a
 * social profile. onItemLongClick and onIndexSelected ignore mode. The action popup gets a new
 * handler with mode 11, and the settings switch gets one with mode 12.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CodeNamePair;
import com.quasavik.mylibrary.bean.ContactSocialBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ContactActionPop;
import com.quasavik.mylibrary.pop.ContactDetailSettingPop;
import com.quasavik.mylibrary.pop.IndexSelectListener;
import com.quasavik.mylibrary.pop.MapAppBottomPop;
import com.quasavik.mylibrary.pop.PopActionListener2;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.adapter.CheckedChangeListener;
import com.kyleduo.switchbutton.SwitchButton;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.localdata.LocalDataUtils;
import com.lxj.xpopup.XPopup;
import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

/**
 * ContactDetailActivity 的事件处理。
 */

public final class ContactDetailHandler implements ObjectConsumer, OnItemClickListener, OnItemLongClickListener, IndexSelectListener {

    public final ContactDetailActivity activity;
    /**
     * Selects the branch in accept and onItemClick. In accept, any code not listed opens the
     * settings popup.
     */
    private final int mode;

    public ContactDetailHandler(ContactDetailActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void accept(Object t) {
        switch (mode) {
            case 0: // 添加键值对
                // While isContactFeatureEnabled is true, adding is blocked with a toast. Otherwise
                // showKvDialog gets null rather than an existing pair.
                if (AppPreferences.isContactFeatureEnabled(activity.getApplicationContext())) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "云端暂时无法添加键值对/社交媒体");
                } else {
                    activity.showKvDialog(null);
                }
                break;

            case 2: // 添加社交媒体
                if (AppPreferences.isContactFeatureEnabled(activity.getApplicationContext())) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "云端暂时无法添加键值对/社交媒体");
                } else {
                    // The add-social screen receives only the contact id, while a long press on an
                    // entry opens the same screen with the whole bean.
                    String contactId = activity.contact.getId();
                    Intent socialIntent = new Intent(activity, ContactSocialAddActivity.class);
                    socialIntent.putExtra("contact_id", contactId);
                    activity.startActivity(socialIntent);
                }
                break;

            case 5: // 返回
                activity.finish();
                break;

            case 6: { // 查看联系人信息
                Intent infoIntent = new Intent(activity, ContactInfoActivity.class);
                // The whole contact goes into the Intent as the 'bean' extra, so its type must be
                // storable as an extra.
                infoIntent.putExtra("bean", activity.contact);
                activity.startActivity(infoIntent);
                break;
            }

            case 7: { // 操作弹窗
                Context context = activity.getApplicationContext();
                String tel = activity.contact.getPhone();
                String mail = activity.contact.getEmail();
                String address = activity.contact.getAddress();
                // Phone, email and address are read when the popup is built. The popup is anchored
                // to ivMore at the bottom, and its choices are given to a new mode-11 handler.
                BasePopupWindow actionPop = new ContactActionPop(context, tel, mail, address, new ContactDetailHandler(activity, 11));
                actionPop.setPopupGravity(Gravity.BOTTOM);
                actionPop.showPopupWindow(activity.binding.ivMore);
                break;
            }

            case 8: // 切换昵称显示
                // Without a nickname the toggle does nothing, so nicknameHidden changes only when
                // a nickname exists.
                if (!TextUtils.isEmpty(activity.contact.getNickname())) {
                    activity.nicknameHidden = !activity.nicknameHidden;
                    activity.updateTitle();
                }
                break;

            case 9: // 联系人笔记
                String id = activity.contact.getId();
                Intent intent = new Intent(activity, com.quasavik.mylibrary.activity.ContactNoteActivity.class);
                intent.putExtra("contact_id", id);
                activity.startActivity(intent);
                break;

            default: { // 设置弹窗
                // The mode-12 handler is passed to the fuzzy-search switch's listener, and the
                // switch starts from the saved contact detail setting.
                ContactDetailHandler handler2 = new ContactDetailHandler(activity, 12);
                BasePopupWindow settingPop = new ContactDetailSettingPop(activity);
                settingPop.setContentView(R.layout.pop_contact_detail_setting);
                SwitchButton switchButton = (SwitchButton) settingPop.findViewById(R.id.switch_fuzzy_search);
                switchButton.setChecked(AppPreferences.getContactDetailSetting(settingPop.getContext()).enabled);
                switchButton.setOnCheckedChangeListener(new CheckedChangeListener(settingPop, handler2, 3));
                // Taps on the sort row are throttled to one per 300 ms before PopActionListener2
                // with code 8 handles them.
                HabitUtils.clicks(settingPop.findViewById(R.id.fl_sort))
                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                        .subscribe(new PopActionListener2(settingPop, 8));
                settingPop.setPopupGravity(Gravity.BOTTOM);
                settingPop.showPopupWindow((ImageView) activity.binding.ivSetting);
                break;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (mode) {
            case 1: // 编辑键值对
                // position indexes contactIcon's data directly, so it must be the row the adapter
                // shows.
                activity.showKvDialog((CodeNamePair) activity.contactIcon.getData().get(position));
                break;

            default: // 社交媒体列表项点击
                ContactSocialBean bean = (ContactSocialBean) activity.socialAdapter.getData().get(position);
                LocalDataUtils.openSocialProfile(activity, bean.getPlatform(), bean.getUrl());
                break;
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // A long press always reads socialAdapter, whatever the mode. It opens the edit screen
        // with the entry, and returning true marks the long click as consumed.
        ContactSocialBean bean = (ContactSocialBean) activity.socialAdapter.getData().get(position);
        Intent intent = new Intent(activity, ContactSocialAddActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivity(intent);

        return true;
    }

    @Override
    public void onIndexSelected(int position) {
        // Index 3 opens the map app chooser with the address, giving it popupInfo from a new
        // XPopup.Builder before show. Indexes 0 and 1 dial and text the phone, and any other index
        // composes mail.
        if (position == 3) {
            XPopup.Builder builder = new XPopup.Builder();
            MapAppBottomPop mapPopView = new MapAppBottomPop(activity, activity.contact.getAddress());
            mapPopView.popupInfo = builder.popupInfo;
            mapPopView.show();
        } else {
            Intent intent;
            if (position == 0) { // Call
                // ACTION_DIAL only fills the number into the dialer, so the call permission isn't
                // needed.
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.contact.getPhone()));
            } else if (position == 1) { // SMS
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + activity.contact.getPhone()));
            } else { // Mail
                intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.contact.getEmail()));
            }
            activity.startActivity(intent);
        }
    }
}
