/*
 * Routes many unrelated UI callbacks through one class, where the integer kind picks the branch
 * each callback method takes and the type that target is cast to. The meaning of position also
 * changes with kind: it can be an adapter row, a daily water goal in millilitres, or the top index
 * of a growable double stack. Pops, adapters and data queries call in from outside. Branches then
 * delete SQLite rows, refresh or trim adapters, start activities, or open popups. Query results
 * arrive through onSuccess and onError3 and are drawn by renderWaterRecords. The target passed at
 * construction must match the kind, or the first cast in the chosen branch throws
 * ClassCastException.
 */
package app.ui.callback;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TravelEventAdapter2;
import app.cloud.MovieDataSource;
import app.dispatch.ProgressUpdate;
import app.dispatch.UiHelper;
import app.contact.CallbackDispatcher;
import app.holder.MultiTaskCallback;
import app.localdata.LocalDataUtils;
import app.movie.MovieFragment;
import app.movie.MovieListFragment;
import app.reflection.ReflectionWeekFragment;
import app.store.StringUtils;
import app.sync.dispatch.ActionHandler;
import com.quasavik.mylibrary.fragment.tododay.TodoDayCallback;
import app.travel.async.TravelCallback;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CallbackHub;
import com.quasavik.mylibrary.activity.ListenerAdapter;
import com.quasavik.mylibrary.activity.MultiTypeItemAdapter;
import com.quasavik.mylibrary.activity.QuickActionLinkActivity;
import com.quasavik.mylibrary.activity.TravelPlanEventAddActivity;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.DateItem;
import com.quasavik.mylibrary.bean.MoodImproveBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.QuizQuestionCategoryBean;
import com.quasavik.mylibrary.bean.ScheduleBlock;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.bean.UrlSchemeBean;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.fragment.tododay.TodoDayClickListener;
import com.quasavik.mylibrary.fragment.tododay.TodoDayFragment;
import com.quasavik.mylibrary.pop.BoundAppListBottomPop;
import com.quasavik.mylibrary.pop.ChoicePop;
import com.quasavik.mylibrary.pop.GetStringAndDelPop;
import com.quasavik.mylibrary.pop.GetTextBottomPop;
import com.quasavik.mylibrary.pop.Marker;
import com.quasavik.mylibrary.pop.PersonalInformationHistoryPop;
import com.quasavik.mylibrary.pop.PopActions;
import com.quasavik.mylibrary.pop.PopCallback;
import com.quasavik.mylibrary.pop.PositionSelectCallback;
import com.quasavik.mylibrary.pop.QuickActionAppItemListener;
import com.quasavik.mylibrary.pop.QuizQuestionClickListener;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.pop.SelectionCallback3;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.pop.TravelEventDetailPop;
import com.quasavik.mylibrary.pop.TravelPlanDayCalendarTodoPop;
import com.quasavik.mylibrary.pop.TravelPlanInfoDetailPop;
import com.quasavik.mylibrary.pop.TravelPlanSelectListener;
import com.quasavik.mylibrary.pop.WaterQuickActionPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.MyProgressView3;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.lxj.xpopup.core.BasePopupView;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.core.PopupInfo;

import travel.plan.BillCategoryClickListener;
import travel.plan.MultiCallback;
import travel.plan.PlanInfoCategoryFragment;
import travel.plan.ReservationStatusHost;
import travel.plan.TravelPlanHomeFragment;
import travel.plan.TravelPlanInfoFragment;
import travel.plan.TravelTimelineFragment;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Locale;

public final class TaggedCallback implements SelectionCallback3, PopActions, QueryListener, ActionHandler, TravelPlanSelectListener, Resettable, StringValidator, com.chad.library.adapter.base.listener.OnItemClickListener, TravelCallback {
    /**
     * Selects the branch in every switch below; most switches fall to their default for any value
     * they do not list, so an unlisted kind acts like the default case.
     */
    public int kind;
    /**
     * The object a branch acts on, cast according to kind: a fragment, a pop, a listener wrapper,
     * or the double array that backs the stack methods.
     */
    public Object target;
    /**
     * Adapter row in most branches, water goal in the water branches, and index of the top stack
     * element (-1 when empty) for push and pop.
     */
    public int position;

