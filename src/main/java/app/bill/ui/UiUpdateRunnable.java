package app.bill.ui;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import app.home.TodoAggregationFragment;
import calendar.MonthTimelineFragment;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.CloudUploadPop;

import remote.RemoteCallback;

public final class UiUpdateRunnable implements Runnable {
    public final Object target;
    public final int total;
    public final int kind;
    public final int value;

    /**
     * The arguments come in the order value, target, total, kind, which differs from the field
     * order.
     */
    public UiUpdateRunnable(int value, Object target, int total, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.total = total;
    }

    @Override
    public final void run() {
        switch(kind){
            case 0:
                BillTrackModuleListFragment fragment = (BillTrackModuleListFragment) target;
                int i = BillTrackModuleListFragment.DEFAULT_PERIOD;
                fragment.reloadModules();
                // A value of 0 means there was no data for today; otherwise total is reported as
                // the number of refreshed records.
                if (value == 0) {
                    AppDataUtils.showLongToast(fragment.requireContext(), "无今日数据");
                } else {
                    AppDataUtils.showLongToast(fragment.requireContext(), "已刷新 " + total + " 条记录");
                }
                if (fragment.binding != null) {
                    ((ImageView) fragment.binding.iconView).setEnabled(true);
                }
                break;
            case 1:
                MonthTimelineFragment monthTimelineFragment = (MonthTimelineFragment) target;
                int i4 = MonthTimelineFragment.DEFAULT_MODE;
                if (monthTimelineFragment.isViewReady()) {
                    // Centres the offset (total - 1) * value on screen; for example, total 5,
                    // value 40 and a 300-pixel-wide view give 160 - 150 = 10, and negative results
                    // clamp to 0.
                    int ratio = (total - 1) * value - ((HorizontalScrollView) monthTimelineFragment.binding.d).getWidth() / 2;
                    ((HorizontalScrollView) monthTimelineFragment.binding.d).smoothScrollTo(Math.max(0, ratio), 0);
                }
                break;
            case 2:
                TodoAggregationFragment todoAggregationFragment = (TodoAggregationFragment) target;
                if (todoAggregationFragment.binding != null) {
                    int rightContainer = todoAggregationFragment.binding.rightView.getWidth();
                    // A width of 0 means rightView has no size yet, so the same update is posted
                    // to it again to retry later.
                    if (rightContainer <= 0) {
                        if (todoAggregationFragment.binding != null) {
                            todoAggregationFragment.binding.rightView.post(new UiUpdateRunnable(value, todoAggregationFragment, total, 2));
                        }
                    } else {
                        ViewGroup.LayoutParams lp = todoAggregationFragment.binding.iconView.getLayoutParams();
                        // The bar takes total/value of the container width: total 3, value 4 and
                        // width 200 give 150. A value of 0 yields 0 rather than a division by
                        // zero. The layout params are set only when the width changes.
                        int targetWidth = value == 0 ? 0 : Math.round(total * 1.0f / value * rightContainer);
                        if (lp.width != targetWidth) {
                            lp.width = targetWidth;
                            todoAggregationFragment.binding.iconView.setLayoutParams(lp);
                        }
                    }
                }
                break;
            default:
                RemoteCallback remoteCallback = (RemoteCallback) target;
                CloudUploadPop cloudUploadPop = remoteCallback.uploadPop;
                // The max is at least 1 even when total is 0, and the text shows the raw counts,
                // e.g. 3 / 10.
                cloudUploadPop.progressBar.setMax(Math.max(total, 1));
                cloudUploadPop.progressBar.setProgress(value);
                cloudUploadPop.progressText.setText(value + " / " + total);
                break;
        }
    }
}
