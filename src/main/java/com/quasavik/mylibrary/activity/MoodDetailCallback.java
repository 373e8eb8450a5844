/*
 * Reacts to MoodDetailActivity events as an RxJava Consumer and ignores the emitted value. Type 0
 * closes the activity. Type 1 opens a bottom text-input popup whose confirm action goes to
 * MoodDetailCallbacks. Any other type opens an edit-or-delete popup anchored to the ivMore view,
 * with its choice handled by MoodDetailTagListener.
 */
package com.quasavik.mylibrary.activity;

import android.widget.ImageView;

import com.quasavik.mylibrary.pop.EditOrDelPop;
import com.quasavik.mylibrary.pop.GetTextBottomPop;

import razerdp.basepopup.BasePopupWindow;

public final class MoodDetailCallback implements io.reactivex.rxjava3.functions.Consumer {
    public final int type;
    public final MoodDetailActivity activity;

    public MoodDetailCallback(MoodDetailActivity moodDetailActivity, int i) {
        this.type = i;
        this.activity = moodDetailActivity;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.type;
        MoodDetailActivity moodDetailActivity = this.activity;
        switch (i) {
            case 0:
                moodDetailActivity.finish();
                return;
            case 1:
                moodDetailActivity.getClass();
                GetTextBottomPop getTextBottomPop = new GetTextBottomPop(moodDetailActivity.getApplicationContext(), "措施内容");
                getTextBottomPop.bindConfirm(new MoodDetailCallbacks(moodDetailActivity));
                getTextBottomPop.showPopupWindow();
                return;
            default:
                moodDetailActivity.getClass();
                BasePopupWindow editOrDelPop = new EditOrDelPop(moodDetailActivity.getApplicationContext(), new MoodDetailTagListener(moodDetailActivity));
                // 80 is Gravity.BOTTOM, so the popup is placed at the bottom side of the ivMore
                // anchor.
                editOrDelPop.setPopupGravity(80);
                editOrDelPop.showPopupWindow((ImageView) moodDetailActivity.binding.ivMore);
                return;
        }
    }
}
