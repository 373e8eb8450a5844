package app.sync.dispatch;

import com.quasavik.mylibrary.activity.RecordingController;
import com.quasavik.mylibrary.activity.CallbackDispatcher3;
import com.quasavik.mylibrary.activity.CallbackHub;
import com.quasavik.mylibrary.bean.CountedPair;

import java.util.ArrayList;

/**
 * The day to-do tags (a name with its colour): SqliteTagStore locally, CloudRepository kind 23 in
 * the cloud.
 */
public interface ImageLoader {
    void insertTag(CountedPair tagWithColor, TagCallback callback);

    void loadTags(TagCallback callback);

    void replaceTags(ArrayList<CountedPair> tags, CallbackHub callback);

    void updateTag(CountedPair tagWithColor, RecordingController callback, String oldTag);

    void deleteTag(CallbackDispatcher3 callback, String tagName);
}
