/*
 * Serves two steps of the week fragment's loading, chosen by mode. With mode 0 it appends loaded
 * week events to fragment.events, regroups them by role and continues with
 * fragment.loadData(onDone). With any other mode it receives the role list: when saveScroll is set
 * it clears the iconTwo frame and redraws enabled template entries and every event position as
 * coloured, absolutely placed TextViews; otherwise it stores the roles and rebuilds the grid and
 * list. Errors show a long toast and still continue the chain unless the fragment is detached.
 */
package calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.net.AppUtils;
import app.data2.OperationCallback;
import app.data2.WeekResultCallback;

import com.bumptech.glide.c_2;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarImportActivity;
import com.quasavik.mylibrary.activity.SelectionClickListener;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarTempBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.NoteDetail;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.MentionHighlighter;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Mode 0 merges loaded week events into the fragment; other modes draw the week grid with the loaded roles.
public final class WeekGridCallback implements WeekResultCallback, OperationCallback {

    /**
     * 0 selects the event-merge branch; every other value selects the drawing branch, in both
     * onSuccess and onError3.
     */
    public final int mode;
    public final WeekCalendarFragment fragment;
    /**
     * The drawing branch null-checks this before running it, while mode 0 passes it to loadData
     * unchanged.
     */
    public final Runnable onDone;

    public WeekGridCallback(WeekCalendarFragment f, Runnable onDone, int mode) {
        this.mode = mode;
        this.fragment = f;
        this.onDone = onDone;
    }

    @Override
    public void onSuccess(Object result) {
        // The raw list goes on unchecked; its elements are used as CalendarWeekBean in mode 0 and
        // as CalendarRoleBean otherwise.
        applyRoles((List) result);
    }

