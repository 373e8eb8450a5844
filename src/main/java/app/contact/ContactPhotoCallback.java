/*
 * Acts on one contact's avatar in the contact list, for the pop-ups that ContactListClickListener
 * opens. onClick maps the photo action menu to replacing, previewing or deleting the photo;
 * replacing and deleting each hand a fresh instance to the next step, whose onItemSelected stores
 * a chosen photo or whose execute clears it once deletion is confirmed. Both store paths change
 * the ContactBean in memory, redraw the row at the saved position and reload its avatar.
 */
package app.contact;

import com.quasavik.mylibrary.activity.ImageListActivity;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.IndexClickListener;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;

import java.util.ArrayList;
import java.util.Arrays;

import app.adapter.ContactItem;

public final class ContactPhotoCallback implements IndexClickListener, OptionSelectListener, Resettable {

    public final ContactListFragment owner;
    public final ContactBean contact;
    public final int position;

    public ContactPhotoCallback(ContactListFragment fragment, ContactBean contact, int position) {
        this.owner = fragment;
        this.contact = contact;
        this.position = position;
    }

    @Override
    public void execute() {
        ContactBean bean = this.contact;
        // An empty string is the no-photo value: ContactListClickListener then offers a picker
        // instead of the action menu.
        bean.setPhoto("");
        int p = this.position;
        // position is the adapter position captured when the pop opened, so it must still point at
        // this contact's row.
        owner.contactAdapter.notifyItemChanged(p);
        // 刷新条目后重新加载头像
        com.chad.library.adapter.base.entity.MultiItemEntity typeProvider = (com.chad.library.adapter.base.entity.MultiItemEntity) owner.contactAdapter.getData().get(p);
        // Rows that are not ContactItem fall back to 0 as the index passed to loadAvatar.
        int vIndex = 0;
        if (typeProvider instanceof ContactItem) {
            vIndex = ((ContactItem) typeProvider).position;
        }
        owner.loadAvatar(bean, vIndex);
    }

    @Override
    public void onItemSelected(OptionItem item) {

        ContactBean bean = this.contact;
        // The chosen option's text is stored as the photo.
        bean.setPhoto(item.text);
        int p = this.position;
        owner.contactAdapter.notifyItemChanged(p);
        // 刷新条目后重新加载头像
        com.chad.library.adapter.base.entity.MultiItemEntity typeProvider = (com.chad.library.adapter.base.entity.MultiItemEntity) owner.contactAdapter.getData().get(p);
        int vIndex = 0;
        if (typeProvider instanceof ContactItem) {
            vIndex = ((ContactItem) typeProvider).position;
        }
        owner.loadAvatar(bean, vIndex);
    }

    @Override
    public void onClick(int index) {
        ContactListFragment fragment = owner;
        final ContactBean bean = contact;
        final int p = position;
        if (index == 0) { // 更换照片
            ContactPhotoCallback callback = new ContactPhotoCallback(fragment, bean, p);
            com.bumptech.glide.d_2.runWithCallback(fragment, fragment.requireContext(), callback);

        } else if (index == 1) { // 预览大图
            // The preview opens a one-image list starting at index 0.
            ArrayList<String> targetUrl = new ArrayList<>(Arrays.asList(bean.getPhoto()));
            ImageListActivity.start(fragment.getActivity(), targetUrl, 0);

        } else if (index == 2) {
            // 删除头像
            OkOrCancelPop pop = new OkOrCancelPop(fragment.getContext(), "确定删除该照片？");
            // The fresh instance's execute runs only on confirm, clearing the photo.
            pop.setOkCallback(new ContactPhotoCallback(fragment, bean, p));
            pop.showPopupWindow();
        }
    }
}
