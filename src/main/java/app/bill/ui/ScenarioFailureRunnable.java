/*
 * Reports a failed request or refresh for the stage detail fragment with a toast, then re-enables
 * the image view that the refresh action disables before it starts its background thread.
 */
package app.bill.ui;

import android.widget.ImageView;

import com.quasavik.mylibrary.data.AppDataUtils;

public final class ScenarioFailureRunnable implements Runnable {
    /** 0 reports a failed request, any other value a failed refresh. */
    public final int kind;
    public final BillTrackStageDetailFragment fragment;

    public ScenarioFailureRunnable(BillTrackStageDetailFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        final BillTrackStageDetailFragment fragment = this.fragment;
        // Both branches re-enable the view; they differ only in the toast text.
        switch (kind) {
            case 0: {
                AppDataUtils.showLongToast(fragment.requireContext(), "请求失败");
                // The binding can be null if the fragment's view was destroyed while the work ran,
                // so the view is touched only when it still exists.
                if (fragment.binding != null) ((ImageView) fragment.binding.userId).setEnabled(true);
                return;
            }
            default: {
                AppDataUtils.showLongToast(fragment.requireContext(), "刷新失败");
                if (fragment.binding != null) ((ImageView) fragment.binding.userId).setEnabled(true);
            }
        }
    }
}
