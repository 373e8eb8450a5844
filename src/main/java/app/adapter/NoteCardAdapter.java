package app.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.NoteBean;
import com.quasavik.mylibrary.data.AppDataUtils;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoteCardAdapter extends BaseQuickAdapter<NoteBean, BaseViewHolder> {

    /**
     * group(1) captures the target inside the parentheses of ![alt](target); a target containing
     * ")" is cut off at that character.
     */
    public static final Pattern IMAGE_PATTERN = Pattern.compile("!\\[[^\\]]*\\]\\(([^)]+)\\)");
    /**
     * Matches a whole line of 1 to 6 '#' characters, whitespace, then text. "#tag" has no space,
     * so it is not a heading and stays as body text.
     */
    public static final Pattern HEADING_PATTERN = Pattern.compile("#{1,6}\\s+.+");

    public final HashMap<String, String> categories = new HashMap<>();
    public boolean showCategory = true;

    public NoteCardAdapter() {
        super(R.layout.item_personal_note_card, null);
    }

    @Override
    public void convert(BaseViewHolder helper, NoteBean item) {
        bindNote(helper, item);
    }

    public void bindNote(BaseViewHolder holder, NoteBean item) {
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_content, summarize(item.content));

        String cover = findFirstImageUrl(item.content);
        if (TextUtils.isEmpty(cover)) {
            holder.setGone(R.id.fl_cover, true);
        } else {
            holder.setGone(R.id.fl_cover, false);
            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(getContext())
                    .load(AppDataUtils.resolveImagePath(getContext(), cover))
                    .centerCrop())
                    .into((ImageView) holder.getView(R.id.iv_cover));
        }

        // When showCategory is false or the id has no entry, the name is empty and the label is
        // hidden.
        String categoryName = showCategory ? categories.get(item.categoryId) : "";
        holder.setGone(R.id.tv_category, TextUtils.isEmpty(categoryName));
        holder.setText(R.id.tv_category, TextUtils.isEmpty(categoryName) ? "" : categoryName);

        String displayDate = "";
        String date = item.updateTime;
        if (!TextUtils.isEmpty(date)) {
            // Keeps the first 10 characters, the yyyy-MM-dd part of a longer timestamp. When that
            // year equals the current one, the "yyyy-" prefix is dropped, leaving MM-dd.
            displayDate = date.length() >= 10 ? date.substring(0, 10) : date;
            if (displayDate.length() >= 10
                    && displayDate.substring(0, 4).equals(AppUtils.currentYear())) {
                displayDate = displayDate.substring(5);
            }
        }
        holder.setText(R.id.tv_date, displayDate);
    }

    private String findFirstImageUrl(String markdown) {
        if (TextUtils.isEmpty(markdown)) return "";
        Matcher matcher = IMAGE_PATTERN.matcher(markdown);
        while (matcher.find()) {
            String value = matcher.group(1);
            if (TextUtils.isEmpty(value)) continue;
            value = value.trim();
            // Images with other targets, such as relative paths, are passed over and the search
            // moves on to the next image.
            if (value.startsWith("http")
                    || value.startsWith("android://")
                    || value.startsWith("/")) {
                return value;
            }
        }
        return "";
    }

    public static String summarize(String raw) {
        if (TextUtils.isEmpty(raw)) return "";
        String text = raw.trim();

        // Text opening with "---" is cut up to just past the next "---". Without a closing marker
        // the text is kept whole, and a bare dashes line is then skipped as a rule.
        if (text.startsWith("---")) {
            int end = text.indexOf("---", 3);
            if (end != -1) text = text.substring(end + 3).trim();
        }

        StringBuilder plain = new StringBuilder();
        StringBuilder heading = new StringBuilder();

        for (String line : text.split("\n")) {
            line = line.trim();
            if (line.isEmpty() || line.matches("-{3,}")) continue;

            // Headings are collected separately and used only when no plain line remains. "#
            // Plan\nbuy milk" summarizes to "buy milk", while "# Plan" alone gives "Plan".
            if (HEADING_PATTERN.matcher(line).matches()) {
                if (heading.length() > 0) heading.append(" ");
                heading.append(line.replaceFirst("#{1,6}\\s+", "").trim());
                continue;
            }

            // Each line loses images, a leading list marker with an optional task box, a quote
            // marker, link syntax (keeping the link text) and backticks. "- [x] see [docs](u)"
            // becomes "see docs".
            String cleaned = line
                    .replaceAll("!\\[[^\\]]*\\]\\([^)]*\\)", "")
                    .replaceFirst("^[-*+]\\s+(\\[[ xX]]\\s*)?", "")
                    .replaceFirst("^>\\s*", "")
                    .replaceAll("\\[([^\\]]*)\\]\\([^)]*\\)", "$1")
                    .replaceAll("`{1,3}([^`]*)`{1,3}", "$1")
                    .trim();

            if (cleaned.isEmpty()) continue;

            if (plain.length() > 0) plain.append(" ");
            plain.append(cleaned);
            // Collection stops once 100 characters are gathered. The final cut to 100 characters
            // plus "..." happens after runs of spaces are collapsed.
            if (plain.length() >= 100) break;
        }

        String result = plain.length() > 0 ? plain.toString() : heading.toString();
        result = result.replaceAll("\\s{2,}", " ").trim();
        return result.length() > 100 ? result.substring(0, 100) + "..." : result;
    }
}
