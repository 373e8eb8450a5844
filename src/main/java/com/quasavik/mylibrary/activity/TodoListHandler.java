package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.message.TodoActivityEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.TodoDetailBottomPop;
import com.lxj.xpopup.core.BasePopupView;

import org.greenrobot.eventbus.EventBus;
import app.dispatch.UiHelper;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import todo.data.DataCallback;

public final class TodoListHandler implements OnItemClickListener, DataCallback {
    public final TodoActivity activity;

    public TodoListHandler(TodoActivity todoActivity) {
        this.activity = todoActivity;
    }

    @Override
    public void onError3(String message) {
        AppDataUtils.showLongToast(this.activity.getApplicationContext(), message);
    }

    @Override
    public void onSuccess(Object obj) {
        TodoActivity todoActivity = this.activity;
        todoActivity.loadData(false, false);
        // The input is cleared only on success, so after a failed operation the typed text is
        // still there to try again.
        todoActivity.binding.etContent.setText("");
        todoActivity.hideKeyboard();
        todoActivity.binding.etContent.clearFocus();
        EventBus.getDefault().post(new TodoActivityEventBean());
        UiHelper.postFlagState(EventBus.getDefault());
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TodoActivity todoActivity = this.activity;
        todoActivity.hideKeyboard();
        // The select flag is flipped in place on the bean, and the three update calls then refresh
        // the status, tag button and label from the new selection.
        if (todoActivity.selectMode) {
            ((TodoBean) todoActivity.adapter.getData().get(position)).setSelect(!((TodoBean) todoActivity.adapter.getData().get(position)).isSelect());
            todoActivity.adapter.notifyItemChanged(position);
            todoActivity.updateStatusLabel();
            todoActivity.updateTagButton();
            todoActivity.updateLabelText();
        } else {
            XPopup.Builder builder = new XPopup.Builder();
            Boolean enabled = Boolean.TRUE;
            // The settings go onto the builder's popupInfo and are then handed to the popup
            // directly: a shadow background, a back press dismisses it, and it is destroyed on
            // dismiss.
            PopupInfo settings = builder.popupInfo;
            settings.hasShadowBg = enabled;
            settings.isDestroyOnDismiss = true;
            settings.isDismissOnBackPressed = enabled;
            BasePopupView popupView = new TodoDetailBottomPop(todoActivity, (TodoBean) todoActivity.adapter.getData().get(position),
                    new TodoRunnable(this, adapter, position, 0), new TodoRunnable(this, adapter, position, 1));
            popupView.popupInfo = settings;
            popupView.show();
        }
    }
}
