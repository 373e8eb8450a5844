/*
 * Runs one of several bill-screen actions on a click, chosen by the type fixed at construction.
 * Type 0 opens the calendar for members and a ProPop otherwise, type 1 opens the current month's
 * analysis, 2 the investment view, 3 the settings screen, 4 the date filter pop anchored at the
 * fragment's dateFilterLayout, and any other value the wallet list. Types 0, 2, 4 and the default
 * act through the host BillActivity and do nothing when the fragment sits in another activity;
 * types 1 and 3 start a screen without that check.
 */
package app.bill.ui;

import android.app.Activity;
import android.content.Intent;

import com.quasavik.mylibrary.activity.BillActivity;
import com.quasavik.mylibrary.activity.BillAnalysisActivity;
import com.quasavik.mylibrary.activity.BillSettingMainActivity;
import com.quasavik.mylibrary.data.SegmentCache;
import com.quasavik.mylibrary.pop.ProPop;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.utils.AppUtils;

import java.util.ArrayList;

import app.localdata.LocalDataUtils;
import app.dispatch.UiHelper;

public final class BillMainClickHandler implements function.ObjectConsumer {

    /**
     * Fixed per instance, so the host creates one handler per clickable control, each with its own
     * type.
     */
    public final int type;

    public final BillMainFragment fragment;

    public BillMainClickHandler(BillMainFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        switch (type) {
            case 0:
                // Non-members get the ProPop and return early, so the calendar is reached only by
                // members.
                if (!AppPreferences.isMember(fragment.requireContext())) {
                    new ProPop(fragment.requireContext()).showPopupWindow();
                    return;
                }
                // The instanceof check turns this into a silent no-op, not a ClassCastException,
                // when the fragment is hosted by another activity.
                if (fragment.getActivity() instanceof BillActivity) {
                    ((BillActivity) fragment.getActivity()).showCalendar();
                }
                break;
            case 1:
                Activity context = fragment.requireActivity();
                // Only bills whose date starts with the current month value are loaded, so the
                // analysis screen opens on this month alone.
                ArrayList records = LocalDataUtils.queryBillPaysByDatePrefix(fragment.requireContext(), AppUtils.currentMonth());
                // The records reach BillAnalysisActivity through the shared
                // SegmentCache.instance, not through the Intent. The instance is created on
                // first use, and each click replaces its ranges.
                if (SegmentCache.instance == null) {
                    SegmentCache.instance = new SegmentCache(0);
                }
                SegmentCache.instance.ranges = records;
                Intent intent = new Intent(context, BillAnalysisActivity.class);
                // Sent as true on every launch from here, next to the ranges just placed in the
                // cache.
                intent.putExtra("nowMonth",true);
                context.startActivity(intent);
                break;
            case 2:
                if (fragment.getActivity() instanceof BillActivity) {
                    ((BillActivity) fragment.getActivity()).showInvestment();
                }
                break;
            case 3:
                UiHelper.startFragmentActivity(fragment.getActivity(), BillSettingMainActivity.class);
                break;
            case 4:
                if (fragment.getActivity() instanceof BillActivity) {
                    ((BillActivity) fragment.getActivity()).showDateFilterPop(fragment.dateFilterLayout);
                }
                break;
            // Any type other than 0 to 4 shows the wallet list, always with -1 as its argument.
            default:
                if (fragment.getActivity() instanceof BillActivity) {
                    ((BillActivity) fragment.getActivity()).showWalletList(-1);
                }
                break;
        }
    }
}
