/*
 * Handles the buttons of the progress project edit screen: back, save, the two date pickers and
 * delete. Save reads both date labels; when a loaded project's dates changed, it asks whether
 * linked tasks should follow before saving, and otherwise it saves at once. Delete asks for
 * confirmation and only responds when a project is loaded.
 */
package com.quasavik.mylibrary.activity;

import android.widget.TextView;

import com.quasavik.mylibrary.bean.ProgressProjectBean;
import com.quasavik.mylibrary.pop.OkOrCancelPop;

import app.dispatch.UiHelper;
import function.ObjectConsumer;

public final class ProgressVisualizationEditClickHandler implements ObjectConsumer {
    /**
     * 0 finishes, 1 saves, 2 and 3 open the date picker with true and false, and any other value
     * asks to delete.
     */
    public final int action;
    public final ProgressVisualizationEditActivity activity;

    public ProgressVisualizationEditClickHandler(ProgressVisualizationEditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        switch (this.action) {
            case 0: {
                kotlin.Unit event = (kotlin.Unit) obj;
                ProgressVisualizationEditActivity editActivity = this.activity;
                int code = ProgressVisualizationEditActivity.DEFAULT_CODE;
                editActivity.finish();
                return;
            }
            case 1: {
                kotlin.Unit event = (kotlin.Unit) obj;
                ProgressVisualizationEditActivity editActivity = this.activity;
                // binding.h supplies the start date and binding.g the end date, both trimmed.
                String startDate = UiHelper.getTrimmedText((TextView) editActivity.binding.h);
                String endDate = UiHelper.getTrimmedText((TextView) editActivity.binding.g);
                ProgressProjectBean bean = editActivity.bean;
                // 日期有变化时询问是否同步修改关联任务
                if (bean != null && (!bean.getStartDate().equals(startDate) || !editActivity.bean.getEndDate().equals(endDate))) {
                    // A change in either date is enough to prompt, and the dialog is skipped when
                    // bean is null.
                    OkOrCancelPop okOrCancelPop = new OkOrCancelPop(editActivity.getApplicationContext(), "是否同步修改关联任务的时间？", "同步修改", "不需要");
                    // Both the ok callback and the callback field get their own
                    // ProgressEditCallback carrying the same edited dates read above.
                    okOrCancelPop.setOkCallback(new ProgressEditCallback(editActivity, startDate, endDate));
                    okOrCancelPop.callback = new ProgressEditCallback(editActivity, startDate, endDate);
                    okOrCancelPop.showPopupWindow();
                    return;
                }
                // Reached when there is no bean or when neither date changed, and the dates are
                // passed to saveProject with false.
                editActivity.saveProject(startDate, endDate, false);
                return;
            }
            case 2: {
                kotlin.Unit event = (kotlin.Unit) obj;
                ProgressVisualizationEditActivity editActivity = this.activity;
                int code = ProgressVisualizationEditActivity.DEFAULT_CODE;
                editActivity.showDatePicker(true);
                return;
            }
            case 3: {
                kotlin.Unit event = (kotlin.Unit) obj;
                ProgressVisualizationEditActivity editActivity = this.activity;
                int code = ProgressVisualizationEditActivity.DEFAULT_CODE;
                editActivity.showDatePicker(false);
                return;
            }
            default: {
                kotlin.Unit event = (kotlin.Unit) obj;
                ProgressVisualizationEditActivity editActivity = this.activity;
                // Without a loaded project the delete tap does nothing; with one, the confirmation
                // goes to MultiActionCallback action 22.
                if (editActivity.bean != null) {
                    OkOrCancelPop deletePop = new OkOrCancelPop(editActivity.getApplicationContext(), "确定删除该数据（子任务也会同步删除）？");
                    deletePop.setOkCallback(new MultiActionCallback(editActivity, 22));
                    deletePop.showPopupWindow();
                    return;
                }
                return;
            }
        }
    }
}
