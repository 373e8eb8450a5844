package app.travel.async;

import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The travel plan store: CloudTravelRepository keeps plans in the cloud, CloudRepository kind 24
 * in the local database. Every result arrives through the callback.
 */
public interface TravelRepository {
    void fetchAll(TravelCallback callback);

    void savePlan(TravelPlanBean plan, TravelCallback callback);

    void removePlans(TravelCallback callback, String planId);

    void loadByPlanId(TravelCallback callback, String planId);

    void removeInfos(TravelCallback callback, String planId);

    void loadPlanInfos(TravelCallback callback, String planId);

    void loadPlaceInfos(TravelCallback callback, String planId);

    void updateInfo(TravelPlanInfoBean info, TravelCallback callback);

    void deleteInfos(TravelCallback callback, String infoId);

    void deleteInfoItem(TravelCallback callback, String infoId);

    void deleteDayPlaces(TravelCallback callback, String planId);

    void queryByPlanId(TravelCallback callback, String planId);

    void loadPlanEvents(TravelCallback callback, String planId);

    void fetchTimeline(TravelCallback callback, String planId);

    void queryCrossProjectEvents(TravelCallback callback, String planId, List<String> planIds);

    void saveEvent(TravelEventBean event, TravelCallback callback);

    /** An event's edit (EventItemActions' image): saved as saveEvent does. */
    default void updateEvent(TravelEventBean event, TravelCallback callback) {
        saveEvent(event, callback);
    }

    void deleteEvents(TravelCallback callback, String eventId);

    void removeEvents(TravelCallback callback, String planId);

    /** Deletes the day places of the plan. */
    void deletePlans2(TravelCallback callback, String planId);

    void removeEntry(TravelCallback callback, String planId);

    void uploadAll(TravelCallback callback, String planId, List infos, List events);

    void uploadPlanDays(int day, TravelCallback callback, String planId, List places);

    void uploadPlanPlaces(TravelCallback callback, String planId, List places);

    /** Gives the events of one plan info the info's new name. */
    void uploadFile(String infoId, String name, TravelCallback callback);

    /** Sets the reservation status of one plan info's events (0 or -1). */
    void fetchDayPlace(int reservationStatus, TravelCallback callback, String infoId);

    /**
     * Stores an imported plan whole: the plan as a new row (its id is given by the store), then its
     * infos and events, then each day's place names (day -> comma-joined names). The callback gets
     * the plan, or the first error.
     */
    default void saveTravelPlan(TravelPlanBean plan, TravelCallback callback, Map<Integer, String> dayPlaces, List infos, List events) {
        plan.setId("");
        savePlan(plan, new TravelCallback() {
            @Override
            public void onSuccess(Object data) {
                uploadAll(new TravelCallback() {
                    @Override
                    public void onSuccess(Object done) {
                        saveDayPlaces(plan, callback, new ArrayList<>(dayPlaces.entrySet()), 0);
                    }

                    @Override
                    public void onError3(String message) {
                        callback.onError3(message);
                    }
                }, plan.getId(), infos, events);
            }

            @Override
            public void onError3(String message) {
                callback.onError3(message);
            }
        });
    }

    private void saveDayPlaces(TravelPlanBean plan, TravelCallback callback, List<Map.Entry<Integer, String>> days, int index) {
        if (index >= days.size()) {
            callback.onSuccess(plan);
            return;
        }
        Map.Entry<Integer, String> day = days.get(index);
        uploadPlanDays(day.getKey(), new TravelCallback() {
            @Override
            public void onSuccess(Object done) {
                saveDayPlaces(plan, callback, days, index + 1);
            }

            @Override
            public void onError3(String message) {
                callback.onError3(message);
            }
        }, plan.getId(), Arrays.asList(day.getValue().split(",")));
    }
}
