/*
 * Movement method for TextViews holding clickable spans. A touch release that lands outside every
 * ClickableSpan, or on a view with no layout yet, becomes an ordinary performClick on the view.
 * Taps on spans and all other events go to LinkMovementMethod; the shared instance field is
 * created lazily by callers.
 */
package com.quasavik.mylibrary.utils;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public final class ClickableLinkMovementMethod extends LinkMovementMethod {

    public static ClickableLinkMovementMethod instance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Padding is removed and scroll added so the coordinates are in layout space before
            // the character offset is looked up.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) {
                widget.performClick();
                return true;
            }
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            ClickableSpan[] link = buffer.getSpans(off, off,
                    ClickableSpan.class);
            // 点在非链接处时当作普通点击
            if (link.length == 0) {
                widget.performClick();
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
