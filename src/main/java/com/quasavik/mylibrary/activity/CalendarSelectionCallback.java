/*
 * Routes one click from the picture-clean screen to an action chosen by the integer fixed at
 * construction, and reads and changes the activity's public state directly: images, selectedPath,
 * selection flags and the adapter. Some handlers build popups and give them a new instance of this
 * class with another id: 13 for the calendar popup and 11 for the to-note popup. If those popups
 * call accept, ids 11 and 13 reach the default multi-select/delete branch; if they call execute,
 * the activity finishes. Handlers that need data first check for an empty image list or a bad
 * selection, then show a toast or return silently.
 */
package com.quasavik.mylibrary.activity;

import android.content.Intent;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cardnote.CardNoteTags;
import app.disposal.HabitUtils;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.PopActionListener3;
import com.quasavik.mylibrary.pop.PictureClearToNoteClickConsumer;
import com.quasavik.mylibrary.pop.ModeAdapter;
import com.quasavik.mylibrary.pop.PickedImage;
import com.quasavik.mylibrary.pop.PictureClearCalendarBottomPop;
import com.quasavik.mylibrary.pop.PictureClearHelpPop;
import com.quasavik.mylibrary.pop.PictureClearToNotePop;
import com.quasavik.mylibrary.pop.Resettable;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import function.ObjectConsumer;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

/**
 * 图片清理页面的点击回调，由 actionId 决定执行的操作：
 * <ul>
 *   <li>0 / 1 / 2  — 切换到模式 1 / 2 / 3</li>
 *   <li>3          — 重置模式</li>
 *   <li>4          — 弹出帮助 Pop</li>
 *   <li>5          — 弹出"转为笔记" Pop</li>
 *   <li>6          — 启动裁剪</li>
 *   <li>7          — 切换已选区显示</li>
 *   <li>8          — 弹出日历底部 Pop</li>
 *   <li>其他       — 进入多选，或删除已选图片</li>
 * </ul>
 * 作为 {@link Resettable} 回调时结束页面。
 */
public final class CalendarSelectionCallback implements ObjectConsumer, Resettable {

    /**
     * The screen that every action reads and changes. It is held strongly, so it stays reachable
     * for as long as this callback is.
     */
    public final PictureClearActivity activity;
    /**
     * Picks the branch in accept. Values 0 to 8 each map to their own action, and any other value
     * runs handleMultiSelectDeleteClick.
     */
    public final int actionId;

    public CalendarSelectionCallback(PictureClearActivity activity, int actionId) {
        this.activity = activity;
        this.actionId = actionId;
    }

    @Override public void execute() { activity.finish(); }

    @Override
    public void accept(Object o) {
        // The argument o is ignored; only actionId decides what runs.
        switch (actionId) {
            case 0: activity.setMode(1);   break;
            case 1: activity.setMode(2);   break;
            case 2: activity.setMode(3);   break;
            case 3: activity.resetMode();  break;
            case 4: handleHelpClick();     break;
            case 5: handleToNoteClick();   break;
            case 6: handleCropClick();     break;
            // The flag must flip before updateUi runs, so that the redraw uses the new
            // showSelected value.
            case 7: activity.showSelected = !activity.showSelected; activity.updateUi(); break;
            case 8: handleEditClick();     break;
            default: handleMultiSelectDeleteClick(); break;
        }
    }

    private void handleHelpClick() {
        PictureClearHelpPop pop = new PictureClearHelpPop(activity.getApplicationContext());
        pop.setContentView(R.layout.pop_picture_clear_help);
        pop.setPopupGravity(Gravity.BOTTOM);
        // The content layout is set first; the popup is then shown anchored to the help icon from
        // the activity binding.
        pop.showPopupWindow(activity.binding.ivHelp);
    }

    private void handleEditClick() {
        // With no images there is nothing to group, so a toast is shown and no popup is built.
        if (activity.images.isEmpty()) { AppDataUtils.showLongToast(activity.getApplicationContext(), "暂无图片"); return; }
        XPopup.Builder builder = new XPopup.Builder();
        // Options are set on the builder's PopupInfo, and that object is then assigned directly to
        // the popup view.
        PopupInfo options = builder.popupInfo;
        options.isDismissOnTouchOutside = Boolean.TRUE;
        options.autoDismiss = true;
        options.hasBlurBg = Boolean.TRUE;
        // The popup receives its own copy of the grouped list, the current selectedPath and a
        // callback with id 13.
        BasePopupView view = new PictureClearCalendarBottomPop(activity, new ArrayList<>(dedupPickedImages()), activity.selectedPath, new CalendarSelectionCallback(activity, 13));
        view.popupInfo = options;
        view.show();
    }

