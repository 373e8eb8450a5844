/*
 * Extends the parent's emotion binding with a creator row. After the parent binds an emotion, the
 * row shows the creator's avatar and name, looked up by user id, or is hidden when the emotion has
 * no user id.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EmotionBean;

import java.util.HashMap;
import java.util.Map;

import app.net.AppUtils;

/**
 * 情绪列表，附带创建者信息
 */
public class EmotionAdapter extends HomeMultiTypeAdapter {
    /**
     * Maps a user id to its display name. Ids missing here, or mapped to an empty name, show the
     * placeholder "未知用户" instead.
     */
    public final HashMap<String, String> userNames = new HashMap<>();
    public String currentUserId = "";
    public Map<String, Integer> userIndex = new HashMap<>();

    public EmotionAdapter(String dateStr) {
        super(dateStr);
    }

    @Override
    public void convert(BaseViewHolder h, Object o) {
        // Every item is bound as an emotion, so the list must hold only EmotionBean items.
        bindEmotion(h, (EmotionBean) o);
    }

    @Override
    public void bindEmotion(BaseViewHolder holder, EmotionBean emotion) {
        super.bindEmotion(holder, emotion);
        String targetUserId = emotion.getUserId();
        View llCreator = holder.getView(R.id.ll_creator);
        // Layouts without a creator row skip the creator part entirely.
        if (llCreator == null) return;
        if (TextUtils.isEmpty(targetUserId)) {
            llCreator.setVisibility(View.GONE);
        } else {
            String finalUserName = userNames.get(targetUserId);
            if (TextUtils.isEmpty(finalUserName)) {
                finalUserName = "未知用户";
            }
            llCreator.setVisibility(View.VISIBLE);
            AppUtils.bindCreatorAvatar(holder, targetUserId, userIndex, finalUserName, currentUserId, getContext());
        }
    }
}
