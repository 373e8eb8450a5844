/*
 * Filters list items for several settings and search screens, with kind choosing the expected bean
 * type and how arg0 and arg1 are read. Kinds 0, 1, 2 and 4 keep category beans whose class equals
 * the class currently selected on a screen reached through arg0's chain of targets, and whose
 * subclass equals the string in arg1. Kind 3 matches contacts against a search keyword held in
 * arg1. Any other kind keeps recurring bills that are due by a given date. The casts throw
 * ClassCastException when arg0, arg1 or the tested item do not fit the kind.
 */
package com.quasavik.mylibrary.activity;

import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.BillRecurringBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.LinkManagerClassBean;
import com.quasavik.mylibrary.utils.AppUtils;

import app.dispatch2.ActionHandler;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Predicate;

public final class ListFilterPredicate implements Predicate {

    public final int kind;
    public final Object arg0;
    public final Object arg1;

    public ListFilterPredicate(Object arg0, Object arg1, int kind) {
        this.kind = kind;
        this.arg0 = arg0;
        this.arg1 = arg1;
    }

    @Override
    public boolean test(Object o) {
        switch (kind) {
            case 0: {
                ActionHandler handler = (ActionHandler) arg0;
                String subclass = (String) arg1;
                LinkManagerClassBean bean = (LinkManagerClassBean) o;
                // Comparing from the selected class and the subclass argument means a bean with a
                // null class or subclass yields false rather than an exception, but both of those
                // left-hand values must be non-null.
                return ((ArticleLinkSubclassCallback) handler.target).activity.selectedClass.equals(bean.getMyClass())
                        && subclass.equals(bean.getSubclass());
            }
            case 1: {
                ActionHandler handler = (ActionHandler) arg0;
                String subclass = (String) arg1;
                LinkManagerClassBean bean = (LinkManagerClassBean) o;
                return ((ArticleLinkManagerSettingActivity) ((CallbackDispatcher7) handler.target).target)
                        .currentRole.equals(bean.getMyClass())
                        && subclass.equals(bean.getSubclass());
            }
            case 2: {
                ActionHandler handler = (ActionHandler) arg0;
                String subclass = (String) arg1;
                BillClassBean bean = (BillClassBean) o;
                return ((BillSettingActivity) ((DispatchListener) handler.target).target)
                        .selectedClass.equals(bean.getMyClass())
                        && subclass.equals(bean.getSubclass());
            }
            case 3: {
                String keyword = (String) arg1;
                ContactBean bean = (ContactBean) o;
                String name = bean.getName();
                String nickname = bean.getNickname();
                // A missing nickname becomes empty so the lowercase and pinyin calls below can run
                // on it. name has no such guard and must be non-null.
                if (nickname == null) {
                    nickname = "";
                }
                // Only the name and nickname are lowercased; the keyword is compared as given. A
                // hit in the plain text, the full pinyin or the pinyin initials of either field is
                // enough.
                return name.toLowerCase().contains(keyword) || nickname.toLowerCase().contains(keyword)
                        || AppUtils.toPinyin(name).contains(keyword)
                        || AppUtils.toPinyin(nickname).contains(keyword)
                        || AppUtils.toPinyinInitials(name).contains(keyword)
                        || AppUtils.toPinyinInitials(nickname).contains(keyword);
            }
            case 4: {
                MultiActionCallback2 callback = (MultiActionCallback2) arg0;
                String subclass = (String) arg1;
                GoodsCategoryBean bean = (GoodsCategoryBean) o;
                return ((GoodsSettingCallback) ((CallbackDispatcher) callback.target).target).activity.selectedClass
                        .equals(bean.getMyClass())
                        && subclass.equals(bean.getSubclass());
            }
            default: {
                // arg0 is cast to SimpleDateFormat even though it is held as DateFormat, so
                // another DateFormat subclass fails the cast.
                DateFormat format = (SimpleDateFormat) arg0;
                Date date = (Date) arg1;
                BillRecurringBean bean = (BillRecurringBean) o;
                boolean due = false;
                try {
                    Date nextDate = format.parse(bean.getNextDate());
                    // A next date equal to the reference date counts as due, because only a
                    // strictly later date is rejected. A null parse result or any exception leaves
                    // the item filtered out.
                    if (nextDate != null && !nextDate.after(date)) {
                        due = true;
                    }
                } catch (Exception e) {}
                return due;
            }
        }
    }

}
