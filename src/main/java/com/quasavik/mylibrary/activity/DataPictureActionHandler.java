/*
 * Handles the picture manager's buttons by mode: closing, switching between two picture scopes,
 * toggling multi-select, and confirming deletion of the selected pictures. The scope flag, the
 * selection flag and the adapter's edit mode live on the activity and are kept in step here.
 */
package com.quasavik.mylibrary.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.pop.OkOrCancelPop;
import function.ObjectConsumer;
import app.store.StringUtils;

/** 图片点击事件 */
public final class DataPictureActionHandler implements ObjectConsumer {

    public final DataPictureActivity activity;
    public final int mode;

    public DataPictureActionHandler(DataPictureActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void accept(Object o) {
        switch (mode){
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                // Each tap flips the scope and relabels the button to match before reloading.
                activity.useExternalScope = !activity.useExternalScope;
                ((TextView)activity.binding.i).setText(activity.useExternalScope ? "导出" : "全部");
                // 取消编辑
                if (activity.isSelecting) {
                    // Selection is dropped before reloading, so the new list never opens in edit
                    // mode with the bottom frame still showing.
                    activity.isSelecting = false;
                    activity.adapter.editMode = false;
                    activity.adapter.notifyDataSetChanged();
                    ((TextView)activity.binding.h).setText("选择");
                    ((FrameLayout)activity.binding.c).setVisibility(View.GONE);
                }
                activity.loadPictures();
                break;
            }
            case 2: {
                // 切换编辑模式
                activity.isSelecting = !activity.isSelecting;
                // The adapter's edit mode mirrors isSelecting, and the label reads 取消 while
                // selecting and 选择 otherwise.
                activity.adapter.editMode = activity.isSelecting;
                activity.adapter.notifyDataSetChanged();
                ((TextView)activity.binding.h).setText(activity.isSelecting ? "取消" : "选择");
                ((FrameLayout)activity.binding.c).setVisibility(activity.isSelecting ? View.VISIBLE : View.GONE);
                break;
            }
            default: {
                // With nothing selected only a toast is shown. Otherwise the prompt carries the
                // count, so 3 gives "是否删除 3 张图片？", and OK goes to MultiCallback mode 7.
                if (activity.selectedCount == 0) {
                    AppDataUtils.showLongToast(activity.getApplicationContext(), "请选择要删除的图片");
                    return;
                }

                // 确认删除对话框
                OkOrCancelPop pop = new OkOrCancelPop(activity.getApplicationContext(),
                        StringUtils.concat(new StringBuilder("是否删除 "), activity.selectedCount, " 张图片？"));
                pop.setOkCallback(new MultiCallback(activity, 7));
                pop.showPopupWindow();
                break;
            }
        }
    }
}
