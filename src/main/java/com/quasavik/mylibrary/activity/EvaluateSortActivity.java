/*
 * Shows the evaluations of one category, class and subclass as a list the user can reorder by
 * dragging, then saves the new order when the screen closes. The activity reads these three keys
 * from the Intent extras, loads the matching beans and stamps each bean with its load index. On
 * destroy it compares those stamps with the adapter's current order and, if any differ, rewrites
 * every row for the subclass in the evaluate table. While it is alive it listens on EventBus and
 * reloads on "add" and "edit" records. Row taps, cover taps and the three header buttons go to
 * handler objects that are given this activity and an integer code.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.EvaluateBean;
import com.quasavik.mylibrary.pop.EvaluateDetailBottomPop;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.adapter.MultiTypeAdapter2;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.disposal.HabitUtils;
import model.EvaluateRecord;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;
import app.dispatch.UiHelper;
import app.holder.AIMessageHistoryBinding;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class EvaluateSortActivity extends AppCompatActivity {
    
    public AIMessageHistoryBinding binding;
    public static final int DEFAULT_VALUE = 0;
    public MultiTypeAdapter2 adapter;
    public String category, className, subclassName;
    public ArrayList<EvaluateBean> beans;
    
    /**
     * Puts all three extras that onCreate requires; if any is missing the screen finishes at once.
     */
    public static void start(Activity activity, String category, String className, String subclass) {
        Intent intent = new Intent(activity, EvaluateSortActivity.class).putExtra("category", category);
        intent.putExtra("class", className);
        intent.putExtra("subclass", subclass);
        activity.startActivity(intent);
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        
        View view = getLayoutInflater().inflate(R.layout.activity_evaluate_sort, null, false);
        // Look up every required view; the id of the first missing one is reported below
        int missingId = R.id.iv_add;
        ImageView ivAdd = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_add);
        if (ivAdd != null) {
            // missingId is moved forward before each lookup, so when a lookup returns null it
            // already holds that view's id; for example, if iv_random is absent the exception
            // names iv_random, not iv_close.
            missingId = R.id.iv_close;
            ImageView ivClose = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_close);
            if (ivClose != null) {
                missingId = R.id.iv_random;
                ImageView ivRandom = (ImageView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.iv_random);
                if (ivRandom != null) {
                    missingId = R.id.recycler_view;
                    RecyclerView recyclerView = (RecyclerView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.recycler_view);
                    if (recyclerView != null) {
                        missingId = R.id.tv_title;
                        TextView tvTitle = (TextView) org.slf4j.helpers.g_2.findDescendantById(view, R.id.tv_title);
                        if (tvTitle != null) {
                            // The layout's root must be a LinearLayout, or this cast throws a
                            // ClassCastException.
                            LinearLayout root = (LinearLayout) view;
                            binding = new AIMessageHistoryBinding(root, ivAdd, ivClose, ivRandom, recyclerView, tvTitle, 1);
                            
                            setContentView(root);
                            
                            LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
                            manager.setOrientation(RecyclerView.VERTICAL);
                            binding.recyclerView.setLayoutManager(manager);
                            
                            adapter = new MultiTypeAdapter2(14, 0);
                            // Child clicks are reported only for the iv_cover view inside each
                            // row, and they reach the child-click handler set below rather than
                            // the item-click listener.
                            adapter.addChildClickViewIds(R.id.iv_cover);
                            adapter.setOnItemClickListener(new MultiCallback(this, 15));
                            adapter.setOnItemChildClickListener(new EvaluateSortActivityHandler(this, DEFAULT_VALUE));
                            // Dragging reorders the adapter's data list in place; onDestroy finds
                            // such moves by comparing each bean's stored position with its current
                            // index.
                            adapter.getDraggableModule().setDragEnabled(true);
                            
                            binding.recyclerView.setAdapter(adapter);
                            
                            // 检查 Intent 中是否包含 category、class 和 subclass 三个参数
                            if (getIntent().hasExtra("category") && getIntent().hasExtra("class") && getIntent().hasExtra("subclass")) {
                                // 从 Intent 中获取 category、class 和 subclass 参数
                                category = getIntent().getStringExtra("category");
                                className = getIntent().getStringExtra("class");
                                subclassName = getIntent().getStringExtra("subclass");
                                // 设置标题文本内容为category + "：" + className + " - " + subclass
                                binding.textView.setText(category + "：" + className + " - " + subclassName);
                                //加载数据
                                loadBeans();
                            } else {
                                // 如果 Intent 中不包含这三个参数，结束当前 EvaluateSortActivity
                                finish();
                            }
                            
                            // throttleFirst passes the first click and drops any further click
                            // within the next 300 ms, so a double tap fires the handler once.
                            HabitUtils.clicksOf(binding.imageView2).throttleFirst(300, java.util.concurrent.TimeUnit.MILLISECONDS).subscribe(
                                    new EvaluateSortActivityHandler(this, 1));
                            HabitUtils.clicksOf(binding.imageView).throttleFirst(300, java.util.concurrent.TimeUnit.MILLISECONDS).subscribe(
                                    new EvaluateSortActivityHandler(this, 2));
                            HabitUtils.clicksOf(binding.imageView3).throttleFirst(300, java.util.concurrent.TimeUnit.MILLISECONDS).subscribe(
                                    new EvaluateSortActivityHandler(this, 3));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }
    
    public final void loadBeans() {
        // The subclass "未分类" is queried with an empty string, and onDestroy's delete uses the same
        // mapping, so both reach the same rows.
        beans = org.slf4j.helpers.g_2.getEvaluatesByClass(getApplicationContext(), category, className, subclassName.equals("未分类") ? "" : subclassName);
        // Each bean records its index at load time; this snapshot is the baseline onDestroy
        // compares against.
        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).setPosition(i);
        }
        adapter.setList(beans);
    }
    
    /**
     * position is an index into the adapter's current order, which can differ from the bean's
     * stored position after a drag.
     */
    public final void showDetail(int position) {
        XPopup.Builder builder = new XPopup.Builder();
        // The options are set on the builder's PopupInfo and then assigned to the popup directly.
        PopupInfo options = builder.popupInfo;
        options.enableDrag = Boolean.TRUE;
        options.isDismissOnTouchOutside = true;
        options.hasShadowBg = Boolean.TRUE;
        
        EvaluateBean bean = (EvaluateBean) adapter.getData().get(position);
        // Both callbacks carry the same position and differ only in the code, 0 for the popup's
        // onEdit and 1 for its onClose.
        EvaluateSortTask onEdit = new EvaluateSortTask(this, position, DEFAULT_VALUE);
        EvaluateSortTask onClose = new EvaluateSortTask(this, position, 1);
        EvaluateDetailBottomPop pop = new EvaluateDetailBottomPop(this);
        pop.fromSort = true;
        pop.bean = bean;
        pop.onEdit = onEdit;
        pop.onClose = onClose;
        pop.popupInfo = options;
        pop.show();
    }
    
    @Override
    public final void onDestroy() {
        // Unregisters only when still registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        
        List list = adapter.getData();
        for (int i = 0; i < list.size(); i++) {
            EvaluateBean bean = (EvaluateBean) list.get(i);
            // Example: beans loaded as A(0), B(1), C(2) and C dragged to the top give C(2), A(0),
            // B(1); at index 0 the stored position 2 does not equal 0, so the table is rewritten.
            if (!(bean.getPosition() == i)) {
                // The order changed: replace this subclass's rows with the list in its new order
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The delete and all inserts share one transaction; if an insert throws, it is
                // never marked successful, so endTransaction rolls the delete back as well and the
                // old rows stay.
                db.beginTransaction();
                db.delete("evaluate", "category = ? AND class = ? AND subclass = ?", new String[]{category, className, subclassName.equals("未分类") ? "" : subclassName});
                // Insert all data from the list into the 'evaluate' table
                try {
                    // No position column is written, so the new order is held only by the order in
                    // which the rows are inserted.
                    for (Object o : list) {
                        EvaluateBean dto = (EvaluateBean) o;
                        ContentValues values = new ContentValues();
                        // The existing id is written explicitly, so each row keeps its id through
                        // the delete and re-insert.
                        values.put("id", dto.getId());
                        values.put("category", dto.getCategory());
                        values.put("name", dto.getName());
                        values.put("description", dto.getDescription());
                        values.put("cover", dto.getCover());
                        values.put("class", dto.getMyClass());
                        values.put("subclass", dto.getSubclass());
                        values.put("score", Integer.valueOf(dto.getScore()));
                        values.put("price", dto.getPrice());
                        db.insert("evaluate", null, values);
                    }
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }
                // Close the database connection
                dbHelper.close();
                // The refresh record and flag state are for other subscribers; this activity's own
                // handler reloads only on "add" and "edit".
                EventBus.getDefault().post(new EvaluateRecord("refresh"));
                UiHelper.postFlagState(EventBus.getDefault());
                // One rewrite already covers the whole list, so the loop stops at the first
                // mismatch; when no bean has moved, nothing is written.
                break;
            }
        }
        super.onDestroy();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EvaluateRecord evaluateRecord) {
        // Records with any other recordId are ignored.
        if (evaluateRecord.recordId.equals("add")) {
            loadBeans();
        } else if (evaluateRecord.recordId.equals("edit")) {
            loadBeans();
        }
    }
}
