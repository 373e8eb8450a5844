/*
 * Per-event actions for a TravelPlanHomeFragment. refresh() reopens the event's detail.
 * handleSessionCommand stores the given image on the event bean and sends the bean to the
 * repository, passing the task and popup callback on to the result callback.
 */
package travel.plan;

import androidx.media3.session.e1_2;

import app.contact.ContactPopCallback;

import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.pop.RefreshCallback;

public final class EventItemActions implements RefreshCallback, SessionRequestHandler {
    public final TravelPlanHomeFragment refreshCallback;
    public final TravelEventBean event;

    public EventItemActions(TravelPlanHomeFragment fragment, TravelEventBean event) {
        this.refreshCallback = fragment;
        this.event = event;
    }

    @Override
    public final void refresh() {
        this.refreshCallback.showEventDetail(event);
    }

    @Override
    public final void handleSessionCommand(String image, e1_2 task, ContactPopCallback popCallback) {
        TravelPlanHomeFragment fragment = this.refreshCallback;
        TravelEventBean event = this.event;
        // The bean is changed in place before the update is sent, so it carries the new image even
        // if the update later fails.
        event.setImage(image);
        fragment.repository.updateEvent(event, new RunnableResultCallback(task, popCallback, 1));
    }
}
