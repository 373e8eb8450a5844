package listeners;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.quasavik.mylibrary.activity.PersonalActivity;

/**
 * Kind 1: PersonalActivity's collapsing header. The expanded close button fades out and the
 * collapsed bar's close button and toolbar fade in as the bar scrolls up.
 */
public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    public final PersonalActivity activity;
    public final int kind;

    public AppBarOffsetListener(PersonalActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int range = appBarLayout.getTotalScrollRange();
        float collapsed = range == 0 ? 0f : Math.min(1f, -verticalOffset / (float) range);
        View closeButton = activity.binding.closeButton;
        closeButton.setAlpha(1f - collapsed);
        activity.binding.ivClose2.setAlpha(collapsed);
        activity.binding.toolbar.setAlpha(collapsed);
    }
}
