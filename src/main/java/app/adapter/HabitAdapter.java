/*
 * Adds a creator row to the habit binding. After the parent class binds the habit, the row is
 * hidden when the habit has no user id. Otherwise it shows the name found in userNames and an
 * avatar bound through AppUtils.bindCreatorAvatar, using the userAvatars map and defaultName.
 */
package app.adapter;

import android.text.TextUtils;
import android.view.View;

import app.net.AppUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.HabitV2Bean;

import java.util.HashMap;
import java.util.Map;

public final class HabitAdapter extends HabitShowAdapter {
    public final HashMap userNames = new HashMap();
    public Map userAvatars = new HashMap();
    public String defaultName = "";

    public HabitAdapter(String str, int i, int i2) {
        super(str, i, i2);
    }

    @Override
    public final void convert(BaseViewHolder baseViewHolder, HabitV2Bean item) {
        bindHabit(baseViewHolder, item);
    }

    @Override
    public final void bindHabit(BaseViewHolder baseViewHolder, HabitV2Bean habitV2Bean) {
        super.bindHabit(baseViewHolder, habitV2Bean);
        String userId;
        View view;
        String str;
        userId = habitV2Bean.getUserId();
        view = baseViewHolder.getView(R.id.ll_creator);
        // Layouts without an ll_creator view skip the creator row entirely.
        if (view != null) {
            if (TextUtils.isEmpty(userId)) {
                view.setVisibility(View.GONE);
                return;
            }
            str = (String)userNames.get(userId);
            // A user id missing from userNames, or mapped to an empty name, shows a fixed
            // placeholder label.
            String userName = TextUtils.isEmpty(str) ? "未知用户" : str;
            view.setVisibility(View.VISIBLE);
            AppUtils.bindCreatorAvatar(baseViewHolder, userId, this.userAvatars, userName, this.defaultName, getContext());
        }
    }
}
