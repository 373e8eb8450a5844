/*
 * Handles taps on ContactListFragment's contact list and its letter bar: mode 0 serves the contact
 * list and any other mode serves the letter bar. A contact tap opens its detail screen, a long
 * press offers a menu handled by ContactPopCallback, and a tap on a contact's avatar either starts
 * picking a photo or shows photo actions, both through ContactPhotoCallback. A letter tap scrolls
 * the contact list to that letter's section and marks the letter selected. Each handler reads
 * items from the fragment's adapters by position, so positions must match their current data.
 */
package app.contact;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ContactDetailActivity;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.pop.CoverEditPop;
import com.quasavik.mylibrary.pop.TextChoosePop;

import java.util.ArrayList;

import app.adapter.ContactItem;
import app.net.AppUtils;

public final class ContactListClickListener implements com.chad.library.adapter.base.listener.OnItemClickListener, com.chad.library.adapter.base.listener.OnItemChildClickListener, com.chad.library.adapter.base.listener.OnItemLongClickListener {
    public final int mode;
    public final ContactListFragment fragment;
    public ContactListClickListener(ContactListFragment fragment,int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        switch (mode){
            case 0:
                // Rows that are not ContactItem, such as section headers, are ignored;
                // ContactItem.position equal to 1 is passed on as the detail screen's boolean
                // flag.
                com.chad.library.adapter.base.entity.MultiItemEntity item = (com.chad.library.adapter.base.entity.MultiItemEntity) fragment.contactAdapter.getData().get(position);
                if (item instanceof ContactItem) {
                    ContactItem contactItem = (ContactItem) item;
                    // 跳转详情页
                    ContactDetailActivity.startActivityForContact(fragment.requireActivity(), contactItem.contact, 0, contactItem.position == 1);
                }
                break;
            default:
                // In this mode the position indexes the letter adapter, not the contact list.
                String targetLetter = (String) fragment.letterAdapter.getData().get(position);

                if (fragment.contactAdapter != null) {
                    // 获取 LayoutManager
                    RecyclerView.LayoutManager lm = fragment.binding.host.getLayoutManager();
                    if (lm instanceof LinearLayoutManager) {

                        // 字母 '0' 对应列表中的 '0-9' 分组
                        String searchKey = "0".equals(targetLetter) ? "0-9" : targetLetter;
                        int pos = fragment.contactAdapter.getPositionForLetter(searchKey);
                        // A negative position means that letter has no section, so the list and
                        // the selection stay as they are.
                        if (pos >= 0) {
                            // 执行跳转

                            fragment.binding.host.stopScroll();
                            ((LinearLayoutManager) lm).scrollToPositionWithOffset(pos, 0);
                            // 选中状态
                            fragment.letterAdapter.setSelectedPosition(fragment.letterAdapter.getData().indexOf(targetLetter));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public boolean onItemLongClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // 1. 获取当前联系人
        com.chad.library.adapter.base.entity.MultiItemEntity typeProvider = (com.chad.library.adapter.base.entity.MultiItemEntity) fragment.contactAdapter.getData().get(position);
        // Only contact rows get a menu; its height passed below is options.size() * 40 + 20, e.g.
        // 140 for three options or 100 when '联系' is left out.
        if (typeProvider instanceof ContactItem) {
            ContactItem contactItem = (ContactItem) typeProvider;
            ContactBean bean = contactItem.contact;
            int role = contactItem.position;

            // 2. 构建菜单选项
            ArrayList<String> options = new ArrayList<>();
            // ContactPopCallback.select matches on the chosen text, not the index, so these labels
            // must equal its cases exactly.
            options.add("编辑");

            // 只有当有联系信息时，才显示"联系"
            if (!android.text.TextUtils.isEmpty(bean.getPhone()) ||
                    !android.text.TextUtils.isEmpty(bean.getEmail()) ||
                    !android.text.TextUtils.isEmpty(bean.getAddress())) {
                // '联系' is offered only when at least one of phone, email or address is non-empty.
                options.add("联系");
            }

            options.add("设为自己");

            // 3. 创建 Pop
            TextChoosePop pop = new TextChoosePop(fragment.getContext(), null, options, null);

            // 4. 设置回调
            pop.layoutHolder = new ContactPopCallback(fragment,options,bean,role,view);

            // 5. 显示，高度按选项数估算
            fragment.showPopupNearView(pop, view, options.size() * 40 + 20);
        }

        // Returning true consumes the long press, so it is not also handled as a click, even on
        // rows that showed no menu.
        return true;
    }

    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // 1. 获取当前联系人
        com.chad.library.adapter.base.entity.MultiItemEntity typeProvider = (com.chad.library.adapter.base.entity.MultiItemEntity) fragment.contactAdapter.getData().get(position);
        if (typeProvider instanceof ContactItem) {
            ContactItem contactItem = (ContactItem) typeProvider;
            ContactBean contact = contactItem.contact;

            // A contact with no photo goes straight to choosing one with a ContactPhotoCallback,
            // skipping the action pop-up, since there is nothing to preview or delete.
            if (TextUtils.isEmpty(contact.getPhoto())){
                ContactPhotoCallback photoCallback = new ContactPhotoCallback(fragment, contact, position);
                com.bumptech.glide.d_2.runWithCallback(fragment, fragment.requireContext(), photoCallback);
                return;
            }

            // 2. 创建 Pop
            CoverEditPop pop = new CoverEditPop(fragment.getContext());

            // 3. 构建回调
            ContactPhotoCallback photoCallback = new ContactPhotoCallback(fragment, contact, position);

            pop.setContentView(R.layout.pop_cover_edit);
            pop.showActions(photoCallback);

            // 4. 显示
            int xOff = -AppUtils.dpToPx(fragment.getContext(), 7.0F);
            // The x offset is 7dp converted to pixels and negated, and the pop is placed below the
            // tapped view.
            pop.setOffsetX(xOff);
            pop.setPopupGravity(Gravity.BOTTOM);
            pop.showPopupWindow(view);

        }
    }
}
