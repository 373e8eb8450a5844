/*
 * Shows a form for adding or editing one illness record: disease name, remark, start and end
 * dates, a contact and several medicines. A bean extra switches the form to edit mode. It changes
 * the title, prefills the text and date fields, resolves medicine names from the med_medicines
 * table and looks up the contact by the record's user id. Without a bean, the name field gets
 * focus, the keyboard is requested and the start date is set to today. The users and medicineIds
 * lists hold the current picks, and onCreate subscribes seven MedDiseaseAddHandler instances, each
 * given this activity, to throttled click streams. showDatePicker parses a yyyy-MM-dd label and
 * opens a dialog whose result goes to a DatePickerDateSetListener for that label.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.MedUserDiseaseBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.holder.ItemCardBinding;
import app.disposal.HabitUtils;

public class MedDiseaseAddActivity extends AppCompatActivity {
    public static final int NONE = 0;

    public ItemCardBinding binding;

    /**
     * Holds the record being edited, taken from the bean extra; null means a new record.
     * getMedicineNames falls back to its stored medicine name.
     */
    public MedUserDiseaseBean disease;

    /**
     * Holds the chosen contacts; onCreate adds at most one, the contact found for the record's
     * user id.
     */
    public final ArrayList users = new ArrayList();

    /**
     * Holds the ids of the chosen medicines; getMedicineNames requires each element to be an
     * Integer. In edit mode it is filled from getMedicineIdList.
     */
    public final ArrayList medicineIds = new ArrayList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar with = ImmersionBar.with(this);
        with.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        with.init();
        View view = getLayoutInflater().inflate(R.layout.activity_med_disease_add, null, false);
        // id is updated before each lookup so the exception at the end can report whichever of the
        // thirteen views is missing.
        int id = R.id.et_disease_name;
        EditText diseaseNameText = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_disease_name);
        if (diseaseNameText != null) {
            id = R.id.et_remark;
            EditText remarkText = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_remark);
            if (remarkText != null) {
                id = R.id.iv_close;
                ImageView closeView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
                if (closeView != null) {
                    id = R.id.iv_disease_history;
                    ImageView historyView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_disease_history);
                    if (historyView != null) {
                        id = R.id.iv_save;
                        ImageView saveView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                        if (saveView != null) {
                            id = R.id.ll_end_date;
                            LinearLayout endDateLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_end_date);
                            if (endDateLayout != null) {
                                id = R.id.ll_medicine;
                                LinearLayout medicineLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_medicine);
                                if (medicineLayout != null) {
                                    id = R.id.ll_start_date;
                                    LinearLayout startDateLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                                            R.id.ll_start_date);
                                    if (startDateLayout != null) {
                                        id = R.id.ll_user;
                                        LinearLayout userLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view,
                                                R.id.ll_user);
                                        if (userLayout != null) {
                                            id = R.id.tv_activity_title;
                                            TextView activityTitleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                    R.id.tv_activity_title);
                                            if (activityTitleView != null) {
                                                id = R.id.tv_end_date;
                                                TextView endDateView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                        R.id.tv_end_date);
                                                if (endDateView != null) {
                                                    id = R.id.tv_medicine;
                                                    TextView medicineView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                            R.id.tv_medicine);
                                                    if (medicineView != null) {
                                                        id = R.id.tv_start_date;
                                                        TextView startDateView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                                R.id.tv_start_date);
                                                        if (startDateView != null) {
                                                            id = R.id.tv_user;
                                                            TextView userView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                                    R.id.tv_user);
                                                            if (userView != null) {
                                                                LinearLayout root = (LinearLayout) view;
                                                                binding = new ItemCardBinding(root, diseaseNameText,
                                                                        remarkText, closeView, historyView, saveView,
                                                                        endDateLayout, medicineLayout, startDateLayout,
                                                                        userLayout, activityTitleView, endDateView,
                                                                        medicineView, startDateView, userView);
                                                                // The inflated root is set directly rather than
                                                                // through the binding; it is the same view passed to
                                                                // the binding as its first argument.
                                                                setContentView(root);
                                                                MedUserDiseaseBean bean = (MedUserDiseaseBean) getIntent().getSerializableExtra("bean");
                                                                disease = bean;
                                                                // A new record gets focus on the name field, and the
                                                                // window asks for the soft keyboard to be visible
                                                                // when it opens.
                                                                if (bean == null) {
                                                                    ((EditText) binding.frameLayout).requestFocus();
                                                                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                                                }
                                                                // 初始化日期为今天
                                                                if (disease == null) {
                                                                    ((TextView) binding.footerView).setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
                                                                } else {
                                                                    ((TextView) binding.titleView).setText("编辑生病记录");
                                                                    ((EditText) binding.frameLayout).setText(disease.getDiseaseName());
                                                                    ((EditText) binding.frameLayout).setSelection(((EditText) binding.frameLayout).length());
                                                                    ((TextView) binding.footerView).setText(disease.getStartDate());
                                                                    ((TextView) binding.subtitleView).setText(disease.getEndDate());
                                                                    ((EditText) binding.headerLayout).setText(disease.getRemark());
                                                                    //多选药品
                                                                    medicineIds.clear();
                                                                    // The ids must be in place before getMedicineNames
                                                                    // runs on the next line, because that method reads
                                                                    // only medicineIds and disease.
                                                                    medicineIds.addAll(disease.getMedicineIdList());
                                                                    ((TextView) binding.valueView).setText(getMedicineNames());
                                                                    //单选用户
                                                                    ContactBean findContactById = AppDataUtils.findContactById(this, disease.getUserId());
                                                                    // A user id with no matching contact leaves users
                                                                    // empty and the user label as it was in the layout.
                                                                    if (findContactById != null) {
                                                                        users.add(findContactById);
                                                                        ((TextView) binding.extraView).setText(findContactById.getName());
                                                                    }
                                                                }
                                                                // Each click stream passes only the first click in
                                                                // its window. Each stream has its own
                                                                // MedDiseaseAddHandler, with indexes 0 through 6.
                                                                HabitUtils.clicks((ImageView) binding.iconView)
                                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                                        .subscribe(new MedDiseaseAddHandler(this, 0));

                                                                // This stream uses a one-second window instead of
                                                                // 300 ms, so a second tap within a second of the
                                                                // first is dropped.
                                                                HabitUtils.clicks((ImageView) binding.rightView)
                                                                        .throttleFirst(1L, TimeUnit.SECONDS)
                                                                        .subscribe(new MedDiseaseAddHandler(this, 1));

                                                                HabitUtils.clicks((LinearLayout) binding.switchView)
                                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                                        .subscribe(new MedDiseaseAddHandler(this, 2));

                                                                HabitUtils.clicks((LinearLayout) binding.buttonView)
                                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                                        .subscribe(new MedDiseaseAddHandler(this, 3));

                                                                HabitUtils.clicks(binding.rowView)
                                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                                        .subscribe(new MedDiseaseAddHandler(this, 4));

                                                                HabitUtils.clicks((ImageView) binding.leftView)
                                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                                        .subscribe(new MedDiseaseAddHandler(this, 5));

                                                                HabitUtils.clicks((LinearLayout) binding.cardView)
                                                                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                                                                        .subscribe(new MedDiseaseAddHandler(this, 6));
                                                                // Success path; falling out of the nested checks
                                                                // means one of the views was null.
                                                                return;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the last view that was searched for, so the message names the first one
        // not found.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Hides the soft keyboard using the name field's window token, with flags 0; does nothing if
     * the input method service is null.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(((EditText) binding.frameLayout).getWindowToken(), 0);
    }

    /**
     * Builds a label of medicine names in the order of medicineIds, joined with 、. All names come
     * from one query on med_medicines. Ids with no row or an empty name are dropped, and if none
     * remain while editing, the record's stored medicine name is returned instead. Example: ids
     * [3, 7] where only 3 has a name "A" gives "A".
     */
    public final String getMedicineNames() {
        // An empty selection returns "" without opening the database, which also skips the
        // fallback to the record's stored name.
        if (medicineIds.isEmpty()) return "";
        // Maps each id to its name. getInt returns an int that is boxed to Integer, which matches
        // the Integer ids looked up in the loop below.
        LinkedHashMap map = new LinkedHashMap();
        if (medicineIds != null && !medicineIds.isEmpty()) {
            AppDatabaseHelper helper =
                    new AppDatabaseHelper(this);
            SQLiteDatabase db = helper.getReadableDatabase();
            // Example: three ids give the placeholders "?,?,?" and an args array of their string
            // forms. The values are bound as query arguments rather than written into the SQL
            // text.
            StringBuilder placeholders = new StringBuilder();
            String[] args = new String[medicineIds.size()];
            for (int i = 0; i < medicineIds.size(); i++) {
                if (i > 0) placeholders.append(",");
                placeholders.append("?");
                args[i] = String.valueOf(medicineIds.get(i));
            }
            Cursor cursor = db.query("med_medicines",
                    new String[]{"id", "name"},
                    "id IN (" + placeholders + ")",
                    args, null, null, null);
            // The finally block closes the cursor and the database even when a column is missing,
            // because getColumnIndexOrThrow throws IllegalArgumentException in that case.
            try {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    map.put(id, name);
                }
            } finally {
                cursor.close();
                db.close();
            }
        }

        ArrayList names = new ArrayList<>();
        // Walking medicineIds rather than the cursor keeps the chosen order, and a repeated id
        // yields its name twice. An element that is not an Integer fails with ClassCastException
        // here.
        for (Integer id : (ArrayList<Integer>) medicineIds) {
            String name = (String) map.get(id);
            if (!TextUtils.isEmpty(name)) names.add(name);
        }
        // 没有查到名字就用记录中保存的药品名
        if (names.isEmpty() && disease != null) {
            return disease.getMedicineName();
        }
        // Example: the names [A, B] are joined into "A、B".
        return TextUtils.join("、", names);
    }

    // 显示日期选择器
    public final void showDatePicker(TextView targetView, boolean showClearButton) {
        // Presets the dialog from targetView's text, or from today when that text cannot be
        // parsed. The chosen date is handled by a DatePickerDateSetListener built on the same
        // view.
        Calendar calendar = Calendar.getInstance();
        String dateText = targetView.getText().toString();
        int year, month, day;
        try {
            // Only the length is checked. The substrings at 0-4, 5-7 and 8-10 are then parsed, so
            // non-digits there throw NumberFormatException and the catch falls back to today.
            if (dateText.length() == 10) { // yyyy-MM-dd
                year = Integer.parseInt(dateText.substring(0, 4));
                month = Integer.parseInt(dateText.substring(5, 7)) - 1; // Calendar 月份从0开始
                day = Integer.parseInt(dateText.substring(8, 10));
            } else {
                // A wrong length throws on purpose so that both kinds of bad text reach the same
                // fallback in the catch.
                throw new IllegalArgumentException();
            }
        } catch (Exception e) {
            // 文本格式不对就用今天的日期
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }

        // 创建日期选择对话框
        DatePickerDialog datePickerDialog = new DatePickerDialog(MedDiseaseAddActivity.this, new DatePickerDateSetListener(targetView, 1), year, month, day);
        // 如果需要，显示清除按钮
        if (showClearButton) {
            // The neutral button is labelled 清空 and given a DialogClickHandler on the same view;
            // it is added only when showClearButton is true.
            datePickerDialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, "清空", new DialogClickHandler(targetView, 2));
        }
        datePickerDialog.show();
    }
}
