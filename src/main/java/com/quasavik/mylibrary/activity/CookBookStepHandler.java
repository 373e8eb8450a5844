/*
 * Appends a picked step to the recipe shown in CookBookDetailActivity and saves it. The first step
 * flagged as the end loses that flag and is redrawn. The new step is then added as the end step,
 * and saveCookBook persists the list.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.CookBookBean;
import com.quasavik.mylibrary.pop.ItemPickListener;

import java.util.List;

/**
 * 步骤选择完成：结束当前步骤，追加新步骤。
 */

public final class CookBookStepHandler implements ItemPickListener {

    private final CookBookDetailActivity activity;

    public CookBookStepHandler(CookBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemPicked(int action, String name) {

        for (CookBookBean.StepBean stepBean : activity.adapter.getData()) {
            if (stepBean.isEnd()) {
                stepBean.setEnd(false);
                activity.adapter.notifyItemChanged(activity.adapter.getData().indexOf(stepBean));
                break;
            }
        }
        activity.adapter.addData(new CookBookBean.StepBean(name, action, true));
        CookBookDetailActivity.saveCookBook(activity);
    }

    @Override
    public void onClose() { /* no-op */ }
}
