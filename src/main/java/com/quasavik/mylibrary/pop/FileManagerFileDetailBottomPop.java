/*
 * Bottom sheet that shows the details of one file. `onCreate` reads `fileInfo`, which must be set
 * before the sheet is created. It fills in the title, the created, modified and actual times, the
 * size of the file on disk, the description and the favorite state. It then sends taps on six
 * areas (edit, delete, favorite, move, retrieve, add note) to `FileDetailActionHandler` with codes
 * 0 to 5, each stream throttled so only the first tap in any 300 ms window counts. The description
 * editor's action key goes to `PopEditorActionListener`. The views and listeners are public
 * fields, so those handlers can reach the sheet's views and state through the instance passed to
 * them.
 */
package com.quasavik.mylibrary.pop;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.FileItemBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.lxj.xpopup.core.BottomPopupView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import app.disposal.HabitUtils;

public class FileManagerFileDetailBottomPop extends BottomPopupView {

    public static final int DEFAULT_FLAG = 0;
    /**
     * Must be non-null before `onCreate` runs, because `onCreate` reads its fields without a
     * check.
     */
    public FileItemBean fileInfo;
    public TextView titleView;
    public EditText descriptionEdit;
    public View descriptionView;
    public RoundedCornerFrameLayout favoriteLayout, editLayout;
    public TextView deleteView, favoriteText;
    public FrameLayout deleteLayout;
    public ImageView favoriteIcon;
    public ControlListener moveListener;
    public PopTag renameListener;

    public boolean dirty;
    /** Set by FileManagerActivity; nothing in this sheet reads it. */
    public boolean actionsEnabled;
    public Runnable pendingTask;

    public FileManagerFileDetailBottomPop(Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_file_manager_file_detail_bottom;
    }

    @Override
    public final void onCreate() {
        favoriteLayout = findViewById(R.id.rcf_favorite);
        editLayout = findViewById(R.id.rcf_edit);

        favoriteText = findViewById(R.id.tv_favorite);
        titleView = findViewById(R.id.tv_title);
        favoriteIcon = findViewById(R.id.iv_favorite);
        descriptionEdit = findViewById(R.id.et_description);
        descriptionView = findViewById(R.id.view_description);

        // 标题
        titleView.setText(fileInfo.name);

        // 创建时间
        TextView createTimeText = findViewById(R.id.tv_create_time);
        String createTime = fileInfo.createdTime;
        // A missing creation time is shown as an empty string, not the text "null"; the modified
        // time below is handled the same way.
        createTimeText.setText(createTime == null ? "" : createTime);

        // 更新时间
        TextView updateTimeText = findViewById(R.id.tv_update_time);
        String updateTime = fileInfo.modifiedTime;
        updateTimeText.setText(updateTime == null ? "" : updateTime);

        // 实际时间
        TextView actualTimeText = findViewById(R.id.tv_actual_time);
        actualTimeText.setText(fileInfo.getActualTime());

        // 文件大小
        File file = app.data2.AppDataUtils.getFileInFilesDir(getContext(), fileInfo.path);
        // `File.length()` returns 0 for a file that does not exist, so a missing file lands in the
        // "0 B" branch instead of failing.
        long sizeInBytes = file.length();

        TextView fileSizeText = findViewById(R.id.tv_file_size);
        String fileSizeStr;
        if (sizeInBytes <= 0) {
            fileSizeStr = "0 B";
        } else {
            // The unit index is floor(log base 1024 of the size). For example, 1536 bytes gives
            // log10(1536)/log10(1024) ≈ 1.06, truncated to 1, so 1536/1024 = 1.5 shows as "1.5
            // KB". 500 bytes gives index 0 and shows "500 B".
            final String[] sizeUnitNames = {"B", "KB", "MB", "GB", "TB"};
            double byteSize = sizeInBytes;
            // 使用 log10 来确定单位
            int digitGroups = (int) (Math.log10(byteSize) / Math.log10(1024));
            // The pattern adds thousands separators and keeps at most one decimal. For example,
            // 1023 bytes stays in B and shows "1,023 B", and 1,572,864 bytes shows "1.5 MB".
            DecimalFormat decimalFormat = new DecimalFormat("#,##0.#");
            fileSizeStr = decimalFormat.format(byteSize / Math.pow(1024, digitGroups)) + " " + sizeUnitNames[digitGroups];
        }
        fileSizeText.setText(fileSizeStr);

        // 描述
        String fileName = fileInfo.name;
        // Only names ending in ".xlsx" (any letter case) have their description passed through
        // `extractNote`. All other files, and a null name, show the raw description.
        descriptionEdit.setText(fileName != null && fileName.toLowerCase().endsWith(".xlsx") ?
                AppDataUtils.extractNote(fileInfo.description) : fileInfo.description);

        // 收藏状态
        if (fileInfo.favorite) {
            // Only the favorited state is set here. A file that is not a favorite keeps whatever
            // icon and text the layout defines.
            favoriteIcon.setImageResource(R.drawable.icon_favorite);
            favoriteText.setText("已收藏");
        }

        // 删除按钮
        deleteLayout = findViewById(R.id.fl_delete);
        deleteView = findViewById(R.id.tv_delete);
        // OR-ing the underline bit into the paint's current flags keeps flags that are already
        // set, such as anti-aliasing.
        deleteView.getPaint().setFlags(deleteView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线


        // 触发器事件

        // 编辑
        HabitUtils.clicksOf(editLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new FileDetailActionHandler(this, 0));

        // 删除
        HabitUtils.clicksOf(deleteLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new FileDetailActionHandler(this, 1));

        // 收藏
        HabitUtils.clicksOf(favoriteLayout)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new FileDetailActionHandler(this, 2));

        // 移动
        HabitUtils.clicksOf(findViewById(R.id.rcf_move))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new FileDetailActionHandler(this, 3));

        // 收回
        HabitUtils.clicksOf(findViewById(R.id.rcf_retrieve))
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new FileDetailActionHandler(this, 4));

        // 添加笔记
        HabitUtils.clicksOf(descriptionView)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(new FileDetailActionHandler(this, 5));

        // 笔记编辑完毕
        descriptionEdit.setOnEditorActionListener(new PopEditorActionListener(this, 1));

    }


    /**
     * Only stores the listener. `onCreate` never calls it; it is kept in a public field where
     * other code can reach it.
     */
    public void setOnMoveListener(ControlListener moveListener) {
        this.moveListener = moveListener;
    }

    public void setOnRenameListener(PopTag renameListener) {
        this.renameListener = renameListener;
    }

}
