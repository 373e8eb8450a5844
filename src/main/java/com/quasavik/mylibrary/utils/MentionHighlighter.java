/*
 * Turns each @-prefixed run of non-whitespace in a note body into a LinkSpan carrying the name
 * after the @. It sets the spanned text on the TextView and installs the shared
 * ClickableLinkMovementMethod, so taps on mentions reach the spans while other taps act as normal
 * clicks. Text with no mention is set plain and the movement method is cleared, so a reused view
 * keeps no link handling.
 */
package com.quasavik.mylibrary.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.adapter.LinkSpan;

/**
 * 将笔记正文中的「@人名」高亮为可点击的链接样式
 */
public abstract class MentionHighlighter {

    /**
     * Matches up to the next whitespace, so trailing punctuation such as a comma becomes part of
     * the name.
     */
    public static final Pattern mentionPattern = Pattern.compile("@\\S+");

    /**
     * 高亮正文中的 @人名。
     *
     * @param activity   链接点击时使用的 Activity
     * @param contentTv  正文 TextView
     * @param content    正文原文
     */
    public static void highlightMentions(
            Activity activity,
            TextView contentTv,
            String content) {

        if (contentTv == null)
            return;
        if (!TextUtils.isEmpty(content) && content.contains("@")) {

            SpannableString spannableString = new SpannableString(content);
            Matcher matcher = mentionPattern.matcher(content);

            boolean hasMention = false;

            while (matcher.find()) {

                hasMention = true;

                int start = matcher.start();
                int end = matcher.end();
                // start + 1 skips the @; for "@abc hi" the span covers "@abc" and the name passed
                // on is "abc".
                String mentionedPerson = content.substring(start + 1, end);
                spannableString.setSpan(
                        new LinkSpan(activity, mentionedPerson, 3),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (hasMention) {
                // ── 正文高亮 ──
                contentTv.setText(spannableString);
                // A transparent highlight hides the tint otherwise drawn while a span is pressed.
                contentTv.setHighlightColor(Color.TRANSPARENT);
                if (ClickableLinkMovementMethod.instance == null)
                    ClickableLinkMovementMethod.instance = new ClickableLinkMovementMethod();
                contentTv.setMovementMethod(ClickableLinkMovementMethod.instance);
            } else {
                contentTv.setText(content);
                contentTv.setMovementMethod(null);
            }

        } else {
            contentTv.setText(content);
            contentTv.setMovementMethod(null);
        }
    }
}
