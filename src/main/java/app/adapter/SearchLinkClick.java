package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.popup.PopupBuilder;
import app.popupconfig.PopupOptions;

import com.quasavik.mylibrary.activity.MovieSearchActivity;
import com.quasavik.mylibrary.pop.BillSearchResultPop;
import com.quasavik.mylibrary.pop.TodoSearchResultPop;

public final class SearchLinkClick implements View.OnClickListener {
    public final int kind;
    public final SearchLinkAdapter adapter;
    public final String searchLink;

    public SearchLinkClick(SearchLinkAdapter adapter, String searchLink, int kind) {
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
                    // Keys read by MovieSearchActivity: an offline search that follows the cloud
                    // setting.
                    intent.putExtra("isOnline", false);
                    intent.putExtra("searchLink", this.searchLink);
                    intent.putExtra("follow_cloud_setting", true);
                    activity.startActivity(intent);
                    return;
                }
                return;
            case 1:
                if (this.adapter.getContext() instanceof Activity) {
                    PopupBuilder builder = new PopupBuilder();
                    PopupOptions options = builder.options;
                    // The popup closes on back or outside touch and is destroyed on dismiss, so
                    // every click builds a fresh one.
                    options.dismissOnBackPressed = Boolean.TRUE;
                    options.destroyOnDismiss = true;
                    options.dismissOnTouchOutside = Boolean.TRUE;
                    BillSearchResultPop billSearchResultPop = new BillSearchResultPop((Activity) this.adapter.getContext(), this.searchLink, "", true);
                    billSearchResultPop.a = options;
                    billSearchResultPop.s();
                    return;
                }
                return;
            // Covers every kind other than 0 and 1.
            default:
                if (this.adapter.getContext() instanceof Activity) {
                    PopupBuilder builder2 = new PopupBuilder();
                    PopupOptions options2 = builder2.options;
                    options2.dismissOnBackPressed = Boolean.TRUE;
                    options2.destroyOnDismiss = true;
                    options2.dismissOnTouchOutside = Boolean.TRUE;
                    TodoSearchResultPop todoSearchResultPop = new TodoSearchResultPop((Activity) this.adapter.getContext(), this.searchLink, "", true);
                    todoSearchResultPop.a = options2;
                    todoSearchResultPop.s();
                    return;
                }
                return;
        }
    }
}
