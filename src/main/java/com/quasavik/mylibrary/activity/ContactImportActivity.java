/*
 * Lists the phone contacts stored on the device as rows that can be selected for import, and marks
 * the rows whose name or number the app has already saved. onCreate inflates the layout and fails
 * fast if a required view is missing. It then wires the adapter and the throttled click handlers
 * and calls loadContacts. loadContacts checks the READ_CONTACTS permission and shows either the
 * list or the other panel. It reads each contact's numbers, drops duplicate pairs, flags saved
 * rows and replaces the adapter's items. updateSelectionState derives the counter text and the
 * select-all icon from those rows, so it runs again once they are replaced.
 */
package com.quasavik.mylibrary.activity;

import com.gyf.immersionbar.ImmersionBar;
import android.Manifest;
import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.adapter.FormState;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;
import androidx.core.content.ContextCompat;
import app.store.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ContactImportActivity extends AppCompatActivity {
    public static final int DEFAULT_INT = 0;

    public com.bumptech.glide.NineViewBinding binding;
    /**
     * Holds the FormState rows: loadContacts replaces its items in full, and updateSelectionState
     * reads them.
     */
    public MultiTypeListAdapter adapter;

    // 记录当前是不是全选状态
    public boolean selectAll = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dark status-bar icons are used in day mode and light ones in night mode.
        ImmersionBar m = ImmersionBar.with(this);
        m.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        m.init();

        View view = getLayoutInflater().inflate(R.layout.activity_contact_import, null, false);
        int id;
        // Each lookup stores its id before it searches, so when one returns null the break leaves
        // id naming that view for the throw after the block; finishing the block returns normally
        // instead.
        missingId:
        {
            id = R.id.iv_close;
            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivClose == null) break missingId;
            id = R.id.iv_select_all;
            ImageView ivSelectAll = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (ivSelectAll == null) break missingId;
            id = R.id.ll_bottom;
            LinearLayout llBottom = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llBottom == null) break missingId;
            id = R.id.ll_permission;
            LinearLayout llPermission = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llPermission == null) break missingId;
            id = R.id.ll_select_all;
            LinearLayout llSelectAll = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (llSelectAll == null) break missingId;
            id = R.id.rv_contacts;
            RecyclerView rvContacts = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (rvContacts == null) break missingId;
            id = R.id.tv_confirm;
            TextView tvConfirm = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvConfirm == null) break missingId;
            id = R.id.tv_grant_permission;
            TextView tvGrantPermission = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvGrantPermission == null) break missingId;
            id = R.id.tv_selected_count;
            TextView tvSelectedCount = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, id);
            if (tvSelectedCount == null) break missingId;

            binding = new com.bumptech.glide.NineViewBinding((LinearLayout) view, ivClose, ivSelectAll, llBottom, llPermission,
                    llSelectAll, rvContacts, tvConfirm, tvGrantPermission, tvSelectedCount, 10);
            setContentView(binding.getRoot());

            // 初始化适配器
            adapter = new MultiTypeListAdapter();
            UiHelper.setLinearLayout(1, (RecyclerView) binding.h);
            ((RecyclerView) binding.h).setAdapter(adapter);
            // The adapter gets a ContactImportCallback of kind 0, and the click handlers below get
            // kinds 1 to 4 of the same class, each built with this activity.
            adapter.source = new ContactImportCallback(this, 0);

            // This first call runs on the still empty adapter, so the counter reads "0/0" and,
            // with no selectable rows, the select-all icon is off.
            updateSelectionState();

            // 按钮事件
            HabitUtils.clicks((ImageView) binding.c).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ContactImportCallback(this, 1));
            // throttleFirst passes the first click and drops any further ones within 300 ms, so a
            // quick double tap runs its handler only once.
            HabitUtils.clicks((LinearLayout) binding.g).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ContactImportCallback(this, 2));
            HabitUtils.clicks((TextView) binding.i).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ContactImportCallback(this, 3));
            HabitUtils.clicks((TextView) binding.j).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ContactImportCallback(this, 4));

            // This runs last, after the adapter and handlers exist, because loadContacts fills the
            // adapter and updates the counter views.
            loadContacts();
            return;
        }
        // This line is reached only through a break, and getResourceName turns the id of the
        // missing view into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public final void loadContacts() {
        // Without the permission only the visibility branch runs: no query is made, and rows
        // already in the adapter stay as they are.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            ((LinearLayout) binding.f).setVisibility(View.GONE);
            ((RecyclerView) binding.h).setVisibility(View.VISIBLE);
            ((LinearLayout) binding.e).setVisibility(View.VISIBLE);

            // 获取本地联系人
            List<FormState> localContacts = new ArrayList<>();
            ContentResolver cr = getContentResolver();
            // A null projection fetches all columns, and sorting by display name ascending puts
            // the rows in alphabetical order, since later steps keep that order.
            Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
                    null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
            if (cursor != null) {
                // Keys already seen are tracked across all contacts, so the same name and number
                // pair appears only once even when it sits in two contact entries.
                Set<String> contactSet = new HashSet<>();
                while (cursor.moveToNext()) {
                    String id = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
                    String name = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
                    // One phone query runs per contact, bound to its _ID through the ?
                    // placeholder. A contact with several numbers gives one row per distinct
                    // number, and a contact with none gives no row.
                    Cursor phoneCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    if (phoneCursor != null) {
                        while (phoneCursor.moveToNext()) {
                            String phone = phoneCursor.getString(phoneCursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            if (TextUtils.isEmpty(phone)) continue;
                            // Only spaces and hyphens are removed, e.g. "12 34-56" becomes
                            // "123456"; other characters, such as a leading + or parentheses, are
                            // kept.
                            phone = phone.replace(" ", "").replace("-", "");
                            String key = StringUtils.concat(name, "_", phone);
                            if (!contactSet.contains(key)) {
                                contactSet.add(key);
                                FormState state = new FormState();
                                // New rows start unselected (pinned is false); checked and enabled
                                // are set later from the saved data.
                                state.pinned = false;
                                state.checked = false;
                                state.enabled = false;
                                state.name = name;
                                state.note = phone;
                                localContacts.add(state);
                            }
                        }
                        phoneCursor.close();
                    }
                }
                cursor.close();
            }

            // 获取已保存联系人
            ArrayList<ContactBean> savedContacts = AppDataUtils.getAllContacts(getApplicationContext());
            // Names and numbers go into separate sets so a row matches on either field alone, and
            // empty values are left out so that they can never match.
            Set<String> savedName = new HashSet<>();
            Set<String> savedPhone = new HashSet<>();
            for (ContactBean s : savedContacts) {
                if (!TextUtils.isEmpty(s.getName())) savedName.add(s.getName());
                if (!TextUtils.isEmpty(s.getPhone())) savedPhone.add(s.getPhone());
            }

            // 标记状态
            for (FormState contact : localContacts) {
                // checked marks a saved name and enabled marks a saved number, and
                // updateSelectionState treats a row with either flag as not selectable. The number
                // must match exactly, after the space and hyphen removal above.
                if (savedName.contains(contact.name)) contact.checked = true;
                if (!TextUtils.isEmpty(contact.note) && savedPhone.contains(contact.note)) contact.enabled = true;
            }

            // The list is replaced rather than merged, and notifyDataSetChanged redraws every row.
            adapter.items.clear();
            adapter.items.addAll(localContacts);
            adapter.notifyDataSetChanged();
            updateSelectionState();

        } else {
            ((LinearLayout) binding.f).setVisibility(View.VISIBLE);
            ((RecyclerView) binding.h).setVisibility(View.GONE);
            ((LinearLayout) binding.e).setVisibility(View.GONE);
        }
    }

    public final void updateSelectionState() {
        int selected = 0;
        // selected counts the pinned rows and total counts all rows, saved ones included, e.g. 2
        // pinned out of 7 shows "2/7".
        for (FormState bean : (List<FormState>) adapter.items) {
            if (bean.pinned) selected++;
        }
        int total = adapter.items.size();
        ((TextView) binding.k).setText(selected + "/" + total);

        int selectableCount = 0;
        for (FormState bean : (List<FormState>) adapter.items) {
            if (!bean.checked && !bean.enabled) selectableCount++;
        }

        // Select-all is on only when the pinned count equals the number of rows with neither saved
        // flag and that number is above zero. E.g. with 7 rows, 3 of them saved, there are 4
        // selectable rows: 4 pinned turns it on and 3 turns it off.
        selectAll = (selected == selectableCount && selectableCount > 0);
        ((ImageView) binding.d).setImageResource(selectAll ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1001 reloads. loadContacts checks the permission again itself, so after a
        // denial it shows the permission branch again.
        if (requestCode == 1001) {
            loadContacts();
        }
    }
}
