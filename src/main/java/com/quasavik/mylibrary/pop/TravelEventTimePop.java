/*
 * Bottom sheet showing a time string, an optional interval line and, only while endTimeMillis is
 * still in the future, a countdown area driven by countdownTask posted to a main-looper Handler.
 * onDismiss clears that handler's whole queue, so anything still posted there does not run after
 * the sheet closes.
 */
package com.quasavik.mylibrary.pop;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;

public class TravelEventTimePop extends BottomPopupView {

    public static final int DEFAULT_TIME_INDEX = 0;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PopUpdateRunner countdownTask;
    public final String time;
    public final String interval;
    public final long endTimeMillis;
    public ExecutableTask allTimeDiffClickListener;

    public TravelEventTimePop(androidx.fragment.app.FragmentActivity context, String time, String interval, long endTimeMillis) {
        super(context);
        this.time = time;
        this.interval = interval;
        this.endTimeMillis = endTimeMillis;
        countdownTask = new PopUpdateRunner(this, 2);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_travel_event_time;
    }

    @Override
    public final void onCreate() {
        ((TextView) findViewById(R.id.tv_time)).setText(time);

        TextView tvInterval = findViewById(R.id.tv_interval);
        // A null or empty interval hides its line rather than showing blank text.
        if (interval != null && !interval.isEmpty()) {
            tvInterval.setText(interval);
            tvInterval.setVisibility(View.VISIBLE);
        } else {
            tvInterval.setVisibility(View.GONE);
        }

        View layout = findViewById(R.id.ll_countdown);

        // Checked once at creation: an end time equal to or before now hides the countdown and
        // posts nothing; otherwise countdownTask is posted to run on the main thread.
        if (endTimeMillis > System.currentTimeMillis()) {
            layout.setVisibility(View.VISIBLE);
            handler.post(countdownTask);
        } else {
            layout.setVisibility(View.GONE);
        }

        findViewById(R.id.tv_all_time_diff).setOnClickListener(new PopButtonClickListener(this, 8));
    }

    @Override
    public final void onDismiss() {
        handler.removeCallbacksAndMessages(null);
    }

    public void setOnAllTimeDiffClickListener(ExecutableTask listener) {
        allTimeDiffClickListener = listener;
    }
}
