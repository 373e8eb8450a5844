/*
 * Converts between CookBookBean and a markdown note body. buildCookBook takes the first image as
 * cover, the first plain link, and two "## " sections for ingredients and steps, handing line
 * parsing to CookBookParser. toMarkdown writes the same layout back, so the two methods and the
 * parser must change together. Cookbooks built from notes get ids prefixed "note_", which isNoteId
 * recognises.
 */
package com.quasavik.mylibrary.data;

import android.text.TextUtils;

import com.quasavik.mylibrary.bean.CookBookBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CookBookMarkdown {

    /**
     * Group 1 captures the URL of the first ![alt](url); the lazy match ends at the first ")", so
     * a URL containing ")" is cut short.
     */
    public static final Pattern IMAGE_PATTERN = Pattern.compile("!\\[[^]]*]\\((.*?)\\)");

    /**
     * The negative lookbehind skips matches preceded by "!", so image markup is never taken as the
     * link.
     */
    public static final Pattern LINK_PATTERN = Pattern.compile("(?<!!)\\[[^]]*]\\((.*?)\\)");

    public static CookBookBean buildCookBook(String title, String content, String createTime, long id) {
        CookBookBean cookBook = new CookBookBean();
        // Example: id 42 gives "note_42", which isNoteId accepts and CookBookUploader strips back
        // to 42.
        cookBook.setId("note_" + id);
        cookBook.setName(title);
        cookBook.setCreateTime(createTime);
        // Null or empty content yields a cookbook with only id, name and create time set.
        if (TextUtils.isEmpty(content)) {
            return cookBook;
        }
        Matcher imageMatcher = IMAGE_PATTERN.matcher(content);
        // Only the first image and the first link are used; later ones are ignored.
        if (imageMatcher.find()) {
            cookBook.setCover(imageMatcher.group(1).trim());
        }
        Matcher linkMatcher = LINK_PATTERN.matcher(content);
        if (linkMatcher.find()) {
            cookBook.setLink(linkMatcher.group(1).trim());
        }
        String foodSection = extractSection(content, "食材");
        if (!foodSection.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String line : foodSection.split("\n")) {
                String trimmed = line.trim();
                // Removes one list marker, e.g. "- flour: [200]g" becomes "flour: [200]g" for
                // parseIngredients to split.
                if (trimmed.startsWith("- ") || trimmed.startsWith("* ")) {
                    trimmed = trimmed.substring(2).trim();
                }
                if (!trimmed.isEmpty()) {
                    sb.append(trimmed).append("\n");
                }
            }
            // Skipped when every line of the section was blank.
            if (sb.length() > 0) {
                cookBook.getFoodIngredients().addAll(CookBookParser.parseIngredients(sb.toString().trim()));
            }
        }
        String stepSection = extractSection(content, "步骤");
        if (!stepSection.isEmpty()) {
            cookBook.getStep().addAll(CookBookParser.parseSteps(stepSection));
        }
        return cookBook;
    }

    public static boolean isNoteId(String id) {
        return id != null && id.startsWith("note_");
    }

    /**
     * Returns the text under the "## heading" line up to the next "## " heading, or "" if absent.
     */
    public static String extractSection(String content, String heading) {
        // sb stays null until the wanted heading appears; a missing section and an empty one both
        // end up as "".
        StringBuilder sb = null;
        for (String line : content.split("\n")) {
            String trimmed = line.trim();
            if (trimmed.startsWith("## ")) {
                // The first "## " heading after the match ends the section, and only the first
                // matching heading is read.
                if (sb != null) break;
                String name = trimmed.substring(3).trim();
                if (name.equals(heading)) {
                    sb = new StringBuilder();
                }
            } else if (sb != null) {
                // Lines are appended untrimmed so indentation inside the section survives; only
                // the whole result is trimmed.
                sb.append(line).append("\n");
            }
        }
        return sb == null ? "" : sb.toString().trim();
    }

    public static String toMarkdown(CookBookBean cookBook) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(cookBook.getCover())) {
            // Cover and link come first, matching the first-match reading in buildCookBook.
            sb.append("![封面](").append(cookBook.getCover()).append(")\n\n");
        }
        if (!TextUtils.isEmpty(cookBook.getLink())) {
            sb.append("[相关链接](").append(cookBook.getLink()).append(")\n\n");
        }
        List<CookBookBean.FoodIngredientBean> ingredients = cookBook.getFoodIngredients();
        if (!ingredients.isEmpty()) {
            sb.append("## 食材\n\n");
            // Locale.US forces "." as decimal separator so amounts parse back; "#.##" drops
            // trailing zeros and keeps two places, e.g. 2.0 gives "2" and 0.125 gives "0.12".
            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
            for (CookBookBean.FoodIngredientBean ingredient : ingredients) {
                sb.append("- ").append(ingredient.getName());
                double amount = ingredient.getUnitValue();
                // A zero or negative amount omits ": [n]unit" entirely, unit name included, and
                // parseIngredients reads the line back as a bare name.
                if (amount > 0) {
                    sb.append(": [").append(df.format(amount)).append("]").append(ingredient.getUnitName());
                }
                sb.append("\n");
            }
            sb.append("\n");
        }
        List<CookBookBean.StepBean> steps = cookBook.getStep();
        if (!steps.isEmpty()) {
            sb.append("## 步骤\n\n");
            for (int i = 0; i < steps.size(); i++) {
                CookBookBean.StepBean step = steps.get(i);
                // A timer of 0 writes no "[n]" prefix, which parseSteps reads back as 0.
                if (step.getSecond() > 0) {
                    sb.append("[").append(step.getSecond()).append("] ");
                }
                sb.append(step.getContent());
                // Steps are separated by one blank line, the delimiter parseSteps splits on.
                if (i != steps.size() - 1) {
                    sb.append("\n\n");
                }
            }
        }
        // The final trim removes the trailing blank line left when there are ingredients but no
        // steps.
        return sb.toString().trim();
    }

}
