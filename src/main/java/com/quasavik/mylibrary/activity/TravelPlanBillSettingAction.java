/*
 * Opens the class or subclass picker for one bill row of a travel plan bill setting screen. Both
 * modes load the bill classes through kotlin.reflect.w_2.getBillClasses with an empty string, read
 * the current class from binding.second, and send the pick to a TravelPlanBillSettingListener made
 * with the same activity, binding and index. Mode 0 shows every class with its subclasses in a
 * FlowLayoutPop; any other mode shows a BillSubclassPop for the current class, or a toast when
 * there are no bill classes.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.ChoiceGroup;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillSubclassPop;
import com.quasavik.mylibrary.pop.FlowLayoutPop;

import function.ObjectConsumer;

import app.holder.MultiTaskCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class TravelPlanBillSettingAction implements ObjectConsumer {
    public final int mode;
    public final TravelPlanBillSettingActivity activity;
    public final MultiTaskCallback binding;
    /**
     * Handed unchanged to every TravelPlanBillSettingListener made here.
     */
    public final int index;

    public TravelPlanBillSettingAction(TravelPlanBillSettingActivity activity, MultiTaskCallback binding, int index, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.binding = binding;
        this.index = index;
    }

    @Override
    public final void accept(Object arg) {
        int mode = this.mode;
        int index = this.index;
        MultiTaskCallback binding = this.binding;
        TravelPlanBillSettingActivity activity = this.activity;
        switch (mode) {
            case 0:
                kotlin.Unit event = (kotlin.Unit) arg;
                int i = TravelPlanBillSettingActivity.DEFAULT_VALUE;
                Context context = activity.getApplicationContext();
                ArrayList<BillClassBean> billClasses = kotlin.reflect.w_2.getBillClasses(context, "");
                // group the subclasses by their class, keeping the original order
                LinkedHashMap<String, ChoiceGroup> groupMap = new LinkedHashMap<>();
                for (BillClassBean bean : billClasses) {
                    String className = bean.getMyClass();
                    // The first bean of a class creates its group and later ones append to it, so
                    // A/x, B/y, A/z give A [x, z] and B [y]; repeated subclasses are kept.
                    if (!groupMap.containsKey(className)) {
                        groupMap.put(className, new ChoiceGroup(className, new ArrayList<>()));
                    }
                    groupMap.get(className).options.add(bean.getSubclass());
                }
                TravelPlanBillSettingActivity act = activity;
                Context appContext = act.getApplicationContext();
                // LinkedHashMap keeps first-seen class order, and the copied list carries that
                // order into the popup.
                ArrayList<ChoiceGroup> groups = new ArrayList<>(groupMap.values());
                String myClass = ((TextView) binding.second).getText().toString();
                String subclass = ((TextView) binding.owner).getText().toString();
                TravelPlanBillSettingListener listener = new TravelPlanBillSettingListener(activity, binding, index);
                // classPop is assigned before showing, so the activity holds the popup now on
                // screen.
                act.classPop = new FlowLayoutPop(appContext, groups, myClass, subclass, true, listener);
                act.classPop.showPopupWindow();
                break;
            default:
                kotlin.Unit event2 = (kotlin.Unit) arg;
                int i2 = TravelPlanBillSettingActivity.DEFAULT_VALUE;
                Context ctx = activity.getApplicationContext();
                ArrayList<BillClassBean> billClasses2 = kotlin.reflect.w_2.getBillClasses(ctx, "");
                // This mode stops with a toast on an empty list, whereas mode 0 still opens a
                // FlowLayoutPop with no groups.
                if (billClasses2.isEmpty()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "暂无数据");
                } else {
                    BillSubclassPop subclassPopup = new BillSubclassPop(activity.getApplicationContext(),
                            ((TextView) binding.second).getText().toString(), billClasses2);
                    subclassPopup.onPickListener = new TravelPlanBillSettingListener(activity, binding, index);
                    subclassPopup.showPopupWindow();
                }
                break;
        }
    }
}
