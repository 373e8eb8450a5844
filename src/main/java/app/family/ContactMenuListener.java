/*
 * Acts on one contact shown in a FamilyContactFragment, in two ways. execute marks the contact as
 * the user's own entry in the saved contact-graph setting, posts a ContactEventBean on the default
 * EventBus and shows a toast. onIndexSelected turns a chosen menu index into a dial, SMS or e-mail
 * intent, or into a map-app picker for the contact's address. Both methods read the fragment's
 * context or activity when they run, not when the listener is built.
 */
package app.family;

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

public final class ContactMenuListener implements Resettable, IndexSelectListener {
    public final FamilyContactFragment fragment;
    public final ContactBean contact;

    public ContactMenuListener(FamilyContactFragment fragment, ContactBean contact) {
        this.fragment = fragment;
        this.contact = contact;
    }

    @Override
    public final void execute() {
        int flags = FamilyContactFragment.DEFAULT_POSITION;
        FamilyContactFragment fragment = this.fragment;
        ContactBean contact = this.contact;

        Context context = null;
        String id = contact.getId();

        Context c = fragment.getContext();
        context = c;

        // The whole setting is read, edited and written back, so only the self contact id changes
        // and the other saved fields keep their values.
        ContactGraphSettingBean setting = AppPreferences.getContactGraphSetting(context);
        setting.setSelfContactId(id);
        AppPreferences.saveContactGraphSetting(context, setting);

        // Posted only after the save, so any subscriber that reads the setting in response sees
        // the new self id.
        org.greenrobot.eventbus.EventBus.getDefault().post(new ContactEventBean());

        // Shows a long toast confirming the contact was set as the user's own.
        AppDataUtils.showLongToast(fragment.getContext(), "已设为自己");
    }

    @Override
    public final void onIndexSelected(int index) {
        int flags = FamilyContactFragment.DEFAULT_POSITION;
        FamilyContactFragment fragment = this.fragment;
        ContactBean contact = this.contact;
        Intent intent = null;

        // 0: call, 1: SMS, 3: map navigation, otherwise e-mail
        if (index == 3) {
            // requireActivity throws IllegalStateException when the fragment has no activity, so a
            // detached fragment fails here before any popup is built.
            fragment.requireActivity();
            // The builder is used only for its default popupInfo, which is assigned to the pop
            // before show.
            com.lxj.xpopup.XPopup.Builder builder = new com.lxj.xpopup.XPopup.Builder();
            MapAppBottomPop pop = new MapAppBottomPop(fragment.requireActivity(), contact.getAddress());
            pop.popupInfo = builder.popupInfo;
            pop.show();
        } else {
            if (index == 0) {
                // ACTION_DIAL opens the dialer with the number filled in instead of placing the
                // call, so no call permission is involved.
                Uri uri = Uri.parse("tel:" + contact.getPhone());
                Intent i = new Intent(Intent.ACTION_DIAL, uri);
                intent = i;
            } else if (index == 1) {
                Uri uri = Uri.parse("smsto:" + contact.getPhone());
                Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                intent = i;
            } else {
                // mailto: with ACTION_SENDTO limits the choice to apps that handle e-mail
                // addresses.
                Uri uri = Uri.parse("mailto:" + contact.getEmail());
                Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                intent = i;
            }

            fragment.startActivity(intent);
            return;
        }
    }
}
