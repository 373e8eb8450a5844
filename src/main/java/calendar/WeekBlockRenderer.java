/*
 * Receives the role list and draws the task blocks for the weekday held in owner.weekDay. On
 * success it stores the roles, then finds each week item's role color. For each position on that
 * weekday it adds one TextView to the FrameLayout in owner.binding.d, placed by the position's
 * hour offset and sized by its length. On error the roles become an empty list. In both cases
 * renderTempEvents runs, then onDone if given, so callers continue either way.
 */
package calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.MentionHighlighter;

import java.util.ArrayList;
import java.util.List;

import app.net.AppUtils;
import app.disposal.HabitUtils;
import app.data2.OperationCallback;
import app.listeners.TouchHandler;

/**
 * Receives the role list and renders the task blocks of the shown weekday.
 */
public final class WeekBlockRenderer implements OperationCallback {
    public final TodayCalendarFragment owner;
    public final Runnable onDone;

    public WeekBlockRenderer(TodayCalendarFragment owner, Runnable onDone) {
        this.owner = owner;
        this.onDone = onDone;
    }

    @Override
    public void onError3(String s) {
        HabitUtils.logError(s);

        TodayCalendarFragment owner = this.owner;
        AppDataUtils.showLongToast(owner.getAppContext(), s);

        owner.roles = new ArrayList<>();
        owner.renderTempEvents();

        if (onDone != null) {
            onDone.run();
        }
    }

    @Override
    public void onSuccess(Object list) {
        List<CalendarRoleBean> list0 = (List<CalendarRoleBean>) list;
        TodayCalendarFragment owner = this.owner;
        /* Store the loaded roles */
        owner.roles = list0;

        /* Give each block of the shown weekday its role color and click handling */
        for (CalendarWeekBean bean : owner.weeks) {
            String color = "";

            // The first role whose name equals the item's role supplies the color; with no match
            // the color stays empty and the block is drawn black.
            for (CalendarRoleBean roleBean : (List<CalendarRoleBean>) owner.roles) {
                if (bean.getRole().equals(roleBean.getName())) {
                    color = roleBean.getColor();
                    break;
                }
            }

            for (CalendarWeekBean.PositionBean positionBean : bean.getPositions()) {
                if (positionBean.getWeek() != owner.weekDay) continue;

                double hours = positionBean.getHour();

                Context context = owner.getAppContext();
                TextView view = new TextView(context);
                view.setTag(positionBean);

                // Blocks longer than a quarter hour get 18sp text, while a block of 0.25 hours or
                // shorter gets 16sp.
                if (hours > 0.25) view.setTextSize(18f);
                else view.setTextSize(16f);

                MentionHighlighter.highlightMentions(owner.requireActivity(), view, bean.getName());

                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(owner.cornerRadiusPx);

                // Use the role color as background, black when it is missing or invalid
                if (!TextUtils.isEmpty(color)) {
                    try {
                        // Colors are stored without the leading #. parseColor throws
                        // IllegalArgumentException on a bad value, and the catch turns that into
                        // black.
                        drawable.setColor(Color.parseColor("#" + color));
                        view.setBackground(drawable);
                    } catch (Exception e) {
                        drawable.setColor(owner.getColorCompat(R.color.black));
                        view.setBackground(drawable);
                    }
                } else {
                    drawable.setColor(owner.getColorCompat(R.color.black));
                    view.setBackground(drawable);
                }

                view.setTextColor(Color.WHITE);
                view.setGravity(Gravity.CENTER);
                // A click passes this position and its item to the owner's editor through
                // PositionClickListener.
                view.setOnClickListener(new PositionClickListener(
                        this, positionBean, bean));
                view.setOnTouchListener(new TouchHandler(this, 6));

                Context context1 = owner.getAppContext();
                double h1 = TodayCalendarFragment.hourHeight * hours;
                // The height is the block's length in dp converted to pixels, less 16 pixels. For
                // example, hours 1.5 gives dpToPx(1.5 × hourHeight) − 16.
                int height = AppUtils.dpToPx(context1, (float) h1) - 16;

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height);
                Context context2 = owner.getAppContext();
                float v = (float) (TodayCalendarFragment.hourHeight * positionBean.getHourPosition()) + 8;
                // The top margin is the offset in dp plus 8 dp. For example, hourPosition 2 places
                // the block at 2 × hourHeight + 8 dp.
                params.topMargin = AppUtils.dpToPx(context2, v);
                ((FrameLayout) owner.binding.d).addView(view, params);
            }
        }

        owner.renderTempEvents();
        if (onDone != null) {
            onDone.run();
        }
    }
}
