/*
 * One Comparator serves many lists: the kind fixed at construction picks the ordering compare
 * runs, and owner supplies what that ordering reads, such as a ranker, a date formatter, a
 * fragment, a popup or a graph view. Each branch casts owner and both arguments to its own types,
 * so a comparator must only sort elements of its kind's type. The orderings cover ranks, parsed
 * dates, travel day and time, current user first, movie ratings, task due dates and priorities,
 * bills, and contact values.
 */
package app.media;

import android.text.TextUtils;

import com.quasavik.mylibrary.activity.TargetDetailActivity;
import com.quasavik.mylibrary.activity.TravelPlanBrowseActivity;
import com.quasavik.mylibrary.bean.BillPayBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.MovieBean;
import com.quasavik.mylibrary.bean.TargetProgressBean;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.WorkTaskBean;
import com.quasavik.mylibrary.pop.BillQuadrantListBottomPop;
import com.quasavik.mylibrary.pop.SupplementIntakeSharePop;
import com.quasavik.mylibrary.widget.OutlineRingGraphView;
import com.quasavik.mylibrary.widget.OutlineRingGraphView;

import app.reflection.ReflectionYearFragment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;

import app.family.FamilySupplementFragment;
import app.family.FamilyWaterFragment;
import app.work.ui.WorkTaskCenterFragment;

public final class SortingComparator implements Comparator {
    /**
     * Chooses the branch compare runs; any value outside 0 to 9 falls into the default branch.
     */
    public final int kind;
    /**
     * Read by every branch, each casting it to the type its ordering needs; a mismatch throws
     * ClassCastException.
     */
    public final Object owner;

