/*
 * Shows how much of the current day, week, month and year is left, as four ring progress views
 * each with a remaining count, and turns nine cards on the same screen into entry points to other
 * screens. onCreateView looks up every child view and keeps them in a DialogPanelHolder.
 * onViewCreated fills the rings and subscribes a CardClickListener to each card, and onResume
 * recomputes the rings each time the fragment returns to the front. The binding exists only
 * between onCreateView and onDestroyView, which is why refreshProgress checks it for null before
 * use.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.widget.CircleProgressView;

import app.disposal.HabitUtils;
import app.holder.DialogPanelHolder;
import org.slf4j.helpers.g_2;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class TimeProgressFragment
extends Fragment {
    /**
     * Read by CardClickListener at the start of each of its cases.
     */
    public static final int defaultValue = 0;
    /**
     * Non-null only from onCreateView until onDestroyView, so any code that reaches views through
     * it outside that span must check for null first.
     */
    public DialogPanelHolder binding;

    /**
     * f is the elapsed percentage drawn on the ring, f2 is the remaining percentage that picks its
     * color, and n is the remaining count shown as text. The thresholds are tested from the top:
     * 50 or more is green, 40 to under 50 is blue, 20 to under 40 is yellow and anything lower is
     * red, so 37.5 remaining shows yellow. getContext requires the fragment to be attached, and
     * refreshProgress ensures that.
     */
    public final void updateProgressView(CircleProgressView circleProgressView, TextView textView, float f, float f2, int n) {
        int n2 = f2 >= 50.0f ? this.getContext().getColor(R.color.color_green) : (f2 >= 40.0f ? this.getContext().getColor(R.color.color_blue) : (f2 >= 20.0f ? this.getContext().getColor(R.color.color_yellow) : this.getContext().getColor(R.color.color_red)));
        circleProgressView.setProgressColor(n2);
        circleProgressView.setProgress(f);
        textView.setText(String.valueOf(n));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int n;
        ConstraintLayout constraintLayout;
        ConstraintLayout constraintLayout2;
        ConstraintLayout constraintLayout3;
        CircleProgressView circleProgressView;
        CircleProgressView circleProgressView2;
        CircleProgressView circleProgressView3;
        CircleProgressView circleProgressView4;
        ImageView imageView;
        LinearLayout linearLayout;
        LinearLayout linearLayout2;
        LinearLayout linearLayout3;
        LinearLayout linearLayout4;
        TextView textView;
        TextView textView2;
        TextView textView3;
        TextView textView4;
        TextView textView5;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = layoutInflater.inflate(R.layout.fragment_main_knowledge, viewGroup, false);
        // n is set to each ID before its lookup, so when a lookup gives null the exception at the
        // end names exactly the missing view. The nested checks stop at the first absent view.
        n = R.id.cl_family;
        ConstraintLayout constraintLayout4 = constraintLayout = (ConstraintLayout)g_2.findDescendantById(view, R.id.cl_family);
        if (constraintLayout != null) {
            n = R.id.cl_life_rule;
            ConstraintLayout constraintLayout5 = constraintLayout2 = (ConstraintLayout)g_2.findDescendantById(view, R.id.cl_life_rule);
            if (constraintLayout2 != null) {
                n = R.id.cl_personal_note;
                ConstraintLayout constraintLayout6 = constraintLayout3 = (ConstraintLayout)g_2.findDescendantById(view, R.id.cl_personal_note);
                if (constraintLayout3 != null) {
                    n = R.id.cl_progress;
                    ConstraintLayout constraintLayout7 = constraintLayout = (ConstraintLayout)g_2.findDescendantById(view, R.id.cl_progress);
                    if (constraintLayout != null) {
                        n = R.id.cl_todo;
                        ConstraintLayout constraintLayout8 = constraintLayout2 = (ConstraintLayout)g_2.findDescendantById(view, R.id.cl_todo);
                        if (constraintLayout2 != null) {
                            n = R.id.cpv_month;
                            CircleProgressView circleProgressView5 = circleProgressView2 = (CircleProgressView)g_2.findDescendantById(view, R.id.cpv_month);
                            if (circleProgressView2 != null) {
                                n = R.id.cpv_today;
                                CircleProgressView circleProgressView6 = circleProgressView3 = (CircleProgressView)g_2.findDescendantById(view, R.id.cpv_today);
                                if (circleProgressView3 != null) {
                                    n = R.id.cpv_week;
                                    CircleProgressView circleProgressView7 = circleProgressView4 = (CircleProgressView)g_2.findDescendantById(view, R.id.cpv_week);
                                    if (circleProgressView4 != null) {
                                        n = R.id.cpv_year;
                                        CircleProgressView circleProgressView8 = circleProgressView = (CircleProgressView)g_2.findDescendantById(view, R.id.cpv_year);
                                        if (circleProgressView != null) {
                                            n = R.id.iv_family;
                                            ImageView imageView2 = imageView = (ImageView)g_2.findDescendantById(view, R.id.iv_family);
                                            if (imageView != null) {
                                                n = R.id.ll_family_text;
                                                LinearLayout linearLayout5 = linearLayout = (LinearLayout)g_2.findDescendantById(view, R.id.ll_family_text);
                                                if (linearLayout != null) {
                                                    n = R.id.ll_month_progress;
                                                    LinearLayout linearLayout6 = linearLayout2 = (LinearLayout)g_2.findDescendantById(view, R.id.ll_month_progress);
                                                    if (linearLayout2 != null) {
                                                        n = R.id.ll_today_progress;
                                                        LinearLayout linearLayout7 = linearLayout3 = (LinearLayout)g_2.findDescendantById(view, R.id.ll_today_progress);
                                                        if (linearLayout3 != null) {
                                                            n = R.id.ll_week_progress;
                                                            LinearLayout linearLayout8 = linearLayout4 = (LinearLayout)g_2.findDescendantById(view, R.id.ll_week_progress);
                                                            if (linearLayout4 != null) {
                                                                n = R.id.ll_year_progress;
                                                                LinearLayout linearLayout9 = (LinearLayout)g_2.findDescendantById(view, R.id.ll_year_progress);
                                                                if (linearLayout9 != null) {
                                                                    n = R.id.tv_family;
                                                                    TextView textView6 = textView = (TextView)g_2.findDescendantById(view, R.id.tv_family);
                                                                    if (textView != null) {
                                                                        n = R.id.tv_month_remaining;
                                                                        TextView textView7 = textView2 = (TextView)g_2.findDescendantById(view, R.id.tv_month_remaining);
                                                                        if (textView2 != null) {
                                                                            n = R.id.tv_today_remaining;
                                                                            TextView textView8 = textView3 = (TextView)g_2.findDescendantById(view, R.id.tv_today_remaining);
                                                                            if (textView3 != null) {
                                                                                n = R.id.tv_week_remaining;
                                                                                TextView textView9 = textView4 = (TextView)g_2.findDescendantById(view, R.id.tv_week_remaining);
                                                                                if (textView4 != null) {
                                                                                    n = R.id.tv_year_remaining;
                                                                                    TextView textView10 = textView5 = (TextView)g_2.findDescendantById(view, R.id.tv_year_remaining);
                                                                                    if (textView5 != null) {
                                                                                        // The root is cast to LinearLayout, so the layout's
                                                                                        // top element must be one. All twenty children found
                                                                                        // above are passed to the holder together with it.
                                                                                        this.binding = new DialogPanelHolder((LinearLayout)view, constraintLayout4, constraintLayout5, constraintLayout6, constraintLayout7, constraintLayout8, circleProgressView5, circleProgressView6, circleProgressView7, circleProgressView8, imageView2, linearLayout5, linearLayout6, linearLayout7, linearLayout8, linearLayout9, textView6, textView7, textView8, textView9, textView10);
                                                                                        return view;
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null, and getResourceName turns n
        // into that view's resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(n)));
    }

    @Override
    public final void onDestroyView() {
        // Drops the view references so the destroyed view tree is not kept alive while the
        // fragment object itself remains, for example on the back stack.
        this.binding = null;
        super.onDestroyView();
    }

    /**
     * Recomputes on every return to the foreground so the counts match the current time. On first
     * display this runs right after onViewCreated has already filled the rings.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (!this.isAdded()) {
            return;
        }
        this.refreshProgress();
    }

    /**
     * Each card's clicks pass through throttleFirst, so the first tap goes through and further
     * taps within 300 ms are dropped, and a quick double tap starts only one screen. Indexes 0 to
     * 8 follow the order of these calls and pick the destination in CardClickListener.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        this.refreshProgress();
        HabitUtils.clicksOf((LinearLayout)this.binding.viewFour).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CardClickListener(this, 0));
        HabitUtils.clicksOf((LinearLayout)this.binding.layoutTwo).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CardClickListener(this, 1));
        HabitUtils.clicksOf((LinearLayout)this.binding.viewFive).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CardClickListener(this, 2));
        HabitUtils.clicksOf((LinearLayout)this.binding.flipperView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CardClickListener(this, 3));
        HabitUtils.clicksOf((ConstraintLayout)this.binding.frameTwo).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CardClickListener(this, 4));
        HabitUtils.clicksOf((ConstraintLayout)this.binding.rootFrame).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CardClickListener(this, 5));
        HabitUtils.clicksOf((ConstraintLayout)this.binding.clockView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CardClickListener(this, 6));
        HabitUtils.clicksOf((ConstraintLayout)this.binding.inputTwo).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CardClickListener(this, 7));
        HabitUtils.clicksOf((ConstraintLayout)this.binding.imageTwo).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new CardClickListener(this, 8));
    }

    /**
     * Does nothing when the view is gone or the fragment is detached. All four rings read one
     * Calendar snapshot, so they agree on the same moment.
     */
    public final void refreshProgress() {
        if (this.binding != null && this.isAdded()) {
            Calendar calendar = Calendar.getInstance();
            // Works at hour granularity and ignores minutes. At 15:40 the hour is 15, so 62.5% has
            // passed and 9 hours, 37.5%, remain, and during the first hour of the day the ring is
            // empty with 24 left.
            int n = calendar.get(Calendar.HOUR_OF_DAY);
            float f = n * 100.0f / 24.0f;
            int n2 = 24 - n;
            float f2 = n2 * 100.0f / 24.0f;
            DialogPanelHolder binding = this.binding;
            this.updateProgressView((CircleProgressView)binding.listView, binding.textThree, f, f2, n2);
            // days elapsed since Monday
            n2 = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            n = 7 - n2;
            f = n2 * 100.0f / 7.0f;
            f2 = n * 100.0f / 7.0f;
            binding = this.binding;
            this.updateProgressView((CircleProgressView)binding.layoutThree, binding.textFour, f, f2, n);
            // Today counts as remaining. On day 30 of a 30-day month, 29 days (96.7%) have passed
            // and 1 remains, and on day 1 the ring is empty with 30 remaining.
            n2 = calendar.get(Calendar.DAY_OF_MONTH);
            int n3 = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            n = n3 - n2 + 1;
            f = (n2 - 1) * 100.0f / (float)n3;
            f2 = n * 100.0f / (float)n3;
            binding = this.binding;
            this.updateProgressView((CircleProgressView)binding.imageThree, binding.textTwo, f, f2, n);
            n2 = calendar.get(Calendar.DAY_OF_YEAR);
            // getActualMaximum gives 365 or 366, so a leap year is measured against its real
            // length. On day 1 the ring shows 0% elapsed and the whole year remaining.
            n3 = calendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            n = n3 - n2 + 1;
            f = (n2 - 1) * 100.0f / (float)n3;
            f2 = n * 100.0f / (float)n3;
            binding = this.binding;
            this.updateProgressView((CircleProgressView)binding.switchView, binding.textFive, f, f2, n);
        }
    }
}
