/*
 * Shows a note as rendered Markdown blocks and switches between a browse mode (the rendered list)
 * and an edit mode (a raw text editor with a toolbar). onCreate binds the views, attaches
 * throttled click handlers, resolves the current date and title from the launching intent, then
 * loads the note list and the month heatmap through the repository. Every save passes through
 * saveNote, which snapshots the note, title and content, raises pendingSaves and appends a task to
 * taskQueue; performSave then inserts a new record when there is no current note and updates the
 * existing one otherwise. EventBus date events and activity results change currentTitle,
 * currentDate and the editor text, then reload or save.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MarkdownAdapter;
import app.adapter.MultiItemAdapter;
import app.callbacks.MultiActionCallback;
import app.cloud2.NoteCloudService;
import app.cloud2.PendingCallback;
import app.disposal.HabitUtils;
import app.dispatch.ProgressUpdate;
import app.holder.ContactDetailBinding;
import text.IntentBuilder;
import model.DateEvent;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.cloud2.ResultCallback;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CodeLabel;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.ToggleOption;
import com.quasavik.mylibrary.bean.message.OneDayYearEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.GetTextPop;
import com.quasavik.mylibrary.pop.MarkdownSearchBottomPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.MarkdownUtils;
import com.quasavik.mylibrary.utils.SearchUrlResolver;
import com.quasavik.mylibrary.widget.HeatMapView4;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Most shared state is held in public fields so that the numbered handler and callback classes
 * built with `this` can read and change it.
 */
public class MarkdownTestActivity extends AppCompatActivity {
    public static final int ZERO = 0;

    public ContactDetailBinding binding;
    public MarkdownAdapter noteAdapter;
    /**
     * Holds the outline entries; onOutlineItemClick reads an OutlineItem from it by position.
     */
    public final MultiItemAdapter recentItems = new MultiItemAdapter(20);
    /**
     * Backs the second RecyclerView; item clicks go to MarkdownTestActionHandler and long clicks
     * go to MarkdownTestListener.
     */
    public com.quasavik.mylibrary.activity.MultiItemAdapter linkAdapter;
    /**
     * Kept in hyphenated form (four-digit year, two-digit month, two-digit day), while
     * currentTitle holds the same date as YYYY年MM月DD日 or a free-form title.
     */
    public String currentDate;
    /**
     * True while the raw editor is shown; onBackPressed and onStop use it to decide whether to
     * save.
     */
    public boolean editing = false;

    /**
     * Set before a note-link picker is opened; the 1002 result uses its label as the link text and
     * then clears it.
     */
    public ToggleOption pendingLinkNote;
    /**
     * Link text kept for the 27149 result, which clears it after use.
     */
    public String pendingTitle;
    /**
     * Null means the current text has no stored record yet, so performSave takes the insert
     * branch.
     */
    public NoteBean currentNote;
    public NoteCloudService repository;
    /**
     * saveNote appends a PendingCallback to this on every save, and performSave receives it again.
     */
    public final androidx.media3.exoplayer.b_2 taskQueue = new androidx.media3.exoplayer.b_2(new MarkdownActionHandler(this, 0));
    public final HashMap cacheMap = new HashMap<>();
    /**
     * While this is true, saveNote returns at once without queueing anything, so its onSaved
     * runnable is never run.
     */
    public boolean saving;
    /**
     * Raised by one for each queued save; updateProgress shows the progress view while it is above
     * zero.
     */
    public int pendingSaves;
    public String currentTitle;
    /**
     * Null when no folder is picked; the import code then passes -1 as the folder code.
     */
    public CodeLabel currentFolder;


    // region ==================== Lifecycle ====================
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning here, before EventBus registration, is the reason onDestroy checks
        // isRegistered before it unregisters.
        if (AppUtils.tryLaunchLock(this, "personalNote")) return;
        EventBus.getDefault().register(this);
        com.gyf.immersionbar.ImmersionBar bar = com.gyf.immersionbar.ImmersionBar.with(this);
        // Dark status-bar icons are used only in day mode, so they stay readable on the gray bar.
        bar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        bar.statusBarColor(R.color.color_gray);
        bar.init();

