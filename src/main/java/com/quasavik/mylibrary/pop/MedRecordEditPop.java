/*
 * A bottom popup for editing one medication record. onCreate fills the views from the constructor
 * values and normalizes time with formatTime. It splits the comma-separated cover text into
 * coverPaths and shows the resolved paths in a four-column grid through coverAdapter. The time
 * row, the save button and the throttled delete button get handler objects built with this popup.
 * Those handlers can read and change the shared fields time, coverPaths and coverAdapter, and
 * reach deleteListener and saveListener. joinCoverPaths turns coverPaths back into comma-separated
 * text.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.lxj.xpopup.core.BottomPopupView;
import app.adapter.MultiItemAdapter;
import app.disposal.HabitUtils;
import app.data2.AppDataUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 记录编辑弹窗
 * 支持修改用药时间、封面图片和备注，并显示推荐内容和标签
 */
public class MedRecordEditPop extends BottomPopupView {

    public final static int DEFAULT_INDEX = 0;
    public boolean enabled = true;
    public final String title;
    public final int takeCount;
    public final String recommend;
    public final String label;
    public final String remark;
    public final boolean deletable;
    /**
     * Not final: onCreate replaces it with the formatted value, and the time-row handler receives
     * this popup.
     */
    public String time;
    /**
     * Holds the stored path strings as given. resolveCoverUrls derives the display paths from them
     * on each call.
     */
    public final ArrayList<String> coverPaths = new ArrayList<>();
    public String coverPathsText;
    public MultiItemAdapter coverAdapter;
    public Runnable deleteListener;
    public MedRecordSaveHolder saveListener;

    public MedRecordEditPop(Context context,
                            String title,
                            int takeCount,
                            String time,
                            String recommend,
                            String label,
                            String remark,
                            String coverPathsText,
                            boolean deletable) {
        super(context);
        this.title = title;
        this.takeCount = takeCount;
        this.time = time;
        this.coverPathsText = coverPathsText;
        this.recommend = recommend;
        this.label = label;
        this.remark = remark;
        this.deletable = deletable;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_med_record_edit;
    }

    @Override
    public final void onCreate() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvTakeCount = (TextView) findViewById(R.id.tv_take_count);
        TextView tvLabel = (TextView) findViewById(R.id.tv_label);
        View rcfLabel = findViewById(R.id.rcf_label);
        TextView tvTime = (TextView) findViewById(R.id.tv_time);
        TextView tvRecommend = (TextView) findViewById(R.id.tv_recommend);
        TextView tvDelete = (TextView) findViewById(R.id.tv_delete);
        TextView tvSave = (TextView) findViewById(R.id.tv_save);
        EditText etRemark = (EditText) findViewById(R.id.et_remark);
        RecyclerView recyclerCover = (RecyclerView) findViewById(R.id.recycler_cover);
        View llTime = findViewById(R.id.ll_time);

        tvTitle.setText(title);
        // A count of 0 or less shows the generic "本次记录" label. A count of 3 shows "第3次".
        tvTakeCount.setText(takeCount > 0 ? ("第" + takeCount + "次") : "本次记录");

        if (label != null && !label.trim().isEmpty()) {
            rcfLabel.setVisibility(View.VISIBLE);
            tvLabel.setText(label.trim());
        } else {
            rcfLabel.setVisibility(View.GONE);
        }

        time = formatTime(time);

        tvTime.setText(time);

        // Cleared before refilling, so running onCreate again does not duplicate paths.
        coverPaths.clear();
        ArrayList<String> paths = new ArrayList<>();
        if (!TextUtils.isEmpty(coverPathsText)) {
            // Blank entries are dropped: "a.jpg, ,b.jpg" becomes [a.jpg, b.jpg].
            for (String part : coverPathsText.split(",")) {
                String trimmed = part == null ? "" : part.trim();
                if (!TextUtils.isEmpty(trimmed)) {
                    paths.add(trimmed);
                }
            }
        }
        coverPaths.addAll(paths);

