/*
 * The listener serves the floating search button and the calendar floating timer. The field
 * service holds either one, and the private helpers pick that service's layout params, window
 * manager and view by its type. Each gesture starts at ACTION_DOWN, which records the finger and
 * window positions. Each move places the window at that start plus the finger's offset, and the
 * position is written to PrefsStore only when a drag ends.
 */
package overlay;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.quasavik.mylibrary.service.CalendarFloatingTimerService;
import com.quasavik.mylibrary.service.FloatingWindowService;
import com.quasavik.mylibrary.utils.PrefsStore;

/**
 * Drags a floating overlay: a move past the touch slop moves the overlay window with the finger,
 * kept on screen, and the position it is let go at is saved for the next start. A touch that never
 * moves that far is a tap and performs the view's click.
 */
public final class DragTouchListener implements View.OnTouchListener {
    /** The FloatingWindowService or the CalendarFloatingTimerService whose overlay moves. */
    public final Object service;
    /**
     * Measured in pixels. The search-button constructor takes it from the caller, and the timer
     * constructor reads the system's scaled slop.
     */
    public final int touchSlop;
    /**
     * Each move is applied as an offset from the positions taken at ACTION_DOWN, not from the
     * previous move.
     */
    public float downX, downY;
    public int startX, startY;
    public boolean dragging;

    public DragTouchListener(FloatingWindowService service, int touchSlop) {
        this.service = service;
        this.touchSlop = touchSlop;
    }

    public DragTouchListener(CalendarFloatingTimerService service) {
        this.service = service;
        this.touchSlop = ViewConfiguration.get(service).getScaledTouchSlop();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        WindowManager.LayoutParams params = layoutParams();
        // Without layout params there is no overlay window, so the touch is not consumed.
        if (params == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                dragging = false;
                // Consuming the down event is what delivers the later MOVE and UP events of the
                // gesture.
                return true;
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                // With a slop of 8, a 5 px move does not start a drag. At 9 px, dragging starts
                // and the window jumps the full 9 px from its start.
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    View overlay = overlayView();
                    // For example, a 1080 px wide screen and a 200 px overlay give a maxX of 880,
                    // so a startX of 850 plus a dx of 100 clamps to 880.
                    int maxX = Math.max(0, v.getResources().getDisplayMetrics().widthPixels - overlay.getWidth());
                    int maxY = Math.max(0, v.getResources().getDisplayMetrics().heightPixels - overlay.getHeight());
                    params.x = Math.max(0, Math.min(startX + dx, maxX));
                    params.y = Math.max(0, Math.min(startY + dy, maxY));
                    windowManager().updateViewLayout(overlay, params);
                    if (service instanceof CalendarFloatingTimerService) {
                        ((CalendarFloatingTimerService) service).updateBackground();
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    savePosition(params);
                } else {
                    // A gesture that never passed the slop runs the view's click handling.
                    v.performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag keeps the position it reached, while a cancelled tap clicks
                // nothing.
                if (dragging) savePosition(params);
                return true;
            default:
                return false;
        }
    }

    /**
     * Separate keys keep the two overlays' saved positions apart. putInt takes the value before
     * the key.
     */
    private void savePosition(WindowManager.LayoutParams params) {
        boolean timer = service instanceof CalendarFloatingTimerService;
        PrefsStore prefs = PrefsStore.getInstance(timer ? (CalendarFloatingTimerService) service : (FloatingWindowService) service);
        prefs.putInt(params.x, timer ? "calendarFloatingTimerX" : "floatingSearchX");
        prefs.putInt(params.y, timer ? "calendarFloatingTimerY" : "floatingSearchY");
    }

    private WindowManager.LayoutParams layoutParams() {
        return service instanceof CalendarFloatingTimerService ? ((CalendarFloatingTimerService) service).layoutParams : ((FloatingWindowService) service).layoutParams;
    }

    private WindowManager windowManager() {
        return service instanceof CalendarFloatingTimerService ? ((CalendarFloatingTimerService) service).windowManager : ((FloatingWindowService) service).windowManager;
    }

    private View overlayView() {
        return service instanceof CalendarFloatingTimerService ? ((CalendarFloatingTimerService) service).floatingView : ((FloatingWindowService) service).floatingButton;
    }
}
