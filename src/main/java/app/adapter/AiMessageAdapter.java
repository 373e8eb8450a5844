/*
 * Binds the rows of an AI chat screen, and in a second mode the rows of a family supplement panel,
 * into RecyclerView holders through BaseMultiItemQuickAdapter. The constructor used picks the mode
 * and maps each view type to a layout, and convert then branches on the mode and on the view type.
 * In mode 0 each AIMessageBean carries a result text; its JSON "data" object (a summary and items,
 * or a single record) is parsed, defaults are kept when the text is not JSON, and up to three or
 * four entries are written into fixed row slots, with a view-all line when the total is larger. In
 * mode 1 the list holds header rows and plan rows, and updateSlotTaken flips a slot and adjusts
 * the nearest header above it. Shared helpers build class text, amounts, images, links and the
 * status marks that end every AI card.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.activity.CalendarTimelineActivity;
import com.quasavik.mylibrary.activity.SelectionClickListener;
import com.quasavik.mylibrary.activity.UndoneStatsLinkSpan;
import com.quasavik.mylibrary.activity.SortKeyExtractor;
import com.quasavik.mylibrary.activity.ProportionFieldGetter;
import com.quasavik.mylibrary.activity.MappingFunction;
import com.quasavik.mylibrary.bean.AIMessageBean;
import com.quasavik.mylibrary.bean.ContactBean;
import com.quasavik.mylibrary.utils.AppPreferences;
import app.dispatch.UiHelper;
import app.bill.ui.BillWalletFragment;
import com.quasavik.mylibrary.data.AppDataUtils;
import app.net.AppUtils;
import app.store.StringUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows come from the base class's getData() list; each row's layout is picked by the item type
 * registered in whichever constructor built the adapter.
 */
public final class AiMessageAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter {

    /**
     * Picks which half of convert runs: 0 binds AIMessageBean chat items, and any other value
     * binds supplement panel entries. The constructors set it, but it is public and not final, so
     * changing it later would make convert cast items to the wrong types.
     */
    public int mode;

    /**
     * Mode 1 constructor: the map is keyed by member id and is consulted for every header row, so
     * its names and photos win over the header's own fields. The data field is not assigned here
     * and stays null.
     */
    public AiMessageAdapter(HashMap data) {
        super(null);
        this.mode = 1;
        this.formatter = data;
        // Type 0 is a contact header row and type 1 a supplement plan row; every item's
        // getItemType must return one of these so a layout exists for it.
        addItemType(0, R.layout.item_family_supplement_user);
        addItemType(1, R.layout.item_family_supplement_intake);
    }

    /**
     * With an empty map every header shows its own name, and the default avatar unless it belongs
     * to the current user.
     */
    public AiMessageAdapter() {
        this(new HashMap());
    }


    /**
     * In mode 1 this is a member id, compared with header memberId and plan userId to find the
     * current user's rows. In mode 0 it holds the user's avatar path, shown beside the user's own
     * messages. An empty value matches nothing, because each comparison first requires it to be
     * non-empty.
     */
    public String currentUser = "";

    /**
     * Mode 0 constructor: registers fourteen view types. Type 0 is the user's own message, type 1
     * a plain AI reply, and types 2 to 13 are the AI result cards; each AIMessageBean's item type
     * must be one of these.
     */
    public AiMessageAdapter(String userAvatar, LinkClickListener style) {
        super(null);
        this.mode = 0;
        // A DecimalFormat with pattern "0.00" that rounds HALF_UP, used for bill balances and
        // wallet amounts. For example 0.125 formats as "0.13", and -3 formats as "-3.00".
        this.data = new DecimalFormat("0.00");
        addItemType(0, R.layout.item_ai_message_user);
        addItemType(1, R.layout.item_ai_message_ai);
        addItemType(2, R.layout.item_ai_message_bill_add);
        addItemType(3, R.layout.item_ai_message_bill_list);
        addItemType(4, R.layout.item_ai_message_wallet_list);
        addItemType(5, R.layout.item_ai_message_todo_list);
        addItemType(6, R.layout.item_ai_message_calendar_list);
        addItemType(7, R.layout.item_ai_message_contact_list);
        addItemType(8, R.layout.item_ai_message_dynamic_list);
        addItemType(9, R.layout.item_ai_message_water_add);
        addItemType(10, R.layout.item_ai_message_water_list);
        addItemType(11, R.layout.item_ai_message_countdown_day_list);
        addItemType(12, R.layout.item_ai_message_movie_list);
        addItemType(13, R.layout.item_ai_message_card_note_list);
        this.currentUser = userAvatar;
        this.formatter = style;
        ((DecimalFormat) data).setRoundingMode(RoundingMode.HALF_UP);
    }

    /**
     * Typed as Object because its content depends on the mode; the mode 0 binders cast it to
     * DecimalFormat each time they format a number.
     */
    public Object data;
    /**
     * A ContactBean map in mode 1 and a LinkClickListener in mode 0. The bind step casts it to a map only
     * in mode 1.
     */
    public final Object formatter;

    /**
     * 设置 AI 消息的头像
     */
    public static void setAiAvatar(BaseViewHolder holder) {
        // Static so the static card binders can call it too; it always shows the built-in AI icon,
        // so no image request is made.
        ImageView ivAvatar = holder.getView(R.id.iv_left_avatar);
        ivAvatar.setImageResource(R.drawable.icon_ai);
    }


