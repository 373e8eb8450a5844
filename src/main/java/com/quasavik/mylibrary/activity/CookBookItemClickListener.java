/*
 * Opens a step popup for a tapped recipe row. The click handler looks up the item at the tapped
 * position in the detail activity's adapter and shows a CookBookStepPop for it. It passes a
 * CookStepListener that keeps this listener and the position.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.pop.CookBookStepPop;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class CookBookItemClickListener implements OnItemClickListener {
  public final CookBookDetailActivity activity;

  public CookBookItemClickListener(CookBookDetailActivity cookBookDetailActivity) {
    this.activity = cookBookDetailActivity;
  }

  @Override
  public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    CookBookDetailActivity cookBookDetailActivity = this.activity;
    (new CookBookStepPop(cookBookDetailActivity, cookBookDetailActivity.adapter.getData().get(position), new CookStepListener(this, position))).showPop();
  }
}
