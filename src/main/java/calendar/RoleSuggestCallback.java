package calendar;

import android.text.TextUtils;

import app.adapter.SummaryState;
import app.data2.WeekResultCallback;
import app.store.StringUtils;

import com.quasavik.mylibrary.activity.PopupCallbackHandler;
import com.quasavik.mylibrary.bean.CalendarRoleBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// Adds up to three suggestions for a role; once every pending request is done the popup is shown.
public final class RoleSuggestCallback implements WeekResultCallback {

    public final CalendarMainFragment owner;
    public final String roleName;
    public final Set<String> seenKeys;
    public final List<SummaryState> results;
    public final CalendarRoleBean role;
    public final int[] pendingCount;
    public final PopupCallbackHandler finishListener;

    public RoleSuggestCallback(CalendarMainFragment owner, String roleName, HashSet<String> seenKeys, ArrayList<SummaryState> results, CalendarRoleBean role, int[] pendingCount, PopupCallbackHandler finishListener) {
        this.owner = owner;
        this.roleName = roleName;
        this.seenKeys = seenKeys;
        this.results = results;
        this.role = role;
        this.pendingCount = pendingCount;
        this.finishListener = finishListener;
    }

    @Override
    public void onSuccess(Object result) {
        List<String> suggestions = (List<String>) result;
        int added = 0;
        for (String position : suggestions) {
            if (added >= 3) break;
            if (TextUtils.equals(position, roleName)) continue;
            String key = StringUtils.join(roleName, "\u0001", position);
            if (seenKeys.contains(key)) continue;
            seenKeys.add(key);
            results.add(new SummaryState(roleName, owner.parseColorOrDefault(role.getColor()), position, false));
            added++;
        }
        pendingCount[0]--;
        if (pendingCount[0] == 0) {
            finishListener.showCalendarFillPopup(results);
        }
    }

    @Override
    public void onError3(String error) {
        pendingCount[0]--;
        if (pendingCount[0] == 0) {
            finishListener.showCalendarFillPopup(results);
        }
    }
}
