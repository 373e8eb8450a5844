/*
 * Shows the detail screen for one contact, whose id comes from the launching intent. In onCreate,
 * contactLoader fetches the contact and hands the result to UiCallback, while
 * ContactDetailCallback kinds 0 and 1 cover later reloads. Several methods then fill the screen
 * from the contact field: bindContact fills the header, loadItems the key-value rows,
 * loadSocialAccounts the social accounts, and setupTabs the module tabs. setupTabs orders tabs by
 * the saved ModuleConfig, checks each tab for data, and answers two of those checks
 * asynchronously. onResume reloads the contact and rebuilds the tabs only when the saved config
 * changed, and EventBus messages trigger a reload, a new emotion search, or closing the screen.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.media3.exoplayer.u_2;

import app.adapter.ItemAdapter;
import app.adapter.MultiItemAdapter2;
import app.contact.ContactBillFragment;
import app.contact.ContactDiseaseFragment;
import app.contact.ContactEmotionFragment;
import app.contact.ContactScheduleFragment;
import app.contact.ContactTodoFragment;
import app.contact.KeywordTabFragment;
import app.contact.MoodTabFragment;
import app.contact.RelationTabFragment;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.disposal.HabitUtils;
import app.holder.ContactDetailBinding;
import app.localdata.LocalDataUtils;
import app.sync2.ContactRemoteApi;
import app.task.SwitchTask;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CodeNamePair;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.ContactNoteBean;
import com.quasavik.mylibrary.bean.ContactSocialBean;
import com.quasavik.mylibrary.bean.ModuleConfig;
import com.quasavik.mylibrary.bean.message.ContactEventBean;
import com.quasavik.mylibrary.pop.ContactKvInputPop;
import com.quasavik.mylibrary.pop.PopActionListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import androidx.core.content.ContextCompat;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import model.EmotionChangedEvent;
import text.IntentBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * contact starts as null and no method here assigns it, so the methods that read it without a null
 * check (bindContact, setupTabs, updateTitle, getRank) need it set first; the callbacks built with
 * this activity share its public fields.
 */
public class ContactDetailActivity extends AppCompatActivity {

    /**
     * Tab index that startActivityById puts into the intent as tab_index.
     */
    public static final int DEFAULT_TAB = 0;

    public ContactDetailBinding binding;
    public ContactRemoteApi contactLoader;
    public ContactBean contact;
    public final ArrayList<CodeNamePair> items = new ArrayList<>();
    /**
     * Adapter for the contact's key-value rows; loadItems replaces its whole list on each call.
     */
    public ItemAdapter contactIcon;

    /**
     * socialAdapter gets the rows that loadSocialAccounts reads, and its editMode flag follows
     * whether any of those rows has notes.
     */
    public MultiItemAdapter2 socialAdapter;
    public View socialEmptyView;

    /**
     * Both maps use the same module keys ("emotion", "bill" and so on); setupTabs clears and
     * refills them on each call.
     */
    public final HashMap<String, Fragment> fragments = new HashMap<>();
    public final HashMap<String, String> tabTitles = new HashMap<>();

    /**
     * Last ModuleConfig that onResume applied. setupTabs reads its module order and
     * shouldShowRawName reads its enabled flag; null means no config has been applied yet.
     */
    public ModuleConfig previousSettings;

    public ContactEmotionFragment emotionFragment;
    public ContactBillFragment billFragment;
    public ContactTodoFragment todoDayFragment;
    public ContactScheduleFragment scheduleFragment;
    public KeywordTabFragment keywordFragment;
    public RelationTabFragment relationFragment;
    public ContactDiseaseFragment diseaseFragment;
    public MoodTabFragment moodFragment;

