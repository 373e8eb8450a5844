package com.quasavik.mylibrary.activity;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.google.gson.GsonBuilder;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.bean.TodoImportBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.StringValidator;

import java.util.List;

public final class TodoExportListener implements StringValidator {
    public final TodoActivity activity;

    public TodoExportListener(TodoActivity todoActivity) {
        this.activity = todoActivity;
    }

    @Override // com.quasavik.mylibrary.pop.StringValidator
    public final boolean validate(String str) {
        TodoImportBean todoImportBean = new TodoImportBean();
        todoImportBean.setName(str);
        TodoActivity todoActivity = this.activity;
        for (TodoBean todoBean : (List<TodoBean>) todoActivity.adapter.getData()) {
            if (todoBean.isSelect()) {
                TodoImportBean.TodoImportDataBean todoImportDataBean = new TodoImportBean.TodoImportDataBean();
                todoImportDataBean.setTitle(todoBean.getTitle());
                todoImportDataBean.setDescription(todoBean.getDescription());
                todoImportBean.getData().add(todoImportDataBean);
            }
        }
        ((ClipboardManager) todoActivity.getApplicationContext().getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText("MyLibrary", new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(todoImportBean)));
        AppDataUtils.showLongToast(todoActivity.getApplicationContext(), "已复制到剪切板");
        // The input is always reported as accepted; false is never returned, even for an empty
        // name.
        return true;
    }
}
