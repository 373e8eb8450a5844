package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

import com.quasavik.mylibrary.activity.MovieSearchActivity;
import com.quasavik.mylibrary.pop.BillSearchResultPop;
import com.quasavik.mylibrary.pop.TodoSearchResultPop;

public final class SearchLinkClick implements View.OnClickListener {
    public final int kind;
    public final MarkdownAdapter adapter;
    public final String searchLink;

    public SearchLinkClick(MarkdownAdapter adapter, String searchLink, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.searchLink = searchLink;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                if (this.adapter.getContext() instanceof Activity) {
                    Activity activity = (Activity) this.adapter.getContext();
                    Intent intent = new Intent(activity, MovieSearchActivity.class);
                    // These extras are read back by key name, so the keys must match the ones the
                    // receiving screen looks up.
                    intent.putExtra("isOnline", false);
                    intent.putExtra("searchLink", this.searchLink);
                    intent.putExtra("follow_cloud_setting", true);
                    activity.startActivity(intent);
                    return;
                }
                return;
            case 1:
                if (this.adapter.getContext() instanceof Activity) {
                    // A fresh Builder supplies default PopupInfo. The popup is set to close on
                    // back press or an outside touch and to be destroyed on dismiss. The options
                    // are assigned before show() so they take effect.
                    XPopup.Builder builder = new XPopup.Builder();
                    PopupInfo options = builder.popupInfo;
                    options.isDismissOnBackPressed = Boolean.TRUE;
                    options.isDestroyOnDismiss = true;
                    options.isDismissOnTouchOutside = Boolean.TRUE;
                    BillSearchResultPop billSearchResultPop = new BillSearchResultPop((Activity) this.adapter.getContext(), this.searchLink, "", true);
                    billSearchResultPop.popupInfo = options;
                    billSearchResultPop.show();
                    return;
                }
                return;
            default:
                if (this.adapter.getContext() instanceof Activity) {
                    XPopup.Builder builder2 = new XPopup.Builder();
                    PopupInfo options2 = builder2.popupInfo;
                    options2.isDismissOnBackPressed = Boolean.TRUE;
                    options2.isDestroyOnDismiss = true;
                    options2.isDismissOnTouchOutside = Boolean.TRUE;
                    TodoSearchResultPop todoSearchResultPop = new TodoSearchResultPop((Activity) this.adapter.getContext(), this.searchLink, "", true);
                    todoSearchResultPop.popupInfo = options2;
                    todoSearchResultPop.show();
                    return;
                }
                return;
        }
    }
}
