/*
 * Handles taps and long presses on a fragment's contact list and letter index, with the mode
 * passed in choosing how a tap is read. In mode 0 a tap on a contact row opens
 * ContactDetailActivity for that contact. Any other mode treats the position as an index letter
 * and scrolls the contact list to that letter's section. Long presses read from the contact
 * adapter whatever the mode and open an option popup anchored on the pressed row. All state lives
 * in the owning FamilyContactFragment, whose contactAdapter, letterAdapter and contactList are
 * read directly on every event.
 */
package app.family;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.media3.session.u2_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.ContactDetailActivity;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.TextChoosePop;

import java.util.ArrayList;

import app.adapter.ContactItem2;
import app.adapter.MultiTypeCalendarAdapter;
import app.adapter.SingleTypeItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class ContactClickListener implements com.chad.library.adapter.base.listener.OnItemClickListener, com.chad.library.adapter.base.listener.OnItemLongClickListener {
    /**
     * Selects the tap behaviour: 0 for contact rows, any other value for the letter index; long
     * presses ignore it.
     */
    public final int mode;
    public final FamilyContactFragment owner;

    public ContactClickListener(FamilyContactFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Always returns true, so the long press is consumed whether or not a menu appears; rows that
     * are not ContactItem2 get no menu.
     */
    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        FamilyContactFragment owner = this.owner;
        MultiItemEntity item = (MultiItemEntity) owner.contactAdapter.getData().get(position);
        if (item instanceof ContactItem2) {
            ContactBean contact = ((ContactItem2) item).contact;
            // The first and last options are always present, so the list holds two or three
            // entries.
            ArrayList options = new ArrayList();
            options.add("编辑");
            // The middle option is added only when at least one of phone, email or address is
            // non-empty.
            if (!TextUtils.isEmpty(contact.getPhone()) || !TextUtils.isEmpty(contact.getEmail()) || !TextUtils.isEmpty(contact.getAddress())) {
                options.add("联系");
            }
            options.add("设为自己");
            TextChoosePop pop = new TextChoosePop(owner.getContext(), null, options, null);
            // The holder built here is given the option list, the contact and the pressed view, so
            // the chosen option can act on this row.
            pop.layoutHolder = new u2_2(owner, options, contact, view, 2);
            // Popup height grows with the option count: two options give 2*40+20 = 100 and three
            // give 3*40+20 = 140.
            owner.showPopupAt(pop, view, options.size() * 40 + 20);
        }
        return true;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int mode = this.mode;
        FamilyContactFragment owner = this.owner;

        // Mode 0 taps come from the contact list; in every other mode the position indexes the
        // letter list instead.
        switch (mode) {
            case 0:
            {
                MultiItemEntity item = (MultiItemEntity) owner.contactAdapter.getData().get(position);
                if (item instanceof ContactItem2) {
                    Activity activity = owner.requireActivity();
                    ContactBean contact = ((ContactItem2) item).contact;
                    int defaultTab = ContactDetailActivity.DEFAULT_TAB;
                    // The detail screen opens on tab 0 and is flagged as reached from this family
                    // list; only the contact's id travels in the intent, not the bean.
                    Intent intent = new Intent(activity, ContactDetailActivity.class);
                    intent.putExtra("contact_id", contact.getId());
                    intent.putExtra("tab_index", 0);
                    intent.putExtra("from_family", true);
                    activity.startActivity(intent);
                    return;
                }
                // SingleTypeItem rows only show a toast; a row of any other type is ignored.
                if (item instanceof SingleTypeItem) {
                    AppDataUtils.showLongToast(owner.requireContext(), "共同好友");
                }
            }
            break;
            default:
            {
                String letter = (String) owner.letterAdapter.getData().get(position);
                // Without a contact adapter there are no sections to jump to, so the tap does
                // nothing.
                if (owner.contactAdapter != null) {
                    RecyclerView.LayoutManager layoutManager = owner.contactList.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        // the "0" index entry maps to the "0-9" section
                        String section = "0".equals(letter) ? "0-9" : letter;
                        int targetIndex = owner.contactAdapter.findSectionPosition(section);
                        // A letter with no matching section yields a negative index and leaves
                        // both lists as they are.
                        if (targetIndex >= 0) {
                            // Stopping an ongoing fling first keeps it from carrying the list past
                            // the jump; offset 0 puts the section's first row flush at the top.
                            owner.contactList.stopScroll();
                            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(targetIndex, 0);
                            MultiTypeCalendarAdapter letterAdapter = owner.letterAdapter;
                            // The highlight is found by value, so it lands on the tapped entry as
                            // long as the letters in the index are unique.
                            letterAdapter.setSelectedPosition(letterAdapter.getData().indexOf(letter));
                        }
                    }
                }
            }
            break;
        }
    }
}
