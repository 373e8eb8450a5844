/*
 * RecyclerView adapter whose behaviour is fixed by the constructor used. Mode 0 lists supplement
 * intake records, each row showing a shortened timestamp beside one shared text. Mode 1 lists
 * media folders for a picker, styled from the host's album style and marked when a folder matches
 * the host's selected folder. Both modes keep their data in the raw items list and the source
 * object, whose types depend on the mode, so every method switches on mode and casts to match.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureMimeType;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.SelectionClickListener;
import com.quasavik.mylibrary.bean.SupplementIntakeLogBean;
import com.luck.picture.lib.entity.LocalMediaFolder;

import app.dispatch.UiHelper;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 两种模式的列表适配器：补充剂记录列表与相册文件夹列表。
 */
public final class MultiModeListAdapter extends RecyclerView.Adapter {
    /**
     * Holds SupplementIntakeLogBean elements in mode 0 and LocalMediaFolder elements in mode 1.
     */
    public List items;
    /**
     * Holds the shared row text in mode 0 and the PickerHost in mode 1.
     */
    public final Object source;
    public final int mode;
    public Object extra;

    /**
     * 构造简单文本列表适配器。
     *
     * @param records 显示项目数据列表
     * @param content 每个 item 统一显示的文案
     */
    public MultiModeListAdapter(List records, String content) {
        this.mode = 0;
        this.items = records;
        this.source = content;
    }

    /**
     * Items stay null here and must be assigned before the list is laid out, because the mode 1
     * count reads their size directly.
     */
    public MultiModeListAdapter(PickerHost deps) {
        this.mode = 1;
        this.source = deps;
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (this.mode) {
            // Any mode other than 0 takes the folder path, so mode 1 lands here.
            default -> {
                parent.getContext();
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ps_album_folder_item, parent, false);
                AnimationOptions options;
                FolderViewHolder holder = new FolderViewHolder(view);
                holder.firstImage = view.findViewById(R.id.first_image);
                holder.folderName = view.findViewById(R.id.tv_folder_name);
                holder.selectTag = view.findViewById(R.id.tv_select_tag);
                // Without an album style, a default AnimationOptions is used. Zero resource or
                // colour values and non-positive text sizes leave the layout's own look in place.
                if (((PickerHost) this.source).style.albumStyle == null) {
                    options = new AnimationOptions();
                } else {
                    options = ((PickerHost) this.source).style.albumStyle;
                }
                if (options.backgroundRes != 0) {
                    view.setBackgroundResource(options.backgroundRes);
                }
                if (options.selectTagBackground != 0) {
                    holder.selectTag.setBackgroundResource(options.selectTagBackground);
                }
                if (options.textColor != 0) {
                    holder.folderName.setTextColor(options.textColor);
                }
                if (options.textSize > 0) {
                    holder.folderName.setTextSize(options.textSize);
                }
                return holder;
            }
            case 0 -> {
                View view = UiHelper.inflateItem(parent, R.layout.item_supplement_monthly_log, parent, false);
                TextPairViewHolder holder = new TextPairViewHolder(view);
                holder.titleView = view.findViewById(R.id.tv_time);
                holder.valueView = view.findViewById(R.id.tv_name);
                return holder;
            }
        }
    }

    @Override
    public int getItemCount() {
        return switch (this.mode) {
            case 1 -> this.items.size();
            default -> this.items == null ? 0 : this.items.size();
        };
    }

    /**
     * 绑定数据：按模式显示补充剂记录或相册文件夹，并设置点击监听。
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (this.mode) {
            default -> {
                FolderViewHolder viewHolder = (FolderViewHolder) holder;
                LocalMediaFolder albumFolder = (LocalMediaFolder) this.items.get(position);
                String folderName = albumFolder.getFolderName();
                int imageNum = albumFolder.getFolderTotalNum();
                String imagePath = albumFolder.getFirstImagePath();
                // INVISIBLE keeps the tag's space in the layout even when the tag is hidden.
                viewHolder.selectTag.setVisibility(albumFolder.isSelectTag() ? View.VISIBLE : View.INVISIBLE);
                LocalMediaFolder selectedFolder = ((PickerHost) this.source).selectedFolder;
                // Folders match by bucket id, so a selected folder that is a different object with
                // the same id still marks the row as selected.
                boolean isChecked = selectedFolder != null && albumFolder.getBucketId() == selectedFolder.getBucketId();
                viewHolder.itemView.setSelected(isChecked);
                // Audio folders get a fixed placeholder. Other thumbnails load only when the host
                // has an image engine and the context is alive; otherwise a recycled row keeps its
                // previous image.
                if (PictureMimeType.isHasAudio(albumFolder.getFirstMimeType())) {
                    viewHolder.firstImage.setImageResource(R.drawable.ps_audio_placeholder);
                } else {
                    if (((PickerHost) this.source).imageEngine != null) {
                        Context context = viewHolder.itemView.getContext();
                        // The image loads as a 180 by 180 bitmap without animation, is
                        // centre-cropped, and is given corners of radius 8.
                        if (HabitUtils.isContextAlive(context)) {
                            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context).asBitmap().load(imagePath).override(180, 180)).dontAnimate())
                                    .transform(new CenterCrop(), new RoundedCorners(8))).into(viewHolder.firstImage);
                        }
                    }
                }
                String firstAlbumName = viewHolder.itemView.getContext().getString(R.string.ps_camera_roll_num, folderName, imageNum);
                viewHolder.folderName.setText(firstAlbumName);
                // The listener receives this adapter, the bound position, the folder and code 2.
                viewHolder.itemView.setOnClickListener(new FolderClickListener(this, position, albumFolder, 2));
            }
            case 0 -> {
                TextPairViewHolder pairViewHolder = (TextPairViewHolder) holder;
                SupplementIntakeLogBean record = (SupplementIntakeLogBean) this.items.get(position);
                // 去掉年份，有时间时显示到分钟，例如 "06-10 08:30"，否则只显示 "06-10"
                String fullTimestamp = record.getDate();
                String fullTime;
                // Timestamps of 16 or more characters keep characters 5 to 15, and those of 10 to
                // 15 keep characters 5 to 9. Null or shorter values show nothing, so substring
                // never runs past the end.
                if (fullTimestamp != null && fullTimestamp.length() >= 16) {
                    fullTime = fullTimestamp.substring(5, 16);
                } else if (fullTimestamp != null && fullTimestamp.length() >= 10) {
                    fullTime = fullTimestamp.substring(5, 10);
                } else {
                    fullTime = "";
                }
                pairViewHolder.titleView.setText(fullTime);
                String introduction = (String) this.source;
                pairViewHolder.valueView.setText(introduction);
                // The click listener receives code 3, the row holder and the record.
                pairViewHolder.itemView.setOnClickListener(new SelectionClickListener(this, 3, pairViewHolder, record));
            }
        }
    }

    /**
     * 返回当前列表数据快照。
     *
     * @return 当前列表数据；原列表为 {@code null} 时返回空列表
     */
    public List getItems() {
        // The empty list is new on each call and never stored, so anything added to it does not
        // reach the adapter.
        if (this.items == null) {
            return new ArrayList();
        }
        return this.items;
    }

}
