/*
 * Serves several callback interfaces from one class, casting target to whatever each call expects.
 * transform looks up a replacement in a HashMap. accept uses kind to dismiss an UpdatePop or
 * WorkTaskDescEditPop, edit markdown headings in an EditText, or close a ZMQ socket. accept2 adds
 * a formatted date to a Set, and onResult starts loading all habits from a CloudRepository. Each
 * instance must be used only through the interface that matches its target's type.
 */
package com.quasavik.mylibrary.pop;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.quasavik.mylibrary.utils.CallbackArgs;
import com.quasavik.mylibrary.utils.QuadIntConsumer;
import com.quasavik.mylibrary.utils.StringTransformer2;
import com.quasavik.mylibrary.widget.CallbackForwarder;
import com.quasavik.mylibrary.widget.ResultCallback;

import app.disposal.HabitUtils;
import function.ObjectConsumer;
import org.zeromq.ZMQ;
import app.sync.CloudRepository;

import java.util.HashMap;
import java.util.Set;

public final class MultiActionHandler implements ObjectConsumer, QuadIntConsumer, StringTransformer2, ResultCallback, ActivityResultCallback {
    public final int kind;
    public final Object target;

    public MultiActionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // com.quasavik.mylibrary.utils.StringTransformer2
    public final String transform(String str) {
        HashMap map = (HashMap) this.target;
        String str3 = (String) map.get(str);
        return !TextUtils.isEmpty(str3) ? str3 : str;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                ((UpdatePop) this.target).dismiss(true);
                return;
            case 1:
                ((WorkTaskDescEditPop) this.target).dismiss();
                return;
            case 2: {
                // Inserts or upgrades a markdown heading marker at the cursor
                EditText editText = (EditText) this.target;
                int selectionStart = editText.getSelectionStart();
                String content = editText.getText().toString();
                Editable editable = editText.getText();
                // The current line runs from just after the last newline before the cursor up to
                // the cursor. With no newline, lastIndexOf returns -1 and the line starts at 0.
                String currentLine = content.substring(content.lastIndexOf('\n', selectionStart - 1) + 1, selectionStart);
                // There are three cases. Text ending in "#" gets one more "#", so "#" becomes
                // "##". Text ending in "# " has that marker replaced by "## ". Any other text gets
                // a new "# " marker.
                if (selectionStart > 0 && content.substring(0, selectionStart).endsWith("#")) {
                    editable.insert(selectionStart, "#");
                    selectionStart++;
                } else if (selectionStart <= 1 || !content.substring(0, selectionStart).endsWith("# ")) {
                    // On an empty or blank line the marker goes in place. After other text two
                    // newlines come first, so "abc|" becomes "abc\n\n# |" and the cursor moves 4
                    // ahead.
                    if (currentLine.trim().isEmpty()) {
                        editable.insert(selectionStart, "# ");
                        selectionStart += 2;
                    } else {
                        editable.insert(selectionStart, "\n\n# ");
                        selectionStart += 4;
                    }
                } else {
                    // Example: "# |" at the start, with the cursor at 2, deletes positions 0 to 2
                    // and inserts "## ". The cursor ends at 3, just after the new marker.
                    int start = selectionStart - 2;
                    editable.delete(start, selectionStart);
                    editable.insert(start, "## ");
                    selectionStart++;
                }
                // The cursor is placed just past whatever was inserted, so typing continues after
                // the marker.
                editText.requestFocus();
                editText.setSelection(selectionStart);
                return;
            }
            default:
                ZMQ.Socket zmqSocketWrapper = (ZMQ.Socket) this.target;
                // close runs only while the socket still has its underlying base object.
                if (zmqSocketWrapper.base() != null) {
                    zmqSocketWrapper.close();
                    return;
                }
                return;
        }
    }

    /**
     * The fourth value is ignored. The first three are passed as date parts to
     * HabitUtils.formatDate and the result is added to the Set, so repeats of the same date
     * collapse into one entry.
     */
    @Override // com.quasavik.mylibrary.utils.QuadIntConsumer
    public final void accept2(int i2, int i3, int i4, int i5) {
        ((Set) this.target).add(HabitUtils.formatDate(i2, i3, i4));
    }

    @Override // com.quasavik.mylibrary.widget.ResultCallback
    public final void onResult(CallbackArgs callbackArgs) {
        // Forwards the callback arguments to loadAllHabits, wrapped in a CallbackForwarder of kind
        // 2.
        CloudRepository habitRepository = (CloudRepository) this.target;
        CallbackForwarder callbackForwarder = new CallbackForwarder(callbackArgs, 2);
        habitRepository.loadAllHabits(callbackForwarder);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
    }
}