    /**
     * When true, or when the contact has no nickname, the title shows the real name instead of the
     * nickname.
     */
    public boolean nicknameHidden = true;
    /**
     * Read from the from_family extra; when true, bindContact hides the score row.
     */
    public boolean fromFamily = false;
    /**
     * When false, setToolbarAlpha ignores its argument and keeps the toolbar opaque; toolbarColor
     * holds only the RGB bits of the toolbar colour.
     */
    public boolean fadeToolbar = false;
    public int toolbarColor = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContactEventBean event) {
        // Both "refresh" and "refreshMessage" reload the same contact with callback kind 1;
        // "delete" closes the screen; any other message is ignored.
        if (event.getMessage().equals("refresh") || event.getMessage().equals("refreshMessage")) {
            contactLoader.fetchByName(new ContactDetailCallback(this, 1), contact.getId());
        } else if (event.getMessage().equals("delete")) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EmotionChangedEvent event) {
        // Emotion changes only re-run the mention search once a contact is loaded, since
        // mentionContact reads its name.
        if (contact != null) mentionContact();
    }

    /**
     * Only ranks 1 to 10 are shown. For example, rank 3 displays as "第3", while rank 0 (no rank)
     * or 11 hides the badge.
     */
    public static void setRankBadge(ContactDetailActivity activity, TextView badge, int rank) {
        if (rank < 1 || rank > 10) {
            badge.setVisibility(android.view.View.GONE);
            return;
        }
        badge.setText("第" + rank);
        badge.setVisibility(android.view.View.VISIBLE);
    }

    /**
     * 计算联系人在列表中的排名：1 = 重要度，2 = 亲密度，其他 = 好感度；值不大于 0 时返回 0
     */
    public static int getRank(ContactDetailActivity activity, List<ContactBean> all, int field) {
        // Empty or missing list gives rank 0, the same value used for a contact with no score.
        if (all == null || all.isEmpty()) return 0;
        int myValue;
        switch (field) {
            case 1: myValue = activity.contact.getImportance();  break;
            case 2: myValue = activity.contact.getIntimacy();    break;
            default: myValue = activity.contact.getFavorability(); break;
        }
        // A score of zero or below is not ranked at all, whatever the other contacts hold.
        if (myValue <= 0) return 0;
        // Rank is one plus the number of contacts with a strictly higher score. With my importance
        // 7 and list scores [9, 7, 5, 9], two are higher, so the rank is 3. Ties, including the
        // contact itself if it is in the list, do not push the rank down.
        int rank = 1;
        for (ContactBean c : all) {
            int v;
            switch (field) {
                case 1: v = c.getImportance();  break;
                case 2: v = c.getIntimacy();    break;
                default: v = c.getFavorability(); break;
            }
            if (v > myValue) rank++;
        }
        return rank;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar text is dark in day mode and light in night mode.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        binding = ContactDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        boolean forceLocal = getIntent().getBooleanExtra("force_local", false);
        // forceLocal comes from the force_local extra, which startActivityForContact sets and
        // startActivityById leaves out (read as false).
        contactLoader = com.bumptech.glide.c_2.u(this, forceLocal);
        int defaultColor = ContextCompat.getColor(this, R.color.black);
        // Masking with 0xFFFFFF drops the alpha byte so setToolbarAlpha can OR in its own alpha;
        // black becomes 0x000000.
        toolbarColor = defaultColor & 0xFFFFFF;
        fromFamily = getIntent().getBooleanExtra("from_family", false);
        String contactId = getIntent().getStringExtra("contact_id");
        // Without a contact id there is nothing to load, so the screen closes before any fetch.
        if (contactId == null) {
            finish();
            return;
        }
        // Only this first load uses UiCallback; later reloads from events, onResume and
        // bindContact use ContactDetailCallback.
        contactLoader.fetchByName(new UiCallback(this, 28), contactId);
    }

    public final void updateTitle() {
        String realName = contact.getName();
        String nickname = contact.getNickname();

        // Real name uses 18sp with color_title_2; nickname uses the smaller 13sp with
        // color_title_3.
        if (nicknameHidden || TextUtils.isEmpty(nickname)) {
            ((TextView) binding.tvName).setText(realName);
            ((TextView) binding.tvName).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            ((TextView) binding.tvName).setTextColor(ContextCompat.getColor(this, R.color.color_title_2));
        } else {
            ((TextView) binding.tvName).setText(nickname);
            ((TextView) binding.tvName).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            ((TextView) binding.tvName).setTextColor(ContextCompat.getColor(this, R.color.color_title_3));
        }
    }

    public final void setToolbarAlpha(float alpha) {
        // Alpha 0.5 gives (int)(127.5) = 127, so the colour becomes 0x7F000000 | toolbarColor; 1.0
        // gives 255 (opaque), and values outside 0..1 are not clamped here.
        int alpha2 = fadeToolbar ? (int) (alpha * 255) : 255;
        int color = alpha2 << 24 | toolbarColor;
        binding.toolbar.setBackgroundColor(color);
    }

    public final void bindContact() {
        ((TextView) binding.tvTitle).setText(contact.getName());

        String photoPath = contact.getPhoto();
        // 本地图片以 "android://" 开头，去掉前缀后为应用内文件路径
        if (photoPath.startsWith("android://")) {
            String realPath = photoPath.substring(10);
            File photoFile = AppDataUtils.getFileInFilesDir(getApplicationContext(), realPath);
            String absPath = photoFile.getAbsolutePath();

            // The same file is loaded into both the large and the small avatar; any other photo
            // value falls back to the no-cover icon.
            Glide.with(getApplicationContext()).load(absPath).centerCrop().into(binding.ivAvatar);

            Glide.with(getApplicationContext()).load(absPath).centerCrop().into(binding.ivAvatarSmall);
        } else {
            binding.ivAvatar.setImageResource(R.mipmap.icon_no_cover);
            binding.ivAvatarSmall.setImageResource(R.mipmap.icon_no_cover);
        }

        String relationship = contact.getRelationship();
        if (TextUtils.isEmpty(relationship)) {
            ((TextView) binding.tvRelationship).setVisibility(android.view.View.GONE);
        } else {
            ((TextView) binding.tvRelationship).setVisibility(android.view.View.VISIBLE);
            ((TextView) binding.tvRelationship).setText(relationship);
        }

        // 取置顶优先、最新的一条备注
        Context context = getApplicationContext();
        String contactId = contact.getId();
        ContactNoteBean note = null;
        // A null or empty id skips the query and leaves note null, so the placeholder text is
        // shown.
        if (contactId != null && !contactId.isEmpty()) {
            SQLiteOpenHelper helper = new AppDatabaseHelper(context);
            Cursor cursor = helper.getReadableDatabase().query("contact_note", null, "contact_id = ?",
                    new String[]{contactId}, null, null, "is_pinned DESC, create_time DESC", "1");
            if (cursor.moveToFirst()) {
                note = AppDataUtils.parseContactNote(cursor);
            }
            cursor.close();
            helper.close();
        }
        // The description is always made visible, and "暂无信息" stands in when there is no note or
        // its content is empty.
        String description = note != null && !TextUtils.isEmpty(note.getContent()) ? note.getContent() : "暂无信息";
        binding.tvDescription.setVisibility(android.view.View.VISIBLE);
        binding.tvDescription.setText(description);

        // Scores are shown only when not opened from the family screen, but their values are set
        // either way.
        binding.llScores.setVisibility(fromFamily ? android.view.View.GONE : android.view.View.VISIBLE);
        ((TextView) binding.tvImportanceValue).setText(String.valueOf(contact.getImportance()));
        ((TextView) binding.tvIntimacyValue).setText(String.valueOf(contact.getIntimacy()));
        binding.tvFavorabilityValue.setText(String.valueOf(contact.getFavorability()));
        // Fetches the same contact again with callback kind 0 after the header is bound.
        contactLoader.fetchByName(new ContactDetailCallback(this, 0), contact.getId());
        // A contact without a nickname forces nicknameHidden back to true before updateTitle runs.
        if (TextUtils.isEmpty(contact.getNickname())) {
            nicknameHidden = true;
        }
        updateTitle();

        boolean hasPhone = !TextUtils.isEmpty(contact.getPhone());
        boolean hasEmail = !TextUtils.isEmpty(contact.getEmail());
        boolean hasAddress = !TextUtils.isEmpty(contact.getAddress());

        // Only one contact icon is shown, with priority phone, then email, then address; with none
        // of the three it is hidden.
        if (hasPhone) {
            binding.ivContact.setVisibility(View.VISIBLE);
            binding.ivContact.setImageResource(R.drawable.icon_call);
        } else if (hasEmail) {
            binding.ivContact.setVisibility(View.VISIBLE);
            binding.ivContact.setImageResource(R.drawable.icon_email);
        } else if (hasAddress) {
            binding.ivContact.setVisibility(View.VISIBLE);
            binding.ivContact.setImageResource(R.drawable.icon_map);
        } else {
            binding.ivContact.setVisibility(View.GONE);
        }
    }

    public final void mentionContact() {
        // Searches emotions whose content contains "@Name " (with the trailing space), and the
        // results go to MultiCallback kind 1.
        String contactName = "@" + contact.getName() + " ";
        com.bumptech.glide.d_2.createEmotionProvider(getApplicationContext()).searchEmotionsByContent(new MultiCallback(this, 1), contactName);
    }

    public final void loadItems() {
        // Key-value pairs are read for the current contact id and replace the adapter list; the
        // items field is not touched here.
        ArrayList<CodeNamePair> data = org.slf4j.helpers.g_2.getContactKeyValues(getApplicationContext(), contact.getId());
        contactIcon.setList(data);
    }

    public final void loadSocialAccounts() {
        Context context = getApplicationContext();
        String contactId = contact.getId();
        ArrayList<ContactSocialBean> data = new ArrayList<>();
        // Rows come back in rowid order; an empty or null id yields an empty list.
        if (contactId != null && !contactId.isEmpty()) {
            SQLiteOpenHelper helper = new AppDatabaseHelper(context);
            Cursor cursor = helper.getReadableDatabase().query("contact_social", null, "contact_id = ?",
                    new String[]{contactId}, null, null, "rowid ASC");
            while (cursor.moveToNext()) {
                ContactSocialBean social = new ContactSocialBean();
                int idIndex = cursor.getColumnIndex("id");
                // Each column is read only if it exists and is non-null, so a missing column
                // leaves that bean property unset instead of failing.
                if (idIndex >= 0 && !cursor.isNull(idIndex)) {
                    social.setId(cursor.getString(idIndex));
                }
                int contactIdIndex = cursor.getColumnIndex("contact_id");
                if (contactIdIndex >= 0 && !cursor.isNull(contactIdIndex)) {
                    social.setContactId(cursor.getString(contactIdIndex));
                }
                int platformIndex = cursor.getColumnIndex("platform");
                if (platformIndex >= 0 && !cursor.isNull(platformIndex)) {
                    social.setPlatform(cursor.getString(platformIndex));
                }
                int accountIndex = cursor.getColumnIndex("account");
                if (accountIndex >= 0 && !cursor.isNull(accountIndex)) {
                    social.setAccount(cursor.getString(accountIndex));
                }
                int urlIndex = cursor.getColumnIndex("url");
                if (urlIndex >= 0 && !cursor.isNull(urlIndex)) {
                    social.setUrl(cursor.getString(urlIndex));
                }
                int notesIndex = cursor.getColumnIndex("notes");
                if (notesIndex >= 0 && !cursor.isNull(notesIndex)) {
                    social.setNotes(cursor.getString(notesIndex));
                }
                data.add(social);
            }
            cursor.close();
            helper.close();
        }
        // Any row with non-empty notes turns on the adapter's editMode.
        boolean hasNotes = !data.isEmpty() && data.stream().anyMatch(s -> !TextUtils.isEmpty(s.getNotes()));
        socialAdapter.editMode = hasNotes;
        // The empty view is INVISIBLE (still taking space) when some row has notes, and GONE
        // otherwise.
        socialEmptyView.setVisibility(hasNotes ? View.INVISIBLE : View.GONE);
        socialAdapter.setList(data);
    }

    /**
     * Builds a fresh fragment per module, each receiving the contact name under "contact_name",
     * then works out which modules have data and passes the enabled list on.
     */
    public final void setupTabs() {
        String name = contact.getName();

        // 初始化所有 Fragment 实例
        emotionFragment = new ContactEmotionFragment();
        Bundle emotionArgs = new Bundle();
        emotionArgs.putString("contact_name", name);
        emotionFragment.setArguments(emotionArgs);

        billFragment = new ContactBillFragment();
        Bundle billArgs = new Bundle();
        billArgs.putString("contact_name", name);
        billFragment.setArguments(billArgs);

        todoDayFragment = new ContactTodoFragment();
        Bundle todoArgs = new Bundle();
        todoArgs.putString("contact_name", name);
        todoDayFragment.setArguments(todoArgs);

        scheduleFragment = new ContactScheduleFragment();
        Bundle scheduleArgs = new Bundle();
        scheduleArgs.putString("contact_name", name);
        scheduleFragment.setArguments(scheduleArgs);

        keywordFragment = new KeywordTabFragment();
        Bundle keywordArgs = new Bundle();
        keywordArgs.putString("contact_name", name);
        keywordFragment.setArguments(keywordArgs);

        relationFragment = new RelationTabFragment();
        Bundle relationArgs = new Bundle();
        relationArgs.putString("contact_name", name);
        relationFragment.setArguments(relationArgs);

        diseaseFragment = new ContactDiseaseFragment();
        Bundle diseaseArgs = new Bundle();
        diseaseArgs.putString("contact_name", name);
        diseaseFragment.setArguments(diseaseArgs);

        moodFragment = new MoodTabFragment();
        Bundle moodArgs = new Bundle();
        moodArgs.putString("contact_name", name);
        moodFragment.setArguments(moodArgs);

        // Clearing first means repeated calls from onResume or updateRelations leave only the
        // newest fragment instances in the map.
        fragments.clear();
        fragments.put("emotion", emotionFragment);
        fragments.put("bill", billFragment);
        fragments.put("todo_day", todoDayFragment);
        fragments.put("schedule", scheduleFragment);
        fragments.put("disease", diseaseFragment);
        fragments.put("mood", moodFragment);
        fragments.put("relation", relationFragment);
        fragments.put("keyword", keywordFragment);

        tabTitles.clear();
        tabTitles.put("emotion", "动态");
        tabTitles.put("bill", "账本");
        tabTitles.put("todo_day", "日待办");
        tabTitles.put("schedule", "日程");
        tabTitles.put("mood", "情绪");
        tabTitles.put("disease", "病情");
        tabTitles.put("relation", "关系");
        tabTitles.put("keyword", "关键词");

        // 读取用户模块顺序
        ModuleConfig settings = previousSettings;
        // A null config or empty module list falls back to the default order below.
        List<String> orderedModuleTypes = (settings != null) ? settings.modules : null;

        if (orderedModuleTypes == null || orderedModuleTypes.isEmpty()) {
            orderedModuleTypes = new ArrayList<>(Arrays.asList(
                    "emotion", "bill", "todo_day", "schedule", "mood", "disease", "relation", "keyword"
            ));
        }

        ArrayList<String> validTypes = new ArrayList<>();
        for (String type : orderedModuleTypes) {
            if (fragments.containsKey(type) && !validTypes.contains(type)) {
                validTypes.add(type);
            }
        }

        for (String type : new ArrayList<>(Arrays.asList(
                "emotion", "bill", "todo_day", "schedule", "mood", "disease", "relation", "keyword"
            ))) {
            if (!validTypes.contains(type)) {
                validTypes.add(type);
            }
        }

        final ArrayList<String> finalTypes = validTypes;

        ActivityConsumer onApplyEnabled = new ActivityConsumer(this, 2);

        // With the config flag on, data is matched by the bare name; otherwise by the name wrapped
        // by concatThree with "@" and a trailing space.
        boolean isRawOnly = shouldShowRawName();
        String contactName = contact.getName();
        final String query;
        if (isRawOnly) {
            query = contactName;
        } else {
            query = CommonHelper.concatThree("@", contactName, " ");
        }
        HashMap<String, Boolean> resultMap = new HashMap<>();
        ArrayList<String> asyncTypes = new ArrayList<>();

        // Each module gets a Boolean in resultMap except emotion and schedule, whose checks are
        // asynchronous and collected in asyncTypes.
        for (String type : finalTypes) {
            switch (type) {
                case "emotion":
                case "schedule":
                    asyncTypes.add(type);
                    break;

                case "bill":
                    // Bill is available when at least one bill payment's remark matches the query.
                    resultMap.put(type, !LocalDataUtils.queryBillPaysByRemark(getApplicationContext(), query).isEmpty());
                    break;

                case "mood":
                    // The mood search uses the plain name and nickname, not the query built above.
                    resultMap.put(type, !AppDataUtils.searchMoods(
                            getApplicationContext(), contactName, contact.getNickname()).isEmpty());
                    break;

                case "todo_day":
                    resultMap.put(type, !LocalDataUtils.queryTodoDaysByName(getApplicationContext(), query).isEmpty());
                    break;

                case "disease": {
                    SQLiteOpenHelper helper = new AppDatabaseHelper(this);
                    // Asking only for the id column with limit "1" is enough: one row means the
                    // contact has a disease record.
                    Cursor c = helper.getReadableDatabase().query("med_user_diseases", new String[]{"id"},
                            "user_id = ?", new String[]{contact.getId()},
                            null, null, null, "1");
                    boolean hasDisease = c.moveToFirst();
                    c.close();
                    helper.close();
                    resultMap.put(type, hasDisease);
                    break;
                }

                case "keyword":
                case "relation":
                    // 这里把 Tab 直接标记为"允许展示"
                    resultMap.put(type, true);
                    break;
            }
        }

        if (!asyncTypes.isEmpty()) {
            // pendingCount starts at the number of async checks and goes into finisher as a
            // one-element array, so finisher and its callbacks share one mutable count.
            int[] pendingCount = {asyncTypes.size()};

            // Each MapPutCallback gets the shared resultMap, its module key and this finisher; the
            // final filtering is left to SwitchTask kind 4 and ActivityConsumer kind 2.
            SwitchTask finisher = new SwitchTask(this,
                    pendingCount, onApplyEnabled, finalTypes, resultMap, 4);

            for (String type : asyncTypes) {
                switch (type) {
                    case "emotion":
                        com.bumptech.glide.d_2.createEmotionProvider(getApplicationContext()).searchEmotionsByContent(
                                new MapPutCallback(resultMap, type, finisher, 0), query);
                        break;

                    case "schedule":
                        LocalDataUtils.createRemoteClient(getApplicationContext(), false).queryByKeyword(
                                new MapPutCallback(resultMap, type, finisher, 1), query);
                        break;
                }
            }
        } else {
            // Without async checks, the enabled list is filtered and applied right away.
            onApplyEnabled.accept(filterEnabledKeys(finalTypes, resultMap));
        }
    }

    /**
     * 根据可用性结果筛选出最终启用的模块列表，永远不会返回 null，保持 orderedTypes 中的顺序
     *
     * @param orderedTypes  模块的排列顺序
     * @param availableMap  各个模块是否有数据可显示
     * @return 最终模块列表（不包含数据不可用的模块）
     */
    public static ArrayList<String> filterEnabledKeys(List<String> orderedTypes,
                                                      Map<String, Boolean> availableMap) {
        // A key missing from the map, or mapped to null, counts as unavailable because
        // Boolean.TRUE.equals is false for null. For example, order [bill, mood, keyword] with
        // {bill=false, keyword=true} gives [keyword].
        ArrayList<String> availableTypes = new ArrayList<>();
        for (String type : orderedTypes) {
            if (Boolean.TRUE.equals(availableMap.get(type))) {
                availableTypes.add(type);
            }
        }
        return availableTypes;
    }

    @Override
    public final void onDestroy() {
        // The registration check lets onDestroy run even when the activity was never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Every resume reloads the contact when one is known; before that, the method returns
        // without reading config.
        if (contact != null) {
            contactLoader.fetchByName(new ContactDetailCallback(this, 0), contact.getId());
        }
        if (contact == null) return;

        // Compared against previousSettings so tabs are rebuilt only when the saved module
        // settings differ.
        ModuleConfig config = AppPreferences.getContactDetailSetting(getApplicationContext());

        // The tabs are rebuilt when there is no previous config, when exactly one list is null, or
        // when the lists differ in length or at any position. The same modules in a new order
        // count as a change, and so does a change to the enabled flag.
        boolean configChanged = false;
        if (previousSettings == null) {
            configChanged = true;
        } else {
            List<String> oldList = previousSettings.modules;
            List<String> newList = config.modules;

            if (previousSettings.enabled != config.enabled) {
                configChanged = true;
            } else if (oldList == null || newList == null) {
                // Both null counts as unchanged; exactly one null counts as changed.
                configChanged = oldList != newList;
            } else if (oldList.size() != newList.size()) {
                configChanged = true;
            } else {
                for (int i = 0; i < oldList.size(); i++) {
                    if (!oldList.get(i).equals(newList.get(i))) {
                        configChanged = true;
                        break;
                    }
                }
            }
        }

        if (!configChanged) {
            return;
        }

        // Stored before setupTabs because setupTabs and shouldShowRawName read previousSettings.
        previousSettings = config;
        setupTabs();
    }

    public final boolean shouldShowRawName() {
        ModuleConfig config = previousSettings;
        // False until a config has been applied by onResume.
        return config != null && config.enabled;
    }

    public final void bindDebouncedClick(TextView tvTitle, int action) {
        // Clicks are taken on the title's parent view; throttleFirst lets the first click through
        // and drops further clicks for 300 ms.
        HabitUtils.clicks((ViewGroup) tvTitle.getParent())
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new u_2(this, action, 8));
    }

    /** The contact reloaded (ContactDetailCallback kind 1): header, key-value rows, social accounts and tabs again. */
    public final void updateHeader() {
        // updateHeader, updateBasicInfo, updateExtraInfo and updateRelations each run one loader
        // step: header, key-value rows, social accounts and tabs.
        bindContact();
    }

    public final void updateBasicInfo() {
        loadItems();
    }

    public final void updateExtraInfo() {
        loadSocialAccounts();
    }

    public final void updateRelations() {
        setupTabs();
    }

    /** The pages that have data, in the given order (SwitchTask kind 4 hands them to ActivityConsumer). */
    public static List buildAvailablePages(List pages, Map map) {
        // Raw-typed wrapper around filterEnabledKeys; its result keeps the given order and is
        // never null.
        return filterEnabledKeys(pages, map);
    }

    public final void showKvDialog(CodeNamePair item) {
        // A null item means a new pair (title "添加键值对"); otherwise the existing pair is edited.
        String title = item == null ? "添加键值对" : "编辑键值对";
        ContactKvInputPop popup = new ContactKvInputPop(this, title, item);
        // The OK button is throttled to one action per 300 ms and hands the popup and this save
        // callback to PopActionListener kind 11.
        ContactDetailParams saveCallback = new ContactDetailParams(this, item);
        HabitUtils.clicks(popup.findViewById(R.id.tv_ok))
                .throttleFirst(300L, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener(popup, saveCallback, 11));
        // A delete button is wired only for an existing pair, using PopActionListener kind 12 with
        // its own callback instance.
        if (item != null) {
            ContactDetailParams deleteCallback = new ContactDetailParams(this, item);
            HabitUtils.clicks(popup.deleteView)
                    .throttleFirst(300L, TimeUnit.MILLISECONDS)
                    .subscribe(new PopActionListener(popup, deleteCallback, 12));
        }
        popup.showPopupWindow();
    }

    public static void startActivityById(Activity activity, String id) {
        // No force_local extra is added, so onCreate reads false for it.
        Intent intent = IntentBuilder.build(activity, ContactDetailActivity.class, "contact_id", id);
        intent.putExtra("tab_index", DEFAULT_TAB);
        activity.startActivity(intent);
    }

    public static void startActivityForContact(Activity activity, ContactBean contact, int tabIndex, boolean forceLocal) {
        Intent intent = new Intent(activity, ContactDetailActivity.class);
        // contact must be non-null here; a null id would make onCreate finish at once.
        intent.putExtra("contact_id", contact.getId());
        intent.putExtra("tab_index", tabIndex);
        intent.putExtra("force_local", forceLocal);
        activity.startActivity(intent);
    }
}
