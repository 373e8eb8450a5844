/*
 * Routes the results of calendar data operations back to the owning CalendarMainFragment, with
 * behaviour chosen by the kind fixed at construction. Errors become long toasts for every kind. A
 * success either binds a loaded role list, reloads the view after a write, or feeds a role list
 * into a role popup that is created once and then reused. Each success path first checks that the
 * fragment's view is still attached and drops the result otherwise.
 */
package calendar;

import android.content.Context;

import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.CalendarRolePop;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import app.data2.OperationCallback;
import app.data2.WeekResultCallback;

/**
 * 日历相关的“操作结果”回调容器：
 * <br>kind = 0 <-> 列表载入后交给页面绑定；
 * <br>kind = 1 <-> 填充今天的空隙成功后提示并刷新；
 * <br>kind = 2 <-> 成功后刷新视图；
 * <br>其它 <-> 列表载入后弹出角色弹窗。
 */
public final class CalendarResultCallback implements OperationCallback, WeekResultCallback {
    public final int kind;
    public final CalendarMainFragment presenter;
    public final Context context;

    /**
     * kind is not checked, so any value other than 0, 1 or 2 takes the default branches, which
     * cast the success data to ArrayList.
     */
    public CalendarResultCallback(CalendarMainFragment presenter, Context context, int kind) {
        this.kind = kind;
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public void onError3(String str) {
        // All four branches show the message the same way, so kind only matters for success
        // results.
        int i = this.kind;
        Context context = this.context;
        switch (i) {
            case 0:
                AppDataUtils.showLongToast(context, str);
                return;
            case 1:
                AppDataUtils.showLongToast(context, str);
                return;
            case 2:
                AppDataUtils.showLongToast(context, str);
                return;
            default:
                AppDataUtils.showLongToast(context, str);
                return;
        }
    }

    /**
     * Kinds 1 and 2 call this after a successful write: with the view attached it posts a status
     * refresh and reloads the fragment's data, and kind 1 also shows a toast saying today's gap
     * was filled.
     */
    public final void refresh() {
        switch (kind) {
            case 1: {
                int weekStamp = CalendarMainFragment.DEFAULT_INDEX;
                if (presenter.isViewAttached()) {
                    AppDataUtils.showLongToast(context, "已填充到今天的空隙");
                    CalendarMainFragment.postStatusRefresh();
                    presenter.reloadData();
                    return;
                }
                return;
            }
            default: {
                int weekStamp = CalendarMainFragment.DEFAULT_INDEX;
                if (presenter.isViewAttached()) {
                    CalendarMainFragment.postStatusRefresh();
                    presenter.reloadData();
                    return;
                }
                return;
            }
        }
    }

    @Override
    public void onSuccess(Object data) {
        switch (kind) {
            case 0: {
                List list = (List) data;
                int weekStamp = CalendarMainFragment.DEFAULT_INDEX;
                if (presenter.isViewAttached()) {
                    // Kind 0 hands the loaded list straight to the fragment to build the role
                    // header.
                    presenter.bindRoleHeader(list);
                }
                return;
            }
            case 1: {
                CalendarWeekBean weekBean = (CalendarWeekBean) data;
                refresh();
                return;
            }
            case 2: {
                CalendarWeekBean weekBean2 = (CalendarWeekBean) data;
                refresh();
                return;
            }
            default: {
                ArrayList list2 = (ArrayList) data;
                int weekStamp = CalendarMainFragment.DEFAULT_INDEX;
                if (presenter.isViewAttached()) {
                    // The popup is kept on the fragment, so later loads reuse it and the
                    // week-select listener is attached only when it is first built.
                    if (presenter.rolePop == null) {
                        presenter.rolePop = new CalendarRolePop(this.context);
                        presenter.rolePop.weekSelectListener = new blogger.EventDispatcher(this, 1);
                    }
                    // Each load resets the popup with the new list, the start of the week
                    // containing today, and zero values for the last two arguments before showing
                    // it.
                    presenter.rolePop.setup(list2, CalendarMainFragment.weekStartDate(AppUtils.todayDate()), 0, 0.0);
                    presenter.rolePop.showPopupWindow();
                    return;
                }
                return;
            }
        }
    }
}
