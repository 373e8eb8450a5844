package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.quasavik.mylibrary.pop.BillRecordListPop;
import com.quasavik.mylibrary.pop.TodoRecordListPop;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.List;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

public final class RecordPopClickListener implements View.OnClickListener {
    public final int type;
    /**
     * Held by reference, so ids added to the list after construction are included when the click
     * happens.
     */
    public final List selectedIds;
    public final MarkdownAdapter owner;

    public RecordPopClickListener(MarkdownAdapter host, ArrayList selectedIds, int type) {
        super();
        this.type = type;
        this.owner = host;
        this.selectedIds = selectedIds;
    }

    @Override  // android.view.View$OnClickListener
    public void onClick(View v) {
        int i = this.type;
        List ids = this.selectedIds;
        MarkdownAdapter adapter = this.owner;
        switch(i) {
            case 0: {
                if (adapter.getContext() instanceof Activity) {
                    Activity activity = (Activity) adapter.getContext();
                    XPopup.Builder builder = new XPopup.Builder();
                    Boolean enabled = Boolean.TRUE;
                    PopupInfo options = builder.popupInfo;
                    options.isDismissOnTouchOutside = enabled;
                    options.isViewMode = true;
                    options.isDismissOnBackPressed = enabled;
                    Context context = adapter.getContext();
                    String arg = com.bumptech.glide.d_2.buildShareUri(ids);
                    BasePopupView popup = new BillRecordListPop(context, arg, null);
                    // The options come from a fresh builder but are attached to the popup directly
                    // rather than through that builder.
                    popup.popupInfo = options;
                    popup.show();
                }

                return;
            }
            default: {
                if (adapter.getContext() instanceof Activity) {
                    Activity activity = (Activity) adapter.getContext();
                    XPopup.Builder builder = new XPopup.Builder();
                    Boolean enabled = Boolean.TRUE;
                    PopupInfo options = builder.popupInfo;
                    options.isDismissOnTouchOutside = enabled;
                    options.isViewMode = true;
                    options.isDismissOnBackPressed = enabled;
                    Context context = adapter.getContext();
                    String arg = AppDataUtils.joinTodoIds(ids);
                    BasePopupView popup = new TodoRecordListPop(context, arg, null);
                    popup.popupInfo = options;
                    popup.show();
                }

                return;
            }
        }
    }
}
