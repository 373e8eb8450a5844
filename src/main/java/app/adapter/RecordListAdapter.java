/*
 * Binds rows for adapterType values 0 to 10 through one adapter. The adapterType passed to the
 * constructor picks which item layouts, and for modes 7 and 10 which clickable child views, are
 * registered, and the same value later steers binding and section lookup. convert is the library's
 * per-row callback: it binds modes 1, 3, 6, 7 and 10 inline, plus any unlisted value. It forwards
 * modes 0, 2, 4, 5, 8 and 9 to convertItem, which casts each item by getItemType.
 * findSectionPosition, reached through getPositionForLetter, scans the current data for a header
 * whose text matches, and previewImages opens an image list for an entry when the context is an
 * Activity.
 */
package app.adapter;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import app.store.StringUtils;
import app.dispatch.UiHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.ImageListActivity;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.bean.EmotionBean;
import com.quasavik.mylibrary.bean.ListEntry;
import com.quasavik.mylibrary.bean.ListItem;
import com.quasavik.mylibrary.bean.StatItem;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.bean.TravelPlanInfoBean;

import java.util.ArrayList;

/**
 * Multi-type list adapter shared by several screens; the constructor argument selects
 * which item layouts are registered and how items are bound.
 */
public final class RecordListAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Fixed at construction; it chooses the layouts registered below and the top-level branch
     * taken in convert, convertItem and findSectionPosition.
     */
    public final int adapterType;

    /**
     * Each mode maps its view-type numbers to layouts, and convert and convertItem cast items
     * according to those same numbers, so a number added here needs a matching binding branch
     * there.
     */
    public RecordListAdapter(int adapterType) {
        super(null);
        this.adapterType = adapterType;
        switch (adapterType) {
            // Although the default label is written first, Java only takes it when no case
            // matches, so mode 0 and any value not listed get the section-header and
            // blogger-contact pair.
            default:
                addItemType(1, R.layout.item_section_header);
                addItemType(2, R.layout.item_blogger_contact);
                break;
            case 1:
                addItemType(0, R.layout.item_calendar_role_summary);
                addItemType(1, R.layout.item_calendar_summary_task_group);
                addItemType(2, R.layout.item_calendar_summary_time_segment);
                break;
            case 2:
                addItemType(1, R.layout.item_section_header);
                addItemType(2, R.layout.item_contact_list);
                break;
            case 3:
                addItemType(1, R.layout.item_emotion_tag_header);
                addItemType(2, R.layout.item_emotion_tag);
                break;
            case 4:
                addItemType(1, R.layout.item_family_contact_common_friend);
                addItemType(2, R.layout.item_section_header);
                addItemType(3, R.layout.item_contact_list);
                break;
            case 5:
                addItemType(1, R.layout.item_family_todo_day_header);
                addItemType(2, R.layout.item_family_todo_day);
                break;
            case 6:
                addItemType(0, R.layout.item_med_record_history_date);
                addItemType(1, R.layout.item_med_record_history_record);
                break;
            case 7:
                addItemType(0, R.layout.item_todo_aggregation_timing);
                addItemType(1, R.layout.item_todo_aggregation_header);
                addItemType(2, R.layout.item_todo_aggregation_item);
                // Registers these child views with the library so taps on them reach the
                // item-child click listener instead of the row click; the status icon reports
                // clicks but not long clicks.
                addChildClickViewIds(R.id.iv_status, R.id.tv_timing, R.id.tv_name, R.id.ll_name);
                addChildLongClickViewIds(R.id.tv_timing, R.id.tv_name, R.id.ll_name);
                break;
            case 8:
                addItemType(1, R.layout.item_travel_plan_info_header);
                addItemType(2, R.layout.item_travel_plan_info_item);
                break;
            case 9:
                addItemType(1, R.layout.item_travel_plan_info_region_header);
                addItemType(2, R.layout.item_travel_plan_info_region_item);
                break;
            case 10:
                addItemType(0, R.layout.item_workout_log_header);
                addItemType(1, R.layout.item_workout_log_set);
                addItemType(2, R.layout.item_workout_log_footer);
                // Add-set, weight, reps and delete-set views report taps through the item-child
                // click listener; mode 10 registers no long-click views.
                addChildClickViewIds(R.id.iv_add_set, R.id.tv_weight, R.id.tv_reps, R.id.iv_delete_set);
                break;
        }
    }

    /**
     * Dispatches first on adapterType, then, depending on mode, on the holder's view type or on a
     * type field carried by the item. Modes 7 and 10 read the item's own type field, so it must
     * equal the view type the item reported to the library, or the row is bound with fields meant
     * for another layout.
     */
    @Override
    public final void convert(BaseViewHolder holder, Object item) {
        switch (this.adapterType) {
            case 0:
                convertItem(holder, (MultiItemEntity) item);
                return;
            case 1:
                Object entry = item;
                // Mode 1 relies on the holder's view type: 0 is a role summary, 1 a task group, 2
                // a time segment, matching the constructor's layout numbers.
                switch (holder.getItemViewType()) {
                    case 0:
                        CalendarDayItem roleItem = (CalendarDayItem) entry;
                        // The count field is passed to setTextColor, so it is read as a color int
                        // here, not as a quantity.
                        holder.setText(R.id.tv_role_task, roleItem.title)
                              .setTextColor(R.id.tv_role_task, roleItem.count)
                              .setText(R.id.tv_duration, roleItem.subtitle)
                              .setText(R.id.tv_start_time, roleItem.startDate)
                              .setText(R.id.tv_end_time, roleItem.endDate);
                        break;
                    case 1:
                        TypedItem taskGroupItem = (TypedItem) entry;
                        holder.setText(R.id.tv_task_name, taskGroupItem.name)
                              .setTextColor(R.id.tv_task_name, taskGroupItem.count)
                              .setText(R.id.tv_total_duration, taskGroupItem.description);
                        break;
                    case 2:
                        ItemEntry timeSegmentItem = (ItemEntry) entry;
                        // Joins title and content with " - ", so "09:00" and "10:30" show as
                        // "09:00 - 10:30" in one text view.
                        holder.setText(R.id.tv_time_range, timeSegmentItem.title + " - " + timeSegmentItem.content)
                              .setTextColor(R.id.tv_time_range, timeSegmentItem.count);
                        break;
                }
                return;
            case 2:
                convertItem(holder, (MultiItemEntity) item);
                return;
            case 3:
                EmotionBean emotion = ((EmotionItem) item).emotion;
                // An emotion with no images leaves the switch before any view is touched;
                // otherwise only the first image is used as the cover.
                if (emotion.getImages().isEmpty()) {
                    break;
                }
                String coverPath = com.quasavik.mylibrary.data.AppDataUtils.resolveImagePath(getContext(), emotion.getImages().get(0));
                // The live overlay is shown exactly when AppDataUtils.isFileExists reports the
                // resolved cover path present.
                boolean isLivePhoto = com.quasavik.mylibrary.data.AppDataUtils.isFileExists(getContext(), coverPath);
                View ivPlayOverlay = holder.getView(R.id.iv_play_overlay);
                View ivLiveOverlay = holder.getView(R.id.iv_live_overlay);
                boolean isVideo = com.quasavik.mylibrary.data.AppDataUtils.isVideo(coverPath);
                // Each overlay is toggled on its own, so a video cover shows the play overlay
                // whatever the live overlay shows.
                if (ivPlayOverlay != null) {
                    ivPlayOverlay.setVisibility(isVideo ? View.VISIBLE : View.GONE);
                }
                if (ivLiveOverlay != null) {
                    ivLiveOverlay.setVisibility(isLivePhoto ? View.VISIBLE : View.GONE);
                }
                // View type 1 rounds all four corners by 8dp and hides the content line when it is
                // empty; the other type rounds only the top corners and also shows a date.
                if (holder.getItemViewType() == 1) {
                    RequestOptions options = new RequestOptions().transform(new CenterCrop(),
                            new RoundedCorners(app.net.AppUtils.dpToPx(getContext(), 8.0F)));
                    Glide.with(getContext()).load(coverPath).apply(options)
                            .into((ImageView) holder.getView(R.id.iv_image));
                    TextView contentText = (TextView) holder.getView(R.id.tv_content);
                    if (TextUtils.isEmpty(emotion.getContent())) {
                        contentText.setVisibility(View.GONE);
                        break;
                    } else {
                        contentText.setVisibility(View.VISIBLE);
                        contentText.setText(emotion.getContent());
                        break;
                    }
                } else {
                    RequestOptions options = new RequestOptions().transform(new CenterCrop(),
                            new com.quasavik.mylibrary.widget.TopCornersRoundedTransform(app.net.AppUtils.dpToPx(getContext(), 8.0F)));
                    Glide.with(getContext()).load(coverPath).apply(options)
                            .into((ImageView) holder.getView(R.id.iv_image));
                    holder.setText(R.id.tv_content, emotion.getContent());
                    String emotionDate = emotion.getDate();
                    // A date of ten or more characters is cut to its first ten, so a 19-character
                    // timestamp keeps characters 0 to 9; shorter values pass through and null
                    // becomes an empty string.
                    String displayDate = emotionDate != null && emotionDate.length() >= 10 ? emotionDate.substring(0, 10) : (emotionDate != null ? emotionDate : "");
                    holder.setText(R.id.tv_date, displayDate);
                    break;
                }
            case 4:
                convertItem(holder, (MultiItemEntity) item);
                return;
            case 5:
                convertItem(holder, (MultiItemEntity) item);
                return;
            case 6:
                // Mode 6 uses the holder's view type: 0 is a date row showing name and week text,
                // any other type is a medication record row.
                ListEntry medRecord = (ListEntry) item;
                if (holder.getItemViewType() == 0) {
                    holder.setText(R.id.tv_date, medRecord.name != null ? medRecord.name : "")
                          .setText(R.id.tv_week, medRecord.text != null ? medRecord.text : "");
                    break;
                } else {
                    // Every text is null-guarded, and the image count picks which image view
                    // shows: 0 images hides both, exactly 1 shows the single image, 2 or more show
                    // the grid.
                    holder.setText(R.id.tv_time, medRecord.time != null ? medRecord.time : "")
                          .setText(R.id.tv_medicine_name, medRecord.medicineName != null ? medRecord.medicineName : "")
                          .setText(R.id.tv_remark, medRecord.remark != null ? medRecord.remark : "")
                          .setGone(R.id.tv_remark, TextUtils.isEmpty(medRecord.remark != null ? medRecord.remark : ""))
                          .setGone(R.id.iv_single_image, medRecord.getImageList().size() != 1)
                          .setGone(R.id.recycler_images, medRecord.getImageList().size() <= 1);
                    if (medRecord.getImageList().size() == 1) {
                        ImageView singleImage = (ImageView) holder.getView(R.id.iv_single_image);
                        RequestOptions options = new RequestOptions().transform(new CenterCrop(),
                                new RoundedCorners(app.net.AppUtils.dpToPx(getContext(), 8.0F)));
                        // The single image is the first element of images, taken after
                        // getImageList reported exactly one entry.
                        Glide.with(getContext())
                                .load((String) (medRecord.images == null ? new ArrayList<>() : medRecord.images).get(0))
                                .apply(options).into(singleImage);
                        singleImage.setOnClickListener(new com.quasavik.mylibrary.activity.DispatchingClickListener(this, medRecord, 17));
                    }
                    if (medRecord.getImageList().size() > 1) {
                        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recycler_images);
                        // The 4-column grid manager is installed only once per RecyclerView and a
                        // recycled holder keeps it; the image adapter, however, is rebuilt on
                        // every bind.
                        if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
                            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
                            recyclerView.setNestedScrollingEnabled(false);
                        }
                        com.chad.library.adapter.base.BaseQuickAdapter imageAdapter = new ItemTypeAdapter(29);
                        imageAdapter.setOnItemClickListener(new CallbackDispatcher(this, medRecord, 8));
                        recyclerView.setAdapter(imageAdapter);
                        // A null images list is replaced by an empty one, so the grid adapter is
                        // never handed null.
                        imageAdapter.setNewInstance(medRecord.images != null ? medRecord.images : new ArrayList<>());
                    }
                    break;
                }
            case 7:
                ListItem timingItem = (ListItem) item;
                switch (timingItem.type) {
                    case 0:
                        int highColor = ContextCompat.getColor(getContext(), R.color.color_title_2);
                        SpannableStringBuilder spannableString = new SpannableStringBuilder();
                        spannableString.append("你在");
                        // nameStart marks where the prefix ends: the two-character prefix gives
                        // nameStart 2, and a five-character name then spans indices 2 to 7.
                        int nameStart = spannableString.length();
                        spannableString.append(timingItem.name);
                        // A color of 0 means no override, so the name keeps the view's default
                        // text color.
                        if (timingItem.color != 0) {
                            // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at
                            // either edge of the range would not take the color.
                            spannableString.setSpan(new ForegroundColorSpan(timingItem.color), nameStart, spannableString.length(), 33);
                        }
                        // The prefix, from index 0 up to nameStart, always takes color_title_2.
                        spannableString.setSpan(new ForegroundColorSpan(highColor), 0, nameStart, 33);
                        holder.setText(R.id.tv_timing, spannableString);
                        break;
                    default:
                        holder.setText(R.id.tv_name, timingItem.name);
                        TextView tvExtra = (TextView) holder.getView(R.id.tv_extra);
                        // An empty extra hides the view. A non-empty extra always gets a color,
                        // its own or color_title_3, so a recycled row never keeps a color from an
                        // earlier item.
                        if (timingItem.extra.isEmpty()) {
                            tvExtra.setVisibility(View.GONE);
                        } else {
                            tvExtra.setVisibility(View.VISIBLE);
                            tvExtra.setText(timingItem.extra);
                            if (timingItem.extraColor != 0) {
                                tvExtra.setTextColor(timingItem.extraColor);
                            } else {
                                tvExtra.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_3));
                            }
                        }
                        ImageView ivStatus = (ImageView) holder.getView(R.id.iv_status);
                        // A statusIcon of 0 means no icon and hides the view.
                        if (timingItem.statusIcon != 0) {
                            ivStatus.setVisibility(View.VISIBLE);
                            ivStatus.setImageResource(timingItem.statusIcon);
                        } else {
                            ivStatus.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        ImageView iv = (ImageView) holder.getView(R.id.iv_icon);
                        iv.setImageResource(timingItem.iconRes);
                        // Filter and tint are cleared first because the view may come from a
                        // tinted row; only the calendar and supplement categories are tinted
                        // again, with the item color.
                        iv.clearColorFilter();
                        ImageViewCompat.setImageTintList(iv, null);
                        if ("calendar".equals(timingItem.category) || "supplement".equals(timingItem.category)) {
                            ImageViewCompat.setImageTintList(iv, ColorStateList.valueOf(timingItem.color));
                        }
                        TextView tvName = (TextView) holder.getView(R.id.tv_name);
                        tvName.setText(timingItem.name);
                        tvName.setTextColor(timingItem.color);
                        TextView tvTiming = (TextView) holder.getView(R.id.tv_timing);
                        // Same pattern as extra: an empty timing hides the view, otherwise its
                        // color falls back to color_title_3 when timingColor is 0.
                        if (TextUtils.isEmpty(timingItem.timing)) {
                            tvTiming.setVisibility(View.GONE);
                        } else {
                            tvTiming.setVisibility(View.VISIBLE);
                            tvTiming.setText(timingItem.timing);
                            if (timingItem.timingColor != 0) {
                                tvTiming.setTextColor(timingItem.timingColor);
                            } else {
                                tvTiming.setTextColor(ContextCompat.getColor(getContext(), R.color.color_title_3));
                            }
                        }
                        break;
                }
                return;
            case 8:
                convertItem(holder, (MultiItemEntity) item);
                return;
            case 9:
                convertItem(holder, (MultiItemEntity) item);
                return;
            default:
                // Reached for adapterType 10 and any other value not matched above. Type 0 fills
                // the action header and type 1 a set row; type 2, the footer layout, gets no
                // binding here.
                StatItem statItem = (StatItem) item;
                switch (statItem.type) {
                    case 0:
                        holder.setText(R.id.tv_action_name, statItem.actionName != null ? statItem.actionName : "")
                              .setText(R.id.tv_body_part, statItem.bodyPart != null ? statItem.bodyPart : "");
                        break;
                    case 1:
                        UiHelper.appendAndSetHolderText(new StringBuilder("第"), statItem.setNumber, "组", holder, R.id.tv_set_number);
                        // Whole weights drop the decimal: 60.0 casts to 60, compares equal and
                        // shows "60kg", while 62.5 casts to 62, differs and shows "62.5kg".
                        int weightInt = (int) statItem.weight;
                        holder.setText(R.id.tv_weight, statItem.weight == weightInt ? weightInt + "kg" : statItem.weight + "kg");
                        holder.setText(R.id.tv_reps, String.valueOf(statItem.reps));
                        break;
                }
                return;
        }
    }

    public final void convertItem(BaseViewHolder holder, MultiItemEntity item) {
        // Binds the modes whose items share MultiItemEntity. Each branch dispatches on getItemType,
        // and its casts depend on the type numbers registered in the constructor.
        switch (adapterType) {
            case 0:
                // Mode 0: type 1 is a letter section header and type 2 a blogger row.
                if (item.getItemType() == 1) {
                    TypedTextItemAlt headerItem = (TypedTextItemAlt) item;
                    holder.setText(R.id.tv_section_title, headerItem.text);
                    return;
                }
                if (item.getItemType() == 2) {
                    BloggerItem bloggerItem = (BloggerItem) item;
                    BloggerBean blogger = bloggerItem.blogger;
                    holder.setText(R.id.tv_name, blogger.getName());
                    String lastVisitTime = blogger.getLastVisitTime();
                    String visitText = "无记录";
                    // The label counts whole days elapsed; the division by 86,400,000 ms
                    // truncates. So 30 hours ago gives 1 and "1天前", under 24 hours gives "今天", and
                    // more than 99 days caps at "99+天前". A time in the future gives a negative
                    // count, which also reads "今天".
                    if (!TextUtils.isEmpty(lastVisitTime)) {
                        try {
                            // The pattern needs the full date-and-time form. A string that fails
                            // to parse is swallowed and the label stays "无记录", the same as for an
                            // empty value.
                            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault());
                            java.util.Date date = sdf.parse(lastVisitTime);
                            if (date != null) {
                                long diff = System.currentTimeMillis() - date.getTime();
                                long days = diff / (1000 * 60 * 60 * 24);
                                visitText = days > 99 ? "99+天前" : days > 0 ? days + "天前" : "今天";
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    holder.setText(R.id.tv_last_visit, visitText);
                    ImageView ivAvatar = (ImageView) holder.getView(R.id.iv_avatar);
                    // With no avatar URL the default image is loaded directly. Otherwise the
                    // default serves as placeholder while loading and as fallback on error, and
                    // both paths are circle-cropped.
                    if (TextUtils.isEmpty(blogger.getAvatar())) {
                        ((RequestBuilder) Glide.with(getContext())
                                .load(R.mipmap.bg_default_avatar)
                                .circleCrop())
                                .into(ivAvatar);
                    } else {
                        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(getContext())
                                .load(blogger.getAvatar())
                                .placeholder(R.mipmap.bg_default_avatar))
                                .error(R.mipmap.bg_default_avatar))
                                .circleCrop())
                                .into(ivAvatar);
                    }
                }
                break;
            case 2:
                // Mode 2: type 1 is a section header and type 2 a contact row.
                if (item.getItemType() == 1) {
                    SectionHeaderItem headerItem = (SectionHeaderItem) item;
                    holder.setText(R.id.tv_section_title, headerItem.text);
                    return;
                }
                if (item.getItemType() == 2) {
                    ContactItem contactItem = (ContactItem) item;
                    ContactBean contact = contactItem.contact;
                    holder.setText(R.id.tv_name, contact.getName());
                    ImageView ivAvatar = (ImageView) holder.getView(R.id.iv_cover);
                    // Only photos with this prefix are loaded, from the app's files directory; any
                    // other value, including an empty one, shows icon_no_cover.
                    if (contact.getPhoto().startsWith("android://")) {
                        RequestOptions requestOptions = new RequestOptions()
                                .transform(new CenterCrop(),
                                        new RoundedCorners(app.net.AppUtils.dpToPx(this.getContext(), 5.0F)));
                        // substring(10) strips the "android://" prefix to get the stored file name
                        Glide.with(this.getContext()).load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(this.getContext(), contact.getPhoto().substring(10)).getAbsolutePath())
                                .apply(requestOptions)
                                .into(ivAvatar);
                    } else {
                        ivAvatar.setImageResource(R.mipmap.icon_no_cover);
                    }
                }
                break;
            case 4:
                // Mode 4 has a fixed common-friends row (type 1), letter headers (type 2) and
                // contacts (type 3). Its header type is one higher than in mode 2, which is why
                // findSectionPosition looks for type 2 outside modes 0 and 2.
                if (item.getItemType() == 1) {
                    SingleTypeItem singleTypeItem = (SingleTypeItem) item;
                    holder.setText(R.id.tv_name, "共同好友");
                    ((ImageView) holder.getView(R.id.iv_cover)).setImageResource(R.mipmap.bg_default_avatar);
                    return;
                }
                if (item.getItemType() == 2) {
                    TextSectionItem textSectionItem = (TextSectionItem) item;
                    holder.setText(R.id.tv_section_title, textSectionItem.text);
                    return;
                }
                if (item.getItemType() == 3) {
                    ContactItem2 contactItem = (ContactItem2) item;
                    ContactBean contact = contactItem.contact;
                    holder.setText(R.id.tv_name, contact.getName());
                    ImageView ivAvatar = (ImageView) holder.getView(R.id.iv_cover);
                    // Photo handling mirrors mode 2: the prefix is stripped and the rest resolved
                    // in the files directory, and other values show icon_no_cover.
                    if (contact.getPhoto().startsWith("android://")) {
                        RequestOptions requestOptions = new RequestOptions()
                                .transform(new CenterCrop(),
                                        new RoundedCorners(app.net.AppUtils.dpToPx(this.getContext(), 5.0F)));
                        Glide.with(this.getContext()).load(com.quasavik.mylibrary.data.AppDataUtils.getFileInFilesDir(this.getContext(), contact.getPhoto().substring(10)).getAbsolutePath())
                                .apply(requestOptions)
                                .into(ivAvatar);
                    } else {
                        ivAvatar.setImageResource(R.mipmap.icon_no_cover);
                    }
                }
                break;
            case 5:
                if (item.getItemType() == 1) {
                    TextItem textItem = (TextItem) item;
                    holder.setText(R.id.tv_user_name, textItem.text);
                    return;
                }
                if (item.getItemType() == 2) {
                    TodoDayItem todoItem = (TodoDayItem) item;
                    TodoDayBean todo = todoItem.item;
                    holder.setText(R.id.tv_title, todo.getName())
                            .setTextColorRes(R.id.tv_title, todo.getPriority() == 0 ? R.color.color_title_2 : R.color.color_title_4);
                    // Status 1 counts as completed and drives both the strike-through title and
                    // the checked icon; any other status is treated as open.
                    boolean isCompleted = (todo.getStatus() == 1);
                    // Holders are recycled, so the open branch also passes the title through
                    // StringUtils.applyTextStyle instead of leaving the previous styling in place.
                    if (isCompleted) {
                        ((TextView) holder.getView(R.id.tv_title)).getPaint().setStrikeThruText(true);
                    } else {
                        ((TextView) StringUtils.applyTextStyle((TextView) holder.getView(R.id.tv_title), false, holder, R.id.tv_title)).invalidate();
                    }
                    Glide.with(getContext())
                            .load(isCompleted ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3)
                            .into((ImageView) holder.getView(R.id.iv_status));
                    String startTime = todo.getStartTime();
                    String endTime = todo.getEndTime();
                    // The time chip shows when either end is non-empty. Both ends give
                    // joinRange(start + "~", end), only an end gives joinRange("～", end) with the
                    // full-width tilde, and only a start gives the start alone. With neither,
                    // rcf_time is hidden.
                    if ((startTime != null && !startTime.isEmpty()) || (endTime != null && !endTime.isEmpty())) {
                        String timeText;
                        String safeStart = (startTime != null && !startTime.isEmpty()) ? startTime : "";
                        String safeEnd = (endTime != null && !endTime.isEmpty()) ? endTime : null;
                        if (safeEnd != null) {
                            String startWithTilde = safeStart.isEmpty() ? "～" : safeStart + "~";
                            timeText = StringUtils.joinRange(startWithTilde, safeEnd);
                        } else {
                            timeText = safeStart;
                        }
                        holder.setGone(R.id.rcf_time, false).setText(R.id.tv_time, timeText);
                    } else {
                        holder.setGone(R.id.rcf_time, true);
                    }
                }
                break;
            case 8:
                // Mode 8: type 1 is a section title and type 2 a selectable plan row.
                if (item.getItemType() == 1) {
                    TypedTextItem sectionItem = (TypedTextItem) item;
                    holder.setText(R.id.tv_section_title, sectionItem.text);
                    return;
                }
                if (item.getItemType() == 2) {
                    TravelPlanItem planItem = (TravelPlanItem) item;
                    TravelPlanInfoBean plan = planItem.plan;
                    holder.setText(R.id.tv_name, plan.getName());
                    TextView tvPlace = (TextView) holder.getView(R.id.tv_place);
                    // An empty place is hidden. The reservation tag and the select icon are set on
                    // every bind, so a recycled row reflects the current plan and its selected
                    // flag.
                    if (TextUtils.isEmpty(plan.getPlaceName())) {
                        tvPlace.setVisibility(View.GONE);
                    } else {
                        tvPlace.setVisibility(View.VISIBLE);
                        tvPlace.setText(plan.getPlaceName());
                    }
                    ((TextView) holder.getView(R.id.tv_reservation)).setVisibility(plan.isReservation() ? View.VISIBLE : View.GONE);
                    ((ImageView) holder.getView(R.id.iv_select))
                            .setImageResource(planItem.selected ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
                    return;
                }
                break;
            default:
                // Reached for mode 9 and any other adapterType passed to this method: type 1 is a
                // region title and type 2 a plan with a type icon.
                if (item.getItemType() == 1) {
                    RecommendItem sectionItem = (RecommendItem) item;
                    holder.setText(R.id.tv_section_title, sectionItem.title);
                    return;
                }
                if (item.getItemType() == 2) {
                    TravelPlanItem2 planItem = (TravelPlanItem2) item;
                    TravelPlanInfoBean plan = planItem.plan;
                    holder.setText(R.id.tv_name, plan.getName());
                    // Types 0 to 3 pick restaurant, scenic spot, hotel or transport; any other
                    // value keeps the restaurant icon set as the initial value.
                    int typeRes = R.drawable.icon_restaurant;
                    switch (plan.getType()) {
                        case 0:
                            typeRes = R.drawable.icon_restaurant;
                            break;
                        case 1:
                            typeRes = R.drawable.icon_scenic_spot;
                            break;
                        case 2:
                            typeRes = R.drawable.icon_hotel;
                            break;
                        case 3:
                            typeRes = R.drawable.icon_transport;
                            break;
                    }
                    holder.setImageResource(R.id.iv_type, typeRes);
                }
                return;
        }
    }

    /** The contact list's letter index (ContactListClickListener): the position of that letter's header. */
    public final int getPositionForLetter(String letter) {
        return findSectionPosition(letter);
    }

    /**
     * Linear scan that returns the first index whose header text equals sectionTitle, or -1 when
     * none does. It compares with TextUtils.equals, so two nulls also match. Mode 0 and mode 2
     * look for type 1 and every other mode for type 2, each cast to that mode's header class.
     */
    public final int findSectionPosition(String sectionTitle) {
        switch (adapterType) {
            case 0:
                for (int i = 0; i < getData().size(); i++) {
                    MultiItemEntity item = (MultiItemEntity) getData().get(i);
                    if (item.getItemType() == 1 && TextUtils.equals(((TypedTextItemAlt) item).text, sectionTitle)) {
                        return i;
                    }
                }
                break;
            // The default label sits between the cases but only runs for modes other than 0 and 2.
            // It casts type-2 items to TextSectionItem, which matches mode 4's numbering.
            default:
                for (int i = 0; i < getData().size(); i++) {
                    MultiItemEntity item = (MultiItemEntity) getData().get(i);
                    if (item.getItemType() == 2 && TextUtils.equals(((TextSectionItem) item).text, sectionTitle)) {
                        return i;
                    }
                }
                break;
            case 2:
                for (int i = 0; i < getData().size(); i++) {
                    MultiItemEntity item = (MultiItemEntity) getData().get(i);
                    if (item.getItemType() == 1 && TextUtils.equals(((SectionHeaderItem) item).text, sectionTitle)) {
                        return i;
                    }
                }
                break;
        }
        return -1;
    }

    /**
     * Does nothing unless the context is an Activity and the entry has at least one image;
     * position is passed to ImageListActivity.start unchanged, with no range check here.
     */
    public final void previewImages(ListEntry entry, int position) {
        if (!(getContext() instanceof Activity) || entry.getImageList().isEmpty()) {
            return;
        }
        ImageListActivity.start((Activity) getContext(), entry.getImageList(), position);
    }
}
