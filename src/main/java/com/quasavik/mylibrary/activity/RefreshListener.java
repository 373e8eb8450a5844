package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshListener implements jb.e_2 {
    public final TodoDayFragment fragment;

    public RefreshListener(TodoDayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void b(SmartRefreshLayout refreshLayout) {
        int code = TodoDayFragment.DEFAULT_MODE;
        fragment.refreshData();
    }
}