    /**
     * Stores its three values unchanged; the caller must pair target with a kind whose branches
     * cast it to that type.
     */
    public TaggedCallback(Object target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    /**
     * Only kind 19 is kept; any other value is rewritten to 18 and set up as an empty stack, as in
     * the no-argument constructor.
     */
    public TaggedCallback(int kind) {
        this.kind = kind;
        switch (kind) {
            case 19:
                position = 0;
                target = new StringBuilder();
                break;
            default:
                // Kind 18 with position -1 and a five-slot array is the empty-stack state that
                // push and pop expect.
                this.kind = 18;
                position = -1;
                target = new double[5];
                break;
        }
    }

    /**
     * Builds the same empty double stack as the one-argument constructor does for any kind other
     * than 19.
     */
    public TaggedCallback() {
        kind = 18;
        position = -1;
        target = new double[5];
    }
    /** QueryListener's error method: the same handling as onError3. */
    @Override
    public final void onError(String message) {
        onError3(message);
    }


    /**
     * Shows a failed query's message to the owner matching kind, or clears the view when it cannot
     * show a message.
     */
    @Override
    public final void onError3(String msg) {
        switch (kind) {
            case 4:
                TodoDayFragment.showToastAndRefresh(
                        ((TodoDayClickListener) ((TodoDayCallback) target).owner).fragment, msg);
                break;
            case 3:
                // requireContext throws when the fragment is detached, so the toast is skipped
                // once the fragment is no longer added.
                if (((ReflectionWeekFragment) target).isAdded()) {
                    AppDataUtils.showLongToast(((ReflectionWeekFragment) target).requireContext(),
                            msg);
                }
                break;
            case 13:
                // On failure the calendar pop is bound to an empty list with the stored position,
                // so it shows no entries instead of keeping old ones.
                TravelPlanDayCalendarTodoPop.bindData((TravelPlanDayCalendarTodoPop) target,
                        new ArrayList<>(), position);
                break;
            default:
                // Default kinds treat target as the water quick-action pop and only toast while it
                // still has a context.
                if (((WaterQuickActionPop) target).getContext() != null) {
                    AppDataUtils.showLongToast(((WaterQuickActionPop) target).getContext(), msg);
                }
                break;
        }
    }

    /**
     * Dismisses the app-item pop, then builds a link from the chosen scheme row's parameter
     * followed by the URL-encoded input and puts it in the link activity's input. Always returns
     * true.
     */
    @Override
    public final boolean validate(String input) {
        ((QuickActionAppItemListener) target).pop.dismiss(true);
        CallbackHub hub = ((QuickActionAppItemListener) target).pop.hub;
        com.chad.library.adapter.base.BaseQuickAdapter schemeAdapter = ((QuickActionAppItemListener) target).pop.schemeAdapter;
        int i = position;
        // The input is encoded before it is appended, so "a b" is added as "a%20b"; position picks
        // the scheme row in the pop's adapter.
        String url =
                ((UrlSchemeBean) schemeAdapter.getData().get(i)).getParameter() + Uri.encode(input);
        QuickActionLinkActivity act = (QuickActionLinkActivity) hub.target;
        // Puts the cursor after the last character so the user can keep typing at the end of the
        // link.
        act.binding.linkInput.setText(url);
        act.binding.linkInput.setSelection(url.length());
        return true;
    }

    /**
     * Runs the confirmed action for the row at position: re-filter a movie row, pass the position
     * to a picker, or delete a database row and its adapter item.
     */
    @Override
    public final void execute() {
        switch (kind) {
            // Kinds 1 and 2 check again whether the edited movie still passes its fragment's
            // current filter. If it no longer does, the row is removed; if it does, the row is
            // redrawn.
            case 1: {
                com.chad.library.adapter.base.BaseQuickAdapter movieAdapter = ((MovieFragment) target).movieAdapter;
                int i = position;
                MovieBean movie = (MovieBean) movieAdapter.getData().get(i);
                if (movie != null) {
                    boolean shouldShow = MovieFragment.matchesFilter((MovieFragment) target, movie);
                    if (!shouldShow) {
                        ((MovieFragment) target).movieAdapter.removeAt(position);
                    } else {
                        ((MovieFragment) target).movieAdapter.notifyItemChanged(position);
                    }
                }
                break;
            }
            case 2: {
                com.chad.library.adapter.base.BaseQuickAdapter filterAdapter = ((MovieListFragment) target).filterAdapter;
                int i = position;
                MovieBean movie = (MovieBean) filterAdapter.getData().get(i);
                if (movie != null) {
                    boolean shouldShow = MovieListFragment.matchesFilter((MovieListFragment) target, movie);
                    if (!shouldShow) {
                        ((MovieListFragment) target).filterAdapter.removeAt(position);
                    } else {
                        ((MovieListFragment) target).filterAdapter.notifyItemChanged(position);
                    }
                }
                break;
            }
            // Forwards the stored position to the pop's callback when one is set, then dismisses
            // the pop whether or not a callback existed.
            case 8: {
                PositionSelectCallback callback = ((GetStringAndDelPop) ((MultiCallback) target).target).positionCallback;
                if (callback != null) {
                    callback.onSelect(position);
                }
                ((GetStringAndDelPop) ((MultiCallback) target).target).dismiss(true);
                break;
            }
            // The row id is read from the adapter before removeAt, so the database delete must run
            // first; once the item is removed, position would point at a different row.
            case 9: {
                SQLiteOpenHelper helper2 = new AppDatabaseHelper(((PersonalInformationHistoryPop) ((PopCallback) target).owner).getContext());
                SQLiteDatabase db = helper2.getWritableDatabase();
                String where = "id = ?";
                com.chad.library.adapter.base.BaseQuickAdapter personalAdapter = ((PersonalInformationHistoryPop) ((PopCallback) target).owner).adapter;
                int i = position;
                String[] whereArgs = new String[]{((DateItem) personalAdapter.getData().get(i)).id};
                // Deletes by id only, so at most the rows sharing that id are removed from
                // personal_information.
                db.delete("personal_information", where, whereArgs);
                // Closes the helper opened just above; each call opens and closes its own helper
                // instead of holding a connection.
                helper2.close();
                ((PersonalInformationHistoryPop) ((PopCallback) target).owner).adapter.removeAt(position);
                ListenerAdapter onDataChangeListener = ((PersonalInformationHistoryPop) ((PopCallback) target).owner).callback;
                // Notifies the pop's data-change listener only when one is set; either path ends
                // the case.
                if (onDataChangeListener != null) {
                    onDataChangeListener.execute();
                    break;
                }
                break;
            }
            // Every kind other than 1, 2, 8 and 9 deletes the quiz question at position from
            // quiz_question and from the pop's adapter, in the same order as case 9.
            default:
                SQLiteOpenHelper helper1 = new AppDatabaseHelper(((QuizQuestionClickListener) target).pop.getContext());
                SQLiteDatabase db = helper1.getWritableDatabase();
                String where = "id = ?";
                com.chad.library.adapter.base.BaseQuickAdapter questionAdapter = ((QuizQuestionClickListener) target).pop.adapter;
                int i = position;
                String[] whereArgs = new String[]{((QuizQuestionCategoryBean) questionAdapter.getData().get(i)).getId()};
                db.delete("quiz_question", where, whereArgs);
                helper1.close();
                ((QuizQuestionClickListener) target).pop.adapter.removeAt(position);
                break;
        }
    }

    /**
     * Deletes the mood improvement at position from mood_improve and from the adapter, moves the
     * end marker to the new last item, then reloads moods.
     */
    @Override
    public final void onClear() {
        // Target here is a dispatcher wrapper whose own target is the mood detail fragment; every
        // step below goes through that double cast.
        SQLiteOpenHelper helper = new AppDatabaseHelper(((MoodDetailFragment) ((CallbackDispatcher) target).target).requireContext());
        SQLiteDatabase db = helper.getWritableDatabase();
        String where = "id = ?";
        com.chad.library.adapter.base.BaseQuickAdapter improveAdapter = ((MoodDetailFragment) ((CallbackDispatcher) target).target).improveAdapter;
        int i = position;
        String[] whereArgs = new String[]{((MoodImproveBean) improveAdapter.getData().get(i)).getId()};
        db.delete("mood_improve", where, whereArgs);
        helper.close();
        ((MoodDetailFragment) ((CallbackDispatcher) target).target).improveAdapter.removeAt(position);
        // After a removal the previous last item may be gone, so the new last item gets
        // setEnd(true) and is redrawn. If the list is now empty, nothing is marked.
        if (((MoodDetailFragment) ((CallbackDispatcher) target).target).improveAdapter.getItemCount() > 0) {
            int idx = ((MoodDetailFragment) ((CallbackDispatcher) target).target).improveAdapter.getItemCount() - 1;
            ((MoodImproveBean) ((MoodDetailFragment) ((CallbackDispatcher) target).target).improveAdapter.getData().get(idx)).setEnd(true);
            ((MoodDetailFragment) ((CallbackDispatcher) target).target).improveAdapter.notifyItemChanged(((MoodDetailFragment) ((CallbackDispatcher) target).target).improveAdapter.getItemCount() - 1);
        }
        ((MoodDetailFragment) ((CallbackDispatcher) target).target).reloadMoods();
    }

    /**
     * Asks the movie data source to delete the movie at position, using the fragment type that
     * kind selects; the result goes to a new callback built around this object.
     */
    @Override
    public final void onDismiss() {
        switch (kind) {
            case 1: {
                MovieFragment fragment = (MovieFragment) target;
                MovieDataSource api = fragment.apiClient;
                com.chad.library.adapter.base.BaseQuickAdapter movieAdapter = fragment.movieAdapter;
                int i = position;
                // The id is read at the time of the call, so position must still point at the same
                // movie as when the dialog opened.
                String movieId = ((MovieBean) movieAdapter.getData().get(i)).getId();
                api.deleteMovie(new CallbackDispatcher(this, 27), movieId);
                break;
            }
            default: {
                MovieListFragment fragment = (MovieListFragment) target;
                MovieDataSource api = fragment.api;
                com.chad.library.adapter.base.BaseQuickAdapter filterAdapter = fragment.filterAdapter;
                int i = position;
                String movieId = ((MovieBean) filterAdapter.getData().get(i)).getId();
                api.deleteMovie(new callback.TaggedCallback(this, 16), movieId);
                break;
            }
        }
    }

    /**
     * Opens a bottom text input prefilled with the current content of the improvement at position;
     * the confirm action is bound to a dispatcher that wraps this object with kind 15.
     */
    @Override
    public final void onDismiss2() {
        Context context = ((MoodDetailFragment) ((CallbackDispatcher) target).target).requireContext();
        com.chad.library.adapter.base.BaseQuickAdapter improveAdapter = ((MoodDetailFragment) ((CallbackDispatcher) target).target).improveAdapter;
        int i = position;
        String content = ((MoodImproveBean) improveAdapter.getData().get(i)).getContent();
        GetTextBottomPop pop = new GetTextBottomPop(context, "\u63aa\u65bd\u5185\u5bb9", content);
        pop.bindConfirm(new app.family.CallbackDispatcher(this, 15));
        pop.showPopupWindow();
    }

    /**
     * The parameter shadows the position field, so both branches use the value passed in, not the
     * stored row.
     */
    public final void scrollToPosition(int position) {
        switch (kind) {
            case 3: {
                RecyclerView recyclerView = ((ReflectionWeekFragment) target).binding.recyclerView;
                LinearLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    // Scrolls so the target sits three rows below the top when possible, clamped
                    // at 0: position 5 scrolls to 2, position 1 to 0.
                    layoutManager.scrollToPositionWithOffset(Math.max(0, position - 3), 0);
                }
                break;
            }
            default:
                ((TodoDayClickListener) ((TodoDayCallback) target).owner).fragment.adapter.notifyItemChanged(position);
                break;
        }
    }

