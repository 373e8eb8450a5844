/*
 * Handles the import pop's two buttons: index 0 imports the text typed into the content field, and
 * any other index imports from a fixed test file address.
 */
package com.quasavik.mylibrary.pop;

import app.disposal.HabitUtils;
import com.quasavik.mylibrary.activity.CommonHelper;
import function.ObjectConsumer;

public final class TodoImportClickListener implements ObjectConsumer {

    public final int actionIndex;
    public final TodoImportBottomPop pop;

    public TodoImportClickListener(TodoImportBottomPop pop, int actionIndex) {
        this.actionIndex = actionIndex;
        this.pop = pop;
    }

    @Override
    public void accept(Object unused) {
        switch (actionIndex) {
            case 0: {
                String url = CommonHelper.getTrimmedText(pop.contentEditText);
                // Empty input leaves the pop open, shows a toast and moves focus back to the
                // field, without calling importContent.
                if (url.isEmpty()) {
                    HabitUtils.showToast(pop.getContext(), "内容不能为空");
                    pop.contentEditText.requestFocus();
                } else {
                    pop.importContent(url);
                }
                return;
            }
            default: {
                pop.importContent("https://files.example/todo_import_test.json");
                return;
            }
        }
    }
}
