package com.quasavik.mylibrary.activity;

import static com.quasavik.mylibrary.activity.TodoDayOrganizeHelpActivity.dpToPx;

import android.animation.ValueAnimator;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;

public final class OrganizeHelpCard {
    public ValueAnimator animator;
    public final TodoDayOrganizeHelpActivity activity;
    public final LinearLayout[] chipViews;
    public final int index;
    public final TextView playButton;
    public final View divider;

    public OrganizeHelpCard(TodoDayOrganizeHelpActivity activity, int index) {
        this.activity = activity;
        // Holds one chip per status code 0 to 3. The index into this array is that code, not the
        // row the chip is shown in.
        this.chipViews = new LinearLayout[4];
        this.index = index;
        LinearLayout card = new LinearLayout(activity);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundResource(R.drawable.bg_bg2_color_corner_3);
        card.setPadding(dpToPx(activity, 12), dpToPx(activity, 12), dpToPx(activity, 12), dpToPx(activity, 12));
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.topMargin = dpToPx(activity, 10);
        ((LinearLayout) activity.binding.owner).addView(card, cardParams);

        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(activity);
        // index selects the title from the activity's descriptions array and must be within its
        // bounds.
        title.setText(TodoDayOrganizeHelpActivity.descriptions[index]);
        title.setTextColor(activity.titleColor);
        title.setTextSize(14);
        header.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        ImageView replay = new ImageView(activity);
        replay.setImageResource(R.drawable.icon_refresh);
        replay.setColorFilter(androidx.core.content.ContextCompat.getColor(activity, R.color.color_blue), PorterDuff.Mode.SRC_IN);
        int iconPad = dpToPx(activity, 6);
        replay.setPadding(iconPad, iconPad, iconPad, iconPad);
        replay.setOnClickListener(new TodoDayOrganizeClickListener(this, 0));
        LinearLayout.LayoutParams replayParams = new LinearLayout.LayoutParams(dpToPx(activity, 26), dpToPx(activity, 26));
        header.addView(replay, replayParams);
        playButton = new TextView(activity);
        playButton.setText("▶ 播放动画");
        playButton.setTextColor(androidx.core.content.ContextCompat.getColor(activity, R.color.color_blue));
        playButton.setTextSize(13);
        playButton.setPadding(dpToPx(activity, 4), dpToPx(activity, 2), 0, dpToPx(activity, 2));
        playButton.setOnClickListener(new TodoDayOrganizeClickListener(this, 1));
        header.addView(playButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        card.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        FrameLayout stage = new FrameLayout(activity);
        LinearLayout.LayoutParams stageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(activity, 178));
        stageParams.topMargin = dpToPx(activity, 8);
        card.addView(stage, stageParams);
        // All four chips share one layout params object with no top margin, so each starts at the
        // stage's top edge until refresh sets its translation.
        ViewGroup.MarginLayoutParams chipParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(activity, 32));
        chipParams.setMargins(dpToPx(activity, 12), 0, dpToPx(activity, 12), 0);
        for (int i = 0; i < chipViews.length; i++) {
            LinearLayout chip = new LinearLayout(activity);
            chip.setBackgroundResource(R.drawable.bg_organize_help_chip);
            chip.setGravity(Gravity.CENTER_VERTICAL);
            chip.setPadding(dpToPx(activity, 10), 0, dpToPx(activity, 10), 0);
            TextView chipText = new TextView(activity);
            chipText.setTextSize(13);
            chip.addView(chipText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            stage.addView(chip, chipParams);
            chipViews[i] = chip;
        }
        // The divider is added after the chips, so the frame draws it above them. Its height is
        // 2dp but at least one pixel.
        divider = new View(activity);
        divider.setBackgroundResource(R.color.color_title_4);
        FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.max(1, dpToPx(activity, 2)));
        dividerParams.setMargins(dpToPx(activity, 12), 0, dpToPx(activity, 12), 0);
        stage.addView(divider, dividerParams);
        // Runs last because it reads chipViews, divider and playButton, all assigned above.
        refresh();
    }

    public static String statusLabel(int state, boolean important) {
        // States 1 and 3 count as done, matching the completed test in refresh. The label joins
        // the done state and the importance with a middle dot.
        boolean done = state == 1 || state == 3;
        return (done ? "已完成" : "未完成") + " · " + (important ? "重要" : "非重要");
    }

    /** Vertical position of the divider placed above the given row, centred on its thickness. */
    public int chipTop(int row) {
        // Row 1 ends at 8 + 40 + 32 = 80dp and row 2 starts at 8 + 80 + 10 = 98dp. Row 2 therefore
        // gives 89dp, the middle of that gap, and half the divider's thickness is subtracted to
        // centre it there.
        return dpToPx(activity, row * 40 + 8 - 4.0F + 5.0F) - Math.max(1, dpToPx(activity, 2)) / 2;
    }

    public void refresh() {
        ValueAnimator running = animator;
        // The field is cleared before cancel, so code triggered by the cancellation sees no
        // current animation.
        animator = null;
        if (running != null) running.cancel();
        for (int row = 0; row < 4; row++) {
            // SORT_ORDER maps a display row to a chip code and must hold four values from 0 to 3.
            // The loop bound of 4 matches the length of chipViews.
            int source = TodoDayOrganizeHelpActivity.SORT_ORDER[row];
            LinearLayout chip = chipViews[source];
            TextView text = (TextView) chip.getChildAt(0);
            // Rows sit 40dp apart starting at 8dp, and rows 2 and 3 drop another 10dp to leave
            // room for the divider. For example, row 3 lands at 8 + 120 + 10 = 138dp and its 32dp
            // chip ends at 170dp, inside the 178dp stage.
            chip.setTranslationY(dpToPx(activity, 8 + row * 40) + (row >= 2 ? dpToPx(activity, 10) : 0));
            // Codes 0 and 1 are important and codes 1 and 3 are completed. So code 1 shows
            // title-coloured struck-through text and code 2 shows help-coloured plain text.
            boolean important = source == 0 || source == 1;
            boolean completed = source == 1 || source == 3;
            text.setTextColor(important ? activity.titleColor : activity.helpColor);
            text.setText(statusLabel(source, important));
            text.getPaint().setStrikeThruText(completed);
            // Changing the paint's strike flag alone does not redraw the text, so the view is
            // invalidated.
            text.invalidate();
        }
        divider.setAlpha(1.0f);
        divider.setTranslationY(chipTop(2));
        playButton.setText("▶ 播放动画");
    }

}