        // Inflated with no parent and attached later through setContentView; the root is cast to
        // FrameLayout when the binding is built.
        View root = getLayoutInflater().inflate(R.layout.activity_markdown_test, null, false);
        // Holds the id of the lookup being tried, so the exception after the block names the view
        // that was not found.
        int missingId;
        // Any failed lookup leaves this labeled block and falls through to the throw; the normal
        // path ends with the return inside it.
        bindViews:
        {
            missingId = R.id.drawer_layout;
            DrawerLayout drawerLayout = (DrawerLayout) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (drawerLayout == null) break bindViews;
            missingId = R.id.et_content;
            EditText etContent = (EditText) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (etContent == null) break bindViews;
            missingId = R.id.heat_map;
            HeatMapView4 heatMap = (HeatMapView4) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (heatMap == null) break bindViews;
            missingId = R.id.iv_back;
            ImageView ivBack = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (ivBack == null) break bindViews;
            missingId = R.id.iv_block_quote;
            ImageView ivBlockQuote = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (ivBlockQuote == null) break bindViews;
            missingId = R.id.iv_bullet_list;
            ImageView ivBulletList = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (ivBulletList == null) break bindViews;
            missingId = R.id.iv_close;
            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (ivClose == null) break bindViews;
            missingId = R.id.iv_dividing_line;
            ImageView ivDividingLine = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (ivDividingLine == null) break bindViews;
            missingId = R.id.iv_edit;
            ImageView ivEdit = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (ivEdit == null) break bindViews;
            missingId = R.id.iv_image;
            ImageView ivImage = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (ivImage == null) break bindViews;
            missingId = R.id.iv_import;
            ImageView ivImport = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (ivImport == null) break bindViews;
            missingId = R.id.iv_more;
            ImageView ivMore = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (ivMore == null) break bindViews;
            missingId = R.id.iv_ordered_list;
            ImageView ivOrderedList = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (ivOrderedList == null) break bindViews;
            missingId = R.id.iv_outline;
            ImageView ivOutline = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (ivOutline == null) break bindViews;
            missingId = R.id.iv_search;
            ImageView ivSearch = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (ivSearch == null) break bindViews;
            missingId = R.id.iv_temp;
            ImageView ivTemp = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (ivTemp == null) break bindViews;
            missingId = R.id.iv_text;
            ImageView ivText = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (ivText == null) break bindViews;
            missingId = R.id.iv_todo;
            ImageView ivTodo = (ImageView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (ivTodo == null) break bindViews;
            missingId = R.id.left_drawer;
            LinearLayout leftDrawer = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (leftDrawer == null) break bindViews;
            missingId = R.id.ll_date_heatmap;
            LinearLayout llDateHeatmap = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (llDateHeatmap == null) break bindViews;
            missingId = R.id.ll_edit;
            LinearLayout llEdit = (LinearLayout) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (llEdit == null) break bindViews;
            missingId = R.id.progress_save;
            ProgressBar progressSave = (ProgressBar) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (progressSave == null) break bindViews;
            missingId = R.id.rcf_back;
            RoundedCornerFrameLayout rcfBack = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (rcfBack == null) break bindViews;
            missingId = R.id.rcf_browse_menu;
            RoundedCornerFrameLayout rcfBrowseMenu = (RoundedCornerFrameLayout) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (rcfBrowseMenu == null) break bindViews;
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (recyclerView == null) break bindViews;
            missingId = R.id.rv_notes;
            RecyclerView rvNotes = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (rvNotes == null) break bindViews;
            missingId = R.id.tv_add_note;
            TextView tvAddNote = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (tvAddNote == null) break bindViews;
            missingId = R.id.tv_category;
            TextView tvCategory = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (tvCategory == null) break bindViews;
            missingId = R.id.tv_date;
            TextView tvDate = (TextView) org.slf4j.helpers.g_2.findDescendantById(root, missingId);
            if (tvDate == null) break bindViews;

            // The arguments are positional, so the binding field that later stands for each view
            // follows the constructor's order and not these local names.
            binding = new ContactDetailBinding((FrameLayout) root, drawerLayout, etContent, heatMap,
                    ivBack, ivBlockQuote, ivBulletList, ivClose, ivDividingLine,
                    ivEdit, ivImage, ivImport, ivMore, ivOrderedList,
                    ivOutline, ivSearch, ivTemp, ivText, ivTodo,
                    leftDrawer, llDateHeatmap, llEdit, progressSave, rcfBack,
                    rcfBrowseMenu, recyclerView, rvNotes, tvAddNote, tvCategory,
                    tvDate);
            setContentView(root);

            // 渲染后的 Markdown 内容列表
            ((RecyclerView) binding.tvIntimacyValue).setLayoutManager(new LinearLayoutManager(this));
            // Child clicks on iv_select and iv_cover go to MarkdownTestCallback; a click on a
            // whole item goes to ImportCallback.
            noteAdapter = new MarkdownAdapter();
            noteAdapter.addChildClickViewIds(R.id.iv_select, R.id.iv_cover);
            noteAdapter.setOnItemChildClickListener(new MarkdownTestCallback(this));
            noteAdapter.setOnItemClickListener(new ImportCallback(this, 18));

            // 将标题区作为头部加入列表
            View header = LayoutInflater.from(this).inflate(R.layout.header_markdown_test_title, (RecyclerView) binding.tvIntimacyValue, false);
            // These header views must be set before refreshList and bindHeader run, because both
            // write to them.
            headerTitle = header.findViewById(R.id.tv_header_title);
            headerCategory = header.findViewById(R.id.tv_header_category);
            headerAuthor = header.findViewById(R.id.tv_header_author);
            headerCreateTime = header.findViewById(R.id.tv_header_create_time);
            headerSepCategory = header.findViewById(R.id.tv_header_sep_category);
            headerSepAuthor = header.findViewById(R.id.tv_header_sep_author);
            // The header takes adapter position 0, and scrollToLine adds one to cover it.
            noteAdapter.addHeaderView(header);
            // throttleFirst lets only the first click in each 300 ms window through, so a double
            // tap runs the action once.
            HabitUtils.clicks(headerTitle).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MarkdownActionHandler(this, 19));
            HabitUtils.clicks(headerCategory).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MarkdownActionHandler(this, 20));

