package androidx.appcompat.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.quasavik.mylibrary.activity.AIMessageActivity;
import com.quasavik.mylibrary.activity.MessageActivity;
import com.quasavik.mylibrary.activity.ReadLaterActivity;

import calendar.TodayCalendarFragment;

/**
 * The touch listener of the app's chat lists and of the day calendar; kind picks the screen
 * (target). Touching a chat list (kinds 2, 4, 5, 6, 9) closes the keyboard and lets the list
 * scroll. On the day calendar (kind 8) a long press between two blocks starts dragging their
 * shared boundary, a move drags it, and lifting the finger offers the time change.
 */
public final class ScreenTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public ScreenTouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 2:
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) ((AIMessageActivity) target).hideKeyboard();
                return false;
            case 4:
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) ((MessageActivity) target).hideKeyboard();
                return false;
            case 5:
            case 6:
            case 9:
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return false;
            case 8: {
                TodayCalendarFragment f = (TodayCalendarFragment) target;
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // The long press (HourScrollRunnable) reads the press as a y offset in
                        // the block frame.
                        TodayCalendarFragment.scheduleLongPress(f, null, event.getY());
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (f.adjusting) {
                            TodayCalendarFragment.updateDragPosition(f, event.getRawY());
                            return true;
                        }
                        if (Math.abs(event.getY() - f.lastY) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop()) {
                            f.cancelPendingLongPress();
                        }
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        f.cancelPendingLongPress();
                        if (f.adjusting) {
                            TodayCalendarFragment.showTimeAdjust(f);
                            return true;
                        }
                        return false;
                    default:
                        return false;
                }
            }
            case 7:
                // ReadLaterActivity's content text: the selection the finger lifts on is what its
                // to-do button submits.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    TextView text = (TextView) v;
                    ((ReadLaterActivity) target).progress = text.getText().subSequence(Math.min(text.getSelectionStart(), text.getSelectionEnd()),
                            Math.max(text.getSelectionStart(), text.getSelectionEnd())).toString();
                }
                return false;
            default:
                return false;
        }
    }
}
