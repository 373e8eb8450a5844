/*
 * A single handler type for CardNoteActivity, where the integer action picks the behaviour. As an
 * ObjectConsumer, action 0 opens the home popup, action 2 builds the add-select popup, and any
 * other action builds the more popup. As an OnItemClickListener, it sends the tab list back to
 * home. Each built popup gets a fresh handler (action 5 for add-select, action 4 for more), which
 * is passed to its click handlers with indices 0 and 1. handleMenuSelection on that handler then
 * maps the index to the chosen step. The add path can also parse clipboard text into CardNoteBean
 * items and pass them to CardNoteImportActivity.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.QuizQuestionCategoryBean;
import com.quasavik.mylibrary.bean.StringPair;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.fragment.cardnote.CardNoteListFragment;
import com.quasavik.mylibrary.pop.CardNoteAddSelectPop;
import com.quasavik.mylibrary.pop.CardNoteSelectAction;
import com.quasavik.mylibrary.pop.CardNoteMorePop;
import com.quasavik.mylibrary.pop.CardNoteMoreClickHandler;
import com.quasavik.mylibrary.pop.HomeOpenPop;
import com.quasavik.mylibrary.pop.QuizQuestionPop;
import com.quasavik.mylibrary.pop.QuizQuestionClickHandler;
import com.quasavik.mylibrary.pop.QuizQuestionClickListener;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import app.disposal.HabitUtils;
import databinding.ActivityCardNoteAddBinding;
import function.ObjectConsumer;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import razerdp.basepopup.BasePopupWindow;
import io.reactivex.rxjava3.core.Observable;

/** CardNoteActivity 的点击、弹窗菜单与列表点击回调，由 action 区分来源。 */
public final class CardNoteActionHandler implements ObjectConsumer, OnItemClickListener {

    /**
     * Picks the branch in both accept and handleMenuSelection: values 0 and 2 matter to accept,
     * and 4 versus any other value matters to handleMenuSelection.
     */
    public final int action;
    public final CardNoteActivity activity;

