/*
 * Hosts the form for creating or editing a contact. onCreate inflates the layout and looks up each
 * required view. It throws a NullPointerException naming the first view that is absent, then wraps
 * all of them in a ContactAddBinding. Stored preferences decide whether the cloud-id row and the
 * local-only switch are shown. The form is filled either from a ContactBean passed under "bean"
 * (edit mode) or, while contactId is still empty, from fields IntentUtils extracts from the
 * intent. Taps on save, cover, birthday and close are throttled and handed to
 * ContactAddClickHandler instances built with this activity and an index from 0 to 3.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.IntentUtils;
import com.kyleduo.switchbutton.SwitchButton;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import app.holder.ContactAddBinding;
import app.net.AppUtils;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.sync2.ContactRemoteApi;

public class ContactAddActivity extends AppCompatActivity {

    public static final int DEFAULT_INT = 0;

    public ContactAddBinding binding;
    public ContactRemoteApi helper;
    public String photoPath = "";
    /**
     * Stays empty when creating a new contact and takes the bean's id in edit mode; the intent
     * prefill step checks it to tell the two modes apart.
     */
    public String contactId = "";
    public String contactName = "";
    /**
     * Read from the "force_local" extra only in edit mode; when true, the local-only switch is
     * locked in the checked state.
     */
    public boolean forceLocal = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status-bar text is used in day mode and light text in night mode, hence the
        // negation of isNightMode.
        boolean isDark = !HabitUtils.isNightMode(getApplicationContext());
        ImmersionBar.with(this)
                .statusBarDarkFont(isDark)
                .init();

        View root = getLayoutInflater().inflate(R.layout.activity_contact_add, null, false);
        // Each lookup is followed by a null check, so a layout lacking an id fails here with that
        // id's resource name rather than later inside the binding.
        EditText etAddress = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_address);
        if (etAddress == null) throw missingView(root, R.id.et_address);
        EditText etCloudId = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_cloud_id);
        if (etCloudId == null) throw missingView(root, R.id.et_cloud_id);
        EditText etEmail = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_email);
        if (etEmail == null) throw missingView(root, R.id.et_email);
        EditText etFavorability = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_favorability);
        if (etFavorability == null) throw missingView(root, R.id.et_favorability);
        EditText etImportance = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_importance);
        if (etImportance == null) throw missingView(root, R.id.et_importance);
        EditText etIntimacy = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_intimacy);
        if (etIntimacy == null) throw missingView(root, R.id.et_intimacy);
        EditText etName = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_name);
        if (etName == null) throw missingView(root, R.id.et_name);
        EditText etNickname = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_nickname);
        if (etNickname == null) throw missingView(root, R.id.et_nickname);
        EditText etPhone = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_phone);
        if (etPhone == null) throw missingView(root, R.id.et_phone);
        EditText etRelationship = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, R.id.et_relationship);
        if (etRelationship == null) throw missingView(root, R.id.et_relationship);
        FrameLayout flOnlyLocal = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.fl_only_local);
        if (flOnlyLocal == null) throw missingView(root, R.id.fl_only_local);
        ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_close);
        if (ivClose == null) throw missingView(root, R.id.iv_close);
        ImageView ivCover = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_cover);
        if (ivCover == null) throw missingView(root, R.id.iv_cover);
        ImageView ivSave = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.iv_save);
        if (ivSave == null) throw missingView(root, R.id.iv_save);
        LinearLayout llCloudId = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, R.id.ll_cloud_id);
        if (llCloudId == null) throw missingView(root, R.id.ll_cloud_id);
        SwitchButton switchOnlyLocal = (SwitchButton) org.slf4j.helpers.g_2.findDescendantById(root, R.id.switch_only_local);
        if (switchOnlyLocal == null) throw missingView(root, R.id.switch_only_local);
        TextView tvBirthday = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_birthday);
        if (tvBirthday == null) throw missingView(root, R.id.tv_birthday);
        TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, R.id.tv_title);
        if (tvTitle == null) throw missingView(root, R.id.tv_title);

        // Assumes the layout's root element is a LinearLayout; any other root type makes this cast
        // throw ClassCastException.
        LinearLayout rootLayout = (LinearLayout) root;
        binding = new ContactAddBinding(rootLayout, etAddress, etCloudId, etEmail,
                etFavorability, etImportance, etIntimacy, etName, etNickname,
                etPhone, etRelationship, flOnlyLocal, ivClose, ivCover,
                ivSave, llCloudId, switchOnlyLocal, tvBirthday, tvTitle);
        setContentView(rootLayout);

        // Cloud sync counts as configured when the stored config has a non-empty account. The
        // local-only toggle also needs the contact preference, so with sync off both the cloud-id
        // row and the toggle are hidden.
        boolean isSyncEnabled = !TextUtils.isEmpty(AppPreferences.getCloudSupabaseConfig(getApplicationContext()).account);
        boolean isContactEnabled = AppPreferences.isContactEnabled(getApplicationContext());

        binding.llCloudId.setVisibility(isSyncEnabled ? View.VISIBLE : View.GONE);
        binding.flOnlyLocal.setVisibility((isSyncEnabled && isContactEnabled) ?
                View.VISIBLE : View.GONE);

        // Unchecked by default; only edit mode with force_local set checks it below.
        binding.switchOnlyLocal.setChecked(false);

        if (getIntent().hasExtra("bean")) {
            binding.tvTitle.setText("编辑联系人");
            // Edit mode copies every bean field into the form. Numeric fields go through
            // String.valueOf, so an importance of 3 shows as "3".
            ContactBean bean = (ContactBean) getIntent().getSerializableExtra("bean");
            contactId = bean.getId();
            contactName = bean.getName();

            binding.etName.setText(bean.getName());
            binding.etNickname.setText(bean.getNickname());
            binding.etRelationship.setText(bean.getRelationship());
            binding.tvBirthday.setText(bean.getBirthday());
            binding.etAddress.setText(bean.getAddress());
            binding.etPhone.setText(bean.getPhone());
            binding.etEmail.setText(bean.getEmail());
            binding.etCloudId.setText(bean.getCloudId());
            binding.etImportance.setText(String.valueOf(bean.getImportance()));
            binding.etIntimacy.setText(String.valueOf(bean.getIntimacy()));
            binding.etFavorability.setText(String.valueOf(bean.getFavorability()));
            photoPath = bean.getPhoto();

            forceLocal = getIntent().getBooleanExtra("force_local", false);
            if(forceLocal){
                binding.switchOnlyLocal.setChecked(true);
                binding.switchOnlyLocal.setEnabled(false);
            }

            if (bean.getPhoto().startsWith("android://")) {
                RequestOptions requestOptions = new RequestOptions()
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(getApplicationContext(), 5.0F)));
                Glide.with(getApplicationContext())
                        .load(AppDataUtils.getFileInFilesDir(getApplicationContext(),bean.getPhoto().substring(10)).getAbsolutePath())
                        .apply(requestOptions)
                        .into(binding.ivCover);
            }else {
                binding.ivCover.setImageResource(R.mipmap.icon_no_cover);
            }
        }

        // 新建联系人时用 Intent 中带来的字段预填
        Map<String, String> contactFields = IntentUtils.getContactFields(getIntent());
        // Skipped in edit mode because contactId is then non-empty. Each field is overwritten only
        // when the intent supplies a non-empty value, so missing keys leave the form untouched.
        if (contactFields != null && !contactFields.isEmpty() && TextUtils.isEmpty(contactId)) {
            if (!TextUtils.isEmpty(contactFields.get("name"))) {
                binding.etName.setText(contactFields.get("name"));
                EditText nameInput = binding.etName;
                // Places the cursor after the last character of the prefilled name, e.g. position
                // 3 for "Ana".
                int position = nameInput.length();
                nameInput.setSelection(position);
            }
            if (!TextUtils.isEmpty(contactFields.get("nickname"))) {
                binding.etNickname.setText(contactFields.get("nickname"));
            }
            if (!TextUtils.isEmpty(contactFields.get("birthday"))) {
                binding.tvBirthday.setText(contactFields.get("birthday"));
            }
            if (!TextUtils.isEmpty(contactFields.get("phone"))) {
                binding.etPhone.setText(contactFields.get("phone"));
            }
            if (!TextUtils.isEmpty(contactFields.get("email"))) {
                binding.etEmail.setText(contactFields.get("email"));
            }
            if (!TextUtils.isEmpty(contactFields.get("relationship"))) {
                binding.etRelationship.setText(contactFields.get("relationship"));
            }
            if (!TextUtils.isEmpty(contactFields.get("address"))) {
                binding.etAddress.setText(contactFields.get("address"));
            }
        }

        // throttleFirst lets the first tap through and drops further taps for 300 ms, so a quick
        // double tap on save produces one event. The indices map to views as 0 save, 1 cover, 2
        // birthday, 3 close.
        HabitUtils.clicks(binding.ivSave)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ContactAddClickHandler(this, 0));

        HabitUtils.clicks(binding.ivCover)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ContactAddClickHandler(this, 1));

        HabitUtils.clicks(binding.tvBirthday)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ContactAddClickHandler(this, 2));

        HabitUtils.clicks(binding.ivClose)
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new ContactAddClickHandler(this, 3));
    }

    /**
     * getResourceName turns the numeric id into its full resource name, so the exception message
     * shows which layout entry is missing.
     */
    private static NullPointerException missingView(View root, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }

    /**
     * Uses the same extra keys that onCreate reads, "bean" and "force_local", so a launched screen
     * always opens in edit mode.
     */
    public static void launch(FragmentActivity from, ContactBean bean, boolean forceLocal) {
        from.startActivity(new Intent(from, ContactAddActivity.class)
                .putExtra("bean", bean)
                .putExtra("force_local", forceLocal));
    }

    /**
     * 安全解析整数并限制范围
     */
    public static int parseClampedInt(String input, int defaultVal) {
        // Empty or unparsable input returns 0 rather than defaultVal. A parsed, trimmed value is
        // clamped into the range 0 to defaultVal, so defaultVal acts as an upper bound: ("150",
        // 100) gives 100, (" -5", 100) gives 0 and ("42", 100) gives 42.
        if (TextUtils.isEmpty(input)) return 0;
        try {
            int value = Integer.parseInt(input.trim());
            return Math.max(0, Math.min(defaultVal, value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
