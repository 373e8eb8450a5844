/*
 * Carries out the two actions a user can pick for one contact from the contact list's pop-ups:
 * opening dial, text, mail or a map chooser for that contact, and marking the contact as the
 * user's own. ContactPopCallback creates it, handing it to ContactActionPop for the contact
 * choices and to OkOrCancelPop as the confirm action for marking self. Marking self rewrites the
 * stored graph settings and posts a ContactEventBean, which ContactFavorabilityFragment listens
 * for to redraw.
 */
package app.contact;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.ContactGraphSettingBean;
import com.quasavik.mylibrary.bean.message.ContactEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.IndexSelectListener;
import com.quasavik.mylibrary.pop.MapAppBottomPop;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.lxj.xpopup.core.BasePopupView;

public final class ContactActionCallback implements Resettable, IndexSelectListener {

    public final ContactListFragment owner;
    public final ContactBean contact;

    public ContactActionCallback(ContactListFragment fragment,ContactBean contact) {
        this.owner = fragment;
        this.contact = contact;
    }

    @Override
    public void onIndexSelected(int index) {
        ContactListFragment fragment = owner;
        ContactBean bean = contact;
        Intent i;
        if (index == 3) {
            // 地址：弹出地图选择
            fragment.requireActivity();
            com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
            BasePopupView mapPop = new MapAppBottomPop(fragment.requireActivity(), bean.getAddress());
            // The popup is built directly rather than through the builder, so it takes the
            // settings held by a freshly made XPopup builder.
            mapPop.popupInfo = builder.popupInfo;
            mapPop.show();
        } else {
            if (index == 0) {
                // 电话：拨打
                i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + bean.getPhone()));
            } else if (index == 1) {
                // 短信：发送
                i = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + bean.getPhone()));
            } else {
                // 邮件：发送
                i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + bean.getEmail()));
            }
            fragment.startActivity(i);
        }
    }

    @Override
    public void execute() {
        ContactListFragment fragment = owner;
        Context context = fragment.getContext();
        String selfId = contact.getId();

        // 1. 获取当前设置
        ContactGraphSettingBean config = AppPreferences.getContactGraphSetting(context);

        // 2. 修改设置对象中的 ID
        config.setSelfContactId(selfId);

        // 3. 保存整个配置对象回 Preferences
        AppPreferences.saveContactGraphSetting(context, config);

        // 4. 发送通知
        org.greenrobot.eventbus.EventBus.getDefault().post(new ContactEventBean());

        // 5. 提示
        AppDataUtils.showLongToast(fragment.getContext(), "已设为自己");
    }
}
