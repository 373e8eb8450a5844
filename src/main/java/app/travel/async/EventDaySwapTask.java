/*
 * Swaps two days of a plan in the cloud: every event on one day moves to the other, then the two
 * days' place values are exchanged. Mode 0 starts a thread with a mode 1 copy. Any other mode
 * blocks: it fetches all events, relabels them in memory, deletes the stored events and upserts
 * each relabelled one. Place values are swapped only after every upload succeeded, and the
 * listener gets null on success or a message with the swap prefix.
 */
package app.travel.async;

import com.quasavik.mylibrary.bean.TravelEventBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class EventDaySwapTask implements Runnable {
    public final int mode;
    public final CloudTravelRepository service;
    public final String userId;
    /**
     * dayA and dayB are compared with ==; when they are equal, every event keeps its day.
     */
    public final int dayA;
    public final int dayB;
    public final TravelCallback listener;

    public EventDaySwapTask(CloudTravelRepository service, String userId, int dayA, int dayB, TravelCallback listener,int mode) {
        this.mode=mode;
        this.service=service;
        this.userId=userId;
        this.dayA=dayA;
        this.dayB=dayB;
        this.listener=listener;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0:
                // 在后台线程中交换两天的事件和地点
                new Thread(new EventDaySwapTask(service, userId, dayA, dayB, listener, 1)).start();
                break;
            default:
                CloudTravelRepository service = this.service;
                String userId = this.userId;
                TravelCallback listener = this.listener;
                try {
                    ArrayList events = service.fetchEvents(userId);
                    Iterator iterator = events.iterator();

                    while (iterator.hasNext()) {
                        TravelEventBean event = (TravelEventBean) iterator.next();
                        // The else-if keeps an event just moved to dayB from being moved straight
                        // back. Example: with dayA 2 and dayB 5, day 2 becomes 5, day 5 becomes 2,
                        // and day 3 stays.
                        if (event.getDay() == dayA) {
                            event.setDay(dayB);
                        } else if (event.getDay() == dayB) {
                            event.setDay(dayA);
                        }
                    }

                    // The same userId is the key for fetchEvents, deletePlanEvents, fetchDayPlaces
                    // and saveDayPlace alike.
                    service.deletePlanEvents(userId);
                    Iterator uploadIterator = events.iterator();
                    String uploadError = null;

                    do {
                        if (!uploadIterator.hasNext()) {
                            HashMap dayPlaces = service.fetchDayPlaces(userId);
                            // Both values are read before either save, so the second save still
                            // writes the first day's original place.
                            String placeA = dayPlaces.containsKey(Integer.valueOf(dayA)) ? (String) dayPlaces.get(Integer.valueOf(dayA)) : "";
                            String placeB = dayPlaces.containsKey(Integer.valueOf(dayB)) ? (String) dayPlaces.get(Integer.valueOf(dayB)) : "";
                            service.saveDayPlace(dayA, userId, placeB);
                            service.saveDayPlace(dayB, userId, placeA);
                            service.postResult(listener, null);
                            return;
                        }

                        TravelEventBean event = (TravelEventBean) uploadIterator.next();
                        String error = service.upsertEvent(event);
                        // Only the first error is kept; a failed upload also skips the place swap.
                        if (uploadError == null) uploadError = error;
                    } while (uploadError == null || uploadIterator.hasNext());

                    // This is reached only when an upload failed. Events after it are still
                    // sent.
                    service.postError(listener, "云端交换失败: " + uploadError);
                } catch (IOException e) {
                    service.postError(listener, "云端交换失败: " + e.getMessage());
                }
                break;
        }

    }
}
