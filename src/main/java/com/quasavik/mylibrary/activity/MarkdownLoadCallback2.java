/*
 * Delivers the results of two asynchronous loads into MarkdownTestActivity, with the behaviour
 * picked by the mode given at construction. Mode 0 receives a NoteBean and stores it as the
 * current note. If the page is still current and the editor has no unsaved changes, it renders the
 * note as Markdown blocks and fills the editor. If there are unsaved changes, it only reloads the
 * header. Any other mode receives a CodeLabel and hands its label, the page id and the text to
 * bindHeader. Both paths do nothing once the activity is finishing or destroyed.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.widget.EditText;

import app.cloud2.ResultCallback;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.MarkdownUtils;

import java.util.ArrayList;

public final class MarkdownLoadCallback2 implements ResultCallback {

    public final int mode;
    public final MarkdownTestActivity activity;
    public final String pageId;
    public final String originalText;

    public MarkdownLoadCallback2(int mode, MarkdownTestActivity activity, String pageId, String originalText) {
        this.mode = mode;
        this.activity = activity;
        this.pageId = pageId;
        this.originalText = originalText;
    }

    @Override
    public final void onError(String message) {
        // Both branches show the same long toast, so the mode does not change how errors are
        // reported.
        switch (mode) {
            case 0:
                AppDataUtils.showLongToast(activity, message);
                break;
            default:
                AppDataUtils.showLongToast(activity, message);
                break;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (mode) {
            case 0:
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // Drops the result when the user has moved to another page while the load was in
            // flight.
            if (pageId.equals(activity.currentTitle)) {
                activity.currentNote = (NoteBean) obj;
                String currentText = ((EditText) activity.binding.ivSetting).getText().toString();
                // Counts as changed only in edit mode when the editor text differs from the text
                // captured at request time. The loaded note is then not written into the editor,
                // so typing is not overwritten.
                boolean hasChanges = activity.editing && !originalText.equals(currentText);
                if (hasChanges) {
                    MarkdownTestActivity.loadHeaderInfo(activity);
                } else {
                    if (activity.currentNote != null) {
                        if (TextUtils.isEmpty(activity.currentNote.content)) {
                            //设置空数据显示空视图
                            activity.noteAdapter.setList(new ArrayList<>());
                            //如果空白，则默认编辑状态
                            activity.enterEditMode();
                        } else {
                            String contentToParse = activity.currentNote.content;
                            // Strips a leading front-matter block before parsing. For "---\ntitle:
                            // x\n---\n# Hi", indexOf("---", 3) finds the closing marker and only
                            // "# Hi" is parsed. Without a closing marker the whole content is
                            // parsed unchanged.
                            if (contentToParse.startsWith("---")) {
                                int endIndex = contentToParse.indexOf("---", 3);
                                if (endIndex != -1) {
                                    contentToParse = contentToParse.substring(endIndex + 3).trim();
                                }
                            }
                            ArrayList blocks = MarkdownUtils.parseMarkdown(contentToParse);
                            activity.noteAdapter.setList(blocks);
                        }
                        ((EditText) activity.binding.ivSetting).setText(activity.currentNote.content);
                        CommonHelper.moveCursorToEnd((EditText) activity.binding.ivSetting);
                    } else {
                        //设置空数据显示空视图
                        activity.noteAdapter.setList(new ArrayList<>());
                        ((EditText) activity.binding.ivSetting).setText("");
                        activity.enterEditMode();
                    }
                    // The header is reloaded on every branch of the no-changes path, including the
                    // empty note.
                    MarkdownTestActivity.loadHeaderInfo(activity);
                }
            }
        }

                break;
            default:
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            CodeLabel label = (CodeLabel) obj;
            // A null label becomes an empty string, so bindHeader is never handed null from here.
            String displayLabel = label != null ? label.label : "";
            int zero = MarkdownTestActivity.ZERO;
            activity.bindHeader(displayLabel, pageId, originalText);
        }

                break;
        }
    }
}
