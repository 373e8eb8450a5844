package app.adapter;

import android.view.View;

import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.interfaces.OnAlbumItemClickListener;

/**
 * A tap on an album folder row (MultiModeListAdapter mode 1): the folder becomes the host's
 * selected one, the adapter's listener (its extra, when an OnAlbumItemClickListener) hears of it,
 * and the rows redraw their checked state.
 */
public final class FolderClickListener implements View.OnClickListener {
    public final MultiModeListAdapter adapter;
    public final int position;
    public final LocalMediaFolder folder;
    public final int kind;

    public FolderClickListener(MultiModeListAdapter adapter, int position, LocalMediaFolder folder, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.folder = folder;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        ((PickerHost) adapter.source).selectedFolder = folder;
        if (adapter.extra instanceof OnAlbumItemClickListener) {
            ((OnAlbumItemClickListener) adapter.extra).onItemClick(position, folder);
        }
        adapter.notifyDataSetChanged();
    }
}
