package androidx.media3.session;

import android.text.TextUtils;

import com.quasavik.mylibrary.bean.WorkTaskBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.PopupResultCallback;
import com.quasavik.mylibrary.pop.PropertyItem;
import com.quasavik.mylibrary.pop.TripleStringFlagCheck;
import com.quasavik.mylibrary.utils.AppUtils;

import app.galraria.ProgressController;
import app.localdata.LocalDataUtils;
import app.reflection.CallbackDispatcher;
import app.work.ui.WorkTaskListFragment;

/**
 * A pick or confirm of a popup, with what it applies to; a is the kind, b the screen, c the flag,
 * d the item. 4: a time picked for a calendar row (b CalendarMainFragment, d the row, c start or
 * end), read by the time popup's save handler. 6: the new life-rule template typed in
 * GalraRiaTemplateInputPop is added to the rule of b (a ProgressController). 7: the status (c) or
 * priority of task d picked in WorkTaskPropertyPop is saved, and b (WorkTaskListFragment) reloads.
 */
public final class PopupPickCallback implements TripleStringFlagCheck, PopupResultCallback {
    public final int a;
    public final Object b;
    public final boolean c;
    public final Object d;

    public PopupPickCallback(Object b, boolean c, Object d, int a) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public PopupPickCallback(Object b, Object d, boolean c, int a) {
        this(b, c, d, a);
    }

    /** Kind 6: name, note and score of the new template, and whether it is active. */
    @Override
    public boolean validate(String name, String note, String score, boolean active) {
        ProgressController controller = (ProgressController) b;
        if (TextUtils.isEmpty(name)) {
            AppDataUtils.showLongToast(controller.getContext(), "\u8bf7\u8f93\u5165\u884c\u4e3a\u540d\u79f0");
            return false;
        }
        int value;
        try {
            value = TextUtils.isEmpty(score) ? 0 : Integer.parseInt(score.trim());
        } catch (NumberFormatException e) {
            AppDataUtils.showLongToast(controller.getContext(), "\u5206\u503c\u683c\u5f0f\u9519\u8bef");
            return false;
        }
        kotlin.reflect.w_2.insertGalraRiaAction(controller.ruleId, value, controller.getContext(), name, note, active);
        return true;
    }

    /** Kind 7: the picked status or priority. */
    @Override
    public void onResult(PropertyItem item) {
        WorkTaskListFragment fragment = (WorkTaskListFragment) b;
        if (fragment.getContext() == null) return;
        WorkTaskBean task = (WorkTaskBean) d;
        if (c) {
            task.setState(item.key);
        } else {
            task.setPriority(item.key);
        }
        task.setUpdated_at(AppUtils.now());
        // CallbackDispatcher kind 17 reloads the list (its target's g) whether the save succeeds.
        LocalDataUtils.createProjectService(fragment.requireContext().getApplicationContext())
                .saveTask(task, new CallbackDispatcher(new androidx.appcompat.widget.FiveViewBinding(task, item, null, null, null, fragment, 0), 17));
    }
}
