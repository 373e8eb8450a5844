/*
 * One RecyclerView adapter for five unrelated lists, with the mode fixed by the constructor in
 * viewType. onCreateViewHolder builds the holder for that mode, and onBindViewHolder casts items
 * and holders to the matching types. Date-progress rows serve the main and today-overview screens,
 * contact-import rows show duplicate warnings, and short tag chips serve two popups. The source
 * field holds the owning screen or popup, which the chip modes read to highlight the selected
 * text.
 */
package com.quasavik.mylibrary.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.MoveToTodoPop;
import com.quasavik.mylibrary.pop.PictureClearToNotePop;
import com.quasavik.mylibrary.pop.PopActionListener3;
import com.quasavik.mylibrary.pop.PopViewHolder;
import com.quasavik.mylibrary.pop.PopViewHolder2;

import app.adapter.FormState;
import app.adapter.RecordHolder;
import app.dispatch.UiHelper;
import app.disposal.HabitUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class MultiTypeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Element type depends on the mode: ProgressItem for 0 and 1, FormState for 2, String for 3
     * and 4.
     */
    public final List items;
    /**
     * Owning screen or popup; stays null in mode 2, which never reads it.
     */
    public Object source;
    public int viewType;

    /**
     * Contact-import mode starts empty; callers fill items and notify the adapter themselves.
     */
    public MultiTypeListAdapter() {
        this.viewType = 2;
        this.items = new ArrayList();
    }

    public MultiTypeListAdapter(PictureClearToNotePop pictureClearToNotePop, ArrayList arrayList) {
        this.viewType = 4;
        this.source = pictureClearToNotePop;
        // removeIf changes the caller's list, which also becomes the adapter's backing list, so
        // later edits on either side are shared.
        arrayList.removeIf(new ListFilterPredicate2(28));
        this.items = arrayList;
    }

    /**
     * The int argument is ignored; this only delegates to the single-argument MainActivity
     * constructor.
     */
    public MultiTypeListAdapter(MainActivity mainActivity, int i) {
        this(mainActivity);
        this.viewType = 0;
    }

    public MultiTypeListAdapter(MoveToTodoPop moveToTodoPop, ArrayList arrayList) {
        this.viewType = 3;
        this.source = moveToTodoPop;
        // At most ten chips are kept: a list of 15 becomes a new copy of its first 10, while a
        // list of 10 or fewer is used as given and shared with the caller.
        this.items = arrayList.size() > 10 ? new ArrayList(arrayList.subList(0, 10)) : arrayList;
    }

    public MultiTypeListAdapter(MainActivity mainActivity) {
        this.viewType = 0;
        this.source = mainActivity;
        this.items = new ArrayList();
    }

    public MultiTypeListAdapter(TodayOverviewActivity todayOverviewActivity) {
        this.viewType = 1;
        this.source = todayOverviewActivity;
        this.items = new ArrayList();
    }

    @Override
    public int getItemCount() {
        // Every mode counts the same backing list.
        switch (this.viewType) {
            case 0:
                return this.items.size();
            case 1:
                return this.items.size();
            case 2:
                return this.items.size();
            case 3:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (this.viewType) {
            case 0: {
                ProgressViewHolder2 progressHolder = (ProgressViewHolder2) holder;
                ProgressItem progressItem = (ProgressItem) this.items.get(position);
                progressHolder.titleView.setText(progressItem.title);
                progressHolder.remainingView.setText(progressItem.value);
                progressHolder.fractionView.setText(progressItem.description);
                // Progress is scaled by 100 before display, so an item with progress 0.25 sets 25.
                progressHolder.progressView.setProgress(progressItem.progress * 100.0f);
                return;
            }
            case 1: {
                ProgressViewHolder progressHolder = (ProgressViewHolder) holder;
                ProgressItem progressItem = (ProgressItem) this.items.get(position);
                progressHolder.titleView.setText(progressItem.title);
                progressHolder.remainingView.setText(progressItem.value);
                progressHolder.fractionView.setText(progressItem.description);
                progressHolder.progressView.setProgress(progressItem.progress * 100.0f);
                return;
            }
            case 2:
                RecordHolder recordHolder = (RecordHolder) holder;
                FormState formState = (FormState) this.items.get(position);
                recordHolder.titleText.setText(formState.name);
                recordHolder.subtitleText.setText(formState.note);
                // checked marks a name already present and enabled a phone number already present;
                // either one makes the row unselectable.
                boolean duplicate = formState.checked || formState.enabled;
                if (duplicate) {
                    TextView valueText = recordHolder.valueText;
                    StringBuilder create = new StringBuilder();
                    if (formState.checked) {
                        create.append("已有该名称");
                    }
                    if (formState.enabled) {
                        // The separator goes in only when the name warning came first, so both
                        // flags give the two warnings joined by a full-width comma.
                        if (create.length() > 0) {
                            create.append("，");
                        }
                        create.append("已有该手机号");
                    }
                    valueText.setText(create.toString());
                    recordHolder.valueText.setVisibility(View.VISIBLE);
                    recordHolder.icon.setImageResource(R.drawable.icon_select_no_3);
                    recordHolder.icon.setAlpha(0.3f);
                    // Clearing the listener and fading the row keep a recycled holder from staying
                    // clickable after binding a duplicate.
                    recordHolder.itemView.setOnClickListener(null);
                    recordHolder.itemView.setAlpha(0.5f);
                } else {
                    // This branch resets the visibility, alpha and listener that the duplicate
                    // branch changes, because holders are reused across rows.
                    recordHolder.valueText.setVisibility(View.GONE);
                    recordHolder.icon.setAlpha(1.0f);
                    ImageView imageView = recordHolder.icon;
                    boolean pinned = formState.pinned;
                    imageView.setImageResource(pinned ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
                    recordHolder.itemView.setAlpha(1.0f);
                    // The new listener gets the item and holder so a tap can flip the pinned state
                    // shown by the icon.
                    recordHolder.itemView.setOnClickListener(new SelectionClickListener(this, 1, formState, recordHolder));
                }
                return;
            case 3:
                PopViewHolder popViewHolder = (PopViewHolder) holder;
                ((TextView) popViewHolder.itemView).setText((CharSequence) this.items.get(position));
                ((TextView) popViewHolder.itemView).setBackgroundResource(((String) this.items.get(position)).equals(((MoveToTodoPop) this.source).title) ? R.drawable.bg_blue_color_corner_3 : R.drawable.bg_bg1_color_corner_3);
                // Taps are throttled so only the first in any 300 ms window reaches the listener.
                HabitUtils.clicks((TextView) popViewHolder.itemView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener3(this, popViewHolder, 6));
                return;
            default:
                PopViewHolder2 popViewHolder2 = (PopViewHolder2) holder;
                ((TextView) popViewHolder2.itemView).setText((CharSequence) this.items.get(position));
                ((TextView) popViewHolder2.itemView).setBackgroundResource(((String) this.items.get(position)).equals(((PictureClearToNotePop) this.source).tagText) ? R.drawable.bg_blue_color_corner_3 : R.drawable.bg_bg1_color_corner_3);
                HabitUtils.clicks((TextView) popViewHolder2.itemView).throttleFirst(300L, TimeUnit.MILLISECONDS).subscribe(new PopActionListener3(this, popViewHolder2, 13));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The mode field chooses the layout, not the viewType argument, so every row in one
        // adapter gets the same holder type.
        switch (this.viewType) {
            case 0:
                // Modes 0 and 1 inflate the same layout and differ only in the holder class.
                viewHolder = new ProgressViewHolder2(UiHelper.inflateItem(parent, R.layout.item_date_progress_page, parent, false));
                break;
            case 1:
                viewHolder = new ProgressViewHolder(UiHelper.inflateItem(parent, R.layout.item_date_progress_page, parent, false));
                break;
            case 2:
                // The contact row's views are looked up once here and cached on the holder for
                // every later bind.
                View inflateItem = UiHelper.inflateItem(parent, R.layout.item_contact_import, parent, false);
                RecordHolder recordHolder = new RecordHolder(inflateItem);
                recordHolder.icon = (ImageView) inflateItem.findViewById(R.id.iv_select);
                recordHolder.titleText = (TextView) inflateItem.findViewById(R.id.tv_name);
                recordHolder.subtitleText = (TextView) inflateItem.findViewById(R.id.tv_phone);
                recordHolder.valueText = (TextView) inflateItem.findViewById(R.id.tv_warning);
                viewHolder = recordHolder;
                break;
            case 3:
                // Chip layouts are inflated with the popup's context, so source must be the popup
                // for this mode.
                viewHolder = new PopViewHolder(LayoutInflater.from(((MoveToTodoPop) this.source).getContext()).inflate(R.layout.item_move_to_todo_status, parent, false));
                break;
            default:
                return new PopViewHolder2(LayoutInflater.from(((PictureClearToNotePop) this.source).getContext()).inflate(R.layout.item_move_to_todo_status, parent, false));
        }
        return viewHolder;
    }
}
