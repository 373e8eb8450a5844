/*
 * Runs one of several actions chosen by kind, casting target and payload to the types that branch
 * expects and using index as the adapter row to act on. Kind 9 turns a message row's JSON into an
 * EmotionBean, writes its base64 images to PNG files, caches the bean on the MessageBean and posts
 * follow-up work to the UI thread. Kinds 10 and 11 refresh a row, 12 opens an edit popup and 13
 * deletes a card note. Any other kind queries goods counts for a GoodsBean.
 */
package dispatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;


import com.google.gson.Gson;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.activity.DeferredTaskRunnable;
import com.quasavik.mylibrary.activity.DelayedRunnable;
import com.quasavik.mylibrary.activity.MessageActivity;
import com.quasavik.mylibrary.activity.MessageItemClickListener;
import com.quasavik.mylibrary.activity.TodoLabelActivity;
import com.quasavik.mylibrary.activity.CallbackHub;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.GoodsBean;
import com.quasavik.mylibrary.bean.MessageBean;
import com.quasavik.mylibrary.bean.RefreshRequest;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.GoodsCountRepository;
import com.quasavik.mylibrary.fragment.cardnote.CardNoteChapterListener;
import com.quasavik.mylibrary.fragment.cardnote.CardNoteListFragment;

import app.cloud2.PendingCallback;
import app.contact.CallbackDispatcher;
import org.greenrobot.eventbus.EventBus;
import app.goods.GoodsMainFragment;
import app.localdata.LocalDataUtils;
import app.search.SearchAppFragment;
import app.sync.dispatch.MultiCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;

public final class ActionRunnable implements Runnable {
    public final Object target;
    public final int index;
    public final Object payload;
    /**
     * Not final, unlike the other fields; run switches on it, and any value other than 3 or 9 to
     * 13 takes the goods query branch.
     */
    public int kind;

    /**
     * Argument order is target, index, payload, kind; the other constructor takes payload before
     * index, so the same values in the wrong order will not compile only when the types differ.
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

    @Override
    public final void run() {
        final int _result;
        int i;
        switch (kind) {
            case 3:
                ((PendingCallback) target).getClass();
                throw null;
            case 9:
                MessageItemClickListener messageItemClickListener = (MessageItemClickListener) target;
                // The MessageBean's object slot acts as a cache: null means this row's JSON has
                // not been parsed yet.
                Object obj2 = ((MessageBean) messageItemClickListener.activity.adapter.getData().get(this.index)).getObject();
                MessageActivity messageActivity = messageItemClickListener.activity;
                EmotionBean emotionBean;
                if (obj2 == null) {
                    // Payload must be a Gson in this branch; it parses the row's raw data string.
                    emotionBean = ((Gson) payload).fromJson(((MessageBean) messageActivity.adapter.getData().get(this.index)).getData(), EmotionBean.class);
                    if (!emotionBean.getImagesBase64().isEmpty()) {
                        // Posts a UI-thread runnable only when there are images to decode, and
                        // before the decoding loop starts.
                        messageActivity.runOnUiThread(new DelayedRunnable(this, 10));
                    }
                    // Images is rebuilt in step with imagesBase64: entry i6 of images holds the
                    // saved path for base64 entry i6, or null when saving failed.
                    emotionBean.getImages().clear();
                    // Decode each embedded image and store it as a PNG in the app's "temp" directory
                    for (int i6 = 0; i6 < emotionBean.getImagesBase64().size(); i6++) {
                        // The file name joins the time and the loop index, e.g. time 5000 and i6 2
                        // give 5000_2.png, so images saved in the same millisecond still get
                        // distinct names.
                        long currentTimeMillis = System.currentTimeMillis();
                        Context applicationContext = messageActivity.getApplicationContext();
                        String str2 = emotionBean.getImagesBase64().get(i6);
                        // A malformed base64 string throws IllegalArgumentException here, outside
                        // the try, so it leaves run; bytes BitmapFactory cannot decode give a null
                        // bitmap, whose compress call fails inside the try and yields a null path.
                        byte[] bArrDecode = Base64.getDecoder().decode(str2);
                        Bitmap bitmapDecodeByteArray = BitmapFactory.decodeByteArray(bArrDecode, 0, bArrDecode.length);
                        String str3 = currentTimeMillis + "_" + i6 + ".png";
                        File file = new File(applicationContext.getFilesDir(), "temp");
                        String imagePath = null;
                        // If the temp directory cannot be created, no file is written and a null
                        // path is still added.
                        if (file.exists() || file.mkdir()) {
                            File file2 = new File(file, str3);
                            FileOutputStream fileOutputStream = null;
                            try {
                                try {
                                    fileOutputStream = new FileOutputStream(file2);
                                    bitmapDecodeByteArray.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                                    fileOutputStream.flush();
                                    // The path is recorded only after compress and flush have
                                    // completed.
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
                    // Clearing the base64 list leaves the cached bean holding only file paths;
                    // once stored with setObject, later runs for this row take the else branch.
                    emotionBean.getImagesBase64().clear();
                    ((MessageBean) messageActivity.adapter.getData().get(this.index)).setObject(emotionBean);
                } else {
                    emotionBean = (EmotionBean) ((MessageBean) messageActivity.adapter.getData().get(this.index)).getObject();
                }
                // Both branches end here, handing the parsed or cached bean to a UI-thread task.
                messageActivity.runOnUiThread(new DeferredTaskRunnable(this, emotionBean, 16));
                return;
            // Payload must be the BaseQuickAdapter holding the row at index.
            case 10:
                ((com.chad.library.adapter.base.BaseQuickAdapter) payload).notifyItemChanged(this.index);
                return;
            case 11:
                ((com.chad.library.adapter.base.BaseQuickAdapter) payload).notifyItemChanged(this.index);
                EventBus.getDefault().post(new RefreshRequest("refresh"));
                TodoLabelActivity.notifyWidgets((TodoLabelActivity) ((CallbackHub) target).target);
                return;
            case 12:
                SearchAppFragment.showEditClassPop((SearchAppFragment) ((AdapterItemListener) target).target, this.index, (View) payload);
                return;
            case 13:
                CardNoteChapterListener chapterListener = (CardNoteChapterListener) target;
                Context contextRequireContext = chapterListener.fragment.requireContext();
                // The note id comes from the payload adapter's row at index, read before any
                // removal.
                String strId = ((CardNoteBean) ((com.chad.library.adapter.base.BaseQuickAdapter) payload).getData().get(this.index)).getId();
                boolean deleted = LocalDataUtils.createDataSource(contextRequireContext).deleteCardNote(strId);
                CardNoteListFragment cardNoteListFragment = chapterListener.fragment;
                // A failed delete keeps the row and shows a failure toast; the row is removed from
                // the fragment's adapter only when the data source reports success.
                if (!deleted) {
                    AppDataUtils.showToast(cardNoteListFragment.getContext(), "删除失败");
                    return;
                } else {
                    cardNoteListFragment.adapter.removeAt(this.index);
                    return;
                }
            default:
                // Target must be a MultiCallback owned by a GoodsMainFragment, and payload a
                // GoodsBean whose id is the parent id; results go to a CallbackDispatcher built
                // from this runnable with kind 13.
                GoodsMainFragment goodsMainFragment = (GoodsMainFragment) ((MultiCallback) target).owner;
                GoodsCountRepository.queryByParentId(goodsMainFragment.requireContext(), ((GoodsBean) this.payload).getId(), new CallbackDispatcher(this, 13));
                return;
        }
    }
}
