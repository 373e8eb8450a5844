package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.quasavik.mylibrary.bean.TagBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.CommonTypeSelectPop;
import com.quasavik.mylibrary.pop.OptionListener;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.QuickAddRouter;
import com.kyleduo.switchbutton.SwitchButton;
import function.ObjectConsumer;

import java.util.HashMap;
import java.util.List;

public final class TodoAddListener implements ObjectConsumer, OptionListener {
    public final int action;
    public final TodoAddActivity activity;

    public TodoAddListener(TodoAddActivity todoAddActivity, int action) {
        this.action = action;
        this.activity = todoAddActivity;
    }

    @Override
    public void onOptionSelected(int position, String optionText) {
        if (activity.status != position) {
            activity.status = position;
            ((TextView) activity.binding.tvStatus).setText((CharSequence) TodoAddActivity.statusList.get(position));
        }
    }

    @Override
    public void accept(Object obj) {
        switch (action) {
            case 0 -> {
                List list = TodoAddActivity.statusList;
                activity.finish();
            }
            case 1 -> {
                // With an empty title the branch does nothing, with no toast.
                if (!app.dispatch.UiHelper.isTextEmpty((EditText) activity.binding.etTitle)
                        && !app.dispatch.UiHelper.isTextEmpty((EditText) activity.binding.etTitle)) {
                    // The switch state is passed on as 1 for checked and 0 otherwise.
                    int state = ((SwitchButton) activity.binding.switchButton).isChecked() ? 1 : 0;
                    String nowStr = AppUtils.now();
                    String todoText = ((EditText) activity.binding.etTitle).getText().toString();
                    HashMap params = new HashMap();
                    QuickAddRouter.putParam(params, "title", todoText);
                    QuickAddRouter.putParam(params, "status", activity.status);
                    QuickAddRouter.putParam(params, "label", ((EditText) activity.binding.etLabel).getText().toString().trim());

                    // A true result means the router took the request, and the local save below is
                    // skipped.
                    if (!QuickAddRouter.handle(activity, "add_todo", params)) {
                        // Splits at the first line break only, \n or \r\n. "Buy milk\n2
                        // bottles\nlow fat" gives title "Buy milk" and content "2 bottles\nlow
                        // fat"; with no break the content is "".
                        String[] parts = todoText.split("\\r?\\n", 2);
                        String title = parts[0];
                        String content = parts.length > 1 ? parts[1] : "";

                        String processedTodoText = "";
                        String progressText = ((EditText) activity.binding.etProgress).getText().toString();
                        // Progress is used only when it contains "/"; any other text saves as an
                        // empty progress.
                        if (!TextUtils.isEmpty(progressText) && progressText.contains("/")) {
                            String[] progressParts = progressText.split("/");
                            // String.split drops trailing empty parts, so "5/" yields one part and
                            // the save stops with a toast.
                            if (progressParts.length < 2) {
                                AppDataUtils.showToast(activity.getApplicationContext(), "进度格式错误");
                                return;
                            }
                            try {
                                int completed = Integer.parseInt(progressParts[0]);
                                int total = Integer.parseInt(progressParts[1]);
                                // "3/5" is kept as typed. When total is below completed, the text
                                // is rebuilt from the parsed numbers, so "07/5" becomes "7/5".
                                processedTodoText = total < completed
                                        ? completed + "/" + total
                                        : progressText;
                            } catch (NumberFormatException e) {
                                // A part that isn't a number, as in "/5" or "a/b", clears the
                                // progress instead of stopping the save.
                                processedTodoText = "";
                            }
                        }

                        String labelText = CommonHelper.getTrimmedText((EditText) activity.binding.etLabel);
                        ActionRunnable runnable = new ActionRunnable(activity, title, content, processedTodoText, state, labelText, nowStr);

                        if (!TextUtils.isEmpty(labelText) && !activity.tagNames.contains(labelText)) {
                            activity.tagViewModel.insertTag(new TagBean("Todo", labelText, ""),
                                    new RecordingController(activity, 21, labelText, runnable));
                        } else {
                            runnable.run();
                        }
                    }
                }
            }
            default -> {
                List list = TodoAddActivity.statusList;
                activity.getClass();
                // The picker opens on the current status and returns the choice to a new instance
                // with code 3 as its OptionListener, anchored to the status view.
                CommonTypeSelectPop commonTypeSelectPop = new CommonTypeSelectPop(activity, list, activity.status, new TodoAddListener(activity, 3));
                commonTypeSelectPop.showPopupWindow((TextView) activity.binding.tvStatus);
            }
        }
    }
}
