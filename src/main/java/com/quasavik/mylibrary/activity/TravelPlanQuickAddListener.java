/*
 * Drives the quick-add screen for a travel plan item. As an insets listener, it keeps the root
 * layout's bottom padding at the larger of the keyboard height and the navigation bar height. As
 * an event consumer, picked by mode: mode 1 closes the screen, and modes 2 to 5 set the item type
 * to 0 to 3 and refresh the type selection. Any other mode checks the name and sends a new info
 * bean to the plan repository.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import function.ObjectConsumer;

public final class TravelPlanQuickAddListener implements androidx.core.view.OnApplyWindowInsetsListener, ObjectConsumer {
    public final int mode;
    public final TravelPlanQuickAddActivity activity;

    public TravelPlanQuickAddListener(TravelPlanQuickAddActivity activity,int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final androidx.core.view.WindowInsetsCompat onApplyWindowInsets(View v, androidx.core.view.WindowInsetsCompat insets) {
        int noTab = TravelPlanQuickAddActivity.NO_TAB;
        activity.getClass();
        int ime = insets.getInsets(8).bottom; // typeMask 8 is ime
        int navigationBars = insets.getInsets(2).bottom; // typeMask 2 is navigationBars
        ((FrameLayout) activity.viewBinding.rootLayout).setPadding(0, 0, 0, Math.max(ime, navigationBars));
        // The insets are returned as received, so they are passed on rather than consumed.
        return insets;
    }

    @Override
    public final void accept(Object object) {
        // Mode 0 has no case here, so it falls to default and saves. onApplyWindowInsets ignores
        // mode, so a mode-0 instance can still serve as the insets listener.
        switch (mode) {
            case 1:
                kotlin.Unit event = (kotlin.Unit) object;
                int noTab = TravelPlanQuickAddActivity.NO_TAB;
                activity.finish();
                break;
            case 2:
                kotlin.Unit event2 = (kotlin.Unit) object;
                // Each type button stores its index in selectedType, and the save path reads that
                // value later, so the last tap decides the type.
                activity.selectedType = 0;
                activity.updateTypeSelection();
                break;
            case 3:
                kotlin.Unit event3 = (kotlin.Unit) object;
                activity.selectedType = 1;
                activity.updateTypeSelection();
                break;
            case 4:
                kotlin.Unit event4 = (kotlin.Unit) object;
                activity.selectedType = 2;
                activity.updateTypeSelection();
                break;
            case 5:
                kotlin.Unit event5 = (kotlin.Unit) object;
                activity.selectedType = 3;
                activity.updateTypeSelection();
                break;
            default:
                kotlin.Unit event0 = (kotlin.Unit) object;
                String name = CommonHelper.getTrimmedText((EditText) activity.viewBinding.etName);
                // A blank name is refused with a toast, and focus moves to the name field.
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入名称");
                    ((EditText) activity.viewBinding.etName).requestFocus();
                    return;
                }
                // The first argument is an empty string and the fifth is false. The remark is
                // trimmed, while the link is passed exactly as typed.
                TravelPlanInfoBean bean = new TravelPlanInfoBean(
                        "",
                        activity.planId,
                        name,
                        activity.selectedType,
                        false,
                        CommonHelper.getTrimmedText((EditText) activity.viewBinding.etRemark),
                        ((EditText) activity.viewBinding.etLink).getText().toString()
                );
                // The bean carries the activity's planId and selected type; the repository result
                // goes to TravelPlanCallback2 with code 9.
                activity.planRepository.updateInfo(bean, new TravelPlanCallback2(activity, 9));
                break;
        }
    }
}
