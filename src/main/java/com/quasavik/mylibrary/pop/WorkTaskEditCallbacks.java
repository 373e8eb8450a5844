/*
 * Collects the callbacks of the work task edit popup in one class, with the constructor's type
 * picking what onPicked or accept does. onPicked maps a picked list position to a priority or
 * state code and refreshes the matching label and icon, while accept handles the popup's buttons:
 * closing, saving a new task, opening date or option pickers, toggling favorite and inserting
 * Markdown-style markers into the description. Every branch reads and writes fields of the shared
 * WorkTaskEditPop, and on save its priority, state, stage, parent, date and favorite fields are
 * gathered into a WorkTaskBean.
 */
package com.quasavik.mylibrary.pop;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.WorkTaskBean;
import app.dispatch.UiHelper;
import function.ObjectConsumer;

public final class WorkTaskEditCallbacks implements ObjectConsumer, EmptyMarker, OnPickedListener {
    public final int type;
    public final WorkTaskEditPop pop;

    public WorkTaskEditCallbacks(WorkTaskEditPop pop, int type) {
        this.type = type;
        this.pop = pop;
    }

    // type 17 picks the priority, any other type picks the state
    @Override
    public final void onPicked(int pos, String text) {
        // Positions outside the known list go to default and leave the stored code unchanged,
        // while the label still shows the picked text and the icon is chosen from the unchanged
        // code.
        int type = this.type;
        WorkTaskEditPop workTaskEditPop = this.pop;
        switch (type) {
            case 17: {
                // Positions 0 to 4 map in order to none, low, medium, high and urgent; for example
                // pos 3 stores high.
                switch (pos) {
                    case 0:
                        workTaskEditPop.priority = "none";
                        break;
                    case 1:
                        workTaskEditPop.priority = "low";
                        break;
                    case 2:
                        workTaskEditPop.priority = "medium";
                        break;
                    case 3:
                        workTaskEditPop.priority = "high";
                        break;
                    case 4:
                        workTaskEditPop.priority = "urgent";
                        break;
                    default:
                        int defaultValue = WorkTaskEditPop.DEFAULT_VALUE;
                        break;
                }
                // The label takes the picked text and the title color, and the icon is looked up
                // from the stored priority code rather than from the text.
                TextView textView = (TextView) workTaskEditPop.findViewById(R.id.tv_priority);
                textView.setText(text);
                textView.setTextColor(workTaskEditPop.getContext().getColor(R.color.color_title_2));
                ((ImageView) workTaskEditPop.findViewById(R.id.iv_priority)).setImageResource(com.bumptech.glide.d_2.getPriorityIcon(workTaskEditPop.priority));
                workTaskEditPop.hideOptions();
                return;
            }
            default: {
                // Positions 0 to 6 map in order to triage, planned, in_progress, done, paused,
                // cancelled and maybe; for example pos 2 stores in_progress.
                switch (pos) {
                    case 0:
                        workTaskEditPop.state = "triage";
                        break;
                    case 1:
                        workTaskEditPop.state = "planned";
                        break;
                    case 2:
                        workTaskEditPop.state = "in_progress";
                        break;
                    case 3:
                        workTaskEditPop.state = "done";
                        break;
                    case 4:
                        workTaskEditPop.state = "paused";
                        break;
                    case 5:
                        workTaskEditPop.state = "cancelled";
                        break;
                    case 6:
                        workTaskEditPop.state = "maybe";
                        break;
                    default:
                        int defaultValue = WorkTaskEditPop.DEFAULT_VALUE;
                        break;
                }
                // Same refresh as the priority branch, using the state label and getWeekStatusIcon
                // for the icon.
                TextView textView = (TextView) workTaskEditPop.findViewById(R.id.tv_state);
                textView.setText(text);
                textView.setTextColor(workTaskEditPop.getContext().getColor(R.color.color_title_2));
                ((ImageView) workTaskEditPop.findViewById(R.id.iv_state)).setImageResource(com.bumptech.glide.d_2.getWeekStatusIcon(workTaskEditPop.state));
                workTaskEditPop.hideOptions();
                return;
            }
        }
    }

