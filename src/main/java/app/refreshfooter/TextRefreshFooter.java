/*
 * Extends the shared text refresh base with a no-more-data state for loading more. setNoMoreData
 * moves the title between textNothing and textPulling, but only on a real change. While the flag
 * is set, onStateChanged leaves the title alone and onFinish returns 0 without running the base
 * finish. The arrow is turned to 0 only in ReleaseToLoad and to 180 in the other handled states.
 */
package app.refreshfooter;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import app.refreshbase.TextRefreshBase;

/**
 * A load-more footer whose title shows textPulling, textRelease, textLoading ... by the pull
 * state, and textNothing once there is no more data. The screen inflates its views into it.
 */
public class TextRefreshFooter extends TextRefreshBase implements RefreshFooter {
    public boolean noMoreData;
    public String textNothing;

    public TextRefreshFooter(Context context) {
        super(context);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // A repeated call with the same value changes nothing. If the title view is not set yet,
        // only the flag is stored.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (titleText != null) {
                if (noMoreData) {
                    showTitle(textNothing, false, 0);
                } else {
                    showTitle(textPulling, true, 180);
                }
            }
        }
        // True is returned whether or not the value changed.
        return true;
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        // Returning early skips the base finish, so the progress icon is not stopped and no finish
        // or failure text replaces textNothing.
        if (noMoreData) return 0;
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (noMoreData || titleText == null) return;
        switch (newState) {
            case None:
            case PullUpToLoad:
                showTitle(textPulling, true, 180);
                break;
            // Both the loading state and the just-released state show textLoading with the arrow
            // hidden.
            case Loading:
            case LoadReleased:
                showTitle(textLoading, false, 180);
                break;
            case ReleaseToLoad:
                showTitle(textRelease, true, 0);
                break;
            case Refreshing:
                showTitle(textRefreshing, false, 180);
                break;
            default:
                break;
        }
    }
}
