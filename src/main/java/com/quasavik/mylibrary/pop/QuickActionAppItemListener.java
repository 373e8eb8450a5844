/*
 * Item-click listener used for two lists in the quick action app popup. Index 0 serves the
 * category list: clicking an unchecked category unchecks the others, checks it, and loads its
 * entries from urlSchemes, or an empty list, into the app adapter. Other indices serve the app
 * list. An entry needing input opens a text popup whose OK goes to a TaggedCallback built from
 * this listener and the position. Otherwise the popup closes and the entry's parameter is written
 * into the link activity's content field.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import app.ui.callback.TaggedCallback;

import com.quasavik.mylibrary.activity.QuickActionLinkActivity;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.UrlSchemeBean;

import java.util.ArrayList;
import java.util.List;

public final class QuickActionAppItemListener implements com.chad.library.adapter.base.listener.OnItemClickListener {
    public final int index;
    public final QuickActionAppPop pop;

    public QuickActionAppItemListener(QuickActionAppPop pop, int index) {
        this.index = index;
        this.pop = pop;
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        int index = this.index;
        QuickActionAppPop p = this.pop;
        switch (index) {
            case 0:
                // Clicking the category that is already checked does nothing, so the app list is
                // not reloaded.
                if (!((SelectionState) p.categoryAdapter.getData().get(position)).checked) {
                    // Clears every checked row and notifies each changed one, so afterwards only
                    // the clicked category is checked.
                    for (int row = 0; row < p.categoryAdapter.getItemCount(); row++) {
                        if (((SelectionState) p.categoryAdapter.getData().get(row)).checked) {
                            ((SelectionState) p.categoryAdapter.getData().get(row)).checked = false;
                            p.categoryAdapter.notifyItemChanged(row);
                        }
                    }
                    ((SelectionState) p.categoryAdapter.getData().get(position)).checked = true;
                    p.categoryAdapter.notifyItemChanged(position);
                    if (p.urlSchemes != null) {
                        p.appAdapter.setList((List) p.urlSchemes.get(((SelectionState) p.categoryAdapter.getData().get(position)).title));
                    } else {
                        p.appAdapter.setList(new ArrayList<>());
                    }
                }
                break;
            default:
                if (((UrlSchemeBean) p.appAdapter.getData().get(position)).isNeedInput()) {
                    GetTextPop pop = new GetTextPop(p.getContext(), "内容：");
                    TaggedCallback cb = new TaggedCallback(this, position, 10);
                    pop.setOkListener(cb);
                    pop.showPopupWindow();
                } else {
                    p.dismiss(true);
                    String parameter = ((UrlSchemeBean) p.appAdapter.getData().get(position)).getParameter();
                    QuickActionLinkActivity activity = (QuickActionLinkActivity) p.appSelectListener.target;
                    activity.binding.etContent.setText(parameter);
                    // Places the cursor after the inserted text.
                    activity.binding.etContent.setSelection(parameter.length());
                }
                break;
        }
    }
}
