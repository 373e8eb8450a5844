/*
 * Handles the actions of WorkStageAddActivity, picked by mode: closing, saving, deleting and
 * opening the date pickers. Saving either builds a new stage or updates the one being edited,
 * using the form fields and the activity's stored dates, and passes the repository result to an
 * AdapterItemListener. Deleting takes two taps: the first turns the delete button into a red
 * confirm state, and the second calls the repository. Mode 3 and the default branch hide the
 * keyboard and pass a new listener of this class to showDatePicker.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.localdata.LocalDataUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.WorkStageBean;
import function.ObjectConsumer;

public final class WorkStageAddListener implements ObjectConsumer, EmptyMarker {
    public final int mode;
    public final WorkStageAddActivity activity;

    public WorkStageAddListener(WorkStageAddActivity activity,int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void accept(Object object) {
        switch (mode) {
            case 0:
                kotlin.Unit event = (kotlin.Unit) object;
                int defaultMode = WorkStageAddActivity.DEFAULT_MODE;
                activity.finish();
                break;
            case 1:
                kotlin.Unit event2 = (kotlin.Unit) object;
                // The save stops and returns without any message when the name field is empty.
                if (app.dispatch.UiHelper.isTextEmpty((EditText) activity.binding.d) || app.dispatch.UiHelper.isTextEmpty((EditText) activity.binding.d)) return;
                String name = ((EditText) activity.binding.d).getText().toString();
                String desc = ((EditText) activity.binding.c).getText().toString();
                // A null bean means a new stage is being added; otherwise the edited bean is
                // changed in place and then updated.
                if (activity.bean == null) {
                    WorkStageBean stage = new WorkStageBean();
                    stage.setName(name);
                    stage.setDescription(desc);
                    stage.setGroup_id(activity.groupId);
                    // New stages always start with status "planned"; the update branch leaves the
                    // existing status as it is.
                    stage.setStatus("planned");
                    stage.setStart_date(activity.startDate);
                    stage.setEnd_date(activity.endDate);
                    LocalDataUtils.getRepository(activity.getApplicationContext()).addWorkStage(stage, new AdapterItemListener(activity, 5));
                } else {
                    activity.bean.setName(name);
                    activity.bean.setDescription(desc);
                    activity.bean.setStart_date(activity.startDate);
                    activity.bean.setEnd_date(activity.endDate);
                    LocalDataUtils.getRepository(activity.getApplicationContext()).updateWorkStage(activity.bean, new AdapterItemListener(activity, 5));
                }
                break;
            case 2:
                kotlin.Unit event3 = (kotlin.Unit) object;
                // Delete does nothing while adding a stage, because no saved bean exists yet.
                if (activity.bean != null) {
                    // enabled works as a first-tap flag: while it is true, the tap only switches
                    // the button to the confirm look and clears the flag.
                    if (activity.enabled) {
                        activity.enabled = false;
                        ((TextView) activity.binding.i).setText("是否删除");
                        ((TextView) activity.binding.i).getPaint().setFlags(0);
                        ((TextView) activity.binding.i).setTextColor(activity.getColor(R.color.white));
                        ((FrameLayout) activity.binding.e).setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    } else {
                        // Reached only on a tap after the confirm state is shown. The stage is
                        // deleted by id, and the result goes to CallbackHub with code 27.
                        LocalDataUtils.getRepository(activity.getApplicationContext()).deleteWorkStage(new CallbackHub(activity, 27), activity.bean.getId());
                    }
                }
                break;
            case 3:
                kotlin.Unit event4 = (kotlin.Unit) object;
                int defaultMode4 = WorkStageAddActivity.DEFAULT_MODE;
                // The keyboard is hidden using the name field's window token before the picker
                // opens.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) imm.hideSoftInputFromWindow(((EditText) activity.binding.d).getWindowToken(), 0);
                // This branch gives the picker a listener with mode 6, while the default branch
                // gives one with mode 5.
                activity.showDatePicker(new WorkStageAddListener(activity, 6));
                break;
            default:
                kotlin.Unit event5 = (kotlin.Unit) object;
                int defaultMode5 = WorkStageAddActivity.DEFAULT_MODE;
                InputMethodManager imm2 = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm2 != null) imm2.hideSoftInputFromWindow(((EditText) activity.binding.d).getWindowToken(), 0);
                activity.showDatePicker(new WorkStageAddListener(activity, 5));
                break;
        }
    }
}
