package com.quasavik.mylibrary.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.EvaluateListener;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.Resettable;

import java.util.ArrayList;

/**
 * The image grid of EmotionAddActivity: the trailing empty slot opens the picker (DelayedRunnable
 * kind 4), an image offers to be removed (ActionHandler). As the OK of the "images" prompt it adds
 * the shared images; as the evaluation chooser's listener it links the chosen evaluation.
 */
public final class EmotionAddCallback2 implements OnItemClickListener, Resettable, EvaluateListener {
    public final EmotionAddActivity activity;

    public EmotionAddCallback2(EmotionAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (TextUtils.isEmpty(activity.imagePaths.get(position))) {
            activity.hideKeyboard();
            new DelayedRunnable(this, 4).run();
            return;
        }
        OkOrCancelPop pop = new OkOrCancelPop(activity, "是否删除该图片？");
        pop.setOkCallback(new app.dispatch2.ActionHandler(this, position, 26));
        pop.showPopupWindow();
    }

    /** The images the screen was opened with go before the trailing empty slot. */
    @Override
    public final void execute() {
        ArrayList<Uri> uris = activity.getIntent().getParcelableArrayListExtra("images");
        if (uris == null) {
            return;
        }
        activity.imagePaths.remove(activity.imagePaths.size() - 1);
        for (Uri uri : uris) {
            String path = AppDataUtils.getFilePathFromUri(activity.getApplicationContext(), uri);
            if (!TextUtils.isEmpty(path)) {
                activity.imagePaths.add(path);
            }
        }
        activity.imagePaths.add("");
        activity.imageAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onEvaluated(EvaluateBean bean) {
        activity.evaluateBean = bean;
        activity.binding.evaluateView.setText(bean.getName());
    }
}
