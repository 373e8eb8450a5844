package app.adapter;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import app.home.TodoAggregationFragment;

import com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener;

public final class RawTouchListener implements RecyclerView.OnItemTouchListener {
    public final int type;
    public final Object target;

    public RawTouchListener(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onTouchEvent(RecyclerView recycler, MotionEvent e) {
        int type = this.type;
        switch (type) {
            case 0:
                // If the listener is still null, nothing is recorded.
                TodoDayClickListener listener = (TodoDayClickListener) ((MonthDayAdapter) this.target).percentFormat;
                if (listener != null) {
                    listener.fragment.dragStartX = e.getRawX();
                    listener.fragment.dragStartY = e.getRawY();
                }
                break;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recycler, MotionEvent e) {
        int type = this.type;
        switch (type) {
            default:
                TodoAggregationFragment fragment = (TodoAggregationFragment) this.target;
                // Only ACTION_DOWN is recorded, so touchY keeps the gesture's starting point while
                // moves pass through.
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    fragment.touchY = e.getRawY();
                    return false;
                }
                return false;
            case 0:
                // Unlike the other mode, every event updates the coordinates, so they hold the
                // latest position rather than the down point.
                TodoDayClickListener listener = (TodoDayClickListener) ((MonthDayAdapter) this.target).percentFormat;
                if (listener != null) {
                    listener.fragment.dragStartX = e.getRawX();
                    listener.fragment.dragStartY = e.getRawY();
                }
                // Always false, so events keep reaching the children.
                return false;
        }
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean b) {
    }
}
