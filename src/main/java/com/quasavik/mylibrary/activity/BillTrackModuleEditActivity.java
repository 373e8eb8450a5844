/*
 * Loads one stored record by the "id" intent extra and fills an edit form with its name, search
 * name, reference code, reference name and two switch states. onCreate resolves the nine required
 * views and builds the binding. Only when the id is positive does it read the row through
 * AppDatabaseQueries, using a short-lived database helper, before filling the fields. Clicks on
 * two of the bound image views go, throttled, to TrackSecuritySaveHandler instances created with
 * this activity and codes 0 and 1.
 */
package com.quasavik.mylibrary.activity;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.BillTrackSecurityBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.concurrent.TimeUnit;

public class BillTrackModuleEditActivity extends AppCompatActivity {

    public static final int DEFAULT_FLAG = 0;

    public com.bumptech.glide.NineViewBinding binding;
    /**
     * -1 means no record. getLongExtra also falls back to -1, and only values above zero trigger a
     * load, so 0 is treated like a missing id.
     */
    public long moduleId = -1;
    /**
     * Null when no id was given or no row matched it.
     */
    public BillTrackSecurityBean securityBean;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View root = getLayoutInflater().inflate(R.layout.activity_bill_track_module_edit, null, false);
        int id;
        // Same lookup pattern as the other screens: id is assigned before each search, so the
        // throw after the block names the first missing view.
        missingId:
        {
            id = R.id.et_name;
            EditText etName = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (etName == null) {
                break missingId;
            }
            id = R.id.et_ref_code;
            EditText etRefCode = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (etRefCode == null) {
                break missingId;
            }
            id = R.id.et_ref_name;
            EditText etRefName = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (etRefName == null) {
                break missingId;
            }
            id = R.id.et_search_name;
            EditText etSearchName = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (etSearchName == null) {
                break missingId;
            }
            id = R.id.iv_back;
            ImageView ivBack = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (ivBack == null) {
                break missingId;
            }
            id = R.id.iv_save;
            ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (ivSave == null) {
                break missingId;
            }
            id = R.id.switch_archive;
            SwitchButton switchArchive = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (switchArchive == null) {
                break missingId;
            }
            id = R.id.switch_hold;
            SwitchButton switchHold = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (switchHold == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, id);
            if (tvTitle == null) {
                break missingId;
            }
            // The root is cast to LinearLayout, so the layout's root element must stay a
            // LinearLayout.
            binding = new com.bumptech.glide.NineViewBinding((LinearLayout) root, etName, etRefCode, etRefName, etSearchName,
                ivBack, ivSave, switchArchive, switchHold, tvTitle, 5);
            setContentView(binding.getRoot());

            if (getIntent().hasExtra("id")) {
                moduleId = getIntent().getLongExtra("id", -1);
            }

            if (moduleId > 0) {
                // The helper is opened for this single query and closed right after it, so no
                // database handle is held while the screen is open.
                SQLiteOpenHelper helper = new AppDatabaseHelper(getApplicationContext());
                SQLiteDatabase db = helper.getReadableDatabase();
                BillTrackSecurityBean bean = AppDatabaseQueries.loadBillTrackSecurityById(db, moduleId);
                helper.close();
                securityBean = bean;
                ((TextView) binding.k).setText("编辑板块");
                // The edit title is set even when the lookup found nothing; in that case the
                // fields keep their layout contents.
                if (securityBean != null) {
                    ((EditText) binding.c).setText(securityBean.getName());
                    ((EditText) binding.f).setText(securityBean.getSearchName());
                    ((EditText) binding.d).setText(securityBean.getRefCode());
                    ((EditText) binding.e).setText(securityBean.getRefName());
                    ((SwitchButton) binding.i).setChecked(securityBean.isArchived());
                    ((SwitchButton) binding.j).setChecked(securityBean.isHold());
                }
            }

            // 点击事件
            HabitUtils.clicks((ImageView) binding.g)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new TrackSecuritySaveHandler(this, 0));
            // Both image views use the same 300 ms throttleFirst, so a quick double tap triggers
            // its handler once.
            HabitUtils.clicks((ImageView) binding.h)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new TrackSecuritySaveHandler(this, 1));
            return;
        }
        // Reached only after a break, with id holding the missing view's ID.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
}
