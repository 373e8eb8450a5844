/*
 * Handles touches on a view owned by HomeFragment. A long press lets the view be dragged, and a
 * plain tap opens a four-column grid popup of quick-add entries. All per-gesture state lives in
 * one-element arrays supplied by the caller, so values persist between onTouch calls and the
 * pending TaskRunnable can receive the same longPressed array. ACTION_DOWN resets the state and
 * schedules that runnable. ACTION_MOVE either cancels it or moves the view within bounds.
 * ACTION_UP or ACTION_CANCEL either opens the popup or saves the dropped position to preferences.
 */
package app.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.UiHelper;
import app.family.TaskRunnable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MultiItemAdapter;
import com.quasavik.mylibrary.bean.LabelEntry;
import com.quasavik.mylibrary.pop.AddListPop;
import com.quasavik.mylibrary.pop.PopupCallbacks;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.util.ArrayList;

public final class DraggableTouchListener implements View.OnTouchListener {
    /**
     * Holds the time of the last tap that opened the popup; later taps within 300 ms of it are
     * ignored.
     */
    public final long[] lastClickTimes;
    /**
     * Screen coordinates captured at ACTION_DOWN, used to measure total travel from the touch-down
     * point rather than from the last event.
     */
    public final float[] downRawY;
    /**
     * Set when the finger moves past touchSlop before the long press fires. A cancelled gesture
     * can neither drag nor count as a tap.
     */
    public final boolean[] cancelled;
    public final boolean[] dragging;
    /**
     * View position minus raw touch position at ACTION_DOWN. Adding it back to later raw
     * coordinates keeps the grab point under the finger.
     */
    public final float[] offsetY;
    public final int touchSlop;
    public final float[] downRawX;
    /**
     * The long-press runnable scheduled at ACTION_DOWN, kept so that movement or lifting the
     * finger can unschedule it.
     */
    public final Runnable[] pendingLongPress;
    public final boolean[] longPressed;
    /**
     * Delay in milliseconds passed to postDelayed before the long-press runnable runs.
     */
    public final int longPressDelay;
    public final float[] offsetX;
    public final HomeFragment owner;

    public DraggableTouchListener(HomeFragment owner, float[] offsetX, float[] offsetY, float[] downRawX,
            float[] downRawY, boolean[] dragging, boolean[] longPressed,
            boolean[] cancelled, Runnable[] pendingLongPress,
            int longPressDelay, int touchSlop, long[] lastClickTimes) {
        this.downRawY = downRawY;
        this.cancelled = cancelled;
        this.dragging = dragging;
        this.lastClickTimes = lastClickTimes;
        this.offsetX = offsetX;
        this.touchSlop = touchSlop;
        this.longPressed = longPressed;
        this.longPressDelay = longPressDelay;
        this.pendingLongPress = pendingLongPress;
        this.owner = owner;
        this.downRawX = downRawX;
        this.offsetY = offsetY;
    }

