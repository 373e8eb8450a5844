/*
 * One click handler serves many controls of the month bill page, with the control fixed by kind.
 * Most kinds set one of the fragment's toggles or tab index. They call the matching update and
 * render methods only when the value actually changes, so tapping the option already active does
 * nothing. Other kinds open day bills in one of three modes or redraw the wallet share bar. Others
 * swap the day list with the month calendar, open the diff list popup, apply the balance toggle,
 * or open a chooser for the remark split mode.
 */
package app.reflection;

import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.lxj.xpopup.XPopup;
import app.net.AppUtils;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.DiffMoreItem;
import com.quasavik.mylibrary.pop.ReflectionMonthBillDiffMorePop;
import com.quasavik.mylibrary.pop.TextChoosePop;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class MonthBillClickListener implements View.OnClickListener {
	public final int kind;
	public final MonthBillFragment fragment;

	public MonthBillClickListener(MonthBillFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		int kind = this.kind;
		MonthBillFragment fragment = this.fragment;
		switch (kind) {
			case 0: {
				int unused = MonthBillFragment.DEFAULT_TAB;
				fragment.openDayBills(0);
				break;
			}
			case 1: {
				// unusedFlag is flipped on each tap. When it becomes true, the type layout hides,
				// the bar shows and is rebuilt from scratch; when false, only visibility changes.
				boolean barShown = !fragment.unusedFlag;
				fragment.unusedFlag = barShown;
				fragment.walletTypeLayout.setVisibility(barShown ? View.GONE : View.VISIBLE);
				fragment.walletBarLayout.setVisibility(fragment.unusedFlag ? View.VISIBLE : View.GONE);
				if(fragment.unusedFlag) {
					fragment.walletBarInnerLayout.removeAllViews();
					// labels, colors and walletTotals share indexes 0 to 2, so walletTotals needs
					// at least three entries.
					String[] labels = {"普通", "定期", "投资"};
					int[] colors = {R.color.color_blue, R.color.color_green, R.color.color_red};
					double[] totals = fragment.walletTotals;
					double d = 0.0;
					for(double value : totals) {
						d += value;
					}
					// A divisor of 1 replaces a near-zero sum to avoid dividing by zero.
					double divisor = d < 1.0E-6 ? 1.0 : d;
					ArrayList arrayList = new ArrayList();
					for(int i = 0; i < 3; i++) {
						// Totals below 1e-6 get no segment.
						if(totals[i] >= 1.0E-6) {
							arrayList.add(Integer.valueOf(i));
						}
					}
					// One segment per non-zero total; only the outer ends are rounded.
					for(int pos = 0; pos < arrayList.size(); pos++) {
						int intValue = ((Integer)arrayList.get(pos)).intValue();
						// A weight floor of 0.01 keeps tiny shares visible, while the label shows
						// the unclamped share. For example, totals 70, 20 and 10 give weights 0.7,
						// 0.2 and 0.1 with labels 70%, 20% and 10%.
						float weight = (float)(totals[intValue] / divisor);
						if(weight < 0.01f) {
							weight = 0.01f;
						}
						int color = ContextCompat.getColor(fragment.requireContext(),colors[intValue]);
						GradientDrawable gradientDrawable = new GradientDrawable();
						int dp = fragment.dp(50);
						// The radii pairs run top-left, top-right, bottom-right, bottom-left. A
						// lone segment is fully rounded, the first segment rounds its left side,
						// the last rounds its right side, and middle segments stay square.
						if(arrayList.size() == 1) {
							gradientDrawable.setCornerRadius((float)dp);
						}
						else if(pos == 0) {
							gradientDrawable.setCornerRadii(new float[]{(float)dp, (float)dp, 0.0f, 0.0f, 0.0f, 0.0f, (float)dp, (float)dp});
						}
						else if(pos == arrayList.size() - 1) {
							gradientDrawable.setCornerRadii(new float[]{0.0f, 0.0f, (float)dp, (float)dp, (float)dp, (float)dp, 0.0f, 0.0f});
						}
						gradientDrawable.setColor(color);
						TextView textView = new TextView(fragment.requireContext());
						textView.setText(labels[intValue] + " " + ((int)Math.round((totals[intValue] / divisor) * 100.0d)) + "%");
						textView.setTextColor(fragment.getResources().getColor(R.color.white));
						textView.setTextSize(12.0f);
						textView.setGravity(Gravity.CENTER);
						textView.setBackground(gradientDrawable);
						// A width of 0 with a weight lets the LinearLayout split the bar width in
						// proportion to the weights.
						fragment.walletBarInnerLayout.addView(textView,new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,weight));
					}
					break;
				}
				break;
			}
			case 2: {
				// flagUnused is flipped on each tap. True shows the month calendar and hides the
				// day list; false does the reverse, and the icon changes with it.
				boolean showCalendar = !fragment.flagUnused;
				fragment.flagUnused = showCalendar;
				if(showCalendar) {
					fragment.dayPnlRecycler.setVisibility(View.GONE);
					fragment.monthCalendarLayout.setVisibility(View.VISIBLE);
					((ImageView) fragment.dayPnlCalendarIcon).setImageResource(R.drawable.icon_date);
					break;
				}
				else {
					fragment.dayPnlRecycler.setVisibility(View.VISIBLE);
					fragment.monthCalendarLayout.setVisibility(View.GONE);
					((ImageView) fragment.dayPnlCalendarIcon).setImageResource(R.drawable.icon_chart);
					break;
				}
			}
			case 3: {
				int unused = MonthBillFragment.DEFAULT_TAB;
				// Kinds 3 to 14 come in groups for one setting each (large ratio, category ring,
				// fund flow, large single, trend tab), and each kind only acts when its value
				// differs.
				if(!fragment.expenseToggle) {
					fragment.expenseToggle = true;
					fragment.updateLargeRatioToggle();
					fragment.renderLargeRatio(true);
					break;
				}
				break;
			}
			case 4: {
				int unused = MonthBillFragment.DEFAULT_TAB;
				if(fragment.expenseToggle) {
					fragment.expenseToggle = false;
					fragment.updateLargeRatioToggle();
					fragment.renderLargeRatio(false);
					break;
				}
				break;
			}
			case 5: {
				int unused = MonthBillFragment.DEFAULT_TAB;
				if(!fragment.categoryToggle) {
					fragment.categoryToggle = true;
					fragment.updateCategoryToggle();
					fragment.renderCategoryRing(true);
					break;
				}
				break;
			}
			case 6: {
				int unused = MonthBillFragment.DEFAULT_TAB;
				if(fragment.categoryToggle) {
					fragment.categoryToggle = false;
					fragment.updateCategoryToggle();
					fragment.renderCategoryRing(false);
					break;
				}
				break;
			}
			case 7: {
				int unused = MonthBillFragment.DEFAULT_TAB;
				if(!fragment.fundFlowToggle) {
					fragment.fundFlowToggle = true;
					fragment.updateFundFlowToggle();
					fragment.renderFundFlow(true);
					break;
				}
				break;
			}
			case 8: {
				int unused = MonthBillFragment.DEFAULT_TAB;
				if(fragment.fundFlowToggle) {
					fragment.fundFlowToggle = false;
					fragment.updateFundFlowToggle();
					fragment.renderFundFlow(false);
					break;
				}
				break;
			}
			case 9: {
				int unused = MonthBillFragment.DEFAULT_TAB;
				fragment.openDayBills(1);
				break;
			}
			case 10: {
				int unused = MonthBillFragment.DEFAULT_TAB;
				if(!fragment.largeSingleToggle) {
					fragment.largeSingleToggle = true;
					fragment.updateLargeSingleToggle();
					fragment.renderLargeSingle(true);
					break;
				}
				break;
			}
			case 11: {
				int unused = MonthBillFragment.DEFAULT_TAB;
				if(fragment.largeSingleToggle) {
					fragment.largeSingleToggle = false;
					fragment.updateLargeSingleToggle();
					fragment.renderLargeSingle(false);
					break;
				}
				break;
			}
			case 12: {
				int unused = MonthBillFragment.DEFAULT_TAB;
				if(fragment.categoryTab != 0) {
					fragment.categoryTab = 0;
					fragment.updateTrendToggle();
					fragment.renderTrendChart(0);
					break;
				}
				break;
			}
			case 13: {
				int unused = MonthBillFragment.DEFAULT_TAB;
				if(fragment.categoryTab != 1) {
					fragment.categoryTab = 1;
					fragment.updateTrendToggle();
					fragment.renderTrendChart(1);
					break;
				}
				break;
			}
			case 14: {
				int unused = MonthBillFragment.DEFAULT_TAB;
				if(fragment.categoryTab != 2) {
					fragment.categoryTab = 2;
					fragment.updateTrendToggle();
					fragment.renderTrendChart(2);
					break;
				}
				break;
			}
			case 15: {
				int unused = MonthBillFragment.DEFAULT_TAB;
				fragment.openDayBills(2);
				break;
			}
			case 16: {
				int unused = MonthBillFragment.DEFAULT_TAB;
				fragment.getClass();
				ArrayList moreItems = new ArrayList();
				// Each diff item is copied field by field into a DiffMoreItem for the popup.
				for(DiffItem diffItem : fragment.diffItems) {
					moreItems.add(new DiffMoreItem(diffItem.name,diffItem.amount,diffItem.previousAmount,diffItem.difference,diffItem.changePercent,diffItem.myClass,diffItem.subclass));
				}
				ReflectionMonthBillDiffMorePop reflectionMonthBillDiffMorePop = new ReflectionMonthBillDiffMorePop(fragment.requireContext(),moreItems);
				// Item taps inside the diff popup go to BillPageCallbacks with kind 5.
				reflectionMonthBillDiffMorePop.adapter = new BillPageCallbacks(fragment, 5);
				fragment.requireContext();
				reflectionMonthBillDiffMorePop.popupInfo = new XPopup.Builder().popupInfo;
				reflectionMonthBillDiffMorePop.show();
				break;
			}
			case 17: {
				int unused = MonthBillFragment.DEFAULT_TAB;
				fragment.applyBalanceToggle(true);
				break;
			}
			case 18: {
				int unused = MonthBillFragment.DEFAULT_TAB;
				fragment.applyBalanceToggle(false);
				break;
			}
			default: {
				int unused = MonthBillFragment.DEFAULT_TAB;
				fragment.getClass();
				List asList = Arrays.asList("全部", "前缀", "后缀");
				// The current choice is labelled from remarkMode (1 prefix, 2 suffix, otherwise
				// all). The handler set below is BillPageCallbacks, whose select updates
				// remarkMode.
				TextChoosePop textChoosePop = new TextChoosePop(fragment.requireContext(),fragment.remarkMode==1?"前缀":fragment.remarkMode==2?"后缀":"全部",asList,null);
				textChoosePop.layoutHolder = new BillPageCallbacks(fragment, 6);
				int[] location = new int[2];
				fragment.cloudSplitView.getLocationOnScreen(location);
				int top = location[1];
				int height = fragment.cloudSplitView.getHeight() + top;
				// screenHeight here is the space below the anchor view, not the full screen
				// height.
				int screenHeight = AppUtils.getScreenHeight(fragment.requireActivity()) - height;
				// Open above the anchor only when the list does not fit below it and there is more room above.
				textChoosePop.setPopupGravity((screenHeight >= fragment.dp((asList.size() * 44) + 20) || top <= screenHeight) ? Gravity.BOTTOM : Gravity.TOP);
				textChoosePop.showPopupWindow(fragment.cloudSplitView);
				break;
			}
		}
	}
}
