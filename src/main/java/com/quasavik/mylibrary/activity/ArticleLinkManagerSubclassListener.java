/*
 * Checks a typed subclass before it is stored. Blank input, or a subclass already paired with the
 * selected class, gets a toast and false; otherwise CallbackDispatcher5 decides the result.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.LinkManagerClassBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.StringValidator;

/**
 * ArticleLinkManagerAddActivity's add-subclass prompt: the subclass joins the selected class as a
 * new class row does (CallbackDispatcher5 kind 5); an empty or stored subclass is refused.
 */
public final class ArticleLinkManagerSubclassListener implements StringValidator {
    public final ArticleLinkManagerAddActivity activity;

    public ArticleLinkManagerSubclassListener(ArticleLinkManagerAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean validate(String subclass) {
        if (subclass == null || subclass.trim().isEmpty()) {
            AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入小类");
            return false;
        }
        // Duplicates are matched on the trimmed text, so " a " counts as a stored "a". The same
        // subclass under another class is allowed.
        for (LinkManagerClassBean bean : activity.classBeans) {
            if (bean.getMyClass().equals(activity.selectedClass) && bean.getSubclass().equals(subclass.trim())) {
                AppDataUtils.showLongToast(activity.getApplicationContext(), "该小类已经存在");
                return false;
            }
        }
        return new CallbackDispatcher5(activity, activity.selectedClass, 5).validate(subclass.trim());
    }
}
