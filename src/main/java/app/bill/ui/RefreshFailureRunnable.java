/*
 * Reports a failed module refresh to the user. It shows a long toast, one message for kind 0 and
 * another for any other kind. It then re-enables the refresh icon that BillTrackListener disables
 * before a refresh. The icon is touched only while the fragment's binding still exists.
 */
package app.bill.ui;

import android.widget.ImageView;

import com.quasavik.mylibrary.data.AppDataUtils;

public final class RefreshFailureRunnable implements Runnable {
    public final int kind;
    public final BillTrackModuleListFragment fragment;

    public RefreshFailureRunnable(BillTrackModuleListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch(kind){
            case 0:
                int i = BillTrackModuleListFragment.DEFAULT_PERIOD;
                AppDataUtils.showLongToast(fragment.requireContext(), "请求失败");
                if (fragment.binding != null) {
                    ((ImageView) fragment.binding.iconView).setEnabled(true);
                }
                break;
            default:
                int i2 = BillTrackModuleListFragment.DEFAULT_PERIOD;
                AppDataUtils.showLongToast(fragment.requireContext(), "刷新失败");
                if (fragment.binding != null) {
                    ((ImageView) fragment.binding.iconView).setEnabled(true);
                }
                break;
        }
    }
}