            View footer = LayoutInflater.from(this).inflate(R.layout.footer_markdown_test, (RecyclerView) binding.tvIntimacyValue, false);
            noteAdapter.addFooterView(footer);

            ((RecyclerView) binding.tvIntimacyValue).setAdapter(noteAdapter);

            ((RecyclerView) binding.vHeaderScrim).setLayoutManager(new LinearLayoutManager(this));
            linkAdapter = new com.quasavik.mylibrary.activity.MultiItemAdapter(0);
            linkAdapter.setOnItemClickListener(new MarkdownTestActionHandler(this));
            linkAdapter.setOnItemLongClickListener(new MarkdownTestListener(this, 1));
            ((RecyclerView) binding.vHeaderScrim).setAdapter(linkAdapter);

            // The toolbar subscriptions differ only in the integer given to MarkdownActionHandler,
            // so each view needs its own distinct value.
            HabitUtils.clicks(binding.tvImportanceValue).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MarkdownActionHandler(this, 1));
            HabitUtils.clicks(binding.tvDescription).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MarkdownActionHandler(this, 10));
            HabitUtils.clicks(binding.rvSocial).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MarkdownActionHandler(this, 11));
            HabitUtils.clicks(binding.tvFavorabilityRank).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MarkdownActionHandler(this, 12));
            HabitUtils.clicks(binding.ivMore).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MarkdownActionHandler(this, 13));
            HabitUtils.clicks(binding.tvRelationship).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MarkdownActionHandler(this, 14));
            HabitUtils.clicks(binding.tvFavorabilityValue).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MarkdownActionHandler(this, 15));
            HabitUtils.clicks(binding.collapsingToolbar).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MarkdownActionHandler(this, 16));
            HabitUtils.clicks(binding.ivContact).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MarkdownActionHandler(this, 17));
            HabitUtils.clicks(binding.toolbar).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MarkdownActionHandler(this, 18));
            HabitUtils.clicks(binding.tvName).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MarkdownActionHandler(this, 2));
            HabitUtils.clicks(binding.rvKv).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MarkdownActionHandler(this, 3));
            HabitUtils.clicks(binding.ivHeaderBg).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MarkdownActionHandler(this, 4));
            HabitUtils.clicks(binding.ivAvatarSmall).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MarkdownActionHandler(this, 5));
            HabitUtils.clicks(binding.ivBack).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MarkdownActionHandler(this, 6));
            HabitUtils.clicks(binding.tabLayout).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MarkdownActionHandler(this, 7));
            HabitUtils.clicks(binding.viewPager).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MarkdownActionHandler(this, 8));
            HabitUtils.clicks(binding.tvTitle).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MarkdownActionHandler(this, 9));

            // The repository must exist before the category, note and heatmap queries below it.
            repository = app.data2.AppDataUtils.createNoteRepository(this);
            // 按传入的 edit_title 定位目标日期，默认今天
            currentDate = AppUtils.todayDate();
            binding.tvFavorabilityValue.setText(currentDate);
            currentTitle = formatDateTitle(currentDate);

            // 传入的标题直接作为当前笔记标题
            Intent intent = getIntent();
            // A passed title replaces the date-derived title even when it is not a date.
            String editTitle = intent.getStringExtra("edit_title");
            boolean hasEditTitle = !TextUtils.isEmpty(editTitle);
            if (hasEditTitle) {
                currentTitle = editTitle;
                // 如果是日期格式，同步当前日期
                String normalized = editTitle.replace("年", "-").replace("月", "-").replace("日", "");
                if (normalized.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    currentDate = normalized;
                    binding.tvFavorabilityValue.setText(currentDate);
                }
            }

            // Asks for the "日记" category and passes the result to MarkdownTestActionHandler.
            repository.createNoteCategory(new MarkdownTestActionHandler(this), "日记");
            // currentFolder is still null at this point, so the add view is made visible.
            updateAddButton();

            refreshList();
            // auto_edit counts as true when the extra is missing; edit mode is entered only when a
            // title was passed.
            if (hasEditTitle && intent.getBooleanExtra("auto_edit", true)) enterEditMode();
            loadMonthHeatmap();
            return;
        }
        // The resource name of missingId makes the message show which layout view is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * Turns YYYY-MM-DD into YYYY年MM月DD日 by splitting on hyphens. Null, or any text that is not
     * exactly two hyphens around digit groups of 4, 2 and 2, comes back unchanged.
     */
    public static String formatDateTitle(String date) {
        if (date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")) return date;
        String[] parts = date.split("-");
        return parts[0] + "年" + parts[1] + "月" + parts[2] + "日";
    }

    /**
     * The title goes in as edit_title and the flag as auto_edit; onCreate reads both.
     */
    public static void start(Activity activity, String editTitle, boolean autoEdit) {
        Intent intent = IntentBuilder.newIntent(activity, MarkdownTestActivity.class, "edit_title", editTitle);
        intent.putExtra("auto_edit", autoEdit);
        activity.startActivity(intent);
    }

    // region ==================== UI State ====================
    public final void switchToBrowse() {
        // Clears the flag first and hides the keyboard before the editor panel is hidden.
        editing = false;
        hideKeyboard();
        binding.llImportance.setVisibility(View.GONE);

        String text = app.dispatch.UiHelper.getTrimmedText((EditText) binding.ivSetting);
        // Drops a leading front-matter block: "---\nauthor: X\n---\n# Hi" renders as "# Hi". If
        // there is no closing "---" after index 3, the whole text is rendered.
        if (text.startsWith("---")) {
            int end = text.indexOf("---", 3);
            if (end != -1) text = text.substring(end + 3).trim();
        }
        // The rendered list is fully replaced from the editor text, so it always shows what was
        // last typed.
        ArrayList blocks = MarkdownUtils.parseMarkdown(text);
        noteAdapter.setList(blocks);

        com.gyf.immersionbar.ImmersionBar bar = com.gyf.immersionbar.ImmersionBar.with(this);
        bar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        bar.statusBarColor(R.color.color_gray);
        bar.init();

        // Every switch to browse mode queues a save, with no completion action.
        saveNote(null);
    }

    // endregion

    // region ==================== Save ====================
    public final void saveNote(Runnable onSaved) {
        if (saving) return;
        String content = app.dispatch.UiHelper.getTrimmedText((EditText) binding.ivSetting);
        // Passes the note, title and content as they are at this call, so later typing is not part
        // of this save.
        RecordingController snapshot = new RecordingController(currentNote, currentTitle, content);
        // The counter is raised before enqueuing, so the progress view shows even while earlier
        // saves are still running.
        pendingSaves++;
        updateProgress();
        // The save task and its completion runnable (which carries onSaved) are paired into one
        // PendingCallback in the queue.
        MultiActionListener task = new MultiActionListener(this, snapshot, 3);
        DeferredTaskRunnable done = new DeferredTaskRunnable(this, onSaved, 14);
        androidx.media3.exoplayer.b_2 queue = taskQueue;
        ((ArrayDeque) queue.c).add(new PendingCallback(task, done));
        queue.g();
    }

    // endregion

    // region ==================== Save Queue ====================
    public final void performSave(RecordingController snapshot, int folderCode, androidx.media3.exoplayer.b_2 queue) {
        // payload, value and target hold the note, title and content, in the order saveNote passed
        // them to the constructor.
        NoteBean note = (NoteBean) snapshot.payload;
        Object content = snapshot.target;
        // With no record, a new one is submitted with title, content and folder code. Otherwise
        // only the content is updated by id, and the title is not sent.
        if (note == null) {
            repository.submitNoteRecord((String) snapshot.value, (String) content, folderCode, new MarkdownLoadCallback(1, queue, snapshot, this));
        } else {
            repository.updateNoteContent(note.id, (String) content, new MarkdownLoadCallback(2, queue, snapshot, this));
        }
    }

    // endregion

    // region ==================== Notes ====================
    public final void refreshList() {
        // The resolver cache is cleared before each reload so entries from the previous note are
        // not reused.
        SearchUrlResolver.cache.clear();
        ((RecyclerView) binding.tvIntimacyValue).scrollToPosition(0);
        headerTitle.setText(currentTitle);
        String title = currentTitle;
        // The editor text goes to the callback together with the title that is used as the query
        // key.
        String content = ((TextView) binding.ivSetting).getText().toString();
        repository.queryNotesByContent(new MarkdownLoadCallback2(0, this, title, content), title);
    }

    /** 按当前标题的年月前缀查询 */
    public final void loadMonthHeatmap() {
        // Needs at least seven characters; the first seven of YYYY年MM月DD日 are YYYY年MM, which is
        // the month key. Shorter titles skip the heatmap.
        if (TextUtils.isEmpty(currentTitle) || currentTitle.length() < 7) return;
        String monthKey = currentTitle.substring(0, 7);
        repository.addNoteFolder(new MarkdownTestListener(this, 2), monthKey);
    }

    /** A folder was picked (currentFolder): its notes are listed. */
    public final void openFolder() {
        refreshFolder();
    }

    public final void refreshFolder() {
        CodeLabel folder = currentFolder;
        // Does nothing when no folder is picked.
        if (folder == null) return;
        repository.queryFolder(folder.code, new MarkdownTestCallback(this));
    }

    // endregion

    // region ==================== Edit ====================
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the editor view, the view that holds the keyboard.
        if (imm != null) imm.hideSoftInputFromWindow(binding.ivSetting.getWindowToken(), 0);
    }

    public final void insertLink(String title, String url) {
        // A link needs both text and target; if either is empty, nothing is inserted.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) return;
        int start = ((EditText) binding.ivSetting).getSelectionStart();
        Editable editable = ((EditText) binding.ivSetting).getText();
        String text = editable.toString();
        String prefix = "";
        if (!TextUtils.isEmpty(text)) {
            // Keeps the link in its own paragraph. Empty text gets no prefix, a cursor after
            // "\n\n" gets none, a cursor after a single "\n" gets "\n", and any other position,
            // including 0 in non-empty text, gets "\n\n".
            if (start <= 1 || !text.substring(start - 2, start).equals("\n\n")) {
                if (start <= 0 || text.charAt(start - 1) != '\n') {
                    prefix = "\n\n";
                } else {
                    prefix = "\n";
                }
            }
        }
        // The link is inserted at the cursor as @[title](url), then the editor takes focus again.
        editable.insert(start, prefix + "@[" + title + "](" + url + ")");
        focusEditor();
    }

    // endregion

    // region ==================== Scroll / Focus ====================
    public final void scrollToLine(int line) {
        LinearLayoutManager lm = (LinearLayoutManager) ((RecyclerView) binding.tvIntimacyValue).getLayoutManager();
        if (lm != null) {
            int offset = noteAdapter.hasHeaderLayout() ? 1 : 0;
            lm.scrollToPositionWithOffset(Math.max(0, line + offset - 2), 0);
        }
    }

    /** The outline entry at position (recentItems, filled when the outline opens): the note scrolls to its heading. */
    public final void onOutlineItemClick(int position) {
        scrollToLine(((app.adapter.OutlineItem) recentItems.getData().get(position)).line);
    }

    public final void focusEditor() {
        binding.ivSetting.requestFocus();
        // The runnable is posted to the editor's message queue, so it runs on the UI thread after
        // requestFocus has taken effect.
        binding.ivSetting.post(new MarkdownInputTask(this, 1));
    }

    // endregion

    // region ==================== Search ====================
    public final void showSearch(String initialKeyword) {
        // The popup searches the blocks the adapter holds now, so it reflects the last browse
        // render and not unsaved typing.
        MarkdownSearchBottomPop pop = new MarkdownSearchBottomPop(this, noteAdapter.getData(), new MarkdownActionHandler(this, 21));
        pop.initialKeyword = initialKeyword;
        // A fresh builder's options with autoOpenSoftInput set, so the keyboard opens together
        // with the popup.
        PopupInfo options = new XPopup.Builder().popupInfo;
        options.autoOpenSoftInput = true;
        pop.popupInfo = options;
        pop.show();
    }

    // endregion

    // region ==================== Edit button ====================
    public final void enterEditMode() {
        editing = true;
        binding.llImportance.setVisibility(View.VISIBLE);
        com.gyf.immersionbar.ImmersionBar bar = com.gyf.immersionbar.ImmersionBar.with(this);
        bar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        // Edit mode uses a different status-bar color from browse mode; switchToBrowse sets the
        // gray back.
        bar.statusBarColor(R.color.color_bg_2);
        bar.init();
        focusEditor();
    }

    // endregion

    // region ==================== Infra ====================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DateEvent event) {
        // The event's date is used as the title as it is, and currentDate is derived by turning 年
        // and 月 into hyphens and removing 日.
        currentTitle = event.date;
        currentDate = currentTitle.replace("年", "-").replace("月", "-").replace("日", "");
        refreshList();
        enterEditMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OneDayYearEventBean event) {
        String date = event.getDate();
        // Compares the YYYY-MM prefixes, so moving within the same month skips the heatmap reload.
        // Both dates must have at least seven characters, or substring throws.
        boolean monthChanged = !date.substring(0, 7).equals(currentDate.substring(0, 7));
        currentDate = date;
        binding.tvFavorabilityValue.setText(currentDate);
        currentTitle = formatDateTitle(currentDate);
        refreshList();
        if (monthChanged) loadMonthHeatmap();
        ((DrawerLayout) binding.llScores).closeDrawers();
    }

    // endregion

    // region ==================== Back press ====================
    @Override
    public final void onBackPressed() {
        // In edit mode the first back press only returns to browse mode, which already queues a
        // save.
        if (editing) {
            switchToBrowse();
            return;
        }
        if (editing) switchToBrowse();
        // In browse mode the activity queues a save whose completion runs MarkdownInputTask; if
        // saving is true, nothing is queued and that runnable never runs.
        saveNote(new MarkdownInputTask(this, 0));
    }

    // endregion

    // region ==================== Recent ====================
    public final boolean hasUserSetting(boolean isElectronReader) {
        // True only when the flag is set and a non-empty "userSetting" string is stored.
        return isElectronReader && !TextUtils.isEmpty(com.quasavik.mylibrary.utils.PrefsStore.getInstance(this).prefs.getString("userSetting", ""));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results 1003 and 1004 replace the whole editor text with formatted_content and move the
        // cursor to the end.
        if ((requestCode == 1003 || requestCode == 1004) && resultCode == RESULT_OK && data != null) {
            String formatted = data.getStringExtra("formatted_content");
            if (!TextUtils.isEmpty(formatted)) {
                ((TextView) binding.ivSetting).setText(formatted);
                ((EditText) binding.ivSetting).setSelection(((TextView) binding.ivSetting).getText().length());
            }
        } else if (requestCode == 1005 && resultCode == RESULT_OK && data != null) {
            // A file id of 0 or less, including the missing-extra default of -1, gives an empty
            // URI, so no link is inserted.
            long fileId = data.getLongExtra("resultFileId", -1);
            String fileName = data.getStringExtra("resultFileName");
            String uri = fileId > 0 ? app.store.StringUtils.concat("mylibrary://file_manager?id=", String.valueOf(fileId)) : "";
            if (!TextUtils.isEmpty(uri)) {
                insertLink(fileName, uri);
            }
        } else if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            // The note link is inserted only if a note was pending; pendingLinkNote is cleared
            // after any successful result.
            String deepLink = data.getStringExtra("note_link");
            if (!TextUtils.isEmpty(deepLink) && pendingLinkNote != null) {
                insertLink(pendingLinkNote.label, deepLink);
            }
            pendingLinkNote = null;
        } else if (requestCode == 27149 && resultCode == RESULT_OK && data != null) {
            // insertLink ignores this if pendingTitle is null or empty.
            String deepLink = data.getStringExtra("nq_add_link");
            if (!TextUtils.isEmpty(deepLink)) insertLink(pendingTitle, deepLink);
            pendingTitle = null;
        } else if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            // Result 1001 imports the chosen file as a new note.
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    StringBuilder content = new StringBuilder();
                    // try-with-resources closes both the reader and the stream. readLine strips
                    // \n, \r and \r\n, so each line is rejoined with "\n" alone.
                    try (InputStream inputStream = getContentResolver().openInputStream(uri);
                         BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            content.append(line).append("\n");
                        }
                        reader.close();
                    }
                    // 先保存当前编辑内容再导入
                    if (editing) {
                        switchToBrowse();
                    }
                    saveNote(null);
                    // 提取文件名作为默认标题
                    String filePath = com.quasavik.mylibrary.data.AppDataUtils.getFilePathFromUri(getApplicationContext(), uri);
                    String fileTitle = "";
                    if (!TextUtils.isEmpty(filePath)) {
                        int i = filePath.lastIndexOf('/');
                        if (i != -1) fileTitle = filePath.substring(i + 1);
                        else fileTitle = filePath;
                        i = fileTitle.lastIndexOf('.');
                        if (i != -1) fileTitle = fileTitle.substring(0, i);
                    }
                    String importContent = content.toString().trim();
                    CodeLabel folder = currentFolder;
                    int fc = (folder != null) ? folder.code : -1;
                    // With no usable name, the user is asked for a title; MultiActionCallback
                    // receives the content and folder code, and this branch returns without
                    // applying the import.
                    if (TextUtils.isEmpty(fileTitle)) {
                        // 文件名为空，弹出输入框
                        GetTextPop pop = new GetTextPop(this, "输入文章名");
                        pop.setOkListener(new MultiActionCallback(this, importContent, fc, 8));
                        pop.setPopupGravity(Gravity.CENTER);
                        pop.showPopupWindow();
                        return;
                    }
                    applyImportedNote(fc, fileTitle, importContent);
                } catch (Exception e) {
                    AppDataUtils.showLongToast(this, "导入失败");
                }
            }
        }
    }

    /**
     * currentNote is cleared so the queued save takes performSave's insert branch and does not
     * overwrite the previously open note.
     */
    public final void applyImportedNote(int folderCode, String title, String content) {
        currentTitle = title;
        headerTitle.setText(title);
        currentNote = null;
        ((TextView) binding.ivSetting).setText(content);
        ((EditText) binding.ivSetting).setSelection(((TextView) binding.ivSetting).getText().length());
        enterEditMode();
        // The completion runnable carries the folder code picked at import time.
        saveNote(new ProgressUpdate(this, folderCode, 5));
    }

    public final void updateAddButton() {
        CodeLabel f = currentFolder;
        // Hides the add view only when the current folder's label is "日记"; a null folder shows it.
        boolean diary = f != null && "日记".equals(f.label);
        binding.tvFavorabilityRank.setVisibility(diary ? View.GONE : View.VISIBLE);
    }

    public final void updateProgress() {
        // binding may still be null if a save is requested before onCreate finishes binding.
        if (binding != null) binding.tvImportanceRank.setVisibility(pendingSaves > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onStop() {
        // Saves when the activity goes to the background during editing; when it is finishing, the
        // back-press path has already queued the save.
        if (editing && !isFinishing()) saveNote(null);
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        // Checked because onCreate can return before it registers.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // endregion

    // region ==================== Header ====================
    public TextView headerTitle, headerCategory, headerAuthor, headerCreateTime;
    public TextView headerSepCategory, headerSepAuthor;

    /** 从当前笔记的 front matter 中读取作者，再查询分类后填充头部 */
    public static void loadHeaderInfo(MarkdownTestActivity activity) {
        NoteBean note = activity.currentNote;
        String author = "";
        if (note == null) {
            activity.bindHeader("", "", "");
        } else {
            String content = note.content;
            if (!TextUtils.isEmpty(content) && content.startsWith("---")) {
                int end = content.indexOf("---", 3);
                if (end != -1) {
                    // Scans only the text between the opening "---" and the next "---", and the
                    // first author: line wins.
                    String[] lines = content.substring(3, end).split("\n");
                    for (String line : lines) {
                        String trimmed = line.trim();
                        if (trimmed.startsWith("author:")) {
                            // Skips the seven characters of "author:", so "author:  Someone "
                            // gives "Someone".
                            author = trimmed.substring(7).trim();
                            break;
                        }
                    }
                }
            }
            NoteBean current = activity.currentNote;
            String createTime = current.createTime;
            activity.repository.queryNoteCategory(current.categoryId,
                    new MarkdownLoadCallback2(1, activity, author, createTime));
        }
    }

    /**
     * Shows each non-empty part and adds separators only between visible parts. With a category
     * and a create time but no author, the first separator is hidden and the second is shown.
     */
    public final void bindHeader(String category, String author, String createTime) {
        boolean hasCategory = !TextUtils.isEmpty(category);
        boolean hasAuthor = !TextUtils.isEmpty(author);
        boolean hasCreateTime = !TextUtils.isEmpty(createTime);

        headerCategory.setVisibility(hasCategory ? View.VISIBLE : View.GONE);
        headerCategory.setText(category);

        // 分隔符
        headerSepCategory.setVisibility(hasCategory && hasAuthor ? View.VISIBLE : View.GONE);
        headerAuthor.setVisibility(hasAuthor ? View.VISIBLE : View.GONE);
        headerAuthor.setText(author);

        headerSepAuthor.setVisibility((hasCategory || hasAuthor) && hasCreateTime ? View.VISIBLE : View.GONE);
        headerCreateTime.setVisibility(hasCreateTime ? View.VISIBLE : View.GONE);
        headerCreateTime.setText(createTime);
    }

    // endregion
}
