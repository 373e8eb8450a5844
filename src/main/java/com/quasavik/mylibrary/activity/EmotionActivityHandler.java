/*
 * Routes UI events from EmotionActivity to the matching behaviour, with one instance per action
 * code serving either as a click-stream consumer (accept) or as a list item-click listener
 * (onItemClick). accept handles bar-style events: it opens popups anchored to the activity's bound
 * views, starts the search or add screens with the current tag, steps the shared calendar by one
 * month and reloads, or changes the bottom sheet state. onItemClick either saves or shows the
 * tapped EmotionBean, depending on the activity's canShare flag, or asks a provider for emotion
 * tags. Both methods read and change the activity's fields directly, so its binding, calendar,
 * adapters and bottomSheetBehavior must exist before any event arrives.
 */
package com.quasavik.mylibrary.activity;
import com.chad.library.adapter.base.BaseQuickAdapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.pop.EmotionMoreAction;
import com.quasavik.mylibrary.pop.EmotionMoreCheckListener;
import com.quasavik.mylibrary.pop.EmotionMorePop;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.ProPop;
import com.kyleduo.switchbutton.SwitchButton;

import app.disposal.HabitUtils;

import function.ObjectConsumer;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public final class EmotionActivityHandler implements ObjectConsumer, OnItemClickListener {
    // Selects which of the activity's handlers this instance runs
    public final int action;
    public final EmotionActivity activity;

    /**
     * The action should match a case of whichever interface method the instance is registered for:
     * accept handles 3 to 8, onItemClick handles 0 to 2. Any other code falls to the default
     * branch, so an instance built with 0 but used as a consumer changes the bottom sheet state.
     */
    public EmotionActivityHandler(EmotionActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        int action = this.action;
        EmotionActivity emotionActivity = this.activity;
        switch (action) {
            case 3: {
                // Every branch casts the event to kotlin.Unit, so an argument of any other type
                // throws ClassCastException before anything runs.
                kotlin.Unit event = (kotlin.Unit) obj;
                int defaultView = EmotionActivity.DEFAULT_VIEW;
                emotionActivity.getClass();
                // The popup gets the key "emotion" and is anchored below the title view.
                BasePopupWindow homeOpenPop = new HomeOpenPop(emotionActivity, "emotion");
                homeOpenPop.setPopupGravity(80);
                homeOpenPop.showPopupWindow(emotionActivity.binding.tvTitle);
                return;
            }
            case 4: {
                kotlin.Unit event = (kotlin.Unit) obj;
                String tag = emotionActivity.tagName;
                Intent intent = new Intent(emotionActivity, EmotionSearchActivity.class);
                // A null or empty tag leaves the "tag" extra out, so the search screen sees no tag
                // at all rather than an empty one.
                if (!TextUtils.isEmpty(tag)) {
                    intent.putExtra("tag", tag);
                }
                emotionActivity.startActivity(intent);
                return;
            }
            case 5: {
                kotlin.Unit event = (kotlin.Unit) obj;
                // While showHeader is false, only the ProPop appears and the add screen is not
                // opened.
                if (!emotionActivity.showHeader) {
                    ProPop proPop = new ProPop(emotionActivity.getApplicationContext());
                    proPop.showPopupWindow();
                    return;
                }
                String tag = emotionActivity.tagName;
                Intent intent = new Intent(emotionActivity, EmotionAddActivity.class);
                // Unlike the search branch, the tag is put even when it is null or empty.
                intent.putExtra("tag", tag);
                emotionActivity.startActivity(intent);
                return;
            }
            case 6: {
                kotlin.Unit event = (kotlin.Unit) obj;
                int defaultView = EmotionActivity.DEFAULT_VIEW;
                emotionActivity.getClass();
                int style = emotionActivity.style;
                boolean isFast = emotionActivity.isFast;
                boolean isTagMode = emotionActivity.isTagMode;
                EmotionMorePop emotionMorePop = new EmotionMorePop(emotionActivity.getApplicationContext());
                // The layout must be set before any findViewById call below, because the tab
                // fields and switches are looked up inside it.
                emotionMorePop.setContentView(R.layout.pop_emotion_more);
                emotionMorePop.tvTab1 = (TextView) emotionMorePop.findViewById(R.id.tv_style_date);
                emotionMorePop.tvTab2 = (TextView) emotionMorePop.findViewById(R.id.tv_style_single);
                emotionMorePop.tvTab3 = (TextView) emotionMorePop.findViewById(R.id.tv_style_double);
                SwitchButton switchButton = (SwitchButton) emotionMorePop.findViewById(R.id.switch_fast);
                SwitchButton switchButton2 = (SwitchButton) emotionMorePop.findViewById(R.id.switch_tag_mode);
                // The current style and switch states are applied before the listeners are
                // attached, so these setChecked calls fire no EmotionMoreCheckListener.
                emotionMorePop.selectTab(style);
                switchButton.setChecked(isFast);
                switchButton2.setChecked(isTagMode);
                // throttleFirst lets only the first click in each 300 ms window through: taps at 0
                // ms and 200 ms give one action, a tap at 350 ms gives a second. Codes 0 to 2
                // select the three style tabs, and codes 3 to 5 further down select the three
                // layout rows.
                HabitUtils.clicksOf(emotionMorePop.tvTab1).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new EmotionMoreAction(emotionMorePop, 0));
                HabitUtils.clicksOf(emotionMorePop.tvTab2).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new EmotionMoreAction(emotionMorePop, 1));
                HabitUtils.clicksOf(emotionMorePop.tvTab3).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new EmotionMoreAction(emotionMorePop, 2));
                switchButton.setOnCheckedChangeListener(new EmotionMoreCheckListener(emotionMorePop, 0));
                switchButton2.setOnCheckedChangeListener(new EmotionMoreCheckListener(emotionMorePop, 1));
                HabitUtils.clicksOf(emotionMorePop.findViewById(R.id.ll_image_gallery)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new EmotionMoreAction(emotionMorePop, 3));
                HabitUtils.clicksOf(emotionMorePop.findViewById(R.id.ll_image_list)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new EmotionMoreAction(emotionMorePop, 4));
                HabitUtils.clicksOf(emotionMorePop.findViewById(R.id.ll_timeline)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new EmotionMoreAction(emotionMorePop, 5));
                // Choices made in the popup reach the activity through this callback with code 11.
                emotionMorePop.listener = new MultiCallback(emotionActivity, 11);
                emotionMorePop.setPopupGravity(81);
                emotionMorePop.showPopupWindow(emotionActivity.binding.ivMore);
                return;
            }
            case 7: {
                kotlin.Unit event = (kotlin.Unit) obj;
                // Calendar.add rolls the year and clamps the day: January becomes December of the
                // previous year, and 31 March becomes the last day of February. The month's
                // emotions are then reloaded for the new date.
                emotionActivity.calendar.add(Calendar.MONTH, -1);
                emotionActivity.loadMonthEmotions();
                return;
            }
            case 8: {
                kotlin.Unit event = (kotlin.Unit) obj;
                // December becomes January of the next year, and 31 January clamps to the end of
                // February.
                emotionActivity.calendar.add(Calendar.MONTH, 1);
                emotionActivity.loadMonthEmotions();
                return;
            }
            // Reached by code 9 and by any code outside 3 to 8, including the list codes 0 to 2.
            default: {
                kotlin.Unit event = (kotlin.Unit) obj;
                emotionActivity.bottomSheetBehavior.setState(3);
                return;
            }
        }
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        int action = this.action;
        EmotionActivity emotionActivity = this.activity;
        switch (action) {
            case 0: {
                int defaultView = EmotionActivity.DEFAULT_VIEW;
                emotionActivity.getClass();
                // Position i indexes the adapter's current data, whose items are assumed to be
                // EmotionBean; any other type throws ClassCastException.
                EmotionBean item = (EmotionBean) adapter.getData().get(i);
                // With canShare set, a tap saves the item instead of opening its detail.
                if (emotionActivity.canShare) {
                    emotionActivity.saveEmotion(item);
                    return;
                }
                emotionActivity.showDetail(item);
                return;
            }
            case 1: {
                int defaultView = EmotionActivity.DEFAULT_VIEW;
                emotionActivity.getClass();
                EmotionBean item = (EmotionBean) adapter.getData().get(i);
                if (emotionActivity.canShare) {
                    emotionActivity.saveEmotion(item);
                    return;
                }
                emotionActivity.showDetail(item);
                return;
            }
            case 2: {
                int defaultView = EmotionActivity.DEFAULT_VIEW;
                emotionActivity.getClass();
                EmotionBean item = (EmotionBean) adapter.getData().get(i);
                if (emotionActivity.canShare) {
                    emotionActivity.saveEmotion(item);
                    return;
                }
                emotionActivity.showDetail(item);
                return;
            }
            default: {
                int defaultView = EmotionActivity.DEFAULT_VIEW;
                // Codes 0 to 2 all take the same path above; every other code loads the emotion
                // tags and hands the tapped view to the callback with code 2.
                com.bumptech.glide.d_2.createEmotionProvider(emotionActivity.getApplicationContext()).loadEmotionTags(new MultiActionCallback2(emotionActivity, view, 2));
                return;
            }
        }
    }
}
