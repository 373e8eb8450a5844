/*
 * Opens a tapped note from BloggerMessageFragment's list in a popup: a CardNoteDetailCenterPop for
 * kind 0 and a MarkdownBottomPop for any other kind.
 */
package blogger;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.CardNoteItem;
import com.quasavik.mylibrary.pop.CardNoteDetailCenterPop;
import com.quasavik.mylibrary.pop.MarkdownBottomPop;
import com.lxj.xpopup.core.BasePopupView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

public final class MessageItemClickListener implements OnItemClickListener {
    public final BloggerMessageFragment owner;

    public MessageItemClickListener(BloggerMessageFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The row is read from the owner's adapter by position, not from the adapter argument; a
        // null row does nothing.
        CardNoteItem item = (CardNoteItem) owner.adapter.getData().get(position);
        if (item != null) {
            if (item.kind == 0) {
                new CardNoteDetailCenterPop(owner.requireContext(), item.cardNote, null, true).showPopupWindow();
            } else {
                // Throws if the owner is detached. The builder's options are then set on the
                // popup: an outside touch or a back press dismisses it, and dismissal destroys it.
                owner.requireContext();
                XPopup.Builder builder = new XPopup.Builder();
                PopupInfo options = builder.popupInfo;
                options.isDismissOnTouchOutside = Boolean.TRUE;
                options.isDestroyOnDismiss = true;
                options.isDismissOnBackPressed = Boolean.TRUE;
                BasePopupView popup = new MarkdownBottomPop(owner.requireContext(), item.otherNote, null);
                popup.popupInfo = options;
                popup.show();
            }
        }
    }
}
