/*
 * Fills RecyclerView rows for many screens through one BaseQuickAdapter subclass, where the
 * viewType fixed by the constructor picks both the row layout and the branch of convert that binds
 * each item. payload holds per-type state that convert and the helper methods cast back: the host
 * object, a table of weekday labels (type 5) or a set of selected note ids (type 22). The
 * bindPicture, bindMoodType, bindTag and bindBloggerItem helpers serve more than one type and
 * switch on viewType again inside. Several branches build nested RecyclerViews with their own
 * adapters and hand taps to dispatcher objects together with a numeric code. itemListener and
 * eventCallback are read when a row binds, so hosts must set them before rows appear;
 * clickListener and textListener are read at tap or edit time.
 */
package com.quasavik.mylibrary.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.AppOpenNoticeListener;
import app.adapter.CallbackDispatcher;
import app.adapter.ItemTypeAdapter;
import app.adapter.MultiItemAdapter;
import app.adapter.MultiTypeAdapter2;
import app.adapter.RoundedCardRenderer;
import app.adapter.SupplementClickListener;
import app.adapter.SupplementItem;
import app.adapter.TagChipAdapter;
import app.adapter.Row;
import app.dispatch.UiHelper;
import app.ui.callback.MoodDetailFragment;
import app.ui.callback.MoodTypeStat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.AppInfo;
import com.quasavik.mylibrary.bean.AppSceneCategoryBean;
import com.quasavik.mylibrary.bean.BloggerBean;
import com.quasavik.mylibrary.bean.CardSocialLinkBean;
import com.quasavik.mylibrary.bean.DayGroup;
import com.quasavik.mylibrary.bean.GroupedSelection;
import com.quasavik.mylibrary.bean.IndexedList;
import com.quasavik.mylibrary.bean.MedicineEntry;
import com.quasavik.mylibrary.bean.MoodTypeBean;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.bean.NoteDetail;
import com.quasavik.mylibrary.bean.ScheduleBlock;
import com.quasavik.mylibrary.bean.SupplementNutrientBean;
import com.quasavik.mylibrary.bean.TagItem;
import com.quasavik.mylibrary.data.BloggerInfo;
import com.quasavik.mylibrary.data.PageResult;
import com.quasavik.mylibrary.fragment.cardnote.CardNoteHomeFragment;
import com.quasavik.mylibrary.fragment.health.MultiCallback;
import com.quasavik.mylibrary.pop.CardSocialEditPop;
import com.quasavik.mylibrary.pop.ClickActionHandler;
import com.quasavik.mylibrary.pop.MediaChoice;
import com.quasavik.mylibrary.pop.PictureClearCalendarBottomPop;
import com.quasavik.mylibrary.pop.PictureClearSelectedPop;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public final class MultiTypeItemAdapter extends BaseQuickAdapter {

    /**
     * Fixed at construction; every switch in this class branches on it, so a row's type can never
     * change once the adapter exists.
     */
    public final int viewType;
    /**
     * Its runtime type depends on viewType, and each branch casts it without a check. For example,
     * updateSelection only works when it holds the LinkedHashSet that type 22 creates.
     */
    public Object payload;
    /** Row taps that a host hands in by field: the blogger visit row (type 4, BloggerHomeFragment). */
    public com.chad.library.adapter.base.listener.OnItemClickListener itemListener;
    /** Day-cell taps of the blogger calendar (type 3, BloggerCalendarFragment). */
    public com.chad.library.adapter.base.listener.OnItemClickListener eventCallback;
    /** OutfitFormulaAddActivity's group rows (type 9): the close button's tap (view, position). */
    public java.util.function.BiConsumer<Object, Integer> clickListener;
    /** OutfitFormulaAddActivity's group rows (type 9): each edit of the group title (view, position, text). */
    public RowTextListener textListener;

    /**
     * Receives the EditText, the adapter position read when the edit happens, and the new title as
     * a String.
     */
    public interface RowTextListener {
        void onTextChanged(Object view, int position, Object text);
    }

    /**
     * Used by the numeric-type hosts. layoutFor maps the type to its row layout, and any type
     * without its own case falls back to the blogger calendar day cell.
     */
    public MultiTypeItemAdapter(int type) {
        super(layoutFor(type), null);
        this.viewType = type;
        // Type 5 looks up its weekday column in these seven labels, indexed by priority minus one.
        if (type == 5) {
            this.payload = new String[]{"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        }
        if (type == 9) {
            // Registers both ids with BaseQuickAdapter's child-click handling, so taps on them
            // reach whatever child-click listener the host sets.
            addChildClickViewIds(R.id.iv_add, R.id.iv_delete);//轻触id
        }
        // Type 22 keeps its selection here. convert reads the set on every bind, and
        // updateSelection refills this same set object.
        if (type == 22) {
            this.payload = new LinkedHashSet();
        }
    }

    /**
     * Returns only the layout resource for the type. Any extra per-type setup stays in the
     * constructor.
     */
    private static int layoutFor(int type) {
        switch (type) {
            case 4:
                return R.layout.item_blogger_visit_top;
            case 5:
                return R.layout.item_calendar_import;
            case 8:
                return R.layout.item_med_medicine;
            case 9:
                return R.layout.item_outfit_formula_row;
            case 10:
                return R.layout.item_quick_action_app_list;
            case 12:
                return R.layout.item_supplement_intake;
            case 13:
                return R.layout.item_supplement_nutrient_edit;
            case 22:
                return R.layout.item_travel_plan_note_option;
            // Type 3, and any other number not listed above, uses the calendar day layout.
            default:
                return R.layout.item_blogger_calendar_day;
        }
    }

    public MultiTypeItemAdapter(MoodDetailActivity activity) {
        super(R.layout.item_mood_count, null);
        this.viewType = 0;
        this.payload = activity;
    }

    public MultiTypeItemAdapter(PictureClearActivity activity) {
        super(R.layout.item_picture_clear, null);
        this.viewType = 1;
        this.payload = activity;
    }

    public MultiTypeItemAdapter(CardNoteCallbackHub hub) {
        super(R.layout.item_app_scene_category, null);
        this.viewType = 2;
        this.payload = hub;
    }

    public MultiTypeItemAdapter(PictureClearSelectedPop pop) {
        super(R.layout.item_picture_clear_selected, null);
        this.viewType = 21;
        this.payload = pop;
    }

    public MultiTypeItemAdapter(MoodDetailFragment fragment) {
        super(R.layout.item_mood_count, null);
        this.viewType = 15;
        this.payload = fragment;
    }

    public MultiTypeItemAdapter(MultiCallback callback) {
        super(R.layout.item_drink_year, null);
        this.viewType = 7;
        this.payload = callback;
    }

    public MultiTypeItemAdapter(CallbackDispatcher6 activityHolder2) {
        super(R.layout.item_search_app_time_line, null);
        this.viewType = 11;
        this.payload = activityHolder2;
    }

    /**
     * The caller supplies both the layout and the render type, so the pair must match a branch of
     * convert that expects the same view ids.
     */
    public MultiTypeItemAdapter(androidx.lifecycle.LifecycleObserver owner, int layoutRes, int renderType) {
        super(layoutRes, null);
        this.viewType = renderType;
        this.payload = owner;
    }

    public MultiTypeItemAdapter(PictureClearCalendarBottomPop pop) {
        super(R.layout.item_picture_clear_calendar_day, null);
        this.viewType = 20;
        this.payload = pop;
    }

    public MultiTypeItemAdapter(RoundedCardRenderer callback) {
        super(R.layout.item_drink_month, null);
        this.viewType = 6;
        this.payload = callback;
    }

    public MultiTypeItemAdapter(CardNoteHomeFragment fragment) {
        super(R.layout.item_card_note_home_tag, null);
        this.viewType = 14;
        this.payload = fragment;
    }

    /**
     * The list of selected keys becomes the adapter's starting data, so each row is one icon key
     * that bindTag renders.
     */
    public MultiTypeItemAdapter(CardSocialEditPop pop, ArrayList<String> selected) {
        super(R.layout.item_card_social_icon_pick, selected);
        this.viewType = 17;
        this.payload = pop;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void convert(BaseViewHolder helper, Object object) {
        // Only types 4 and 3 get a whole-row listener here. The listener is captured at bind time,
        // while the position is read at tap time, so moved rows still report their current index.
        com.chad.library.adapter.base.listener.OnItemClickListener rowListener = viewType == 4 ? itemListener : viewType == 3 ? eventCallback : null;
        // With no listener set, the row keeps any click listener from an earlier bind.
        if (rowListener != null) {
            helper.itemView.setOnClickListener(v -> rowListener.onItemClick(this, v, helper.getAdapterPosition()));
        }
        switch (viewType) {
            case 0:
                MedMedicineForm fianceCount = (MedMedicineForm) object;
                helper.setText(R.id.tv_type, fianceCount.name).setText(R.id.tv_count, String.valueOf(fianceCount.dailyTimes));
                // cover must be a string that Color.parseColor accepts, such as "#RRGGBB". A
                // malformed value throws and the bind fails.
                helper.setTextColor(R.id.tv_type, Color.parseColor(fianceCount.cover));
                RoundedCornerFrameLayout rcf = helper.getView(R.id.rcf_type);
                rcf.setBackgroundColor(Color.parseColor(fianceCount.cover));
                break;
            case 1:
                bindPicture(helper, (ImagePickResult) object);
                break;
            case 2:
                AppSceneCategoryBean bean = (AppSceneCategoryBean) object;
                // The category name is shown with a "# " prefix.
                helper.setText(R.id.tv_name, "# " + bean.getName());
                RecyclerView recyclerView = helper.getView(R.id.recycler_view);
                // Each bind builds a new wrapping flex layout and a new inner adapter for this
                // row's app list.
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
                UiHelper.applyFlexSettings(flexboxLayoutManager, FlexDirection.ROW, FlexWrap.WRAP, JustifyContent.FLEX_START);
                recyclerView.setLayoutManager(flexboxLayoutManager);
                MultiTypeAdapter2 itemAdapter = new MultiTypeAdapter2(R.layout.item_app_list_4);
                // The same listener class handles both short and long taps on an inner app.
                itemAdapter.setOnItemClickListener(new AppOpenNoticeListener(this, itemAdapter));
                itemAdapter.setOnItemLongClickListener(new AppOpenNoticeListener(this, itemAdapter));
                recyclerView.setAdapter(itemAdapter);
                itemAdapter.setList(bean.getData());
                break;
            case 3:
                PageResult result = (PageResult) object;
                // A cell with hasMore false is a blank filler: no day number and no avatar strip.
                if (!result.hasMore) {
                    helper.setText(R.id.tv_day, "");
                    helper.setGone(R.id.fl_avatars, true);
                } else {
                    // total is shown as the cell's day number.
                    helper.setText(R.id.tv_day, String.valueOf(result.total));
                    List<BloggerInfo> bloggers = result.items;
                    FrameLayout flAvatars = helper.getView(R.id.fl_avatars);
                    if (bloggers != null && !bloggers.isEmpty()) {
                        flAvatars.setVisibility(View.VISIBLE);
                        ImageView avatar1 = helper.getView(R.id.iv_avatar_1);
                        ImageView avatar2 = helper.getView(R.id.iv_avatar_2);
                        ImageView avatar3 = helper.getView(R.id.iv_avatar_3);
                        // All three avatars are hidden first, so a recycled cell never keeps
                        // avatars from its previous day. For example, two bloggers leave avatar 1
                        // and avatar 2 visible and avatar 3 gone.
                        avatar1.setVisibility(View.GONE);
                        avatar2.setVisibility(View.GONE);
                        avatar3.setVisibility(View.GONE);
                        // At most three bloggers are shown. Any beyond the third are not drawn.
                        for (int i = 0; i < Math.min(bloggers.size(), 3); i++) {
                            BloggerInfo blogger = bloggers.get(i);
                            ImageView targetView = i == 0 ? avatar1 : (i == 1 ? avatar2 : avatar3);
                            targetView.setVisibility(View.VISIBLE);
                            String avatarPath = blogger.avatar;
                            // Without an avatar path, the default avatar is loaded through Glide,
                            // so it still gets the circular crop.
                            if (!TextUtils.isEmpty(avatarPath)) {
                                com.bumptech.glide.Glide.with(targetView.getContext())
                                        .load(avatarPath)
                                        .placeholder(R.mipmap.bg_default_avatar)
                                        .error(R.mipmap.bg_default_avatar)
                                        .circleCrop()
                                        .into(targetView);
                            } else {
                                com.bumptech.glide.Glide.with(targetView.getContext())
                                        .load(R.mipmap.bg_default_avatar)
                                        .circleCrop()
                                        .into(targetView);
                            }
                            // Each avatar hands its own blogger, with the code 9, to
                            // DispatchingClickListener.
                            targetView.setOnClickListener(new DispatchingClickListener(this, blogger, 9));
                        }
                    } else {
                        flAvatars.setVisibility(View.GONE);
                    }
                }
                break;
            case 4:
                bindBloggerItem(helper, (BloggerBean) object);
                break;
            case 5:
                NoteDetail detail = (NoteDetail) object;
                // priority must lie between 1 and 7. For example, priority 1 selects label index
                // 0, and 0 or 8 would throw ArrayIndexOutOfBoundsException.
                helper.setText(R.id.tv_role, detail.getTitle())
                        .setText(R.id.tv_task, detail.getContent())
                        .setText(R.id.tv_week, ((String[]) payload)[detail.priority - 1])
                        .setText(R.id.tv_start_time, detail.tag.replace(',', ':'))
                        .setText(R.id.tv_end_time, detail.color.replace(',', ':'));
                break;
            case 6:
                ScheduleBlock entry = (ScheduleBlock) object;
                // allDay switches the date text between two title colors.
                helper.setTextColorRes(R.id.tv_date, entry.allDay ? R.color.color_title_4 : R.color.color_title_2);
                RoundedCornerFrameLayout rcfMain = helper.getView(R.id.rcf_main);
                int day = entry.startMinute;
                // A startMinute of -1 marks an empty filler cell: it gets no label and a
                // color_translate background.
                if (day == -1) {
                    helper.setText(R.id.tv_date, "");
                    rcfMain.setBackgroundColor(getContext().getColor(R.color.color_translate));
                } else {
                    helper.setText(R.id.tv_date, day + "");
                    // The payload renderer paints the card for real days. When it is null, the
                    // card keeps its previous look.
                    RoundedCardRenderer callback = (RoundedCardRenderer) payload;
                    if (callback != null) callback.render(rcfMain, entry, getContext());
                }
                break;
            case 7:
                DayGroup md = (DayGroup) object;
                UiHelper.appendAndSetHolderText(new StringBuilder(), md.day, "月", helper, R.id.tv_month);
                RecyclerView recyclerView4 = helper.getView(R.id.recycler_view);
                // Seven columns, so the month's events lay out as week rows.
                recyclerView4.setLayoutManager(new GridLayoutManager(getContext(), 7));
                // A new inner adapter is created on every bind. Taps go to CallbackDispatcher with
                // the month group and the code 7.
                BaseQuickAdapter adapter4 = new ItemTypeAdapter(22);
                adapter4.setOnItemClickListener(new CallbackDispatcher(this, md, 7));
                recyclerView4.setAdapter(adapter4);
                adapter4.setList(md.events);
                break;
            case 8:
                MedicineEntry medicine = (MedicineEntry) object;
                helper.setText(R.id.tv_medicine_name, medicine.medicine.getName());
                // A null note is shown as empty text, and the next line hides the view in that
                // case.
                helper.setText(R.id.tv_next_recommend, medicine.note != null ? medicine.note : "");
                helper.setGone(R.id.tv_next_recommend, (medicine.note != null ? medicine.note : "").isEmpty());

                // The dose times list gets a new horizontal adapter on each bind.
                BaseQuickAdapter adapter = new MultiItemAdapter(1);
                RecyclerView rvTimes = helper.getView(R.id.rv_times);
                rvTimes.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                rvTimes.setAdapter(adapter);

                // setNewInstance hands medicine.times to the inner adapter as its data.
                adapter.setNewInstance(medicine.times);
                adapter.setOnItemClickListener(new androidx.media3.session.o0_2(this, 14, medicine, adapter));
                break;
            case 9:
                GroupedSelection outfit = (GroupedSelection) object;
                RecyclerView tagRecycler = helper.getView(R.id.rv_tags);
                // The layout manager and the tag adapter are created only the first time this row
                // view binds, and are reused when it is recycled.
                if (tagRecycler.getLayoutManager() == null) {
                    FlexboxLayoutManager flm = new FlexboxLayoutManager(getContext());
                    UiHelper.applyFlexSettings(flm, FlexDirection.ROW, FlexWrap.WRAP, JustifyContent.FLEX_START);
                    tagRecycler.setLayoutManager(flm);
                }
                TagChipAdapter tagAdapter = (TagChipAdapter) tagRecycler.getAdapter();
                if (tagAdapter == null) {
                    tagAdapter = new TagChipAdapter();
                    tagRecycler.setAdapter(tagAdapter);
                }
                // items and selected are index-aligned: tag gi pairs items[gi] with selected[gi],
                // so selected must be at least as long as items.
                ArrayList<TagItem> tags = new ArrayList<>();
                for (int gi = 0; gi < outfit.items.size(); gi++) {
                    tags.add(new TagItem((String) outfit.items.get(gi), (String) outfit.selected.get(gi), true, false));
                }
                final BaseQuickAdapter outfitAdapter = tagAdapter;
                outfitAdapter.setList(tags);
                // Chip taps go to MultiActionListener with the row holder and the code 28.
                outfitAdapter.setOnItemClickListener(new MultiActionListener(this, helper, 28));
                // clickListener is checked at tap time, so a host may set it after rows are bound.
                helper.getView(R.id.btn_close).setOnClickListener(v -> {
                    if (clickListener != null) clickListener.accept(v, helper.getAdapterPosition());
                });
                android.widget.EditText titleEdit = helper.getView(R.id.et_title);
                // A recycled row drops the watcher of the group it showed before.
                if (titleEdit.getTag() instanceof android.text.TextWatcher) {
                    titleEdit.removeTextChangedListener((android.text.TextWatcher) titleEdit.getTag());
                }
                // The old watcher is removed before this setText and the new one is added after
                // it, so filling the field never reports an edit to textListener.
                titleEdit.setText(outfit.title == null ? "" : outfit.title);
                // Only afterTextChanged reports, once for each change, with the full current text.
                android.text.TextWatcher titleWatcher = new android.text.TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence text, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(android.text.Editable text) {
                        // The position is read when the edit happens, not when the row was bound.
                        if (textListener != null) textListener.onTextChanged(titleEdit, helper.getAdapterPosition(), text.toString());
                    }
                };
                // The watcher is kept in the view tag so the next bind of this recycled view can
                // find it and remove it.
                titleEdit.setTag(titleWatcher);
                titleEdit.addTextChangedListener(titleWatcher);
                break;
            case 10:
                AppInfo info = (AppInfo) object;
                helper.setText(R.id.tv_name, info.label);
                // An app with no icon hides the image view instead of showing a stale drawable.
                if (info.icon != null) {
                    helper.getView(R.id.iv_app_icon).setVisibility(View.VISIBLE);
                    ((ImageView) helper.getView(R.id.iv_app_icon)).setImageDrawable(info.icon);
                } else {
                    helper.getView(R.id.iv_app_icon).setVisibility(View.GONE);
                }
                // The drag handle reacts to touch rather than click, with the holder and the code
                // 1 passed on.
                helper.getView(R.id.iv_drag).setOnTouchListener(new GestureTouchListener(this, helper, 1));
                break;
            case 11:
                IndexedList indexedList = (IndexedList) object;
                int i = indexedList.index;
                // index is shown as a padded hour. For example, 7 gives "07:00" and 14 gives
                // "14:00".
                helper.setText(R.id.tv_name, i < 10 ? ("0" + i + ":00") : (i + ":00"));
                RecyclerView recyclerView2 = helper.getView(R.id.recycler_view);
                FlexboxLayoutManager flexboxLayoutManager2 = new FlexboxLayoutManager(getContext());
                UiHelper.applyFlexSettings(flexboxLayoutManager2, FlexDirection.ROW, FlexWrap.WRAP, JustifyContent.FLEX_START);
                recyclerView2.setLayoutManager(flexboxLayoutManager2);
                BaseQuickAdapter itemAdapter3;
                // The hour's apps use a new inner adapter on each bind. Taps go to
                // CallbackDispatcher with that adapter and the code 10.
                itemAdapter3 = new MultiTypeAdapter2(R.layout.item_app_list_4);
                itemAdapter3.setOnItemClickListener(new CallbackDispatcher(this, itemAdapter3, 10));
                recyclerView2.setAdapter(itemAdapter3);
                itemAdapter3.setList(indexedList.items);
                break;
            case 12:
                SupplementItem ds = (SupplementItem) object;
                TextView tvSupName = helper.getView(R.id.tv_supplement_name);
                tvSupName.setText(ds.name);
                tvSupName.setTextColor(helper.itemView.getContext().getColor(ds.completed ? R.color.color_title_4 : R.color.color_title_2));

                LinearLayout llSlots = helper.getView(R.id.ll_slots);
                // Slot rows are inflated by hand, so they are removed first to keep a recycled row
                // from stacking slots from earlier binds.
                llSlots.removeAllViews();
                // The layout position is captured once at bind. Each slot's listener gets it
                // together with the slot index si.
                int pos = helper.getLayoutPosition();
                LayoutInflater inflater = LayoutInflater.from(helper.itemView.getContext());
                for (int si = 0; si < ds.slots.size(); si++) {
                    Row row = (Row) ds.slots.get(si);
                    View slotView = inflater.inflate(R.layout.item_supplement_slot_row, llSlots, false);
                    TextView tvInfo = slotView.findViewById(R.id.tv_slot_info);
                    ImageView ivTaken = slotView.findViewById(R.id.iv_slot_taken);
                    // Whole amounts drop the decimal. For example, 2.0 becomes "2" and 2.5 stays
                    // "2.5", followed directly by the unit.
                    String amountStr = ds.amount == (int) ds.amount ? String.valueOf((int) ds.amount) : String.valueOf(ds.amount);
                    tvInfo.setText(row.title + " · " + amountStr + ds.unit);
                    ivTaken.setImageResource(row.checked ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);
                    ivTaken.setOnClickListener(new SupplementClickListener(this, pos, si));
                    llSlots.addView(slotView);
                }
                break;
            case 13:
                SupplementNutrientBean nutre = (SupplementNutrientBean) object;
                helper.setText(R.id.tv_nutrient_name, nutre.getNutrientName());
                // Same whole-number rule as the supplement slots, but through long. For example,
                // 100.0 shows "100" and 0.5 shows "0.5".
                helper.setText(R.id.tv_nutrient_amount, nutre.getAmount() == (long) nutre.getAmount() ? String.valueOf((long) nutre.getAmount()) : String.valueOf(nutre.getAmount()));
                helper.setText(R.id.tv_nutrient_unit, nutre.getUnit());
                // The whole row reports through DispatchingClickListener with the holder and the
                // code 22.
                helper.itemView.setOnClickListener(new DispatchingClickListener(this, helper, 22));
                break;
            case 14:
                String tag = (String) object;
                bindTag(helper, tag);
                break;
            case 15:
                MoodTypeStat stat = (MoodTypeStat) object;
                helper.setText(R.id.tv_type, stat.name).setText(R.id.tv_count, String.valueOf(stat.count));
                // As in type 0, stat.color must parse as a color string, or the bind throws.
                helper.setTextColor(R.id.tv_type, Color.parseColor(stat.color));
                RoundedCornerFrameLayout frameLayout = helper.getView(R.id.rcf_type);
                frameLayout.setBackgroundColor(Color.parseColor(stat.color));
                break;
            case 16:
                bindBloggerItem(helper, (BloggerBean) object);
                break;
            case 17:
                // 图标选择（自定义图标 + 预设图标列表）
                String iconKey = (String) object;
                bindTag(helper, iconKey);
                break;
            case 18:
                // Type 18 also colors the name, while type 19 shows only the name; both go through
                // bindMoodType.
                bindMoodType(helper, (MoodTypeBean) object);
                break;
            case 19:
                bindMoodType(helper, (MoodTypeBean) object);
                break;
            case 20:
                // 图片清理日期选择
                MediaChoice choice = (MediaChoice) object;
                RoundedCornerFrameLayout rcfBg = helper.getView(R.id.rcf_main);
                ImageView cover = helper.getView(R.id.iv_cover);
                // enabled marks a blank filler cell. Its label, cover and count are all hidden,
                // and any click listener left from a previous bind is cleared.
                if (choice.enabled) {
                    helper.setText(R.id.tv_day, "");
                    helper.setGone(R.id.tv_day, true);
                    helper.setGone(R.id.iv_cover, true);
                    helper.setGone(R.id.tv_count, true);
                    rcfBg.setBackgroundColor(getContext().getColor(R.color.color_translate));
                    helper.itemView.setOnClickListener(null);
                    helper.itemView.setClickable(false);
                } else {
                    // 日期
                    helper.setGone(R.id.tv_day, false);
                    helper.setText(R.id.tv_day, choice.name);
                    helper.setTextColor(R.id.tv_day, getContext().getColor(choice.visible ? R.color.color_title_4 : R.color.white));
                    // The cover and count appear only when the day has at least one image and a
                    // uri to load.
                    if (choice.count > 0 && choice.uri != null) {
                        helper.setGone(R.id.iv_cover, false);
                        Context context = getContext();
                        com.bumptech.glide.Glide.with(context).as(Drawable.class).load(choice.uri).into(cover);
                        // A changed day dims its cover to 45% opacity and uses the blue background
                        // instead of the red one.
                        cover.setAlpha(choice.changed ? 0.45f : 1f);
                        helper.setGone(R.id.tv_count, false);
                        helper.setText(R.id.tv_count, String.valueOf(choice.count));
                        rcfBg.setBackgroundColor(getContext().getColor(choice.changed ? R.color.color_blue : R.color.color_red));
                    } else {
                        helper.setGone(R.id.iv_cover, true);
                        helper.setGone(R.id.tv_count, true);
                        // Days with no images show no cover; visible picks color_translate over
                        // color_gray.
                        rcfBg.setBackgroundColor(getContext().getColor(choice.visible ? R.color.color_translate : R.color.color_gray));
                    }
                    // Only real day cells get a listener, which passes the choice and the code 8.
                    helper.itemView.setOnClickListener(new ClickActionHandler(this, choice, 8));
                }
                break;
            case 21:
                bindPicture(helper, (ImagePickResult) object);
                break;
            default:
                NoteBean noteBean = (NoteBean) object;
                // Selection is tested by note id against the payload set that updateSelection
                // maintains.
                boolean isSelected = ((LinkedHashSet) payload).contains(noteBean.id);
                RoundedCornerFrameLayout rcfRoot = helper.getView(R.id.rcf_root);
                // A selected note gets the blue border, and the lines below switch both its texts
                // to blue.
                rcfRoot.setBackgroundResource(isSelected ? R.drawable.bg_blue_border_2_corner_8 : R.drawable.bg_bg2_color_corner_8);
                helper.setText(R.id.tv_title, noteBean.title);
                // 处理内容
                String content = noteBean.content;
                // 替换换行符为空格
                if (content != null) {
                    // Line breaks become spaces and the ends are trimmed. For example, "a\nb\n"
                    // shows as "a b"; null content shows as an empty string.
                    content = content.replace("\n", " ").trim();
                }
                helper.setText(R.id.tv_content, content != null ? content : "");
                // 设置颜色
                helper.setTextColor(R.id.tv_title, getContext().getColor(isSelected ? R.color.color_blue : R.color.color_title_2));
                helper.setTextColor(R.id.tv_content, getContext().getColor(isSelected ? R.color.color_blue : R.color.color_title_3));
                break;
        }
    }

    /**
     * Serves type 1 and type 21, which use different layouts and so different view ids.
     */
    public final void bindPicture(BaseViewHolder helper, ImagePickResult resultBean) {
        switch (viewType) {
            case 1:
                ImageView imageView = helper.getView(R.id.imageView);
                PictureClearActivity context = (PictureClearActivity) payload;
                // Type 1 loads through the host activity's application context, taken from
                // payload.
                com.bumptech.glide.Glide.with(context.getApplicationContext()).as(Drawable.class).load(resultBean.uri).into(imageView);
                break;
            default:
                Context context2 = getContext();
                com.bumptech.glide.Glide.with(context2).as(Drawable.class).load(resultBean.uri).into((ImageView) helper.getView(R.id.iv_cover));
                String displayName = resultBean.mimeType;
                // mimeType must not be null. Values longer than five characters lose their first
                // five, so "image/jpeg" shows "/jpeg" and "abc" stays "abc".
                helper.setText(R.id.tv_day, displayName.length() > 5 ? displayName.substring(5) : displayName);
                break;
        }
    }

    /**
     * Type 18 sets the name and its color; every other type, here 19, sets only the name.
     */
    public final void bindMoodType(BaseViewHolder helper, MoodTypeBean type) {
        switch (viewType) {
            case 18:
                helper.setText(R.id.tv_text, type.getName());
                // A null or empty color leaves the text color untouched.
                if (type.getColor() != null && !type.getColor().isEmpty()) {
                    try {
                        helper.setTextColor(R.id.tv_text, Color.parseColor(type.getColor()));
                    } catch (IllegalArgumentException e) { }
                }
                break;
            default:
                helper.setText(R.id.tv_text, type.getName());
                break;
        }
    }

    /**
     * Type 14 shows the tag as text. Every other type, here 17, treats the string as an icon key
     * and reads the pop from payload.
     */
    public final void bindTag(BaseViewHolder helper, String tag) {
        switch (viewType) {
            case 14:
                helper.setText(R.id.tv_tag, tag);
                break;
            default:
                ImageView ivIcon = helper.getView(R.id.iv_icon);
                // The "custom" key stands for the user's own image and always shows the add-image
                // icon.
                boolean isCustom = "custom".equals(tag);
                if (isCustom) {
                    ivIcon.setImageResource(R.drawable.icon_add_image);
                    // The custom entry is fully opaque only while the pop's customIcon flag is on;
                    // otherwise it is drawn at 40%.
                    ivIcon.setAlpha(((CardSocialEditPop) payload).customIcon ? 1.0f : 0.4f);
                } else {
                    int iconResId = CardSocialLinkBean.getIconResIdByKey(tag);
                    ivIcon.setImageResource(iconResId);
                    // A preset is highlighted only when no custom icon is active and its key
                    // equals the pop's iconKey. For example, with customIcon false and iconKey
                    // "x", only the "x" row is fully opaque.
                    boolean isSelected = !((CardSocialEditPop) payload).customIcon && android.text.TextUtils.equals(((CardSocialEditPop) payload).iconKey, tag);
                    ivIcon.setAlpha(isSelected ? 1.0f : 0.4f);
                }
                break;
        }
    }

    /**
     * Only valid for type 22, the one type whose payload is a LinkedHashSet; other types fail the
     * cast.
     */
    @SuppressWarnings("unchecked")
    public final void updateSelection(LinkedHashSet newSelection) {
        ((LinkedHashSet) payload).clear();
        if (newSelection != null) {
            ((LinkedHashSet) payload).addAll(newSelection);
        }
        // All rows rebind so each one re-reads its selected state.
        notifyDataSetChanged();
    }

    /**
     * Type 4 takes its own branch. Every other caller, here type 16, takes the default branch
     * above it.
     */
    public final void bindBloggerItem(BaseViewHolder helper, BloggerBean blogger) {
        switch (viewType) {
            default:
                helper.setText(R.id.tv_name, blogger.getName());
                // The local hint shows only for a non-empty avatar that does not start with
                // "http". A local file path shows it, while an "http"-prefixed or empty value
                // hides it.
                helper.setGone(R.id.tv_local_hint, !(!TextUtils.isEmpty(blogger.getAvatar()) && !blogger.getAvatar().startsWith("http")));
                if (!TextUtils.isEmpty(blogger.getAvatar())) {
                    com.bumptech.glide.Glide.with(getContext())
                            .load(blogger.getAvatar())
                            .placeholder(R.mipmap.bg_default_avatar)
                            .error(R.mipmap.bg_default_avatar)
                            .circleCrop()
                            .into((ImageView) helper.getView(R.id.iv_avatar));
                } else {
                    // With no avatar, the default image is set directly, with no circular crop.
                    helper.setImageResource(R.id.iv_avatar, R.mipmap.bg_default_avatar);
                }
                break;
            case 4:
                helper.setText(R.id.tv_name, blogger.getName());
                ImageView ivAvatar = helper.getView(R.id.iv_avatar);
                // An empty avatar still goes through Glide so the default image gets the circular
                // crop.
                if (TextUtils.isEmpty(blogger.getAvatar())) {
                    com.bumptech.glide.Glide.with(getContext())
                            .load(R.mipmap.bg_default_avatar)
                            .circleCrop()
                            .into(ivAvatar);
                } else {
                    com.bumptech.glide.Glide.with(getContext())
                            .load(blogger.getAvatar())
                            .placeholder(R.mipmap.bg_default_avatar)
                            .error(R.mipmap.bg_default_avatar)
                            .circleCrop()
                            .into(ivAvatar);
                }
                View viewRedDot = helper.getView(R.id.view_red_dot);
                String frequency = blogger.getUpdateFrequency();
                String lastVisit = blogger.getLastVisitTime();

                boolean showRedDot = false;
                // The red dot needs both a frequency and a last visit time. If either is missing,
                // it stays hidden.
                if (!TextUtils.isEmpty(frequency) && !TextUtils.isEmpty(lastVisit)) {
                    try {
                        // frequency must be a whole number. Text that is not one throws, the catch
                        // below swallows it, and no dot is shown.
                        int freqDays = Integer.parseInt(frequency.trim());
                        if (freqDays > 0) {
                            // The allowed gap is 30 days divided by frequency. For example, "3"
                            // gives 10 days (864,000,000 ms), and a zero or negative value skips
                            // the check.
                            long freqMillis = (long) (30.0 / freqDays * 24 * 60 * 60 * 1000);
                            // lastVisit must match "yyyy-MM-dd HH:mm:ss" in the default locale. If
                            // the text does not match, parsing fails and the dot stays hidden.
                            Date lastVisitDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(lastVisit);
                            if (lastVisitDate != null && System.currentTimeMillis() - lastVisitDate.getTime() > freqMillis) {
                                showRedDot = true;
                            }
                        }
                    } catch (Exception e) {
                        // 解析失败不显示
                    }
                }
                // The visibility is set on every bind, so a recycled row never keeps a dot from
                // another blogger.
                viewRedDot.setVisibility(showRedDot ? View.VISIBLE : View.GONE);
                // The visit row passes the bound blogger with the code 11.
                helper.itemView.setOnClickListener(new DispatchingClickListener(this, blogger, 11));
                break;
        }
    }
}