    /**
     * Called for each bound row. Holders are reused, so the branches below set visibility
     * explicitly for both the rows they show and the rows they hide, rather than relying on the
     * layout's defaults.
     */
    @Override
    public final void convert(BaseViewHolder holder, Object item) {
        // Any mode other than 0 takes the default branch, which reads items as MultiItemEntity
        // and formatter as a map of ContactBean.
        switch (mode) {
            default:
                MultiItemEntity provider = (MultiItemEntity) item;
                // Header row: the name and photo come from the contact map first and from the
                // header's own fields second.
                if (provider.getItemType() == 0) {
                    UserGroupHeader contact = (UserGroupHeader) provider;
                    Map<String, ContactBean> contactMap = (Map<String, ContactBean>) formatter;
                    // bean is null when the map has no entry for this member id; both branches
                    // below handle that case.
                    ContactBean bean = contactMap.get(contact.memberId);

                    String name;
                    String photo;
                    // The current user's own header is chosen only when currentUser is non-empty
                    // and equals the header's member id.
                    if (!TextUtils.isEmpty(currentUser) && currentUser.equals(contact.memberId)) {
                        // With no contact photo, the name and photo come from AppPreferences
                        // instead. The saved self name replaces "我" only when a saved photo also
                        // exists, because an empty saved photo sets photo to null and skips the
                        // name step.
                        if (bean == null || TextUtils.isEmpty(bean.getPhoto())) {
                            name = "我";
                            String selfName = AppPreferences.getSelfContactName(getContext());
                            photo = AppPreferences.getSelfContactPhoto(getContext());
                            if (TextUtils.isEmpty(photo)) {
                                photo = null;
                            } else if (!TextUtils.isEmpty(selfName)) {
                                name = selfName;
                            }
                        } else {
                            // A contact entry that has a photo wins: its name is used unless
                            // empty, in which case "我" is shown.
                            name = TextUtils.isEmpty(bean.getName()) ? "我" : bean.getName();
                            photo = bean.getPhoto();
                        }
                    } else {
                        // Other members start with the header's name and no photo. If a contact
                        // entry exists, they take its name (when non-empty) and its photo.
                        name = contact.name;
                        photo = null;
                        if (bean != null) {
                            name = TextUtils.isEmpty(bean.getName()) ? contact.name : bean.getName();
                            photo = bean.getPhoto();
                        }
                    }

                    ImageView userImage = holder.getView(R.id.iv_avatar);
                    // An empty or null photo loads the default avatar with the same circle crop,
                    // so both paths produce the same shape.
                    if (!TextUtils.isEmpty(photo)) {
                        String imagePath = photo.startsWith("android://")
                                ? AppDataUtils.getFileInFilesDir(getContext(), photo.substring(10)).getAbsolutePath() : photo;
                        // The default avatar serves as both the placeholder while loading and the
                        // error image when the load fails.
                        Context context = getContext();
                        ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).load(imagePath)
                                .placeholder(R.mipmap.bg_default_avatar))
                                .error(R.mipmap.bg_default_avatar))
                                .circleCrop())
                                .into(userImage);
                    } else {
                        Context context = getContext();
                        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).load(R.mipmap.bg_default_avatar)
                                .circleCrop())
                                .into(userImage);
                    }

                    // The count reads taken over total; for example takenCount 2 and totalCount 3
                    // give "已吃 2/3". updateSlotTaken keeps takenCount in step when a slot is
                    // ticked.
                    holder.setText(R.id.tv_user_name, name)
                            .setText(R.id.tv_count, "已吃 " + contact.takenCount + "/" + contact.totalCount);
                    return;
                }

                // Plan row: each entry in plan.slots gets its own row, inflated into ll_slots.
                if (provider.getItemType() == 1) {
                    PlanItemEntity plan = (PlanItemEntity) provider;
                    holder.setText(R.id.tv_supplement_name, plan.name);

                    LinearLayout slots = holder.getView(R.id.ll_slots);
                    // Clearing first is required because a reused holder still holds the slot rows
                    // of the plan it showed before; without it, rows would pile up on every bind.
                    slots.removeAllViews();
                    LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());

                    // Only plans whose userId equals the current user can be ticked; other
                    // members' slots are shown read-only.
                    boolean canInteract = !TextUtils.isEmpty(currentUser) && currentUser.equals(plan.userId);
                    for (int i = 0; i < plan.slots.size(); i++) {
                        Row slot = (Row) plan.slots.get(i);
                        // attachToRoot is false, so inflate returns the row itself, which is added
                        // explicitly at the end of the loop.
                        View row = inflater.inflate(R.layout.item_family_supplement_slot_row, slots, false);
                        TextView tvSlotInfo = row.findViewById(R.id.tv_slot_info);
                        ImageView ivSlotTaken = row.findViewById(R.id.iv_slot_taken);

                        // Whole doses drop the decimal part, so 2.0 shows "2" while 1.5 stays
                        // "1.5". The plan's dose and unit repeat on every slot row; a slot titled
                        // T with dose 2.0 and unit "mg" reads "T · 2mg".
                        String amountText = plan.dailyDose == (int) plan.dailyDose
                                ? String.valueOf((int) plan.dailyDose)
                                : String.valueOf(plan.dailyDose);
                        tvSlotInfo.setText(slot.title + " · " + amountText + plan.unit);
                        ivSlotTaken.setImageResource(slot.checked ? R.drawable.icon_select_yes_3 : R.drawable.icon_select_no_3);

                        // A listener is attached only when the row is interactive and data is
                        // non-null. Otherwise the listener is removed and clicks are disabled, so
                        // a reused row from an editable plan does not stay tappable.
                        if (canInteract && data != null) {
                            ivSlotTaken.setOnClickListener(new SelectionClickListener(this, 2, plan, slot));
                        } else {
                            ivSlotTaken.setOnClickListener(null);
                            ivSlotTaken.setClickable(false);
                        }

                        slots.addView(row);
                    }
                }
                return;
            case 0:
                // The holder's view type equals the item's registered type, so each branch can
                // cast the item to AIMessageBean. Types 2 to 7 are handed to the bind methods
                // further down.
                int itemType = holder.getItemViewType();
                if (itemType == 0) {
                bindUserMessage(holder, (AIMessageBean) item);} else if (itemType == 1) {
                // type 1: AI 普通消息
                AIMessageBean msg1 = (AIMessageBean) item;
                // Each AI branch shows the creation time only when isShowTime is true, then sets
                // the AI avatar, and ends with bindStatusMarks.
                holder.setText(R.id.tv_date, msg1.getCreateTime())
                      .setGone(R.id.tv_date, !msg1.isShowTime());
                // Plain replies go through bindLinkedText, so markdown links and bare app links in
                // the text become tappable.
                bindLinkedText(holder.getView(R.id.tv_message_left), msg1);
                setAiAvatar(holder);
                // allowEdit is false here, so a plain reply never shows the edited mark.
                bindStatusMarks(holder, msg1, false);} else if (itemType == 2) {
                // type 2: AI 智能记账成功卡片
                bindBillCard(holder, (AIMessageBean) item);} else if (itemType == 3) {
                // type 3: AI 智能记账列表卡片
                bindBillListCard(holder, (AIMessageBean) item);} else if (itemType == 4) {
                // type 4: AI 智能查询钱包卡片
                bindWalletCard(holder, (AIMessageBean) item);} else if (itemType == 5) {
                bindTodoCard(holder, (AIMessageBean) item);} else if (itemType == 6) {
                bindCalendarCard(holder, (AIMessageBean) item);} else if (itemType == 7) {
                bindContactCard(holder, (AIMessageBean) item);} else if (itemType == 8) {
                // type 8: AI 查询动态卡片
                AIMessageBean msg8 = (AIMessageBean) item;
                holder.setText(R.id.tv_date, msg8.getCreateTime())
                      .setGone(R.id.tv_date, !msg8.isShowTime());
                setAiAvatar(holder);

                // 初始变量
                int totalCount = 0;
                // These defaults stay in place when the result text is null, is not a JSON object,
                // or lacks the fields: zero count, the generic type name and no items.
                String typeName = "动态";
                JSONArray items = null;

                try {
                String resultText = msg8.getResultText();
                // Only text starting with "{" is parsed; anything else keeps the defaults. A parse
                // failure is caught below and has the same effect.
                if (resultText != null && resultText.startsWith("{")) {
                JSONObject resultJson = new JSONObject(resultText);
                JSONObject data = resultJson.optJSONObject("data");
                if (data != null) {
                // 提取 query 中的 type_name
                JSONObject query = data.optJSONObject("query");
                if (query != null) {
                String typeNameStr = query.optString("type_name", "");
                // type_name is read twice, so a value that is present but blank (for example "  ")
                // leaves "动态" in place instead of showing spaces.
                if (!isBlank(typeNameStr)) {
                typeName = query.optString("type_name", "动态");
                }
                }

                // 提取 summary
                JSONObject summary = data.optJSONObject("summary");
                if (summary != null) {
                totalCount = summary.optInt("count", 0);
                }

                // 提取 items
                items = data.optJSONArray("items");
                }
                }
                } catch (JSONException ignored) {
                }

                // 兜底：如果 count 为 0 但 items 有数据，使用 items 长度
                if (items != null && totalCount <= 0) {
                // A count of zero or less, or a missing summary, is replaced by the array length.
                // For example, count 0 with 5 items gives "共 5 条动态" and turns on the view-all
                // line.
                totalCount = items.length();
                }

                // 显示摘要
                holder.setText(R.id.tv_dynamic_summary, "共 " + totalCount + " 条" + typeName);

                // The layout has three item rows. Each row has one content text, one image
                // container and three image views, and the id arrays below are indexed in parallel
                // by row.
                LinearLayout[] itemViews = {
                holder.getView(R.id.ll_dynamic_item_1),
                holder.getView(R.id.ll_dynamic_item_2),
                holder.getView(R.id.ll_dynamic_item_3)
                };
                int[] contentResIds = {
                R.id.tv_dynamic_content_1,
                R.id.tv_dynamic_content_2,
                R.id.tv_dynamic_content_3
                };
                int[] imageContainerResIds = {
                R.id.ll_dynamic_images_1,
                R.id.ll_dynamic_images_2,
                R.id.ll_dynamic_images_3
                };
                int[][] imageResIds = {
                {R.id.iv_dynamic_1_1, R.id.iv_dynamic_1_2, R.id.iv_dynamic_1_3},
                {R.id.iv_dynamic_2_1, R.id.iv_dynamic_2_2, R.id.iv_dynamic_2_3},
                {R.id.iv_dynamic_3_1, R.id.iv_dynamic_3_2, R.id.iv_dynamic_3_3}
                };

                // Rows past the item count are hidden, so two items show rows 1 and 2 and hide row
                // 3.
                int displayCount = items != null ? Math.min(items.length(), 3) : 0;
                for (int i = 0; i < 3; i++) {
                if (i < displayCount) {
                itemViews[i].setVisibility(View.VISIBLE);
                // An entry that is not a JSON object leaves its row visible, with the row's images
                // hidden.
                JSONObject dynamicItem = items != null ? items.optJSONObject(i) : null;
                if (dynamicItem != null) {
                String content = dynamicItem.optString("content", "");
                holder.setText(contentResIds[i], content);

                // 先使用预览图片（如果有）
                List<String> imageUrls = new ArrayList<>();
                JSONArray previewImages = dynamicItem.optJSONArray("preview_images");
                if (previewImages != null) {
                // Only non-blank preview URLs are kept, capped at three to match the image views
                // in a row.
                for (int j = 0; j < previewImages.length() && imageUrls.size() < 3; j++) {
                String url = previewImages.optString(j, "");
                if (!isBlank(url)) {
                imageUrls.add(url);
                }
                }
                }
                String dynamicId = dynamicItem.optString("id", "");

                // 如果没有预览图片，按 dynamicId 异步加载
                if (imageUrls.isEmpty() && !isBlank(dynamicId)) {
                // With no previews but a non-blank id, the container is first hidden through
                // bindImages with the empty list. A query keyed by dynamicId is then started, and
                // it is handed the adapter, the id, the container, the holder and this row's image
                // ids.
                LinearLayout imageContainer = holder.getView(imageContainerResIds[i]);
                // The tag records which dynamic this container belongs to when the query starts;
                // the next bind of the holder overwrites it.
                imageContainer.setTag(dynamicId); // 用 dynamicId 标识

                bindImages(holder, imageContainerResIds[i], imageResIds[i], imageUrls);

                // 异步加载
                com.bumptech.glide.d_2.createEmotionProvider(getContext())
                .queryCommentsByEmotion(new androidx.appcompat.widget.StepValues(
                this,
                dynamicId, imageContainer, holder, imageContainerResIds[i], imageResIds[i], 5
                ), dynamicId);
                } else {
                bindImages(holder, imageContainerResIds[i], imageResIds[i], imageUrls);
                }
                } else {
                // A row whose entry is not a JSON object still has its images cleared.
                bindImages(holder, imageContainerResIds[i], imageResIds[i], new ArrayList<>());
                }
                } else {
                itemViews[i].setVisibility(View.GONE);
                }
                }

                View divider = holder.getView(R.id.divider_view);
                TextView tvViewAll = holder.getView(R.id.tv_view_all);
                // At most three rows are shown, so the divider and the view-all text appear only
                // when the total is four or more.
                if (totalCount > 3) {
                divider.setVisibility(View.VISIBLE);
                tvViewAll.setVisibility(View.VISIBLE);
                tvViewAll.setText("查看全部 " + totalCount + " 条" + typeName);
                } else {
                divider.setVisibility(View.GONE);
                tvViewAll.setVisibility(View.GONE);
                }
                bindStatusMarks(holder, msg8, false);} else if (itemType == 9) {
                // type 9: AI 添加饮水卡片
                AIMessageBean msg9 = (AIMessageBean) item;
                holder.setText(R.id.tv_date, msg9.getCreateTime())
                      .setGone(R.id.tv_date, !msg9.isShowTime());
                setAiAvatar(holder);

                // 初始变量
                String waterName = "";
                // Defaults apply when the JSON has no water object: value 0, type 0 and the type
                // name "纯净水".
                int waterValue = 0;
                int waterType = 0;
                String waterTypeName = "纯净水";

                try {
                String resultText = msg9.getResultText();
                if (resultText != null && resultText.startsWith("{")) {
                JSONObject resultJson = new JSONObject(resultText);
                JSONObject data = resultJson.optJSONObject("data");
                if (data != null) {
                JSONObject water = data.optJSONObject("water");
                if (water != null) {
                waterName = water.optString("name", "");
                waterValue = water.optInt("value", 0);
                waterType = water.optInt("type", 0);
                waterTypeName = water.optString("type_name", "纯净水");
                }
                }
                }
                } catch (JSONException ignored) {
                }

                // 优先使用 resultText 中解析出的名称
                String displayName = isBlank(waterName) ? (msg9.getText() != null ? msg9.getText() : "") : waterName;
                // The value is shown in whole millilitres, so 250 shows "250ml" and a missing
                // value shows "0ml".
                String displayValue = waterValue + "ml";

                // The displayed name prefers the parsed water name, then the message text, then an
                // empty string.
                holder.setText(R.id.tv_water_name, displayName);
                holder.setText(R.id.tv_water_value, displayValue);
                holder.setText(R.id.tv_water_type, waterTypeName);

                // 底部状态标记（收藏星形 / 已修改铅笔）
                bindStatusMarks(holder, msg9, true);} else if (itemType == 10) {
                // type 10: AI 查询饮水列表卡片
                AIMessageBean msg10 = (AIMessageBean) item;
                holder.setText(R.id.tv_date, msg10.getCreateTime())
                      .setGone(R.id.tv_date, !msg10.isShowTime());
                setAiAvatar(holder);

                // 初始变量
                int totalCount = 0;
                int totalValue = 0;
                JSONArray items = null;

                try {
                String resultText = msg10.getResultText();
                if (resultText != null && resultText.startsWith("{")) {
                JSONObject resultJson = new JSONObject(resultText);
                JSONObject data = resultJson.optJSONObject("data");
                if (data != null) {
                // 提取 summary
                JSONObject summary = data.optJSONObject("summary");
                if (summary != null) {
                totalCount = summary.optInt("count", 0);
                // total_value is read only from summary. Unlike the count, it is not recomputed
                // from items, so a missing summary shows "总计 0ml".
                totalValue = summary.optInt("total_value", 0);
                }

                // 提取 items
                items = data.optJSONArray("items");
                }
                }
                } catch (JSONException ignored) {
                }

                // 兜底：如果 count 为 0 但 items 有数据，使用 items 长度
                if (items != null && totalCount <= 0) {
                totalCount = items.length();
                }

                // 显示摘要
                String summaryText = "共 " + totalCount + " 条饮水 · 总计 " + totalValue + "ml";
                // Example: count 3 and total_value 750 give "共 3 条饮水 · 总计 750ml".
                holder.setText(R.id.tv_water_summary, summaryText);

                // 更新每项（只显示有数据的项）
                LinearLayout[] itemViews = {
                holder.getView(R.id.ll_water_item_1),
                holder.getView(R.id.ll_water_item_2),
                holder.getView(R.id.ll_water_item_3),
                holder.getView(R.id.ll_water_item_4)
                };
                int[] nameResIds = {
                R.id.tv_water_name_1,
                R.id.tv_water_name_2,
                R.id.tv_water_name_3,
                R.id.tv_water_name_4
                };
                int[] mlResIds = {
                R.id.tv_water_ml_1,
                R.id.tv_water_ml_2,
                R.id.tv_water_ml_3,
                R.id.tv_water_ml_4
                };

                // At most four water rows are shown; the rest are hidden.
                int displayCount = items != null ? Math.min(items.length(), 4) : 0;
                for (int i = 0; i < 4; i++) {
                if (i < displayCount) {
                itemViews[i].setVisibility(View.VISIBLE);
                JSONObject waterItem = items != null ? items.optJSONObject(i) : null;
                if (waterItem != null) {
                holder.setText(nameResIds[i], waterItem.optString("name", ""));
                int value = waterItem.optInt("value", 0);
                holder.setText(mlResIds[i], value + "ml");

                // 根据 type 设置不同颜色
                TextView tvM = holder.getView(mlResIds[i]);
                // The color is set on every bind, so a reused row never keeps a previous row's
                // color. Type 0 is green, 1 yellow and 2 red, and any other value falls back to
                // green.
                int type = waterItem.optInt("type", 0);
                int color;
                switch (type) {
                case 0:
                color = getContext().getResources().getColor(R.color.color_green);
                break;
                case 1:
                color = getContext().getResources().getColor(R.color.color_yellow);
                break;
                case 2:
                color = getContext().getResources().getColor(R.color.color_red);
                break;
                default:
                color = getContext().getResources().getColor(R.color.color_green);
                break;
                }
                tvM.setTextColor(color);
                }
                } else {
                itemViews[i].setVisibility(View.GONE);
                }
                }

                // 查看全部
                View divider = holder.getView(R.id.divider_view);
                TextView tvViewAll = holder.getView(R.id.tv_view_all);
                // The four visible rows cover up to four records, so the view-all line appears
                // only from five upward.
                if (totalCount > 4) {
                divider.setVisibility(View.VISIBLE);
                tvViewAll.setVisibility(View.VISIBLE);
                tvViewAll.setText("查看全部 " + totalCount + " 条饮水记录");
                } else {
                divider.setVisibility(View.GONE);
                tvViewAll.setVisibility(View.GONE);
                }
                bindStatusMarks(holder, msg10, false);} else if (itemType == 11) {
                // type 11: AI 查询倒数日卡片
                AIMessageBean msg11 = (AIMessageBean) item;
                holder.setText(R.id.tv_date, msg11.getCreateTime())
                      .setGone(R.id.tv_date, !msg11.isShowTime());
                setAiAvatar(holder);

                // 初始变量
                int totalCount = 0;
                JSONArray items = null;

                try {
                String resultText = msg11.getResultText();
                if (resultText != null && resultText.startsWith("{")) {
                JSONObject resultJson = new JSONObject(resultText);
                JSONObject data = resultJson.optJSONObject("data");
                if (data != null) {
                // 提取 summary -> count
                JSONObject summary = data.optJSONObject("summary");
                if (summary != null) {
                totalCount = summary.optInt("count", 0);
                }

                // 提取 items
                items = data.optJSONArray("items");
                }
                }
                } catch (JSONException ignored) {
                }

                // 兜底：如果 count 为 0 但 items 有数据，使用 items 长度
                if (items != null && totalCount <= 0) {
                totalCount = items.length();
                }

                // 显示摘要
                holder.setText(R.id.tv_countdown_summary, "共 " + totalCount + " 个倒数日");

                // 更新每项（只显示有数据的项）
                LinearLayout[] itemViews = {
                holder.getView(R.id.ll_countdown_item_1),
                holder.getView(R.id.ll_countdown_item_2),
                holder.getView(R.id.ll_countdown_item_3),
                holder.getView(R.id.ll_countdown_item_4)
                };
                int[] nameResIds = {
                R.id.tv_countdown_name_1,
                R.id.tv_countdown_name_2,
                R.id.tv_countdown_name_3,
                R.id.tv_countdown_name_4
                };
                int[] dayResIds = {
                R.id.tv_countdown_day_1,
                R.id.tv_countdown_day_2,
                R.id.tv_countdown_day_3,
                R.id.tv_countdown_day_4
                };

                int displayCount = items != null ? Math.min(items.length(), 4) : 0;
                for (int i = 0; i < 4; i++) {
                if (i < displayCount) {
                itemViews[i].setVisibility(View.VISIBLE);
                JSONObject countdownItem = items != null ? items.optJSONObject(i) : null;
                if (countdownItem != null) {
                holder.setText(nameResIds[i], countdownItem.optString("name", ""));
                // A missing date becomes an empty string, which leaves the day text empty.
                String date = countdownItem.optString("date", "");
                String daysText;
                if (!isBlank(date)) {
                // A non-blank result from findNextTravelDate is taken as the sign that the date
                // can be read. Only then is daysUntil used; otherwise the raw date string is shown
                // as it is.
                if (!isBlank(com.quasavik.mylibrary.data.AppDataUtils.findNextTravelDate(date))) {
                    long days = com.quasavik.mylibrary.data.AppDataUtils.daysUntil(date);
                    // The sign picks the wording: 5 shows "还剩 5 天", 0 shows "就是今天", and -3 is
                    // negated to show "已过 3 天".
                    if (days > 0) {
                        daysText = "还剩 " + days + " 天";
                    } else if (days == 0) {
                        daysText = "就是今天";
                    } else {
                        daysText = "已过 " + (-days) + " 天";
                    }
                  } else {
                // 无法解析时直接显示原日期
                daysText = date;
                  }
                } else {
                daysText = "";
                }
                holder.setText(dayResIds[i], daysText);
                }
                } else {
                itemViews[i].setVisibility(View.GONE);
                }
                }

                // 查看全部
                View divider = holder.getView(R.id.divider_view);
                TextView tvViewAll = holder.getView(R.id.tv_view_all);
                if (totalCount > 4) {
                divider.setVisibility(View.VISIBLE);
                tvViewAll.setVisibility(View.VISIBLE);
                tvViewAll.setText("查看全部 " + totalCount + " 个倒数日");
                } else {
                divider.setVisibility(View.GONE);
                tvViewAll.setVisibility(View.GONE);
                }
                bindStatusMarks(holder, msg11, false);} else if (itemType == 12) {
                // type 12: AI 查询个人影视记录卡片
                AIMessageBean msg12 = (AIMessageBean) item;
                holder.setText(R.id.tv_date, msg12.getCreateTime())
                      .setGone(R.id.tv_date, !msg12.isShowTime());
                setAiAvatar(holder);

                // 初始变量
                int totalCount = 0;
                JSONArray items = null;

                try {
                String resultText = msg12.getResultText();
                if (resultText != null && resultText.startsWith("{")) {
                JSONObject resultJson = new JSONObject(resultText);
                JSONObject data = resultJson.optJSONObject("data");
                if (data != null) {
                // 提取 summary -> count
                JSONObject summary = data.optJSONObject("summary");
                if (summary != null) {
                totalCount = summary.optInt("count", 0);
                }

                // 提取 items
                items = data.optJSONArray("items");
                }
                }
                } catch (JSONException ignored) {
                }

                // 兜底：如果 count 为 0 但 items 有数据，使用 items 长度
                if (items != null && totalCount <= 0) {
                totalCount = items.length();
                }

                // 显示摘要
                holder.setText(R.id.tv_movie_summary, "共 " + totalCount + " 条观影");

                // 更新每项（只显示有数据的项）
                LinearLayout[] itemViews = {
                holder.getView(R.id.ll_movie_item_1),
                holder.getView(R.id.ll_movie_item_2),
                holder.getView(R.id.ll_movie_item_3),
                holder.getView(R.id.ll_movie_item_4)
                };
                int[] coverResIds = {
                R.id.iv_movie_cover_1,
                R.id.iv_movie_cover_2,
                R.id.iv_movie_cover_3,
                R.id.iv_movie_cover_4
                };
                int[] nameResIds = {
                R.id.tv_movie_name_1,
                R.id.tv_movie_name_2,
                R.id.tv_movie_name_3,
                R.id.tv_movie_name_4
                };
                int[] statusResIds = {
                R.id.tv_movie_status_1,
                R.id.tv_movie_status_2,
                R.id.tv_movie_status_3,
                R.id.tv_movie_status_4
                };

                int displayCount = items != null ? Math.min(items.length(), 4) : 0;
                for (int i = 0; i < 4; i++) {
                if (i < displayCount) {
                itemViews[i].setVisibility(View.VISIBLE);
                JSONObject movieItem = items != null ? items.optJSONObject(i) : null;
                if (movieItem != null) {
                // Title and status name default to empty strings when absent.
                holder.setText(nameResIds[i], movieItem.optString("title", ""));
                holder.setText(statusResIds[i], movieItem.optString("status_name", ""));
                String posterPath = movieItem.optString("poster_path", "");

                // clear cancels any pending Glide load into this view before the fixed cover is
                // set, so a poster requested for the view's previous row cannot replace it later.
                if (TextUtils.isEmpty(posterPath)) {
                ImageView ivCover = holder.getView(coverResIds[i]);
                com.bumptech.glide.Glide.with(getContext()).clear(ivCover);
                ivCover.setImageResource(R.mipmap.icon_no_cover);
                } else {
                ImageView ivCover = holder.getView(coverResIds[i]);
                // Posters are center-cropped, then rounded by 4dp converted to pixels. The movie
                // icon shows while the poster loads.
                com.bumptech.glide.request.RequestOptions mOptions = new com.bumptech.glide.request.RequestOptions()
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(getContext(), 4.0F)));
                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(getContext()).load(posterPath).apply(mOptions).placeholder(R.drawable.icon_movie)).into(ivCover);
                }
                }
                } else {
                itemViews[i].setVisibility(View.GONE);
                }
                }

                // 查看全部
                View divider = holder.getView(R.id.divider_view);
                TextView tvViewAll = holder.getView(R.id.tv_view_all);
                if (totalCount > 4) {
                divider.setVisibility(View.VISIBLE);
                tvViewAll.setVisibility(View.VISIBLE);
                tvViewAll.setText("查看全部 " + totalCount + " 条观影");
                // Tapping view-all passes the message id and 0 to ItemActionListener; the
                // card-note branch builds the same listener with 1 instead.
                tvViewAll.setOnClickListener(new ItemActionListener(this, msg12.getId(), 0));
                } else {
                divider.setVisibility(View.GONE);
                tvViewAll.setVisibility(View.GONE);
                }
                bindStatusMarks(holder, msg12, false);} else if (itemType == 13) {
                // type 13: AI 查询卡片笔记列表卡片
                AIMessageBean msg13 = (AIMessageBean) item;
                holder.setText(R.id.tv_date, msg13.getCreateTime())
                      .setGone(R.id.tv_date, !msg13.isShowTime());
                setAiAvatar(holder);

                // 初始变量
                int totalCount = 0;
                JSONArray items = null;

                try {
                String resultText = msg13.getResultText();
                if (resultText != null && resultText.startsWith("{")) {
                JSONObject resultJson = new JSONObject(resultText);
                JSONObject data = resultJson.optJSONObject("data");
                if (data != null) {
                // 提取 summary -> count
                JSONObject summary = data.optJSONObject("summary");
                if (summary != null) {
                totalCount = summary.optInt("count", 0);
                }

                // 提取 items
                items = data.optJSONArray("items");
                }
                }
                } catch (JSONException ignored) {
                }

                // 兜底：如果 count 为 0 但 items 有数据，使用 items 长度
                if (items != null && totalCount <= 0) {
                totalCount = items.length();
                }

                // 显示摘要
                holder.setText(R.id.tv_card_note_summary, "共 " + totalCount + " 条卡片笔记");

                // 更新每项（只显示有数据的项）
                LinearLayout[] itemViews = {
                holder.getView(R.id.ll_card_note_item_1),
                holder.getView(R.id.ll_card_note_item_2),
                holder.getView(R.id.ll_card_note_item_3),
                holder.getView(R.id.ll_card_note_item_4)
                };
                int[] contentResIds = {
                R.id.tv_card_note_content_1,
                R.id.tv_card_note_content_2,
                R.id.tv_card_note_content_3,
                R.id.tv_card_note_content_4
                };
                int[] authorResIds = {
                R.id.tv_card_note_author_1,
                R.id.tv_card_note_author_2,
                R.id.tv_card_note_author_3,
                R.id.tv_card_note_author_4
                };

                int displayCount = items != null ? Math.min(items.length(), 4) : 0;
                for (int i = 0; i < 4; i++) {
                if (i < displayCount) {
                itemViews[i].setVisibility(View.VISIBLE);
                JSONObject cardItem = items != null ? items.optJSONObject(i) : null;
                if (cardItem != null) {
                holder.setText(contentResIds[i], cardItem.optString("content", ""));
                // Author and source are joined through StringUtils.join with " · " between them
                // when both are present. When only one is present it is shown alone, and when
                // neither is present the text is empty.
                String author = cardItem.optString("author", "");
                String source = cardItem.optString("source", "");
                String authorText;
                if (!TextUtils.isEmpty(author) && !TextUtils.isEmpty(source)) {
                authorText = StringUtils.join(author, " · ", source);
                } else if (!TextUtils.isEmpty(author)) {
                authorText = author;
                } else if (!TextUtils.isEmpty(source)) {
                authorText = source;
                } else {
                authorText = "";
                }
                holder.setText(authorResIds[i], authorText);
                }
                } else {
                itemViews[i].setVisibility(View.GONE);
                }
                }

                // 查看全部
                View divider = holder.getView(R.id.divider_view);
                TextView tvViewAll = holder.getView(R.id.tv_view_all);
                if (totalCount > 4) {
                divider.setVisibility(View.VISIBLE);
                tvViewAll.setVisibility(View.VISIBLE);
                tvViewAll.setText("查看全部 " + totalCount + " 条卡片笔记");
                tvViewAll.setOnClickListener(new ItemActionListener(this, msg13.getId(), 1));
                } else {
                divider.setVisibility(View.GONE);
                tvViewAll.setVisibility(View.GONE);
                }
                bindStatusMarks(holder, msg13, false);}
                return;
        }

    }

    /**
     * Finds the plan whose supplementId equals index and, inside it, the slot whose id equals
     * slotId; the supplementId argument is stored as the slot's order. Plans that match but lack
     * the slot are passed over, and the search continues.
     */
    public final void updateSlotTaken(int index, int slotId, int supplementId, boolean isTaken) {
        List<MultiItemEntity> panelItems = getData();
        for (int i = 0; i < panelItems.size(); i++) {
            MultiItemEntity item = panelItems.get(i);
            if (item instanceof PlanItemEntity) {
                PlanItemEntity plan = (PlanItemEntity) item;
                if (plan.supplementId != index) continue;
                for (Row slot : (List<Row>) plan.slots) {
                    if (slot.id != slotId) continue;
                    // Returning when the state already matches stops repeated calls from counting
                    // twice, so ticking an already ticked slot changes nothing.
                    if (slot.checked == isTaken) return;
                    // +1 when ticking and -1 when unticking; this step is applied to the header's
                    // takenCount below.
                    int direction = isTaken ? 1 : -1;
                    slot.checked = isTaken;
                    slot.order = supplementId;
                    // Redraws the plan row so the slot icon follows the new checked value.
                    notifyItemChanged(i);
                    List<MultiItemEntity> panel = getData();
                    // This walks upward from the plan to the nearest UserGroupHeader above it, so each
                    // contact's plans must sit below that contact and before the next one. If no
                    // UserGroupHeader precedes the plan, only the slot changes.
                    for (int j = i - 1; j >= 0; j--) {
                        MultiItemEntity panelItem = panel.get(j);
                        if (panelItem instanceof UserGroupHeader) {
                            UserGroupHeader contact = (UserGroupHeader) panelItem;
                            // Clamped at zero: unticking with takenCount 0 gives max(0, -1) = 0,
                            // while ticking with takenCount 1 gives 2.
                            contact.takenCount = Math.max(0, contact.takenCount + direction);
                            // Redraws the header so its "已吃" count shows the new value.
                            notifyItemChanged(j);
                            return;
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * 绑定用户发送的消息（右侧气泡及头像）
     */
    public final void bindUserMessage(BaseViewHolder holder, AIMessageBean msg) {
        // The user's message shows its time only when isShowTime is true, and its text goes
        // through the same link handling as AI replies.
        holder.setText(R.id.tv_date, msg.getCreateTime())
              .setGone(R.id.tv_date, !msg.isShowTime());
        bindLinkedText(holder.getView(R.id.tv_message_right), msg);
        if (currentUser.startsWith("android://")) {
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(getContext(), 5.0F)));
            UiHelper.buildGlideRequest(currentUser, 10, getContext(),
            com.bumptech.glide.Glide.with(getContext()),
            options)
                    .into((ImageView) holder.getView(R.id.iv_right_avatar));
        } else {
            ImageView ivFallback = holder.getView(R.id.iv_right_avatar);
            ivFallback.setImageResource(R.mipmap.bg_default_avatar);
        }
    }

    /**
     * 绑定 AI 智能记账成功卡片 (item_ai_message_bill_add)
     */
    public final void bindBillCard(BaseViewHolder holder, AIMessageBean msg) {
        holder.setText(R.id.tv_date, msg.getCreateTime())
              .setGone(R.id.tv_date, !msg.isShowTime());
        setAiAvatar(holder);

        // 初始变量
        String amount = "";
        // Type "0" counts as an expense. Every text field starts empty, so the account, date and
        // remark rows hide when the JSON lacks them.
        String type = "0";
        String categoryClass = "";
        String categorySubclass = "";
        String walletName = "";
        String billDate = "";
        String billRemark = "";

        try {
            String resultText = msg.getResultText();
            if (resultText != null && resultText.startsWith("{")) {
                JSONObject resultJson = new JSONObject(resultText);
                JSONObject data = resultJson.optJSONObject("data");
                if (data != null) {
                    JSONObject bill = data.optJSONObject("bill");
                    if (bill != null) {
                        double priceDouble = bill.optDouble("price", 0);
                        // Whole prices drop the decimal part: 35.0 becomes "35" while 35.5 stays
                        // "35.5". A missing price reads as 0 and shows "0".
                        if (priceDouble == (long) priceDouble) {
                            amount = String.valueOf((long) priceDouble);
                        } else {
                            amount = String.valueOf(priceDouble);
                        }
                        type = bill.optString("type", "0");
                        categoryClass = bill.optString("class", "");
                        categorySubclass = bill.optString("subclass", "");
                        walletName = bill.optString("account", "");
                        billDate = bill.optString("date", "");
                        billRemark = bill.optString("remark", "");
                    }
                }
            }
        } catch (JSONException ignored) {
        }

        // 优先使用 resultText 中解析出的金额
        if (isBlank(amount)) {
            // The message text is used only when no bill object was parsed, because a parsed price
            // always yields a non-empty string such as "0".
            amount = (msg.getText() != null) ? msg.getText() : "";
        }

        // 金额和类型
        boolean isIncome = "1".equals(type);
        holder.setText(R.id.tv_price, (isIncome ? "+" : "-") + amount);
        TextView tvPrice = holder.getView(R.id.tv_price);
        tvPrice.setTextColor(isIncome ? getContext().getResources().getColor(R.color.color_green) : getContext().getResources().getColor(R.color.color_red));

        // 分类（class + subclass，带" · "连接）
        holder.setText(R.id.tv_class, joinClassText(categoryClass, categorySubclass));
        // 钱包
        LinearLayout llAccount = holder.getView(R.id.ll_account);
        // The account row is shown only for a non-blank wallet name.
        if (!isBlank(walletName)) {
            llAccount.setVisibility(View.VISIBLE); holder.setText(R.id.tv_account, walletName);
        } else {
            llAccount.setVisibility(View.GONE);
        }
        // 日期
        LinearLayout llDateBill = holder.getView(R.id.ll_date_bill);
        if (!isBlank(billDate)) {
            llDateBill.setVisibility(View.VISIBLE);
            // Dates of 16 characters or more are cut to their first 16; shorter ones are shown
            // whole.
            String dateDisplay = (billDate != null && billDate.length() >= 16) ?
                    billDate.substring(0, 16) : ((billDate != null) ? billDate : "");
            holder.setText(R.id.tv_date_bill, dateDisplay);
        } else {
            llDateBill.setVisibility(View.GONE);
        }
        // 备注
        LinearLayout llRemark = holder.getView(R.id.ll_remark);
        if (!isBlank(billRemark)) {
            llRemark.setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_remark, billRemark);
        } else {
            llRemark.setVisibility(View.GONE);
        }

        // 底部状态标记（收藏星形 / 已修改铅笔）
        bindStatusMarks(holder, msg, true);
    }

    /**
     * 绑定 AI 智能记账列表卡片 (item_ai_message_bill_list)
     */
    public final void bindBillListCard(BaseViewHolder holder, AIMessageBean msg) {
        holder.setText(R.id.tv_date, msg.getCreateTime())
              .setGone(R.id.tv_date, !msg.isShowTime());
        setAiAvatar(holder);

        // 初始变量
        int totalCount = 0;
        // Both totals start at zero; the check below treats zero in both as "summary gave no
        // totals".
        double totalIncome = 0;
        double totalExpense = 0;
        JSONArray items = null;

        try {
            String resultText = msg.getResultText();
            if (resultText != null && resultText.startsWith("{")) {
                JSONObject resultJson = new JSONObject(resultText);
                JSONObject data = resultJson.optJSONObject("data");
                if (data != null) {
                    // 提取 summary
                    JSONObject summary = data.optJSONObject("summary");
                    if (summary != null) {
                        totalCount = summary.optInt("count", 0);
                        totalIncome = summary.optDouble("total_income", 0);
                        totalExpense = summary.optDouble("total_expense", 0);
                    }
                    // 提取 items
                    items = data.optJSONArray("items");
                }
            }
        } catch (JSONException ignored) {
        }

        // 兜底：如果 count 为 0 但 items 有数据，使用 items 长度
        if (items != null && totalCount <= 0) {
            totalCount = items.length();
        }
        // 兜底：如果 summary 没有收入/支出数据但 items 有数据，手动计算
        if (items != null && totalIncome == 0 && totalExpense == 0) {
            // Totals are recomputed from items only when both are exactly zero, and over every
            // item, not just the four shown. Prices 100 with type "1", then 20 and 10.5 with type
            // "0", give income 100 and expense 30.5.
            for (int i = 0; i < items.length(); i++) {
                JSONObject bill = items.optJSONObject(i);
                if (bill != null) {
                    double amount = bill.optDouble("price", 0);
                    String type = bill.optString("type", "0");
                    if ("1".equals(type)) {
                        totalIncome += amount;
                    } else {
                        totalExpense += amount;
                    }
                }
            }
        }

        // 显示摘要：总计（收入 - 支出）
        double balance = totalIncome - totalExpense;
        // Looked up with findViewById and null-checked, so a layout without this view is skipped.
        // The 69.5 balance from the example above prints "总计 69.50", and a negative balance keeps
        // its minus sign.
        TextView tvBillSummary = holder.itemView.findViewById(R.id.tv_bill_summary);
        if (tvBillSummary != null) {
            tvBillSummary.setText("总计 " + ((DecimalFormat) data).format(balance));
        }

        // 更新列表项（只显示有数据的项）
        int[] itemResIds = {
                R.id.ll_bill_item_1,
                R.id.ll_bill_item_2,
                R.id.ll_bill_item_3,
                R.id.ll_bill_item_4
        };
        int[] remarkResIds = {
                R.id.tv_remark_1,
                R.id.tv_remark_2,
                R.id.tv_remark_3,
                R.id.tv_remark_4
        };
        int[] priceResIds = {
                R.id.tv_price_1,
                R.id.tv_price_2,
                R.id.tv_price_3,
                R.id.tv_price_4
        };
        int[] classResIds = {
                R.id.tv_class_1,
                R.id.tv_class_2,
                R.id.tv_class_3,
                R.id.tv_class_4
        };
        int[] dateResIds = {
                R.id.tv_date_item_1,
                R.id.tv_date_item_2,
                R.id.tv_date_item_3,
                R.id.tv_date_item_4
        };

        // At most four bill rows are shown; rows beyond the item count are hidden.
        int displayCount = items != null ? Math.min(items.length(), 4) : 0;
        for (int i = 0; i < 4; i++) {
            LinearLayout itemLayout = holder.getView(itemResIds[i]);
            if (i < displayCount) {
                itemLayout.setVisibility(View.VISIBLE);
                try {
                    // getJSONObject throws for an entry that is not a JSON object. The exception
                    // is caught per row, so later rows are still bound.
                    JSONObject bill = items.getJSONObject(i);
                    // 标题 (remark 或 class · subclass)
                    String remark = billTitle(bill);
                    // The title comes from billTitle: the remark if present, otherwise the class
                    // text.
                    holder.setText(remarkResIds[i], remark);
                    // 金额
                    double amount = bill.optDouble("price", 0);
                    String type = bill.optString("type", "0");
                    String sign = "1".equals(type) ? "+" : "-";
                    String amountText;
                    // Same whole-number rule as the single bill card: an expense of 20.0 shows
                    // "-20", and one of 10.5 shows "-10.5".
                    if (amount == (long) amount) {
                        amountText = String.valueOf((long) amount);
                    } else {
                        amountText = String.valueOf(amount);
                    }
                    holder.setText(priceResIds[i], sign + amountText);
                    // 设置金额颜色（收入绿色，支出红色）
                    TextView tvP = holder.getView(priceResIds[i]);
                    int color = "1".equals(type) ?
                            getContext().getResources().getColor(R.color.color_green) :
                            getContext().getResources().getColor(R.color.color_red);
                    tvP.setTextColor(color);
                    // 分类
                    String cls = bill.optString("class", "");
                    String subCls = bill.optString("subclass", "");
                    holder.setText(classResIds[i], joinClassText(cls, subCls));
                    // 日期 (取 MM-dd)
                    String date = bill.optString("date", "");
                    // For a value in year-month-day form, characters 5 to 9 give the month and day
                    // with their dash; values shorter than 10 characters are shown whole.
                    String shortDate = (date != null && date.length() >= 10) ? date.substring(5, 10) : ((date != null) ? date : "");
                    holder.setText(dateResIds[i], shortDate);
                } catch (JSONException ignored) {
                }
            } else {
                itemLayout.setVisibility(View.GONE);
            }
        }

        // 隐藏多余的分割线：第 i 条目之间的分割线，仅当 i < displayCount - 1 时显示
        int[] dividerResIds = {
                R.id.divider_1,
                R.id.divider_2,
                R.id.divider_3
        };
        // Three dividers sit between four rows, and divider i shows only when row i+1 is shown
        // too. Three items show dividers 0 and 1; zero items give displayCount - 1 = -1 and hide
        // all of them.
        for (int i = 0; i < 3; i++) {
            View divider = holder.getView(dividerResIds[i]);
            if (divider != null) {
                if (i < displayCount - 1) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }
            }
        }

        // 查看全部
        View dividerViewAll = holder.getView(R.id.divider_view);
        TextView tvViewAll = holder.getView(R.id.tv_view_all);
        if (totalCount > 4) {
            dividerViewAll.setVisibility(View.VISIBLE);
            tvViewAll.setVisibility(View.VISIBLE);
            // UiHelper.appendAndSetText receives the prefix, the count and the suffix along with
            // the target view.
            UiHelper.appendAndSetText(new StringBuilder("查看全部 "), totalCount, " 条记录", tvViewAll);
        } else {
            dividerViewAll.setVisibility(View.GONE);
            tvViewAll.setVisibility(View.GONE);
        }

        // 底部状态标记（收藏星形 / 已修改铅笔）
        bindStatusMarks(holder, msg, false);
    }

    /**
     * 绑定 AI 智能查询钱包卡片 (item_ai_message_wallet_list)
     */
    public final void bindWalletCard(BaseViewHolder holder, AIMessageBean msg) {
        holder.setText(R.id.tv_date, msg.getCreateTime())
              .setGone(R.id.tv_date, !msg.isShowTime());
        setAiAvatar(holder);

        // 初始变量
        int totalCount = 0;
        double totalAmount = 0;
        JSONArray items = null;

        try {
            String resultText = msg.getResultText();
            if (resultText != null && resultText.startsWith("{")) {
                JSONObject resultJson = new JSONObject(resultText);
                JSONObject data = resultJson.optJSONObject("data");
                if (data != null) {
                    // 提取 summary
                    JSONObject summary = data.optJSONObject("summary");
                    if (summary != null) {
                        // Unlike the other list cards, the count here comes only from summary,
                        // with no fallback to the item array length. A missing summary shows "共 0
                        // 个钱包" and no view-all line.
                        totalCount = summary.optInt("count", 0);
                        totalAmount = summary.optDouble("total_amount", 0);
                    }
                    // 提取 items
                    items = data.optJSONArray("items");
                }
            }
        } catch (JSONException ignored) {
        }

        // 显示摘要
        String summaryText = "共 " + totalCount + " 个钱包 · 总余额 " + ((DecimalFormat) data).format(totalAmount);
        // Example: count 2 and total_amount 1500 give "共 2 个钱包 · 总余额 1500.00".
        holder.setText(R.id.tv_wallet_summary, summaryText);

        // 更新钱包项（只显示有数据的项）
        int[] itemResIds = {
                R.id.ll_wallet_item_1,
                R.id.ll_wallet_item_2,
                R.id.ll_wallet_item_3,
                R.id.ll_wallet_item_4
        };
        int[] logoResIds = {
                R.id.iv_logo_1,
                R.id.iv_logo_2,
                R.id.iv_logo_3,
                R.id.iv_logo_4
        };
        int[] textResIds = {
                R.id.tv_text_1,
                R.id.tv_text_2,
                R.id.tv_text_3,
                R.id.tv_text_4
        };
        int[] amountResIds = {
                R.id.tv_amount_1,
                R.id.tv_amount_2,
                R.id.tv_amount_3,
                R.id.tv_amount_4
        };

        int displayCount = items != null ? Math.min(items.length(), 4) : 0;
        for (int i = 0; i < 4; i++) {
            LinearLayout itemLayout = holder.getView(itemResIds[i]);
            if (i < displayCount) {
                itemLayout.setVisibility(View.VISIBLE);
                try {
                    JSONObject item = items.getJSONObject(i);
                    String name = item.optString("name", "");
                    holder.setText(textResIds[i], name);
                    double amount = item.optDouble("amount", 0);
                    // Each wallet balance uses the same two-decimal format, so 12.5 shows "12.50".
                    holder.setText(amountResIds[i], ((DecimalFormat) data).format(amount));
                    String logo = item.optString("logo", "");
                    // loadLogo chooses between a stored image file and a built-in icon.
                    loadLogo((ImageView) holder.getView(logoResIds[i]), logo);
                } catch (JSONException ignored) {
                }
            } else {
                itemLayout.setVisibility(View.GONE);
            }
        }

        // 查看全部
        View dividerViewAll = holder.getView(R.id.divider_view);
        TextView tvViewAll = holder.getView(R.id.tv_view_all);
        if (totalCount > 4) {
            dividerViewAll.setVisibility(View.VISIBLE);
            tvViewAll.setVisibility(View.VISIBLE);
            UiHelper.appendAndSetText(new StringBuilder("查看全部 "), totalCount, " 个钱包", tvViewAll);
        } else {
            dividerViewAll.setVisibility(View.GONE);
            tvViewAll.setVisibility(View.GONE);
        }

        // 底部状态标记（收藏星形 / 已修改铅笔）
        bindStatusMarks(holder, msg, false);
    }

    /**
     * 绑定 AI 查询联系人卡片
     */
    private void bindContactCard(BaseViewHolder holder, AIMessageBean msg) {
        // Contact cards follow the same header steps as the other AI cards: time when flagged,
        // then the AI avatar.
        holder.setText(R.id.tv_date, msg.getCreateTime()).setGone(R.id.tv_date, !msg.isShowTime());
        setAiAvatar(holder);

        JSONObject resultJson = null;
        JSONArray items = null;
        int totalCount = 0;

        try {
            String resultText = msg.getResultText();
            if (resultText != null && resultText.startsWith("{")) {
                resultJson = new JSONObject(resultText);
                JSONObject data = resultJson.optJSONObject("data");
                if (data != null) {
                    JSONObject summary = data.optJSONObject("summary");
                    if (summary != null) {
                        totalCount = summary.optInt("count", 0);
                    }
                    items = data.optJSONArray("items");
                }
            }
        } catch (JSONException ignored) {
        }

        if (items != null && totalCount <= 0) {
            totalCount = items.length();
        }

        // 更新摘要
        String summaryText = "共 " + totalCount + " 位联系人";
        holder.setText(R.id.tv_contact_summary, summaryText);

        // 更新联系人项（只显示有数据的项）
        int[] itemResIds = {
                R.id.ll_contact_item_1,
                R.id.ll_contact_item_2,
                R.id.ll_contact_item_3,
                R.id.ll_contact_item_4
        };
        int[] avatarResIds = {
                R.id.iv_contact_1,
                R.id.iv_contact_2,
                R.id.iv_contact_3,
                R.id.iv_contact_4
        };
        int[] nameResIds = {
                R.id.tv_contact_name_1,
                R.id.tv_contact_name_2,
                R.id.tv_contact_name_3,
                R.id.tv_contact_name_4
        };

        // At most four contact rows are shown; the rest are hidden.
        int displayCount = items != null ? Math.min(items.length(), 4) : 0;
        for (int i = 0; i < 4; i++) {
            LinearLayout itemLayout = holder.getView(itemResIds[i]);
            if (i < displayCount) {
                itemLayout.setVisibility(View.VISIBLE);

                JSONObject contactItem = items != null ? items.optJSONObject(i) : null;
                if (contactItem != null) {
                    // 设置姓名
                    String name = contactItem.optString("name", "");
                    holder.setText(nameResIds[i], name);

                    // 加载头像
                    ImageView ivAvatar = holder.getView(avatarResIds[i]);
                    String photoPath = contactItem.optString("photo", "");

                    if (photoPath != null && photoPath.startsWith("android://")) {
                        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                                .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                                    new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(getContext(), 5.0F)));
                        UiHelper.buildGlideRequest(photoPath, 10, getContext(), com.bumptech.glide.Glide.with(getContext()), options)
                                .into(ivAvatar);
                    } else {
                        // 加载默认图片
                        ivAvatar.setImageResource(R.mipmap.icon_no_cover);
                    }

                }
            } else {
                // 隐藏多余的项
                itemLayout.setVisibility(View.GONE);
            }
        }

        // 查看全部按钮
        View divider = holder.getView(R.id.divider_view);
        TextView tvViewAll = holder.getView(R.id.tv_view_all);
        if (totalCount > 4) {
            divider.setVisibility(View.VISIBLE);
            tvViewAll.setVisibility(View.VISIBLE);
            UiHelper.appendAndSetText(new StringBuilder("查看全部 "), totalCount, " 位联系人", tvViewAll);
        } else {
            divider.setVisibility(View.GONE);
            tvViewAll.setVisibility(View.GONE);
        }

        // 底部状态标记（收藏星形 / 已修改铅笔）
        bindStatusMarks(holder, msg, false);
    }

    /**
     * 获取账单标题：优先 remark，其次 class · subclass，最后 class
     */
    public static String billTitle(JSONObject bill) {
        // Priority: a non-blank remark comes first. Otherwise class and subclass are joined with "
        // · " when the subclass is non-blank, and otherwise the class is returned alone, which may
        // be empty.
        String remark = bill.optString("remark", "");
        if (!isBlank(remark)) return remark;
        String cls = bill.optString("class", "");
        String subCls = bill.optString("subclass", "");
        if (!isBlank(subCls)) {
            return StringUtils.join(cls, " · ", subCls);
        }
        return cls;
    }

    public static boolean isBlank(String s) {
        // null, "" and whitespace-only strings such as "  " all count as blank. String.trim
        // removes only characters up to U+0020, so a full-width space is not stripped.
        return s == null || s.trim().isEmpty();
    }

    /**
     * 加载钱包 logo（android:// 路径或内置资源）
     */
    public final void loadLogo(ImageView imageView, String logo) {
        if (logo != null && logo.startsWith("android://")) {
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(getContext(), 5.0F)));
            UiHelper.buildGlideRequest(logo, 10, getContext(), com.bumptech.glide.Glide.with(getContext()), options)
                    .into(imageView);
        } else {
            // Every other value, including null and empty, is handed to
            // BillWalletFragment.logoResFor, which supplies a resource id.
            int resid = BillWalletFragment.logoResFor(logo);
            imageView.setImageResource(resid);
        }
    }

    /**
     * "class" + " · " + "subclass"
     */
    public static String joinClassText(String cls, String subCls) {
        // Both blank gives "", only the class gives the class, and only the subclass gives the
        // subclass. When both are present they are joined with " · ".
        boolean hasCls = !isBlank(cls), hasSub = !isBlank(subCls);
        if (!hasCls && !hasSub) return "";
        if (!hasSub) return cls;
        if (!hasCls) return subCls;
        return StringUtils.join(cls, " · ", subCls);
    }

    /**
     * 绑定 AI 消息底部状态标记（收藏星形 / 编辑铅笔）。在每个 AI 卡片渲染末尾调用。
     */
    public static void bindStatusMarks(BaseViewHolder holder, AIMessageBean msg, boolean allowEdit) {
        View llStatus = holder.itemView.findViewById(R.id.ll_status);
        if (llStatus == null) return; // 无 status 容器的卡片跳过
        ImageView ivFavorite = holder.itemView.findViewById(R.id.iv_favorite_mark);
        ImageView ivEdit = holder.itemView.findViewById(R.id.iv_edit_mark);

        // A mark shows only when its flag is set and its view exists. The edit mark also needs
        // allowEdit, which only the bill-add and water-add cards pass as true.
        boolean showFavorite = msg.isFavorite() && ivFavorite != null;
        boolean showEdit = allowEdit && msg.isEdited() && ivEdit != null;

        if (ivFavorite != null) ivFavorite.setVisibility(showFavorite ? View.VISIBLE : View.GONE);
        if (ivEdit != null) ivEdit.setVisibility(showEdit ? View.VISIBLE : View.GONE);

        // The container hides when neither mark shows: an edited message with allowEdit false and
        // no favorite flag shows no status row at all.
        llStatus.setVisibility(showFavorite || showEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * 绑定 AI 查询日程卡片
     */
    public static void bindCalendarCard(BaseViewHolder holder, AIMessageBean msg) {
        // Static because it needs only the holder and the message, with no adapter state.
        holder.setText(R.id.tv_date, msg.getCreateTime()).setGone(R.id.tv_date, !msg.isShowTime());
        setAiAvatar(holder);

        JSONObject resultJson = null;
        JSONArray items = null;
        int totalCount = 0;
        double totalHour = 0;

        try {
            String resultText = msg.getResultText();
            if (resultText != null && resultText.startsWith("{")) {
                resultJson = new JSONObject(resultText);
                JSONObject data = resultJson.optJSONObject("data");
                if (data != null) {
                    JSONObject summary = data.optJSONObject("summary");
                    if (summary != null) {
                        totalCount = summary.optInt("count", 0);
                        totalHour = summary.optDouble("total_hour", 0);
                    }
                    items = data.optJSONArray("items");
                }
            }
        } catch (JSONException ignored) {
        }

        // Same count fallback as the other cards: a missing or non-positive count becomes the item
        // array length.
        if (items != null && totalCount <= 0) {
            totalCount = items.length();
        }

        // Each item expands to one entry per usable schedule segment, so this list can hold more
        // entries than there are items.
        List<CalendarItem> displayItems = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject calendarItem = items.optJSONObject(i);
                if (calendarItem != null) {
                    String task = calendarItem.optString("name", "");
                    String position = calendarItem.optString("position", "");
                    // With no position, the task is added once with an empty time and MAX_VALUE in
                    // place of weekday, start hour and length.
                    if (isBlank(position)) {
                        displayItems.add(new CalendarItem(task, "", Integer.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE));
                    } else {
                        // position is a ';'-separated list of "weekday,startHour,hourLength"
                        // segments. For example "0,9,1.5;2,14,2" yields two entries, one for
                        // weekday 0 (周一) and one for weekday 2 (周三).
                        String[] segments = position.split(";");
                        boolean added = false;
                        for (String segment : segments) {
                            CalendarItem item = null;
                            if (!TextUtils.isEmpty(segment)) {
                                String[] parts = segment.split(",");
                                if (parts.length >= 3) {
                                    try {
                                        // Parse failures are caught per segment, so one bad
                                        // segment does not drop the others.
                                        int weekday = Integer.parseInt(parts[0].trim());
                                        double startHour = Double.parseDouble(parts[1].trim());
                                        double hourLength = Double.parseDouble(parts[2].trim());
                                        // The weekday must be 0 to 6 and the length greater than
                                        // zero; segments such as "7,9,1" or "1,9,0" are skipped.
                                        if (weekday >= 0 && weekday <= 6 && !(hourLength <= 0)) {
                                            String startTime = CalendarTimelineActivity.formatHour(startHour);
                                            // The end time is formatted from start plus length, so
                                            // a start of 9 with length 1.5 passes 10.5.
                                            String endTime = CalendarTimelineActivity.formatHour(startHour + hourLength);

                                            String weekdayText;
                                            switch (weekday) {
                                                case 0: weekdayText = "周一"; break;
                                                case 1: weekdayText = "周二"; break;
                                                case 2: weekdayText = "周三"; break;
                                                case 3: weekdayText = "周四"; break;
                                                case 4: weekdayText = "周五"; break;
                                                case 5: weekdayText = "周六"; break;
                                                case 6: weekdayText = "周日"; break;
                                                default: weekdayText = ""; break;
                                            }

                                            String timeText = weekdayText + " " + startTime + " - " + endTime;
                                            item = new CalendarItem(task, timeText, weekday, startHour, hourLength);
                                        }
                                    } catch (NumberFormatException ignoredSegment) {
                                    }
                                }
                            }
                            if (item != null) {
                                displayItems.add(item);
                                added = true;
                            }
                        }

                        // When no segment was usable, the task is still listed once, with the
                        // MAX_VALUE fields used in the no-position case.
                        if (!added) {
                            String positionText = "";
                            if (!isBlank(position)) {
                                String[] retrySegments = position.split(";");
                                for (String segment : retrySegments) {
                                    if (TextUtils.isEmpty(segment)) continue;
                                    String[] parts = segment.split(",");
                                    if (parts.length >= 3) {
                                        try {
                                            int weekday = Integer.parseInt(parts[0].trim());
                                            double startHour = Double.parseDouble(parts[1].trim());
                                            double hourLength = Double.parseDouble(parts[2].trim());
                                            if (weekday >= 0 && weekday <= 6 && !(hourLength <= 0)) {
                                                String startTime = CalendarTimelineActivity.formatHour(startHour);
                                                String endTime = CalendarTimelineActivity.formatHour(startHour + hourLength);

                                                String weekdayText;
                                                switch (weekday) {
                                                    case 0: weekdayText = "周一"; break;
                                                    case 1: weekdayText = "周二"; break;
                                                    case 2: weekdayText = "周三"; break;
                                                    case 3: weekdayText = "周四"; break;
                                                    case 4: weekdayText = "周五"; break;
                                                    case 5: weekdayText = "周六"; break;
                                                    case 6: weekdayText = "周日"; break;
                                                    default: weekdayText = ""; break;
                                                }

                                                positionText = weekdayText + " " + startTime + " - " + endTime;
                                                break;
                                            }
                                        } catch (NumberFormatException ignoredSegment) {
                                        }
                                    }
                                }
                            }
                            displayItems.add(new CalendarItem(task, positionText, Integer.MAX_VALUE, Double.MAX_VALUE, Double.MAX_VALUE));
                        }
                    }
                }
            }

            if (!displayItems.isEmpty()) {
                // Only non-empty lists are sorted, by a key from SortKeyExtractor, then two
                // ProportionFieldGetter keys, then MappingFunction.
                Collections.sort(displayItems, Comparator
                        .comparingInt(new SortKeyExtractor(8))
                        .thenComparingDouble(new ProportionFieldGetter(5))
                        .thenComparingDouble(new ProportionFieldGetter(6))
                        .thenComparing(new MappingFunction(26))
                );
            }
        }

        // The summary counts display entries, not items, so a task with two segments counts as 2.
        // totalCount is used only when the list is empty, that is, when items is missing or holds
        // no objects.
        int displayCount = displayItems.isEmpty() ? totalCount : displayItems.size();
        holder.setText(R.id.tv_calendar_summary, "共 " + displayCount + " 条日程");

        int[] itemResIds = {
                R.id.ll_calendar_item_1,
                R.id.ll_calendar_item_2,
                R.id.ll_calendar_item_3,
                R.id.ll_calendar_item_4
        };
        int[] taskResIds = {
                R.id.tv_task_1,
                R.id.tv_task_2,
                R.id.tv_task_3,
                R.id.tv_task_4
        };
        int[] timeResIds = {
                R.id.tv_time_1,
                R.id.tv_time_2,
                R.id.tv_time_3,
                R.id.tv_time_4
        };

        // Up to four of the sorted entries fill the rows; the rest appear only through the
        // view-all count.
        int visibleCount = Math.min(displayItems.size(), 4);
        for (int i = 0; i < 4; i++) {
            LinearLayout itemLayout = holder.getView(itemResIds[i]);
            if (i < visibleCount) {
                itemLayout.setVisibility(View.VISIBLE);
                CalendarItem displayItem = displayItems.get(i);
                holder.setText(taskResIds[i], displayItem.task);
                holder.setText(timeResIds[i], displayItem.time);
            } else {
                itemLayout.setVisibility(View.GONE);
            }
        }

        View divider = holder.getView(R.id.divider_view);
        TextView tvViewAll = holder.getView(R.id.tv_view_all);
        // The view-all line uses the entry count, keeping it consistent with the summary above.
        if (displayCount > 4) {
            divider.setVisibility(View.VISIBLE);
            tvViewAll.setVisibility(View.VISIBLE);
            UiHelper.appendAndSetText(new StringBuilder("查看全部 "), displayCount, " 条日程", tvViewAll);
        } else {
            divider.setVisibility(View.GONE);
            tvViewAll.setVisibility(View.GONE);
        }
        bindStatusMarks(holder, msg, false);
    }

    /**
     * 绑定 AI 查询待办卡片
     */
    private void bindTodoCard(BaseViewHolder holder, AIMessageBean msg) {
        holder.setText(R.id.tv_date, msg.getCreateTime())
                .setGone(R.id.tv_date, !msg.isShowTime());
        setAiAvatar(holder);

        JSONObject resultJson = null;
        JSONArray items = null;
        int totalCount = 0;

        try {
            String resultText = msg.getResultText();
            if (resultText != null && resultText.startsWith("{")) {
                resultJson = new JSONObject(resultText);
                JSONObject data = resultJson.optJSONObject("data");
                if (data != null) {
                    JSONObject summary = data.optJSONObject("summary");
                    if (summary != null) {
                        totalCount = summary.optInt("count", 0);
                    }
                    items = data.optJSONArray("items");
                }
            }
        } catch (JSONException ignored) {
        }

        if (items != null && totalCount <= 0) {
            totalCount = items.length();
        }

        String summaryText = "共 " + totalCount + " 条待办";
        holder.setText(R.id.tv_todo_summary, summaryText);

        int[] itemResIds = {
                R.id.ll_todo_item_1,
                R.id.ll_todo_item_2,
                R.id.ll_todo_item_3,
                R.id.ll_todo_item_4
        };
        int[] statusResIds = {
                R.id.iv_status_1,
                R.id.iv_status_2,
                R.id.iv_status_3,
                R.id.iv_status_4
        };
        int[] titleResIds = {
                R.id.tv_title_1,
                R.id.tv_title_2,
                R.id.tv_title_3,
                R.id.tv_title_4
        };

        // Stays zero when items is missing, which hides all four rows.
        int displayCount = 0;
        if (items != null) {
            displayCount = Math.min(items.length(), 4);
        }

        for (int i = 0; i < 4; i++) {
            LinearLayout itemLayout = holder.getView(itemResIds[i]);
            if (i < displayCount) {
                itemLayout.setVisibility(View.VISIBLE);
                // items is non-null here, because displayCount can only be above zero when it
                // exists.
                JSONObject todoItem = items.optJSONObject(i);
                if (todoItem != null) {
                    String title = todoItem.optString("title", "");
                    String label = todoItem.optString("label", "");
                    // A non-blank label is prefixed in brackets, so label "工作" with title "T"
                    // shows "[工作] T".
                    if (!isBlank(label)) {
                        title = "[" + label + "] " + title;
                    }
                    holder.setText(titleResIds[i], title);

                    ImageView ivStatus = holder.getView(statusResIds[i]);
                    // Status 1 to 5 map to their own icons; 0, a missing value or any other number
                    // shows icon 0.
                    int status = todoItem.optInt("status", 0);
                    int statusRes;
                    switch (status) {
                        case 1:
                            statusRes = R.drawable.icon_todo_status_1;
                            break;
                        case 2:
                            statusRes = R.drawable.icon_todo_status_2;
                            break;
                        case 3:
                            statusRes = R.drawable.icon_todo_status_3;
                            break;
                        case 4:
                            statusRes = R.drawable.icon_todo_status_4;
                            break;
                        case 5:
                            statusRes = R.drawable.icon_todo_status_5;
                            break;
                        default:
                            statusRes = R.drawable.icon_todo_status_0;
                            break;
                    }
                    ivStatus.setImageResource(statusRes);
                }
            } else {
                itemLayout.setVisibility(View.GONE);
            }
        }

        View divider = holder.getView(R.id.divider_view);
        TextView tvViewAll = holder.getView(R.id.tv_view_all);
        if (totalCount > 4) {
            divider.setVisibility(View.VISIBLE);
            tvViewAll.setVisibility(View.VISIBLE);
            UiHelper.appendAndSetText(new StringBuilder("查看全部 "), totalCount, " 条待办", tvViewAll);
        } else {
            divider.setVisibility(View.GONE);
            tvViewAll.setVisibility(View.GONE);
        }
        bindStatusMarks(holder, msg, false);
    }

    /**
     * 绑定 AI 聊天消息中的 Markdown 超链接。
     * 支持 [link text](action-url) 和直接使用 mylibrary:// 开头的链接。
     */
    public final void bindLinkedText(TextView textView, AIMessageBean msg) {
        // A null message text is treated as empty, which produces no links.
        String source = msg.getText() == null ? "" : msg.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder(source);

        // Matches "[text](action)" where the text contains no ']' and the action contains no ')'.
        Pattern markdownPattern = Pattern.compile("\\[([^\\]]+)\\]\\(([^\\)]+)\\)");
        Matcher matcher = markdownPattern.matcher(builder);
        while (matcher.find()) {
            final int start = matcher.start();
            final int end = matcher.end();
            final String text = matcher.group(1);
            final String action = matcher.group(2);
            builder.replace(start, end, text);
            // The handler receives this adapter, the action and 1; bare links below pass 0
            // instead.
            builder.setSpan(new UndoneStatsLinkSpan(new LinkActionHandler(this, action, 1)),
                    start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 文本已被替换，重新匹配
            matcher = markdownPattern.matcher(builder);
        }

        // This runs after the markdown pass, so actions hidden inside replaced links are no longer
        // in the text, and only bare links left in the message are matched.
        Pattern urlPattern = Pattern.compile("mylibrary://\\S+");
        matcher = urlPattern.matcher(builder);
        // This loop only adds spans and never edits the text, so one matcher can scan to the end,
        // unlike the markdown loop that must restart after each replacement.
        while (matcher.find()) {
            final int start = matcher.start();
            int end = matcher.end();
            while (end > start) {
                char current = builder.charAt(end - 1);
                if (current == '.' || current == ',' || current == ';' || current == '!' || current == '?'
                        || current == ')' || current == ']' || current == '}' || current == '，' || current == '。'
                        || current == '；' || current == '！' || current == '？' || current == '）' || current == '】') {
                    end--;
                } else {
                    break;
                }
            }
            if (end > start) {
                final String action = builder.subSequence(start, end).toString();
                builder.setSpan(new UndoneStatsLinkSpan(new LinkActionHandler(this, action, 0)),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        textView.setText(builder);
        // A transparent highlight removes the colored background that would otherwise flash over a
        // tapped link.
        textView.setHighlightColor(Color.TRANSPARENT);
        // LinkMovementMethod is set only when the text holds ClickableSpan instances. Otherwise
        // null is set, so a reused view from a message with links does not keep link handling.
        if (builder.getSpans(0, builder.length(), ClickableSpan.class).length > 0) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textView.setMovementMethod(null);
        }
    }

    /**
     * 绑定图片到对应的 ImageView 容器
     *
     * @param holder            ViewHolder
     * @param containerId       图片容器的资源 ID
     * @param imageViewResIds   图片 ImageView 数组的资源 ID
     * @param imageUrls         图片 URL 列表
     */
    public final void bindImages(BaseViewHolder holder, int containerId, int[] imageViewResIds, List<String> imageUrls) {
        LinearLayout container = holder.getView(containerId);
        // A null or empty list hides the container and every image view inside it.
        if (imageUrls == null || imageUrls.isEmpty()) {
            container.setVisibility(View.GONE);
            for (int resId : imageViewResIds) {
                holder.getView(resId).setVisibility(View.GONE);
            }
            return;
        }

        container.setVisibility(View.VISIBLE);
        // Views beyond the URL count are hidden: two URLs with three views show two and hide the
        // third.
        for (int i = 0; i < imageViewResIds.length; i++) {
            ImageView imageView = holder.getView(imageViewResIds[i]);
            if (i < imageUrls.size()) {
                imageView.setVisibility(View.VISIBLE);
                String imagePath = imageUrls.get(i);
                // A blank URL shows the no-cover image without starting a request.
                if (isBlank(imagePath)) {
                    imageView.setImageResource(R.mipmap.icon_no_cover);
                } else {
                    // Images are center-cropped, then rounded by 8dp converted to pixels, with the
                    // no-cover image as placeholder and on error.
                    com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                            .transform(new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(AppUtils.dpToPx(getContext(), 8.0F)));
                    if (!imagePath.startsWith("http://") && !imagePath.startsWith("https://") && !imagePath.startsWith("/")) {
                        if (imagePath.startsWith("android://")) {
                            imagePath = AppDataUtils.getFileInFilesDir(getContext(), imagePath.substring(10)).getAbsolutePath();
                        } else {
                            imagePath = AppDataUtils.getFileInFilesDir(getContext(), imagePath).getAbsolutePath();
                        }
                    }
                    ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(getContext())
                            .load(imagePath)
                            .apply(options)
                            .placeholder(R.mipmap.icon_no_cover))
                            .error(R.mipmap.icon_no_cover))
                            .into(imageView);
                }
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

}
