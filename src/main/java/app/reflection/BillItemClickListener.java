/*
 * Handles taps on rows of two lists on the month bill page, with the branch chosen by kind. For
 * kind 0, the tapped row is a category. The handler sums that category's records per category key
 * and shows the sums, ranked, in a bottom popup. For any other kind, it opens the detail popup of
 * the tapped bill entry. Records and the expense/income choice are read from the fragment at tap
 * time, so the popup matches whatever the fragment currently holds.
 */
package app.reflection;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.pop.BillPayDetailPop;
import com.quasavik.mylibrary.pop.LargeRatioDetailBottomPop;
import com.quasavik.mylibrary.pop.RatioDetailItem;

import com.lxj.xpopup.XPopup;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.family.SortComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * kind is fixed at construction. items is indexed by the tapped position: it must hold
 * CategoryItem rows for kind 0 and BillPayEntry rows otherwise, because the cast only happens on
 * tap.
 */
public final class BillItemClickListener implements c_2 {
	public final int kind;
	public final MonthBillFragment fragment;
	public final List items;

	public BillItemClickListener(MonthBillFragment fragment, ArrayList items, int kind) {
		this.kind = kind;
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		int kind = this.kind;
		List items = this.items;
		MonthBillFragment fragment = this.fragment;
		switch (kind) {
			case 0: {
				int unused = MonthBillFragment.DEFAULT_TAB;
				fragment.getClass();
				CategoryItem selected = (CategoryItem) items.get(position);
				ArrayList expenseRecords = fragment.expenseRecords;
				boolean expenseToggle = fragment.expenseToggle;
				String myClass = selected.name;
				// expenseToggle selects which records count (type "0" when true, "1" when false).
				// It also selects below whether the final price or the plain price is summed.
				String str = expenseToggle ? "0" : "1";
				HashMap map = new HashMap();
				HashMap labelMap = new HashMap();
				HashMap classMap = new HashMap();
				HashMap subclassMap = new HashMap();
				// Sum the amounts per category key for the selected class.
				for(BillPayBean bean : (ArrayList<BillPayBean>)expenseRecords) {
					if(!str.equals(bean.getType())) {
						continue;
					}
					String trimToEmpty = MonthBillFragment.trimToEmpty(bean.getMyClass());
					// An empty selected name matches only records whose trimmed class is also
					// empty. A non-empty name must equal the trimmed class exactly.
					if(TextUtils.isEmpty(myClass)? !TextUtils.isEmpty(trimToEmpty):!TextUtils.equals(trimToEmpty,myClass)) {
						continue;
					}
					double finalPrice = expenseToggle?bean.getFinalPrice():bean.getPrice();
					// Zero and negative amounts are skipped, so they neither add to a sum nor
					// affect the maximum.
					if(finalPrice<=0.0) {
						continue;
					}
					String categoryKey = MonthBillFragment.categoryKey(bean);
					String subclassLabel = MonthBillFragment.trimToEmpty(bean.getSubclass());
					// The label falls back from subclass to class, then to the fixed uncategorized
					// label.
					if(TextUtils.isEmpty(subclassLabel)) {
						subclassLabel = MonthBillFragment.trimToEmpty(bean.getMyClass());
					}
					if(TextUtils.isEmpty(subclassLabel)) {
						subclassLabel = "未分类";
					}
					map.put(categoryKey,(map.containsKey(categoryKey)?((Double)map.get(categoryKey)).doubleValue():0.0) + finalPrice);
					// Label, class and subclass for a key come from the first record with that
					// key; later records only add to its sum. For example, records of 30 and 20
					// under one key give a sum of 50 carrying the first record's labels.
					if(!labelMap.containsKey(categoryKey)) {
						labelMap.put(categoryKey,subclassLabel);
						classMap.put(categoryKey,trimToEmpty);
						subclassMap.put(categoryKey,MonthBillFragment.trimToEmpty(bean.getSubclass()));
					}
				}
				ArrayList arrayList = new ArrayList();
				double d = 0.0;
				Set<Map.Entry<String, Double>> entries = map.entrySet();
				for(Map.Entry<String, Double> entry : entries) {
					String label = labelMap.containsKey(entry.getKey())? (String) labelMap.get(entry.getKey()):"未分类";
					arrayList.add(new RatioDetailItem(((Double)entry.getValue()).doubleValue(),label,classMap.containsKey(entry.getKey())? (String) classMap.get(entry.getKey()):"",subclassMap.containsKey(entry.getKey())? (String) subclassMap.get(entry.getKey()):""));
					// d ends as the largest per-key sum and is the scale for every ratio.
					if(((Double)entry.getValue()).doubleValue() > d) {
						d = ((Double)entry.getValue()).doubleValue();
					}
				}
				Collections.sort(arrayList, new SortComparator(17));
				// Ratio of each amount to the largest one.
				for(RatioDetailItem item : (ArrayList<RatioDetailItem>)arrayList) {
					// Each ratio is the item's amount over the largest sum. For example, sums 50
					// and 20 give 1.0 and 0.4. If the largest sum is at most 1e-6, every ratio is
					// 0.
					item.ratio = d>1.0E-6?(float)(item.amount/d):0.0f;
				}
				// No popup appears when no record passed the filters.
				if(!arrayList.isEmpty()) {
					String title = selected.name;
					if(TextUtils.isEmpty(title)) {
						title = "未分类";
					}
					LargeRatioDetailBottomPop largeRatioDetailBottomPop = new LargeRatioDetailBottomPop(fragment.requireContext(),title,arrayList);
					// Item taps inside the popup are routed to BillPageCallbacks with kind 4.
					largeRatioDetailBottomPop.adapter = new BillPageCallbacks(fragment, 4);
					fragment.requireContext();
					// The popup takes its display options from a freshly built XPopup.Builder, and
					// this must be set before show().
					largeRatioDetailBottomPop.popupInfo = new XPopup.Builder().popupInfo;
					largeRatioDetailBottomPop.show();
				}
				break;
			}
			default: {
				int unused = MonthBillFragment.DEFAULT_TAB;
				fragment.getClass();
				// The default branch expects a BillPayEntry at the tapped position and shows its
				// bean.
				BillPayEntry billPayEntry = (BillPayEntry) items.get(position);
				new BillPayDetailPop(fragment.requireContext(),billPayEntry.bean).showPopup();
				break;
			}
		}
	}
}
