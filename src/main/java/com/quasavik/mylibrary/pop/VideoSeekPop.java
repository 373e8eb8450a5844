/*
 * Dialog for entering a video seek position as minutes and seconds. The constructor shows the
 * current position and wires the two jump buttons and cancel to SeekClickListener. OK goes to
 * VideoSeekConfirmListener. parseTotalMillis reads the fields, adjustBy shifts and clamps the
 * value, and showTime writes it back.
 */
package com.quasavik.mylibrary.pop;

import android.widget.EditText;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.VideoPlayActivity;
import com.quasavik.mylibrary.activity.VideoPlayListener;

import razerdp.basepopup.BasePopupWindow;

public class VideoSeekPop extends BasePopupWindow {
    public static final int DEFAULT = 0;
    public static final int NONE;
    public final EditText minutesInput;
    public final EditText secondsInput;
    /**
     * A negative duration leaves adjustBy with no upper bound.
     */
    public final long durationMs;

    static {
        NONE = 0;
    }

    public VideoSeekPop(VideoPlayActivity activity, long position, long duration, VideoPlayListener onSeekListener) {
        super(activity);
        this.durationMs = duration;
        setContentView(R.layout.pop_video_seek);
        minutesInput = (EditText) findViewById(R.id.et_minutes);
        secondsInput = (EditText) findViewById(R.id.et_seconds);
        showTime(position);
        findViewById(R.id.iv_dialog_replay_10).setOnClickListener(new SeekClickListener(this, 0));
        findViewById(R.id.iv_dialog_forward_10).setOnClickListener(new SeekClickListener(this, 1));
        findViewById(R.id.tv_cancel).setOnClickListener(new SeekClickListener(this, 2));
        findViewById(R.id.tv_ok).setOnClickListener(new VideoSeekConfirmListener(this, activity, duration, onSeekListener));
        setBackPressEnable(true);
    }

    /**
     * Returns null for empty or non-numeric text, negatives or seconds above 59, with minutes
     * unbounded. For example, 2 and 5 give 125000.
     */
    public final Long parseTotalMillis() {
        try {
            long minutes = Long.parseLong(minutesInput.getText().toString().trim());
            long seconds = Long.parseLong(secondsInput.getText().toString().trim());
            if (minutes < 0 || seconds < 0 || seconds > 59) {
                return null;
            }
            return minutes * 60_000 + seconds * 1_000;
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * Invalid input leaves the fields untouched. The result is clamped to zero and the duration:
     * 5000 with -10000 gives 0.
     */
    public final void adjustBy(long deltaMillis) {
        Long current = parseTotalMillis();
        if (current == null) {
            return;
        }
        long result = Math.max(0, current + deltaMillis);
        if (durationMs >= 0) {
            result = Math.min(result, durationMs);
        }
        showTime(result);
    }

    /**
     * Negatives show as 0:0, and leftover milliseconds are dropped, so 125999 shows minutes 2 and
     * seconds 5.
     */
    public final void showTime(long positionMs) {
        positionMs = Math.max(0, positionMs);
        long totalSeconds = positionMs / 1000;
        minutesInput.setText(String.valueOf(totalSeconds / 60));
        secondsInput.setText(String.valueOf(totalSeconds % 60));
    }
}