    // 按 path 分组，并统计每组的图片数量
    private List<PickedImage> dedupPickedImages() {
        // LinkedHashMap keeps the order in which paths are first seen, so groups follow the order
        // of their first image in activity.images.
        LinkedHashMap<String, PickedImage> group = new LinkedHashMap<>();
        for (ImagePickResult pickResult : activity.images) {
            PickedImage img = group.get(pickResult.path);
            // The first image seen for a path supplies the uri; later images with the same path
            // only raise the count.
            if (img == null) { img = new PickedImage(pickResult.path, pickResult.uri); group.put(pickResult.path, img); }
            // uploadState counts images per path. For paths a, b, a, the entry for a is
            // incremented twice and the entry for b once, on top of the constructor's starting
            // value.
            img.uploadState++;
        }
        return new ArrayList<>(group.values());
    }

    private void handleCropClick() {
        // Negative indexes and indexes past the adapter's item count are both treated as having no
        // image.
        int position = activity.getSelectedIndex();
        if (position < 0 || position >= activity.pictureAdapter.getItemCount()) { AppDataUtils.showLongToast(activity.getApplicationContext(), "暂无图片"); return; }
        // The cast requires adapter rows to be ImagePickResult; a null row ends the method without
        // feedback.
        ImagePickResult bean = (ImagePickResult) activity.pictureAdapter.getData().get(position);
        if (bean == null) return;
        Intent intent = new Intent(activity, PictureCropActivity.class);
        // The crop screen receives the image only as the intent's data URI.
        intent.setData(bean.uri);
        activity.startActivity(intent);
    }

    private void handleToNoteClick() {
        PictureClearToNotePop pop = new PictureClearToNotePop(activity);
        pop.mode = 0;
        pop.tagText = "";
        pop.setContentView(R.layout.pop_picture_clear_to_note);
        // The content view must be set before any findViewById call here, or the lookups find
        // nothing.
        pop.setAutoShowKeyboard((EditText) pop.findViewById(R.id.et_content), true);
        pop.setOutSideDismiss(true);
        // dateText must be assigned before the date TextView copies it below.
        pop.dateText = AppUtils.todayDate();
        RecyclerView rvType = (RecyclerView) pop.findViewById(R.id.rv_type);
        rvType.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvType.setAdapter(new ModeAdapter(pop, 0));

        TextView tvDate = (TextView) pop.findViewById(R.id.tv_date);
        tvDate.setText(pop.dateText);
        // throttleFirst passes the first tap and drops any further taps for 300 ms; the date tap
        // goes to a listener with id 12.
        HabitUtils.clicks(tvDate).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener3(pop, tvDate, 12));

        RecyclerView rvTag = (RecyclerView) pop.findViewById(R.id.rv_tag);
        rvTag.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        ArrayList tagList = CardNoteTags.loadTagNames(pop.getContext());
        // The tag adapter is stored on the popup and also set on the RecyclerView, so the popup
        // can reach the same adapter later.
        pop.tagList = new MultiTypeListAdapter(pop, tagList);
        rvTag.setAdapter(pop.tagList);

        // The close, cancel and confirm views map to consumer ids 0, 1 and 2, each throttled to
        // one tap per 300 ms.
        HabitUtils.clicks(pop.findViewById(R.id.iv_close)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PictureClearToNoteClickConsumer(pop, 0));
        HabitUtils.clicks(pop.findViewById(R.id.tv_cancel)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PictureClearToNoteClickConsumer(pop, 1));
        HabitUtils.clicks(pop.findViewById(R.id.tv_confirm)).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PictureClearToNoteClickConsumer(pop, 2));
        pop.setDateVisible(true);
        // Runs after the date row is made visible, so the section refresh sees that state.
        pop.refreshSections();
        // The popup's callback uses id 11, which in accept falls to the default branch.
        pop.callback = new CalendarSelectionCallback(activity, 11);
        pop.setPopupGravity(Gravity.BOTTOM);
        pop.showPopupWindow();
    }

    private void handleMultiSelectDeleteClick() {
        // Nothing happens unless selectedCount is positive, and this check also guards entering
        // multi-select mode.
        if (activity.selectedCount <= 0) return;
        if (activity.multiSelect) {
            ArrayList<ImagePickResult> selected = new ArrayList<>();
            // Items are collected by each image's own selected flag, not by selectedCount, so an
            // empty result still stops here.
            for (ImagePickResult pickResult : activity.images) if (pickResult.selected) selected.add(pickResult);
            if (selected.isEmpty()) return;
            // Read from the Android file settings JSON; a missing key counts as false.
            boolean moveRecycle = AppPreferences.getAndroidFileSetting(activity.getApplicationContext()).optBoolean("keepRecentlyDeleted", false);
            if (moveRecycle) {
                // With the recently-deleted option on, the work runs on a new background thread
                // with id 17. Otherwise deleteItems runs on the calling thread.
                new Thread(new DeferredTaskRunnable(activity, selected, 17)).start();
            } else {
                activity.deleteItems(selected);
            }
        } else {
            // The flag is set before enterMultiSelect, so the next tap on this action takes the
            // delete branch.
            activity.multiSelect = true;
            activity.enterMultiSelect();
        }
    }
}
