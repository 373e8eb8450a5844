package com.quasavik.mylibrary.activity;

import android.text.TextUtils;

import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.GoodsStatusBean;
import com.quasavik.mylibrary.bean.HabitMonthBean;
import com.quasavik.mylibrary.bean.LinkManagerV2Bean;
import com.quasavik.mylibrary.bean.SelfCognitionBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.pop.BillRemarkPointPop;
import com.quasavik.mylibrary.pop.GoodsLocationDetailPop;
import com.quasavik.mylibrary.pop.GoodsTransitFilterPop;
import com.quasavik.mylibrary.pop.TodoLabelPop;

import app.reflection.ReflectionTodoDayFragment;

import java.util.Objects;
import java.util.function.Predicate;

public final class ListFilterPredicate2 implements Predicate {

    // Selects which filter this instance applies
    public final int kind;

    public ListFilterPredicate2(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        int kind = this.kind;
        boolean result = false;
        switch (kind) {
            // Kinds 0 and 1 split links by category: 0 keeps categories without a hyphen and 1
            // keeps those with one, so together they divide a list into two parts.
            case 0:
                LinkManagerV2Bean linkManagerV2Bean = (LinkManagerV2Bean) obj;
                int articleIndex = ArticleLinkManageActivity.DEFAULT_INDEX;
                return !linkManagerV2Bean.getCategory().contains("-");
            case 1:
                LinkManagerV2Bean linkManagerV2Bean2 = (LinkManagerV2Bean) obj;
                int articleIndex2 = ArticleLinkManageActivity.DEFAULT_INDEX;
                return linkManagerV2Bean2.getCategory().contains("-");
            case 2:
                // Keeps bills whose isHide is false.
                BillPayBean billPayBean = (BillPayBean) obj;
                int shareIndex = BillShareActivity.DEFAULT_INDEX;
                return !billPayBean.isHide();
            case 3:
                return ((CalendarRoleBean) obj).isAutonomousBehavior();
            // Kinds 4, 5, 17, 20 and 28 keep only empty strings, while 16, 22 and 23 keep
            // non-empty ones. A string of spaces counts as non-empty in those kinds.
            case 4:
            case 5:
            case 17:
            case 20:
            case 28:
                return ((String) obj).isEmpty();
            case 6:
                // Unlike kind 16, this kind trims first, so a string of only spaces is rejected.
                String text = (String) obj;
                int contactValue = ContactInfoActivity.INITIAL_VALUE;
                return !text.trim().isEmpty();
            case 7:
                TodoDayBean todoDayBean = (TodoDayBean) obj;
                return todoDayBean.getStatus() == 1;
            case 8:
                TodoDayBean todoDayBean2 = (TodoDayBean) obj;
                return todoDayBean2.getStatus() != 1;
            case 9:
                AppSceneCategoryBean appSceneCategoryBean = (AppSceneCategoryBean) obj;
                int timeLineIndex = SearchAppTimeLineActivity.initialIndex;
                // Keeps scene entries only when both start and end time are present;
                // TextUtils.isEmpty treats null as empty too.
                return !TextUtils.isEmpty(appSceneCategoryBean.getStartTime()) && !TextUtils.isEmpty(appSceneCategoryBean.getEndTime());
            case 10:
                // Kinds 10 to 14 select cognition entries of type 0 to 4 in order, so kind k
                // matches type k - 10; for example, kind 12 keeps type 2.
                SelfCognitionBean selfCognitionBean = (SelfCognitionBean) obj;
                int cognitionIndex = SelfCognitionActivity.DEFAULT_INDEX;
                return selfCognitionBean.getType() == 0;
            case 11:
                SelfCognitionBean selfCognitionBean2 = (SelfCognitionBean) obj;
                int cognitionIndex2 = SelfCognitionActivity.DEFAULT_INDEX;
                return selfCognitionBean2.getType() == 1;
            case 12:
                SelfCognitionBean selfCognitionBean3 = (SelfCognitionBean) obj;
                int cognitionIndex3 = SelfCognitionActivity.DEFAULT_INDEX;
                return selfCognitionBean3.getType() == 2;
            case 13:
                SelfCognitionBean selfCognitionBean4 = (SelfCognitionBean) obj;
                int cognitionIndex4 = SelfCognitionActivity.DEFAULT_INDEX;
                return selfCognitionBean4.getType() == 3;
            case 14:
                SelfCognitionBean selfCognitionBean5 = (SelfCognitionBean) obj;
                int cognitionIndex5 = SelfCognitionActivity.DEFAULT_INDEX;
                return selfCognitionBean5.getType() == 4;
            case 15:
                TodoBean todoBean = (TodoBean) obj;
                int todoNone = TodoActivity.NONE;
                return (todoBean.getStatus() == 2 || todoBean.getStatus() == 4 || todoBean.getStatus() == 5 || todoBean.getStatus() == 6) ? false : true;
            case 16:
                return !((String) obj).isEmpty();
            case 18:
                return HabitMonthBean.isNonEmpty((String) obj);
            case 19:
                // Matches only elements that are null.
                return Objects.isNull((AppInfo) obj);
            case 21:
                TodoDayBean todoDayBean3 = (TodoDayBean) obj;
                int reflectionIndex = ReflectionTodoDayFragment.DEFAULT_INDEX;
                return todoDayBean3.getStatus() == 1;
            case 22:
                String remark = (String) obj;
                int remarkCode = BillRemarkPointPop.DEFAULT_CODE;
                return !remark.isEmpty();
            case 23:
                String location = (String) obj;
                int locationValue = GoodsLocationDetailPop.DEFAULT_VALUE;
                return !location.isEmpty();
            case 24:
                // Kinds 24 to 27 select goods by status 0 to 3, so kind k matches status k - 24;
                // for example, kind 26 keeps status 2.
                GoodsStatusBean goodsStatusBean = (GoodsStatusBean) obj;
                int transitValue = GoodsTransitFilterPop.DEFAULT_VALUE;
                return goodsStatusBean.getStatus() == 0;
            case 25:
                GoodsStatusBean goodsStatusBean2 = (GoodsStatusBean) obj;
                int transitValue2 = GoodsTransitFilterPop.DEFAULT_VALUE;
                return goodsStatusBean2.getStatus() == 1;
            case 26:
                GoodsStatusBean goodsStatusBean3 = (GoodsStatusBean) obj;
                int transitValue3 = GoodsTransitFilterPop.DEFAULT_VALUE;
                return goodsStatusBean3.getStatus() == 2;
            case 27:
                GoodsStatusBean goodsStatusBean4 = (GoodsStatusBean) obj;
                int transitValue4 = GoodsTransitFilterPop.DEFAULT_VALUE;
                return goodsStatusBean4.getStatus() == 3;
            default:
                // Any other kind, including negatives and values above 28, treats the element as
                // an Integer and keeps values above 0. Zero and negative numbers fail, and a null
                // Integer throws when unboxed.
                Integer num = (Integer) obj;
                int labelFlag = TodoLabelPop.DEFAULT_FLAG;
                if (num.intValue() > 0) {
                    result = true;
                }
                return result;
        }
    }
}
