package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.StringValidator;
import com.quasavik.mylibrary.utils.MarkdownUtils;
import com.quasavik.mylibrary.utils.markdown.MarkdownBean;
import app.cloud2.ResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Markdown 编辑页的回调：关键字查询、查询结果与错误提示，以及待办勾选 / 图片子项点击。
 */
public final class MarkdownTestCallback implements StringValidator,
        com.chad.library.adapter.base.listener.OnItemChildClickListener, ResultCallback {

    public final MarkdownTestActivity activity;

    public MarkdownTestCallback(MarkdownTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean validate(String keyword) {
        // An empty or null keyword is rejected without any query; true only means the search was
        // started.
        if (TextUtils.isEmpty(keyword)) return false;
        activity.repository.queryNotesByContent(new ActivityHolder(this, keyword, 6), keyword);
        return true;
    }

    @Override
    public void onSuccess(Object value) {
        List<NoteBean> results = (List<NoteBean>) value;
        MarkdownTestActivity activity = this.activity;
        // Results that arrive while the screen is finishing or destroyed are dropped instead of
        // touching its adapter.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            List<NoteBean> filteredResults = results;
            // In the 日记 folder, notes whose content is null or only whitespace are left out; for
            // example, three results with one blank give a list of two, while other folders show
            // every result.
            if ("日记".equals(activity.currentFolder.label)) {
                filteredResults = new ArrayList<>();
                for (NoteBean bean : results) {
                    if (null != bean.content && !bean.content.trim().isEmpty()) {
                        filteredResults.add(bean);
                    }
                }
            }
            activity.linkAdapter.setList(filteredResults);
        }
    }

    @Override
    public void onError(String message) {
        AppDataUtils.showLongToast(activity, message);
    }

    @Override
    public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id == R.id.iv_select) {
            MarkdownBean selectedBean = (MarkdownBean) activity.noteAdapter.getData().get(position);
            if (selectedBean == null || !selectedBean.getType().equals("todo")) {
                return;
            }

            MarkdownBean newSelectedBean;
            String oldMarkdown;
            String newMarkdown;

            // Level 0 counts as unchecked ("- [ ] ") and any other level as checked ("- [x] ").
            // The new bean takes the opposite level, and the two strings are the line before and
            // after the toggle.
            if (selectedBean.getLevel() == 0) {
                newSelectedBean = new MarkdownBean("todo", 1, selectedBean.getContent());
                oldMarkdown = "- [ ] " + newSelectedBean.getContent();
                newMarkdown = "- [x] " + newSelectedBean.getContent();
            } else {
                newSelectedBean = new MarkdownBean("todo", 0, selectedBean.getContent());
                oldMarkdown = "- [x] " + newSelectedBean.getContent();
                newMarkdown = "- [ ] " + newSelectedBean.getContent();
            }
            activity.noteAdapter.setData(position, newSelectedBean);

            String currentText = ((EditText) activity.binding.ivSetting).getText().toString();

            if (currentText == null || oldMarkdown == null) {
                ((EditText) activity.binding.ivSetting).setText(MarkdownUtils.toMarkdown(activity.noteAdapter.getData()));
                CommonHelper.moveCursorToEnd(((EditText) activity.binding.ivSetting));
            } else {
                String targetLine = oldMarkdown.trim();
                // The old line is compared against trimmed lines, so indentation and trailing
                // spaces still match.
                String[] lines = currentText.split("\n");
                int matchCount = 0;
                for (String line : lines) {
                    if (line.trim().equals(targetLine)) {
                        matchCount++;
                    }
                }

                // With exactly one match, the text is edited in place, e.g. "a\n- [ ] milk"
                // becomes "a\n- [x] milk" and the rest stays as typed. Zero or several matches
                // make the target line ambiguous, so the whole text is rebuilt from the adapter
                // instead.
                if (matchCount == 1) {
                    // 情况A：内容行唯一 → 只替换这一行
                    String[] tempLines = currentText.split("\n", -1);
                    // The text was split again with limit -1, so trailing empty strings, and thus
                    // trailing newlines, survive the join.
                    for (int i = 0; i < tempLines.length; i++) {
                        if (tempLines[i].trim().equals(targetLine)) {
                            tempLines[i] = newMarkdown;
                            break;
                        }
                    }
                    String replacedText = String.join("\n", tempLines);
                    ((EditText) activity.binding.ivSetting).setText(replacedText);
                    CommonHelper.moveCursorToEnd(((EditText) activity.binding.ivSetting));
                } else {
                    // 情况B：内容行不唯一 → 重新生成 Markdown 内容
                    ((EditText) activity.binding.ivSetting).setText(MarkdownUtils.toMarkdown(activity.noteAdapter.getData()));
                    CommonHelper.moveCursorToEnd(((EditText) activity.binding.ivSetting));
                }
            }
            // The note is saved after every toggle, whichever way the text was updated.
            activity.saveNote(null);
        } else if (view.getId() == R.id.iv_cover) {
            MarkdownBean selectedBean = (MarkdownBean) activity.noteAdapter.getData().get(position);
            if (selectedBean == null) {
                return;
            }
            if (selectedBean.getType().equals("image") && selectedBean.getContent().startsWith("android://")) {
                ArrayList<String> list = new ArrayList<>();
                list.add(selectedBean.getContent());
                ImageListActivity.start(activity, list, 0);
            }
        }
    }
}
