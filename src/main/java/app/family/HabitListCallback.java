/*
 * Handles the reply to a habit list request for HabitCalendarFragment and ends in
 * fragment.applyHabits, except when the fragment is detached or the expired-token path runs. Rows
 * from a successful reply become HabitV2Bean objects appended after pendingHabits, while failures
 * show an error report and apply pendingHabits alone. A 401 caused by an expired JWT starts a
 * token refresh through fragment.authHelper and hands every constructor argument to
 * LoadWeatherCallback, with fragment.loading blocking a second refresh.
 */
package app.family;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.quasavik.mylibrary.bean.HabitV2Bean;
import com.quasavik.mylibrary.bean.UserSession;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HabitListCallback implements Callback {
	public final HabitCalendarFragment fragment;
	public final UserSession session;
	/**
	 * Habits gathered before this request; every applied list starts with them.
	 */
	public final List pendingHabits;
	public final boolean includeArchived;
	/**
	 * Not read here; only passed on to the refresh callback.
	 */
	public final boolean includeCompleted;

	public HabitListCallback(HabitCalendarFragment fragment, UserSession userInfo, boolean includeArchived, boolean includeCompleted, List pendingHabits) {
		this.fragment = fragment;
		this.session = userInfo;
		this.includeArchived = includeArchived;
		this.includeCompleted = includeCompleted;
		this.pendingHabits = pendingHabits;
	}

	@Override
	public void onFailure(Call call, Throwable error) {
		// Replies can arrive after the fragment is detached, where requireContext would throw, so
		// they are dropped.
		if (!fragment.isAdded()) {
			return;
		}
		AppDataUtils.showShortToast(fragment.requireContext(), HabitCalendarFragment.buildErrorReport(fragment, call, null, error, ""));
		boolean exclude = !includeArchived;
		fragment.applyHabits(pendingHabits);
	}

	@Override
	public void onResponse(Call call, Response response) {
		if (!fragment.isAdded()) {
			return;
		}
		if (response.isSuccessful() && response.body() != null) {
			// Copies pendingHabits so that the additions do not change the caller's list.
			ArrayList<HabitV2Bean> habits = new ArrayList<>(pendingHabits);
			Iterator<JsonObject> iterator = ((List<JsonObject>) response.body()).iterator();
			while (iterator.hasNext()) {
				JsonObject item = iterator.next();
				HabitV2Bean habit = new HabitV2Bean(
						HabitCalendarFragment.getStringOrEmpty(item, "habit_id"),
						HabitCalendarFragment.getStringOrEmpty(item, "title"),
						HabitCalendarFragment.getStringOrEmpty(item, "description"),
						HabitCalendarFragment.getIntOrZero(item, "multiple"),
						HabitCalendarFragment.getIntOrZero(item, "show_type"),
						HabitCalendarFragment.getIntOrZero(item, "temp_type"),
						HabitCalendarFragment.getStringOrEmpty(item, "temp_value"),
						HabitCalendarFragment.getIntOrZero(item, "position"),
						HabitCalendarFragment.getStringOrEmpty(item, "color"),
						HabitCalendarFragment.getIntOrZero(item, "is_archive")
				);
				habit.setUserId(HabitCalendarFragment.getStringOrEmpty(item, "user_id"));
				// When includeArchived is true, rows owned by currentUserId are skipped unless
				// that id is empty; with id u1 a u1 row is dropped and a u2 row kept, and when it
				// is false every row is kept.
				if (!includeArchived || TextUtils.isEmpty(fragment.currentUserId) || !fragment.currentUserId.equals(habit.getUserId())) {
					habits.add(habit);
				}
			}
			boolean exclude = !includeArchived;
			fragment.applyHabits(habits);
			return;
		}
		String body = "";
		// If reading the error body fails, the failure is ignored and the body stays empty, so the
		// expired-token check below cannot match.
		if (response.errorBody() != null) {
			try {
				body = response.errorBody().string();
			} catch (Exception ignored) {
			}
		}
		// Expired token: refresh it once and retry through the refresh callback.
		if (response.code() == 401 && (body.contains("JWT expired") || body.contains("PGRST303"))) {
			// While a refresh is already running, this reply is dropped without applying any
			// habits.
			if (fragment.loading) {
				return;
			}
			// Without a refresh token the session is cleared and nothing is applied.
			if (TextUtils.isEmpty(session.refreshToken)) {
				fragment.clearSession();
				return;
			}
			// Set before the refresh call, so any other expired reply arriving meanwhile returns
			// at the check above.
			fragment.loading = true;
			fragment.authHelper.N(session.url, session.apiKey, session.refreshToken, new LoadWeatherCallback(fragment, session, includeArchived, includeCompleted, pendingHabits));
			return;
		}
		// Any other failure shows the status and body, then falls back to the habits already
		// pending.
		AppDataUtils.showShortToast(fragment.requireContext(), HabitCalendarFragment.buildErrorReport(fragment, call, response, null, body));
		boolean exclude = !includeArchived;
		fragment.applyHabits(pendingHabits);
	}
}
