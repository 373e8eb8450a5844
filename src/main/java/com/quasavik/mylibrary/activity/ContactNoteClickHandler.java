/*
 * Handles the contact note list, with a mode chosen at construction for the stream action.
 * accept() closes the activity in mode 0; in any other mode it opens the note editor with only the
 * contact id, to add a new note. A tap on a row opens the same editor with the tapped
 * ContactNoteBean for editing. A long press asks for delete confirmation and passes the activity
 * and bean to the confirm callback.
 */
package com.quasavik.mylibrary.activity;

import io.reactivex.rxjava3.functions.Consumer;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.ContactNoteBean;
import com.quasavik.mylibrary.pop.OkOrCancelPop;

public final class ContactNoteClickHandler implements Consumer, com.chad.library.adapter.base.listener.OnItemClickListener, com.chad.library.adapter.base.listener.OnItemLongClickListener {
    public final int mode;
    public final ContactNoteActivity activity;

    public ContactNoteClickHandler(ContactNoteActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object p0) {
        switch (this.mode) {
            case 0:
                this.activity.finish();
                return;
            default: {
                String contactId = this.activity.contactId;
                Intent intent = new Intent(this.activity, ContactNoteAddActivity.class);
                // Only the id is sent here, so the editor starts with no existing note for that
                // contact.
                intent.putExtra("contact_id", contactId);
                this.activity.startActivity(intent);
                return;
            }
        }
    }

    @Override
    public final boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        ContactNoteActivity activity = this.activity;
        // The position indexes the adapter's current data, so it must match what is on screen.
        ContactNoteBean bean = (ContactNoteBean) activity.noteAdapter.getData().get(position);
        OkOrCancelPop pop = new OkOrCancelPop(activity.getApplicationContext(), "是否删除该信息？");
        // The delete runs only if the user confirms; cancelling leaves the note unchanged.
        pop.setOkCallback(new CallbackDispatcher5(activity, bean, 27));
        pop.showPopupWindow();
        // Returning true marks the long press as consumed, so the adapter does not also fire a
        // normal click for it.
        return true;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ContactNoteActivity activity = this.activity;
        ContactNoteBean bean = (ContactNoteBean) activity.noteAdapter.getData().get(position);
        Intent intent = new Intent(activity, ContactNoteAddActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivity(intent);
    }
}
