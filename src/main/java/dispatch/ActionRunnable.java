package dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.os.ResultReceiver;
import android.view.View;

import androidx.activity.e_2;
import androidx.activity.result.f_2;
import androidx.emoji2.text.j_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.e0_2;
import androidx.recyclerview.widget.u1_2;
import androidx.recyclerview.widget.y0_2;
import androidx.recyclerview.widget.y_2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.DeferredTaskRunnable;
import com.quasavik.mylibrary.activity.DelayedRunnable;
import com.quasavik.mylibrary.activity.MessageActivity;
import com.quasavik.mylibrary.activity.MessageItemClickListener;
import com.quasavik.mylibrary.activity.TodoLabelActivity;
import com.quasavik.mylibrary.activity.TodoLabelListener;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.MessageBean;
import com.quasavik.mylibrary.bean.RefreshRequest;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.fragment.cardnote.CardNoteChapterListener;
import com.quasavik.mylibrary.fragment.cardnote.CardNoteListFragment;

import callback.PendingCallback;
import compat.PermissionResultCallback;
import app.contact.CallbackDispatcher;
import app.disposal.HabitUtils;
import event.EventHub;
import app.goods.GoodsMainFragment;
import app.localdata.LocalDataUtils;
import progress.ProgressTracker;
import app.search.SearchAppFragment;
import app.sync.dispatch.MultiCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Objects;

/**
 * One Runnable whose work depends on kind. target, payload and index mean something different in
 * each branch, so the constructor call must pass the types that branch casts to. A wrong pairing
 * fails with ClassCastException only when run() executes.
 */