    public void applyRoles(List result) {
        switch (mode) {
            case 0 -> {
                // loadData branch
                WeekCalendarFragment f = fragment;
                // A detached fragment ends the chain here, so neither loadData nor onDone is
                // reached.
                if (!f.isAdded()) return;

                List<CalendarWeekBean> events = f.events;
                // New events are appended to what the list already holds, so events from earlier
                // calls are kept and regrouped with them.
                events.addAll(result);

                // keep events grouped by role, in order of each role's first appearance
                Map<String, Integer> seen = new LinkedHashMap<>();
                // Each role maps to the index of its first event; for roles A, B, A, C this gives
                // A=0, B=1, C=3.
                for (int i = 0; i < events.size(); i++) {
                    String role = events.get(i).getRole();
                    if (!seen.containsKey(role)) seen.put(role, i);
                }
                // List.sort is stable, so events sharing a role keep their relative order, and
                // every role is already in the map, so the MAX_VALUE default does not come into
                // play; A, B, A, C becomes A, A, B, C.
                events.sort(Comparator.comparingInt(e2 -> seen.getOrDefault(e2.getRole(), Integer.MAX_VALUE)));

                f.loadData(onDone);
            }
            default -> {
                // refreshUI branch
                WeekCalendarFragment f = fragment;
                // Unchecked assignment: in this branch the raw result is read as the role list.
                List<CalendarRoleBean> roles = result;
                // Fallback colour for template entries whose title matches no role name.
                final String[] DEFAULT_COLOR_ = new String[]{"dc8a78"};
                // Without a binding or an attached fragment nothing is drawn and onDone is not
                // run.
                if (f.binding == null || !f.isAdded()) return;
                // This branch leaves f.roles as it was and only replaces the children of iconTwo,
                // using the roles passed in.
                if (f.saveScroll) {
                    ((FrameLayout) f.binding.iconTwo).removeAllViews();

                    // 尝试将 selectedDate（"yyyy-MM-dd"）转成 LocalDate
                    LocalDate selectedDate = null;
                    // A selectedDate that does not match this pattern ends the branch after
                    // iconTwo was already cleared, running onDone before returning.
                    DateTimeFormatter r = DateTimeFormatter.ofPattern("yyyy-MM-dd");
                    try {
                        selectedDate = LocalDate.parse(f.selectedDate, r);
                    } catch (DateTimeParseException e) {
                        if (onDone != null) {
                            onDone.run();
                        }
                        return;
                    }

                    LocalDate today = LocalDate.now();
                    int todayWeekday = today.getDayOfWeek().getValue(); // 1=周一…7=周日
                    // with(MONDAY) stays inside the ISO Monday-to-Sunday week, so on a Wednesday
                    // it goes back two days and on a Sunday six.
                    LocalDate startOfThisWeek = today.with(DayOfWeek.MONDAY);

                    // The upper bound is the Sunday of this week: a selectedDate equal to that
                    // Sunday still falls to the current-week branch, and only later dates show
                    // every template entry.
                    if (selectedDate.isAfter(startOfThisWeek.plusDays(6))) {
                        // ———— 当前查看“下周及以后” ————
                        for (CalendarTempBean bean : app.data2.AppDataUtils.getCalendarTemps(f.getAppContext())) {
                            // Disabled templates add nothing; each enabled one is parsed into
                            // NoteDetail items, one block per item.
                            if (!bean.isEnabled()) continue;
                            List<NoteDetail> noteList = CalendarImportActivity.parseImportLines(bean.getContent());
                            for (NoteDetail item : noteList) {
                                String color = DEFAULT_COLOR_[0];
                                for (CalendarRoleBean role : roles) {
                                    // Titles are matched case-sensitively against role names and
                                    // the first match wins; with no match the fallback colour
                                    // stays.
                                    if (item.getTitle().equals(role.getName())) {
                                        color = role.getColor();
                                        break;
                                    }
                                }
                                // tag is read as the start hour and color as the end hour, both as
                                // decimal strings; a non-numeric value makes parseDouble throw out
                                // of this callback.
                                double startHour = Double.parseDouble(item.tag);
                                double endHour = Double.parseDouble(item.color);
                                // An end of 0 is read as the end of the day, so tag 22 with color
                                // 0 becomes 22 to 24, a two-hour block.
                                if (endHour == 0) {
                                    endHour = 24;
                                }
                                double durationHour = endHour - startHour;

                                int startHourNum = (int) startHour;
                                // The whole-hour part is kept and c_2.k of the full start value is
                                // added to it.
                                startHour = startHourNum + c_2.k(startHour);

                                // quarterHour and quarter both hold the whole hours of the
                                // duration; itemDuration adds c_2.k of the duration, following the
                                // same pattern as the start.
                                int quarterHour = (int) durationHour;
                                double quarterRemainder = c_2.k(durationHour);
                                int quarter = quarterHour;
                                double itemDuration = quarter + quarterRemainder;

                                Context context = f.getAppContext();
                                TextView textView = new TextView(context);
                                textView.setAlpha(0.8f);
                                // Blocks longer than a quarter hour get 18sp text; exactly 0.25
                                // counts as short and gets 16sp.
                                if (itemDuration > 0.25) {
                                    textView.setTextSize(18);
                                } else {
                                    textView.setTextSize(16);
                                }
                                // requireActivity throws if the fragment has no activity, so this
                                // drawing needs an attached fragment.
                                MentionHighlighter.highlightMentions(f.requireActivity(), textView, item.getContent());

                                GradientDrawable unselectedDrawable = new GradientDrawable();
                                unselectedDrawable.setShape(GradientDrawable.RECTANGLE);
                                // The corner radius reuses columnGap, the same pixel value taken
                                // off the height below.
                                unselectedDrawable.setCornerRadius(f.columnGap);
                                // Colours are stored without the leading '#'; an empty or
                                // unparsable value falls back to the black resource, so one bad
                                // role colour does not stop the drawing.
                                if (!TextUtils.isEmpty(color)) {
                                    try {
                                        unselectedDrawable.setColor(Color.parseColor("#" + color));
                                        textView.setBackground(unselectedDrawable);
                                    } catch (Exception e) {
                                        unselectedDrawable.setColor(f.resolveColor(R.color.black));
                                        textView.setBackground(unselectedDrawable);
                                    }
                                } else {
                                    unselectedDrawable.setColor(f.resolveColor(R.color.black));
                                    textView.setBackground(unselectedDrawable);
                                }

                                textView.setTextColor(Color.WHITE);
                                textView.setGravity(Gravity.CENTER);

                                // Day columns are 92dp apart; the block is 92dp less halfGap on
                                // each side, and leftMargin adds halfGap, so it sits centred in
                                // its column.
                                int width = AppUtils.dpToPx(f.getAppContext(), 92.0f) - f.halfGap * 2;
                                // Height is hourHeight dp per hour of itemDuration less columnGap
                                // pixels, so a 1.5-hour item is 1.5 × hourHeight dp tall minus
                                // columnGap.
                                int height = AppUtils.dpToPx(f.getAppContext(), (float) (WeekCalendarFragment.hourHeight * itemDuration)) - f.columnGap;
                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                                // priority serves as the day column index; the top is offset by
                                // columnGap / 2, which with the height cut leaves about half a
                                // columnGap above and below each block.
                                lp.leftMargin = AppUtils.dpToPx(f.getAppContext(), item.priority * 92) + f.halfGap;
                                lp.topMargin = AppUtils.dpToPx(f.getAppContext(), (float) (startHour * WeekCalendarFragment.hourHeight)) + f.columnGap / 2;
                                ((FrameLayout) f.binding.iconTwo).addView(textView, lp);
                            }
                        }

                    } else if (selectedDate.isBefore(startOfThisWeek)) {
                        // ———— 当前查看“上周及以前” ————
                        // 什么都不渲染

                    } else {
                        // ———— 当前查看“本周” ————
                        // 只渲染 priority >= todayWeekday 的条目
                        for (CalendarTempBean bean : app.data2.AppDataUtils.getCalendarTemps(f.getAppContext())) {
                            if (!bean.isEnabled()) continue;
                            List<NoteDetail> noteList = CalendarImportActivity.parseImportLines(bean.getContent());
                            for (NoteDetail item : noteList) {
                                // priority is compared with the ISO weekday, so on a Thursday (4)
                                // items with priority 1 to 3 are dropped and 4 to 7 are drawn.
                                if (item.priority < todayWeekday) {
                                    // 跳过今天之前的
                                    continue;
                                }
                                String color = DEFAULT_COLOR_[0];
                                for (CalendarRoleBean role : roles) {
                                    if (item.getTitle().equals(role.getName())) {
                                        color = role.getColor();
                                        break;
                                    }
                                }
                                // Times, colour, size and placement are derived exactly as in the
                                // later-weeks branch above.
                                double startHour = Double.parseDouble(item.tag);
                                double endHour = Double.parseDouble(item.color);
                                if (endHour == 0) endHour = 24;
                                double durationHour = endHour - startHour;

                                int startHourNum = (int) startHour;
                                startHour = startHourNum + c_2.k(startHour);

                                int quarterHour = (int) durationHour;
                                double quarterRemainder = c_2.k(durationHour);
                                double itemDuration = quarterHour + quarterRemainder;

                                Context context = f.getAppContext();
                                TextView textView = new TextView(context);
                                textView.setAlpha(0.8f);
                                if (itemDuration > 0.25) {
                                    textView.setTextSize(18);
                                } else {
                                    textView.setTextSize(16);
                                }
                                MentionHighlighter.highlightMentions(f.requireActivity(), textView, item.getContent());

                                GradientDrawable unDrawable = new GradientDrawable();
                                unDrawable.setShape(GradientDrawable.RECTANGLE);
                                unDrawable.setCornerRadius(f.columnGap);
                                if (!TextUtils.isEmpty(color)) {
                                    try {
                                        unDrawable.setColor(Color.parseColor("#" + color));
                                        textView.setBackground(unDrawable);
                                    } catch (Exception e) {
                                        unDrawable.setColor(f.resolveColor(R.color.black));
                                        textView.setBackground(unDrawable);
                                    }
                                } else {
                                    unDrawable.setColor(f.resolveColor(R.color.black));
                                    textView.setBackground(unDrawable);
                                }

                                textView.setTextColor(Color.WHITE);
                                textView.setGravity(Gravity.CENTER);

                                int width = AppUtils.dpToPx(f.getAppContext(), 92.0f) - f.halfGap * 2;
                                int height = AppUtils.dpToPx(f.getAppContext(), (float) (WeekCalendarFragment.hourHeight * itemDuration)) - f.columnGap;
                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                                lp.leftMargin = AppUtils.dpToPx(f.getAppContext(), item.priority * 92) + f.halfGap;
                                lp.topMargin = AppUtils.dpToPx(f.getAppContext(), (float) (startHour * WeekCalendarFragment.hourHeight)) + f.columnGap / 2;
                                ((FrameLayout) f.binding.iconTwo).addView(textView, lp);
                            }
                        }
                    }

                    // Event positions are drawn for every week that parsed, past weeks included,
                    // and are added after the template blocks, so they paint above them.
                    for (CalendarWeekBean bean : f.events) {
                        // Starts empty, so an event whose role matches no role name gets the black
                        // resource rather than the template fallback colour.
                        String colorBean = "";
                        for (CalendarRoleBean role : roles) {
                            if (bean.getRole().equals(role.getName())) {
                                colorBean = role.getColor();
                                break;
                            }
                        }
                        for (CalendarWeekBean.PositionBean position : bean.getPositions()) {
                            Context context = f.getAppContext();
                            TextView textView = new TextView(context);
                            // The PositionBean is kept as the view's tag alongside the click
                            // listener below.
                            textView.setTag(position);
                            // Here the hour field stands for the block length, the same value that
                            // sets the height below.
                            if (position.getHour() > 0.25) {
                                textView.setTextSize(18);
                            } else {
                                textView.setTextSize(16);
                            }
                            MentionHighlighter.highlightMentions(f.requireActivity(), textView, bean.getName());

                            GradientDrawable blackNote = new GradientDrawable();
                            blackNote.setShape(GradientDrawable.RECTANGLE);
                            blackNote.setCornerRadius(f.columnGap);
                            if (!TextUtils.isEmpty(colorBean)) {
                                try {
                                    blackNote.setColor(Color.parseColor("#" + colorBean));
                                    textView.setBackground(blackNote);
                                } catch (Exception e) {
                                    blackNote.setColor(f.resolveColor(R.color.black));
                                    textView.setBackground(blackNote);
                                }
                            } else {
                                blackNote.setColor(f.resolveColor(R.color.black));
                                textView.setBackground(blackNote);
                            }
                            textView.setTextColor(Color.WHITE);
                            textView.setGravity(Gravity.CENTER);
                            // The click listener receives the fragment, this position and its
                            // owning week, with kind 4.
                            textView.setOnClickListener(new SelectionClickListener(f, 4, position, bean));

                            int width = AppUtils.dpToPx(f.getAppContext(), 92.0f) - f.halfGap * 2;
                            int height = AppUtils.dpToPx(f.getAppContext(), (float) (position.getHour() * WeekCalendarFragment.hourHeight)) - f.columnGap;
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
                            // The column comes from getWeek and the top from getHourPosition,
                            // scaled like the template blocks, so events and templates share one
                            // grid.
                            lp.leftMargin = AppUtils.dpToPx(f.getAppContext(), position.getWeek() * 92) + f.halfGap;
                            lp.topMargin = AppUtils.dpToPx(f.getAppContext(), (float) (position.getHourPosition() * WeekCalendarFragment.hourHeight)) + f.columnGap / 2;
                            ((FrameLayout) f.binding.iconTwo).addView(textView, lp);
                        }
                    }
                    // After all blocks, an empty 90dp-wide TextView is added, one hour tall less 6
                    // pixels, at x = 552dp (6 × 92, the left edge of column index 6) and y = 23 ×
                    // hourHeight dp.
                    Context context = f.getAppContext();
                    TextView textView = new TextView(context);
                    textView.setTextSize(16);
                    int width = AppUtils.dpToPx(f.getAppContext(), 90.0f);
                    int height = AppUtils.dpToPx(f.getAppContext(), WeekCalendarFragment.hourHeight) - 6;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
                    params.leftMargin = AppUtils.dpToPx(f.getAppContext(), 552.0f);
                    params.topMargin = AppUtils.dpToPx(f.getAppContext(), WeekCalendarFragment.hourHeight * 23);
                    ((FrameLayout) f.binding.iconTwo).addView(textView, params);

                } else {
                    // Roles are stored before buildWeekGrid and refreshList run, so any use of
                    // f.roles in them sees this list.
                    f.roles = roles;
                    f.buildWeekGrid();
                    f.refreshList();
                }
                // Reached after both saveScroll paths; only the date-parse failure runs onDone
                // earlier and returns.
                if (onDone != null) {
                    onDone.run();
                }
            }
        }
    }

    @Override
    public void onError3(String error) {
        switch (mode) {
            case 0 -> {
                // A failed event load still shows its error and moves on to loadData with the
                // events already held, so the chain is not stopped.
                WeekCalendarFragment f = fragment;
                if (!f.isAdded()) return;
                AppDataUtils.showLongToast(f.getAppContext(), error);
                f.loadData(onDone);
            }
            default -> {
                WeekCalendarFragment f = fragment;
                // A failed role load leaves the grid untouched and only runs the continuation
                // after the toast.
                if (!f.isAdded()) return;
                AppDataUtils.showLongToast(f.getAppContext(), error);
                if (onDone != null) onDone.run();
            }
        }
    }
}
