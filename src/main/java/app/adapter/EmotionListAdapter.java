/*
 * List counterpart of EmotionGridAdapter: the base class binds the emotion with layout type 8, and
 * this class adds a creator row built from the userNames, userAvatars and currentUser fields that
 * callers fill before binding.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EmotionBean;

import app.net.AppUtils;

import java.util.HashMap;
import java.util.Map;

public final class EmotionListAdapter extends MultiTypeItemAdapter {
    public final HashMap<String,String> userNames = new HashMap<>();
    public Map<String, String> userAvatars = new HashMap<>();
    public String currentUser = "";

    /** The list layout of MultiTypeItemAdapter (type 8, item_emotion_list). */
    public EmotionListAdapter() {
        super(8);
    }

    @Override
    public final void convert(BaseViewHolder holder, Object bean) {
        // Items must all be EmotionBean, or this cast throws.
        bindEmotion(holder, (EmotionBean) bean);
    }

    @Override
    public final void bindEmotion(BaseViewHolder holder, EmotionBean bean) {
        super.bindEmotion(holder, bean);

        String uid = bean.getUserId();
        View ctView = holder.getView(R.id.ll_creator);
        if (ctView != null) {
            if (TextUtils.isEmpty(uid)) {
                ctView.setVisibility(View.GONE);
            } else {
                String name = userNames.get(uid);
                // An id with no entry, or an empty one, in userNames shows the placeholder name;
                // the avatar lookup and the comparison with currentUser happen in
                // bindCreatorAvatar.
                if (TextUtils.isEmpty(name)) name = "未知用户";
                ctView.setVisibility(View.VISIBLE);
                AppUtils.bindCreatorAvatar(holder, uid, userAvatars, name, currentUser, getContext());
            }
        }
    }
}
