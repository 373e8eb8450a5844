/*
 * Click consumer for one tab of a TravelReviewFragment. It ignores the value it receives and moves
 * the pager to the page for index: 0 to 2 as given, and any other index, 7 for example, to page 3.
 */
package travel.plan;

import androidx.viewpager2.widget.ViewPager2;

import function.ObjectConsumer;

public final class TabSelectListener implements ObjectConsumer {
    public final int index;
    public final TravelReviewFragment fragment;

    public TabSelectListener(TravelReviewFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        // The pager is looked up through the fragment's binding on each click, so it always acts
        // on the view present at that moment.
        switch(this.index) {
            case 0: {
                ((ViewPager2)this.fragment.binding.resultHolder).setCurrentItem(0);
                return;
            }
            case 1: {
                ((ViewPager2)this.fragment.binding.resultHolder).setCurrentItem(1);
                return;
            }
            case 2: {
                ((ViewPager2)this.fragment.binding.resultHolder).setCurrentItem(2);
                return;
            }
            default: {
                ((ViewPager2)this.fragment.binding.resultHolder).setCurrentItem(3);
            }
        }
    }
}
