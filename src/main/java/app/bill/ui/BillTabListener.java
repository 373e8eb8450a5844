/*
 * Routes clicks and text picks from the analysis screen to the BillAnalysisFragment it holds, with
 * mode choosing the action. As an ObjectConsumer, mode 0 opens the type pop, mode 1 shows the
 * first display layout together with the type selector, and every other mode shows the second
 * layout and hides the selector. As a TextSelectListener it stores a newly chosen type on the
 * fragment and refreshes its labels; the pop is wired to a mode 3 instance for this.
 */
package app.bill.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.pop.BillAnalysisTypePop;
import com.quasavik.mylibrary.pop.TextSelectListener;

import function.ObjectConsumer;

public final class BillTabListener implements ObjectConsumer, TextSelectListener {
    /**
     * Fixed per instance; accept switches on it while onText ignores it.
     */
    public final int mode;
    public final BillAnalysisFragment page;

    public BillTabListener(BillAnalysisFragment billAnalysisFragment, int mode) {
        this.mode = mode;
        this.page = billAnalysisFragment;
    }

    @Override // function.ObjectConsumer
    public final void accept(Object event) {
        int mode = this.mode;
        BillAnalysisFragment billAnalysisFragment = this.page;
        switch (mode) {
            case 0:
                int defaultType = BillAnalysisFragment.DEFAULT_TYPE;
                // The pop reports the chosen type back through a mode 3 listener.
                BillAnalysisTypePop billAnalysisTypePop = new BillAnalysisTypePop(billAnalysisFragment.requireContext(), billAnalysisFragment.type);
                billAnalysisTypePop.bindClicks(new BillTabListener(billAnalysisFragment, 3));
                billAnalysisTypePop.setPopupGravity(80);
                billAnalysisTypePop.showPopupWindow((TextView) billAnalysisFragment.binding.typeView);
                return;
            case 1:
                ((LinearLayout) billAnalysisFragment.binding.showType0Layout).setVisibility(View.VISIBLE);
                ((LinearLayout) billAnalysisFragment.binding.showType1Layout).setVisibility(View.GONE);
                ((LinearLayout) billAnalysisFragment.binding.showType2Layout).setVisibility(View.GONE);
                // Only the first tab view gets the blue rounded background; the other two get the
                // R.color.color_translate color.
                billAnalysisFragment.binding.showType0View.setBackground(billAnalysisFragment.requireContext().getDrawable(R.drawable.bg_blue_color_corner_30));
                ((TextView) billAnalysisFragment.binding.showType1View).setBackgroundColor(billAnalysisFragment.requireContext().getColor(R.color.color_translate));
                ((TextView) billAnalysisFragment.binding.showType2View).setBackgroundColor(billAnalysisFragment.requireContext().getColor(R.color.color_translate));
                ((TextView) billAnalysisFragment.binding.typeView).setVisibility(View.VISIBLE);
                return;
            // Mode 2, mode 3 and any other value land here, showing the second layout and hiding
            // typeView.
            default:
                ((LinearLayout) billAnalysisFragment.binding.showType0Layout).setVisibility(View.GONE);
                ((LinearLayout) billAnalysisFragment.binding.showType1Layout).setVisibility(View.VISIBLE);
                ((LinearLayout) billAnalysisFragment.binding.showType2Layout).setVisibility(View.GONE);
                billAnalysisFragment.binding.showType0View.setBackgroundColor(billAnalysisFragment.requireContext().getColor(R.color.color_translate));
                ((TextView) billAnalysisFragment.binding.showType1View).setBackground(billAnalysisFragment.requireContext().getDrawable(R.drawable.bg_blue_color_corner_30));
                ((TextView) billAnalysisFragment.binding.showType2View).setBackgroundColor(billAnalysisFragment.requireContext().getColor(R.color.color_translate));
                ((TextView) billAnalysisFragment.binding.typeView).setVisibility(View.GONE);
                return;
        }
    }

    @Override // com.quasavik.mylibrary.pop.TextSelectListener
    public final void onText(String text) {
        BillAnalysisFragment billAnalysisFragment = this.page;
        // A pick equal to the current type changes nothing, so refreshLabels only runs on a real
        // change; a null text would throw here.
        if (text.equals(billAnalysisFragment.type)) {
            return;
        }
        billAnalysisFragment.type = text;
        billAnalysisFragment.refreshLabels();
    }
}
