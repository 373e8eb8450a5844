package com.quasavik.mylibrary.fragment.tododay;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.lxj.xpopup.XPopup;
import app.callbacks.ItemActionHandler;
import app.disposal.HabitUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.NotificationListActivity;
import com.quasavik.mylibrary.activity.TodoDayActivity;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.health.MultiStepCallback;
import com.quasavik.mylibrary.pop.EditAndDelClickListener;
import com.quasavik.mylibrary.pop.EditAndDelPop;
import com.quasavik.mylibrary.pop.EditAndDelPopListener;
import com.quasavik.mylibrary.pop.TodoDayTimePop;
import com.quasavik.mylibrary.utils.MenuConfigUtil;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.lxj.xpopup.core.BasePopupView;
import app.data2.WeekResultCallback;
import app.dispatch.UiHelper;
import app.family.DispatchTask;
import app.family.TaskRunnable;
import app.home.MultiCallback;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.localdata.LocalDataUtils;
import com.lxj.xpopup.core.PopupInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class TodoDayClickListener implements OnItemClickListener, WeekResultCallback, OnItemChildClickListener
{
    public final TodoDayFragment fragment;

    public TodoDayClickListener(TodoDayFragment fragment) { this.fragment = fragment; }

    @Override
    public final void onError3(String message)
    {
        TodoDayFragment f = fragment;
        // Returns without a toast once the fragment is detached and has no context.
        if (f.getContext() == null) return;
        if (f.adapter != null) new ArrayList<>();
        AppDataUtils.showLongToast(f.getContext(), message);
    }

    @Override
    public final void onSuccess(Object result)
    {
        List<TodoDayBean> list = (List<TodoDayBean>) result;
        TodoDayFragment f = fragment;
        // The success path stops when the fragment is detached or its adapter is not yet built.
        // Otherwise a TaskRunnable is queued through the fragment's runOnLayout.
        if (f.getContext() == null || f.adapter == null) return;
        f.runOnLayout(new TaskRunnable(this, 17));
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position)
    {
        TodoDayFragment f = fragment;
        
        // Divider rows ("line" items) ignore taps entirely.
        if (f.adapter.getData().get(position).isLine()) return;
        
        if (f.getActivity() instanceof TodoDayActivity && ((TodoDayActivity) f.getActivity()).editingTodo != null) {
            AppDataUtils.showLongToast(f.getContext(), "正在编辑中"); 
            return;
        }
        if (f.getActivity() instanceof TodoDayActivity && ((TodoDayActivity) f.getActivity()).insertingTodo != null) {
            AppDataUtils.showLongToast(f.getContext(), "正在插入中"); 
            return;
        }
        
        // In select mode a tap only toggles that row's selection.
        if (f.selectMode) 
        {
            f.toggleSelect(position); 
            return;
        }

        if (f.getActivity() instanceof TodoDayActivity) ((TodoDayActivity) f.getActivity()).hideKeyboardFromFocus();

        String itemText = f.adapter.getData().get(position).getName();
        String currentTag = "";
        // The tag is the shortest run of non-space characters after "@" that is followed by
        // whitespace. In "Buy milk @shop today" it is "shop". In "Call @home" the tag sits at the
        // end with no trailing space, so currentTag stays "".
        Pattern tagPattern = Pattern.compile("@(\\S+?)\\s");
        Matcher tagMatcher = tagPattern.matcher(itemText);
        if (tagMatcher.find()) currentTag = tagMatcher.group(1);
        
        int validItemCount = 0;
        for (TodoDayBean bean : f.adapter.getData()) if (!bean.isLine()) validItemCount++;
        
        // Insert is hidden only when insertHideWhenFew is on and there are fewer than 10
        // non-divider items. With the setting on, 9 items hide it and 10 show it. The batch button
        // needs strictly more than 10 items, so 11 or more.
        boolean canShowInsert = !AppPreferences.getTodoDaySettings(f.getContext())
                .optBoolean("insertHideWhenFew", false) || (validItemCount >= 10);

        boolean showBatch = validItemCount > 10;
        EditAndDelPop popup = new EditAndDelPop(f.getContext(),
            f.isToday && f.adapter.getData().get(position).getStatus() == 0, 
            f.adapter.getData().get(position).getStatus() == 0, 
            itemText, canShowInsert, f.showDivider, f.isToday, showBatch
        );

        // 动态调整菜单项顺序与可见性
        ArrayList<String> savedOrder = AppPreferences.getMenuOrder(f.getContext());
        ArrayList<String> hiddenSet = AppPreferences.getMenuHidden(f.getContext());
        ArrayList<String> allActions = new ArrayList<>(MenuConfigUtil.actions);

        // 收集当前菜单的所有按钮及其前一个分隔线（如果有）
        ViewGroup container = (ViewGroup) popup.findViewById(R.id.ll_edit).getParent();
        // The 14 slots follow EditAndDelPop.ITEM_IDS. The same index is used into
        // MenuConfigUtil.actions, so both lists must keep the same order.
        int count = 14;
        View[] items = new View[count];
        View[] preDividers = new View[count];
        for (int i = 0; i < count; i++) {
            items[i] = popup.findViewById(EditAndDelPop.ITEM_IDS[i]);
            int idx = container.indexOfChild(items[i]);
            // The child just before each button is recorded as its divider while the layout is
            // still intact. A button at index 0 gets no divider.
            preDividers[i] = (idx > 0) ? container.getChildAt(idx - 1) : null;
        }
        // Views are removed only after every lookup, so the removals cannot shift the indices the
        // lookups relied on.
        for (int i = 0; i < count; i++) {
            container.removeView(items[i]);
            if (preDividers[i] != null) container.removeView(preDividers[i]);
        }

        // 应用隐藏设置（仍基于原始位置）
        if (!hiddenSet.isEmpty()) {
            // Hiding uses each action's original position. Hidden buttons are still re-added
            // below, only as GONE.
            for (int i = 0; i < allActions.size() && i < count; i++) {
                if (hiddenSet.contains(allActions.get(i))) items[i].setVisibility(View.GONE);
            }
        }

        // 按保存的顺序重新添加，并维护分隔线
        ArrayList<String> normalizedOrder = MenuConfigUtil.normalizeActions(savedOrder);
        boolean hasFirst = false;
        // Only keys found in both normalizedOrder and allActions are re-added. A button whose key
        // is missing from the normalized order stays detached from the container.
        for (String keyInOrder : normalizedOrder) {
            int i = allActions.indexOf(keyInOrder);
            if (i < 0) continue;
            View item = items[i];
            View div = preDividers[i];
            if (div != null) {
                // 如果当前没有可见项，则确保分隔线隐藏
                boolean shouldShow = hasFirst && (item.getVisibility() == View.VISIBLE);
                div.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
                container.addView(div);
            }
            container.addView(item);
            if (item.getVisibility() == View.VISIBLE) hasFirst = true;
        }
        
        // 根据视图模式设置
        popup.hasAnchor = (f.viewMode == 2);
        
        // One handler serves every button of this row. Each EditAndDelPopListener passes it a
        // different code, while the link and search buttons use EditAndDelClickListener instead.
        ItemActionHandler popupListener = new ItemActionHandler(this, position, currentTag, itemText, 5);
        TimeUnit unit = TimeUnit.MILLISECONDS;
        
        // 编辑按钮
        HabitUtils.clicks(popup.findViewById(R.id.ll_edit)).throttleFirst(300L, unit).subscribe(new EditAndDelPopListener(popup, popupListener, 0));
        // 删除按钮
        HabitUtils.clicks(popup.findViewById(R.id.ll_del)).throttleFirst(300L, unit).subscribe(new EditAndDelPopListener(popup, popupListener, 4));
        // 复制按钮
        HabitUtils.clicks(popup.findViewById(R.id.ll_copy)).throttleFirst(300L, unit).subscribe(new EditAndDelPopListener(popup, popupListener, 5));
        // 多选按钮
        HabitUtils.clicks(popup.findViewById(R.id.ll_multi_select)).throttleFirst(300L, unit).subscribe(new EditAndDelPopListener(popup, popupListener, 6));
        // 移动按钮
        HabitUtils.clicks(popup.findViewById(R.id.ll_move)).throttleFirst(300L, unit).subscribe(new EditAndDelPopListener(popup, popupListener, 7));
        // 待办按钮
        HabitUtils.clicks(popup.findViewById(R.id.ll_todo)).throttleFirst(300L, unit).subscribe(new EditAndDelPopListener(popup, popupListener, 8));
        // 联系人按钮
        HabitUtils.clicks(popup.findViewById(R.id.ll_contact)).throttleFirst(300L, unit).subscribe(new EditAndDelPopListener(popup, popupListener, 9));
        // 通知按钮
        HabitUtils.clicks(popup.findViewById(R.id.ll_notification)).throttleFirst(300L, unit).subscribe(new EditAndDelPopListener(popup, popupListener, 10));
        // 链接按钮
        HabitUtils.clicks(popup.findViewById(R.id.ll_link)).throttleFirst(300L, unit).subscribe(new EditAndDelClickListener(popup, 1));
        // 插入按钮
        HabitUtils.clicks(popup.findViewById(R.id.ll_insert)).throttleFirst(300L, unit).subscribe(new EditAndDelPopListener(popup, popupListener, 11));
        // 时间按钮
        HabitUtils.clicks(popup.findViewById(R.id.ll_time)).throttleFirst(300L, unit).subscribe(new EditAndDelPopListener(popup, popupListener, 1));
        // 日记按钮
        HabitUtils.clicks(popup.findViewById(R.id.ll_diary)).throttleFirst(300L, unit).subscribe(new EditAndDelPopListener(popup, popupListener, 2));
        // 搜索按钮
        HabitUtils.clicks(popup.findViewById(R.id.ll_search)).throttleFirst(300L, unit).subscribe(new EditAndDelClickListener(popup, 0));
        // 置顶按钮
        HabitUtils.clicks(popup.findViewById(R.id.ll_top)).throttleFirst(300L, unit).subscribe(new EditAndDelPopListener(popup, popupListener, 3));
        
        // 判断键盘是否弹出
        Rect r = new Rect();
        // The keyboard counts as open when the visible frame is more than 15% shorter than the
        // root view. With a root of 2000 px and a visible height of 1200, the difference of 800
        // exceeds 300.
        view.getWindowVisibleDisplayFrame(r);
        int screenHeightActual = r.height();
        int decorViewHeight = view.getRootView().getHeight();
        int heightDiff = decorViewHeight - screenHeightActual;
        
        // When the keyboard is open it is hidden first, and the popup is shown 250 ms later from a
        // posted task. Otherwise the arrow popup opens at the tapped row right away.
        if (heightDiff > (decorViewHeight * 0.15)) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.postDelayed(new DispatchTask(popup, view, 21), 250L);
        } else popup.showArrowAt(view);
    }

    @Override
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position)
    {
        TodoDayFragment f = fragment;
        int id = view.getId();
        
        // In select mode child taps only toggle selection, skipping divider rows, and never reach
        // the branches below.
        if (f.selectMode) {
            // 分割线不响应子控件点击
            if (!f.adapter.getData().get(position).isLine()) f.toggleSelect(position);
            return; 
        }
        
        if (id == R.id.iv_status) {
            f.toggleStatus(f.adapter.getData().get(position));
        } else if (id == R.id.rcf_time) {
            // The time popup gets the item's current start and end times. Its result goes to a
            // MultiStepCallback that carries this listener, the item and its position.
            TodoDayBean item = f.adapter.getData().get(position);
            XPopup.Builder builder = new XPopup.Builder();
            Boolean enabled = Boolean.TRUE;

            // The builder's PopupInfo is set to dismiss on an outside touch or back press and to
            // be destroyed on dismiss. It is then assigned to the popup before show().
            PopupInfo opts = builder.popupInfo;
            opts.isDismissOnTouchOutside = enabled;
            opts.isDestroyOnDismiss = true;
            opts.isDismissOnBackPressed = enabled;

            MultiStepCallback c = new MultiStepCallback(this, item, position, 2);
            BasePopupView popup = new TodoDayTimePop(f.getActivity(), item.getStartTime(), item.getEndTime(), true, c);
            popup.popupInfo = opts;
            popup.show();
        } else if (id == R.id.rcf_notice) {
            UiHelper.startFragmentActivity(f.getActivity(), NotificationListActivity.class);
        } else if (id == R.id.tv_tag) {
            // Tag taps do nothing unless sync is enabled. Otherwise tags are loaded
            // asynchronously, and the callback holds the row position, item and tapped view.
            if (!f.syncEnabled) return;
            TodoDayBean item = f.adapter.getData().get(position);

            MultiCallback wrapper = new MultiCallback(this, position, item, view, 2);
            LocalDataUtils.createImageLoader(f.requireContext().getApplicationContext()).loadTags(wrapper);
        }
    }
}