    public SortingComparator(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override // java.util.Comparator
    public final int compare(Object lhs, Object rhs) {
        // Fallback for null strings in kinds 5 and 6, so compareTo never receives null there.
        String str = "";
        // Kinds 3, 4 and 6 either keep this 1 or clear it to 0, using it as a flag or as the
        // answer.
        int result = 1;
        Object obj = this.owner;
        switch (this.kind) {
            case 0:
                Ranker ranker = (Ranker) obj;
                // Subtracts the left rank from the right one, so higher ranks sort first; ranks 5
                // and 2 give 2 - 5 = -3, which puts the rank-5 element first.
                return ranker.rank(rhs) - ranker.rank(lhs);
            case 1:
                DateTimeFormatter formatter = (DateTimeFormatter) obj;
                TargetProgressBean bean = (TargetProgressBean) lhs;
                TargetProgressBean bean2 = (TargetProgressBean) rhs;
                int DEFAULT_VALUE = TargetDetailActivity.DEFAULT_VALUE;
                // Both dates are parsed with the owner formatter on every comparison, so text it
                // can't read throws DateTimeParseException out of the sort; earlier dates sort
                // first.
                LocalDate first = LocalDate.parse(bean.getDate(), formatter);
                LocalDate second = LocalDate.parse(bean2.getDate(), formatter);
                return first.compareTo(second);
            case 2:
                TravelPlanBrowseActivity comparator = (TravelPlanBrowseActivity) obj;
                TravelEventBean item1 = (TravelEventBean) lhs;
                TravelEventBean item2 = (TravelEventBean) rhs;
                int DEFAULT_VALUE2 = TravelPlanBrowseActivity.DEFAULT_VALUE;
                comparator.getClass();
                // The lower day comes first; hour strings are compared only when the days are
                // equal.
                if (item1.getDay() != item2.getDay()) {
                    return Integer.compare(item1.getDay(), item2.getDay());
                }
                String hour = item1.getHour();
                String hour2 = item2.getHour();
                int parseTimeToMinutes = TravelPlanBrowseActivity.parseTimeToMinutes(hour);
                int parseTimeToMinutes2 = TravelPlanBrowseActivity.parseTimeToMinutes(hour2);
                // A negative result from parseTimeToMinutes sorts after any non-negative one, and
                // two negatives tie; 540 against -1 returns -1, putting the 540 item first.
                if (parseTimeToMinutes < 0 && parseTimeToMinutes2 < 0) {
                    return 0;
                }
                if (parseTimeToMinutes < 0) {
                    return 1;
                }
                if (parseTimeToMinutes2 < 0) {
                    return -1;
                }
                return Integer.compare(parseTimeToMinutes, parseTimeToMinutes2);
            case 3:
                FamilySupplementFragment fragment = (FamilySupplementFragment) obj;
                String leftUserId = (String) lhs;
                String rightUserId = (String) rhs;
                // isLeft marks a left id equal to userId, and result stays 1 only when the right
                // id equals it. Left match only gives -1, right match only gives 1, and both or
                // neither compare the ids. So that id sorts before all others, and the rest follow
                // String order.
                boolean isLeft = !TextUtils.isEmpty(fragment.userId) && fragment.userId.equals(leftUserId);
                if (TextUtils.isEmpty(fragment.userId) || !fragment.userId.equals(rightUserId)) {
                    result = 0;
                }
                return isLeft ? (result == 0 ? -1 : leftUserId.compareTo(rightUserId)) : (result == 0 ? leftUserId.compareTo(rightUserId) : result);
            case 4:
                FamilyWaterFragment fragment2 = (FamilyWaterFragment) obj;
                String leftUserId2 = (String) lhs;
                String rightUserId2 = (String) rhs;
                // Same rule as kind 3, matched against currentUserId.
                boolean isLeft2 = !TextUtils.isEmpty(fragment2.currentUserId) && fragment2.currentUserId.equals(leftUserId2);
                if (TextUtils.isEmpty(fragment2.currentUserId) || !fragment2.currentUserId.equals(rightUserId2)) {
                    result = 0;
                }
                return isLeft2 ? (result == 0 ? -1 : leftUserId2.compareTo(rightUserId2)) : (result == 0 ? leftUserId2.compareTo(rightUserId2) : result);
            case 5:
                ReflectionYearFragment comparator2 = (ReflectionYearFragment) obj;
                MovieBean movie1 = (MovieBean) lhs;
                MovieBean movie2 = (MovieBean) rhs;
                int INITIAL_YEAR = ReflectionYearFragment.INITIAL_YEAR;
                comparator2.getClass();
                // Ratings are compared right against left, so higher values from parseIntOrZero
                // come first; left 8 and right 6 give compare(6, 8) = -1, so left comes first.
                int compare = Integer.compare(ReflectionYearFragment.parseIntOrZero(movie2.getRating()), ReflectionYearFragment.parseIntOrZero(movie1.getRating()));
                if (compare != 0) {
                    return compare;
                }
                String lastTime = movie2.getLastTime();
                if (lastTime == null) {
                    lastTime = "";
                }
                String lastTime2 = movie1.getLastTime();
                if (lastTime2 != null) {
                    str = lastTime2;
                }
                // Equal ratings fall back to lastTime in descending String order, with null read
                // as an empty string.
                return lastTime.compareTo(str);
            case 6:
                WorkTaskCenterFragment fragment3 = (WorkTaskCenterFragment) obj;
                WorkTaskBean workTaskBean = (WorkTaskBean) lhs;
                WorkTaskBean workTaskBean2 = (WorkTaskBean) rhs;
                String[][] statusOptions = WorkTaskCenterFragment.STATUS_OPTIONS;
                fragment3.getClass();
                // Null due dates become empty strings. When exactly one is empty, the dated task
                // comes first; otherwise differing dates sort ascending as strings.
                String due_date = workTaskBean.getDue_date() == null ? "" : workTaskBean.getDue_date();
                String due_date2 = workTaskBean2.getDue_date() == null ? "" : workTaskBean2.getDue_date();
                if (due_date.isEmpty() != due_date2.isEmpty()) {
                    if (!due_date.isEmpty()) {
                        result = -1;
                    }
                } else if (!due_date.equals(due_date2)) {
                    return due_date.compareTo(due_date2);
                } else {
                    // With the same due date, the lower priorityRank comes first, then created_at
                    // in descending String order with null read as empty.
                    int priorityRank = WorkTaskCenterFragment.priorityRank(workTaskBean.getPriority());
                    int priorityRank2 = WorkTaskCenterFragment.priorityRank(workTaskBean2.getPriority());
                    if (priorityRank != priorityRank2) {
                        return Integer.compare(priorityRank, priorityRank2);
                    }
                    String created_at = workTaskBean.getCreated_at() == null ? "" : workTaskBean.getCreated_at();
                    if (workTaskBean2.getCreated_at() != null) {
                        str = workTaskBean2.getCreated_at();
                    }
                    return str.compareTo(created_at);
                }
                // Reached only when exactly one due date is empty: -1 if the left task has a date,
                // else 1.
                return result;
            case 7:
                // Delegates the whole comparison to compareBills, passing the owner popup first.
                return BillQuadrantListBottomPop.compareBills((BillQuadrantListBottomPop) obj, (BillPayBean) lhs, (BillPayBean) rhs);
            case 8:
                SupplementIntakeSharePop exportFile = (SupplementIntakeSharePop) obj;
                String leftUserId3 = (String) lhs;
                String rightUserId3 = (String) rhs;
                int DEFAULT_INT = SupplementIntakeSharePop.DEFAULT_INT;
                boolean isLeft3 = exportFile.isCurrentUser(leftUserId3);
                boolean isRight = exportFile.isCurrentUser(rightUserId3);
                // Same outcome as kinds 3 and 4, with isCurrentUser deciding which id matches: the
                // current user's id comes first and the others follow String order.
                return isLeft3 ? (!isRight && isLeft3 != isRight) ? -1 : leftUserId3.compareTo(rightUserId3) : (isRight && isLeft3 != isRight) ? 1 : leftUserId3.compareTo(rightUserId3);
            case 9:
                OutlineRingGraphView favorabilityGraphView = (OutlineRingGraphView) obj;
                ContactBean item3 = (ContactBean) lhs;
                ContactBean item4 = (ContactBean) rhs;
                int[] tiers = OutlineRingGraphView.favorabilityTiers;
                int pickValue = favorabilityGraphView.pickValue(item3);
                int pickValue2 = favorabilityGraphView.pickValue(item4);
                // The higher pickValue comes first unless reversed is true; values 3 and 7 give
                // compare -1, which is negated to 1, so the 7 sorts first.
                int compare2 = Integer.compare(pickValue, pickValue2);
                if (!favorabilityGraphView.reversed) {
                    return -compare2;
                }
                return compare2;
            default:
                OutlineRingGraphView outlineRingGraphView = (OutlineRingGraphView) obj;
                ContactBean item5 = (ContactBean) lhs;
                ContactBean item6 = (ContactBean) rhs;
                int[] levels = OutlineRingGraphView.DEFAULT_LEVELS;
                int contactValue = outlineRingGraphView.getContactValue(item5);
                int contactValue2 = outlineRingGraphView.getContactValue(item6);
                // Same as kind 9 but ranked by getContactValue.
                int compare3 = Integer.compare(contactValue, contactValue2);
                if (!outlineRingGraphView.reversed) {
                    return -compare3;
                }
                return compare3;
        }
    }
}
