/*
 * One step of the fragment's upload loop over infos at position index. dispatch either hands the
 * flag's text to the entry's SessionRequestHandler, or moves straight on to the next position. In
 * the first case it also passes a task and a ContactPopCallback, both built from the same index,
 * options, result and infos; EventItemActions, for instance, stores that text as an event image.
 */
package travel.plan;

import androidx.media3.session.e1_2;

import counter.AnimationOptions;

import app.contact.ContactPopCallback;

import com.quasavik.mylibrary.utils.ObjectStorageClient;

import java.util.List;

public final class ItemResultDispatcher {
    public final TravelPlanHomeFragment callback;
    public final List infos;
    public final int index;
    public final AnimationOptions options;
    public final ObjectStorageClient result;
    public final HandlerEntry handlerEntry;

    public ItemResultDispatcher(TravelPlanHomeFragment fragment, List infos, int index, AnimationOptions options, ObjectStorageClient result, HandlerEntry handlerEntry) {
        this.callback = fragment;
        this.infos = infos;
        this.index = index;
        this.options = options;
        this.result = result;
        this.handlerEntry = handlerEntry;
    }

    public final void dispatch(LabeledFlag flag) {
        int index = this.index;
        List infos = this.infos;
        AnimationOptions options = this.options;
        ObjectStorageClient result = this.result;
        TravelPlanHomeFragment fragment = this.callback;
        // The return after the handler call keeps this step from also advancing the loop. A
        // disabled flag does no work for the item: with index 2 the loop simply continues at
        // processUploads(3, ...).
        if(flag.enabled) {
            SessionRequestHandler handler = this.handlerEntry.callback;
            e1_2 task = new e1_2(fragment, options, infos, index, result, 12);
            handler.handleSessionCommand(flag.text, task, new ContactPopCallback(index, options, fragment, result, infos));
            return;
        }
        fragment.processUploads(index + 1, options, result, infos);
    }
}
