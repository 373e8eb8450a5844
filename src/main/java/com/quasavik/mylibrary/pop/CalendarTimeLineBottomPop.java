package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ListUtil;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean.PositionBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.OneDayBean;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.lxj.xpopup.core.BottomPopupView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import adapters.TimeLineAdapter;
import kotlin.reflect.w_2;
import util.CalendarSettings;

public class CalendarTimeLineBottomPop extends BottomPopupView {
    public TimeLineAdapter adapter;

    /**
     * Day to display, parsed with yyyy-MM-dd; it is read only inside onShow, so a change takes
     * effect the next time the popup is shown.
     */
    public String date;

    public CalendarTimeLineBottomPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_calendar_time_line_bottom;
    }

    @Override
    public final void onShow() {
        // Runs on every show, so the adapter and footer are rebuilt and every list is reloaded
        // each time the popup opens.
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new TimeLineAdapter();
        adapter.s(R.id.fl_point);
        adapter.l = new CalendarItemClickListener(this);

        // Inflated with the list as parent but not attached, so the footer gets RecyclerView
        // layout params while the adapter decides where it goes.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.footer_one_day, recyclerView, false);
        adapter.H(footView);
        recyclerView.setAdapter(adapter);
        // Must come after the adapter is created above, because getOneDayList assigns adapter.r.
        ArrayList<OneDayBean> list = getOneDayList(date);
        adapter.K(list);
    }

    /**
     * Takes a yyyy-MM-dd HH:mm:ss string, rounds its time of day to the nearest quarter hour and
     * returns the first block in list that contains it; returns null when nothing matches or the
     * string does not parse.
     */
    public static PositionBean findPositionBean(String str, ArrayList<PositionBean> list) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = format.parse(str);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            // 取整到最近的一刻钟
            double time = Math.round(((double) minute / 60.0 + hour) * 4) / 4.0;

            // Each block covers hourPosition to hourPosition plus hour, both ends inclusive. For
            // 09:08, 9 + 8/60 = 9.133, times 4 = 36.53, which rounds to 37, giving 9.25; that
            // falls in a block starting at 9.0 lasting 0.5. A time on a shared boundary goes to
            // whichever block comes first in list.
            for (PositionBean positionBean : list) {
                double start = positionBean.getHourPosition();
                double end = start + positionBean.getHour();
                if (time >= start && time <= end) {
                    return positionBean;
                }
            }
        } catch (ParseException p) {
            p.printStackTrace();
        }
        return null;
    }

    private ArrayList<OneDayBean> getOneDayList(String dateStr) {
        ArrayList<OneDayBean> data = new ArrayList<>();
        String switchStr = CalendarSettings.getTimeLineSwitch(getContext());
        // A stored switch of any length other than six falls back to everything on.
        if (switchStr.length() != 6) {
            switchStr = "111111";
        }
        // 六位开关，每一位控制一项显示
        boolean showList = switchStr.charAt(5) == '1';
        boolean showFinance = switchStr.charAt(4) == '1';
        boolean showEmotion = switchStr.charAt(3) == '1';
        boolean showTodoDay = switchStr.charAt(2) == '1';
        boolean showSchedule = switchStr.charAt(1) == '1';
        boolean mergeList = switchStr.charAt(0) == '1';

        //获取日程数据
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        List<CalendarRoleBean> roleList = w_2.D(getContext());
        ArrayList<PositionBean> positions = new ArrayList<>();
        try {
            Date date = sdf.parse(dateStr);
            // 获取当前日期的Calendar对象
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int day = cal.get(Calendar.DAY_OF_WEEK);
            // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. This maps it to 0 for Monday through 6
            // for Sunday: Wednesday 4 gives 2, and Sunday 1 gives -1, corrected to 1 + 5 = 6.
            int position = day - 2;
            if (position < 0) {
                position = day + 5;
            }
            // 计算周一的日期
            cal.add(Calendar.DAY_OF_WEEK, -position);
            // Stepping back position days lands on that week's Monday, whose date string is what
            // w_2.F is given.
            String dateString = sdf.format(cal.getTime());
            List<CalendarWeekBean> list1 = w_2.F(getContext(), dateString);
            for (CalendarWeekBean item : list1) {
                for (PositionBean positionBean : item.getPositions()) {
                    // Only blocks on the displayed weekday are kept, and each one goes into
                    // positions whether or not a role name matches; only a match copies task, role
                    // and color and may add a schedule row.
                    if (positionBean.getWeek() == position) {
                        for (CalendarRoleBean role : roleList) {
                            // The break below stops at the first role with the same name, so with
                            // duplicate names the first one's color wins.
                            if (role.getName().equals(item.getRole())) {
                                positionBean.setTask(item.getName());
                                positionBean.setRole(item.getRole());
                                positionBean.setColor(role.getColor());
                                if (showSchedule) {
                                    // Fractional hours become HH:mm by truncation. hourPosition
                                    // 13.75 gives 13 and 0.75 × 60 = 45, so 13:45; adding hour 1.5
                                    // gives 15.25, shown as 15:15.
                                    int hour1 = (int) positionBean.getHourPosition();
                                    int minute1 = (int) ((positionBean.getHourPosition() - (double) hour1) * 60);
                                    String startStr = String.format("%02d:%02d", hour1, minute1);
                                    int hour2 = (int) (positionBean.getHourPosition() + positionBean.getHour());
                                    int minute2 = (int) (((positionBean.getHourPosition() + positionBean.getHour()) - (double) hour2) * 60);
                                    String endStr = String.format("%02d:%02d", hour2, minute2);
                                    String str = positionBean.getRole() + "-" + positionBean.getTask() + "：持续到 " + endStr;
                                    ArrayList<String> images1 = new ArrayList<>();
                                    OneDayBean oneDayBean = new OneDayBean(startStr, 4, str, images1, positionBean);
                                    data.add(oneDayBean);
                                }
                                break;
                            }
                        }
                        positions.add(positionBean);
                    }
                }
            }
        } catch (
                ParseException p) {
            // 日期无法解析时不显示日程
        }

        //获取账单数据
        if (showFinance) {
            List<BillPayBean> list = w_2.L(getContext(), dateStr);
            for (BillPayBean bean : list) {
                StringBuilder content = new StringBuilder();
                // Types 0, 1 and 2 get a bracketed prefix; any other type gets none, so the text
                // starts with the class.
                switch (bean.getType()) {
                    case "0":
                        content.append("[支出]");
                        break;
                    case "1":
                        content.append("[收入]");
                        break;
                    case "2":
                        content.append("[来往]");
                        break;
                }
                // Class Food, subclass Lunch and price 12 read Food-Lunch 12; with no subclass the
                // text is Food 12.
                content.append(bean.getMyClass()).append(TextUtils.isEmpty(bean.getSubclass()) ? " " : "-" + bean.getSubclass() + " ").append(bean.getPrice());
                if (!TextUtils.isEmpty(bean.getRemark())) {
                    content.append("(").append(bean.getRemark()).append(")");
                }
                PositionBean positionBean = findPositionBean(bean.getDate(), positions);
                ArrayList<String> images = new ArrayList<>();
                if (!TextUtils.isEmpty(bean.getImage()) && bean.getImage().startsWith("android://")) {
                    images.add(bean.getImage().substring(10));
                }
                // A full 19-character yyyy-MM-dd HH:mm:ss timestamp shows only HH:mm:ss, from
                // index 11; a string of any other length is shown whole.
                String time = bean.getDate().length() == 19 ? bean.getDate().substring(11) : bean.getDate();
                OneDayBean item = new OneDayBean(time, 1, content.toString(), images, positionBean);
                item.setObj(bean.getId());
                data.add(item);
            }
        }

        if (showList) {
            List<TodoBean> list = d_2.L(getContext(), dateStr);
            for (TodoBean bean : list) {
                PositionBean positionBean = findPositionBean(bean.getCreateTime(), positions);
                String str = bean.getTitle() + (TextUtils.isEmpty(bean.getDescription()) ? "" : "(" + bean.getDescription() + ")");
                String time = bean.getUpdateTime().length() == 19 ? bean.getUpdateTime().substring(11) : bean.getUpdateTime();
                ArrayList<String> images1 = new ArrayList<>();
                OneDayBean oneDayBean = new OneDayBean(time, 5, str, images1, positionBean);
                data.add(oneDayBean);
            }
        }

        //获取情感数据
        if (showEmotion) {
            List<EmotionBean> list = w_2.H(getContext(), dateStr);
            for (EmotionBean bean : list) {
                StringBuilder content = new StringBuilder().append(bean.getContent());
                PositionBean positionBean = findPositionBean(bean.getDate(), positions);
                String time = bean.getDate().length() == 19 ? bean.getDate().substring(11) : bean.getDate();
                OneDayBean item = new OneDayBean(time, 2, content.toString(), bean.getImages(), positionBean);
                data.add(item);
            }
        }

        //获取数据排序
        Collections.sort(data, new OneDayBeanComparator());
        // After sorting, a row is flagged different when its block differs from the previous
        // row's. This is always true for the first row, and true for two tagged rows whose task or
        // role differ. It is also true when one row is tagged and the other is not. It is never
        // true for two untagged rows.
        for (int i = 0; i < data.size(); i++) {
            if (i == 0) {
                data.get(i).setDifferent(true);
            } else {
                OneDayBean nowBean = data.get(i);
                OneDayBean preBean = data.get(i - 1);
                if (nowBean.getPositionBean() != null && preBean.getPositionBean() != null) {
                    nowBean.setDifferent(!nowBean.getPositionBean().getTask().equals(preBean.getPositionBean().getTask()) || !nowBean.getPositionBean().getRole().equals(preBean.getPositionBean().getRole()));
                } else {
                    nowBean.setDifferent(nowBean.getPositionBean() != null || preBean.getPositionBean() != null);
                }
            }
        }

        //获取日待办数据
        if (showTodoDay) {
            // Added only after the flag pass, so this summary sits at index 0 outside the sort,
            // and its different flag is not set here.
            List<TodoDayBean> todoDayList = e_2.y(getContext(), dateStr);
            if (!todoDayList.isEmpty()) {
                StringBuilder stringBuilder = new StringBuilder();
                for (TodoDayBean todoDayBean : todoDayList) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("\n");
                    }
                    stringBuilder.append(todoDayBean.getName());
                    // Names are joined one per line, and status 0 appends an unfinished marker.
                    stringBuilder.append(todoDayBean.getStatus() == 0 ? "(未完成)" : "");
                }
                String result = stringBuilder.toString();
                ArrayList<String> images1 = new ArrayList<>();
                data.add(0, new OneDayBean("日待办", 3, result, images1, null));
            }
        }

        //获取笔记数据
        NoteBean noteBean = w_2.S(getContext(), dateStr);
        // The note ignores the switch string and is added only when its content is non-empty; it
        // goes last, after the sort.
        if (noteBean != null && !TextUtils.isEmpty(noteBean.getContent())) {
            ArrayList<String> images1 = new ArrayList<>();
            data.add(new OneDayBean(noteBean.time, 6, noteBean.getContent(), images1, null));
        }

        // On an empty list the end marking is skipped; otherwise the item that
        // ListUtil.getFromEnd(data, 1) returns gets setEnd(true).
        if (!data.isEmpty()) {
            ((OneDayBean) ListUtil.getFromEnd(data, 1)).setEnd(true);
        }

        // Set here, after the rows are built, so the merge switch comes from the same settings
        // read that produced them.
        adapter.r = mergeList;
        return data;
    }
}
