package androidx.appcompat.widget;

import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.activity.ActionRunnable;
import com.quasavik.mylibrary.bean.EmotionBean;

import java.util.ArrayList;

import app.emotion.remote.EmotionCallback;

/**
 * Values handed along between two steps; a is the kind. The AI chat keeps its pending tool batch
 * in one (b the round, c the chat state, d the links, e the messages, f_3 the stage log, g the
 * question) until the execute button runs it. Kind 5 loads the pictures of a mood entry shown in
 * an AI chat row: g the adapter, c the entry id, d the picture row, e the row's holder, b the row
 * id and f_3 the picture view ids; the loaded pictures are bound on the main thread if the row
 * still shows that entry.
 */
public final class s_2 implements EmotionCallback {
    public final int a;
    public final int b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f_3;
    public final Object g;

    public s_2(int b, Object c, Object d, Object e, Object f_3, Object g) {
        this.a = 0;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f_3 = f_3;
        this.g = g;
    }

    public s_2(Object g, Object c, Object d, Object e, int b, Object f_3, int a) {
        this.a = a;
        this.g = g;
        this.c = c;
        this.d = d;
        this.e = e;
        this.b = b;
        this.f_3 = f_3;
    }

    @Override
    public void onSuccess(Object result) {
        if (a != 5 || result == null) return;
        ArrayList<String> images = new ArrayList<>();
        ArrayList<String> all = ((EmotionBean) result).getImages();
        if (all != null) {
            for (String url : all) {
                if (images.size() == 3) break;
                if (url != null && !url.trim().isEmpty()) images.add(url);
            }
        }
        new Handler(Looper.getMainLooper()).post(new ActionRunnable(this, (String) c, (LinearLayout) d,
                (BaseViewHolder) e, b, (int[]) f_3, images));
    }

    @Override
    public void onError3(String message) {
    }
}