    /**
     * Opens the event-add screen for the chosen plan only when the plan is not already used. It
     * passes the stored position together with the id and hour of the wrapped event.
     */
    @Override
    public final void onTravelPlanSelected(TravelPlanInfoBean plan) {
        switch (kind) {
            case 5:
                // Kind 5 reads the fragment and event from a task wrapper; the default branch
                // reads them from a different wrapper type.
                if (!plan.isUsed()) {
                    TravelPlanEventAddActivity.startWithInfo(
                            ((TravelPlanHomeFragment) ((MultiTaskCallback) target).owner).requireActivity(),
                            plan,
                            position,
                            ((TravelEventBean) ((MultiTaskCallback) target).first).getId(),
                            ((TravelEventBean) ((MultiTaskCallback) target).first).getHour(),
                            ""
                    );
                }
                break;
            default:
                if (!plan.isUsed()) {
                    TravelPlanEventAddActivity.startWithInfo(
                            ((TravelTimelineFragment) ((androidx.appcompat.widget.StepValues) target).g).requireActivity(),
                            plan,
                            position,
                            ((TravelEventBean) ((androidx.appcompat.widget.StepValues) target).c).getId(),
                            ((TravelEventBean) ((androidx.appcompat.widget.StepValues) target).c).getHour(),
                            ""
                    );
                }
                break;
        }
    }

