package app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An album folder row of MultiModeListAdapter (mode 1, ps_album_folder_item). The constructor does
 * not look the views up: the adapter assigns them.
 */
public final class FolderViewHolder extends RecyclerView.ViewHolder {
    public ImageView firstImage;
    public TextView folderName;
    public TextView selectTag;

    public FolderViewHolder(View itemView) {
        super(itemView);
    }
}
