/*
 * Shows one month of schedules as two seven-column calendar grids, top and bottom. Each grid has
 * its own adapter, a ZoomPanController and a ScrollSyncListener. onViewCreated reads the month
 * from the "date" argument, wires the views and starts loadSchedules, which three EventBus event
 * types also rerun. refreshUserViews builds both grids from allUsers and selectedUsers. While
 * resumed, the fragment registers itself with FamilyActivity so that the toolbar and the month
 * title follow it, and syncScrollPosition aligns one list to the other's first visible row.
 */
package app.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.FamilyActivity;
import com.quasavik.mylibrary.bean.FamilyScheduleUserBean;
import com.quasavik.mylibrary.bean.PlaceholderBean;
import com.quasavik.mylibrary.bean.SyncRequest;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.CalendarGrid;
import com.quasavik.mylibrary.utils.ScheduleUtils;
import com.quasavik.mylibrary.widget.ZoomPanController;
import app.adapter.MultiTypeCalendarAdapter;
import app.contact.CallbackDispatcher;
import app.data2.RoleLoadTask;
import app.data2.RoleStore;
import app.data2.WeekStore;
import app.holder.RowHolder;
import app.localdata.LocalDataUtils;
import app.store.StringUtils;
import app.sync.CloudRepository;
import app.task.SwitchTask;
import model.FlagState;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.ThreadMode;

