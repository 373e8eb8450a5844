package androidx.core.view;

import android.view.View;

/**
 * The app's (not androidx's) small runnable, kind telling its use. Kind 3: the home add button's
 * place when none is saved (HomeFragment): its parent's bottom-right corner, 16dp from the right
 * edge and, as PositionRunnable keeps it, 50dp above the bottom.
 */
public final class AddButtonDefaultPositionTask implements Runnable {
    public final View view;
    public final int kind;

    public AddButtonDefaultPositionTask(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        View parent = (View) view.getParent();
        if (parent == null) return;
        float density = view.getResources().getDisplayMetrics().density;
        view.setX(parent.getWidth() - view.getWidth() - 16 * density);
        view.setY(parent.getHeight() - view.getHeight() - 50 * density);
    }
}
