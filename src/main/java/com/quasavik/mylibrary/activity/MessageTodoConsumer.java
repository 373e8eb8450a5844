/*
 * Handles MessageTodoActivity's throttled clicks by kind. Send adds a to-do, clears the editor and
 * reloads. The title opens a label picker built from the stored to-do tag names. Any other kind
 * does nothing.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;

import com.quasavik.mylibrary.pop.GetListPop;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * MessageTodoActivity's throttled clicks: 0 back, 1 send (the text becomes a to-do under the
 * current label), 2 the title (picks the label shown; ImportCallback 21 applies it).
 */
public final class MessageTodoConsumer implements Consumer<Object> {
    public final MessageTodoActivity activity;
    public final int kind;

    public MessageTodoConsumer(MessageTodoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void accept(Object unused) {
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1: {
                String text = activity.binding.editText.getText().toString().trim();
                // Blank or whitespace-only text is ignored and the field is left unchanged.
                if (TextUtils.isEmpty(text)) return;
                // The to-do goes under activity.label; then the editor is cleared and loadTodos
                // redraws the list.
                kotlin.reflect.w_2.addTodo(activity.getApplicationContext(), text, activity.label);
                activity.binding.editText.setText("");
                activity.loadTodos();
                break;
            }
            case 2: {
                // Tag names are queried again each time the picker opens, so new tags appear.
                GetListPop pop = new GetListPop(activity, app.data3.AppDatabaseQueries.queryTodoTagNames(activity.getApplicationContext()));
                // The chosen name comes back through ImportCallback 21.
                pop.itemListener = new ImportCallback(activity, 21);
                pop.showPopupWindow();
                break;
            }
            default:
                break;
        }
    }
}