    /**
     * Sets a new reservation status on the event at position, saves it, mirrors it onto the linked
     * plan info, and redraws the row.
     */
    public final void updateReservationStatus(int status) {
        ReservationStatusHost host = (ReservationStatusHost) target;
        com.chad.library.adapter.base.BaseQuickAdapter adapter = host.adapter;
        TravelEventBean event = (TravelEventBean) adapter.getData().get(position);
        // Returns early when the status is unchanged, so no save request and no redraw happen.
        if (event.getReservationStatus() == status) {
            return;
        }
        // The in-memory event is changed before the save request, and the save reports only
        // failures through the timeline's callback.
        event.setReservationStatus(status);
        TravelTimelineFragment frag = host.timeline;
        frag.repository.saveEvent(event, frag.createSaveFailedCallback());

        String pid = event.getInfoId();
        // Events with an empty info id have no linked plan info, so only the event itself is
        // saved.
        if (!TextUtils.isEmpty(pid)) {
            for (Object item : host.timeline.planInfos) {
                TravelPlanInfoBean info = (TravelPlanInfoBean) item;
                if (info.getId().equals(pid)) {
                    // Any status above 0 marks the info as reserved and 0 or below clears it; the
                    // loop stops at the first info whose id matches.
                    info.setReservation(status > 0);
                    TravelTimelineFragment frag2 = host.timeline;
                    frag2.repository.updateInfo(info, frag2.createSaveFailedCallback());
                    break;
                }
            }
        }

        // With a header row, position 4 is redrawn at adapter index 5; a negative position or a
        // missing adapter skips the redraw.
        int pos = position;
        TravelEventAdapter2 refAdapter = host.adapter;
        // A header row shifts the adapter position by one
        if (refAdapter != null && pos >= 0) {
            refAdapter.notifyItemChanged((refAdapter.hasHeaderLayout() ? 1 : 0) + pos);
        }
    }

