/*
 * Handles clicks for several screens through one listener, choosing the behavior by the action
 * code fixed at construction: 0 opens the image viewer over a list, 1 logs a tag action and may
 * refresh a GalraRiaHomeFragment, 2 selects or opens a week-calendar day, and any other code shows
 * the quick-action popup for a stacked card. The untyped target and passedData are cast inside
 * each branch, so a caller must pair each code with the matching types or the click throws
 * ClassCastException.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import com.quasavik.mylibrary.activity.CalendarActivity;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.bean.LabelPair;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.pop.TodayQuickActionPopup;
import com.quasavik.mylibrary.widget.WidgetRefreshMarker;
import com.quasavik.mylibrary.widget.StackedCardView;
import com.lxj.xpopup.core.BasePopupView;

import app.galraria.GalraRiaHomeFragment;
import app.home.HomeFragment;
import app.home.HomeClickHandler;
import com.lxj.xpopup.XPopup;
import app.data3.AppDatabaseQueries;
import calendar.WeekCalendarFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public final class ActionClickListener2 implements View.OnClickListener {
   public final int action;
   public final Object target;
   public final int position;
   public final Object passedData;

   /**
    * Arguments run target, position, passedData, action; the second constructor takes passedData
    * before position and otherwise stores the same fields.
    */
   public ActionClickListener2(Object target, int position, Object passedData, int action) {
      this.action = action;
      this.target = target;
      this.position = position;
      this.passedData = passedData;
   }

   @Override
   public final void onClick(View view) {
      int position = this.position;
      int action = this.action;
      Object passedData = this.passedData;
      Object target = this.target;
      switch (action) {
         case 0: {
            // passedData must be a List here; position is the index the viewer opens at, and
            // target is not read.
            List list = (List) passedData;
            FamilyMessageAdapter.openImageViewer(position, view.getContext(), list);
            return;
         }
         case 1: {
            // target must be a TagListAdapter and passedData a LabelPair; position goes to the log
            // insert as its second argument, ahead of the pair's fields.
            TagListAdapter store = (TagListAdapter) target;
            LabelPair pair = (LabelPair) passedData;
            AppDatabaseQueries.insertGalraRiaActionLog(view.getContext(), position, pair.id, pair.getName(), pair.count, pair.getUnit());
            // The health page refreshes only when a callback is
            // set.
            Toast.makeText(view.getContext(), pair.getName() + " +1", Toast.LENGTH_SHORT).show();
            MultiCallback callback = store.fragment;
            if (callback != null) {
               ((GalraRiaHomeFragment) callback.target).refreshList();
            }
            return;
         }
         case 2: {
            WeekCalendarFragment fragment = (WeekCalendarFragment) target;
            Calendar day = (Calendar) passedData;
            if (fragment.todayIndex == position) {
               // a second tap on the selected day opens it in the calendar
               if (fragment.getActivity() instanceof CalendarActivity) {
                  CalendarActivity activity = (CalendarActivity) fragment.getActivity();
                  // The date is stored as a four-digit year, two-digit month and two-digit day
                  // joined by hyphens, before the page switch.
                  activity.pendingDate = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
                  activity.switchPage(3);
               }
            } else {
               // The index is stored first so the grid rebuild and the list refresh both run with
               // the new selection already in place.
               fragment.todayIndex = position;
               fragment.buildWeekGrid();
               fragment.refreshList();
            }
            return;
         }
         default: {
            WidgetRefreshMarker listener = ((StackedCardView) target).moreClickListener;
            // A card without a more-click listener ignores the tap; a listener that is not a
            // HomeClickHandler throws on the cast.
            if (listener != null) {
               HomeClickHandler handler = (HomeClickHandler) listener;
               HomeFragment fragment = handler.home;
               MainActivity activity = fragment.getMainActivity();
               BasePopupView popup = new TodayQuickActionPopup(activity);
               fragment.getMainActivity();
               // The popup takes the defaults of a fresh XPopup.Builder.
               popup.popupInfo = new XPopup.Builder().popupInfo;
               popup.show();
            }
            return;
         }
      }
   }

   public ActionClickListener2(Object target, Object passedData, int position, int action) {
      this.action = action;
      this.target = target;
      this.passedData = passedData;
      this.position = position;
   }
}