    // A long press enables dragging; a plain tap opens the add-list popup.
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Example: if the popup opened at t=1000, a tap ending at 1250 is ignored (250 ≤ 300),
        // while one ending at 1301 opens it again.
        long TRIGGER_INTERVAL_MS = 300;
        final int defaultFlag = HomeFragment.defaultFlag;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Example: view x 200 and raw x 260 give an offset of -60; when the finger moves
                // to raw x 300, newX becomes 240, so the view follows without jumping.
                offsetX[0] = view.getX() - event.getRawX();
                offsetY[0] = view.getY() - event.getRawY();
                downRawX[0] = event.getRawX();
                downRawY[0] = event.getRawY();
                dragging[0] = false;
                longPressed[0] = false;
                cancelled[0] = false;
                // A fresh runnable is created for each gesture and scheduled on the view itself,
                // so removeCallbacks with the same reference can unschedule it.
                pendingLongPress[0] = new TaskRunnable(longPressed, 11);
                view.postDelayed(pendingLongPress[0], longPressDelay);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getRawX() - downRawX[0]);
                float dy = Math.abs(event.getRawY() - downRawY[0]);
                // Before the long press, movement never moves the view. Travel beyond touchSlop on
                // either axis only marks the gesture cancelled and unschedules the runnable.
                // Returning true keeps the event stream coming.
                if (!longPressed[0]) {
                    if (dx > touchSlop || dy > touchSlop) {
                        cancelled[0] = true;
                        if (pendingLongPress[0] != null) {
                            view.removeCallbacks(pendingLongPress[0]);
                        }
                    }
                    return true;
                }
                float newX = event.getRawX() + offsetX[0];
                float newY = event.getRawY() + offsetY[0];
                // After a long press, dragging starts only once travel from the down point exceeds
                // touchSlop. Small jitter after the press therefore leaves the view in place. Once
                // set, dragging stays true for the rest of the gesture.
                if (!dragging[0] && (dx > touchSlop || dy > touchSlop)) {
                    dragging[0] = true;
                }
                if (dragging[0]) {
                    // Example: screen width 1080 and view width 120 limit x to 0..960. Parent
                    // height 2000, view height 120 and density 3 give a 150 px margin, limiting y
                    // to 0..1730. The horizontal bound uses the screen width while the vertical
                    // bound uses the parent's height.
                    int screenWidth = view.getResources().getDisplayMetrics().widthPixels;
                    View parentView = (View) view.getParent();
                    int parentHeight = parentView.getHeight();
                    float margin = 50 * view.getResources().getDisplayMetrics().density;
                    newX = Math.max(0, Math.min(newX, screenWidth - view.getWidth()));
                    newY = Math.max(0, Math.min(newY, parentHeight - view.getHeight() - margin));
                    view.setX(newX);
                    view.setY(newY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Unschedules the long press so it cannot fire after the finger is lifted.
                if (pendingLongPress[0] != null) {
                    view.removeCallbacks(pendingLongPress[0]);
                }
                if (!dragging[0]) {
                    // A long press released without dragging, or a gesture cancelled by early
                    // movement, ends here with no tap action.
                    if (longPressed[0] || cancelled[0]) {
                        return true;
                    }
                    long now = System.currentTimeMillis();
                    long lastClick = lastClickTimes[0];
                    if (now - lastClick <= TRIGGER_INTERVAL_MS) {
                        return true;
                    }
                    // The timestamp is updated only when the popup actually opens, so ignored taps
                    // do not extend the 300 ms window.
                    lastClickTimes[0] = now;
                    // The popup is built from the application context. Its recycler view and
                    // adapter are wired by hand before the content list is filled.
                    AddListPop popWindow = new AddListPop(owner.getMainActivity().getApplication());
                    popWindow.setContentView(R.layout.pop_add_list);
                    popWindow.recyclerView = (RecyclerView) popWindow.findViewById(R.id.recycler_view);
                    MultiItemAdapter adapter = new MultiItemAdapter(4);
                    popWindow.adapter = adapter;
                    popWindow.recyclerView.setLayoutManager(new GridLayoutManager(popWindow.getContext(), 4));
                    MultiItemAdapter adapterInstance = popWindow.adapter;
                    adapterInstance.setOnItemClickListener(new PopupCallbacks(popWindow, 2));
                    popWindow.recyclerView.setAdapter(adapterInstance);
                    // The stored value is a comma-separated list of entry names that decides which
                    // entries appear and in what order.
                    String homeControl = AppPreferences.getHomeControl(popWindow.getContext());
                    String[] controlItems = homeControl.split(",");
                    ArrayList<LabelEntry> list = new ArrayList<>();
                    // An empty setting falls back to a fixed default set of 13 entries. The split
                    // above is computed first but is not read in this branch.
                    if (TextUtils.isEmpty(homeControl)) {
                        list.add(new LabelEntry("日程", R.drawable.icon_calendar));
                        list.add(new LabelEntry("日待办", R.drawable.icon_todo_day));
                        list.add(new LabelEntry("待办", R.drawable.icon_todo));
                        list.add(new LabelEntry("习惯", R.drawable.icon_habit_small));
                        list.add(new LabelEntry("饮食", R.drawable.icon_food));
                        list.add(new LabelEntry("饮水", R.drawable.icon_water));
                        list.add(new LabelEntry("账本", R.drawable.icon_pay));
                        list.add(new LabelEntry("物品", R.drawable.icon_goods));
                        list.add(new LabelEntry("倒数日", R.drawable.icon_date));
                        list.add(new LabelEntry("动态", R.drawable.icon_emotion));
                        list.add(new LabelEntry("经期", R.drawable.icon_menstrual));
                        list.add(new LabelEntry("联系人", R.drawable.icon_contact));
                        UiHelper.addItemToList("评价", R.drawable.icon_evaluate, list);
                    } else {
                        // Entries are added in stored order, and names are matched exactly. A name
                        // with surrounding spaces, or one not listed here, falls to default and is
                        // skipped.
                        for (String str : controlItems) {
                            switch (str) {
                                case "图表":
                                    UiHelper.addItemToList("图表", R.drawable.icon_chart, list);
                                    break;
                                case "联系人":
                                    UiHelper.addItemToList("联系人", R.drawable.icon_contact, list);
                                    break;
                                case "物品":
                                    UiHelper.addItemToList("物品", R.drawable.icon_goods, list);
                                    break;
                                case "倒数日":
                                    UiHelper.addItemToList("倒数日", R.drawable.icon_date, list);
                                    break;
                                case "菜谱":
                                    UiHelper.addItemToList("菜谱", R.drawable.icon_food, list);
                                    break;
                                case "图标日历":
                                    UiHelper.addItemToList("图标日历", R.drawable.icon_calendar, list);
                                    break;
                                case "穿搭公式":
                                    UiHelper.addItemToList("穿搭公式", R.drawable.icon_clothing_matching, list);
                                    break;
                                case "动态":
                                    UiHelper.addItemToList("动态", R.drawable.icon_emotion, list);
                                    break;
                                case "日程":
                                    UiHelper.addItemToList("日程", R.drawable.icon_calendar, list);
                                    break;
                                case "日待办":
                                    UiHelper.addItemToList("日待办", R.drawable.icon_todo_day, list);
                                    break;
                                case "待办":
                                    UiHelper.addItemToList("待办", R.drawable.icon_todo, list);
                                    break;
                                case "自我认知":
                                    UiHelper.addItemToList("自我认知", R.drawable.icon_self, list);
                                    break;
                                case "经期":
                                    UiHelper.addItemToList("经期", R.drawable.icon_menstrual, list);
                                    break;
                                case "观影":
                                    UiHelper.addItemToList("观影", R.drawable.icon_movie, list);
                                    break;
                                case "文件管理":
                                    UiHelper.addItemToList("文件管理", R.drawable.icon_file_manager, list);
                                    break;
                                case "博主管理":
                                    UiHelper.addItemToList("博主管理", R.mipmap.bg_default_avatar, list);
                                    break;
                                case "饮水":
                                    UiHelper.addItemToList("饮水", R.drawable.icon_water, list);
                                    break;
                                case "饮食":
                                    UiHelper.addItemToList("饮食", R.drawable.icon_food, list);
                                    break;
                                case "旅游计划":
                                    UiHelper.addItemToList("旅游计划", R.drawable.icon_travel, list);
                                    break;
                                case "账本":
                                    UiHelper.addItemToList("账本", R.drawable.icon_pay, list);
                                    break;
                                case "评价":
                                    UiHelper.addItemToList("评价", R.drawable.icon_evaluate, list);
                                    break;
                                case "用药记录":
                                    UiHelper.addItemToList("用药记录", R.drawable.icon_med, list);
                                    break;
                                case "习惯":
                                    UiHelper.addItemToList("习惯", R.drawable.icon_habit_small, list);
                                    break;
                                case "情绪":
                                    UiHelper.addItemToList("情绪", R.drawable.icon_mood, list);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // The list is handed to the adapter only after it is fully built, and then the
                    // popup is shown.
                    popWindow.adapter.setList(list);
                    popWindow.showPopupWindow();
                    return true;
                }
                // Reached only when the gesture dragged the view. The final x and y are saved
                // under home_add_x and home_add_y so the position can be restored later.
                Context context = owner.getAppContext();
                float x = view.getX();
                int[] palette = AppPreferences.lightTypeColors;
                PrefsStore.getInstance(context).putFloat("home_add_x", x);
                context = owner.getAppContext();
                float y = view.getY();
                PrefsStore.getInstance(context).putFloat("home_add_y", y);
                return true;
            default:
                // Other actions return false, so this listener does not consume them.
                return false;
        }
    }
}
