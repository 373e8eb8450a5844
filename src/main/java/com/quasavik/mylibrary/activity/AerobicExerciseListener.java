/*
 * Handles clicks on the aerobic exercise screen: type 0 closes the activity, and any other type
 * validates the result text and posts an exercise event before closing. The result must parse as
 * an int. When the activity has no eventBean, a new AerobicExerciseEventBean is built from the
 * result, hours and class fields. Otherwise the existing bean is updated in place and the same
 * instance is reposted.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.message.AerobicExerciseEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import function.ObjectConsumer;

/**
 * 有氧运动页的点击监听，按 type 区分
 */
public final class AerobicExerciseListener implements ObjectConsumer {
    public final int type;
    public final AerobicExerciseActivity activity;

    public AerobicExerciseListener(AerobicExerciseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        switch (type) {
            case 0://back
                int i = AerobicExerciseActivity.DEFAULT_VALUE;
                activity.finish();
                break;
            default:
                // An empty result shows a toast and returns without calling finish, so the user
                // stays on the screen.
                if (activity.binding.tvResult.getText().toString().isEmpty()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "没有结果");
                    return;
                }
                int result;
                try {
                    // Text such as "12.5" or "abc" makes parseInt throw. The catch shows a toast
                    // and returns, which also leaves the activity open.
                    result = Integer.parseInt(activity.binding.tvResult.getText().toString());
                } catch (Exception e) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "结果错误");
                    return;
                }
                if (activity.eventBean == null) {
                    String id = CommonHelper.randomUuidReplace("-", "");

                    AerobicExerciseEventBean bean = new AerobicExerciseEventBean(id, result,
                            activity.binding.etHour.getText().toString(), activity.strClass, activity.strSubclass);
                    EventBus.getDefault().post(bean);
                } else {
                    activity.eventBean.setResult(result);
                    activity.eventBean.setHour(activity.binding.etHour.getText().toString());

                    activity.eventBean.setStrClass(activity.strClass);
                    activity.eventBean.setStrSubclass(activity.strSubclass);

                    EventBus.getDefault().post(activity.eventBean);
                }
                // This is reached only after one of the two posts, so both the new and the edit
                // path close the screen.
                activity.finish();
                break;
        }
    }
}
