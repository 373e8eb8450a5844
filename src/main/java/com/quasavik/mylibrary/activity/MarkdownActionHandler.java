package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.MarkdownQuerySelectPop;
import com.quasavik.mylibrary.pop.OutlineBottomPop;
import com.quasavik.mylibrary.pop.TextChoosePop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.QuickAddRouter;
import com.quasavik.mylibrary.utils.markdown.MarkdownBean;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.quasavik.mylibrary.utils.PrefsStore;

/**
 * Handles the Markdown editor's toolbar actions and the results of its pickers.
 * Uses a switch statement to dispatch actions based on the action code.
 */
public final class MarkdownActionHandler implements
        function.ObjectConsumer,
        com.quasavik.mylibrary.utils.OptionSelectListener, com.quasavik.mylibrary.pop.MovieCallback, com.quasavik.mylibrary.pop.ListResultCallback2, com.quasavik.mylibrary.pop.CountdownDayListener
{

    /**
     * Every piece of editor state read or changed here, such as the binding, the adapters and the
     * editing flag, belongs to this activity; the handler keeps no state of its own besides the
     * code.
     */
    public final MarkdownTestActivity activity;
    /**
     * Only accept reads this code; the picker callbacks below behave the same whatever code the
     * instance was built with, so one instance can serve both as a command and as a result
     * listener.
     */
    public final int action; // 用 int 常量来区分不同的动作

    // 构造函数，除了传入动作类型，还需要一个 Activity 用于参考
    public MarkdownActionHandler(MarkdownTestActivity activity, int action) {
        this.action = action;
        this.activity = activity; // 直接获取 activity 的引用
    }

    // 【核心】唯一的 accept 方法，使用 switch 分发逻辑
    @Override
    public void accept(Object unused) {
        // Code 19 and every code without a case, such as 22 and 23 given to the nested handlers
        // below, fall through to opening the drawer held in binding.llScores.
        switch (this.action) {
            case 1: // leave edit mode and save
                // Browse mode is entered only when editing, so the save below always starts from
                // browse mode; it is handed a MarkdownInputTask built with code 0.
                if (activity.editing) {
                    activity.switchToBrowse();
                }
                activity.saveNote(new MarkdownInputTask(activity, 0));
                break;
            case 2:
                // The nested handler carries code 22, which has no case, so if its accept is
                // reached it takes the default branch.
                com.bumptech.glide.d_2.runWithCallback(activity, activity, new MarkdownActionHandler(activity, 22));
                break;
            case 3: // task list item
                int todoCursorPos = ((EditText) activity.binding.ivSetting).getSelectionStart();
                Editable eTodo = ((EditText) activity.binding.ivSetting).getText();
                String currentTextTodo = eTodo.toString();
                String todoPrefix;
                // Prefix rule for block inserts: text before the cursor ending in a blank line
                // gets no prefix, ending in one newline gets one more, otherwise two. Example:
                // with the cursor after "abc" this inserts "\n\n- [ ] ", after "abc\n" it inserts
                // "\n- [ ] ". The length guards keep the substring and charAt reads from starting
                // before index 0.
                if (todoCursorPos > 1 && currentTextTodo.substring(todoCursorPos - 2, todoCursorPos).equals("\n\n")) {
                    todoPrefix = "";
                } else if (todoCursorPos > 0 && currentTextTodo.charAt(todoCursorPos - 1) == '\n') {
                    todoPrefix = "\n";
                } else {
                    todoPrefix = "\n\n";
                }
                eTodo.insert(todoCursorPos, todoPrefix + "- [ ] ");
                activity.focusEditor();
                break;
            case 4: // horizontal rule
                int hrCursorPos = ((EditText) activity.binding.ivSetting).getSelectionStart();
                Editable eHr = ((EditText) activity.binding.ivSetting).getText();
                String currentTextHr = eHr.toString();
                String hrPrefix;
                // An empty editor gets no prefix, so the rule lands on the first line instead of
                // after two newlines.
                if (TextUtils.isEmpty(currentTextHr)) {
                    hrPrefix = "";
                } else if (hrCursorPos > 1 && currentTextHr.substring(hrCursorPos - 2, hrCursorPos).equals("\n\n")) {
                    hrPrefix = "";
                } else if (hrCursorPos > 0 && currentTextHr.charAt(hrCursorPos - 1) == '\n') {
                    hrPrefix = "\n";
                } else {
                    hrPrefix = "\n\n";
                }
                eHr.insert(hrCursorPos, hrPrefix + "---");
                activity.focusEditor();
                break;
            // Cases 5, 6 and 7 repeat the prefix rule of case 4, including the empty-editor check,
            // and differ in the marker inserted.
            case 5: // block quote
                int introCursorPos = ((EditText) activity.binding.ivSetting).getSelectionStart();
                Editable eIntro = ((EditText) activity.binding.ivSetting).getText();
                String currentTextIntro = eIntro.toString();
                String introPrefix;
                if (TextUtils.isEmpty(currentTextIntro)) {
                    introPrefix = "";
                } else if (introCursorPos > 1 && currentTextIntro.substring(introCursorPos - 2, introCursorPos).equals("\n\n")) {
                    introPrefix = "";
                } else if (introCursorPos > 0 && currentTextIntro.charAt(introCursorPos - 1) == '\n') {
                    introPrefix = "\n";
                } else {
                    introPrefix = "\n\n";
                }
                eIntro.insert(introCursorPos, introPrefix + "> ");
                activity.focusEditor();
                break;
            case 6: // bullet list item
                int itemusCursorPos = ((EditText) activity.binding.ivSetting).getSelectionStart();
                Editable eItemus = ((EditText) activity.binding.ivSetting).getText();
                String currentTextItemus = eItemus.toString();
                String itemusPrefix;
                if (TextUtils.isEmpty(currentTextItemus)) {
                    itemusPrefix = "";
                } else if (itemusCursorPos > 1 && currentTextItemus.substring(itemusCursorPos - 2, itemusCursorPos).equals("\n\n")) {
                    itemusPrefix = "";
                } else if (itemusCursorPos > 0 && currentTextItemus.charAt(itemusCursorPos - 1) == '\n') {
                    itemusPrefix = "\n";
                } else {
                    itemusPrefix = "\n\n";
                }
                eItemus.insert(itemusCursorPos, itemusPrefix + "- ");
                activity.focusEditor();
                break;
            case 7: // numbered list item
                int numCursorPos = ((EditText) activity.binding.ivSetting).getSelectionStart();
                Editable eNum = ((EditText) activity.binding.ivSetting).getText();
                String currentTextNum = eNum.toString();
                String numPrefix;
                if (TextUtils.isEmpty(currentTextNum)) {
                    numPrefix = "";
                } else if (numCursorPos > 1 && currentTextNum.substring(numCursorPos - 2, numCursorPos).equals("\n\n")) {
                    numPrefix = "";
                } else if (numCursorPos > 0 && currentTextNum.charAt(numCursorPos - 1) == '\n') {
                    numPrefix = "\n";
                } else {
                    numPrefix = "\n\n";
                }
                // Numbering continues the nearest list above the cursor: the text before the
                // cursor is split into lines, and the limit -1 keeps trailing empty strings so a
                // final newline shows up as an empty last entry.
                int newNum = 1;
                String[] lines = currentTextNum.substring(0, numCursorPos).split("\n", -1);
                for (int i = lines.length - 1; i >= 0; i--) {
                    String lastLine = lines[i];
                    if (lastLine.isEmpty()) continue;
                    // Example: "1. a\n2. b\n" with the cursor at the end splits into "1. a", "2.
                    // b" and "". The empty entry is skipped and "2. b" matches, so newNum is 3.
                    // Because the text ends in a single newline, the insert is "\n3. ".
                    if (lastLine.matches("^\\d+\\.\\s.*")) {
                        String lastLineNumberStr = lastLine.substring(0, lastLine.indexOf('.')).trim();
                        try {
                            newNum = Integer.parseInt(lastLineNumberStr) + 1;
                            // A number too large for int throws NumberFormatException; the catch
                            // leaves newNum at 1 and the break below ends the scan.
                            break;
                        } catch (NumberFormatException ignored) {
                            // Not a list item, start at 1
                        }
                    }
                    // Only the first non-empty line from the end decides: if it is not a numbered
                    // item, or its number failed to parse, numbering restarts at 1 even if list
                    // lines sit further up.
                    break; // Stop at the first non-empty line
                }
                String textToInsert = numPrefix + newNum + ". ";
                eNum.insert(numCursorPos, textToInsert);
                ((EditText) activity.binding.ivSetting).setSelection(numCursorPos + textToInsert.length());
                activity.focusEditor();
                break;
            case 8: // search and record selection
                // Hides the keyboard before the popup opens; the popup options below also stop it
                // from opening the soft input or moving up for it.
                activity.hideKeyboard();
                ArrayList<com.quasavik.mylibrary.bean.ToggleOption> searchOptions = new ArrayList<>();
                // Each option pairs a label with an action code. These fixed codes are all below
                // 1000, while quick-add codes start at 1000.
                searchOptions.add(new com.quasavik.mylibrary.bean.ToggleOption("账本搜索", 3, false));
                searchOptions.add(new com.quasavik.mylibrary.bean.ToggleOption("待办搜索", 9, false));
                searchOptions.add(new com.quasavik.mylibrary.bean.ToggleOption("观影搜索", 7, false));
                searchOptions.add(new com.quasavik.mylibrary.bean.ToggleOption("账单记录", 14, false));
                searchOptions.add(new com.quasavik.mylibrary.bean.ToggleOption("待办记录", 15, false));
                searchOptions.add(new com.quasavik.mylibrary.bean.ToggleOption("观影", 5, false));
                searchOptions.add(new com.quasavik.mylibrary.bean.ToggleOption("联系人", 16, false));
                searchOptions.add(new com.quasavik.mylibrary.bean.ToggleOption("倒数日", 6, false));
                searchOptions.add(new com.quasavik.mylibrary.bean.ToggleOption("文件管理", 20, false));

                // 添加动态快速添加选项
                String[] optionIds = (String[]) QuickAddRouter.addLabels.keySet().toArray(new String[0]);
                // Sorting fixes the order, so each quick-add key gets the code 1000 plus its index
                // in sorted order. Keys of a key set are distinct, so indexOf finds each one's own
                // slot; for keys "a" and "b" the codes are 1000 and 1001.
                Arrays.sort(optionIds);
                for (String optionId : optionIds) {
                    int actionCode = Arrays.asList(optionIds).indexOf(optionId) + 1000;
                    String label = (String) QuickAddRouter.addLabels.get(optionId);
                    // A key whose label is null still gets an option, shown with the bare prefix
                    // text.
                    if (label == null) {
                        label = "";
                    }
                    searchOptions.add(new com.quasavik.mylibrary.bean.ToggleOption("添加".concat(label), actionCode, false));
                }

                com.lxj.xpopup.XPopup.Builder searchBuilder = new com.lxj.xpopup.XPopup.Builder();
                com.lxj.xpopup.core.PopupInfo searchOpts = searchBuilder.popupInfo;
                searchOpts.hasShadowBg = Boolean.TRUE;
                // Each run of this case builds a new option list and popup; the popup's
                // destroy-on-dismiss flag is set.
                searchOpts.isDestroyOnDismiss = true;
                searchOpts.isDismissOnBackPressed = Boolean.TRUE;
                searchOpts.autoOpenSoftInput = searchOpts.isMoveUpToKeyboard = Boolean.FALSE;
                MarkdownQuerySelectPop searchPop = new MarkdownQuerySelectPop(activity,
                        searchOptions, new MarkdownActionHandler(this.activity, 23));
                searchPop.popupInfo = searchOpts;
                searchPop.show();
                break;
            case 9: // editor menu
                activity.hideKeyboard();
                ArrayList<String> menuItems = new ArrayList<>();
                menuItems.add("格式化");
                menuItems.add("链接优化");
                menuItems.add("作者");
                menuItems.add("放弃编辑");
                TextChoosePop menuPop = new TextChoosePop(activity, null, menuItems, null);
                // The same list object is shared with the MultiActionListener set as layoutHolder,
                // so both see the four entries in the same order.
                menuPop.layoutHolder = new MultiActionListener(activity, menuItems, 4);
                menuPop.setPopupGravity(80);
                menuPop.showPopupWindow(activity.binding.rvSocial);
                break;
            case 10:
                // Only starts the category lookup; the results go to a MarkdownTestListener built
                // with code 0.
                activity.repository.listNoteCategories(new MarkdownTestListener(activity, 0));
                break;
            case 11: // import a markdown file
                Intent importIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                importIntent.addCategory(Intent.CATEGORY_OPENABLE);
                importIntent.setType("text/markdown");
                importIntent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"text/markdown", "text/plain"});
                // The picked document comes back to the activity's onActivityResult under request
                // code 1001; the MIME-types extra accepts plain text as well as the markdown type
                // set above.
                activity.startActivityForResult(importIntent, 1001);
                break;
            case 12: // add a new article
                // Adding is skipped, with no message, when no folder is open or the open folder's
                // label is "日记".
                if (activity.currentFolder == null || "日记".equals(activity.currentFolder.label)) return;
                GetTextPop add = new GetTextPop(activity, "添加新文章");
                add.setOkListener(new MarkdownTestCallback(activity));
                add.setPopupGravity(17);
                add.showPopupWindow();
                break;
            case 13:
                activity.enterEditMode();
                break;
            case 14: // outline
                ArrayList<app.adapter.OutlineItem> outlineItems = new ArrayList<>();
                List<MarkdownBean> allMarkdownData = activity.noteAdapter.getData();
                // First pass finds the smallest heading level (top) and the next larger distinct
                // level (sub); a new smallest level demotes the previous top to sub. Example:
                // levels 2, 3, 1, 3 give top 2, then sub 3, then top 1 with sub 2; the final 3 is
                // neither below 2 nor new, so the result is top 1, sub 2.
                int headingLevel = -1;
                int subHeadingLevel = -1;
                for (MarkdownBean bean : allMarkdownData) {
                    if ("heading".equals(bean.getType())) {
                        int level = bean.getLevel();
                        if (headingLevel == -1 || level < headingLevel) {
                            subHeadingLevel = headingLevel;
                            headingLevel = level;
                        } else if (level != headingLevel && (subHeadingLevel == -1 || level < subHeadingLevel)) {
                            subHeadingLevel = level;
                        }
                    }
                }
                // Second pass keeps only headings at those two levels, as outline depth 1 or 2.
                // Each item carries its index in the adapter data, and deeper headings are left
                // out; with no headings both levels stay -1 and the outline is empty.
                for (int i = 0; i < allMarkdownData.size(); i++) {
                    MarkdownBean bean = allMarkdownData.get(i);
                    if ("heading".equals(bean.getType())) {
                        if (bean.getLevel() == headingLevel) {
                            outlineItems.add(new app.adapter.OutlineItem(bean.getContent(), 1, i));
                        } else if (bean.getLevel() == subHeadingLevel) {
                            outlineItems.add(new app.adapter.OutlineItem(bean.getContent(), 2, i));
                        }
                    }
                }
                // The activity's recentItems adapter is reused for the outline; setList replaces
                // whatever it held, and the popup gets that adapter's data list.
                com.chad.library.adapter.base.BaseQuickAdapter outlineAdapter = activity.recentItems;
                outlineAdapter.setList(outlineItems);
                BasePopupView outlinePop = new OutlineBottomPop(activity, outlineAdapter.getData(), new MarkdownTestCallback(activity));
                com.lxj.xpopup.core.PopupInfo outlineOpts = new com.lxj.xpopup.XPopup.Builder().popupInfo;
                outlineOpts.isDestroyOnDismiss = true;
                outlinePop.popupInfo = outlineOpts;
                outlinePop.show();
                break;
            case 15:
                TimelineYearActivity.startWithType(5, this.activity, activity.currentDate);
                break;
            case 16:
                activity.showSearch("");
                break;
            case 17:
                activity.switchToBrowse();
                break;
            case 18: // heading
                // The heading key cycles the level from the text before the cursor: ending in "#"
                // gets another "#", and ending in "# " has those two characters replaced by "## ".
                // Any other text gets a new "# ". Example: "##" becomes "###" and "## " becomes
                // "### ".
                int titleCursorPos = ((EditText) activity.binding.ivSetting).getSelectionStart();
                String txt = ((EditText) activity.binding.ivSetting).getText().toString();
                Editable eTitle = ((EditText) activity.binding.ivSetting).getText();
                // Searching back from cursor-1 finds the newline before the cursor. When there is
                // none, or the cursor is at 0, lastIndexOf yields -1, so lineStart is 0.
                int lineStart = txt.lastIndexOf('\n', titleCursorPos - 1) + 1;
                String currentLineContent = txt.substring(lineStart, titleCursorPos);

                if (titleCursorPos > 0 && txt.substring(0, titleCursorPos).endsWith("#")) {
                    eTitle.insert(titleCursorPos, "#");
                } else if (titleCursorPos > 1 && txt.substring(0, titleCursorPos).endsWith("# ")) {
                    eTitle.delete(titleCursorPos - 2, titleCursorPos);
                    eTitle.insert(titleCursorPos - 2, "## ");
                } else {
                    String titlePrefix;
                    // Only the current line up to the cursor is checked: if it is blank the marker
                    // goes in place, otherwise two newlines open a new paragraph.
                    if (currentLineContent.trim().isEmpty()) {
                        titlePrefix = "";
                    } else {
                        titlePrefix = "\n\n";
                    }
                    eTitle.insert(titleCursorPos, titlePrefix + "# ");
                }
                activity.focusEditor();
                break;
            case 19:
                ((DrawerLayout) activity.binding.llScores).open();
                break;
            default:
                ((DrawerLayout) activity.binding.llScores).open();
                break;
        }
    }

    @Override
    public void onMovieSelected(MovieBean bean) {
		String title = bean.getTitle();
		// The stored boolean, false when unset, goes through hasUserSetting to decide whether the
		// link carries only the id or the full movie details.
		boolean fullInfo = this.activity.hasUserSetting(PrefsStore.getInstance(this.activity).prefs.getBoolean("movieLinkSetting", false));
		Uri.Builder builder = new android.net.Uri.Builder().scheme("mylibrary").authority("movie")
				.appendQueryParameter("id", bean.getId() != null ? bean.getId() : "");
		if (fullInfo) {
			// Each detail field maps null to an empty string, so every key appears even when the
			// bean lacks that value.
			builder.appendQueryParameter("name", bean.getTitle() != null ? bean.getTitle() : "")
					.appendQueryParameter("originalName", bean.getOriginalTitle() != null ? bean.getOriginalTitle() : "")
					.appendQueryParameter("remark", bean.getOverview() != null ? bean.getOverview() : "")
					.appendQueryParameter("cover", bean.getBackdropPath() != null ? bean.getBackdropPath() : "")
					.appendQueryParameter("poster", bean.getPosterPath() != null ? bean.getPosterPath() : "")
					.appendQueryParameter("status", bean.getStatus() != null ? bean.getStatus() : "")
					.appendQueryParameter("category", bean.getAttr() != null ? bean.getAttr() : "")
					.appendQueryParameter("mediaType", bean.getMediaType() != null ? bean.getMediaType() : "");
			// progress is added only when status is exactly "1" and progress is non-empty;
			// otherwise the key is left out.
			if ("1".equals(bean.getStatus()) && !TextUtils.isEmpty(bean.getProgress())) {
				builder.appendQueryParameter("progress", bean.getProgress());
			}
		}
		String linkDestination = builder.build().toString();
        // The title read at the start is the visible link text and the built URI string is the
        // destination.
        activity.insertLink(title, linkDestination);
    }


    @Override
    public void onDaySelected(CountdownDayBean bean) {
        // A null selection inserts nothing.
        if (bean != null) {
		String name = bean.getName();
		// Same pattern as the movie link under authority countdown_day; the full form adds the
		// name and the date as formatted by AppDataUtils.formatDateEntries.
		boolean fullInfo = this.activity.hasUserSetting(PrefsStore.getInstance(this.activity).prefs.getBoolean("countdownDayLinkSetting", false));
		Uri.Builder builder = new android.net.Uri.Builder().scheme("mylibrary").authority("countdown_day")
				.appendQueryParameter("id", bean.getId() != null ? bean.getId() : "");
		if (fullInfo) {
			builder.appendQueryParameter("name", bean.getName() != null ? bean.getName() : "")
					.appendQueryParameter("date", AppDataUtils.formatDateEntries(bean.getDate()));
		}
		String linkDestination = builder.build().toString();
        activity.insertLink(name, linkDestination);
        }
    }

    @Override
    public void onListLoaded3(List items) {
        // An empty list inserts nothing; otherwise only the first element is used, cast to
        // ContactBean.
        if (!items.isEmpty()) {
		ContactBean selectedContact = (ContactBean) items.get(0);
		String contactName = selectedContact.getName();
		// The full contact form adds name, relationship, photo, birthday and phone, each null
		// mapped to an empty string.
		boolean fullInfo = this.activity.hasUserSetting(PrefsStore.getInstance(this.activity).prefs.getBoolean("contactLinkSetting", false));
		Uri.Builder builder = new android.net.Uri.Builder().scheme("mylibrary").authority("contact")
				.appendQueryParameter("id", selectedContact.getId() != null ? selectedContact.getId() : "");
		if (fullInfo) {
			builder.appendQueryParameter("name", selectedContact.getName() != null ? selectedContact.getName() : "")
					.appendQueryParameter("relationship", selectedContact.getRelationship() != null ? selectedContact.getRelationship() : "")
					.appendQueryParameter("photo", selectedContact.getPhoto() != null ? selectedContact.getPhoto() : "")
					.appendQueryParameter("birthday", selectedContact.getBirthday() != null ? selectedContact.getBirthday() : "")
					.appendQueryParameter("phone", selectedContact.getPhone() != null ? selectedContact.getPhone() : "");
		}
		String linkDestination = builder.build().toString();
        activity.insertLink(contactName, linkDestination);
        }

    }

    // From OptionSelectListener: inserts an image link
    @Override
    public void onItemSelected(OptionItem item) {
        // Uses the same blank-line prefix rule as the block inserts in accept, with no
        // empty-editor check.
        int cursorPos = ((EditText) activity.binding.ivSetting).getSelectionStart();
        Editable e = ((EditText) activity.binding.ivSetting).getText();
        String currentText = e.toString();
        String prefix;
        if (cursorPos > 1 && currentText.substring(cursorPos - 2, cursorPos).equals("\n\n")) {
            prefix = "";
        } else if (cursorPos > 0 && currentText.charAt(cursorPos - 1) == '\n') {
            prefix = "\n";
        } else {
            prefix = "\n\n";
        }
        // The alt text is "image" when the option is checked and its subtitle otherwise, and
        // item.text is the target. Example: an unchecked item with subtitle "cat" and text
        // "a.png", placed after "abc", inserts "\n\n![cat](a.png)".
        String textToInsert = prefix + "![" + (item.checked ? "image" : item.subtitle) + "](" + item.text + ")";
        e.insert(cursorPos, textToInsert);
        activity.focusEditor();

    }
}
