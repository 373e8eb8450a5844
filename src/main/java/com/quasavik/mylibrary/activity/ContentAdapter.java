/*
 * Serves three owners from one RecyclerView adapter, picked by mode: 0 for a
 * TravelPlanEntryActivity list, 1 for the day pages of a TravelTimelineFragment and 2 for the rows
 * of a MarkdownTableDetailPop. Each callback switches on mode and casts owner to the matching
 * type, so owner and mode must agree. Mode 0 also switches on the activity's entryType to pick the
 * list, layout and binding. In mode 1 each page holder owns a nested list of one day's events and
 * is registered in the fragment's dayFragments under its page number while bound; onBindViewHolder
 * and onViewRecycled keep that map and the holder's lastPosition in step.
 */
package com.quasavik.mylibrary.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.pop.DashedLineView;
import com.quasavik.mylibrary.pop.LinearItemHolder;
import com.quasavik.mylibrary.pop.MarkdownTableDetailPop;

import androidx.core.content.ContextCompat;
import app.net.AppUtils;
import app.adapter.TravelEventAdapter2;
import travel.plan.SwipeTouchCallback;
import travel.plan.TravelTimelineFragment;
import trackselection.TrackClickListener;

import java.util.List;

public final class ContentAdapter extends RecyclerView.Adapter {
    public int mode;
    public final Object owner;

    public ContentAdapter(TravelPlanEntryActivity travelPlanEntryActivity) {
        this(travelPlanEntryActivity, 0);
        this.mode = 0;
    }

    public ContentAdapter(MarkdownTableDetailPop markdownTableDetailPop) {
        this(markdownTableDetailPop, 2);
        this.mode = 2;
    }

    public ContentAdapter(TravelTimelineFragment travelTimelineFragment) {
        this(travelTimelineFragment, 1);
        this.mode = 1;
    }