    public CardNoteActionHandler(CardNoteActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void accept(Object item) {
        CardNoteActivity activity = this.activity;
        switch (this.action) {
            case 0: {
                BasePopupWindow homeOpenPop = new HomeOpenPop(activity, "cardNote");
                // 80 is Android's Gravity.BOTTOM value.
                homeOpenPop.setPopupGravity(80);
                homeOpenPop.showPopupWindow((TextView) activity.viewBinding.g);
                break;
            }
            case 2: {
                // Action 5 is not 4, so this handler's handleMenuSelection takes the add branch:
                // index 0 is manual add, and any other index is clipboard import.
                CardNoteActionHandler callback2 = new CardNoteActionHandler(activity, 5);
                CardNoteAddSelectPop addSelectPop = new CardNoteAddSelectPop(activity);
                addSelectPop.setContentView(R.layout.pop_card_note_add_select);
                Observable addClicks = HabitUtils.clicks(addSelectPop.findViewById(R.id.tv_add));
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                // throttleFirst passes the first click and drops further clicks for 300 ms, so a
                // double tap gives one callback.
                addClicks.throttleFirst(300L, timeUnit).subscribe(new CardNoteSelectAction(addSelectPop, callback2, 0));
                HabitUtils.clicks(addSelectPop.findViewById(R.id.tv_import_weread)).throttleFirst(300L, timeUnit)
                        .subscribe(new CardNoteSelectAction(addSelectPop, callback2, 1));
                // 48 is Android's Gravity.TOP value.
                addSelectPop.setPopupGravity(48);
                addSelectPop.showPopupWindow((RoundedCornerFrameLayout) activity.viewBinding.e);
                break;
            }
            // Reached for action 1, 3 or any value other than 0 and 2.
            default: {
                // Action 4 routes this handler's handleMenuSelection to the more branch: index 0
                // opens settings, and index 1 opens the quiz list.
                CardNoteActionHandler callback3 = new CardNoteActionHandler(activity, 4);
                CardNoteMorePop menu = new CardNoteMorePop(activity);
                menu.setContentView(R.layout.pop_card_note_more);
                Observable settingClicks = HabitUtils.clicks(menu.findViewById(R.id.tv_setting));
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                settingClicks.throttleFirst(300L, timeUnit).subscribe(new CardNoteMoreClickHandler(menu, callback3, 0));
                HabitUtils.clicks(menu.findViewById(R.id.tv_quiz)).throttleFirst(300L, timeUnit)
                        .subscribe(new CardNoteMoreClickHandler(menu, callback3, 1));
                menu.showPopupWindow((ImageView) activity.viewBinding.d);
                break;
            }
        }
    }

    /**
     * Clicking any tab other than "home" returns to home unless the activity is already there; a
     * null pair or the home tab itself does nothing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int index) {
        CardNoteActivity activity = this.activity;
        StringPair pair = (StringPair) activity.tabAdapter.getData().get(index);
        if (pair == null) {
            return;
        }
        String tab = pair.first;
        if ("home".equals(tab) || activity.atHome) {
            return;
        }
        activity.showHome();
    }


    /**
     * Runs the entry chosen in a popup; what the index means depends on the branch this handler's
     * action selects. In the more branch, an index other than 0 or 1 does nothing.
     */
    public void handleMenuSelection(int index) {
        CardNoteActivity activity = this.activity;
        switch (this.action) {
            case 4:
                // 更多菜单的回调：0 设置 1 问答题目
                if (index == 0) {
                    activity.startActivity(new Intent(activity, CardNoteSettingActivity.class));
                } else if (index == 1) {
                    // The quiz popup is built on the application context, and its adapter, data
                    // and click handlers are all attached before it is shown.
                    Context applicationContext = activity.getApplicationContext();
                    UiCallback callback = new UiCallback(activity, 26);
                    QuizQuestionPop pop = new QuizQuestionPop(applicationContext);
                    pop.setContentView(R.layout.pop_quiz_question);
                    pop.callback = callback;
                    Observable closeClicks = HabitUtils.clicks(pop.findViewById(R.id.iv_close));
                    TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                    closeClicks.throttleFirst(300L, timeUnit).subscribe(new QuizQuestionClickHandler(pop, 0));
                    HabitUtils.clicks(pop.findViewById(R.id.rcf_data)).throttleFirst(300L, timeUnit)
                            .subscribe(new QuizQuestionClickHandler(pop, 1));
                    RecyclerView recyclerView = (RecyclerView) pop.findViewById(R.id.recycler_view);
                    recyclerView.setLayoutManager(new LinearLayoutManager(applicationContext));
                    // The same adapter instance is used below as typedAdapter, itemAdapter and
                    // childAdapter.
                    app.adapter.MultiItemAdapter typedAdapter = (app.adapter.MultiItemAdapter) (pop.adapter = new app.adapter.MultiItemAdapter(24));
                    Activity popActivity = pop.getContext();
                    ArrayList<QuizQuestionCategoryBean> categories = new ArrayList<>();
                    // Declared outside the try so that finally can close whichever of the three
                    // was opened before a failure.
                    SQLiteOpenHelper helper = null;
                    SQLiteDatabase database = null;
                    Cursor cursor = null;
                    try {
                        helper = new AppDatabaseHelper(popActivity);
                        database = helper.getReadableDatabase();
                        // Reads every quiz_question row, newest create_time first, and maps each
                        // one to a QuizQuestionCategoryBean in column order.
                        cursor = database.query("quiz_question",
                                new String[]{"id", "name", "data", "attr", "create_time"},
                                null, null, null, null, "create_time DESC");
                        while (cursor != null && cursor.moveToNext()) {
                            String id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
                            String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                            String data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
                            String attr = cursor.getString(cursor.getColumnIndexOrThrow("attr"));
                            String createTime = cursor.getString(cursor.getColumnIndexOrThrow("create_time"));
                            categories.add(new QuizQuestionCategoryBean(id, name, data, attr, createTime));
                        }
                    } catch (Exception ignored) {
                        // 读取失败时保留已读出的记录
                    } finally {
                        // Closed in the reverse order of opening.
                        if (cursor != null) {
                            cursor.close();
                        }
                        if (database != null) {
                            database.close();
                        }
                        if (helper != null) {
                            helper.close();
                        }
                    }
                    // Set even when the read failed, so the popup still opens, possibly with an
                    // empty or partial list.
                    typedAdapter.setList(categories);
                    BaseQuickAdapter itemAdapter = pop.adapter;
                    itemAdapter.setOnItemClickListener(new QuizQuestionClickListener(pop));
                    // iv_delete is registered as a child-click id before the child listener is
                    // set; both item clicks and child clicks go to a QuizQuestionClickListener on
                    // the popup.
                    itemAdapter.addChildClickViewIds(R.id.iv_delete);
                    BaseQuickAdapter childAdapter = pop.adapter;
                    childAdapter.setOnItemChildClickListener(new QuizQuestionClickListener(pop));
                    recyclerView.setAdapter(childAdapter);
                    pop.showPopupWindow();
                }
                break;
            default:
                // 「添加」弹窗的回调：0 手动添加 其他 从剪切板导入微信读书笔记
                String expectName = "";
                String idea = "";
                String expectId = "";
                // Index 0 prefills the add screen from the current list fragment: the author text
                // becomes expectId, the source text becomes expectName, and the page text becomes
                // idea. Each value is empty when the fragment or its binding is null.
                if (index == 0) {
                    CardNoteListFragment fragment = activity.currentFragment;
                    if (fragment != null) {
                        expectId = fragment.binding != null ? fragment.binding.tvAuthor.getText().toString() : "";
                        ActivityCardNoteAddBinding binding = activity.currentFragment.binding;
                        expectName = binding != null ? binding.tvSource.getText().toString() : "";
                        ActivityCardNoteAddBinding binding2 = activity.currentFragment.binding;
                        idea = binding2 != null ? binding2.tvPage.getText().toString() : "";
                    }
                    CardNoteAddActivity.start(activity, expectId, expectName, idea);
                } else {
                    // Any other index imports from the clipboard; each early break leaves the
                    // switch after a toast.
                    ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboardManager == null || !clipboardManager.hasPrimaryClip()) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "剪切板没有内容");
                        break;
                    }
                    ClipData clipData = clipboardManager.getPrimaryClip();
                    // Only the text of the first clip item is read.
                    if (clipData == null || clipData.getItemCount() == 0 || clipData.getItemAt(0) == null || clipData.getItemAt(0).getText() == null) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "剪切板没有可识别的文本");
                        break;
                    }
                    String importData = clipData.getItemAt(0).getText().toString();
                    String title = "";
                    String idea2 = "";
                    ArrayList<CardNoteBean> list = null;
                    if (!TextUtils.isEmpty(importData)) {
                        // CRLF line endings are turned into \n before splitting, and trim drops
                        // outer blank lines.
                        String normalized = importData.replace("\r\n", "\n").trim();
                        // Text without the marker string skips parsing and ends in the no-match
                        // toast below.
                        if (!TextUtils.isEmpty(normalized) && normalized.contains("微信读书")) {
                            // Splitting on blank lines and then on each newline, while dropping
                            // empty trimmed lines, leaves every non-blank line in order.
                            String[] blocks = normalized.split("\\n\\s*\\n+");
                            ArrayList<String> lines = new ArrayList<>();
                            for (String block : blocks) {
                                for (String line : block.split("\\n")) {
                                    String trimmed = line.trim();
                                    if (!TextUtils.isEmpty(trimmed)) {
                                        lines.add(trimmed);
                                    }
                                }
                            }
                            // At least five non-blank lines are needed; with fewer, list stays
                            // null.
                            if (lines.size() >= 5) {
                                title = lines.get(0);
                                if (title.startsWith("《") && title.endsWith("》")) {
                                    title = title.substring(1, title.length() - 1).trim();
                                }
                                idea2 = lines.get(1).trim();
                                if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(idea2)) {
                                    ArrayList<CardNoteBean> res = new ArrayList<>();
                                    String unit = "";
                                    // Matches whole count lines such as "12个笔记", which are
                                    // skipped.
                                    Pattern counterPattern = Pattern.compile("^\\d+个笔记$");
                                    for (int i = 2; i < lines.size(); i++) {
                                        String line2 = lines.get(i).trim();
                                        // 来源行之后的内容不再解析
                                        if (!TextUtils.isEmpty(line2) && line2.startsWith("-- 来自微信读书")) {
                                            break;
                                        }
                                        if (!TextUtils.isEmpty(line2) && !counterPattern.matcher(line2).matches()) {
                                            if (line2.startsWith("◆")) {
                                                // A bare ◆ with nothing after it adds no bean.
                                                String content = line2.substring(1).trim();
                                                if (!TextUtils.isEmpty(content)) {
                                                    res.add(new CardNoteBean(CommonHelper.randomUuidReplace("-", ""), content, idea2, title, unit, new ArrayList<>(), "0", "", "0", false));
                                                }
                                            } else {
                                                unit = line2;
                                            }
                                        }
                                    }
                                    // An empty result leaves list null, so the no-match toast is
                                    // shown.
                                    if (!res.isEmpty()) {
                                        list = res;
                                    }
                                }
                            }
                        }
                    }
                    // One toast covers every parse failure: no marker, too few lines, an empty
                    // title or idea2, or no ◆ lines.
                    if (list == null || list.isEmpty()) {
                        AppDataUtils.showLongToast(activity.getApplicationContext(), "未匹配到微信读书笔记内容");
                    } else {
                        Intent intent = new Intent(activity, CardNoteImportActivity.class);
                        // ArrayList is Serializable, so the list goes out as a Serializable extra
                        // under the key "list".
                        intent.putExtra("list", list);
                        activity.startActivity(intent);
                    }
                }
                break;
        }
    }
}
