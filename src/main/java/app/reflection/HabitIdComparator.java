/*
 * Orders habits for the year reflection page using per-habit count arrays looked up by habit id. A
 * higher count at dayIndex comes first. Ties are broken by the higher total from
 * YearReflectionFragment.sumMonthlyCounts. A null id or an id missing from the map counts as 0 on
 * the first key. dayIndex must lie within every array found, or the lookup throws.
 */
package app.reflection;

import com.quasavik.mylibrary.bean.HabitV2Bean;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public final class HabitIdComparator implements Comparator {
	public final YearReflectionFragment owner;
	public final Map countsById;
	public final int dayIndex;

	public HabitIdComparator(YearReflectionFragment yearReflectionFragment, HashMap hashMap, int dayIndex) {
		this.owner = yearReflectionFragment;
		this.countsById = hashMap;
		this.dayIndex = dayIndex;
	}

	@Override
	public final int compare(Object o1, Object o2) {
		HabitV2Bean habitV2Bean = (HabitV2Bean)o1;
		HabitV2Bean otherBean = (HabitV2Bean)o2;
		int[] colors = YearReflectionFragment.CHART_COLORS;
		owner.getClass();
		// Descending by the count at dayIndex, then by the summed counts.
		int[] otherCounts = otherBean.getId() == null ? null : (int[]) countsById.get(otherBean.getId());
		int otherCount = otherCounts == null ? 0 : otherCounts[dayIndex];
		int[] counts = habitV2Bean.getId() == null ? null : (int[]) countsById.get(habitV2Bean.getId());
		int compare = Integer.compare(otherCount,counts == null ? 0 : counts[dayIndex]);
		return compare == 0? Integer.compare(YearReflectionFragment.sumMonthlyCounts(otherBean.getId(),countsById),YearReflectionFragment.sumMonthlyCounts(habitV2Bean.getId(),countsById)) : compare;
	}
}
