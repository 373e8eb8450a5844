/*
 * Runs when a pending counter has reached zero and no failure flag is set: it posts one refresh
 * MessageEvent on the default EventBus and finishes the host's activity. It reads its count and
 * flag arrays when it runs, not when it is built.
 */
package com.quasavik.mylibrary.activity;

import model.MessageEvent;

public final class RefreshAfterActionRunnable implements Runnable {
    public final TravelPlanSaveCallback2 host;
    /**
     * One-element arrays stored by reference, not copied, so later writes by the creator are seen
     * here when run executes.
     */
    public final int[] pendingCounts;
    public final boolean[] dirtyFlags;
    public final boolean infoChanged;
    public final boolean eventsChanged;
    public final boolean pendingFlag;
    public final boolean otherFlag;

    public RefreshAfterActionRunnable(TravelPlanSaveCallback2 host,
            int[] pendingCounts, boolean[] dirtyFlags,
            boolean infoChanged, boolean eventsChanged, boolean pendingFlag, boolean otherFlag) {
        this.host = host;
        this.pendingCounts = pendingCounts;
        this.dirtyFlags = dirtyFlags;
        this.infoChanged = infoChanged;
        this.eventsChanged = eventsChanged;
        this.pendingFlag = pendingFlag;
        this.otherFlag = otherFlag;
    }

    @Override
    public final void run() {
        // Once every pending operation has finished without failure, notify listeners and close
        if (pendingCounts[0] == 0 && !dirtyFlags[0]) {
            // The event is "refreshInfo" only when neither infos nor events changed and
            // pendingFlag equals otherFlag. For example, false, false, true, true gives
            // refreshInfo, while infoChanged=true, or pendingFlag true with otherFlag false, gives
            // refreshAll.
            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(!infoChanged && !eventsChanged && pendingFlag == otherFlag ? "refreshInfo" : "refreshAll"));
            host.activity.finish();
        }
    }
}
