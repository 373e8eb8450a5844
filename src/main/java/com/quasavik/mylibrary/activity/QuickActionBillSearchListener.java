/*
 * Drives the screen that creates or edits a saved bill-search quick action, with each click
 * handled by an instance whose mode picks the branch in accept. Date shortcuts fill the start and
 * end date texts, and popups fill class, subclass and account. The save step reads these texts
 * back, turns the non-empty ones into a query on a bill_search link, and inserts or updates a
 * QuickActionBean. Saving and deleting both post a QuickActionEventBean and then close the screen.
 * Shared state such as scheduleType, iconName, selectedTab and searchEnabled lives on the
 * activity, so every instance sees the same values.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.ChoiceGroup;
import com.quasavik.mylibrary.bean.QuickActionBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.QuickActionEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.BillBookPop;
import com.quasavik.mylibrary.pop.BillSubclassPop;
import com.quasavik.mylibrary.pop.BillWalletChoosePop;
import com.quasavik.mylibrary.pop.FlowLayoutPop;
import com.quasavik.mylibrary.pop.HabitTempTypePop;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.pop.OnOptionSelectedListener;
import com.quasavik.mylibrary.utils.OptionItem;
import com.quasavik.mylibrary.utils.OptionSelectListener;

import app.net.AppUtils;
import app.dispatch.UiHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * Implements three listener interfaces, so the same class can serve click bindings, the icon
 * choice and the schedule-type popup; the popup instances are built inside accept with modes 18
 * and 19.
 */
public final class QuickActionBillSearchListener implements function.ObjectConsumer, OptionSelectListener, OnOptionSelectedListener {
    public final int mode;
    public final QuickActionBillSearchActivity activity;

    public QuickActionBillSearchListener(QuickActionBillSearchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(OptionItem optionItem) {
        // Stores the chosen item's text as the icon name, which the save step later writes into
        // the bean, and loads the item's description with Glide into the cover view. CenterCrop
        // comes before RoundedCorners, so the 5 dp corners are cut on the already cropped image.
        activity.iconName = optionItem.text;
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(activity.getApplicationContext(), 5.0f)));

