/*
 * Binds folder rows, each with a name, a selection mark and a horizontal nested list of the
 * folder's files. Selection state lives in selectMode and selectedIds and is handed to every
 * nested FileListAdapter, so folder marks and file marks read the same set. selectedIds must be
 * assigned before the first bind.
 */
package app.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.DispatchingClickListener;
import com.quasavik.mylibrary.activity.FileManagerListener;
import com.quasavik.mylibrary.bean.AndroidFolderBean;

import java.util.List;
import java.util.Set;

public final class FolderAdapter extends BaseQuickAdapter {

    public boolean selectMode;
    /**
     * Folder entries are keyed as "folder:" followed by the folder id.
     */
    public Set selectedIds;

    public FileManagerListener selectListener;
    public FileManagerListener checkListener;
    public FileManagerListener moreListener;
    public boolean expanded;

    public FileManagerListener deleteListener;

    public FolderAdapter(int layoutResId,
                          List<AndroidFolderBean> data) {
        super(layoutResId, data);
    }

    @Override
    public final void convert(@NonNull BaseViewHolder holder, Object data) {
        AndroidFolderBean folder = (AndroidFolderBean) data;

        holder.setText(R.id.tv_name, folder.getName());

        //选择模式
        ImageView ivSelect = holder.getView(R.id.iv_folder_select);
        // The mark is hidden outside select mode, but its image is still chosen from selectedIds
        // on every bind.
        ivSelect.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        ivSelect.setImageResource(
                selectedIds.contains("folder:" + folder.getId())
                        ? R.drawable.icon_select_yes_3
                        : R.drawable.icon_select_no_3
        );

        // Taps and long presses on the name go to listener objects built from this adapter and the
        // folder.
        holder.getView(R.id.tv_name)
                .setOnClickListener(new DispatchingClickListener(this, folder, 16));

        holder.getView(R.id.tv_name).setOnLongClickListener(new ItemLongClickListener(this, folder, 2));

        RecyclerView rv = holder.getView(R.id.recycler_view);
        // A new manager and file adapter are built on every bind, so a recycled row never shows
        // another folder's files. Both click and long click on a file go to a FileItemListener
        // holding this folder.
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rv.setLayoutManager(manager);

        FileListAdapter adapter = new FileListAdapter(2);
        adapter.setSelection(selectMode, selectedIds);
        adapter.setOnItemClickListener(new FileItemListener(this, folder));
        adapter.setOnItemLongClickListener(new FileItemListener(this, folder));
        rv.setAdapter(adapter);
        adapter.setList(folder.getFiles());
    }
}
