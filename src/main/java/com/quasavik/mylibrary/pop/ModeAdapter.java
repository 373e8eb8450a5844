/*
 * RecyclerView adapter shared by three popups, with mode set by the constructor deciding how the
 * untyped fields are read. Mode 0 shows an EmotionImageBottomPop's image paths as rounded
 * thumbnails. Modes 1 and 2 show fixed status labels for MoveToTodoPop and PictureClearToNotePop,
 * highlighting the one whose value matches the popup's current selection. Every method switches on
 * mode and casts popup, items, extra and holders to match it, so these fields must stay consistent
 * with the constructor that set them. Clicks pass through a 300 ms throttleFirst to listeners
 * built with this adapter and a kind code.
 */
package com.quasavik.mylibrary.pop;

import android.view.LayoutInflater;
import app.disposal.HabitUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.data.AppDataUtils;

import app.dispatch.UiHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public final class ModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held as LifecycleObserver; each branch casts it back to the popup class its mode implies, so
     * a mismatched pair throws ClassCastException.
     */
    public final androidx.lifecycle.LifecycleObserver popup;
    /**
     * Mode 0 holds a List<String> of image paths; modes 1 and 2 hold a String[] of labels.
     */
    public final Object items;
    /**
     * Mode 0 holds the PopupCallbacks passed in; modes 1 and 2 hold an int[] of status values,
     * parallel to items by index.
     */
    public final Object extra;
    /**
     * Every switch treats any value other than 0 and 1 as the PictureClearToNotePop mode.
     */
    public int mode;

    public ModeAdapter(EmotionImageBottomPop pop, ArrayList<String> images, PopupCallbacks callback) {
        mode = 0;
        this.popup = pop;
        this.items = images;
        this.extra = callback;
    }

    /**
     * Six statuses, where the label at index i carries value i.
     */
    public ModeAdapter(MoveToTodoPop pop) {
        mode = 1;
        this.popup = pop;
        this.items = new String[]{"计划中", "进行中", "已完成", "已暂停", "已取消", "可能会"};
        this.extra = new int[]{0, 1, 2, 3, 4, 5};
    }

    // The extra argument is ignored.
    public ModeAdapter(MoveToTodoPop pop, int variant) {
        this(pop);
    }

    /**
     * Three options with values 0 to 2, compared against the popup's mode field when binding.
     */
    public ModeAdapter(PictureClearToNotePop pop) {
        mode = 2;
        this.popup = pop;
        this.items = new String[]{"待办", "日待办", "卡片笔记"};
        this.extra = new int[]{0, 1, 2};
    }

    // The extra argument is ignored.
    public ModeAdapter(PictureClearToNotePop pop, int variant) {
        this(pop);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (mode) {
            case 0: {
                // Mode 0 holders also cache the image and the two overlay views that
                // onBindViewHolder toggles; attachToRoot is false so RecyclerView adds the view
                // itself.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_2, parent, false);
                PopItemViewHolder holder = new PopItemViewHolder(view);
                holder.icon = view.findViewById(R.id.imageView);
                holder.primaryView = view.findViewById(R.id.iv_play_overlay);
                holder.secondaryView = view.findViewById(R.id.iv_live_overlay);
                return holder;
            }
            case 1: {
                MoveToTodoPop pop = (MoveToTodoPop) popup;
                // Modes 1 and 2 inflate the same layout, and onBindViewHolder casts its root to
                // TextView, so that root must be a TextView.
                View itemView = LayoutInflater.from(pop.getContext()).inflate(R.layout.item_move_to_todo_status, parent, false);
                return new PopItemViewHolder(itemView);
            }
            default: {
                PictureClearToNotePop pop = (PictureClearToNotePop) popup;
                View view = LayoutInflater.from(pop.getContext()).inflate(R.layout.item_move_to_todo_status, parent, false);
                // Mode 2 uses PopItemViewHolder2, and the default branch of onBindViewHolder casts
                // to that type, so both switches must agree.
                return new PopItemViewHolder2(view);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shape of items in each mode: list size for mode 0, array length
        // otherwise.
        switch (mode) {
            case 0:
                return ((List<String>) items).size();
            case 1:
                String[] statusItems = (String[]) items;
                return statusItems.length;
            default: {
                String[] options = (String[]) items;
                return options.length;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (mode) {
            case 0: {
                PopItemViewHolder vh = (PopItemViewHolder) holder;
                EmotionImageBottomPop pop = (EmotionImageBottomPop) popup;
                @SuppressWarnings("unchecked")
                List<String> images = (List<String>) items;
                // The stored entry is resolved to a loadable path first; that same path feeds both
                // Glide and the overlay checks.
                String path = AppDataUtils.resolveImagePath(pop.getContext(), images.get(position));
                Glide.with(pop.getContext())
                        .load(path)
                        .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                new RoundedCornersTransformation(app.net.AppUtils.dpToPx(pop.getContext(), 30f), 0,
                                        RoundedCornersTransformation.CornerType.TOP))
                        .into(vh.icon);
                // The play overlay shows for videos and the live overlay when isFileExists reports
                // true for the path. Both are null-checked because findViewById returns null when
                // the layout lacks the view.
                boolean isVideo = AppDataUtils.isVideo(path);
                boolean isLivePhoto = AppDataUtils.isFileExists(pop.getContext(), path);
                if (vh.primaryView != null) {
                    vh.primaryView.setVisibility(isVideo ? View.VISIBLE : View.GONE);
                }
                if (vh.secondaryView != null) {
                    vh.secondaryView.setVisibility(isLivePhoto ? View.VISIBLE : View.GONE);
                }
                // throttleFirst passes the first click and drops the rest for 300 ms, so a quick
                // double tap acts once.
                HabitUtils.clicks(vh.icon).throttleFirst(300L, TimeUnit.MILLISECONDS)
                        .subscribe(new androidx.media3.exoplayer.u_2(this, position, 20));
                break;
            }
            case 1: {
                PopItemViewHolder itemHolder = (PopItemViewHolder) holder;
                MoveToTodoPop pop = (MoveToTodoPop) popup;
                TextView textView = (TextView) itemHolder.itemView;
                String[] statusItems = (String[]) items;
                int[] statusValues = (int[]) extra;
                textView.setText(statusItems[position]);
                // The row whose value equals pop.position gets the blue background, and every
                // other row is explicitly set to the plain one, which recycled views need. E.g.
                // with pop.position 2, only index 2 is blue.
                int bgRes = (statusValues[position] == pop.position) ? R.drawable.bg_blue_color_corner_3 : R.drawable.bg_bg1_color_corner_3;
                textView.setBackgroundResource(bgRes);
                HabitUtils.clicks(textView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener3(this, itemHolder, 7));
                break;
            }
            default: {
                PopItemViewHolder2 itemHolder = (PopItemViewHolder2) holder;
                PictureClearToNotePop pop = (PictureClearToNotePop) popup;
                TextView textView = (TextView) itemHolder.itemView;
                String[] statusItems = (String[]) items;
                int[] statusValues = (int[]) extra;
                textView.setText(statusItems[position]);
                // Same rule as mode 1, but compared with pop.mode; e.g. pop.mode 1 highlights the
                // second option.
                int bgRes = (statusValues[position] == pop.mode) ? R.drawable.bg_blue_color_corner_3 : R.drawable.bg_bg1_color_corner_3;
                textView.setBackgroundResource(bgRes);
                HabitUtils.clicks(textView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener3(this, itemHolder, 14));
                break;
            }
        }
    }
}
