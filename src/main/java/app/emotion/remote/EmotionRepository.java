/*
 * Declares the emotion operations the app's screens use: fetching and searching emotion records,
 * saving and updating them, managing comments and tags, loading the current user, uploading an
 * image and playing a sound. Apart from getEmotionList and prepareEmotion, which return values
 * directly, every method reports through a callback argument, so results arrive later rather than
 * on return.
 */
package app.emotion.remote;

import com.quasavik.mylibrary.activity.RecordingController;
import com.quasavik.mylibrary.activity.ActionDispatcher3;
import com.quasavik.mylibrary.activity.EmotionAddCallback;
import com.quasavik.mylibrary.activity.EmotionDetailCallback;
import com.quasavik.mylibrary.activity.EmotionDetailCallback2;
import com.quasavik.mylibrary.activity.EmotionLoadCallback;
import com.quasavik.mylibrary.activity.MultiActionCallback2;
import com.quasavik.mylibrary.activity.MultiCallback;
import com.quasavik.mylibrary.activity.TimelineCallback;
import com.quasavik.mylibrary.activity.TimelineYearLoadCallback;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.EmotionCommentBean;

import java.util.ArrayList;

public interface EmotionRepository {
    void saveEmotionList(ArrayList arrayList, MultiActionCallback2 multiActionCallback2);

    /**
     * Returns a list synchronously, unlike the callback-based fetches below.
     */
    ArrayList getEmotionList();

    /**
     * Takes a path, a boolean flag and a media3 callback type rather than an EmotionCallback.
     */
    void playEmotionSound(String path, boolean z, androidx.media3.exoplayer.b_2 callback);

    void deleteComment(EmotionDetailCallback2 emotionDetailCallback, String str);

    void loadEmotionTags(EmotionCallback callback);

    /**
     * Takes an EmotionBean and returns one synchronously; no callback is involved.
     */
    EmotionBean prepareEmotion(EmotionBean emotionBean);

    void addEmotionComment(MultiCallback multiCallback, String str, String str2);

    void queryEmotionByName(EmotionCallback callback, String str);

    void searchEmotionsByContent(EmotionCallback callback, String str);

    /**
     * Here and in saveEmotion and updateEmotion2 the callback comes last, while most other methods
     * take it first; check the order when calling.
     */
    void updateComment(EmotionCommentBean emotionCommentBean, EmotionDetailCallback emotionDetailCallback);

    void fetchAllEmotions(EmotionCallback callback);

    void removeEmotionTag(TimelineYearLoadCallback timelineYearLoadCallback, String str);

    void fetchPopularEmotions(EmotionCallback callback);

    void saveEmotion(EmotionBean emotionBean, EmotionAddCallback emotionAddCallback);

    void updateEmotion2(EmotionBean emotionBean, EmotionAddCallback emotionAddCallback);

    void likeComment(MultiActionCallback2 multiActionCallback2, String str);

    void queryEmotionsByEvaluate(MultiActionCallback2 multiActionCallback2, String str);

    void queryCommentsByEmotion(EmotionCallback callback, String str);

    void fetchCurrentUser(EmotionLoadCallback emotionLoadCallback);

    void addEmotionTag(RecordingController actionCallback, String str, String str2);

    void queryEmotionTagByName(EmotionCallback callback, String str, String str2);

    void dislikeComment(MultiActionCallback2 multiActionCallback2, String str);

    void shareEmotion(ActionDispatcher3 actionDispatcher3, String str);

    void queryEmotionsByUser(EmotionCallback callback, String str);

    void queryEmotionById(EmotionCallback callback, String str);

    void uploadEmotionImage(TimelineCallback timelineCallback, String str, String str2);
}
