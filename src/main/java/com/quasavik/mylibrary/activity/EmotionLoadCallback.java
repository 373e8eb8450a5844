/*
 * Receives the list of emotion beans from a remote load and turns it into what the emotion screen
 * shows. It narrows the list by tag and, when the activity asks, to favorites, links @mentions to
 * contacts, stores the result in tagList, and fills either the tag fragment's adapter or the
 * adapter that matches the current style. It also handles child taps on grid rows, opening the
 * linked contact or the cover media. All the state it touches lives on the activity.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.EmotionItem;

import app.emotion.remote.EmotionCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;


public final class EmotionLoadCallback implements EmotionCallback, OnItemChildClickListener {
    public final EmotionActivity activity;

    public EmotionLoadCallback(EmotionActivity emotionActivity) {
        this.activity = emotionActivity;
    }

    @Override // app.emotion.remote.EmotionCallback
    public final void onError3(String str) {
    }

    @Override // app.emotion.remote.EmotionCallback
    public final void onSuccess(Object obj) {
        EmotionActivity emotionActivity = this.activity;
        List<EmotionBean> list = (List) obj;
        // With a tag name set, only beans whose tag list contains that tag are kept.
        if (!TextUtils.isEmpty(emotionActivity.tagName)) {
            ArrayList arrayList = new ArrayList();
            for (EmotionBean emotionBean : list) {
                if (emotionBean.getTagsList().contains(emotionActivity.tagName)) {
                    arrayList.add(emotionBean);
                }
            }
            list = arrayList;
        }
        // When enableSearch is on, the list is cut down further to favorites.
        if (emotionActivity.enableSearch) {
            ArrayList arrayList2 = new ArrayList();
            for (EmotionBean emotionBean2 : list) {
                if (emotionBean2.isFavorite()) {
                    arrayList2.add(emotionBean2);
                }
            }
            list = arrayList2;
        }
        // link each "@name" mention to the matching contact
        for (EmotionBean emotionBean3 : list) {
            if (emotionBean3.getContent().contains("@")) {
                // Only the first @mention in each bean is used; the name runs from after the @ to
                // the next whitespace, so "hi @Amy now" yields "Amy".
                Matcher matcher = Pattern.compile("@\\S+").matcher(emotionBean3.getContent());
                if (matcher.find()) {
                    String substring = emotionBean3.getContent().substring(matcher.start() + 1, matcher.end());
                    Iterator it = emotionActivity.emotionList.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        ContactBean contactBean = (ContactBean) it.next();
                        // Names must match exactly, and the first matching contact in emotionList
                        // wins.
                        if (substring.equals(contactBean.getName())) {
                            emotionBean3.setContactBean(contactBean);
                            break;
                        }
                    }
                }
            }
        }
        emotionActivity.tagList = list;
        emotionActivity.updateTagVisibility();
        // In tag-filtering mode, the first bean that has images becomes a header item of type 1,
        // the rest become type 2 items, and beans without images are dropped. For example, three
        // beans with images give [header b0, item b1, item b2].
        if (emotionActivity.isTagFiltering()) {
            if (emotionActivity.tagFragment != null) {
                ArrayList arrayList3 = new ArrayList();
                for (EmotionBean emotionBean4 : (List<EmotionBean>) emotionActivity.tagList) {
                    if (!emotionBean4.getImages().isEmpty()) {
                        arrayList3.add(emotionBean4);
                    }
                }
                EmotionBean emotionBean5 = arrayList3.isEmpty() ? null : (EmotionBean) arrayList3.get(0);
                // The subList view is copied into a new list so the items do not depend on
                // arrayList3.
                List<EmotionBean> arrayList4 = arrayList3.size() > 1 ? new ArrayList(arrayList3.subList(1, arrayList3.size())) : new ArrayList();
                BaseQuickAdapter adapter = emotionActivity.tagFragment.adapter;
                if (adapter != null) {
                    ArrayList arrayList5 = new ArrayList();
                    if (emotionBean5 != null && !emotionBean5.getImages().isEmpty()) {
                        arrayList5.add(new EmotionItem(1, emotionBean5));
                    }
                    for (EmotionBean emotionBean6 : arrayList4) {
                        arrayList5.add(new EmotionItem(2, emotionBean6));
                    }
                    adapter.setList(arrayList5);
                }
            }
        } else {
            // Otherwise the whole filtered list goes to the adapter for the current style: 0 list,
            // 1 linear, anything else grid.
            int i = emotionActivity.style;
            if (i == 0) {
                emotionActivity.listAdapter.setList(list);
            } else if (i == 1) {
                emotionActivity.linearAdapter.setList(list);
            } else {
                emotionActivity.gridAdapter.setList(list);
            }
        }
        // post queues the follow-up to run on the main thread after this update, once the adapters
        // hold the new data.
        emotionActivity.binding.recyclerView.post(new DelayedRunnable(this, 2));
    }

    @Override // listener.ItemChildClickListener
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
        EmotionActivity emotionActivity = this.activity;
        // The avatar opens the contact linked during loading; a bean without a linked contact
        // ignores the tap.
        if (view.getId() == R.id.iv_avatar) {
            if (((EmotionBean) emotionActivity.gridAdapter.getData().get(i)).getContactBean() != null) {
                ContactBean contactBean = ((EmotionBean) emotionActivity.gridAdapter.getData().get(i)).getContactBean();
                int i2 = ContactMessageActivity.INITIAL_VALUE;
                ContactActivity.launchWithContact(emotionActivity, contactBean);
            }
        } else if (view.getId() == R.id.iv_cover) {
            // The cover's first image path is resolved and looked up in the local cache. A cached
            // file opens in the video player by its absolute path; otherwise all the images open
            // in the image list starting at index 0.
            String resolveImagePath = AppDataUtils.resolveImagePath(emotionActivity.getApplicationContext(), ((EmotionBean) emotionActivity.gridAdapter.getData().get(i)).getImages().get(0));
            File findCachedImageFile = AppDataUtils.findCachedImageFile(emotionActivity.getApplicationContext(), resolveImagePath);
            if (findCachedImageFile != null) {
                VideoPlayActivity.launch(emotionActivity, findCachedImageFile.getAbsolutePath());
            } else {
                ImageListActivity.start(emotionActivity, ((EmotionBean) emotionActivity.gridAdapter.getData().get(i)).getImages(), 0);
            }
        }
    }
}
