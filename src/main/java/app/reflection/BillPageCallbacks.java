/*
 * Bundles three callbacks of the month bill page: search text, remark-cloud mode selection, and
 * list item taps whose branch depends on kind. A search opens the bill search screen limited to
 * the fragment's current year and month. A selection switches the remark split mode and redraws
 * the cloud. On kind 0, a tap on a month calendar cell collects that day's bills into a popup. Any
 * other kind opens category bills for a diff item.
 */
package app.reflection;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.activity.BillSearchActivity;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillPayMonthItemBean;
import com.quasavik.mylibrary.pop.BillQuadrantListBottomPop;
import com.quasavik.mylibrary.pop.ContentSwitchListener;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.widget.OnMonthSearchListener;

import com.lxj.xpopup.XPopup;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class BillPageCallbacks implements OnItemClickListener, OnMonthSearchListener, ContentSwitchListener {
	public final int kind;
	public final MonthBillFragment fragment;

	public BillPageCallbacks(MonthBillFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public final void onText(String text) {
		int unused = MonthBillFragment.DEFAULT_TAB;
		MonthBillFragment fragment = this.fragment;
		fragment.getClass();
		// Search within the first and last day of the shown month.
		Calendar instance = Calendar.getInstance(Locale.getDefault());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		instance.set(Calendar.YEAR,fragment.year);
		instance.set(Calendar.MONTH,fragment.month-1);
		instance.set(Calendar.DAY_OF_MONTH,1);
		String startDate = simpleDateFormat.format(instance.getTime());
		instance.set(Calendar.DAY_OF_MONTH,instance.getActualMaximum(Calendar.DAY_OF_MONTH));
		String endDate = simpleDateFormat.format(instance.getTime());
		Intent intent = new Intent(fragment.requireContext(),BillSearchActivity.class);
		intent.putExtra("start_date",startDate);
		intent.putExtra("end_date",endDate);
		intent.putExtra("search_key",text);
		fragment.startActivity(intent);
	}

	@Override
	public final void select(int i) {
		MonthBillFragment fragment = this.fragment;
		// Choosing the current mode again does nothing. Mode 1 shows the prefix label, mode 2 the
		// suffix label, and any other value the all label.
		if(i != fragment.remarkMode) {
			fragment.remarkMode = i;
			fragment.cloudSplitView.setText(i != 1? i != 2? "全部" : "后缀" : "前缀");
			fragment.renderRemarkCloud(fragment.expenseRecords);
		}
	}

	@Override
	public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
		int kind = this.kind;
		MonthBillFragment fragment = this.fragment;

		switch (kind) {
			case 0:
				// Null cells and cells with an empty date are ignored.
				BillPayMonthItemBean bean = fragment.monthCalendarAdapter.getData().get(position);
				if(bean != null && !TextUtils.isEmpty(bean.getDate())) {
					// The cell's date text is parsed as a day number (parseInt throws on
					// non-numeric text). It is zero-padded into yyyy-MM-dd, so day 5 becomes 05,
					// to match each record's date-only string exactly.
					String date = String.format(Locale.getDefault(),"%04d-%02d-%02d",Integer.valueOf(fragment.year),Integer.valueOf(fragment.month),Integer.valueOf(Integer.parseInt(bean.getDate())));
					ArrayList arrayList = new ArrayList();
					for(BillPayBean billPayBean : fragment.listItems) {
						if(TextUtils.equals(billPayBean.getDateOnly(),date)) {
							arrayList.add(billPayBean);
						}
					}
					// The popup opens only if at least one record falls on that day.
					if(!arrayList.isEmpty()) {
						// The cloud config's user id is passed only when familyCloud is on;
						// otherwise an empty string is passed.
						BillQuadrantListBottomPop billQuadrantListBottomPop = new BillQuadrantListBottomPop(fragment.requireContext(),fragment.requireActivity(),arrayList,fragment.familyCloud,!fragment.familyCloud? "":AppPreferences.getCloudSupabaseConfig(fragment.requireContext()).userId);
						// Taps inside the day popup go to QuadrantItemClickListener with kind 0.
						billQuadrantListBottomPop.setOnItemClickListener(new QuadrantItemClickListener(fragment,billQuadrantListBottomPop,0));
						fragment.requireContext();
						billQuadrantListBottomPop.popupInfo = new XPopup.Builder().popupInfo;
						billQuadrantListBottomPop.show();
					}
				}
				break;
			default:
				// The default branch reads the DiffItem at the tapped position from the fragment's
				// diff adapter and opens bills for its class and subclass.
				DiffItem diffItem = (DiffItem) fragment.diffAdapter.getData().get(position);
				fragment.openCategoryBills(diffItem.myClass,diffItem.subclass);
				break;
		}
	}
}
