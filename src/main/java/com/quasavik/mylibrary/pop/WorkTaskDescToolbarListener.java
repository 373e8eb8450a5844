/*
 * Runs one toolbar action of a task description edit pop, chosen by actionIndex: index 0 saves the
 * edited text back to the task and closes the pop, and every other index inserts a Markdown-style
 * prefix into the edit field through insertText.
 */
package com.quasavik.mylibrary.pop;

import android.widget.EditText;

import com.quasavik.mylibrary.activity.CommonHelper;
import com.quasavik.mylibrary.activity.WorkTaskDetailActivity;
import com.quasavik.mylibrary.activity.WorkTaskDetailCallback;
import function.ObjectConsumer;

public final class WorkTaskDescToolbarListener implements ObjectConsumer {

    public final int actionIndex;
    public final WorkTaskDescEditPop pop;
    public final EditText editText;

    public WorkTaskDescToolbarListener(WorkTaskDescEditPop pop, EditText editText, int actionIndex) {
        this.actionIndex = actionIndex;
        this.pop = pop;
        this.editText = editText;
    }

    @Override
    public void accept(Object unused) {
        switch (actionIndex) {
            case 0: {
                WorkTaskDetailCallback editor = pop.editor;
                // With no editor attached the save is skipped, but the pop is still dismissed
                // below.
                if (editor != null) {
                    String description = CommonHelper.getTrimmedText(editText);
                    WorkTaskDetailActivity activity = editor.activity;
                    String currentDescription = activity.task.getDescription();
                    // Only save and log when the description actually changed (null counts as empty)
                    if (!(currentDescription == null ? "" : currentDescription).equals(description != null ? description : "")) {
                        // The old value is read before setDescription so that updateTask gets it;
                        // a change from "a" to "b" calls updateTask("description", "a", "b"),
                        // while a null description with an empty field counts as unchanged.
                        String previousDescription = activity.task.getDescription();
                        activity.task.setDescription(description);
                        activity.updateTask("description", previousDescription, description);
                    }
                }
                pop.dismiss();
                return;
            }
            case 1: {
                // Indexes 1 to 4 insert a checklist item, a horizontal rule, a quote and a bullet;
                // the default inserts a numbered item.
                pop.insertText(editText, "- [ ] ");
                return;
            }
            case 2: {
                pop.insertText(editText, "---");
                return;
            }
            case 3: {
                pop.insertText(editText, "> ");
                return;
            }
            case 4: {
                pop.insertText(editText, "- ");
                return;
            }
            default: {
                pop.insertText(editText, "1. ");
                return;
            }
        }
    }
}
