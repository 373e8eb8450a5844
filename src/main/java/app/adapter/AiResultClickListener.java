package app.adapter;

import android.view.View;

import com.quasavik.mylibrary.bean.AIMessageBean;

/**
 * Both action values do the same thing: pass the message's result URI to the owner's listener when
 * one is set. resultListener must be a ChartStyle, or the cast throws.
 */
public final class AiResultClickListener implements View.OnClickListener {
    public final AiMessageAdapter owner;

    public final AIMessageBean message;

    public AiResultClickListener(AiMessageAdapter owner, AIMessageBean message, int i) {
        this.action = i;
        this.owner = owner;
        this.message = message;
    }

    public final int action;

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                String coverUrl = message.getResultUri();
                ChartStyle callback = (ChartStyle) owner.resultListener;
                if (callback != null)
                    callback.onResultClick(coverUrl);
                break;
            default:
                String coverUrl2 = message.getResultUri();
                ChartStyle callback2 = (ChartStyle) owner.resultListener;
                if (callback2 != null)
                    callback2.onResultClick(coverUrl2);
                break;
        }
    }
}
