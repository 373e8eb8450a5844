package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshListener implements com.scwang.smart.refresh.layout.listener.OnRefreshListener {
    public final TodoDayFragment fragment;

    public RefreshListener(TodoDayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
        int code = TodoDayFragment.DEFAULT_MODE;
        fragment.refreshData();
    }
}
