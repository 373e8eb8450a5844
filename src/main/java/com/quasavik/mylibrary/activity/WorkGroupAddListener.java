/*
 * Dispatches the work group editor's actions by mode through one class that serves as an RxJava
 * consumer and as an option listener. accept opens the status picker, color picker or a date
 * picker, closes the screen, saves the group, or runs a two-tap delete. All of these work on
 * fields shared on the activity: statusIndex, color, startDate, endDate, bean and enabled. The
 * status picker gets a listener with mode 7 whose onOptionSelected writes the chosen index back,
 * and the two date pickers get listeners with modes 8 and 9.
 */
package com.quasavik.mylibrary.activity;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.WorkGroupBean;
import com.quasavik.mylibrary.pop.ColorPickerBottomPop;
import com.quasavik.mylibrary.pop.CommonTypeSelectPop;
import com.quasavik.mylibrary.pop.OptionListener;
import com.lxj.xpopup.core.BasePopupView;

import java.util.List;

import app.localdata.LocalDataUtils;

public final class WorkGroupAddListener implements io.reactivex.rxjava3.functions.Consumer,
        OptionListener, ActivityMarker {

    /**
     * Modes 0 to 5 have their own branches in accept. Any other value, including 7, 8 and 9, opens
     * the status picker there.
     */
    public final int mode;
    public final WorkGroupAddActivity activity;

    public WorkGroupAddListener(WorkGroupAddActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object object) {
        int mode = this.mode;
        List<String> list;
        WorkGroupAddActivity wgaactivity;
        switch (mode) {
            // The picker starts at the current statusIndex and is anchored on binding.footer.
            default:
                list = WorkGroupAddActivity.STATUS_LABELS;
                wgaactivity = activity;
                wgaactivity.hideKeyboard();
                int statusIndex = wgaactivity.statusIndex;
                OptionListener OptionListener = new WorkGroupAddListener(wgaactivity, 7);

                List<String> statusLabels = WorkGroupAddActivity.STATUS_LABELS;

                CommonTypeSelectPop CommonTypeSelectPop;
                CommonTypeSelectPop = new CommonTypeSelectPop(wgaactivity, statusLabels, statusIndex, OptionListener);
                CommonTypeSelectPop.showPopupWindow((TextView) wgaactivity
                        .binding.footer);
                break;
            case 0:
                list = WorkGroupAddActivity.STATUS_LABELS;
                activity.finish();
                break;
            case 1:
                wgaactivity = activity;
                String text;
                String description;
                // Nothing is saved unless UiHelper.isTextEmpty returns false for the name input.
                if (!app.dispatch.UiHelper.isTextEmpty((EditText) wgaactivity.binding
                        .image) && !app.dispatch.UiHelper.isTextEmpty((EditText) wgaactivity.
                        binding.image)) {
                    text = ((EditText) wgaactivity.
                            binding.image).getText().toString();
                    description = ((EditText) wgaactivity.
                            binding.field).getText().toString();
                    // Indexed by statusIndex in parallel with STATUS_LABELS, so the index must
                    // stay within 0 to 4; for example, 1 stores "in_progress".
                    String[] statusValues = new String[]{"planned", "in_progress", "done", "paused", "cancelled"};
                    String status1 = statusValues[activity.statusIndex];

                    // With no bean, a new group is built and passed to updateGroup. Otherwise the
                    // existing bean is updated in place and passed to showGroupDetail. Both report
                    // to CallbackDispatcher6 with code 28.
                    if (wgaactivity.bean == null) {
                        WorkGroupBean workGroupBean = new WorkGroupBean();
                        workGroupBean.setName(text);
                        workGroupBean.setDescription(description);
                        workGroupBean.setColor(wgaactivity.color);
                        workGroupBean.setStart_date(wgaactivity.startDate);
                        workGroupBean.setEnd_date(wgaactivity.endDate);
                        workGroupBean.setStatus(status1);
                        LocalDataUtils.createProjectService(wgaactivity.getApplicationContext())
                                .updateGroup(workGroupBean, new CallbackDispatcher6(wgaactivity, 28));
                    } else {
                        WorkGroupBean workGroupBean = wgaactivity.bean;
                        workGroupBean.setName(text);
                        wgaactivity.bean.setDescription(description);
                        wgaactivity.bean.setColor(wgaactivity.color);
                        wgaactivity.bean.setStart_date(wgaactivity.startDate);
                        wgaactivity.bean.setEnd_date(wgaactivity.endDate);
                        wgaactivity.bean.setStatus(status1);
                        LocalDataUtils.createProjectService(wgaactivity.getApplicationContext())
                                .showGroupDetail(wgaactivity.bean, new CallbackDispatcher6(wgaactivity, 28));
                    }
                }
                break;
            case 2:
                wgaactivity = activity;
                // When enabled is true, delete takes two taps. The first clears enabled and turns
                // the button into a red confirmation with white text and all paint flags cleared.
                // The second calls attachStage with the bean id. Without a bean nothing happens.
                if (wgaactivity.bean != null) {
                    if (wgaactivity.enabled) {
                        wgaactivity.enabled = false;
                        ((TextView) wgaactivity.
                                binding.item).setText("是否删除");
                        ((TextView) wgaactivity.
                                binding.item).getPaint().setFlags(0);
                        ((TextView) wgaactivity.
                                binding.item).setTextColor(wgaactivity.getColor(R.color.white));
                        ((FrameLayout) wgaactivity.
                                binding.container).setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    } else {
                        String id = wgaactivity.bean.getId();
                        LocalDataUtils.createProjectService(wgaactivity.getApplicationContext())
                                .attachStage(new AdapterItemListener(wgaactivity, 4), id);
                    }
                }
                break;
            case 3:
                list = WorkGroupAddActivity.STATUS_LABELS;
                wgaactivity = activity;

                // The builder's popupInfo gets shadow, destroy-on-dismiss and dismiss-on-back, and
                // is then assigned to the color picker directly before show.
                com.lxj.xpopup.XPopup.Builder PopupBuilder = new com.lxj.xpopup.XPopup.Builder();
                Boolean bool = true;
                PopupBuilder.popupInfo.hasShadowBg = bool;
                PopupBuilder.popupInfo.isDestroyOnDismiss = true;

                PopupBuilder.popupInfo.isDismissOnBackPressed = bool;
                String color = wgaactivity.color;
                // The picker opens on the current color, and TravelPlanCallback2 with code 11
                // receives the chosen color.
                TravelPlanCallback2 TaskCallback2 = new TravelPlanCallback2(wgaactivity, 11);

                BasePopupView ColorPickerBottomPop = new ColorPickerBottomPop(wgaactivity,
                        color, TaskCallback2);
                ColorPickerBottomPop.popupInfo = PopupBuilder.popupInfo;
                ColorPickerBottomPop.show();
                break;
            // Modes 4 and 5 each hide the keyboard and open the shared date picker, passing
            // listeners with modes 9 and 8 respectively.
            case 4:
                list = WorkGroupAddActivity.STATUS_LABELS;
                wgaactivity = activity;
                wgaactivity.hideKeyboard();

                WorkGroupAddListener WorkGroupAddListener;
                WorkGroupAddListener = new WorkGroupAddListener(wgaactivity, 9);
                wgaactivity.showDatePicker(WorkGroupAddListener);
                break;
            case 5:
                list = WorkGroupAddActivity.STATUS_LABELS;
                wgaactivity = activity;
                wgaactivity.hideKeyboard();

                WorkGroupAddListener = new WorkGroupAddListener(wgaactivity, 8);
                wgaactivity.showDatePicker(WorkGroupAddListener);
        }
    }

    @Override
    public final void onOptionSelected(int position, String option) {
        // Nothing changes when the same index is picked again. The footer label is read from
        // STATUS_LABELS by position, not taken from option.
        int current = this.activity.statusIndex;
        if (current != position) {
            this.activity.statusIndex = position;
            ((TextView) this.activity.binding.footer)
                    .setText((CharSequence) WorkGroupAddActivity.STATUS_LABELS.get(position));
        }
    }


}
