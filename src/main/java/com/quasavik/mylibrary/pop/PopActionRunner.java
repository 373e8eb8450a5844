/*
 * Groups deferred actions for several popups, services and swipe layouts into one Runnable. Each
 * caller builds an instance with its target and a tag, then schedules it. Each case casts the
 * target directly, so its runtime type must match the tag, or run throws ClassCastException. Most
 * cases reopen a bottom popup container, reset drag state or refresh a view.
 */
package com.quasavik.mylibrary.pop;

import android.app.NotificationManager;

import androidx.fragment.app.Fragment;

import com.quasavik.mylibrary.activity.TravelPlanDetailActivity;
import com.quasavik.mylibrary.service.AudioPlaybackService;
import com.quasavik.mylibrary.service.CalendarFloatingTimerService;
import com.quasavik.mylibrary.widget.DayViewPagerSwipeLayout;
import com.quasavik.mylibrary.widget.WeekSwipeLayout;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupStatus;

/**
 * Runs one of several deferred actions on the given target, selected by tag.
 */
public final class PopActionRunner implements Runnable {

    /**
     * Picks the action in run(); a value without its own case does nothing.
     */
    public final int tag;
    /**
     * Its type depends on tag, and each case casts it on its own.
     */
    public final Object target;

    public PopActionRunner(Object target, int tag) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (tag) {
            case 0: {
                OutfitFormulaTagSelectBottomPop tagPop = (OutfitFormulaTagSelectBottomPop) target;
                // Loads the tags before collecting the selected ones, so the selection is read
                // after the load.
                tagPop.loadTags();
                tagPop.collectSelectedTags();
                return;
            }
            case 1: {
                SupplementIntakeDetailPop detailPop = (SupplementIntakeDetailPop) target;
                // The selected week index picks one entry of dateStrings, so it must be within
                // that array's bounds.
                detailPop.showItemsForDate(detailPop.dateStrings[detailPop.selectedWeekIndex]);
                return;
            }
            case 2: {
                SupplementIntakeSharePop sharePop = (SupplementIntakeSharePop) target;
                sharePop.adapter.notifyDataSetChanged();
                // Opens the container only while the popup is still showing, so a popup dismissed
                // before this runs stays closed.
                if (sharePop.popupStatus == PopupStatus.Showing) {
                    sharePop.bottomPopupContainer.open();
                }
                return;
            }
            case 3: {
                BottomPopupView listPop = (TodoRecordListPop) target;
                listPop.bottomPopupContainer.open();
                return;
            }
            case 4: {
                BottomPopupView selectPop = (TodoRecordSelectPop) target;
                selectPop.bottomPopupContainer.open();
                return;
            }
            case 5: {
                BottomPopupView resultPop = (TodoSearchResultPop) target;
                resultPop.bottomPopupContainer.open();
                return;
            }
            case 6: {
                TravelPlanBottomPop planPop = (TravelPlanBottomPop) target;
                planPop.dismiss();
                Fragment fragment = planPop.planListener.fragment;
                // requireActivity throws if the fragment is detached. Only a
                // TravelPlanDetailActivity host launches the document picker, with these MIME
                // types as the filter.
                if (fragment.requireActivity() instanceof TravelPlanDetailActivity) {
                    TravelPlanDetailActivity activity = (TravelPlanDetailActivity) fragment.requireActivity();
                    String[] mimeTypes = {"application/json", "application/zip", "application/octet-stream"};
                    activity.openDocumentLauncher.launch(mimeTypes);
                }
                return;
            }
            case 7: {
                AudioPlaybackService service = (AudioPlaybackService) target;
                // The sleep timer's end is cleared even when there is no player.
                AudioPlaybackService.sleepTimerEndMillis = 0L;
                androidx.media3.exoplayer.ExoPlayer player = service.player;
                if (player != null) {
                    player.pause();
                }
                return;
            }
            case 8: {
                CalendarFloatingTimerService timerService =
                        (CalendarFloatingTimerService) ((MultiActionHandler) target).target;
                // The pending action is cleared before the view and notification are rebuilt, so
                // the ball takes taps again.
                timerService.actionPending = false;
                timerService.updateFloatingView();
                NotificationManager notificationManager = timerService.getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    // Posts with id 1003, so it replaces any notification already shown under that
                    // id.
                    notificationManager.notify(1003, timerService.buildNotification());
                }
                return;
            }
            case 9: {
                DayViewPagerSwipeLayout dayLayout = (DayViewPagerSwipeLayout) target;
                // Unlocks the layout and zeroes the drag offset. Unlike case 10, no invalidate
                // follows.
                dayLayout.locked = false;
                dayLayout.dragOffset = 0.0F;
                return;
            }
            case 10: {
                WeekSwipeLayout weekLayout = (WeekSwipeLayout) target;
                weekLayout.animating = false;
                weekLayout.dragOffset = 0.0F;
                weekLayout.invalidate();
                return;
            }
            case 14: {
                Runnable runnable = (Runnable) target;
                // A null target is allowed here and is skipped.
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
        }
    }
}