        getContext();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerCover.setLayoutManager(gridLayoutManager);
        recyclerCover.setNestedScrollingEnabled(false);

        coverAdapter = new MultiItemAdapter(DEFAULT_INDEX);
        coverAdapter.setNewInstance(resolveCoverUrls());
        // One listener class handles both item taps and child-view taps on cover cells.
        coverAdapter.setOnItemClickListener(new MedRecordImageListener(this));
        coverAdapter.setOnItemChildClickListener(new MedRecordImageListener(this));
        recyclerCover.setAdapter(coverAdapter);

        etRemark.setText(remark != null ? remark : "");
        // Places the cursor after the existing remark text.
        etRemark.setSelection(etRemark.getText().length());

        if (recommend != null && !recommend.isEmpty()) {
            tvRecommend.setVisibility(View.VISIBLE);
            tvRecommend.setText(recommend);
        } else {
            tvRecommend.setVisibility(View.GONE);
        }

        tvDelete.setVisibility(deletable ? View.VISIBLE : View.GONE);

        // With no delete button the save button loses its start margin. The cast requires tvSave
        // to sit inside a LinearLayout, or it throws ClassCastException.
        if (!deletable) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvSave.getLayoutParams();
            params.setMarginStart(0);
            tvSave.setLayoutParams(params);
        }

        llTime.setOnClickListener(new ClickActionHandler(this, tvTime, 6));

        // throttleFirst passes the first tap and drops any further taps within the next 300 ms.
        HabitUtils.clicks(tvDelete)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new PopActionListener3(this, tvDelete, 5));

        tvSave.setOnClickListener(new ClickActionHandler(this, etRemark, 7));
    }

    public void setOnDeleteListener(Runnable listener) {
        this.deleteListener = listener;
    }

    public void setOnSaveListener(MedRecordSaveHolder listener) {
        this.saveListener = listener;
    }

    private String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        return String.format(Locale.getDefault(), "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /**
     * Falls back to the current time when the input is null, blank or has no colon. Otherwise it
     * pads a single-digit hour or minute: "8:5" becomes "08:05", " 7 : 30" becomes "07:30", and
     * "9:30:15" becomes "09:30" because extra parts are dropped. Other lengths are left unchanged.
     */
    public final String formatTime(String inputTime) {
        if (inputTime == null || inputTime.trim().isEmpty() || !inputTime.contains(":")) {
            return getCurrentTime();
        }
        String[] parts = inputTime.split(":");
        if (parts.length < 2) {
            return getCurrentTime();
        }
        String hour = parts[0].trim();
        String minute = parts[1].trim();
        if (hour.length() == 1) hour = "0" + hour;
        if (minute.length() == 1) minute = "0" + minute;
        return hour + ":" + minute;
    }

    /**
     * Skips empty entries, so an empty list gives "" and the result never has doubled commas.
     */
    public final String joinCoverPaths() {
        ArrayList<String> values = new ArrayList<>();
        for (String path : coverPaths) {
            if (!TextUtils.isEmpty(path)) {
                values.add(path);
            }
        }
        return TextUtils.join(",", values);
    }

    public final ArrayList<String> resolveCoverUrls() {
        ArrayList<String> cover = new ArrayList<>();
        for (String path : coverPaths) {
            String realPath = "";
            if (!TextUtils.isEmpty(path)) {
                if (path.startsWith("android://")) {
                    realPath = AppDataUtils.getFileInFilesDir(getContext(), path.substring(10)).getAbsolutePath();
                } else if (path.startsWith("http://") ||
                        path.startsWith("https://") ||
                        path.startsWith("file://") ||
                        path.startsWith("/")) {
                    realPath = path;
                } else {
                    realPath = AppDataUtils.getFileInFilesDir(getContext(), path).getAbsolutePath();
                }
            }
            cover.add(realPath);
        }
        // Adds one empty slot while there are fewer than 9 entries. Three paths give four cells;
        // nine or more paths get no extra slot.
        if (cover.size() < 9) cover.add("");
        return cover;
    }

  }
