package androidx.media3.common;

import android.text.TextUtils;
import android.view.View;

import com.quasavik.mylibrary.activity.EmotionAddActivity;
import com.quasavik.mylibrary.utils.StringCallback2;

import java.util.List;

import app.network.Callback2;

/**
 * The result of one image upload of a batch. A successful upload puts its URL into the slot of
 * the list that held the bare file name; a failed one leaves the file name there. Each result,
 * good or bad, counts once in the shared count, and the last one hands on the list: kind 0
 * (AppDataUtils.resolveImagesAsync) joins it with commas for its callback, kind 1 (the mood form)
 * saves the mood with it.
 */
public final class ImageUploadCallback implements Callback2 {
    public final int kind;
    public final EmotionAddActivity activity;
    public final List<String> images;
    public final List<Integer> slots;
    public final int index;
    public final List<String> names;
    public final int[] doneCount;
    public final int total;
    public final StringCallback2 callback;

    public ImageUploadCallback(List<String> images, List<Integer> slots, int index, List<String> names, int[] doneCount,
                int total, StringCallback2 callback) {
        this(0, null, images, slots, index, names, doneCount, total, callback);
    }

    public ImageUploadCallback(EmotionAddActivity activity, List<String> images, List<Integer> slots, int index, List<String> names,
                int[] doneCount, int total) {
        this(1, activity, images, slots, index, names, doneCount, total, null);
    }

    private ImageUploadCallback(int kind, EmotionAddActivity activity, List<String> images, List<Integer> slots, int index,
                 List<String> names, int[] doneCount, int total, StringCallback2 callback) {
        this.kind = kind;
        this.activity = activity;
        this.images = images;
        this.slots = slots;
        this.index = index;
        this.names = names;
        this.doneCount = doneCount;
        this.total = total;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object url) {
        if (!TextUtils.isEmpty((String) url)) {
            images.set(slots.get(index), (String) url);
        }
        countOne();
    }

    @Override
    public void onError2(String msg) {
        countOne();
    }

    private void countOne() {
        if (++doneCount[0] < total) {
            return;
        }
        if (kind == 0) {
            callback.onResult(TextUtils.join(",", images));
        } else {
            activity.binding.progressBar.setVisibility(View.GONE);
            activity.binding.saveIcon.setVisibility(View.VISIBLE);
            activity.saveEmotion(images);
        }
    }
}
