/*
 * Turns markdown-style links inside a SpannableStringBuilder into spans that cover only their
 * display text. The link markup around that text is removed.
 */
package com.quasavik.mylibrary.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class SpanLinkUtils {

    public static final Pattern LINK_PATTERN = Pattern.compile(
            "\\[([^\\]]+)\\]\\(mylibrary://(blogger_manager|contact)\\?([^)]*)\\)"
    );
    /** The in-app link pattern under MarkdownAdapter's name. */
    public static final Pattern APP_LINK_PATTERN = LINK_PATTERN;

    public static void applySpan(SpannableStringBuilder sb, String regexPattern, Object what) {
        Pattern p = Pattern.compile(regexPattern);
        Matcher m = p.matcher(sb);

        while (m.find()) {
            int start = m.start();
            int end = m.end();

            String fullLink = m.group(0);
            String display = m.group(1);
            // The pattern must have a group 1. Its offset comes from its first occurrence in the
            // match, which for LINK_PATTERN is just after the opening bracket.
            int displayOffset = fullLink.indexOf(display);

            int textStart = start + displayOffset;
            int textEnd = textStart + display.length();

            // With an Object[], each element is set as its own span over the same range.
            if (what instanceof Object[]) {
                Object[] spans = (Object[]) what;
                for (Object span : spans) {
                    sb.setSpan(span, textStart, textEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                sb.setSpan(what, textStart, textEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            sb.delete(textEnd, end);
            sb.delete(start, textStart);

            // The matcher is rebuilt because the deletions changed the text. Each pass removes one
            // link, so the loop ends when no link is left.
            p = Pattern.compile(regexPattern);
            m = p.matcher(sb);
        }
    }

}
