/*
 * Edit screen for a single memo. onCreate reads the optional "memo" extra and fills in its text
 * and state. It then wires a keyboard visibility listener to ImportCallback 0 and throttled clicks
 * to MemoAddCallback kinds 0 to 7. mode holds the selected state, and updateModeView redraws it.
 * needSave follows whether the text is non-blank. save inserts a new row when memo is null and
 * otherwise updates the row by id; it then posts FlagState on EventBus so subscribers reload.
 */
package com.quasavik.mylibrary.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.MemoBean;
import com.quasavik.mylibrary.utils.AppDatabaseHelper;
import com.quasavik.mylibrary.utils.AppUtils;
import com.quasavik.mylibrary.utils.KeyboardVisibilityListener;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;
import model.FlagState;

/**
 * Adds or edits a memo (the "memo" extra, a MemoBean): its text and its state (mode 0 planned, 1
 * in progress, 2 done). MemoAddCallback runs its buttons; MultiActionCallback 7 deletes it.
 */
public class MemoAddActivity extends AppCompatActivity {

    /** The views the handlers read. */
    public static final class Views {
        public final View contentInput;
        public final View tvKeyboardAction;
        public final View tvBottomAction;
        /**
         * The array's order must match the mode values: index 0 is tv_mode_0, and so on.
         */
        public final TextView[] modeViews;

        public Views(View root) {
            contentInput = root.findViewById(R.id.et_content);
            tvKeyboardAction = root.findViewById(R.id.tv_keyboard_action);
            tvBottomAction = root.findViewById(R.id.tv_bottom_action);
            modeViews = new TextView[]{root.findViewById(R.id.tv_mode_0), root.findViewById(R.id.tv_mode_1), root.findViewById(R.id.tv_mode_2)};
        }
    }

    public Views binding;
    public MemoBean memo;
    /**
     * A new memo starts in state 0.
     */
    public int mode = 0;
    /** Set once the text is changed, so leaving by back saves it. */
    public boolean needSave = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.activity_memo_add, null, false);
        setContentView(root);
        binding = new Views(root);
        // This is null when no memo extra was passed; save then inserts a new row instead of
        // updating.
        memo = (MemoBean) getIntent().getSerializableExtra("memo");
        EditText content = (EditText) binding.contentInput;
        if (memo != null) {
            // A status outside 0 to 2 highlights no label, because updateModeView only compares
            // indexes with mode.
            mode = memo.getStatus();
            content.setText(memo.getContent());
        }
        // This runs after mode is loaded, so the stored state is the one highlighted.
        updateModeView();
        // The watcher is added after setText, so loading an existing memo's text does not set
        // needSave.
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, and clearing the field resets the flag to
                // false.
                needSave = s.toString().trim().length() > 0;
            }
        });
        root.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(root, new ImportCallback(this, 0)));
        HabitUtils.clicks(root.findViewById(R.id.iv_back)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MemoAddCallback(this, 0));
        HabitUtils.clicks(root.findViewById(R.id.iv_close)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MemoAddCallback(this, 1));
        HabitUtils.clicks(binding.tvKeyboardAction).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MemoAddCallback(this, 2));
        HabitUtils.clicks(binding.tvBottomAction).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MemoAddCallback(this, 3));
        // The three state labels map to MemoAddCallback kinds 4, 5 and 6 (kind = 4 + state).
        for (int i = 0; i < 3; i++) {
            HabitUtils.clicks(binding.modeViews[i]).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MemoAddCallback(this, 4 + i));
        }
        HabitUtils.clicks(root.findViewById(R.id.iv_delete)).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new MemoAddCallback(this, 7));
    }

    /** The chosen state is drawn in blue. */
    public final void updateModeView() {
        for (int i = 0; i < binding.modeViews.length; i++) {
            // The label whose index equals mode is blue; the others use color_title_3.
            binding.modeViews[i].setTextColor(getColor(i == mode ? R.color.color_blue : R.color.color_title_3));
        }
    }

    /** Inserts the memo, or updates the one being edited, and tells the lists to reload. */
    public final void save() {
        // The text is trimmed, and save does not reject empty content.
        String content = ((EditText) binding.contentInput).getText().toString().trim();
        String now = AppUtils.now();
        AppDatabaseHelper helper = new AppDatabaseHelper(getApplicationContext());
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("status", mode);
        values.put("update_time", now);
        if (memo == null) {
            // A random UUID with its hyphens removed gives a 32-character hex id.
            values.put("id", UUID.randomUUID().toString().replace("-", ""));
            values.put("create_time", now);
            helper.getWritableDatabase().insert("memo", null, values);
        } else {
            // An update changes only content, status and update_time; id and create_time stay as
            // they were.
            helper.getWritableDatabase().update("memo", values, "id = ?", new String[]{memo.getId()});
        }
        helper.close();
        // Posted after the helper is closed, so subscribers that reload read the finished write.
        EventBus.getDefault().post(new FlagState());
    }
}
