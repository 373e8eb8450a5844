package androidx.emoji2.text;

import android.view.View;

import com.quasavik.mylibrary.activity.AIMessageActivity;
import com.quasavik.mylibrary.utils.ActionResult;

import io.reactivex.rxjava3.functions.Consumer;
import razerdp.basepopup.BasePopupWindow;

/**
 * A task of the AI chat screen run on another thread; kind picks it, target is the screen. 15, on
 * the screen's executor: runs the tool link a and hands its result to consumer b on the main
 * thread. 16, posted once the keyboard has gone: shows the message menu a at view b.
 */
public final class m_2 implements Runnable {
    public final Object target;
    public final int kind;
    public final Object a;
    public final Object b;

    public m_2(Object target, int kind, Object a, Object b) {
        this.target = target;
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        switch (kind) {
            case 15: {
                AIMessageActivity activity = (AIMessageActivity) target;
                ActionResult result = activity.executeToolUri((String) a);
                Consumer consumer = (Consumer) b;
                activity.runOnUiThread(() -> {
                    try {
                        consumer.accept(result);
                    } catch (Throwable e) {
                        AIMessageActivity.logDebug("TOOL_RESULT", String.valueOf(e.getMessage()));
                    }
                });
                return;
            }
            case 16:
                ((BasePopupWindow) a).showPopupWindow((View) b);
                return;
            default:
        }
    }
}
