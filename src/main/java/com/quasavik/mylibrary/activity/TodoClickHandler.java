package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.StringListCallback;
import com.quasavik.mylibrary.pop.TodoStatusFilterPop;
import com.quasavik.mylibrary.pop.TodoStatusPop;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.PrefsStore;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public final class TodoClickHandler implements com.chad.library.adapter.base.listener.OnItemClickListener, io.reactivex.rxjava3.functions.Consumer, StringListCallback {
    public final int action;
    public final TodoActivity activity;

    public TodoClickHandler(TodoActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TodoActivity a = activity;
        // Only a non-null tab whose first value is "status" opens the filter popup; taps on other
        // tabs do nothing here.
        StringPair bean = (StringPair) a.tabAdapter.getData().get(position);
        if (bean != null && "status".equals(bean.first)) {
            TodoStatusFilterPop pop = new TodoStatusFilterPop(a.getApplicationContext(), a.selectedStatuses, a.tag, a.todoList, a.currentDate);
            pop.filterListener = new TodoClickHandler(a, 16);
            pop.setPopupGravity(80);
            pop.showPopupWindow(a.binding.rvTopTabs);
        }
    }

    @Override public final void onResult(String tag, ArrayList list) {
        // The set is cleared and refilled in place rather than replaced, so anything holding the
        // same set sees the new statuses, and duplicate values in the list collapse.
        TodoActivity a = activity; HashSet hashSet = a.selectedStatuses; hashSet.clear(); hashSet.addAll(list);
        a.tag = tag;
        // The hint shows only when no status is selected and the hint has not been turned off by
        // case 9.
        if (hashSet.isEmpty() && a.allStatusHint) { a.binding.llHint.setVisibility(View.VISIBLE); } else { a.binding.llHint.setVisibility(View.GONE); }
        a.updateTitle();
        // The title is refreshed before the list is filtered again with the new statuses and tag.
        a.filterList();
    }
    @Override
    public final void accept(final Object obj) {
        final TodoActivity a = activity;
        switch (action) {
            case 1:
                // Gravity 80 is the bottom gravity constant, so the popup is placed relative to
                // the title view.
                BasePopupWindow openPop = new HomeOpenPop(a, "todo");
                openPop.setPopupGravity(80);
                openPop.showPopupWindow(a.binding.tvTitle);
                break;
            case 2:
                // The ids are gathered only to test whether anything is selected; tag loading then
                // runs with callback code 1.
                List<String> ids = new ArrayList<>();
                for (TodoBean item : (List<TodoBean>) a.adapter.getData()) {
                    if (item.isSelect()) ids.add(item.getId());
                }
                if (ids.isEmpty()) {
                    AppDataUtils.showLongToast(a.getApplicationContext(), "请选择");
                } else {
                    a.requestManager.loadTags(new TodoActivityCallback(a, 1));
                }
                break;
            case 3:
                List<String> ids2 = new ArrayList<>();
                List<Integer> positions = new ArrayList<>();
                // Ids and adapter positions are gathered in the same pass, so both lists follow
                // the data order.
                for (int i = 0; i < a.adapter.getItemCount(); i++) {
                    if (((TodoBean) a.adapter.getData().get(i)).isSelect()) {
                        ids2.add(((TodoBean) a.adapter.getData().get(i)).getId());
                        positions.add(i);
                    }
                }
                // The first tap only arms the button; the second tap deletes
                if (ids2.isEmpty()) {
                    AppDataUtils.showLongToast(a.getApplicationContext(), "请选择");
                } else if (a.isNormalMode) {
                    // isNormalMode set to false means armed: the button text and red background
                    // change, and the next tap takes the delete branch.
                    a.binding.tvSelectDelete.setText("确认删除");
                    a.binding.tvSelectDelete.setBackgroundResource(R.drawable.bg_red_color_corner_8);
                    a.isNormalMode = false;
                } else {
                    List<TodoBean> toDelete = new ArrayList<>();
                    for (TodoBean item : (List<TodoBean>) a.adapter.getData()) {
                        if (item.isSelect()) toDelete.add(item);
                    }
                    // Hands over the selected items, a copy of their positions, and a starting
                    // value of 0.
                    a.deleteSelected(toDelete, new ArrayList<>(positions), 0);
                }
                break;
            case 4:
                // Select everything unless everything is already selected, then clear the selection
                boolean allSelected = true;
                // On an empty list allSelected stays true, so the deselect branch runs and only
                // the button background changes.
                for (TodoBean item : (List<TodoBean>) a.adapter.getData()) {
                    if (!item.isSelect()) { allSelected = false; break; }
                }
                if (allSelected) {
                    // Only rows whose flag actually changes are redrawn, in both branches.
                    for (int i = 0; i < a.adapter.getItemCount(); i++) {
                        if (((TodoBean) a.adapter.getData().get(i)).isSelect()) {
                            ((TodoBean) a.adapter.getData().get(i)).setSelect(false);
                            a.adapter.notifyItemChanged(i);
                        }
                    }
                    a.binding.tvSelectAll.setBackgroundResource(R.drawable.bg_bg2_color_corner_8);
                } else {
                    for (int i = 0; i < a.adapter.getItemCount(); i++) {
                        if (!((TodoBean) a.adapter.getData().get(i)).isSelect()) {
                            ((TodoBean) a.adapter.getData().get(i)).setSelect(true);
                            a.adapter.notifyItemChanged(i);
                        }
                    }
                    a.binding.tvSelectAll.setBackgroundResource(R.drawable.bg_blue_color_corner_8);
                }
                // The three label updates run after either branch, so they read the final
                // selection.
                a.updateStatusLabel();
                a.updateLabelText();
                a.updateTagButton();
                break;
            case 5:
                // The name prompt opens once, at the first selected item, and the method returns;
                // with nothing selected the loop ends and the toast shows.
                for (TodoBean item : (List<TodoBean>) a.adapter.getData()) {
                    if (item.isSelect()) {
                        // The name prompt is prefilled with the current tag.
                        GetTextPop pop = new GetTextPop(a.getApplicationContext(), "名称：", a.tag);
                        pop.setOkListener(new TodoExportListener(a));
                        pop.showPopupWindow();
                        return;
                    }
                }
                AppDataUtils.showLongToast(a.getApplicationContext(), "请选择");
                break;
            case 6:
                int statusInput = 0;
                // Status is preset only when exactly one filter status is selected: 7 maps to 0,
                // any other value s maps to s minus 1. For example {3} gives 2, {7} gives 0, and
                // {2, 5} leaves 0.
                if (a.selectedStatuses.size() == 1) {
                    int status = a.selectedStatuses.iterator().next();
                    statusInput = (status == 7) ? 0 : status - 1;
                }
                String text6 = a.binding.etContent.getText().toString();
                Intent intent6 = new Intent(a, TodoAddActivity.class);
                intent6.putExtra("text", text6);
                intent6.putExtra("status", statusInput);
                a.startActivity(intent6);
                // After the draft text is passed on, the field is cleared, the keyboard hidden and
                // focus dropped, so the next entry starts blank.
                a.binding.etContent.setText("");
                a.hideKeyboard();
                a.binding.etContent.clearFocus();
                break;
            case 7:
                int stateInput7 = 0;
                if (a.selectedStatuses.size() == 1) {
                    int s = a.selectedStatuses.iterator().next();
                    stateInput7 = (s == 7) ? 0 : s - 1;
                }
                String txt7 = a.binding.etContent.getText().toString();
                // Splits at the first line break only, whether \n or \r\n. "Buy milk\r\n2 L\nsoon"
                // gives title "Buy milk" and content "2 L\nsoon"; text with no break gives empty
                // content.
                String[] parts7 = txt7.split("\\r?\\n", 2);
                String title7 = parts7[0];
                String content7 = parts7.length > 1 ? parts7[1] : "";
                String currentTime7 = AppUtils.now();
                // The id is a random UUID with its dashes removed, and the created and updated
                // times are both set to the same now value.
                String _id7 = CommonHelper.randomUuidReplace("-", "");
                TodoBean todo7 = new TodoBean(_id7, title7, content7, stateInput7, "", 0, "", "", currentTime7, currentTime7, "", "");
                a.todoRepository.insertTodo(todo7, new TodoListHandler(a));
                break;
            case 8:
                a.finish();
                break;
            case 9:
                a.allStatusHint = false;
                a.binding.llHint.setVisibility(View.GONE);
                // Saving false keeps the hint from coming back, because onResult checks
                // allStatusHint before showing it.
                PrefsStore.getInstance(a.getApplicationContext()).putBoolean("todoAllStatusHint", false);
                break;
            case 10:
                if (a.currentTodo != null) {
                    a.binding.llDeleteBack.setVisibility(View.GONE);
                    a.todoRepository.insertTodo(a.currentTodo, new TodoActivityCallback(a, 0));
                }
                break;
            case 11:
                // An empty list shows a toast and stops; otherwise the list is posted as JSON and
                // the activity finishes.
                if (a.adapter.getItemCount() == 0) {
                    AppDataUtils.showLongToast(a.getApplicationContext(), "没有数据");
                    break;
                }
                Gson gson11 = new Gson();
                // The event carries both the adapter list and its JSON form, with code 4, and the
                // screen closes only after posting.
                org.greenrobot.eventbus.EventBus.getDefault().post(new model.IndexedLabel(a.adapter.getData(), gson11.toJson(a.adapter.getData()), 4));
                a.finish();
                break;
            case 12:
                a.hideKeyboard();
                a.binding.etContent.clearFocus();
                // The delayed runnable with code 15 runs 200 ms later on a Handler bound to the
                // current thread's looper, after the keyboard has been hidden.
                new Handler().postDelayed(new DelayedRunnable(a, 15), 200L);
                break;
            case 13:
                // The status set is copied into a list for the search screen, so the order follows
                // the set's iteration order.
                ArrayList<Integer> genericStatusList = new ArrayList<>(a.selectedStatuses);
                TodoSearchActivity.start(a, a.tag, "", genericStatusList);
                break;
            case 14:
                a.exitSelectMode();
                break;
            default:
                // With a single filter status other than 7, the popup preselects that status minus
                // 1. Otherwise it takes the raw status of the first selected item, and multi turns
                // true when a later selected item differs. For example, statuses 2, 2 give 2, and
                // with no selection it stays -1 and the toast shows.
                int statusMove = -1;
                boolean multi = false;
                List<String> moveIds = new ArrayList<>();
                if (a.selectedStatuses.size() == 1 && !a.selectedStatuses.contains(7)) {
                    statusMove = a.selectedStatuses.iterator().next() - 1;
                    for (TodoBean item : (List<TodoBean>) a.adapter.getData()) {
                        if (item.isSelect()) moveIds.add(item.getId());
                    }
                } else {
                    for (TodoBean item : (List<TodoBean>) a.adapter.getData()) {
                        if (item.isSelect()) {
                            moveIds.add(item.getId());
                            if (statusMove == -1) statusMove = item.getStatus();
                            else if (statusMove != item.getStatus()) multi = true;
                        }
                    }
                }
                if (moveIds.isEmpty()) {
                    AppDataUtils.showLongToast(a.getApplicationContext(), "请选择");
                } else {
                    // Built with the Application object, and the popup is shown at the bottom
                    // relative to the status button.
                    TodoStatusPop pop = new TodoStatusPop(a.getApplication(), statusMove);
                    pop.listener = new TodoListener(a);
                    pop.setPopupGravity(80);
                    pop.showPopupWindow(a.binding.tvSelectStatus);
                }
                break;
        }
    }
}
