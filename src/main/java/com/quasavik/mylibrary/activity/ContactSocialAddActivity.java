/*
 * Adds or edits one social-platform entry for a contact, stored as a row of the "contact_social"
 * SQLite table. onCreate looks up every required view and throws if any is absent, then picks a
 * mode: a serializable "bean" extra means edit, and its fields fill the form; otherwise only a
 * "contact_id" extra is read. The click handlers receive this activity and work through its public
 * fields and methods. saveContact writes the form back, inserting when socialBean is null and
 * updating by id otherwise, then posts a "refresh" event and closes the screen.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactSocialBean;
import com.quasavik.mylibrary.bean.message.ContactEventBean;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import binding.EditFormBinding;
import app.disposal.HabitUtils;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class ContactSocialAddActivity extends AppCompatActivity {

    /**
     * Fixed list of four platform names, shared by every instance.
     */
    public static final ArrayList<String> PLATFORMS = new ArrayList<>(
            Arrays.asList("微博", "抖音", "小红书", "B站")
    );

    /**
     * Owner of the entry. In edit mode it is copied from the edited bean; in add mode it comes
     * from the "contact_id" extra and stays null if that extra is missing.
     */
    public String contactId;
    /**
     * Null in add mode. In edit mode it is the entry passed in, and saveContact changes it in
     * place before writing it.
     */
    public ContactSocialBean socialBean;
    /**
     * Platform name stored by saveContact. It starts empty and is preloaded from the bean in edit
     * mode, so a new entry saved with no platform set gets an empty string.
     */
    public String platform = "";
    public boolean newEntry = true;
    /**
     * Assigned in onCreate; saveContact reads its inputs, so saveContact must not run before
     * onCreate has finished.
     */
    public EditFormBinding binding;

    /**
     * The url comes from the caller rather than from urlInput, while account and notes are read
     * trimmed from the form.
     */
    public final void saveContact(String url) {
        String account = CommonHelper.getTrimmedText(binding.accountInput);
        String notes = CommonHelper.getTrimmedText(binding.notesInput);
        // A null socialBean marks add mode here, the same test onCreate uses when it fills the
        // form.
        if (socialBean == null) {
            // A new entry gets a fresh id from CommonHelper.randomUuidReplace("-", ""), plus the
            // current contact and platform.
            ContactSocialBean bean = new ContactSocialBean(
                    CommonHelper.randomUuidReplace("-", ""),
                    contactId,
                    platform,
                    account,
                    url,
                    notes
            );
            Context applicationContext = getApplicationContext();
            // A helper is opened for this one write and closed right after it.
            SQLiteOpenHelper helper = new AppDatabaseHelper(applicationContext);
            SQLiteDatabase writableDatabase = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("id", bean.getId());
            values.put("contact_id", bean.getContactId());
            values.put("platform", bean.getPlatform());
            values.put("account", bean.getAccount());
            values.put("url", bean.getUrl());
            values.put("notes", bean.getNotes());
            // The row id that insert returns is not checked; the event and finish below follow
            // either way.
            writableDatabase.insert("contact_social", null, values);
            helper.close();
        } else {
            // The held bean is changed first, so the values written below are the ones it now
            // holds.
            socialBean.setPlatform(platform);
            socialBean.setAccount(account);
            socialBean.setUrl(url);
            socialBean.setNotes(notes);
            Context applicationContext = getApplicationContext();
            // With an empty id nothing reaches the database: only the in-memory bean changes, yet
            // the refresh event and finish below still run.
            if (!socialBean.getId().isEmpty()) {
                SQLiteOpenHelper helper = new AppDatabaseHelper(applicationContext);
                SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("platform", socialBean.getPlatform());
                values.put("account", socialBean.getAccount());
                values.put("url", socialBean.getUrl());
                values.put("notes", socialBean.getNotes());
                // The id is bound as a "?" argument. Only platform, account, url and notes change;
                // id and contact_id are left as they were.
                writableDatabase.update("contact_social", values, "id = ?", new String[]{socialBean.getId()});
                helper.close();
            }
        }
        // Runs after both add and edit, so subscribers on the default EventBus get the "refresh"
        // message before this screen closes.
        EventBus.getDefault().post(new ContactEventBean("refresh"));
        finish();
    }

    /**
     * Confirming hands content to a ContactSocialAddCallback, while the pop's callback field gets
     * another one holding link, so the choice decides which string comes back to this activity.
     */
    public final void showExtractPrompt(String content, String link) {
        OkOrCancelPop pop = new OkOrCancelPop(this, "检测到链接中包含多余内容，是否提取链接？\n" + content, "提取");
        pop.setOkCallback(new ContactSocialAddCallback(this, content));
        pop.callback = new ContactSocialAddCallback(this, link);
        pop.showPopupWindow();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dark status-bar text unless the app is in night mode.
        ImmersionBar m = ImmersionBar.with(this);
        m.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        m.init();
        View view = getLayoutInflater().inflate(R.layout.activity_contact_social_add, null, false);
        // id always holds the view currently being looked up, so when a lookup fails the exception
        // below names that view.
        int id = R.id.et_account;
        EditText accountInput = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_account);
        if (accountInput != null) {
            id = R.id.et_notes;
            EditText notesInput = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_notes);
            if (notesInput != null) {
                id = R.id.et_url;
                EditText urlInput = (EditText) org.slf4j.helpers.g_2.findDescendantById(view, R.id.et_url);
                if (urlInput != null) {
                    id = R.id.fl_delete;
                    FrameLayout deleteLayout = (FrameLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.fl_delete);
                    if (deleteLayout != null) {
                        id = R.id.iv_close;
                        ImageView closeIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
                        if (closeIcon != null) {
                            id = R.id.iv_save;
                            ImageView saveIcon = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_save);
                            if (saveIcon != null) {
                                id = R.id.ll_platform;
                                LinearLayout platformLayout = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(view, R.id.ll_platform);
                                if (platformLayout != null) {
                                    id = R.id.tv_activity_title;
                                    TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_activity_title);
                                    if (titleView != null) {
                                        id = R.id.tv_delete;
                                        TextView deleteView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_delete);
                                        if (deleteView != null) {
                                            id = R.id.tv_platform;
                                            TextView platformView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_platform);
                                            if (platformView != null) {
                                                // Reached only when all ten views were found.
                                                // binding is stored before the mode is chosen,
                                                // because every later step reads through it.
                                                setContentView((binding = new EditFormBinding((LinearLayout) view, accountInput, notesInput, urlInput,
                                                        deleteLayout, closeIcon, saveIcon, platformLayout, titleView, deleteView, platformView, 9)).getRoot());
                                                // Edit mode changes the title text, underlines the
                                                // delete text by OR-ing the flag into its existing
                                                // paint flags, and shows the delete area.
                                                if (getIntent().hasExtra("bean")) {
                                                    socialBean = (ContactSocialBean) getIntent().getSerializableExtra("bean");
                                                    contactId = socialBean.getContactId();
                                                    binding.titleView.setText("编辑社交平台");
                                                    binding.deleteView.getPaint().setFlags(binding.deleteView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
                                                    binding.deleteLayout.setVisibility(View.VISIBLE);
                                                } else {
                                                    contactId = getIntent().getStringExtra("contact_id");
                                                }
                                                // This check is separate from the branch above but
                                                // is true exactly in edit mode, since socialBean is
                                                // set only there.
                                                if (socialBean != null) {
                                                    String platformName = socialBean.getPlatform();
                                                    this.platform = platformName;
                                                    binding.platformView.setText(platformName);
                                                    // The platform text switches to the title colour
                                                    // once a platform is filled in.
                                                    binding.platformView.setTextColor(getColor(R.color.color_title_2));
                                                    binding.accountInput.setText(socialBean.getAccount());
                                                    // The cursor moves to the end of the loaded text;
                                                    // notes get no such move.
                                                    binding.accountInput.setSelection(binding.accountInput.length());
                                                    binding.urlInput.setText(socialBean.getUrl());
                                                    binding.urlInput.setSelection(binding.urlInput.length());
                                                    binding.notesInput.setText(socialBean.getNotes());
                                                }
                                                // Every clickable view goes through a 300 ms
                                                // throttle, so a quick burst of taps leads to one
                                                // action. Each view gets its own handler instance,
                                                // told apart by the second argument.
                                                HabitUtils.clicks(binding.closeIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ContactSocialAddHandler(this, 0));
                                                HabitUtils.clicks(binding.platformLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ContactSocialAddHandler(this, 1));
                                                HabitUtils.clicks(binding.saveIcon).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ContactSocialAddHandler(this, 2));
                                                HabitUtils.clicks(binding.deleteLayout).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ContactSocialAddHandler(this, 3));
                                                // Returning here skips the throw, which is reached
                                                // only when a lookup failed.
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
        // getResourceName turns the failed id into its full resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
