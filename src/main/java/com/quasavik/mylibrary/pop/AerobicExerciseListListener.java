/*
 * Handles taps on the aerobic exercise list shown by AerobicExerciseListPop. A row tap closes the
 * pop and then does one of two things: for an entry whose class is "自定义" it opens a
 * custom-exercise pop, and for any other entry it starts AerobicExerciseActivity with the weight
 * held by the pop's GoodsCountCallback. A tap on a row's child view first asks for confirmation,
 * and only then does a MultiStepCallback act on that position.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AerobicExerciseActivity;
import com.quasavik.mylibrary.activity.CallbackDispatcher4;
import com.quasavik.mylibrary.activity.FitnessPlanActivity;
import com.quasavik.mylibrary.activity.GoodsCountCallback;
import com.quasavik.mylibrary.bean.message.AerobicExerciseEventBean;
import com.quasavik.mylibrary.fragment.health.MultiStepCallback;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

public final class AerobicExerciseListListener implements OnItemClickListener, OnItemChildClickListener {
    public final AerobicExerciseListPop pop;

    public AerobicExerciseListListener(AerobicExerciseListPop aerobicExerciseListPop) {
        this.pop = aerobicExerciseListPop;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        AerobicExerciseListPop pop = this.pop;
        // The pop is dismissed first, but its callback and adapter data are still read from it
        // below.
        pop.dismiss(true);
        GoodsCountCallback goodsCountCallback = pop.callback;
        AerobicExerciseEventBean offRes = (AerobicExerciseEventBean) pop.adapter.getData().get(position);
        goodsCountCallback.getClass();
        // Only an exact match with "自定义" takes the custom-pop branch; every other class falls
        // through to the activity launch.
        if (offRes.getStrClass().equals("自定义")) {
            // The callback's pop field is cast to FitnessPlanActivity, so this path needs the
            // callback to belong to that activity. The custom pop is built on its application
            // context.
            Context applicationContext = ((FitnessPlanActivity) goodsCountCallback.pop).getApplicationContext();
            CallbackDispatcher4 callbackDispatcher4 = new CallbackDispatcher4(goodsCountCallback, 18);
            AerobicExerciseCustomPop aerobicExerciseCustomPop = new AerobicExerciseCustomPop(applicationContext);
            // The layout, the bean and the CallbackDispatcher4 (tag 18) are all assigned before
            // setupViews() runs, and the pop is shown only after that.
            aerobicExerciseCustomPop.setContentView(R.layout.pop_aerobic_exercise_custom);
            aerobicExerciseCustomPop.eventBean = offRes;
            aerobicExerciseCustomPop.valueCallback = callbackDispatcher4;
            aerobicExerciseCustomPop.setupViews();
            aerobicExerciseCustomPop.showPopupWindow();
            return;
        }
        Activity activity = (FitnessPlanActivity) goodsCountCallback.pop;
        int defaultValue = AerobicExerciseActivity.DEFAULT_VALUE;
        Intent intent = new Intent(activity, AerobicExerciseActivity.class);
        // The callback's count is passed as the "weight" extra and the tapped bean as the "bean"
        // extra.
        intent.putExtra("weight", goodsCountCallback.count);
        intent.putExtra("bean", offRes);
        activity.startActivity(intent);
    }

    @Override // listener.ItemChildClickListener
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        OkOrCancelPop okOrCancelPop = new OkOrCancelPop(this.pop.getContext(), "是否删除该数据?");
        // The action runs only when the user confirms. MultiStepCallback gets this listener, the
        // adapter and the tapped position, with tag 6.
        okOrCancelPop.setOkCallback(new MultiStepCallback(this, adapter, position, 6));
        okOrCancelPop.showPopupWindow();
    }
}
