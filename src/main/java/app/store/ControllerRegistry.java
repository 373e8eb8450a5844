package app.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import app.cloud2.NoteCloudService;
import app.cloud2.ResultCallback;
import app.data2.CalendarWeekUpsertTask;
import app.data2.OperationCallback;
import app.data2.RoleUpsertTask;
import app.data2.WeekResultCallback;
import app.adapter.CallbackDispatcher;
import app.sync.CloudRepository;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.AdapterItemListener;
import com.quasavik.mylibrary.bean.CalendarRoleBean;
import com.quasavik.mylibrary.bean.CalendarWeekBean;

import java.util.List;

/**
 * One class for two uses, chosen by kind.
 * As a view binding (kinds 21..28 and inflate()): first is the root, second, third and fourth the
 * views in constructor order.
 * As a chained cloud callback: 15 finishes a role save (a renamed role's old row is deleted, then
 * the role is posted), 17 a week save (a moved week's old row is deleted, then the week is posted),
 * 19 a note upsert, 8 the cookbook load (the "菜谱" notes are merged into the local list).
 */
public final class ControllerRegistry implements ViewBinding, OperationCallback, WeekResultCallback, ResultCallback {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object repository;
    public final Object payload;
    public final Object extra;
    public final Object callback;
    public final Object context;

    public ControllerRegistry(View root, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = root;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.repository = null;
        this.payload = null;
        this.extra = null;
        this.callback = null;
        this.context = null;
    }

    public ControllerRegistry(Object repository, Object payload, Object extra, Object callback, int kind, int unused) {
        this.kind = kind;
        this.repository = repository;
        this.payload = payload;
        this.extra = extra;
        this.callback = callback;
        this.context = null;
        this.first = null;
        this.second = null;
        this.third = null;
        this.fourth = null;
    }

    /** The cookbook load: callback gets payload, the local list, with the cloud notes added. */
    public ControllerRegistry(Object callback, List payload, NoteCloudService repository, Context context) {
        this.kind = 8;
        this.callback = callback;
        this.payload = payload;
        this.repository = repository;
        this.context = context;
        this.extra = null;
        this.first = null;
        this.second = null;
        this.third = null;
        this.fourth = null;
    }

    /** The habit calendar page: second the day grid, third the count text, fourth the analysis entry. */
    public static ControllerRegistry inflate(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_habit_calendar, container, false);
        return new ControllerRegistry(root, root.findViewById(R.id.recycler_view), root.findViewById(R.id.tv_count),
                root.findViewById(R.id.fl_analysis), 20);
    }

    @Override
    public View getRoot() {
        return (View) first;
    }

    @Override
    public final void onSuccess(Object result) {
        CloudRepository cloud;
        switch (kind) {
            case 15: {
                cloud = (CloudRepository) repository;
                CalendarRoleBean role = (CalendarRoleBean) extra;
                String oldName = (String) payload;
                if (!TextUtils.isEmpty(oldName) && !oldName.equals(role.getName())) {
                    CalendarRoleBean oldRole = new CalendarRoleBean(oldName, role.getColor(), role.isAutonomousBehavior());
                    new RoleUpsertTask(cloud, oldRole, new CallbackDispatcher(this, role, 21), 1).run();
                } else {
                    CloudRepository.postCalendarRole(cloud, (OperationCallback) callback, role);
                }
                return;
            }
            case 17: {
                cloud = (CloudRepository) repository;
                CalendarWeekBean previous = (CalendarWeekBean) payload;
                CalendarWeekBean week = (CalendarWeekBean) extra;
                if (previous != null && !(TextUtils.equals(previous.getName(), week.getName())
                        && TextUtils.equals(previous.getRole(), week.getRole())
                        && TextUtils.equals(previous.getDate(), week.getDate()))) {
                    new CalendarWeekUpsertTask(cloud, previous, new CallbackDispatcher(this, week, 22), 1).run();
                } else {
                    CloudRepository.postCalendarWeek(cloud, (WeekResultCallback) callback, week);
                }
                return;
            }
            case 8:
                if (result instanceof List) {
                    new AdapterItemListener(this, 8).onListResult((List) result);
                } else if (result instanceof com.quasavik.mylibrary.bean.CodeLabel) {
                    // The recipe category exists: its notes join the list.
                    ((NoteCloudService) repository).queryFolder(((com.quasavik.mylibrary.bean.CodeLabel) result).code, this);
                } else {
                    ((NoteCloudService) repository).searchNotes(this, "菜谱");
                }
                return;
            default:
                ((ResultCallback) callback).onSuccess(result);
        }
    }

    @Override
    public final void onError3(String message) {
        if (kind == 15) {
            ((CloudRepository) repository).notifyRefreshError((OperationCallback) callback, message);
        } else {
            ((CloudRepository) repository).notifyWeekError((WeekResultCallback) callback, message);
        }
    }

    @Override
    public final void onError(String message) {
        if (kind == 8) {
            new AdapterItemListener(this, 8).onError3(message);
        } else {
            ((ResultCallback) callback).onError(message);
        }
    }
}
