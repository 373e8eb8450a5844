/*
 * Makes a clickable text span that either opens a filtered screen from the undone-statistics
 * activity or passes the click to a wrapped listener. kind picks the branch in both onClick and
 * updateDrawState, and target is cast to match that kind. Kinds 0 to 4 come from the activity
 * constructor and 5 from the listener constructor, so each kind must be paired with the right
 * target type.
 */
package com.quasavik.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;

public final class UndoneStatsLinkSpan extends ClickableSpan {

    /**
     * 0 to 4 bind the span to the activity; 5 marks a wrapped listener.
     */
    public final int kind;
    /**
     * Holds either the activity or the listener, depending on kind.
     */
    public final Object target;

    public UndoneStatsLinkSpan(UndoneStatsActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    /**
     * Fixes kind at 5, so both methods take their default branch and treat target as a listener.
     */
    public UndoneStatsLinkSpan(View.OnClickListener handler) {
        this.kind = 5;
        this.target = handler;
    }

    @Override
    public final void onClick(View widget) {
        switch (kind) {
            case 0:
                ((UndoneStatsActivity) target).navigateTo("待办");
                break;
            case 1: {
                ArrayList<Integer> inProgress = new ArrayList<>();
                inProgress.add(2);
                Activity activity = (UndoneStatsActivity) target;
                Intent intent = new Intent(activity, TodoActivity.class);
                intent.putIntegerArrayListExtra("statuses", inProgress);
                activity.startActivity(intent);
                break;
            }
            case 2: {
                ArrayList<Integer> blocked = new ArrayList<>();
                blocked.add(7);
                Activity activity = (UndoneStatsActivity) target;
                Intent intent = new Intent(activity, TodoActivity.class);
                intent.putIntegerArrayListExtra("statuses", blocked);
                activity.startActivity(intent);
                break;
            }
            case 3: {
                Activity activity = (UndoneStatsActivity) target;
                Intent intent = new Intent(activity, GoodsActivity.class);
                intent.putExtra("filterType", 1);
                activity.startActivity(intent);
                break;
            }
            case 4: {
                Activity activity = (UndoneStatsActivity) target;
                Intent intent = new Intent(activity, GoodsActivity.class);
                intent.putExtra("filterType", 2);
                activity.startActivity(intent);
                break;
            }
            default:
                View.OnClickListener next = (View.OnClickListener) target;
                // A null handler leaves the span clickable but with no effect.
                if (next != null) next.onClick(widget);
                break;
        }
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // Activity-bound spans read tvTodoHint's colour for kinds 0 to 2 and tvGoodsHint's for 3
        // and 4 on every redraw, so the link follows the hint's current colour; the underline is
        // removed after super applies the defaults.
        switch (kind) {
            case 0:
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(((UndoneStatsActivity) target).binding.tvTodoHint.getCurrentTextColor());
                break;
            case 1:
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(((UndoneStatsActivity) target).binding.tvTodoHint.getCurrentTextColor());
                break;
            case 2:
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(((UndoneStatsActivity) target).binding.tvTodoHint.getCurrentTextColor());
                break;
            case 3:
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(((UndoneStatsActivity) target).binding.tvGoodsHint.getCurrentTextColor());
                break;
            case 4:
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(((UndoneStatsActivity) target).binding.tvGoodsHint.getCurrentTextColor());
                break;
            default:
                // Kind 5 skips super, takes the paint's linkColor and draws no underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
                break;
        }
    }
}
