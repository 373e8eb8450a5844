/*
 * Turns a JSON array string into a list of TextTemplateFieldBean. It uses one shared Gson instance
 * and a TypeToken that keeps the element type.
 */
package com.quasavik.mylibrary.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quasavik.mylibrary.bean.TextTemplateFieldBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 把 JSON 数组解析为 TextTemplateFieldBean 列表。
 */
public abstract class TemplateFieldParser {
    public static final Gson gson = new Gson();
    public static final Type listType = new TypeToken<List<TextTemplateFieldBean>>() {}.getType();

    public static List parseFields(String fieldsJson) {
        if (TextUtils.isEmpty(fieldsJson)) return new ArrayList();

        // Malformed JSON throws from Gson uncaught. A JSON null yields null, which is then
        // replaced by an empty list.
        List beans = (List) gson.fromJson(fieldsJson, listType);
        return beans == null ? new ArrayList() : beans;
    }
}
