package com.quasavik.mylibrary.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.kyleduo.switchbutton.SwitchButton;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoBean;
import com.quasavik.mylibrary.utils.QuickAddRouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.adapter.MultiTypeAdapter5;
import app.disposal.HabitUtils;
import app.tagsync.TagRepository;
import todo.data.TodoDataSource;

/**
 * Adds a to-do, or edits the one passed as the "bean" extra. The first line of the text is the
 * title and the rest its description; "text" and "status" extras, or a quick-add link's prefill,
 * prefill a new one. The saved label is kept as a Todo tag, and tapping a known tag fills the
 * label.
 */
public class TodoAddActivity extends AppCompatActivity {
    /**
     * status indexes this list, so its valid range is 0 to 6.
     */
    public static final List<String> statusList = Arrays.asList("计划中", "进行中", "完成", "暂停", "取消", "可能会", "未来");
    /** The name QuickAddRouter reads the status list under. */
    public static final List<String> itemList = statusList;

    /**
     * The views are held as plain View and cast where used, so each cast must match the layout's
     * widget type.
     */
    public static final class Binding {
        public View etTitle;
        public View etLabel;
        public View etProgress;
        public View tvStatus;
        public View switchButton;
        public View recyclerTag;
    }

    public Binding binding;
    /**
     * Index into statusList; reset to 0 in onCreate when it falls out of range.
     */
    public int status = 0;
    /**
     * Null when adding a new to-do and set when the "bean" extra is present.
     */
    public TodoBean editingTodo;
    public TodoDataSource dataManager;
    public TagRepository tagViewModel;
    public final ArrayList<String> tagNames = new ArrayList<>();
    public ArrayList tagItems;
    public MultiTypeAdapter5 tagAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();
        setContentView(R.layout.activity_todo_add);
        binding = new Binding();
        binding.etTitle = findViewById(R.id.et_title);
        binding.etLabel = findViewById(R.id.et_label);
        binding.etProgress = findViewById(R.id.et_progress);
        binding.tvStatus = findViewById(R.id.tv_status);
        binding.switchButton = findViewById(R.id.switch_button);
        binding.recyclerTag = findViewById(R.id.recycler_tag);
        dataManager = app.net.AppUtils.createTodoRepository(getApplicationContext());
        tagViewModel = com.bumptech.glide.d_2.createRemoteProvider(getApplicationContext());

        // getSerializableExtra returns null without a "bean" extra, which selects the add path.
        editingTodo = (TodoBean) getIntent().getSerializableExtra("bean");
        if (editingTodo != null) {
            String text = editingTodo.getTitle();
            if (!TextUtils.isEmpty(editingTodo.getDescription())) {
                // Rejoins title and description on a newline, so title "Buy" with description
                // "milk" shows as "Buy\nmilk".
                text = text + "\n" + editingTodo.getDescription();
            }
            ((EditText) binding.etTitle).setText(text);
            ((EditText) binding.etLabel).setText(editingTodo.getLabel());
            ((EditText) binding.etProgress).setText(editingTodo.getProgress());
            ((SwitchButton) binding.switchButton).setChecked(editingTodo.getPriority() == 1);
            // An edited to-do keeps its own status; the extras and the prefill are read only on
            // the add path.
            status = editingTodo.getStatus();
        } else {
            // A null text extra leaves the field empty.
            String text = getIntent().getStringExtra("text");
            ((EditText) binding.etTitle).setText(text == null ? "" : text);
            // Without a "status" extra the new to-do starts at 0.
            status = getIntent().getIntExtra("status", 0);
            // 处理 QuickAddRouter 动态预填: the title, status and label that an add_todo link holds.
            Map<String, String> prefill = QuickAddRouter.getPrefill(getIntent());
            // A non-empty prefill title or label overrides the extra. A missing status key also
            // makes parseInt throw NumberFormatException, which keeps the earlier status.
            if (prefill != null) {
                if (!TextUtils.isEmpty(prefill.get("title"))) ((EditText) binding.etTitle).setText(prefill.get("title"));
                if (!TextUtils.isEmpty(prefill.get("label"))) ((EditText) binding.etLabel).setText(prefill.get("label"));
                // A status that is no number keeps the one above.
                try { status = Integer.parseInt(prefill.get("status")); } catch (NumberFormatException ignored) {}
            }
        }
        // Guards the get below: a status of 9 or -1 becomes 0, shown as 计划中.
        if (status < 0 || status >= statusList.size()) {
            status = 0;
        }
        ((TextView) binding.tvStatus).setText(statusList.get(status));

        tagItems = new ArrayList();
        tagAdapter = new MultiTypeAdapter5(R.layout.item_text_small, 15);
        tagAdapter.setOnItemClickListener(new CallbackDispatcher6(this, 8));
        ((RecyclerView) binding.recyclerTag).setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        ((RecyclerView) binding.recyclerTag).setAdapter(tagAdapter);
        // Runs after tagAdapter exists, because the callback fills that adapter.
        loadTags();

        HabitUtils.clicksOf((ImageView) findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoAddListener(this, 0));
        HabitUtils.clicksOf(findViewById(R.id.tv_save)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoAddListener(this, 1));
        HabitUtils.clicksOf(binding.tvStatus).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new TodoAddListener(this, 2));
    }

    /**
     * Reloads the Todo tags; CallbackHub kind 11 rebuilds tagNames and the tag list.
     */
    public final void loadTags() {
        tagViewModel.loadTags(new CallbackHub(this, 11));
    }
}
