/*
 * Shows a centered confirmation asking whether to change the time to the given date string. Cancel
 * goes to PopActionListener2 with code 17, and OK goes to PopActionListener with the
 * RecordingController and code 18. Both keep only the first tap in each 300 ms window.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.RecordingController;

import app.disposal.HabitUtils;

import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class EmotionImageChangeDatePop extends BasePopupWindow {

    public EmotionImageChangeDatePop(Context activity, String strDate, RecordingController listener) {
        super(activity);
        setContentView(R.layout.pop_emotion_image_change_date);
        ((TextView) findViewById(R.id.tv_content)).setText("是否将时间更改为\n「" + strDate + "」");
        HabitUtils.clicksOf(findViewById(R.id.tv_cancel))
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PopActionListener2(this, 17));
        HabitUtils.clicksOf(findViewById(R.id.tv_ok))
                .throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new PopActionListener(this, listener, 18));
    }

}
