/*
 * Adapts repository results to two hooks: any success runs the stored Runnable, and any error
 * passes its message to the ContactPopCallback's onTextConfirmed. The constructor takes an e1_2
 * and keeps it only as a Runnable.
 */
package travel.plan;

import androidx.media3.session.e1_2;

import app.contact.ContactPopCallback;
import app.travel.async.TravelCallback;

import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;

public final class RunnableResultCallback implements TravelCallback {
    public final int kind;
    public final Runnable callback;
    public final ContactPopCallback listener;

    public RunnableResultCallback(e1_2 task, ContactPopCallback contactPopCallback, int kind) {
        this.kind = kind;
        this.callback = task;
        this.listener = contactPopCallback;
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                // Kind 0 expects a TravelPlanInfoBean and other kinds a TravelEventBean; any other
                // result type fails at this cast before the runnable runs.
                TravelPlanInfoBean infoBean = (TravelPlanInfoBean) obj;
                this.callback.run();
                return;
            default:
                TravelEventBean eventBean = (TravelEventBean) obj;
                this.callback.run();
                return;
        }
    }

    @Override
    public final void onError3(String str) {
        switch (this.kind) {
            case 0:
                this.listener.onTextConfirmed(str);
                return;
            default:
                this.listener.onTextConfirmed(str);
                return;
        }
    }
}
