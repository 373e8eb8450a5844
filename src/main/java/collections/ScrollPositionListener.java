package collections;

import androidx.core.widget.NestedScrollView;

import com.quasavik.mylibrary.activity.PersonalInformationActivity;

import app.ui.callbacks.GlobalLayoutRunner;

/**
 * PersonalInformationActivity's form scroll: the section (1..7) whose anchor the scroll has passed
 * last becomes the activity's pageIndex. The anchors' tops come last section first.
 */
public final class ScrollPositionListener implements NestedScrollView.OnScrollChangeListener {
    public final GlobalLayoutRunner runner;
    public final int[] tops;

    public ScrollPositionListener(GlobalLayoutRunner runner, int top7, int top6, int top5, int top4, int top3, int top2, int top1) {
        this.runner = runner;
        this.tops = new int[]{top7, top6, top5, top4, top3, top2, top1};
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        int page = 1;
        for (int i = 0; i < tops.length; i++) {
            if (scrollY >= tops[i]) {
                page = tops.length - i;
                break;
            }
        }
        ((PersonalInformationActivity) runner.target).pageIndex = page;
    }
}
