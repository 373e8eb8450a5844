/*
 * Shows a popup list of roles, each row carrying that role's week records, for picking a role or a
 * task. setup must run first: it stores the records, date, hour and minute, creates roleAdapter
 * and calls refreshList. refreshList copies displayBeans into weekBeans and asks RoleStore for all
 * roles through a CalendarRoleListener. setRoles stores the roles and calls refreshRoles, which
 * regroups the records under them. When the calendar setting is enabled, refreshRoles also queries
 * WeekStore for each role that is not autonomous. addRecord reports a new record to
 * weekSelectListener and does nothing in choose-all mode; selectRole forwards pairs to
 * selectionListener, which enableChooseAll sets.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CalendarRoleAndTaskBean;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;
import com.quasavik.mylibrary.fragment.health.MultiStepCallback;
import com.quasavik.mylibrary.utils.AppPreferences;

import app.adapter.MultiItemAdapter3;
import app.data2.AppDataUtils;
import app.data2.RoleStore;
import app.data2.WeekStore;
import app.disposal.HabitUtils;
import app.localdata.LocalDataUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

//角色
public class CalendarRolePop extends BasePopupWindow {
    public static final int DEFAULT_CODE = 0;
    /**
     * hour and minute come from setup and are passed unchanged to onWeekSelected; -1 together with
     * -1.0 makes setup show the hint.
     */
    public int hour;
    public double minute; // 时间
    public MultiItemAdapter3 roleAdapter; // 用于任务列表的适配器
    public String date; // 当前选择的日期
    /**
     * Rebuilt from displayBeans on each refreshList, then narrowed by refreshRoles to records
     * whose role is in roles.
     */
    public ArrayList<CalendarWeekBean> weekBeans = new ArrayList<>(); // 时间记录，用于记录显示
    public ArrayList<CalendarWeekBean> displayBeans = new ArrayList<>(); // 显示数据的时间记录
    public StringPairCallback selectionListener;
    public boolean chooseAllMode = false; // 是否为选择全部模式
    public boolean addable = true;
    public boolean hintVisible = true;

    public ArrayList<CalendarRoleAndTaskBean> roleAndTasks = new ArrayList<>(); // 用于缓存任务

    /**
     * Raised on each refreshRoles; the value at query time goes into each MultiStepCallback along
     * with the code 7.
     */
    public int refreshCount = 0;

    public final RoleStore scheduler; // 角色管理类
    public final WeekStore weekStore; // 时间管理类

    public final TextView hintText; // 提示文本
    public final TextView hintAddText1; // 提示添加文本1
    public final TextView hintAddText2; // 提示添加文本2

    public final TextView addButton; // 添加按钮
    public List<CalendarRoleBean> roles; // 角色列表
    public CalendarWeekSelectListener weekSelectListener; // 周选择监听器

    public CalendarRolePop(Context context) {
        super(context);
        //角色管理
        scheduler = AppDataUtils.createBackupStore(getContext());
        // setContentView must come before the findViewById calls, because the hint texts and add
        // button are looked up in that layout and kept in final fields.
        this.weekStore = LocalDataUtils.createRemoteClient(getContext(), false);

        // 设置弹窗布局
        setContentView(R.layout.pop_calendar_role);

        // 初始化控件
        hintText = (TextView) this.findViewById(R.id.tv_hint); // 提示文本
        hintAddText1 = (TextView) this.findViewById(R.id.tv_hint_add_1); // 提示添加文本1
        hintAddText2 = (TextView) this.findViewById(R.id.tv_hint_add_2); // 提示添加文本2

        // The add button and the search icon each pass on only the first click in any 300 ms
        // window, to CalendarRoleClickConsumer with code 0 for add and 1 for search.
        addButton = (TextView) this.findViewById(R.id.tv_add); // 添加按钮

        // 设置添加事件
        HabitUtils.clicksOf(addButton).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CalendarRoleClickConsumer(this, 0));

        // 设置搜索事件
        HabitUtils.clicksOf(findViewById(R.id.iv_search)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CalendarRoleClickConsumer(this, 1));

    }

    public static void refreshRoles(CalendarRolePop pop) {
        // Needs roles to be set and roleAdapter to exist from setup; otherwise the loop or the
        // secondary cast throws NullPointerException.
        List<CalendarRoleBean> trueRoles = pop.roles;
        final HashMap<String, Boolean> hashMap = new HashMap<>();
        final ArrayList<CalendarWeekBean> newWeekItems = new ArrayList<>();
        // The first pass keeps only records whose role equals a role name, grouped in role order.
        // Records A, Z, A with roles [A] leave the two A records. A role name listed twice would
        // copy its records twice.
        for (CalendarRoleBean actualRole : trueRoles) {
            final String key = actualRole.getName();
            ArrayList<CalendarWeekBean> weekItems = new ArrayList<>();
            for (CalendarWeekBean item : pop.weekBeans) {
                if (key.equals(item.getRole())) {
                    weekItems.add(item);
                }
            }
            if (!weekItems.isEmpty()) {
                newWeekItems.addAll(weekItems);
            }
            hashMap.put(key, true);
        }

        pop.weekBeans = newWeekItems;
        // 使用 HashMap 来加速查找过程

        List<CalendarRoleBean> results = trueRoles;
        ArrayList<CalendarRoleAndTaskBean> roleAndTasks = new ArrayList<>();
        HashMap<String, CalendarRoleAndTaskBean> actualMap = new HashMap<>();
        // One row per role, in roles order, with its name, color and autonomous flag. With
        // duplicate names the later row wins in actualMap, while both stay in the list.
        for (CalendarRoleBean actualRole : results) {
            CalendarRoleAndTaskBean calendarRoleAndTaskBean = new CalendarRoleAndTaskBean();
            calendarRoleAndTaskBean.setName(actualRole.getName());
            calendarRoleAndTaskBean.setColor(actualRole.getColor());
            calendarRoleAndTaskBean.setAutonomousBehavior(actualRole.isAutonomousBehavior());
            actualMap.put(actualRole.getName(), calendarRoleAndTaskBean);
            roleAndTasks.add(calendarRoleAndTaskBean);
        }

        // 高效地将周数据与任务关联
        for (CalendarWeekBean task : newWeekItems) {
            String key = task.getRole();
            if (!actualMap.containsKey(key)) {
                CalendarRoleAndTaskBean calendarRoleAndTaskBean = new CalendarRoleAndTaskBean();
                calendarRoleAndTaskBean.setName(key);
                calendarRoleAndTaskBean.setColor("");
                calendarRoleAndTaskBean.setAutonomousBehavior(false);
                actualMap.put(key, calendarRoleAndTaskBean);
                roleAndTasks.add(calendarRoleAndTaskBean);
            }
            Objects.requireNonNull(actualMap.get(key)).getCalendarWeekBeans().add(task);
        }
        ((Set) pop.roleAdapter.secondary).clear();
        pop.roleAndTasks = roleAndTasks;
        // Bumped before the queries so every query below carries the number of this refresh.
        pop.refreshCount++;
        pop.roleAdapter.setList(roleAndTasks);

        // Only with the calendar setting enabled does a non-autonomous role get a getWeeksByRole
        // query; autonomous rows never do.
        if (AppPreferences.getCalendarSetting(pop.getContext()).enabled) {
            // Copied once so every callback of this pass gets the same refresh number.
            final int count = pop.refreshCount;

            for (CalendarRoleAndTaskBean item : pop.roleAndTasks) {
                if (item.isAutonomousBehavior()) {
                    continue;
                }
                final String role = item.getName();
                final MultiStepCallback callback = new MultiStepCallback(pop, count, item, 7);
                pop.weekStore.getWeeksByRole(callback, role);
            }

        }
    }

    /** The roles arrive (CalendarMainFragment's role query): the list is rebuilt from them. */
    public final void setRoles(ArrayList<CalendarRoleBean> roles) {
        this.roles = roles;
        refreshRoles(this);
    }

    /** A role and task handed in by a request: picked as a tap on that row picks it. */
    public final void selectRole(String role, String name) {
        if (selectionListener != null) {
            selectionListener.onStringPair(role, name);
        }
    }

    /**
     * Replacing the records starts a new role query through refreshList.
     */
    public final void setDisplayBeans(ArrayList<CalendarWeekBean> displayBeans) {
        this.displayBeans = displayBeans;
        refreshList();
    }

    /**
     * 启用选择全部模式
     *
     * @param callback 点击事件监听器
     */
    /** TodoAggregationFragment's name for setDisplayBeans. */
    public final void setCalendarList(ArrayList<CalendarWeekBean> displayBeans) {
        setDisplayBeans(displayBeans);
    }

    /** TodoAggregationFragment's name for setup. */
    public final void setData(ArrayList<CalendarWeekBean> displayBeans, String date, int hour, double minute) {
        setup(displayBeans, date, hour, minute);
    }

    /**
     * In choose-all mode addRecord does nothing, picks reach callback through selectRole, and the
     * three hints give way to tv_hint_choose_all.
     */
    public final void enableChooseAll(StringPairCallback callback) {
        this.chooseAllMode = true;
        selectionListener = callback;
        hintAddText1.setVisibility(View.GONE);
        hintAddText2.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
        findViewById(R.id.tv_hint_choose_all).setVisibility(View.VISIBLE);
    }

    /**
     * 设置日期
     *
     * @param date 日期
     */
    public final void setup(ArrayList<CalendarWeekBean> displayBeans, String date, int hour, double minute) {
        // Each call builds a fresh layout manager and roleAdapter, replacing earlier rows and
        // listeners; refreshList at the end starts the role query.
        this.hour = hour;
        this.minute = minute;

        this.displayBeans = displayBeans;
        this.date = date;

        // 初始化任务列表
        final RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext()); // 创建LinearLayout布局管理器，用于控制RecyclerView的布局
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 设置布局方向为垂直方向
        recyclerView.setLayoutManager(layoutManager); // 将布局管理器设置到RecyclerView中
        // 初始化任务列表的适配器
        roleAdapter = new MultiItemAdapter3(new CalendarRoleListener(this));
        // Separate CalendarRoleListener instances serve the adapter constructor, tv_role clicks
        // and tv_role long clicks.
        roleAdapter.addChildClickViewIds(R.id.tv_role);
        roleAdapter.setOnItemChildClickListener(new CalendarRoleListener(this));
        roleAdapter.addChildLongClickViewIds(R.id.tv_role);
        roleAdapter.setOnItemChildLongClickListener(new CalendarRoleListener(this));
        recyclerView.setAdapter(roleAdapter);
        refreshList(); // 刷新列表

        if (hintText != null) {
            // The hint shows only when hour is -1 and minute is -1.0 together; any other pair
            // hides it.
            if (hour == -1 && minute == -1.0) {
                hintText.setVisibility(View.VISIBLE);
            } else {
                hintText.setVisibility(View.GONE);
            }
        }
    }

    public final void addRecord(String name, String role) {
        // Ignored when no weekSelectListener is set or in choose-all mode. The color comes from
        // the first role with the same name; with no match, or null roles, it stays unset.
        if (weekSelectListener != null && !chooseAllMode) {
            CalendarWeekBean bean = new CalendarWeekBean();
            bean.setName(name);
            bean.setRole(role);
            bean.setDate(date);
            if (roles != null) {
                for (CalendarRoleBean actualRole : roles) {
                    if (actualRole.getName().equals(role)) {
                        bean.setColor(actualRole.getColor());
                        break;
                    }
                }
            }
            weekSelectListener.onWeekSelected(bean, hour, minute); // 通知选择监听器
            // Only a showing popup is dismissed after the record is reported.
            if (isShowing()) {
                dismiss(true);
            }
        }
    }

    public final void hideHints() {
        addable = false;
        // OR-ing the strike-through flag into the current paint flags keeps the flags already set
        // on each hint.
        hintAddText1.setPaintFlags(hintAddText1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        hintAddText2.setPaintFlags(hintAddText2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        addButton.setVisibility(View.GONE);
    }

    // 刷新列表数据
    public final void refreshList() {
        // 将数据库内的所有相关时间记录都加入进来
        weekBeans.clear();
        // weekBeans is cleared first so repeated refreshes don't stack copies of displayBeans;
        // refreshRoles narrows it afterwards.
        weekBeans.addAll(displayBeans);
        // 初始化
        CalendarRoleListener callback = new CalendarRoleListener(this);
        scheduler.getAllRoles(callback);  // 传入新的回调
    }

}
