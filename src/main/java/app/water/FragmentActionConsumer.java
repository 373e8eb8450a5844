/*
 * Turns an event for WaterFragment into an action chosen by mode. Modes 0 and 1, for the add
 * button and the wave view, open the quick drink pop. Any other mode, 2 for the set-target text
 * and 3 from the quick pop, opens WaterSettingActivity.
 */
package app.water;

import androidx.fragment.app.FragmentActivity;

import com.quasavik.mylibrary.activity.WaterSettingActivity;

import app.dispatch.UiHelper;
import function.ObjectConsumer;
import kotlin.Unit;

public final class FragmentActionConsumer implements ObjectConsumer {
    public final int mode;
    public final WaterFragment fragment;

    public FragmentActionConsumer(WaterFragment waterFragment, int i) {
        this.mode = i;
        this.fragment = waterFragment;
    }

    @Override
    public final void accept(Object obj) {
        int i = this.mode;
        WaterFragment waterFragment = this.fragment;
        switch (i) {
            case 0: {
                Unit event = (Unit) obj;
                int code = WaterFragment.DEFAULT_CODE;
                waterFragment.showQuickPop();
                return;
            }
            case 1: {
                Unit event = (Unit) obj;
                int code = WaterFragment.DEFAULT_CODE;
                waterFragment.showQuickPop();
                return;
            }
            default: {
                Unit event = (Unit) obj;
                int code = WaterFragment.DEFAULT_CODE;
                // requireActivity throws if the fragment is detached, so this path relies on the
                // fragment still being attached when the event fires.
                FragmentActivity activity = waterFragment.requireActivity();
                int settingValue = WaterSettingActivity.DEFAULT_VALUE;
                UiHelper.startFragmentActivity(activity, WaterSettingActivity.class);
                return;
            }
        }
    }
}
