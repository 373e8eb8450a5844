package app.adapter;

import android.view.View;

import com.quasavik.mylibrary.bean.AIMessageBean;

/**
 * Both action values do the same thing: pass the message's result URI to the owner's listener when
 * one is set. formatter must be a LinkClickListener, or the cast throws.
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
                LinkClickListener callback = (LinkClickListener) owner.formatter;
                if (callback != null)
                    callback.onLinkClick(coverUrl);
                break;
            default:
                String coverUrl2 = message.getResultUri();
                LinkClickListener callback2 = (LinkClickListener) owner.formatter;
                if (callback2 != null)
                    callback2.onLinkClick(coverUrl2);
                break;
        }
    }
}
