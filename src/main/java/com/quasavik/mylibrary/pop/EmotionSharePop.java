package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.EvaluateBean;

import razerdp.basepopup.BasePopupWindow;

/**
 * A shared emotion record shown from its link: content, score, date, tags, mentioned contacts,
 * evaluation and media; the opener fills the views, EmotionShareClickHandler runs its buttons.
 */
public class EmotionSharePop extends BasePopupWindow {
    public EmotionBean emotion;
    public EvaluateBean evaluate;
    public TextView tvEvaluate, tvScore, tvCreateTime;
    public LinearLayout llEvaluate;
    /** The opening context, and evaluate under the name EmotionShareClickHandler reads (taken in onShowing). */
    public final Context context;
    public EvaluateBean evaluateBean;

    public EmotionSharePop(Context context) {
        super(context);
        this.context = context;
    }

    /** The names DeferredTaskRunnable's opener uses: setContentView, findViewById, showPopupWindow. */
    public final void setContentLayout(int layoutId) {
        setContentView(layoutId);
    }

    public final android.view.View findView(int id) {
        return findViewById(id);
    }

    public final void show() {
        showPopupWindow();
    }

    @Override
    public void onShowing() {
        super.onShowing();
        evaluateBean = evaluate;
    }
}
