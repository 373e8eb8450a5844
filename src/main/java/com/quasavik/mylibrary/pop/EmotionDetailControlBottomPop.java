/*
 * Shows a bottom sheet of edit, delete and move actions for an emotion. The caller must set
 * showActions, hasImages and callback before the sheet is created. onCreate copies them into
 * showDelete, showMove and listener, and hides the move row when there are no images. Each row is
 * then bound to an EmotionDetailControlAction with code 0 for edit, 1 for delete and 2 for move,
 * and only the first click in each 300 ms window gets through.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiCallback;
import com.lxj.xpopup.core.BottomPopupView;

import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

public class EmotionDetailControlBottomPop extends BottomPopupView {
    public static final int ZERO = 0;

    public MultiCallback listener;
    public boolean showMove;
    public boolean showDelete;
    /**
     * What EmotionDetailActionHandler hands over: the delete button's first-tap flag, the action
     * callback and whether the emotion has images (the move action); onCreate takes them.
     */
    public boolean showActions, hasImages;
    public MultiCallback callback;

    public EmotionDetailControlBottomPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_emotion_detail_control_bottom;
    }

    @Override
    public final void onCreate() {
        // The copy happens once, in onCreate. Changing the input fields after the sheet is created
        // has no effect on these.
        showDelete = showActions;
        showMove = hasImages;
        // The move row is still subscribed below even when it is hidden.
        listener = callback;
        // 1) 根据入参控制显隐
        if (!showMove) findViewById(R.id.ll_move).setVisibility(View.GONE);

        // 2) 编辑
        HabitUtils.clicksOf(findViewById(R.id.ll_edit))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new EmotionDetailControlAction(this, 0));

        // 3) 删除
        HabitUtils.clicksOf(findViewById(R.id.fl_delete))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new EmotionDetailControlAction(this, 1));

        // 4) 移动
        HabitUtils.clicksOf(findViewById(R.id.ll_move))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new EmotionDetailControlAction(this, 2));
    }
}
