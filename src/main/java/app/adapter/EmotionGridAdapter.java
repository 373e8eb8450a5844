/*
 * Grid variant of the emotion list, using MultiTypeItemAdapter type 6: the base class binds the
 * emotion and this class adds a creator row. Callers fill userNames, userAvatars and currentUser,
 * which are read on each bind.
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

public final class EmotionGridAdapter extends MultiTypeItemAdapter {
    public final HashMap<String,String> userNames = new HashMap<>();
    public Map<String, String> userAvatars = new HashMap<>();
    public String currentUser = "";

    public EmotionGridAdapter() {
        super(6);
    }

    @Override
    public final void convert(BaseViewHolder holder, Object bean) {
        // Every item must be an EmotionBean; any other object makes this cast throw.
        bindEmotion(holder, (EmotionBean) bean);
    }

    @Override
    public final void bindEmotion(BaseViewHolder holder, EmotionBean bean) {
        super.bindEmotion(holder, bean);

        String uid = bean.getUserId();
        View ctView = holder.getView(R.id.ll_creator);
        // The creator row is touched only when the holder returns a view for it, and is hidden for
        // beans without a user id.
        if (ctView != null) {
            if (TextUtils.isEmpty(uid)) {
                ctView.setVisibility(View.GONE);
            } else {
                String name = userNames.get(uid);
                // Ids missing from userNames, or mapped to an empty name, get the fixed
                // placeholder name.
                if (TextUtils.isEmpty(name)) name = "未知用户";
                ctView.setVisibility(View.VISIBLE);
                AppUtils.bindCreatorAvatar(holder, uid, userAvatars, name, currentUser, getContext());
            }
        }
    }

}
