/*
 * One Predicate class serves many list filters: caseId selects the test, and target is the object
 * captured for it, such as a screen, a set, a list, a Context or a Class. test casts target and
 * the tested element to the types its case expects, so a wrong pairing throws ClassCastException.
 * A caseId with no case returns false and so rejects every element.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.FoodEatBean;
import com.quasavik.mylibrary.bean.GoodsCategoryBean;
import com.quasavik.mylibrary.bean.GoodsStatusBean;
import com.quasavik.mylibrary.bean.LinkManagerV2Bean;
import com.quasavik.mylibrary.bean.SearchContentSortBean;
import com.quasavik.mylibrary.bean.message.AerobicExerciseEventBean;
import com.quasavik.mylibrary.bean.message.FitnessFoodEventBean;
import com.quasavik.mylibrary.fragment.health.DietFragment;
import com.quasavik.mylibrary.utils.ShoppingSearchLauncher;
import app.goods.GoodsStatusFragment;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public final class FilterPredicate implements Predicate {
	public final int caseId;
	public final Object target;

	public FilterPredicate(Object object, int j) {
		this.caseId = j;
		this.target = object;
	}

	@Override
	public final boolean test(Object obj) {
		boolean flag = false;
		int i = caseId;
		Object captured = target;

		switch (i) {
			case 0:
				ArticleLinkManageActivity activity = (ArticleLinkManageActivity) captured;
				LinkManagerV2Bean linkManagerV2Bean = (LinkManagerV2Bean) obj;

				String selectedClass = activity.selectedClass;
				int defaultIndex = ArticleLinkManageActivity.DEFAULT_INDEX;
				final String category = linkManagerV2Bean.getCategory();
				// The condition comes down to a prefix match. selectedClass "Tech" keeps "Tech",
				// "Tech/AI" and also "Technology", and an empty selectedClass keeps everything.
				if ((category.equals(selectedClass) || category.startsWith(selectedClass)))
				{
					return true;
				}
				return flag;
			case 1:
				BillClassChangeActivity billClassChangeActivity = (BillClassChangeActivity) captured;
				BillClassBean billClassBean = (BillClassBean) obj;

				// Keeps classes whose class and subclass both equal the new names held on the
				// screen.
				return billClassChangeActivity.newClassName.equals(billClassBean.getMyClass()) &&
						billClassChangeActivity.newClassLabel.equals(billClassBean.getSubclass());
			case 2:
				BillRemarkMatchAddActivity billRemarkMatchAddActivity = (BillRemarkMatchAddActivity) captured;
				BillClassBean billClassBean1 = (BillClassBean) obj;

				// Runs the same pairing test as case 1, against the screen's selected class and
				// subclass.
				return billRemarkMatchAddActivity.selectedClass.equals(billClassBean1.getMyClass()) &&
						billRemarkMatchAddActivity.selectedSubclass.equals(billClassBean1.getSubclass());
			case 3:
				Set set = (Set) captured;
				CalendarWeekBean calendarWeekBean = (CalendarWeekBean) obj;
				defaultIndex = CalendarRoleYearActivity.DEFAULT_ZERO;

				// Keeps weeks whose role is absent from the captured set.
				return !set.contains(calendarWeekBean.getRole());
			case 4:
				ContactSearchActivity contactSearchActivity = (ContactSearchActivity) captured;
				ContactBean contactBean = (ContactBean) obj;
				int noType = ContactSearchActivity.NO_TYPE;

				// Each score must lie in an inclusive range from the filter: importance from
				// offsetX to blurRadius, intimacy from offsetY to alpha, favorability from skew to
				// opacity. With offsetX 2 and blurRadius 4, importance 2, 3 and 4 pass.
				return contactBean.getImportance() >= contactSearchActivity.filter.offsetX && contactBean.getImportance() <= contactSearchActivity.filter.blurRadius &&
						contactBean.getIntimacy() >= contactSearchActivity.filter.offsetY && contactBean.getIntimacy() <= contactSearchActivity.filter.alpha &&
						contactBean.getFavorability() >= contactSearchActivity.filter.skew && contactBean.getFavorability() <= contactSearchActivity.filter.opacity;
			case 5:
				AerobicExerciseEventBean aerobicExerciseEventBean = (AerobicExerciseEventBean) captured;
				AerobicExerciseEventBean otherEventBean = (AerobicExerciseEventBean) obj;
				int none = FitnessPlanActivity.DEFAULT;

				// Matches the element whose id equals the captured event's id, compared with
				// equals.
				return otherEventBean.getId().equals(aerobicExerciseEventBean.getId());
			case 7:
				ArrayList arrayList = (ArrayList) captured;
				String key = (String) obj;

				// Keeps keys that are not already in the captured list.
				return !arrayList.contains(key);
			case 8:
				Context context = (Context) captured;
				SearchContentSortBean searchContentSortBean = (SearchContentSortBean) obj;
				// True when the entry needs an app that is not installed
				String packageName = ShoppingSearchLauncher.packageNames.get(searchContentSortBean.getKey());
				if (!TextUtils.isEmpty(packageName)) {
					try {
						// getPackageInfo throws NameNotFoundException for a package that is not
						// installed, which leaves flag false so the entry is kept.
						context.getPackageManager().getPackageInfo(packageName, 0);
						flag = true;
					} catch (PackageManager.NameNotFoundException e) {
					}
				} else {
					// An entry with no mapped package counts as available and is therefore
					// filtered out.
					flag = true;
				}
				return !flag;
			case 9:
				GoodsStatusFragment goodsStatusFragment = (GoodsStatusFragment) captured;
				GoodsStatusBean goodsStatusBean = (GoodsStatusBean) obj;
				int defaultCode = GoodsStatusFragment.DEFAULT_VALUE;

				// Keeps goods whose status equals the fragment's statusFilter.
				return goodsStatusBean.getStatus() == goodsStatusFragment.statusFilter;
			case 10:
				FitnessFoodEventBean fitnessFoodEventBean = (FitnessFoodEventBean) captured;
				FoodEatBean foodEatBean = (FoodEatBean) obj;
				int noValue = DietFragment.NO_VALUE;

				// Keeps the food whose id equals the event's food id.
				return foodEatBean.getId().equals(fitnessFoodEventBean.getFoodId());
			case 11:
				// Keeps classes equal to the captured class or a subtype of it; e.g. a captured
				// Number keeps Integer but not String.
				return ((Class) captured).isAssignableFrom((Class) obj);
			default:
				return false;
		}
	}
}