    /**
     * Performs the same filter re-check as kinds 1 and 2 of execute: kind 1 uses the movie
     * fragment and every other kind uses the movie list fragment.
     */
    @Override
    public final void onReset() {
        switch (kind) {
            case 1: {
                com.chad.library.adapter.base.BaseQuickAdapter movieAdapter = ((MovieFragment) target).movieAdapter;
                int i = position;
                MovieBean movie = (MovieBean) movieAdapter.getData().get(i);
                if (movie != null) {
                    boolean shouldShow = MovieFragment.matchesFilter((MovieFragment) target, movie);
                    if (!shouldShow) {
                        ((MovieFragment) target).movieAdapter.removeAt(position);
                    } else {
                        ((MovieFragment) target).movieAdapter.notifyItemChanged(position);
                    }
                }
                break;
            }
            default: {
                com.chad.library.adapter.base.BaseQuickAdapter filterAdapter = ((MovieListFragment) target).filterAdapter;
                int i = position;
                MovieBean movie = (MovieBean) filterAdapter.getData().get(i);
                if (movie != null) {
                    boolean shouldShow = MovieListFragment.matchesFilter((MovieListFragment) target, movie);
                    if (!shouldShow) {
                        ((MovieListFragment) target).filterAdapter.removeAt(position);
                    } else {
                        ((MovieListFragment) target).filterAdapter.notifyItemChanged(position);
                    }
                }
                break;
            }
        }
    }

