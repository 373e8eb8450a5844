/*
 * Edits a text template's name, description and field list. After looking up six required views,
 * it either starts an empty list for a new template or reads the template's row by id from the
 * text_templates SQLite table and parses its config string into fields. A footer row, the close
 * button and the save button each subscribe a TextTemplateEditCallback with codes 0, 1 and 2,
 * throttled to the first click per 300 ms. editField opens the field popup either for an existing
 * field or for a new one.
 */
package com.quasavik.mylibrary.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TextTemplateBean;
import com.quasavik.mylibrary.bean.TextTemplateFieldBean;
import com.quasavik.mylibrary.data.TemplateFieldParser;
import com.quasavik.mylibrary.pop.TextTemplateFieldEditPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 文本模板编辑页：
 * 编辑模板名称、描述以及字段。
 */
public class TextTemplateEditActivity extends AppCompatActivity {
    public static final int DEFAULT_VALUE = 0;

    public androidx.appcompat.widget.SixViewBinding binding;
    public MultiTypeAdapter5 adapter;
    /**
     * -1 means no id was supplied; any value of zero or below is handled as a new template.
     */
    public long templateId = -1L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        View view = getLayoutInflater().inflate(R.layout.activity_text_template_edit, null, false);
        int id;
        // Each lookup stores its id before the null check, so a break carries the missing id to
        // the exception after the block.
        missingId:
        {
            id = R.id.et_description;
            EditText etDescription = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (etDescription == null) {
                break missingId;
            }
            id = R.id.et_name;
            EditText etName = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (etName == null) {
                break missingId;
            }
            id = R.id.iv_close;
            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.iv_save;
            ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivSave == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvTitle == null) {
                break missingId;
            }

            binding = new androidx.appcompat.widget.SixViewBinding((LinearLayout) view, etDescription, etName, ivClose, ivSave,
                    recyclerView, tvTitle, 27);
            setContentView(binding.getRoot());

            if (getIntent().hasExtra("id")) {
                // Falls back to -1 when the extra holds no long value, which also leads to the
                // new-template path.
                templateId = getIntent().getLongExtra("id", -1L);
            }

            ((RecyclerView) binding.h).setLayoutManager(new LinearLayoutManager(this));

            adapter = new MultiTypeAdapter5(19);
            View footer = LayoutInflater.from(this)
                    .inflate(R.layout.footer_text_template_field_add, (RecyclerView) binding.h, false);
            HabitUtils.clicks(footer)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new TextTemplateEditCallback(this, 0));
            adapter.addFooterView(footer);
            // Keeps the add-field footer visible even while the list is empty, as it is for a new
            // template.
            adapter.setFooterWithEmptyEnable(true);
            ((RecyclerView) binding.h).setAdapter(adapter);
            adapter.setOnItemClickListener(new ReadyCallback(this, 22));
            adapter.setOnItemChildClickListener(new CallbackDispatcher6(this, 7));

            if (templateId <= 0) {
                // 新增模板
                ((TextView) binding.d).setText("添加文本模板");
                CommonHelper.resetList(adapter);
            } else {
                // 编辑模板，加载已有数据
                TextTemplateBean bean = null;
                SQLiteOpenHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // Selects by id through a bound argument; only the first row returned is read.
                Cursor cursor = db.query("text_templates",
                        new String[]{"id", "name", "description", "config", "is_active"},
                        "id = ?",
                        new String[]{String.valueOf(templateId)},
                        null,
                        null,
                        null
                );
                if (cursor.moveToFirst()) {
                    bean = new TextTemplateBean();
                    bean.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                    bean.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    bean.setDescription(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    bean.setConfig(cursor.getString(cursor.getColumnIndexOrThrow("config")));
                    // Only a stored value of exactly 1 counts as active.
                    bean.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("is_active")) == 1);
                    bean.setFieldList(TemplateFieldParser.parseFields(bean.getConfig()));
                }
                // Both the cursor and the helper are closed before the UI is filled, since every
                // needed column has already been copied into the bean.
                cursor.close();
                dbHelper.close();
                // When no row matches the id, the activity finishes instead of showing an empty
                // editor.
                if (bean == null) {
                    finish();
                } else {
                    ((TextView) binding.d).setText("编辑文本模板");
                    ((EditText) binding.e).setText(bean.getName());
                    ((EditText) binding.c).setText(bean.getDescription());
                    // The adapter receives its own ArrayList built from the parsed fields.
                    adapter.setList(new ArrayList<>(bean.getFieldList()));
                }
            }

            // 关闭
            HabitUtils.clicks((ImageView) binding.f)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new TextTemplateEditCallback(this, 1));

            // 保存
            HabitUtils.clicks((ImageView) binding.g)
                    .throttleFirst(300, TimeUnit.MILLISECONDS)
                    .subscribe(new TextTemplateEditCallback(this, 2));
            return;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /** 打开字段编辑弹窗，position 超出列表范围时不传入已有字段。 */
    public final void editField(int position) {
        TextTemplateFieldBean bean = null;
        // Only an index inside the current data counts as an edit. With three fields, positions
        // 0–2 pass the existing field, while 3 or -1 pass null and isEdit false to the popup.
        boolean isEdit = (position >= 0 && position < adapter.getData().size());
        if (isEdit) {
            bean = (TextTemplateFieldBean) adapter.getData().get(position);
        }
        new TextTemplateFieldEditPop(this, bean, new androidx.media3.session.TextTemplateFieldEditArgs(position, this, isEdit)).showPopupWindow();
    }
}
