package com.quasavik.mylibrary.activity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.adapter.LinkClickListener;
import com.quasavik.mylibrary.bean.AIMessageBean;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import function.ObjectConsumer;

import java.util.ArrayList;

public final class DetailClickListener2 implements ObjectConsumer, LinkClickListener, OnItemChildClickListener {
    public final AIMessageHistoryDetailActivity activity;
    public DetailClickListener2(AIMessageHistoryDetailActivity a) { this.activity = a; }
    @Override public void accept(Object data) {
        int NO_FLAG = AIMessageHistoryDetailActivity.NO_FLAG;activity.finish();
    }
    @Override public void onLinkClick(String url) {
        AIMessageHistoryDetailActivity a = activity; int NO_FLAG = AIMessageHistoryDetailActivity.NO_FLAG;
        if (TextUtils.isEmpty(url)) return;
        boolean handled = false;
        // A parse failure leaves handled false so the later checks still run. A match needs both
        // the scheme mylibrary and the host calendar_week_search.
        if (!TextUtils.isEmpty(url)) { try { Uri uri = Uri.parse(url); handled = "mylibrary".equals(uri.getScheme()) && "calendar_week_search".equals(uri.getHost()); } catch (Exception e) { /* unparsable link: fall through to the other handlers */ } }
        if (handled) { CalendarActivity.start(a); return; }
        if (AIMessageHistoryDetailActivity.isTodoSearchUri(url)) { Uri uri=Uri.parse(url); String n=uri.getQueryParameter("name"); String t=uri.getQueryParameter("tag");
            // Missing name or tag query parameters become empty strings, and a fresh empty list is
            // passed as the last argument.
            TodoSearchActivity.start(a, t!=null?t:"", n!=null?n:"", new ArrayList<>()); return; }
        if (AIMessageHistoryDetailActivity.isSearchUri(url)) { BillSearchActivity.startWithMessage(a, url); }
    }
    @Override public void onItemChildClick(BaseQuickAdapter a2, View v, int pos) {
        AIMessageHistoryDetailActivity a = activity;
        // The position indexes the activity's own adapter data rather than the a2 parameter, so
        // the two must show the same list.
        a.handleMessage((AIMessageBean) a.adapter.getData().get(pos));
    }
}
