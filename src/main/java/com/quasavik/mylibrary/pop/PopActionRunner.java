package com.quasavik.mylibrary.pop;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.disposal.HabitUtils;
import com.quasavik.mylibrary.activity.TravelPlanDetailActivity;
import com.quasavik.mylibrary.service.AudioPlaybackService;
import com.quasavik.mylibrary.service.CalendarFloatingTimerService;
import com.quasavik.mylibrary.utils.PrefsStore;
import com.quasavik.mylibrary.widget.DayViewPagerSwipeLayout;
import com.quasavik.mylibrary.widget.WeekSwipeLayout;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.enums.PopupStatus;
import com.lxj.xpopup.impl.InputConfirmPopupView;
import com.microsoft.identity.common.java.cache.SharedPreferencesAccountCredentialCacheWithMemoryCache;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;
import paging.ListRefreshHandler;
import com.quasavik.mylibrary.pop.RefreshCallback;
import app.reflection.CallbackDispatcher;
import task.PendingTask;
import task.TaskTrigger;
import theme.ThemeColors;

/**
 * Runs one of several deferred actions on the given target, selected by tag.
 */
public final class PopActionRunner implements Runnable {

    /**
     * Picks the action in run(). Any value without its own case falls to the default branch, which
     * expects a ClickBinding target.
     */
    public final int tag;
    /**
     * Each tag casts this to a different type, so a target that doesn't match its tag throws
     * ClassCastException when run.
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
                // Tags are loaded before the selection is refreshed, so the selection is applied
                // to the current tag list.
                tagPop.loadTags();
                tagPop.refreshSelection();
                return;
            }
            case 1: {
                SupplementIntakeDetailPop detailPop = (SupplementIntakeDetailPop) target;
                // currentIndex must be within the bounds of records, or this throws
                // ArrayIndexOutOfBoundsException.
                detailPop.showRecord(detailPop.records[detailPop.currentIndex]);
                return;
            }
            case 2: {
                SupplementIntakeSharePop sharePop = (SupplementIntakeSharePop) target;
                sharePop.updateContent();
                // The content is updated in every state, but the container is opened only while
                // the popup is showing, so a popup that is not showing is not reopened.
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
                // The popup is always dismissed. The picker opens only when the host activity is a
                // TravelPlanDetailActivity. requireActivity throws if the fragment is not
                // attached.
                planPop.dismiss();
                Fragment fragment = planPop.host.fragment;
                if (fragment.requireActivity() instanceof TravelPlanDetailActivity) {
                    TravelPlanDetailActivity activity = (TravelPlanDetailActivity) fragment.requireActivity();
                    String[] mimeTypes = {"application/json", "application/zip", "application/octet-stream"};
                    activity.openDocumentLauncher.launch(mimeTypes);
                }
                return;
            }
            case 7: {
                AudioPlaybackService service = (AudioPlaybackService) target;
                // The saved pause position is reset even when there is no player.
                AudioPlaybackService.pausedPosition = 0L;
                androidx.media3.common.j_2 player = service.player;
                if (player != null) {
                    player.e();
                }
                return;
            }
            case 8: {
                CalendarFloatingTimerService timerService =
                        (CalendarFloatingTimerService) ((MultiActionHandler) target).owner;
                // The flag is cleared before the view and notification are rebuilt, so both show
                // the stopped state.
                timerService.running = false;
                timerService.updateFloatingView();
                NotificationManager notificationManager = timerService.getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    // Reusing id 1003 replaces the posted notification instead of adding a second
                    // one.
                    notificationManager.notify(1003, timerService.buildNotification());
                }
                return;
            }
            case 9: {
                DayViewPagerSwipeLayout dayLayout = (DayViewPagerSwipeLayout) target;
                dayLayout.animating = false;
                dayLayout.offset = 0.0F;
                return;
            }
            case 10: {
                WeekSwipeLayout weekLayout = (WeekSwipeLayout) target;
                // The same reset as the day layout, but this one also invalidates to force a
                // redraw.
                weekLayout.animating = false;
                weekLayout.offset = 0.0F;
                weekLayout.invalidate();
                return;
            }
            case 11:
                com.journeyapps.barcodescanner.h_2.a(
                        (com.journeyapps.barcodescanner.h_2) ((CallbackDispatcher) target).owner);
                return;
            case 12: {
                PendingTask task = ((TaskTrigger) target).task;
                // The flag is cleared before execute, so anything checking it during execution
                // sees the task as no longer scheduled.
                task.scheduled = false;
                task.execute();
                return;
            }
            case 13: {
                InputConfirmPopupView popupView = (InputConfirmPopupView) target;
                // Nothing is built until the input has been measured, because a zero width would
                // give empty drawables.
                if (popupView.v.getMeasuredWidth() > 0) {
                    BitmapDrawable normalDrawable = com.lxj.xpopup.util.a_2.b(popupView.getContext(),
                            popupView.v.getMeasuredWidth(), Color.parseColor("#888888"));
                    BitmapDrawable focusedDrawable = com.lxj.xpopup.util.a_2.b(popupView.getContext(),
                            popupView.v.getMeasuredWidth(), ThemeColors.primaryColor);
                    View input = popupView.v;
                    StateListDrawable selector = new StateListDrawable();
                    // StateListDrawable uses the first matching entry, and the empty state set
                    // matches everything, so the focused entry must be added first.
                    selector.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
                    selector.addState(new int[0], normalDrawable);
                    input.setBackgroundDrawable(selector);
                }
                return;
            }
            case 14: {
                Runnable runnable = (Runnable) target;
                // This is the only tag that tolerates a null target.
                if (runnable != null) {
                    runnable.run();
                }
                return;
            }
            case 15:
                SharedPreferencesAccountCredentialCacheWithMemoryCache.a(
                        (SharedPreferencesAccountCredentialCacheWithMemoryCache) target);
                return;
            case 16: {
                SmartRefreshLayout refreshLayout = (SmartRefreshLayout) target;
                RefreshCallback callback = refreshLayout.o0;
                // A set callback takes over the refresh and must be a ListRefreshHandler.
                if (callback != null) {
                    ((ListRefreshHandler) callback).onRefresh(refreshLayout);
                } else {
                    refreshLayout.n(2000, false);
                }
                return;
            }
            case 17: {
                ColorPickerView colorPickerView = (ColorPickerView) target;
                colorPickerView.c(colorPickerView.getColor());
                colorPickerView.e(colorPickerView.c);
                return;
            }
            case 18: {
                BrightnessSlideBar slideBar = (BrightnessSlideBar) target;
                // This is the farthest x the selector can reach, for example a 300 px bar with a
                // 40 px selector gives 260. Without a preference name, the selector is placed
                // there.
                int maxX = slideBar.getWidth() - slideBar.i.getWidth();
                if (slideBar.getPreferenceName() == null) {
                    slideBar.i.setX(maxX);
                    return;
                }
                Context context = slideBar.getContext();
                // The shared store is created lazily on first use.
                if (PrefsStore.instance == null) {
                    PrefsStore.instance = new PrefsStore(context, 1);
                }
                PrefsStore store = PrefsStore.instance;
                String preferenceName = slideBar.getPreferenceName();
                // The key is the preference name plus "_SLIDER_BRIGHTNESS". With nothing stored,
                // it falls back to maxX.
                int savedX = store.preferences.getInt(preferenceName + "_SLIDER_BRIGHTNESS", maxX);
                slideBar.e(slideBar.getSelectorSize() / 2 + savedX);
                throw null;
            }
            default:
                ((ClickBinding) target).view.setOnClickListener(null);
                return;
        }
    }
}
