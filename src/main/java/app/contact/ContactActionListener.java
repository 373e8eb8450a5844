/*
 * Turns taps and picker results on the relation tab into actions on a RelationTabFragment,
 * choosing what a click does by an action code fixed at construction. As a click consumer, code 1
 * opens a bottom contact picker whose selection returns to a second instance built with code 5;
 * code 2 opens the score-line screen with type 1, code 3 with type 2, and any other code with type
 * 0. As a picker callback it refuses to link the fragment's contact to itself and otherwise
 * schedules the link step. As an item-click listener it opens the relation popup for the tapped
 * row.
 */
package app.contact;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.ContactRelationshipBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.ContactSelectBottomPop;
import com.quasavik.mylibrary.pop.ListResultCallback2;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.List;

import com.lxj.xpopup.XPopup;
import app.sync.dispatch.ActionRunnable;
import function.ObjectConsumer;

public final class ContactActionListener implements com.chad.library.adapter.base.listener.OnItemClickListener,
        ObjectConsumer, ListResultCallback2 {

    /**
     * Only accept reads this code; onListLoaded3 and onItemClick behave the same whatever it is.
     */
    private final int actionType;
    private final RelationTabFragment fragment;

    public ContactActionListener(RelationTabFragment fragment, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        // Each branch casts the emitted value to kotlin.Unit, so the click stream must emit Unit
        // (or null), or a ClassCastException is thrown.
        switch (actionType) {
            case 1:
                kotlin.Unit click = (kotlin.Unit) o;
                RelationTabFragment relationTabFragment = this.fragment;
                // No picker opens until the fragment has loaded its contact, because onListLoaded3
                // later reads that contact's id.
                if (relationTabFragment.contact != null) {
                    relationTabFragment.requireActivity();
                    XPopup.Builder popBuilder = new XPopup.Builder();
                    FragmentActivity activity = relationTabFragment.requireActivity();
                    ArrayList arrayList = new ArrayList();
                    // The picker reports its choice to this code-5 instance, whose onListLoaded3
                    // handles it.
                    ContactActionListener callback = new ContactActionListener(relationTabFragment, 5);
                    BasePopupView contactSelectBottomPop = new ContactSelectBottomPop(activity, arrayList, true, false, callback);
                    // The popup takes its configuration from a default XPopup builder, since it is
                    // built directly rather than through the builder.
                    contactSelectBottomPop.popupInfo = popBuilder.popupInfo;
                    contactSelectBottomPop.show();
                    return;
                }
                return;
            case 2:
                kotlin.Unit click2 = (kotlin.Unit) o;
                this.fragment.openScoreLine(1);
                return;
            case 3:
                kotlin.Unit click3 = (kotlin.Unit) o;
                this.fragment.openScoreLine(2);
                return;
            default:
                kotlin.Unit click4 = (kotlin.Unit) o;
                this.fragment.openScoreLine(0);
                return;
        }
    }

    @Override
    public void onListLoaded3(List list) {
        RelationTabFragment relationTabFragment = this.fragment;
        // An empty selection does nothing, and only the first chosen contact is used.
        if (!list.isEmpty()) {
            ContactBean sourceContact = (ContactBean) list.get(0);
            // Picking the fragment's own contact only shows the "cannot link to self" toast.
            if (sourceContact.getId().equals(relationTabFragment.contact.getId())) {
                AppDataUtils.showLongToast(relationTabFragment.getContext(), "不能关联自己");
            } else {
                // Runs the link action on the main thread 300 ms later, whatever thread delivered
                // the result.
                new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(relationTabFragment, sourceContact, 27), 300);
            }
        }
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        RelationTabFragment relationTabFragment = this.fragment;
        // Reads the row from the fragment's own adapter rather than the adapter argument, so
        // position i must be in range for that list.
        ContactRelationshipBean relationship = (ContactRelationshipBean) relationTabFragment.adapter.getData().get(i);
        if (relationship != null) {
            String contactId = relationship.relatedContactId;
            if (contactId == null) {
                // A missing related id becomes empty, which makes showRelationPopup skip the
                // lookup and show its unknown-contact name.
                contactId = "";
            }
            relationTabFragment.showRelationPopup(contactId, relationship);
        }
    }
}
