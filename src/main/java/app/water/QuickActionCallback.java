package app.water;

import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.QueryListener;
import com.quasavik.mylibrary.widget.OnEntryActionListener;

import model.RefreshCommand;
import app.dispatch.UiHelper;
import org.greenrobot.eventbus.EventBus;

public final class QuickActionCallback implements QueryListener, OnEntryActionListener {
    public final WaterFragment fragment;

    public QuickActionCallback(WaterFragment waterFragment) {
        this.fragment = waterFragment;
    }

    @Override // com.quasavik.mylibrary.data.QueryListener
    public final void onError(String str) {
        WaterFragment waterFragment = this.fragment;
        if (waterFragment.isAdded()) {
            AppDataUtils.showLongToast(waterFragment.requireContext(), str);
        }
    }

    /**
     * Called after a timeline entry action succeeds.
     */
    @Override // com.quasavik.mylibrary.data.QueryListener
    public final void onSuccess(Object obj) {
        WaterBean waterBean = (WaterBean) obj;
        int code = WaterFragment.DEFAULT_CODE;
        WaterFragment waterFragment = this.fragment;
        // With continuous add switched on, the popup stays open and its data is reloaded.
        // Otherwise the popup is closed.
        if (waterFragment.isQuickAddChecked()) {
            waterFragment.loadCloudWater();
        } else {
            waterFragment.dismissQuickPop();
        }
        // Tells subscribers to refresh after the change.
        EventBus.getDefault().post(new RefreshCommand());
        UiHelper.postFlagState(EventBus.getDefault());
    }
}
