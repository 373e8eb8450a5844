/*
 * Serves EvaluateSearchActivity as both the result-list click listener and an RxJava Consumer
 * whose kind picks the action. A clicked result is posted on the default EventBus as an
 * EvaluateChooseEventBean and the screen closes. accept closes the screen for kind 1 and runs
 * search() for any other kind.
 */
package com.quasavik.mylibrary.activity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import org.greenrobot.eventbus.EventBus;

import android.view.View;

import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.bean.message.EvaluateChooseEventBean;

public final class EvaluateSearchHandler implements com.chad.library.adapter.base.listener.OnItemClickListener, io.reactivex.rxjava3.functions.Consumer {

   public final EvaluateSearchActivity activity;
    public final int kind;

    public EvaluateSearchHandler(EvaluateSearchActivity evaluateSearchActivity, int i) {
        this.kind = i;
        this.activity = evaluateSearchActivity;
    }

    @Override 
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        int num = EvaluateSearchActivity.DEFAULT_STATE;
        final EvaluateSearchActivity activity2 = this.activity;
        // position indexes resultAdapter's data, so this listener must be attached to that adapter
        // for the bean to match the tapped row. The event is posted before finish(), so
        // subscribers get the choice as the screen closes.
        EvaluateBean bean = (EvaluateBean) activity2.resultAdapter.getData().get(position);
        EventBus.getDefault().post(new EvaluateChooseEventBean(bean));
        activity2.finish();
    }

    @Override 
  public final void accept(Object t) {
        int i = this.kind;
        EvaluateSearchActivity activity2 = this.activity;
        switch (i) {
            case 1:
                int num = EvaluateSearchActivity.DEFAULT_STATE;
                activity2.finish();
                return;
            default:
                int num2 = EvaluateSearchActivity.DEFAULT_STATE;
                activity2.search();
                return;
        }
    }
}
