/*
 * A popup that lists mood types as wrapping, left-aligned chips in a flexbox layout. A click on an
 * item goes through a TaggedCallback built with this popup, the caller's MoodTypeCallback and the
 * adapter. showNearAnchor opens the popup horizontally centred on the anchor, on whichever side
 * has more vertical room.
 */
package com.quasavik.mylibrary.pop;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import app.holder.TaggedCallback;
import app.net.AppUtils;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public class MoodSelectEmotionPop extends BasePopupWindow {

    public MoodSelectEmotionPop(Context context, ArrayList<MoodTypeBean> moodTypes, MoodTypeCallback moodTypeCallback) {
        super(context);
        setContentView(R.layout.pop_mood_select_emotion);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        FlexboxLayoutManager flexboxLayoutManager =  new FlexboxLayoutManager(context);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        //载入适配器
        MultiTypeItemAdapter multiItemAdapter = new MultiTypeItemAdapter(this,R.layout.item_mood_type,18);
        multiItemAdapter.setOnItemClickListener(new TaggedCallback(this,moodTypeCallback,multiItemAdapter,26));
        multiItemAdapter.setList(moodTypes);
        recyclerView.setAdapter(multiItemAdapter);

    }


    /**
     * Without an Activity the screen height cannot be read, so the popup opens with its current
     * gravity.
     */
    public final void showNearAnchor(View anchor) {
        Context context = getContext();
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

        // 上方空间比下方大时显示在锚点上方
        boolean showAbove = anchorTop > screenHeight - anchorBottom;
        int gravity = (showAbove ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL;
        setPopupGravity(gravity);
        showPopupWindow(anchor);
    }

}
