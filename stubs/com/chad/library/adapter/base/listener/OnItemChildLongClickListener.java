// Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served by any registry): child view long-click callback.
package com.chad.library.adapter.base.listener;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildLongClickListener {
    boolean onItemChildLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