    /**
     * Every branch casts value to kotlin.Unit, so only a Unit or null may be passed; any type not
     * listed, such as 15, falls to the numbered-list insert.
     */
    @Override
    public final void accept(Object value) {
        int type = this.type;
        WorkTaskEditPop workTaskEditPop = this.pop;
        switch (type) {
            case 0: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultValue = WorkTaskEditPop.DEFAULT_VALUE;
                workTaskEditPop.dismiss();
                return;
            }
            case 1: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultValue = WorkTaskEditPop.DEFAULT_VALUE;
                // The title is checked once from the raw field and again after
                // UiHelper.getTrimmedText; with an empty title the branch returns without saving
                // or showing any message.
                if (!TextUtils.isEmpty(((TextView) workTaskEditPop.findViewById(R.id.et_title)).getText().toString().trim())) {
                    String title = UiHelper.getTrimmedText((TextView) workTaskEditPop.findViewById(R.id.et_title));
                    String description = UiHelper.getTrimmedText((TextView) workTaskEditPop.findViewById(R.id.et_desc));
                    if (!TextUtils.isEmpty(title)) {
                        WorkTaskBean workTaskBean = new WorkTaskBean();
                        workTaskBean.setTitle(title);
                        workTaskBean.setDescription(description);
                        workTaskBean.setState(workTaskEditPop.state);
                        workTaskBean.setPriority(workTaskEditPop.priority);
                        workTaskBean.setGroup_id(workTaskEditPop.taskId);
                        // Empty stage, parent, start and due values are stored as null rather than
                        // as empty strings.
                        workTaskBean.setStage_id(TextUtils.isEmpty(workTaskEditPop.stageId) ? null : workTaskEditPop.stageId);
                        workTaskBean.setParent_id(TextUtils.isEmpty(workTaskEditPop.parentId) ? null : workTaskEditPop.parentId);
                        workTaskBean.setStarted_at(TextUtils.isEmpty(workTaskEditPop.startDate) ? null : workTaskEditPop.startDate);
                        workTaskBean.setDue_date(TextUtils.isEmpty(workTaskEditPop.endDate) ? null : workTaskEditPop.endDate);
                        workTaskBean.setIs_favorite(workTaskEditPop.favorite);
                        // The task goes to the popup's repository together with a
                        // WorkTaskEditPopCallback of type 3; this branch does not dismiss the
                        // popup itself.
                        workTaskEditPop.getRepository().addTask(workTaskBean, new WorkTaskEditPopCallback(workTaskEditPop, 3));
                        return;
                    }
                    return;
                }
                return;
            }
            case 2: {
                kotlin.Unit item = (kotlin.Unit) value;
                workTaskEditPop.getClass();
                return;
            }
            case 3: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultValue = WorkTaskEditPop.DEFAULT_VALUE;
                workTaskEditPop.getClass();
                // Both date buttons use showDatePicker and differ only in the callback type handed
                // to it: 19 here, 16 for type 4.
                workTaskEditPop.showDatePicker(new WorkTaskEditCallbacks(workTaskEditPop, 19));
                return;
            }
            case 4: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultValue = WorkTaskEditPop.DEFAULT_VALUE;
                workTaskEditPop.getClass();
                workTaskEditPop.showDatePicker(new WorkTaskEditCallbacks(workTaskEditPop, 16));
                return;
            }
            case 5: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultValue = WorkTaskEditPop.DEFAULT_VALUE;
                // Types 5 to 8 open the shared option picker, each with its own key: priority,
                // state, stage or parent.
                workTaskEditPop.showOptionPicker("priority");
                return;
            }
            case 6: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultValue = WorkTaskEditPop.DEFAULT_VALUE;
                workTaskEditPop.showOptionPicker("state");
                return;
            }
            case 7: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultValue = WorkTaskEditPop.DEFAULT_VALUE;
                workTaskEditPop.showOptionPicker("stage");
                return;
            }
            case 8: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultValue = WorkTaskEditPop.DEFAULT_VALUE;
                workTaskEditPop.showOptionPicker("parent");
                return;
            }
            case 9: {
                kotlin.Unit item = (kotlin.Unit) value;
                // Favorite is flipped first, then label text, text color and icon are all set from
                // the new value so they stay in step.
                workTaskEditPop.favorite = !workTaskEditPop.favorite;
                TextView textView = (TextView) workTaskEditPop.findViewById(R.id.tv_favorite);
                textView.setText(workTaskEditPop.favorite ? "已收藏" : "收藏");
                textView.setTextColor(workTaskEditPop.getContext().getColor(workTaskEditPop.favorite ? R.color.color_title_2 : R.color.color_title_3));
                ((ImageView) workTaskEditPop.findViewById(R.id.iv_favorite)).setImageResource(workTaskEditPop.favorite ? R.drawable.icon_favorite : R.drawable.icon_unfavorite);
                return;
            }
            case 10: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultValue = WorkTaskEditPop.DEFAULT_VALUE;
                // inserts a heading marker at the cursor, raising "# " to "## " or "#" to "##"
                EditText editText = (EditText) workTaskEditPop.findViewById(R.id.et_desc);
                int selectionStart = editText.getSelectionStart();
                String content = editText.getText().toString();
                Editable editable = editText.getText();
                // The current line runs from just after the last newline (char 10) before the
                // cursor up to the cursor; with the cursor at 0, lastIndexOf returns -1 and the
                // line is empty.
                String currentLine = content.substring(content.lastIndexOf(10, selectionStart - 1) + 1, selectionStart);
                // The checks run in order, so a prefix ending in "#" is handled before "# ": a
                // cursor right after "##" gives "###" and moves one right.
                if (selectionStart > 0 && content.substring(0, selectionStart).endsWith("#")) {
                    editable.insert(selectionStart, "#");
                    selectionStart++;
                } else if (selectionStart > 1 && content.substring(0, selectionStart).endsWith("# ")) {
                    editable.delete(selectionStart - 2, selectionStart);
                    editable.insert(selectionStart - 2, "## ");
                    selectionStart++;
                } else if (currentLine.trim().isEmpty()) {
                    editable.insert(selectionStart, "# ");
                    selectionStart += 2;
                } else {
                    // Otherwise the heading starts two lines down: "abc" with the cursor at 3
                    // becomes "abc" plus two newlines and "# ", with the cursor at 7, right after
                    // the marker.
                    editable.insert(selectionStart, "\n\n# ");
                    selectionStart += 4;
                }
                editText.requestFocus();
                editText.setSelection(selectionStart);
                return;
            }
            case 11: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultValue = WorkTaskEditPop.DEFAULT_VALUE;
                // Types 11 to 14 and the default insert fixed prefixes through insertDescription:
                // a checkbox item, a horizontal rule, a quote, a bullet and, for the default, a
                // numbered item.
                workTaskEditPop.insertDescription("- [ ] ");
                return;
            }
            case 12: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultValue = WorkTaskEditPop.DEFAULT_VALUE;
                workTaskEditPop.insertDescription("---");
                return;
            }
            case 13: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultValue = WorkTaskEditPop.DEFAULT_VALUE;
                workTaskEditPop.insertDescription("> ");
                return;
            }
            case 14: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultValue = WorkTaskEditPop.DEFAULT_VALUE;
                workTaskEditPop.insertDescription("- ");
                return;
            }
            default: {
                kotlin.Unit item = (kotlin.Unit) value;
                int defaultValue = WorkTaskEditPop.DEFAULT_VALUE;
                workTaskEditPop.insertDescription("1. ");
                return;
            }
        }
    }
}
