package overlay;

import android.view.View;

import com.quasavik.mylibrary.service.CalendarFloatingTimerService;

/**
 * Runs once the floating timer has been laid out (kind 1 after it is first attached, kind 0 after
 * its width changed): keeps it inside the screen at its new size and redraws its edge shape.
 */
public final class LayoutFixRunnable implements Runnable {
    public final CalendarFloatingTimerService service;
    public final int kind;

    public LayoutFixRunnable(CalendarFloatingTimerService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        View view = service.floatingView;
        if (view == null || service.layoutParams == null || !view.isAttachedToWindow()) return;
        int maxX = Math.max(0, service.getResources().getDisplayMetrics().widthPixels - view.getWidth());
        int maxY = Math.max(0, service.getResources().getDisplayMetrics().heightPixels - view.getHeight());
        int x = Math.max(0, Math.min(service.layoutParams.x, maxX));
        int y = Math.max(0, Math.min(service.layoutParams.y, maxY));
        if (x != service.layoutParams.x || y != service.layoutParams.y) {
            service.layoutParams.x = x;
            service.layoutParams.y = y;
            service.windowManager.updateViewLayout(view, service.layoutParams);
        }
        service.updateBackground();
    }
}
