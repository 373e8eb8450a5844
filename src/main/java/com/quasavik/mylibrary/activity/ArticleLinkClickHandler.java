/*
 * Handles the link search screen. accept() closes the activity in mode 0, and in any other mode
 * runs the search. onItemClick() opens the tapped link, whatever the mode.
 */
package com.quasavik.mylibrary.activity;

import io.reactivex.rxjava3.functions.Consumer;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.LinkManagerV2Bean;

import app.localdata.LocalDataUtils;

public final class ArticleLinkClickHandler implements Consumer, com.chad.library.adapter.base.listener.OnItemClickListener {
    public final int mode;
    public final ArticleLinkManageSearchActivity activity;

    public ArticleLinkClickHandler(ArticleLinkManageSearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object p0) {
        switch (this.mode) {
            case 0:
                this.activity.finish();
                return;
            default:
                this.activity.performSearch();
                return;
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        ArticleLinkManageSearchActivity activity = this.activity;
        // A link is opened only when it starts with "http", which also covers "https". Other links
        // are ignored without feedback. The bean is looked up twice by the same position, once to
        // test and once to open.
        if (((LinkManagerV2Bean) activity.searchAdapter.getData().get(position)).getLink().startsWith("http")) {
            LocalDataUtils.openUrl(activity, ((LinkManagerV2Bean) activity.searchAdapter.getData().get(position)).getLink());
        }
    }
}
