package androidx.media3.session;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.quasavik.mylibrary.bean.BillPayBean;

import app.adapter.ItemsCallback2;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;

/**
 * The app's small callbacks that need no target; kind tells which. As a bill's label (a): 16 and 17
 * the account of the account pies, 18 and 22 the subclass, 19 and 23 the class of the category
 * pies. As a click consumer (13, 15, 24, 28) it takes the click and does nothing, so the view
 * under it is not clicked; as a long-click listener (12, 20, 21) it takes the long press. Kinds 14
 * and 27 are handed on as placeholders.
 */
public final class TargetlessCallback implements Consumer<Object>, OnItemLongClickListener, ItemsCallback2 {
    public final int kind;

    public TargetlessCallback(int kind) {
        this.kind = kind;
    }

    /** The label a bill is grouped under in the pie of this kind. */
    public String a(BillPayBean bill) {
        switch (kind) {
            case 16:
            case 17:
                // The account pies list bills without an account as "未设置".
                return TextUtils.isEmpty(bill.getAccount()) ? "\u672a\u8bbe\u7f6e" : bill.getAccount();
            case 18:
            case 22:
                return bill.getSubclass();
            default:
                return bill.getMyClass();
        }
    }

    @Override
    public void accept(Object click) {
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        return true;
    }

    /** Kind 27: the bill search's calendar is shown for its colours only; a day tap does nothing. */
    @Override
    public void onItemsPicked(String title, ArrayList items) {
    }
}
