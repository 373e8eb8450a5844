/*
 * Runs a media lookup whose kind is chosen by mode, then delivers the outcome to a callback: a()
 * produces the value and d() forwards one. For modes 0 and 1, data and arg are read as a Context
 * and a URI string, and the value comes from c_2.F or c_2.M. Any other mode reads data as a map of
 * LocalMedia and arg as a list. In each branch, d() calls g_2.a(this) before passing the value on.
 */
package app.util2;

import app.callback.OnQueryResultCallback;
import app.entity.MediaInfo;
import app.listener.OnMediaInfoListener;
import app.selector.MultiQueryMediaCallback;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.c_2;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.thread.a_2;
import com.luck.picture.lib.thread.g_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

//媒体信息查询任务
public final class MediaLoadTask extends a_2 {
    /**
     * Selects the branch in both a() and d(); data, arg and callback are loosely typed because
     * what each one holds depends on it.
     */
    public final int mode;
    public final Object data;
    public final Serializable arg;
    public final Object callback;

    /**
     * The mode comes last; d() later casts listener to OnQueryResultCallback for modes 0 and 1, or
     * to MultiQueryMediaCallback otherwise.
     */
    public MediaLoadTask(Context context, String uri, OnMediaInfoListener listener, int p2) {
        super();
        mode = p2;
        data = context;
        arg = uri;
        callback = listener;
    }

    @Override
    public Object a() {
        // Both outer cases switch on mode again, so mode 0 reaches the inner case 0 and returns
        // c_2.F, while mode 1 falls to the inner default and returns c_2.M.
        switch (mode) {
            case 0: {
                switch (mode) {
                    case 0: {
                        return c_2.F(((Context) data), (String) arg);
                    } default: {
                        return c_2.M(((Context) data), (String) arg);
                    }
                }
            }
            case 1: {
                switch (mode) {
                    case 0: {
                        return c_2.F(((Context) data), (String) arg);
                    } default: {
                        return c_2.M(((Context) data), (String) arg);
                    }
                }
            }
        }
        // Other modes walk the map entries, testing each LocalMedia against config.copyToSandbox
        // and its field i; arg is returned as the list only when no entry meets that test.
        Iterator<Map.Entry<String, LocalMedia>> it = ((ConcurrentHashMap<String, LocalMedia>)data).entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry<String, LocalMedia> next = it.next();
            LocalMedia localMedia = next.getValue();
            MultiQueryMediaCallback mediaCallback = (MultiQueryMediaCallback) callback;
            if(mediaCallback.config.copyToSandbox || TextUtils.isEmpty(localMedia.i)) {
                mediaCallback.config.getClass();
                mediaCallback.getAppContext();
                String path = localMedia.b;
                throw null;
            }
        }
        return (ArrayList) arg;
    }

    @Override
    public void d(Object o) {
        // Modes 0 and 1 cast the value to MediaInfo; whichever inner branch runs does the same
        // steps.
        switch (mode) {
            case 0: {
                MediaInfo videoInfo = (MediaInfo) o;
                switch (mode) {
                    case 0: {
                        g_2.a(this);
                        OnQueryResultCallback onQueryResultCallback = (OnQueryResultCallback) callback;
                        // The value is dropped when no callback was given.
                        if(onQueryResultCallback != null) {
                            onQueryResultCallback.onResult(videoInfo);
                        }
                        break;
                    }
                    default: {
                        g_2.a(this);
                        OnQueryResultCallback onQueryResultCallback2 = (OnQueryResultCallback) callback;
                        if(onQueryResultCallback2 != null) {
                            onQueryResultCallback2.onResult(videoInfo);
                        }
                        break;
                    }
                }
                return;
            }
            case 1: {
                MediaInfo mediaInfo = (MediaInfo)o;
                switch (mode) {
                    case 0: {
                        g_2.a(this);
                        OnQueryResultCallback onQueryResultCallback3 = (OnQueryResultCallback) callback;
                        if(onQueryResultCallback3 != null) {
                            onQueryResultCallback3.onResult(mediaInfo);
                        }
                        break;
                    }
                    default: {
                        g_2.a(this);
                        OnQueryResultCallback onQueryResultCallback4 = (OnQueryResultCallback) callback;
                        if(onQueryResultCallback4 != null) {
                            onQueryResultCallback4.onResult(mediaInfo);
                        }
                        break;
                    }
                }
                return;
            }
        }
        // Any other mode treats the value as a LocalMedia list and hands it to onQueryResult;
        // callback must be non-null here.
        ArrayList<LocalMedia> arrayList = (ArrayList<LocalMedia>)o;
        g_2.a(this);
        MultiQueryMediaCallback mediaCallback = (MultiQueryMediaCallback) callback;
        int index = MultiQueryMediaCallback.INDEX;
        mediaCallback.onQueryResult(arrayList);
    }
}
