/*
 * Shows a form for adding a medicine, or for editing one passed in as the "bean" intent extra.
 * onCreate requires twelve views from the layout and packs them into a DashboardHolder. When
 * editing, it fills the fields from the bean, then subscribes throttled click handlers to five
 * views. The edited bean and the current cover string are kept as public fields next to the
 * binding, and loadCover turns a cover string into the image shown.
 */
package com.quasavik.mylibrary.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MedMedicineBean;
import app.disposal.HabitUtils;
import app.holder.DashboardHolder;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.util.concurrent.TimeUnit;

public class MedMedicineAddActivity extends AppCompatActivity {

    public final static int DEFAULT_VALUE = 0;

    public DashboardHolder binding;
    /**
     * Null when adding. When editing it is set from the intent extra, which also switches the form
     * into edit mode.
     */
    public MedMedicineBean medicine;
    /**
     * Holds the current cover string. It starts empty, so a new medicine shows the placeholder
     * image until a cover is set.
     */
    public String cover = "";
    public boolean active = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext())).init();

        View view = getLayoutInflater().inflate(R.layout.activity_med_medicine_add, null, false);
        // Each missingId assignment comes before its lookup, so the exception at the end names the
        // first required view not found. For example, a layout lacking only iv_save reports
        // iv_save, even though every earlier view was found.
        int missingId = R.id.et_daily_times;
        EditText dailyTimesText = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_daily_times);
        // The nested checks run in a fixed order and stop at the first null. Only when all twelve
        // views exist does the method bind, fill the form and return.
        if (dailyTimesText != null) {
            missingId = R.id.et_disease_name;
            EditText diseaseNameText = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_disease_name);
            if (diseaseNameText != null) {
                missingId = R.id.et_frequency;
                EditText frequencyText = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_frequency);
                if (frequencyText != null) {
                    missingId = R.id.et_name;
                    EditText nameText = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_name);
                    if (nameText != null) {
                        missingId = R.id.et_remark;
                        EditText remarkText = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_remark);
                        if (remarkText != null) {
                            missingId = R.id.fl_delete;
                            FrameLayout deleteLayout = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_delete);
                            if (deleteLayout != null) {
                                missingId = R.id.iv_close;
                                ImageView closeButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
                                if (closeButton != null) {
                                    missingId = R.id.iv_cover;
                                    ImageView coverView = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_cover);
                                    if (coverView != null) {
                                        missingId = R.id.iv_disease_history;
                                        ImageView diseaseHistoryButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                R.id.iv_disease_history);
                                        if (diseaseHistoryButton != null) {
                                            missingId = R.id.iv_save;
                                            ImageView saveButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                                            if (saveButton != null) {
                                                missingId = R.id.tv_activity_title;
                                                TextView titleText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                        R.id.tv_activity_title);
                                                if (titleText != null) {
                                                    missingId = R.id.tv_delete;
                                                    TextView deleteText = (TextView) org.slf4j.helpers.g_2.findDescendantById(view,
                                                            R.id.tv_delete);
                                                    if (deleteText != null) {
                                                        // The holder receives the views in the same order
                                                        // they were looked up. Its root, the inflated
                                                        // LinearLayout, becomes the content view.
                                                        setContentView((binding = new DashboardHolder((LinearLayout) view,
                                                                dailyTimesText, diseaseNameText, frequencyText, nameText,
                                                                remarkText, deleteLayout, closeButton, coverView,
                                                                diseaseHistoryButton, saveButton, titleText, deleteText))
                                                                .getRoot());

                                                        medicine = (MedMedicineBean) getIntent().getSerializableExtra("bean");
                                                        // With no bean this is a new medicine: the name
                                                        // field takes focus and the soft keyboard is asked
                                                        // to appear.
                                                        if (medicine == null) {
                                                            ((EditText) binding.list).requestFocus();
                                                            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                                                        }

                                                        // Edit mode sets the title to "编辑药品", shows the
                                                        // delete area, fills each field from the bean and
                                                        // loads its cover.
                                                        if (medicine != null) {
                                                            ((TextView) binding.title).setText("编辑药品");
                                                            ((TextView) binding.subtitle).getPaint().setFlags(((TextView) binding.subtitle).getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                                            ((FrameLayout) binding.container).setVisibility(View.VISIBLE);
                                                            ((EditText) binding.list).setText(medicine.getName());
                                                            EditText nameView = (EditText) binding.list;
                                                            // Putting the cursor after the last character lets
                                                            // the user keep typing at the end of the existing
                                                            // name.
                                                            nameView.setSelection(nameView.length());
                                                            ((EditText) binding.image).setText(medicine.getDiseaseName());
                                                            ((EditText) binding.panel).setText(medicine.getFrequencyMinutes() == 0 ? "" : String.valueOf(medicine.getFrequencyMinutes()));
                                                            ((EditText) binding.field).setText(medicine.getDailyTimes() == 0 ? "" : String.valueOf(medicine.getDailyTimes()));
                                                            ((EditText) binding.section).setText(medicine.getRemark());
                                                            // The bean's cover is copied into the cover field,
                                                            // so that field holds the current value in edit mode
                                                            // as well.
                                                            cover = medicine.getCover();
                                                            loadCover((ImageView) binding.entry, cover);
                                                        }

                                                        // Each clickable view gets its own handler instance
                                                        // with a distinct index from 0 to 4. The 300 ms
                                                        // throttle drops further taps within that window.
                                                        HabitUtils.clicks((ImageView) binding.item).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MedMedicineAddHandler(this, 0));
                                                        // This view uses a one-second window instead, so at
                                                        // most one tap per second reaches its handler.
                                                        HabitUtils.clicks((ImageView) binding.footer).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new MedMedicineAddHandler(this, 1));
                                                        HabitUtils.clicks((ImageView) binding.entry).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MedMedicineAddHandler(this, 2));
                                                        HabitUtils.clicks((ImageView) binding.detail).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MedMedicineAddHandler(this, 3));
                                                        HabitUtils.clicks((FrameLayout) binding.container).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new MedMedicineAddHandler(this, 4));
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
        // Reached only when a lookup returned null; getResourceName turns the stored id into its
        // resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Shows the cover for a stored value in the given view; onCreate calls it in edit mode with
     * the bean's cover.
     */
    public final void loadCover(ImageView view, String value) {
        // A null or empty value shows the no-cover placeholder and returns before Glide is used.
        if (TextUtils.isEmpty(value)) {
            view.setImageResource(R.mipmap.icon_no_cover);
            return;
        }
        // "android://" values name a file kept in the app's own storage
        String path = value.startsWith("android://") ? AppDataUtils.getFileInFilesDir(getApplicationContext(), value.substring(10)).getAbsolutePath() : value;
        // Glide is given the application context, so the load follows the application's lifecycle
        // rather than this activity's.
        Glide.with(getApplicationContext()).load(path).into(view);
    }

}
