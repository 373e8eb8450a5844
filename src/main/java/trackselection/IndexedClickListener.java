package trackselection;

import android.view.View;

import com.quasavik.mylibrary.widget.StackedCardView;

import function.ObjectConsumer;

/**
 * A tap on one card of the home's StackedCardView (kind 5): the card at index goes to the view's
 * card click listener (the home's HomeClickHandler kind 5), when one is set.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final StackedCardView view;
    public final int index;
    public final int kind;

    public IndexedClickListener(StackedCardView view, int index, int kind) {
        this.view = view;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (view.cardClickListener instanceof ObjectConsumer && index < view.cards.size()) {
            ((ObjectConsumer) view.cardClickListener).accept(view.cards.get(index));
        }
    }
}
