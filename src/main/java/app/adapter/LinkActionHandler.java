package app.adapter;

import android.view.View;

/**
 * A tapped link in an AI message (kind 0 a bare mylibrary:// link, kind 1 a markdown [text](link)):
 * the adapter's LinkClickListener (its formatter) gets the link. The click is ignored without one.
 */
public final class LinkActionHandler implements View.OnClickListener {
    public final AiMessageAdapter adapter;
    public final String action;
    public final int kind;

    public LinkActionHandler(AiMessageAdapter adapter, String action, int kind) {
        this.adapter = adapter;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (adapter.formatter instanceof LinkClickListener) {
            ((LinkClickListener) adapter.formatter).onLinkClick(action);
        }
    }
}
