package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MessageBean;
import com.quasavik.mylibrary.pop.ImportDatabasePop;
import com.quasavik.mylibrary.pop.PopActionListener3;
import com.quasavik.mylibrary.pop.TodoListMessageBottomPop;

import java.util.ArrayList;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import dispatch.ActionRunnable;

public final class MessageItemClickListener implements OnItemClickListener {
    public final MessageActivity activity;

    public MessageItemClickListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int i) {
        Gson gson = new Gson();
        MessageActivity messageActivity = this.activity;
        // Type 1: the item's JSON data is parsed into a collection and copied into an ArrayList,
        // which putExtra takes as a Serializable under "data".
        if (((MessageBean) messageActivity.adapter.getData().get(i)).getType() == 1) {
            Collection list = (Collection) gson.fromJson(((MessageBean) messageActivity.adapter.getData().get(i)).getData(), new MessageActivity$3$1(this).getType());
            ArrayList arrayList = new ArrayList();
            arrayList.addAll(list);
            int initMarker = BillSearchActivity.DEFAULT_TYPE;
            Intent intent = new Intent(messageActivity, (Class<?>) BillSearchActivity.class);
            intent.putExtra("data", arrayList);
            messageActivity.startActivity(intent);
            return;
        }
        if (((MessageBean) messageActivity.adapter.getData().get(i)).getType() == 2) {
            // Type 2 work runs on a new plain thread, so it does not block the UI thread; the
            // runnable receives this listener, the position and the Gson instance.
            new Thread(new ActionRunnable(this, i, gson, 9)).start();
            return;
        }
        // Type 3 taps are deliberately ignored, and so is any type other than 1 to 5 in the branch
        // below.
        if (((MessageBean) messageActivity.adapter.getData().get(i)).getType() == 3) {
            return;
        }
        if (((MessageBean) messageActivity.adapter.getData().get(i)).getType() != 4) {
            if (((MessageBean) messageActivity.adapter.getData().get(i)).getType() == 5) {
                ImportDatabasePop importDatabasePop = new ImportDatabasePop(messageActivity.getApplicationContext());
                // Type 5: repeated taps on the import link within 300 ms are dropped by
                // throttleFirst before the listener runs.
                HabitUtils.clicks(importDatabasePop.findViewById(R.id.tv_import_link)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener3(importDatabasePop, new androidx.media3.exoplayer.u_2(this, i, 11), 0));
                importDatabasePop.showPopupWindow();
                return;
            }
            return;
        }
        // Type 4: the first tap parses the JSON list and stores it as the item's object, so later
        // taps skip parsing and reuse that same list.
        if (((MessageBean) messageActivity.adapter.getData().get(i)).getObject() == null) {
            ArrayList arrayList2 = new ArrayList((Collection) gson.fromJson(((MessageBean) messageActivity.adapter.getData().get(i)).getData(), new MessageActivity$3$3(this).getType()));
            ((MessageBean) messageActivity.adapter.getData().get(i)).setObject(arrayList2);
            com.lxj.xpopup.XPopup.Builder popupBuilder = new com.lxj.xpopup.XPopup.Builder();
            Boolean bool = Boolean.TRUE;
            com.lxj.xpopup.core.PopupInfo popupOptions = popupBuilder.popupInfo;
            // Shadow background, destroy-on-dismiss and dismiss-on-back are set on the builder's
            // PopupInfo, which is then assigned to the popup directly before show().
            popupOptions.hasShadowBg = bool;
            popupOptions.isDestroyOnDismiss = true;
            popupOptions.isDismissOnBackPressed = bool;
            TodoListMessageBottomPop todoListMessageBottomPop = new TodoListMessageBottomPop(messageActivity, arrayList2);
            todoListMessageBottomPop.popupInfo = popupOptions;
            todoListMessageBottomPop.show();
            return;
        }
        com.lxj.xpopup.XPopup.Builder popupBuilder2 = new com.lxj.xpopup.XPopup.Builder();
        Boolean bool2 = Boolean.TRUE;
        com.lxj.xpopup.core.PopupInfo popupOptions2 = popupBuilder2.popupInfo;
        popupOptions2.hasShadowBg = bool2;
        popupOptions2.isDestroyOnDismiss = true;
        popupOptions2.isDismissOnBackPressed = bool2;
        TodoListMessageBottomPop todoListMessageBottomPop2 = new TodoListMessageBottomPop(messageActivity, (ArrayList) ((MessageBean) messageActivity.adapter.getData().get(i)).getObject());
        todoListMessageBottomPop2.popupInfo = popupOptions2;
        todoListMessageBottomPop2.show();
    }
}
