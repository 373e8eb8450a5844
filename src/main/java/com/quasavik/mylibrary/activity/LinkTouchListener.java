package com.quasavik.mylibrary.activity;

import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Makes the ClickableSpans in a TextView's text fire on tap (UndoneStatsActivity shares one
 * instance between its link texts). A touch outside every span is left to the view.
 */
public final class LinkTouchListener implements View.OnTouchListener {

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!(view instanceof TextView)) return false;
        TextView widget = (TextView) view;
        CharSequence text = widget.getText();
        Layout layout = widget.getLayout();
        if (!(text instanceof Spanned) || layout == null) return false;
        // The touch point in layout coordinates: padding removed, scroll added.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] links = ((Spanned) text).getSpans(offset, offset, ClickableSpan.class);
        if (links.length == 0) return false;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            links[0].onClick(widget);
        }
        return action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP;
    }
}
