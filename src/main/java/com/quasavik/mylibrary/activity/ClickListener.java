/*
 * Each instance serves one ReflectionActivity view, chosen by kind, and either edits the Markdown
 * in etContent or calls back into the activity. Block inserts go through insertBlock. It puts the
 * block at the selection start, after the blank-line prefix from blockPrefix, then returns focus
 * through focusEditor. The numbered list and heading tools read the text before the cursor to pick
 * the next number or heading depth. The format tool rewrites the whole text through MarkdownUtils.
 */
package com.quasavik.mylibrary.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.quasavik.mylibrary.utils.MarkdownUtils;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * ReflectionActivity's throttled clicks, one kind per view: 0 close, 1..8 the editor tools (image,
 * task, rule, quote, bullet, number, the day panel, format), 9..13 the day panel's entries (to-dos,
 * schedule, bills, food, water), 14 the date, 15 edit, 16 back, 17 heading. Kind 1's image picker
 * answers through onItemSelected.
 */
public final class ClickListener implements Consumer<Object>, OptionSelectListener {
    public final ReflectionActivity activity;
    public final int kind;

    public ClickListener(ReflectionActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** The blank-line rule of the Markdown editor's blocks: none after a blank line or in empty text. */
    public static String blockPrefix(String text, int cursor) {
        // Traced: "ab" at cursor 2 gets "\n\n", "ab\n" at 3 gets "\n", and "ab\n\n" at 4 gets
        // nothing. Cursor 0 in non-empty text also gets "\n\n".
        if (TextUtils.isEmpty(text)) return "";
        if (cursor > 1 && text.substring(cursor - 2, cursor).equals("\n\n")) return "";
        if (cursor > 0 && text.charAt(cursor - 1) == '\n') return "\n";
        return "\n\n";
    }

    public final void insertBlock(String block) {
        EditText editor = activity.binding.etContent;
        int cursor = editor.getSelectionStart();
        Editable editable = editor.getText();
        // The prefix is worked out from the text as it was before this insert.
        editable.insert(cursor, blockPrefix(editable.toString(), cursor) + block);
        activity.focusEditor();
    }

    @Override
    public void accept(Object unused) {
        EditText editor = activity.binding.etContent;
        switch (kind) {
            case 0:
                activity.finish();
                break;
            case 1:
                com.bumptech.glide.d_2.runWithCallback(activity, activity, this);
                break;
            case 2:
                insertBlock("- [ ] ");
                break;
            case 3:
                insertBlock("---");
                break;
            case 4:
                insertBlock("> ");
                break;
            case 5:
                insertBlock("- ");
                break;
            case 6: {
                int cursor = editor.getSelectionStart();
                String text = editor.getText().toString();
                int number = 1;
                // The nearest non-empty line before the cursor decides: "2. b" gives 3.
                String[] lines = text.substring(0, cursor).split("\n", -1);
                for (int i = lines.length - 1; i >= 0; i--) {
                    if (lines[i].isEmpty()) continue;
                    // Only the nearest non-empty line is checked. If it is not numbered, the count
                    // restarts at 1.
                    if (lines[i].matches("^\\d+\\.\\s.*")) {
                        try {
                            number = Integer.parseInt(lines[i].substring(0, lines[i].indexOf('.')).trim()) + 1;
                        } catch (NumberFormatException ignored) {
                            // Digits too long for an int fall back to 1.
                            number = 1;
                        }
                    }
                    break;
                }
                insertBlock(number + ". ");
                break;
            }
            case 7:
                activity.setPanelExpanded(!activity.panelExpanded);
                break;
            case 8: {
                String text = editor.getText().toString();
                // Blank text leaves the editor unchanged.
                if (TextUtils.isEmpty(text.trim())) return;
                // The same pass as MarkdownFormatActivity's mode 0: parse, then write back.
                editor.setText(MarkdownUtils.toMarkdown(MarkdownUtils.parseMarkdown(text)));
                CommonHelper.moveCursorToEnd(editor);
                break;
            }
            case 9:
                // Each five-character flag string selects exactly one day panel entry. Its
                // position follows kinds 9 to 13 in order.
                activity.applyTemplate("10000");
                break;
            case 10:
                activity.applyTemplate("01000");
                break;
            case 11:
                activity.applyTemplate("00100");
                break;
            case 12:
                activity.applyTemplate("00010");
                break;
            case 13:
                activity.applyTemplate("00001");
                break;
            case 14:
                // The chosen day comes back as a OneDayYearEventBean.
                TimelineYearActivity.startWithType(5, activity, activity.selectedDate);
                break;
            case 15:
                activity.showEditMode();
                break;
            case 16:
                activity.commitEdit();
                break;
            case 17: {
                int cursor = editor.getSelectionStart();
                String text = editor.getText().toString();
                Editable editable = editor.getText();
                String before = text.substring(0, cursor);
                // Another tap deepens a heading: "#" gets "#", "# " becomes "## ".
                if (before.endsWith("#")) {
                    editable.insert(cursor, "#");
                } else if (before.endsWith("# ")) {
                    editable.replace(cursor - 2, cursor, "## ");
                } else {
                    // When there is no newline before the cursor, lastIndexOf returns -1, so the
                    // line starts at 0.
                    String line = text.substring(text.lastIndexOf('\n', cursor - 1) + 1, cursor);
                    // A line that already has text gets a blank line before the heading: "abc"
                    // becomes "abc\n\n# ".
                    editable.insert(cursor, (line.trim().isEmpty() ? "" : "\n\n") + "# ");
                }
                activity.focusEditor();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(OptionItem item) {
        // Checked items use "image" as the alt text, and others use their subtitle; text is the
        // target. For example, text "a.png" that is checked gives "![image](a.png)".
        insertBlock("![" + (item.checked ? "image" : item.subtitle) + "](" + item.text + ")");
    }
}
