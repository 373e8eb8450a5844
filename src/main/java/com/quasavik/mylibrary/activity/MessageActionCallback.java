package com.quasavik.mylibrary.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import com.google.gson.Gson;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.MessageBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;

import model.IndexedLabel;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

public final class MessageActionCallback implements io.reactivex.rxjava3.functions.Consumer {
    public final MessageActivity activity;
    public final int action;

    public MessageActionCallback(MessageActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void accept(Object unused) {
        // Codes 0 to 6 each map to one step, and any other code, negative ones included, clears
        // the pending item.
        switch (action) {
            case 0:
                activity.finish();
                break;
            case 1:
                shareByBarcode();
                break;
            case 2:
                shareMood();
                break;
            case 3:
                shareTodo();
                break;
            case 4:
                shareCourse();
                break;
            case 5:
                shareDatabase();
                break;
            case 6:
                sendOrCopyHost();
                break;
            default:
                clearMessage();
        }
    }

    private void shareByBarcode() {
        Intent it = new Intent(activity, BillSearchActivity.class);
        it.putExtra("share", true);
        activity.startActivity(it);
    }

    private void shareMood() {
        Intent it = new Intent(activity, EmotionActivity.class);
        it.putExtra("canShare", true);
        activity.startActivity(it);
    }

    private void shareDatabase() {
        // The whole file is read into one array sized from its length and Base64-encoded. If the
        // file is missing or unreadable, the exception is swallowed and base64 stays null, which
        // the check below turns into a toast.
        File f = activity.getDatabasePath("mydatabase.db");
        String base64 = null;
        try (FileInputStream fis = new FileInputStream(f)) {
            byte[] data = new byte[(int) f.length()];
            fis.read(data);
            base64 = Base64.encodeToString(data, Base64.DEFAULT);
        } catch (Exception ignored) {}
        if (base64 == null) {
            AppDataUtils.showLongToast(activity.getApplicationContext(), "数据库文件不存在或无法读取");
            return;
        }
        // sendOrCopyHost later reads this pending item through its label and count, and the count
        // decides how the local copy is shown.
        activity.messageEvent = new IndexedLabel(5, base64);
        ((TextView) activity.binding.actionViewG).setVisibility(View.VISIBLE);
        ((TextView) activity.binding.actionViewF).setVisibility(View.VISIBLE);
    }

    private void shareTodo() {
        Intent it = new Intent(activity, TodoActivity.class);
        it.putExtra("is_share", true);
        activity.startActivity(it);
    }

    private void shareCourse() {
        // The week data is handled by the ActionDispatcher3 built with action 6, starting from the
        // current week's start date.
        activity.config.getUpcomingWeeks(new ActionDispatcher3(activity, 6), AppUtils.weekStartDate());
    }

    private void sendOrCopyHost() {
        // While the activity is in sending mode, this button copies the host address to the
        // clipboard instead of sending anything.
        if (activity.sending) {
            ClipboardManager c = (ClipboardManager) activity.getApplicationContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            c.setPrimaryClip(ClipData.newPlainText("MyLibrary", activity.host));
            AppDataUtils.showLongToast(activity.getApplicationContext(), "已复制到剪切板");
            return;
        }
        // Sending needs both a pending item and a non-empty name; if either is missing, a toast is
        // shown and no state changes.
        if (activity.messageEvent == null) {
            AppDataUtils.showLongToast(activity.getApplicationContext(), "请选择文件");
            return;
        }
        String name = ((EditText) activity.binding.title).getText().toString();
        if (TextUtils.isEmpty(name)) {
            AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入名称");
            return;
        }
        Gson gson = new Gson();
        MessageBean bean = new MessageBean(name, AppUtils.now(),
                1, activity.messageEvent.label, activity.messageEvent.count);

        String json = gson.toJson(bean);
        // Sent over the PUSH socket as UTF-8 JSON; jeromq raises if the context is closed.
        activity.pushSocket.send(json.getBytes(org.zeromq.ZMQ.CHARSET), 0);
        ((EditText) activity.binding.title).setText("");
        ((TextView) activity.binding.actionViewG).setVisibility(View.GONE);
        ((TextView) activity.binding.actionViewF).setVisibility(View.GONE);
        // The local echo depends on the pending count. For 2, and for 3 or 4, the echo is a copy
        // with an empty label that carries the payload object; for any other count, the sent bean
        // itself is echoed.
        switch (activity.messageEvent.count) {
            case 2: {
                MessageBean bean3 = new MessageBean(bean.getMessage(), bean.getDate(), 1,
                        "", activity.messageEvent.count);
                // show the images from their local files
                EmotionBean eb = (EmotionBean) activity.messageEvent.payload;
                ArrayList<String> path = new ArrayList<>();
                // The image names inside the EmotionBean are replaced in place with absolute paths
                // under the files directory, so the payload object itself is changed.
                for (String s : eb.getImages()) {
                    path.add(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(activity.getApplicationContext(), s).getAbsolutePath());
                }
                eb.getImages().clear();
                eb.getImages().addAll(path);
                bean3.setObject(eb);
                activity.adapter.addData(bean3);
                break;
            }
            case 3:
            case 4: {
                MessageBean bean2 = new MessageBean(bean.getMessage(), bean.getDate(), 1,
                        "", activity.messageEvent.count);
                bean2.setObject(activity.messageEvent.payload);
                activity.adapter.addData(bean2);
                break;
            }
            default:
                activity.adapter.addData(bean);
                break;
        }
        // Resetting the pending item means the next send needs a fresh selection.
        activity.messageEvent = null;
        activity.hideKeyboard();
    }

    private void clearMessage() {
        // Drops the pending item without sending and hides the same two action views that a send
        // hides.
        activity.messageEvent = null;
        ((TextView) activity.binding.actionViewG).setVisibility(View.GONE);
        ((TextView) activity.binding.actionViewF).setVisibility(View.GONE);
        activity.hideKeyboard();
    }
}
