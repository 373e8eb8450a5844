/*
 * Drives the category edit screen's add, edit and delete popups, all against the shared
 * CategoryEditActivity. A child click on a row's edit icon opens a popup that depends on
 * categoryType: a template popup for life_rule_template, a text popup with a switch for
 * blogger_tag, or a plain text popup otherwise. The delete icon opens a confirmation whose wording
 * also follows categoryType. accept finishes the activity in mode 2. In any other mode it opens an
 * add popup, and for templates that popup is bound to a new instance of this class whose validate
 * inserts the template.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;
import android.view.View;

import app.callbacks.ItemActionHandler;
import app.disposal.HabitUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.LabelPair;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.data.BloggerTagRepository;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.GetTextWithSwitchPop;
import com.quasavik.mylibrary.pop.GalraRiaTemplateInputPop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.PopActionListener3;
import com.quasavik.mylibrary.pop.PopActionListener;
import com.quasavik.mylibrary.pop.TripleStringFlagCheck;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public final class CategoryEditListener implements OnItemChildClickListener, ObjectConsumer, TripleStringFlagCheck {
    public final int mode;
    public final CategoryEditActivity activity;

    public CategoryEditListener(CategoryEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean validate(String str, String str2, String str3, boolean z) {
        CategoryEditActivity categoryEditActivity = this.activity;
        boolean z2 = false;
        if (TextUtils.isEmpty(str)) {
            AppDataUtils.showLongToast(categoryEditActivity.getApplicationContext(), "请输入行为名称");
        } else {
            Integer parseIntValue = categoryEditActivity.parseIntValue(str3);
            if (parseIntValue != null) {
                // classFilter must hold an integer string, or Integer.parseInt throws
                // NumberFormatException. loadItems runs after the insert, so the list includes the
                // new template.
                kotlin.reflect.w_2.insertGalraRiaAction(Integer.parseInt(categoryEditActivity.classFilter), parseIntValue, categoryEditActivity.getApplicationContext(), str, str2, z);
                categoryEditActivity.loadItems();
                z2 = true;
            }
        }
        return z2;
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter baseAdapter, View view, int i) {
        CategoryEditActivity categoryEditActivity = this.activity;
        // A null entry at the clicked position ends the click without opening any popup.
        SelectionState selectionState = categoryEditActivity.adapter.getData().get(i);
        if (selectionState == null) {
            return;
        }
        if (view.getId() == R.id.iv_edit) {
            String str = selectionState.title;
            if ("life_rule_template".equals(categoryEditActivity.categoryType)) {
                int parseInt = Integer.parseInt(categoryEditActivity.classFilter);
                // Looks for the first action whose name equals the row title. With no match
                // labelPair stays null and no popup opens.
                Iterator<LabelPair> it = kotlin.reflect.w_2.getGalraRiaActions(categoryEditActivity.getApplicationContext(), parseInt).iterator();
                LabelPair labelPair = null;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    LabelPair next = it.next();
                    if (next.getName().equals(str)) {
                        labelPair = next;
                        break;
                    }
                }
                if (labelPair != null) {
                    // sortOrder 1 becomes the boolean argument true and any other value gives
                    // false. count is passed as its decimal string.
                    GalraRiaTemplateInputPop galraRiaTemplateInputPop = new GalraRiaTemplateInputPop(categoryEditActivity, "编辑模板", labelPair.getName(), labelPair.getUnit(), String.valueOf(labelPair.count), labelPair.sortOrder == 1, true);
                    galraRiaTemplateInputPop.bindConfirm(new CategoryEditHandler(categoryEditActivity, labelPair, 0));
                    // throttleFirst passes the first delete click in each 300 ms window and drops
                    // the rest, so a quick double tap reaches the delete handler once.
                    HabitUtils.clicks(galraRiaTemplateInputPop.findViewById(R.id.tv_delete)).throttleFirst(300L, java.util.concurrent.TimeUnit.MILLISECONDS).subscribe(new PopActionListener3(galraRiaTemplateInputPop, new CategoryEditHandler(categoryEditActivity, labelPair, 1), 2));
                    galraRiaTemplateInputPop.showPopupWindow();
                    return;
                }
                return;
            }
            if ("blogger_tag".equals(categoryEditActivity.categoryType)) {
                boolean removeBloggerTag = BloggerTagRepository.removeBloggerTag(categoryEditActivity.getApplicationContext(), str);
                GetTextWithSwitchPop getTextWithSwitchPop = new GetTextWithSwitchPop(categoryEditActivity);
                // The input is prefilled only when the view exists and the title is non-empty, and
                // the cursor is placed after the last character.
                if (getTextWithSwitchPop.contentInput != null && !TextUtils.isEmpty(str)) {
                    getTextWithSwitchPop.contentInput.setText(str);
                    getTextWithSwitchPop.contentInput.setSelection(str.length());
                }
                if (getTextWithSwitchPop.archiveSwitch != null) {
                    getTextWithSwitchPop.archiveSwitch.setChecked(removeBloggerTag);
                }
                CategoryDeleteListener categoryDeleteListener = new CategoryDeleteListener(categoryEditActivity, i, str);
                // OK clicks are throttled the same way. The row position i and the old title are
                // captured when the popup opens.
                HabitUtils.clicks(getTextWithSwitchPop.findViewById(R.id.tv_ok)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener(getTextWithSwitchPop, categoryDeleteListener, 25));
                getTextWithSwitchPop.showPopupWindow();
                return;
            }
            // Every other category type uses a plain text popup prefilled with the title. Its
            // handler gets the title, the popup, the position and the value 3.
            GetTextPop getTextPop = new GetTextPop(categoryEditActivity, categoryEditActivity.getTitleLabel(), str);
            getTextPop.setOkListener(new ItemActionHandler(categoryEditActivity, str, getTextPop, i, 3));
            getTextPop.showPopupWindow();
            return;
        }
        if (view.getId() == R.id.iv_del) {
            String title = selectionState.title;
            // The checks run in the order written and the movie check comes first, so
            // isMovieType() wins over any later match. A type not listed here gets the generic
            // prompt.
            OkOrCancelPop okOrCancelPop = new OkOrCancelPop(categoryEditActivity, (categoryEditActivity.isMovieType() || "movie_media_type".equals(categoryEditActivity.categoryType)) ? "确认删除该分类？删除后该分类下的电影会归为未分类。" : "blogger_category".equals(categoryEditActivity.categoryType) ? "确认删除该类别？删除后该类别下的博主会归为未分类。" : "blogger_tag".equals(categoryEditActivity.categoryType) ? "确认删除该Tag？删除后已有博主上的该Tag会被同步移除。" : "blogger_platform".equals(categoryEditActivity.categoryType) ? "确认删除该平台？删除后该平台下的博主会归为空平台。" : "evaluate_category".equals(categoryEditActivity.categoryType) ? "确认删除该分类？删除后该分类下的评价数据也会同步删除。" : "evaluate_class".equals(categoryEditActivity.categoryType) ? "确认删除该大类？删除后该大类下的评价数据也会同步删除。" : "evaluate_subclass".equals(categoryEditActivity.categoryType) ? "确认删除该小类？删除后该小类下的评价数据也会同步删除。" : "life_rule_template".equals(categoryEditActivity.categoryType) ? "确认删除该模板？" : "card_note_tag".equals(categoryEditActivity.categoryType) ? "确认删除该标签？删除后已有卡片笔记上的该标签会被同步移除。" : "todo_tag".equals(categoryEditActivity.categoryType) ? "确认删除该标签？删除后已有待办上的该标签会被同步移除。" : "确认删除该项？");
            // The confirmation uses the same listener class as the blogger_tag edit, with the
            // position and title captured now.
            okOrCancelPop.setOkCallback(new CategoryDeleteListener(categoryEditActivity, i, title));
            okOrCancelPop.showPopupWindow();
        }
    }

    @Override
    public final void accept(Object obj) {
        // Only the mode chosen at construction matters here; the event object is not read.
        int i = this.mode;
        CategoryEditActivity categoryEditActivity = this.activity;
        switch (i) {
            case 2:
                categoryEditActivity.finish();
                break;
            default:
                if ("life_rule_template".equals(categoryEditActivity.categoryType)) {
                    GalraRiaTemplateInputPop galraRiaTemplateInputPop = new GalraRiaTemplateInputPop(categoryEditActivity, "新增模板", null, null, null, true, false);
                    // The new instance has mode 4, so it differs from the finishing mode 2. The
                    // template popup's confirm goes to its validate, which inserts the template
                    // and reloads the list.
                    galraRiaTemplateInputPop.bindConfirm(new CategoryEditListener(categoryEditActivity, 4));
                    galraRiaTemplateInputPop.showPopupWindow();
                    return;
                }
                GetTextPop getTextPop = new GetTextPop(categoryEditActivity, categoryEditActivity.getTitleLabel());
                getTextPop.setOkListener(new androidx.media3.session.ActivityActionHandler(categoryEditActivity, getTextPop, 17));
                getTextPop.showPopupWindow();
                return;
        }
    }
}
