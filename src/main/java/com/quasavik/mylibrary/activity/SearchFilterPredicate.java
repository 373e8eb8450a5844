/*
 * Predicate whose matching rule is picked by kind and tests each element against one search value.
 * Most kinds compare the value for exact equality with a field of a specific bean type or with the
 * element itself, while kinds 23 to 27 apply keyword or substring rules. The element must be of
 * the type its kind expects, or the cast throws ClassCastException.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.LinkManagerClassBean;
import com.quasavik.mylibrary.bean.SearchItemBean;
import com.quasavik.mylibrary.bean.SortableName;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;

import java.util.function.Predicate;

public final class SearchFilterPredicate implements Predicate {
    /**
     * Chooses the rule in test(); values outside 0 to 28 fall back to plain string equality, like
     * kinds 5 to 22.
     */
    public final int kind;
    public final String value;

    public SearchFilterPredicate(String str, int i) {
        this.kind = i;
        this.value = str;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.kind;
        boolean equals;
        String str = this.value;
        switch (i) {
            case 0:
                // value is the receiver of equals here, in kinds 1 to 22 and in the default, so it
                // must be non-null; a null field only makes the test false.
                return str.equals(((LinkManagerClassBean) obj).getMyClass());
            case 1:
                return str.equals(((LinkManagerClassBean) obj).getMyClass());
            case 2:
                return str.equals(((BillClassBean) obj).getMyClass());
            case 3:
                CalendarRoleBean calendarRoleBean = (CalendarRoleBean) obj;
                return str.equals(calendarRoleBean.getName());
            case 4:
                GoodsCategoryBean goodsCategoryBean = (GoodsCategoryBean) obj;
                int i3 = GoodsSettingActivity.DEFAULT_VALUE;
                return str.equals(goodsCategoryBean.getMyClass());
            case 5:
                return str.equals((String) obj);
            case 6:
                return str.equals((String) obj);
            case 7:
                return str.equals((String) obj);
            case 8:
                return str.equals((String) obj);
            case 9:
                return str.equals((String) obj);
            case 10:
                return str.equals((String) obj);
            case 11:
                return str.equals((String) obj);
            case 12:
                return str.equals((String) obj);
            case 13:
                return str.equals((String) obj);
            case 14:
                return str.equals((String) obj);
            case 15:
                return str.equals((String) obj);
            case 16:
                return str.equals((String) obj);
            case 17:
                return str.equals((String) obj);
            case 18:
                return str.equals((String) obj);
            case 19:
                return str.equals((String) obj);
            case 20:
                return str.equals((String) obj);
            case 21:
                return str.equals((String) obj);
            case 22:
                return str.equals((String) obj);
            case 23:
                equals = true;
                SearchItemBean searchItemBean = (SearchItemBean) obj;
                Gson gson = SearchActivity.gson;
                // Kind 23 keeps only search items of type 14 whose keyword matches;
                // TextUtils.equals treats two nulls as equal.
                return searchItemBean.type == 14 && TextUtils.equals(searchItemBean.keyword, str);
            case 24:
                equals = true;
                TodoBean todoBean = (TodoBean) obj;
                String[] strArr = TodoSearchActivity.STATUS_NAMES;
                return (!str.isEmpty() && !todoBean.getTitle().contains(str) && !todoBean.getDescription().contains(str)) ? false : equals;
            case 25:
                equals = true;
                TodoBean todoBean2 = (TodoBean) obj;
                String[] strArr2 = TodoSearchActivity.STATUS_NAMES;
                return (!str.isEmpty() && !todoBean2.getTitle().contains(str) && !todoBean2.getDescription().contains(str)) ? false : equals;
            case 26:
                equals = true;
                TodoBean todoBean3 = (TodoBean) obj;
                String[] strArr3 = TodoSearchActivity.STATUS_NAMES;
                return (todoBean3.getTitle().contains(str) || todoBean3.getDescription().contains(str)) ? equals : false;
            case 27:
                TravelPlanInfoBean travelPlanInfoBean = (TravelPlanInfoBean) obj;
                int i4 = TravelPlanSearchActivity.NO_FLAGS;
                // Case-sensitive substring match on the plan name.
                return travelPlanInfoBean.getName().contains(str);
            case 28:
                // Here the element's name is the receiver, so each SortableName must have a
                // non-null name.
                return ((SortableName) obj).name.equals(str);
            default:
                return str.equals((String) obj);
        }
    }
}
