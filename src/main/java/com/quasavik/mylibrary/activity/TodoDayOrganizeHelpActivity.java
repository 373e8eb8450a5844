/*
 * Builds a help screen for the to-do organize modes. After finding the back button and the content
 * layout, it appends one small text line and creates three OrganizeHelpCard objects, each given
 * this activity and an index from 0 to 2. The static tables, the description strings and the two
 * resolved colors are kept on the activity as shared data. The cards sit in the animators list so
 * that onDestroy can cancel their animators.
 */
package com.quasavik.mylibrary.activity;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cloud.MultiCallback;
import androidx.core.content.ContextCompat;
import app.disposal.HabitUtils;
import app.net.AppUtils;
import app.trackselection.ClickDispatcher;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;

import java.util.ArrayList;

import org.slf4j.helpers.g_2;

public class TodoDayOrganizeHelpActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * orderTable, groupCounts and visibilityTable each hold three rows or entries, and
     * descriptions has three strings, the same count as the cards created in onCreate. SORT_ORDER
     * and each row of the two tables hold four values.
     */
    public static final int[] SORT_ORDER = new int[]{1, 0, 3, 2};
    public static final int[][] orderTable = new int[][]{{0, 1, 2, 3}, {0, 2, 1, 3}, {0, 2, 1, 3}};
    public static final int[] groupCounts = new int[]{2, 1, 2};
    public static final boolean[][] visibilityTable = new boolean[][]{{true, true, false, false}, {true, false, false, false}, {true, false, true, false}};
    /**
     * A single ArgbEvaluator, created in the static block, for interpolating ARGB colors.
     */
    public static final ArgbEvaluator colorEvaluator;
    public static final String[] descriptions;
    public MultiCallback binding;
    /**
     * Holds one card per index, in creation order. onDestroy walks this list.
     */
    public final ArrayList<OrganizeHelpCard> animators = new ArrayList<>();
    public int titleColor;
    public int helpColor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();
        LayoutInflater layoutInflater = this.getLayoutInflater();
        int i = 0;
        View view = layoutInflater.inflate(R.layout.activity_todo_day_organize_help, null, false);
        // missingId follows the id being looked up, so the exception names the first view that was
        // not found.
        int missingId = R.id.iv_back;
        ImageView backView = (ImageView) g_2.findDescendantById(view, R.id.iv_back);
        if (backView != null) {
            missingId = R.id.ll_content;
            LinearLayout contentLayout = (LinearLayout) g_2.findDescendantById(view, R.id.ll_content);
            if (contentLayout != null) {
                this.binding = new MultiCallback((LinearLayout) view, backView, contentLayout, 28);
                this.setContentView(this.binding.getLinearLayout());
                // Both colors are resolved after the content view is set. helpColor styles the
                // text line added below.
                this.titleColor = ContextCompat.getColor(this, R.color.color_title_2);
                this.helpColor = ContextCompat.getColor(this, R.color.color_title_4);
                TextView helpText = new TextView(this);
                helpText.setText("\u6df1\u8272\u4e3a\u91cd\u8981\uff0c\u6d45\u8272\u4e3a\u975e\u91cd\u8981\uff0c\u5220\u9664\u7ebf\u4e3a\u5df2\u5b8c\u6210\uff0c\u6a2a\u7ebf\u4e3a\u91cd\u8981/\u975e\u91cd\u8981\u5206\u754c\u7ebf");
                helpText.setTextColor(this.helpColor);
                helpText.setTextSize(12.0F);
                // A 10 dp top margin separates the
                // help line from the views above it.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.topMargin = AppUtils.dpToPx(this, 10.0F);
                ((LinearLayout) this.binding.owner).addView(helpText, lp);
                // i keeps its initial 0 from the declaration above, so the cards for indexes 0, 1
                // and 2 are created in order.
                for (; i < 3; ++i) {
                    this.animators.add(new OrganizeHelpCard(this, i));
                }
                ((ImageView) this.binding.listener).setOnClickListener(new ClickDispatcher(this, 12));
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Each card's animator field is cleared before cancel is called, and cards whose animator
        // is already null are skipped.
        for (OrganizeHelpCard card : this.animators) {
            ValueAnimator animator = card.animator;
            card.animator = null;
            if (animator == null) continue;
            animator.cancel();
        }

    }

    static {
        // Filled once when the class loads, before any instance uses them.
        colorEvaluator = new ArgbEvaluator();
        descriptions = new String[]{"\u5df2\u5b8c\u6210\u7684\u79fb\u5230\u5206\u7ec4\u5e95\u90e8\uff08\u4e0d\u8de8\u5206\u7ec4\uff09", "\u5df2\u5b8c\u6210\u7684\u90fd\u8f6c\u4e3a\u975e\u91cd\u8981\uff08\u6392\u5728\u975e\u91cd\u8981\u5206\u7ec4\u672b\u5c3e\uff09", "\u5df2\u5b8c\u6210\u7684\u90fd\u8f6c\u4e3a\u975e\u91cd\u8981\uff0c\u672a\u5b8c\u6210\u7684\u975e\u91cd\u8981\u63d0\u5347\u4e3a\u91cd\u8981"};
    }

    /**
     * Static wrapper that passes the activity as the context to AppUtils.dpToPx.
     */
    public static int dpToPx(TodoDayOrganizeHelpActivity activity, float dp) {
        return AppUtils.dpToPx(activity, dp);
    }
}
