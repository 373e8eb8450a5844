/*
 * Handles the click and popup events of the bill search screen. Each instance is built with a
 * fixed action code, and that code picks the branch that runs on the shared BillSearchActivity.
 * All branches read and write the activity's own state: the filter views in its binding, sortType,
 * type and the adapter's result list. Many branches end by calling search() or by starting another
 * activity. The sort and more popups create a second instance with action 23 or 24, and that
 * instance routes the picked row back through onOptionSelected. Saving a search writes a row to
 * the message table and then posts an event.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillClassBean;
import com.quasavik.mylibrary.bean.ChoiceGroup;
import com.quasavik.mylibrary.bean.MessageFragmentBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.SegmentCache;
import com.quasavik.mylibrary.pop.BillBookPop;
import com.quasavik.mylibrary.pop.BillSearchCalendarBottomPop;
import com.quasavik.mylibrary.pop.BillSearchMoreClickHandler;
import com.quasavik.mylibrary.pop.BillSearchMorePop;
import com.quasavik.mylibrary.pop.BillSearchSortPop;
import com.quasavik.mylibrary.pop.BillSubclassPop;
import com.quasavik.mylibrary.pop.BillWalletChoosePop;
import com.quasavik.mylibrary.pop.FlowLayoutPop;
import com.lxj.xpopup.core.BasePopupView;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;

import app.disposal.HabitUtils;
import org.greenrobot.eventbus.EventBus;
import function.ObjectConsumer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import model.IndexedLabel;
import model.MessageSortChangedEvent;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.XPopup;
import app.dispatch.UiHelper;

public final class BillSearchCallback implements ObjectConsumer {
    /**
     * Picks the branch that accept or onOptionSelected runs. It is set once per instance, so every
     * listener the activity registers needs its own instance carrying its own code.
     */
    public final int action;
    /**
     * The screen whose binding views, sortType, type and adapter every branch reads or changes;
     * this class keeps no other state.
     */
    public final BillSearchActivity activity;

    public BillSearchCallback(BillSearchActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    // Called by the sort pop (action 23) and the more pop (action 24) with the picked option.
    public final void onOptionSelected(int option) {
        BillSearchActivity it = activity;
        // Only 23 has its own branch here. Every other action code, 24 included, falls to the
        // default branch, which handles the more popup's rows.
        switch (this.action) {
            case 23 -> {
                it.sortType = option;
                // The label indices match the rows wired in action 6: 0 date descending, 1 date
                // ascending, 2 amount descending, 3 amount ascending, and any other value shows
                // the date-descending label. sortType is stored before search() runs, so the new
                // query already uses the new order.
                it.binding.tvSort.setText(option == 1 ? "时间升序" : option == 2 ? "金额降序" : option == 3 ? "金额升序" : "时间降序");
                it.search();
            }
            default -> {
                int searchInit = BillSearchActivity.DEFAULT_TYPE;
                // Action 7 wires tv_save to 0 and tv_share to 1. Option 1 shares, option 0 saves
                // the filters as a link, and any other value does nothing.
                if (option != 0) {
                    if (option == 1) {
                        if (it.adapter.getData().isEmpty()) {
                            AppDataUtils.showLongToast(it.getApplicationContext(), "没有数据");
                        } else {
                            // Sends at most the first 50 rows, copied into an ArrayList for the
                            // intent extra. With 120 rows, 50 are sent and has_more is true; with
                            // exactly 50 rows, all 50 are sent and has_more is false.
                            ArrayList data = new ArrayList<>(it.adapter.getData().subList(0, Math.min(it.adapter.getItemCount(), 50)));
                            boolean moreThan50 = it.adapter.getItemCount() > 50;
                            int shareInit = BillShareActivity.DEFAULT_INDEX;
                            Intent intent = new Intent(it, BillShareActivity.class);
                            intent.putExtra("bean_list", data);
                            intent.putExtra("has_more", moreThan50);
                            it.startActivity(intent);
                        }
                    }
                } else if (!UiHelper.isTextEmpty(it.binding.tvClass) || !UiHelper.isTextEmpty(it.binding.tvSubclass) || !UiHelper.isTextEmpty(it.binding.tvAccount) || !UiHelper.isTextEmpty(it.binding.tvStartDate) || !UiHelper.isTextEmpty(it.binding.tvEndDate) || !it.binding.etRemark.getText().toString().isEmpty() || !it.binding.etMinPrice.getText().toString().isEmpty() || !(it.binding.etMaxPrice).getText().toString().isEmpty()) {
                    // Each set filter adds a key=value pair. The length check puts '&' only
                    // between pairs, never before the first one. For example, class Food with
                    // minPrice 10 gives "class=Food&minPrice=10".
                    StringBuilder sb = new StringBuilder();
                    if (!UiHelper.isTextEmpty(it.binding.tvClass)) {
                        if (sb.length() > 0) {
                            sb.append("&");
                        }
                        sb.append("class=").append(it.binding.tvClass.getText().toString());
                    }
                    if (!UiHelper.isTextEmpty(it.binding.tvSubclass)) {
                        if (sb.length() > 0) {
                            sb.append("&");
                        }
                        sb.append("subclass=").append(it.binding.tvSubclass.getText().toString());
                    }
                    if (!UiHelper.isTextEmpty(it.binding.tvAccount)) {
                        if (sb.length() > 0) {
                            sb.append("&");
                        }
                        sb.append("account=").append(it.binding.tvAccount.getText().toString());
                    }
                    if (!UiHelper.isTextEmpty(it.binding.tvStartDate)) {
                        if (sb.length() > 0) {
                            sb.append("&");
                        }
                        sb.append("startDate=").append(it.binding.tvStartDate.getText().toString());
                    }
                    if (!UiHelper.isTextEmpty(it.binding.tvEndDate)) {
                        if (sb.length() > 0) {
                            sb.append("&");
                        }
                        sb.append("endDate=").append(it.binding.tvEndDate.getText().toString());
                    }
                    if (!it.binding.etRemark.getText().toString().isEmpty()) {
                        if (sb.length() > 0) {
                            sb.append("&");
                        }
                        // Only the remark is URI-encoded, because it is free text and could hold
                        // '&' or '=' characters that would split the query. The other values are
                        // appended as they are shown.
                        sb.append("remark=").append(Uri.encode(it.binding.etRemark.getText().toString()));
                    }
                    if (!it.binding.etMinPrice.getText().toString().isEmpty()) {
                        if (sb.length() > 0) {
                            sb.append("&");
                        }
                        sb.append("minPrice=").append(it.binding.etMinPrice.getText().toString());
                    }
                    if (!(it.binding.etMaxPrice).getText().toString().isEmpty()) {
                        if (sb.length() > 0) {
                            sb.append("&");
                        }
                        sb.append("maxPrice=").append(it.binding.etMaxPrice.getText().toString());
                    }
                    // The query string goes after a fixed custom scheme and host, and
                    // QuickActionBillSearchActivity receives it in the "link" extra.
                    String link = "mylibrary://bill_search?" + sb.toString();
                    int quickInit = QuickActionBillSearchActivity.NO_VIEW_ID;
                    Intent intent = new Intent(it, QuickActionBillSearchActivity.class);
                    intent.putExtra("link", link);
                    it.startActivity(intent);
                } else {
                    int quickInit = QuickActionBillSearchActivity.NO_VIEW_ID;
                    Intent intent = new Intent(it, QuickActionBillSearchActivity.class);
                    intent.putExtra("link", "");
                    it.startActivity(intent);
                }
            }
        }
    }

    @Override
    public final void accept(Object o) {
        BillSearchActivity it = activity;
        switch (this.action) {
            case 0 -> {
                int searchInit = BillSearchActivity.DEFAULT_TYPE;
                it.finish();
            }
            // Opens the end-date picker. The text is read as year-month-day, and the month has 1
            // subtracted because DatePickerDialog counts months from zero. Empty text splits into
            // a single empty string, which fails to parse, and text with fewer than three parts
            // fails on the index; both fall back to today. Index 0 is passed to the listener here
            // and index 1 for the start date.
            case 1 -> {
                int searchInit = BillSearchActivity.DEFAULT_TYPE;
                BillSearchActivity tmp;
                tmp = it;
                Calendar calendar = Calendar.getInstance();
                String[] split = tmp.binding.tvEndDate.getText().toString().split("-");
                int mYear;
                int mMonth;
                int mDay;
                try {
                    mYear = Integer.parseInt(split[0]);
                    mMonth = Integer.parseInt(split[1]) - 1;
                    mDay = Integer.parseInt(split[2]);
                } catch (Exception e) {
                    mYear = calendar.get(Calendar.YEAR);
                    mMonth = calendar.get(Calendar.MONTH);
                    mDay = calendar.get(Calendar.DAY_OF_MONTH);
                }
                new DatePickerDialog(tmp, new BillSearchDateSetListener(tmp, 0), mYear, mMonth, mDay).show();
            }
            case 2 -> {
                int searchInit = BillSearchActivity.DEFAULT_TYPE;
                it.search();
            }
            // Toggles the filter panel and its dim overlay. Hiding the panel calls
            // updateEmptyState, while showing it also hides the bottom bar.
            case 3 -> {
                int searchInit = BillSearchActivity.DEFAULT_TYPE;
                it.hideKeyboard();
                if (it.binding.llSearch.getVisibility() == View.VISIBLE) {
                    it.binding.llSearch.setVisibility(View.GONE);
                    it.binding.vSearchDim.setVisibility(View.GONE);
                    it.updateEmptyState();
                } else {
                    it.binding.llSearch.setVisibility(View.VISIBLE);
                    it.binding.vSearchDim.setVisibility(View.VISIBLE);
                    it.binding.rcfBottomBar.setVisibility(View.GONE);
                }
            }
            // Always closes the filter panel, unlike action 3, which toggles it.
            case 4 -> {
                int searchInit = BillSearchActivity.DEFAULT_TYPE;
                it.hideKeyboard();
                it.binding.llSearch.setVisibility(View.GONE);
                it.binding.vSearchDim.setVisibility(View.GONE);
                it.updateEmptyState();
            }
            case 5 -> {
                // Checks for a null adapter before reading its data, so a tap before the adapter
                // exists shows the toast instead of failing.
                if (it.adapter == null || it.adapter.getData().isEmpty()) {
                    AppDataUtils.showLongToast(it.getApplicationContext(), "暂无数据");
                } else {
                    // The cast takes the adapter's list object itself, with no copy made here. The
                    // list reaches BillAnalysisActivity through the SegmentCache singleton rather
                    // than through the intent, and the singleton is created on first use.
                    ArrayList list = (ArrayList) it.adapter.getData();
                    int analysisInit = BillAnalysisActivity.DEFAULT_TYPE;
                    if (SegmentCache.instance == null) {
                        SegmentCache.instance = new SegmentCache(0);
                    }
                    SegmentCache.instance.ranges = list;
                    Intent intent = new Intent(it, BillAnalysisActivity.class);
                    intent.putExtra("nowMonth", false);
                    it.startActivity(intent);
                }
            }
            case 6 -> {
                int searchInit = BillSearchActivity.DEFAULT_TYPE;
                // The sort popup's rows call back through a new instance with action 23. Each row
                // is paired with its sort index, and the row matching the current sortType is
                // coloured blue.
                BillSearchCallback callBack = new BillSearchCallback(it, 23);
                BillSearchSortPop basePopupWindow = new BillSearchSortPop(it);
                basePopupWindow.setContentView(R.layout.pop_bill_search_sort);
                for (int[] entry : new int[][]{new int[]{R.id.tv_date_desc, 0}, new int[]{R.id.tv_date_asc, 1}, new int[]{R.id.tv_price_desc, 2}, new int[]{R.id.tv_price_asc, 3}}) {
                    TextView obtainView = (TextView) basePopupWindow.findViewById(entry[0]);
                    if (entry[1] == it.sortType) {
                        obtainView.setTextColor(it.getColor(R.color.color_blue));
                    }
                    // throttleFirst lets the first tap through and drops any further taps within
                    // the next 300 ms, so a double tap cannot run two searches.
                    HabitUtils.clicks(obtainView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new androidx.media3.session.o0_2(basePopupWindow, 26, callBack, entry));
                }
                basePopupWindow.setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                basePopupWindow.showPopupWindow(it.binding.tvSort);
            }
            case 7 -> {
                int searchInit = BillSearchActivity.DEFAULT_TYPE;
                BillSearchCallback callBack = new BillSearchCallback(it, 24);
                BillSearchMorePop topPopup = new BillSearchMorePop(it);
                topPopup.setContentView(R.layout.pop_bill_search_more);
                // Same pattern as action 6. The more popup's save and share rows pass 0 and 1 to
                // an action 24 instance.
                for (int[] entry : new int[][]{new int[]{R.id.tv_save, 0}, new int[]{R.id.tv_share, 1}}) {
                    HabitUtils.clicks(topPopup.findViewById(entry[0])).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new BillSearchMoreClickHandler(topPopup, callBack, entry[1]));
                }
                topPopup.setPopupGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                topPopup.showPopupWindow(it.binding.ivMore);
            }
            // Sets the range to the current month. Day 1 is set before the start is formatted, and
            // the end uses the month's actual last day, so a 30-day month ends on day 30.
            case 8 -> {
                int searchInit = BillSearchActivity.DEFAULT_TYPE;
                Calendar instance = Calendar.getInstance();
                instance.set(Calendar.DAY_OF_MONTH, 1);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String startDate = simpleDateFormat.format(instance.getTime());
                instance.set(Calendar.DAY_OF_MONTH, instance.getActualMaximum(Calendar.DAY_OF_MONTH));
                String endDate = simpleDateFormat.format(instance.getTime());
                it.binding.tvStartDate.setText(startDate);
                it.binding.tvEndDate.setText(endDate);
                it.search();
            }
            case 9 -> {
                int searchInit = BillSearchActivity.DEFAULT_TYPE;
                Calendar instance = Calendar.getInstance();
                // Steps back one month before setting day 1; in January, the add rolls back into
                // December of the year before.
                instance.add(Calendar.MONTH, -1);
                instance.set(Calendar.DAY_OF_MONTH, 1);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                String startDate = simpleDateFormat.format(instance.getTime());
                instance.set(Calendar.DAY_OF_MONTH, instance.getActualMaximum(Calendar.DAY_OF_MONTH));
                String endDate = simpleDateFormat.format(instance.getTime());
                it.binding.tvStartDate.setText(startDate);
                it.binding.tvEndDate.setText(endDate);
                it.search();
            }
            case 10 -> {
                int searchInit = BillSearchActivity.DEFAULT_TYPE;
                Calendar instance = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Sets a three-month range. The start is day 1 of the month two months back;
                // adding 2 months returns to the current month with the day still 1, and the end
                // is that month's last day. For the fourth month, the range runs from day 1 of the
                // second month to the end of the fourth.
                instance.add(Calendar.MONTH, -2);
                instance.set(Calendar.DAY_OF_MONTH, 1);
                String startDate = simpleDateFormat.format(instance.getTime());
                instance.add(Calendar.MONTH, 2);
                instance.set(Calendar.DAY_OF_MONTH, instance.getActualMaximum(Calendar.DAY_OF_MONTH));
                String endDate = simpleDateFormat.format(instance.getTime());
                it.binding.tvStartDate.setText(startDate);
                it.binding.tvEndDate.setText(endDate);
                it.search();
            }
            case 11 -> {
                int searchInit = BillSearchActivity.DEFAULT_TYPE;
                // The current book name is passed so the popup can mark it, and BillSearchHandler
                // receives the book that is picked.
                BillBookPop bookPop = new BillBookPop(it.getApplicationContext(), it.binding.tvBook.getText().toString(), new BillSearchHandler(it));
                bookPop.setPopupGravity(Gravity.BOTTOM);
                bookPop.showPopupWindow(it.binding.tvBook);
            }
            case 12 -> {
                int searchInit = BillSearchActivity.DEFAULT_TYPE;
                Calendar instance = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Sets the range to the current year: day 1 through getActualMaximum, which gives
                // 365 or 366.
                instance.set(Calendar.DAY_OF_YEAR, 1);
                String startDate = simpleDateFormat.format(instance.getTime());
                instance.set(Calendar.DAY_OF_YEAR, instance.getActualMaximum(Calendar.DAY_OF_YEAR));
                String endDate = simpleDateFormat.format(instance.getTime());
                it.binding.tvStartDate.setText(startDate);
                it.binding.tvEndDate.setText(endDate);
                it.search();
            }
            // Sends the results back as JSON with an IndexedLabel code of 1, then closes the
            // screen. Only fields marked with Gson's @Expose are written.
            case 13 -> {
                if (it.adapter.getData().isEmpty()) {
                    AppDataUtils.showLongToast(it.getApplicationContext(), "没有数据");
                } else {
                    EventBus.getDefault().post(new IndexedLabel(1, new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(it.adapter.getData())));
                    it.finish();
                }
            }
            case 14 -> {
                // A search can be saved only when at least one of the eight filters is set;
                // otherwise a toast asks the user to choose a filter first.
                if (UiHelper.isTextEmpty(it.binding.tvClass) && UiHelper.isTextEmpty(it.binding.tvSubclass) && UiHelper.isTextEmpty(it.binding.tvAccount) && UiHelper.isTextEmpty(it.binding.tvStartDate) && UiHelper.isTextEmpty(it.binding.tvEndDate) && it.binding.etRemark.getText().toString().isEmpty() && it.binding.etMinPrice.getText().toString().isEmpty() && (it.binding.etMaxPrice).getText().toString().isEmpty()) {
                    AppDataUtils.showLongToast(it.getApplicationContext(), "请先选择筛选条件");
                } else {
                    // Two texts are built. sb holds one key:value line per filter and is stored as
                    // the row's value. showText joins labelled values with spaces to form the
                    // title. Unlike the link in onOptionSelected, the remark here is not encoded.
                    StringBuilder sb = new StringBuilder();
                    StringBuilder showText = new StringBuilder();
                    if (!UiHelper.isTextEmpty(it.binding.tvClass)) {
                        sb.append("class:").append(it.binding.tvClass.getText().toString()).append("\n");
                        showText.append("大类:").append(it.binding.tvClass.getText().toString()).append(" ");
                    }
                    if (!UiHelper.isTextEmpty(it.binding.tvSubclass)) {
                        sb.append("subclass:").append(it.binding.tvSubclass.getText().toString()).append("\n");
                        showText.append("小类:").append(it.binding.tvSubclass.getText().toString()).append(" ");
                    }
                    if (!UiHelper.isTextEmpty(it.binding.tvAccount)) {
                        sb.append("account:").append(it.binding.tvAccount.getText().toString()).append("\n");
                        showText.append("钱包:").append(it.binding.tvAccount.getText().toString()).append(" ");
                    }
                    if (!UiHelper.isTextEmpty(it.binding.tvStartDate)) {
                        sb.append("startDate:").append(it.binding.tvStartDate.getText().toString()).append("\n");
                        showText.append("开始时间:").append(it.binding.tvStartDate.getText().toString()).append(" ");
                    }
                    if (!UiHelper.isTextEmpty(it.binding.tvEndDate)) {
                        sb.append("endDate:").append(it.binding.tvEndDate.getText().toString()).append("\n");
                        showText.append("结束时间:").append(it.binding.tvEndDate.getText().toString()).append(" ");
                    }
                    if (!it.binding.etRemark.getText().toString().isEmpty()) {
                        sb.append("remark:").append(it.binding.etRemark.getText().toString()).append("\n");
                        showText.append("备注:").append(it.binding.etRemark.getText().toString()).append(" ");
                    }
                    if (!it.binding.etMinPrice.getText().toString().isEmpty()) {
                        sb.append("minPrice:").append(it.binding.etMinPrice.getText().toString()).append("\n");
                        showText.append("最小金额:").append(it.binding.etMinPrice.getText().toString()).append(" ");
                    }
                    if (!(it.binding.etMaxPrice).getText().toString().isEmpty()) {
                        sb.append("maxPrice:").append(it.binding.etMaxPrice.getText().toString()).append("\n");
                        showText.append("最高金额:").append(it.binding.etMaxPrice.getText().toString()).append(" ");
                    }
                    // The timestamp from AppUtils.now becomes the saved row's date.
                    String billSortMessage = AppUtils.now();
                    EventBus eventDispatcher = EventBus.getDefault();
                    String filterText = sb.toString();
                    String title = "账本搜索 - " + showText.toString();
                    MessageFragmentBean messageBean = new MessageFragmentBean("billPay", filterText, title, billSortMessage);
                    // The saved search becomes a row of the message table, which MessageSortActivity
                    // lists and the home page opens as a bill search.
                    ContentValues values = new ContentValues();
                    values.put("type", messageBean.getType());
                    values.put("value", messageBean.getValue());
                    values.put("message", messageBean.getOldMessage());
                    values.put("date", messageBean.getDate());
                    // A helper is opened for this single insert and closed right after it. The
                    // insert's return value is not checked.
                    AppDatabaseHelper helper = new AppDatabaseHelper(it.getApplicationContext());
                    helper.getWritableDatabase().insert("message", null, values);
                    helper.close();
                    // The event is posted only after the insert, so any listener that reloads on
                    // it will see the new row; then the screen closes.
                    eventDispatcher.post(new MessageSortChangedEvent());
                    it.finish();
                }
            }
            // Opens a draggable bottom calendar popup that is dismissed by an outside touch or by
            // back. It receives a new ArrayList holding the current rows. popupInfo is assigned
            // before show() so these options take effect.
            case 15 -> {
                if (it.adapter == null || it.adapter.getData().isEmpty()) {
                    AppDataUtils.showLongToast(it.getApplicationContext(), "暂无数据");
                } else {
                    XPopup.Builder builder = new XPopup.Builder();
                    Boolean enabled = Boolean.TRUE;
                    PopupInfo options = builder.popupInfo;
                    options.isDismissOnTouchOutside = enabled;
                    options.enableDrag = true;
                    options.isDismissOnBackPressed = enabled;
                    BasePopupView popupView = new BillSearchCalendarBottomPop(it, new ArrayList(it.adapter.getData()));
                    popupView.popupInfo = options;
                    popupView.show();
                }
            }
            // Actions 16, 17 and 18 select type 0, 1 and 2. Changing the type clears class and
            // subclass, which belong to the old type, and tapping the tab already selected does
            // nothing.
            case 16 -> {
                if (it.type != 0) {
                    it.type = 0;
                    it.binding.tvClass.setText("");
                    it.binding.tvSubclass.setText("");
                    it.updateTypeTabs();
                }
            }
            case 17 -> {
                if (it.type != 1) {
                    it.type = 1;
                    it.binding.tvClass.setText("");
                    it.binding.tvSubclass.setText("");
                    it.updateTypeTabs();
                }
            }
            case 18 -> {
                if (it.type != 2) {
                    it.type = 2;
                    it.binding.tvClass.setText("");
                    it.binding.tvSubclass.setText("");
                    it.updateTypeTabs();
                }
            }
            // Maps the selected type to the code that the class query takes: type 1 becomes "1",
            // type 2 becomes "0", and type 0 stays empty.
            case 19 -> {
                String billType = "";
                if (it.type == 1) {
                    billType = "1";
                } else if (it.type == 2) {
                    billType = "0";
                }
                List<BillClassBean> obtainBillClasses = kotlin.reflect.w_2.getBillClasses(it.getApplicationContext(), billType);
                ArrayList data = new ArrayList();
                // The LinkedHashMap keeps classes in first-seen order. For example, A/x, B/y, A/z
                // gives A with [x, z] and then B with [y]. requireNonNull cannot fail here,
                // because the key was put just above.
                Map<String, ChoiceGroup> groups = new LinkedHashMap<>();
                for (BillClassBean choice : obtainBillClasses) {
                    String myClass = choice.getMyClass();
                    if (!groups.containsKey(myClass)) {
                        groups.put(myClass, new ChoiceGroup(myClass, new ArrayList()));
                    }
                    Objects.requireNonNull(groups.get(myClass)).options.add(choice.getSubclass());
                }
                // The groups become the flow popup's data. The current class and subclass texts
                // are passed so the popup can mark them, BillSearchHandler receives the pick, and
                // the popup is kept in the activity's flowPop field.
                data.addAll(groups.values());
                (it.flowPop = new FlowLayoutPop(it.getApplicationContext(), new ArrayList(data), it.binding.tvClass.getText().toString(), it.binding.tvSubclass.getText().toString(), true, new BillSearchHandler(it))).showPopupWindow();
            }
            case 20 -> {
                int searchInit = BillSearchActivity.DEFAULT_TYPE;
                // As in action 19, the selected type is mapped to its bill type code. An empty
                // result shows a toast instead of the popup.
                String billType = it.type == 1 ? "1" : (it.type == 2 ? "0" : "");
                ArrayList<BillClassBean> billClasses = kotlin.reflect.w_2.getBillClasses(it.getApplicationContext(), billType);
                if (billClasses.isEmpty()) {
                    AppDataUtils.showLongToast(it.getApplicationContext(), "暂无数据");
                } else {
                    // The current class text is passed to the subclass popup, and a picked class
                    // goes to a UiCallback with action 14.
                    BillSubclassPop subclassPop = new BillSubclassPop(it.getApplicationContext(), it.binding.tvClass.getText().toString(), billClasses);
                    subclassPop.classPickListener = new UiCallback(it, 14);
                    subclassPop.showPopupWindow();
                }
            }
            case 21 -> {
                int searchInit = BillSearchActivity.DEFAULT_TYPE;
                // Opens the wallet popup in select mode with the current account marked. initView
                // runs before findViewById, so the add button exists when it is hidden, and
                // BillSearchHandler receives the chosen wallet.
                BillWalletChoosePop walletPop = new BillWalletChoosePop(it.getApplicationContext(), it.binding.tvAccount.getText().toString());
                walletPop.selectMode = true;
                walletPop.initView();
                walletPop.findViewById(R.id.iv_add).setVisibility(View.GONE);
                walletPop.listener = new BillSearchHandler(it);
                walletPop.showPopupWindow();
            }
            // Every other action code lands here and opens the start-date picker, using the same
            // parse fallback to today as action 1 and passing index 1 to the listener.
            default -> {
                int searchInit = BillSearchActivity.DEFAULT_TYPE;
                Calendar calendar = Calendar.getInstance();
                String[] split = it.binding.tvStartDate.getText().toString().split("-");
                int mYear;
                int mMonth;
                int mDay;
                try {
                    mYear = Integer.parseInt(split[0]);
                    mMonth = Integer.parseInt(split[1]) - 1;
                    mDay = Integer.parseInt(split[2]);
                } catch (Exception e) {
                    mYear = calendar.get(Calendar.YEAR);
                    mMonth = calendar.get(Calendar.MONTH);
                    mDay = calendar.get(Calendar.DAY_OF_MONTH);
                }
                new DatePickerDialog(it, new BillSearchDateSetListener(it, 1), mYear, mMonth, mDay).show();
            }
        }
    }
}
