/*
 * Handles two callbacks for the emotion search screen. A count result can turn off firstLoad on
 * the activity, and child clicks in the cover list open a contact or show an entry's media. Errors
 * reported through onError3 are ignored.
 */
package com.quasavik.mylibrary.activity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.io.File;

public final class EmotionSearchListener implements com.chad.library.adapter.base.listener.OnItemChildClickListener, app.emotion.remote.EmotionCallback {
    public final EmotionSearchActivity activity;

    public EmotionSearchListener(EmotionSearchActivity emotionSearchActivity) {
        this.activity = emotionSearchActivity;
    }

    @Override
    public final void onError3(String str) {
    }

    @Override
    public final void onSuccess(Object obj) {
        // firstLoad is cleared only when the count exceeds 300 and the user is not a member. For
        // example, 301 for a non-member clears it, while 300, or any count for a member, leaves it
        // unchanged.
        int count = ((Integer) obj).intValue();
        EmotionSearchActivity emotionSearchActivity = this.activity;
        if (count <= 300 || com.quasavik.mylibrary.utils.AppPreferences.isMember(emotionSearchActivity.getApplicationContext())) {
            return;
        }
        emotionSearchActivity.firstLoad = false;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        int avatarId = R.id.iv_avatar;
        EmotionSearchActivity emotionSearchActivity = this.activity;
        // An avatar tap opens the contact screen only when the entry has a contact; otherwise the
        // tap does nothing.
        if (id == avatarId) {
            if (((EmotionBean) emotionSearchActivity.coverAdapter.getData().get(position)).getContactBean() != null) {
                ContactBean contactBean = ((EmotionBean) emotionSearchActivity.coverAdapter.getData().get(position)).getContactBean();
                int initialValue = ContactMessageActivity.INITIAL_VALUE;
                ContactActivity.launchWithContact(emotionSearchActivity, contactBean);
                return;
            }
            return;
        }
        if (view.getId() == R.id.iv_cover) {
            // Only the first image decides the target. If a cached file exists for its resolved
            // path, it opens in the video player; otherwise the entry's full image list opens at
            // index 0.
            String resolvedPath = AppDataUtils.resolveImagePath(emotionSearchActivity.getApplicationContext(), ((EmotionBean) emotionSearchActivity.coverAdapter.getData().get(position)).getImages().get(0));
            File cachedFile = AppDataUtils.findCachedImageFile(emotionSearchActivity.getApplicationContext(), resolvedPath);
            if (cachedFile != null) {
                VideoPlayActivity.launch(emotionSearchActivity, cachedFile.getAbsolutePath());
            } else {
                ImageListActivity.start(emotionSearchActivity, ((EmotionBean) emotionSearchActivity.coverAdapter.getData().get(position)).getImages(), 0);
            }
        }
    }
}
