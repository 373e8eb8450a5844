/*
 * Copies the link and content of an incoming FamilyMessageBean onto a message held by a
 * FamilyMessageAdapter, then asks the whole adapter to redraw. Both mode values take the identical
 * path.
 */
package app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.bean.FamilyMessageBean;

public final class FamilyMessageUpdater {

    public final FamilyMessageBean message;
    public final int mode;
    public final FamilyMessageAdapter owner;

    public FamilyMessageUpdater(FamilyMessageAdapter adapter, FamilyMessageBean msg, int pageCode) {
        this.mode = pageCode;
        this.owner = adapter;
        this.message = msg;
    }

    public final void applyMessage(FamilyMessageBean bean) {
        int mode = this.mode;
        FamilyMessageBean message = this.message;
        RecyclerView.Adapter owner = this.owner;

        switch (mode) {
            case 0:
                // getClass() acts as a null check: a null owner throws here, before the message is
                // changed.
                owner.getClass();
                message.setLink(bean.getLink());
                message.setContent(bean.getContent());
                // A full refresh is used because the updater holds no position for the message.
                owner.notifyDataSetChanged();
                break;
            default:
                owner.getClass();
                message.setLink(bean.getLink());
                message.setContent(bean.getContent());
                owner.notifyDataSetChanged();
                break;
        }
    }
}
