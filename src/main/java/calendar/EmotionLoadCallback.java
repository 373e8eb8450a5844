/*
 * Adds fetched emotion records to a list of day entries and hands the list to
 * TodayCalendarFragment.groupEventsByHour, on success and on failure alike.
 */
package calendar;

import app.disposal.HabitUtils;
import app.emotion.remote.EmotionCallback;

import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.List;

public final class EmotionLoadCallback implements EmotionCallback {

    public final TodayCalendarFragment presenter;
    public final List items;

    public EmotionLoadCallback(TodayCalendarFragment presenter, ArrayList arrayList) {
        this.presenter = presenter;
        this.items = arrayList;
    }

    
    /**
     * On failure the message is logged and shown as a toast, and the entries gathered earlier are
     * still grouped, so the day keeps its other entries.
     */
    @Override
    public final void onError3(String message) {
        HabitUtils.logError(message);
        AppDataUtils.showLongToast(this.presenter.getAppContext(), message);
        this.presenter.groupEventsByHour(this.items);
    }

    
    @Override
    public final void onSuccess(Object obj) {
        for (EmotionBean emotionBean : (List<EmotionBean>) obj) {
            // Each record becomes a type 2 entry. A 19-character date such as yyyy-MM-dd HH:mm:ss
            // keeps only the part from index 11, the time.
            OneDayBean oneDayBean = new OneDayBean(emotionBean.getDate().length() == 19 ? emotionBean.getDate().substring(11) : emotionBean.getDate(), 2, emotionBean.getContent() + "", emotionBean.getImages(), null);
            oneDayBean.setObj(emotionBean);
            this.items.add(oneDayBean);
        }
        this.presenter.groupEventsByHour(this.items);
    }
}
