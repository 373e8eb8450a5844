/*
 * Listener for the medical-record edit pop's image grid. A tap past the last stored path runs task
 * 28 on the pop. A tap on an image opens the gallery at that position with a copy of the paths.
 * Tapping the delete child removes that path, rebuilds the joined path text and reloads the
 * adapter.
 */
package com.quasavik.mylibrary.pop;

import android.view.View;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ImageListActivity;

import app.family.TaskRunnable;

import java.util.ArrayList;

public final class MedRecordImageListener implements com.chad.library.adapter.base.listener.OnItemClickListener, com.chad.library.adapter.base.listener.OnItemChildClickListener {
    public MedRecordImageListener(MedRecordEditPop pop) {
        this.pop = pop;
    }

    public final MedRecordEditPop pop;

    @Override
    public final void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        MedRecordEditPop this_ = pop;
        ArrayList<String> coverPaths = this_.coverPaths;
        // 位置超出已有图片时点击的是末尾的添加项
        if (position >= coverPaths.size()) {
            this_.getContext();
            new TaskRunnable(this_, 28).run();
        } else {
            if (this_.getActivity() != null) {
                // The gallery gets a copy, so it does not share the pop's live list.
                ArrayList<String> paths = new ArrayList<>(coverPaths);
                ImageListActivity.start(this_.getActivity(), paths, position);

            }
        }
    }

    @Override
    public final void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        MedRecordEditPop this_ = pop;
        int id = view.getId();
        if (id == R.id.iv_delete) {
            ArrayList<String> coverPaths = this_.coverPaths;
            // The bound check skips the trailing add tile, whose position equals the list size.
            // With 3 paths, for example, position 3 is ignored.
            if (position < coverPaths.size()) {
                coverPaths.remove(position);
                this_.coverPathsText = this_.joinCoverPaths();

                com.chad.library.adapter.base.BaseQuickAdapter coverAdapter = this_.coverAdapter;
                if (coverAdapter != null) {
                    coverAdapter.setNewInstance(this_.resolveCoverUrls());

                }
            }
        }
    }
}
