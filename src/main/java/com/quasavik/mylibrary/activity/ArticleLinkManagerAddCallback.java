/*
 * Handles the clicks and popup actions of the screen that adds or edits a saved link, picked by
 * the action number fixed at construction. Back and save post a LinkManagerEventBean on the
 * default EventBus. Save either hands the fields to QuickAddRouter or writes them to the
 * link_manager_v2 table. Two actions open text prompts for a new class or subclass, and the rest
 * list the stored subclass names in a picker.
 */
package com.quasavik.mylibrary.activity;

import org.greenrobot.eventbus.EventBus;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.widget.EditText;

import com.quasavik.mylibrary.bean.LinkManagerClassBean;
import com.quasavik.mylibrary.bean.message.LinkManagerEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetListPop;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.dispatch.UiHelper;
import function.ObjectConsumer;
import app.localdata.LocalDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class ArticleLinkManagerAddCallback implements ObjectConsumer {
    /**
     * 0 is back, 1 save, 2 add a main class, 3 add a subclass, and any other value opens the
     * subclass picker.
     */
    public final int action;
    public final ArticleLinkManagerAddActivity activity;

    public ArticleLinkManagerAddCallback(ArticleLinkManagerAddActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        int action = this.action;
        ArticleLinkManagerAddActivity activity = this.activity;
        switch (action) {
            case 0:
                kotlin.Unit backClick = (kotlin.Unit) obj;
                // The event is posted only when the activity has marked something as edited, so
                // backing out of an untouched screen sends nothing.
                if (activity.edited) {
                    EventBus.getDefault().post(new LinkManagerEventBean());
                    UiHelper.postFlagState(EventBus.getDefault());
                }
                activity.finish();
                return;
            case 1:
                kotlin.Unit saveClick = (kotlin.Unit) obj;
                String name = activity.binding.etName.getText().toString();
                // TextUtils.isEmpty only tests for null or length 0, so a name made only of spaces
                // passes this check.
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入名称");
                    return;
                } else if (TextUtils.isEmpty(activity.selectedClass)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请选择大类");
                    return;
                } else {
                    HashMap labels = com.quasavik.mylibrary.utils.QuickAddRouter.addLabels;
                    HashMap hashMap = new HashMap();
                    com.quasavik.mylibrary.utils.QuickAddRouter.putIfPresent(hashMap, "name", name);
                    com.quasavik.mylibrary.utils.QuickAddRouter.putIfPresent(hashMap, "link", activity.binding.etLink.getText().toString());
                    // Unlike the database row below, the category in this map is the main class
                    // alone, without the subclass.
                    com.quasavik.mylibrary.utils.QuickAddRouter.putIfPresent(hashMap, "category", activity.selectedClass);
                    com.quasavik.mylibrary.utils.QuickAddRouter.putIfPresent(hashMap, "describe", activity.binding.etRemark.getText().toString());
                    // When the router reports that it took the link, the screen closes without
                    // touching the database and without posting any event.
                    if (com.quasavik.mylibrary.utils.QuickAddRouter.finishWithCapturedLink(activity, "add_link", hashMap)) {
                        activity.finish();
                        return;
                    }
                    AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(activity.getApplicationContext());
                    SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
                    android.content.ContentValues contentValues = androidx.core.content.ContentValuesKt.contentValuesOf(new kotlin.Pair<>("name", name));
                    contentValues.put("link", activity.binding.etLink.getText().toString());
                    contentValues.put("describe", activity.binding.etRemark.getText().toString());
                    // The category is the class alone when no subclass is chosen. Otherwise the
                    // class and subclass are joined by a dash, so class "Work" with subclass
                    // "Docs" gives "Work-Docs".
                    contentValues.put("category", TextUtils.isEmpty(activity.selectedSubclass) ? activity.selectedClass : activity.selectedClass + "-" + activity.selectedSubclass);
                    // A null editingBean means a new link: an id is set on the values before the
                    // insert. Otherwise the row with the bean's id is updated and keeps that id.
                    if (activity.editingBean == null) {
                        text.IntentBuilder.putId("-", "", contentValues, "id");
                        writableDatabase.insert("link_manager_v2", null, contentValues);
                    } else {
                        writableDatabase.update("link_manager_v2", contentValues, "id = ?", new String[]{activity.editingBean.getId()});
                    }
                    appDatabaseHelper.close();
                    EventBus.getDefault().post(new LinkManagerEventBean());
                    UiHelper.postFlagState(EventBus.getDefault());
                    activity.finish();
                    return;
                }
            case 2:
                int defaultIndex = ArticleLinkManagerAddActivity.DEFAULT_INDEX;
                activity.getClass();
                GetTextPop getTextPop = new GetTextPop(activity.getApplicationContext(), "添加大类：");
                getTextPop.setOkListener(new ArticleLinkManagerAddListener(activity));
                getTextPop.showPopupWindow();
                return;
            case 3:
                // The subclass prompt is offered only after a main class is chosen. The check
                // calls isEmpty, so selectedClass must not be null here.
                if (activity.selectedClass.isEmpty()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请先选择大类");
                    return;
                } else {
                    GetTextPop getTextPop2 = new GetTextPop(activity.getApplicationContext(), "添加小类：");
                    getTextPop2.setOkListener(new ArticleLinkManagerSubclassListener(activity));
                    getTextPop2.showPopupWindow();
                    return;
                }
            default:
                int initialIndex = ArticleLinkManagerAddActivity.DEFAULT_INDEX;
                activity.hideKeyboard();
                ArrayList queryLinkManagerClasses = LocalDataUtils.queryLinkManagerClasses(activity.getApplicationContext());
                // With no stored classes, a toast is shown and no picker opens.
                if (queryLinkManagerClasses.size() == 0) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "暂无数据");
                    return;
                }
                // The HashSet keeps each subclass name once, so duplicates across classes
                // collapse. The picker's order follows the set's iteration, not the query order.
                HashSet hashSet = new HashSet();
                Iterator it = queryLinkManagerClasses.iterator();
                while (it.hasNext()) {
                    hashSet.add(((LinkManagerClassBean) it.next()).getSubclass());
                }
                GetListPop getListPop = new GetListPop(activity.getApplicationContext(), new ArrayList(hashSet));
                // The selection handler gets the full class list, not just the distinct names,
                // along with action number 4.
                getListPop.itemListener = new CallbackDispatcher5(activity, queryLinkManagerClasses, 4);
                getListPop.showPopupWindow();
                return;
        }
    }
}