public class FamilyScheduleMonthFragment extends Fragment {
	public TextView topUserLabel;
	public TextView bottomUserLabel;
	public LinearLayout bottomCalendarLayout;
	public TextView bottomEmptyView;
	public RecyclerView topRecycler;
	public RecyclerView bottomRecycler;
	public LinearLayout topMonthContent;
	public LinearLayout bottomContainer;
	public ZoomPanController topScrollSync;
	public ZoomPanController bottomScrollSync;
	public CloudRepository userApi;
	public CloudRepository scheduleApi;
	public WeekStore scheduleRepository;
	public RoleStore habitRepository;
	public MultiTypeCalendarAdapter topAdapter;
	public MultiTypeCalendarAdapter bottomAdapter;
	/**
	 * The month being shown is 1-based, so March is stored as 3 although Calendar.MONTH reports 2.
	 */
	public int year;
	public int month;
	public String dateText;
	/**
	 * Year at view creation; updateMonthTitle leaves the year out of the title when year equals
	 * it.
	 */
	public int currentYear;
	public String userId;
	/**
	 * Inputs to refreshUserViews: allUsers is grouped into the two calendars, while selectedUsers
	 * is passed to every month grid it builds.
	 */
	public List allUsers = new ArrayList<>();
	public List selectedUsers = new ArrayList<>();
	public ArrayList topUsers = new ArrayList<>();
	public ArrayList bottomUsers = new ArrayList<>();
	/**
	 * Set by loadSchedules; in both loadSchedules and reloadData it picks between a single request
	 * and a merged load from two sources.
	 */
	public boolean isOnlineMode;
	public boolean loadPending = false;
	/**
	 * The int argument is 0 for the top list and 1 for the bottom one.
	 */
	public final ScrollSyncListener topScrollListener = new ScrollSyncListener(this,0);
	public final ScrollSyncListener bottomScrollListener = new ScrollSyncListener(this,1);

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_family_schedule_month, container, false);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroyView, so events only arrive while the view
		// exists.
		EventBus.getDefault().register(this);
		scheduleRepository = LocalDataUtils.createRemoteClient(requireContext(), true);
		scheduleApi = new CloudRepository(requireContext(), 6);
		habitRepository = app.data2.AppDataUtils.createBackupStore(requireContext());
		userApi = new CloudRepository(requireContext(), 5);
		topUserLabel = view.findViewById(R.id.tv_top_user);
		bottomUserLabel = view.findViewById(R.id.tv_bottom_user);
		bottomCalendarLayout = view.findViewById(R.id.ll_bottom_calendar);
		bottomEmptyView = view.findViewById(R.id.tv_bottom_empty);
		topRecycler = view.findViewById(R.id.rv_top);
		bottomRecycler = view.findViewById(R.id.rv_bottom);
		topMonthContent = view.findViewById(R.id.ll_top_month_content);
		// bottomContainer is the same layout as bottomCalendarLayout and is the content view
		// handed to the bottom ZoomPanController.
		bottomContainer = bottomCalendarLayout;
		// Without a non-empty "date" argument the fragment shows the month of today's date.
		dateText = ((getArguments() != null) ? getArguments().getString("date") : null);
		if (TextUtils.isEmpty(dateText)) {
			dateText = AppUtils.todayDate();
		}
		Calendar calendar = Calendar.getInstance();
		// The argument must be yyyy-MM-dd; if parsing fails the calendar keeps the current time,
		// so the current month is shown instead.
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			Date date = format.parse(dateText);
			if (date != null) calendar.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		// Both grids lay cells out seven to a row.
		topAdapter = new MultiTypeCalendarAdapter(9);
		bottomAdapter = new MultiTypeCalendarAdapter(9);
		topRecycler.setLayoutManager(new GridLayoutManager(requireContext(),7));
		bottomRecycler.setLayoutManager(new GridLayoutManager(requireContext(),7));
		topRecycler.setAdapter(topAdapter);
		bottomRecycler.setAdapter(bottomAdapter);
		topRecycler.addOnScrollListener(topScrollListener);
		bottomRecycler.addOnScrollListener(bottomScrollListener);
		SliderChangeForwarder topListener = new SliderChangeForwarder(this,0);
		ZoomPanController topSync = null;
		// A controller is built only when both its list and its content layout exist; otherwise
		// the field stays null.
		if (topRecycler != null && topMonthContent != null) {
			topSync = new ZoomPanController(topRecycler, topMonthContent);
			topSync.listener = topListener;
		}
		topScrollSync = topSync;
		SliderChangeForwarder bottomListener = new SliderChangeForwarder(this,1);
		ZoomPanController bottomSync = null;
		if (bottomRecycler != null && bottomContainer != null) {
			bottomSync = new ZoomPanController(bottomRecycler, bottomContainer);
			bottomSync.listener = bottomListener;
		}
		bottomScrollSync = bottomSync;
		// Loading starts only after every view, adapter and controller field is set.
		loadSchedules();
	}

	@Override
	public final void onPause() {
		super.onPause();
		// Clears the activity's link to this fragment before asking it to update the toolbar for
		// the new state.
		if (getActivity() instanceof FamilyActivity) {
			FamilyActivity activity = (FamilyActivity)getActivity();
			activity.scheduleFragmentActive = false;
			activity.scheduleFragment = null;
			activity.updateToolbar();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Marks this fragment as the activity's active schedule page, updates the toolbar and
		// writes this month into the title label.
		if (getActivity() instanceof FamilyActivity) {
			FamilyActivity activity = (FamilyActivity)getActivity();
			activity.scheduleFragmentActive = true;
			activity.scheduleFragment = this;
			activity.updateToolbar();
			updateMonthTitle();
		}
	}

	@Override
	public final void onDestroyView() {
		// The check keeps unregister from running when registration never happened.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroyView();
	}

	/**
	 * Each of these three event types triggers a full reload on the main thread; the event
	 * contents are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(final PlaceholderBean event) {
		loadSchedules();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(final SyncRequest event) {
		loadSchedules();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(final FlagState event) {
		loadSchedules();
	}

	public final void loadSchedules() {
		UserSession userInfo = AppPreferences.getCloudSupabaseConfig(requireContext());
		// Needs a stored cloud access token; without one it only shows a long toast and loads
		// nothing.
		if (TextUtils.isEmpty(userInfo.accessToken)) {
			AppDataUtils.showLongToast(requireContext(), "请先登录云端账号");
			return;
		}
		userId = userInfo.userId;
		isOnlineMode = AppPreferences.isCalendarFeatureEnabled(requireContext());
		// When the flag is set, one paged request goes to scheduleApi; otherwise scheduleApi and
		// the local week store are both queried.
		if (isOnlineMode) {
			scheduleApi.queuePagedFetch(year, month, new CallbackDispatcher(this,9));
		} else {
			// Each AppendListCallback fills its own list, cloud or local, and both share the same
			// SwitchTask, counter and one-slot type holder.
			ArrayList cloud = new ArrayList<>();
			ArrayList local = new ArrayList<>();
			AtomicInteger pending = new AtomicInteger(0);
			String[] type = new String[1];
			SwitchTask merge = new SwitchTask(this, pending, type, cloud, local,16);
			scheduleApi.queuePagedFetch(year, month, new AppendListCallback(cloud, merge, type,0));
			scheduleRepository.getWeeksByYearMonth(year, month, new AppendListCallback(local, merge,type,1));
		}
	}

	/**
	 * Same split for roles and users: with the flag set, all roles are read through one
	 * dispatcher; otherwise roles and users fill separate lists that share one TravelTaskRunnable
	 * and counter.
	 */
	public final void reloadData() {
		if (isOnlineMode) {
			habitRepository.getAllRoles(new CallbackDispatcher2(this,2));
		} else {
			ArrayList onlineRole = new ArrayList<>();
			ArrayList allUsers = new ArrayList<>();
			AtomicInteger pending = new AtomicInteger(0);
			TravelTaskRunnable merge = new TravelTaskRunnable(this, pending, allUsers, onlineRole,3);
			habitRepository.getAllRoles(new LogAppendCallback(onlineRole, merge,0));
			LogAppendCallback userCallback = new LogAppendCallback(allUsers, merge,1);
			// The user request goes through ensureCloudSessionForRecord, with a RoleLoadTask that
			// wraps the same callback.
			userApi.ensureCloudSessionForRecord(userCallback, new RoleLoadTask(userApi, userCallback,1));
		}
	}

	public final void refreshUserViews() {
		// Works on copies, so the grids keep a snapshot even if allUsers or selectedUsers change
		// later.
		topUsers = new ArrayList<>(allUsers);
		bottomUsers = new ArrayList<>(selectedUsers);
		// Groups users relative to userId; only the first two groups are used, the first for the
		// top calendar and the second for the bottom.
		ArrayList<FamilyScheduleUserBean> roleOrder = (ArrayList<FamilyScheduleUserBean>)ScheduleUtils.groupByUser(userId,topUsers);
		Iterator roleIterator = roleOrder.iterator();
		FamilyScheduleUserBean first = null;
		FamilyScheduleUserBean second = null;
		if (roleIterator.hasNext()) {
			first = (FamilyScheduleUserBean)roleIterator.next();
		}
		if (roleIterator.hasNext()) {
			second = (FamilyScheduleUserBean)roleIterator.next();
		}
		// With no groups the top grid still shows the month with an empty schedule list and a
		// blank label, and its selectedValue is left as before.
		if (first != null) {
			topUserLabel.setText(first.getUserName());
			ArrayList weeks = CalendarGrid.buildMonthGrid(year, month, first.getScheduleList(), bottomUsers);
			// Highlights today's day only when the shown month is the current one; otherwise the
			// value is -1.
			topAdapter.selectedValue = currentDayOfMonth();
			topAdapter.setList(weeks);
		} else {
			topUserLabel.setText("");
			topAdapter.setList(CalendarGrid.buildMonthGrid(year, month, new ArrayList<>(), bottomUsers));
		}
		// With fewer than two groups the bottom calendar is hidden and the empty view shown, so a
		// single group fills only the top grid.
		if (second != null) {
			bottomUserLabel.setText(second.getUserName());
			bottomCalendarLayout.setVisibility(View.VISIBLE);
			bottomEmptyView.setVisibility(View.GONE);
			ArrayList weeks = CalendarGrid.buildMonthGrid(year, month, second.getScheduleList(), bottomUsers);
			bottomAdapter.selectedValue = currentDayOfMonth();
			bottomAdapter.setList(weeks);
		} else {
			bottomUserLabel.setText("");
			bottomCalendarLayout.setVisibility(View.GONE);
			bottomEmptyView.setVisibility(View.VISIBLE);
		}
		// Both lists go back to the first row after every refresh.
		topRecycler.scrollToPosition(0);
		bottomRecycler.scrollToPosition(0);
	}

	/**
	 * For example, viewing month 5 of the current year on day 17 returns 17; any other month or
	 * year returns -1.
	 */
	public final int currentDayOfMonth() {
		Calendar calendar = Calendar.getInstance();
		boolean sameMonth = calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month;
		return sameMonth ? calendar.get(Calendar.DAY_OF_MONTH) : -1;
	}

	public final void updateMonthTitle() {
		// Within the current year the title is the month alone; for any other year the year and
		// its suffix come first, followed by the month with its suffix.
		String monthText = (year == currentYear)
				? ""
				: year + "年";
		monthText = StringUtils.appendWithSuffix(new StringBuilder(monthText), month, "月");
		// The label lives in the activity's rowHolder, and each link is null-checked, so a missing
		// holder or label leaves the title unchanged.
		if (getActivity() instanceof FamilyActivity) {
			RowHolder holder = ((FamilyActivity) getActivity()).rowHolder;
			if (holder != null) {
				TextView dateView = (TextView) holder.label;
				if (dateView != null) {
					dateView.setText(monthText);
				}
			}
		}
	}

	// Aligns the target list's first visible row with the source list's.
	public static void syncScrollPosition(FamilyScheduleMonthFragment fragment, RecyclerView source, RecyclerView target) {
		// Both lists use GridLayoutManager, a LinearLayoutManager subtype, which provides the
		// first-visible-position lookups.
		LinearLayoutManager sourceManager = (GridLayoutManager)source.getLayoutManager();
		LinearLayoutManager targetManager = (GridLayoutManager)target.getLayoutManager();
		if (sourceManager != null && targetManager != null) {
			int sourcePosition = sourceManager.findFirstVisibleItemPosition();
			// An empty or not yet laid out list reports -1, which is clamped to 0 so that the
			// target is sent to the top.
			if (sourcePosition < 0) {
				sourcePosition = 0;
			}
			int sourceOffset = 0;
			View firstSource = sourceManager.findViewByPosition(sourcePosition);
			if (firstSource != null) {
				// The offset is the row's top relative to the padded content edge; for example,
				// first visible item 3 at top 40 with padding 8 gives offset 32.
				sourceOffset = firstSource.getTop() - source.getPaddingTop();
			}
			int targetPosition = targetManager.findFirstVisibleItemPosition();
			int targetOffset = 0;
			// The target position is not clamped; at -1 no view is found and the offset stays 0.
			View firstTarget = targetManager.findViewByPosition(targetPosition);
			if (firstTarget != null) {
				targetOffset = firstTarget.getTop() - target.getPaddingTop();
			}
			// Scrolls only on a mismatch, so in the example the target moves to item 3 at offset
			// 32, and an already aligned target gets no new layout request.
			if (targetPosition != sourcePosition || targetOffset != sourceOffset) {
				targetManager.scrollToPositionWithOffset(sourcePosition, sourceOffset);
			}
		}
	}
}
