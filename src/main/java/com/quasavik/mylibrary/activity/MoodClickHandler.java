/*
 * Reacts to taps in MoodActivity. A consumed event opens the home pop-up under the title, and a
 * child click on a list entry either returns to the home view or opens a selection pop-up of mood
 * tags or mood types next to the tapped view. Each pop-up receives a new handler built with kind 2
 * for tags or 3 for types, so the handler that reacts to a choice knows which list it came from.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.CommonClassBean;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.MoodTabSelectPop;
import com.quasavik.mylibrary.pop.SelectionCallback;

import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import app.localdata.LocalDataUtils;
import app.ui.callback.MoodHomeFragment;

import java.util.ArrayList;
import java.util.Iterator;

import razerdp.basepopup.BasePopupWindow;

public final class MoodClickHandler implements ObjectConsumer, OnItemChildClickListener, SelectionCallback {
    public final int kind;
    /** kind, under the name app.holder.TaggedCallback reads. */
    public final int type;
    public final MoodActivity activity;

    public MoodClickHandler(MoodActivity activity, int kind) {
        this.kind = kind;
        this.type = kind;
        this.activity = activity;
    }

    @Override
    public void accept(Object obj) {
        BasePopupWindow pop2 = new HomeOpenPop(this.activity, "mood");
        // 80 is Gravity.BOTTOM, so the pop-up is placed below the title view.
        pop2.setPopupGravity(80);
        pop2.showPopupWindow(this.activity.binding.tvTitle);
    }

    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        // The adapter argument is not used; position indexes the activity's own adapter data.
        StringPair data = (StringPair) this.activity.adapter.getData().get(position);
        if (data != null) {
            String v = data.first;
            // data.first must be non-null, since a switch on a null String throws; keys other than
            // the four listed do nothing.
            switch (v) {
                case "tag_home":
                case "type_home":
                    this.activity.showHome();
                    break;
                case "tag":
                    ArrayList beans = kotlin.reflect.w_2.getMoodTags(this.activity.getApplicationContext());
                    ArrayList moodTypeBeans = new ArrayList<>();
                    Iterator<CommonClassBean> it = beans.iterator();
                    while (it.hasNext()) {
                        // Each tag becomes a MoodTypeBean with only its class name set.
                        moodTypeBeans.add(new MoodTypeBean(0, it.next().getMyClass(), "", ""));
                    }
                    // The extra no-tag entry is added only when some moods have no tag, so it
                    // appears only when it would match something.
                    if (!com.quasavik.mylibrary.data.AppDataUtils.getMoodsWithoutTag(this.activity.getApplicationContext()).isEmpty()) {
                        moodTypeBeans.add(new MoodTypeBean(0, "无标签", "", ""));
                    }
                    MoodTabSelectPop tagPop = new MoodTabSelectPop(this.activity, moodTypeBeans, new MoodClickHandler(this.activity, 2));
                    tagPop.showPopupWindow(view);
                    break;
                case "type":
                    ArrayList<MoodTypeBean> typeBeans;
                    MoodHomeFragment f = this.activity.homeFragment;
                    // Prefers the types the home fragment already holds and falls back to reading
                    // them from local storage when the fragment has not been created.
                    if (f != null) {
                        typeBeans = f.getRealTypes();
                    } else {
                        typeBeans = LocalDataUtils.queryMoodTypes(this.activity.getApplicationContext());
                    }
                    MoodTabSelectPop typePop = new MoodTabSelectPop(this.activity, typeBeans, new MoodClickHandler(this.activity, 3));
                    typePop.showPopupWindow(view);
                    break;
            }
        }
    }
}
