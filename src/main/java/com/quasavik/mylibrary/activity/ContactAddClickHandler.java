/*
 * Handles every tap on the contact form by the kind it was built with, and also receives the image
 * picker's result. Kind 0 reads all form fields into a ContactBean and hands it to the activity's
 * helper, kind 1 opens the picker with this object as its callback, and kind 2 opens a date picker
 * seeded from the shown birthday. onResult writes the copied image's name into activity.photoPath,
 * which a later save (kind 0) stores on the bean.
 */
package com.quasavik.mylibrary.activity;

import android.app.DatePickerDialog;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.kyleduo.switchbutton.SwitchButton;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import function.ObjectConsumer;

/**
 * The taps of ContactAddActivity, by kind: 0 saves the contact (new or edited), 1 picks the cover
 * image, 2 opens the birthday date picker, 3 closes the screen. Kind 1 is also the picker's result
 * listener: the picked image is copied into the app's files and stored as "android://name".
 */
public final class ContactAddClickHandler implements ObjectConsumer, OnResultCallbackListener<LocalMedia> {
    public final ContactAddActivity activity;
    public final int kind;

    public ContactAddClickHandler(ContactAddActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void accept(Object obj) {
        ContactAddActivity activity = this.activity;
        switch (kind) {
            case 0: {
                String name = activity.binding.etName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请输入姓名");
                    return;
                }
                // Edit mode is decided by contactId alone. An edit reuses the bean passed in the
                // "bean" extra, so any of its fields not set below keep their old values. A new
                // contact starts from empty strings.
                boolean isEdit = !TextUtils.isEmpty(activity.contactId);
                ContactBean bean = isEdit ? (ContactBean) activity.getIntent().getSerializableExtra("bean")
                        : new ContactBean("", name, "", "", "", "", "", "", "", "");
                bean.setName(name);
                bean.setNickname(activity.binding.etNickname.getText().toString().trim());
                bean.setRelationship(activity.binding.etRelationship.getText().toString().trim());
                bean.setBirthday(activity.binding.tvBirthday.getText().toString());
                bean.setAddress(activity.binding.etAddress.getText().toString().trim());
                bean.setPhone(activity.binding.etPhone.getText().toString().trim());
                bean.setEmail(activity.binding.etEmail.getText().toString().trim());
                bean.setCloudId(activity.binding.etCloudId.getText().toString().trim());
                // Each score field goes through parseClampedInt with 100 as the bound passed.
                bean.setImportance(ContactAddActivity.parseClampedInt(activity.binding.etImportance.getText().toString(), 100));
                bean.setIntimacy(ContactAddActivity.parseClampedInt(activity.binding.etIntimacy.getText().toString(), 100));
                bean.setFavorability(ContactAddActivity.parseClampedInt(activity.binding.etFavorability.getText().toString(), 100));
                // photoPath holds whatever onResult last stored, or the value the activity already
                // had if no image was picked.
                bean.setPhoto(activity.photoPath);
                // The local-only switch keeps the contact in this device's database.
                activity.helper = com.bumptech.glide.c_2.u(activity, activity.binding.switchOnlyLocal.isChecked());
                if (isEdit) {
                    // Edit goes to updateContact and add to onContactPlayed. Both get the same
                    // callback type built with the name, and the flag is true for edit and false
                    // for add.
                    activity.helper.updateContact(bean, new androidx.media3.exoplayer.b_2(activity, name, true, 5));
                } else {
                    activity.helper.onContactPlayed(bean, new androidx.media3.exoplayer.b_2(activity, name, false, 5));
                }
                return;
            }
            case 1: {
                // forResult(this) makes this same object receive the choice in onResult or
                // onCancel.
                PictureSelectionModel builder = new PictureSelectionModel(PictureSelector.create(activity), 1);
                builder.setSelectionMode(1);
                builder.setImageEngine(image.GlideEngine.createGlideEngine());
                builder.forResult(this);
                return;
            }
            case 2: {
                // The picker opens on the shown birthday ("yyyy-MM-dd"), or on today.
                Calendar calendar = Calendar.getInstance();
                String[] parts = activity.binding.tvBirthday.getText().toString().split("-");
                // Only text with exactly three dash-separated parts is parsed. An empty label or
                // any other shape leaves the calendar on today.
                if (parts.length == 3) {
                    try {
                        // The month is reduced by one because Calendar months start at 0:
                        // "1990-07-04" becomes set(1990, 6, 4). Calendar is lenient by default, so
                        // "1990-13-01" lands on 1 January 1991.
                        calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
                    } catch (NumberFormatException e) {
                        calendar = Calendar.getInstance();
                    }
                }
                int year = calendar.get(Calendar.YEAR);
                int month = calendar.get(Calendar.MONTH);
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // The listener gets the same start date as the dialog.
                new DatePickerDialog(activity, new ContactDateSetListener(activity, year, month, day), year, month, day).show();
                return;
            }
            // Kind 3, and any kind not listed above, closes the screen.
            default:
                activity.finish();
        }
    }

    @Override
    public final void onResult(ArrayList<LocalMedia> result) {
        // A cancelled or empty pick leaves the current photo as it is.
        if (result == null || result.isEmpty()) {
            return;
        }
        // Only the first picked item is used. Its path string is parsed as a Uri and resolved to a
        // file path before copying.
        File file = new File(AppDataUtils.getFilePathFromUri(activity.getApplicationContext(), Uri.parse(result.get(0).getPath())));
        File copy = AppDataUtils.copyToFilesDir(activity.getApplicationContext(), file);
        if (copy.exists()) {
            activity.photoPath = "android://" + copy.getName();
            Glide.with(activity.getApplicationContext()).load(copy.getAbsolutePath()).into(activity.binding.ivCover);
        }
    }

    @Override
    public final void onCancel() {
    }
}
