package app.adapter;

import android.view.View;

public final class ItemActionListener implements View.OnClickListener {
    public final int type;
    public final AiMessageAdapter adapter;
    public final String msgId;

    public ItemActionListener(AiMessageAdapter adapter, String msgId, int type) {
        this.type = type;
        this.adapter = adapter;
        this.msgId = msgId;
    }

    @Override
    public final void onClick(View view) {
        // Both type values take the same path: the adapter's formatter is cast to LinkClickListener and gets
        // msgId. The click is ignored when data is null.
        switch (this.type) {
            case 0:
                LinkClickListener chartStyle = (LinkClickListener) this.adapter.formatter;
                if (chartStyle != null) {
                    chartStyle.onSelect(this.msgId);
                }
                return;
            default:
                LinkClickListener chartStyle2 = (LinkClickListener) this.adapter.formatter;
                if (chartStyle2 != null) {
                    chartStyle2.onSelect(this.msgId);
                }
                return;
        }
    }
}
