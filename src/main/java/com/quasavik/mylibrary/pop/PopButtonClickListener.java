/*
 * Single click listener shared by several popups, two floating services and the timeline canvas
 * layout. The constructor mode decides how target is cast and what a click does. Modes 0, 3 to 7
 * and 9 only dismiss their popup. Modes 1, 2 and 8 also hand results to a host: medicine ids to
 * the disease form, the outline to the markdown screen, or a callback run after closing. Mode 10
 * starts the floating timer, mode 11 opens app search, and any other mode treats target as the
 * timeline and the clicked view's tag as a day index.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.activity.AppSearchActivity;
import com.quasavik.mylibrary.activity.CalendarTimelineActivity;
import com.quasavik.mylibrary.activity.CalendarTimelineListener;
import com.quasavik.mylibrary.activity.DeferredTaskRunnable;
import com.quasavik.mylibrary.activity.MarkdownTestActivity;
import com.quasavik.mylibrary.activity.MarkdownTestCallback;
import com.quasavik.mylibrary.activity.MedDiseaseAddActivity;
import com.quasavik.mylibrary.activity.MedDiseaseAddHandler;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.service.CalendarFloatingTimerService;
import com.quasavik.mylibrary.service.FloatingWindowService;
import com.quasavik.mylibrary.widget.CleanTimelineCanvasLayout;
import com.quasavik.mylibrary.widget.WidgetMarkerR;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public final class PopButtonClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Its runtime type must match the mode, because each case casts it without a check. A mismatch
     * throws ClassCastException.
     */
    public final Object target;

    public PopButtonClickListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                MarkdownTableDetailPop tableDetailPop = (MarkdownTableDetailPop) target;
                int i1 = MarkdownTableDetailPop.DEFAULT_VALUE;
                tableDetailPop.dismiss();
                break;
            case 1:
                MedMedicineSelectBottomPop medSelectPop = (MedMedicineSelectBottomPop) target;
                MedDiseaseAddHandler handler1 = medSelectPop.listener;
                if (handler1 != null) {
                    // The selection is copied and then replaces, rather than extends, the
                    // activity's medicineIds. The value text is then rebuilt from
                    // getMedicineNames. With no listener the popup still closes.
                    ArrayList list1 = new ArrayList<>(medSelectPop.items);
                    MedDiseaseAddActivity activity1 = handler1.activity;
                    activity1.medicineIds.clear();
                    activity1.medicineIds.addAll(list1);
                    ((TextView) activity1.binding.valueView).setText(activity1.getMedicineNames());
                }
                medSelectPop.dismiss();
                break;
            case 2:
                OutlineBottomPop outlinePop = (OutlineBottomPop) target;
                int i = OutlineBottomPop.DEFAULT_VALUE;
                outlinePop.dismiss();
                MarkdownTestCallback listener2 = outlinePop.listener;
                if (listener2 != null) {
                    MarkdownTestActivity activity2 = listener2.activity;
                    List outlineItems = activity2.recentItems.getData();
                    // The outline comes from the activity's adapter data, and an empty list only
                    // shows a toast. Otherwise a DeferredTaskRunnable built with those items is
                    // posted to the RecyclerView to run 200 ms later, after the popup has begun
                    // dismissing.
                    if (outlineItems.isEmpty()) {
                        AppDataUtils.showLongToast(activity2, "暂无大纲");
                    } else {
                        RecyclerView rv = (RecyclerView) activity2.binding.tvIntimacyValue;
                        rv.postDelayed(new DeferredTaskRunnable(activity2, outlineItems, 15), 200L);
                    }
                }
                break;
            case 3:
                QuickActionComboRunPop comboRunPop = (QuickActionComboRunPop) target;
                int i2 = QuickActionComboRunPop.DEFAULT_INDEX;
                comboRunPop.dismiss(true);
                break;
            case 4:
                SupplementNutrientDetailPop suppNutPop = (SupplementNutrientDetailPop) target;
                int i3 = SupplementNutrientDetailPop.DEFAULT_VALUE;
                suppNutPop.dismiss(true);
                break;
            case 5:
                TodoListPop todoListPop = (TodoListPop) target;
                int i4 = TodoListPop.DEFAULT_VALUE;
                todoListPop.dismiss(true);
                break;
            case 6:
                TodoRecordListPop todoRecordPop = (TodoRecordListPop) target;
                int i5 = TodoRecordListPop.DEFAULT_FLAG;
                todoRecordPop.dismiss();
                break;
            case 7:
                TodoSearchResultPop todoSearchPop = (TodoSearchResultPop) target;
                int i7 = TodoSearchResultPop.DEFAULT_FLAG;
                todoSearchPop.dismiss();
                break;
            case 8:
                TravelEventTimePop travelTimePop = (TravelEventTimePop) target;
                int i6 = TravelEventTimePop.DEFAULT_TIME_INDEX;
                travelTimePop.dismiss();
                // The popup is dismissed before the optional listener runs, so the callback starts
                // with the popup already closing.
                ExecutableTask timeDiffListener = travelTimePop.allTimeDiffClickListener;
                if (timeDiffListener != null) {
                    timeDiffListener.execute();
                }
                break;
            case 9:
                BasePopupWindow umengPop = (UmengPop) target;
                int i8 = UmengPop.DEFAULT;
                umengPop.dismiss(true);
                break;
            case 10:
                CalendarFloatingTimerService timerService = (CalendarFloatingTimerService) target;
                int i9 = CalendarFloatingTimerService.NONE;
                timerService.startTimer();
                break;
            case 11:
                FloatingWindowService floatingService = (FloatingWindowService) target;
                int i10 = FloatingWindowService.NONE;
                Context ctx = (Context) floatingService;
                Intent intent = new Intent(ctx, AppSearchActivity.class);
                // NEW_TASK lets the start work from a non-activity context like this service.
                // CLEAR_TOP with SINGLE_TOP brings an existing search screen forward, clearing
                // anything above it, instead of creating another.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ctx.startActivity(intent);
                break;
            default:
                CleanTimelineCanvasLayout timelineLayout = (CleanTimelineCanvasLayout) target;
                DateTimeFormatter dateFormat = CleanTimelineCanvasLayout.DATE_FORMAT;
                // The clicked day view must carry its index as an Integer tag. An index at or past
                // the end of dateStrings is ignored.
                int position = (Integer) v.getTag();
                List dateStrings = timelineLayout.dateStrings;
                if (position < dateStrings.size()) {
                    String selectedDateStr = (String) dateStrings.get(position);
                    // Tapping the focused day opens its details; any other day moves the focus there
                    if (position == timelineLayout.focusIndex) {
                        // Opening details needs a day click listener. It is cast to
                        // CalendarTimelineListener so that its activity can show the detail panel
                        // for the date string.
                        WidgetMarkerR dayClickListener = timelineLayout.dayClickListener;
                        if (dayClickListener != null) {
                            CalendarTimelineListener calendarListener = (CalendarTimelineListener) dayClickListener;
                            int i11 = CalendarTimelineActivity.DEFAULT_MODE;
                            calendarListener.activity.showDetailPanel(selectedDateStr);
                        }
                    } else {
                        // The string is parsed with the layout's DATE_FORMAT, so it must match
                        // that pattern or parse throws DateTimeParseException. The parsed date is
                        // then passed to showDate with true.
                        LocalDate parsedDate = LocalDate.parse(selectedDateStr, CleanTimelineCanvasLayout.DATE_FORMAT);
                        timelineLayout.showDate(parsedDate, true);
                    }
                }
                break;
        }
    }
}
