/*
 * Collects the callbacks of EmotionAddActivity in one object: tag list clicks, checking a typed
 * tag, the chosen evaluation and bill, and the save result. Each callback writes straight into the
 * activity's fields and binding views, so this object keeps no state beyond the activity
 * reference. A successful save posts change events on the default EventBus and then closes the
 * activity.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.pop.BillPayChooseListener;
import com.quasavik.mylibrary.pop.EvaluateListener;
import com.quasavik.mylibrary.pop.StringValidator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import model.EmotionChangedEvent;
import model.FlagState;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.emotion.remote.EmotionCallback;

public final class EmotionAddCallback implements OnItemClickListener, StringValidator, EmotionCallback, EvaluateListener,
        BillPayChooseListener {
    public final EmotionAddActivity activity;

    public EmotionAddCallback(EmotionAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError3(String code) {
        // Every save failure shows the same toast; the error code is not shown.
        com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "保存失败");
    }

    @Override
    public boolean validate(String data) {
        // Both the ASCII comma and the full-width comma are rejected with a toast, and false tells
        // the caller the text was not accepted.
        if (data.contains(",") || data.contains("，")) {
            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(activity.getApplicationContext(), "标签不能包含逗号");
            return false;
        } else {
            // An existing tag with the same title is just selected instead of being added again.
            for (SelectionState item : (List<SelectionState>) activity.tagAdapter.getData()) {
                if (item.title.equals(data)) {
                    item.checked = true;
                    return true;
                }
            }
            // A new title goes to the provider together with a MultiActionCallback2 holding this
            // callback and the text; true is returned at once, before that callback runs.
            com.bumptech.glide.d_2.createEmotionProvider(activity.getApplicationContext()).likeComment(new MultiActionCallback2(this, data, 4), data);
            return true;
        }
    }

    @Override
    public void onEvaluated(EvaluateBean data) {
        activity.evaluateBean = data;
        activity.binding.evaluateView.setText(data.getName());
        activity.binding.evaluateDeleteIcon.setVisibility(View.VISIBLE);
        activity.binding.evaluateDeleteArea.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPayChosen(BillPayBean data) {
        activity.billBean = data;
        // The label is a type prefix, chosen by whether the type is "0", followed by the value
        // returned by getPrice.
        activity.binding.billView.setText((data.getType().equals("0") ? "[支出]" : "[收入]") + data.getPrice());
        activity.binding.billDeleteIcon.setVisibility(View.VISIBLE);
        activity.binding.billDeleteArea.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(Object data) {
        EmotionBean emotionBean = (EmotionBean) data;
        // A null emotionBean means a new entry and posts a plain change event; an existing entry
        // posts an event whose action is "edit".
        if (activity.emotionBean == null) {
            EventBus.getDefault().post(new EmotionChangedEvent());
        } else {
            activity.emotionBean.getId();
            EmotionChangedEvent event = new EmotionChangedEvent(0);
            event.action = "edit";
            EventBus.getDefault().post(event);
        }
        // FlagState is posted in both cases, and finish runs only after all events are posted.
        EventBus.getDefault().post(new FlagState());

        activity.finish();
    }

    @Override
    public void onItemClick(BaseQuickAdapter viewAdapter, View itemView, int position) {
        ((SelectionState) activity.tagAdapter.getData().get(position)).checked = !((SelectionState) activity.tagAdapter.getData().get(position)).checked;
        // Only the clicked row is refreshed, after its checked flag is flipped on the item in the
        // adapter's data.
        activity.tagAdapter.notifyItemChanged(position);
    }
}
