/*
 * Holds one of a few deferred UI actions, chosen by the kind code `a`, and runs it either as an
 * ObjectConsumer (`accept`) or as a ContentSwitchListener (`select`). The slots `b` to `e` are
 * cast per kind, so they must be built in the order each branch expects. `accept` either opens
 * another installed app or duplicates a bill, and `select` maps a chosen contact-menu label to an
 * edit, contact or set-as-self action.
 */
package androidx.media3.session;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.quasavik.mylibrary.activity.ContactAddActivity;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.AppMultiSelectPop;
import com.quasavik.mylibrary.pop.BillBuySuccessPop;
import com.quasavik.mylibrary.pop.BillDetailCenterPop;
import com.quasavik.mylibrary.pop.ContactActionPop;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.pop.OkOrCancelPop;

import java.util.List;

import app.family.ContactMenuListener;
import app.family.FamilyContactFragment;
import app.family.TravelTaskRunnable;
import function.ObjectConsumer;

public final class u2_2 implements ContentSwitchListener, ObjectConsumer {
    public final int a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;

    public u2_2(Object first, Object second, Object third, Object fourth, int kind) {
        this.a = kind;
        this.b = first;
        this.c = second;
        this.d = third;
        this.e = fourth;
    }

    @Override
    public final void accept(Object value) {
        AppMultiSelectPop appMultiSelectPop;
        PackageManager packageManager;
        String packageName;
        Context context;
        Intent launchIntentForPackage;
        // Kind 3 launches an app; every other kind takes the bill-duplicating default branch.
        switch (this.a) {
            case 3:
                appMultiSelectPop = (AppMultiSelectPop) this.b;
                packageManager = (PackageManager) this.c;
                packageName = (String) this.d;
                context = (Context) this.e;
                int defaultValue = AppMultiSelectPop.DEFAULT_VALUE;
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity; that case shows a not-installed toast instead.
                launchIntentForPackage = packageManager.getLaunchIntentForPackage(packageName);
                if (launchIntentForPackage != null) {
                    // The new-task flag is needed when context is not an activity.
                    launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(launchIntentForPackage);
                } else {
                    AppDataUtils.showLongToast(context, "未安装目标应用");
                }
                // The selection pop is dismissed in both the launched and the not-installed case.
                appMultiSelectPop.dismiss(true);
                return;
            default:
                BillBuySuccessPop billBuySuccessPop = (BillBuySuccessPop) this.b;
                BillPayBean billPayBean = (BillPayBean) this.c;
                Runnable firstRunnable = (Runnable) this.d;
                Runnable secondRunnable = (Runnable) this.e;
                int billDefaultValue = BillBuySuccessPop.DEFAULT_VALUE;
                BillPayBean duplicateBill = BillDetailCenterPop.duplicateBill(billBuySuccessPop.getContext(), billPayBean);
                // When duplication fails, a toast is shown and the pop stays open, so neither
                // runnable is used.
                if (duplicateBill == null) {
                    AppDataUtils.showLongToast(billBuySuccessPop.getContext(), "发生异常");
                    return;
                }
                billBuySuccessPop.dismiss(true);
                // The follow-up runs on the main thread 300 ms after the dismiss, carrying the new
                // bill and both caller runnables in a TravelTaskRunnable of kind 4.
                new Handler(Looper.getMainLooper()).postDelayed(new TravelTaskRunnable(billBuySuccessPop, duplicateBill, firstRunnable, secondRunnable, 4), 300);
                return;
        }
    }

    @Override
    public final void select(int position) {
        FamilyContactFragment familyContactFragment = (FamilyContactFragment) this.b;
        List items = (List) this.c;
        ContactBean contactBean = (ContactBean) this.d;
        View view = (View) this.e;
        // The position indexes the label list this menu was built from; an out-of-range position
        // throws IndexOutOfBoundsException from `get`.
        String action = (String) items.get(position);
        switch (action) {
            case "编辑":
                ContactAddActivity.launch(familyContactFragment.requireActivity(), contactBean, false);
                return;
            case "联系":
                // The contact pop receives the phone, email and address, plus a
                // ContactMenuListener bound to this contact, and is shown anchored to `view`.
                familyContactFragment.showPopupAt(new ContactActionPop(familyContactFragment.requireActivity(), contactBean.getPhone(), contactBean.getEmail(), contactBean.getAddress(), new ContactMenuListener(familyContactFragment, contactBean)), view, 210);
                return;
            case "设为自己":
                // Setting the contact as oneself needs a confirmation; the listener runs only from
                // the OK callback.
                OkOrCancelPop okOrCancelPop = new OkOrCancelPop(familyContactFragment.getContext(), "确定将该联系人设为自己？", "确定");
                okOrCancelPop.setOkCallback(new ContactMenuListener(familyContactFragment, contactBean));
                okOrCancelPop.showPopupWindow();
                return;
            // Labels other than the three above are ignored.
            default:
                return;
        }
    }
}