        com.bumptech.glide.Glide.with(activity.getApplicationContext())
                .load(optionItem.description)
                .apply(options)
                .into(activity.binding.ivCover);
    }

    @Override
    public void onClick(int type) {
        // Rebuilds the schedule list only when the type actually changes, so picking the same type
        // again keeps the checked days. Type 0 clears and hides the list, 1 lists the seven
        // weekdays and 2 lists days 1 to 31; any other value is stored without touching the list.
        if (activity.scheduleType != type) {
            activity.scheduleType = type;
            if (type == 0) {
                activity.binding.tvTempType.setText("无");
                CommonHelper.resetList(activity.adapter);
                activity.binding.recyclerView.setVisibility(View.GONE);
                activity.binding.viewTempDivider.setVisibility(View.GONE);
            } else if (type == 1) {
                // The helper writes the label into tvTempType and returns an empty list to be
                // filled.
                ArrayList<SelectionState> weekList = UiHelper.setTextReturnEmptyList(activity.binding.tvTempType, "周");
                for (String day : Arrays.asList("一", "二", "三", "四", "五", "六", "日")) {
                    CommonHelper.addHabitBean(day, false, weekList);
                }
                activity.adapter.setList(weekList);
                activity.binding.recyclerView.setVisibility(View.VISIBLE);
                activity.binding.viewTempDivider.setVisibility(View.VISIBLE);
            } else if (type == 2) {
                ArrayList<SelectionState> monthList = UiHelper.setTextReturnEmptyList(activity.binding.tvTempType, "月");
                // i runs from 1 to 31, so the list always holds 31 entries whatever the month's
                // length.
                for (int i = 1; i < 32; i++) {
                    monthList.add(new SelectionState((i + ""), false));
                }
                activity.adapter.setList(monthList);
                activity.binding.recyclerView.setVisibility(View.VISIBLE);
                activity.binding.viewTempDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    // mode selects which click action of the screen this listener handles
    @Override
    public void accept(Object obj) {
        // Each case casts obj to kotlin.Unit, so an argument of any other type throws
        // ClassCastException before the action runs.
        kotlin.Unit detail;
        switch (mode) {
            case 0:
                detail = (kotlin.Unit) obj;
                activity.finish();
                break;
            case 1:
                detail = (kotlin.Unit) obj;
                // Opens the date picker seeded from the end date text; the picked date goes to the
                // date listener built with mode 1.
                Calendar cStart = Calendar.getInstance();
                String startStr = activity.binding.tvEndDate.getText().toString();
                int yearStart, monthStart, dayStart;
                try {
                    String[] parts = startStr.split("-");
                    yearStart = Integer.parseInt(parts[0]);
                    // Calendar months are zero-based, so a text month of 7 becomes 6 here.
                    monthStart = Integer.parseInt(parts[1]) - 1;
                    dayStart = Integer.parseInt(parts[2]);
                } catch (Exception e) {
                    yearStart = cStart.get(Calendar.YEAR);
                    monthStart = cStart.get(Calendar.MONTH);
                    dayStart = cStart.get(Calendar.DAY_OF_MONTH);
                }
                new DatePickerDialog(activity, new QuickActionDateSetListener(activity, 1), yearStart, monthStart, dayStart).show();
                break;
            case 2:
                detail = (kotlin.Unit) obj;
                Calendar cCurrentMonth = Calendar.getInstance();
                // Setting day 1 gives the month's start; getActualMaximum then moves the same
                // calendar to the month's last day, which is 28 to 31 depending on the month.
                cCurrentMonth.set(Calendar.DAY_OF_MONTH, 1);
                SimpleDateFormat sdfCurrent = new SimpleDateFormat("yyyy-MM-dd");
                String currentMonthStart = sdfCurrent.format(cCurrentMonth.getTime());

                cCurrentMonth.set(Calendar.DAY_OF_MONTH, cCurrentMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
                String currentMonthEnd = sdfCurrent.format(cCurrentMonth.getTime());

                activity.binding.tvStartDate.setText(currentMonthStart);
                activity.binding.tvEndDate.setText(currentMonthEnd);
                break;
            case 3:
                detail = (kotlin.Unit) obj;
                Calendar cLastMonth = Calendar.getInstance();
                // The calendar steps back one month before day 1 is set, so even if add clamps the
                // day (a 31st going into a 30-day month), the start still lands on the first of
                // the previous month.
                cLastMonth.add(Calendar.MONTH, -1);
                cLastMonth.set(Calendar.DAY_OF_MONTH, 1);
                SimpleDateFormat sdfLast = new SimpleDateFormat("yyyy-MM-dd");
                String lastMonthStart = sdfLast.format(cLastMonth.getTime());

                cLastMonth.set(Calendar.DAY_OF_MONTH, cLastMonth.getActualMaximum(Calendar.DAY_OF_MONTH));
                String lastMonthEnd = sdfLast.format(cLastMonth.getTime());

                activity.binding.tvStartDate.setText(lastMonthStart);
                activity.binding.tvEndDate.setText(lastMonthEnd);
                break;
            case 4:
                detail = (kotlin.Unit) obj;
                Calendar cLastThree = Calendar.getInstance();
                SimpleDateFormat sdfThree = new SimpleDateFormat("yyyy-MM-dd");

                // Going back two months to day 1 and then forward two months gives the first of
                // the month two months ago and the last day of the current month, three calendar
                // months in all. Because day 1 is set before the forward add, that add never
                // clamps.
                cLastThree.add(Calendar.MONTH, -2);
                cLastThree.set(Calendar.DAY_OF_MONTH, 1);
                String threeMonthsStart = sdfThree.format(cLastThree.getTime());

                cLastThree.add(Calendar.MONTH, 2);
                cLastThree.set(Calendar.DAY_OF_MONTH, cLastThree.getActualMaximum(Calendar.DAY_OF_MONTH));
                String threeMonthsEnd = sdfThree.format(cLastThree.getTime());

                activity.binding.tvStartDate.setText(threeMonthsStart);
                activity.binding.tvEndDate.setText(threeMonthsEnd);
                break;
            case 5:
                detail = (kotlin.Unit) obj;
                Calendar cCurrentYear = Calendar.getInstance();
                SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy-MM-dd");

                // DAY_OF_YEAR 1 is the first day of the year, and the actual maximum is 365, or
                // 366 in a leap year.
                cCurrentYear.set(Calendar.DAY_OF_YEAR, 1);
                String yearStartStr = sdfYear.format(cCurrentYear.getTime());

                cCurrentYear.set(Calendar.DAY_OF_YEAR, cCurrentYear.getActualMaximum(Calendar.DAY_OF_YEAR));
                String yearEndStr = sdfYear.format(cCurrentYear.getTime());

                activity.binding.tvStartDate.setText(yearStartStr);
                activity.binding.tvEndDate.setText(yearEndStr);
                break;
            case 6:
                detail = (kotlin.Unit) obj;
                // Deleting only applies when an existing action is being edited. While
                // searchEnabled is true, a tap only arms the delete by clearing the flag and
                // restyling the label as a red confirm prompt; a tap with the flag false removes
                // the record by its id.
                if (activity.quickBean != null) {
                    if (activity.searchEnabled) {
                        activity.searchEnabled = false;
                        activity.binding.tvDelete.setText("是否删除");
                        activity.binding.tvDelete.getPaint().setFlags(0);
                        activity.binding.tvDelete.setTextColor(activity.getColor(R.color.white));
                        activity.binding.flDelete.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    } else {
                        app.data2.AppDataUtils.deleteQuickAction(activity.getApplicationContext(), activity.quickBean.getId());
                        // Posted on the default EventBus so any registered subscriber learns of
                        // the deletion before the screen closes.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new QuickActionEventBean());
                        activity.finish();
                    }
                }
                break;
            case 7:
                detail = (kotlin.Unit) obj;
                // With no icon chosen yet, a helper starts the icon choice and receives a listener
                // built with mode 18. With an icon set, a confirm popup offers to restore the
                // default icon, and its OK callback goes to QuickActionBillSearchListener2.
                if (TextUtils.isEmpty(activity.iconName)) {
                    com.bumptech.glide.d_2.runWithCallback(activity, activity, new QuickActionBillSearchListener(activity, 18));
                } else {
                    OkOrCancelPop okOrCancelPop = new OkOrCancelPop(activity.getApplicationContext(), "是否恢复默认图标?", "恢复");
                    okOrCancelPop.setOkCallback(new QuickActionBillSearchListener2(activity));
                    okOrCancelPop.showPopupWindow();
                }
                break;
            case 8:
                detail = (kotlin.Unit) obj;
                // The popup gets the current schedule type and reports the choice back through
                // onClick on a mode 19 instance.
                HabitTempTypePop habitTempTypePop = new HabitTempTypePop(activity.getApplicationContext(), activity.scheduleType, new QuickActionBillSearchListener(activity, 19));
                habitTempTypePop.showPopupWindow(activity.binding.tvTempType);
                break;
            case 9:
                detail = (kotlin.Unit) obj;
                // Saving checks two things in order: a non-empty trimmed name, then at least one
                // filter among class, subclass, account, the dates, remark and the two prices.
                // Each failure shows a toast and stops the save.
                String name = CommonHelper.getTrimmedText(activity.binding.etName);
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入名称");
                    activity.binding.etName.requestFocus();
                    break;
                } else if (UiHelper.isTextEmpty(activity.binding.tvClass) &&
                        UiHelper.isTextEmpty(activity.binding.tvSubclass) &&
                        UiHelper.isTextEmpty(activity.binding.tvAccount) &&
                        UiHelper.isTextEmpty(activity.binding.tvStartDate) &&
                        UiHelper.isTextEmpty(activity.binding.tvEndDate) &&
                        android.text.TextUtils.isEmpty(activity.binding.etRemark.getText().toString().trim()) &&
                        android.text.TextUtils.isEmpty(activity.binding.etMinPrice.getText().toString().trim()) &&
                        android.text.TextUtils.isEmpty(activity.binding.etMaxPrice.getText().toString().trim())) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请先选择筛选条件");
                    break;
                }
                // Each non-empty filter becomes key=value, and & is added only when something
                // comes before it, so the query has no leading separator. With only class and end
                // date set, the result is class=<class>&endDate=<end date>.
                StringBuilder strBuilder = new StringBuilder();
                if (!UiHelper.isTextEmpty(activity.binding.tvClass)) {
                    if (strBuilder.length() > 0) {
                        strBuilder.append("&");
                    }
                    strBuilder.append("class=").append(activity.binding.tvClass.getText().toString());
                }
                if (!UiHelper.isTextEmpty(activity.binding.tvSubclass)) {
                    if (strBuilder.length() > 0) {
                        strBuilder.append("&");
                    }
                    strBuilder.append("subclass=").append(activity.binding.tvSubclass.getText().toString());
                }
                if (!UiHelper.isTextEmpty(activity.binding.tvAccount)) {
                    if (strBuilder.length() > 0) {
                        strBuilder.append("&");
                    }
                    strBuilder.append("account=").append(activity.binding.tvAccount.getText().toString());
                }
                if (!UiHelper.isTextEmpty(activity.binding.tvStartDate)) {
                    if (strBuilder.length() > 0) {
                        strBuilder.append("&");
                    }
                    strBuilder.append("startDate=").append(activity.binding.tvStartDate.getText().toString());
                }
                if (!UiHelper.isTextEmpty(activity.binding.tvEndDate)) {
                    if (strBuilder.length() > 0) {
                        strBuilder.append("&");
                    }
                    strBuilder.append("endDate=").append(activity.binding.tvEndDate.getText().toString());
                }
                // Emptiness is tested on the trimmed text, but the untrimmed text is what gets
                // appended. The remark goes through Uri.encode, so spaces or & typed in it become
                // percent escapes instead of splitting the query.
                if (!android.text.TextUtils.isEmpty(activity.binding.etRemark.getText().toString().trim())) {
                    if (strBuilder.length() > 0) {
                        strBuilder.append("&");
                    }
                    strBuilder.append("remark=").append(Uri.encode(activity.binding.etRemark.getText().toString()));
                }
                if (!android.text.TextUtils.isEmpty(activity.binding.etMinPrice.getText().toString().trim())) {
                    if (strBuilder.length() > 0) {
                        strBuilder.append("&");
                    }
                    strBuilder.append("minPrice=").append(activity.binding.etMinPrice.getText().toString());
                }
                if (!android.text.TextUtils.isEmpty(activity.binding.etMaxPrice.getText().toString().trim())) {
                    if (strBuilder.length() > 0) {
                        strBuilder.append("&");
                    }
                    strBuilder.append("maxPrice=").append(activity.binding.etMaxPrice.getText().toString());
                }
                String now = com.quasavik.mylibrary.utils.AppUtils.now();
                QuickActionBean bean = new QuickActionBean();
                bean.setName(name);
                bean.setActionLink("mylibrary://bill_search?" + strBuilder.toString());
                bean.setIconName(activity.iconName);
                bean.setUpdateTime(now);
                // A new action gets a random UUID with its dashes removed (32 hex characters) and
                // a creation time. An edit keeps the existing id and sets only the update time.
                if (activity.quickBean == null) {
                    bean.setId(UUID.randomUUID().toString().replace("-", ""));
                    bean.setCreateTime(now);
                } else {
                    bean.setId(activity.quickBean.getId());
                }
                bean.setScheduleType(activity.scheduleType + "");
                // Stores the titles of the checked schedule entries joined by commas; for example,
                // checking the first and fifth weekday gives 一,五.
                StringBuilder sb = new StringBuilder();
                for (SelectionState habit : (List<SelectionState>) activity.adapter.getData()) {
                    if (habit.checked) {
                        if (sb.length() > 0) {
                            sb.append(",");
                        }
                        sb.append(habit.title);
                    }
                }
                bean.setScheduleValue(sb.toString());
                // Insert or update follows the same quickBean test used for the id, and each path
                // shows its own toast.
                if (activity.quickBean == null) {
                    com.quasavik.mylibrary.data.AppDataUtils.insertQuickAction(activity.getApplicationContext(), bean);
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "添加成功");
                } else {
                    com.quasavik.mylibrary.data.AppDataUtils.updateQuickActionById(activity.getApplicationContext(), bean);
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "修改成功");
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new QuickActionEventBean());
                activity.finish();
                break;
            case 10:
                detail = (kotlin.Unit) obj;
                // The tab clicks in cases 10 to 12 change selectedTab only when it differs, so a
                // repeated tap skips the recolouring.
                if (activity.selectedTab != 0) {
                    activity.selectedTab = 0;
                    activity.updateTabColors();
                }
                break;
            case 11:
                detail = (kotlin.Unit) obj;
                if (activity.selectedTab != 1) {
                    activity.selectedTab = 1;
                    activity.updateTabColors();
                }
                break;
            case 12:
                detail = (kotlin.Unit) obj;
                if (activity.selectedTab != 2) {
                    activity.selectedTab = 2;
                    activity.updateTabColors();
                }
                break;
            case 13:
                detail = (kotlin.Unit) obj;
                // Tab 1 asks for type "1", tab 2 for type "0", and tab 0 for the empty string.
                String type = activity.selectedTab == 1 ? "1" : (activity.selectedTab == 2 ? "0" : "");
                ArrayList<BillClassBean> classSubclassList = kotlin.reflect.w_2.getBillClasses(activity.getApplicationContext(), type);
                ArrayList<ChoiceGroup> groups = new ArrayList<>();
                LinkedHashMap<String, ChoiceGroup> map = new LinkedHashMap<>();

                // Groups subclasses under their main class. LinkedHashMap keeps the classes in
                // first-seen order, and a subclass listed twice is added twice.
                for (BillClassBean b : classSubclassList) {
                    String mainClass = b.getMyClass();
                    if (!map.containsKey(mainClass)) {
                        map.put(mainClass, new ChoiceGroup(mainClass, new ArrayList<>()));
                    }
                    map.get(mainClass).options.add(b.getSubclass());
                }
                groups.addAll(map.values());
                // The popup gets a copy of the groups plus the current class and subclass texts,
                // and it is stored on the activity; its result goes to
                // QuickActionBillSearchListener2.
                activity.flowLayoutPop = new FlowLayoutPop(activity.getApplicationContext(), new ArrayList<>(groups),
                        activity.binding.tvClass.getText().toString(), activity.binding.tvSubclass.getText().toString(), true,
                        new QuickActionBillSearchListener2(activity));
                activity.flowLayoutPop.showPopupWindow();
                break;
            case 14:
                detail = (kotlin.Unit) obj;
                // As in case 13, the tab is mapped to its bill type. An empty result shows a toast
                // instead of an empty pop.
                String subclassType = activity.selectedTab == 1 ? "1" : (activity.selectedTab == 2 ? "0" : "");
                ArrayList<BillClassBean> classList = kotlin.reflect.w_2.getBillClasses(activity.getApplicationContext(), subclassType);
                if (classList.isEmpty()) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "暂无数据");
                } else {
                    BillSubclassPop subclassPop = new BillSubclassPop(activity.getApplicationContext(), activity.binding.tvClass.getText().toString(), classList);
                    subclassPop.classPickListener = new ActionDispatcher3(activity, 27);
                    subclassPop.showPopupWindow();
                }
                break;
            case 15:
                detail = (kotlin.Unit) obj;
                // The keyboard is hidden only when the service exists and some view has focus,
                // because the window token comes from that view. The remark field then loses focus
                // before the wallet popup opens.
                InputMethodManager imm15 = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm15 != null && activity.getCurrentFocus() != null) {
                    imm15.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
                activity.binding.etRemark.clearFocus();
                BillWalletChoosePop walletChoosePop = new BillWalletChoosePop(activity.getApplicationContext(), activity.binding.tvAccount.getText().toString());
                walletChoosePop.listener = new QuickActionBillSearchListener2(activity);
                walletChoosePop.showPopupWindow();
                break;
            case 16:
                detail = (kotlin.Unit) obj;
                // The book popup starts from the current book text and reports through a
                // ReadyCallback built with mode 8.
                BillBookPop billBookPop = new BillBookPop(activity.getApplicationContext(), activity.binding.tvBook.getText().toString(), new ReadyCallback(activity, 8));
                billBookPop.showEmptyHint();
                billBookPop.setPopupGravity(80);
                billBookPop.showPopupWindow(activity.binding.tvBook);
                break;
            default:
                // Every other mode opens the date picker for the start date, parsed the same way
                // as in case 1, and the result goes to the mode 0 date listener.
                detail = (kotlin.Unit) obj;
                Calendar cal = Calendar.getInstance();
                String dateStr = activity.binding.tvStartDate.getText().toString();
                int year, month, day;
                try {
                    String[] parts = dateStr.split("-");
                    year = Integer.parseInt(parts[0]);
                    month = Integer.parseInt(parts[1]) - 1;
                    day = Integer.parseInt(parts[2]);
                } catch (Exception e) {
                    year = cal.get(Calendar.YEAR);
                    month = cal.get(Calendar.MONTH);
                    day = cal.get(Calendar.DAY_OF_MONTH);
                }
                new DatePickerDialog(activity, new QuickActionDateSetListener(activity, 0), year, month, day).show();
                break;
        }
    }
}
