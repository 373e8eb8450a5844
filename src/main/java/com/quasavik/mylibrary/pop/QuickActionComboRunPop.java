/*
 * Bottom popup that lists the steps of a quick-action combo, shows how many are done out of a
 * fixed total and sets each step's display state. The constructor wires the close icon, a
 * throttled, underlined reset label and the list's execute and done buttons to shared handlers,
 * then calls refreshProgress once. refreshProgress recomputes progress from the read flags in the
 * item list, rewrites each ContentRecord's display fields in place and redraws the list. It must
 * run again after any item's read flag changes. Show and dismiss slide the popup in from below and
 * back out.
 */
package com.quasavik.mylibrary.pop;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.BillAdapter;
import app.disposal.HabitUtils;
import app.holder.MultiTaskCallback;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.MainActivity;
import com.quasavik.mylibrary.bean.ContentRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import razerdp.basepopup.BasePopupWindow;

public class QuickActionComboRunPop extends BasePopupWindow {
    public static final int DEFAULT_INDEX = 0;

    public final BillAdapter adapter;
    public final TextView progressText;
    public final TextView resetText;
    public final MultiTaskCallback onCompleteListener;
    public final List items;
    public final int totalCount;
    /**
     * When true, the reset label stays hidden even after every step is done.
     */
    public final boolean readOnly;
    /**
     * Clamped to 0..totalCount by refreshProgress, which recomputes it from the items each time,
     * so the value passed to the constructor is replaced on the first refresh.
     */
    public int completedCount;

    public QuickActionComboRunPop(MainActivity activity, String title, int completedCount, int totalCount, boolean readOnly, ArrayList items, MultiTaskCallback onCompleteListener) {
        super(activity);
        setContentView(R.layout.pop_quick_action_combo_run);
        // popup gravity: bottom
        setPopupGravity(80);
        this.totalCount = totalCount;
        this.readOnly = readOnly;
        this.items = items;
        this.onCompleteListener = onCompleteListener;
        this.completedCount = Math.max(completedCount, 0);

        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.iv_close).setOnClickListener(new PopButtonClickListener(this, DEFAULT_INDEX + 3));
        progressText = (TextView) findViewById(R.id.tv_progress);
        resetText = (TextView) findViewById(R.id.tv_reset);
        // OR-ing in Paint's underline flag (8) underlines the reset label without clearing its
        // other paint flags.
        resetText.getPaint().setFlags(resetText.getPaint().getFlags() | 8);
        // throttleFirst lets only the first click in each 300 ms window through, so a quick double
        // tap triggers a single reset.
        HabitUtils.clicks(resetText).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new ComboResetConsumer(this));

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new BillAdapter();
        // The adapter gets its own ComboResetConsumer bound to this popup, separate from the
        // instance the reset label uses.
        adapter.formatOrListener = new ComboResetConsumer(this);
        // Only taps on these two child views reach the listener below, which is built with this
        // popup and code 21.
        adapter.addChildClickViewIds(R.id.tv_execute, R.id.iv_done);
        adapter.setOnItemChildClickListener(new PopCallback(this, 21));
        adapter.setList(items);
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is attached, so the first draw already shows the computed
        // progress and per-step states.
        refreshProgress();
    }

    public final void refreshProgress() {
        int completed = countCompletedItems();
        // Clamps the read count into 0..totalCount. For example, 5 read items with totalCount 4
        // give 4/4, and totalCount 0 always counts as finished.
        completedCount = Math.max(0, Math.min(completed, totalCount));
        boolean finished = completedCount >= totalCount;
        if (progressText != null) {
            // The label is a fixed prefix followed by completed/total, for example 2/5.
            progressText.setText("\u8fdb\u5ea6 " + completedCount + "/" + totalCount);
        }
        if (resetText != null) {
            // Reset is offered only when every step is done and the popup is editable.
            resetText.setVisibility(!readOnly && finished ? View.VISIBLE : View.GONE);
        }
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                ContentRecord record = (ContentRecord) items.get(i);
                if (record != null) {
                    String content = record.summary == null ? "" : record.summary;
                    // only in-app links that are not nested combos can be executed
                    boolean executable = !TextUtils.isEmpty(content) && content.startsWith("mylibrary://") && !content.startsWith("mylibrary://quick_combo");
                    // Non-executable steps get count 3 and pinned false whatever their read flag.
                    // They keep any existing url and get a fixed fallback text only when it is
                    // blank, and they still count toward progress if read.
                    if (!executable) {
                        record.count = 3;
                        record.pinned = false;
                        record.cover = "\u4e0d\u53ef\u6267\u884c";
                        if (TextUtils.isEmpty(record.url == null ? "" : record.url)) {
                            record.url = "\u94fe\u63a5\u5f02\u5e38";
                        }
                    } else if (record.read) {
                        record.count = 2;
                        record.url = "\u5df2\u5b8c\u6210";
                        record.pinned = true;
                        record.cover = "\u6267\u884c";
                    } else {
                        record.count = 0;
                        record.url = "\u5f85\u5b8c\u6210";
                        record.pinned = true;
                        record.cover = "\u6267\u884c";
                    }
                }
            }
            // A redraw is requested only when there were items to update; a null or empty list
            // leaves the adapter untouched.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Counts entries whose read flag is set and skips nulls; every non-null entry must be a
     * ContentRecord or the cast throws.
     */
    public final int countCompletedItems() {
        int completed = 0;
        if (items == null || items.isEmpty()) {
            return 0;
        }
        for (Object item : items) {
            if (((ContentRecord) item) != null && ((ContentRecord) item).read) {
                completed++;
            }
        }
        return completed;
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        // Type 1 measures offsets relative to the popup's own size, so this moves it down by its
        // full height over 500 ms, and fillAfter holds the end position.
        Animation animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
        animation.setDuration(500L);
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public final Animation onCreateShowAnimation() {
        // Mirror of the dismiss animation: it starts one full height below and slides up into
        // place.
        Animation animation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        animation.setDuration(500L);
        animation.setFillAfter(true);
        return animation;
    }
}
