/*
 * A popup that lists mood types in a vertical list. Item clicks go through a TaggedCallback built
 * with this popup, the MoodClickHandler and the adapter. showNearAnchor opens the popup
 * horizontally centred on the anchor. It prefers the space below and moves above only when the
 * room below is tight and the room above is larger.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MoodActivity;
import com.quasavik.mylibrary.activity.MoodClickHandler;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import app.holder.TaggedCallback;
import app.net.AppUtils;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public class MoodTabSelectPop extends BasePopupWindow {

    public MoodTabSelectPop(MoodActivity activity, ArrayList<MoodTypeBean> moodTypes, MoodClickHandler moodClickHandler) {
        super(activity);
        setContentView(R.layout.pop_mood_tab_select);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        MultiTypeItemAdapter multiItemAdapter = new MultiTypeItemAdapter(this,R.layout.item_mood_type,19);
        multiItemAdapter.setOnItemClickListener(new TaggedCallback(this,moodClickHandler,multiItemAdapter,27));
        multiItemAdapter.setList(moodTypes);
        recyclerView.setAdapter(multiItemAdapter);

    }

    public final void showNearAnchor(View anchor) {
        Context context = getContext();
        // Without an Activity no screen height is available, so the popup opens with its current
        // gravity and offset.
        if (!(context instanceof Activity)) {
            showPopupWindow(anchor);
            return;
        }
        Activity activity = (Activity) context;
        int[] loc2 = new int[2];
        anchor.getLocationOnScreen(loc2);
        int anchorTop = loc2[1];
        int anchorBottom = anchorTop + anchor.getHeight();
        int screenHeight = AppUtils.getScreenHeight(activity);

        // 下方空间不足 120dp 且上方空间更大时显示在锚点上方
        boolean showAbove = screenHeight - anchorBottom < AppUtils.dpToPx(activity, 120) && anchorTop > screenHeight - anchorBottom;
        int gravity = (showAbove ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
        setPopupGravity(gravity);
        // The 8dp offset is positive when shown above and negative when shown below, which gives
        // 24 px at density 3.
        if (showAbove) setOffsetY(AppUtils.dpToPx(activity, 8));
        else setOffsetY(-AppUtils.dpToPx(activity, 8));
        showPopupWindow(anchor);
    }

}
