/*
 * Binds one of two card layouts to a list. Mode 1 shows clothing items with an optional wear count
 * and a rounded cover image. Every other mode shows note cards grouped by day. Each note bind
 * reads its neighbours in getData() to decide whether to print the date and draw a divider, so the
 * grouping only reads correctly when the list is ordered by the date prefix of sortKey. Notes of
 * kind 0 carry a CardNoteBean with author and content fields; other kinds carry a NoteBean whose
 * author is parsed from a leading "---" block. The avatarUrls map serves both modes, with
 * different keys and value types.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.CardNoteBean;
import com.quasavik.mylibrary.bean.CardNoteItem;
import com.quasavik.mylibrary.bean.ClothingItem;
import com.quasavik.mylibrary.bean.NoteBean;

import app.net.AppUtils;
import app.store.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public final class CardAdapter extends BaseQuickAdapter {

    /**
     * Fixed at construction; it picks both the layout and the branch in convert, so one instance
     * never mixes the two card kinds.
     */
    public final int type;

    /**
     * Starts as an empty immutable map, so lookups return null until a caller assigns a real map.
     * In clothing mode it is read as item id to Integer wear count; in note mode as author name to
     * avatar URL string.
     */
    public Map avatarUrls = Collections.emptyMap();

    public CardAdapter(int cardType) {
        super(cardType == 1 ? R.layout.item_outfit_clothing : R.layout.item_blogger_home_card_note, null);
        this.type = cardType;
        // Only the note layout registers the author area as a child-click target; clothing cards
        // get no child clicks.
        if (cardType != 1) addChildClickViewIds(R.id.ll_author);
    }
    @Override
    public final void convert(BaseViewHolder holder, Object data) {
        int type = this.type;
        switch (type) {
            case 1:
                ClothingItem item = (ClothingItem) data;
                holder.setText(R.id.tv_name, item.name);

                // A missing entry, or a count of zero or less, hides the label; a count of 3 shows
                // "穿过 3 次".
                Integer wearCount = (Integer) this.avatarUrls.get(item.id);
                if(wearCount != null && wearCount > 0) {
                    holder.setText(R.id.tv_wear_count, "穿过 "+ wearCount +" 次");
                    holder.setVisible(R.id.tv_wear_count, true);
                } else {
                    holder.setVisible(R.id.tv_wear_count, false);
                }


                String coverImage = item.imagePath;
                // Defaults to the bundled no-cover image; only a non-empty path is resolved into a
                // model Glide can load.
                Object model = R.mipmap.icon_no_cover;

                if (!TextUtils.isEmpty(coverImage)) {
                    model = com.quasavik.mylibrary.utils.AppUtils.resolveAndroidUri(holder.itemView.getContext(), coverImage);
                }

                // Corners are rounded by 12 dp converted to pixels. Placeholder and error use the
                // same no-cover image, so a failed load looks like a missing cover.
                com.bumptech.glide.Glide.with(holder.itemView.getContext())
                        .load(model)
                        .apply(new RequestOptions()
                                .transform(new CenterCrop(), new RoundedCorners(AppUtils.dpToPx(holder.itemView.getContext(), 12.0F)))
                                .placeholder(R.mipmap.icon_no_cover)
                                .error(R.mipmap.icon_no_cover))
                        .into((ImageView) holder.getView(R.id.iv_cover));
                break;

            default:
                CardNoteItem cardNoteItem = (CardNoteItem) data;
                // indexOf scans the list with equals and returns the first match, so each bind
                // costs a linear search, and an item equal to an earlier one takes that earlier
                // position for the neighbour checks.
                int position = getData().indexOf(cardNoteItem);
                String currentDate = trimDate(cardNoteItem.sortKey);

                // --- 1. 日期显示逻辑 ---
                boolean isSameDayAsPrevious = false;
                // The first row always shows its date. A later row hides its date when the
                // previous item trims to the same ten characters, so only the first row of each
                // day prints it.
                if (position > 0) {
                    CardNoteItem prevItem = (CardNoteItem) getData().get(position - 1);
                    String previousDate = trimDate(prevItem.sortKey);
                    isSameDayAsPrevious = currentDate.equals(previousDate);
                }

                if (isSameDayAsPrevious || TextUtils.isEmpty(currentDate)) {
                    holder.setText(R.id.tv_date, "");
                } else {
                    String formattedDateText;
                    try {
                        // Turns yyyy-MM-dd into MM-dd. Any parse failure, such as a short sortKey
                        // that is not a date, falls back to the raw trimmed text.
                        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        Date date = inputDateFormat.parse(currentDate);
                        SimpleDateFormat outputDateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());
                        formattedDateText = outputDateFormat.format(date);
                    } catch (Exception e) {
                        formattedDateText = currentDate;
                    }
                    holder.setText(R.id.tv_date, formattedDateText);
                }

                // --- 2. 分隔线显示逻辑 ---
                // 检查下一项的日期是否与当前相同，如果不同或当前是最后一项，则显示分隔线
                boolean showDivider = true;
                // The last row always gets a divider. Other rows show one only when the next item
                // falls on a different day, which closes each day's group.
                if (position < getData().size() - 1) {
                    CardNoteItem nextItem = (CardNoteItem) getData().get(position + 1);
                    String nextDate = trimDate(nextItem.sortKey);
                    showDivider = !currentDate.equals(nextDate);
                }
                holder.setVisible(R.id.v_divider, showDivider);

                // --- 3. 统一填充内容和头像 ---
                String authorName;
                String contentText;

                // Kind 0 reads cardNote and any other kind reads otherNote, so the field matching
                // the item's kind must be non-null.
                if (cardNoteItem.kind == 0) {
                    // --- 格式一：CardNoteBean ---
                    holder.setVisible(R.id.iv_avatar, true);
                    holder.setVisible(R.id.tv_name, true);

                    CardNoteBean cloudNote = cardNoteItem.cardNote;

                    // 作者和内容直接从字段获取
                    authorName = cloudNote.getAuthor();
                    contentText = cloudNote.getContent();

                    holder.setText(R.id.tv_name, authorName);
                    holder.setText(R.id.tv_content, contentText);

                } else {
                    // --- 格式二：NoteBean ---
                    NoteBean otherNote = cardNoteItem.otherNote;
                    String diaryContent = otherNote.content;

                    // 从 Frontmatter 中提取作者
                    String authorExtractedFromDiary = "";
                    // Front matter is recognised only when the content starts with "---" and a
                    // second "---" appears at or after index 3. The first line starting with
                    // "author:" supplies the trimmed name; otherwise the name stays empty.
                    if(diaryContent != null && diaryContent.startsWith("---")) {
                        int firstSeparator = diaryContent.indexOf("---", 3);
                        if (firstSeparator != -1) {
                            String frontmatter = diaryContent.substring(0, firstSeparator);
                            String[] lines = frontmatter.split("\n");
                            for (String line : lines) {
                                if (line.startsWith("author:")) {
                                    authorExtractedFromDiary = line.substring("author:".length()).trim();
                                    break;
                                }
                            }
                        }
                    }
                    authorName = authorExtractedFromDiary;

                    holder.setVisible(R.id.iv_avatar, true);
                    holder.setVisible(R.id.tv_name, true);
                    holder.setText(R.id.tv_name, authorName);

                    // 剥离 Frontmatter，只显示正文
                    String actualContent = "";
                    // The body is everything after the closing marker, trimmed. If the closing
                    // marker is missing, or there is no front matter, the whole content is shown;
                    // null content gives an empty body.
                    if (diaryContent != null) {
                        if (diaryContent.startsWith("---")) {
                            int firstSeparator = diaryContent.indexOf("---", 3);
                            if (firstSeparator != -1) {
                                actualContent = diaryContent.substring(firstSeparator + 3).trim();
                            } else {
                                actualContent = diaryContent.trim(); // 缺少结束分隔符，显示全部
                            }
                        } else {
                            actualContent = diaryContent.trim(); // 没有 frontmatter，显示全部
                        }
                    }
                    contentText = actualContent; // 初始正文为解析后的内容

                    // 将标题（如果存在）拼接到内容前面
                    String title = otherNote.title;
                    // A non-empty title becomes the first line: title "A" and body "B" give
                    // "A\nB".
                    if (!TextUtils.isEmpty(title)) {
                        contentText = StringUtils.concat(title, "\n", actualContent);
                    }
                    holder.setText(R.id.tv_content, contentText);
                }

                // --- 4. 头像加载逻辑（通用）---
                ImageView avatarView = holder.getView(R.id.iv_avatar);
                // 从映射中按作者名获取头像URL
                String avatarUrl = null;
                // The author name is the key, even when it is empty. A missing entry or an empty
                // URL falls through to the default avatar.
                if(this.avatarUrls != null) {
                    avatarUrl = (String) this.avatarUrls.get(authorName);
                }


                // 如果URL为空，使用默认头像；否则加载该URL
                if (TextUtils.isEmpty(avatarUrl)) {
                    Context context = getContext();
                    // Both branches crop to a circle; the URL branch also uses the default avatar
                    // as placeholder and on error.
                    com.bumptech.glide.Glide.with(context)
                            .load(R.mipmap.bg_default_avatar)
                            .circleCrop().into(avatarView);
                } else {
                    Context context = getContext();
                    com.bumptech.glide.Glide.with(context)
                            .load(avatarUrl)
                            .placeholder(R.mipmap.bg_default_avatar) .error(R.mipmap.bg_default_avatar).circleCrop()
                            .into(avatarView);
                }
                break;
        }
    }
    /**
     * Keeps the first ten characters, the length of yyyy-MM-dd, so "2020-01-02 10:00" becomes
     * "2020-01-02". Null or empty gives "", and shorter strings come back unchanged. Both
     * neighbour comparisons in convert use this value.
     */
    public static String trimDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        if (date.length() >= 10) {
            return date.substring(0, 10);
        }
        return date;
    }
}
