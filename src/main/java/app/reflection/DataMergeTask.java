/*
 * Merges the results of two loads and renders the month statistics once both have finished.
 * pendingCount is shared between the two runs; only the run that raises it to 2 does the work, and
 * only if the fragment is still added. bookIds, loadedA and loadedB are read as single-slot
 * holders through their first element.
 */
package app.reflection;

import android.text.TextUtils;

import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class DataMergeTask implements Runnable {
	public final MonthBillFragment fragment;
	public final AtomicInteger pendingCount;
	public final String[] bookIds;
	public final List records;
	public final List extraRecords;
	public final List[] loadedA;
	public final String userId;
	public final List[] loadedB;

	public DataMergeTask(MonthBillFragment fragment, AtomicInteger pendingCount, String[] bookIds, ArrayList records, ArrayList extraRecords, List[] loadedA, String userId, List[] loadedB) {
		this.fragment = fragment;
		this.pendingCount = pendingCount;
		this.bookIds = bookIds;
		this.records = records;
		this.extraRecords = extraRecords;
		this.loadedA = loadedA;
		this.userId = userId;
		this.loadedB = loadedB;
	}

	@Override
	public final void run() {
		int unused = MonthBillFragment.DEFAULT_TAB;
		MonthBillFragment fragment = this.fragment;
		fragment.getClass();
		// Only the second of the two finished loads merges and renders.
		if(pendingCount.incrementAndGet() != 2 || !fragment.isAdded()) return;
		String str = bookIds[0];
		// A non-null first element of bookIds is shown as a long toast before merging.
		if(str != null) {
			AppDataUtils.showLongToast(fragment.requireContext(),str);
		}
		// The base lists are copied, so appending loaded records leaves records and extraRecords
		// unchanged.
		ArrayList arrayList = new ArrayList(records);
		ArrayList extraList = new ArrayList(extraRecords);
		String ownUserId = userId;
		List loadedListA = loadedA[0];
		List loadedListB = loadedB[0];
		if(loadedListA != null) {
			for(BillPayBean billPayBean : (List<BillPayBean>)loadedListA) {
				// Loaded records whose user id equals userId are skipped; only other users'
				// records are appended. A null slot adds nothing.
				if(! TextUtils.equals(ownUserId, billPayBean.getUserId())) {
					arrayList.add(billPayBean);
				}
			}
		}
		if(loadedListB != null) {
			for(BillPayBean extraBean : (List<BillPayBean>)loadedListB) {
				if(! TextUtils.equals(ownUserId, extraBean.getUserId())) {
					extraList.add(extraBean);
				}
			}
		}
		// Both merged lists go through filterCalculated before renderStats receives them.
		fragment.renderStats(MonthBillFragment.filterCalculated(arrayList),MonthBillFragment.filterCalculated(extraList));
	}
}