public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int index;
    public final Object payload;
    public int kind;

    /**
     * Parameter order is (target, index, payload, kind). The other four-argument constructor takes
     * (target, payload, index, kind), and the static argument types decide which one a call binds
     * to.
     */
    public ActionRunnable(Object sendAnimationDelayedRunnable, int baseline, Object messageItemClickListener, int i) {
        this.kind = i;
        this.target = sendAnimationDelayedRunnable;
        this.index = baseline;
        this.payload = messageItemClickListener;
    }

    public ActionRunnable(Object target, Object payload, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.index = index;
    }

    /**
     * Wraps one callback in a one-element list and runs as kind 6. A null callback throws here
     * rather than when the task runs.
     */
    public ActionRunnable(j_2 initCallback, int initResult) {
        this(Arrays.asList(Objects.requireNonNull(initCallback, "initCallback cannot be null")), initResult, null);
    }

    public ActionRunnable(ArrayList targetArray, int requestCodeInit) {
        this(targetArray, requestCodeInit, null);
    }

    /**
     * Always kind 6. The list is copied, so later changes to the caller's list do not change which
     * callbacks run. cause is stored in target, but run() never reads it for this kind.
     */
    public ActionRunnable(List initCallbacks, int result, Throwable cause) {
        this.kind = 6;
        if (initCallbacks == null) {
            throw new NullPointerException("initCallbacks cannot be null");
        }
        this.payload = new ArrayList(initCallbacks);
        this.index = result;
        this.target = cause;
    }

    @Override
    public final void run() {
        final int _result;
        int i;
        // Every branch returns, so no case falls through. Any kind not listed, including negative
        // values, takes the default branch.
        switch (kind) {
            case 0:
                ResultReceiver resultReceiver = (ResultReceiver) target;
                Bundle bundle = (Bundle) payload;
                _result = this.index;
                resultReceiver.h(_result, bundle);
                return;
            // Kind 1 drops the result when index maps to no key. A found callback is invoked only
            // if removing the key from e succeeds, so a second delivery for the same key does
            // nothing. With no callback, the value is parked in g after the key is removed from h.
            case 1:
                f_2 singleActivityHelper = (e_2) target;
                Object obj = ((androidx.media3.session.legacy.c_2) payload).a;
                String str = (String) singleActivityHelper.b.get(this.index);
                if (str != null) {
                    androidx.activity.result.d_2 callbackEntry = (androidx.activity.result.d_2) singleActivityHelper.f.get(str);
                    if (callbackEntry != null) {
                        androidx.activity.result.a_2 callback = callbackEntry.a;
                        if (callback != null) {
                            if (singleActivityHelper.e.remove(str)) {
                                callback.e(obj);
                                return;
                            }
                            return;
                        }
                    }
                    singleActivityHelper.h.remove(str);
                    singleActivityHelper.g.put(str, obj);
                    return;
                }
                return;
            // Kind 2 reports a failed IntentSender launch with result code 0, which is
            // Activity.RESULT_CANCELED, and the exception as an extra.
            case 2:
                ((e_2) target).a(this.index, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) payload));
                return;
            case 3:
                ((PendingCallback) target).getClass();
                throw null;
            // Kind 4 fills the grant results by querying PackageManager, not by prompting the
            // user. Each entry is PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1). An empty name
            // array yields an empty result array. The activity must implement
            // PermissionResultCallback.
            case 4:
                String[] strArr = (String[]) payload;
                int[] iArr = new int[strArr.length];
                PackageManager packageManager = ((Activity) target).getPackageManager();
                String packageName = ((Activity) target).getPackageName();
                int length = strArr.length;
                for (i = 0; i < length; i++) {
                    iArr[i] = packageManager.checkPermission(strArr[i], packageName);
                }
                ((PermissionResultCallback) ((Activity) target)).onRequestPermissionsResult(this.index, strArr, iArr);
                return;
            // Kind 5 does nothing when the tracker has no listener.
            case 5:
                HabitUtils habitUtils = (HabitUtils) ((ProgressTracker) payload).listener;
                if (habitUtils != null) {
                    habitUtils.updateProgress(this.index);
                }
                return;
            // Kind 6 calls b() on every callback when index is 1 and a() for any other value, in
            // list order.
            case 6:
                List<j_2> callbacks = (List) payload;
                int size = callbacks.size();
                if (this.index != 1) {
                    for (int i3 = 0; i3 < size; i3++) {
                        callbacks.get(i3).a();
                    }
                    return;
                } else {
                    for (int i4 = 0; i4 < size; i4++) {
                        callbacks.get(i4).b();
                    }
                    return;
                }
            // Kind 7 gives up if the RecyclerView is null or detached, if the animation's k flag
            // is set, or if the holder's position is -1 (RecyclerView.NO_POSITION).
            case 7:
                e0_2 defaultItemAnimator = (e0_2) target;
                RecyclerView recyclerView = defaultItemAnimator.r;
                if (recyclerView != null && recyclerView.isAttachedToWindow()) {
                    y_2 animation = (y_2) payload;
                    if (animation.k) {
                        return;
                    }
                    u1_2 viewHolder = animation.e;
                    if (viewHolder.getAbsoluteAdapterPosition() != -1) {
                        y0_2 itemAnimator = defaultItemAnimator.r.getItemAnimator();
                        if (itemAnimator == null || !itemAnimator.f()) {
                            ArrayList arrayList = defaultItemAnimator.p;
                            int size2 = arrayList.size();
                            int i5 = 0;
                            while (i5 < size2 && ((y_2) arrayList.get(i5)).l) {
                                i5++;
                            }
                            // Only hand the item over once every pending animation has ended; otherwise retry later
                            if (i5 >= size2) {
                                defaultItemAnimator.m.q(viewHolder, this.index);
                                return;
                            }
                        }
                        // The same instance is reposted, so the retry keeps its kind, target,
                        // payload and index.
                        defaultItemAnimator.r.post(this);
                        return;
                    }
                    return;
                }
                return;
            case 8:
                ((BottomSheetBehavior) target).F((View) payload, this.index, false);
                return;
            // Kind 9: the first run for a message parses its JSON into an EmotionBean, writes each
            // base64 image to a file and caches the bean on the message. Later runs reuse that
            // cached bean.
            case 9:
                MessageItemClickListener messageItemClickListener = (MessageItemClickListener) target;
                Object obj2 = ((MessageBean) messageItemClickListener.activity.adapter.e.get(this.index)).getObject();
                MessageActivity messageActivity = messageItemClickListener.activity;
                EmotionBean emotionBean;
                if (obj2 == null) {
                    emotionBean = ((Gson) payload).fromJson(((MessageBean) messageActivity.adapter.e.get(this.index)).getData(), EmotionBean.class);
                    if (!emotionBean.getImagesBase64().isEmpty()) {
                        // Posted before decoding starts, and only when there is at least one image
                        // to decode.
                        messageActivity.runOnUiThread(new DelayedRunnable(this, 10));
                    }
                    emotionBean.getImages().clear();
                    // Decode each embedded image and store it as a PNG in the app's "temp" directory
                    for (int i6 = 0; i6 < emotionBean.getImagesBase64().size(); i6++) {
                        long currentTimeMillis = System.currentTimeMillis();
                        Context applicationContext = messageActivity.getApplicationContext();
                        String str2 = (String) emotionBean.getImagesBase64().get(i6);
                        byte[] bArrDecode = Base64.getDecoder().decode(str2);
                        Bitmap bitmapDecodeByteArray = BitmapFactory.decodeByteArray(bArrDecode, 0, bArrDecode.length);
                        // Time plus loop index keeps names distinct within one pass.
                        String str3 = currentTimeMillis + "_" + i6 + ".png";
                        File file = new File(applicationContext.getFilesDir(), "temp");
                        String imagePath = null;
                        // When the directory cannot be made or the write fails, a null path is
                        // still added, so images stays index-aligned with imagesBase64.
                        if (file.exists() || file.mkdir()) {
                            File file2 = new File(file, str3);
                            FileOutputStream fileOutputStream = null;
                            try {
                                try {
                                    fileOutputStream = new FileOutputStream(file2);
                                    bitmapDecodeByteArray.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                    fileOutputStream.flush();
                                    imagePath = file2.getAbsolutePath();
                                    try {
                                        fileOutputStream.close();
                                    } catch (IOException e1) {
                                        e1.printStackTrace();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    imagePath = null;
                                    if (fileOutputStream != null) {
                                        try {
                                            fileOutputStream.close();
                                        } catch (IOException e2) {
                                            e2.printStackTrace();
                                        }
                                    }
                                }
                            } catch (Throwable th) {
                                if (fileOutputStream != null) {
                                    try {
                                        fileOutputStream.close();
                                    } catch (IOException e3) {
                                        e3.printStackTrace();
                                    }
                                }
                                throw th;
                            }
                        }
                        emotionBean.getImages().add(imagePath);
                    }
                    // After conversion the cached bean carries only file paths, not base64 data.
                    emotionBean.getImagesBase64().clear();
                    ((MessageBean) messageActivity.adapter.e.get(this.index)).setObject(emotionBean);
                } else {
                    emotionBean = (EmotionBean) ((MessageBean) messageActivity.adapter.e.get(this.index)).getObject();
                }
                messageActivity.runOnUiThread(new DeferredTaskRunnable(this, emotionBean, 16));
                return;
            case 10:
                ((com.chad.library.adapter.base.g_2) payload).e(this.index);
                return;
            case 11:
                ((com.chad.library.adapter.base.g_2) payload).e(this.index);
                EventHub.getInstance().post(new RefreshRequest("refresh"));
                TodoLabelActivity.notifyWidgets((TodoLabelActivity) ((TodoLabelListener) target).target);
                return;
            // Kind 13 removes the adapter row only when the delete by id succeeds. On failure it
            // shows a toast and leaves the list as it was.
            case 12:
                SearchAppFragment.showItemMenu((SearchAppFragment) ((AdapterItemListener) target).target, this.index, (View) payload);
                return;
            case 13:
                CardNoteChapterListener chapterListener = (CardNoteChapterListener) target;
                Context contextRequireContext = chapterListener.fragment.requireContext();
                String strId = ((CardNoteBean) ((com.chad.library.adapter.base.g_2) payload).e.get(this.index)).getId();
                boolean deleted = LocalDataUtils.createDataSource(contextRequireContext).deleteById(strId);
                CardNoteListFragment cardNoteListFragment = chapterListener.fragment;
                if (!deleted) {
                    AppDataUtils.showToast(cardNoteListFragment.getContext(), "删除失败");
                    return;
                } else {
                    cardNoteListFragment.adapter.O(this.index);
                    return;
                }
            // Looks up the stored count for the goods item in payload and hands the result to a
            // CallbackDispatcher with code 13.
            default:
                GoodsMainFragment goodsMainFragment = (GoodsMainFragment) ((MultiCallback) target).owner;
                GoodsCountRepository.loadCount(goodsMainFragment.requireContext(), ((GoodsBean) this.payload).getId(), new CallbackDispatcher(this, 13));
                return;
        }
    }
}
