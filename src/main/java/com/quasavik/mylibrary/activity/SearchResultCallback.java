package com.quasavik.mylibrary.activity;

import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.SearchItemBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.emotion.remote.EmotionCallback;

import java.util.ArrayList;
import java.util.List;

public final class SearchResultCallback implements EmotionCallback {

    public final SearchActivity activity;
    public final List results;
    public final String keyword;
    public final SQLiteDatabase database;
    public final AppDatabaseHelper helper;

    public SearchResultCallback(SQLiteDatabase database, SearchActivity activity, AppDatabaseHelper helper, String keyword, ArrayList results) {
        this.activity = activity;
        this.results = results;
        this.keyword = keyword;
        this.database = database;
        this.helper = helper;
    }

    @Override
    public final void onError3(String message) {
        AppDataUtils.showLongToast(activity.getApplicationContext(), message);

        SearchActivity.addTodoAndPeriodResults(database, activity, helper, keyword, results);
    }

    @Override
    public final void onSuccess(Object obj) {
        List<EmotionBean> emotions = (List<EmotionBean>) obj;

        if (!emotions.isEmpty()) {
            // The header is added only when there is at least one entry, so an empty result adds
            // nothing.
            results.add(new SearchItemBean(2, "动态", R.drawable.icon_emotion_pink));
        }
        for (EmotionBean emotionBean : emotions) {

            String content = emotionBean.getContent();

            // String concatenation turns a null content into the text "null" rather than passing
            // null on.
            OneDayBean bean = new OneDayBean(emotionBean.getDate(), 2, "" + content, emotionBean.getImages(), null);

            // indexOf is used to find the list's first entry, which alone gets setFirst(true).
            if (emotions.indexOf(emotionBean) == 0) {
                bean.setFirst(true);
            }
            // The entry's id is attached as the bean's payload through setObj.
            bean.setObj(emotionBean.getId());
            activity.resultItems.add(bean);
        }
        SearchActivity.addTodoAndPeriodResults(database, activity, helper, keyword, results);
    }
}
