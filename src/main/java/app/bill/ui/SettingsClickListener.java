/*
 * Click consumer for BillWalletFragment, with filterType choosing the action. 0 opens
 * BillSettingMainActivity, 1 to 3 toggle filters 0 to 2, and any other value toggles filter 3.
 */
package app.bill.ui;

import androidx.fragment.app.FragmentActivity;

import com.quasavik.mylibrary.activity.BillSettingMainActivity;

import app.dispatch.UiHelper;
import function.ObjectConsumer;
import kotlin.Unit;

public final class SettingsClickListener implements ObjectConsumer {
    public final int filterType;
    public final BillWalletFragment owner;

    public SettingsClickListener(BillWalletFragment owner, int filterType) {
        this.filterType = filterType;
        this.owner = owner;
    }

    @Override
    public final void accept(Object obj) {
        BillWalletFragment libraryFragment = this.owner;
        switch (this.filterType) {
            case 0:
                // Each branch expects a kotlin Unit click signal; any other object throws
                // ClassCastException here.
                Unit unit = (Unit) obj;
                int defaultType = BillWalletFragment.DEFAULT_TYPE;
                // requireActivity throws if the fragment is no longer attached when the click
                // arrives.
                FragmentActivity libraryFragments = libraryFragment.requireActivity();

                int defaultSavings = BillSettingMainActivity.DEFAULT_SAVINGS;
                UiHelper.startFragmentActivity(libraryFragments, BillSettingMainActivity.class);
                return;
            case 1:
                Unit unit2 = (Unit) obj;
                // Type n toggles filter n - 1; for example, type 2 calls toggleFilter(1).
                libraryFragment.toggleFilter(0);
                return;
            case 2:
                Unit unit3 = (Unit) obj;
                libraryFragment.toggleFilter(1);
                return;
            case 3:
                Unit unit4 = (Unit) obj;
                libraryFragment.toggleFilter(2);
                return;
            default:
                Unit unit5 = (Unit) obj;
                libraryFragment.toggleFilter(3);
                return;
        }
    }
}
