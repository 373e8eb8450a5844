package app.listeners

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quasavik.mylibrary.R
import com.quasavik.mylibrary.activity.CalendarActivity
import com.quasavik.mylibrary.activity.CalendarSelectionCallback
import com.quasavik.mylibrary.activity.DismissAction
import com.quasavik.mylibrary.activity.PictureClearActivity
import com.quasavik.mylibrary.activity.TodoDayActivity
import com.quasavik.mylibrary.activity.TodoDayClickHandler
import com.quasavik.mylibrary.pop.CalendarTempConsumer
import com.quasavik.mylibrary.pop.CalendarTempPop
import com.quasavik.mylibrary.pop.HomeCalendarPop
import com.quasavik.mylibrary.pop.PictureClearSelectedPop
import com.quasavik.mylibrary.pop.PopupCallbacks
import com.quasavik.mylibrary.pop.TodoDaySendPositionPop
import com.quasavik.mylibrary.utils.AppUtils
import app.adapter.CalendarRingHolder
import app.adapter.ItemAdapter
import app.data2.AppDataUtils
import app.disposal.HabitUtils
import app.holder.TaggedCallback
import app.sync.dispatch.MultiCallback
import calendar.CalendarEventHandler
import calendar.CalendarMainFragment
import calendar.CalendarResultCallback
import java.util.concurrent.TimeUnit

/**
 * `kind` is fixed for the listener's lifetime and picks the branch. `target` must be of the type
 * that branch casts to, or the first long press throws ClassCastException.
 */
class LongClickHandler(@JvmField val target: Any, @JvmField val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        when (kind) {
            1 -> {
                val activity = target as CalendarActivity
                // Only view mode 1 gets the popup. In any other mode, or with no day fragment, the
                // press is left unconsumed.
                if (activity.viewMode != 1) return false
                val dayFrag = activity.dayFragment ?: return false
                val tempPop = CalendarTempPop(dayFrag.appContext)
                tempPop.setContentView(R.layout.pop_calendar_temp)
                // Clicks on the close and add icons are throttled to one per 300 ms, so a quick
                // double tap fires the consumer once. The second argument, 0 for close and 1 for
                // add, is the only difference between the two consumers.
                HabitUtils.clicks(tempPop.findViewById(R.id.iv_close))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(CalendarTempConsumer(tempPop, 0))
                HabitUtils.clicks(tempPop.findViewById(R.id.iv_add))
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(CalendarTempConsumer(tempPop, 1))
                val recyclerView = tempPop.findViewById<View>(R.id.recycler_view) as RecyclerView
                recyclerView.layoutManager = LinearLayoutManager(tempPop.context)
                // The adapter is stored on the popup before its list is filled, because the list
                // is set through tempPop.adapter rather than the local. Tag 15 goes to both
                // ItemAdapter and its PopupCallbacks item listener.
                val itemAdapter = ItemAdapter(15)
                tempPop.adapter = itemAdapter
                itemAdapter.setOnItemClickListener(PopupCallbacks(tempPop, 15))
                recyclerView.adapter = itemAdapter
                tempPop.adapter?.setList(AppDataUtils.getCalendarTemps(tempPop.context))
                // The callback is attached before showPopupWindow, so it is in place for the whole
                // time the popup is visible.
                tempPop.tempCallback = MultiCallback(dayFrag, tempPop, 9)
                tempPop.showPopupWindow()
                return true
            }
            2 -> {
                val activity = target as PictureClearActivity
                // With nothing selected, no popup appears, but the press is still consumed.
                if (activity.selectedCount > 0) {
                    val selectedPop = PictureClearSelectedPop(
                        activity,
                        activity.selectedPictures,
                        activity.selectedCount,
                        CalendarSelectionCallback(activity, 12)
                    )
                    // The popup is kept on the activity. The dismiss action tagged 9 is registered
                    // before showing, so it runs whichever way the popup closes.
                    activity.selectedPop = selectedPop
                    selectedPop.setOnDismissListener(DismissAction(activity, 9))
                    selectedPop.setPopupGravity(Gravity.CENTER)
                    selectedPop.showPopupWindow()
                }
                return true
            }
            3 -> {
                val activity = target as TodoDayActivity
                // The text is trimmed first, so input of only spaces counts as empty. In that case
                // nothing happens, yet the press is still consumed.
                val input = activity.binding.etContent.text.toString().trim()
                if (!TextUtils.isEmpty(input)) {
                    if (activity.editingTodo != null || activity.insertingTodo != null) {
                        activity.submitInput(-1)
                    } else {
                        val sendPop = TodoDaySendPositionPop(
                            activity.applicationContext,
                            TodoDayClickHandler(activity, 29)
                        )
                        sendPop.setPopupGravity(Gravity.BOTTOM or Gravity.END)
                        sendPop.showPopupWindow()
                    }
                }
                return true
            }
            else -> {
                val holder = target as CalendarRingHolder
                // Without an endDate listener on the adapter, the press is not consumed. Otherwise
                // the fragment is reached through that listener.
                val listener = holder.adapter.endDate ?: return false
                val fragment = listener.fragment
                val selectedRole = fragment.savedRole
                // A role counts as incomplete when it is null or its role or name is empty. Weeks
                // are requested only when savedRole itself is null. A saved role with a blank
                // field ends the press with no visible action.
                if (selectedRole == null || TextUtils.isEmpty(selectedRole.role) || TextUtils.isEmpty(selectedRole.name)) {
                    if (fragment.savedRole == null) {
                        val appCtx = fragment.requireContext().applicationContext
                        val today = AppUtils.todayDate()
                        // The request starts at the week containing today, as computed by
                        // CalendarMainFragment.weekStartDate. The result returns through
                        // TaggedCallback wrapping CalendarResultCallback, both bound to the
                        // application context.
                        val weekStart = CalendarMainFragment.weekStartDate(today)
                        fragment.dataStore.getUpcomingWeeks(
                            TaggedCallback(
                                fragment,
                                CalendarResultCallback(fragment, appCtx, 3),
                                appCtx,
                                6
                            ),
                            weekStart
                        )
                    }
                } else {
                    // A complete role opens a bottom-anchored HomeCalendarPop, with a dismiss
                    // action tagged 14 on the fragment.
                    val rolePop = HomeCalendarPop(fragment.requireContext(), CalendarEventHandler(fragment, 13))
                    rolePop.setPopupGravity(Gravity.BOTTOM)
                    rolePop.setOnDismissListener(DismissAction(fragment, 14))
                    rolePop.showPopupWindow()
                }
                return true
            }
        }
    }
}
