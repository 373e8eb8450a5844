/*
 * Supplies the sort orders for many bean types from one Comparator class, picked by kind at
 * construction. Each compare casts both arguments to the type of its kind, so an instance may only
 * sort lists of that type; other elements throw ClassCastException. Most kinds sort by one field,
 * either newest or largest first or ascending. The date and text kinds put empty or null values at
 * a fixed end.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextUtils;

import com.quasavik.mylibrary.bean.BillInvestDayDetailBean;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.BillTrackStageBean;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.CardNoteItem;
import com.quasavik.mylibrary.bean.CountRatio;
import com.quasavik.mylibrary.bean.CountdownDayBean;
import com.quasavik.mylibrary.bean.NamedValue;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.UndoneStatItem;
import com.quasavik.mylibrary.bean.WaterBean;
import com.quasavik.mylibrary.bean.WorkTaskBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.NameCount;
import com.quasavik.mylibrary.data.TextSize;

import calendar.CellBounds;
import calendar.PositionEntry;

import java.util.Comparator;
import java.util.Map;

/**
 * The kind is fixed at construction, so one instance always applies the same ordering.
 */
public final class SortComparator implements Comparator {

	public final int kind;

	public SortComparator(int kind) {
		this.kind = kind;
	}

	@Override
	public final int compare(Object oa, Object ob) {
		int kind = this.kind;
		switch (kind) {
			// Descending by date string with empty dates last. For example, "b", "", "a" sorts as
			// "b", "a", "".
			case 0:
				OneDayBean oneDayBean_1 = (OneDayBean) oa;
				OneDayBean oneDayBean_2 = (OneDayBean) ob;
				String date1 = oneDayBean_1.getDate();
				String date2 = oneDayBean_2.getDate();
				if (TextUtils.isEmpty(date1)) {
					return TextUtils.isEmpty(date2) ? 0 : 1;
				} else if (TextUtils.isEmpty(date2)) {
					return -1;
				}
				return date2.compareTo(date1);
			case 1:
				// Descending by date with empty dates pushed last, like kind 0. Here two empty
				// dates give 1 rather than 0.
				OneDayBean correctOneDayBean_1 = (OneDayBean) oa;
				OneDayBean correctOneDayBean_2 = (OneDayBean) ob;
				String date3 = correctOneDayBean_1.getDate();
				String date4 = correctOneDayBean_2.getDate();
				if (TextUtils.isEmpty(date3)) {
					return 1;
				} else if (TextUtils.isEmpty(date4)) {
					return -1;
				}
				return date4.compareTo(date3);
			case 2:
				// Map entries with Integer values, largest value first; keys are not compared.
				Map.Entry entryA = (Map.Entry) oa;
				Map.Entry entryB = (Map.Entry) ob;
				return ((Integer) entryB.getValue()) - ((Integer) entryA.getValue());
			case 3:
				TravelEventBean travelEventBean = (TravelEventBean) oa;
				TravelEventBean travelEventBean_1 = (TravelEventBean) ob;
				// Ascending by day number.
				return Integer.compare(travelEventBean.getDay(), travelEventBean_1.getDay());
			case 4:
				UndoneStatItem undoneStatItem = (UndoneStatItem) oa;
				UndoneStatItem undoneStatItem_1 = (UndoneStatItem) ob;
				// Ascending by time, earliest first.
				return Long.compare(undoneStatItem.time, undoneStatItem_1.time);
			case 5:
				CountRatio countRatio = (CountRatio) oa;
				CountRatio countRatio_1 = (CountRatio) ob;
				// Arguments are swapped, so the highest ratio comes first.
				return Double.compare(countRatio_1.ratio, countRatio.ratio);
			case 6:
				// Entries whose value is an int array are ranked by element 0, largest first.
				// Kinds 6 and 7 give the same order.
				Map.Entry entryC = (Map.Entry) ob;
				Map.Entry entryD = (Map.Entry) oa;
				return ((int[]) entryC.getValue())[0] - ((int[]) entryD.getValue())[0];
			case 7:
				Map.Entry entryE = (Map.Entry) ob;
				Map.Entry entryF = (Map.Entry) oa;
				return ((int[]) entryE.getValue())[0] - ((int[]) entryF.getValue())[0];
			case 8:
				BillInvestDayDetailBean billInvestDayDetailBean_1 = (BillInvestDayDetailBean) oa;
				BillInvestDayDetailBean billInvestDayDetailBean_2 = (BillInvestDayDetailBean) ob;
				// Largest absolute pnl first, so a pnl of -30 sorts before 20.
				return Double.compare(Math.abs(billInvestDayDetailBean_2.getPnl()), Math.abs(billInvestDayDetailBean_1.getPnl()));
			case 9:
				TextSize textSize = (TextSize) oa;
				TextSize textSize_1 = (TextSize) ob;
				// Tallest height first.
				return Float.compare(textSize_1.height, textSize.height);
			case 10:
				NameCount nameCount = ((NameCount) oa);
				NameCount nameCount_1 = ((NameCount) ob);
				// Highest count first.
				return nameCount_1.count - nameCount.count;
			case 11:
				BloggerBean bloggerBean = (BloggerBean) oa;
				BloggerBean bloggerBean_1 = (BloggerBean) ob;
				// Special-follow entries sort before the others. Equal flags return 0, so a stable
				// sort keeps the incoming order inside each group.
				if (bloggerBean.isSpecialFollow() == bloggerBean_1.isSpecialFollow()) {
					return 0;
				}
				if (!bloggerBean.isSpecialFollow()) {
					return 1;
				}
				return -1;
			case 12:
				CountdownDayBean countdownDayBean = (CountdownDayBean) oa;
				CountdownDayBean countdownDayBean_1 = (CountdownDayBean) ob;
				// Ascending by the next date computed from each bean's date. It is computed again
				// on every comparison, not once per item.
				return AppDataUtils.findNextTravelDate(countdownDayBean.getDate())
						.compareTo(AppDataUtils.findNextTravelDate(countdownDayBean_1.getDate()));
			case 13:
				BillPayBean billPayBean_1 = (BillPayBean) oa;
				BillPayBean billPayBean_2 = (BillPayBean) ob;
				// A null date is treated as "", which is the smallest string, so under this
				// descending order null-dated payments sort last.
				String payDate1 = billPayBean_1.getDate() == null ? "" : billPayBean_1.getDate();
				String payDate2 = billPayBean_2.getDate() == null ? "" : billPayBean_2.getDate();
				return payDate2.compareTo(payDate1);
			case 14:
				Map.Entry entryG = (Map.Entry) oa;
				Map.Entry entryH = (Map.Entry) ob;
				return ((Integer) entryH.getValue()) - ((Integer) entryG.getValue());
			case 15:
				WorkTaskBean workTaskBean_1 = (WorkTaskBean) oa;
				WorkTaskBean workTaskBean_2 = (WorkTaskBean) ob;
				// Newest updated_at first, with null treated as "" and so placed last.
				String updatedAt1 = workTaskBean_1.getUpdated_at() == null ? "" : workTaskBean_1.getUpdated_at();
				String updatedAt2 = workTaskBean_2.getUpdated_at() == null ? "" : workTaskBean_2.getUpdated_at();
				return updatedAt2.compareTo(updatedAt1);
			case 16:
				// Descending by start date with empty start dates last, same scheme as kind 0.
				BillTrackStageBean billTrackStageBean_1 = (BillTrackStageBean) oa;
				BillTrackStageBean billTrackStageBean_2 = (BillTrackStageBean) ob;
				if (TextUtils.isEmpty(billTrackStageBean_1.getStartDate())) {
					return TextUtils.isEmpty(billTrackStageBean_2.getStartDate()) ? 0 : 1;
				} else if (TextUtils.isEmpty(billTrackStageBean_2.getStartDate())) {
					return -1;
				}
				return billTrackStageBean_2.getStartDate().compareTo(billTrackStageBean_1.getStartDate());
			case 17:
				CardNoteItem cardNoteItem = (CardNoteItem) oa;
				CardNoteItem cardNoteItem_1 = (CardNoteItem) ob;
				// Kinds 17, 18, 20 and 21 all order by sortKey descending; kind 19 below is the
				// ascending one.
				return cardNoteItem_1.sortKey.compareTo(cardNoteItem.sortKey);
			case 18:
				CardNoteItem cardNoteItem_2 = (CardNoteItem) oa;
				CardNoteItem cardNoteItem_3 = (CardNoteItem) ob;
				return cardNoteItem_3.sortKey.compareTo(cardNoteItem_2.sortKey);
			case 19:
				CardNoteItem cardNoteItem_4 = (CardNoteItem) oa;
				CardNoteItem cardNoteItem_5 = (CardNoteItem) ob;
				return cardNoteItem_4.sortKey.compareTo(cardNoteItem_5.sortKey);
			case 20:
				CardNoteItem cardNoteItem_6 = (CardNoteItem) oa;
				CardNoteItem cardNoteItem_7 = (CardNoteItem) ob;
				return cardNoteItem_7.sortKey.compareTo(cardNoteItem_6.sortKey);
			case 21:
				CardNoteItem cardNoteItem_8 = (CardNoteItem) oa;
				CardNoteItem cardNoteItem_9 = (CardNoteItem) ob;
				return cardNoteItem_9.sortKey.compareTo(cardNoteItem_8.sortKey);
			case 22:
				BloggerBean bloggerBean_4 = (BloggerBean) oa;
				BloggerBean bloggerBean_5 = (BloggerBean) ob;
				// Ascending by first letter, ignoring case.
				return bloggerBean_4.getFirstLetter().compareToIgnoreCase(bloggerBean_5.getFirstLetter());
			case 23:
				PositionEntry positionEntry_1 = (PositionEntry) oa;
				PositionEntry positionEntry_2 = (PositionEntry) ob;
				// Kinds 23 and 27 both sort by start ascending; kinds 24 and 25 sort by offsetX
				// ascending.
				return Float.compare(positionEntry_1.start, positionEntry_2.start);
			case 24:
				CellBounds cellBounds_1 = (CellBounds) oa;
				CellBounds cellBounds_2 = (CellBounds) ob;
				return Float.compare(cellBounds_1.offsetX, cellBounds_2.offsetX);
			case 25:
				CellBounds cellBounds_3 = (CellBounds) oa;
				CellBounds cellBounds_4 = (CellBounds) ob;
				return Float.compare(cellBounds_3.offsetX, cellBounds_4.offsetX);
			case 26:
				double[] first = (double[]) oa;
				double[] second = (double[]) ob;
				// Arrays ordered by element 0 ascending; later elements are ignored.
				return Double.compare(first[0], second[0]);
			case 27:
				PositionEntry positionEntry_3 = (PositionEntry) oa;
				PositionEntry positionEntry_4 = (PositionEntry) ob;
				return Float.compare(positionEntry_3.start, positionEntry_4.start);
			case 28:
				NamedValue namedValue_1 = (NamedValue) oa;
				NamedValue namedValue_2 = (NamedValue) ob;
				// Descending by value, with null read as "" so those items sort last.
				String value2 = namedValue_2.value == null ? "" : namedValue_2.value;
				String value1 = namedValue_1.value == null ? "" : namedValue_1.value;
				return value2.compareTo(value1);
			default:
				// Every kind not listed above, including negative ones, falls here and sorts by
				// create time ascending.
				WaterBean waterBean = (WaterBean) oa;
				WaterBean waterBean_1 = (WaterBean) ob;
				return waterBean.getCreateTime().compareTo(waterBean_1.getCreateTime());
		}
	}
}
