/*
 * Keeps at most one SurfaceSyncGroup. releaseSync marks it ready and clears it, so a repeated call
 * does nothing, and postSyncDraw queues a runnable built from this holder, the view and the task
 * on the given handler.
 */
package app.trackselection;

import android.os.Handler;
import android.view.SurfaceView;
import android.window.SurfaceSyncGroup;

public final class SurfaceSyncHolder {
    public SurfaceSyncGroup syncGroup;

    public void releaseSync() {
        if (this.syncGroup != null) {
            this.syncGroup.markSyncReady();
            this.syncGroup = null;
        }
    }

    public void postSyncDraw(Handler mainThreadHandler, SurfaceView view, Runnable runnable) {
        mainThreadHandler.post(new androidx.emoji2.text.m_2(this, 14, view, runnable));
    }
}
