/*
 * Shows a list of values for one category kind, picked by the intent's "type" extra, and lets the
 * user add, edit, delete, drag into order or switch them on and off, depending on that kind.
 * onCreate reads the type and the two filter extras, binds the views and sets the adapter's
 * sortable, editable and switchable flags. It then calls loadItems, which fills the adapter from a
 * source that depends on the type. The movie and media-type lists load through callbacks; every
 * other kind is read at once and turned into SelectionState rows numbered by list position.
 * addCategory stores a new value, appends it to the list and calls saveItems, which renumbers the
 * rows and passes the ordered titles to refreshItems.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CommonClassBean;
import com.quasavik.mylibrary.bean.SelectionState;
import com.quasavik.mylibrary.bean.message.MovieEventBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.data.BloggerDataStore;
import com.quasavik.mylibrary.data.BloggerTagRepository;
import com.quasavik.mylibrary.data.CategoryQueryTask;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.MenuConfigUtil;

import app.adapter.MovieCategoryEditAdapter;
import app.cardnote.CardNoteTags;
import app.cloud.MovieCategoryDataSource;
import app.cloud.MovieCategoryService;
import app.data3.AppDatabaseQueries;
import app.disposal.HabitUtils;
import app.dispatch.UiHelper;
import app.holder.TodoImportBinding;
import app.localdata.LocalDataUtils;
import app.tagsync.TagRepository;
import org.greenrobot.eventbus.EventBus;
import cloud.melsatia.AuthSession;
import todo.data.TodoDataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class CategoryEditActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    public TodoImportBinding binding;
    public MovieCategoryEditAdapter adapter;
    public TodoDataSource manager;
    public TagRepository glideManager;
    public MovieCategoryDataSource repository;
    public MovieCategoryService requestLoader;
    /**
     * Defaults to "movie" when the intent has no non-empty "type" extra; onCreate sets it before
     * any view or adapter setup reads it.
     */
    public String categoryType = "movie";
    /**
     * Comes from the "extra" extra; the evaluate lists pass it to the class query, and
     * life_rule_template parses it as an integer rule id.
     */
    public String classFilter = "";
    /**
     * Comes from "extra2"; evaluate_subclass keeps only rows whose class equals this value.
     */
    public String subclassFilter = "";

    /**
     * Posts a refreshCategory event with the table name and new value on the default EventBus, so
     * subscribers receive it without a direct reference to this screen.
     */
    public static void postRefreshCategory(CategoryEditActivity activity, String tableName, String newCategoryValue) {
        EventBus.getDefault().post(new MovieEventBean("refreshCategory", tableName, newCategoryValue));
    }

    public static void postRefreshMediaType(CategoryEditActivity activity, String tableName, String newCategoryValue) {
        EventBus.getDefault().post(new MovieEventBean("refreshMediaType", tableName, newCategoryValue));
    }

    /**
     * Both filter extras are set to empty strings, so onCreate leaves classFilter and
     * subclassFilter at their empty defaults.
     */
    public static void launch(Activity activity, String type) {
        Intent intent = text.IntentBuilder.createIntent(activity, CategoryEditActivity.class, "type", type);
        intent.putExtra("extra", "");
        intent.putExtra("extra2", "");
        activity.startActivity(intent);
    }

    /**
     * Returns false, and leaves the list unchanged, when the value already exists for this type
     * (showing existsMessage) or when the insert fails. The row is appended and the whole order is
     * saved under the same type only after a successful insert.
     */
    public final boolean addCategory(String value, String type, String existsMessage) {
        if (BloggerTagRepository.exists(getApplicationContext(), value, type)) {
            AppDataUtils.showLongToast(getApplicationContext(), existsMessage);
            return false;
        }
        if (!BloggerTagRepository.insert(getApplicationContext(), value, type)) {
            AppDataUtils.showLongToast(getApplicationContext(), "新增失败");
            return false;
        }
        appendItem(value);
        saveItems(type);
        return true;
    }

    public final void appendItem(String text) {
        List<SelectionState> items = adapter.getData();
        // A new row takes the current row count as its position, so with 3 rows the added one gets
        // 3, which matches its index after addData; the list then scrolls to show it.
        SelectionState item = new SelectionState(text, items.size());
        adapter.addData(item);
        binding.recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    // 合并已保存的值与额外传入的值，跳过空值并去重。
    public final ArrayList<String> mergeDistinctValues(String categoryType, List<String> extraValues) {
        ArrayList<String> merged = new ArrayList<>();
        List<String> saved = BloggerTagRepository.fetchBloggerTags(getApplicationContext(), categoryType);
        // Saved values are added first, so their order wins: saved [a, b] with extra [b, "", c]
        // gives [a, b, c]. contains is a linear scan, so the merge costs grow with the square of
        // the list size.
        for (String value : saved) if (!TextUtils.isEmpty(value) && !merged.contains(value)) merged.add(value);
        if (extraValues != null) {
            for (String value : extraValues) if (!TextUtils.isEmpty(value) && !merged.contains(value)) merged.add(value);
        }
        return merged;
    }

    // 按类型返回输入提示用的类别标签
    public final String getTitleLabel() {
        if (isMovieType()) return "电影分类：";
        if ("movie_media_type".equals(categoryType)) return "观影分类：";
        if ("blogger_category".equals(categoryType)) return "博主类别：";
        if ("blogger_tag".equals(categoryType)) return "博主标签";
        if ("blogger_platform".equals(categoryType)) return "博主平台：";
        if ("evaluate_category".equals(categoryType)) return "评价分类：";
        if ("evaluate_class".equals(categoryType)) return "大类：";
        if ("evaluate_subclass".equals(categoryType)) return "小类：";
        if ("life_rule_template".equals(categoryType)) return "行为名称：";
        if ("card_note_tag".equals(categoryType)) return "标签：";
        if ("todo_tag".equals(categoryType)) return "标签：";
        return "类别：";
    }

    /**
     * Fills the adapter according to categoryType. The movie and movie_media_type branches return
     * early and leave filling the adapter to their callbacks. Every other branch builds a string
     * list that is turned below into SelectionState rows.
     */
    public final void loadItems() {
        ArrayList<String> list;
        if (isMovieType()) {
            repository.fetchCategories(new CategoryCallback(this, 1));
            return;
        } else if ("movie_media_type".equals(categoryType)) {
            requestLoader.loadAllCategories(new CategoryEditCallback3(this, 2));
            return;
        } else if ("blogger_tag".equals(categoryType)) {
            // Blogger tags come only from the saved "tag" values, with blanks and duplicates
            // removed.
            list = mergeDistinctValues("tag", null);
        } else if ("blogger_platform".equals(categoryType)) {
            Context applicationContext = getApplicationContext();
            AuthSession store = AppDatabaseQueries.createImageLoader(applicationContext, false);
            // Runs the query task synchronously against the store. A null result becomes an empty
            // list, so the merge still returns the saved platforms.
            List<String> platforms = (List<String>) BloggerDataStore.runSync(new CategoryQueryTask(store, 3));
            list = mergeDistinctValues("platform", platforms == null ? new ArrayList<>() : platforms);
        } else if ("evaluate_category".equals(categoryType)) {
            list = LocalDataUtils.queryEvaluateCategoryNames(getApplicationContext());
        } else if ("evaluate_class".equals(categoryType)) {
            ArrayList<CommonClassBean> source = LocalDataUtils.queryEvaluateClasses(getApplicationContext(), classFilter);
            // A LinkedHashSet keeps names in the order first seen while dropping repeated class
            // names.
            Set<String> uniqueClasses = new LinkedHashSet<>();
            for (CommonClassBean item : source) uniqueClasses.add(item.getMyClass());
            list = new ArrayList<>(uniqueClasses);
        } else if ("evaluate_subclass".equals(categoryType)) {
            ArrayList<CommonClassBean> source = LocalDataUtils.queryEvaluateClasses(getApplicationContext(), classFilter);
            Set<String> uniqueSubclasses = new LinkedHashSet<>();
            for (CommonClassBean item : source) {
                // Keeps only subclasses whose parent class equals subclassFilter and skips empty
                // subclass names.
                if (item.getMyClass().equals(subclassFilter) && !TextUtils.isEmpty(item.getSubclass())) uniqueSubclasses.add(item.getSubclass());
            }
            list = new ArrayList<>(uniqueSubclasses);
        } else if ("life_rule_template".equals(categoryType)) {
            // classFilter is read here as the rule id, so a value that is not a number throws
            // NumberFormatException.
            int ruleId = Integer.parseInt(classFilter);
            SQLiteOpenHelper helper = new AppDatabaseHelper(getApplicationContext());
            SQLiteDatabase readableDatabase = helper.getReadableDatabase();
            // Action names are ordered by ascending id, which sets their starting display order.
            Cursor c = readableDatabase.query("life_rule_action_templates", new String[]{"action_name"},
                    "rule_id = ?", new String[]{String.valueOf(ruleId)}, null, null, "id ASC");
            list = new ArrayList<>();
            while (c.moveToNext()) list.add(c.getString(0));
            // The cursor is closed before the helper that owns its database.
            c.close();
            helper.close();
        } else if ("card_note_tag".equals(categoryType)) {
            list = CardNoteTags.loadTagNames(getApplicationContext());
            list.removeIf(new ListFilterPredicate2(4));
        } else if ("todo_tag".equals(categoryType)) {
            list = AppDatabaseQueries.queryTodoTagNames(getApplicationContext());
            list.removeIf(new ListFilterPredicate2(5));
        } else if ("contact_detail_tab".equals(categoryType)) {
            // Maps each stored tab key to its display label.
            HashMap<String, String> labelMap = new HashMap<>();
            labelMap.put("emotion", "动态");
            labelMap.put("bill", "账本");
            labelMap.put("todo_day", "日待办");
            labelMap.put("schedule", "日程");
            labelMap.put("mood", "情绪");
            labelMap.put("disease", "病情");
            labelMap.put("relation", "关系");
            labelMap.put("keyword", "关键词");
            List<String> defaultKeys = AppPreferences.getContactDetailSetting(getApplicationContext()).tabKeys;
            list = new ArrayList<>();
            for (String k : defaultKeys) {
                // Keys with no label in the map are skipped.
                String lbl = labelMap.get(k);
                if (lbl != null) list.add(lbl);
            }
            // When no saved key maps to a label, every label is shown, in HashMap iteration order
            // rather than a fixed one.
            if (list.isEmpty()) list.addAll(labelMap.values());
        } else if ("todo_day_menu".equals(categoryType)) {
            list = new ArrayList<>();
            // Turns the saved menu key order into labels, keeping that order.
            for (String k : AppPreferences.getMenuOrder(getApplicationContext())) list.add(MenuConfigUtil.labelOf(k));
        } else {
            // Any other type, including blogger_category, merges the saved "category" values with
            // the strings returned by getAllBloggers.
            list = mergeDistinctValues("category", BloggerDataStore.getAllBloggers(getApplicationContext()));
        }
        List<SelectionState> items = new ArrayList<>();
        // Position equals list index, so rows are numbered 0 to n-1.
        for (int i = 0; i < list.size(); i++) {
            items.add(new SelectionState(list.get(i), i));
        }
        if ("todo_day_menu".equals(categoryType)) {
            HashSet<String> hidden = new HashSet<>(
                    AppPreferences.getMenuHidden(getApplicationContext()));
            // Each label is mapped back to its key, and a row is visible unless that key is in the
            // saved hidden set.
            for (SelectionState st : items) st.visible = !hidden.contains(MenuConfigUtil.keyForLabel(st.title));
        }
        adapter.setList(items);
    }

    public final boolean isMovieType() {
        return "movie".equals(categoryType);
    }

    /**
     * Returns 0 for null or empty text, the parsed value of the trimmed text otherwise, and null
     * after a toast when parsing fails. Callers must tell 0 from null: " 12 " gives 12 and "1a"
     * gives null.
     */
    public final Integer parseIntValue(String text) {
        if (TextUtils.isEmpty(text)) return 0;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            AppDataUtils.showLongToast(getApplicationContext(), "分值格式错误");
            return null;
        }
    }

    /**
     * Walks the rows in display order and collects each non-empty title, setting its position to
     * its adapter index. A skipped row leaves a gap: rows [a, "", b] give a=0 and b=2. For the
     * "tag" type each title is also mapped to the result of getBlogger. The titles and the map
     * then go to refreshItems.
     */
    public final void saveItems(String categoryType) {
        List<SelectionState> items = adapter.getData();
        List<String> types = new ArrayList<>();
        HashMap<String, String> tags = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            SelectionState item = items.get(i);
            if (item != null && !TextUtils.isEmpty(item.title)) {
                types.add(item.title);
                item.position = i;
                if ("tag".equals(categoryType)) {
                    tags.put(item.title, BloggerTagRepository.getBlogger(getApplicationContext(), item.title));
                }
            }
        }
        AppDatabaseQueries.createImageLoader(getApplicationContext(), false).refreshItems(new CategoryEditCallback3(this, 0), categoryType, types, tags);
    }

    /**
     * Intent extras replace the field defaults only when they are non-empty. They are read before
     * the adapter is built and loadItems runs, because both depend on categoryType.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String requestedType = getIntent().getStringExtra("type");
        if (!TextUtils.isEmpty(requestedType)) {
            categoryType = requestedType;
        }
        String requestedClassFilter = getIntent().getStringExtra("extra");
        if (!TextUtils.isEmpty(requestedClassFilter)) {
            classFilter = requestedClassFilter;
        }
        String requestedSubclassFilter = getIntent().getStringExtra("extra2");
        if (!TextUtils.isEmpty(requestedSubclassFilter)) {
            subclassFilter = requestedSubclassFilter;
        }
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        View view = getLayoutInflater().inflate(R.layout.activity_movie_category_edit, null, false);
        // missingId tracks the view being looked up, so the exception at the end names the first
        // required view that is absent.
        int missingId = R.id.iv_add;
        ImageView addButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
        if (addButton != null) {
            missingId = R.id.iv_close;
            ImageView closeButton = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
            if (closeButton != null) {
                missingId = R.id.recycler_view;
                RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                if (recyclerView != null) {
                    missingId = R.id.tv_drag_hint;
                    TextView dragHintView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_drag_hint);
                    if (dragHintView != null) {
                        missingId = R.id.tv_title;
                        TextView titleView = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                        if (titleView != null) {
                            LinearLayout layout = (LinearLayout) view;
                            binding = new TodoImportBinding(layout, addButton, closeButton, recyclerView, dragHintView, titleView, 1);
                            setContentView(layout);

                            // 初始化Manager
                            manager = app.net.AppUtils.createTodoRepository(this);
                            glideManager = com.bumptech.glide.d_2.createRemoteProvider(this);
                            repository = AppDataUtils.createImageCache(this);
                            requestLoader = com.bumptech.glide.d_2.createStorageProvider(this);

                            // The screen title follows the same type order as getTitleLabel, with
                            // its own wording for the two sort-only types.
                            binding.textView2.setText(isMovieType() ? "编辑电影分类"
                                    : "movie_media_type".equals(categoryType) ? "编辑观影分类"
                                    : "blogger_category".equals(categoryType) ? "编辑博主类别"
                                    : "blogger_tag".equals(categoryType) ? "编辑博主标签"
                                    : "blogger_platform".equals(categoryType) ? "编辑博主平台"
                                    : "evaluate_category".equals(categoryType) ? "编辑评价分类"
                                    : "evaluate_class".equals(categoryType) ? "编辑评价大类"
                                    : "evaluate_subclass".equals(categoryType) ? "编辑评价小类"
                                    : "life_rule_template".equals(categoryType) ? "排序行为模板"
                                    : "card_note_tag".equals(categoryType) ? "编辑卡片笔记标签"
                                    : "todo_tag".equals(categoryType) ? "编辑待办标签"
                                    : "contact_detail_tab".equals(categoryType) ? "功能排序"
                                    : "todo_day_menu".equals(categoryType) ? "右键菜单功能排序"
                                    : "编辑类别");

                            UiHelper.setLinearLayout(1, binding.recyclerView);

                            boolean showEdit = !"contact_detail_tab".equals(categoryType) && !"todo_day_menu".equals(categoryType);
                            boolean sortable = !"card_note_tag".equals(categoryType) && !"todo_tag".equals(categoryType);
                            adapter = new MovieCategoryEditAdapter();
                            adapter.sortable = sortable;
                            adapter.editable = showEdit;
                            boolean todoDayMenuMode = "todo_day_menu".equals(categoryType);
                            adapter.switchable = todoDayMenuMode;
                            if (todoDayMenuMode) {
                                adapter.editListener = new CategoryEditListener(this, 0);
                            }
                            if (showEdit) {
                                adapter.addChildClickViewIds(R.id.iv_edit, R.id.iv_del);
                                adapter.setOnItemChildClickListener(new CategoryEditListener(this, 1));
                            }

                            // The drag listener is registered even when dragging is disabled; the
                            // drag hint is shown only for sortable lists.
                            adapter.getDraggableModule().setDragEnabled(sortable);
                            adapter.getDraggableModule().setOnItemDragListener(new CategoryEditCallback3(this, 1));
                            binding.textView.setVisibility(sortable ? View.VISIBLE : View.GONE);
                            if (todoDayMenuMode) {
                                binding.textView.setText("长按列表项可上下拖动排序，关闭右侧开关不在右键菜单显示");
                            }
                            binding.recyclerView.setAdapter(adapter);
                            // Loads only after the adapter is created and attached, because
                            // loadItems writes into it.
                            loadItems();

                            // throttleFirst passes only the first click in each 300 ms window, so
                            // a quick double tap fires once.
                            HabitUtils.clicks(binding.imageView2).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CategoryEditListener(this, 2));

                            // The add button is hidden for the two sort-only types, which have no
                            // entry for new values.
                            if ("contact_detail_tab".equals(categoryType) || "todo_day_menu".equals(categoryType)) {
                                binding.imageView.setVisibility(View.GONE);
                            } else {
                                binding.imageView.setVisibility(View.VISIBLE);
                                HabitUtils.clicks(binding.imageView).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new CategoryEditListener(this, 3));
                            }
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a required view is missing; the message gives the resource name stored
        // in missingId.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    /**
     * Renumbers each non-null row to its current index: after the third row is dragged to the top,
     * the rows in their new order get positions 0, 1 and 2. Unlike saveItems, it keeps rows with
     * empty titles and passes nothing on.
     */
    public final void updateIndices() {
        List<SelectionState> items = adapter.getData();
        for (int i = 0; i < items.size(); i++) {
            SelectionState item = items.get(i);
            if (item != null) item.position = i;
        }
    }
}
