/*
 * Feeds an emotion selection popup and turns a tapped emotion into a family message. As an
 * EmotionCallback it fills the pop's allEmotions list from a remote load, or shows the error, and
 * in both cases asks the pop to filter what it shows. As an item-click listener it reads the
 * tapped EmotionBean, builds a share link and a FamilyMessageBean, and sends the message through
 * the FamilyMessageActivity held by the pop's share handler.
 */
package com.quasavik.mylibrary.pop;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.emotion.remote.EmotionCallback;
import app.store.StringUtils;

import com.quasavik.mylibrary.activity.FamilyMessageActivity;
import com.quasavik.mylibrary.activity.FamilyMessageCallback;
import com.quasavik.mylibrary.activity.FamilyMessageShareHandler;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.FamilyMessageBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public final class EmotionSelectListener implements OnItemClickListener, EmotionCallback {
    public final EmotionSelectPop pop;

    public EmotionSelectListener(EmotionSelectPop emotionSelectPop) {
        this.pop = emotionSelectPop;
    }

    @Override
    public final void onError3(String message) {
        EmotionSelectPop emotionSelectPop = this.pop;
        AppDataUtils.showLongToast(emotionSelectPop.getContext(), message);
        int zero = EmotionSelectPop.ZERO;
        emotionSelectPop.filterEmotions();
    }

    @Override
    public final void onSuccess(Object obj) {
        List<EmotionBean> list = (List) obj;
        EmotionSelectPop emotionSelectPop = this.pop;
        // Clearing first means a null result leaves the list empty rather than keeping older
        // entries.
        emotionSelectPop.allEmotions.clear();
        if (list != null) {
            for (EmotionBean emotionBean : list) {
                if (emotionBean != null) {
                    if (!TextUtils.isEmpty(emotionBean.getContent())) {
                        emotionSelectPop.allEmotions.add(emotionBean);
                    } else {
                        // 无文字时，至少要有一张网络图片才保留
                        Iterator<String> it = emotionBean.getImages().iterator();
                        while (it.hasNext()) {
                            String next = it.next();
                            if (!TextUtils.isEmpty(next) && next.startsWith("http")) {
                                emotionSelectPop.allEmotions.add(emotionBean);
                                // The break stops after the first web image, so a bean with
                                // several is added only once.
                                break;
                            }
                        }
                    }
                }
            }
        }
        emotionSelectPop.filterEmotions();
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        EmotionBean emotionBean = (EmotionBean) this.pop.adapter.getData().get(i);
        if (emotionBean != null) {
            FamilyMessageShareHandler familyMessageShareHandler = this.pop.listener;
            if (familyMessageShareHandler != null) {
                FamilyMessageActivity familyMessageActivity = familyMessageShareHandler.activity;
                // A pending request or a failed cloud login blocks the send silently, and the
                // popup is still dismissed at the end.
                if (!familyMessageActivity.requestPending && familyMessageActivity.ensureCloudLogin()) {
                    // Only an emotion with neither text nor images is refused. One whose images
                    // are all local still passes and is sent with the local-image note and
                    // imageCount=0.
                    if (TextUtils.isEmpty(emotionBean.getContent()) && emotionBean.getImages().isEmpty()) {
                        AppDataUtils.showLongToast(familyMessageActivity.getApplicationContext(), "动态为空");
                    } else {
                        ArrayList arrayList = new ArrayList();
                        boolean hasLocalImage = false;
                        for (String str : emotionBean.getImages()) {
                            if (!TextUtils.isEmpty(str)) {
                                String url = AppDataUtils.resolveRemoteUrl(familyMessageActivity.getApplicationContext(), str);
                                // A non-empty image whose resolved URL is empty or not web-based
                                // counts as local and is left out of the link.
                                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                                    arrayList.add(url);
                                } else {
                                    hasLocalImage = true;
                                }
                            }
                        }
                        String content = TextUtils.isEmpty(emotionBean.getContent()) ? "" : emotionBean.getContent();
                        if (hasLocalImage) {
                            content = StringUtils.concat(content, "\n(本地图片)");
                        }
                        // The link uses the mylibrary scheme and the share_emotion authority, and
                        // id and date fall back to empty strings. imageCount equals the number of
                        // image parameters added below; for example, two web images give
                        // imageCount=2 plus two image entries.
                        Uri.Builder builder = new Uri.Builder().scheme("mylibrary").authority("share_emotion").appendQueryParameter("id", TextUtils.isEmpty(emotionBean.getId()) ? "" : emotionBean.getId()).appendQueryParameter("date", TextUtils.isEmpty(emotionBean.getDate()) ? "" : emotionBean.getDate()).appendQueryParameter("content", content).appendQueryParameter("imageCount", String.valueOf(arrayList.size()));
                        for (int index = 0; index < arrayList.size(); index++) {
                            builder.appendQueryParameter(StringUtils.concatInt("image", index), (String) arrayList.get(index));
                        }
                        // The pending flag is set before sending, so further taps are blocked by
                        // the check above until something clears it.
                        familyMessageActivity.requestPending = true;
                        FamilyMessageBean familyMessageBean = new FamilyMessageBean();
                        familyMessageBean.setId(UUID.randomUUID().toString().replace("-", ""));
                        familyMessageBean.setType("text");
                        familyMessageBean.setContent(content);
                        familyMessageBean.setLink(builder.build().toString());
                        familyMessageBean.setUserId(familyMessageActivity.selfAccount);
                        // The item type is resolved against the user's own account, which is also
                        // the message's user id.
                        familyMessageBean.resolveItemType(familyMessageActivity.selfAccount);
                        familyMessageActivity.presenter.sendMessage(familyMessageBean, new FamilyMessageCallback(familyMessageActivity, 1));
                    }
                }
            }
        }
        // Dismiss runs on every path, including a null item or a blocked send.
        this.pop.dismiss();
    }
}
