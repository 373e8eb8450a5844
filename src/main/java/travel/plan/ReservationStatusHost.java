package travel.plan;

import app.adapter.TravelEventAdapter2;

/**
 * The timeline row whose reservation mark was tapped: the fragment that saves the event and the
 * adapter holding it (app.ui.callback.TaggedCallback.updateReservationStatus reads both).
 */
public final class ReservationStatusHost {
    public final TravelTimelineFragment timeline;
    public final TravelEventAdapter2 adapter;

    public ReservationStatusHost(TravelTimelineFragment timeline, TravelEventAdapter2 adapter) {
        this.timeline = timeline;
        this.adapter = adapter;
    }
}
