/*
 * Shows travel plan event cards from the public events list. Each card has a cover image, a type
 * icon, an optional hour, the name and an optional remark. When an event lacks its own image or
 * remark and the matching preference is on, the value comes from the planInfos entry whose id
 * equals the event's infoId. Taps on the card and on the jump icon go to TravelCardClickListener
 * with codes 0 and 1. Callers who change events or planInfos must notify the adapter themselves.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TravelEventBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;
import com.quasavik.mylibrary.data.AppDataUtils;
import travel.plan.PlanActionCallback;
import app.dispatch.UiHelper;

import java.util.ArrayList;
import java.util.List;

public final class TravelEventAdapter extends RecyclerView.Adapter<MedicineViewHolder> {

    /**
     * getItemCount reads this list's size directly, so changes to it need a matching notify call.
     */
    public final ArrayList<TravelEventBean> events = new ArrayList<>();
    /**
     * May be null, which turns off both the image and the remark fallback.
     */
    public List<TravelPlanInfoBean> planInfos;
    public PlanActionCallback clickListener;

    /**
     * Card colour used when no cover image is found.
     */
    public static final int defaultBackgroundColor = Color.parseColor("#7E8A97");

    @Override
    public final int getItemCount() {
        return events.size();
    }

    @Override
    public final MedicineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The root view is cast to RoundedCornerFrameLayout below, so this layout's root must be
        // of that type.
        var itemView = UiHelper.inflateItem(parent, R.layout.item_travel_plan_event_card, parent, false);
        MedicineViewHolder holder = new MedicineViewHolder(itemView);
        holder.cardLayout = (RoundedCornerFrameLayout) itemView;
        holder.coverImage = itemView.findViewById(R.id.iv_image);
        holder.statusIcon = itemView.findViewById(R.id.iv_type);
        holder.actionIcon = itemView.findViewById(R.id.iv_jump);
        holder.titleView = itemView.findViewById(R.id.tv_hour);
        holder.subtitleView = itemView.findViewById(R.id.tv_name);
        holder.detailView = itemView.findViewById(R.id.tv_remark);
        return holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull MedicineViewHolder holder, final int position) {
        TravelEventBean bean = events.get(position);
        // Takes the first non-empty image path, or an empty string when there is none.
        String imgPath = bean.getImages().stream()
                .filter(path -> !TextUtils.isEmpty(path))
                .findFirst()
                .orElse("");
        // Without an own image, fall back to the first image of the linked plan info
        if (TextUtils.isEmpty(imgPath)) {
            // The fallback needs the preference, a non-null planInfos and a non-empty infoId. Only
            // the first plan info with a matching id is used; if all its images are empty, the
            // cover stays empty.
            if (AppPreferences.isTravelEventShowInfoImage(holder.coverImage.getContext()) && planInfos != null) {
                if (!TextUtils.isEmpty(bean.getInfoId())) {
                    for (TravelPlanInfoBean planInfo : planInfos) {
                        if (bean.getInfoId().equals(planInfo.getId())) {
                            imgPath = planInfo.getImages().stream()
                                    .filter(path -> !TextUtils.isEmpty(path))
                                    .findFirst()
                                    .orElse("");
                            break;
                        }
                    }
                }
            }
        }
        if (TextUtils.isEmpty(imgPath)) {
            // Clearing Glide and the drawable stops a recycled card from showing the previous
            // event's cover.
            Glide.with(holder.coverImage.getContext()).clear(holder.coverImage);
            holder.coverImage.setImageDrawable(null);
            holder.cardLayout.setBackgroundColor(defaultBackgroundColor);
        } else {
            holder.cardLayout.setBackgroundColor(holder.itemView.getContext().getColor(R.color.color_bg_2));
            ImageView coverImage = holder.coverImage;
            RequestManager requestManager = Glide.with(coverImage.getContext());
            Context context = coverImage.getContext();
            // Plain file names are resolved against the app's own files
            if (!imgPath.startsWith("http") && !imgPath.startsWith("android://") && !imgPath.startsWith("/")) {
                if (!imgPath.startsWith("http") && !imgPath.startsWith("android://")) {
                    int lastSlash = imgPath.lastIndexOf('/');
                    if (lastSlash != -1 && lastSlash < imgPath.length() - 1) {
                        imgPath = imgPath.substring(lastSlash + 1);
                    }
                }
                imgPath = AppDataUtils.getFileInFilesDir(context, imgPath).getAbsolutePath();
            }
            requestManager.load(imgPath).apply(new RequestOptions().transform(new CenterCrop())).into(coverImage);
        }
        ImageView iconView = holder.statusIcon;
        int iconRes;
        // Types 0, 1 and 2 get the restaurant, scenic spot and hotel icons; every other value gets
        // the transport icon.
        switch (bean.getType()) {
            case 0:
                iconRes = R.drawable.icon_restaurant;
                break;
            case 1:
                iconRes = R.drawable.icon_scenic_spot;
                break;
            case 2:
                iconRes = R.drawable.icon_hotel;
                break;
            default:
                iconRes = R.drawable.icon_transport;
                break;
        }
        iconView.setImageResource(iconRes);
        // Visibility is set in both branches because views are recycled between events.
        if (TextUtils.isEmpty(bean.getHour())) {
            holder.titleView.setVisibility(View.GONE);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(bean.getHour());
        }
        holder.subtitleView.setText(bean.getName());
        String remark = bean.getRemark();
        // Without an own remark, fall back to the remark of the linked plan info
        if (TextUtils.isEmpty(remark)) {
            // Same lookup as the image fallback; a matching plan info with a null remark still
            // ends the search and leaves the remark empty.
            if (AppPreferences.isTravelEventShowInfoRemark(holder.detailView.getContext()) && planInfos != null) {
                if (!TextUtils.isEmpty(bean.getInfoId())) {
                    for (TravelPlanInfoBean planInfo : planInfos) {
                        if (bean.getInfoId().equals(planInfo.getId())) {
                            if (planInfo.getRemark() != null) {
                                remark = planInfo.getRemark();
                            }
                            break;
                        }
                    }
                }
            }
        }
        if (TextUtils.isEmpty(remark)) {
            holder.detailView.setVisibility(View.GONE);
        } else {
            holder.detailView.setVisibility(View.VISIBLE);
            holder.detailView.setText(remark);
        }

        // New listeners are made on each bind; they receive the holder rather than the bound
        // position, with 0 for a card tap and 1 for the jump icon.
        holder.itemView.setOnClickListener(new TravelCardClickListener(TravelEventAdapter.this, holder, 0));
        ImageView contentView = holder.actionIcon;
        contentView.setOnClickListener(new TravelCardClickListener(TravelEventAdapter.this, holder, 1));
    }
}
