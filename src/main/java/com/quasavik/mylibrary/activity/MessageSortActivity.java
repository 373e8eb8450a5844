/*
 * Shows the rows of the "message" table in a draggable list so they can be reordered. Taps on each
 * row's iv_delete child and on the close button go to MessageSortListener. onCreate reads every
 * row's type, value, message and date, tags each bean with its load index and hands the list to
 * the adapter. onDestroy compares each bean's stored index with its current place. If any differ,
 * it rewrites the whole table in list order inside one transaction. A MessageSortChangedEvent is
 * posted when the table was rewritten or when needsRefresh is true.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MessageFragmentBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;

import app.adapter.MultiTypeAdapter3;
import org.greenrobot.eventbus.EventBus;
import model.MessageSortChangedEvent;
import app.holder.AIMessageDebugBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.helpers.g_2;

/**
 * 消息排序
 */
public class MessageSortActivity extends AppCompatActivity {

    // 常量
    public static final int NONE = 0;

    // View
    public AIMessageDebugBinding binding;

    // 适配器
    public MultiTypeAdapter3 adapter;

    // 标记
    public boolean needsRefresh = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        LayoutInflater layoutInflater = getLayoutInflater();
        View root = layoutInflater.inflate(R.layout.activity_message_sort, null, false);
        // missingId names the view being looked up, so the exception below reports the first view
        // that is absent.
        int missingId = R.id.iv_close;
        ImageView closeView = (ImageView) g_2.findDescendantById(root, R.id.iv_close);
        if (closeView != null) {
            missingId = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(root, R.id.recycler_view);
            if (recyclerView != null) {
                LinearLayout rootLayout = (LinearLayout) root;
                // Built once both views exist; the 9 is passed as given.
                binding = new AIMessageDebugBinding(rootLayout, closeView, recyclerView, 9);
                setContentView(rootLayout);

                // RecyclerView初始化
                getApplicationContext();
                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                binding.recyclerView.setLayoutManager(layoutManager);

                // Dragging is enabled so rows can be reordered; taps on each row's iv_delete child
                // go to MessageSortListener, the same listener type that handles the close button.
                adapter = new MultiTypeAdapter3(2, true);
                adapter.getDraggableModule().setDragEnabled(true);
                adapter.addChildClickViewIds(R.id.iv_delete);
                adapter.setOnItemChildClickListener(new MessageSortListener(this));
                binding.recyclerView.setAdapter(adapter);

                // 从数据库读取消息列表
                AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // The query has no selection and no ORDER BY; no position is read or written here,
                // so the order shown is the scan order left by onDestroy's delete-and-reinsert.
                Cursor cursor = db.query("message", new String[]{"type", "value","message", "date"}, null, null, null, null, null);
                ArrayList<com.quasavik.mylibrary.bean.MessageFragmentBean> messageBeans = new ArrayList<>();
                // getColumnIndexOrThrow throws if any of the four columns is missing from the
                // result.
                while (cursor.moveToNext()){
                    messageBeans.add(new com.quasavik.mylibrary.bean.MessageFragmentBean(
                            cursor.getString(cursor.getColumnIndexOrThrow("type")),
                            cursor.getString(cursor.getColumnIndexOrThrow("value")),
                            cursor.getString(cursor.getColumnIndexOrThrow("message")),
                            cursor.getString(cursor.getColumnIndexOrThrow("date"))
                    ));
                }
                // Both are closed before the list is shown, so no database handle stays open while
                // the page is up.
                cursor.close();
                dbHelper.close();

                // 设置消息列表
                for (int i = 0; i < messageBeans.size(); i++) {
                    // Each bean remembers its load index; onDestroy treats any bean whose
                    // remembered index differs from its current index as a reorder.
                    messageBeans.get(i).setPosition(i);
                }
                adapter.setList(messageBeans);

                // 点击事件
                HabitUtils.clicks(binding.imageView)
                        .throttleFirst(300L, TimeUnit.MILLISECONDS)
                        .subscribe(new MessageSortListener(this));
                return;
            }
        }
        String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroy() {
        // Reads the adapter's current order, which reflects any drags.
        List<com.quasavik.mylibrary.bean.MessageFragmentBean> messageBeans = adapter.getData();

        boolean needsUpdate = false;
        // 检查消息的位置是否发生变化
        for (int i = 0; i < messageBeans.size(); i++) {
            // One mismatch is enough; for example, moving the third of three rows to the top gives
            // stored indexes 2, 0, 1, so index 0 already differs.
            if(messageBeans.get(i).getPosition()!=i){
                needsUpdate = true;
                break;
            }
        }
        // 如果位置发生变化，更新数据库
        if (needsUpdate) {
            AppDatabaseHelper dbHelper = new AppDatabaseHelper(getApplicationContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // 开始事务
            db.beginTransaction();
            // 清空表
            db.delete("message", null, null);
            // The delete above already runs inside the transaction. If anything in this try
            // throws, setTransactionSuccessful is skipped and endTransaction rolls back, leaving
            // the old rows in place.
            try {
                for (com.quasavik.mylibrary.bean.MessageFragmentBean messageBean : messageBeans) {
                    // 准备新的ContentValues
                    ContentValues values = new ContentValues();
                    // The message column is filled from getOldMessage, and each row keeps its
                    // type, value and date.
                    values.put("message", messageBean.getOldMessage());
                    values.put("type", messageBean.getType());
                    values.put("value", messageBean.getValue());
                    values.put("date", messageBean.getDate());
                    // 插入记录
                    db.insert("message", null, values);
                }
                // 标记事务成功
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 结束事务
                db.endTransaction();
            }
            // The helper is closed only after the transaction has ended.
            dbHelper.close();
        }

        // 触发刷新
        if (needsUpdate || needsRefresh) {
            // Posted when rows were rewritten or needsRefresh was set; nothing is posted when
            // neither holds.
            EventBus.getDefault().post(new MessageSortChangedEvent());
        }

        super.onDestroy();
    }
}