    /**
     * Mode must match the owner's type, since every callback casts owner by mode; the typed
     * constructors pass 0, 1 or 2.
     */
    public ContentAdapter(Object owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final int getItemCount() {
        int i;
        int mode = this.mode;
        Object owner = this.owner;
        switch (mode) {
            case 0:
                TravelPlanEntryActivity activity = (TravelPlanEntryActivity) owner;
                // Entry types 0, 1 and 2 count contacts, notes and image paths; every other type
                // counts items.
                int type = activity.entryType;
                if (type == 0) {
                    return activity.contacts.size();
                }
                if (type == 1) {
                    return activity.notes.size();
                }
                if (type == 2) {
                    return activity.imagePaths.size();
                }
                return activity.items.size();
            case 1:
                int pageCount = ((TravelTimelineFragment) owner).dayCount;
                // At least one page is shown even when dayCount is 0 or negative.
                return Math.max(pageCount, 1);
            default:
                // Mode 2 has one item per table row; the columns are laid out inside each item.
                i = ((MarkdownTableDetailPop) owner).rows.size();
                return i;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
        int mode = this.mode;
        if (mode == 0) {
            LayoutInflater from = LayoutInflater.from(recyclerView.getContext());
            int type = ((TravelPlanEntryActivity) this.owner).entryType;
            View itemView;
            // Contacts and images have their own layouts; notes and info items share the text
            // layout, which binding fills through tv_name and tv_desc.
            if (type == 0) {
                itemView = from.inflate(R.layout.item_contact_list, recyclerView, false);
            } else if (type == 2) {
                itemView = from.inflate(R.layout.item_image, recyclerView, false);
            } else {
                itemView = from.inflate(R.layout.item_travel_plan_entry_text, recyclerView, false);
            }
            return new SimpleViewHolder(itemView);
        } else if (mode == 1) {
            // Each page is a nested vertical RecyclerView filling the pager page, with animations
            // off and 92dp of bottom padding that the content may scroll into because
            // clipToPadding is false.
            RecyclerView pageView = new RecyclerView(recyclerView.getContext(), null);
            pageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            recyclerView.getContext();
            pageView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            pageView.setItemAnimator(null);
            pageView.setClipToPadding(false);
            pageView.setPadding(0, 0, 0, app.net.AppUtils.dpToPx(recyclerView.getContext(), 92.0f));
            pageView.addOnScrollListener(new androidx.recyclerview.widget.LongListScrollListener(this, 8));
            TravelTimelineFragment travelTimelineFragment = (TravelTimelineFragment) this.owner;
            // The fragment builds the page's adapter; the holder keeps the list and the adapter so
            // binding can refill it for another day.
            TravelEventAdapter2 pageAdapter = travelTimelineFragment.createTimelineAdapter(pageView);
            pageView.setAdapter(pageAdapter);
            return new SwipeTouchCallback(pageView, pageAdapter);
        } else {
            // The holder's layout starts empty and is filled with one line per column on each
            // bind.
            LinearLayout linearLayout = new LinearLayout(((MarkdownTableDetailPop) this.owner).getContext());
            LinearItemHolder itemHolder = new LinearItemHolder(linearLayout);
            return itemHolder;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int mode = this.mode;
        Object owner = this.owner;
        switch (mode) {
            case 0:
                TravelPlanEntryActivity travelPlanEntryActivity = ((TravelPlanEntryActivity) owner);
                int type = travelPlanEntryActivity.entryType;
                if (type == 0) {
                    // Contacts, notes, image paths and items are indexed by the same position, so
                    // the list read here must be the one getItemCount counted for the current
                    // entryType.
                    ContactBean contact = (ContactBean) travelPlanEntryActivity.contacts.get(i);
                    ImageView cover = (ImageView) holder.itemView.findViewById(R.id.iv_cover);
                    if (contact.getPhoto().startsWith("android://")) {
                        com.bumptech.glide.Glide.with(travelPlanEntryActivity)
                                .load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(travelPlanEntryActivity.getApplicationContext(), contact.getPhoto().substring(10)).getAbsolutePath())
                                .apply(new com.bumptech.glide.request.RequestOptions().circleCrop())
                                .into(cover);
                    } else {
                        cover.setImageResource(R.mipmap.bg_default_avatar);
                    }
                    ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(contact.getName());
                    // Each entry type gets a click listener with its own numeric mode and the
                    // bound item or position.
                    holder.itemView.setOnClickListener(new DispatchingClickListener(this, contact, 7));
                } else if (type == 1) {
                    NoteBean note = (NoteBean) travelPlanEntryActivity.notes.get(i);
                    ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(note.title);
                    ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(note.content);
                    holder.itemView.setOnClickListener(new DispatchingClickListener(this, note, 6));
                } else if (type == 2) {
                    ImageView image = (ImageView) holder.itemView.findViewById(R.id.iv_main);
                    com.bumptech.glide.Glide.with(travelPlanEntryActivity)
                            .load((String) travelPlanEntryActivity.imagePaths.get(i)).into(image);
                    holder.itemView.setOnClickListener(new TrackClickListener(this, i, 3));
                } else if (type == 3) {
                    TravelPlanInfoBean info = (TravelPlanInfoBean) travelPlanEntryActivity.items.get(i);
                    ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(info.getName());
                    ((TextView) holder.itemView.findViewById(R.id.tv_desc)).setText(info.getLink());
                    holder.itemView.setOnClickListener(new DispatchingClickListener(this, info, 5));
                }
                return;
            case 1:
                SwipeTouchCallback pageHolder = (SwipeTouchCallback) holder;
                // Holders are recycled across pages, so the entry for the page this holder showed
                // before is dropped first, while it still points at this holder. A page of 0 or
                // less means it was never bound or was already released.
                int oldPage = pageHolder.lastPosition;
                if (oldPage > 0 && ((TravelTimelineFragment) owner).dayFragments.get(oldPage) == pageHolder) {
                    ((TravelTimelineFragment) owner).dayFragments.remove(Integer.valueOf(oldPage));
                }
                // Page numbers start at 1, so position 0 binds page 1 and position 4 binds page 5;
                // the holder is then registered under that number.
                pageHolder.lastPosition = i + 1;
                TravelTimelineFragment fragment = (TravelTimelineFragment) owner;
                fragment.dayFragments.put(pageHolder.lastPosition, pageHolder);
                List dataList = fragment.planInfos;
                TravelEventAdapter2 pageAdapter = pageHolder.dataAdapter;
                // Plan data is passed to the page adapter only when the fragment has planInfos;
                // otherwise setPlanData is skipped.
                if (dataList != null) {
                    pageAdapter.setPlanData(dataList, fragment.dayPlaces);
                }
                // Start and end are the same page, so only this page's items are collected,
                // taken from the fragment's events.
                TravelTimelineFragment.markEndEvents(pageAdapter, fragment.buildTimelineItems(pageHolder.lastPosition, pageHolder.lastPosition, fragment.events), false);
                return;
            default:
                LinearLayout container = ((LinearItemHolder) holder).layout;
                // Holders are reused between rows, so the views of the previous row are removed
                // first.
                container.removeAllViews();
                container.setOrientation(LinearLayout.VERTICAL);
                MarkdownTableDetailPop markdownTableDetailPop = (MarkdownTableDetailPop) owner;
                // The container has 20dp of padding left and right and none at top or bottom;
                // dpToPx converts each dp value for the popup's context.
                container.setPadding(app.net.AppUtils.dpToPx(markdownTableDetailPop.getContext(), 20.0f), 0, app.net.AppUtils.dpToPx(markdownTableDetailPop.getContext(), 20.0f), 0);
                List rows = markdownTableDetailPop.rows;
                List rowValues = (List) rows.get(i);
                // The headers decide the number of lines, and a row shorter than the headers shows
                // empty values: with three headers and a two-value row, the third line is blank.
                for (int column = 0; column < markdownTableDetailPop.headers.size(); column++) {
                    LinearLayout line = new LinearLayout(markdownTableDetailPop.getContext());
                    line.setGravity(Gravity.TOP);
                    // Each line has 10dp of padding above and below, and its children are aligned
                    // to the top, so a wrapped value starts level with its label.
                    line.setPadding(0, app.net.AppUtils.dpToPx(markdownTableDetailPop.getContext(), 10.0f), 0, app.net.AppUtils.dpToPx(markdownTableDetailPop.getContext(), 10.0f));
                    TextView label = createTextView(R.color.color_title_3, (String) markdownTableDetailPop.headers.get(column));
                    TextView value = createTextView(R.color.color_title_2, column < rowValues.size() ? (String) rowValues.get(column) : "");
                    value.setPadding(app.net.AppUtils.dpToPx(markdownTableDetailPop.getContext(), 12.0f), 0, 0, 0);
                    // The label has the fixed maxColumnWidth; the value gets width 0 with weight 1 and
                    // so takes the remaining space.
                    line.addView(label, new LinearLayout.LayoutParams(markdownTableDetailPop.maxColumnWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                    line.addView(value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    container.addView(line);
                }
                // A dashed divider 32dp high follows every row except the last: with 3 rows, rows
                // 0 and 1 get one.
                if (i < rows.size() - 1) {
                    container.addView(new DashedLineView(markdownTableDetailPop.getContext()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, app.net.AppUtils.dpToPx(markdownTableDetailPop.getContext(), 32.0f)));
                }
                return;
        }
    }

    /**
     * In mode 1 a released holder gives up its page in dayFragments and is marked with page -1. The
     * other modes have nothing to release.
     */
    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        switch (this.mode) {
            case 1:
                SwipeTouchCallback pageHolder = (SwipeTouchCallback) holder;
                int page = pageHolder.lastPosition;
                if (page > 0) {
                    TravelTimelineFragment fragment = (TravelTimelineFragment) this.owner;
                    // The entry is removed only while it still points at this holder, since
                    // another holder may have been bound to the same page in the meantime.
                    if (fragment.dayFragments.get(page) == pageHolder) {
                        fragment.dayFragments.remove(Integer.valueOf(pageHolder.lastPosition));
                    }
                }
                // Setting -1 tells the next bind that there is no earlier page to release.
                pageHolder.lastPosition = -1;
                return;
            default:
                return;
        }
    }

    /**
     * Builds a 15sp TextView in the popup's context with the given color resource, turning null
     * text into empty text. It casts owner to MarkdownTableDetailPop, so it only works in mode 2.
     */
    public final TextView createTextView(int colorRes, String str) {
        TextView textView = new TextView(((MarkdownTableDetailPop) this.owner).getContext());
        if (str == null) {
            str = "";
        }
        textView.setText(str);
        textView.setTextColor(ContextCompat.getColor(((MarkdownTableDetailPop) this.owner).getContext(), colorRes));
        textView.setTextSize(15.0f);
        return textView;
    }
}
