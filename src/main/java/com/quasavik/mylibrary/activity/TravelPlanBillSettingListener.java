/*
 * Handles bill-class choices made in popups for one TravelPlanBillSettingActivity, with the
 * MultiTaskCallback and type fixed at construction. A picked BillClassBean, or a major/subclass
 * pair from onSave, goes to activity.saveBillClass. onSave also dismisses the activity's classPop.
 * onClear opens a BillClassAddPop, and onInput opens a text popup for adding a subclass; each is
 * wired back through a helper callback that receives this listener.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.pop.BillClassAddPop;
import com.quasavik.mylibrary.pop.ClassPickListener;
import com.quasavik.mylibrary.pop.DataPickCallback;
import com.quasavik.mylibrary.pop.GetTextPop;

import app.holder.MultiTaskCallback;
import razerdp.basepopup.BasePopupWindow;

public final class TravelPlanBillSettingListener implements DataPickCallback, ClassPickListener {
    public final TravelPlanBillSettingActivity activity;
    public final MultiTaskCallback category;
    public final int type;

    public TravelPlanBillSettingListener(TravelPlanBillSettingActivity activity, MultiTaskCallback category, int type) {
        this.activity = activity;
        this.category = category;
        this.type = type;
    }

    @Override
    public final void onClear() {
        BillClassAddPop pop = new BillClassAddPop(activity.getApplicationContext(), "0", new TravelPlanCallback2(this, 3));
        pop.showPopupWindow();
    }

    @Override
    public final void onSave(String majorCategory, String subCategory) {
        activity.saveBillClass(category, type, majorCategory, subCategory);
        BasePopupWindow basePopupWindow = activity.classPop;
        // classPop may be null, for example when no class popup was created, so dismiss is only
        // called on a real instance.
        if (basePopupWindow != null) {
            basePopupWindow.dismiss(true);
        }
    }

    @Override
    public final void onInput(String category) {
        GetTextPop pop = new GetTextPop(activity.getApplicationContext(), "添加小类：");
        // The parameter named category hides the field of the same name, so the dispatcher gets
        // the typed string, not the MultiTaskCallback.
        pop.setTextListener(new CallbackDispatcher3(this, category, 9));
        pop.showPopupWindow();
    }

    @Override
    public final void onClassPicked(BillClassBean bean) {
        // getMyClass turns null into "", but getSubclass returns its value unchanged, so
        // saveBillClass may receive a null subcategory.
        String majorCategory = bean.getMyClass();
        String subCategory = bean.getSubclass();
        activity.saveBillClass(category, type, majorCategory, subCategory);
    }
}