    /**
     * Draws water records for the owner that kind selects: a weekly grid for kind 3, calendar
     * entries for kind 13, and a progress view otherwise.
     */
    public final void renderWaterRecords(List records) {
        switch (kind) {
            case 3:
                // Returns at once when the fragment is detached, since the binding and
                // requireContext below need it attached.
                if (!((ReflectionWeekFragment) target).isAdded()) {
                    return;
                }
                ReflectionWeekFragment fragment = (ReflectionWeekFragment) target;
                // Position carries the daily water goal in millilitres for this branch.
                int targetMl = position;
                Locale locale = Locale.getDefault();
                java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd", locale);
                java.util.Calendar today = java.util.Calendar.getInstance();
                // Maps Calendar's Sunday-first numbering to a Monday-first index: Monday (2)
                // becomes 0, Saturday (7) becomes 5, Sunday (1) becomes 6.
                int todayIdx = (today.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
                java.util.Map<Integer, int[]> weekData = new java.util.HashMap<>();
                for (int i = 0; i < 7; i++) {
                    weekData.put(i, new int[]{0, 0, 0});
                }
                // Each record is added into its weekday's slot for its type; records are grouped
                // by weekday index only.
                for (WaterBean r : (List<WaterBean>) records) {
                    try {
                        java.util.Date date = sdf.parse(r.getCreateTime());
                        java.util.Calendar cal = java.util.Calendar.getInstance();
                        cal.setTime(date);
                        int weekIdx = (cal.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
                        int[] dayData = weekData.get(weekIdx);
                        int type = r.getType();
                        // Only types 0, 1 and 2 are counted here; any other type is ignored for
                        // the weekly grid.
                        if (type >= 0 && type <= 2) {
                            dayData[type] += r.getValue();
                        }
                    } catch (Exception e) {
                        // A record whose creation time cannot be parsed is logged and skipped, and
                        // the rest are still counted.
                        e.printStackTrace();
                    }
                }
                // The second colour band starts at 80 percent of the goal: with a 2000 ml goal the
                // threshold is 1600.
                double yellowGoal = targetMl * 0.8;
                List<ScheduleBlock> blocks = new ArrayList<>();
                java.util.Calendar calendar = java.util.Calendar.getInstance();
                // With Monday as the first day, setting DAY_OF_WEEK to Monday moves the calendar
                // to this week's Monday, and i then counts forward from it.
                calendar.setFirstDayOfWeek(java.util.Calendar.MONDAY);
                calendar.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
                for (int i = 0; i < 7; i++) {
                    java.util.Calendar dayDate = (java.util.Calendar) calendar.clone();
                    dayDate.add(java.util.Calendar.DAY_OF_MONTH, i);
                    int day = dayDate.get(java.util.Calendar.DAY_OF_MONTH);
                    int[] d = weekData.get(i);
                    int g = d[0], y = d[1], r = d[2];
                    int total = g + y + r;
                    int colorState;
                    // With a 2000 ml goal: 0 ml gives state 0, 500 gives 1, 1800 gives 2 (at or
                    // above 1600), and 2100 gives 3.
                    if (total == 0) colorState = 0;
                    else if (total >= targetMl) colorState = 3;
                    else if (total >= yellowGoal) colorState = 2;
                    else colorState = 1;
                    // The third argument is true only for days after today in this week.
                    ScheduleBlock block = new ScheduleBlock(day, colorState, i > todayIdx);
                    block.greenMl = g;
                    block.yellowMl = y;
                    block.redMl = r;
                    block.targetMl = targetMl;
                    blocks.add(block);
                }
                RecyclerView recyclerView = fragment.binding.recyclerView;
                fragment.requireContext();
                // A seven-column grid puts one week on a single row, Monday to Sunday.
                recyclerView.setLayoutManager(new GridLayoutManager(fragment.requireContext(), 7));
                com.google.common.reflect.r_2 adapterConfig = new com.google.common.reflect.r_2(9);

                MultiTypeItemAdapter adapter = new MultiTypeItemAdapter(adapterConfig);
                ((ReflectionWeekFragment) target).binding.recyclerView.setAdapter(adapter);
                adapter.setList(blocks);
                // Today's index is computed again with the same Monday-first mapping, for the
                // average and the posted update.
                int realTodayIdx = (java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
                int totalMl = 0;
                int daysWithData = 0;
                for (int i = 0; i < blocks.size(); i++) {
                    ScheduleBlock b = blocks.get(i);
                    int dayMl = b.greenMl + b.yellowMl + b.redMl;
                    // Only days up to today that have some intake count toward the average. Monday
                    // 1500 and Tuesday 2500, with nothing on Wednesday (today), give 4000 / 2 =
                    // 2000.
                    if (dayMl > 0 && i <= realTodayIdx) {
                        totalMl += dayMl;
                        daysWithData++;
                    }
                }
                // The summary uses integer division for the average and falls back to a text with
                // only the goal when no day qualifies.
                String summary = (daysWithData > 0)
                        ? String.format(Locale.getDefault(), "本周平均 %dml / 目标 %dml", totalMl / daysWithData, position)
                        : String.format(Locale.getDefault(), "目标 %dml（暂无数据）", position);
                ((ReflectionWeekFragment) target).binding.tvWater.setText(summary);
                ((ReflectionWeekFragment) target).binding.rcfWater.setVisibility(View.VISIBLE);
                ((ReflectionWeekFragment) target).binding.recyclerView.post(new ProgressUpdate(this, realTodayIdx, 17));
                break;
            case 13:
                // A null result is replaced with an empty list so the calendar pop is still bound.
                if (records == null) {
                    records = new ArrayList<>();
                }
                TravelPlanDayCalendarTodoPop.bindData((TravelPlanDayCalendarTodoPop) target, records, position);
                break;
            default: {
                // Default kinds sum all records into a total and per-type amounts. Type 1 and type
                // 2 have their own sums, and every other type, 0 included, is added to the first
                // sum.
                MyProgressView3 pv = ((WaterQuickActionPop) target).findViewById(R.id.progress_view_water);
                int t = 0;
                int g = 0;
                int y = 0;
                int r = 0;
                for (WaterBean b : (List<WaterBean>) records) {
                    int v = b.getValue();
                    t += v;
                    // Records with an unknown type still raise the total and are counted in the
                    // first colour.
                    switch (b.getType()) {
                        case 1:
                            y += v;
                            break;
                        case 2:
                            r += v;
                            break;
                        default:
                            g += v;
                            break;
                    }
                }
                int goal = position;
                // A goal of 0 or less would make the ratios meaningless, so that case shows an
                // empty view with zero text instead.
                if (goal > 0) {
                    // Percentage of the goal, rounded: 1500 ml of 2000 gives 0.75 × 100 = 75. It
                    // can go above 100, because only the bars below are clamped.
                    int percent = Math.round((float) (t / (goal * 1.0)) * 100);
                    // Picks a random wave amplitude from 30 to 40 and length from 200 to 250, then
                    // resets the offset, so each redraw starts a fresh wave.
                    java.util.Random rnd = new java.util.Random();
                    float newAmplitude = rnd.nextInt(11) + 30;
                    float newLength = rnd.nextInt(51) + 200;
                    pv.waveAmplitude = newAmplitude;
                    pv.waveLength = newLength;
                    pv.waveOffset = 0;
                    pv.invalidate();
                    // Each colour's share of the goal is clamped to 0..1 for the bar, so 2500 ml
                    // against a 2000 goal draws as full.
                    pv.greenProgress = Math.min(1.0f, Math.max(0, (float) (g / (position * 1.0))));
                    pv.yellowProgress = Math.min(1.0f, Math.max(0, (float) (y / (position * 1.0))));
                    pv.redProgress = Math.min(1.0f, Math.max(0, (float) (r / (position * 1.0))));
                    pv.invalidate();
                    UiHelper.setIntPrefixText(percent, " %", (TextView) ((WaterQuickActionPop) target).findViewById(R.id.tv_water));
                    ((TextView) ((WaterQuickActionPop) target).findViewById(R.id.tv_water_value)).setText(StringUtils.builderOf(t, " / ").append(position).toString());
                } else {
                    // With no positive goal the view shows zero progress and fixed zero texts,
                    // whatever the records contain.
                    pv.setProgress(0.0f);
                    ((TextView) ((WaterQuickActionPop) target).findViewById(R.id.tv_water)).setText("0 %");
                    ((TextView) ((WaterQuickActionPop) target).findViewById(R.id.tv_water_value)).setText("0 / 0");
                }
                break;
            }
        }
    }

    /**
     * Returns the top value and moves position down by one; an empty stack (position -1) throws
     * EmptyStackException.
     */
    public final double pop() {
        if (position == -1) {
            throw new EmptyStackException();
        }
        double[] arr = (double[]) target;
        // Reads the element at the current top index before decrementing, so pushing 1.5 and then
        // popping returns 1.5 and leaves position at -1.
        return arr[position--];
    }

    /**
     * Appends a value above the top and grows the backing array first when it is full.
     */
    public final void push(double item) {
        if (position + 1 == ((double[]) target).length) {
            // The new size is old length × 1.2 plus 1: 5 slots become 7, then 9. The existing
            // values are copied over before the new one is written.
            double[] expanded = new double[(int) (((double[]) target).length * 1.2) + 1];
            System.arraycopy((double[]) target, 0, expanded, 0, ((double[]) target).length);
            target = expanded;
        }
        ((double[]) target)[++position] = item;
    }

    @Override
    public final void onSuccess(Object data) {
        switch (kind) {
            case 4: {
                TodoDayBean todoDayList = (TodoDayBean) data;
                TodoDayFragment inst = ((TodoDayClickListener) ((TodoDayCallback) target).owner).fragment;
                // Tags are reloaded first. Then the update built with position and kind 21 is
                // queued to run on layout, and the events are published last.
                inst.reloadTags();
                ((TodoDayClickListener) ((TodoDayCallback) target).owner).fragment.runOnLayout(new ProgressUpdate(this, position, 21));
                ((TodoDayClickListener) ((TodoDayCallback) target).owner).fragment.publishEvents();
                break;
            }
            // Kinds 3 and 13 take the same call as the default; the branch in renderWaterRecords
            // still differs by kind.
            case 3:
                renderWaterRecords((List) data);
                break;
            case 13:
                renderWaterRecords((List) data);
                break;
            default:
                renderWaterRecords((List) data);
                break;
        }
    }

    /**
     * Acts only when the clicked row equals the stored position, which here names the one row that
     * triggers the action.
     */
    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        switch (kind) {
            case 12:
                // Kind 12 calls the detail pop's share action and then dismisses the pop; with no
                // listener set, nothing happens and the pop stays open.
                if (position == this.position) {
                    ChoicePop choicePop = ((TravelEventDetailPop) target).clickListener;
                    if (choicePop != null) {
                        choicePop.onShareClick();
                        ((TravelEventDetailPop) target).dismiss();
                    }
                }
                break;
            default:
                // Other kinds read the plan info pop's listener as a bill category listener. Its
                // mode selects how the category text is handled and which fragment type it
                // carries.
                if (position == this.position) {
                    Marker clickListener = ((TravelPlanInfoDetailPop) target).clickListener;
                    if (clickListener != null) {
                        BillCategoryClickListener listener = (BillCategoryClickListener) clickListener;
                        int mode = listener.mode;
                        Object resolver = listener.categoryResolver;
                        Fragment frag = listener.fragment;
                        // Modes 0 and 1 run the same steps for different fragment types, and any
                        // other mode hands the text to the timeline's linked-app opener. Each path
                        // ends by dismissing the pop.
                        switch (mode) {
                            case 0:
                                PlanInfoCategoryFragment planFrag = (PlanInfoCategoryFragment) frag;
                                String cat = (String) resolver;
                                // An empty category does nothing here, but the pop is still
                                // dismissed after the switch.
                                if (!TextUtils.isEmpty(cat)) {
                                    // A leading "#" marks a scene tag: the text after it is used
                                    // to query installed apps for that category.
                                    if (cat.startsWith("#")) {
                                        String tag = cat.substring(1);
                                        ArrayList apps = LocalDataUtils.queryAppScenesByCategory(
                                                planFrag.requireContext(),
                                                planFrag.requireActivity().getPackageManager(), tag);
                                        // The break leaves only the mode switch, so after the
                                        // toast the pop below is still dismissed.
                                        if (apps.isEmpty()) {
                                            AppDataUtils.showLongToast(planFrag.requireContext(),
                                                    "该场景下暂无应用");
                                            break;
                                        }
                                        // The package names of the found apps are joined with
                                        // commas, in the same form as a typed list, for the bottom
                                        // pop.
                                        StringBuilder sb = new StringBuilder();
                                        for (AppInfo ai : (ArrayList<AppInfo>) apps) {
                                            if (sb.length() > 0) sb.append(",");
                                            sb.append(ai.packageName);
                                        }
                                        planFrag.requireActivity();
                                        // The popup closes on back press or an outside touch and
                                        // is destroyed on dismiss, so it is not reused later.
                                        XPopup.Builder popupBuilder = new XPopup.Builder();
                                        Boolean enabled = Boolean.TRUE;
                                        PopupInfo options = popupBuilder.popupInfo;
                                        options.isDismissOnBackPressed = enabled;
                                        options.isDestroyOnDismiss = true;
                                        options.isDismissOnTouchOutside = enabled;
                                        FragmentActivity activity = planFrag.requireActivity();
                                        BasePopupView popupView = new BoundAppListBottomPop(activity, sb.toString());
                                        popupView.popupInfo = options;
                                        popupView.show();
                                        break;
                                    }
                                    // Otherwise the text is a comma-separated package list: "p1,
                                    // ,p2" is trimmed to two names, and blank entries are dropped.
                                    String[] pkgs = cat.split(",");
                                    ArrayList<String> pkgList = new ArrayList<>();
                                    for (String pkg : pkgs) {
                                        String p = pkg.trim();
                                        if (!TextUtils.isEmpty(p)) pkgList.add(p);
                                    }
                                    // A list made only of separators or spaces launches nothing.
                                    if (pkgList.isEmpty()) {
                                        break;
                                    }
                                    // A single package is launched directly through its launch
                                    // intent. A missing launch intent shows a not-installed toast.
                                    if (pkgList.size() == 1) {
                                        Intent launch =
                                                planFrag.requireActivity().getPackageManager().getLaunchIntentForPackage(pkgList.get(0));
                                        // getLaunchIntentForPackage returns null when the package
                                        // has no launchable activity or is not visible to this
                                        // app.
                                        if (launch != null) {
                                            planFrag.startActivity(launch);
                                        } else {
                                            AppDataUtils.showLongToast(planFrag.requireContext(), "未安装关联应用");
                                        }
                                    } else {
                                        // Several packages open the bottom pop with the original
                                        // category text, not the trimmed list.
                                        planFrag.requireActivity();
                                        XPopup.Builder popupBuilder = new XPopup.Builder();
                                        Boolean enabled = Boolean.TRUE;
                                        PopupInfo options = popupBuilder.popupInfo;
                                        options.isDismissOnBackPressed = enabled;
                                        options.isDestroyOnDismiss = true;
                                        options.isDismissOnTouchOutside = enabled;
                                        FragmentActivity activity = planFrag.requireActivity();
                                        BasePopupView popupView = new BoundAppListBottomPop(activity, cat);
                                        popupView.popupInfo = options;
                                        popupView.show();
                                    }
                                }
                                break;
                            // Mode 1 repeats mode 0 step by step, with the travel plan info
                            // fragment supplying the context and the activity.
                            case 1:
                                TravelPlanInfoFragment tpFrag = (TravelPlanInfoFragment) frag;
                                String cat2 = (String) resolver;
                                if (!TextUtils.isEmpty(cat2)) {
                                    if (cat2.startsWith("#")) {
                                        String tag = cat2.substring(1);
                                        ArrayList apps = LocalDataUtils.queryAppScenesByCategory(
                                                tpFrag.requireContext(),
                                                tpFrag.requireActivity().getPackageManager(), tag);
                                        if (apps.isEmpty()) {
                                            AppDataUtils.showLongToast(tpFrag.requireContext(),
                                                    "该场景下暂无应用");
                                            break;
                                        }
                                        StringBuilder sb = new StringBuilder();
                                        for (AppInfo ai : (ArrayList<AppInfo>) apps) {
                                            if (sb.length() > 0) sb.append(",");
                                            sb.append(ai.packageName);
                                        }
                                        tpFrag.requireActivity();
                                        XPopup.Builder popupBuilder = new XPopup.Builder();
                                        Boolean enabled = Boolean.TRUE;
                                        PopupInfo options = popupBuilder.popupInfo;
                                        options.isDismissOnBackPressed = enabled;
                                        options.isDestroyOnDismiss = true;
                                        options.isDismissOnTouchOutside = enabled;
                                        FragmentActivity activity = tpFrag.requireActivity();
                                        BasePopupView popupView = new BoundAppListBottomPop(activity, sb.toString());
                                        popupView.popupInfo = options;
                                        popupView.show();
                                        break;
                                    }
                                    String[] pkgs = cat2.split(",");
                                    ArrayList<String> pkgList = new ArrayList<>();
                                    for (String pkg : pkgs) {
                                        String p = pkg.trim();
                                        if (!TextUtils.isEmpty(p)) pkgList.add(p);
                                    }
                                    if (pkgList.isEmpty()) {
                                        break;
                                    }
                                    if (pkgList.size() == 1) {
                                        Intent launch =
                                                tpFrag.requireActivity().getPackageManager().getLaunchIntentForPackage(pkgList.get(0));
                                        if (launch != null) {
                                            tpFrag.startActivity(launch);
                                        } else {
                                            AppDataUtils.showLongToast(tpFrag.requireContext(), "未安装关联应用");
                                        }
                                    } else {
                                        tpFrag.requireActivity();
                                        XPopup.Builder popupBuilder = new XPopup.Builder();
                                        Boolean enabled = Boolean.TRUE;
                                        PopupInfo options = popupBuilder.popupInfo;
                                        options.isDismissOnBackPressed = enabled;
                                        options.isDestroyOnDismiss = true;
                                        options.isDismissOnTouchOutside = enabled;
                                        FragmentActivity activity = tpFrag.requireActivity();
                                        BasePopupView popupView = new BoundAppListBottomPop(activity, cat2);
                                        popupView.popupInfo = options;
                                        popupView.show();
                                    }
                                }
                                break;
                            default:
                                // Any other mode passes the raw category text to the timeline
                                // fragment's own opener, with no checks here.
                                TravelTimelineFragment.openLinkedApps((TravelTimelineFragment) frag, (String) resolver);
                                break;
                        }
                        ((TravelPlanInfoDetailPop) target).dismiss();
                    }
                }
                break;
        }
    }
}
