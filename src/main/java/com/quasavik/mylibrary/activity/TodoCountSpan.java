/*
 * Holds the week's day to-dos together with a count computed by the caller. onClick filters the
 * to-dos by priority and, for kinds other than 0, by status, then shows the distinct names in a
 * GetListPop titled by kind. updateDrawState colours the text blue or red using the same kind.
 */
package com.quasavik.mylibrary.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.bean.TodoDayBean;
import com.quasavik.mylibrary.pop.GetListPop;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The clickable count in WeekAnalysisActivity's week summary. Kind 0 lists the week's important
 * day to-dos, any other kind the important ones not yet done; a zero count does nothing.
 */
public final class TodoCountSpan extends ClickableSpan {
    public final int kind;
    public final WeekAnalysisActivity activity;
    public final int count;
    public final List items;

    public TodoCountSpan(WeekAnalysisActivity activity, int count, List items, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.count = count;
        this.items = items;
    }

    @Override
    public final void onClick(View view) {
        // The count alone gates the click: a zero or negative count shows no pop, even if some
        // items would match.
        if (count <= 0) {
            return;
        }
        // LinkedHashSet drops repeated names but keeps first-seen order. For example, the names A,
        // B, A give the list A, B.
        LinkedHashSet names = new LinkedHashSet();
        for (TodoDayBean bean : (List<TodoDayBean>) items) {
            // Priority 0 marks an important to-do. Kind 0 keeps every important one, while other
            // kinds keep only those whose status is 0.
            if (bean.getPriority() == 0 && (kind == 0 || bean.getStatus() == 0)) {
                names.add(bean.getName());
            }
        }
        new GetListPop(activity, kind == 0 ? "重要事件" : "未完成重要事件", new ArrayList(names)).showPopupWindow();
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // super sets the link colour and underline first, so both are overridden after it to take
        // effect.
        textPaint.setUnderlineText(false);
        textPaint.setColor(ContextCompat.getColor(activity, kind == 0 ? R.color.color_blue : R.color.color_red));
    }
}
