package com.quasavik.mylibrary.pop;

import android.database.sqlite.SQLiteDatabase;

import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TodoDayTempBean;
import com.quasavik.mylibrary.bean.TodoDayTempMonthBean;
import com.quasavik.mylibrary.bean.message.TodoDayYearEventBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.family.DispatchTask;
import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.UUID;

/**
 * TodoDayTempPop 的Resettable弹窗回调
 */
public final class TodoDayTempListener implements Resettable {
    public final int type;
    public final TodoPopCallbacks pop;
    public final int position;

    public TodoDayTempListener(TodoPopCallbacks todoPopCallbacks, int position, int type) {
        this.type = type;
        this.pop = todoPopCallbacks;
        this.position = position;
    }

    @Override
    public final void execute() {
        switch (this.type){
            case 0:
                createFromTemplate(this.pop, this.position);
                return;
            default:
                deleteMatchingRecords(this.pop, this.position);
                return;
        }
    }

    private void createFromTemplate(TodoPopCallbacks todoPopCallbacks, int position) {
        TodoDayTempBean todoDayTempBean;
        // Linear search over all templates. When no template has the row's id, the loop ends with
        // the bean set to null.
        Iterator it = ((TodoDayTempPop) todoPopCallbacks.owner).templates.iterator();
        while (true) {
            if (!it.hasNext()) {
                todoDayTempBean = null;
                break;
            } else {
                todoDayTempBean = (TodoDayTempBean) it.next();
                if (todoDayTempBean.getId().equals(((TodoDayTempMonthBean) ((TodoDayTempPop) todoPopCallbacks.owner).adapter.getData().get(position)).getId())) {
                    break;
                }
            }
        }
        if (todoDayTempBean == null) {
            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((TodoDayTempPop) todoPopCallbacks.owner).getContext(), "未找到对应的模板");
            return;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        try {
            // The pop's date must be in yyyy-MM-dd form. On a ParseException the method returns
            // with no toast.
            calendar.setTime(simpleDateFormat.parse(((TodoDayTempPop) todoPopCallbacks.owner).date));
            String value = todoDayTempBean.getValue();
            ArrayList arrayList = new ArrayList();
            // Type 0 reads value as weekday digits, and type 1 reads it as comma-separated month
            // days. Any other type leaves the date list empty and ends in the no-dates toast.
            if (todoDayTempBean.getType() == 0) {
                HashSet hashSet = new HashSet();
                // Each character is read on its own, so "17" yields DAY_OF_WEEK values 2 and 1.
                // Characters outside 1 to 7 are ignored.
                for (char ch : value.toCharArray()) {
                    int numericValue = Character.getNumericValue(ch);
                    if (numericValue >= 1 && numericValue <= 7) {
                        // 1-7（周一至周日）转换为 Calendar.DAY_OF_WEEK（周日为 1）
                        hashSet.add(Integer.valueOf(numericValue == 7 ? 1 : numericValue + 1));
                    }
                }
                // Exactly 31 consecutive days are checked, starting with the pop's date itself,
                // whatever the month length.
                for (int day = 0; day < 31; day++) {
                    if (hashSet.contains(Integer.valueOf(calendar.get(Calendar.DAY_OF_WEEK)))) {
                        arrayList.add(simpleDateFormat.format(calendar.getTime()));
                    }
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
            } else if (todoDayTempBean.getType() == 1) {
                String[] split = value.split(",");
                HashSet hashSet2 = new HashSet();
                for (String str : split) {
                    try {
                        // Entries are trimmed, so "1, 15" gives 1 and 15. Non-numbers are skipped
                        // after a printed stack trace, and numbers outside 1 to 31 are dropped.
                        int parseInt = Integer.parseInt(str.trim());
                        if (parseInt >= 1 && parseInt <= 31) {
                            hashSet2.add(Integer.valueOf(parseInt));
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // From the 15th of a 30-day month, the window runs from the 15th to the 30th and
                // then from the 1st to the 15th. So day 15 can match twice and day 31 never.
                for (int day = 0; day < 31; day++) {
                    if (hashSet2.contains(Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)))) {
                        arrayList.add(simpleDateFormat.format(calendar.getTime()));
                    }
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
            if (arrayList.isEmpty()) {
                com.quasavik.mylibrary.data.AppDataUtils.showLongToast(((TodoDayTempPop) todoPopCallbacks.owner).getContext(), "没有符合条件的日期");
                return;
            }
            ArrayList arrayList2 = new ArrayList();
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                String date = (String) it2.next();
                TodoDayBean todoDayBean = new TodoDayBean();
                // Each date gets a fresh UUID with its hyphens removed as its id. Status,
                // priority, label and position are set to 0, and the date becomes the create time.
                todoDayBean.setId(UUID.randomUUID().toString().replace("-", ""));
                todoDayBean.setName(todoDayTempBean.getName());
                todoDayBean.setStatus(0);
                todoDayBean.setPriority(0);
                todoDayBean.setLabel(0);
                todoDayBean.setCreateTime(date);
                todoDayBean.setPosition(0);
                arrayList2.add(todoDayBean);
            }
            // The beans are passed with a start index of 0. DispatchTask, tagged 23, holds the
            // list of date strings for the follow-up step.
            TodoDayTempPop.updateTodosSequentially((TodoDayTempPop) todoPopCallbacks.owner, arrayList2, 0, new DispatchTask(this, arrayList, 23));
        } catch (ParseException e) {
        }
    }

    private void deleteMatchingRecords(TodoPopCallbacks todoPopCallbacks, int position) {
        AppDatabaseHelper appDatabaseHelper = new AppDatabaseHelper(((TodoDayTempPop) todoPopCallbacks.owner).getContext());
        SQLiteDatabase writableDatabase = appDatabaseHelper.getWritableDatabase();
        // The selection arguments are the pop's date and the row's title, in the same order as the
        // placeholders.
        String[] strArr = {((TodoDayTempPop) todoPopCallbacks.owner).date, ((TodoDayTempMonthBean) ((TodoDayTempPop) todoPopCallbacks.owner).adapter.getData().get(position)).getTitle()};
        TodoDayTempPop pop = (TodoDayTempPop) todoPopCallbacks.owner;
        // Matches rows with exactly this name whose create_time is not less than the pop's date,
        // so rows from earlier days are kept.
        int delete = writableDatabase.delete("todo_day", "create_time >= ? AND name = ?", strArr);
        appDatabaseHelper.close();
        // Only a non-zero count posts the event and closes the pop; a count of zero leaves the pop
        // open and shows a toast.
        if (delete > 0) {
            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(pop.getContext(), "共删除了" + delete + "条记录");
            EventBus.getDefault().post(new TodoDayYearEventBean(pop.date));
            pop.dismiss(true);
        } else {
            com.quasavik.mylibrary.data.AppDataUtils.showLongToast(pop.getContext(), "没有找到符合条件的记录");
        }
    }

}
